/*
 * Lists saved search keywords. Each row's delete button removes the stored entry by its time and
 * posts a HistoryDelEvent on the bus. A tap on the row goes either to a direct listener or to the
 * bus as a HistoryClickEvent. setIsFindPage picks which route is used, and setHistoryItemListener
 * supplies the listener.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.bus.BusProvider;

import me.welrorio.kz.R;
import me.welrorio.kz.events.history.HistoryClickEvent;
import me.welrorio.kz.events.history.HistoryDelEvent;
import me.welrorio.kz.provider.SearchHistoryDataUtiles;
import me.welrorio.kz.type.SearchHistory;

public class SearchHistoryAdapter  extends BaseListAdapter<SearchHistory> {
	/**
	 * Used only while isFindPage is true.
	 */
	private IHistoryItemClickListener itemClickListener;
	
	/**
	 * Defaults to false, which sends row taps to the bus.
	 */
	private boolean isFindPage;
	public SearchHistoryAdapter(Context context) {
		super(context);
	}
	
	/**
	 * 每个convert 的 view
	 * */
	@Override
	protected View createConvertView(int position, ViewGroup parent) {
		View convertView = View.inflate(getContext(), R.layout.search_history_item_layout,
				null);
		ViewHolder holder = new ViewHolder();
		holder.historyText = (TextView) convertView.findViewById(R.id.history_text);
		holder.delHistoryImg = (ImageView) convertView.findViewById(R.id.del_history_btn);
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected void freshConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		final SearchHistory item = getItem(position);
		holder.historyText.setText(item.getKeyword());
		holder.delHistoryImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The entry is deleted from storage before the event is posted. This adapter does
				// not drop the row itself, so the row stays until its data is replaced.
				SearchHistoryDataUtiles.deleteHistoryByTime(getContext().getContentResolver(), item.getTime());
				BusProvider.getInstance().post(new HistoryDelEvent(item));
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In find-page mode a missing listener makes the tap do nothing. Otherwise the bus
				// is used whether or not a listener is set.
				if(isFindPage){//如果是职位找岗中启动的
					if(itemClickListener!=null){
						itemClickListener.searchHistoryItemClick(item);
					}
				}else{
					BusProvider.getInstance().post(new HistoryClickEvent(item));
				}
				
			}
		});

	}

	/**
	 * The flag is read when a row is tapped, so changing it takes effect without redrawing.
	 */
	public void setIsFindPage(boolean isFind){
		this.isFindPage = isFind;
	}
	
	public void setHistoryItemListener(IHistoryItemClickListener itemClickListener){
		this.itemClickListener = itemClickListener;
	}
	
	static class ViewHolder {
		TextView historyText;
		ImageView delHistoryImg;
		Button clearHistoryBtn;
	}
	
	public interface IHistoryItemClickListener{
		public void searchHistoryItemClick(SearchHistory item);
	}
}
