/*
 * Lists favorite groups for management, each row showing a folder icon, the group name and a
 * delete icon. The delete icon is grey for groups whose reserved flag is "1" and red otherwise.
 * The move flag is fixed at construction, and when set it hides the delete icon. The adapter also
 * acts as the swipe list's menu creator, adding a single red delete item 70 dp wide to the menu it
 * builds.
 */
package me.welrorio.recruit.favorite.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenu;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuCreator;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuItem;

import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.recruit.favorite.type.FavoriteClassifyData;

/**
 * 简历收藏管理adapter
 */
public class FavoriteGroupManagerAdapter extends BaseAdapter implements XSwipeMenuCreator {

    private List<FavoriteClassifyData>  mDatas;
    private LayoutInflater inflater;
    private Context mContext;
    private boolean isMoveFolder;
    /**
     * isMove is fixed for the adapter's lifetime and decides whether delete icons are hidden.
     */
    public FavoriteGroupManagerAdapter(Context context,List<FavoriteClassifyData> tempListDatas,boolean isMove ){
        mContext = context;
        inflater = LayoutInflater.from(context);
        mDatas = tempListDatas;
        isMoveFolder = isMove;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, and getItem and getView index the list directly,
        // relying on that count.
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
            convertView =inflater.inflate(R.layout.q_favorite_manager_group_item, null);
            holder = new ViewHolder();
            holder.tvFavoriteDelIcon = (TextView)convertView.findViewById(R.id.q_favorite_manager_item_del_icon);
            // Icon text and the default red are set only when the row is first inflated; binding
            // then only adjusts colour and visibility.
            holder.tvFavoriteDelIcon.setText("{" + IcomoonIcon.ICON_IC_DELETE.name() + "}");
            holder.tvFavoriteDelIcon.setTextColor(Color.parseColor("#ff0000"));
            holder.tvFavoriteIcon = (TextView)convertView.findViewById(R.id.q_favorite_manager_item_icon);
            holder.tvFavoriteIcon.setText("{" + IcomoonIcon.ICON_FOLDER_Q.name() + "}");
            // One addIcons call applies the icon typeface to both icon views.
            IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, holder.tvFavoriteIcon,holder.tvFavoriteDelIcon);
            holder.tvFavoriteName = (TextView)convertView.findViewById(R.id.q_favorite_manager_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FavoriteClassifyData favoriteClassifyData = mDatas.get(position);

        // The colour is set in both branches because a recycled row may carry the grey or red of a
        // previous group.
        String isReserved = favoriteClassifyData.getIsReserved();
        //为1的项不能删除
        if("1".equals(isReserved)){
            holder.tvFavoriteDelIcon.setTextColor(Color.parseColor("#999999"));
        } else{
            holder.tvFavoriteDelIcon.setTextColor(Color.parseColor("#ff0000"));
        }

        //移到此处时，不显示删除
        if(isMoveFolder){
            // Visibility is only ever set to GONE here, never back to visible.
            holder.tvFavoriteDelIcon.setVisibility(View.GONE);
        }

        holder.tvFavoriteName.setText(favoriteClassifyData.getFavoritName());

        return convertView;
    }

    class ViewHolder{
        /**收藏名称图标*/
        public TextView tvFavoriteIcon;
        /**收藏删除图标*/
        public TextView tvFavoriteDelIcon;
        /**收藏名称*/
        public TextView tvFavoriteName;
    }

    @Override
    public void create(XSwipeMenu menu) {
        // The 70 dp menu width is converted to pixels for the current device.
        int width = DeviceConfiger.dp2px(70);

        XSwipeMenuItem deleteItem = new XSwipeMenuItem(mContext);
        // The delete item has a solid red background, white 18-size title and the converted width,
        // and it is the only item added to the menu.
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00, 0x00)));
        deleteItem.setWidth(width);
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }
}
