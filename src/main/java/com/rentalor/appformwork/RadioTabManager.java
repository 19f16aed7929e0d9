/*
 * Switches fragments inside one container from a row of tab views. addTab records each tab, adopts
 * any fragment the FragmentManager already restored under the same tag, and attaches a click
 * listener. setCurrFragmentByTag hides the current fragment and adds or shows the chosen one in a
 * single transaction, remembers it in mLastTab, refreshes every tab view's checked and selected
 * state, and notifies the listener. Created fragments stay in the manager, so switching back to a
 * tab only shows its fragment again.
 */
package com.rentalor.appformwork;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组标签(通常是 RadioGroup 中的 RadioButton)切换同一容器中的 Fragment。
 * 标签视图由 BuildViewFactory 按标签名生成; 每个标签的 Fragment 在第一次选中时创建,
 * 之后切换时只隐藏、显示。
 */
public class RadioTabManager {

	/** 按标签名生成标签视图 */
	public interface BuildViewFactory {
		/**
		 * @param tag     addTab 的标签名
		 * @param contain 放标签的容器
		 * @return 标签视图, 返回 null 时该标签没有视图
		 */
		View tabView(String tag, ViewGroup contain);
	}

	/** 选中的标签变化 */
	public interface TabChangeListener {
		/**
		 * @param mLastTab 新选中的标签
		 */
		void onChange(TabInfo mLastTab);
	}

	/**
	 * Per-tab record. clss and args are used only to create the fragment on first selection, and
	 * fragmentTag is the FragmentManager tag it is added under. fragment and tabView are filled in
	 * by addTab or setCurrFragmentByTag.
	 */
	public static final class TabInfo {
		private final String tag;
		private final Class<?> clss;
		private final Bundle args;
		private final String fragmentTag;
		private Fragment fragment;
		private View tabView;

		TabInfo(String tag, Class<?> clss, Bundle args, String fragmentTag) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
			this.fragmentTag = fragmentTag;
		}

		public String getTag() {
			return tag;
		}
	}

	private final Context mContext;
	private final FragmentManager mFragmentManager;
	private final ViewGroup mTabContain;
	private final int mContainerId;
	private final BuildViewFactory mFactory;
	/**
	 * Tabs in addTab order. Lookups scan from the start, so when a tag name repeats, the first
	 * entry wins.
	 */
	private final List<TabInfo> mTabs = new ArrayList<TabInfo>();
	/**
	 * The selected tab; null until the first successful setCurrFragmentByTag.
	 */
	private TabInfo mLastTab;
	private TabChangeListener mTabChangeListener;

	/**
	 * @param tabContain  放标签视图的容器
	 * @param containerId 放 Fragment 的容器 id
	 */
	public RadioTabManager(Context context, FragmentManager manager, ViewGroup tabContain, int containerId,
			BuildViewFactory factory) {
		mContext = context;
		mFragmentManager = manager;
		mTabContain = tabContain;
		mContainerId = containerId;
		mFactory = factory;
	}

	public void setTabChangeListener(TabChangeListener listener) {
		mTabChangeListener = listener;
	}

	/**
	 * 添加一个标签。
	 * 
	 * @return 标签视图(已加入容器), 工厂没有给出视图时为 null
	 */
	public View addTab(final String tag, Class<?> clss, Bundle args) {
		// The fragment tag includes the container id, so managers on different containers do not
		// collide; for example, container 5 and tag "home" give "tab:5:home".
		TabInfo info = new TabInfo(tag, clss, args, "tab:" + mContainerId + ":" + tag);
		// 界面重建时 FragmentManager 已恢复了原来的 Fragment, 先隐藏, 选中时再显示
		Fragment restored = mFragmentManager.findFragmentByTag(info.fragmentTag);
		if (restored != null) {
			info.fragment = restored;
			if (!restored.isHidden()) {
				mFragmentManager.beginTransaction().hide(restored).commitAllowingStateLoss();
			}
		}
		View view = mFactory != null ? mFactory.tabView(tag, mTabContain) : null;
		if (view != null) {
			if (view.getId() == View.NO_ID) {
				view.setId(View.generateViewId());
			}
			// A view the factory already placed in a parent stays where it is; only detached views
			// are added to the container.
			if (view.getParent() == null && mTabContain != null) {
				if (view.getLayoutParams() == null && mTabContain instanceof LinearLayout
						&& ((LinearLayout) mTabContain).getOrientation() == LinearLayout.HORIZONTAL) {
					// RadioGroup's own params keep the weight (it converts others and drops it)
					mTabContain.addView(view, new RadioGroup.LayoutParams(0,
							ViewGroup.LayoutParams.MATCH_PARENT, 1));
				} else {
					mTabContain.addView(view);
				}
			}
			// Clicking a tab view selects its tab. This replaces any click listener the factory
			// set on the view.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrFragmentByTag(tag);
				}
			});
		}
		info.tabView = view;
		mTabs.add(info);
		return view;
	}

	public TabInfo getTabInfo(String tag) {
		for (TabInfo info : mTabs) {
			if (info.tag.equals(tag)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * 选中标签并显示它的 Fragment; 未知的标签不做任何事。
	 */
	public void setCurrFragmentByTag(String tag) {
		// A null or unknown tag leaves the current tab, the fragments and the tab views unchanged.
		TabInfo newTab = tag == null ? null : getTabInfo(tag);
		if (newTab == null) {
			return;
		}
		// Re-selecting the current tab skips the transaction and the listener but still refreshes
		// the tab views, because a click on a checkable tab may already have toggled its checked
		// state.
		if (mLastTab != newTab) {
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			if (mLastTab != null && mLastTab.fragment != null) {
				ft.hide(mLastTab.fragment);
			}
			if (newTab.fragment == null) {
				// On first selection the fragment is created from its class name and args and
				// added with fragmentTag, which is how addTab finds it again after recreation.
				newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
				ft.add(mContainerId, newTab.fragment, newTab.fragmentTag);
			} else {
				ft.show(newTab.fragment);
			}
			// commitAllowingStateLoss lets the switch run even after the activity state is saved,
			// at the cost that this change may be missing from that saved state.
			ft.commitAllowingStateLoss();
			mLastTab = newTab;
			updateTabViews();
			if (mTabChangeListener != null) {
				mTabChangeListener.onChange(newTab);
			}
		} else {
			updateTabViews();
		}
	}

	/**
	 * Marks only mLastTab's view as checked (for Checkable views) and selected, and clears the
	 * others. Tabs without a view are skipped.
	 */
	private void updateTabViews() {
		for (TabInfo info : mTabs) {
			if (info.tabView == null) {
				continue;
			}
			boolean selected = info == mLastTab;
			if (info.tabView instanceof Checkable) {
				((Checkable) info.tabView).setChecked(selected);
			}
			info.tabView.setSelected(selected);
		}
	}

	/** 当前显示的 Fragment, 还没有选中标签时为 null */
	public Fragment getCurrFragment() {
		return mLastTab != null ? mLastTab.fragment : null;
	}
}
