/*
 * Draws a microphone image centred in the view, with an overlay slice of an inner wave image whose
 * height follows the level passed to setAF. setAF scales the level, clamps it to the wave image's
 * height, crops and flips that many top rows into drawBitmap, then asks for a redraw. onDraw
 * centres the outer image using the size recorded in onMeasure, and positions the slice relative
 * to that image.
 */
package com.rentalor.appformwork.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.rentalor.appformwork.R;

/**
 * 语音输入试图
 */
public class VoiceInputView extends View {
	// 存放Bitmap
	Bitmap mic_normal; // 纯图
	/**
	 * The source for each slice; its width and height are cached in init.
	 */
	Bitmap mic_wave;// 动态音量波
	Bitmap drawBitmap; //缓存Bitmap，将mic_wave通过matrix变化得到
	
	// 分贝值换算为图片高度的系数
	private static final float COEFFICIENT = 0.05f;

	public VoiceInputView(Context context) {
		super(context);
		init();
	}

	// 按wav_normal布局
	public VoiceInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mic_normal = BitmapFactory.decodeResource(getResources(), R.drawable.voice_outer);
		mic_wave = BitmapFactory.decodeResource(getResources(),R.drawable.voice_inner);
		mic_wave_width = mic_wave.getWidth();
		mic_wave_height = mic_wave.getHeight();
		mic_normal_width = mic_normal.getWidth();
		mic_normal_height = mic_normal.getHeight();
		//纯图和动态图之间的差距，居中，以其间距
		leftMargin = (mic_normal_width-mic_wave_width)/2;
		buttomMargin = mic_normal_height-mic_wave_height;
		Log.e("WAVE", "wave-----> mic_wave_width = " + mic_wave_width +"   mic_normal_height = " + mic_normal_height );
	}

	// 存放当前音量
	private int mAf = 0;

	/**
	 * 设置音量波动态
	 * @param af 线程不断刷上来的分贝值，经过COEFFICIENT处理后对应图片中的高度
	 */
	public void setAF(int af) {
		mAf = af;
		// 将实际分贝值等比例转化为图片中的高度
		quantized_value = COEFFICIENT * mic_wave_height;
	    // Example with a wave image 100 px tall: the scale is 0.05 * 100 = 5.0, so a level of 10
	    // gives 50 px, and 30 gives 150, which is clamped to 100.
	    mAf = (int) (quantized_value * mAf);
		Log.i("progress", "--->" + mAf);
		if (mAf > mic_wave_height)
			mAf = mic_wave_height;
		else if (mAf < 0)
			mAf = 0;
		// 在中间和底部之间画出差距
		offsetHeight = mic_wave_height - mAf;

		matrix = new Matrix();
		// The -1 vertical scale mirrors the cropped top rows upside down. A slice is created only
		// when mAf is above 0, because createBitmap rejects a height of 0.
		matrix.preScale(1.0f, -1.0f);
		// 切图
		if(mAf > 0)
		drawBitmap = Bitmap.createBitmap(mic_wave, 0, 0, mic_wave_width,mAf, matrix, false);
		// 重新绘制
		invalidate();
	}

	Matrix matrix;
	Rect rect;
	private float quantized_value;
	private int mic_wave_width, mic_wave_height;
	private int mic_normal_width, mic_normal_height;
	private int buttomMargin;
	private int leftMargin;
	private int offsetHeight;
	private int width, height;

	// 测量控件的大小
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Stores the measured size for onDraw, which uses it to centre the images.
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = width / 2 - mic_normal_width / 2;
		int top = height / 2 - mic_normal_height/2;
		
		Paint paint = new Paint();
		canvas.drawBitmap(mic_normal, left, top, paint);
		// When the level drops to 0, the last slice is kept but not drawn.
		if(mAf > 0){
			// Example: an outer image 120 px tall and an inner one 100 px tall give buttomMargin
			// 20. A 50 px slice then has offsetHeight 50 and is drawn at top + 50 - 20 + 10 = top
			// + 40.
			canvas.drawBitmap(drawBitmap, leftMargin+left, offsetHeight - buttomMargin + top + 10, paint);
		}
	}
}
