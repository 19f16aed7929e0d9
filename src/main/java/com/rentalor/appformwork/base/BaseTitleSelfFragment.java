/*
 * Fragment base that keeps its own navigation bar inside the fragment's layout instead of using
 * the host activity's bar. setupNavigationBar must be called once the fragment view exists. It
 * finds the bar there and wraps it in a controller, and the title and button overrides forward to
 * that controller. Empty-view and loading-dialog behaviour is inherited unchanged from
 * BaseTitleFragment.
 */
package com.rentalor.appformwork.base;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.rentalor.appformwork.R;
import com.rentalor.appformwork.view.NavigationBar;

/**
 * 自己添加导航条的Fragment,须在自己的view中添加NavigationBar,
 * 并调用setupNavigationBar(int id)进行初始化
 *
 */
public class BaseTitleSelfFragment extends BaseTitleFragment {
	protected NavigationBar mNavigationBar;
	/**
	 * Set together with mNavigationBar by setupNavigationBar. The overrides below use it without a
	 * check, so they must not run before setup.
	 */
	protected NavigationBarController navigationBarUtiles;

	@Override
	public void setupNavigationBar(int resId) {
		// The bar is looked up in the fragment's own view, so getView() must already be non-null,
		// that is, after onCreateView.
		mNavigationBar = (NavigationBar)getView().findViewById(resId);
		if (mNavigationBar == null) {
			throw new RuntimeException("R.id.navigation_bar_ex resouce not found!!");
		}
        ViewGroup group = (ViewGroup) getView().findViewById(R.id.loadableListHolder);
		navigationBarUtiles = new NavigationBarController(getActivity(),mNavigationBar);
	}

	@Override
	public NavigationBar getNavigationBar() {
		// Returns the stored bar directly rather than asking the controller; only a missing setup
		// call is reported.
		if (mNavigationBar == null) {
			throw new RuntimeException("you may have forgotten to call setupNavigationBar!!");
		}
		return mNavigationBar;
	}

	@Override
	public void hideNavigationBar() {
		navigationBarUtiles.hideNavigationBar();
	}

	@Override
	public void showNavigationBar() {
		navigationBarUtiles.showNavigationBar();
	}

	@Override
	public void setTitle(int titleId) {
		navigationBarUtiles.setTitle(titleId);
	}

	@Override
	public void setTitle(CharSequence title) {
		navigationBarUtiles.setTitle(title);
	}

	@Override
	public void setTitleWithDigital(CharSequence title,CharSequence num) {
		navigationBarUtiles.setTitleWithDigital(title,num);
	}

	@Override
	public void setTitleWithArrow(CharSequence title, CharSequence num, OnClickListener listener) {
		navigationBarUtiles.setTitleWithArrow(title, num, listener);
	}

	@Override
	public View addRightButtonText(String text, OnClickListener listener) {
		return navigationBarUtiles.addRightButtonText(text, listener);
	}

	@Override
	public View addRightButtonText(int resId, OnClickListener listener) {
		return navigationBarUtiles.addRightButtonText(resId, listener);
	}

	/**
	 * The Drawable overloads of addRightButtonImage and addLeftButtonImage are not overridden in
	 * this class. Those two calls therefore still reach the host activity's bar through
	 * BaseTitleFragment.
	 */
	@Override
	public View addRightButtonImage(int resid, OnClickListener listener) {
		return navigationBarUtiles.addRightButtonImage(resid, listener);
	}
	
	@Override
	public View addLeftButtonText(String text, OnClickListener listener) {
		return navigationBarUtiles.addLeftButtonText(text, listener);
	}

	@Override
	public View addLeftButtonText(int resId, OnClickListener listener) {
		return navigationBarUtiles.addLeftButtonText(resId, listener);
	}

	@Override
	public View addLeftButtonImage(int resid, OnClickListener listener) {
		return navigationBarUtiles.addLeftButtonImage(resid, listener);
	}

	@Override
	public View addBackBtn(OnClickListener listener) {
		return navigationBarUtiles.addBackBtn(listener);
	}

	@Override
	public void setMiddleView(View title) {
		navigationBarUtiles.setMiddleView(title);
	}

	@Override
	public void setLeftView(View left) {
		navigationBarUtiles.setLeftView(left);
	}

	@Override
	public void setRightView(View right) {
		navigationBarUtiles.setRightView(right);
	}

    /**
     * Behaves the same as in BaseTitleFragment: it returns an empty string while the fragment is
     * not added.
     */
    @Override
    public String getSafeString(int id) {
        return !isAdded() ? "" : getString(id);
    }

    @Override
    public String getSafeString(int id, Object... formatArgs) {
        return !isAdded() ? "" : getString(id, formatArgs);
    }
}
