/*
 * Backs the quick-reply management list: each row shows a reply's msg with a right-arrow icon, and
 * the same object supplies the swipe menu for XSwipeMenuListView. It reads from the list reference
 * given to the constructor and keeps no copy of its own, so the owner changes that list and calls
 * notifyDataSetChanged to refresh rows. getCount and getItem guard against a null or empty list
 * and return 0 or null instead.
 */
package me.welrorio.recruit.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenu;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuCreator;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuItem;

import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.recruit.message.type.QuikReplyData;

/**
 * @description 快捷回复管理适配器
 */
public class ManagerQuickListAdapter extends BaseAdapter implements XSwipeMenuCreator {

    private Context mContext;

    /**
     * Held by reference; the owning activity adds, edits and removes entries in it.
     */
    private List<QuikReplyData> conversationList;
    private LayoutInflater inflater;

    public ManagerQuickListAdapter(Context context,
                                        List<QuikReplyData> objects) {
        super();
        this.mContext = context;
        this.conversationList = objects;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated once and then reused through the ViewHolder stored in the tag; the
        // arrow drawable is set only at inflation, since it is the same for every row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.q_manager_quicklist_item, null);
            holder = new ViewHolder();
            holder.quickContentTv=(TextView) convertView.findViewById(R.id.q_quick_manager_item_tv);
            holder.arrowIv=(ImageView) convertView.findViewById(R.id.q_quick_manager_item_arrow_right);
            holder.arrowIv.setImageDrawable(AppMaterial.getStateDrawable(IcomoonIcon.ICON_ARROW_RIGHT,
                    mContext.getResources().getColor(R.color.gray_text_sub1), IcomoonIcon.ICON_ARROW_RIGHT,
                    mContext.getResources().getColor(R.color.gray_text_sub1), 12,12));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getCount returns 0 when the list is null or empty, so rows are only requested when data
        // exists.
        if(conversationList!=null&&conversationList.size()>=1){
            QuikReplyData quikReplyData=conversationList.get(position);
            holder.quickContentTv.setText(quikReplyData.getMsg());
        }else{
            convertView=null;
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0; a list of three replies gives 3.
        return conversationList!=null&&conversationList.size()>=1?conversationList.size():0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public QuikReplyData getItem(int position) {
       // Returns null for an index at or past the size, for example position 3 on a three-item
       // list.
       return conversationList!=null&&!conversationList.isEmpty()&&position<conversationList.size()?conversationList.get(position):null;
    }


    @Override
    public void create(XSwipeMenu menu) {
        // One delete item, 70dp converted to pixels for the screen density, is built per swipe
        // menu; as the only item it has menu index 0.
        int width= DeviceConfiger.dp2px(70.0F);
        // delete
        XSwipeMenuItem deleteItem = new XSwipeMenuItem(mContext);
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
                0x00, 0x00)));
        deleteItem.setWidth(width);
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }


    private class ViewHolder {
        TextView quickContentTv;
        ImageView arrowIv;
    }

}
