/*
 * A row view built on DividerLineLayout that inflates item_ui into itself and fills its icon and
 * three text fields from the leftIcon, leftText1, leftText2 and rightText XML attributes. After
 * construction the two left texts and the right text can be replaced through setters, and the icon
 * TextView is handed out directly for callers to change.
 */
package me.welrorio.recruit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import me.welrorio.kz.R;

public class UIItem extends DividerLineLayout {
    private TextView leftIconTextView;
    private TextView left1TextView;
    private TextView left2TextView;
    private TextView rightTextView;

    public UIItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.UIItem);
        // An unset attribute yields null, which setText shows as empty.
        String leftIcon = ta.getString(R.styleable.UIItem_leftIcon);
        String left1Text = ta.getString(R.styleable.UIItem_leftText1);
        String left2Text = ta.getString(R.styleable.UIItem_leftText2);
        String rightText = ta.getString(R.styleable.UIItem_rightText);
        ta.recycle();

        // Attaches item_ui's views under this layout; the four findViewById lookups below find
        // nothing unless this runs first.
        inflate(context, R.layout.item_ui, this);
        leftIconTextView = (TextView) findViewById(R.id.item_icon);
        left1TextView = (TextView) findViewById(R.id.item_tvLeft);
        left2TextView = (TextView) findViewById(R.id.item_tvLeft1);
        rightTextView = (TextView) findViewById(R.id.item_tvRight);

        leftIconTextView.setText(leftIcon);
        left1TextView.setText(left1Text);
        left2TextView.setText(left2Text);
        rightTextView.setText(rightText);
    }

    public void setLeft1Text(String text) {
        left1TextView.setText(text);
    }

    public void setLeft2Text(String text) {
        left2TextView.setText(text);
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
    }

    /**
     * There is no setter for the icon text, so callers change it through this TextView.
     */
    public TextView getLeftIcon() {
        return leftIconTextView;
    }
}
