/*
 * Runs GET, POST and download requests on a shared pool of five daemon threads and reports through
 * the AjaxCallBack dispatch methods. dispatchStart is called on the caller's thread; loading,
 * success or failure come from the worker. Each request gets a new SyncRequestHandler built from
 * the current header and checker, so the setters affect only later requests. A result is judged in
 * order: transport error first, then the checker, then the HTTP status. A static counter tracks
 * submitted requests until their worker finishes, and waitForIdle waits on it.
 */
package com.rentalor.appformwork.core;

import com.rentalor.appformwork.http.AbsReqeustHeader;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.http.BaseCheckResponse;
import com.rentalor.appformwork.http.SeverRequestException;
import com.rentalor.appformwork.http.SyncRequestHandler;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.client.HttpResponseException;

/**
 * 应用的 HTTP 客户端。异步请求在后台线程池执行, 回调在主线程。
 * 服务器在响应头 bef_status/bef_message 中报告处理结果, 由 {@link BaseCheckResponse} 判定;
 * 失败时回调 onFailure(异常, 状态码, 解码后的信息)。
 */
public class FinalHttp {

	private static final String MSG_NET_ERROR = "网络连接失败，请检查网络";
	private static final String MSG_TIMEOUT = "网络连接超时，请稍后重试";
	private static final String MSG_SERVER_ERROR = "服务器繁忙，请稍后重试";
	private static final String MSG_REQUEST_FAILED = "请求失败";

	private static final int POOL_SIZE = 5;
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	/**
	 * Counts requests that are submitted and not yet finished. It rises in submit and falls only
	 * through finishOne.
	 */
	private static final AtomicInteger sRunning = new AtomicInteger();
	/**
	 * The decrement and notify happen under this lock, so waitForIdle cannot miss a wake-up
	 * between its check and its wait.
	 */
	private static final Object sIdleLock = new Object();

