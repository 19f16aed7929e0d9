package com.rentalor.appformwork.provider;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.rentalor.appformwork.core.AppSettings;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典增量更新: 创建即向 url 提交本地字典版本(参数 cfg_version), 把服务器返回的变化合并进本地库。
 * <p>
 * 返回体: {"cfg_version":"新版本","items":[{"type":"salary","item_id":"10","parent_item_id":"0",
 * "item_name":"..","full_name":"..","item_append_value":"..","display_order":"..","reserved_1":"..",
 * "reserved_2":"..","spell":"..","level":"..","is_hot":"0|1","part_time":"0|1","del_flag":"0|1"}]}。
 * 各项按 (type, item_id) 新增或替换, del_flag 为 "1" 时删除; 没有变化时 items 为空或不给。
 */
public class ConfigUpdate {

	private static final String TAG = "ConfigUpdate";

	public static final String KEY_CFG_VERSION = "cfg_version";
	public static final String KEY_ITEMS = "items";

	/** 可由服务器更新的列 */
	private static final String[] COLUMNS = { "type", "item_id", "parent_item_id", "item_name", "full_name",
			"item_append_value", "display_order", "reserved_1", "reserved_2", "spell", "level", "is_hot",
			"part_time", "del_flag" };

	private final RecruitDataManager mDataManager;

	public ConfigUpdate(RecruitDataManager dataManager, FinalHttp finalHttp, AppSettings settings, String url) {
		mDataManager = dataManager;
		// 字典库不可用或没有地址时不更新
		if (dataManager == null || finalHttp == null || TextUtils.isEmpty(url)) {
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put(KEY_CFG_VERSION, dataManager.getCfgVersion());
		finalHttp.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				merge(result);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.w(TAG, "字典更新失败: " + errorNo + " " + strMsg);
			}
		});
	}

	/**
	 * 合并一次更新的返回体
	 */
	private void merge(String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(json);
			String version = obj.optString(KEY_CFG_VERSION, "");
			JSONArray array = obj.optJSONArray(KEY_ITEMS);
			List<ContentValues> items = new ArrayList<ContentValues>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject one = array.optJSONObject(i);
					if (one != null) {
						items.add(toValues(one));
					}
				}
			}
			if (!items.isEmpty() || !TextUtils.isEmpty(version)) {
				mDataManager.mergeItems(items, version);
			}
		} catch (JSONException e) {
			Log.w(TAG, "字典更新返回体无法解析", e);
		}
	}

	private static boolean isNumberColumn(String column) {
		return "display_order".equals(column) || "level".equals(column) || "is_hot".equals(column)
				|| "part_time".equals(column);
	}

	private static ContentValues toValues(JSONObject one) {
		ContentValues cv = new ContentValues();
		for (String column : COLUMNS) {
			if (!one.has(column)) {
				continue;
			}
			Object value = one.opt(column);
			String text = value == JSONObject.NULL ? "" : String.valueOf(value).trim();
			if (isNumberColumn(column)) {
				try {
					cv.put(column, Integer.parseInt(text));
				} catch (NumberFormatException e) {
					// 非数字时保留库中原值
				}
			} else {
				cv.put(column, text);
			}
		}
		return cv;
	}
}
