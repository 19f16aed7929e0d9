/*
 * Binds each CommentInfo to a comment row showing the text, the score on a RatingBar, the nickname
 * and a relative creation time. A row without a reply shows report and reply actions; a row with a
 * reply shows the reply text and its time instead. A report tap opens the universal report screen
 * through the context, and a reply tap goes to the IReplyComment listener given to
 * setReplyListener.
 */
package me.welrorio.recruit.enterprise.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.CommonAdapter;
import com.rentalor.appformwork.base.BaseActivity;
import com.rentalor.appformwork.utils.FriendDateFormat;

import me.welrorio.kz.R;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.recruit.enterprise.type.CommentInfo;

/**
 * 评论列表adapter
 */
public class CommentListAdapter extends CommonAdapter<CommentInfo> {
    private IReplyComment mReplyListener;
    private Context mContext;

    public CommentListAdapter(Context ctx, int item_layout) {
        super(ctx, item_layout);
        // The report tap casts this context to BaseActivity, so the adapter must be built with a
        // BaseActivity.
        mContext = ctx;
    }

    @Override
    protected void convert(ViewHolderEntity entity, final CommentInfo info, final int position) {
        TextView commentContentTv = (TextView) entity.getView(R.id.q_comment_content_tv);
        commentContentTv.setText(info.getContent());

        RatingBar barScroe = (RatingBar) entity.getView(R.id.q_comment_rbscore_bar);
        // The total score is set as raw progress, so its mapping to stars depends on the bar's
        // maximum in the layout.
        barScroe.setProgress(info.getTotalScore());

        TextView nickTv = (TextView) entity.getView(R.id.q_comment_user_tv);
        nickTv.setText(info.getNickName());

        TextView commentTimeTv = (TextView) entity.getView(R.id.q_comment_time_tv);
        // The creation time is turned into a string by concatenation before formatting; the reply
        // time below is passed as it is.
        commentTimeTv.setText(FriendDateFormat.freindTimeBySec("" + info.getCreateTime()));

        LinearLayout reportOrReplyLayout = (LinearLayout) entity.getView(R.id.q_comment_report_reply_layout);
        LinearLayout replyContentLayout = (LinearLayout) entity.getView(R.id.q_comment_reply_content_layout);

        String replyContent = info.getReplyContent();
        //没回复，则显示举报和回复按钮
        if (TextUtils.isEmpty(replyContent)) {
            // Both branches set the visibility of both layouts, so each row shows the pair that
            // matches its own comment.
            reportOrReplyLayout.setVisibility(View.VISIBLE);
            replyContentLayout.setVisibility(View.GONE);
            TextView reportTv = (TextView) entity.getView(R.id.q_comment_report_tv);
            reportTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    // The report names the commenter's user code as its topic and uses the fixed
                    // topic type "7".
                    data.putString("topic_id", info.getUserCode());
                    data.putString("topic_type", "7");
                    ((BaseActivity) mContext).startActivityByKey(IntentAction.ACTION_REPORT_UNIVERSAL, data);
                }
            });

            TextView replyTv = (TextView) entity.getView(R.id.q_comment_reply_tv);
            replyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setReplyListener must be called before any reply tap. The comment's row
                    // is passed back with it (convert's third argument is the view type).
                    mReplyListener.replyComment(info, mDatas.indexOf(info));
                }
            });
        }
        //已回复，则显示回复内容
        else {
            reportOrReplyLayout.setVisibility(View.GONE);
            replyContentLayout.setVisibility(View.VISIBLE);
            TextView replyTv = (TextView) entity.getView(R.id.q_comment_reply_content_tv);
            replyTv.setText(replyContent);
            TextView replyTimeTv = (TextView) entity.getView(R.id.q_comment_reply_time_tv);
            // The reply time is prefixed with a string resource.
            replyTimeTv.setText(mContext.getResources().getString(R.string.commmetn_list_reaply_at_text) + FriendDateFormat.freindTimeBySec(info.getReplyCreateTime()));
        }
    }

    /**
     * Must be set before a reply tap, because the reply listener is called without a null check.
     */
    public void setReplyListener(IReplyComment replyListener) {
        mReplyListener = replyListener;
    }

    /**
     * Callback for reply taps. It receives the comment and its index in the adapter's data.
     */
    public interface IReplyComment {
        void replyComment(CommentInfo info, int position);
    }

}
