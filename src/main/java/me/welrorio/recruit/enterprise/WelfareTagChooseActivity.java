/*
 * Lets the user pick welfare tags from chips in a FlowLayout and returns the picked list to the
 * caller. onCreate builds the candidate list: for the post type it starts from the company welfare
 * JSON in settings, then it appends any chosen tags that were passed in or restored. Tapping a
 * chip adds its tag to choosedWelfTags or removes it. The add bar opens another screen with
 * request code 1, and onResultReceive merges that screen's list before redrawing. The finish
 * button sends choosedWelfTags back with RESULT_OK, and onSaveInstanceState keeps the list across
 * recreation.
 */
package me.welrorio.recruit.enterprise;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.view.FlowLayout;
import com.rentalor.appformwork.view.NoToggleCheckBox;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.NewTag;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 用来选择诱惑标签的Activaity
 */
public class WelfareTagChooseActivity extends BaseTitleActvity {

    /**
     * One key serves the incoming chosen list, the list returned on finish, the list exchanged
     * with the add screen and the saved instance state.
     */
    public static final String TAG_CHOOSED_DATAS = "choosed_data"; //所有的标签
    public static final String TYPE_COMPARY = "type_company"; //公司诱惑
    public static final String TYPE_POST = "type_post";//职位诱惑
    public static final String KEY_CHOOSED_TYPE = "type";//诱惑类型
    /**
     * The ticked tags. Every chip reads and writes this list, and onResultReceive replaces it with
     * the add screen's list.
     */
    private ArrayList<NewTag> choosedWelfTags; //已选的诱惑标签
    private FlowLayout tagLayout;
    /**
     * Every tag shown as a chip. It only grows, so an unticked tag keeps its chip.
     */
    private ArrayList<NewTag> allWelfTags = new ArrayList<NewTag>(); //所有的诱惑标签

