/*
 * Lets the user pick several gallery images from a grid. loadImages fills images from MediaStore,
 * ImageAdapter draws each path and marks the ones in choosed, and a tap runs toggle, which adds or
 * removes a path under the maxCount cap and refreshes both the grid and the count label. Either
 * confirm control calls finishWithResult, which returns the chosen paths in the order they were
 * picked. mAdapter must exist before loadImages runs, because both its success and failure paths
 * notify it.
 */
package me.welrorio.common.media;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import me.welrorio.kz.R;
import me.welrorio.umeng.MobclickAgentProxy;

/**
 * 从相册多选图片。extra max_count 最多可选张数（默认 9）。
 * 结果：RESULT_OK，extra result_data 为选中图片的路径（String[]，按选择顺序）。
 */
public class PictureChooseActivity extends BaseTitleActvity {

	public static final String EXTRA_MAX_COUNT = "max_count";
	public static final String RESULT_DATA = "result_data";
	private static final int DEF_MAX_COUNT = 9;

	/**
	 * Selection cap, read from the intent in onCreate.
	 */
	private int maxCount = DEF_MAX_COUNT;
	private final List<String> images = new ArrayList<String>();
	/**
	 * Insertion order is kept, so the result array follows tap order; tapping a chosen path again
	 * removes it.
	 */
	private final Set<String> choosed = new LinkedHashSet<String>();
	private GridView mGridView;
	private TextView mConfirmText;
	private TextView mEmptyText;
	private ImageAdapter mAdapter;
	private BitmapLoader mLoader;
	/** 一格的边长（屏宽的三分之一） */
	private int mItemSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_picture_layout);
		setupNavigationBar(R.id.navigation_bar);
		addBackBtn(null);
		setTitle("选择图片");
		maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, DEF_MAX_COUNT);
		// A max_count of 0 or a negative number becomes 9, so the cap is always at least one.
		if (maxCount <= 0) {
			maxCount = DEF_MAX_COUNT;
		}
		View confirm = addRightButtonText("完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});
		// The layout's own confirm view is preferred as the count label and also finishes;
		// otherwise the title-bar button shows the count if it is a TextView, and with neither the
		// count is not shown at all.
		View totalConfirm = findViewById(R.id.id_total_confirm);
		if (totalConfirm instanceof TextView) {
			mConfirmText = (TextView) totalConfirm;
			totalConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishWithResult();
				}
			});
		} else if (confirm instanceof TextView) {
			mConfirmText = (TextView) confirm;
		}

		mLoader = BitmapLoader.create(this);
		// A third of the screen width, at least 1 px; for example, 1080 px gives 360 px. It sets
		// cell height before the grid has been measured.
		mItemSize = Math.max(1, getResources().getDisplayMetrics().widthPixels / 3);
		mGridView = (GridView) findViewById(R.id.id_gridView);
		mAdapter = new ImageAdapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(images.get(position));
			}
		});
		updateConfirmText();

		// Runs after the adapter is attached, because loadImages notifies it.
		loadImages();
	}

	/** 相册中的图片，新的在前 */
	private void loadImages() {
		images.clear();
		Cursor cursor = null;
		try {
			// Only the file path column is read, newest first by date added.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					// Rows with no path or with a file that cannot be read are skipped, so the
					// grid holds only readable files.
					if (path != null && new File(path).canRead()) {
						images.add(path);
					}
				}
			}
		} catch (RuntimeException e) {
			// On a query error the list is emptied and a toast is shown; the empty-album label is
			// not shown in this case.
			images.clear();
			mAdapter.notifyDataSetChanged();
			ToastUtils.showMsg(this, "无法读取相册");
			return;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		mAdapter.notifyDataSetChanged();
		showEmptyIfNeeded();
	}

	private void showEmptyIfNeeded() {
		if (!images.isEmpty()) {
			if (mEmptyText != null) {
				mEmptyText.setVisibility(View.GONE);
			}
			return;
		}
		if (mEmptyText == null) {
			mEmptyText = new TextView(this);
			mEmptyText.setText("相册中没有图片");
			mEmptyText.setTextSize(16);
			mEmptyText.setGravity(android.view.Gravity.CENTER);
			// The label is built once and inserted right after the grid in the grid's parent;
			// later calls only show or hide it.
			ViewGroup parent = (ViewGroup) mGridView.getParent();
			parent.addView(mEmptyText, parent.indexOfChild(mGridView) + 1, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		mEmptyText.setVisibility(View.VISIBLE);
	}

	private void toggle(String path) {
		if (choosed.contains(path)) {
			choosed.remove(path);
		} else if (choosed.size() >= maxCount) {
			ToastUtils.showMsg(this, "最多只能选择" + maxCount + "张图片");
			return;
		} else {
			choosed.add(path);
		}
		mAdapter.notifyDataSetChanged();
		updateConfirmText();
	}

	private void updateConfirmText() {
		if (mConfirmText != null) {
			// For example, two chosen paths with a cap of 9 show the count as 2/9.
			mConfirmText.setText("完成(" + choosed.size() + "/" + maxCount + ")");
		}
	}

	private void finishWithResult() {
		// An empty selection is refused, so a RESULT_OK reply always carries at least one path.
		if (choosed.isEmpty()) {
			ToastUtils.showMsg(this, "请选择图片");
			return;
		}
		Intent data = new Intent();
		data.putExtra(RESULT_DATA, choosed.toArray(new String[choosed.size()]));
		setResult(Activity.RESULT_OK, data);
		finish();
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
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the BitmapLoader.create call in onCreate.
		mLoader.onDestroy();
	}

	private class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public String getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(PictureChooseActivity.this).inflate(R.layout.gallery_item,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.imgQueue);
				holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.check = convertView.findViewById(R.id.imgQueueMultiSelected);
				convertView.setTag(holder);
				// The cell height is the column width once the parent has been measured; for
				// example, 1080 px over 3 columns gives 360. Before layout, mItemSize is used
				// instead. The height is set only when a cell is created, and recycled cells keep
				// it.
				int size = parent.getWidth() > 0 && mGridView.getNumColumns() > 0
						? parent.getWidth() / mGridView.getNumColumns() : mItemSize;
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, size));
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String path = getItem(position);
			// Cleared first so that a recycled cell does not show its previous picture while the
			// new one loads.
			holder.image.setImageDrawable(null);
			mLoader.display(holder.image, path);
			boolean isChoosed = choosed.contains(path);
			if (holder.check != null) {
				holder.check.setVisibility(isChoosed ? View.VISIBLE : View.GONE);
				holder.check.setSelected(isChoosed);
			}
			// Chosen cells get a translucent black filter; the others get a fully transparent one,
			// which clears any filter left on a recycled view.
			holder.image.setColorFilter(isChoosed ? 0x66000000 : 0x00000000);
			return convertView;
		}
	}

	private static class ViewHolder {
		ImageView image;
		View check;
	}
}
