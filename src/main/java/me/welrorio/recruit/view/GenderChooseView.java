/*
 * A horizontal two-button radio group for gender. The male button carries tag "1" and the female
 * "2", and male is checked at start. A change of check reports the newly checked button's tag to
 * the listener, and setChoosed maps a tag back to a button. The buttons draw no radio mark, so the
 * checked look comes from the background drawable and the colour state list.
 */
package me.welrorio.recruit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.utils.DeviceConfiger;

import me.welrorio.kz.R;

public class GenderChooseView extends RadioGroup implements CompoundButton.OnCheckedChangeListener {

    private RadioButton maleItem;
    private RadioButton femaleItem;


    private ChooseChangeListener listener;

    public GenderChooseView(Context context) {
        super(context);
        init();
    }

    public GenderChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        maleItem = createRadioButtion("男", "1");
        femaleItem = createRadioButtion("女", "2");
        addView(maleItem);
        addView(femaleItem);
        // Runs in the constructor, before any listener can be set, so this default is never
        // reported.
        setChoosed("1");
    }

    private RadioButton createRadioButtion(String text, String tag) {
        int ts = DeviceConfiger.dp2sp(16);
        int pt = DeviceConfiger.dp2px(5);
        int pr = DeviceConfiger.dp2px(40);
        RadioButton radioButtion = new RadioButton(getContext());
        // An empty BitmapDrawable removes the platform radio circle.
        radioButtion.setButtonDrawable(new BitmapDrawable());
        radioButtion.setTextSize(ts);
        radioButtion.setText(text);
        radioButtion.setPadding(pr, pt, pr, pt);
        radioButtion.setBackgroundResource(R.drawable.gander_choose_bg);
        radioButtion.setTag(tag);
        radioButtion.setTextColor(AppMaterial.COLOR_STATE(Color.parseColor("#999999"), Color.parseColor("#333333")));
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
     * Only "2" selects female; null or any other value selects male. With a listener set, a change
     * made here is reported like a tap.
     */
    public void setChoosed(String gender) {
        if ("2".equals(gender)) {
            femaleItem.setChecked(true);
        } else {
            maleItem.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // When one button is checked the group unchecks the other, which calls this method too
        // with isChecked false; the test keeps one report per change, carrying the newly checked
        // tag.
        if (listener != null && compoundButton.isChecked()) {
            listener.onChooseChange((String) compoundButton.getTag());
        }
    }

    public interface ChooseChangeListener {
        void onChooseChange(String value);
    }
}
