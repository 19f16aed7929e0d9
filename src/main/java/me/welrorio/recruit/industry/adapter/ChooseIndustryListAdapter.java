/*
 * Shows each CfgCommonType's name in the text_view of the list_sigin_text_layout row;
 * CommonAdapter manages the row views and calls convert to fill each one.
 */
package me.welrorio.recruit.industry.adapter;

import android.content.Context;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.CommonAdapter;
import com.rentalor.appformwork.type.CfgCommonType;

import java.util.List;

import me.welrorio.kz.R;

/**
 * 公司行业列表
 */
public class ChooseIndustryListAdapter extends CommonAdapter<CfgCommonType> {

	/**
	 * Starts with no items; the other constructor takes an initial list.
	 */
	public ChooseIndustryListAdapter(Context ctx) {
		super(ctx, R.layout.list_sigin_text_layout);
	}

	public ChooseIndustryListAdapter(Context ctx, List<CfgCommonType> lists) {
		super(ctx, lists, R.layout.list_sigin_text_layout);
	}

	@Override
	protected void convert(CommonAdapter<CfgCommonType>.ViewHolderEntity entity, CfgCommonType info, int viewType) {
		
		TextView indystrtText = (TextView) entity.getView(R.id.text_view) ;
		indystrtText.setText(info.getName()) ;
	}
}
