package com.rentalor.appformwork.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * 全局事件总线。事件总在主线程分发: 在其它线程 post 的事件会转到主线程再分发。
 */
public final class BusProvider {

	private static final Bus BUS = new MainThreadBus();

	public static Bus getInstance() {
		return BUS;
	}

	private BusProvider() {
	}

	private static class MainThreadBus extends Bus {
		private final Handler mHandler = new Handler(Looper.getMainLooper());

		MainThreadBus() {
			super(ThreadEnforcer.ANY);
		}

		@Override
		public void post(final Object event) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				super.post(event);
			} else {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						MainThreadBus.super.post(event);
					}
				});
			}
		}
	}
}
