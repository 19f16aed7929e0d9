/*
 * Binds MediaStoreItem entries to square grid cells with two view types. Type 0 shows a thumbnail,
 * with a play marker for video and audio. Type 1 is a placeholder cell, marked by a screenshot
 * value of "default", that shows a count label. The placeholder is expected as the last item:
 * getInfoStr leaves it out of the count, and getFactData strips it to return only real media.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.CommonAdapter;
import com.rentalor.appformwork.core.BitmapLoader;

import java.util.List;

import me.welrorio.common.MediaStoreItem;
import me.welrorio.kz.R;
import me.welrorio.kz.view.GridItemView;

public class ResumePhotoAdapter extends CommonAdapter<MediaStoreItem> {
    BitmapLoader bmpLoader;

    public ResumePhotoAdapter(Context ctx, List<MediaStoreItem> items, BitmapLoader bitmapLoader) {
        // View type 0 uses media_store_item_video and type 1 uses resume_media_default_item,
        // matching the values returned by getItemViewType.
        super(ctx, items, new int[]{0, 1}, new int[]{R.layout.media_store_item_video, R.layout.resume_media_default_item});
        bmpLoader = bitmapLoader;
    }

    @Override
    protected void convert(CommonAdapter.ViewHolderEntity holder, MediaStoreItem item, int type) {
        GridItemView convertView = (GridItemView) holder.getConvertView();
        // A 4 by 4 ratio keeps every cell square.
        convertView.setWidthHeightScale(4, 4);
        String imgUrl = item.getScreenshot();
        if (type == 1) {
            TextView tv = (TextView) holder.getView(R.id.tvMediaNumber);
            tv.setText(getInfoStr());
        } else {
            ImageView srcImg = (ImageView) holder.getView(R.id.src_img);
            // The selection marker is always hidden in this grid.
            holder.getView(R.id.img_edit_choose).setVisibility(View.GONE);
            // For each media type, an empty screenshot URL sets the type's drawable directly;
            // otherwise the loader fetches it with that drawable as fallback.
            if ("video".equals(item.getMediaType())) {
                if (!TextUtils.isEmpty(imgUrl)) {
                    bmpLoader.display(srcImg, imgUrl, R.drawable.ic_video_big);
                } else {
                    srcImg.setImageResource(R.drawable.ic_video_big);
                }
                holder.getView(R.id.src_play).setVisibility(View.VISIBLE);
            } else if ("audio".equals(item.getMediaType())) {
                holder.getView(R.id.src_play).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(imgUrl)) {
                    bmpLoader.display(srcImg, imgUrl, R.drawable.ic_audio_big);
                } else {
                    srcImg.setImageResource(R.drawable.ic_audio_big);
                }
            } else {
                if (!TextUtils.isEmpty(imgUrl)) {
                    bmpLoader.display(srcImg, imgUrl, R.drawable.default_image);
                } else {
                    srcImg.setImageResource(R.drawable.default_image);
                }
                holder.getView(R.id.src_play).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The placeholder is recognised by its screenshot value, not by its media type.
        String type = getItem(position).getScreenshot();
        return "default".equals(type) ? 1 : 0;

    }

    private String getInfoStr() {
        // Subtracts one for the placeholder. For example, three photos plus the placeholder give
        // "3/8张".
        int num = getData().size() -1;
        return (num + "/" + 8 + "张");
    }

    /**
     * Removes a trailing "default" item in place from the list getData returns. Only the last
     * element is checked, and an empty list is returned as it is.
     */
    public List<MediaStoreItem> getFactData() {
        List<MediaStoreItem> list = getData();
        if (list.size() > 0) {
            MediaStoreItem item = list.get(list.size() - 1);
            if ("default".equals(item.getScreenshot())) {
                list.remove(item);
            }
        }
        return list;
    }
}
