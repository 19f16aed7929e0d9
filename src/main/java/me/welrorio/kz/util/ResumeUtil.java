/*
 * Applies a resume to a job, and lets the user pick one of their resumes from a bottom popup.
 * requestApplyResume POSTs the job and resume codes, turns the code arrays in the response into a
 * single toast, stores any returned remaining-apply count in the app settings, then calls its
 * listener. showMyResumeList fetches the user's resumes and, when there are some, hands them to
 * selectMyResume. That method builds the popup and reports each user action to
 * ResumeSeclectListener as an action code. For some actions the listener's boolean return decides
 * whether the popup closes.
 */
package me.welrorio.kz.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.parsers.GroupParser;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.utils.JSONUtils;
import com.rentalor.appformwork.utils.ToastUtils;

import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.adapter.ResumeWheelAdapter;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.parsers.MyResumeParser;
import me.welrorio.kz.type.ResumeBasicInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *简历相关的工具类
 * 1.投简历
 * 2.选择简历
 */
public class ResumeUtil {


    /**投简历到岗位
     */
    public static void requestApplyResume(final BaseTitleActvity context, String jobCode,
                                         String resumecode,final RequestApplyJobListener listener){
        context.showLoadDialog();
        context.getFinalHttp().post(Urls.RECRUITMNG_BATCHAPPLYJOB, createAjaxParms(jobCode,resumecode),
                new AjaxCallBack<String>(){
                    @Override
                    public void onSuccess(String json) {
                        super.onSuccess(json);
                        context.dismissLoadDialog();

                        try {
                            JSONObject obj = new JSONObject(json);
                            // Both counts stay 0 when their key is absent.
                            int alreadyApplyLen=0;
                            int applyCodeLen=0;
                            if(obj.has("already_apply_code")){
                                JSONArray alreadyApplyCode =obj.getJSONArray("already_apply_code");
                                alreadyApplyLen=alreadyApplyCode.length();
                            }
                            if(obj.has("apply_code")){
                                JSONArray applyCode =obj.getJSONArray("apply_code");
                                applyCodeLen=applyCode.length();
                            }
                            String msg="";
                            // The toast follows a priority order: new applications first, then
                            // already-applied jobs, then the no-job text. For example, an empty
                            // apply_code with two already_apply_code entries gives the
                            // already-applied text formatted with 2.
                            if(applyCodeLen>0){
                                msg =context.getResources().getString(R.string.resume_apply_success_tips);
                            }else if(alreadyApplyLen>0){
                                msg =context.getResources().getString(R.string.resume_job_already_apply_tips,alreadyApplyLen);
                            }else{
                                msg =context.getResources().getString(R.string.resume_apply_nojob_tips);
                            }
                            ToastUtils.showMsg(context,msg);

                            //如果返回了剩余投简历次数则更新
                            if(obj.has("left_apply_job_number")){
                                // Written only when the server sends the field, so an absent field
                                // keeps the stored value.
                                long leftApplyNumber =obj.getLong("left_apply_job_number");
			                    RecruitApplication.getSettings(context).LOGIN_LEFT_APPLY_JOB_NUMBER.setValue(leftApplyNumber); 
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after every successful HTTP response, even when parsing threw and
                        // no toast appeared. There is no null check, so listener must not be null.
                        listener.onApplySuccess();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        // On transport failure the listener is not called.
                        super.onFailure(t, errorNo, strMsg);
                        context.dismissLoadDialog();
                        ToastUtils.showMsg(context,strMsg);
                    }
                });
    }

    /**请求投递简历的参数
     * @param jobcode 应聘岗位code
     * @param resumeCode 简历code
     * @return ajaxParams参数
     */
    public static AjaxParams createAjaxParms(String jobcode,String resumeCode) {
        AjaxParams params = new AjaxParams();
        params.put("job_code", jobcode);
        params.put("resume_code", resumeCode);
        return params;
    }

    /**投简历到公司
     */
    public static void showMyResumeList(final BaseTitleActvity context,final View locationView,final ResumeSeclectListener listener) {
		context.showLoadDialog();
		context.getFinalHttp().get(Urls.RESUME_LISTRESUME, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				context.dismissLoadDialog();
				ToastUtils.showMsg(context, strMsg);
			}

			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				context.dismissLoadDialog();
				List<ResumeBasicInfo> myResumes = JSONUtils.parser(json, new GroupParser<ResumeBasicInfo>(new MyResumeParser(context.getDataManager())));
				// A null or empty result reports ACTION_RESUME_RESULT_NONE with null window and
				// resume, and no popup opens. listener is used without a null check here, unlike
				// in selectMyResume.
				if(myResumes==null||myResumes.size()==0){
					listener.selectedResume(ResumeSeclectListener.ACTION_RESUME_RESULT_NONE,null,null);
					return;
				}
				selectMyResume(context,locationView, myResumes,listener);
			}
		});
	}

    /**选择用户的简历到公司招聘的岗位
     * @param ccts 简历列表
     */
    public static void selectMyResume(final BaseTitleActvity context,final View locationView,  final List<ResumeBasicInfo> ccts, final ResumeSeclectListener listener) {
        //解析布局
        final View outerView = LayoutInflater.from(context).inflate(
                R.layout.resumewhell_view, null);
        final View contentView = outerView.findViewById(R.id.contentLayout);
        final ListView ccwv = (ListView)outerView.findViewById(R.id.lvResume);
        TextView tvCancel = (TextView)outerView.findViewById(R.id.tvCancel);
        TextView view = (TextView)outerView.findViewById(R.id.tvTitle);
        TextView tvNewResume=(TextView)outerView.findViewById(R.id.tvNewResume);
        // The content area takes 40% of DeviceConfiger.sHeight, so 1920 gives 768; the cast drops
        // any fraction.
        int height = (int) (DeviceConfiger.sHeight*0.4);
        ViewGroup.LayoutParams contentViewLayoutParams = contentView.getLayoutParams();
        contentViewLayoutParams.height = height;
        contentView.setLayoutParams(contentViewLayoutParams);
        // The window fills the screen, so the translucent background set below dims everything
        // around the content area.
        final PopupWindow distancePopupWindow = new PopupWindow(outerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        outerView.setFocusableInTouchMode(true);
        // An alpha of 0x88 is 136 out of 255, a little over half opaque.
        ColorDrawable cd = new ColorDrawable(Color.argb(0x88, 0x00, 0x00, 0x00));
        distancePopupWindow.setBackgroundDrawable(cd);
        distancePopupWindow.setOutsideTouchable(true);
        distancePopupWindow.setAnimationStyle(R.anim.popuwindow);
        // locationView only supplies the window token; the popup sits at the bottom of that
        // window.
        distancePopupWindow.showAtLocation(locationView, Gravity.BOTTOM, 0, 0);
        // Every dismissal reports ACTION_POPWINDOW_DISMISS, including one triggered after a select,
        // new or outside action. The listener can therefore receive two calls for one choice.
        distancePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(listener!=null){
                    listener.selectedResume(ResumeSeclectListener.ACTION_POPWINDOW_DISMISS,null,null);
                }
            }
        });
        //取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // Cancel always closes the popup: a true return only triggers an earlier
                    // dismiss, and the unconditional call below runs either way.
                    if(listener.selectedResume(ResumeSeclectListener.ACTION_RESUME_CANCEL,null,null)){
				          		distancePopupWindow.dismiss();
				          	}
                }
				distancePopupWindow.dismiss();
			}
		});
        //新建简历
        tvNewResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // The return value is ignored for ACTION_RESUME_NEW, and the popup closes
                    // regardless.
                    listener.selectedResume(ResumeSeclectListener.ACTION_RESUME_NEW,null,null);
                }
                distancePopupWindow.dismiss();
            }
        });
        ccwv.setAdapter(new ResumeWheelAdapter(context.getDataManager(),ccts,context));
        ccwv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position is used as an index into ccts, the same list that was given to the
                // adapter.
                ResumeBasicInfo resume = ccts.get(position);
                if(listener!=null){
                    // Only this action passes the popup itself, so a listener that returns false
                    // keeps it open and can dismiss it later through that reference.
                    if(listener.selectedResume(ResumeSeclectListener.ACTION_RESUME_SELECT,distancePopupWindow,resume)){
                        distancePopupWindow.dismiss();
                    }
                }else{
                    distancePopupWindow.dismiss();
               }

            }
        });
        // outerView is the full-screen root, so this handles taps that no child view consumes and
        // reports them as ACTION_RESUME_OUTSIDE.
        outerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    if(listener.selectedResume(ResumeSeclectListener.ACTION_RESUME_OUTSIDE,null,null)){
                           distancePopupWindow.dismiss();
                    }
                }else{
                       distancePopupWindow.dismiss();
               }
            }
        });
    }
	/**
	 * The action codes are distinct values from 0x36 to 0x3b. The window and resume arguments are
	 * non-null only with ACTION_RESUME_SELECT. The return value decides dismissal only for SELECT
	 * and OUTSIDE; for CANCEL, NEW, NONE and DISMISS it has no effect.
	 */
	public interface ResumeSeclectListener{

        final int ACTION_RESUME_RESULT_NONE = 0x36;
        final int ACTION_RESUME_SELECT = 0x37;
        final int ACTION_RESUME_CANCEL = 0x38;
        final int ACTION_RESUME_OUTSIDE = 0x39;
        final int ACTION_POPWINDOW_DISMISS = 0x3a;
        final int ACTION_RESUME_NEW = 0x3b;

        /**选择简历
         * @param basic 选择的简历
         * @param action 事件类型
         * @param window popupwindow
         */
        boolean selectedResume(int action,PopupWindow window,ResumeBasicInfo basic);
	
    }
    /**
     * Called once for each successful HTTP response in requestApplyResume, whatever the body held.
     */
    public interface RequestApplyJobListener{
        /**投递简历成功
         */
        void onApplySuccess();
    }
}
