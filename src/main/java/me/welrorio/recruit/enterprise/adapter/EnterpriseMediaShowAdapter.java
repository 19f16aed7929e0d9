/*
 * Feeds a grid of enterprise media cells with two view types, picked per item by getItemViewType.
 * Type 0 is a thumbnail cell with a delete button, and type 1 is a placeholder cell marked by a
 * screenshot value of "default". The placeholder shows how many media items exist and calls
 * DeleteAction.itemClick when tapped. A thumbnail's delete button calls itemDelete with the item's
 * list index. getFactData strips a trailing placeholder before the list is used as real data.
 */
package me.welrorio.recruit.enterprise.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.CommonAdapter;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;

import java.util.List;

import me.welrorio.common.MediaStoreItem;
import me.welrorio.kz.R;
import me.welrorio.kz.view.GridItemView;

public class EnterpriseMediaShowAdapter extends CommonAdapter<MediaStoreItem> {
	private Context mContext;
	BitmapLoader bmpLoader;
	DeleteAction deleteAction;

	public EnterpriseMediaShowAdapter(Context ctx, List<MediaStoreItem> lists,
			BitmapLoader bitmapLoader, DeleteAction delete) {
		// The view-type array and the layout array pair up by position: type 0 uses the video item
		// layout and type 1 the default layout, matching what getItemViewType returns.
		super(ctx, lists, new int[] { 0,
				1 }, new int[] {
				R.layout.enterprise_media_show_video_item,
				R.layout.resume_media_default_item });
		mContext = ctx;
		bmpLoader = bitmapLoader;
		deleteAction = delete;

	}

	@Override
	protected void convert(ViewHolderEntity entity, MediaStoreItem item,
			int viewType) {

		((GridItemView) entity.getConvertView()).setWidthHeightScale(4, 4);
		String imgUrl = item.getScreenshot();

		// Type 1 is the placeholder cell; the whole cell is clickable and hands the tap to
		// DeleteAction.itemClick.
		if (viewType == 1) {
			TextView tv = (TextView) entity.getView(R.id.tvMediaNumber);
			tv.setText(getInfoStr());
			TextView tvDefaultDes = (TextView) entity
					.getView(R.id.tvMediaDes);
			tvDefaultDes.setText(mContext.getResources().getString(
					R.string.media_store_company_title));
			entity.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteAction.itemClick();
				}
			});
		} else {
			ImageView srcImg = (ImageView) entity.getView(R.id.src_img);
			ImageView ivDelete = (ImageView) entity.getView(R.id.img_delete);
			ivDelete.setBackgroundDrawable(AppMaterial.getDrawable(
					IcomoonIcon.ICON_IC_CLOSERED, AppMaterial.NUMBER_1_INT, 16, 16));
			// mediaType picks the fallback drawable, used when there is no screenshot URL or a
			// load fails. The play overlay shows for video and audio and is hidden for anything
			// else.
			if ("video".equals(item.getMediaType())) {
				if (!TextUtils.isEmpty(imgUrl)) {
					bmpLoader.display(srcImg, imgUrl, R.drawable.ic_video_big);
				} else {
					srcImg.setImageResource(R.drawable.ic_video_big);
				}
				entity.getView(R.id.src_play).setVisibility(View.VISIBLE);
			} else if ("audio".equals(item.getMediaType())) {
				entity.getView(R.id.src_play).setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(imgUrl)) {
					bmpLoader.display(srcImg, imgUrl, R.drawable.ic_audio_big);
				} else {
					srcImg.setImageResource(R.drawable.ic_audio_big);
				}
			} else {
				if (!TextUtils.isEmpty(imgUrl)) {
					bmpLoader
							.display(srcImg, imgUrl, R.drawable.default_image);
				} else {
					srcImg.setImageResource(R.drawable.default_image);
				}
				entity.getView(R.id.src_play).setVisibility(View.GONE);
			}
			// The index is looked up with indexOf, which returns the first equal item, when the
			// cell is bound. It is then fixed inside the listener.
			final int index = getData().indexOf(item);
			ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteAction.itemDelete(index);
				}
			});
		}
	}

	/**
	 * 返回item的view的类型
	 */
	@Override
	public int getItemViewType(int position) {
		MediaStoreItem item = getItem(position);
		String type = item.getScreenshot();
		// A screenshot of "default" marks the placeholder; any other value, null included, gives
		// type 0.
		if ("default".equals(type)) {// default
			return 1;
		}
		return 0;
	}

	private String getInfoStr() {
		// Subtracts one for the placeholder: with three photos plus the placeholder, size is 4,
		// giving "3/8张".
		int num = getData().size() - 1;
		return num + "/8张";
	}

	/**
	 * Callbacks from the grid: itemDelete gets the list index of a thumbnail's item, and itemClick
	 * is fired by the placeholder.
	 */
	public interface DeleteAction {
		void itemDelete(int index);

		void itemClick();
	}

	/**
	 * Only the last element is checked and removed from the list getData returns. An empty list,
	 * or one whose last item is real, comes back unchanged.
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
