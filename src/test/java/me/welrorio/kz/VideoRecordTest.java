/*
 * Records a video from the media library screen and checks that the server ends up with one video
 * item whose file and cover both hold bytes. The test registers a seeker, opens the media store
 * from the 我 tab, mounts external storage and paces the microphone through MediaLibraryTest
 * helpers. It then calls the surface callbacks by hand and feeds the camera preview frames every
 * 60 ms for about 4 s of real time before tapping 完成.
 */
package me.welrorio.kz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obtedor.widget.SurfaceViewLayout;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import me.welrorio.AppDriver;
import recruitserver.Rec;
import recruitserver.RecruitServer;

/**
 * A video recorded into the media library (我 → 我的相册 → 录制视频). Legacy graphics: the recorder
 * turns the camera's NV21 frames into its cover through YuvImage, which Robolectric's native
 * graphics leave empty.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class VideoRecordTest {

	private RecruitServer server;

	@Before
	public void startServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void recordAVideoWithItsCover() throws Exception {
		Activity home = AppDriver.seekerHome();
		AppDriver.registerSeeker(home, server, "13800003333", "secret123");
		Activity media = AppDriver.meTab(home, R.id.my_media_store);
		AppDriver.settle();

		// the camera is Robolectric's Camera, the phone has an SD card, the encoder is the native stand-in
		MediaLibraryTest.tap(media, "添加");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MediaLibraryTest.pacedMicrophone();
		MediaLibraryTest.tap(media, "录制视频");
		Activity video = AppDriver.follow(media);
		AppDriver.settle();
		SurfaceView surface = video.findViewById(R.id.surfaceView);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// Every callback registered on the fake holder is told the surface exists, with a 640 x
		// 480 RGBA_8888 size.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 640, 480);
		}
		Camera camera = ((SurfaceViewLayout) video.findViewById(R.id.camera_surfaceview)).getCamera();
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An NV21 frame takes 1.5 bytes per pixel, a full Y plane plus a half-size interleaved
		// chroma plane; a 640 x 480 preview gives 460800 zero bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		MediaLibraryTest.tap(video, "录制");
		// Real wall-clock time, because the recording work is not driven by the main looper.
		long end = System.currentTimeMillis() + 4000;
		while (System.currentTimeMillis() < end) {
			shadowOf(camera).invokePreviewCallback(frame);
			Thread.sleep(60);
			MediaLibraryTest.frames();
		}
		MediaLibraryTest.tap(video, "完成");
		AppDriver.back(video, media);
		// Waits for exactly one video item whose screenshot path is non-empty, so the cover is
		// there as well as the item.
		MediaLibraryTest.until(() -> MediaLibraryTest.items(server, "video") == 1 && !MediaLibraryTest.first(server, "video").str("screenshot").isEmpty());
		assertTrue(MediaLibraryTest.file(server, MediaLibraryTest.first(server, "video").str("path")).length > 0);

		Rec item = MediaLibraryTest.first(server, "video");
		assertTrue(MediaLibraryTest.file(server, item.str("screenshot")).length > 0);
		// the stand-in encoder's records: 'V' frames and 'A' samples
		byte kind = MediaLibraryTest.file(server, item.str("path"))[0];
		assertTrue(kind == 'V' || kind == 'A');
	}
}
