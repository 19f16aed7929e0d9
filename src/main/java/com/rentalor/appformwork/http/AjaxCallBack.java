/*
 * Delivers the outcome of HTTP requests on the main thread, using a per-request Task token to
 * block late callbacks. Request code calls newTask, then calls the dispatch methods from any
 * thread. runOnMain either runs the callback directly on the main thread or posts it there.
 * Success and failure go through finish, which removes the task and reports only when it was not
 * cancelled. cancelTask flags every pending task and forgets them, so one callback object can
 * serve many requests.
 */
package com.rentalor.appformwork.http;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 请求回调。所有回调都在主线程执行。
 * 同一个回调对象可以用于多次请求; {@link #cancelTask()} 取消此刻尚未完成的请求, 之后发起的请求照常回调。
 *
 * @param <T> 成功时的结果类型: 普通请求为响应体文本, 下载为 File
 */
public class AjaxCallBack<T> {

	/**
	 * Created lazily and shared by all instances.
	 */
	private static Handler sMainHandler;

	/** 尚未完成的请求 */
	private final Set<Task> mTasks = Collections.newSetFromMap(new IdentityHashMap<Task, Boolean>());

	/** 请求开始前调用 */
	public void onStart() {
	}

	/**
	 * 下载时的进度
	 *
	 * @param count   总长度, 未知时为 -1
	 * @param current 已完成的长度
	 */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/** 带请求和响应(含响应头)的成功回调, 默认转给 {@link #onSuccess(Object)} */
	public void onSuccess(T t, HttpUriRequest request, HttpResponse response) {
		onSuccess(t);
	}

	/**
	 * 请求失败
	 *
	 * @param t       原因
	 * @param errorNo 服务器的 bef_status, 或 HTTP 状态码, 网络错误时为 0
	 * @param strMsg  可以展示给用户的信息
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}

	/** 取消当前未完成的请求: 它们之后不再回调 */
	public void cancelTask() {
		synchronized (mTasks) {
			for (Task task : mTasks) {
				// Flagging before clearing matters: a callback that is already posted still checks
				// the flag and stays silent.
				task.cancelled = true;
			}
			mTasks.clear();
		}
	}

	// ---- 以下由 FinalHttp 调用 ----

	/** 登记一次新请求 */
	public final Task newTask() {
		Task task = new Task();
		synchronized (mTasks) {
			mTasks.add(task);
		}
		return task;
	}

	/** 在主线程回调 onStart */
	public final void dispatchStart(final Task task) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// Start and loading only check the flag and leave the task registered for its
				// final callback.
				if (!task.cancelled) {
					onStart();
				}
			}
		});
	}

	public final void dispatchLoading(final Task task, final long count, final long current) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!task.cancelled) {
					onLoading(count, current);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	public final void dispatchSuccess(final Task task, final Object result, final HttpUriRequest request,
			final HttpResponse response) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (finish(task)) {
					// Unchecked cast: the caller must pass a T, such as the body text or, for
					// downloads, a File.
					onSuccess((T) result, request, response);
				}
			}
		});
	}

	public final void dispatchFailure(final Task task, final Throwable t, final int errorNo, final String strMsg) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (finish(task)) {
					onFailure(t, errorNo, strMsg);
				}
			}
		});
	}

	/** 结束一次请求, 返回它是否仍需回调 */
	private boolean finish(Task task) {
		synchronized (mTasks) {
			// A cancelled task is removed as well; the return value decides whether onSuccess or
			// onFailure runs.
			mTasks.remove(task);
			return !task.cancelled;
		}
	}

	private static void runOnMain(Runnable r) {
		Looper main = Looper.getMainLooper();
		// On the main thread the callback runs inline, in order with the caller; from other
		// threads it is queued.
		if (Looper.myLooper() == main) {
			r.run();
		} else {
			getMainHandler().post(r);
		}
	}

	private static synchronized Handler getMainHandler() {
		// The handler is rebuilt if it is bound to a looper other than the current main looper.
		if (sMainHandler == null || sMainHandler.getLooper() != Looper.getMainLooper()) {
			sMainHandler = new Handler(Looper.getMainLooper());
		}
		return sMainHandler;
	}

	/** 一次请求 */
	public static final class Task {
		volatile boolean cancelled;

		public boolean isCancelled() {
			return cancelled;
		}
	}
}
