/*
 * Base fragment that forwards its navigation-bar and loading-dialog calls to the host activity,
 * while keeping its own controller for the empty/loading placeholder. onAttach stores the host
 * only when it is a BaseTitleActvity, so the title methods need such a host, and that host must
 * already have run setupNavigationBar. The placeholder is looked up in the fragment's own view.
 * getSafeString returns an empty string instead of calling getString when the fragment is not
 * added.
 */
package com.rentalor.appformwork.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;

import com.rentalor.appformwork.R;
import com.rentalor.appformwork.view.EmptyLoadingView;
import com.rentalor.appformwork.view.NavigationBar;

/**
 * 带导航条的Fragment,需要使用带导航条的activty进行初始化
 * 
 */
public class BaseTitleFragment extends BaseFragment implements
		NavigationBar.IProvideNavigationBar {
	/**
	 * Stays null if the host is not a BaseTitleActvity. The navigation-bar methods use it without
	 * a check, while the two loading-dialog methods skip the call when it is null.
	 */
	private BaseTitleActvity mTitleAct;
	/**
	 * Kept separate from the activity's controller, so the fragment and its host can each show
	 * their own placeholder.
	 */
	protected EmptyLoadingViewController mEmptyViewMange;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof BaseTitleActvity) {
			mTitleAct = (BaseTitleActvity) activity;
		}
	}

	@Override
	public NavigationBar getNavigationBar() {
		return mTitleAct.getNavigationBar();
	}

	@Override
	public void setupNavigationBar(int resId) {
		// The bar is set up on the host activity, so the id is looked up in the activity's content
		// view and not in this fragment's view.
		mTitleAct.setupNavigationBar(resId);
	}

	public void hideNavigationBar() {
		mTitleAct.hideNavigationBar();
	}

	public void showNavigationBar() {
		mTitleAct.showNavigationBar();
	}

	@Override
	public void setTitle(int titleId) {
		mTitleAct.setTitle(titleId);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitleAct.setTitle(title);
	}

	@Override
	public void setTitleWithDigital(CharSequence title, CharSequence num) {
		mTitleAct.setTitleWithDigital(title, num);
	}

	@Override
	public void setTitleWithArrow(CharSequence title, CharSequence num,
			OnClickListener listener) {
		mTitleAct.setTitleWithArrow(title, num, listener);
	}

	@Override
	public View addRightButtonText(String text, OnClickListener listener) {
		return mTitleAct.addRightButtonText(text, listener);
	}

	@Override
	public View addRightButtonText(int resId, OnClickListener listener) {
		return mTitleAct.addRightButtonText(resId, listener);
	}

	@Override
	public View addRightButtonImage(int resid, OnClickListener listener) {
		return mTitleAct.addRightButtonImage(resid, listener);
	}

	@Override
	public View addRightButtonImage(Drawable drawable, OnClickListener listener) {
		return mTitleAct.addRightButtonImage(drawable, listener);
	}

	@Override
	public View addLeftButtonText(String text, OnClickListener listener) {
		return mTitleAct.addLeftButtonText(text, listener);
	}

	@Override
	public View addLeftButtonText(int resId, OnClickListener listener) {
		return mTitleAct.addLeftButtonText(resId, listener);
	}

	@Override
	public View addLeftButtonImage(int resid, OnClickListener listener) {
		return mTitleAct.addLeftButtonImage(resid, listener);
	}

	@Override
	public View addLeftButtonImage(Drawable drawable, OnClickListener listener) {
		return mTitleAct.addLeftButtonImage(drawable, listener);
	}

	@Override
	public View addBackBtn(OnClickListener listener) {
		return mTitleAct.addBackBtn(listener);
	}

	@Override
	public void setMiddleView(View title) {
		mTitleAct.setMiddleView(title);
	}

	@Override
	public void setLeftView(View left) {
		mTitleAct.setLeftView(left);
	}

	@Override
	public void setRightView(View right) {
		mTitleAct.setRightView(right);
	}

	public void showLoadingDialog() {
		// Does nothing when the host is not a BaseTitleActvity.
		if (mTitleAct != null) {
			mTitleAct.showLoadDialog();
		}

	}

	public void dismissLoadingDialog() {
		if (mTitleAct != null) {
			mTitleAct.dismissLoadDialog();
		}
	}

	/***************************** EmptyLoadingView ********************/
	/**
	 * 用于当列表为空,网络异常,正在加载提示
	 * 
	 * @param resId EmptyLoadingView资源id
	 */
	public void setupEmptyLoadingView(int resId) {
		// getView() is null until onCreateView has returned, so this must be called from
		// onViewCreated or later.
		EmptyLoadingView emptyLoadingView = (EmptyLoadingView) getView().findViewById(resId);
		mEmptyViewMange = new EmptyLoadingViewController(getActivity(),
				emptyLoadingView);
	}

	public void setEmptyView(View view) {
		mEmptyViewMange.setEmptyView(view);
	}

	/**
	 * 显示内容为空状态新的实现方法
	 *
	 * @param content 提示内容
	 */
	public void setCommonEmptyView(String content) {
		// null resolves to the Drawable overload, because null cannot be an int. The placeholder
		// therefore shows no icon, unlike the activity's version, which uses icon_empty_data.
		mEmptyViewMange.setCommonEmptyView(null, content, null);
	}

	/**
	 * 显示内容为空状态新的实现方法
	 *
	 * @param imgRes
	 *            图标id
	 * @param content 提示内容
	 * @param listener 点击重新加载事件
	 */
	public void setCommonEmptyView(int imgRes, String content, OnClickListener listener) {
		mEmptyViewMange.setCommonEmptyView(imgRes, content, listener);
	}

	/**
	 * 显示内容为空状态新的实现方法
	 *
	 * @param drawable
	 *            设置状态logo Drawable
	 * @param content
	 *            设置提示内容
	 */
	public void setCommonEmptyView(Drawable drawable, String content, OnClickListener listener) {
		mEmptyViewMange.setCommonEmptyView(drawable, content, listener);
	}

	/**
	 * 显示内容为空状态新的实现方法
	 *
	 * @param logoDrawable
	 *            设置状态logo Drawable
	 * @param content
	 *            设置提示内容
	 * @param actionText
	 *            设置操作按钮文字
	 * @param btnListener
	 *            设置操作按钮操作
	 */
	public void setCommonEmptyViewWithBtn(Drawable logoDrawable, String content, String actionText, OnClickListener btnListener) {
	    mEmptyViewMange.setCommonEmptyViewWithBtn(logoDrawable, content, actionText, btnListener);
	}

	/**
	 * 显示内容为空状态新的实现方法
	 *
	 * @param resDrawable
	 *            设置状态logo Drawable
	 * @param content
	 *            设置提示内容
	 * @param actionText
	 *            设置操作按钮文字
	 * @param btnListener
	 *            设置操作按钮操作
	 */
	public void setCommonEmptyViewWithBtn(int resDrawable, String content, String actionText, OnClickListener btnListener) {
		mEmptyViewMange.setCommonEmptyViewWithBtn(resDrawable, content, actionText, btnListener);
	}

	/**
	 * 显示网络异常状态
	 *
	 * @param listener
	 *            点击重新加载listener
	 */
	public void setCommonEmptyLoadingFaileView(OnClickListener listener) {
		String text = getString(R.string.net_error_prompt);
		// Uses the same icon and text as the activity's network-error state. getString here needs
		// the fragment to be attached, which getSafeString below does not.
		mEmptyViewMange.setCommonEmptyView(R.drawable.icon_cry, text, listener);
	}

	public void hideLoadingView() {
		mEmptyViewMange.hideLoadingView();
	}

	public void setLoadingView() {
		mEmptyViewMange.setLoadingView();
	}

    /*解决fragment 引用getString()报错*/
    public String getSafeString(int id) {
        // Returns an empty string rather than null while not added to an activity, so callers can
        // concatenate without checks.
        return !isAdded() ? "" : getString(id);
    }

    /**
     * Follows the same rule as the one-argument version. For example, getSafeString(id, 3) is ""
     * while the fragment is detached, and the formatted string otherwise.
     */
    public String getSafeString(int id, Object... formatArgs) {
        return !isAdded() ? "" : getString(id, formatArgs);
    }
}