    private String type = TYPE_COMPARY;//标签类型
    private MicroRecruitSettings mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q_companytag_choose_layout);
        setupNavigationBar(R.id.navigation_bar);
        setTitle(R.string.q_tag_choose_title);
        addBackBtn(null);
        mSettings = RecruitApplication.getSettings(this);
        addRightButtonText(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle data = new Bundle();
                data.putParcelableArrayList(TAG_CHOOSED_DATAS, choosedWelfTags);
                setResultForKey(RESULT_OK, data);
                finish();
            }
        });

        // Saved state is checked first, so a recreated screen keeps the user's ticks instead of
        // going back to the intent's list.
        if (savedInstanceState != null) {
            choosedWelfTags = savedInstanceState.getParcelableArrayList(TAG_CHOOSED_DATAS);
        } else if (getIntent().hasExtra(TAG_CHOOSED_DATAS)) {
            choosedWelfTags = getIntent().getParcelableArrayListExtra(TAG_CHOOSED_DATAS);
        }

        // Overwrites the field's default. When the extra is absent, type becomes null and the
        // non-post branch below runs.
        type = getIntent().getStringExtra(KEY_CHOOSED_TYPE);

        // Ensures a non-null list, because the chip listeners and the finish handler use it
        // without checks.
        if (choosedWelfTags == null) {
            choosedWelfTags = new ArrayList<NewTag>();
        }
        if (TYPE_POST.equals(type)) {//如果 是职位诱惑

            String welfare = mSettings.Q_COMPANY_WELFARE.getValue();

            if (!TextUtils.isEmpty(welfare)) {//不为空，公司诱惑存在,将公司诱惑作为标签列表
                try {
                    // The settings value is parsed as a JSON array of NewTag. A stored array of
                    // two tags gives two chips before the chosen tags are appended.
                    List<NewTag> welfareTags = (List<NewTag>) new Gson().fromJson(welfare, new com.google.gson.reflect.TypeToken<List<NewTag>>() {

                    }.getType());

                    if(welfareTags != null && !welfareTags.isEmpty()) {
                        allWelfTags.addAll(welfareTags);
                    }
                } catch (Exception ex) {
                    // A malformed stored value only drops the company candidates; the screen still
                    // opens with the chosen tags.
                    ex.printStackTrace();


                }
            }
            setTitle(R.string.q_tag_choose_post_title);
        } else {
            setTitle(R.string.q_tag_choose_title);
        }

        //将已选的标签放到列表中
        for (NewTag cTags : choosedWelfTags) {
            // Chosen tags that are missing from the candidates are appended so each ticked tag has
            // a chip. contains uses NewTag.equals.
            if (!allWelfTags.contains(cTags)) {
                allWelfTags.add(cTags);
            }
        }

        tagLayout = (FlowLayout) findViewById(R.id.q_companytag_choose_layout);  //诱惑标签的过滤布局
        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.q_company_addtag_layout);
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putParcelableArrayList(TAG_CHOOSED_DATAS, choosedWelfTags);
                // Sends the current picks to the add screen. Its result returns through
                // onResultReceive under this request code 1.
                startActivityForResultByKey(QInentAction.Q_ACTION_WELFTAG_ADD, data, 1);

            }
        });

        TextView bottomAddIconTv = (TextView) findViewById(R.id.q_company_tag_add_icon_tv);
        bottomAddIconTv.setText("{" + IcomoonIcon.ICON_ADD_Q + "}");
        bottomAddIconTv.setTextColor(AppMaterial.NUMBER_1_INT);
        IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, bottomAddIconTv);

        addStrTagViews(tagLayout, allWelfTags);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgentProxy.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgentProxy.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads first on recreation.
        outState.putParcelableArrayList(TAG_CHOOSED_DATAS, choosedWelfTags);
    }

    /**
     * 获取标签
     *
     * @param requestCode
     * @param resultCode
     * @param resultData
     */
    @Override
    public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
        super.onResultReceive(requestCode, resultCode, resultData);
        // Only the add screen's request code with RESULT_OK is handled. Any other result leaves
        // both lists untouched.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The returned list replaces the current picks instead of merging with them. The add
            // screen received those picks at launch.
            choosedWelfTags = resultData.getParcelableArrayList(
                    WelfareTagChooseActivity.TAG_CHOOSED_DATAS);
            // Merging gives tags created on the add screen a chip while keeping every earlier
            // candidate.
            mergeList(allWelfTags, choosedWelfTags);

            addStrTagViews(tagLayout, allWelfTags);
        }
    }

    /**
     * 将标签名字添加到过滤布局中
     *
     * @param containLayout
     * @param tags
     */
    public void addStrTagViews(FlowLayout containLayout, List<NewTag> tags) {
        // Clears first because this runs again after each add-screen result. Without the clear,
        // every chip would appear twice.
        containLayout.removeAllViews();
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            NewTag tag = tags.get(i);
            CheckBox itemView = createViews(tag);
            containLayout.addView(itemView);
        }
    }

    private CheckBox createViews(final NewTag tag) {
        final NoToggleCheckBox itemView = new NoToggleCheckBox(this);

        Drawable bg = MaterialUtils.createTabItemBg("#C0C0C0", AppMaterial.NUMBER_1);
        itemView.setBackgroundDrawable(bg);
        // An empty BitmapDrawable replaces the check box button, so only the background and the
        // text show.
        itemView.setButtonDrawable(new BitmapDrawable());
        itemView.setText(tag.getTagValue());
        itemView.setGravity(Gravity.CENTER);
        int padding = DeviceConfiger.dp2px(5);
        itemView.setPadding(padding, padding, padding, padding);
        itemView.setTextColor(Color.WHITE);
        int size = DeviceConfiger.dp2sp(12);
        itemView.setTextSize(size);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener sets the checked state from list membership, which keeps the chip
                // and choosedWelfTags in step. For example, tapping a ticked chip removes its tag
                // and unticks the chip.
                if (choosedWelfTags.contains(tag)) {
                    choosedWelfTags.remove(tag);
                    itemView.setChecked(false);
                } else {
                    choosedWelfTags.add(tag);
                    itemView.setChecked(true);
                }

            }
        });
        // The initial state comes from the chosen list, so a redraw after the add screen shows the
        // returned picks.
        if (choosedWelfTags.contains(tag)) {
            itemView.setChecked(true);
        } else {
            itemView.setChecked(false);
        }
        return itemView;
    }

    /**
     * 将所有添加过的标签已经选中的标签合并
     *
     * @param destination
     * @param source
     */
    public void mergeList(List<NewTag> destination, List<NewTag> source) {
        // Appends each source tag that is absent from destination and keeps destination's order.
        // An empty source changes nothing.
        for (NewTag tag : source) {
            if (!destination.contains(tag)) {
                destination.add(tag);
            }
        }

    }
}
