package com.obtedor.util;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Build;
import android.view.OrientationEventListener;
import android.view.Surface;

import java.util.List;

/**
 * Camera settings and the orientation arithmetic of the recording screen.
 */
public class CameraSetting {
	/**
	 * Longest and shortest recording that can be uploaded, in milliseconds.
	 */
	public static final long Preference_Camera_Upload_Time_Limit = 30 * 1000L;
	public static final long Preference_Camera_Upload_Min_Time_Limit = 3 * 1000L;

	/**
	 * The preview the recorder is tuned for (NativeSprRec's source size).
	 */
	private static final int PREFERRED_PREVIEW_WIDTH = 640;
	private static final int PREFERRED_PREVIEW_HEIGHT = 480;
	private static final double ASPECT_TOLERANCE = 0.05;
	private static final int ORIENTATION_HYSTERESIS = 5;

	/**
	 * @return whether Camera.open(int) exists (Android 2.3 and later)
	 */
	public static boolean minVersionSDK() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * Rounds a sensor reading to 0, 90, 180 or 270. The previous value is kept until the device
	 * has turned 50 degrees away from it, so readings near a boundary do not flicker.
	 */
	public static int roundOrientation(int orientation, int orientationHistory) {
		boolean changeOrientation;
		if (orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN) {
			changeOrientation = true;
		} else {
			int dist = Math.abs(orientation - orientationHistory);
			dist = Math.min(dist, 360 - dist);
			changeOrientation = (dist >= 45 + ORIENTATION_HYSTERESIS);
		}
		if (changeOrientation) {
			return ((orientation + 45) / 90 * 90) % 360;
		}
		return orientationHistory;
	}

	/**
	 * @return the screen's rotation in degrees: 0, 90, 180 or 270
	 */
	public static int getDisplayRotation(Activity activity) {
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		switch (rotation) {
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return 270;
		default:
			return 0;
		}
	}

	/**
	 * The angle to pass to Camera.setDisplayOrientation so the preview shows upright; the front
	 * camera's preview is mirrored, hence the extra turn.
	 */
	public static int getDisplayOrientation(int degrees, int cameraId) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		return result;
	}

	/**
	 * Picks the preview size nearest to 640x480 among those of a 4:3 shape, or the one nearest in
	 * height when the camera has no 4:3 size.
	 */
	public static Camera.Size getOptimalPreviewSize(Activity activity, List<Camera.Size> sizes) {
		if (sizes == null || sizes.isEmpty()) {
			return null;
		}
		double targetRatio = (double) PREFERRED_PREVIEW_WIDTH / PREFERRED_PREVIEW_HEIGHT;
		Camera.Size optimalSize = null;
		int minDiff = Integer.MAX_VALUE;
		for (Camera.Size size : sizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
				continue;
			}
			int diff = Math.abs(size.height - PREFERRED_PREVIEW_HEIGHT);
			if (diff < minDiff) {
				optimalSize = size;
				minDiff = diff;
			}
		}
		if (optimalSize == null) {
			for (Camera.Size size : sizes) {
				int diff = Math.abs(size.height - PREFERRED_PREVIEW_HEIGHT);
				if (diff < minDiff) {
					optimalSize = size;
					minDiff = diff;
				}
			}
		}
		return optimalSize;
	}
}
