/*
 * Shows one optional requirement row: an icon, a label, and a toggle that reveals an edit area for
 * extra text. The three-argument constructor reads XML attributes into fields, inflates the row,
 * then pushes each field into its view through the public setters. The toggle and the edit box
 * both report back to this object. It keeps requireEditText in step with what is typed and
 * forwards check and text changes to an optional listener.
 */
package me.welrorio.recruit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;

import me.welrorio.kz.R;

public class SpecialRequireLayout extends DividerLineLayout implements
		CompoundButton.OnCheckedChangeListener, TextWatcher {

	/**
	 * These are the values of the logo attribute. getDrawableByLogo maps each one to an icon, and
	 * any other value gives no image.
	 */
	public static final int LOGO_IMAGE = 0;

	public static final int LOGO_VOICE = 1;

	public static final int LOGO_VIDEO = 2;
	
	private int logo;

	private String text;

	private String requireEditText;

	private String editHintText;

	private ToggleButton mToggleButton;

	private ImageView mLogoImg;

	private TextView mRequireText;

	private OnSpecialRequireListener mListener;

	private EditText mEditText;

	private LinearLayout mEditLayout;

	/**
	 * Callbacks raised from the toggle and text-watcher handlers; both are skipped while no
	 * listener is set.
	 */
	public interface OnSpecialRequireListener {

		void onCheckedChanage(boolean isChecked, String requireEditText);

		void onTextChange(String text);
	}

	public SpecialRequireLayout(Context context) {
		super(context);
	}

	public SpecialRequireLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public SpecialRequireLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		// Attributes must be read before initViews and the setters below, because the setters copy
		// these fields into the newly found views.
		readStyleParameters(context, attrs);
		initViews(context);
		setLogo(logo);
		setText(text);
		setRequireHintText(editHintText);
		// Setting the edit text last fires the text watcher, which overwrites requireEditText with
		// the box's actual string, so a missing attribute ends up as an empty string rather than
		// null. No listener is registered yet, so nothing is reported.
		setRequireEditText(requireEditText);
	}

	public void setListener(OnSpecialRequireListener listener) {
		mListener = listener;
	}

	private void initViews(Context context) {
		inflate(context, R.layout.special_require_layout, this);
		setBackgroundColor(Color.WHITE);
		mLogoImg = (ImageView) findViewById(R.id.logo_img);
		mRequireText = (TextView) findViewById(R.id.require_text);
		mToggleButton = (ToggleButton) findViewById(R.id.toggle_button);
		mEditLayout = (LinearLayout) findViewById(R.id.edit_layout);

		mEditText = (EditText) findViewById(R.id.edit_text);
		// Registering this object as watcher and as check listener routes both user actions
		// through afterTextChanged and onCheckedChanged below.
		mEditText.addTextChangedListener(this);

		mToggleButton.setOnCheckedChangeListener(this);
	}

	private void readStyleParameters(Context context, AttributeSet attrs) {
		TypedArray types = context.obtainStyledAttributes(attrs,
				R.styleable.SpecialRequireLayout);
		// getString yields null for an attribute not set in XML, and recycle runs in finally so
		// the TypedArray is released even if a read throws.
		try {
			text = types.getString(R.styleable.SpecialRequireLayout_requireText);
			logo = types.getInteger(R.styleable.SpecialRequireLayout_logo, LOGO_IMAGE);
			requireEditText = types.getString(R.styleable.SpecialRequireLayout_requireEditText);
			editHintText = types.getString(R.styleable.SpecialRequireLayout_editHintText);
		} finally {
			types.recycle();
		}
	}

	public void setLogo(int logo) {
		this.logo = logo;
		mLogoImg.setImageDrawable(getDrawableByLogo(logo));
	}

	public void setText(String text) {
		this.text = text;
		mRequireText.setText(text);
	}

	public void setRequireChecked(boolean isCheck) {
		mToggleButton.setChecked(isCheck);
	}

	public void setRequireEditText(String requireEditText) {
		this.requireEditText = requireEditText;
		// Changing the box text triggers afterTextChanged, which stores the text again and calls
		// onTextChange on the listener if one is set.
		mEditText.setText(requireEditText);
	}
	public void setRequireHintText(String editHintText){
		this.editHintText = editHintText;
		mEditText.setHint(editHintText);
	}

	public String getRequireEditText() {
		return this.requireEditText;
	}

	// 根据选择的图片类型决定其对应的图片
	private Drawable getDrawableByLogo(int logo) {
		// Each known logo value gets its own font icon in the same tint. An unknown value leaves
		// drawable null, which clears the image in setLogo.
		Drawable drawable = null;
		if(logo == LOGO_IMAGE){
			drawable = AppMaterial.getDrawable(IcomoonIcon.ICON_IC_CARD,Color.parseColor("#ff9c00"));
		} else if (LOGO_VOICE == logo) {
			drawable = AppMaterial.getDrawable(IcomoonIcon.ICON_IC_MICRO2,Color.parseColor("#ff9c00"));
		} else if (LOGO_VIDEO == logo) {
			drawable = AppMaterial.getDrawable(IcomoonIcon.ICON_IC_VIDEO,Color.parseColor("#ff9c00"));
		}

		return drawable;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking shows the edit area, and unchecking removes it from layout with GONE so it
		// takes no space.
		if (isChecked) {
			mEditLayout.setVisibility(View.VISIBLE);
		} else {
			mEditLayout.setVisibility(View.GONE);
		}
		if (mListener != null) {
			// This passes the last text seen by the watcher, so the caller gets the typed text on
			// both checking and unchecking.
			mListener.onCheckedChanage(isChecked, requireEditText);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit, including programmatic setText calls, so requireEditText mirrors
		// the box after each change.
		requireEditText = s.toString();
		if (mListener != null) {
			mListener.onTextChange(requireEditText);
		}
	}
}
