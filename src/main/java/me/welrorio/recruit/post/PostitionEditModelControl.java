/*
 * Runs the multi-select edit mode of the position list and the bulk refresh, pause/resume and
 * delete actions on the chosen jobs. switchToEdit borrows the current page's list view and
 * adapter. It turns off swipe menus and pull-to-refresh, puts the adapter in choose mode, swaps
 * the title buttons, hides the tabs and shows a bottom action bar. switchToNomal undoes each step
 * and drops those references. Choices arrive through an adapter listener and bottom-bar clicks
 * send them as job codes plus an operation code to PositionOperatesControl, whose success callback
 * refreshes the list and leaves edit mode. initNomalViews must run first because it creates the
 * bottom bar and title buttons every other method uses.
 */
package me.welrorio.recruit.post;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.ActionSheet;
import com.rentalor.appformwork.view.CommonDialog;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuListView;

import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.kz.view.AnimationRelativeLayout;
import me.welrorio.recruit.RecruitHomeActivity;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.recruit.post.adapter.MyPostListAdapter;
import me.welrorio.recruit.post.type.JobPostItem;
import me.welrorio.recruit.view.MenuPopupWindow;

/**
 * 职位列表的编辑模式控制，以及职位刷新、删除、暂停和恢复功能的操作类
 * 
 * <br>
 * 编辑模式主要的功能就是，在主页中将列表设置为可以选择的模式，然后选择
 * 要对哪些工作进行操作，再通过底部操作栏选择操作类型，提交操作并刷新列表。
 * 具体职位的操作请求在{@link PositionOperatesControl}.
 */
