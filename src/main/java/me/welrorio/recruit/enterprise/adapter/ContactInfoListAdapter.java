/*
 * Shows contact entries as list rows and gives each row a swipe menu. convert fills a row: a
 * check-box icon font glyph, grey or the app color by selection state, then the contact name and
 * the phone, mobile and email fields. A field is hidden when its value is empty. create builds the
 * swipe menu, with an edit item followed by a delete item.
 */
package me.welrorio.recruit.enterprise.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.CommonAdapter;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.utils.DeviceConfiger;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenu;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuCreator;
import com.rentalor.appformwork.view.ssxlistview.XSwipeMenuItem;

import me.welrorio.kz.R;
import me.welrorio.recruit.enterprise.type.ContactInformation;

public class ContactInfoListAdapter extends CommonAdapter<ContactInformation> implements XSwipeMenuCreator{

	/**
	 * Kept only for create, because each XSwipeMenuItem is built from a Context.
	 */
	private Context mContext;

	public ContactInfoListAdapter(Context ctx) {
		super(ctx, R.layout.q_enterprise_contact_item);
		mContext = ctx;
	}

	@Override
	protected void convert(ViewHolderEntity entity, ContactInformation item, int viewType) {

		TextView contactUserTv = (TextView) entity.getView(R.id.contact_item_user_tv);
		TextView contactNumTv_phone = (TextView) entity.getView(R.id.contact_item_num_phone);
		TextView contactNumTv_mobile = (TextView) entity.getView(R.id.contact_item_num_mobile);
		TextView contactNumTv_email = (TextView) entity.getView(R.id.contact_item_num_email);
		
		TextView contactCheckIconTv = (TextView) entity.getView(R.id.contact_item_check_icon_tv);
		
		// The braced icon name is plain text until IconifyUtils.addIcons below applies the ICOMOON
		// typeface, so setText has to run before that call.
		contactCheckIconTv.setText("{"+IcomoonIcon.ICON_IC_CHECK_BOX_SELECTE+"}");
		String selectedId = item.getSelcetedId();
		
		// Only the exact string "1" counts as selected; null or any other value gives the grey
		// color, and the constant-first equals never throws on null.
		if ("1".equals(selectedId)) {
			contactCheckIconTv.setTextColor(AppMaterial.NUMBER_1_INT);
		}else {
			contactCheckIconTv.setTextColor(Color.parseColor("#C0C0C0"));
		}
		
		IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, contactCheckIconTv);
		
		String user = item.getLinkUser();
		contactUserTv.setText(user);
		
		String linkPhone =  item.getLinkPhone();
		// Each of the three fields is hidden for null or empty values and set back to VISIBLE
		// otherwise, so a reused row hidden for an earlier contact shows again.
		if (TextUtils.isEmpty(linkPhone)) {
			contactNumTv_phone.setVisibility(View.GONE);
		}else {
			contactNumTv_phone.setVisibility(View.VISIBLE);
			contactNumTv_phone.setText(linkPhone);
		}
		
		String linkMobile =  item.getLinkMobile();
		if (TextUtils.isEmpty(linkMobile)) {
			contactNumTv_mobile.setVisibility(View.GONE);
		}else {
			contactNumTv_mobile.setVisibility(View.VISIBLE);
			contactNumTv_mobile.setText(linkMobile);
		}
		
		String linkEmail =  item.getLinkEmail();
		if (TextUtils.isEmpty(linkEmail)) {
			contactNumTv_email.setVisibility(View.GONE);
		}else {
			contactNumTv_email.setVisibility(View.VISIBLE);
			contactNumTv_email.setText(linkEmail);
		}
	}

	@Override
	public void create(XSwipeMenu menu) {
		
		// Both menu items share this 50dp width and the 16-unit text size, converted by
		// DeviceConfiger for the device.
		int width = DeviceConfiger.dp2px(50);
		
		int textsize = DeviceConfiger.dp2sp(16);
		
		// The edit item is added first, on the app color NUMBER_1_INT, so it sits before delete in
		// the menu.
		XSwipeMenuItem editItem = new XSwipeMenuItem(mContext);
		editItem.setBackground(new ColorDrawable(AppMaterial.NUMBER_1_INT));
		editItem.setWidth(width);
		editItem.setTitle("修改");
		editItem.setTitleSize(textsize);
		editItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(editItem);

		// The delete item is added second, on a pure red background.
		XSwipeMenuItem deleteItem = new XSwipeMenuItem(mContext);
		deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 0, 0)));
		deleteItem.setWidth(width);
		deleteItem.setTitle("删除");
		deleteItem.setTitleSize(textsize);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
		
	}
}
