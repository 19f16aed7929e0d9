/*
 * Shows resume media as thumbnails, choosing for each position one of three view types from a
 * parallel list of type strings. Audio and video entries get a play overlay. CommonAdapter asks
 * getItemViewType for the type, then calls convert to bind that position's URL. Both depend on the
 * loader and type list that only the six-argument constructor supplies.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.rentalor.appformwork.adapter.CommonAdapter;
import com.rentalor.appformwork.core.BitmapLoader;

import java.util.List;

import me.welrorio.kz.R;

/***
 * 
 * @description 简历模块的媒体adapter
 */
public class ResumeMediaAdapter extends CommonAdapter<String>{

	/**
	 * Set only by the six-argument constructor; the two-argument one leaves both this and
	 * mediaTypeList null.
	 */
	BitmapLoader mLoader;
	List<String> mediaTypeList;
	public static final int PICTURE = 0;
	public static final int AUDIO = 1;
	public static final int VIDEO = 2;
	
	public ResumeMediaAdapter(Context ctx, int layoutId) {
		super(ctx, layoutId);
	}
    
	public ResumeMediaAdapter(Context ctx,List<String> lists, int[] layoutIds, BitmapLoader mloader, List<String> mediaTypeList, int[] viewTypes){
		super(ctx, lists, viewTypes, layoutIds);
		this.mLoader = mloader;
		this.mediaTypeList = mediaTypeList;
	}

	@Override
	protected void convert(CommonAdapter<String>.ViewHolderEntity helper, String item,int type) {
		ImageView pictureView = (ImageView) helper.getView(R.id.resume_media_imgeview);
		ImageView playView = (ImageView) helper.getView(R.id.resume_media_imgeview_play);
		// Each branch first sets its type's placeholder, so a reused view never keeps another
		// item's image. It then loads the URL over it when one is present. The play overlay is
		// shown for audio and video and hidden for pictures.
		if (type == AUDIO) {
			pictureView.setImageResource(R.drawable.ic_audio_big);
			if(!TextUtils.isEmpty(item)){
				mLoader.display(pictureView, item, R.drawable.ic_audio_big);
			}
			playView.setVisibility(View.VISIBLE);
		} else if (type == VIDEO) {
			pictureView.setImageResource(R.drawable.ic_video_big);
			if(!TextUtils.isEmpty(item)){
				mLoader.display(pictureView, item, R.drawable.ic_video_big);
			}
			playView.setVisibility(View.VISIBLE);
		} else {
			pictureView.setImageResource(R.drawable.default_image);
			if(!TextUtils.isEmpty(item)){
				mLoader.display(pictureView, item, R.drawable.default_image);
			}
			playView.setVisibility(View.GONE);
		}

			}

	
	@Override
	public int getItemViewType(int position) {
		String itemMediaTypeStr = mediaTypeList.get(position);
		// Only "audio" and "video" select their types; any other value, null included, counts as
		// PICTURE. mediaTypeList must have an entry for every item position.
		return "audio".equals(itemMediaTypeStr) ? AUDIO : "video".equals(itemMediaTypeStr) ? VIDEO : PICTURE;
		
	}
	
}
