/*
 * Loads images from web, content, file and asset addresses on a shared pool of three threads and
 * shows them on views from the main thread. display first records the view's latest address. It
 * answers at once from the process-wide memory cache when it can; otherwise it shows the
 * placeholder and queues loadBitmap. The posted result is dropped unless the view still wants that
 * address and the loader is not destroyed. loadBitmap keeps web images on disk under the MD5 hex
 * of the address, and every bitmap it decodes goes into the memory cache keyed by the address. The
 * cache and the pool are static, so all instances share them.
 */
package com.rentalor.appformwork.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.rentalor.appformwork.http.SyncRequestHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片并显示到 View 上: ImageView 设为图片, 其它 View 设为背景。
 * 地址可以是 http(s) 网址、file:// 或 content:// 地址、file:///android_asset/ 下的资源或本地路径。
 * 网络图片缓存在磁盘(AppFilePath.getCacheDir()), 解码后的图片缓存在内存。
 */
public class BitmapLoader {

	private static final String TAG = "BitmapLoader";
	private static final String ASSET_PREFIX = "file:///android_asset/";
	/** 解码时长边的上限(px) */
	private static final int MAX_SIZE = 1280;

	/**
	 * Shared by all instances. The capacity is in kilobytes: one eighth of the VM heap limit, but
	 * at least 1024. For a 256 MB heap that is 262144 KB / 8 = 32768 KB.
	 */
	private static LruCache<String, Bitmap> sMemoryCache;
	/**
	 * Three worker threads shared by all instances. onDestroy does not stop it; it only keeps
	 * results from being shown.
	 */
	private static ExecutorService sExecutor;

	protected final Context mContext;
	protected final Handler mHandler = new Handler(Looper.getMainLooper());
	/** 每个 View 最后一次请求的地址, 过期的结果不再显示 */
	private final Map<View, String> mRequests = new WeakHashMap<View, String>();
	/**
	 * Set by onDestroy and volatile, because worker threads read it before loading and the main
	 * thread reads it before showing.
	 */
	protected volatile boolean mDestroyed;

	protected BitmapLoader(Context context) {
		// Queued tasks keep the application context when there is one, rather than the context
		// that was passed in.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		initShared();
	}

	public static BitmapLoader create(Context context) {
		return new BitmapLoader(context);
	}

