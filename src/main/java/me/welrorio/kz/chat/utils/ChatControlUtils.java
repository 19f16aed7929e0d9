/*
 * Opens a resume's detail screen from the chat. The caller's screen supplies both the HTTP client
 * and the UI actions (loading dialog, toasts, navigation). toResumeDetail runs in this order: show
 * the loading dialog, issue a GET for the resume, then dismiss the dialog in whichever callback
 * fires. Only a non-null result navigates onward.
 */
package me.welrorio.kz.chat.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.http.NameValue;
import com.rentalor.appformwork.utils.ToastUtils;

import me.welrorio.kz.R;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.config.QUrls;
import me.welrorio.recruit.resume.type.ResumeDetailInfo;

/**
 * Description 聊天程序控制
 */
public class ChatControlUtils {
    private BaseTitleActvity mContext;
    private FinalHttp mFinalHttp;
    /**
     * The context must already have its HTTP client, since it is fetched once here and reused for
     * every request.
     */
    public ChatControlUtils(BaseTitleActvity context) {
        this.mContext = context;
        mFinalHttp = context.getFinalHttp();
    }

    /**
     * Description 去简历详情页面
     * @param resumeCode
     */
    public void toResumeDetail(String resumeCode) {
        // An empty or null code does nothing: no dialog is shown and no request is sent.
        if (!TextUtils.isEmpty(resumeCode)) {
            mContext.showLoadDialog();
            String url = QUrls.getUrlAppendPath(QUrls.Q_RESUME_DETAIL, new NameValue("resume_code", resumeCode));
            // Both callbacks dismiss the dialog, so it never stays on screen after a reply.
            mFinalHttp.get(url, new GsonCallBackHandler<ResumeDetailInfo>() {
                @Override
                public void onResultSuccess(ResumeDetailInfo result) {
                    mContext.dismissLoadDialog();
                    if (result != null) {
                        // "from_source" tells the detail screen it was opened from chat;
                        // "resume_info" carries the parsed result.
                        Bundle args = new Bundle();
                        args.putString("from_source", "from_chat");
                        args.putSerializable("resume_info", result);
                        mContext.startActivityByKey(QInentAction.Q_ACTION_RESUME_DETAIL, args);
                    } else {
                        // A successful call with an empty body is treated as a failure to get the
                        // info.
                        ToastUtils.showMsg(mContext,mContext.getResources().getString(R.string.getinfo_failed_text));
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    mContext.dismissLoadDialog();
                    // The server or library message is shown as-is.
                    ToastUtils.showMsg(mContext,strMsg);
                }

            });
        }
    }
}
