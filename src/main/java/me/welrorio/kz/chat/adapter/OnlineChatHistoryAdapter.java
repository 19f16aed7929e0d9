package me.welrorio.kz.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenu;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuCreator;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuItem;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;

import java.util.Date;
import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.kz.chat.utils.SmileUtils;
import me.welrorio.kz.type.ChatResumeInfo;
import me.welrorio.recruit.enterprise.type.ChatUserData;

/**
 * Description 在线聊天
 */
public class OnlineChatHistoryAdapter extends BaseAdapter implements XSwipeMenuCreator{
    /**
     * Rows are built from conversationList; the two info lists only change the avatar and the name
     * shown.
     */
    private BitmapLoader mBitamLoader;
    private Context mContext;
    private LayoutInflater inflater;
    private List<EMConversation> conversationList;
    /**
     * Read by the same index as conversationList, so entry i must describe conversation i. Rows
     * past the end of a shorter list show the raw conversation user name.
     */
    private List<ChatResumeInfo> resumeInfos;
    private List<ChatUserData> chatUserInfos;

    public OnlineChatHistoryAdapter(Context context, List<EMConversation> objects,BitmapLoader bitLoader) {
        this.mContext = context;
        this.mBitamLoader = bitLoader;
        this.conversationList = objects;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list itself rather than a copy, and redraws the rows at once.
     */
    public void setResumeInfos(List<ChatResumeInfo> listResume) {
        this.resumeInfos = listResume;

        notifyDataSetChanged();
    }

    public void setUserInfos(List<ChatUserData> listUser) {
        this.chatUserInfos = listUser;

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.conversation_chat_history_item, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.chat_history_head);
            holder.avatarTv = (TextView) convertView.findViewById(R.id.chat_history_head_text);
            holder.name = (TextView) convertView.findViewById(R.id.chat_history_name);
            holder.message = (TextView) convertView.findViewById(R.id.chat_history_content);
            holder.time = (TextView) convertView.findViewById(R.id.chat_history_time);
            holder.unreadLabel = (TextView) convertView.findViewById(R.id.chat_history_unread_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getCount returns 0 for a null or empty list, so rows are only requested when this holds.
        if (conversationList != null && conversationList.size() >= 1) {
            EMConversation conversation = conversationList.get(position);
            String username = conversation.getUserName();
            // 换成名字
            if (isHaveResumeInfo(position)) {
                ChatResumeInfo info = resumeInfos.get(position);
                // 获取公司头像
                String homeLog = info.getHomeLogo();
                // Both views get their visibility set on every pass because rows are recycled. An
                // empty logo URL shows the text badge instead of an image.
                if (TextUtils.isEmpty(homeLog)) {
                    holder.avatar.setVisibility(View.GONE);
                    holder.avatarTv.setVisibility(View.VISIBLE);
                    holder.avatarTv.setText(info.getHomeLogoText());
                } else {
                    holder.avatarTv.setVisibility(View.GONE);
                    holder.avatar.setVisibility(View.VISIBLE);
                    mBitamLoader.display(holder.avatar, homeLog, R.drawable.icon_head);
                }

                // 获取公司名字
                username = info.getCompanyName();
            } else if (isHaveUserInfo(position)) {
                ChatUserData chatUserData = chatUserInfos.get(position);
                String userAvatar = chatUserData.getmUserAvatar();

                if (TextUtils.isEmpty(userAvatar)) {
                    holder.avatar.setVisibility(View.GONE);
                    holder.avatarTv.setVisibility(View.VISIBLE);
                    holder.avatarTv.setText(chatUserData.getmUserAvatarText());
                } else {
                    holder.avatarTv.setVisibility(View.GONE);
                    holder.avatar.setVisibility(View.VISIBLE);
                    mBitamLoader.display(holder.avatar, userAvatar, R.drawable.icon_head);
                }

                // 获取用户名字
                username = chatUserData.getmUserName();
            }
            holder.name.setText(username);

            // Counts above 99 collapse to "99+", e.g. 150 shows "99+". INVISIBLE keeps the label's
            // space so the layout does not shift.
            int unReadCount = conversation.getUnreadMsgCount();
            if (unReadCount > 0) {
                holder.unreadLabel.setVisibility(View.VISIBLE);
                if (unReadCount > 99) {
                    holder.unreadLabel.setText("99+");
                } else {
                    holder.unreadLabel.setText(String.valueOf(unReadCount));
                }
            } else {
                holder.unreadLabel.setVisibility(View.INVISIBLE);
            }

            // Message and time are set only for conversations with at least one message. Otherwise
            // these views keep what the recycled row held.
            if (conversation.getMsgCount() != 0) {
                // 把最后一条消息内容作为item的message内容
                EMMessage lastMessage = conversation.getLastMessage();
                if (lastMessage.getType() == EMMessage.Type.CMD) {
                    CmdMessageBody cmdBody = (CmdMessageBody) lastMessage.getBody();
                    // Quotes are dropped and the text after the first colon is kept, e.g.
                    // action:"x" becomes action:x and then x. With no colon, indexOf gives -1 and
                    // the whole string stays.
                    String tempText = cmdBody.toString().replaceAll("\"", "");
                    String realMsg = tempText.substring(tempText.indexOf(":") + 1);
                    holder.message.setText(realMsg);
                } else {
                    // SPANNABLE keeps the smiley image spans that getSmiledText adds.
                    holder.message.setText(SmileUtils.getSmiledText(mContext, getMessageDigest(lastMessage)),
                            TextView.BufferType.SPANNABLE);
                }
                holder.time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
            }

        } else {
            convertView = null;
        }
        return convertView;
    }

    /**
     * 根据消息内容和消息类型获取消息内容提示
     *
     * @param message
     * @return
     */
    private String getMessageDigest(EMMessage message) {
        // An image gives the picture label followed by the file name. Voice and video give only
        // their label, and any other type gives an empty string.
        String digest = "";
        switch (message.getType()) {
            case IMAGE: // 图片消息
                ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
                digest = getStrng(R.string.picture) + imageBody.getFileName();
                break;
            case VOICE:// 语音消息
                digest = getStrng(R.string.voice);
                break;
            case VIDEO: // 视频消息
                digest = getStrng(R.string.video);
                break;
            case TXT: // 文本消息
                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                digest = txtBody.getMessage();
                break;
            default:
                System.err.println("error, unknow type");
                return "";
        }
        return digest;
    }

    String getStrng(int resId) {
        return mContext.getResources().getString(resId);
    }

    @Override
    public int getCount() {
        return conversationList != null && conversationList.size() >= 1 ? conversationList
                .size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public EMConversation getItem(int position) {
        // A null list, an empty list or a position past the end gives null instead of throwing.
        return conversationList != null && !conversationList.isEmpty()
                && position < conversationList.size() ? conversationList.get(position)
                : null;
    }

    /**
     * Description 是否有人才简历信息
     * @param position
     * @return
     */
    private boolean isHaveResumeInfo(int position) {
        // True only when the resume list holds an entry at this position.
        return resumeInfos != null && resumeInfos.size() >= 1 && position < resumeInfos.size();
    }


    /**
     * Description 是否有用户信息
     * @param position
     * @return
     */
    private boolean isHaveUserInfo(int position) {
        return this.chatUserInfos != null
                && this.chatUserInfos.size() >= 1
                && position < chatUserInfos.size();
    }

    /**
     * Stored with setTag so findViewById runs once per inflated row, not on every bind.
     */
    private class ViewHolder {
        ImageView avatar;
        TextView avatarTv;
        TextView unreadLabel;
        TextView message;
        TextView time;
        TextView name;
    }

    @Override
    public void create(XSwipeMenu menu) {
        // 70dp is converted to pixels so the delete button keeps the same physical width on every
        // screen density.
        int dp70 = DeviceConfiger.dp2px(70);
        XSwipeMenuItem deleteItem = new XSwipeMenuItem(mContext);
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00, 0x00)));
        // set item width
        deleteItem.setWidth(dp70);
        // set item title
        deleteItem.setTitle("删除");
        // set item title fontsize
        deleteItem.setTitleSize(18);
        // set item title font color
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }
}
