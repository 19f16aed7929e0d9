/*
 * Builds the contents of a NavigationBar for one activity: each setter inflates a small layout,
 * fills in its text, image and click listener, gives it FrameLayout layout params, and passes it
 * to the bar's middle, left or right slot. The activity, bar and resources are captured at
 * construction, and setNavigationBar redirects later calls to another bar. Methods that return the
 * built view let callers adjust it afterwards. The title setters and hide/show call the bar
 * without a null check, while the button adders and set*View methods skip the bar when it is null
 * but still build and return the view.
 */
package com.rentalor.appformwork.base;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.R;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.view.NavigationBar;

/**
 * NavigationBar封装
 * 
 */
public class NavigationBarController {

    private Activity mContext;
    private NavigationBar mNavigationBar;
    /**
     * Cached from the activity once, then used for the dimension and string lookups below.
     */
    private Resources mResources;

    public NavigationBarController(Activity activity, NavigationBar navigationBar) {
        mContext = activity;
        mNavigationBar = navigationBar;
        mResources = activity.getResources();
    }


    public NavigationBar getNavigationBar() {
        return mNavigationBar;
    }

    public void setNavigationBar(NavigationBar navigationBar) {
        mNavigationBar = navigationBar;
    }

    public void hideNavigationBar() {
        mNavigationBar.setVisibility(View.GONE);
    }

    public void showNavigationBar() {
        mNavigationBar.setVisibility(View.VISIBLE);
    }

    /**
     * 使用layout/navigation_bar_title.xml作为标题设置<br/>
     * 居中显示的文字标题
     *
     * @param titleId 标题的资源id
     */
    public void setTitle(int titleId) {
        // Resolves the id to a string and defers to the CharSequence overload, so both overloads
        // build the same view.
        String title = mContext.getResources().getString(titleId);
        setTitle(title);
    }

    /**
     * 使用layout/navigation_bar_title.xml作为标题设置<br/>
     * 居中显示的文字标题
     *
     * @param title 标题字符
     */
    public void setTitle(CharSequence title) {
        // Inflating with a null root drops any layout_ attributes on the XML root, so the params
        // below are the only ones the view carries.
        TextView tvTitle = (TextView) View.inflate(mContext,
                R.layout.navigation_bar_title, null);
        tvTitle.setText(title);
        LayoutParams fParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Centering relies on FrameLayout gravity and takes effect only if the container honours
        // FrameLayout params.
        fParams.gravity = Gravity.CENTER;
        tvTitle.setLayoutParams(fParams);
        mNavigationBar.setMiddleView(tvTitle);
    }

    /**
     * 使用layout/navigation_bar_title_withdigital.xml作为标题设置<br/>
     * 会设置一个文字和一个数字组成的标题
     *
     * @param title 标题字符
     */
    public View setTitleWithDigital(CharSequence title, CharSequence num) {

        LinearLayout llNavigationBar = (LinearLayout) View.inflate(mContext,
                R.layout.navigation_bar_title_withdigital, null);
        TextView tvTitle = (TextView) llNavigationBar
                .findViewById(R.id.title_text);
        TextView tvTitleNum = (TextView) llNavigationBar
                .findViewById(R.id.title_num_text);

        tvTitle.setText(title);
        // The number is shown exactly as given, with no parentheses and no hiding when empty,
        // unlike setTitleWithArrow.
        tvTitleNum.setText(num);

        // getDimension returns pixels as a float and the cast truncates, e.g. 12.7 becomes 12.
        int leftMargin = (int)mResources.getDimension(R.dimen.title_text_margin_left);
        LayoutParams fParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fParams.leftMargin = leftMargin;
        fParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        llNavigationBar.setLayoutParams(fParams);

        mNavigationBar.setMiddleView(llNavigationBar);

        return llNavigationBar;
    }

    /**
     * 使用layout/navigation_bar_title_witharrow.xml作为标题设置<br/>
     * 会设置一个文字和一个数字还有一个箭头图标组成的标题
     *
     * @param title 标题字符
     */
    public View setTitleWithArrow(CharSequence title, CharSequence num,
                                  OnClickListener listener) {
        LinearLayout llNavigationBar = (LinearLayout) View.inflate(mContext,
                R.layout.navigation_bar_title_witharrow, null);
        TextView tvTitle = (TextView) llNavigationBar
                .findViewById(R.id.title_text);
        TextView tvTitleNum = (TextView) llNavigationBar
                .findViewById(R.id.title_num_text);
        TextView tvTitleArrow = (TextView) llNavigationBar
                .findViewById(R.id.title_arrow_text);

        tvTitle.setText(title);
        // An empty or null count hides the number view; otherwise it is wrapped in parentheses,
        // e.g. "5" is shown as "(5)".
        if (TextUtils.isEmpty(num)) {
            tvTitleNum.setVisibility(View.GONE);
        } else {
            tvTitleNum.setVisibility(View.VISIBLE);
            tvTitleNum.setText("(" + num + ")");
        }

        // 箭头使用字体图标
        String iconString = "{" + IcomoonIcon.ICON_IC_ARROWDROP.name() + "}";
        // The text is the icon enum constant's name wrapped in braces; addIcons is then handed
        // this view together with the ICOMOON typeface.
        tvTitleArrow.setText(iconString);
        IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, tvTitleArrow);

