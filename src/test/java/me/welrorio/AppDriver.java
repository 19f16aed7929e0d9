package me.welrorio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.rentalor.appformwork.MainActivity;
import com.rentalor.appformwork.base.BaseApplication;
import com.rentalor.appformwork.core.EventDispatcher;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.core.FinalHttp;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import me.welrorio.common.LaunchActivity;
import me.welrorio.kz.R;
import me.welrorio.kz.bean.SearchJobParams;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.view.SummaryEditText;
import me.welrorio.recruit.config.QUrls;
import recruitserver.RecruitServer;

/**
 * Drives the app under Robolectric as Android and a user do: opens screens from the intents the
 * app starts, waits for its requests, reads what a screen shows and draws it.
 */
public final class AppDriver {

	private AppDriver() {
	}

	/** Starts the server stand-in at the address the app is pointed at (the setting recruit.server). */
	public static RecruitServer startServer() throws IOException {
		picturesOnTheMainThread();
		URI uri = URI.create(System.getProperty(Urls.SERVER_PROPERTY, Urls.DEF_SERVER));
		return RecruitServer.start(uri.getPort());
	}

	/**
	 * Calls the server as another device would (to make the data a test needs through the server's
	 * endpoints): POST form-urlencoded, params as name, value pairs, headers (bef_uid, bef_token,
	 * bef_cmp_id ...) URL-encoded as the app sends them. Returns {bef_status, bef_message, body}.
	 */
	public static String[] call(String url, Map<String, String> headers, String... params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i + 1 < params.length; i += 2) {
			form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(params[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		if (headers != null) {
			for (Map.Entry<String, String> h : headers.entrySet()) {
				c.setRequestProperty(h.getKey(), URLEncoder.encode(h.getValue(), "UTF-8"));
			}
		}
		c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
		String status = c.getHeaderField("bef_status");
		String message = c.getHeaderField("bef_message");
		String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return new String[] { status, message == null ? null : URLDecoder.decode(message, "UTF-8"), body };
	}

	/** Starts the app from its launcher on a new install and returns the side chooser. */
	public static Activity chooser() throws Exception {
		Activity splash = follow(launch(LaunchActivity.class));
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		return follow(splash);
	}

	/**
	 * Registers a new recruiter through the app's screens from the start (side 我要招人, login,
	 * register's two steps with the code the server sent to the phone) and returns the recruiter
	 * home it opens, logged in; on the first entry the home has also started the industry choice.
	 */
	public static Activity registerRecruiter(RecruitServer server, String phone, String password) throws Exception {
		Activity chooser = chooser();
		chooser.findViewById(R.id.enty_recruit).performClick();
		Activity login = follow(chooser);
		login.findViewById(R.id.register).performClick();
		Activity register = follow(login);
		((SummaryEditText) register.findViewById(R.id.phone_number)).setInputText(phone);
		register.findViewById(R.id.next_btn).performClick();
		settle();
		((SummaryEditText) register.findViewById(R.id.new_password)).setInputText(password);
		String code;
		synchronized (server) {
			code = server.store.sentCodes.get("86-" + phone);
		}
		((SummaryEditText) register.findViewById(R.id.verify_code)).setInputText(code);
		register.findViewById(R.id.regist_btn).performClick();
		settle();
		return follow(chooser);
	}

	/** Clicks the shown view whose text is the text, e.g. a title bar's button. */
	public static void click(Activity activity, String text) {
		click(activity.getWindow().getDecorView(), text);
	}

	/**
	 * Clicks the shown view under root (a dialog's decor view ...) whose text is the text, as a tap
	 * does: the first of it and its parents that listens for clicks, or the list row it lies in.
	 */
	public static void click(View root, String text) {
		View view = find(root, text);
		assertNotNull("no " + text + " shown", view);
		while (!view.hasOnClickListeners() && view.getParent() instanceof View
				&& !(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		if (!view.hasOnClickListeners() && view.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		} else {
			view.performClick();
		}
	}

	/** The shown text view under view whose text is the text, or null. */
	public static View find(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * A recruiter registered through the server's endpoints, as another phone does, with a company
	 * of the name and an address: the headers its requests carry (bef_uid, bef_token, bef_cmp_id).
	 */
	public static Map<String, String> recruiter(RecruitServer server, String phone, String companyName) throws Exception {
		call(QUrls.Q_RECRUITER_VERIFYPHONE, null, "name", "86-" + phone);
		String code;
		synchronized (server) {
			code = server.store.sentCodes.get("86-" + phone);
		}
		JsonObject login = JsonParser.parseString(call(QUrls.Q_RECRUITER_RECRUITREG, null, "name", "86-" + phone,
				"pwd", "secret", "from_type", "1", "code", code)[2]).getAsJsonObject();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("bef_uid", login.get("user_code").getAsString());
		headers.put("bef_token", login.get("user_token").getAsString());
		headers.put("bef_cmp_id", login.get("company_code").getAsString());
		call(QUrls.Q_COMPANYINFO_SET, headers, "company_name", companyName, "company_addr", "北京市海淀区中关村大街1号",
				"gis_latitude", "39.98", "gis_longitude", "116.31", "link_user", "王经理", "link_mobile", "13900000000",
				"company_desc", companyName + "是一家做软件的公司。");
		return headers;
	}

	/** The device's newest fix (network) is at the point, and the app may read it. */
	public static void deviceAt(double latitude, double longitude) {
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/** On the map picker, which centres on the device: taps the place among those listed near it, then 提交. */
	public static void pickPlace(Activity map, String name) throws InterruptedException {
		waitFor(() -> texts(map).contains(name));
		click(map, name);
		settle();
		click(map, "提交");
		settle();
	}

	/** Hands the result of a screen that finished back to the screen that opened it. */
	public static void back(Activity finished, Activity caller) {
		assertTrue(finished.getClass().getSimpleName() + " is still open", finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		settle();
	}

	/** The text of the toast shown last, or null. */
	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Publishes a post of the recruiter's (params under the post editor's names); returns its job_code. */
	public static String publishJob(Map<String, String> recruiter, String... params) throws IOException {
		String body = call(QUrls.Q_JOB_SETJOBINFO, recruiter, params)[2];
		return JsonParser.parseString(body).getAsJsonObject().get("job_code").getAsString();
	}

	/**
	 * A seeker registered through the server's endpoints, as another phone does: the headers its
	 * requests carry (bef_uid, bef_token) and, under "cfgeaesmob", its chat password.
	 */
	public static Map<String, String> seeker(RecruitServer server, String phone) throws Exception {
		call(Urls.USER_VERIFYPHONE, null, "accountName", "86-" + phone);
		String code;
		synchronized (server) {
			code = server.store.sentCodes.get("86-" + phone);
		}
		JsonObject login = JsonParser.parseString(call(Urls.USER_REGISTER, null, "accountName", "86-" + phone,
				"code", code, "password", "secret")[2]).getAsJsonObject();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("bef_uid", login.get("user_code").getAsString());
		headers.put("bef_token", login.get("user_token").getAsString());
		headers.put("cfgeaesmob", login.get("cfgeaesmob").getAsString());
		return headers;
	}

	public static <T extends Activity> T launch(Class<T> cls) throws ReflectiveOperationException {
		// each test makes a new application, as a new process does; the app's key dispatcher is a
		// process-wide singleton, so it is pointed at this one as a new process would have it
		Field dispatcher = EventDispatcher.class.getDeclaredField("instace");
		dispatcher.setAccessible(true);
		dispatcher.set(null, null);
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		EventDispatcher.init(app.getBaseContext(), app);
		// and the job search's keyword and work type, which SearchJobParams keeps in static fields
		new SearchJobParams().clearPropertyValues();
		return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	/** Opens the screen that the activity started last (of those not yet opened). */
	public static Activity follow(Activity from) throws ClassNotFoundException {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " opened no screen", next);
		return open(next);
	}

	/** Opens the screen of an intent that the app started. */
	public static Activity open(Intent next) throws ClassNotFoundException {
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Opens the screen the activity started last and recreates it, as a rotation does; returns the new one. */
	public static Activity followRecreated(Activity from) throws ClassNotFoundException {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " opened no screen", next);
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** The methods (GET, POST) of the requests that reach the part and path from now on, in order. */
	public static List<String> methods(RecruitServer server, String part, String path) throws ReflectiveOperationException {
		Field field = RecruitServer.class.getDeclaredField("routes");
		field.setAccessible(true);
		String key = (part + (path.startsWith("/") ? path : "/" + path)).toLowerCase(Locale.ROOT);
		List<String> methods = new CopyOnWriteArrayList<String>();
		synchronized (server) {
			@SuppressWarnings("unchecked")
			Map<String, recruitserver.Handler> routes = (Map<String, recruitserver.Handler>) field.get(server);
			recruitserver.Handler handler = routes.get(key);
			assertNotNull("the server serves no " + key, handler);
			routes.put(key, req -> {
				methods.add(req.method);
				return handler.handle(req);
			});
		}
		return methods;
	}

	/** From the launcher through the splash and the side chooser (我要找工作) to the seeker's home. */
	public static Activity seekerHome() throws Exception {
		Activity chooser = chooser();
		chooser.findViewById(R.id.enty_job_wanted).performClick();
		Activity home = follow(chooser);
		settle();
		return home;
	}

	/** Opens the 我 tab of the seeker's home and taps its item (R.id.login_ui_item, register_ui_item ...). */
	public static Activity meTab(Activity home, int item) throws Exception {
		tapMeTab(home, item);
		return follow(home);
	}

	/** Taps the item of the seeker's 我 tab; the screen it starts is left for follow. */
	public static void tapMeTab(Activity home, int item) {
		List<View> tabs = ((MainActivity) home).getReader().getTabViews();
		tabs.get(tabs.size() - 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(item).performClick();
	}

	/** Types into a SummaryEditText of the screen. */
	public static void type(Activity activity, int id, String text) {
		((SummaryEditText) activity.findViewById(id)).setInputText(text);
	}

	/**
	 * Registers a new seeker with the phone (11 digits, 1...) and password through the 我 tab's
	 * 注册 screens, reading the code the server sent to the phone, and leaves them logged in on the
	 * seeker's home. Returns the register-succeed screen.
	 */
	public static Activity registerSeeker(Activity home, RecruitServer server, String phone, String password)
			throws Exception {
		return registerSeekerOn(meTab(home, R.id.register_ui_item), server, phone, password);
	}

	/** Goes through the two steps of the open register screen as registerSeeker does; returns the screen it opens. */
	public static Activity registerSeekerOn(Activity register, RecruitServer server, String phone, String password)
			throws Exception {
		type(register, R.id.phone_number, phone);
		register.findViewById(R.id.next_btn).performClick();
		settle();
		String code;
		synchronized (server) {
			code = server.store.sentCodes.get("86-" + phone);
		}
		type(register, R.id.verify_code, code);
		type(register, R.id.new_password, password);
		register.findViewById(R.id.regist_btn).performClick();
		settle();
		return follow(register);
	}

	/** Logs a seeker in through the 我 tab's 登录 screen; returns the login screen. */
	public static Activity loginSeeker(Activity home, String account, String password) throws Exception {
		Activity login = meTab(home, R.id.login_ui_item);
		type(login, R.id.account_text, account);
		type(login, R.id.password_text, password);
		login.findViewById(R.id.login_btn).performClick();
		settle();
		return login;
	}

	/** Swipes the list row showing the text to the left (opening its menu), as a finger does; returns the row. */
	public static View swipeLeft(Activity activity, String text) {
		View row = find(activity.getWindow().getDecorView(), text);
		assertNotNull(text + " is not shown", row);
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListView list = (ListView) row.getParent();
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
		for (int x = list.getWidth() - 40; x > 10; x -= 30) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return row;
	}

	/** The screen goes behind another and comes to the front again, and its delayed work runs. */
	public static void resume(Activity activity) {
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
				ReflectionHelpers.ClassParameter.from(boolean.class, false),
				ReflectionHelpers.ClassParameter.from(String.class, "resume"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		settle();
	}

	/** Turns the wheel dialog shown last to the index and confirms it. */
	public static void wheel(int index) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		picker(dialog.getWindow().getDecorView()).setValue(index);
		click(dialog.getWindow().getDecorView(), "确定");
		settle();
	}

	private static NumberPicker picker(View view) {
		if (view instanceof NumberPicker) {
			return (NumberPicker) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			NumberPicker found = picker(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Robolectric's native graphics keep the main thread's JNI environment, so a picture decoded on
	 * BitmapLoader's own threads aborts the JVM ("Using JNIEnv in the wrong thread"). Its work is
	 * run on the main thread instead, when the test lets that thread run.
	 */
	private static void picturesOnTheMainThread() {
		try {
			Field field = BitmapLoader.class.getDeclaredField("sExecutor");
			field.setAccessible(true);
			field.set(null, new AbstractExecutorService() {
				private final Handler main = new Handler(Looper.getMainLooper());

				@Override
				public void execute(Runnable command) {
					main.post(command);
				}

				@Override
				public void shutdown() {
				}

				@Override
				public List<Runnable> shutdownNow() {
					return new ArrayList<Runnable>();
				}

				@Override
				public boolean isShutdown() {
					return false;
				}

				@Override
				public boolean isTerminated() {
					return false;
				}

				@Override
				public boolean awaitTermination(long timeout, TimeUnit unit) {
					return true;
				}
			});
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the requests in flight, then runs what they posted to the main thread. */
	public static void settle() {
		do {
			FinalHttp.waitForIdle(10000);
			shadowOf(Looper.getMainLooper()).idle();
		} while (FinalHttp.getRunningCount() > 0);
	}

	/**
	 * Installs the phone's media scanner, which a camera request for a file address passes through
	 * (the app targets an SDK below 30); it answers with the file's own address.
	 */
	public static void mediaScanner() {
		Robolectric.buildContentProvider(MediaScanner.class).create("media");
	}

	/** Installs the media scanner with the photos in the phone's gallery. */
	public static void gallery(File... photos) {
		gallery = photos;
		mediaScanner();
	}

	private static File[] gallery = {};

	/** The media scanner: a scanned file keeps its file address; the gallery's photos. */
	public static final class MediaScanner extends ContentProvider {

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/** The photo gallery's pictures (MediaStore.Images.Media.DATA), newest first. */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (File photo : gallery) {
				cursor.addRow(new Object[] { photo.getAbsolutePath() });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Plays the camera the activity opened for a result: writes a photo (a plain JPEG of the size)
	 * where the app asked for it and answers RESULT_OK.
	 */
	public static void takePhoto(Activity activity, int width, int height) throws IOException {
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.getParentFile().mkdirs();
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(90, 160, 220));
		try (FileOutputStream file = new FileOutputStream(out)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, file);
		}
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
		settle();
	}

	/** Waits (up to 5 s) for work on other threads, e.g. a list filter, running the main thread meanwhile. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			settle();
		}
		assertTrue("waited 5 s in vain", done.getAsBoolean());
	}

	/** Whether the view draws the red badge (notice_bg) over itself. */
	public static boolean badged(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (bitmap.getPixel(x, y) == 0xffff3b30) {
					return true;
				}
			}
		}
		return false;
	}

	/** The texts (or, when empty, the hints) of the text views that are shown. */
	public static List<String> texts(Activity activity) {
		return textsOf(activity.getWindow().getDecorView());
	}

	/** The shown texts (or hints) under the view, e.g. one list row. */
	public static List<String> textsOf(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			CharSequence text = TextUtils.isEmpty(tv.getText()) ? tv.getHint() : tv.getText();
			if (!TextUtils.isEmpty(text)) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Draws the screen into target/screens/NAME.png. */
	public static File screenshot(Activity activity, String name) throws IOException {
		return screenshot(activity.getWindow().getDecorView(), name);
	}

	/** Draws a window's view (a dialog's decor view ...) into target/screens/NAME.png. */
	public static File screenshot(View decor, String name) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
