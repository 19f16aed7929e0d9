/*
 * Helpers that turn image files and bitmaps into upload-ready or shareable ones. getUploadBitmap
 * chains a bounds-only decode, power-of-two subsampling, readPictureDegree and rotaingImageView;
 * the two file generators write PNGs through saveBitmap2file into AppFilePath's bitmap directory.
 * Errors are logged and surface as 0, false or null instead of exceptions.
 */
package me.welrorio.kz.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

import com.rentalor.appformwork.core.AppFilePath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：读取旋转角度、旋转、保存、压缩上传
 */
public class BitmapUtil {

	private static final String TAG = "BitmapUtil";

	/** 上传图片的最长边 */
	private static final int UPLOAD_MAX_SIDE = 1280;

	/**
	 * 读取照片 EXIF 中的旋转角度（0、90、180、270）
	 */
	public static int readPictureDegree(String path) {
		// Any other orientation value, including mirrored ones and a missing tag, yields 0, as
		// does an unreadable file.
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			Log.w(TAG, "readPictureDegree: " + e.getMessage());
		}
		return degree;
	}

	/**
	 * 按角度旋转图片；bitmap 为空时返回空
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// Multiples of 360, including 0, need no work and return the same bitmap.
		if (bitmap == null || angle % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		// The source is recycled only when a new bitmap was made, so a caller must stop using the
		// passed bitmap whenever the result differs from it.
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}

	/**
	 * 保存图片到文件，按扩展名选 PNG 或 JPEG
	 */
	public static boolean saveBitmap2file(Bitmap bmp, String filePath) {
		if (bmp == null || filePath == null) {
			return false;
		}
		// The extension test ignores case: a.PNG is written as PNG, while a.webp or a name with no
		// extension is written as JPEG.
		Bitmap.CompressFormat format = filePath.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		File file = new File(filePath);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 90 affects JPEG only; PNG is lossless and ignores it.
			boolean ok = bmp.compress(format, 90, out);
			out.flush();
			return ok;
		} catch (IOException e) {
			Log.w(TAG, "saveBitmap2file: " + e.getMessage());
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/**
	 * 把资源图片存为文件（已存在则直接用），返回文件路径；失败返回空
	 */
	public static String saveResourceAsCurrentStorage(Context context, String name, int resId) {
		File file = AppFilePath.getBitmapFile(name + ".png");
		if (file == null) {
			return null;
		}
		// An existing non-empty file is reused as a cache, so a changed resource saved under the
		// same name is not rewritten.
		if (file.exists() && file.length() > 0) {
			return file.getAbsolutePath();
		}
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		if (bitmap != null && saveBitmap2file(bitmap, file.getAbsolutePath())) {
			return file.getAbsolutePath();
		}
		return null;
	}

	/**
	 * 读取待上传的图片：缩小到最长边不超过 1280，并按 EXIF 转正
	 */
	public static Bitmap getUploadBitmap(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// First pass reads only the dimensions, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		int maxSide = Math.max(opts.outWidth, opts.outHeight);
		// Doubles the sample until the longest side fits, e.g. 4000 px: 4000, 2000, then 1000 at
		// sample 4; a 2000 px side stops at sample 2, so results can land well under 1280. A
		// failed bounds read leaves sizes negative and sample at 1.
		while (maxSide / sample > UPLOAD_MAX_SIDE) {
			sample *= 2;
		}
		// Fresh options drop inJustDecodeBounds, so the second decode returns pixels.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		int degree = readPictureDegree(path);
		return rotaingImageView(degree, bitmap);
	}

	/**
	 * 生成分享职位用的小图：上面是薪资，下面是计薪方式（如“元/月”），存为 PNG 并返回路径；失败返回空
	 */
	public static String getDefaultSalareBitmapView(Context context, String salary, String calcTypeName) {
		int size = 200;
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.parseColor("#ff8a00"));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		String salaryText = TextUtils.isEmpty(salary) ? "面议" : salary;
		// 薪资文字按宽度缩小，保证放得下
		float textSize = 48;
		paint.setTextSize(textSize);
		// Shrinks in 2-unit steps from 48 until the text fits in 180 px (size minus 20), stopping
		// at 12 even if it is still wider.
		while (paint.measureText(salaryText) > size - 20 && textSize > 12) {
			textSize -= 2;
			paint.setTextSize(textSize);
		}
		boolean hasType = !TextUtils.isEmpty(calcTypeName);
		// Without a type line the salary baseline drops by a third of the text size, e.g. 48 gives
		// y = 100 + 16 = 116; with one it sits at 100 and the type line at 148.
		float salaryY = hasType ? size / 2f : size / 2f + textSize / 3f;
		canvas.drawText(salaryText, size / 2f, salaryY, paint);
		if (hasType) {
			paint.setTypeface(Typeface.DEFAULT);
			paint.setTextSize(28);
			canvas.drawText(calcTypeName, size / 2f, size / 2f + 48, paint);
		}
		// Each call overwrites the same file name, so a path returned earlier then shows the
		// newest image.
		File file = AppFilePath.getBitmapFile("share_salary.png");
		String path = null;
		if (file != null && saveBitmap2file(bitmap, file.getAbsolutePath())) {
			path = file.getAbsolutePath();
		}
		bitmap.recycle();
		return path;
	}
}
