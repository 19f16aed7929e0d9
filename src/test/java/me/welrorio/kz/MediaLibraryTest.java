package me.welrorio.kz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.rentalor.mp3recorder.AudioPlayer;
import com.rentalor.mp3recorder.AudioRecorderService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.rentalor.appformwork.core.AppFilePath;

import me.welrorio.AppDriver;
import me.welrorio.common.MediaStoreItem;
import me.welrorio.common.media.PictureChooseActivity;
import recruitserver.Rec;
import recruitserver.RecruitServer;

/** A logged-in seeker's media library (我 → 我的相册): photos from the gallery, a voice clip. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaLibraryTest {

	private RecruitServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void addPhotosAndVoiceThenViewAndDeleteAPhoto() throws Exception {
		Activity home = AppDriver.seekerHome();
		AppDriver.registerSeeker(home, server, "13800002222", "secret123");
		Activity media = AppDriver.meTab(home, R.id.my_media_store);
		AppDriver.settle();
		assertEquals(MediaStoreActivity.class, media.getClass());

		// two photos from the phone's gallery
		AppDriver.gallery(photo("a.jpg", Color.RED), photo("b.jpg", Color.GREEN));
		tap(media, "添加");
		tap(media, "从相册选择");
		Activity choose = AppDriver.follow(media);
		assertEquals(PictureChooseActivity.class, choose.getClass());
		GridView grid = choose.findViewById(R.id.id_gridView);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		AppDriver.screenshot(choose, "media_choose");
		choose.findViewById(R.id.id_total_confirm).performClick();
		AppDriver.back(choose, media);
		until(() -> items(server, "image") == 2);
		until(() -> ((GridView) media.findViewById(R.id.media_store_grid)).getAdapter().getCount() == 2);

		// a voice clip: the microphone is Robolectric's AudioRecord, LAME encodes it
		microphone();
		tap(media, "添加");
		tap(media, "录制语音");
		Activity voice = AppDriver.follow(media);
		AppDriver.settle();
		voice.findViewById(R.id.voice_input_iv).performClick();
		// at least five seconds of voice
		until(() -> voice.findViewById(R.id.next_btn).isShown());
		AppDriver.screenshot(voice, "media_voice");
		tap(voice, "下一步");
		tap(voice, "完成");
		AppDriver.back(voice, media);
		until(() -> items(server, "audio") == 1);
		assertTrue(file(server, first(server, "audio").str("path")) != null);
		// Robolectric's AudioRecord never fires the position updates that drive the encoder, so
		// everything is encoded at the stop, which the recorder reports before the encoder is
		// done: the upload may race it, so the clip LAME wrote is read where it was recorded
		File[] clips = AppFilePath.getVoiceFile("x").getParentFile().listFiles();
		assertEquals(1, clips.length);
		until(() -> clips[0].length() > 3);
		byte[] mp3 = java.nio.file.Files.readAllBytes(clips[0].toPath());
		assertTrue("an MP3 frame or ID3 tag", (mp3[0] & 0xff) == 0xff && (mp3[1] & 0xe0) == 0xe0
				|| new String(mp3, 0, 3).equals("ID3"));
		until(() -> ((GridView) media.findViewById(R.id.media_store_grid)).getAdapter().getCount() == 3);
		AppDriver.screenshot(media, "media_library");

		// play the voice clip: the phone's player takes the address the server gave
		GridView shown = media.findViewById(R.id.media_store_grid);
		MediaStoreItem clip = (MediaStoreItem) shown.getAdapter().getItem(2);
		assertEquals("audio", clip.getMediaType());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
		shown.getChildAt(2).performClick();
		Activity player = AppDriver.follow(media);
		frames();
		ViewPager pages = player.findViewById(R.id.job_pic_viewpager);
		for (int i = 0; i < pages.getChildCount(); i++) {
			View play = pages.getChildAt(i).findViewById(R.id.iv_media_play);
			if (play != null && play.isShown()) {
				play.performClick();
			}
		}
		frames();
		AudioPlayer clipPlayer = ReflectionHelpers.getField(player, "audioPlayer");
		assertTrue(clipPlayer.isPlaying());
		player.finish();

		// view a photo and delete it
		frames();
		GridView library = media.findViewById(R.id.media_store_grid);
		library.getChildAt(0).performClick();
		Activity viewer = AppDriver.follow(media);
		AppDriver.settle();
		AppDriver.screenshot(viewer, "media_viewer");
		tap(viewer, "删除");
		Dialog confirm = ShadowDialog.getLatestDialog();
		AppDriver.click(confirm.getWindow().getDecorView(), "删除");
		AppDriver.settle();
		assertEquals(1, items(server, "image"));

		// the last one in the grid: the viewer steps back to the one left, which is deleted too
		viewer.finish();
		AppDriver.resume(media);
		library.getChildAt(library.getAdapter().getCount() - 1).performClick();
		viewer = AppDriver.follow(media);
		AppDriver.settle();
		tap(viewer, "删除");
		confirm = ShadowDialog.getLatestDialog();
		AppDriver.click(confirm.getWindow().getDecorView(), "删除");
		AppDriver.settle();
		assertTrue(AppDriver.texts(viewer).toString(), AppDriver.texts(viewer).contains("1/1"));
		tap(viewer, "删除");
		confirm = ShadowDialog.getLatestDialog();
		AppDriver.click(confirm.getWindow().getDecorView(), "删除");
		AppDriver.settle();
		assertEquals(0, items(server, "image") + items(server, "audio"));
	}

	/** Waits (up to 30 s) for the recorder, the uploads and the requests, running the main thread meanwhile. */
	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			frames();
		}
		assertTrue("waited 30 s in vain", done.getAsBoolean());
	}

	static int items(RecruitServer server, String type) {
		synchronized (server) {
			return (int) server.store.media.values().stream().filter(m -> m.str("media_type").equals(type)).count();
		}
	}

	static Rec first(RecruitServer server, String type) {
		synchronized (server) {
			return server.store.media.values().stream().filter(m -> m.str("media_type").equals(type)).findFirst().get();
		}
	}

	static byte[] file(RecruitServer server, String name) {
		synchronized (server) {
			return server.store.files.get(name);
		}
	}

	static void tap(Activity activity, String text) {
		AppDriver.click(activity, text);
		frames();
	}

	/** The requests in flight, then the frames that lay out and draw what they changed. */
	static void frames() {
		AppDriver.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		AppDriver.settle();
	}

	/** Android binds the app's recorder service for RecordingVoiceActivity's client. */
	private static void microphone() {
		pacedMicrophone();
		Application app = RuntimeEnvironment.getApplication();
		AudioRecorderService service = Robolectric.setupService(AudioRecorderService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioRecorderService.class),
				service.onBind(null));
	}

	/** The microphone gives (silent) samples as fast as they are spoken, not all at once. */
	static void pacedMicrophone() {
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				return speak(size, record.getSampleRate() * record.getChannelCount() * 2);
			}

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				return speak(size, record.getSampleRate() * record.getChannelCount());
			}
		});
	}

	private static int speak(int size, int perSecond) {
		try {
			Thread.sleep(Math.max(1, size * 1000L / perSecond));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return size;
	}

	public static File photo(String name, int color) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}
}
