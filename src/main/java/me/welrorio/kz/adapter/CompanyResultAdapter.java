/*
 * List adapter for company search results; each row shows the company name. setData replaces the
 * rows with a new page and appendData adds a page after them. Rows are built once in
 * createConvertView with a ViewHolder tag and refilled in freshConvertView.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.BaseListAdapter;

import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.kz.type.Company;

/**
 * 企业搜索结果列表，每行显示公司名
 */
public class CompanyResultAdapter extends BaseListAdapter<Company> {

	public CompanyResultAdapter(Context context) {
		super(context);
	}

	/**
	 * 换成新的一页数据并刷新列表
	 */
	@Override
	public void setData(List<Company> data) {
		super.setData(data);
		notifyDataSetChanged();
	}

	/**
	 * 在已有数据后追加一页并刷新列表
	 */
	public void appendData(List<Company> datas) {
		addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	protected View createConvertView(int position, ViewGroup parent) {
		View convertView = View.inflate(getContext(), R.layout.company_result_item, null);
		ViewHolder holder = new ViewHolder();
		holder.tvComName = (TextView) convertView.findViewById(R.id.tvComName);
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected void freshConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Company item = getItem(position);
		// A null item leaves the recycled row's previous text in place.
		if (item != null) {
			holder.tvComName.setText(item.getComName());
		}
	}

	static class ViewHolder {
		TextView tvComName;
	}
}
