/*
 * A horizontal radio group for how salary is settled: by day (tag "10"), week ("20") or month
 * ("30"), with day checked at start. salaryUnitChanged hides the options shorter than the given
 * salary unit and checks the shortest one left. A change of check reports the checked tag to the
 * listener.
 */
package me.welrorio.recruit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.utils.DeviceConfiger;

public class SalaryClacTypeChooseView extends RadioGroup implements CompoundButton.OnCheckedChangeListener {

    private RadioButton dayItem;
    private RadioButton weekItem;
    private RadioButton monthItem;

    private ChooseChangeListener listener;

    public SalaryClacTypeChooseView(Context context) {
        super(context);
        init();
    }

    public SalaryClacTypeChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        dayItem = createRadioButtion("日结", "10");
        weekItem = createRadioButtion("周结", "20");
        monthItem = createRadioButtion("月结", "30");
        // One LayoutParams instance is shared by the three buttons; zero width with weight 1
        // splits the row into three equal columns.
        LayoutParams params = new LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(dayItem, params);
        addView(weekItem, params);
        addView(monthItem, params);
        // Set before any listener exists, so this default is not reported.
        setChoosed("10");
    }

    private RadioButton createRadioButtion(String text, String tag) {
        int ts = DeviceConfiger.dp2sp(16);
        int pl = DeviceConfiger.dp2px(5);
        RadioButton radioButtion = new RadioButton(getContext());
        // Replaces the platform radio mark with an icon-font state drawable built from two icons
        // at 16 by 16.
        Drawable drawable = AppMaterial.getStateDrawable(IcomoonIcon.ICON_IC_CHECK_BOX, AppMaterial.NUMBER_1_INT,
                IcomoonIcon.ICON_IC_DOT1, AppMaterial.NUMBER_1_INT, 16, 16);
        radioButtion.setButtonDrawable(drawable);
        radioButtion.setTextSize(ts);
        radioButtion.setText(text);
        radioButtion.setTag(tag);
        radioButtion.setPadding(pl, 0, 0, 0);
        radioButtion.setTextColor(Color.parseColor("#333333"));
        radioButtion.setOnCheckedChangeListener(this);
        return radioButtion;
    }

    public ChooseChangeListener getListener() {
        return listener;
    }

    public void setListener(ChooseChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Strings other than "10", "20" and "30", including null, leave the current check unchanged.
     */
    public void setChoosed(String type) {
        if ("10".equals(type)) {
            dayItem.setChecked(true);
        } else if ("20".equals(type)) {
            weekItem.setChecked(true);
        } else if ("30".equals(type)) {
            monthItem.setChecked(true);
        }
    }

    /**
     * 日(10)或面议(0)：显示日、周、月结
     * 周(20)：显示周、月结
     * 月(30)：只显示月结
     */
    public void salaryUnitChanged(String unitType) {
        // Trace for "20": day is hidden, week and month stay visible and week is checked, which
        // unchecks day through the group; with a listener set, "20" is reported if the check
        // moved. "0" is handled like "10". Any other unitType changes neither visibility nor the
        // check.
        if ("10".equals(unitType) || "0".equals(unitType)) {
            dayItem.setVisibility(View.VISIBLE);
            weekItem.setVisibility(View.VISIBLE);
            monthItem.setVisibility(View.VISIBLE);
            dayItem.setChecked(true);
        } else if ("20".equals(unitType)) {
            dayItem.setVisibility(View.GONE);
            weekItem.setVisibility(View.VISIBLE);
            monthItem.setVisibility(View.VISIBLE);
            weekItem.setChecked(true);
        } else if ("30".equals(unitType)) {
            dayItem.setVisibility(View.GONE);
            weekItem.setVisibility(View.GONE);
            monthItem.setVisibility(View.VISIBLE);
            monthItem.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The group's unchecking of the previous button also calls this with isChecked false; the
        // test reports only the newly checked tag.
        if (listener != null && compoundButton.isChecked()) {
            listener.onChooseChange((String) compoundButton.getTag());
        }
    }

    public interface ChooseChangeListener {
        void onChooseChange(String value);
    }
}
