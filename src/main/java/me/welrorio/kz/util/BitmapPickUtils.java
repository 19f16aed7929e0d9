/*
 * Starts the system camera, resolves an image picked from the gallery to a readable local file
 * path, and launches the app's square crop screen. A gallery pick first tries a file URI, then the
 * MediaStore DATA column, and finally copies the content stream into a new file in the app's
 * picture directory. Failures are logged or shown as toasts and reported as null instead of
 * thrown.
 */
package me.welrorio.kz.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.AppFilePath;
import com.rentalor.appformwork.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.welrorio.kz.config.IntentAction;

/**
 * 拍照、相册选图和裁剪
 */
public class BitmapPickUtils {

	private static final String TAG = "BitmapPickUtils";

	/** 头像裁剪的边长 */
	private static final int CLIP_SIZE = 200;

	/**
	 * 拍照文件名，按时间生成
	 */
	public static String createCameraPictureName() {
		// Milliseconds keep two names made within the same second apart, giving names shaped like
		// IMG_yyyyMMdd_HHmmss_SSS.jpg; Locale.CHINA fixes the formatting whatever the device
		// locale is.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA);
		return "IMG_" + format.format(new Date()) + ".jpg";
	}

	/**
	 * 打开系统相机，照片写入 out
	 */
	public static void startSystemCamera(Activity activity, int requestCode, File out) {
		// With no target file there is nowhere for the photo to go, so the camera is not launched.
		if (out == null) {
			return;
		}
		File parent = out.getParentFile();
		// The camera app writes into this path, so its directory has to exist before launch; the
		// result of mkdirs is not checked.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera save the full-size image to out instead of returning only
		// a small thumbnail in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			ToastUtils.showMsg(activity, "没有找到相机");
		} catch (RuntimeException e) {
			Log.w(TAG, "startSystemCamera: " + e.getMessage());
			ToastUtils.showMsg(activity, "无法打开相机");
		}
	}

	/**
	 * 取相册返回图片的本地路径；拿不到路径时把图片复制到图片目录。失败返回空
	 */
	public static String pickResultFromGalleryImage(Activity activity, Intent data) {
		if (data == null || data.getData() == null) {
			return null;
		}
		Uri uri = data.getData();
		// A file URI already carries the path, so no content query is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = null;
		try {
			// Providers may return a null cursor, no rows or no DATA column; each of these leaves
			// path null and leads to the copy fallback.
			cursor = activity.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					path = cursor.getString(index);
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "pickResultFromGalleryImage: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The DATA path can be absent or unreadable by this app, so readability is checked before
		// it is returned.
		if (path != null && new File(path).canRead()) {
			return path;
		}
		return copyToPictureFile(activity, uri);
	}

	/**
	 * Copies the picked content into a new time-named file from AppFilePath and returns its
	 * absolute path, or null when no file is available, the stream cannot be opened, or an
	 * IOException occurs.
	 */
	private static String copyToPictureFile(Activity activity, Uri uri) {
		File out = AppFilePath.getPictureFile(createCameraPictureName());
		if (out == null) {
			return null;
		}
		InputStream in = null;
		OutputStream os = null;
		try {
			in = activity.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			os = new FileOutputStream(out);
			byte[] buffer = new byte[8192];
			int len;
			// Streams in 8 KB chunks until read returns -1 at end of input.
			while ((len = in.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			return out.getAbsolutePath();
		} catch (IOException e) {
			Log.w(TAG, "copyToPictureFile: " + e.getMessage());
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/**
	 * 打开裁剪页（方形）。裁剪结果经 onResultReceive 以 requestCode 返回，路径在 "imagePath"
	 */
	public static void startPhotoClip(BaseTitleActvity activity, String path, int requestCode) {
		// 裁剪页读图时按 EXIF 转正，原图不改
		Bundle bd = new Bundle();
		// Both crop sides use CLIP_SIZE, so the crop screen is asked for a square 200 by 200
		// result.
		bd.putString("imagePath", path);
		bd.putInt("cropWidth", CLIP_SIZE);
		bd.putInt("cropHeight", CLIP_SIZE);
		activity.startActivityForResultByKey(IntentAction.ACTION_CLIPPICTURE, bd, requestCode);
	}
}
