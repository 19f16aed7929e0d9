/*
 * Draws a microphone bitmap centred in the view, with part of a wave bitmap laid over it whose
 * visible height follows the level given to setAF. setAF scales the level to pixels, clamps it to
 * the wave's height, cuts and flips that slice, and invalidates the view. onDraw positions the
 * base image from the measured size and draws the slice over it.
 */
package me.welrorio.kz.view;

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

import me.welrorio.kz.R;

public class MICView extends View {
	Bitmap mic_normal;
	Bitmap mic_wave;
	
	private int width;
	private int height;
	
	private int mAf=0;

	private int offsetHeight;
	
	private int leftMargin;
	
	private int mic_wave_width;
	private int mic_wave_height;
	
	private int mic_normal_width;
	private int mic_normal_height;
	
	Matrix matrix;
	Bitmap drawBitmap;
	Rect rect;
	
	private float quantized_value;
	
	private final static float COEFFICIENT = 0.05f;

	public MICView(Context context) {
		super(context);
		init();
	}

	public MICView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mic_normal = BitmapFactory.decodeResource(getResources(),R.drawable.ic_mic_normal);
		mic_wave = BitmapFactory.decodeResource(getResources(),R.drawable.ic_mic_wave);
		mic_wave_width = mic_wave.getWidth();
		mic_wave_height = mic_wave.getHeight();
		mic_normal_width = mic_normal.getWidth();
		mic_normal_height = mic_normal.getHeight();
		// Horizontal offset that centres the wave inside the microphone image; for example, widths
		// of 100 and 60 give 20.
		leftMargin = (mic_normal_width - mic_wave_width)/2;
	}

	public void setAF(int AF){
		this.mAf = AF;	
		// Each unit of level is 5% of the wave height, so a level of 20 fills it. With a wave
		// height of 200, a level of 7 gives 70 px and offsetHeight 130.
		quantized_value = mic_wave_height*COEFFICIENT;
		mAf= (int)(quantized_value*mAf);
		Log.i("progress","--->"+mAf);
		// The scaled value is clamped to the range 0 to the wave height, so the crop below stays
		// inside the bitmap.
		if(mAf > mic_wave_height)
			mAf = mic_wave_height;
		else if(mAf < 0)
			mAf = 0;
		
		offsetHeight = mic_wave_height-mAf;
		matrix = new Matrix();
		// The scale of -1 on y flips the cropped rows, the top mAf rows of the wave, upside down.
		matrix.preScale(1, -1);
		
		// At level 0 the old slice is kept, but onDraw skips it because mAf is 0.
		if(mAf > 0)
			drawBitmap = Bitmap.createBitmap(mic_wave,0,0,mic_wave_width,mAf,matrix,false);
		
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// width and height are the spec sizes saved in onMeasure, so drawing relies on a measure
		// pass having run first.
		int left = (width/2)-(mic_normal_width/2);
		int top = (height/2)-(mic_normal_height/2);

		Paint paint = new Paint();
		
		canvas.drawBitmap(mic_normal, left, top, paint);
        
		// The slice is drawn offsetHeight below the image top, so its bottom lines up with the
		// wave's full height inside the microphone.
		if(mAf > 0)
			canvas.drawBitmap(drawBitmap, leftMargin+left,top+offsetHeight, paint);
	}

}
