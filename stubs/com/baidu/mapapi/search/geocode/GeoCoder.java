// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder. Geocoding is answered by
// Baidu's servers, which this app does not reach, so every lookup reports RESULT_NOT_FOUND to the
// listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					ReverseGeoCodeResult result = new ReverseGeoCodeResult();
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
