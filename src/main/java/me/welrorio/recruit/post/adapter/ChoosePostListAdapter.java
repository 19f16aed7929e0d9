/*
 * Shows post names as single-line text rows, one PostNameItem per row, reusing the row layout that
 * PostNameCompleteResultsAdapter uses for its suggestions.
 */
package me.welrorio.recruit.post.adapter;

import android.content.Context;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.CommonAdapter;

import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.recruit.post.type.PostNameItem;

/**
 * @title 选择职位列表Adapter
 */
public class ChoosePostListAdapter extends CommonAdapter<PostNameItem> {

    public ChoosePostListAdapter(Context ctx) {
        super(ctx, R.layout.list_sigin_text_layout);
    }

    public ChoosePostListAdapter(Context ctx, List<PostNameItem> lists) {
        super(ctx, lists, R.layout.list_sigin_text_layout);
    }

    @Override
    protected void convert(ViewHolderEntity entity, PostNameItem info, int viewType) {
        // Only the plain item name is shown here, so any highlighted show keyword on the item is
        // ignored.
        TextView indystrtText = entity.getView(R.id.text_view);
        indystrtText.setText(info.getItemName());
    }
}
