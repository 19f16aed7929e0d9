package com.rentalor.sharesdk.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * One share platform. Subclasses do the platform's own work in doShare and doAuthorize and report
 * the outcome through notifyComplete, notifyError or notifyCancel, which reach the listener set
 * with setPlatformActionListener.
 */
public abstract class Platform {

	/**
	 * Outcome of a share or authorization; action is Config.ACTION_SHARE or Config.ACTION_AUTH.
	 */
	public interface PlatformActionListener {
		void onComplete(Platform platform, int action, Bundle values);

		void onError(Platform platform, int action, Throwable error);

		void onCancel(Platform platform, int action);
	}

	/**
	 * What to share. Any field may be left empty; extra values set with setStrParams travel with
	 * the share for the caller's own use.
	 */
	public static class ShareParams {
		private String title;
		private String text;
		private String url;
		private String imagePath;
		private String imageUrl;
		private Bitmap bitmapData;
		private Map<String, Object> params = new HashMap<String, Object>();

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getImagePath() {
			return imagePath;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public Bitmap getBitmapData() {
			return bitmapData;
		}

		public void setStrParams(String key, String value) {
			params.put(key, value);
		}

		/**
		 * @return the value stored under key, or null
		 */
		public Object getParams(String key) {
			return params.get(key);
		}
	}

	protected Activity context;
	private PlatformActionListener listener;
	private PlatformDB platformDB;

	public Platform(Activity context) {
		this.context = context;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		doShare(params);
	}

	public void authorize() {
		doAuthorize();
	}

	protected abstract void doShare(ShareParams params);

	protected abstract void doAuthorize();

	/**
	 * @return whether the platform's own app is installed
	 */
	public abstract boolean isClientValid();

	/**
	 * @return whether this platform can be used at all here
	 */
	public abstract boolean isValid();

	public abstract PlatformEntity getPlatformEntity();

	/**
	 * Results of pages the platform opened are handed on here by ShareHookActivity.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Called when the hosting activity goes away.
	 */
	public void release() {
	}

	public PlatformDB getPlatformDB() {
		if (platformDB == null) {
			platformDB = new PlatformDB(context, getPlatformEntity());
		}
		return platformDB;
	}

	protected void notifyComplete(int action, Bundle values) {
		if (listener != null) {
			listener.onComplete(this, action, values);
		}
	}

	protected void notifyError(int action, Throwable error) {
		if (listener != null) {
			listener.onError(this, action, error);
		}
	}

	protected void notifyCancel(int action) {
		if (listener != null) {
			listener.onCancel(this, action);
		}
	}
}
