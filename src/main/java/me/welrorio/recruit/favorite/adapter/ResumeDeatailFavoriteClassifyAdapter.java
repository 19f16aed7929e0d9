/*
 * Binds a list of FavoriteClassifyData entries to rows that each show an icon, a folder name and a
 * count. Each row is inflated once and its views are cached in a ViewHolder kept as the view's
 * tag. On each bind the name is set, the count is shown unless it is "0", and the icon is chosen
 * by whether the entry's id is "create". The icon is written as a {name} placeholder and then
 * rendered through IconifyUtils with the Icomoon typeface.
 */
package me.welrorio.recruit.favorite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;

import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.recruit.favorite.type.FavoriteClassifyData;

public class ResumeDeatailFavoriteClassifyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<FavoriteClassifyData> mDatas;

    public ResumeDeatailFavoriteClassifyAdapter(Context context,
                                                List<FavoriteClassifyData> tempListDatas) {
        inflater = LayoutInflater.from(context);
        // Keeps the caller's list reference, so later changes to that list appear once the adapter
        // is notified.
        mDatas = tempListDatas;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list, so the list never calls getItem or getView on one.
        if (mDatas != null && !mDatas.isEmpty()) {
            return mDatas.size();
        }
        return 0;
    }

    @Override
    public FavoriteClassifyData getItem(int position) {
        // Has no null or bounds check, and relies on being asked only for positions below
        // getCount().
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.q_favorite_pop_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvFavoriteIcon = (TextView) convertView
                    .findViewById(R.id.q_favorite_pop_item_icon);
            viewHolder.tvFavoriteName = (TextView) convertView
                    .findViewById(R.id.q_favorite_pop_item_name);
            viewHolder.tvFavoriteCount = (TextView) convertView
                    .findViewById(R.id.q_favorite_pop_item_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FavoriteClassifyData favoriteClassifyData = mDatas.get(position);
        viewHolder.tvFavoriteName.setText(favoriteClassifyData.getFavoritName());
        String favoriteNum = favoriteClassifyData.getFavoriteNum();
        // Only the exact string "0" hides the count, while any other value, including an empty
        // one, is shown as it is.
        if ("0".equals(favoriteNum)) {
            viewHolder.tvFavoriteCount.setVisibility(View.GONE);
        } else {
            viewHolder.tvFavoriteCount.setVisibility(View.VISIBLE);
            viewHolder.tvFavoriteCount.setText(favoriteNum);
        }

        String favoritId = favoriteClassifyData.getFavoritId();
        // The entry whose id is "create" gets the folder-add icon, and every other entry gets the
        // plain folder icon.
        if ("create".equals(favoritId)) {
            viewHolder.tvFavoriteIcon.setText("{"+IcomoonIcon.ICON_FOLDERADD_Q.name()+"}");
        } else {
            viewHolder.tvFavoriteIcon.setText("{"+IcomoonIcon.ICON_FOLDER_Q.name()+"}");
        }
        // Has to run after setText, because it works on the {name} placeholder text already set on
        // the view.
        IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, viewHolder.tvFavoriteIcon);

        return convertView;
    }

    class ViewHolder {
        public TextView tvFavoriteIcon;
        public TextView tvFavoriteName;
        public TextView tvFavoriteCount;
    }

}
