/*
 * Saves a bitmap as a JPEG file, creating any missing parent directories first.
 */
package com.rentalor.appformwork.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 把图片以JPEG格式写到指定路径
	 * 
	 * @param bitmap 图片
	 * @param path 目标文件路径
	 * @param quality 压缩质量 0-100
	 * @return 写入成功返回true
	 */
	public static boolean writeJpgImage(Bitmap bitmap, String path, int quality) {
		if (bitmap == null || path == null) {
			return false;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The result of compress is returned as it is; a stream that cannot open, for example
			// on a directory path, throws FileNotFoundException, an IOException, and gives false.
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			return ok;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The stream is closed on every path, including after a failed compress.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
