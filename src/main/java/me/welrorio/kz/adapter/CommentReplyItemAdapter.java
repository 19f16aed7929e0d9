/*
 * Lists company replies together with the comments they answer. Each row is built with a
 * ViewHolder in its tag. Each bind shows the company logo through the BitmapLoader when a URL is
 * present, fills in the company name, the reply text, the source comment and its formatted
 * creation time, and then attaches a click listener that hands the row's item to the listener
 * given at construction.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.utils.FriendDateFormat;

import me.welrorio.kz.R;
import me.welrorio.kz.type.CommentReplayItem;

public class CommentReplyItemAdapter extends BaseListAdapter<CommentReplayItem> {
	/**
	 * Loader supplied by the caller; it is used only to display company logos.
	 */
	private BitmapLoader mImageLoder;
	/**
	 * Kept here as well as passed to the superclass, and read on every click.
	 */
	private IOnItemClickListener mClickListener;

	public CommentReplyItemAdapter(Context context, BitmapLoader loder,
			IOnItemClickListener itemClicklistener) {
		super(context, itemClicklistener);
		mImageLoder = loder;
		mClickListener = itemClicklistener;
	}

	@Override
	protected View createConvertView(int postion, ViewGroup parent) {
		final View view = View.inflate(getContext(),
				R.layout.comment_reply_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.companyLogo = (ImageView) view
				.findViewById(R.id.reply_company_logo_iv);
		viewHolder.companyName = (TextView) view
				.findViewById(R.id.reply_company_name_tv);
		viewHolder.companyReplyContent = (TextView) view
				.findViewById(R.id.reply_comment_content_tv);
		viewHolder.sourceCommentLayout = (RelativeLayout) view
				.findViewById(R.id.reply_source_layout);
		viewHolder.sourceComment = (TextView) view
				.findViewById(R.id.reply_source_content_tv);
		viewHolder.sourceCommentTime = (TextView) view
				.findViewById(R.id.reply_source_time_tv);

		view.setTag(viewHolder);
		return view;
	}

	@Override
	protected void freshConvertView(int postion, View convertView,
			ViewGroup parent) {

		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		final CommentReplayItem item = getItem(postion);

		// Computed before the null check, so a null item also hides the logo.
		String logoUrl = item != null ? item.getCompanyLogo() : null;
		if (TextUtils.isEmpty(logoUrl)) {
			viewHolder.companyLogo.setVisibility(View.GONE);
		} else {
			viewHolder.companyLogo.setVisibility(View.VISIBLE);
			// Passes R.drawable.icon_head to the loader along with the URL.
			mImageLoder.display(viewHolder.companyLogo, logoUrl,
					R.drawable.icon_head);
		}
		if (item != null) {

			if (TextUtils.isEmpty(item.getCompanyName())) {
				// A blank company name falls back to the none_name string.
				viewHolder.companyName.setText(R.string.none_name);
			} else {
				viewHolder.companyName.setText(item.getCompanyName());
			}
			viewHolder.companyReplyContent.setText(item.getReplyContent());

			viewHolder.sourceComment.setText(item.getContent());
			viewHolder.sourceCommentTime.setText(FriendDateFormat
					.freindTimeBySec(item.getCreateTime()));
		}
		// A new listener is set on every bind and captures this position's item, so a recycled row
		// reports the item it now shows. A null item is passed on as null, and nothing happens
		// when no listener was given.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.onItemClick(item);
				}

			}
		});
	}

	class ViewHolder {
		ImageView companyLogo;
		TextView companyName;
		TextView companyReplyContent;

		TextView sourceComment;
		TextView sourceCommentTime;
		RelativeLayout sourceCommentLayout;

	}
}
