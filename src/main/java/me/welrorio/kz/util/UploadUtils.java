package me.welrorio.kz.util;

import android.text.TextUtils;

import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.config.Urls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传工具类
 */
public class UploadUtils {

	/**
	 * 上传文件结果的回调
	 */
	public interface UploadCallback {

		/**
		 * 准备做上传动作
		 */
		void onPrepare();

		/**
		 * 上传成功后要进行的操作
		 * 
		 * @param localFileUri
		 *            本地文件
		 * @param serverFilePath
		 *            服务器上的文件路径
		 */
		void onSuccess(String localFileUri, String serverFilePath);

		/**
		 * 上传失败后要进行的操作
		 * 
		 * @param errorMsg
		 *            错误信息
		 */
		void onFail(String errorMsg);
	}

	/**
	 * 上传单个文件
	 * 
	 * @param finalHttp
	 * @param config
	 * @param path
	 * @param callback
	 */
	public static void uploadBitmap(FinalHttp finalHttp, String config,
			final File path, final UploadCallback callback) {
		// onPrepare fires on the caller's thread before the request is queued.
		if (callback != null) {
			callback.onPrepare();
		}
		finalHttp.post(Urls.UPLOAD_UPLOAD,
				createUploadAjaxParms(config, path),
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String str) {
						super.onSuccess(str);
						// The path stays "" when the body is empty or has no usable path, and both
						// cases end in onFail with the generic upload-failed string.
						String serverFilePath = "";
						if (!TextUtils.isEmpty(str)) {
							serverFilePath = parseUploadResult(str);
						}

						if (!TextUtils.isEmpty(serverFilePath)) {
							String localFileUri = "file://"
									+ path.getAbsolutePath();

							if (callback != null) {
								callback.onSuccess(localFileUri, serverFilePath);
							}
						} else {
							if (callback != null) {
								callback.onFail(RecruitApplication.getInstance()
										.getResources()
										.getString(
												R.string.app_upload_failed_tips));
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// Transport failures pass the client's message straight to onFail.
						if (callback != null) {
							callback.onFail(strMsg);
						}
					}
				});
	}

	/**
	 * 在子线程中执行同步的多文件上传功能
	 * 
	 * @param finalHttp
	 * @param config
	 * @param paths
	 * @param callback
	 */
	public static void uploadBitmapList(final FinalHttp finalHttp,
			final String config, final List<File> paths,
			final UploadCallback callback) {
		if (callback != null) {
			callback.onPrepare();
		}
		// All callbacks from this method after onPrepare run on this new thread, not the caller's.
		new Thread() {
			@Override
			public void run() {
				List<String> mediaList = new ArrayList<String>();
				String mediaUrl = null;
				for (File path : paths) {
					// Each postSync blocks until its response arrives, so the files upload one
					// after another in list order.
					String str = (String) finalHttp.postSync(Urls.UPLOAD_UPLOAD,
							createUploadAjaxParms(config, path));
					// Empty responses and responses without a path are skipped. onFail fires only
					// when no file got a server path at all.
					if (!TextUtils.isEmpty(str)) {
						mediaUrl = parseUploadResult(str);
						if (!TextUtils.isEmpty(mediaUrl)) {
							mediaList.add(mediaUrl);
							if (callback != null) {
								callback.onSuccess("file://" + path.getAbsolutePath(), mediaUrl);
							}
						}
					}
				}
				// An empty paths list also reaches this branch and reports "upload error".
				if (mediaList.size() <= 0) {
					if (callback != null) {
						callback.onFail("upload error");
					}
				}
			}
		}.start();

	}

	/**
	 * 创建文件上传时候的请求参数
	 */
	public static AjaxParams createUploadAjaxParms(String config, File file) {
		AjaxParams params = new AjaxParams();
		// If the file cannot be opened, the exception is printed and the request goes out with
		// only the config part.
		params.put("config", config);
		try {
			params.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 解析上传返回的json，获取上传后的路径
	 */
	private static String parseUploadResult(String str) {
		// A path is returned only when file.small exists and has a filename key; the value
		// returned is small.uri. For example, {"file":{"small":{"filename":"a","uri":"u"}}} gives
		// "u". A missing uri throws inside the try, which yields "".
		try {
			JSONObject obj = new JSONObject(str);
			if (obj.has("file")) {
				JSONObject objfile = obj.getJSONObject("file");
				if (objfile.has("small")) {
					JSONObject objsmall = objfile.getJSONObject("small");
					if (objsmall.has("filename")) {
						return objsmall.getString("uri");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}
