/*
 * Lists areas from a CfgCommonType list, each row showing the area name and a check icon. The
 * listener holds the selection: isAreaChoosed picks the icon colour (NUMBER_1_INT when chosen,
 * grey otherwise), and tapping a row calls chooseChanged and then redraws every row so the icons
 * match the new state.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.CommonAdapter;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.type.CfgCommonType;

import java.util.List;

import me.welrorio.kz.R;

public class HopeAreaAdapter extends CommonAdapter<CfgCommonType> {

	private AreaChooseListener listener;

	public HopeAreaAdapter(Context context, List<CfgCommonType> datas,
			AreaChooseListener listener) {
		super(context, datas, R.layout.hope_post_search_item);
		this.listener = listener;
	}

	@Override
	protected void convert(ViewHolderEntity vh,
			final CfgCommonType itemData, int itemViewType) {
		TextView nameTv = (TextView) vh.getView(R.id.text_view);
		TextView checkTv = (TextView) vh.getView(R.id.check_tv);
		nameTv.setText(itemData.getName());
		// The listener is called for every row on every bind, so it must be non-null and answer
		// quickly.
		if (listener.isAreaChoosed(itemData)) {
			checkTv.setTextColor(AppMaterial.NUMBER_1_INT);
		} else {
			checkTv.setTextColor(Color.parseColor("#999999"));
		}
		checkTv.setText("{" + IcomoonIcon.ICON_IC_CHECK_BOX_SELECTE.name()
				+ "}");
		IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, checkTv);

		vh.getConvertView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.chooseChanged(itemData);
				// A full redraw is needed because one change can affect other rows, for example
				// when the listener drops an earlier choice.
				HopeAreaAdapter.this.notifyDataSetChanged();
			}
		});
	}

	public interface AreaChooseListener {
		public void chooseChanged(CfgCommonType area);

		public boolean isAreaChoosed(CfgCommonType area);
	}
}
