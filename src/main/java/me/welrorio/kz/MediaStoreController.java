/*
 * Uploads local media files to a server, registers them in a person or enterprise media library,
 * loads and deletes library entries, and reports each outcome to a ControllCallback on the main
 * thread. Uploads and registrations are blocking calls run inside background jobs started by
 * MonitoredUtil. List loading and deletion use asynchronous requests. Every notify method posts
 * through a Handler bound to the activity's main looper. The type given to the constructor picks
 * the person or enterprise URLs and the media-type prefix built by getUploadParam, so params
 * should come from a controller of the same type as the one that uploads them.
 */
package me.welrorio.kz;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.http.BaseCheckResponse;
import com.rentalor.appformwork.http.SyncRequestHandler;
import com.rentalor.appformwork.parsers.GroupParser;
import com.rentalor.appformwork.utils.JSONUtils;
import com.rentalor.appformwork.utils.MonitoredUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.welrorio.common.MediaStoreItem;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.parsers.MediaStoreItemParser;
import me.welrorio.kz.util.BitmapUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 媒体控制器
 */
public class MediaStoreController {

    /**
     * Values for mType. URL choices test only for PERSON_INFO, so any other value selects the
     * enterprise URLs, while getMediaTypeParam returns an empty type for a value that matches
     * neither constant.
     */
    public static final int ENTERPRISE_INFO = 1;
    public static final int PERSON_INFO = 2;
    private ControllCallback mCallback;
    /**
     * Every callback reaches mCallback through this handler, including results produced on
     * background threads.
     */
    private Handler mainHandler;
    private FinalHttp mFinalHttp;
    private BaseTitleActvity mActivity;
    /**
     * The default is replaced by the constructor argument.
     */
    int mType = PERSON_INFO;
    public MediaStoreController(BaseTitleActvity activity,
                                ControllCallback callback, FinalHttp fh,int type) {
        // Binding to the main looper makes posted callbacks run on the UI thread even when they
        // are posted from a background job.
        mainHandler = new Handler(activity.getMainLooper());
        mActivity = activity;
        mFinalHttp = fh;
        mCallback = callback;
        mType = type;
    }

