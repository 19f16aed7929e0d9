/*
 * Shows favorite folders in a popup list, each row with a folder icon, the folder name and its
 * count. The count is hidden when it is exactly "0". Each row's click hands that row's
 * FavoriteClassifyData to the listener registered with setPopItemListener, and clicks are ignored
 * while no listener is set. The folder list passed to the constructor is kept as given and read by
 * position.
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

public class FavoriteClassifyAdapter extends BaseAdapter {

    private List<FavoriteClassifyData>  mDatas;
    private LayoutInflater inflater;
    private PopItemClickListener mItemClickLitener;

    public FavoriteClassifyAdapter(Context context,List<FavoriteClassifyData> tempListDatas){

        inflater = LayoutInflater.from(context);
        mDatas = tempListDatas;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows. getItem and getView index the list directly and
        // rely on that count.
        return mDatas !=null && !mDatas.isEmpty()?mDatas.size():0;
    }

    @Override
    public FavoriteClassifyData getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if(convertView == null){
            convertView =inflater.inflate(R.layout.q_favorite_pop_item, null);
            holder = new ViewHolder();
            holder.tvFavoriteIcon = (TextView)convertView.findViewById(R.id.q_favorite_pop_item_icon);
            // The icon is the same on every row, so its text is set only when the row is first
            // inflated. The braces wrap the enum name for addIcons, which applies the icon
            // typeface to this view.
            holder.tvFavoriteIcon.setText("{" + IcomoonIcon.ICON_FOLDER_Q.name() + "}");
            IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, holder.tvFavoriteIcon);
            holder.tvFavoriteName = (TextView)convertView.findViewById(R.id.q_favorite_pop_item_name);
            holder.tvFavoriteCount = (TextView)convertView.findViewById(R.id.q_favorite_pop_item_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FavoriteClassifyData favoriteClassifyData = mDatas.get(position);

        holder.tvFavoriteName.setText(favoriteClassifyData.getFavoritName());
        String favoriteNum = favoriteClassifyData.getFavoriteNum();

        // Only the exact string "0" hides the count. Any other value, including null, leaves the
        // view visible with that text.
        if("0".equals(favoriteNum)){
            holder.tvFavoriteCount.setVisibility(View.GONE);
        } else {
            holder.tvFavoriteCount.setVisibility(View.VISIBLE);
            holder.tvFavoriteCount.setText(favoriteNum);
        }

        // A new listener is attached on every bind and captures this position's data, so a
        // recycled row clicks through to its current folder.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClickLitener != null){
                    mItemClickLitener.popItemClick(favoriteClassifyData);
                }
            }
        });

        return convertView;
    }

    class ViewHolder{
        /**收藏名称图标*/
        public TextView tvFavoriteIcon;
        /**收藏名称*/
        public TextView tvFavoriteName;
        /**收藏数量*/
        public TextView tvFavoriteCount;
    }

    /**
     * Replaces any earlier listener. Passing null turns row clicks into no-ops.
     */
    public void setPopItemListener(PopItemClickListener itemListener){
        mItemClickLitener = itemListener;
    }

    public interface PopItemClickListener{
        public void popItemClick(FavoriteClassifyData favoriteClassifyData);
    }
}
