package me.welrorio.kz.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalor.appformwork.base.BaseTitleSelfFragment;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.easemob.chat.EMChatManager;

import me.welrorio.kz.R;
import me.welrorio.kz.base.BadgeViewManager;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.recruit.view.UIItem;
import me.welrorio.umeng.MobclickAgentProxy;

public class MessageFragment extends BaseTitleSelfFragment implements
		View.OnClickListener {

	private View rootView;
	private UIItem interviewInvitation;// 面试邀请
	private UIItem whoSeeMyResume;// 谁查看过我的简历
	private UIItem mySubscribe;// 我的订阅
	private UIItem applyRecord;// 职位申请
	private UIItem myCollect;// 我的收藏
	private UIItem guessYouLike;// 猜你喜欢
	private UIItem talkHouse;// 话吧
	private UIItem onlineChat, commenReply;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.message_UIItem1:// 面试邀请

			startActivityByKey(IntentAction.ACTION_INTERVIEWINVITATION);
			break;

		case R.id.message_UIItem2:// 谁查看过我的简历

			startActivityByKey(IntentAction.ACTION_WHOSEEMYRESUME);
			break;

		case R.id.message_UIItem4:// 职位申请

			startActivityByKey(IntentAction.ACTION_APPLYRECORD);
			break;

		case R.id.message_UIItem3:// 我的订阅

			startActivityByKey(IntentAction.ACTION_SUBSCRIBE);
			break;

		case R.id.message_UIItem5:// 我的收藏

			startActivityByKey(IntentAction.ACTION_MYCOLLECT);
			break;

		case R.id.message_UIItem6:// 猜你喜欢

			startActivityByKey(IntentAction.ACTION_GUESSYOULIKE);
			break;
		case R.id.message_uiitem_chat:// 聊天

			startActivityByKey(IntentAction.ACTION_ONLINECHAT);
			break;
		case R.id.message_uiitem_comment_reply:// 评论回复

			startActivityByKey(IntentAction.ACTION_COMMENTREPLY);
			break;
		case R.id.message_UIItem7:// 话吧
			Bundle args = new Bundle();
			args.putString("title", "话吧");
			args.putString("weburl", Urls.TALK_DYNAMIC);
			startActivityByKey(IntentAction.ACTION_HTMLWEB, args);
			break;
		default:
			break;
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.message_fragment, null);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView = view;
		setupNavigationBar(R.id.navigation_bar);
		setTitle(R.string.message);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onPageStart("MessageFragment");
		// 获取所有的未读消息数
		int msgCount = EMChatManager.getInstance().getUnreadMsgsCount();
		BadgeViewManager.setMsgUnreadCount(msgCount);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPageEnd("MessageFragment");
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		interviewInvitation = (UIItem) rootView
				.findViewById(R.id.message_UIItem1);
		whoSeeMyResume = (UIItem) rootView.findViewById(R.id.message_UIItem2);
		mySubscribe = (UIItem) rootView.findViewById(R.id.message_UIItem3);
		applyRecord = (UIItem) rootView.findViewById(R.id.message_UIItem4);
		myCollect = (UIItem) rootView.findViewById(R.id.message_UIItem5);
		guessYouLike = (UIItem) rootView.findViewById(R.id.message_UIItem6);
		talkHouse = (UIItem) rootView.findViewById(R.id.message_UIItem7);
		onlineChat = (UIItem) rootView.findViewById(R.id.message_uiitem_chat);
		commenReply = (UIItem) rootView
				.findViewById(R.id.message_uiitem_comment_reply);

		// 订阅、面试邀请、查看我的简历
		BadgeViewManager.setInterviewView(interviewInvitation);
		BadgeViewManager.setResumeViewView(whoSeeMyResume);
		BadgeViewManager.setSubscribeMessageView(mySubscribe);
		BadgeViewManager.setCommentReplyMessageView(commenReply);

		BadgeViewManager.setOnlineMessageView(onlineChat);

		// 添加点击事件
		interviewInvitation.setOnClickListener(this);
		whoSeeMyResume.setOnClickListener(this);
		mySubscribe.setOnClickListener(this);
		applyRecord.setOnClickListener(this);
		myCollect.setOnClickListener(this);
		guessYouLike.setOnClickListener(this);
		talkHouse.setOnClickListener(this);
		onlineChat.setOnClickListener(this);
		commenReply.setOnClickListener(this);

		// 设置文字
		interviewInvitation.getLeftIcon().setText(
				"{" + IcomoonIcon.ICON_FEEDIC_NOTICE.name() + "}");
		whoSeeMyResume.getLeftIcon().setText(
				"{" + IcomoonIcon.ICON_FEEDIC_RESUME.name() + "}");
		mySubscribe.getLeftIcon().setText(
				"{" + IcomoonIcon.ICON_FEEDIC_SUBSCRIBE.name() + "}");
		applyRecord.getLeftIcon().setText(
				"{" + IcomoonIcon.ICON_FEEDIC_RECORD.name() + "}");
		myCollect.getLeftIcon().setText(
				"{" + IcomoonIcon.ICON_FEEDIC_COLLECTION.name() + "}");
		guessYouLike.getLeftIcon().setText(
				"{" + IcomoonIcon.ICON_FEEDIC_LIKE.name() + "}");
		onlineChat.getLeftIcon().setText(
				"{" + IcomoonIcon.ICON_IC_CHAT.name() + "}");
		commenReply.getLeftIcon().setText(
				"{" + IcomoonIcon.ICON_IC_COMMENT.name() + "}");
		// 颜色
		interviewInvitation.getLeftIcon().setTextColor(
				Color.parseColor("#4fb4e9"));
		whoSeeMyResume.getLeftIcon().setTextColor(Color.parseColor("#ff90aa"));
		mySubscribe.getLeftIcon().setTextColor(Color.parseColor("#33c691"));
		applyRecord.getLeftIcon().setTextColor(Color.parseColor("#2a92d9"));
		myCollect.getLeftIcon().setTextColor(Color.parseColor("#f7a313"));
		guessYouLike.getLeftIcon().setTextColor(Color.parseColor("#af46ea"));
		onlineChat.getLeftIcon().setTextColor(Color.parseColor("#ffa7a7"));
		commenReply.getLeftIcon().setTextColor(Color.parseColor("#31a5e1"));
		// 添加图标
		IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON,
				interviewInvitation.getLeftIcon(), whoSeeMyResume.getLeftIcon(),
				mySubscribe.getLeftIcon(), applyRecord.getLeftIcon(),
				myCollect.getLeftIcon(), guessYouLike.getLeftIcon(),
				onlineChat.getLeftIcon(), commenReply.getLeftIcon());

	}
}
