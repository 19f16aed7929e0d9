package com.obtedor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.obtedor.listener.FalshBackCallBack;
import com.obtedor.listener.SeekbarListener;
import com.obtedor.listener.TimerUpdateListener;
import com.obtedor.listener.UIRecordVideoController;

import java.util.ArrayList;
import java.util.List;

/**
 * Recording time bar. start and stop run and pause the clock; each pause leaves a mark between
 * segments. Past the minimum length the commit button is enabled, and at the maximum the
 * recording is stopped.
 */
public class ProgressView extends View implements SeekbarListener {
	private static final long TICK = 50;

	private Paint bgPaint = new Paint();
	private Paint progressPaint = new Paint();
	private Paint markPaint = new Paint();
	private Paint minPaint = new Paint();

	private long max = 1;
	private long min = 0;
	private long recordTime = 0;
	/** recordTime when the running segment started */
	private long segmentBase = 0;
	/** clock time when the running segment started */
	private long segmentStart = 0;
	private boolean running = false;
	private boolean drawMinLen = false;
	private boolean minReached = false;
	private List<Long> marks = new ArrayList<Long>();

	private UIRecordVideoController uiController;
	private TimerUpdateListener timerUpdateListener;
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable ticker = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			long time = segmentBase + (SystemClock.elapsedRealtime() - segmentStart);
			if (time >= max) {
				setRecordTime(max);
				// The controller's stop pauses the recording and so this clock.
				if (uiController != null) {
					uiController.stop();
				}
				if (running) {
					stop();
				}
				return;
			}
			setRecordTime(time);
			handler.postDelayed(this, TICK);
		}
	};

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bgPaint.setColor(Color.parseColor("#33000000"));
		progressPaint.setColor(Color.parseColor("#4fb4e9"));
		markPaint.setColor(Color.WHITE);
		minPaint.setColor(Color.parseColor("#ff9900"));
	}

	public void setUiRecordVideoController(UIRecordVideoController controller) {
		this.uiController = controller;
	}

	public void setTimerUpdateListener(TimerUpdateListener listener) {
		this.timerUpdateListener = listener;
	}

	/**
	 * Whether to draw the minimum-length mark.
	 */
	public void setDrawMinLen(boolean drawMinLen) {
		this.drawMinLen = drawMinLen;
		invalidate();
	}

	/**
	 * @param max longest recording in milliseconds
	 */
	public void setMax(long max) {
		this.max = max > 0 ? max : 1;
		invalidate();
	}

	/**
	 * @param min shortest recording that can be committed, in milliseconds
	 */
	public void setMin(long min) {
		this.min = min;
		invalidate();
	}

	public void setProgress(long progress) {
		setRecordTime(progress);
	}

	@Override
	public void start() {
		if (running) {
			return;
		}
		running = true;
		segmentBase = recordTime;
		segmentStart = SystemClock.elapsedRealtime();
		handler.post(ticker);
	}

	@Override
	public void stop() {
		if (!running) {
			return;
		}
		running = false;
		handler.removeCallbacks(ticker);
		setRecordTime(Math.min(max, segmentBase + (SystemClock.elapsedRealtime() - segmentStart)));
		if (recordTime > 0 && (marks.isEmpty() || marks.get(marks.size() - 1) < recordTime)) {
			marks.add(recordTime);
		}
		invalidate();
	}

	/**
	 * Goes back to time (clamped to 0..recorded), dropping the marks after it. Only while paused;
	 * otherwise the callback hears onFailure.
	 */
	@Override
	public void flashback(long time, FalshBackCallBack callback) {
		if (running) {
			if (callback != null) {
				callback.onFailure();
			}
			return;
		}
		long target = Math.max(0, Math.min(time, recordTime));
		if (callback != null) {
			callback.onPrepare(target);
		}
		while (!marks.isEmpty() && marks.get(marks.size() - 1) > target) {
			marks.remove(marks.size() - 1);
		}
		setRecordTime(target);
		if (callback != null) {
			callback.onSuccess();
		}
	}

	@Override
	public void resume() {
		start();
	}

	@Override
	public long getRecordTime() {
		return recordTime;
	}

	/**
	 * Sets the recorded time; going back to 0 also clears the segment marks. Crossing the minimum
	 * enables commit.
	 */
	@Override
	public void setRecordTime(long time) {
		recordTime = Math.max(0, time);
		if (recordTime == 0) {
			marks.clear();
		}
		boolean reached = recordTime >= min && recordTime > 0;
		if (reached && !minReached && uiController != null) {
			uiController.enableCommitView();
		}
		minReached = reached;
		if (timerUpdateListener != null) {
			timerUpdateListener.updateTime(recordTime);
		}
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		running = false;
		handler.removeCallbacks(ticker);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		canvas.drawRect(0, 0, width, height, bgPaint);
		float progressX = width * Math.min(1f, (float) recordTime / max);
		canvas.drawRect(0, 0, progressX, height, progressPaint);
		float markWidth = Math.max(2, height / 4f);
		for (Long mark : marks) {
			float x = width * Math.min(1f, (float) mark / max);
			canvas.drawRect(x - markWidth, 0, x, height, markPaint);
		}
		if (drawMinLen && min > 0 && min < max) {
			float x = width * ((float) min / max);
			canvas.drawRect(x, 0, x + markWidth, height, minPaint);
		}
	}
}
