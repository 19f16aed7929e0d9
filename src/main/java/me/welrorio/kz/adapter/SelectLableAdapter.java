/*
 * Backs a list of selectable tag labels followed by one extra trailing cell that opens an input
 * dialog for a new tag. getCount reports the tags plus one, and getView styles that last position
 * as an add button and every other position by its Tag's checked flag. Tapping a tag flips the
 * flag on the shared Tag object and redraws. Text confirmed in the dialog goes only to the
 * OnAddTagInterface listener; the adapter does not add it to its list, so the new tag appears only
 * once the caller passes an updated list to setDatas.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.view.CommonDialog;

import java.util.ArrayList;

import me.welrorio.common.Tag;
import me.welrorio.kz.R;

public class SelectLableAdapter extends BaseAdapter {

    private LayoutInflater infalter;
    private ArrayList<Tag> tags;
    private Context context;
    private OnAddTagInterface listener;

    /**
     * Callback that receives the text the user confirmed in the add-tag dialog.
     */
    public interface OnAddTagInterface {
        public void onConfirm(String value);
    }

    public SelectLableAdapter(Context context, ArrayList<Tag> tags,OnAddTagInterface listener) {
        infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.tags = tags;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Swaps in a new list reference and redraws; later changes to that list are seen on the next
     * redraw.
     */
    public void setDatas(ArrayList<Tag> tags){
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra cell for the add button, e.g. 3 tags give 4 cells: positions 0 to 2 are tags
        // and position 3 is the add cell.
        return tags.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only positions below tags.size() map to a Tag; the trailing add cell has no backing
        // item.
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row keeps its ViewHolder in the view tag, so findViewById runs only when the
        // row is first inflated.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.selectlable_item, null);
            holder = new ViewHolder();
            holder.tvLable = (TextView) convertView.findViewById(R.id.tvLable);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may have been either kind of cell, so each branch resets the text color,
        // background, text and click listener.
        if (position == tags.size()) {
            // last cell is the "add tag" button
            holder.tvLable.setTextColor(AppMaterial.BASE_COLOR_STATE_INVERSE());
            holder.tvLable.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_STROKE());
            holder.tvLable.setText("{ICON_IC_ADD}");
            IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, holder.tvLable);
            holder.tvLable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    createTagDialog();
                }
            });
        } else {
            // Final so the click listener below can capture this exact Tag.
            final Tag tag = tags.get(position);
            if(tag.isChecked()){
                holder.tvLable.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
                holder.tvLable.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                holder.tvLable.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_STROKE(Color.parseColor("#999999")));
                holder.tvLable.setTextColor(AppMaterial.NUMBER_1_INT);
            }
            holder.tvLable.setText(tag.getTagValue());
            holder.tvLable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles selection in place on the Tag from the caller's list, so the caller
                    // can read selected tags from its own list; notifyDataSetChanged re-runs
                    // getView to swap the checked and unchecked styles.
                    tag.setChecked(!tag.isChecked());
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    public class ViewHolder {
        TextView tvLable;
    }

    /**
     * Confirm forwards the entered text to the listener and cancel does nothing; the body text
     * view is hidden so the dialog shows only the title and the edit field.
     */
    private void createTagDialog(){
        CommonDialog dialog = new CommonDialog(context, new CommonDialog.OnFinishInterface() {
            @Override
            public void onConfirm(String msg) {
                listener.onConfirm(msg);
            }
            @Override
            public void onCancel(String msg) {
            }
        });
        dialog.setTitle(context.getResources().getString(R.string.search_lable_input_text));
        dialog.setEditTextHint(context.getResources().getString(R.string.search_lable_input_maxt_text));
        // Limits the edit field's width to 6 ems.
        dialog.setEditTextMaxEms(6);
        dialog.getTvContent().setVisibility(View.GONE);
        dialog.setEditTextVisible();
        dialog.show();
    }
}
