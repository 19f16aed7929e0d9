/*
 * Shows a swipeable pager of media items, taken from the list the application holds for the
 * picture-viewer action or, when that list is null, from image URLs passed in the intent.
 * setViewData builds one page per item. Picture pages are zoomable views that close the screen on
 * tap. Audio and video pages show a cover image with a play button. Audio goes through one
 * AudioPlayer whose tag holds the page index, so its callbacks can find the page to reset, while
 * video goes to the shared VideoController. Changing page stops audio and resets the video
 * controller. The optional delete button posts a delete request and, on success, rebuilds the
 * pager from the shortened list.
 */
package me.welrorio.kz;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.rentalor.appformwork.base.BaseApplication;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.CommonDialog;
import com.rentalor.appformwork.view.SquareImageView;
import com.rentalor.mp3recorder.AudioPlayer;

import java.util.List;

import me.welrorio.common.MediaStoreItem;
import me.welrorio.common.RecruitApplication;
import me.welrorio.common.media.videoplayer.VideoController;
import me.welrorio.kz.adapter.PicViewerAdapter;
import me.welrorio.kz.chat.widget.photoview.PhotoView;
import me.welrorio.kz.chat.widget.photoview.PhotoViewAttacher;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 图片查看
 * 
 */
public class PictureViewerActivity extends BaseTitleActvity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * PICTURE, AUDIO and VIDEO are also used as the mediaType values for playItem.
	 */
	static final int PICTURE = 0;
	static final int AUDIO = 1;
	static final int VIDEO = 2;

	private ViewPager mViewPager;
	/**
	 * One view per page, in the same order as mediaList or urlList; its length sets the title
	 * total and bounds the index checks in resetUI and setViewLoading.
	 */
	private View[] mImageViews;
	private int screenWidth; // 屏幕宽度

	private int screenHeight; // 屏幕高度

	public static final String EXTRA_KEY_MEDIA_URLS = "list_media_url";
	public static final String EXTRA_KEY_DEFULT_INDEX = "defult_index";
	public static final String EXTRA_KEY_HAS_DEL_FUNC = "delete_function";

	private int defultIndex = 0; // 默认显示位置
	private PicViewerAdapter mAdapter;
	private List<String> urlList;
	private BitmapLoader mLoader;
	private List<MediaStoreItem> mediaList; // 数据集合
	/**
	 * True when the pages come from the intent's URL list; getItemType then returns PICTURE for
	 * every page.
	 */
	private boolean onlyPicture = false; // 是否只有图片类型
	/**
	 * Page now shown; deleteMedia uses it to pick the item, and onPageSelected uses its old value
	 * to reset the page being left.
	 */
	private int currentIndex = 0; // 当前页位置
	private AudioPlayer audioPlayer;
	private Button btnDelete; // 删除按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Kept only to pass to VideoController.init when a video starts.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		setContentView(R.layout.picture_look_layout);
		setupNavigationBar(R.id.navigation_bar);
		addBackBtn(null);

		mLoader = BaseApplication.getInstance().getBitmapLoader();

		// Null when the caller stored no list under this action, which makes setViewData fall back
		// to the intent's URL list.
		mediaList = (List<MediaStoreItem>) ((RecruitApplication) getApplication())
				.getSyncData(IntentAction.ACTION_PICTURE_VIEWER);
		mViewPager = (ViewPager) findViewById(R.id.job_pic_viewpager);
		btnDelete = (Button) findViewById(R.id.btn_delete);
		btnDelete.setOnClickListener(this);
		// This anonymous listener is the one the pager uses; the activity's own
		// OnPageChangeListener methods further down are not registered with the pager in onCreate.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// currentIndex still holds the page being left here, so its play icon is restored
				// before the field is moved to the new position.
				if (audioPlayer != null && audioPlayer.isPlaying()) {
					resetUI(currentIndex, true);
					stopMedia();
				}
				VideoController.getInstance(PictureViewerActivity.this).reset();
				currentIndex = position;
				setTitleInfo(currentIndex);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		setViewData();
	}

	/**
	 * Shows a one-based position over the page count, e.g. index 2 of 5 pages gives "3/5".
	 */
	private void setTitleInfo(int index) {
		setTitle((index + 1) + "/" + mImageViews.length);
	}

	/**
	 * Builds one page per item and resets the pager. This also runs again after a delete,
	 * rebuilding every page from the shortened mediaList and going back to the index from the
	 * intent, or to the last page if that index no longer exists.
	 */
	private void setViewData() {
		Bundle bundle = getIntent().getExtras();
		// The index is read from the intent on every call, so a rebuild after a delete returns to
		// the original starting page rather than the one being viewed.
		defultIndex = bundle.getInt(EXTRA_KEY_DEFULT_INDEX);
		currentIndex = defultIndex;
		
		boolean hasDelete=bundle.getBoolean(EXTRA_KEY_HAS_DEL_FUNC,false);
		if(hasDelete){
			findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.rl_bottom).setVisibility(View.GONE);
		}

		if (mediaList == null) {
			urlList = bundle.getStringArrayList(EXTRA_KEY_MEDIA_URLS);
			mImageViews = new View[urlList.size()];
			onlyPicture = true;
		} else {
			mImageViews = new View[mediaList.size()];
			onlyPicture = false;
		}
		// In URL mode each page gets a fresh item with only a path; its media type is whatever a
		// new MediaStoreItem holds, and getItemType ignores it because onlyPicture is true.
		for (int i = 0; i < mImageViews.length; i++) {
			MediaStoreItem item = new MediaStoreItem();
			if (onlyPicture) {
				item.setPath(urlList.get(i));
			} else {
				item = mediaList.get(i);
			}
			int type = getItemType(item.getMediaType());
			mImageViews[i] = getItemView(i, item, type);
		}

		// Keeps the start page inside the rebuilt list, e.g. index 4 with 4 pages left becomes 3.
		defultIndex = Math.min(defultIndex, mImageViews.length - 1);
		currentIndex = defultIndex;
		mAdapter = new PicViewerAdapter(mImageViews);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(defultIndex);
		setTitleInfo(currentIndex);
	}

	/**
	 * Any value other than "video" or "audio", null included, maps to PICTURE.
	 */
	private int getItemType(String mediaType) {
		int itemType = PICTURE;
		if (!onlyPicture) {
			if ("video".equals(mediaType)) {
				itemType = VIDEO;
			} else if ("audio".equals(mediaType)) {
				itemType = AUDIO;
			}
		}
		return itemType;
	}

	/**
	 * The media layout is always inflated, but for a picture it is replaced by a PhotoView, so
	 * ivMedia and ivPlay only matter for audio and video pages.
	 */
	private View getItemView(final int index, MediaStoreItem item, int type) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.viewer_media_item, null);
		SquareImageView ivMedia = (SquareImageView) view
				.findViewById(R.id.iv_media);
		final ImageView ivPlay = (ImageView) view
				.findViewById(R.id.iv_media_play);

		switch (type) {
		case PICTURE:
			view = new PhotoView(PictureViewerActivity.this);
			mLoader.display(view, item.getPath(), R.drawable.default_image);
			((PhotoView) view)
					.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
						@Override
						public void onPhotoTap(View view, float x, float y) {
							finish();
						}
					});
			break;
		case AUDIO:
			if (!TextUtils.isEmpty(item.getScreenshot())) {
				mLoader.display(ivMedia, item.getScreenshot(),
						R.drawable.ic_audio_big);
			} else {
				ivMedia.setImageResource(R.drawable.ic_audio_big);
			}
			ivPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disables the button for 1000 ms so that a quick double tap cannot start and
					// then stop playback at once.
					v.setEnabled(false);
					handler.postDelayed(new Runnable() {
						public void run() {
							ivPlay.setEnabled(true);
						}
					}, 1000);
					playItem(index, AUDIO);
				}
			});
			break;
		case VIDEO:
			if (!TextUtils.isEmpty(item.getScreenshot())) {
				mLoader.display(ivMedia, item.getScreenshot(),
						R.drawable.ic_video_big);
			} else {
				ivMedia.setImageResource(R.drawable.ic_video_big);
			}
			ivPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playItem(index, VIDEO);
				}
			});
			break;
		default:
			break;
		}

		return view;
	}

	/**
	 * Audio toggles: with no player, or one that is not playing, a new one starts; otherwise the
	 * current player is destroyed and the tapped page gets its play icon back.
	 */
	private void playItem(int index, int mediaType) {
		switch (mediaType) {
		case AUDIO:
			if (audioPlayer == null || !audioPlayer.isPlaying()) {
				playAudio(index);
			} else {
				audioPlayer.destroy();
				resetUI(index, true);
			}
			break;
		case VIDEO:
			playVideo(index);
			break;
		default:
			break;
		}
	}

	/**
	 * isPlay true puts back the play icon, false shows pause; either way the shared video
	 * controller is reset. Indexes out of range are ignored.
	 */
	private void resetUI(int index, boolean isPlay) {
		if (index >= mImageViews.length || index < 0) {
			return;
		}
		ImageView ivPlayer = (ImageView) mImageViews[index]
				.findViewById(R.id.iv_media_play);
		if (isPlay) {
			ivPlayer.setImageResource(R.drawable.ic_play);
		} else {
			ivPlayer.setImageResource(R.drawable.ic_pause);
		}
		VideoController.getInstance(PictureViewerActivity.this).reset();
	}

	/**
	 * Binds the shared controller to this page's control and content areas, then gives it the
	 * item's path.
	 */
	private void playVideo(int index) {
		MediaStoreItem item = mediaList.get(index);
		String url = item.getPath();

		View view = mImageViews[index];

		VideoController
				.getInstance(PictureViewerActivity.this)
				.init(view.findViewById(R.id.rlMediaContrl),
						view.findViewById(R.id.llMediaContent), screenWidth,
						screenHeight);
		VideoController.getInstance(PictureViewerActivity.this).setPath(url);
	}

	/**
	 * Replaces audioPlayer with a new player for this page, shows pause and a spinner, and the
	 * spinner stays until onPrepared hides it.
	 */
	private void playAudio(int index) {
		MediaStoreItem item = mediaList.get(index);
		resetUI(index, false);
		setViewLoading(View.VISIBLE, index);
		String url = item.getPath();
		audioPlayer = new AudioPlayer(PictureViewerActivity.this, url,
				audioHandler);
		// The index is stored as a string so the callbacks below can parse it back with
		// Integer.valueOf.
		audioPlayer.setTag("" + index);
		audioPlayer.start();
	}

	private void setViewLoading(int show, int index) {
		if (index < 0 || index >= mImageViews.length) {
			return;
		}
		ProgressBar pb = (ProgressBar) mImageViews[index]
				.findViewById(R.id.pb_dialog);
		if (pb != null) {
			pb.setVisibility(show);
		}
	}

	/**
	 * stop is used when leaving a page; destroyMedia below releases the player when the activity
	 * stops.
	 */
	private void stopMedia() {
		if (audioPlayer != null) {
			audioPlayer.stop();
		}
	}

	private void destroyMedia() {
		if (audioPlayer != null) {
			audioPlayer.destroy();
		}
	}

	// 音频播放
	AudioPlayer.AudioPlayerHandler audioHandler = new AudioPlayer.AudioPlayerHandler() {
		@Override
		public void onPrepared(int duration) {
			if (audioPlayer != null) {
				int index = Integer.valueOf((String) audioPlayer.getTag());
				setViewLoading(View.GONE, index);
			}
		}

		@Override
		public void onBuffered(int percent) {
		}

		@Override
		public void onPlayedTime(int currPlayTime) {
		}

		@Override
		public void onLoading() {
		}

		@Override
		public void onCompleted() {
			if (audioPlayer != null) {
				int index = Integer.valueOf((String) audioPlayer.getTag());
				resetUI(index, true);
			}
		}

		@Override
		public void onError(String errMsg) {
			ToastUtils.showMsg(PictureViewerActivity.this, errMsg);
			if (audioPlayer != null) {
				int index = Integer.valueOf((String) audioPlayer.getTag());
				resetUI(index, true);
			}
		}
	};

	/**
	 * Empty: the pager's events go to the listener set in onCreate.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentProxy.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentProxy.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releases the audio player once the screen is no longer visible.
		destroyMedia();
	}

	/**
	 * Used only to re-enable the audio play button after its 1000 ms delay.
	 */
	private Handler handler = new Handler();

	/**
	 * Only the delete button registers this activity as its click listener; deletion runs only
	 * after the user confirms in the dialog.
	 */
	@Override
	public void onClick(View v) {
		CommonDialog dailog = new CommonDialog(getActivity(), new CommonDialog.OnFinishInterface() {
			@Override
			public void onConfirm(String msg) {
				deleteMedia();
			}

			@Override
			public void onCancel(String msg) {
			}
		});
		dailog.setTitleGone();
		dailog.setMessage(getResources().getString(
				R.string.picture_delete_confirm_tips));
		dailog.setBottomText(getResources().getString(R.string.btn_cancel),
				getResources().getString(R.string.delete));
		dailog.show();
	}

	/**
	 * Sends the current item's type and code to the delete endpoint. On success the item leaves
	 * mediaList and every page is rebuilt; on failure a toast is shown and the pages stay as they
	 * were.
	 */
	private void deleteMedia() {
		if (currentIndex >= mediaList.size() || currentIndex < 0) {
			return;
		}
		final MediaStoreItem item = mediaList.get(currentIndex);
		if (item != null) {
			showLoadDialog();
			AjaxParams params = new AjaxParams();
			params.put("media_type", item.getMediaType());
			params.put("media_code", item.getMediaCode());
			getFinalHttp().post(Urls.MEDIA_DELETEMEDIA, params,
					new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							ToastUtils.showMsg(
									PictureViewerActivity.this,
									getResources().getString(
											R.string.delete_success));
							// Removal must come before setViewData so the rebuild sees the shorter
							// list.
							mediaList.remove(item);
							dismissLoadDialog();
							setViewData();
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							ToastUtils.showMsg(
									PictureViewerActivity.this,
									getResources()
											.getString(R.string.delete_failed));
							dismissLoadDialog();
						}
					});
		}
	}
}