	/**
	 * Synchronized so that concurrent first constructions or loadBitmap calls create a single
	 * cache and a single pool.
	 */
	private static synchronized void initShared() {
		if (sMemoryCache == null) {
			int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
			sMemoryCache = new LruCache<String, Bitmap>(Math.max(maxKb / 8, 1024)) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					// Size is counted in KB, with a minimum of 1 so that tiny bitmaps still count
					// against the limit.
					return Math.max(1, value.getByteCount() / 1024);
				}
			};
		}
		if (sExecutor == null) {
			sExecutor = Executors.newFixedThreadPool(3);
		}
	}

	public void display(View view, String url) {
		display(view, url, 0);
	}

	/**
	 * @param defResId 加载完成前及加载失败时显示的图片资源, 0 表示不设置
	 */
	public void display(final View view, final String url, final int defResId) {
		if (view == null) {
			return;
		}
		synchronized (mRequests) {
			// Recorded before any early return, so an empty or cached address also supersedes a
			// load still pending for the same view.
			mRequests.put(view, url);
		}
		if (TextUtils.isEmpty(url)) {
			setDefault(view, defResId);
			return;
		}
		// On a cache hit the bitmap is set synchronously, on the caller's thread.
		Bitmap cached = sMemoryCache.get(url);
		if (cached != null) {
			setBitmap(view, cached);
			return;
		}
		// The placeholder goes up first; when loading fails and gives null, it is what stays.
		setDefault(view, defResId);
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Skips the load entirely if onDestroy ran before this task started.
				if (mDestroyed) {
					return;
				}
				final Bitmap bitmap = loadBitmap(mContext, url);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						String last;
						synchronized (mRequests) {
							last = mRequests.get(view);
						}
						// The result is stale if the view was given another address meanwhile, or
						// if onDestroy cleared the map so last is null. Either way, loadBitmap has
						// already put the bitmap in the memory cache.
						if (mDestroyed || !url.equals(last)) {
							return;
						}
						if (bitmap != null) {
							setBitmap(view, bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * 已缓存的图片(内存或磁盘), 不访问网络; 没有时返回 null。
	 */
	public Bitmap getBitmapFromCache(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		Bitmap bitmap = sMemoryCache.get(url);
		// Only web addresses have a disk copy; any other kind returns null unless it is already in
		// memory.
		if (bitmap == null && (url.startsWith("http://") || url.startsWith("https://"))) {
			// Same file name that loadBitmap writes to, so a file downloaded there is found here.
			File file = new File(AppFilePath.getCacheDir(), md5(url));
			if (file.exists() && file.length() > 0) {
				bitmap = decodeFile(file.getAbsolutePath());
				if (bitmap != null) {
					sMemoryCache.put(url, bitmap);
				}
			}
		}
		return bitmap;
	}

	/** 停止显示尚未完成的请求 */
	public void onDestroy() {
		mDestroyed = true;
		synchronized (mRequests) {
			mRequests.clear();
		}
	}

	protected void setDefault(View view, int defResId) {
		if (defResId == 0) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(defResId);
		} else {
			view.setBackgroundResource(defResId);
		}
	}

	protected void setBitmap(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			Drawable d = new BitmapDrawable(view.getResources(), bitmap);
			view.setBackground(d);
		}
	}

	/**
	 * 同步读取图片(先查内存缓存), 在后台线程调用。失败时返回 null。
	 */
	public static Bitmap loadBitmap(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		// This static entry point may run before any instance exists, so the shared cache is
		// created here too.
		initShared();
		Bitmap bitmap = sMemoryCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		try {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				File file = new File(AppFilePath.getCacheDir(), md5(url));
				// A missing or empty file triggers a download; a non-empty file is reused as it
				// is.
				if (!file.exists() || file.length() == 0) {
					download(url, file);
				}
				bitmap = decodeFile(file.getAbsolutePath());
			} else if (url.startsWith(ASSET_PREFIX)) {
				InputStream in = context.getAssets().open(url.substring(ASSET_PREFIX.length()));
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} else if (url.startsWith("content://")) {
				InputStream in = context.getContentResolver().openInputStream(Uri.parse(url));
				if (in != null) {
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				}
			} else if (url.startsWith("file://")) {
				bitmap = decodeFile(Uri.parse(url).getPath());
			} else {
				// Anything without a known scheme is treated as a plain file path.
				bitmap = decodeFile(url);
			}
		} catch (IOException e) {
			// Every failure is logged and leaves bitmap null. OutOfMemoryError is caught too, so a
			// huge image does not end the worker thread.
			Log.w(TAG, "load failed: " + url + " " + e);
		} catch (RuntimeException e) {
			Log.w(TAG, "load failed: " + url + " " + e);
		} catch (OutOfMemoryError e) {
			Log.w(TAG, "out of memory: " + url);
		}
		if (bitmap != null) {
			sMemoryCache.put(url, bitmap);
		}
		return bitmap;
	}

	private static Bitmap decodeFile(String path) {
		// A null path or a missing file gives null without decoding.
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample size until both sides fit in MAX_SIZE. For 4000x3000, 4000/2 = 2000
		// is still over but 4000/4 = 1000 fits, so sample 4 gives about 1000x750. An undecodable
		// file reports -1 sizes and keeps sample 1.
		while (opts.outWidth / sample > MAX_SIZE || opts.outHeight / sample > MAX_SIZE) {
			sample *= 2;
		}
		// Fresh options, so the real decode is not bounds-only.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	private static void download(String url, File target) throws IOException {
		// Passes no request header and no response checker. A transport error is rethrown and a
		// non-OK status becomes an IOException; loadBitmap catches and logs both.
		SyncRequestHandler.RequestReslut result = new SyncRequestHandler(null, null, 15000, 20000)
				.execute(SyncRequestHandler.METHOD_GET, url, null, target, null);
		if (result.error != null) {
			throw result.error;
		}
		if (!result.isHttpOk()) {
			throw new IOException("http " + result.statusCode);
		}
	}

	/**
	 * Returns 32 lowercase hex chars of the MD5 of the UTF-8 bytes. If the digest cannot be made,
	 * the decimal hashCode is used instead.
	 */
	static String md5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] d = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// Masking gives 0..255, so negative bytes still print as two hex digits; for
				// example -1 becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(s.hashCode());
		}
	}
}
