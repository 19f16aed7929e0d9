/*
 * Displays one company's detail page: a scrolling list whose header holds the profile, media grid,
 * description, other jobs and follow toggle, and whose rows are comments. onAttach reads the
 * company code from the arguments, onViewCreated builds the header, and onActivityCreated then
 * either fires three GET requests (comments, jobs, company info) or redraws from a CompanyInfo
 * already held in cb. Each response callback fills its part of the screen: ComInfo via updateInfo,
 * ComJobs via updateJoblist, ComComment through the comment adapter. The follow toggle posts a
 * collect or uncollect request and, on failure, resets the box from cb.
 */
package me.welrorio.kz.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseTitleSelfFragment;
import com.rentalor.appformwork.core.BitmapLoader;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.http.AjaxCallBack;
import com.rentalor.appformwork.http.AjaxParams;
import com.rentalor.appformwork.parsers.GroupParser;
import com.rentalor.appformwork.utils.JSONUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.rentalor.appformwork.view.XListView;
import com.rentalor.appformwork.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.common.MediaStoreItem;
import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.CompanyAndJobActivity;
import me.welrorio.kz.R;
import me.welrorio.kz.adapter.CommentAdapter;
import me.welrorio.kz.adapter.ResumePhotoAdapter;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.parsers.CommentParser;
import me.welrorio.kz.parsers.CompanyJobsParser;
import me.welrorio.kz.type.Comment;
import me.welrorio.kz.type.CompanyInfo;
import me.welrorio.kz.type.CompanyJobs;
import me.welrorio.kz.type.CompanyMediaRelation;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.kz.util.SnsUtils;
import me.welrorio.recruit.base.GsonCallBackHandler;
import me.welrorio.recruit.enterprise.type.OwnerIndustryCode;
import me.welrorio.recruit.view.DividerLineLayout;
import me.welrorio.recruit.view.SummaryInfoLayout;

import org.apache.http.message.BasicNameValuePair;

/**
 * Header views, the loaded company (cb), the comment and job lists and the page counters are all
 * shared between the lifecycle methods and the asynchronous callbacks below.
 */
@SuppressLint("HandlerLeak")
public class CompanyDetailFragment extends BaseTitleSelfFragment implements OnClickListener, IXListViewListener {

    /** 公司编号 */
    public static final String KEY_COMPANY_CODE = "company_code";

    /** 评论列表每页显示2条 */
    private static final int COMMENT_PAGE_SIZE = 2;
    /** 其他职位波列表每次显示2个 */
    private static final int JOB_PAGE_SIZE = 2;
    /**
     * Root view from onCreateView; initView looks the list up from it, so onCreateView must run
     * first.
     */
    private View view;
    private CommentAdapter ctAdapter;
    private List<Comment> comments;
    private List<CompanyJobs> jobs;
    private String companyCode;
    private XListView listview;
    private View headview, llCompanyInfo;
    private View llCompanyName;
    private TextView tvLogo;
    private LinearLayout llIntegrity, llOtherJobs, llNoComent;
    private RelativeLayout llLicence;
    private ImageView companyLogo, ivArrow;
    private View emptyView;
    private TextView tvCompanyName, tvLicenceTitle, tvLicence, tvIntegrityTitle,
            tvCompanyAddress, tvIntroduce, tvInfoPerson, tvInfoPhone, tvAddressLogo, tvMoreJob, tvShare, tvComment, tvSendComment, tvInOrOut;
    private ResumePhotoAdapter mediaAdapter;
    private SummaryInfoLayout llCompanyIndustry, llCompanyArea, llCompanyType, llCompanySize,
            llCompanyAddress,llContactWay;
    private RatingBar ratingBar1;
    private ViewGroup llComDescription;
    private BitmapLoader mBitmapLoader;
    /**
     * Host activity cast in onAttach; it supplies the current job code, the chat-view switches,
     * the hide-on-scroll listener and the isToComment flag.
     */
    private CompanyAndJobActivity activity;
    private int commentPage = 1;// 评论起始页
    private int jobPage = 1;// 职位起始页
    private int comment_temp = 1;// 评论临时页码,请求数据成功之后将该变量的值赋值给commentPage
    private int jobTemp = 1;// 工作临时页码,请求数据成功之后将该变量的值赋值给jobpage
    private DividerLineLayout mHorizontalViewlayout;
    private GridView mGridView;
    /**
     * Media items converted from the company's media relations; filled by updateInfo and handed to
     * both the grid adapter and the picture viewer.
     */
    private List<MediaStoreItem> mediaList = new ArrayList<MediaStoreItem>();

    private ViewGroup otherContaintLayout;

