/*
 * Displays each MediaStoreItem as an image in one fixed layout. It loads the item's path through
 * the BitmapLoader passed in, with the default drawable as the loader's fallback.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.rentalor.appformwork.adapter.CommonAdapter;
import com.rentalor.appformwork.core.BitmapLoader;

import java.util.List;

import me.welrorio.common.MediaStoreItem;
import me.welrorio.kz.R;

/**
 * Describe：简历我要展示适配器
 */
public class MeShowAdapter extends CommonAdapter<MediaStoreItem> {

    private BitmapLoader mBitmapLoader;

    public MeShowAdapter(Context ctx, List<MediaStoreItem> datas, BitmapLoader bitmapLoader) {
        super(ctx, datas, R.layout.me_show_item_layout);
        mBitmapLoader = bitmapLoader;
    }

    @Override
    protected void convert(ViewHolderEntity entity, MediaStoreItem item, int itemViewType) {
        ImageView srcImg = (ImageView) entity.getView(R.id.src_img);
        Log.e("MeShowAdapter", "srcImg = " + srcImg);
        String imgUrl = item.getPath();
        // TextUtils.isEmpty is true for both null and "", so either goes straight to the default
        // image without calling the loader.
        if (!TextUtils.isEmpty(imgUrl)) {
            mBitmapLoader.display(srcImg, imgUrl, R.drawable.default_image);
        } else {
            srcImg.setImageResource(R.drawable.default_image);
        }
    }
}
