/*
 * Manages media files in one folder tree on external storage, where every path is the storage root
 * plus FILE_DIRECTORY plus a subfolder name. Most helpers first check that storage is mounted and
 * show a toast when it is not. Temp videos get millisecond-timestamp names; bundled raw resources
 * listed in XML are copied out on background threads only when absent, and camera NV21 frames are
 * compressed to JPEG and written to the paths FrameFileHandler holds. Errors are mostly caught and
 * logged rather than thrown, so callers see null or false.
 */
package com.obtedor.util;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentalor.appformwork.R;
import com.obtedor.bean.Frame;
import com.obtedor.bean.MaterialParam;
import com.obtedor.bean.TempVideoFileParam;
import com.obtedor.handler.FrameFileHandler;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class FileUtils {
	/**
	 * Starts and ends with a slash, so a subfolder name can be appended directly to the storage
	 * root.
	 */
	public static final String FILE_DIRECTORY = "/BDJ_VIDEO/";
	public static final String FILE_TEMP_DIR = "video_temp";
	public static final String FILE_IMG_CACHE_DIR = "img_temp";
	public static final String FILE_CVIDEO_DIRECTORY = "complete_video";
	public static final String FILE_WATERMARK_DIRECTORY = "watermark_res";
	public static final String FILE_VOICE_DIRECTORY = "voice_res";
	/**
	 * Extension used for temp video file names.
	 */
	public static final String FILE_FORMAT = ".mp4";

	// 新建临时文件
	public static String createTempVfile(Context context) {
		// Returns null when storage is not mounted; otherwise the file is created empty, named
		// after the current time in milliseconds, for example 1234567890123.mp4. A createNewFile
		// failure is only logged, so the path is still returned.
		String filePath = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String dateDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ FILE_DIRECTORY + FILE_TEMP_DIR;
			String tempfileName = System.currentTimeMillis() + FILE_FORMAT;

			File tempDir = new File(dateDir);
			if (!tempDir.exists()) {
				tempDir.mkdirs();
			}
			File tempFile = new File(tempDir, tempfileName);
			if (!tempFile.exists()) {
				try {
					tempFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			filePath = tempFile.getAbsolutePath();
		} else {
			// The toast is guarded because makeText can throw a RuntimeException, for example on a
			// thread without a Looper; the method then still returns null.
			try {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.media_unmounted_msg),
						Toast.LENGTH_SHORT).show();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		return filePath;
	}

	public static boolean delTempVfile(Context context, String filePath) {
		// True only when the path is non-empty, the file exists and delete succeeds; the context
		// is not used.
		boolean isRemoved = false;
		try {
			if (!TextUtils.isEmpty(filePath)){
				File f = new File(filePath);				
				if(f.exists()){
					isRemoved = f.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRemoved;
	}

	public static void delVfileToAll(final Context context,
			final List<TempVideoFileParam> params) {
		// Deletes each listed file on a new thread, then empties the caller's own list, so the
		// caller must not change or reuse params while that thread runs.
		Thread thread = new Thread() {
			@Override
			public void run() {
				for (TempVideoFileParam param : params) {
					delTempVfile(context, param.getFileName());
				}
				params.clear();
			}
		};
		thread.start();
	}

	// 新建文件
	public static String createFile(Context context, String dir, String filename) {
		// Same layout as createTempVfile, but the subfolder and name come from the caller; an
		// existing file is reused, not truncated.
		String filePath = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String dateDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + FILE_DIRECTORY + dir;
			File tempDir = new File(dateDir);
			if (!tempDir.exists()) {
				tempDir.mkdirs();
			}
			File tempFile = new File(tempDir, filename);
			if (!tempFile.exists()) {
				try {
					tempFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			filePath = tempFile.getAbsolutePath();
		} else {
			try {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.media_unmounted_msg), Toast.LENGTH_SHORT)
						.show();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		return filePath;
	}

	public static boolean isExist(Context context, String dir, String filename) {
		// Creates the subfolder as a side effect even though it only checks; returns false when
		// storage is unmounted.
		boolean isExist = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String dateDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + FILE_DIRECTORY + dir;
			File tempDir = new File(dateDir);
			if (!tempDir.exists()) {
				tempDir.mkdirs();
			}
			File tempFile = new File(tempDir, filename);
			if (tempFile.exists()) {
				isExist = true;
			}
		} else {
			try {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.media_unmounted_msg), Toast.LENGTH_SHORT)
						.show();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		return isExist;
	}

	public static boolean isExist(Context context, String localPath) {
		// Takes an absolute path as is, without adding the storage prefix; false when storage is
		// unmounted.
		boolean isExist = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File tempFile = new File(localPath);
			if (tempFile.exists()) {
				isExist = true;
			}
		} else {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.media_unmounted_msg), Toast.LENGTH_SHORT)
					.show();
		}
		return isExist;
	}

	public static boolean delDirectory(Context context, String dir) {
		// Deletes only the files directly inside the subfolder, then the folder itself; the result
		// is that last delete, which returns false if a nested folder or a file that could not be
		// deleted remains.
		boolean isRemove = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String dateDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + FILE_DIRECTORY + dir;
			File tempDir = new File(dateDir);
			if (tempDir.exists() && tempDir.isDirectory()) {
				File[] files = tempDir.listFiles();
				if (files.length > 0) {
					for (File file : files) {
						file.delete();
					}
				}
				isRemove = tempDir.delete();
			}
		} else {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.media_unmounted_msg), Toast.LENGTH_SHORT)
					.show();
		}
		return isRemove;
	}

	public static String getFilePath(Context context, String dir,
			String filename) {
		// Builds the path only: it neither checks the mount state nor touches the file system.
		String destinationpath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + FILE_DIRECTORY + dir;
		File destinationdir = new File(destinationpath, filename);
		String sourcePath = destinationdir.getAbsolutePath();
		return sourcePath;
	}

	private static String writeMaterialfileFromRaw(Context context,
			String fileName, String fileFormat, String dir) {
		// Finds the raw resource named fileName, copies it to dir/fileName.fileFormat and returns
		// that path; null for an empty name, unmounted storage or an I/O error. A name with no
		// matching resource gives id 0, and openRawResource then throws
		// Resources.NotFoundException.
		if (!TextUtils.isEmpty(fileName)) {
			int id = context.getResources().getIdentifier(fileName, "raw",
					context.getPackageName());
			InputStream mInputStream = context.getResources().openRawResource(
					id);
			String sourcePath = createFile(context, dir, fileName + "."
					+ fileFormat);
			if (TextUtils.isEmpty(sourcePath)) {
				closeQuietly(mInputStream);
				return null;
			}
			OutputStream mOutputStream = null;
			try {
				mOutputStream = new FileOutputStream(sourcePath);
				// The last read can return fewer than 1024 bytes, so only the n bytes read are
				// written; -1 marks the end of the stream.
				byte[] b = new byte[1024];
				int n = 0;
				while ((n = mInputStream.read(b)) != -1) {
					mOutputStream.write(b, 0, n);
				}
				mInputStream.close();
				mOutputStream.close();
				return sourcePath;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closes both streams again, covering the exception paths where the explicit
				// closes above were skipped.
				closeQuietly(mInputStream);
				closeQuietly(mOutputStream);
			}
		}
		return null;
	}

	private static void closeQuietly(Closeable c) {
		// Null is ignored, and close errors are logged, not thrown.
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void copyVoiceFile(final Context context) {
		// The XML is parsed on the calling thread; only the copying runs in the background.
		final List<MaterialParam> lists = XmlParseUtils.parseXml(context,
				R.xml.plist_voice_material);

		Thread thread = new Thread() {
			@Override
			public void run() {
				for (MaterialParam param : lists) {
					String fileName = param.getResourceName();
					String fileId = param.getId();
					// Entries whose id is "0" are skipped, and an .mp3 is copied only when it is
					// not already in the voice folder, so repeat calls copy nothing new.
					if (!"0".equals(fileId)
							&& !isExist(context, FILE_VOICE_DIRECTORY, fileName
									+ ".mp3")) {
						writeMaterialfileFromRaw(context, fileName, "mp3",
								FILE_VOICE_DIRECTORY);
					}
				}
			}
		};
		thread.start();
	}

	public static void copyPhotoFile(final Context context) {
		// Same scheme as copyVoiceFile, but for border material, with each entry's own format,
		// written to the watermark folder.
		final List<MaterialParam> lists = XmlParseUtils.parseXml(context,
				R.xml.plist_border_material);

		Thread thread = new Thread() {
			@Override
			public void run() {
				for (MaterialParam param : lists) {
					String fileName = param.getResourceName();
					String fileId = param.getId();
					if (!"0".equals(fileId)) {
						String fileFormat = param.getFormat();
						if (!isExist(context, FILE_WATERMARK_DIRECTORY,
								fileName + "." + fileFormat)) {
							writeMaterialfileFromRaw(context, fileName,
									fileFormat, FILE_WATERMARK_DIRECTORY);
						}
					}
				}
			}
		};
		thread.start();
	}

	public static String getFilePathFromSdcard(Context context,
			String fileName, String fileFormat, String destinationDir) {
		// Returns the stored path when the file is there; otherwise copies it from raw resources
		// first and returns null if that fails.
		if (isExist(context, destinationDir, fileName + "." + fileFormat)) {
			return getFilePath(context, destinationDir, fileName + "."
					+ fileFormat);
		} else {
			return writeMaterialfileFromRaw(context, fileName, fileFormat,
					destinationDir);
		}
	}

	public static String writeBitmapPixelsToFile(Context context, byte[] pixels,
			String filePathPixels) {
		// If the given path does not exist, a new timestamped .img file in the image cache folder
		// is used instead; the returned path tells the caller which file was written.
		boolean isExist = isExist(context, filePathPixels);
		OutputStream out = null;
		try {
			if (!isExist) {
				filePathPixels = createFile(context, FILE_IMG_CACHE_DIR,
						System.currentTimeMillis() + ".img");
			}
			// Append mode, so repeated calls with the same path join buffers: two 4-byte writes
			// give an 8-byte file.
			out = new FileOutputStream(filePathPixels, true);
			out.write(pixels);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
		}
		return filePathPixels;
	}

	public static void writeFrameByArrays(Context context, byte[] nv21,
			int width, int height, int index) {
		// NV21 holds a full-size luma plane plus a half-size interleaved chroma plane, so a frame
		// is width*height*3/2 bytes; for 640x480 that is 460800, used here as the buffer's
		// starting capacity.
		YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height,
				null);
		ByteArrayOutputStream temp = new ByteArrayOutputStream(width * height
				* 3 / 2);
		// Compresses the whole frame at quality 100; if compression fails, nothing is written.
		if (image.compressToJpeg(new Rect(0, 0, width, height), 100, temp)) {
			// The lookup key is index - 1, so index 1 reads key 0; if no frame is stored under
			// that key, the JPEG is dropped.
			Frame frame = FrameFileHandler.getInstance().getFrameForKey(
					index - 1);
			if (null != frame) {
				String destinationPath = frame.getSource();
				OutputStream output = null;
				try {
					// Not in append mode, so the frame's source file is overwritten with the JPEG
					// bytes.
					output = new FileOutputStream(destinationPath);
					output.write(temp.toByteArray());
					output.flush();
					output.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					closeQuietly(output);
				}
			}
		}

	}
}
