/*
 * Shows the image at the remotepath extra in a zoomable PhotoView, loaded through the
 * application's bitmap loader with default_image as the placeholder. A single tap on the image
 * closes the screen.
 */
package me.welrorio.kz.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.rentalor.appformwork.base.BaseApplication;

import me.welrorio.kz.R;
import me.welrorio.kz.chat.widget.photoview.PhotoView;
import me.welrorio.kz.chat.widget.photoview.PhotoViewAttacher;

/**
 * 聊天图片的大图，可缩放；点图片关闭。extra remotepath 为图片地址。
 */
public class ShowBigImageActivity extends Activity {

	public static final String EXTRA_REMOTE_PATH = "remotepath";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image);
		PhotoView image = (PhotoView) findViewById(R.id.image);
		BaseApplication.getInstance().getBitmapLoader()
				.display(image, getIntent().getStringExtra(EXTRA_REMOTE_PATH), R.drawable.default_image);
		image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
	}
}
