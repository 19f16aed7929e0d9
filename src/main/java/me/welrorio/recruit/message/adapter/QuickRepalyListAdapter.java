/*
 * Lists quick replies as single text rows, each showing a reply's msg. The adapter reads straight
 * from the public resumeList it was given, so whoever holds that list can change it and then call
 * notifyDataSetChanged.
 */
package me.welrorio.recruit.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.recruit.message.type.QuikReplyData;

/**
 * 快捷回复适配器
 */
public class QuickRepalyListAdapter extends BaseAdapter{

    public List<QuikReplyData> resumeList=null;

    private LayoutInflater inflater;

    static class ViewHolder {
        public TextView quickTextTv;
    }

    public QuickRepalyListAdapter(List<QuikReplyData> timeDateList,Context context) {
        this.resumeList=timeDateList;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return resumeList.size();
    }

    @Override
    public Object getItem(int position) {
        return resumeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The row is inflated once and reused with its ViewHolder from the tag; a null entry in
        // the list leaves the recycled row's text as it was.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.q_single_text_item, null);
            holder = new ViewHolder();
            holder.quickTextTv=(TextView) convertView.findViewById(R.id.q_single_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QuikReplyData quikReplyData=resumeList.get(position);
        if(quikReplyData!=null){
            holder.quickTextTv.setText(quikReplyData.getMsg());
        }
        return convertView;
    }

}
