/*
 * Routes string keys to screens. init creates the one shared instance and lets a
 * RegisterKeyMappings fill the table from app name to (name to class name); getInstace throws
 * until then. dispatchEvent parses the key as a URI: "cerp" keys use path segments and query
 * parameters, "mod" keys are split on "_", "@", "#" and "=", and keys with any other scheme do
 * nothing. Both parsers then branch on the action: "main" swaps fragments inside the home
 * activity, which needs setHomeSceen first; "menu" opens a side of the sliding menu; anything else
 * starts a mapped activity. KeyClickListener binds a key and arguments to a view click.
 */
package com.rentalor.appformwork.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.rentalor.appformwork.NotFindActivity;
import com.rentalor.appformwork.fragment.NotFindFragment;
import com.rentalor.appformwork.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventDispatcher {

    private static EventDispatcher instace;
    /**
     * Outer key is the app name and the inner map goes from an action or sub-action name to a
     * fully qualified class name; it is filled once by the registrar in the constructor.
     */
    public Map<String, Map<String, String>> mapping = new HashMap<String, Map<String, String>>();
    private int homeContentId;

    private Fragment mHomeCurrFragment;
    private FragmentActivity mHomeActivity;
    private SlidingMenu mMenu;
    private Context mContext;
    /**
     * Tags of every fragment created by displayMain, so hidesAllFragment can find them again.
     */
    private ArrayList<String> fragmentAllkeys = new ArrayList<String>();

    public static EventDispatcher getInstace() {
        if (instace == null) {
            throw new RuntimeException("no init");
        }
        return instace;
    }

    private EventDispatcher(Context context, RegisterKeyMappings registerKeyMappings) {
        this.mContext = context;
        registerKeyMappings.registerMappings(mapping);
    }

    /**
     * Later calls are ignored once an instance exists, so the first context and mappings stay in
     * use.
     */
    public static synchronized void init(Context context, RegisterKeyMappings registerKeyMappings) {
        if (instace == null) {
            instace = new EventDispatcher(context, registerKeyMappings);
        }
    }

    public void setHomeSceen(FragmentActivity activity, int id) {
        this.mHomeActivity = activity;
        this.homeContentId = id;
    }

    public SlidingMenu getMenu() {
        return mMenu;
    }

    public void setMenu(SlidingMenu mMenu) {
        this.mMenu = mMenu;
    }

    @SuppressLint("Recycle")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void dispatchEvent(final String key, Bundle inArgs) {
        // An empty key only shows a toast and dispatches nothing.
        if (TextUtils.isEmpty(key)) {
            Toast.makeText(mContext, "key == null、 no page", 1000).show();
        } else {
            final Bundle args;
            // A fresh Bundle is supplied so both parsers can always add query values to args.
            if (inArgs == null) {
                args = new Bundle();
            } else {
                args = inArgs;
            }

            Uri uriKey = Uri.parse(key);
            String scheme = uriKey.getScheme();
            if ("cerp".equals(scheme)) {
                // 应用内打开协议, 路径为 /[应用名]/[行为名]/[次级行为名], query 放入参数
                cerpProtocolJump(key, args, uriKey);
            } else if ("mod".equals(scheme)) {
                // 模块间跳转协议 mod://应用名_行为名_次级行为名@query=value#query=value
                modProtocolJump(key, args, uriKey);
            }
        }
    }

    private void modProtocolJump(final String key, Bundle args, Uri uriKey) {
        String keyAuth = uriKey.toString().substring(6);
        String[] strs = keyAuth.split("@");

        String[] ss;
        String app;
        String action;
        String subAction;
        if (strs != null) {
            // The part before "@" holds up to three "_"-separated names; missing names are empty.
            ss = strs[0].split("_");
            app = ss[0];
            action = ss.length >= 2 ? ss[1] : "";
            subAction = ss.length >= 3 ? ss[2] : "";
            try {
                if (strs.length >= 2) {
                    String[] params = strs[1].split("#");
                    for (String param : params) {
                        // Each pair needs an "=": "a=b=c" stores only "b", and a pair without a
                        // value throws, which the catch below absorbs. Any pairs left after it are
                        // skipped, but the jump still happens.
                        String[] keyValue = param.split("=");
                        String paramkey = keyValue[0];
                        String paramValue = keyValue[1];
                        args.putString(paramkey, paramValue);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ("main".equals(action)) {
                displayMain(app, key, subAction, args);
            } else if ("menu".equals(action)) {
                displayMenu(subAction);
            } else {
                displayPage(app, action, subAction, args);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void cerpProtocolJump(final String key, Bundle args, Uri uriKey) {
        List<String> paths = uriKey.getPathSegments();
        if (paths != null) {
            // 取出 应用名、行为名 和 次级行为名
            String app = paths.size() >= 1 ? paths.get(0) : "";
            String action = paths.size() >= 2 ? paths.get(1) : "";
            String subAction = paths.size() >= 3 ? paths.get(2) : "";

            // 遍历query 放入args
            Set<String> queryNames = uriKey.getQueryParameterNames();
            for (String qKey : queryNames) {
                // When a name repeats, getQueryParameter returns only its first value, decoded.
                String qValue = uriKey.getQueryParameter(qKey);
                args.putString(qKey, qValue);
            }

            if ("main".equals(action)) {
                displayMain(app, key, subAction, args);
            } else if ("menu".equals(action)) {
                displayMenu(subAction);
            } else {
                displayPage(app, action, subAction, args);
            }
        }
    }

    /**
     * @param app       应用名
     * @param action    子模块名
     * @param subAction 子行为名
     * @param args      对应的query
     */
    private void displayPage(String app, String action, String subAction, Bundle args) {
        String tagKey = "";
        if (subAction == "") {
            tagKey = action;
        } else {
            tagKey = subAction;
        }

        Map<String, String> appMapping = mapping.get(app);
        String tagter = "";
        if (appMapping != null) {
            tagter = appMapping.get(tagKey);
        }
        Intent intent;
        // An unknown app, an unmapped name or a class that fails to load all fall back to
        // NotFindActivity.
        if (!TextUtils.isEmpty(tagter)) {
            try {
                Class actionClazz = Class.forName(tagter);
                intent = new Intent(mContext, actionClazz);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                intent = new Intent(mContext, NotFindActivity.class);
            }
        } else {
            intent = new Intent(mContext, NotFindActivity.class);
        }
        intent.putExtras(args);
        // NEW_TASK is needed because mContext may not be an Activity, and starting an activity
        // from a non-Activity context requires it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private void displayMenu(String subAction) {
        // Nothing happens when no menu has been set; "right" opens the secondary menu and "left"
        // the primary one.
        if (mMenu != null) {
            if ("right".equals(subAction)) {
                mMenu.showSecondaryMenu();
            } else if ("left".equals(subAction)) {
                mMenu.showMenu();
            } else {
                Toast.makeText(mContext, "no show Menu", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void displayMain(String app, String key, String subAction, Bundle args) {
        // 检查是否已经存在，如果已存在直接显示，否则初始化
        Fragment fragment = mHomeActivity.getSupportFragmentManager().findFragmentByTag(key);
        FragmentTransaction transaction = mHomeActivity.getSupportFragmentManager()
                .beginTransaction();

        if (fragment == null || !fragment.isAdded()) {
            Map<String, String> appMapping = mapping.get(app);
            String tagter = "";
            if (appMapping != null) {
                // Unlike displayPage, the class is looked up by subAction alone, never by action.
                tagter = appMapping.get(subAction);
            }
            if (TextUtils.isEmpty(tagter)) {
                tagter = NotFindFragment.class.getName();
            }
            fragment = Fragment.instantiate(mHomeActivity, tagter, args);
            transaction.add(homeContentId, fragment, key);
            fragmentAllkeys.add(key);
        } else if (fragment != mHomeCurrFragment) {
            // Lifecycle callbacks are invoked by hand to pair with the hide and show below, since
            // the fragments stay added.
            fragment.onResume();
        }
        if (mHomeCurrFragment != null && mHomeCurrFragment != fragment) {
            transaction.hide(mHomeCurrFragment);
            mHomeCurrFragment.onPause();
        }
        mHomeCurrFragment = fragment;
        transaction.show(mHomeCurrFragment);
        transaction.commit();
    }

    public ArrayList<String> getFragmentAllkeys() {
        return fragmentAllkeys;
    }

    public void setFragmentAllkeys(ArrayList<String> fragmentAllkeys) {
        this.fragmentAllkeys = fragmentAllkeys;
    }

    /**
     * Hides every tracked fragment in one transaction but leaves mHomeCurrFragment unchanged, so a
     * later displayMain with that same key only shows it again, without calling onResume.
     */
    public void hidesAllFragment() {
        if (fragmentAllkeys != null) {
            FragmentTransaction transaction = mHomeActivity
                    .getSupportFragmentManager().beginTransaction();
            for (String key : fragmentAllkeys) {
                Fragment fragment = mHomeActivity
                        .getSupportFragmentManager().findFragmentByTag(key);
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
            transaction.commit();
        }
    }

    public Fragment getHomeCurrFragment() {
        return mHomeCurrFragment;
    }

    public static OnClickListener getClickListener(final String key, final Bundle args) {
        // Calls getInstace, so it throws if init has not run yet; each call builds a new listener.
        return getInstace().new KeyClickListener(key, args);
    }

    public static OnClickListener getClickListener(final String key) {
        return getClickListener(key, null);
    }

    public class KeyClickListener implements OnClickListener {

        protected String key;
        protected Bundle args;

        public KeyClickListener(String key, Bundle args) {
            this.key = key;
            this.args = args;
        }

        @Override
        public void onClick(View v) {
            // Reads the shared instance at click time rather than the enclosing one, so the key
            // and args stored here are what get dispatched.
            instace.dispatchEvent(key, args);
        }
    }

}
