/*
 * Builds the rows of a job search result list: the main results come first, then an optional title
 * row and a second list of extra items. When the main list is empty, a placeholder row can stand
 * in its place. getCount, getItem and getItemViewType share one position layout, so a change to
 * one must be made to all three. createConvertView inflates a row for each view type and
 * freshConvertView fills normal rows from a SearchJobItem. Checkbox changes update the item's
 * checked flag and report every checked item in both lists through OnCheckedChanged, while taps
 * are posted on the event bus and long presses go to OnClickListenerHolder.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.adapter.BaseListAdapter;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.utils.FriendDateFormat;
import com.rentalor.appformwork.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.kz.R;
import me.welrorio.kz.events.searchresult.SearchResultItemClickEvent;
import me.welrorio.kz.type.SearchJobCompanyImgItem;
import me.welrorio.kz.type.SearchJobItem;

public class SearchJobItemAdapter extends BaseListAdapter<SearchJobItem>
		implements CompoundButton.OnCheckedChangeListener {
	/**
	 * View type ids must stay in the range 0 to getViewTypeCount() minus 1, because the list uses
	 * them as indexes into its recycled views.
	 */
	private static final int ITEM_TYPE_NORMAL = 0;
	private static final int ITEM_TYPE_EXTRA_TITLE = 1;
	private static final int ITEM_TYPE_EMPTY = 2;

	private Context mContext;
	/**
	 * Main results. setData stores the caller's list itself rather than a copy, and removeAll can
	 * set this to null, so every reader checks for null.
	 */
	private List<SearchJobItem> mDatas;
	/**
	 * Items shown after the extra title row. The title row exists only while this list is
	 * non-empty.
	 */
	private List<SearchJobItem> mExDatas;
	private BitmapLoader mBitmapLoader;
	private OnCheckedChanged mOnCheckedChanged;
	/**
	 * Does two jobs: it enables the placeholder row for an empty main list, and it shows the apply
	 * checkbox on normal rows.
	 */
	private boolean isShowEmpty = true;
	private OnClickListenerHolder mClickListener;

	public SearchJobItemAdapter(Context context, BitmapLoader loader,
			boolean isShowEmpty) {
		super();
		this.mContext = context;
		this.mDatas = new ArrayList<SearchJobItem>();
		this.mExDatas = new ArrayList<SearchJobItem>();
		this.isShowEmpty = isShowEmpty;
		this.mBitmapLoader = loader;
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	/**
	 * Example: 3 main items and 2 extra items give 3 + (2 + 1) = 6 rows, the extra 1 being the
	 * title. An empty main list with the flag set and 2 extra items gives 1 + 3 = 4 rows. With
	 * both lists empty, the count is 1 or 0.
	 */
	@Override
	public int getCount() {
		int dataLen = 0;
		int exDataLen = 0;
		if (mDatas != null) {
			if (mDatas.isEmpty() && isShowEmpty) {
				dataLen = 1;
			} else {
				dataLen = mDatas.size();
			}
		}
		if (mExDatas != null) {
			if (!mExDatas.isEmpty()) {
				exDataLen = mExDatas.size() + 1;
			}
		}
		return dataLen + exDataLen;
	}

	@Override
	public SearchJobItem getItem(int position) {
		SearchJobItem item = null;

		if (mDatas != null && !mDatas.isEmpty()) {
			if (position < mDatas.size()) {
				item = mDatas.get(position);
			} else if (position == mDatas.size()) {
				item = null;
			} else {
				item = mExDatas.get(position - mDatas.size() - 1);
			}
		} else if (mDatas != null && isShowEmpty) {
			// 位置0为空view,位置1为额外标题
			if (position == 0 || position == 1) {
				item = null;
			} else {
				item = mExDatas.get(position - 2);
			}
		} else {
			if (position == 0) {
				item = null;
			} else {
				item = mExDatas.get(position - 1);
			}
		}

		return item;
	}

	@Override
	public int getItemViewType(int position) {
		int viewType = ITEM_TYPE_NORMAL;

		if (mDatas != null && !mDatas.isEmpty()) {
			if (position < mDatas.size()) {
				viewType = ITEM_TYPE_NORMAL;
			} else if (position == mDatas.size()) {
				viewType = ITEM_TYPE_EXTRA_TITLE;
			} else {
				viewType = ITEM_TYPE_NORMAL;
			}
		} else if (mDatas != null && isShowEmpty) {
			if (position == 0) {
				viewType = ITEM_TYPE_EMPTY;
			} else if (position == 1) {
				viewType = ITEM_TYPE_EXTRA_TITLE;
			} else {
				viewType = ITEM_TYPE_NORMAL;
			}
		} else {
			if (position == 0) {
				viewType = ITEM_TYPE_EXTRA_TITLE;
			} else {
				viewType = ITEM_TYPE_NORMAL;
			}
		}

		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 构建空view
	 */
	private View createEmptyView(final int position, View convertView) {
		convertView = View.inflate(mContext, R.layout.empty_view_search_result,
				null);
		return convertView;
	}

	/**
	 * 构建额外的标题
	 */
	private View createExtraTitleView(final int position, View convertView) {
		TextView headerView = (TextView) View.inflate(mContext,
				R.layout.list_header, null);
		headerView.setText(getContext().getResources().getString(
				R.string.search_job_like_text));
		convertView = headerView;
		return convertView;
	}

	@Override
	protected View createConvertView(final int position, ViewGroup parent) {

		View convertView = null;

		switch (getItemViewType(position)) {
		case ITEM_TYPE_NORMAL:// 普通的职位项目
			convertView = View.inflate(mContext, R.layout.item_collect_job, null);
			ViewHolder holder = new ViewHolder();
			holder.itemCheckLayout = (ViewGroup) convertView
					.findViewById(R.id.item_check_box_layout);
			holder.itemCheckBox = (CheckBox) convertView
					.findViewById(R.id.item_check_box);
			holder.itemCheckBoxTv = (TextView) convertView
					.findViewById(R.id.item_check_in_apply_already_text);
			// job layout cache find
			holder.jobLayout = (ViewGroup) convertView
					.findViewById(R.id.job_layout);
			holder.jobNameText = (TextView) convertView
					.findViewById(R.id.item_job_positionName);
			holder.jobIdentificationTag = (TextView) convertView
					.findViewById(R.id.job_identification_tag);
			holder.salaryIntervalText = (TextView) convertView
					.findViewById(R.id.item_job_salary);
			// 福利
			holder.wealTagText = (TextView) convertView
					.findViewById(R.id.weal_tag_text);

			// 发布时间
			holder.jobPublishTime = (TextView) convertView
					.findViewById(R.id.job_publish_time);
			// 招聘要求
			holder.requireTagText = (TextView) convertView
					.findViewById(R.id.require_tag_text);
			// 工作地点
			holder.workLocate = (TextView) convertView
					.findViewById(R.id.work_locate);
			// 统计关键字
			holder.statisticsNumberText = (TextView) convertView
					.findViewById(R.id.statistics_number_text);
			// 公司信息
			holder.companyLayout = (ViewGroup) convertView
					.findViewById(R.id.company_layout);
			holder.companyLogo = (ImageView) convertView
					.findViewById(R.id.company_logo);
			holder.companyNameText = (TextView) convertView
					.findViewById(R.id.company_name);
			// 认证标签
			holder.authTagText = (TextView) convertView
					.findViewById(R.id.auth_tag);
			// 是否在线
			holder.onlineText = (TextView) convertView
					.findViewById(R.id.is_online);
			// 信誉评级
			holder.companyRatingBar = (RatingBar) convertView
					.findViewById(R.id.company_rating_bar);

			// company media
			// List container
			holder.comanyImageList = (LinearLayout) convertView
					.findViewById(R.id.company_media_image);
			holder.comanyImageLayout1 = (RelativeLayout) convertView
					.findViewById(R.id.company_media_image_1_layout);
			holder.comanyImageLayout2 = (RelativeLayout) convertView
					.findViewById(R.id.company_media_image_2_layout);
			holder.comanyImageLayout3 = (RelativeLayout) convertView
					.findViewById(R.id.company_media_image_3_layout);
			holder.comanyImageView1 = (ImageView) convertView
					.findViewById(R.id.company_media_image_1_image);
			holder.comanyImageView2 = (ImageView) convertView
					.findViewById(R.id.company_media_image_2_image);
			holder.comanyImageView3 = (ImageView) convertView
					.findViewById(R.id.company_media_image_3_image);
			// Play tag
			holder.playView1 = (ImageView) convertView
					.findViewById(R.id.iv_media_1_play);
			holder.playView2 = (ImageView) convertView
					.findViewById(R.id.iv_media_2_play);
			holder.playView3 = (ImageView) convertView
					.findViewById(R.id.iv_media_3_play);
			// 已失效
			holder.unValidLogTv = (TextView) convertView
					.findViewById(R.id.already_un_valid_log_tv);

			convertView.setTag(holder);
			break;
		case ITEM_TYPE_EXTRA_TITLE:// 额外的标题
			convertView = createExtraTitleView(position, convertView);
			break;
		case ITEM_TYPE_EMPTY:// 空显示
			convertView = createEmptyView(position, convertView);
			break;
		default:
			throw new RuntimeException("on support view type !!");
		}

		return convertView;
	}

	@Override
	protected void freshConvertView(final int position, View convertView,
			ViewGroup parent) {
		int viewType = getItemViewType(position);
		switch (viewType) {
		case ITEM_TYPE_NORMAL:
			ViewHolder holder = (ViewHolder) convertView.getTag();
			final SearchJobItem item = getItem(position);
			// 默认隐藏已申请提示
			holder.itemCheckBoxTv.setVisibility(View.GONE);
			// The checkbox is shown only in the mode that also shows the empty placeholder.
			if (isShowEmpty) {
				// 已申请
				if ("1".equals(item.getIsApply())) {
					// An already applied job gets a grey box, and its checked listener is removed
					// before setChecked(false). Without that, a recycled view could fire
					// onCheckedChanged and change the checked flag of whichever item it showed
					// before.
					Drawable drawable = AppMaterial.getDrawable(
							IcomoonIcon.ICON_IC_CHECK_BOX2,
							Color.parseColor("#dddddd"), 20, 20);
					holder.itemCheckBox.setCompoundDrawables(null, null,
							drawable, null);
					holder.itemCheckBox.setOnCheckedChangeListener(null);
					holder.itemCheckBox.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ToastUtils.showMsg(mContext, mContext
									.getResources().getString(
											R.string.search_apply_already_text));
						}
					});
					holder.itemCheckBox.setChecked(false);
					holder.itemCheckBox.setClickable(true);
					holder.itemCheckBoxTv.setVisibility(View.VISIBLE);
				} else {
					// 不支持批量申请
					if ("0".equals(item.getIsBatchDelivery())) {
						Drawable drawable = AppMaterial.getDrawable(
								IcomoonIcon.ICON_IC_CHECK_BOX2,
								Color.parseColor("#dddddd"), 20, 20);
						holder.itemCheckBox.setCompoundDrawables(null, null,
								drawable, null);
						holder.itemCheckBox.setOnCheckedChangeListener(null);
						holder.itemCheckBox
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ToastUtils.showMsg(mContext, mContext
												.getResources()
												.getString(
														R.string.search_apply_desc_text));
									}
								});
						holder.itemCheckBox.setChecked(false);
						holder.itemCheckBox.setClickable(true);
					} else {
						// 设置多选框
						holder.itemCheckBox.setTag(item);
						holder.itemCheckBox.setChecked(item.isChecked());
						holder.itemCheckBox.setVisibility(View.VISIBLE);
						Drawable drawable = AppMaterial.getStateDrawable(
								IcomoonIcon.ICON_IC_CHECK_BOX2,
								IcomoonIcon.ICON_IC_CHECK_BOX_SELECTED, 20, 20);
						holder.itemCheckBox.setCompoundDrawables(null, null,
								drawable, null);
						holder.itemCheckBox.setOnClickListener(null);
						holder.itemCheckBox.setOnCheckedChangeListener(this);
					}
				}
			} else {
				holder.itemCheckBox.setVisibility(View.GONE);
			}
			// Job name, icon tag and salary are always set. The optional fields that follow are
			// hidden when they have no text.
			holder.jobNameText.setText(item.getJobName());
			holder.jobIdentificationTag.setText(item.getShowIcon());
			// 薪水设置
			String salary = item.getSalary();
			holder.salaryIntervalText.setText(salary);
			// 福利
			if (!TextUtils.isEmpty(item.getWelfares())) {
				holder.wealTagText.setVisibility(View.VISIBLE);
				holder.wealTagText.setText(item.getWelfares());
			} else {
				holder.wealTagText.setVisibility(View.GONE);
			}
			// 工作地点
			if ("".equals(item.getWorkArea())) {
				holder.workLocate.setVisibility(View.GONE);
			} else {
				holder.workLocate.setVisibility(View.VISIBLE);
				holder.workLocate.setText(item.getWorkArea());
			}
			// 招聘要求
			if (!TextUtils.isEmpty(item.getLmtInfos())) {
				holder.requireTagText.setVisibility(View.VISIBLE);
				holder.requireTagText.setText(item.getLmtInfos());
			} else {
				holder.requireTagText.setVisibility(View.GONE);
			}
			// 发布时间
			String refrshTime = FriendDateFormat.freindTimeBySec(item
					.getRefreshTime());
			holder.jobPublishTime.setText(refrshTime);
			// 找不到就隐藏统计关键字
			String statisNum = item.getStatisticsNumber();
			if (!TextUtils.isEmpty(statisNum)) {
				holder.statisticsNumberText.setVisibility(View.VISIBLE);
				holder.statisticsNumberText.setText(statisNum);
			} else {
				holder.statisticsNumberText.setVisibility(View.GONE);
			}
			// With no logo URL the logo view is hidden rather than showing the default image.
			if (!TextUtils.isEmpty(item.getCompanyLogo())) {
				holder.companyLogo.setVisibility(View.VISIBLE);
				mBitmapLoader.display(holder.companyLogo,
						item.getCompanyLogo(), R.drawable.default_image);
			} else {
				holder.companyLogo.setVisibility(View.GONE);
			}
			// 认证标签
			if ("1".equals(item.getIsNice())) {
				holder.authTagText.setVisibility(View.VISIBLE);
				holder.authTagText.setText("{" + IcomoonIcon.ICON_IC_VIP.name()
						+ "}");
				holder.authTagText.setTextColor(AppMaterial.NUMBER_1_INT);
			} else {
				holder.authTagText.setVisibility(View.GONE);
			}
			// A tap on the job area posts the item with false, while a tap on the company area
			// posts it with true, so subscribers can tell the two apart.
			holder.jobLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BusProvider.getInstance().post(
							new SearchResultItemClickEvent(item, false));
				}
			});
			// Online status, rating, media, viewed colours and the company tap handler are applied
			// only when the job has a company name. Otherwise the whole company block is hidden.
			if (!TextUtils.isEmpty(item.getCompanyName())) {
				holder.companyLayout.setVisibility(View.VISIBLE);
				holder.companyNameText.setText(item.getCompanyName());
				// 在线
				if ("1".equals(item.getIsOnline())) {
					holder.onlineText.setVisibility(View.VISIBLE);
					holder.onlineText.setText("在线");
					holder.onlineText.setTextColor(Color.WHITE);
					holder.onlineText.setBackgroundColor(Color
							.parseColor("#24d886"));
				} else {
					holder.onlineText.setVisibility(View.GONE);
				}
				// 信誉
				float credit = paserInt(item.getCredit(), 0);
				if (credit > 0) {
					holder.companyRatingBar.setVisibility(View.VISIBLE);
					holder.companyRatingBar.setRating(credit);
				} else {
					holder.companyRatingBar.setVisibility(View.GONE);
				}
				// 公司媒体
				List<SearchJobCompanyImgItem> imgs = item.getCompanyImgList();
				setCompanyImageItems(holder, imgs);
				// 已看
				if ("1".equals(item.getIsView())) {
					holder.jobNameText.setTextColor(AppMaterial.NUMBER_7_INT);
					holder.salaryIntervalText
							.setTextColor(AppMaterial.NUMBER_7_INT);
					holder.wealTagText.setTextColor(AppMaterial.NUMBER_7_INT);
				} else {
					holder.jobNameText.setTextColor(Color.BLACK);
					holder.salaryIntervalText
							.setTextColor(AppMaterial.NUMBER_4_INT);
					holder.wealTagText.setTextColor(AppMaterial.NUMBER_6_INT);
				}
				// 公司点击事件
				holder.companyLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BusProvider.getInstance().post(
								new SearchResultItemClickEvent(item, true));
					}
				});
			} else {
				holder.companyLayout.setVisibility(View.GONE);
			}
			holder.unValidLogTv.setText("{"
					+ IcomoonIcon.ICON_UNIE69B.name() + "}");
			holder.unValidLogTv.setTextColor(Color.parseColor("#999999"));
			// Runs after the icon-name text has been set on the job tag, the auth tag and the
			// invalid marker.
			IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON,
					holder.jobIdentificationTag, holder.authTagText,
					holder.unValidLogTv);
			// 判断职位是否有效
			String isValid = item.getIsValid();
			// 无效
			if ("F".equals(isValid)) {
				holder.companyLayout.setClickable(false);
				holder.jobLayout.setClickable(false);
				convertView.setClickable(true);
				holder.unValidLogTv.setVisibility(View.VISIBLE);
				holder.jobNameText.setTextColor(Color.parseColor("#999999"));
				holder.salaryIntervalText.setTextColor(Color
						.parseColor("#999999"));
				holder.wealTagText.setTextColor(Color.parseColor("#999999"));
				holder.companyNameText.setTextColor(Color
						.parseColor("#999999"));
			} else {
				holder.companyLayout.setClickable(true);
				holder.jobLayout.setClickable(true);
				holder.unValidLogTv.setVisibility(View.GONE);
				holder.jobNameText.setTextColor(Color.parseColor("#333333"));
				holder.salaryIntervalText.setTextColor(Color
						.parseColor("#ff9e02"));
				holder.wealTagText.setTextColor(Color.parseColor("#666666"));
				holder.companyNameText.setTextColor(Color
						.parseColor("#666666"));
			}

			// Returns false, so the long press is reported as not handled.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (mClickListener != null) {
						mClickListener.onItemLongClick(item);
					}
					return false;
				}
			});
			break;
		}
	}

	/**
	 * 设置click监听
	 * 
	 * @param mClickListener
	 */
	public void setClickListener(OnClickListenerHolder mClickListener) {
		this.mClickListener = mClickListener;
	}

	/**
	 * 设置企业媒体(图片,视频)
	 * 
	 * @param holder
	 * @param imgs
	 */
	private void setCompanyImageItems(final ViewHolder holder,
			List<SearchJobCompanyImgItem> imgs) {
		if (imgs != null && !imgs.isEmpty()) {
			holder.comanyImageList.setVisibility(View.VISIBLE);
			if (imgs.size() >= 3) {
				// 设置图片 1
				SearchJobCompanyImgItem img = imgs.get(0);
				if (!TextUtils.isEmpty(img.getThumbUrl())) {
					holder.comanyImageLayout1.setVisibility(View.VISIBLE);
					mBitmapLoader.display(holder.comanyImageView1,
							img.getThumbUrl(), R.drawable.default_image);
					// 视屏或者动画
					if ("2".equals(img.getType())|| "3".equals(img.getType())) {
						holder.playView1.setVisibility(View.VISIBLE);
					} else {
						holder.playView1.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.comanyImageLayout1.setVisibility(View.INVISIBLE);
				}
				// 设置图片 2
				SearchJobCompanyImgItem img1 = imgs.get(1);
				if (!TextUtils.isEmpty(img1.getThumbUrl())) {
					holder.comanyImageLayout2.setVisibility(View.VISIBLE);
					mBitmapLoader.display(holder.comanyImageView2,
							img1.getThumbUrl(), R.drawable.default_image);
					// 视屏或者动画
					if ("2".equals(img1.getType())|| "3".equals(img1.getType())) {
						holder.playView2.setVisibility(View.VISIBLE);
					} else {
						holder.playView2.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.comanyImageLayout2.setVisibility(View.INVISIBLE);
				}
				// 设置图片 3
				SearchJobCompanyImgItem img2 = imgs.get(2);
				if (!TextUtils.isEmpty(img2.getThumbUrl())) {
					holder.comanyImageLayout3.setVisibility(View.VISIBLE);
					mBitmapLoader.display(holder.comanyImageView3,
							img2.getThumbUrl(), R.drawable.default_image);
					// 视屏或者动画
					if ("2".equals(img2.getType()) || "3".equals(img2.getType())) {
						holder.playView3.setVisibility(View.VISIBLE);
					} else {
						holder.playView3.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.comanyImageLayout3.setVisibility(View.INVISIBLE);
				}
			} else if (imgs.size() >= 2) {
				// 图片 1
				SearchJobCompanyImgItem img = imgs.get(0);
				if (!TextUtils.isEmpty(img.getThumbUrl())) {
					holder.comanyImageLayout1.setVisibility(View.VISIBLE);
					mBitmapLoader.display(holder.comanyImageView1,
							img.getThumbUrl(), R.drawable.default_image);
					// 视屏或者动画
					if ("2".equals(img.getType()) || "3".equals(img.getType())) {
						holder.playView1.setVisibility(View.VISIBLE);
					} else {
						holder.playView1.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.comanyImageLayout1.setVisibility(View.INVISIBLE);
				}
				// 图片 2
				SearchJobCompanyImgItem img1 = imgs.get(1);
				if (!TextUtils.isEmpty(img1.getThumbUrl())) {
					holder.comanyImageLayout2.setVisibility(View.VISIBLE);
					mBitmapLoader.display(holder.comanyImageView2,
							img1.getThumbUrl(), R.drawable.default_image);
					// 视屏或者动画
					if ("2".equals(img1.getType()) || "3".equals(img1.getType())) {
						holder.playView2.setVisibility(View.VISIBLE);
					} else {
						holder.playView2.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.comanyImageLayout2.setVisibility(View.INVISIBLE);
				}
				holder.comanyImageLayout3.setVisibility(View.INVISIBLE);
			} else if (imgs.size() >= 1) {
				// 图片 1
				SearchJobCompanyImgItem img = imgs.get(0);
				if (!TextUtils.isEmpty(img.getThumbUrl())) {
					holder.comanyImageLayout1.setVisibility(View.VISIBLE);
					mBitmapLoader.display(holder.comanyImageView1,
							img.getThumbUrl(), R.drawable.default_image);
					// 视屏或者动画
					if ("2".equals(img.getType()) || "3".equals(img.getType())) {
						holder.playView1.setVisibility(View.VISIBLE);
					} else {
						holder.playView1.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.comanyImageLayout1.setVisibility(View.INVISIBLE);
				}
				holder.comanyImageLayout2.setVisibility(View.INVISIBLE);
				holder.comanyImageLayout3.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.comanyImageList.setVisibility(View.GONE);
		}
	}

	/**
	 * checkbox被选中与取消选中的回调
	 * 
	 * @param onCheckedChanged
	 */
	public void setOnCheckedChanged(OnCheckedChanged onCheckedChanged) {
		this.mOnCheckedChanged = onCheckedChanged;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SearchJobItem item = (SearchJobItem) buttonView.getTag();
		item.setChecked(isChecked);
		if (mOnCheckedChanged != null) {
			mOnCheckedChanged.onCheckedChanged(buttonView, item,
					getCheckedItems());
		}
	}

	/**
	 * Unchecks every item in both lists and refreshes the rows. It then reports with a null button
	 * and a null item, which the callback must allow for, and the checked list it passes is empty.
	 */
	public void clearChecked() {
		if (mDatas != null) {
			for (SearchJobItem item : mDatas) {
				item.setChecked(false);
			}
		}

		if (mExDatas != null) {
			for (SearchJobItem item : mExDatas) {
				item.setChecked(false);
			}
		}

		notifyDataSetChanged();
		if (mOnCheckedChanged != null) {
			mOnCheckedChanged.onCheckedChanged(null, null, getCheckedItems());
		}
	}

	@Override
	public boolean isEmpty() {
		return (mDatas == null || mDatas.isEmpty())
				&& (mExDatas == null || mExDatas.isEmpty());
	}

	/**
	 * Replaces the extra items with a copy of the given list. A null list just clears them. Like
	 * the other data-changing methods here, apart from cleanData and clearChecked, it does not
	 * call notifyDataSetChanged itself.
	 */
	public void setExtraData(List<SearchJobItem> items) {
		mExDatas.clear();
		if (items != null) {
			mExDatas.addAll(items);
		}
	}

	/**
	 * Appends to the extra items, and a null list is ignored.
	 */
	public void addExtraAll(List<SearchJobItem> items) {
		if (items != null) {
			mExDatas.addAll(items);
		}
	}

	/**
	 * Receives each selection change. buttonView and item are null when the change comes from
	 * clearChecked.
	 */
	public interface OnCheckedChanged {
		void onCheckedChanged(CompoundButton buttonView, SearchJobItem item,
				List<SearchJobItem> checkedItems);
	}

	public interface OnClickListenerHolder {
		void onItemLongClick(SearchJobItem item);
	}

	@Override
	public void setData(List<SearchJobItem> data) {
		mDatas = data;
	}

	/**
	 * Empties the list in place, so a list passed to setData is emptied as well, and then
	 * refreshes the rows. It does nothing when the list is null.
	 */
	public void cleanData() {
		if (mDatas != null) {
			mDatas.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public void add(SearchJobItem data) {
		// Does nothing while the main list is null, for example after removeAll, until setData or
		// addAll(list) installs a new one.
		if (mDatas != null && data != null) {
			mDatas.add(data);
		}
	}

	@Override
	public void add(int index, SearchJobItem data) {
		if (mDatas != null && data != null) {
			mDatas.add(index, data);
		}
	}

	@Override
	public void addAll(List<SearchJobItem> data) {
		if (data == null) {
			return;
		}

		// When there is no main list, the given list itself is adopted rather than copied.
		if (mDatas == null) {
			mDatas = data;
		} else {
			mDatas.addAll(data);
		}
	}

	@Override
	public void addAll(int position, List<SearchJobItem> data) {
		if (mDatas != null && data != null) {
			mDatas.addAll(position, data);
		}
	}

	@Override
	public List<SearchJobItem> getData() {
		return mDatas;
	}

	@Override
	public void remove(SearchJobItem t) {
		if (mDatas != null) {
			mDatas.remove(t);
		}
	}

	@Override
	public void removeAll() {
		if (mDatas != null) {
			mDatas.clear();
			mDatas = null;
		}
	}

	@Override
	public void removeAll(List<SearchJobItem> data) {
		if (mDatas != null) {
			mDatas.removeAll(data);
		}
	}

	/**
	 * Parses a float despite its name. An unparsable string returns def. It expects a non-null
	 * value, because Float.parseFloat rejects null with NullPointerException rather than
	 * NumberFormatException.
	 */
	public float paserInt(String value, float def) {
		try {
			def = Float.parseFloat(value);
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}
		return def;
	}

	/**
	 * Builds a new list each time: checked main items first, then checked extra items, each in
	 * list order.
	 */
	private List<SearchJobItem> getCheckedItems() {
		List<SearchJobItem> checkItems = new ArrayList<SearchJobItem>();
		if (mDatas != null) {
			for (int i = 0; i < mDatas.size(); i++) {
				SearchJobItem item = mDatas.get(i);
				if (item.isChecked()) {
					checkItems.add(item);
				}
			}
		}
		if (mExDatas != null) {
			for (int i = 0; i < mExDatas.size(); i++) {
				SearchJobItem item = mExDatas.get(i);
				if (item.isChecked()) {
					checkItems.add(item);
				}
			}
		}
		return checkItems;
	}

	/**
	 * Cache for the child views of a normal row, stored as the row's tag so that recycled rows
	 * skip the findViewById lookups.
	 */
	static class ViewHolder {
		// 多选框逻辑(默认隐藏)
		ViewGroup itemCheckLayout;
		CheckBox itemCheckBox;
		TextView itemCheckBoxTv;
		// 职位
		ViewGroup jobLayout;
		TextView jobNameText;
		TextView jobIdentificationTag;
		TextView salaryIntervalText;
		TextView wealTagText;
		TextView jobPublishTime;
		TextView requireTagText;
		TextView workLocate;
		TextView statisticsNumberText;
		// 公司
		ViewGroup companyLayout;
		ImageView companyLogo;
		TextView companyNameText;
		TextView authTagText;
		TextView onlineText;
		RatingBar companyRatingBar;
		// 公司媒体
		LinearLayout comanyImageList;
		RelativeLayout comanyImageLayout1;
		RelativeLayout comanyImageLayout2;
		RelativeLayout comanyImageLayout3;
		ImageView comanyImageView1;
		ImageView comanyImageView2;
		ImageView comanyImageView3;
		ImageView playView1;
		ImageView playView2;
		ImageView playView3;
		// 已失效
		TextView unValidLogTv;
	}

}