    /**
     * 添加媒体文件
     *
     * @param list 待上传的媒体文件
     */
    public void addMeida(final List<UploadParam> list) {
        // Items are processed in list order, each uploaded and then registered. A failed item
        // whose mediaType contains "video" aborts the whole batch with a failure callback and no
        // success report; other failures are only counted. finalRet ends aligned with the list,
        // holding a media code or an empty string per position.
        MonitoredUtil.startBackgroundJob(mActivity,
				mActivity.getResources().getString(R.string.media_controller_adding_text),
                false, new Runnable() {
					@Override
					public void run() {
						String media_code = "";
                        String ret = "";
						int succ = 0;
						int fail = 0;
                        // Slot i holds the media code for list item i; slots are filled as the
                        // loop reaches them, so later slots are still null while earlier items are
                        // processed.
                        String[] finalRet=new String[list.size()];
                        // Holds the uploaded file name of the most recent successful item and is
                        // sent as the screenshot field of a later promotional-video item.
                        String screenShot="";
                        List<UploadParam> infoPhoto=new ArrayList<>();
						for (int i=0;i<list.size();i++) {
							UploadParam param = list.get(i);
                            Log.e("MediaUpload",param.toString());
							// Every item is sent as a raw file through uploadAudioFile without
							// re-encoding; an empty result means the upload or the response
							// parsing failed.
							ret = uploadAudioFile(param.mediaType, new File(param.filePath));
							// Reset per item so a failed registration leaves an empty code in
							// finalRet[i].
							media_code = "";
							if (!TextUtils.isEmpty(ret)) {
								String addRet = null;
                                //针对宣传视频类型
                                if ("person_video_image".equals(param.mediaType)||"company_video_image".equals(param.mediaType)){
                                    // The item at index 0 must already be registered. Example: for
                                    // the list [video, person_video_image], index 0 stores code c1
                                    // and sets screenShot to its upload name, then index 1
                                    // registers as "video" with media_code c1, that screenshot,
                                    // and its own upload name as path.
                                    media_code=finalRet[0];
                                    addRet = requestAddMeida(media_code, "video",screenShot,ret);
                                }else {
                                    addRet = requestAddMeida(media_code, param.addMediaType, ret);
                                }
								if (!TextUtils.isEmpty(addRet)) {
									media_code = parserMeidaCode(addRet);
									// Only video types abort here; a non-video item with no code
									// falls through and is counted as a failure below.
									if (TextUtils.isEmpty(media_code) && param.mediaType.contains("video")) {
										//添加失败
										notifyAddMeidaFialed("添加媒体文件失败");
										// Returning skips the success notification, so items
										// registered earlier in this batch are not reported to the
										// callback.
										return;
									}
								} else {
									//添加失败
									if (param.mediaType.contains("video")) {
										notifyAddMeidaFialed("添加媒体文件失败");

                                        return;
									}
								}
							} else {
								//添加失败
								if (param.mediaType.contains("video")) {
									notifyAddMeidaFialed("添加媒体文件失败");

									return;
								}
							}
                            // An empty code here counts as a failure, whichever step produced it.
                            finalRet[i]=media_code;
							if (TextUtils.isEmpty(finalRet[i])) {
								fail++;
							} else {
                                // Only successful items whose addMediaType is not "video" are
                                // returned in infoPhoto, with t and uploadPath filled in for local
                                // display.
                                if (!"video".equals(param.addMediaType)) {
                                    //非视频类型记录到结果列表
                                    param.t=param.addMediaType;
                                    param.uploadPath="file:///"+param.filePath;
                                    //宣传视频截图标记为视频
                                    if ("person_video_image".equals(param.mediaType)||"company_video_image".equals(param.mediaType)) {
                                        param.t="video";
                                    }
                                    infoPhoto.add(param);
                                }
								//截图
								screenShot=ret;
								succ++;
							}
						}
						// An empty list also leaves succ at 0 and so reports failure.
						if (succ == 0) {
							notifyAddMeidaFialed(mActivity.getResources().getString(R.string.media_controller_add_failed_tips));

							return;
						}

						notifyAddMeidaSuccess(finalRet, succ, fail,infoPhoto);
					}
				}, mainHandler);
    }