    /**
     * True while the company description is shown in full; only the description toggle row reads
     * and flips it.
     */
    protected boolean isOpen = false;

    /**
     * Company info from the last successful info request; null until then, and the click handlers,
     * updateInfo and the follow callbacks all dereference it.
     */
    private CompanyInfo cb;

    /**
     * Reads the company code from the arguments, if present, and creates the comment adapter here
     * so that onViewCreated can attach it to the list.
     */
    @Override
    public void onAttach(Activity act) {
        super.onAttach(getActivity());
        if (getArguments() != null && getArguments().containsKey(KEY_COMPANY_CODE))
            companyCode = getArguments().getString(KEY_COMPANY_CODE);
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        activity = (CompanyAndJobActivity)getActivity();
        mBitmapLoader = RecruitApplication.getBitmapLoader(activity);
        ctAdapter = new CommentAdapter(activity);
    }


    /**
     * Fills the "other jobs" area from jobs, leaving out the job that the host activity is
     * currently showing and adding at most two rows.
     */
    private void updateJoblist() {
        String currentJobCode = activity.mJobCode;
        // A null or empty list gets one "no other jobs" text row instead of job rows.
        if (jobs == null || jobs.isEmpty()) {
            TextView emptyView = (TextView)View.inflate(getActivity(), R.layout.text_layout, null);
            emptyView.setText(R.string.not_other_jobs);
            llOtherJobs.addView(emptyView);
        } else if(jobs.size()==1){
            otherContaintLayout.setVisibility(View.GONE);
            //只有一个职位则不显示
        }else {
            // Counts rows actually added, so skipped entries (the current job) do not count toward
            // the limit of two.
            int i = 0;
            for (final CompanyJobs job : jobs) {
                if (!job.getJobCode().equals(currentJobCode)) {
                    View jobView = View.inflate(getActivity(), R.layout.job_item, null);
                    TextView tvJobName = (TextView)jobView.findViewById(R.id.tvKey);
                    TextView tvSalary = (TextView)jobView.findViewById(R.id.tvValue);
                    TextView tvType = (TextView)jobView.findViewById(R.id.tv_work_type);
                    View line = jobView.findViewById(R.id.vLine);
                    tvJobName.setText(job.getName());
                    tvSalary.setText(job.getSalary());
                    String workType = job.getWorkType();
                    // Work type "1" gets an orange tag icon drawn from the icon font; any other
                    // value hides the tag.
                    if ("1".equals(workType)) {
                        tvType.setVisibility(View.VISIBLE);
                        tvType.setText("{"+IcomoonIcon.ICON_TAG_03.name()+"}");
                        tvType.setTextColor(Color.parseColor("#ffa200"));
                        IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, tvType);
                    } else {
                        tvType.setVisibility(View.GONE);
                    }
                    // Opens the job screen for the tapped job, passing both the job code and this
                    // company's code.
                    jobView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle b = new Bundle();
                            b.putString("job_code", job.getJobCode());
                            b.putString(KEY_COMPANY_CODE, companyCode);
                            startActivityByKey(IntentAction.ACTION_COM_JOB, b);
                        }
                    });
                    llOtherJobs.addView(jobView);
                    i++;
                    // Stops after the row that is visually last, which also gets no divider: the
                    // last list entry, the second row added, or the second-to-last entry when the
                    // last one is the current job. Example: jobs A, B, C with B current; A is
                    // added (i = 1), B is skipped, C is added (i = 2) and is the last entry, so
                    // its line is hidden and the loop ends.
                    if (jobs.indexOf(job) == jobs.size() - 1 || i == 2
                            || (jobs.indexOf(job) == jobs.size() - 2
                            && jobs.get(jobs.size() - 1).getJobCode().equals(currentJobCode))) {
                        line.setVisibility(View.INVISIBLE);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Copies every field of cb into the header views, hiding each row whose data is empty, then
     * wires the comment, follow and chat controls. Called from the info callback and again from
     * onActivityCreated when cb is already held.
     */
    private void updateInfo() {
        // Does nothing unless the fragment is visible, so a response that arrives while hidden
        // leaves the views untouched.
        if (isVisible()) {
            listview.setVisibility(View.VISIBLE);
            // No logo URL hides the image; otherwise the loader shows the default company icon
            // until the image is loaded.
            if (TextUtils.isEmpty(cb.getHomeLogo())) {
                companyLogo.setVisibility(View.GONE);
            } else {
                companyLogo.setVisibility(View.VISIBLE);
                mBitmapLoader.display(companyLogo,cb.getHomeLogo(), R.drawable.icon_company_default);
            }
            /** 公司名称 */
            String companyName = cb.getCompanyName();
            // An empty name turns the chat view off; it is turned on again at the end of this
            // method.
            if (TextUtils.isEmpty(companyName)) {
            	activity.showChatView(false);
            }
            tvCompanyName.setText(cb.getCompanyName());
            /** 是否显示品牌标识 */
            String isNiceStr = cb.getIsNice();
            boolean isNice = false;
            if ("1".equals(isNiceStr)) {
                isNice = true;
            }

            // Brand badge appears only when isNice is exactly "1".
            if (isNice) {
                tvLogo.setVisibility(View.VISIBLE);
                tvLogo.setBackgroundDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_VIP,
                        AppMaterial.NUMBER_1_INT, 35, 20));
            } else {
                tvLogo.setVisibility(View.GONE);
            }
            /** 公司诚信度 */
            int comScore = CommonUtils.parserStrToInt(cb.getCredit(), 0);
            // Credit is parsed with 0 as the fallback value; e.g. "3" shows three stars, while 0
            // or below hides the whole integrity row.
            if (comScore > 0) {
            	ratingBar1.setVisibility(View.VISIBLE);
                ratingBar1.setRating(comScore);
            } else {
                llIntegrity.setVisibility(View.GONE);
            }

            /** 牌照信息 */
            if (!TextUtils.isEmpty(cb.getIsVerify())) {
            	tvLicence.setText("{"+IcomoonIcon.ICON_TAG_04+"}");
                // Licence row stays visible only when isVerify is "1"; any other value, and an
                // empty one, hides it.
                if ("1".equals(cb.getIsVerify())) {
                    tvLicence.setTextColor(AppMaterial.NUMBER_12_INT);
                    IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, tvLicence);
                } else {
                    llLicence.setVisibility(View.GONE);
                }
            } else {
                llLicence.setVisibility(View.GONE);
            }
            /** 公司行业 */
            List<OwnerIndustryCode> ownerIndustryCodes = cb.getOwnerIndustryCode();
            // Only the first industry code's name is shown.
            if (ownerIndustryCodes != null && !ownerIndustryCodes.isEmpty()) {
                OwnerIndustryCode ownerIndustry = ownerIndustryCodes.get(0);
                llCompanyIndustry.setContent(ownerIndustry.getItemName());
            } else {
                llCompanyIndustry.setVisibility(View.GONE);
            }
            /** 公司性质 */
            llCompanyType.setContent(cb.getCompanyProperty());
            // Content is set before the check, so an empty property still hides the row.
            if (TextUtils.isEmpty(cb.getCompanyProperty())) {
                llCompanyType.setVisibility(View.GONE);
            }
            /** 公司规模 */
            llCompanySize.setContent(cb.getStaffScaleCode());
            if (TextUtils.isEmpty(cb.getStaffScaleCode())) {
                llCompanySize.setVisibility(View.GONE);
            }
            /** 公司所在城市 */
            if (!TextUtils.isEmpty(cb.getCompanyCity())) {
                llCompanyArea.setContent(cb.getCompanyCity());
            } else {
                llCompanyArea.setVisibility(View.GONE);
            }
            tvAddressLogo.setBackgroundDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_LOACTION, AppMaterial.NUMBER_1_INT));
            // Landline is set first; a non-empty mobile then overwrites it and makes the view
            // visible again, so the mobile wins when both exist.
            if (!TextUtils.isEmpty(cb.getLinkPhone())) {
                tvInfoPhone.setText(cb.getLinkPhone());
            } else {
                tvInfoPhone.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(cb.getLinkMobile())) {
                tvInfoPhone.setVisibility(View.VISIBLE);
                tvInfoPhone.setText(cb.getLinkMobile());
            }

            // An empty contact name falls back to a fixed placeholder name.
            if (!TextUtils.isEmpty(cb.getLinkUser())) {
                tvInfoPerson.setText(cb.getLinkUser());
            } else {
                tvInfoPerson.setText("匿名");
            }

            // The contact section is hidden only when phone, mobile and contact name are all
            // empty.
            if (TextUtils.isEmpty(cb.getLinkPhone()) && TextUtils.isEmpty(cb.getLinkMobile())
                    && TextUtils.isEmpty(cb.getLinkUser())) {
            	llContactWay.setVisibility(View.GONE);
            }
            /** 公司地址位置 */
            if (!TextUtils.isEmpty(cb.getCompanyAddr())) {
                // The address row is clickable only when there is an address; locationListener
                // checks the coordinates on tap.
                tvCompanyAddress.setText(cb.getCompanyAddr());
                llCompanyAddress.setOnClickListener(locationListener);
            } else {
                llCompanyAddress.setVisibility(View.GONE);
            }

            // Each media relation is copied into a MediaStoreItem, with numeric fields turned into
            // strings, then the grid gets a new adapter; no media hides the media strip.
            List<CompanyMediaRelation> companyMediaRelations = cb.getCompanyMediaRelation();
            if (companyMediaRelations != null && !companyMediaRelations.isEmpty()) {
                mediaList.clear();
                for (CompanyMediaRelation media : companyMediaRelations) {
                    MediaStoreItem item = new MediaStoreItem();
                    item.setCreateTime(media.getCreateTime() + "");
                    item.setDisplayOrder(media.getDisplayOrder() + "");
                    item.setMediaCode(media.getMediaCode());
                    item.setMediaType(media.getMediaType());
                    item.setPath(media.getPath());
                    item.setScreenshot(media.getScreenshot());
                    item.setStatus(media.getStatus() + "");
                    mediaList.add(item);
                }
                setMediaInfo();
            } else {
                mHorizontalViewlayout.setVisibility(View.GONE);
            }
            // Descriptions longer than 80 characters are cut to their first 80 plus "..." with the
            // toggle row shown and isOpen reset; shorter ones are shown whole with the toggle
            // hidden. Both are rendered as HTML.
            if (TextUtils.isEmpty(cb.getCompanyDesc())) {
                llComDescription.setVisibility(View.GONE);
            } else {
                if (cb.getCompanyDesc().length() > 80) {
                    llCompanyInfo.setVisibility(View.VISIBLE);
                    Spanned shortStr =
                            Html.fromHtml(cb.getCompanyDesc().substring(0, 80) + "...");
                    tvIntroduce.setText(shortStr);
                    isOpen = false;
                } else {
                    tvIntroduce.setText(Html.fromHtml(cb.getCompanyDesc()));
                    llCompanyInfo.setVisibility(View.GONE);
                }
                tvInOrOut.setText(R.string.show_all);
            }
            /** 评论头部 */
            tvComment = (TextView)headview.findViewById(R.id.tvComment);
            // A count of "0" shows the plain comment label; any other value is formatted into the
            // labelled string with the count.
            if ("0".equals(cb.getNumComment())) {
                tvComment.setText(getString(R.string.comment));
            } else {
                tvComment.setText(getString(R.string.company_detal_comment, cb.getNumComment()));
            }

            tvComment.setOnClickListener(this);
            tvSendComment = (TextView) headview.findViewById(R.id.tvSendComment);
            tvSendComment.setOnClickListener(this);

            // Hides the "no comments" row once comments have loaded; the comment request may
            // finish before or after this one.
            if (comments != null && comments.size() > 0)
                llNoComent.setVisibility(View.GONE);

            /** 关注公司 */
            CompoundButton cbFollow = (CompoundButton) headview.findViewById(R.id.collect_btn);
            // The listener is removed before setChecked so that showing the stored favourite state
            // does not fire onColletChanged and send a collect request.
            cbFollow.setOnCheckedChangeListener(null);
            cbFollow.setChecked("1".equals(cb.getIsFav()));
            cbFollow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onColletChanged(isChecked);
                }
            });

            // Passes the company's online flag to the host activity for its chat notice.
            String isOnline = cb.getIsOnline();
            activity.noChatNotify(isOnline);
            // A pending jump to the comments is done once: the flag is cleared and the list moves
            // to position 2, the same position the comment label tap uses.
            if (activity.isToComment){
            	activity.isToComment = false;
            	listview.setSelection(2);
            }
            activity.showChatView(true);
        }
    }

    /**
     * Builds a new adapter on each call instead of refreshing the old one.
     */
    private void setMediaInfo() {
        mediaAdapter = new ResumePhotoAdapter(activity, mediaList, mBitmapLoader);
        mGridView.setAdapter(mediaAdapter);
    }

    /** 获取企业信息 */
    private void getCompanyInfo() {
        // The info request goes to ComInfo, a field, so onDestroyView can cancel it.
        getFinalHttp().get(getConfigUrl(Urls.URL_COMPANY_INFO, companyCode, "zh-cn"),
                ComInfo);
    }

    /** 获取企业评论 */
    private void getCompanyComment(int page) {
    	Log.e("ZP", "ZP------> page = " + page);
        // Each comment request gets a new callback instance, which is not kept; its onSuccess
        // checks isVisible instead.
        getFinalHttp().get(getComment(Urls.URL_COMPANY_COMMENT, companyCode,page + ""),
                new ComComment());
    }

    /** 获取企业职位列表 */
    private void getCompanyJobs(int page) {
    	// Job requests share the ComJobs field, which onDestroyView cancels.
    	getFinalHttp().get(getJob(Urls.URL_COMPANY_JOBS, companyCode, page + ""),
    			ComJobs);
    }

    /**
     * Parses the company info response into a CompanyInfo; only a non-null result received while
     * visible is stored in cb and drawn.
     */
    private GsonCallBackHandler<CompanyInfo> ComInfo =
            new GsonCallBackHandler<CompanyInfo>() {

                @Override
                public void onResultSuccess(CompanyInfo result) {
                    if (isVisible() && result != null) {
                        cb = result;
                        updateInfo();
                        hideLoadingView();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // On failure the loading view is removed and the common empty view is shown
                    // with the "company info not found" text.
                    hideLoadingView();
                    ((TextView) emptyView.findViewById(R.id.content))
                    .setText(R.string.has_notfind_cmpanyinfo);
                    setEmptyView(emptyView);
                }

            };

    /**
     * Receives the job list as raw JSON text; the list's refresh and load-more states are stopped
     * on success and failure alike.
     */
    private AjaxCallBack<String> ComJobs = new AjaxCallBack<String>() {
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            listview.stopRefresh();
            listview.stopLoadMore();
            setEmptyView(emptyView);
        }

        // Views are only touched while the fragment is added; updateJoblist runs on both the empty
        // and the parsed path.
        public void onSuccess(String t) {
            super.onSuccess(t);
            listview.stopRefresh();
            listview.stopLoadMore();
            if (isAdded()) {
                // An empty body or the literal "[]" means no jobs and sets jobs to null, which
                // updateJoblist shows as the "no other jobs" row.
                if (TextUtils.isEmpty(t.toString()) || "[]".equals(t.toString())) {
                    jobs = null;
                } else {
                    // The page number is committed only after a non-empty response.
                    jobPage = jobTemp;
                    jobs = JSONUtils.parser(t.toString(), new GroupParser<CompanyJobs>(
                            new CompanyJobsParser()));
                }
                updateJoblist();
            }
        }
    };

    /**
     * Opens the map location screen for the company address, passing the name and address as
     * titles plus the stored coordinates.
     */
    private OnClickListener locationListener = new OnClickListener() {
        public void onClick(View v) {

            // A toast is shown instead when the address is empty or either coordinate is missing.
            if (TextUtils.isEmpty(cb.getCompanyAddr())) {
                ToastUtils.showMsg(getActivity(), R.string.company_address_not_clear);
            } else if (!TextUtils.isEmpty(cb.getGisLongitude())
                    && !TextUtils.isEmpty(cb.getGisLatitude())) {
                Bundle bd = new Bundle();
                bd.putString("address", cb.getCompanyAddr());
                bd.putString("latitude", cb.getGisLatitude());
                bd.putString("longitude", cb.getGisLongitude());
                bd.putString("big_title", cb.getCompanyName());
                bd.putString("small_title", cb.getCompanyAddr());
                activity.startActivityByKey(IntentAction.ACTION_BAIDUMAPLOACTION, bd);
            } else {
                ToastUtils.showMsg(getActivity(), R.string.lat_lont_isnull);
            }

        }
    };

    /**
     * Handles one page of comments; the parsed list replaces the adapter data rather than being
     * appended to it.
     */
    private class ComComment extends AjaxCallBack<Object> {

        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            listview.stopRefresh();
            listview.stopLoadMore();
            // On failure the "no comments" row is shown only when no comments were ever loaded, so
            // earlier ones stay on screen.
            if(comments == null)
            	llNoComent.setVisibility(View.VISIBLE);
        }

        public void onSuccess(Object t) {
            super.onSuccess(t);
            // Only while visible are the list's loading states stopped and the views changed.
            if(isVisible()){
            	listview.stopRefresh();
            	listview.stopLoadMore();
            	if (TextUtils.isEmpty(t.toString()) || "[]".equals(t.toString())) {
            		llNoComent.setVisibility(View.VISIBLE);
            	} else {
            		llNoComent.setVisibility(View.GONE);
            		// commentPage takes the page requested in onLoadMore (comment_temp) only once
            		// data has arrived, so a failed or empty load-more does not move it forward.
            		commentPage = comment_temp;
            		comments = JSONUtils.parser(t.toString(),
            				new GroupParser<Comment>(new CommentParser()));
            		ctAdapter.setData(comments);
            		ctAdapter.notifyDataSetChanged();
            	}
            }
        }
    }

    /**
     * Builds the job list URL with company code, page number and the job page size of 2, under the
     * parameter names as written here.
     */
    private String getJob(String url, String comCode, String pageNum) {
        return Urls.getUrlAppendPath(url, new BasicNameValuePair("company_code", comCode),
                new BasicNameValuePair("pageNo", pageNum), new BasicNameValuePair("paseSize",
                        JOB_PAGE_SIZE + ""));
    }

    /**
     * Same as getJob, but the company code key is "companyCode" and the size is the comment page
     * size.
     */
    private String getComment(String url, String comCode, String pageNum) {
        return Urls.getUrlAppendPath(url, new BasicNameValuePair("companyCode", comCode),
                new BasicNameValuePair("pageNo", pageNum), new BasicNameValuePair("paseSize",
                        COMMENT_PAGE_SIZE + ""));
    }

    /**
     * Builds the company info URL from the company code and the language code passed in.
     */
    private String getConfigUrl(String url, String companyCode, String langCode) {
        return Urls.getUrlAppendPath(url, new BasicNameValuePair("company_code", companyCode),
                new BasicNameValuePair("lang_code", langCode));
    }

    /**
     * Recreates the media grid adapter when media is already loaded, so the grid is filled again
     * after the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mediaList != null && mediaList.size() > 0)
            setMediaInfo();
    }

    /**
     * Refresh always asks for page 1.
     */
    public void onRefresh() {
        getCompanyComment(1);
    }

    /**
     * Asks for the page after commentPage and records it in comment_temp so ComComment can commit
     * it on success.
     */
    public void onLoadMore() {
    	comment_temp = commentPage + 1;
        getCompanyComment(commentPage  + 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.company_detail_fragment, container, false);
        return view;
    }

    /**
     * onViewCreated has already run and built the views; a first start loads everything, while a
     * fragment that still holds cb just redraws from it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    	activity.showChatView(false);
        // The three requests run at once and may finish in any order; each callback only touches
        // its own part of the header.
        if (cb == null) {
        	getCompanyComment(1);
        	getCompanyJobs(1);
            getCompanyInfo();
            setLoadingView();
        }else{
        	updateInfo();
        	updateJoblist();
        	hideLoadingView();
        }
    }
    /**
     * The header must be added in initView before setAdapter; on older Android versions
     * addHeaderView after setAdapter throws.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
        setupEmptyLoadingView(R.id.emptyLayout);
        initView();
        listview.setAdapter(ctAdapter);
    }
    /**
     * Finds every header view, wires the description toggle, media grid, share, more-jobs and
     * comment controls, and adds the header to the list.
     */
    private void initView() {
    	listview = (XListView) view.findViewById(R.id.listview);
        // Pull-to-refresh and load-more gestures are both turned off, so onRefresh and onLoadMore
        // only run if the list calls them some other way.
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        listview.setHidingCallbacks(activity.mHidingListener);
        emptyView = View.inflate(getActivity(), R.layout.empty_view_common, null);
        // The header is inflated without a parent; the list gives it its layout parameters when it
        // is added as a header.
        headview = LayoutInflater.from(getActivity()).inflate(R.layout.company_detail_head, null);

        tvShare = (TextView) headview.findViewById(R.id.tvShare);
        tvShare.setOnClickListener(this);
        /** 联系人 */
        tvInfoPerson = (TextView) headview.findViewById(R.id.tvInfoPerson);
        /** 联系电话 */
        tvInfoPhone = (TextView) headview.findViewById(R.id.tvInfoPhone);
        llContactWay = (SummaryInfoLayout) headview.findViewById(R.id.llContactWay);
        llCompanyName = headview.findViewById(R.id.llCompanyName);
        /** 品牌展示 */
        tvLogo = (TextView) headview.findViewById(R.id.tvLogo);
        /** 公司Logo */
        companyLogo = (ImageView) headview.findViewById(R.id.company_logo_iv);
        /** 公司名称 */
        tvCompanyName = (TextView) headview.findViewById(R.id.tvCompanyName);
        /** 公司行业 */
        llCompanyIndustry = (SummaryInfoLayout) headview.findViewById(R.id.llCompanyIndustry);
        /** 企业性质 */
        llCompanyType = (SummaryInfoLayout) headview.findViewById(R.id.llCompanyType);
        /** 公司规模 */
        llCompanySize = (SummaryInfoLayout) headview.findViewById(R.id.llCompanySize);
        /** 诚信度标题 */
        tvIntegrityTitle = (TextView) headview.findViewById(R.id.tvIntegrityTitle);
        /** 诚信度 */
        llIntegrity = (LinearLayout) headview.findViewById(R.id.llIntegrity);
        /** 诚信度评分 */
        ratingBar1 = (RatingBar) headview.findViewById(R.id.ratingBar1);
        /** 牌照标题 */
        tvLicenceTitle = (TextView) headview.findViewById(R.id.tvLicenceTitle);
        /** 牌照信息 */
        tvLicence = (TextView) headview.findViewById(R.id.tvLicence);
        llLicence = (RelativeLayout) headview.findViewById(R.id.llLicence);
        /** 公司地区 */
        llCompanyArea = (SummaryInfoLayout) headview.findViewById(R.id.llCompanyArea);
        /** 联系电话 */
        tvInfoPhone = (TextView) headview.findViewById(R.id.tvInfoPhone);
        /** 联系人 */
        tvInfoPerson = (TextView) headview.findViewById(R.id.tvInfoPerson);
        /** 公司地址 */
        tvCompanyAddress = (TextView) headview.findViewById(R.id.tvCompanyAddress);
        llCompanyAddress = (SummaryInfoLayout) headview.findViewById(R.id.llCompanyAddress);
        tvAddressLogo = (TextView) headview.findViewById(R.id.tvAddressLogo);
        /** 公司介绍 */
        tvIntroduce = (TextView) headview.findViewById(R.id.tvIntroduce);
        /** 展开收起 */
        tvInOrOut = (TextView) headview.findViewById(R.id.tvInOrOut);
        llComDescription =
                (ViewGroup) headview.findViewById(R.id.llComDescription);
        llNoComent = (LinearLayout) headview.findViewById(R.id.llNoComent);
        llCompanyInfo = headview.findViewById(R.id.llCompanyInfo);
        // Switches the description between the first 80 characters and the full text, swapping the
        // label and the arrow icon.
        llCompanyInfo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collapsing only shortens text longer than 80 characters, and this time adds no
                // "...".
                if (isOpen) {
                    if (cb.getCompanyDesc().length() > 80) {
                        String shortText = cb.getCompanyDesc().substring(0, 80);
                        tvIntroduce.setText(Html.fromHtml(shortText));
                        tvInOrOut.setText(R.string.show_all);
                    }
                    isOpen = false;
                    tvInOrOut.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down,
                            0);
                } else {
                    tvIntroduce.setText(Html.fromHtml(cb.getCompanyDesc()));
                    tvInOrOut.setText(R.string.show_up);
                    isOpen = true;
                    tvInOrOut
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
                }

            }
        });

        mHorizontalViewlayout =
                (DividerLineLayout)headview.findViewById(R.id.horizontal_listview_layout);

        mGridView = (GridView) headview.findViewById(R.id.resume_media_horizontal_listview);
        mGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
                // Ignores taps until the company and its media are loaded; otherwise opens the
                // picture viewer at the tapped position with the whole media list.
                if (cb == null || mediaList == null || mediaList.isEmpty())
                    return;
                Bundle picBundle = new Bundle();
                picBundle.putInt("defult_index", position);
                startActivityByKey(IntentAction.ACTION_PICTURE_VIEWER, picBundle, mediaList);
            }

        });
        /** 更多职位 */
        tvMoreJob = (TextView) headview.findViewById(R.id.tvMoreJob);
        tvMoreJob.setOnClickListener(this);
        otherContaintLayout = (ViewGroup)headview.findViewById(R.id.llOtherJobsContainer);
        /** 其他职位 */
        llOtherJobs = (LinearLayout) headview.findViewById(R.id.llOtherJobs);
        // Header added here, before onViewCreated calls setAdapter.
        listview.addHeaderView(headview);
        tvShare.setCompoundDrawablesWithIntrinsicBounds(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_SHARE, AppMaterial.NUMBER_1_INT,20,20), null,
                null, null);
    }

    /**
     * Handles the header buttons; the share and comment cases read cb and the list, so they rely
     * on the company info having loaded.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvShare:
                // The share call gets the logo URL, a tips string followed by the company name,
                // the share id, and both this fragment's company code and the code held in cb.
                String logoUrl = cb.getHomeLogo();
                String summary = getString(R.string.company_share_tips) + cb.getCompanyName();
                SnsUtils.shareCompanys(activity, companyCode, logoUrl, summary, cb.getShareid(),cb.getCompanyCode());
                break;
            case R.id.tvMoreJob:
                Bundle jobs = new Bundle();
                jobs.putString(KEY_COMPANY_CODE, companyCode);
                startActivityByKey(IntentAction.ACTION_COMPANY_JOB_LIST, jobs);
                break;
            // Re-attaches the comment adapter and jumps to position 2, where the comments start.
            case R.id.tvComment:
            	listview.setAdapter(ctAdapter);
        		listview.setSelection(2);
        		ctAdapter.notifyDataSetChanged();
            	break;
            case R.id.tvSendComment:
            	// The comment screen is started for a result only when
            	// CommonUtils.checkIfLogin(this) returns false; the result comes back in
            	// onResultReceive.
            	if(!CommonUtils.checkIfLogin(this)){
            		Bundle bundle = new Bundle();
            		bundle.putString(KEY_COMPANY_CODE, companyCode);
                    startActivityForResultByKey(IntentAction.ACTION_COM_COMMENT,bundle, REQUEST_CODE_JOB_COMMONT);
            	}
                break;
            default:break;
        }

    }

    /**
     * Request code for the comment screen; onResultReceive matches on it.
     */
    private int REQUEST_CODE_JOB_COMMONT = 100;
    
    /**
     * After a comment is posted, reloads the company info and the first comment page, adds one to
     * the shown count, and puts the returned Comment at the top of the adapter at once.
     */
    @Override
    public void onResultReceive(int requestCode, int resultCode, Bundle resultData) {
    	if (requestCode == REQUEST_CODE_JOB_COMMONT && resultData != null) {
            getCompanyInfo();
            getCompanyComment(1);
            
            // The bare label with no count is treated as "(0)" so the arithmetic below works on
            // it.
            final String num = tvComment.getText().toString();
            String number = num;
            if(num.equals(getString(R.string.comment))){
            	number = getString(R.string.comment) + "(0)";
            }
            // The count is read from index 3 up to the closing bracket, which assumes a
            // two-character label and an opening bracket first. Example: label + "(4)" gives "4",
            // so the text becomes label + "(5)". Text with any other shape makes parseInt throw
            // NumberFormatException.
            tvComment.setText(getString(R.string.comment) + "("
            		+ (Integer.parseInt(number.substring(3, number.length() - 1)) + 1)
            		+ ")");
            // The comment screen is expected to return the new Comment as a Serializable under
            // "comment".
            Comment comment = (Comment) resultData.getSerializable("comment");
            ctAdapter.add(0, comment);
            listview.setAdapter(ctAdapter);
    		ctAdapter.notifyDataSetChanged();
    	}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent bundle) {
        super.onActivityResult(requestCode, resultCode, bundle);

    }

    /**
     * Cancels the two requests held in fields so their callbacks do not reach views that are being
     * torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ComInfo.cancelTask();
        ComJobs.cancelTask();
    }

    /**
     * 
     * 描述: 收藏，取消收藏公司
     * 
     * @param isChecked
     */
    public void onColletChanged(boolean isChecked) {
        // Builds the post parameters from the fixed site and language codes, the logged-in user's
        // code from settings, and this company's code.
        AjaxParams params = new AjaxParams();
        params.put("siteCode", "china");
        params.put("langCode", "zh-cn");
        params.put("userCode", RecruitApplication.getSettings(getActivity()).LOGIN_USER_CODE
                .getValue());
        params.put("companyCode", companyCode);
        // Checked posts to the collect URL with a loading dialog; unchecked posts to the uncollect
        // URL with no dialog.
        if (isChecked) {
            getFinalHttp().post(Urls.URL_COLLET_COMPANY, params, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    ToastUtils.showMsg(getActivity(), R.string.collectCompany_fail);
                    // On failure the checkbox is reset from cb's stored favourite flag, undoing
                    // the user's tap.
                    restoreFollowState();
                    dismissLoadingDialog();
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    ToastUtils.showMsg(getActivity(), R.string.collectCompany_success);
                    // On success the new state is stored in cb so that later resets and redraws
                    // show it.
                    cb.setIsFav("1");
                    dismissLoadingDialog();
                }

            });
        } else {
            getFinalHttp().post(Urls.URL_UNCOLLET_COMPANY, params, new AjaxCallBack<Object>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    ToastUtils.showMsg(getActivity(), R.string.cancelCollectCompany_fail);
                    restoreFollowState();
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    ToastUtils.showMsg(getActivity(), R.string.cancelCollectCompany_success);
                    cb.setIsFav("0");
                }

            });

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sets the follow checkbox back to cb's favourite flag, with the listener detached during
     * setChecked so the reset sends no request, then attaches a new listener.
     */
    private void restoreFollowState() {
        CompoundButton cbFollow = (CompoundButton) headview.findViewById(R.id.collect_btn);
        cbFollow.setOnCheckedChangeListener(null);
        cbFollow.setChecked("1".equals(cb.getIsFav()));
        cbFollow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onColletChanged(isChecked);
            }
        });
    }

    /**
     * Both chat accessors return null until the company info has loaded into cb.
     */
    public String getEmName() {
        return cb == null?null:cb.getEasemobLoginName();
    }

    public String getEmTitile() {
        return cb == null?null:cb.getEasemobTitle();
    }
}
