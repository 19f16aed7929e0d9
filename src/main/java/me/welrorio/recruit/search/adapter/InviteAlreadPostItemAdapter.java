/*
 * Lists the job names of JobPostItem entries using the favorite popup row layout, hiding that
 * layout's icon and count views. A ViewHolder stored in the view's tag avoids repeated
 * findViewById calls on recycled rows.
 */
package me.welrorio.recruit.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.recruit.post.type.JobPostItem;

public class InviteAlreadPostItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<JobPostItem> mDatas;

	public InviteAlreadPostItemAdapter(Context context,
			List<JobPostItem> tempListDatas) {
		inflater = LayoutInflater.from(context);
		mDatas = tempListDatas;
	}

	@Override
	public int getCount() {
		// A null or empty list gives a count of 0.
		return (mDatas != null && !mDatas.isEmpty()) ? mDatas.size() : 0;
	}

	@Override
	public JobPostItem getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated without a parent, so its root layout params are not applied from
			// the parent.
			convertView = inflater.inflate(R.layout.q_favorite_pop_item, null);
			holder = new ViewHolder();
			holder.tvFavoriteIcon = (TextView) convertView
					.findViewById(R.id.q_favorite_pop_item_icon);
			holder.tvFavoriteName = (TextView) convertView
					.findViewById(R.id.q_favorite_pop_item_name);
			holder.tvFavoriteCount = (TextView) convertView
					.findViewById(R.id.q_favorite_pop_item_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The icon and count are hidden on every bind, so only the job name shows.
		holder.tvFavoriteIcon.setVisibility(View.GONE);
		holder.tvFavoriteCount.setVisibility(View.GONE);
		JobPostItem item = mDatas.get(position);

		holder.tvFavoriteName.setText(item.getJobName());
		return convertView;
	}

	class ViewHolder {
		public TextView tvFavoriteIcon;
		public TextView tvFavoriteName;
		public TextView tvFavoriteCount;
	}
}
