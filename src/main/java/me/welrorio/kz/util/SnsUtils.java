/*
 * Each public share method gets a share link from the server through the activity's FinalHttp
 * client while a load dialog shows, then reads the link with parseShareUrl. It then builds a
 * Platform.ShareParams with a title, text, image path and topic metadata (shareId, topicType,
 * topicId) and sets which platforms are enabled. Finally it passes the params to executeShare,
 * which hands them to OpenAccountManager and toasts the outcome. On a completed share,
 * executeShare reads the topic metadata back out of the params and passes it to uploadShareRecord.
 * The platform enable flags are static fields on PlatformEntity shared by every share, so each
 * flow resets them right before sharing.
 */
package me.welrorio.kz.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.AppFilePath;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.http.NameValue;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.sharesdk.OpenAccountManager;
import com.rentalor.sharesdk.core.Platform;
import com.rentalor.sharesdk.core.PlatformEntity;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.config.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public final class SnsUtils {

	/**
	 * 分享app
	 * 
	 * @param activity
	 * @param title
	 */
	public static void shareApp(final BaseTitleActvity activity,
			final String title) {
		// The same client is later passed to executeShare so that, after a completed share, the
		// share record is posted with the activity's client.
		final FinalHttp finalHttp = activity.getFinalHttp();
		activity.showLoadDialog();
		finalHttp.get(Urls.OTHER_GETAPPSHAREURL, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				activity.dismissLoadDialog();
				// An empty body and a body with no usable shareUrl show the same toast, and no
				// share is started in either case.
				if (TextUtils.isEmpty(t)) {
					ToastUtils.showMsg(
							activity,
							activity.getResources().getString(
									R.string.sns_donot_find_url_tips));
				} else {
					String shareUrl = parseShareUrl(t);
					if (TextUtils.isEmpty(shareUrl)) {
						ToastUtils.showMsg(
								activity,
								activity.getResources().getString(
										R.string.sns_donot_find_url_tips));
					} else {
						// The launcher icon is written to storage under a fixed name, and the
						// returned path is used as the share image.
						String shareLitterImageName = BitmapUtil.saveResourceAsCurrentStorage(activity, "shareLitteAppImage", R.drawable.ic_launcher);
						Platform.ShareParams shareBean = new Platform.ShareParams();
						shareBean.setImagePath(shareLitterImageName);
						shareBean.setTitle(title);
						shareBean.setUrl(shareUrl);
						// App shares set no shareId or topicId, so uploadShareRecord sends only
						// topicType "3" and the platform id for them.
						shareBean.setStrParams("topicType", "3");
						// This must run before executeShare: the enable flags are static and stay
						// disabled after a resume share until this resets them.
						configPlatformNomarl();
						executeShare(activity, finalHttp, null, shareBean, true);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtils.showMsg(activity, strMsg);
				activity.dismissLoadDialog();
			}
		});
	}

	/**
	 * 分享职位
	 * 
	 * @param activity
	 * @param shareId
	 */
	public static void shareJob(final BaseTitleActvity activity,
			final String jobCode, final String jobName, String salary,
			String calcTypeName, final String summary, final String shareId,
			final String topicId) {
		final FinalHttp finalHttp = activity.getFinalHttp();
		activity.showLoadDialog();
		// The job code is added to the share-link request by Urls.getUrlAppendPath under the key
		// job_code.
		String url = Urls.getUrlAppendPath(Urls.JOB_GETJOBSHAREURL,
				new NameValue("job_code", jobCode));
		finalHttp.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				activity.dismissLoadDialog();
				if (TextUtils.isEmpty(t)) {
					ToastUtils.showMsg(
							activity,
							activity.getResources().getString(
									R.string.sns_donot_find_url_tips));
				} else {
					String shareUrl = parseShareUrl(t);
					if (TextUtils.isEmpty(shareUrl)) {
						ToastUtils.showMsg(
								activity,
								activity.getResources().getString(
										R.string.sns_donot_find_url_tips));
					} else {
						Platform.ShareParams shareBean = new Platform.ShareParams();
						shareBean.setTitle(jobName);
						shareBean.setUrl(shareUrl);
						shareBean.setText(summary);

						// 生成根据薪水生成的图片文件
						String littleFilePath = BitmapUtil
								.getDefaultSalareBitmapView(activity, salary,
										calcTypeName);
						// The image is built from the salary and its calculation-type name rather
						// than from a stored logo.
						shareBean.setImagePath(littleFilePath);

						// 分享成功后，上传分享信息
						shareBean.setStrParams("shareId", shareId);
						// topicType "1" marks a job; shareId and topicId are carried inside the
						// params until executeShare's completion callback reads them.
						shareBean.setStrParams("topicType", "1");
						shareBean.setStrParams("topicId", topicId);
						configPlatformNomarl();
						executeShare(activity, finalHttp, null, shareBean, true);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtils.showMsg(activity, strMsg);
				activity.dismissLoadDialog();
			}
		});
	}

	/**
	 * 分享企业
	 * 
	 * @param activity
	 * @param companyCode
	 * @param logoUrl
	 * @param summary
	 * @param shareId
	 */
	public static void shareCompanys(final BaseTitleActvity activity,
			final String companyCode, final String logoUrl,
			final String summary, final String shareId, final String topicId) {
		final FinalHttp finalHttp = activity.getFinalHttp();
		activity.showLoadDialog();
		String url = Urls.getUrlAppendPath(Urls.COMPANY_GETSHAREURL,
				new NameValue("company_code", companyCode));
		finalHttp.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				activity.dismissLoadDialog();
				if (TextUtils.isEmpty(t)) {
					ToastUtils.showMsg(
							activity,
							activity.getResources().getString(
									R.string.sns_donot_find_url_tips));
				} else {
					String shareUrl = parseShareUrl(t);
					if (TextUtils.isEmpty(shareUrl)) {
						ToastUtils.showMsg(
								activity,
								activity.getResources().getString(
										R.string.sns_donot_find_url_tips));
					} else {
						// The title comes from a fixed string resource, and the company summary
						// becomes the share text.
						Platform.ShareParams shareBean = new Platform.ShareParams();
						shareBean.setUrl(shareUrl);
						shareBean.setText(summary);
						shareBean.setTitle(activity
								.getResources()
								.getString(R.string.sns_show_company_tips));

						// 生成图片文件
						String companyLogoFile = AppFilePath.getBitmapFile(
								companyCode + ".png").getAbsolutePath();
						// The image cache is only queried when logoUrl is non-empty. A cache miss
						// or an empty URL falls back to the bundled company default drawable.
						Bitmap shareBitmap = null;
						if (!TextUtils.isEmpty(logoUrl)) {
							shareBitmap = RecruitApplication.getBitmapLoader(
									activity).getBitmapFromCache(logoUrl);
						}
						if (shareBitmap == null) {
							shareBitmap = BitmapFactory.decodeResource(
									activity.getResources(),
									R.drawable.icon_company_default);
						}
						// The bitmap is written to a file named companyCode + ".png", so sharing
						// the same company again overwrites the earlier file.
						BitmapUtil.saveBitmap2file(shareBitmap, companyLogoFile);
						shareBean.setImagePath(companyLogoFile);

						// 分享成功后，上传分享信息
						shareBean.setStrParams("shareId", shareId);
						// topicType "2" marks a company share in the uploaded record.
						shareBean.setStrParams("topicType", "2");
						shareBean.setStrParams("topicId", topicId);
						configPlatformNomarl();
						executeShare(activity, finalHttp, null, shareBean, true);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtils.showMsg(activity, strMsg);
				activity.dismissLoadDialog();
			}
		});
	}

	/**
	 * 分享简历
	 * 
	 * @param activity
	 * @param resumeCode
	 * @param personLogo
	 * @param liangdian
	 * @param shareId
	 */
	public static void shareResume(final BaseTitleActvity activity,
			final String resumeCode, final String personLogo,
			final String hopeJob, final String liangdian, final String shareId,
			final String topicId) {
		final FinalHttp finalHttp = activity.getFinalHttp();
		activity.showLoadDialog();
		String url = Urls.getUrlAppendPath(Urls.RESUME_GETRESUMESHAREURL,
				new NameValue("resume_code", resumeCode));
		finalHttp.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				activity.dismissLoadDialog();
				if (TextUtils.isEmpty(t)) {
					ToastUtils.showMsg(
							activity,
							activity.getResources().getString(
									R.string.sns_donot_find_url_tips));
				} else {
					String shareUrl = parseShareUrl(t);
					if (TextUtils.isEmpty(shareUrl)) {
						ToastUtils.showMsg(
								activity,
								activity.getResources().getString(
										R.string.sns_donot_find_url_tips));
					} else {
						Platform.ShareParams shareBean = new Platform.ShareParams();
						shareBean.setUrl(shareUrl);
						shareBean.setText(liangdian);
						// The title is the hope-job prefix string followed directly by hopeJob,
						// with no separator added here.
						shareBean.setTitle(activity.getResources().getString(
								R.string.sns_hope_job_tips)
								+ hopeJob);

						// 生成图片文件
						String companyLogoFile = AppFilePath.getBitmapFile(
								resumeCode + ".png").getAbsolutePath();
						// Same cache-then-default lookup as the company share, but the fallback is
						// default_avatar and the file is named resumeCode + ".png".
						Bitmap shareBitmap = null;
						if (!TextUtils.isEmpty(personLogo)) {
							shareBitmap = RecruitApplication.getBitmapLoader(
									activity).getBitmapFromCache(personLogo);
						}
						if (shareBitmap == null) {
							shareBitmap = BitmapFactory.decodeResource(
									activity.getResources(),
									R.drawable.default_avatar);
						}
						BitmapUtil.saveBitmap2file(shareBitmap, companyLogoFile);
						shareBean.setImagePath(companyLogoFile);

						// 分享成功后，上传分享信息
						shareBean.setStrParams("shareId", shareId);
						// topicType "4" marks a resume share in the uploaded record.
						shareBean.setStrParams("topicType", "4");
						shareBean.setStrParams("topicId", topicId);
						// Resume shares use the P2P set, which leaves only QQ, WeChat and MESSAGER
						// enabled.
						configPlatformP2P();
						executeShare(activity, finalHttp, null, shareBean, true);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtils.showMsg(activity, strMsg);
				activity.dismissLoadDialog();
			}
		});
	}

	/**
	 * 直接分享到朋友圈
	 * 
	 * @param context
	 * @param linkUrl
	 * @param desc
	 */
	public static void sheadToWechatTimeline(Context context, String linkUrl,
			String desc) {
		// No platform config call is made here; the target platform is passed explicitly. The null
		// client with false means no share record is uploaded.
		Platform.ShareParams shareBean = new Platform.ShareParams();
		shareBean.setTitle(desc);
		shareBean.setUrl(linkUrl);
		shareBean.setText(context.getResources().getString(
				R.string.app_active_text));
		executeShare(context, null, PlatformEntity.WECHAT_TIMELINE, shareBean,
				false);
	}

	/**
	 * 执行具体的分享操作
	 * 
	 * @param context
	 * @param shareBean
	 */
	public static void executeShare(final Context context,
			final FinalHttp httpCliend, PlatformEntity paltform,
			final Platform.ShareParams shareBean, final boolean uploadReslut) {
		// When paltform is null, the platform choice is left to OpenAccountManager; every caller
		// in this class except the timeline share passes null.
		OpenAccountManager openAccountManager = OpenAccountManager
				.getInstance(context);
		openAccountManager.shareToPlatform(paltform, shareBean,
				new OpenAccountManager.ReslutCallback() {
					@Override
					public void onComplete(int reqId, PlatformEntity paltform,
							Bundle values) {
						ToastUtils.showMsg(
								context,
								context.getResources().getString(
										R.string.app_share_success_tips));
						// Both checks are needed. The timeline share passes no client, and
						// uploadShareRecord would dereference the client when topicType and
						// platform id are present.
						if (uploadReslut && httpCliend != null) {
							// The values stored with setStrParams come back through getParams and
							// are cast to String; keys that were never set reach uploadShareRecord
							// as whatever getParams returns for them.
							String shareId = (String) shareBean
									.getParams("shareId");
							String topicType = (String) shareBean
									.getParams("topicType");
							String topicId = (String) shareBean
									.getParams("topicId");
							// The platform id comes from the callback's own paltform argument,
							// which shadows the method parameter. This is the platform actually
							// used, not the possibly null one requested.
							uploadShareRecord(httpCliend, shareId, topicType,
									topicId, paltform.id);
						}
					}

					@Override
					public void onError(int reqId, PlatformEntity paltform,
							String errorMsg) {
						ToastUtils.showMsg(
								context,
								context.getResources().getString(
										R.string.app_share_failed_tips));
					}

					@Override
					public void onCancel(int reqId, PlatformEntity paltform) {
						ToastUtils.showMsg(
								context,
								context.getResources().getString(
										R.string.app_share_cancel_tips));
					}
				});
	}

	/**
	 * 解析分享链接json
	 * 
	 * @param json
	 * @return
	 */
	private static String parseShareUrl(String json) {
		// Starting with "" means a malformed body, caught below, yields an empty string, and
		// callers treat that as "no link".
		String shearUrl = "";
		try {
			JSONObject obj = new JSONObject(json);
			// optString returns "" when the key is absent. For example, {"shareUrl":"x"} gives
			// "x", while {} gives "".
			shearUrl = obj.optString("shareUrl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shearUrl;
	}

	/**
	 * 上传分享记录 topicType 1职位 2企业 3推荐APP 4简历
	 * 
	 * @param httpCliend
	 * @param shareId
	 * @param topicType
	 * @param topicId
	 * @param paltformId
	 */
	public static void uploadShareRecord(FinalHttp httpCliend,
			String shareId, String topicType, String topicId, int paltformId) {
		AjaxParams params = new AjaxParams();
		// shareId and topicId are optional, and empty values are left out of the request.
		if (!TextUtils.isEmpty(shareId)) {
			params.put("shareId", shareId);
		}
		if (!TextUtils.isEmpty(topicId)) {
			params.put("topicId", topicId);
		}

		// Nothing is posted unless both topicType and a positive platform id exist. For example,
		// topicType "1" with paltformId 0 sends nothing.
		if (!TextUtils.isEmpty(topicType) && paltformId > 0) {
			params.put("topicType", topicType);
			params.put("sharePlatformId", String.valueOf(paltformId));
			// The response is ignored either way; the callbacks only call through to the base
			// class.
			httpCliend.post(Urls.OTHER_SHARE_URL, params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}
	}

	/**
	 * P2P环节的分享
	 */
	private static void configPlatformP2P() {
		// These flags are static, so they affect every later share until configPlatformNomarl
		// turns them all back on.
		PlatformEntity.QQ.enable = true;
		PlatformEntity.QZONE.enable = false;
		PlatformEntity.WECHAT.enable = true;
		PlatformEntity.WECHAT_TIMELINE.enable = false;
		PlatformEntity.SINA_WEIBO.enable = false;
		PlatformEntity.MESSAGER.enable = true;
	}

	/**
	 * 普通环境的分享
	 */
	private static void configPlatformNomarl() {
		// All six platforms are enabled, which undoes any restriction left by configPlatformP2P.
		PlatformEntity.QQ.enable = true;
		PlatformEntity.QZONE.enable = true;
		PlatformEntity.WECHAT.enable = true;
		PlatformEntity.WECHAT_TIMELINE.enable = true;
		PlatformEntity.SINA_WEIBO.enable = true;
		PlatformEntity.MESSAGER.enable = true;
	}

}
