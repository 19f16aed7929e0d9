/*
 * Downloads an APK from the URL in the start intent, shows its progress in a notification, and
 * opens the installer when it finishes. A set of URLs in progress prevents duplicate downloads,
 * and the service stops itself once that set is empty. The FinalHttp callbacks update the
 * notification and, on success or failure, remove the URL and may stop the service.
 */
package com.rentalor.appformwork;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.rentalor.appformwork.base.BaseApplication;
import com.rentalor.appformwork.core.AppFilePath;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.http.AjaxCallBack;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 下载新版本安装包并在通知栏显示进度, 下载完成后打开安装界面。
 * 启动时 Intent 的 "url" 为安装包地址; 同一地址正在下载时不重复下载。
 */
public class DownloadService extends Service {

	private static final String TAG = "DownloadService";
	public static final String EXTRA_URL = "url";
	private static final String CHANNEL_ID = "download";
	/**
	 * All downloads share this one id, so at the same time they overwrite each other's
	 * notification.
	 */
	private static final int NOTIFY_ID = 0x646c;

	/**
	 * Every access is synchronized on the set itself.
	 */
	private final Set<String> mRunning = new HashSet<String>();
	private NotificationManager mNotificationManager;
	private FinalHttp mFinalHttp;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mNotificationManager != null) {
			mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
					NotificationManager.IMPORTANCE_LOW));
		}
		BaseApplication app = BaseApplication.getInstance();
		// Falls back to a new FinalHttp when the application or its instance is missing.
		mFinalHttp = app != null && app.getFinalHttp() != null ? app.getFinalHttp() : new FinalHttp();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		String url = intent != null ? intent.getStringExtra(EXTRA_URL) : null;
		if (TextUtils.isEmpty(url)) {
			// A start without a URL stops the service only if nothing is downloading.
			stopIfIdle();
			return START_NOT_STICKY;
		}
		synchronized (mRunning) {
			// The same URL already downloading: the request is ignored.
			if (mRunning.contains(url)) {
				return START_NOT_STICKY;
			}
			mRunning.add(url);
		}
		download(url);
		return START_NOT_STICKY;
	}

	private void download(final String url) {
		// The last path segment excludes the query, so a path ending /files/app.apk?v=3 gives
		// app.apk; any name not ending in .apk becomes update.apk.
		String name = Uri.parse(url).getLastPathSegment();
		if (TextUtils.isEmpty(name) || !name.endsWith(".apk")) {
			name = "update.apk";
		}
		final File target = AppFilePath.getDownloadFile(name);
		if (target.exists()) {
			// Any earlier file of the same name is removed before the download, so two URLs with
			// the same name write to the same file.
			target.delete();
		}
		notifyProgress("正在下载新版本", 0, true);
		mFinalHttp.download(url, target.getAbsolutePath(), new AjaxCallBack<File>() {
			private int mLastPercent = -1;

			@Override
			public void onLoading(long count, long current) {
				if (count > 0) {
					// Worked in long arithmetic: for example, 512 of 2048 bytes gives 25; the
					// notification is updated only when the whole percent changes.
					int percent = (int) (current * 100 / count);
					if (percent != mLastPercent) {
						mLastPercent = percent;
						notifyProgress("正在下载新版本 " + percent + "%", percent, false);
					}
				}
			}

			@Override
			public void onSuccess(File file) {
				// The URL is removed before notifying and installing, so stopIfIdle may stop the
				// service at this point.
				finishDownload(url);
				notifyDone("新版本下载完成, 点击安装", file);
				install(file);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.w(TAG, "download failed: " + url + " " + strMsg);
				finishDownload(url);
				notifyDone("新版本下载失败", null);
				Toast.makeText(DownloadService.this, "新版本下载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void finishDownload(String url) {
		synchronized (mRunning) {
			mRunning.remove(url);
		}
		stopIfIdle();
	}

	private void stopIfIdle() {
		synchronized (mRunning) {
			if (mRunning.isEmpty()) {
				// Called only once no URL is left in the set.
				stopSelf();
			}
		}
	}

	private Notification.Builder newBuilder() {
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
		builder.setSmallIcon(android.R.drawable.stat_sys_download);
		return builder;
	}

	private void notifyProgress(String text, int percent, boolean indeterminate) {
		if (mNotificationManager == null) {
			return;
		}
		Notification.Builder builder = newBuilder().setContentTitle(text).setOngoing(true)
				.setProgress(100, percent, indeterminate);
		mNotificationManager.notify(NOTIFY_ID, builder.build());
	}

	private void notifyDone(String text, File apk) {
		if (mNotificationManager == null) {
			return;
		}
		Notification.Builder builder = newBuilder().setContentTitle(text).setOngoing(false).setAutoCancel(true)
				.setSmallIcon(android.R.drawable.stat_sys_download_done);
		if (apk != null) {
			try {
				PendingIntent pi = PendingIntent.getActivity(this, 0, installIntent(apk),
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				builder.setContentIntent(pi);
			} catch (RuntimeException e) {
				// The done notification is still shown, just without a tap action.
				Log.w(TAG, "cannot create install intent: " + e);
			}
		}
		mNotificationManager.notify(NOTIFY_ID, builder.build());
	}

	private Intent installIntent(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Needed to start an activity from a Service context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	private void install(File apk) {
		try {
			// The notification set just before stays as the way to install.
			startActivity(installIntent(apk));
		} catch (RuntimeException e) {
			// 新系统不允许直接以 file:// 地址交给其它应用, 这时只留下通知
			Log.w(TAG, "cannot open installer: " + e);
		}
	}
}
