/*
 * Binds comments to list rows. createConvertView inflates a row and stores a ViewHolder in its
 * tag, and freshConvertView reads that holder back to fill the name, rating, time, text and reply
 * block for a position. For a non-null item, each visibility and text is set on both branches, so
 * a recycled row never keeps values from its previous comment.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.utils.FriendDateFormat;

import me.welrorio.kz.R;
import me.welrorio.kz.type.Comment;

public class CommentAdapter extends BaseListAdapter<Comment> {

	public CommentAdapter(Context context) {
		super(context);
	}

	@Override
	protected View createConvertView(int postion, ViewGroup parent) {
		final View view = View.inflate(getContext(),
				R.layout.comment_item_layout, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tvName = (TextView) view.findViewById(R.id.commentTvName);
		viewHolder.rbScore = (RatingBar) view.findViewById(R.id.commentRbScore);
		viewHolder.tvTime = (TextView) view.findViewById(R.id.commentTvTime);
		viewHolder.tvContent = (TextView) view
				.findViewById(R.id.commentTvContent);
		viewHolder.replyLayout = (RelativeLayout) view
				.findViewById(R.id.reply_layout);
		viewHolder.tvReplyContent = (TextView) view
				.findViewById(R.id.comment_reply_content);
		viewHolder.tvReplyTime = (TextView) view
				.findViewById(R.id.comment_reply_time);
		view.setTag(viewHolder);
		return view;
	}

	@Override
	protected void freshConvertView(int postion, View convertView,
			ViewGroup parent) {

		// Relies on the holder that createConvertView placed in the tag; a row built any other way
		// would fail this cast.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		Comment item = getItem(postion);
		// A null item leaves the row's views as they were last bound.
		if (item != null) {
			// A null or empty name falls back to the none_name string.
			if (TextUtils.isEmpty(item.getName())) {
				viewHolder.tvName.setText(R.string.none_name);
			} else {
				viewHolder.tvName.setText(item.getName());
			}
			// Only a positive score shows the rating bar; a score of 0 or below hides it entirely.
			if (item.getScore() > 0) {
				viewHolder.rbScore.setRating(item.getScore());
				viewHolder.rbScore.setVisibility(View.VISIBLE);
			} else {
				viewHolder.rbScore.setVisibility(View.GONE);
			}
			// An empty or null time clears the text, so a recycled row shows no stale time.
			if (!TextUtils.isEmpty(item.getTime())) {
				String showTime = FriendDateFormat.freindTimeBySec(item.getTime());
				viewHolder.tvTime.setText(showTime);
			} else {
				viewHolder.tvTime.setText("");
			}

			viewHolder.tvContent.setText(item.getContent());

			// The reply block shows only when there is reply content. Its time is left empty when no
			// reply time is present.
			if (!TextUtils.isEmpty(item.getReplyContent())) {
				viewHolder.replyLayout.setVisibility(View.VISIBLE);
				viewHolder.tvReplyContent.setText(item.getReplyContent());
				if (!TextUtils.isEmpty(item.getReplyTime())) {
					String replyTime = FriendDateFormat.freindTimeBySec(item
							.getReplyTime());

					viewHolder.tvReplyTime.setText(replyTime);
				} else {
					viewHolder.tvReplyTime.setText("");
				}
			} else {
				viewHolder.replyLayout.setVisibility(View.GONE);
			}
		}
	}

	static class ViewHolder {
		TextView tvName;
		RatingBar rbScore;
		TextView tvTime;
		TextView tvContent;
		TextView tvReplyContent, tvReplyTime;
		RelativeLayout replyLayout;
	}
}