	/**
	 * The queue is unbounded, so at most five requests run at once and the rest wait in the queue.
	 * The 30 second keep-alive also applies to core threads because of allowCoreThreadTimeOut.
	 */
	private static final ExecutorService sExecutor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30L,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
				private final AtomicInteger mCount = new AtomicInteger(1);

				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "FinalHttp #" + mCount.getAndIncrement());
					t.setDaemon(true);
					return t;
				}
			});

	static {
		((ThreadPoolExecutor) sExecutor).allowCoreThreadTimeOut(true);
	}

	private AbsReqeustHeader mReqeustHeader;
	/**
	 * Used as the checker by default; setting null makes request skip the check.
	 */
	private BaseCheckResponse mCheckResponse = new BaseCheckResponse();

	public void setReqeustHeader(AbsReqeustHeader header) {
		mReqeustHeader = header;
	}

	public void setCheckResponseInterface(BaseCheckResponse checkResponse) {
		mCheckResponse = checkResponse;
	}

	// ------------------------- 异步请求 -------------------------

	public void get(String url, AjaxCallBack<?> callBack) {
		get(url, null, callBack);
	}

	public void get(String url, AjaxParams params, AjaxCallBack<?> callBack) {
		submit(SyncRequestHandler.METHOD_GET, url, params, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<?> callBack) {
		submit(SyncRequestHandler.METHOD_POST, url, params, null, callBack);
	}

	/** 下载到 target, 成功时回调的结果为该 File */
	public void download(String url, String target, AjaxCallBack<File> callBack) {
		download(url, null, target, callBack);
	}

	public void download(String url, AjaxParams params, String target, AjaxCallBack<File> callBack) {
		// The target path becomes a File, and on success the callback receives that File instead
		// of the body.
		submit(SyncRequestHandler.METHOD_GET, url, params, new File(target), callBack);
	}

	// ------------------------- 同步请求 -------------------------

	/** 同步 GET, 成功时返回响应体文本, 失败时返回 null。不要在主线程调用。 */
	public Object getSync(String url) {
		return newSyncHandler().getSync(url);
	}

	/** 同步 POST, 成功时返回响应体文本, 失败时返回 null。不要在主线程调用。 */
	public Object postSync(String url, AjaxParams params) {
		return newSyncHandler().postSync(url, params);
	}

	/** 同步 POST, 返回响应头和响应体, 不检查 bef_status */
	public SyncRequestHandler.RequestReslut postSyncAndReturnHeader(String url, AjaxParams params) {
		return newSyncHandler().postSyncAndReturnHeader(url, params);
	}

	// ------------------------- 测试辅助 -------------------------

	/** 正在执行的异步请求数(结果已投递到主线程的不计) */
	public static int getRunningCount() {
		return sRunning.get();
	}

	/** 等待所有异步请求的结果投递到主线程, 超时返回 false。之后还需让主线程处理消息。 */
	public static boolean waitForIdle(long timeoutMillis) {
		// The deadline is fixed once, so an early wake-up only waits for the time that is left.
		long end = System.currentTimeMillis() + timeoutMillis;
		synchronized (sIdleLock) {
			while (sRunning.get() > 0) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return false;
				}
				try {
					sIdleLock.wait(left);
				} catch (InterruptedException e) {
					// Restores the interrupt flag for the caller and reports not idle.
					Thread.currentThread().interrupt();
					return false;
				}
			}
		}
		return true;
	}

	// ------------------------- 内部 -------------------------

	private SyncRequestHandler newSyncHandler() {
		return new SyncRequestHandler(mReqeustHeader, mCheckResponse, CONNECT_TIMEOUT, READ_TIMEOUT);
	}

	private void submit(final String method, final String url, final AjaxParams params, final File target,
			final AjaxCallBack<?> callBack) {
		// A null callback is replaced with a plain AjaxCallBack, so the dispatch calls below need
		// no null checks.
		final AjaxCallBack<?> cb = callBack != null ? callBack : new AjaxCallBack<Object>();
		final AjaxCallBack.Task task = cb.newTask();
		// The handler and checker are captured now, so a later setter call does not change a
		// request that is already queued.
		final SyncRequestHandler handler = newSyncHandler();
		final BaseCheckResponse check = mCheckResponse;
		// Start is dispatched on the caller's thread, before the count rises and before the task
		// is queued.
		cb.dispatchStart(task);
		sRunning.incrementAndGet();
		try {
			sExecutor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						// A task cancelled while queued gets no further callback but is still
						// counted as finished.
						if (!task.isCancelled()) {
							request(handler, check, method, url, params, target, cb, task);
						}
					} catch (RuntimeException e) {
						// An unchecked exception inside request becomes a failure with status 0
						// and the generic message.
						cb.dispatchFailure(task, e, 0, MSG_REQUEST_FAILED);
					} finally {
						finishOne();
					}
				}
			});
		} catch (RuntimeException e) {
			// execute throws when the pool rejects the task; the counter is rolled back before the
			// failure is reported.
			finishOne();
			cb.dispatchFailure(task, e, 0, MSG_REQUEST_FAILED);
		}
	}

	private static void finishOne() {
		synchronized (sIdleLock) {
			sRunning.decrementAndGet();
			sIdleLock.notifyAll();
		}
	}

	private static void request(SyncRequestHandler handler, BaseCheckResponse check, String method, String url,
			AjaxParams params, File target, final AjaxCallBack<?> cb, final AjaxCallBack.Task task) {
		SyncRequestHandler.ProgressListener listener = null;
		if (target != null) {
			listener = new SyncRequestHandler.ProgressListener() {
				private long last;

				@Override
				public void onProgress(long count, long current) {
					long now = System.currentTimeMillis();
					// Sends at most one progress dispatch per 500 ms, but the last one, where
					// current equals count, always goes through. The first call also fires, since
					// last starts at 0.
					if (now - last >= 500 || current == count) {
						last = now;
						cb.dispatchLoading(task, count, current);
					}
				}
			};
		}
		SyncRequestHandler.RequestReslut result = handler.execute(method, url, params, target, listener);
		if (result.error != null) {
			IOException e = result.error;
			// Timeouts get the timeout message and every other IO error the network message, both
			// with status 0.
			cb.dispatchFailure(task, e, 0, e instanceof SocketTimeoutException ? MSG_TIMEOUT : MSG_NET_ERROR);
			return;
		}
		try {
			if (check != null) {
				// The checker sees the raw response before the HTTP status is tested, so its
				// status and message win on an error page.
				check.checkResponse(result.response);
			}
		} catch (SeverRequestException e) {
			String msg = e.getMsg();
			// An empty or null server message falls back to the generic one; the status reported
			// is the checker's, not the HTTP code.
			cb.dispatchFailure(task, e, e.getStatus(), msg == null || msg.length() == 0 ? MSG_REQUEST_FAILED : msg);
			return;
		}
		if (!result.isHttpOk()) {
			cb.dispatchFailure(task, new HttpResponseException(result.statusCode, "http status " + result.statusCode),
					result.statusCode, MSG_SERVER_ERROR);
			return;
		}
		// A download succeeds with the target File; any other request succeeds with the response
		// body.
		Object value = target != null ? target : result.body;
		cb.dispatchSuccess(task, value, result.request, result.response);
	}
}
