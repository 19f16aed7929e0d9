package com.rentalor.appformwork.core;

import android.content.Context;

import com.rentalor.appformwork.base.BaseApplication;

import java.io.File;

/**
 * 应用文件的存放位置。优先放在应用的外部存储目录, 不可用时放在内部存储。目录在取文件时建好。
 */
public class AppFilePath {

	private static final String DIR_BITMAP = "bitmap";
	private static final String DIR_PICTURE = "picture";
	private static final String DIR_VOICE = "voice";
	private static final String DIR_DOWNLOAD = "download";
	private static final String DIR_CACHE = "cache";

	private static File sRoot;

	public static synchronized File getRootDir() {
		if (sRoot == null) {
			Context context = BaseApplication.getInstance();
			File dir = null;
			if (context != null) {
				try {
					dir = context.getExternalFilesDir(null);
				} catch (RuntimeException e) {
					dir = null;
				}
				if (dir == null) {
					dir = context.getFilesDir();
				}
			} else {
				dir = new File(System.getProperty("java.io.tmpdir"), "appformwork");
			}
			sRoot = dir;
		}
		sRoot.mkdirs();
		return sRoot;
	}

	private static File getDir(String name) {
		File dir = new File(getRootDir(), name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** 图片缓存、截图等 */
	public static File getBitmapFile(String fileName) {
		return new File(getDir(DIR_BITMAP), fileName);
	}

	/** 拍照得到的照片 */
	public static File getPictureFile(String fileName) {
		return new File(getDir(DIR_PICTURE), fileName);
	}

	/** 录音 */
	public static File getVoiceFile(String fileName) {
		return new File(getDir(DIR_VOICE), fileName);
	}

	/** 下载的文件(如安装包) */
	public static File getDownloadFile(String fileName) {
		return new File(getDir(DIR_DOWNLOAD), fileName);
	}

	/** 网络图片的磁盘缓存目录 */
	public static File getCacheDir() {
		return getDir(DIR_CACHE);
	}
}
