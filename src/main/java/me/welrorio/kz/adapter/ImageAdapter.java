/*
 * Shows a search result's thumbnails in a grid, resizing each cell to a square one third of the
 * parent's width once the parent has been laid out.
 */
package me.welrorio.kz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.rentalor.appformwork.adapter.CommonAdapter;
import com.rentalor.appformwork.core.BitmapLoader;

import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.kz.type.SearchJobCompanyImgItem;
import me.welrorio.kz.view.GridItemView;

public class ImageAdapter extends CommonAdapter<SearchJobCompanyImgItem> {

	/**图片加载器*/
	private BitmapLoader mBitmapLoader;
	
	public ImageAdapter(Context ctx, List<SearchJobCompanyImgItem> lists,BitmapLoader loader) {
		super(ctx, lists, R.layout.search_job_item_images_layout);
		mBitmapLoader = loader;
	}

	@SuppressLint("NewApi")
	@Override
	protected void convert(ViewHolderEntity entity, SearchJobCompanyImgItem item, int viewType) {
		// The cast assumes the root of the item layout is a GridItemView.
		final GridItemView itemView = (GridItemView) entity.getConvertView();			
		final ViewGroup parentView = entity.getParentView();
		// Registered on every bind and removed after its first call; a 900 px parent gives 300x300
		// cells, and 1000 px truncates to 333x333. removeOnGlobalLayoutListener needs API 16, and
		// the lint check for that is suppressed.
		parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				// 必须对ImageView重新布局的宽高进行修改；
				int w = parentView.getWidth();
				ViewGroup.LayoutParams params = itemView.getLayoutParams();
				params.width = w/3;
				params.height = w/3;
				itemView.setLayoutParams(params);
				parentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
		
		final ImageView imageView = (ImageView) entity.getView(R.id.src_img);	
		
		// A null or empty URL shows the default image directly; otherwise the loader is handed the
		// same default image.
		if(!TextUtils.isEmpty(item.getThumbUrl())){
			mBitmapLoader.display(imageView, item.getThumbUrl(),R.drawable.default_image);
		}else{
			imageView.setImageResource(R.drawable.default_image);
		}
	}
}
