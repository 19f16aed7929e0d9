/*
 * Token-entry field that hands token conversion to an OnAddTagListener. defaultObject turns typed
 * text into an object, and getViewForObject renders each object as an inflated tag chip with a
 * rounded background. setTagListener must be called before either callback runs, because both use
 * mTagListener without a null check.
 */
package me.welrorio.kz.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.view.autotag.TokenCompleteTextView;

import me.welrorio.kz.R;

/**
 * 标签实体
 * 
 * 
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class TagCompletionView extends TokenCompleteTextView {
	private OnAddTagListener mTagListener;

	public TagCompletionView(Context context) {
		super(context);
	}

	public TagCompletionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagCompletionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected View getViewForObject(Object object) {
		String tag = mTagListener.onObjectToString(object);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false, so the parent only supplies layout parameters and the chip is
		// returned unattached. setBackground below needs API 16, which the class-level TargetApi
		// covers.
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.resume_flashspot_tag, (ViewGroup) getParent(), false);
		((TextView)view.findViewById(R.id.tag_name)).setText(tag);
		((TextView)view.findViewById(R.id.tag_name)).setBackground(AppMaterial.BUTTON_BG_SOLID_CORNER());
		return view;
	}

	@Override
	protected Object defaultObject(String completionText) {
		return mTagListener.onDefaultObject(completionText);
	}

	public void setTagListener(OnAddTagListener listener) {
		mTagListener = listener;
	}
	
	public interface OnAddTagListener {
		public abstract String onObjectToString(Object object);
		public abstract Object onDefaultObject(String completionText);
	}
}