public class PostitionEditModelControl implements MenuPopupWindow.IMenuClickListener,
		PositionOperatesControl.IOnPostOperateCallback, View.OnClickListener, ActionSheet.ActionSheetListener {

	/**
	 * Recruit status of the page that edit mode was entered from; "1" picks the refresh/pause
	 * bottom actions and also decides the pause operation code.
	 */
	private String currRecruitStatus = "";

	/**
	 * True when every row is chosen; drives the select-all label and is reset to false on leaving
	 * edit mode.
	 */
	private boolean isCurrAllChoosed = false;

	/**
	 * Set true only at the end of switchToEdit after all its guards pass, and false again in
	 * switchToNomal.
	 */
	private boolean isEditModel;

	private RecruitHomeActivity mHomeActivity;

	private PositionListFragment mBaseTitleFragment;

	// 数据控制器
	private PositionOperatesControl mControl;

	/**
	 * All four are created once in initTitleViews; the edit/publish pair is shown in normal mode,
	 * the choose/finish pair in edit mode.
	 */
	private TextView titleEditView, titlePublishView, titleChooseView, titleFinishView;

	// 当前列表和数据适配器
	private XSwipeMenuListView mCurrListView;

	private MyPostListAdapter mCurrAdapter;

	// 当前被选择的工作
	private List<JobPostItem> mCurrChoosedItems;

	// 主界面的编辑操作
	private AnimationRelativeLayout mBottomLayout;

	/**
	 * Their icons, text, enabled state and click listener are reset by switchBottomEditOpentin
	 * every time edit mode is entered.
	 */
	private TextView mRefBtn, mPuseBtn, mDelBtn;

	public PostitionEditModelControl(RecruitHomeActivity mHomeActivity, PositionListFragment mBaseTitleFragment) {
		super();
		this.mHomeActivity = mHomeActivity;
		this.mBaseTitleFragment = mBaseTitleFragment;

		// Created once; its callback points at this object only while edit mode is active.
		mControl = new PositionOperatesControl(mHomeActivity);
	}

	public boolean isEditModle() {
		return isEditModel;
	}

	/**
	 * Must be called before switchToEdit or any title method, since it creates the bottom bar and
	 * the title buttons they use.
	 */
	public void initNomalViews() {
		// 添加编辑操作布局文件
		mBottomLayout = (AnimationRelativeLayout) View.inflate(mHomeActivity, R.layout.q_post_bottom_opation_layout,
				null);

		mRefBtn = (TextView) mBottomLayout.findViewById(R.id.ref_btn);
		mPuseBtn = (TextView) mBottomLayout.findViewById(R.id.puse_btn);
		mDelBtn = (TextView) mBottomLayout.findViewById(R.id.del_btn);

		// The bar lives in the activity's bottom container and is toggled with show/hide rather
		// than added and removed.
		mHomeActivity.getBottomLayout().addView(mBottomLayout);

		// 初始化title文字
		initTitleViews();

		// 设置默认标题
		initNomalTitle();
	}

	/**
	 * 初始化标题文字按键
	 */
	public void initTitleViews() {
		titleEditView = (TextView) mBaseTitleFragment.addLeftButtonText("编辑", editClickListener);
		titlePublishView = (TextView) mBaseTitleFragment.addRightButtonText("发布", publishClickListener);

		titleChooseView = (TextView) mBaseTitleFragment.addLeftButtonText("全选", chooseClickListener);
		titleFinishView = (TextView) mBaseTitleFragment.addRightButtonText("完成", finishClickListener);
	}

	/**
	 * 初始化主页的标题文字
	 * 
	 * @param noEidt
	 *            为true时不显示左右标题按钮
	 */
	public void initNomalTitle(boolean noEidt) {
		// When noEidt is false the pair matching the current mode is shown; when true both sides
		// are cleared.
		if (!noEidt) {
			if (isEditModle()) {
				initEditTitle();
			} else {
				initNomalTitle();
			}
		} else {
			mBaseTitleFragment.setRightView(null);
			mBaseTitleFragment.setLeftView(null);
		}
	}

	/**
	 * 切换到编辑模式的title
	 */
	public void initEditTitle() {
		mBaseTitleFragment.setLeftView(titleChooseView);
		mBaseTitleFragment.setRightView(titleFinishView);
	}

	/**
	 * 默认title
	 */
	public void initNomalTitle() {
		mBaseTitleFragment.setLeftView(titleEditView);
		mBaseTitleFragment.setRightView(titlePublishView);
	}

	/**
	 * 切换到非编辑模式 <br>
	 * 恢复列表的监听和界面风格
	 */
	public void switchToNomal() {
		// Nothing to undo unless switchToEdit captured both a list and an adapter.
		if (mCurrListView == null || mCurrAdapter == null) {
			return;
		}

		initNomalTitle();
		mCurrListView.setSwipeMenuEnabled(true);
		mCurrListView.setPullRefreshEnable(true);
		mCurrAdapter.setChoosedMod(false);
		mCurrAdapter.setAllChoosed(false);
		mCurrAdapter.setChooseChangedListener(null);
		mBaseTitleFragment.getTabContainView().setVisibility(View.VISIBLE);

		mBottomLayout.hide();
		// Detaching the callback stops operation results from reaching this object once edit mode
		// is left.
		mControl.setCallBack(null);

		// Dropped so the next switchToEdit re-reads whatever page is current, which may differ
		// after a tab change.
		mCurrListView = null;
		mCurrAdapter = null;
		mCurrChoosedItems = null;

		isCurrAllChoosed = false;

		isEditModel = false;
	}

	/**
	 * 切换到编辑模式
	 */
	public void switchToEdit() {
		PositionListPageFragment pageFragment = mBaseTitleFragment.getListFragment();
		if (pageFragment == null) {
			return;
		}
		mCurrListView = pageFragment.getSwipeNenuListView();
		mCurrAdapter = pageFragment.getAdapter();
		if (mCurrListView == null || mCurrAdapter == null) {
			return;
		}

		// An empty list shows a toast and stays in normal mode, since there is nothing to choose.
		if (mCurrAdapter.isEmpty()) {
			ToastUtils.showMsg(mHomeActivity, mHomeActivity.getResources().getString(R.string.position_edit_no_data));
			return;
		}

		// 切换首页的View
		initEditTitle();

		currRecruitStatus = pageFragment.getRecruitStatus();

		mCurrListView.setSwipeMenuEnabled(false);
		mCurrListView.setPullRefreshEnable(false);
		mCurrAdapter.setChoosedMod(true);
		// Status "1" gives enabled refresh and pause; any other status gives resume with refresh
		// disabled.
		switchBottomEditOpentin("1".equals(currRecruitStatus));

		mCurrAdapter.setChooseChangedListener(mChoosedListener);

		mControl.setCallBack(this);
		// After a switchToNomal the flag is false, so the label starts as select-all.
		setChoosedText(isCurrAllChoosed);

		mBaseTitleFragment.getTabContainView().setVisibility(View.GONE);

		mBottomLayout.show();

		isEditModel = true;
	}

	private MyPostListAdapter.IChooseChangedListener mChoosedListener = new MyPostListAdapter.IChooseChangedListener() {

		@Override
		public void onChooseChanged(CompoundButton buttonView, JobPostItem item, List<JobPostItem> choosedItems) {
			mCurrChoosedItems = choosedItems;

			// 全选的状态切换
			isCurrAllChoosed = choosedItems != null && choosedItems.size() == mCurrAdapter.getCount();
			setChoosedText(isCurrAllChoosed);
		}
	};

	// 标题栏点击事件
	private View.OnClickListener publishClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showPopMenu();
		}
	};

	private View.OnClickListener chooseClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 改变全选状态值，同时改变适配器的选择状态
			if (mCurrAdapter != null) {
				// Flips the flag and applies it to every row; false becomes true, selecting all
				// and switching the label to cancel.
				isCurrAllChoosed = !isCurrAllChoosed;
				// 设置内部所有数据选择状态
				mCurrAdapter.setAllChoosed(isCurrAllChoosed);
				setChoosedText(isCurrAllChoosed);
			}
		}
	};

	private View.OnClickListener finishClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 恢复UI为开始编辑之前
			switchToNomal();
		}
	};

	private View.OnClickListener editClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switchToEdit();
		}
	};

	@Override
	public void onClick(View v) {
		// Every bottom action needs at least one chosen job; this also keeps showDeleteDialog from
		// reading a null list.
		if (mCurrChoosedItems == null || mCurrChoosedItems.isEmpty()) {
			// 没有选中任何工作
			ToastUtils.showMsg(mHomeActivity,
					mHomeActivity.getResources().getString(R.string.position_edit_choose_job_tips));
			return;
		}

		// 要提交给后台的数据
		if (v == mRefBtn) {
			// Refresh sends operation code "3" with the chosen jobs' codes combined by
			// getJobsCode.
			String jobCode = mControl.getJobsCode(mCurrChoosedItems);
			mControl.requestPostOpiation(jobCode, "3");

		} else if (v == mPuseBtn) {
			// Status "1" sends "1", status "2" sends "2", and any other status keeps the default
			// "1".
			String opt = "1";

			if (currRecruitStatus.equals("1")) {
				opt = "1";
			} else if (currRecruitStatus.equals("2") || currRecruitStatus.equals("2")) {
				opt = "2";
			}
			String jobCode = mControl.getJobsCode(mCurrChoosedItems);
			mControl.requestPostOpiation(jobCode, opt);

		} else if (v == mDelBtn) {
			// 删除需要确认
			showDeleteDialog();
		}
	}

	@Override
	public void onPostOperateSuccess(String type) {
		// 恢复状态为全不选，页面列表刷新
		mCurrAdapter.setAllChoosed(false);
		// These calls must come before switchToNomal, which nulls mCurrAdapter and mCurrListView.
		mCurrListView.toRefreshing();

		// UI切换回非编辑状态
		switchToNomal();

		// "4" is the code showDeleteDialog sends, so only deletes trigger the job count check.
		if ("4".equals(type)) {
			// 完成了删除操作，这里再检查下招聘工作数量
			mBaseTitleFragment.checkJobNum();
		}
	}

	/**
	 * 设置全选按钮
	 */
	private void setChoosedText(boolean isAllChoosed) {
		if (!isAllChoosed) {
			titleChooseView.setText(mHomeActivity.getResources().getString(R.string.position_edit_allsel));
		} else {
			titleChooseView.setText(mHomeActivity.getResources().getString(R.string.position_edit_cancel_allsel));
		}
	}

	/**
	 * 切换底部编辑操作选项
	 * 
	 * @param isPused
	 *            为true时显示刷新和暂停，否则显示恢复，刷新不可用
	 */
	public void switchBottomEditOpentin(boolean isPused) {
		// Delete is always enabled; the other two buttons depend on the recruit status.
		setItemStyle(mDelBtn, IcomoonIcon.ICON_IC_TRASH, "删除");
		if (isPused) {
			setItemStyle(mRefBtn, IcomoonIcon.ICON_REFLESH_Q, "刷新");
			setItemStyle(mPuseBtn, IcomoonIcon.ICON_CLOSE_Q, "暂停");
		} else {
			setItemStyle(mPuseBtn, IcomoonIcon.ICON_IC_RENEW_Q, "恢复");
			setItemStyleDisable(mRefBtn, IcomoonIcon.ICON_REFLESH_Q, "刷新");
		}
	}

	/**
	 * 弹出菜单，选择发布的工作类型
	 */
	public void showPopMenu() {
		// The two work-type titles come back as index 0 and 1 in onMenuClick.
		MenuPopupWindow.Builder builder = new MenuPopupWindow.Builder();
		builder.setContext(mHomeActivity);
		builder.setTitles(
				mHomeActivity.getResources().getString(R.string.position_edit_all_job),
				mHomeActivity.getResources().getString(R.string.position_edit_part_job));
		builder.setListener(this);
		builder.show(mBaseTitleFragment.getView());
	}

	/**
	 * 点击发布按钮，选择工作类型
	 */
	public void showPublishPostActionSheet() {
		// The theme is set on the activity before building so the sheet picks up the publish
		// style.
		mHomeActivity.setTheme(R.style.ActionSheetStyleIOS7_PublishPost);
		ActionSheet.Builder builder = ActionSheet.createBuilder(mHomeActivity, mBaseTitleFragment.getFragmentManager())
				.setCancelButtonTitle(mHomeActivity.getResources().getString(R.string.btn_cancel))
				.setCancelableOnTouchOutside(true);
		builder.setOtherButtonTitles(mHomeActivity.getResources().getString(R.string.position_edit_post_all),
				mHomeActivity.getResources().getString(R.string.position_edit_post_part));
		builder.setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Button 0 maps to work type "2" and button 1 to "1", the same mapping as onMenuClick.
		switch (index) {
		case 0:
			toCreatePost("2");
			break;
		case 1:
			toCreatePost("1");
			break;
		default:
			break;
		}
	}

	@Override
	public void onMenuClick(int index) {
		// Index 0 is the first title given in showPopMenu, so it maps to work type "2"; index 1
		// maps to "1".
		switch (index) {
		case 0:
			toCreatePost("2");
			break;
		case 1:
			toCreatePost("1");
			break;
		default:
			break;
		}
	}

	private void toCreatePost(String type) {
		Bundle bundle = new Bundle();
		// The chosen work type travels under the "work_type" key to the post-choosing screen.
		bundle.putString("work_type", type);
		mBaseTitleFragment.startActivityByKey(QInentAction.Q_ACTION_CHOOSE_POST, bundle);
	}

	/**
	 * 设置某个控件的状态样式，状态值自动获取
	 */
	private void setItemStyle(TextView view, IcomoonIcon icon, String text) {
		// Grey for the normal state and the AppMaterial colour for the pressed state, used for
		// both the 16x16 icon and the text.
		int nomalColor = Color.parseColor("#7d7d7d");
		int selectColor = AppMaterial.NUMBER_1_INT;

		Drawable drawable = AppMaterial.getStateDrawable(icon, nomalColor, icon, selectColor, 16, 16);
		view.setCompoundDrawables(null, drawable, null, null);

		view.setText(text);
		// Re-enabled because the same view may have been disabled by setItemStyleDisable on an
		// earlier entry into edit mode.
		view.setEnabled(true);
		view.setOnClickListener(this);

		// 字体颜色
		view.setTextColor(AppMaterial.COLOR_STATE(nomalColor, selectColor));
	}

	private void setItemStyleDisable(TextView view, IcomoonIcon icon, String text) {
		// A single lighter colour for icon and text marks the view as disabled.
		int nomalColor = Color.parseColor("#dddddd");

		Drawable drawable = AppMaterial.getDrawable(icon, nomalColor, 16, 16);
		view.setCompoundDrawables(null, drawable, null, null);

		view.setText(text);
		view.setEnabled(false);
		view.setOnClickListener(this);

		// 字体颜色
		view.setTextColor(nomalColor);
	}

	private void showDeleteDialog() {
		CommonDialog dailog = new CommonDialog(mHomeActivity, new CommonDialog.OnFinishInterface() {

			@Override
			public void onConfirm(String msg) {
				// Codes are taken from the selection as it stands when the user confirms.
				String jobCode = mControl.getJobsCode(mCurrChoosedItems);
				mControl.requestPostOpiation(jobCode, "4");
			}

			@Override
			public void onCancel(String msg) {
			}
		});

		dailog.setTitleGone();
		// The confirm message is formatted with the number of chosen jobs.
		dailog.setMessage(mHomeActivity.getResources().getString(R.string.position_edit_del_confirm,
				mCurrChoosedItems.size()));
		dailog.show();
	}
}
