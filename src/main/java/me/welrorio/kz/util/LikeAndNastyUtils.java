/*
 * Wires a job's like and favorite check boxes to server requests and keeps the JobInfo fields and
 * the box in step. Each set-up method first copies the stored flag onto the box, then installs a
 * click listener that reads the flag again at click time and sends the opposite request. Each
 * request shows the activity's load dialog and sends its call through the activity's FinalHttp. In
 * the success callback JobInfo is updated before the box, so the next click sees the new flag.
 * Like and dislike are GETs with query pairs; favorite add and remove are POSTs with form
 * parameters.
 */
package me.welrorio.kz.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.ToastUtils;

import me.welrorio.kz.R;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.type.JobInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞和瞎抱怨
 */
public class LikeAndNastyUtils {

    /**
     * 设置岗位赞的事件
     */
    public static void setJobInfoLikeClick(final BaseTitleActvity activity, final JobInfo jobInfo, final CheckBox view){
		String praise = jobInfo.getPraiseNum();
		view.setText(praise);
		String isPrasie =jobInfo.getIsPraise();
		// The flag "1" means liked; any other value, null included, leaves the box unchecked.
		if("1".equals(isPrasie)){
			view.setChecked(true);
		}else{
			view.setChecked(false);
		}
        // setOnClickListener replaces any earlier listener, so calling this again on a reused box
        // rebinds it to the new JobInfo.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the stored isPraise flag inside the listener: "1" sends the dislike request
                // and any other value sends the like request. Each success handler then sets the checked
                // state itself. On failure only the message is shown, and the box keeps whatever
                // state the click left it in.
                if ("1".equals(jobInfo.getIsPraise())) {
                    // 瞎抱怨
                    LikeAndNastyUtils.requestNasty(activity, jobInfo, view);
                } else {
                    LikeAndNastyUtils.requestLike(activity, jobInfo, view);
                }
            }
        });
    }

    /**
     * Any successful HTTP response counts as an accepted like; the body is not read. 0 is passed
     * as the count's fallback, so "7" becomes "8".
     */
    public static void requestLike(final BaseTitleActvity activity, final JobInfo jobInfo, final CheckBox view) {
        activity.showLoadDialog();
        activity.getFinalHttp().get(getLikeUrl(jobInfo), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                activity.dismissLoadDialog();
                // 点赞+1
                int praiseNum = CommonUtils.parserStrToInt(jobInfo.getPraiseNum(), 0);
                // JobInfo is written first because the label on the next lines is read back from
                // it, not from the local sum.
                jobInfo.setPraiseNum(Integer.toString(praiseNum + 1));
                jobInfo.setIsPraise("1");
                view.setText(jobInfo.getPraiseNum());
                view.setChecked(true);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Failure leaves JobInfo unchanged and shows the HTTP layer's strMsg as it is.
                super.onFailure(t, errorNo, strMsg);
                activity.dismissLoadDialog();
                ToastUtils.showMsg(activity, strMsg);
            }
        });
    }

    /**
     * Appends topic_type=job and the job's code as topic_code to Urls.LIKE_ADDLIKE; getNastyUrl
     * differs only in its base path.
     */
    public static String getLikeUrl(JobInfo jobInfo) {
        String jobCode = jobInfo.getJobCode();
        return Urls.getUrlAppendPath(Urls.LIKE_ADDLIKE,
                new BasicNameValuePair("topic_type", "job"),
                new BasicNameValuePair("topic_code", jobCode));
    }

    /**
     * Withdraws the like: on success the count drops by one and the flag becomes "0". The fallback
     * passed here is 1, so a count that falls back ends as "0", while "5" becomes "4".
     */
    public static void requestNasty(final BaseTitleActvity activity, final JobInfo jobInfo, final CheckBox view) {
        activity.showLoadDialog();
        activity.getFinalHttp().get(getNastyUrl(jobInfo), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                activity.dismissLoadDialog();
                // 瞎抱怨+1 点赞-1
                int praiseNum = CommonUtils.parserStrToInt(jobInfo.getPraiseNum(), 1);
                jobInfo.setPraiseNum(Integer.toString(praiseNum - 1));
                view.setText(jobInfo.getPraiseNum());
                jobInfo.setIsPraise("0");
                view.setChecked(false);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                activity.dismissLoadDialog();
                ToastUtils.showMsg(activity, strMsg);
            }
        });
    }
    public static String getNastyUrl(JobInfo jobInfo) {
        String jobCode = jobInfo.getJobCode();
        return Urls.getUrlAppendPath(Urls.LIKE_ADDDISLIKE,
                new BasicNameValuePair("topic_type", "job"),
                new BasicNameValuePair("topic_code", jobCode));
    }


    /**
     * 设置岗位收藏的事件
     */
    public static void setJobFacoriteClick(final BaseTitleActvity activity, final JobInfo jobInfo, final CheckBox view,
                                           final String userCode){
		jobInfo.getFavNum();
		// Only isFav sets the initial state; this box shows no count text.
		String isFav =jobInfo.getIsFav();
		if("1".equals(isFav)){
			view.setChecked(true);
		}else{
			view.setChecked(false);
		}
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                                         // Requests go out only when CommonUtils.checkIfLogin
                                         // returns false. A CheckBox toggles itself before onClick
                                         // runs, so when no request is sent the box can differ
                                         // from isFav until it is bound again.
                                         if(!CommonUtils.checkIfLogin(activity)){
                                        if ("1".equals(jobInfo.getIsFav())) {
                                                //删除收藏
                                                delJobfavorite(activity, jobInfo, view,userCode);
                                        } else {
                                                // 添加收藏
                                                addJobfavorite(activity, jobInfo, view,userCode);
                                        }

                                   }
            }
        });
    }

    /**
     * 删除收藏
     */
    public static void delJobfavorite(final BaseTitleActvity activity,
    		final JobInfo jobInfo, final CheckBox view , final String userCode) {
            activity.showLoadDialog();
            // Success requires the response JSON's integer field result to equal 1.
            activity.getFinalHttp().post(Urls.FAVORITE_DELJOB, getFavoriteParams(jobInfo, userCode), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                     // result starts at 0, so an empty body, non-JSON text or a missing key falls
                     // through to the failure toast.
                     int result = 0;
                     if(!TextUtils.isEmpty(t)){
                         try {
                             JSONObject object = new JSONObject(t);
                             result = object.getInt("result");
                         } catch (JSONException e) {
                             e.printStackTrace();
                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                     }
                     if(result==1){
                         ToastUtils.showMsg(activity, activity.getResources().getString(R.string.app_collect_cancle_success_tips));
                         // 收藏-1
                         int favNum = CommonUtils.parserStrToInt(jobInfo.getFavNum(), 1);
                         jobInfo.setFavNum(String.valueOf(favNum - 1));
                         jobInfo.setIsFav("0");
                         // Only this path checks view for null, so only delete may be called
                         // without a box.
                         if(view!=null){
                             view.setChecked(false);
                         }
                     }else{
                         ToastUtils.showMsg(activity, activity.getResources().getString(R.string.app_collect_cancle_failed_tips));
                     }
                     // Here the dialog closes after the toast and the state change in both
                     // branches; the like callbacks close it first.
                     activity.dismissLoadDialog();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // Transport failure shows the fixed cancel-failed text instead of strMsg and
                    // leaves JobInfo as it was.
                    ToastUtils.showMsg(activity, activity.getResources().getString(R.string.app_collect_cancle_failed_tips));
                    activity.dismissLoadDialog();
                }
            });

    }

    /**
     * 设置收藏
     */
    public static void addJobfavorite(final BaseTitleActvity activity,
			final JobInfo jobInfo, final CheckBox view , final String userCode) {
        activity.showLoadDialog();
        // Uses the same POST parameters as delete, but success is judged by a non-empty
        // favorite_id string rather than a result code.
        activity.getFinalHttp().post(Urls.FAVORITE_ADDJOB, getFavoriteParams(jobInfo, userCode), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                String favorite_id = "";
                if(!TextUtils.isEmpty(t)){
	                try {
	                    JSONObject object = new JSONObject(t);
	                    favorite_id = object.getString("favorite_id");
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                } catch (Exception e) {
	                    e.printStackTrace();
                }
                }
                if (!TextUtils.isEmpty(favorite_id)) {
                    ToastUtils.showMsg(activity, activity.getResources().getString(R.string.job_detail_collect_success));
                    // 添加收藏
                    int favNum = CommonUtils.parserStrToInt(jobInfo.getFavNum(), 0);
                    // A fallback of 0 is passed, so "2" becomes "3".
                    jobInfo.setFavNum(Integer.toString(favNum + 1));
                    jobInfo.setIsFav("1");
                    // view is used without a null check, so this path needs a real box.
                    view.setChecked(true);
                } else {
                    ToastUtils.showMsg(activity, activity.getResources().getString(R.string.app_collect_failed_tips));
                }
                activity.dismissLoadDialog();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToastUtils.showMsg(activity, activity.getResources().getString(R.string.app_collect_failed_tips));
                activity.dismissLoadDialog();
            }
        });
		
	}

    /**
     * 岗位收藏Params
     */
    public static AjaxParams getFavoriteParams(JobInfo jobInfo,String userCode) {
        // Keys are camelCase userCode and jobCode, unlike the snake_case keys that ResumeUtil
        // sends for applications.
        AjaxParams params = new AjaxParams();
        params.put("userCode", userCode);
        params.put("jobCode", jobInfo.getJobCode());
        return params;
    }
}
