/*
 * Runs map job searches on a background HandlerThread and delivers the results on the thread that
 * created the engine. search() stores the request and delays it. RequestHandler.dofilter fetches
 * the URL synchronously, parses the response, clusters the jobs and posts a SearchToMapResultInfo
 * to ResultsHandler, which hands it to the listener. mLock guards mThreadHandler, which is created
 * on first use and set back to null when the worker quits. An idle worker quits three seconds
 * after its last search, and releaseEngine() asks it to quit at once; a later search() starts a
 * fresh thread.
 */
package me.welrorio.kz.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.rentalor.appformwork.core.FinalHttp;
import com.baidu.mapapi.map.Projection;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.R;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.map.Cluster;
import me.welrorio.kz.parsers.SearchResultToMapParser;
import me.welrorio.kz.type.SearchJobResultToMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 微聘客户端
 *
 * @category 在地图上搜索职位
 */
public class MapJobSearchEngine {
	private static final String THREAD_NAME = "map_job_search_engine";
	/**
	 * Message codes for the worker: one runs a search, the other quits the looper.
	 */
	private static final int FILTER_TOKEN = 0xd0d0f00d;
	private static final int FINISH_TOKEN = 0xdeadbeef;
	private final Object mLock = new Object();
	private Handler mThreadHandler;
	/**
	 * Created with no looper argument, so it is bound to the looper of the thread that constructs
	 * the engine, and results are delivered there.
	 */
	private Handler mResultHandler = new ResultsHandler();
	private OnGetSearchResultListener mListener;
	/**
	 * Cleared by search() and set by releaseEngine(), but read on the worker thread, hence
	 * volatile; a search that finishes after a release is reported as no data.
	 */
	public volatile boolean isRelease = true;
	private FinalHttp mFinalHttp;

	public MapJobSearchEngine(FinalHttp finalHttp) {
		mFinalHttp = finalHttp;
	}

	public void setResultListener(OnGetSearchResultListener l) {
		mListener = l;
	}

	public void search(SearchToMapRequestParams params) {
		synchronized (mLock) {
			isRelease = false;
			if (mThreadHandler == null) {
				HandlerThread thread = new HandlerThread(THREAD_NAME,
						Process.THREAD_PRIORITY_BACKGROUND);
				thread.start();
				mThreadHandler = new RequestHandler(thread.getLooper());
			}
			Message message = mThreadHandler.obtainMessage(FILTER_TOKEN);
			int delay = 200;
			message.obj = params;
			// Any pending search and any pending quit are dropped, so only the latest params run,
			// 200 ms after the last call: calls at 0 ms and 100 ms give one request at 300 ms.
			mThreadHandler.removeMessages(FILTER_TOKEN);
			mThreadHandler.removeMessages(FINISH_TOKEN);
			mThreadHandler.sendMessageDelayed(message, delay);
		}
	}

	public void releaseEngine() {
		synchronized (mLock) {
			isRelease = true;
			if (mThreadHandler != null) {
				mThreadHandler.removeMessages(FILTER_TOKEN);
				mThreadHandler.removeMessages(FINISH_TOKEN);
				// The quit is queued rather than done here, so it runs on the worker thread after
				// any search already in progress.
				mThreadHandler.sendEmptyMessage(FINISH_TOKEN);
			}
		}
	}

	public interface OnGetSearchResultListener {
		void onGetSearchResult(SearchToMapResultInfo result);
	}

	private class ResultsHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
			default:
				if(mListener != null){
					mListener.onGetSearchResult((SearchToMapResultInfo)msg.obj);
				}
				break;
			}
		}

	}

	private class RequestHandler extends Handler {
		public RequestHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FILTER_TOKEN:
				dofilter(msg.what, msg.arg1, msg.arg2, msg.obj);
				break;
			case FINISH_TOKEN:
				synchronized (mLock) {
					if (mThreadHandler != null) {
				        // Quitting ends the HandlerThread, and nulling the field makes the next
				        // search() build a new thread.
				        mThreadHandler.getLooper().quit();
				        mThreadHandler = null;
					}
				}
				break;
			}
		}

		private void dofilter(int what, int arg1, int arg2, Object obj) {
			SearchToMapRequestParams params = (SearchToMapRequestParams) obj;
			Projection projection = params.projection;

			SearchToMapResultInfo resultInfo = new SearchToMapResultInfo();
			try {
				String json = (String) mFinalHttp.getSync(params.getUrl());
				if(!TextUtils.isEmpty(json)){
					SearchJobResultToMap reslut = new SearchResultToMapParser().parse(new JSONObject(json));
					// isRelease is checked both before and after clustering, so a release that
					// lands during the fetch or the clustering still yields error 1 and no result.
					if(isRelease || reslut == null){
						resultInfo.error = 1;
						resultInfo.errorMsg = RecruitApplication.getInstance().getResources().getString(R.string.map_job_no_data_text);
					}else{
						Cluster cluster = Cluster.getInstance();
						cluster.init(false, projection, reslut.getParam());
						reslut.setClusterList(cluster.start(reslut.getList(), MapJobSearchEngine.this));
						if(!isRelease){
							resultInfo.error = SearchToMapResultInfo.NO_ERROR;
							resultInfo.result = reslut;
						}else{
							resultInfo.error = 1;
							resultInfo.errorMsg = RecruitApplication.getInstance().getResources().getString(R.string.map_job_no_data_text);
						}
					}
				}else{
					resultInfo.error = 1;
					resultInfo.errorMsg = RecruitApplication.getInstance().getResources().getString(R.string.map_job_no_data_text);
				}
			} catch (Exception e) {
				// Network and parse failures give error 2 with the network error text; an empty
				// response, a null parse or a release gives error 1.
				resultInfo.error = 2;
				resultInfo.errorMsg = RecruitApplication.getInstance().getResources().getString(R.string.map_job_net_error_text);
			} finally {
				// Because this is in finally, a result message is posted for every request,
				// whichever path was taken.
				Message message = mResultHandler.obtainMessage(what);
				message.obj = resultInfo;
				message.sendToTarget();
			}

			// Quit the worker thread if no new search arrives in time
			synchronized (mLock) {
				if (mThreadHandler != null) {
					Message finishMessage = mThreadHandler.obtainMessage(FINISH_TOKEN);
					// A search() within these 3000 ms removes this message, which keeps the thread
					// alive.
					mThreadHandler.sendMessageDelayed(finishMessage, 3 * 1000);
				}

			}
		}

	}

	/**
	 * Request builder: build(url) starts it, each put() appends a key/value pair through
	 * Urls.getUrlAppendPath, and projection() sets the map projection passed to clustering.
	 */
	public static class SearchToMapRequestParams{
		private String _url = "";
		private Projection projection;
		private SearchToMapRequestParams(String url){
			_url = url;
		}
		public static SearchToMapRequestParams build(String url){
			return new SearchToMapRequestParams(url);
		}
		public SearchToMapRequestParams projection(Projection projection){
			this.projection = projection;
			return this;
		}
		public SearchToMapRequestParams put(String key, String value){
			_url = Urls.getUrlAppendPath(_url, new BasicNameValuePair(key, value));
			return this;
		}
		public String getUrl() {
			return _url;
		}
	}

	public static class SearchToMapResultInfo {
		public static final int NO_ERROR = -1;
		/**
		 * NO_ERROR means result is set; otherwise error is 1 or 2 and errorMsg holds the text.
		 */
		public int error = NO_ERROR;
		public String errorMsg;
		public SearchJobResultToMap result;
	}
}
