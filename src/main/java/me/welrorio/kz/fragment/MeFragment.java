package me.welrorio.kz.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.base.BaseTitleSelfFragment;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.view.CircleImageView;
import com.squareup.otto.Subscribe;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.events.infomation.InfoMationRefreshEvent;
import me.welrorio.kz.events.login.LoginEvent;
import me.welrorio.kz.events.login.LogoutEvent;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.recruit.account.event.QLoginEvent;
import me.welrorio.recruit.view.UIItem;
import me.welrorio.umeng.MobclickAgentProxy;

public class MeFragment extends BaseTitleSelfFragment implements View.OnClickListener {

    private View rootView;
    private UIItem myResume;
    private UIItem mediaStore;
    private UIItem loginItem, registerItem;
    private BaseTitleActvity mBaseTitleActvity;
    private View loginLayout, userInfoLayout;
    private CircleImageView userHeadView;
    private TextView userNameView, userSixView, bindPhoneView, bindQQView,
            bindWechatView, bindEmailView;
    private MicroRecruitSettings mSettings;
    private View bindInfoLayout;
    private View promotionLayout;
    private ImageView promotionIcon;
    private TextView promotionTitle;
    private BitmapLoader mLoader;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBaseTitleActvity = (BaseTitleActvity) activity;
        mSettings = RecruitApplication.getSettings(activity);
        mLoader = RecruitApplication.getBitmapLoader(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_me, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        setupNavigationBar(R.id.navigation_bar);
        setTitle(R.string.me);
        addRightButtonText("设置", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivityByKey(IntentAction.ACTION_SETTING);
            }
        });
        initViews();
        setViewsEvent();
        setViewInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgentProxy.onPageStart("MeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgentProxy.onPageEnd("MeFragment");
    }

    private void initViews() {
        myResume = (UIItem) rootView.findViewById(R.id.me_myResume);
        mediaStore = (UIItem) rootView.findViewById(R.id.my_media_store);
        myResume.setLeft1Text(getString(R.string.my_resume));
        myResume.getLeftIcon().setText(
                "{" + IcomoonIcon.ICON_FEEDIC_RESUME.name() + "}");
        myResume.getLeftIcon().setTextColor(Color.parseColor("#ff872f"));

        mediaStore.getLeftIcon().setText(
                "{" + IcomoonIcon.ICON_IC_PIC.name() + "}");
        mediaStore.getLeftIcon().setTextColor(Color.parseColor("#3496e9"));

        loginLayout = rootView.findViewById(R.id.login_layout);
        loginItem = (UIItem) rootView.findViewById(R.id.login_ui_item);
        registerItem = (UIItem) rootView.findViewById(R.id.register_ui_item);
        loginItem.setLeft1Text(getString(R.string.login));
        registerItem.setLeft1Text(getString(R.string.register));

        loginItem.getLeftIcon().setText(
                "{" + IcomoonIcon.ICON_USERIC_LOGIN.name() + "}");

        registerItem.getLeftIcon().setText(
                "{" + IcomoonIcon.ICON_USERIC_REGISTRATION.name() + "}");

        loginItem.getLeftIcon().setTextColor(AppMaterial.NUMBER_1_INT);
        registerItem.getLeftIcon().setTextColor(AppMaterial.NUMBER_17_INT);

        userInfoLayout = rootView.findViewById(R.id.user_info_layout);
        userHeadView = (CircleImageView) rootView
                .findViewById(R.id.iv_userhead);
        userNameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        userSixView = (TextView) rootView.findViewById(R.id.tv_user_six);

        bindInfoLayout = rootView.findViewById(R.id.bind_info_view);
        bindPhoneView = (TextView) rootView.findViewById(R.id.bind_phone);
        bindQQView = (TextView) rootView.findViewById(R.id.bind_qq);
        bindEmailView = (TextView) rootView.findViewById(R.id.bind_email);
        bindWechatView = (TextView) rootView.findViewById(R.id.bind_wechat);

        bindPhoneView.setText("{" + IcomoonIcon.ICON_TAG_04 + "}");
        bindQQView.setText("{" + IcomoonIcon.ICON_IC_QQ + "}");
        bindEmailView.setText("{" + IcomoonIcon.ICON_IC_MAIL + "}");
        bindWechatView.setText("{" + IcomoonIcon.ICON_IC_WECHAT + "}");

        // 添加图标
        IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON,
                myResume.getLeftIcon(), loginItem.getLeftIcon(),
                registerItem.getLeftIcon(), mediaStore.getLeftIcon(),
                bindPhoneView, bindQQView, bindEmailView, bindWechatView);

        promotionLayout = rootView.findViewById(R.id.promotion_layout);
        promotionIcon = (ImageView) rootView.findViewById(R.id.promotion_icon);
        promotionIcon.setBackgroundResource(R.drawable.icon_rectangle);
        promotionTitle = (TextView) rootView.findViewById(R.id.promotion_title);
        promotionTitle.setText(getString(R.string.get_phone_money_text));
    }

    private void setViewsEvent() {
        myResume.setOnClickListener(this);
        mediaStore.setOnClickListener(this);
        promotionLayout.setOnClickListener(this);
        // 登录
        loginItem.setOnClickListener(this);
        registerItem.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
    }

    private void setViewInfo() {

        if (TextUtils.isEmpty((mSettings.LOGIN_USER_CODE.getValue()))) {
            loginLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            promotionLayout.setVisibility(View.GONE);
        } else {
            loginLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);

            String userHead = mSettings.USER_INFO_AVATAR.getValue();
            String niceName = mSettings.USER_INFO_NICENAME.getValue();
            String six = mSettings.USER_INFO_SIX.getValue();

            if (TextUtils.isEmpty(userHead) == false) {
                // 设置默认的用户头像

                mLoader.display(userHeadView, userHead,
                        R.drawable.def_user_head_upload);
            } else {
                userHeadView.setImageResource(R.drawable.def_user_head_upload);
            }

            if (TextUtils.isEmpty(niceName) == false) {
                userNameView.setText(niceName);
                userNameView.setVisibility(View.VISIBLE);
            } else {
                userNameView.setVisibility(View.GONE);
                userNameView.setText(getString(R.string.input_username_text));
            }

            if ("2".equals(six)) {
                userSixView.setText(getString(R.string.famale));
            } else {
                userSixView.setText(getString(R.string.man));
            }

            String bindMobile = mSettings.USER_BIND_MOBILE.getValue();
            String bindEmail = mSettings.USER_BIND_EMAIL.getValue();
            String bindQQ = mSettings.USER_BIND_QQ.getValue();
            String bindWX = mSettings.USER_BIND_WX.getValue();

            if (TextUtils.isEmpty(bindMobile) == false) {
                bindPhoneView.setVisibility(View.VISIBLE);
            } else {
                bindPhoneView.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(bindEmail) == false) {
                bindEmailView.setVisibility(View.VISIBLE);
            } else {
                bindEmailView.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(bindQQ) == false) {
                bindQQView.setVisibility(View.VISIBLE);
            } else {
                bindQQView.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(bindWX) == false) {
                bindWechatView.setVisibility(View.VISIBLE);
            } else {
                bindWechatView.setVisibility(View.GONE);
            }

            String proUrl = mSettings.PROMOTION_URL.getValue();
            if(TextUtils.isEmpty(proUrl) == false){
                promotionLayout.setVisibility(View.VISIBLE);

                String url = mSettings.PROMOTION_MENU_ICON.getValue();
                if (TextUtils.isEmpty(url) == false) {
                    mLoader.display(promotionIcon, url,
                            R.drawable.icon_rectangle);

                } else {
                    promotionIcon.setImageResource(R.drawable.icon_rectangle);
                }

                String title = mSettings.PROMOTION_MENU_TITLE.getValue();
                if (TextUtils.isEmpty(title) == false) {
                    promotionTitle.setText(title);
                } else {
                    promotionTitle.setText("活动");
                }
            }else{
                promotionLayout.setVisibility(View.GONE);
            }
            
        }
    }

    @Subscribe
    public void onInfoMationRefreshEvent(InfoMationRefreshEvent event) {
        setViewInfo();
    }

    @Subscribe
    public void onLogoutEvent(LogoutEvent event) {
        setViewInfo();
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        setViewInfo();
    }

    @Subscribe
    public void onQLoginEvent(QLoginEvent event) {
        mBaseTitleActvity.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_ui_item:
                startActivityByKey(IntentAction.ACTION_LOGIN);
                break;
            case R.id.register_ui_item:
                startActivityByKey(IntentAction.ACTION_REGISTER);
                break;
            case R.id.user_info_layout:
                startActivityByKey(IntentAction.ACTION_EDITUSERINFO);
                break;
            case R.id.me_myResume:
                if (!CommonUtils.checkIfLogin(this))
                    startActivityByKey(IntentAction.ACTION_MYRESUME);
                break;
            case R.id.my_media_store:
                if (!CommonUtils.checkIfLogin(this)) {
                    Bundle b = new Bundle();
                    b.putString("key_title", getString(R.string.my_alum_text));
                    b.putBoolean("can_delete", true);
                    startActivityByKey(IntentAction.ACTION_MEDIASTORE, b);
                }
                break;
            case R.id.promotion_layout:
                toPromotionWeb();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到推广
     */
    private void toPromotionWeb() {
        String title = mSettings.PROMOTION_MENU_TITLE.getValue();
        String url = mSettings.PROMOTION_URL.getValue();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("weburl", url);
        startActivityByKey(IntentAction.ACTION_HTMLWEB, args);
    }
}
