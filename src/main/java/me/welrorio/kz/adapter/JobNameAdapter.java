/*
 * Shows job-name strings in grid cells, each with a right-hand divider that is hidden on every
 * third cell, so each row of three ends without one.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.BaseListAdapter;

import java.util.List;

import me.welrorio.kz.R;

public class JobNameAdapter extends BaseListAdapter<String> {
    
    public JobNameAdapter() {
        super();
    }

    public JobNameAdapter(Context context, List<String> data) {
        super(context, data);

    }

    public JobNameAdapter(Context context) {
        super(context);

    }

    @Override
    protected View createConvertView(int position, ViewGroup parent) {
        // The holder stored as the tag lets freshConvertView reach the text and the divider
        // without another lookup.
        View convertView = View.inflate(getContext(), R.layout.item_grid_jobname, null);
        ViewHolder holder = new ViewHolder();
        holder.tvJobName = (TextView) convertView.findViewById(R.id.jobname);
        holder.diliverLine = convertView.findViewById(R.id.jobname_rightDiliver);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    protected void freshConvertView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvJobName.setText(getItem(position));
        // the last column of each row of three has no right divider
        if((position+1)%3 ==0) {
            // Positions 2, 5 and 8 give (position+1)%3 == 0. INVISIBLE still reserves the
            // divider's space, unlike GONE.
            holder.diliverLine.setVisibility(View.INVISIBLE);
        } else {
            // Resets visibility for a view whose divider was hidden on an earlier bind.
            holder.diliverLine.setVisibility(View.VISIBLE);
        }
    }
    
    public class ViewHolder {
        TextView tvJobName;
        View diliverLine;
    }
}
