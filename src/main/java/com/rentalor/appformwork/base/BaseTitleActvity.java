/*
 * Base activity that gives subclasses a translucent, tinted status bar, a reusable loading dialog,
 * a navigation bar and an empty/loading placeholder. The loading dialog uses the activity's
 * managed-dialog calls: showDialog creates it once through onCreateDialog and keeps it in
 * mLoadDialog. The navigation bar and the placeholder are each wrapped in a controller, built by
 * setupNavigationBar and setupEmptyLoadingView. Most of the other public methods only forward to
 * those controllers, so the matching setup call has to come first, after the layout has been set.
 */
package com.rentalor.appformwork.base;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.rentalor.appformwork.R;
import com.rentalor.appformwork.view.EmptyLoadingView;
import com.rentalor.appformwork.view.MyLoadingDialog;
import com.rentalor.appformwork.view.NavigationBar;
import com.rentalor.systembartint.SystemBarTintManager;

/**
 * 带导航条的Activity,setupNavigationBar(resId)须在自己Activity onCreate()方法中调用,
 * findViewById(resId)找不到NavigationBar时会抛出异常
 */
public class BaseTitleActvity extends BaseActivity implements NavigationBar.IProvideNavigationBar {
	/**
	 * Id under which the loading dialog is registered with showDialog, dismissDialog and
	 * onCreateDialog.
	 */
	public static final int PRASSAGE_DIALOG = 1;
	/**
	 * Null until the first showDialog(PRASSAGE_DIALOG) runs onCreateDialog; after that the same
	 * instance is reused for every show and dismiss.
	 */
	private MyLoadingDialog mLoadDialog;
	/**
	 * Set by setupNavigationBar. Every navigation-bar method below uses it without a null check,
	 * except getNavigationBar.
	 */
	protected NavigationBarController mNvaigationBarMange;
	/**
	 * Set by setupEmptyLoadingView. The empty-view methods use it directly, so
	 * setupEmptyLoadingView must be called before any of them.
	 */
	protected EmptyLoadingViewController mEmptyViewMange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();
	}

	/**
	 * 设置状态栏颜色,4.4以上版本使用透明状态栏
	 */
	private void setTranslucentStatus() {
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip the flag but
		// still go through the tint manager below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			win.setAttributes(winParams);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);

		tintManager.setStatusBarTintColor(AppMaterial.NUMBER_1_INT);
	}

	public void dismissLoadDialog() {
		// dismissDialog throws if the id was never shown with showDialog. The check therefore does
		// nothing before the dialog exists or while it is hidden.
		if (mLoadDialog != null && mLoadDialog.isShowing()) {
			dismissDialog(PRASSAGE_DIALOG);
		}
	}

	public void showLoadDialog() {
		// The first call creates the dialog through onCreateDialog; later calls show the cached
		// instance.
		showDialog(PRASSAGE_DIALOG);
	}

	/**
	 * 带右边提示的加载框
	 * 
	 * @param msg
	 */
	public void showLoadDialogHasRightText(String msg) {
		showLoadDialog();
		// The text is applied after showLoadDialog, which makes the dialog on the first call
		// (onCreateDialog).
		if (mLoadDialog != null) {
			mLoadDialog.setRightMsg(msg);
		}
	}

	/**
	 * 取消带右边提示的加载框
	 */
	public void dissMissLoadDialogHasRightText() {
		// The right-hand text is hidden even when the dialog is not showing. Because the dialog is
		// reused, the next plain showLoadDialog then opens without stale text.
		if (mLoadDialog != null) {
			mLoadDialog.setRightGone();
		}
		if (mLoadDialog != null && mLoadDialog.isShowing()) {
			dismissDialog(PRASSAGE_DIALOG);
		}
	}

	/**
	 * Builds only the loading dialog and leaves any other id to the superclass. The activity keeps
	 * the returned dialog and does not call this again for the same id.
	 */
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {
		case PRASSAGE_DIALOG:
			// progress dialog
			mLoadDialog = new MyLoadingDialog(this, R.style.dialogTheme);
			dialog = mLoadDialog;
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	public void setupNavigationBar(int resId) {
		// findViewById searches the current content view, so this must run after setContentView.
		// Otherwise the result is null and the exception below is thrown.
		NavigationBar mNavigationBar = (NavigationBar)findViewById(resId);
		if (mNavigationBar == null) {
			throw new RuntimeException("R.id.navigation_bar_ex resouce not found!!");
		}
		// A new controller is built on each call, so calling again with another id moves all title
		// and button methods to that bar.
		mNvaigationBarMange = new NavigationBarController(getActivity(),mNavigationBar);
	}
	/**
	 * 用于当列表为空,网络异常,正在加载提示
	 * 
	 * @param resId EmptyLoadingView资源id
	 */
	public void setupEmptyLoadingView(int resId) {
		// Like setupNavigationBar, this needs the content view to be set already. Each call
		// replaces the previous controller.
		EmptyLoadingView emptyLoadingView = (EmptyLoadingView) findViewById(resId);
		mEmptyViewMange = new EmptyLoadingViewController(this, emptyLoadingView);
	}

	public void setupEmptyLayout(){
	}

	@Override
	public NavigationBar getNavigationBar() {
		// Both the controller and the bar it holds must be present; if either is missing, the same
		// message is thrown.
		if (mNvaigationBarMange == null) {
			throw new RuntimeException("you may have forgotten to call setupNavigationBar!!");
		}else if(mNvaigationBarMange.getNavigationBar() == null){
			throw new RuntimeException("you may have forgotten to call setupNavigationBar!!");
		}
		return mNvaigationBarMange.getNavigationBar();
	}

	public void hideNavigationBar() {
		mNvaigationBarMange.hideNavigationBar();
	}

	public void showNavigationBar() {
		mNvaigationBarMange.showNavigationBar();
	}

	@Override
	public void setTitle(int titleId) {
		// This overrides Activity.setTitle without calling super, so the text goes to the
		// navigation bar and not to the window title.
		mNvaigationBarMange.setTitle(titleId);
	}

	@Override
	public void setTitle(CharSequence title) {
		mNvaigationBarMange.setTitle(title);
	}

	@Override
	public void setTitleWithDigital(CharSequence title, CharSequence num) {
		mNvaigationBarMange.setTitleWithDigital(title, num);
	}

	@Override
	public void setTitleWithArrow(CharSequence title, CharSequence num, OnClickListener listener) {
		mNvaigationBarMange.setTitleWithArrow(title, num, listener);
	}

	@Override
	public View addRightButtonText(String text, OnClickListener listener) {
		return mNvaigationBarMange.addRightButtonText(text, listener);
	}

	@Override
	public View addRightButtonText(int resId, OnClickListener listener) {
		return mNvaigationBarMange.addRightButtonText(resId, listener);
	}

	@Override
	public View addRightButtonImage(int resid, OnClickListener listener) {
		return mNvaigationBarMange.addRightButtonImage(resid, listener);
	}

	@Override
	public View addRightButtonImage(Drawable drawable, OnClickListener listener) {
		return mNvaigationBarMange.addRightButtonImage(drawable, listener);
	}

	@Override
	public View addLeftButtonText(String text, OnClickListener listener) {
		return mNvaigationBarMange.addLeftButtonText(text, listener);
	}

	@Override
	public View addLeftButtonText(int resId, OnClickListener listener) {
		return mNvaigationBarMange.addLeftButtonText(resId, listener);
	}

	@Override
	public View addLeftButtonImage(int resid, OnClickListener listener) {
		return mNvaigationBarMange.addLeftButtonImage(resid, listener);
	}

	@Override
	public View addLeftButtonImage(Drawable drawable, OnClickListener listener) {
		return mNvaigationBarMange.addLeftButtonImage(drawable, listener);
	}

	@Override
	public View addBackBtn(OnClickListener listener) {
		return mNvaigationBarMange.addBackBtn(listener);
	}

	@Override
	public void setMiddleView(View title) {
		mNvaigationBarMange.setMiddleView(title);
	}

	@Override
	public void setLeftView(View left) {
		mNvaigationBarMange.setLeftView(left);
	}

	@Override
	public void setRightView(View right) {
		mNvaigationBarMange.setRightView(right);
	}

	/******************** EmptyLoadingView ******************************/

	public void setEmptyView(View view) {
		mEmptyViewMange.setEmptyView(view);
	}

	/**
	 * 显示内容为空状态新的实现方法 调用后默认带有icon_empty_data图标
	 *
	 * @param content
	 *            设置提示内容为空状态
	 */
	public void setCommonEmptyView(String content) {
		// This variant always shows the icon_empty_data icon and registers no click listener.
		mEmptyViewMange.setCommonEmptyView(R.drawable.icon_empty_data, content, null);
	}

	/**
	 * 显示内容为空状态新的实现方法
	 * @param imgRes 图标id
	 * @param content 提示内容
	 * @param listener 点击重新加载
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
	public void setCommonEmptyView(Drawable drawable, String content) {
	    mEmptyViewMange.setCommonEmptyView(drawable, content, null);
	}

	/**
	 * 设置网络异常状态
	 *
	 * @param listener
	 *            点击重新加载listener
	 */
	public void setCommonEmptyLoadingFaileView(OnClickListener listener) {
		// The network-error state uses the net_error_prompt text with the icon_cry icon. A
		// non-null listener makes the whole placeholder clickable, for example to reload.
		String text = getString(R.string.net_error_prompt);
		mEmptyViewMange.setCommonEmptyView(R.drawable.icon_cry, text, listener);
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
	public void setCommonEmptyViewWithBtn(Drawable logoDrawable,
										  String content, String actionText, OnClickListener btnListener) {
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
	 * 隐藏正在加载界面,并且隐藏加载view
	 */
	public void hideLoadingView() {
		mEmptyViewMange.hideLoadingView();
	}

	/**
	 * 显示正在加载界面
	 *
	 */
	public void setLoadingView() {
		mEmptyViewMange.setLoadingView();
	}
	
}
