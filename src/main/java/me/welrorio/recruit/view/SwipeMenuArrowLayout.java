/*
 * A RelativeLayout that keeps one icon at its right edge and fades it out as a swipe menu is
 * dragged open, through the ISwipeMenuOpenCloseListener callbacks. The icon is either a child
 * declared with id swipe_layout_right_icon or, when none exists, a grey arrow ImageView built by
 * addArrowView. The single-argument constructor builds the arrow at once, while the inflation
 * constructors wait for onFinishInflate so that XML children exist before the lookup.
 */
package me.welrorio.recruit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuLayout;

import me.welrorio.kz.R;

/**
 * 侧滑动作
 */
public class SwipeMenuArrowLayout extends RelativeLayout implements
        XSwipeMenuLayout.ISwipeMenuOpenCloseListener {
    private View mRightIcon;

    /**
     * Instances created in code have no XML children, so the arrow is added immediately.
     */
    public SwipeMenuArrowLayout(Context context) {
        super(context);
        addArrowView();
    }

    public SwipeMenuArrowLayout(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // An XML child with this id is used as the icon; the default arrow is added only when none
        // exists. mRightIcon is assigned from here, or by the code-only constructor.
        mRightIcon = findViewById(R.id.swipe_layout_right_icon);
        if (mRightIcon == null) {
            addArrowView();
        }
    }

    /**
     * Gives the arrow the same id that onFinishInflate looks up. It is pinned to the right edge
     * with a 10 dp margin converted to pixels, centered vertically, and recorded in mRightIcon.
     */
    private void addArrowView() {
        int rightMargin = DeviceConfiger.dp2px(10);

        ImageView arrowImg = new ImageView(getContext());
        arrowImg.setId(R.id.swipe_layout_right_icon);
        arrowImg.setImageDrawable(AppMaterial.getDrawable(
                IcomoonIcon.ICON_ARROW_Q, Color.parseColor("#999999")));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.rightMargin = rightMargin;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(arrowImg, params);

        mRightIcon = arrowImg;
    }

    public SwipeMenuArrowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Opacity falls linearly with the dragged distance: a distance of 30 out of 120 gives 1 - 0.25
     * = 0.75, and a full drag gives 0.
     */
    @Override
    @SuppressLint("NewApi")
    public void onSwipe(int distance, int totalDistance) {
        float alpha = 1 - (float) distance / totalDistance;
        mRightIcon.setAlpha(alpha);
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void onClose() {
    }

    public View getRightIcon() {
        return mRightIcon;
    }
}
