/*
 * Checks for a newer app build by fetching version JSON from a URL and comparing its
 * befClientBuild number with DeviceConfiger.getAPPVersion(). When the server build is higher, it
 * shows a confirm dialog; confirming starts DownloadService with the download URL. Only one check
 * is tracked, in a static PackageCallBack, and starting a new check cancels the previous one. Both
 * completion paths clear that reference and dismiss the loading dialog when the context is a
 * BaseTitleActvity. UpdateCallBack gets onSuccess on confirm and onFail on cancel or request
 * failure; when no newer build exists, neither method is called.
 */
package com.rentalor.appformwork.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rentalor.appformwork.DownloadService;
import com.rentalor.appformwork.R;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.parsers.GetClientVersionParser;
import com.rentalor.appformwork.type.ClientVersion;
import com.rentalor.appformwork.view.CommonDialog;

/**
 * 获取最新版本信息
 * 
 */
public class CheckUpdateVersionUtils {
	/**软件升级回调*/
	public interface UpdateCallBack{
		/**确认升级*/
		void onSuccess();
		/**未升级或者请求失败*/
		void onFail();
	}
	
	/**
	 * Holds the request in flight, or null when none is pending; onSuccess and onFailure both
	 * reset it to null.
	 */
	private static PackageCallBack callBack;
	
	/**
	 * 检测客户端版本
	 * 
	 * @param context
	 * @param finalHttp
	 * @param versionUpdateUrl 升级地址,
	 *  服务器返回的json 格式数据 
	 * <pre>
	 * <code>
	 *  {
	 *     body:{
				clientVersion:"1.0.0.1", //--string
				befClientBuild:"2", //--string
				versionDesc:"android版本\n1、是一次测试更新", //--string
				downloadPath:'https://download.example/app.apk'
		   }
	 *  }
	 * </code>
	 * </pre>
	 * @see {@link GetClientVersionParser}
	 * @param updataCallBack {@link UpdateCallBack}
	 */
	public static void  checkUpdateVersion(final Context context, FinalHttp finalHttp,
			String versionUpdateUrl,UpdateCallBack updataCallBack, final boolean isNeedToast){
		// Cancelling the earlier task first means only the latest check can show a dialog or a
		// toast.
		if(callBack != null){
			callBack.cancelTask();
		}
		callBack = new PackageCallBack(context, updataCallBack, isNeedToast);
		// The result arrives through callBack's onSuccess with the raw response string, or through
		// onFailure.
		finalHttp.get(versionUpdateUrl, callBack);
	}
	
	private static class PackageCallBack extends AjaxCallBack<String> {
		private boolean isNeedToast = true;
		private Context context;
		private UpdateCallBack updataCallBack;

		public PackageCallBack(Context context,UpdateCallBack updataCallBack, boolean isNeedToast){
			this.context = context;
			this.updataCallBack = updataCallBack;
			this.isNeedToast = isNeedToast;
		}
		
		@Override
		public void onSuccess(String t) {
			// The update only proceeds when parsing succeeds and befClientBuild is an integer
			// string. For example, "2" against an installed version of 1 gives 2 > 1, so the
			// dialog is shown.
			final ClientVersion client = JSONUtils.parser(t,new GetClientVersionParser());
			if(client != null && client.getBefClientBuild() != null
					&&  Integer.valueOf(client.getBefClientBuild()) > DeviceConfiger.getAPPVersion()){
				// The dialog is built once per PackageCallBack, and each check creates a new
				// PackageCallBack.
				if(dialog == null){
					dialog = new CommonDialog(context, new CommonDialog.OnFinishInterface() {
						@Override
						public void onConfirm(String msg) {
							if(updataCallBack !=null){
								updataCallBack.onSuccess();
							}
							// client is captured from the enclosing method, so the service
							// receives the download URL parsed for this response under the "url"
							// extra.
							Intent intent = new Intent(PackageCallBack.this.context, DownloadService.class);
							intent.putExtra("url", client.getDownloadUrl());
							PackageCallBack.this.context.startService(intent);
						}
						
						@Override
						public void onCancel(String msg) {
							if(updataCallBack !=null){
								updataCallBack.onFail();
							}
						}
					});
				}
				// The isShowing check keeps the same dialog from being shown twice.
				if(dialog != null && !dialog.isShowing()){
					dialog.setTitle(context.getString(R.string.system_msg));
					dialog.setMessage(context.getString(R.string.update_version_msg));
					dialog.setBottomText(context.getString(R.string.cancel), context.getString(R.string.update));
					dialog.show();
				}
				CheckUpdateVersionUtils.callBack = null;
			}else if(isNeedToast){
				ToastUtils.showMsg(context, R.string.its_the_newsversion);
			}
			// Clearing here covers the update branch, the up-to-date toast branch, and the branch
			// where nothing is shown.
			CheckUpdateVersionUtils.callBack = null;
			if(context instanceof BaseTitleActvity){
				BaseTitleActvity titleActivity = ((BaseTitleActvity)context);
				titleActivity.dismissLoadDialog();
			}
		}
		
		/**
		 * Created lazily in onSuccess; it holds the update prompt for this request only.
		 */
		private CommonDialog dialog;
		
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			if(updataCallBack != null){
				updataCallBack.onFail();
			}
			if(context instanceof BaseTitleActvity){
				BaseTitleActvity titleActivity = ((BaseTitleActvity)context);
				titleActivity.dismissLoadDialog();
			}
			// A failure with an empty or null message shows no toast, but onFail and the dialog
			// dismissal have still run.
			if(!TextUtils.isEmpty(strMsg)){
				ToastUtils.showMsg(context, strMsg);
			}
			CheckUpdateVersionUtils.callBack = null;
		}
	};
}