    /** 上传文件, 返回最终文件的名字 */
    public String uploadBitmapFile(String type, File mfilepath) {
        // The image is re-encoded as a JPEG at quality 100 before upload. A null stream from a
        // decode failure skips the upload and yields an empty name.
        InputStream is = bitmapFileToStream(mfilepath);
        String ret = "";
        if (is != null) {
            ret = uploadMedia(type, is);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String finalRet = "";
        if (!TextUtils.isEmpty(ret)) {
            finalRet = parserUploadResult(ret);
        }
        return finalRet;
    }

    /**
     * Sends the file as-is and returns the "filename" from the JSON response, or an empty string
     * when the request or the parsing gives nothing.
     */
    public String uploadAudioFile(String type, File mfilepath) {
        String finalRet = "";
        String ret = uploadMedia(type, mfilepath);
        if (!TextUtils.isEmpty(ret)) {
            finalRet = parserUploadResult(ret);
        }
        return finalRet;
    }

    /**
     * Any exception, including a null bitmap reaching compress, is caught and makes this return
     * null, which callers must check.
     */
    public InputStream bitmapFileToStream(File mfilepath) {
        InputStream ret = null;
        ByteArrayOutputStream baos = null;
        try {
            Bitmap bitmap = BitmapUtil.getUploadBitmap(mfilepath.getAbsolutePath());
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            ret = new ByteArrayInputStream(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 添加到商家媒体库
     *
     * @param meida_type 上传配置类型
     * @param path 本地图片路径或网络地址
     * @param description 企业名称
     */
    public void addEnterpriseMedia(final String meida_type, final String path,
                                   final String description) {
        // A path starting with http: or https: is used unchanged with no upload. A local path is
        // re-encoded as a JPEG and uploaded, and the response's "uri" becomes the photo URL. The
        // URL is then submitted through permitEnterprise, and only status "99" counts as success.
        MonitoredUtil.startBackgroundJob(mActivity,
				mActivity.getResources().getString(R.string.media_controller_uploing_text),
                false, new Runnable() {

                    @Override
                    public void run() {
                        PermitResult permitResult = new PermitResult();
                        String finalRet = "";
                        if (path.startsWith("http:") || path.startsWith("https:")) {
                            finalRet = path;
                        } else {

                            ByteArrayOutputStream baos = null;
                            InputStream is = null;
                            String ret = "";
                            try {
                                Bitmap bitmap = BitmapUtil
                                        .getUploadBitmap(path);
                                baos = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                        baos);
                                is = new ByteArrayInputStream(baos.toByteArray());
                                ret = uploadMedia(meida_type, is);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (baos != null) {
                                    try {
                                        baos.close();
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                            // The URI, not the file name, is taken here because it is sent to the
                            // server as photo_url.
                            if (!TextUtils.isEmpty(ret)) {
                                finalRet = parserEnPermitResult(ret);
                            }
                        }
                        // With no URL the default PermitResult keeps null status and message, so
                        // the failure callback receives a null error.
                        if (!TextUtils.isEmpty(finalRet)) {
                            permitResult = permitEnterprise(finalRet, description);
                        }
                        // Success reports the single URL as the only code, with one success, no
                        // failures and a null list.
                        if ("99".equals(permitResult.status)) { //permit success
                            notifyAddMeidaSuccess(new String[]{finalRet}, 1, 0,null);
                        } else {
                            notifyAddMeidaFialed(permitResult.message);
                        }

                    }
                }, mainHandler);

    }

    /**
     * Both fields stay null when the matching response header is absent.
     */
    public static class PermitResult  {
        public String status;
        public String message;
    }


    /**
     * This blocking POST must run off the main thread. The result comes only from the response
     * headers: bef_status is taken raw, and bef_message is decoded through
     * BaseCheckResponse.msgDecode. If a header repeats, its last value wins.
     */
    public PermitResult permitEnterprise(String photoPath, String description) {
        AjaxParams params = new AjaxParams();
        params.put("flag", "3");
        params.put("name", description);
        params.put("photo_url", photoPath);
        SyncRequestHandler.RequestReslut result = mFinalHttp.postSyncAndReturnHeader(Urls.PERMIT_ENTERPRISE, params);
        PermitResult retResult = new PermitResult();
        for (Header h : result.headers) {
            String rName = h.getName();
            String rValue = h.getValue();
            Log.d("test", "response name :" + rName + ", value:" + rValue);
            if ("bef_message".equals(rName)) {
                retResult.message = BaseCheckResponse.msgDecode(rValue);
            }
            if ("bef_status".equals(rName)) {
                retResult.status = rValue;
            }
        }
        return retResult;

    }

    public void refMediaStoreList() {
        // mMediaListCallBack is one shared instance that every refresh reuses, so it is cancelled
        // before being handed to the new GET.
        mMediaListCallBack.cancelTask();
        String url = mType == PERSON_INFO ? Urls.MEDIA_GETMEDIALIST
                : Urls.ENTERPRISE_MEDIA_GETMEDIALIST;
        mFinalHttp.get(url, mMediaListCallBack);
    }

    /**
     * On success the callback gets the same items that were passed in, not anything parsed from
     * the response.
     */
    public void delMeida(final List<MediaStoreItem> items) {
        String url = mType == PERSON_INFO ? Urls.MEDIA_DELETEMEDIA
                : Urls.ENTERPRISE_MEDIA_DELETEMEDIA;
        mFinalHttp.post(url, getDelMeidaParams(items),
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        notifyDelMediaSuccess(items);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        notifyDelMediaFailed(strMsg);
                    }
                });

    }

    /**
     * Builds two parallel comma-separated lists whose positions match. Example: items (image, c1)
     * and (video, c2) give media_type "image,video" and media_code "c1,c2". An empty list gives
     * two empty strings.
     */
    private AjaxParams getDelMeidaParams(final List<MediaStoreItem> items) {
        AjaxParams params = new AjaxParams();
        StringBuilder mediaTypeSb = new StringBuilder();
        StringBuilder mediaCodeSb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if(i==items.size()-1){
                mediaTypeSb.append(items.get(i).getMediaType());
            }else{
                mediaTypeSb.append(items.get(i).getMediaType()).append(",");
            }

            if(i==items.size()-1){
                mediaCodeSb.append(items.get(i).getMediaCode());
            }else{
                mediaCodeSb.append(items.get(i).getMediaCode()).append(",");
            }
        }

        params.put("media_type", mediaTypeSb.toString());
        params.put("media_code", mediaCodeSb.toString());
        return params;
    }

    /**
     * Blocking POST to the add endpoint chosen by mType; returns the raw response body for
     * parserMeidaCode.
     */
    public String requestAddMeida(String code, String type, String path) {
        AjaxParams params = new AjaxParams();
        params.put("media_code", code);
        params.put("media_type", type);
        params.put("path", path);
        String url = mType == PERSON_INFO ? Urls.MEDIA_ADDMEDIA
                : Urls.ENTERPRISE_MEDIA_ADDMEDIA;
        Object obj = mFinalHttp.postSync(url, params);
        return (String) obj;
    }
    /* 针对上传视频类型 */
    public String requestAddMeida(String code, String type, String path,String screenshot) {
        // Same request as the three-argument form plus a screenshot field; addMeida uses it for
        // promotional-video items.
        AjaxParams params = new AjaxParams();
        params.put("media_code", code);
        params.put("media_type", type);
        params.put("path", path);
        params.put("screenshot", screenshot);
        String url = mType == PERSON_INFO ? Urls.MEDIA_ADDMEDIA
                : Urls.ENTERPRISE_MEDIA_ADDMEDIA;
        Object obj = mFinalHttp.postSync(url, params);
        return (String) obj;
    }

    /**
     * Returns an empty string when the body is not JSON or has no media_code, which addMeida
     * treats as a failed registration.
     */
    public String parserMeidaCode(String resutl) {
        try {
            JSONObject jsonObj = new JSONObject(resutl);
            if (jsonObj.has("media_code")) {
                return jsonObj.getString("media_code");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * An empty body is still reported as a success, with a null list, not as a failure.
     */
    private AjaxCallBack<String> mMediaListCallBack = new AjaxCallBack<String>() {
        @Override
        public void onSuccess(String t) {
            List<MediaStoreItem> items = null;
            if (!TextUtils.isEmpty(t)) {
                items = JSONUtils.parser(t, new GroupParser<MediaStoreItem>(
                        new MediaStoreItemParser()));
            }
            notifyLoadMediaListSuccess(items);
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            notifyLoadMediaListFailed(strMsg);
        }
    };

    // //////// callback /////////////
    public interface ControllCallback {
        /**
         * Every method runs on the main thread through mainHandler and only while mCallback is
         * non-null.
         */
        public void onLoadMediaListSuccess(List<MediaStoreItem> items);

        public void onLoadMediaListFailed(String error);

        public void onDelMediaSuccess(List<MediaStoreItem> items);

        public void onDelMediaFailed(String error);

        /**
         * meidaCode is aligned with the submitted items; list is null when the call comes from
         * addEnterpriseMedia.
         */
        public void onAddMeidaSuccess(String meidaCode[], int success,
                                      int failed, List<UploadParam> list);

        public void onAddMeidaFailed(String error);
    }

    /**
     * Posting even when already on the main thread means delivery always waits for a later turn of
     * the looper.
     */
    public void notifyLoadMediaListSuccess(final List<MediaStoreItem> items) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onLoadMediaListSuccess(items);
                }
            }
        });
    }

    public void notifyLoadMediaListFailed(final String error) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onLoadMediaListFailed(error);
                }
            }
        });
    }

    public void notifyDelMediaSuccess(final List<MediaStoreItem> items) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onDelMediaSuccess(items);
                }
            }
        });
    }

    public void notifyDelMediaFailed(final String error) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onDelMediaFailed(error);
                }
            }
        });
    }

    /**
     * The array and list are handed over without copying, so later changes by the caller are
     * visible to the callback.
     */
    public void notifyAddMeidaSuccess(final String[] meidaCode,
                                      final int success, final int failed, final List<UploadParam> list) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onAddMeidaSuccess(meidaCode, success, failed,list);
                }
            }
        });
    }

    public void notifyAddMeidaFialed(final String error) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onAddMeidaFailed(error);
                }
            }
        });
    }

    /**
     * Reads file._src.filename from the upload response. For example,
     * {"file":{"_src":{"filename":"a.jpg"}}} gives "a.jpg". A missing key or invalid JSON gives an
     * empty string.
     */
    public String parserUploadResult(String resutl) {
        String finalRet = "";
        try {
            JSONObject obj = new JSONObject(resutl);
            if (obj.has("file")) {
                JSONObject objfile = obj.getJSONObject("file");
                if (objfile.has("_src")) {
                    JSONObject objsmall = objfile.getJSONObject("_src");
                    String filename = "", ext = "";
                    if (objsmall.has("filename")) {
                        filename = objsmall.getString("filename");
                    }
                    if (objsmall.has("ext")) {
                        ext = objsmall.getString("ext");
                    }
                    if (!TextUtils.isEmpty(filename)) {
                        finalRet = filename;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return finalRet;
    }

    /**
     * Follows the same path as parserUploadResult but returns file._src.uri, which
     * addEnterpriseMedia sends as the photo URL.
     */
    public String parserEnPermitResult(String resutl) {
        String finalRet = "";
        try {
            JSONObject obj = new JSONObject(resutl);
            if (obj.has("file")) {
                JSONObject objfile = obj.getJSONObject("file");
                if (objfile.has("_src")) {
                    JSONObject objsmall = objfile.getJSONObject("_src");
                    String filename = "", ext = "", uri = "";
                    if (objsmall.has("filename")) {
                        filename = objsmall.getString("filename");
                    }
                    if (objsmall.has("ext")) {
                        ext = objsmall.getString("ext");
                    }
                    if (objsmall.has("uri")) {
                        uri = objsmall.getString("uri");
                    }
                    if (!TextUtils.isEmpty(uri)) {
                        finalRet = uri;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return finalRet;
    }

    /**
     * Multipart POST with the config name and the file. If the file cannot be opened, the
     * exception is caught and the request is still sent without a file part.
     */
    public String uploadMedia(String config, File mfile) {
        String ret = "";
        AjaxParams params = new AjaxParams();
        params.put("config", config);
        try {
            params.put("file", mfile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Object result = mFinalHttp.postSync(Urls.UPLOAD_UPLOAD, params);
        ret = (String) result;
        return ret;
    }

    /**
     * The stream is sent under a generated name made from the current time in milliseconds plus
     * ".jpg", so each upload carries a different file name.
     */
    public String uploadMedia(String config, InputStream is) {
        String ret = "";
        AjaxParams params = new AjaxParams();
        params.put("config", config);
        params.put("file", is, System.currentTimeMillis() + ".jpg");
        Object result = mFinalHttp.postSync(Urls.UPLOAD_UPLOAD, params);
        ret = (String) result;
        return ret;
    }

    /**
     * One path per item in list order, with no filtering by media type.
     */
    public static ArrayList<String> getAllImageUrls(List<MediaStoreItem> items) {
        ArrayList<String> ret = new ArrayList<String>();
        for (Iterator<MediaStoreItem> iterator = items.iterator(); iterator.hasNext(); ) {
            MediaStoreItem item = iterator.next();
            String path = item.getPath();
            ret.add(path);
        }
        return ret;
    }

    /**
     * Keeps only items whose media type equals type exactly, then joins their codes. Example:
     * (image, c1), (video, c2), (image, c3) with type "image" gives "c1,c3". No match gives an
     * empty string.
     */
    public static String getAllCodesByType(String type, List<MediaStoreItem> items) {
        StringBuilder sb = new StringBuilder();
        List<MediaStoreItem> finalItems = new ArrayList<MediaStoreItem>();
        for (int i = 0; i < items.size(); i++) {
            if (type.equals(items.get(i).getMediaType())) {
                finalItems.add(items.get(i));
            }
        }
        for (int i = 0; i < finalItems.size(); i++) {
            if (i == finalItems.size() - 1) {
                sb.append(finalItems.get(i).getMediaCode());
            } else {
                sb.append(finalItems.get(i).getMediaCode()).append(",");
            }
        }
        return sb.toString();
    }

    /**
     * check choose items after refresh the new list if selected before we make
     * them checked.
     *
     * @param items
     * @param chooseItems
     */
    public static void checkChooseItems(List<MediaStoreItem> items,
                                        List<MediaStoreItem> chooseItems) {
        // Marks each item that equals any chosen item, relying on MediaStoreItem.equals. Flags
        // already set are never cleared, and a null list makes this do nothing.
        if (items != null && chooseItems != null) {
            for (MediaStoreItem item : items) {
                for (MediaStoreItem choosedItem : chooseItems) {
                    if (item.equals(choosedItem)) {
                        item.setChoose(true);
                    }
                }
            }
        }

    }

    /**
     * mediaType is the composite name sent as the upload config; addMediaType is the base type
     * sent at registration. uploadPath and t are filled by addMeida only for successful non-video
     * items.
     */
    public static class UploadParam {
        public String mediaType;//具体类型
        public String addMediaType;//基本类型---合成具体类型
        public String filePath;
        public String uploadPath;
        public String t;
        @Override
        public String toString() {
            return "UploadParam{" +
                    "mediaType='" + mediaType + '\'' +
                    ", addMediaType='" + addMediaType + '\'' +
                    ", filePath='" + filePath + '\'' +
                    ", uploadPath='" + uploadPath + '\'' +
                    ", t='" + t + '\'' +
                    '}';
        }
    }

    /**
     * The composite mediaType depends on this controller's mType at the time of the call.
     */
    public UploadParam getUploadParam(String media_type, String path, boolean isVideoImage) {
        UploadParam param = new UploadParam();
        param.filePath = path;
        param.addMediaType = media_type;
        param.mediaType = getMediaTypeParam(media_type, isVideoImage);
        return param;
    }

    /**
     * Example: PERSON_INFO with "image" and isVideoImage true gives "person_video_image", the
     * value addMeida checks for. ENTERPRISE_INFO with false gives "company_image".
     */
    private String getMediaTypeParam(String media_type, boolean isVideoImage) {
        String mediaType = "";
        //服务器的媒体库的分类---media_type
        if (mType == PERSON_INFO) {
            //用户
            if (isVideoImage) {
                mediaType = "person_video" + "_" + media_type;
            } else {
                mediaType = "person" + "_" + media_type;
            }
        } else if (mType == ENTERPRISE_INFO) {
            //企业
            if (isVideoImage) {
                mediaType = "company_video" + "_" + media_type;
            } else {
                mediaType = "company" + "_" + media_type;
            }
        }
        return mediaType;
    }
}