       // The listener sits on the whole row, so a tap on the title, number or arrow all reach it.
       llNavigationBar.setOnClickListener(listener);
        LayoutParams fParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fParams.gravity = Gravity.CENTER_VERTICAL;
        llNavigationBar.setLayoutParams(fParams);

        mNavigationBar.setMiddleView(llNavigationBar);

        return llNavigationBar;
    }

    public View addRightButtonText(String text, OnClickListener listener) {
        TextView rightTextView = (TextView) View.inflate(mContext, R.layout.navigation_bar_btn_text, null);
        rightTextView.setText(text);
        rightTextView.setOnClickListener(listener);
        int margin = (int) mResources.getDimension(R.dimen.title_btn_margin);
        LayoutParams fParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The right button gets a right margin, while the image buttons below get horizontal
        // padding instead.
        fParams.rightMargin = margin;
        rightTextView.setLayoutParams(fParams);
        if (mNavigationBar != null) {
            mNavigationBar.setRightView(rightTextView);
        }
        return rightTextView;
    }

    public View addRightButtonText(int resId, OnClickListener listener) {
        return addRightButtonText(mResources.getString(resId), listener);
    }

    public View addRightButtonImage(int resid, OnClickListener listener) {
        ImageView rightImageView = (ImageView) View.inflate(mContext,
                R.layout.navigation_bar_btn_img, null);
        // No layout params are set here, so the container supplies defaults when it adds the view.
        rightImageView.setImageResource(resid);
        rightImageView.setOnClickListener(listener);
        int padding = (int) mResources.getDimension(R.dimen.title_btn_margin);
        rightImageView.setPadding(padding, 0, padding, 0);
        if (mNavigationBar != null) {
            mNavigationBar.setRightView(rightImageView);
        }
        return rightImageView;
    }
    /**
     * Same as the resource-id overload except that the image comes from a Drawable.
     */
    public View addRightButtonImage(Drawable drawable, OnClickListener listener) {
        ImageView rightImageView = (ImageView) View.inflate(mContext,
                R.layout.navigation_bar_btn_img, null);
        rightImageView.setImageDrawable(drawable);
        rightImageView.setOnClickListener(listener);
        int padding = (int) mResources.getDimension(R.dimen.title_btn_margin);
        rightImageView.setPadding(padding, 0, padding, 0);
        if (mNavigationBar != null) {
            mNavigationBar.setRightView(rightImageView);
        }
        return rightImageView;
    }

    /**
     * Unlike addRightButtonText, spacing here is applied as left and right padding and no layout
     * params are set.
     */
    public View addLeftButtonText(String text, OnClickListener listener) {
        TextView rightTextView = (TextView) View.inflate(mContext, R.layout.navigation_bar_btn_text, null);
        rightTextView.setText(text);
        rightTextView.setOnClickListener(listener);
        int margin = (int) mResources.getDimension(R.dimen.title_btn_margin);
        rightTextView.setPadding(margin, 0, margin, 0);
        if (mNavigationBar != null) {
            mNavigationBar.setLeftView(rightTextView);
        }
        return rightTextView;
    }

    public View addLeftButtonText(int resId, OnClickListener listener) {
        return addLeftButtonText(mResources.getString(resId), listener);
    }

    /**
     * Applies horizontal padding and explicit WRAP_CONTENT params before handing the view to the
     * left slot.
     */
    public View addLeftButtonImage(int resid, OnClickListener listener) {
        ImageView leftImageView = (ImageView) View.inflate(mContext,
                R.layout.navigation_bar_btn_img, null);
        leftImageView.setImageResource(resid);
        leftImageView.setOnClickListener(listener);
        int padding = (int) mResources.getDimension(R.dimen.title_btn_margin);
        leftImageView.setPadding(padding, 0, padding, 0);
        LayoutParams fParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftImageView.setLayoutParams(fParams);
        if (mNavigationBar != null) {
            mNavigationBar.setLeftView(leftImageView);
        }
        return leftImageView;
    }
    /**
     * Unlike the resource-id overload, this one adds no padding, only WRAP_CONTENT params.
     */
    public View addLeftButtonImage(Drawable drawable, OnClickListener listener) {
        ImageView leftImageView = (ImageView) View.inflate(mContext,
                R.layout.navigation_bar_btn_img, null);
        leftImageView.setImageDrawable(drawable);
        leftImageView.setOnClickListener(listener);
        LayoutParams fParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftImageView.setLayoutParams(fParams);
        if (mNavigationBar != null) {
            mNavigationBar.setLeftView(leftImageView);
        }
        return leftImageView;
    }

    /**
     * Puts the back arrow in the left slot; a null listener makes a tap finish the activity,
     * otherwise the tap goes only to the listener and the activity stays open.
     */
    public View addBackBtn(final OnClickListener listener) {
        return addLeftButtonImage(R.drawable.navigation_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    mContext.finish();
                }
            }
        });
    }

    /**
     * Pass-through to the bar that does nothing when no bar is set, unlike setTitle which calls
     * the bar directly.
     */
    public void setMiddleView(View title) {
        if (mNavigationBar != null) {
            mNavigationBar.setMiddleView(title);
        }
    }

    public void setLeftView(View left) {
        if (mNavigationBar != null) {
            mNavigationBar.setLeftView(left);
        }
    }

    public void setRightView(View right) {
        if (mNavigationBar != null) {
            mNavigationBar.setRightView(right);
        }
    }

}
