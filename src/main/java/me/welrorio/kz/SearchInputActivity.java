/*
 * Runs a search-entry screen in one of two modes, chosen by the "find_key" extra: job search or
 * find-people. Typing in the title-bar field switches between a saved-history list (empty text)
 * and an auto-complete list (non-empty text). Auto-complete requests carry the city from settings,
 * the current work type and the typed words. Submitting, picking a suggestion or picking a history
 * entry usually saves the keyword to the history provider under type "0" or "1", then starts the
 * matching result screen and finishes this one with a fade. History list changes arrive as Otto
 * bus events, which the subscriber methods apply to the history adapter.
 */
package me.welrorio.kz;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.appformwork.KeyboardService;
import com.rentalor.appformwork.base.AppMaterial;
import com.rentalor.appformwork.base.BaseActivity;
import com.rentalor.appformwork.base.BaseTitleActvity;
import com.rentalor.appformwork.bus.BusProvider;
import com.rentalor.appformwork.core.FinalHttp;
import com.rentalor.appformwork.fonticon.IcomoonIcon;
import com.rentalor.appformwork.fonticon.IconifyUtils;
import com.rentalor.appformwork.fonticon.TypefaceManager;
import com.rentalor.appformwork.fragment.VoiceInputFragment;
import com.rentalor.appformwork.utils.MaterialUtils;
import com.rentalor.appformwork.utils.ToastUtils;
import com.squareup.otto.Subscribe;

import java.util.List;

import me.welrorio.common.RecruitApplication;
import me.welrorio.kz.adapter.AutoCompleteResultsAdapter;
import me.welrorio.kz.adapter.SearchHistoryAdapter;
import me.welrorio.kz.base.MicroRecruitSettings;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.config.Urls;
import me.welrorio.kz.events.SuggestionClickEvent;
import me.welrorio.kz.events.SuggestionEvent;
import me.welrorio.kz.events.history.HistoryClearEvent;
import me.welrorio.kz.events.history.HistoryClickEvent;
import me.welrorio.kz.events.history.HistoryDelEvent;
import me.welrorio.kz.events.history.HistorySaveEvent;
import me.welrorio.kz.provider.SearchHistoryDataUtiles;
import me.welrorio.kz.type.SearchHistory;
import me.welrorio.kz.type.SuggestionResult;
import me.welrorio.kz.util.CommonUtils;
import me.welrorio.recruit.config.QInentAction;
import me.welrorio.umeng.MobclickAgentProxy;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements the two item-click callbacks of the adapters, but onCreate registers this activity as
 * their listener only when isFindPeople is true, so they fire only in find mode.
 */
public class SearchInputActivity extends BaseTitleActvity implements AutoCompleteResultsAdapter.ISearchItemClickListener, SearchHistoryAdapter.IHistoryItemClickListener {

    private MicroRecruitSettings mSettings;

    private View mAutoCompleteLayout;

    private ListView mAutoCompleteList;

    private AutoCompleteResultsAdapter mAutoCompleteAdapter;

    private Filter mAutoCompleteFilter;

    private KeyboardService mKeyboardService;

    private FinalHttp mFinalHttp;

    private View mHistoryLayoyt;

    private ListView mHistoryList;

    private SearchHistoryAdapter mHistoryAdapter;

    private ImageView mClearHistoryBtn;

    private ContentResolver mResolver;

    private RelativeLayout mVoiceInputIV;

    private TextView mSearchTagView;

    private TextView mCancelTextView;

    private LayoutInflater mInflater;

    private TextView tvMicrophone;

    private EditText mSearchInputView;

    /**
     * Work-type code sent with auto-complete lookups and job searches. It starts as "2", may be
     * replaced by the "work_type" extra, and becomes "0" when the tag is deleted. The URL builder
     * reads it at call time, so a change applies to the next lookup.
     */
    private String mWorkType = "2";

    /**
     * Set in onCreate before any view setup, because initTitleViews, the click handlers and the
     * filter methods all branch on it.
     */
    private boolean isFindPeople;//是否是找人的截面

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

    /**
     * The order matters. isFindPeople is set before initTitleViews reads it, and initViews creates
     * mHistoryAdapter before it is configured and filled. The auto-complete adapter and filter
     * exist before pasteQuery, whose setText fires the TextWatcher that calls mAutoCompleteFilter.
     * The extras bundle is dereferenced without a null check, so the launching intent must carry
     * extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity_layout);

        mSettings = RecruitApplication.getSettings(this);

        mFinalHttp = getFinalHttp();

        mKeyboardService = new KeyboardService(this);

        mInflater = LayoutInflater.from(this);

        mResolver = getContentResolver();

        Bundle bundle = getIntent().getExtras();

        String findKey = bundle.getString("find_key");

        // Only the exact value "find" selects find-people mode; a missing key or any other value
        // leaves job mode.
        if ("find".equals(findKey))
            isFindPeople = true;


        initTitleViews();
        initViews();
        setSearchBarEvent();

        mAutoCompleteAdapter = new AutoCompleteResultsAdapter(this, mFinalHttp, new AutoCompleteResultsAdapter.onSearchReturnUrlListener() {
            @Override
            public String getUrlAppendPath(String words) {
                // Builds the lookup URL from the city saved in settings, the work type as it
                // stands at this call, and the words passed in by the adapter.
                String cityId = mSettings.SELECT_CITY_ID.getValue();
                return Urls.getUrlAppendPath(Urls.SEARCH_AUTO_COMPLETE_URL, (NameValuePair) new BasicNameValuePair("city_id", cityId),
                        (NameValuePair) new BasicNameValuePair("work_type", mWorkType),
                        (NameValuePair) new BasicNameValuePair("words", words));
            }
        });
        mAutoCompleteFilter = mAutoCompleteAdapter.getFilter();

        if (isFindPeople) {
            mAutoCompleteAdapter.setIsFindPage(true);
            mAutoCompleteAdapter.setSearchItemListener(this);
            mHistoryAdapter.setIsFindPage(true);
            mHistoryAdapter.setHistoryItemListener(this);
        }

        // Without a "work_type" extra the default "2" stays and setSearchTagTxt is not called, so
        // the tag view keeps the visibility from its layout.
        if (bundle.containsKey("work_type")) {
            mWorkType = bundle.getString("work_type");
            setSearchTagTxt(mSearchTagView, mWorkType);
        }
        // A null "keywords" extra leaves the field empty, so the TextWatcher shows the history
        // list.
        String inputText = bundle.getString("keywords");
        pasteQuery(inputText);

        // Find mode lists type "1" history rows and job mode type "0" rows, the same types used
        // when saving and clearing in each mode.
        List<SearchHistory> historys;
        if (isFindPeople)
            historys = SearchHistoryDataUtiles.queryAllHistorysWithType(mResolver, 0, "1");
        else
            historys = SearchHistoryDataUtiles.queryAllHistorysWithType(mResolver, 0, "0");

        mHistoryAdapter.setData(historys);

        // Only job mode uses the cancel/search toggle. This sets the label and the Boolean tag
        // from the current text, so the tag that the click handler unboxes is present before the
        // user types.
        if (!isFindPeople) {
            if (TextUtils.isEmpty(mSearchInputView.getText().toString())) {
                setCancelViewStatus(true);
            } else {
                setCancelViewStatus(false);
            }
        }
    }

    /**
     * Inflates the search bar into the navigation bar's middle slot and wires its back, tag and
     * cancel controls. It must run after isFindPeople is known, since find mode relabels the
     * cancel button as OK, shows the back arrow, hides the search icon and changes the hint.
     */
    @SuppressLint("NewApi")
    private void initTitleViews() {
        setupNavigationBar(R.id.navigation_bar);

        ViewGroup titleView = (ViewGroup)(mInflater.inflate(R.layout.navigation_bar_search, null));
        setMiddleView(titleView);
        LinearLayout inputLayout = (LinearLayout) titleView.findViewById(R.id.input_layout);
        inputLayout.setBackgroundDrawable(MaterialUtils.createCompleteSolidCornerBg(Color
                .parseColor("#e1f2ff")));
        ImageView backIv = (ImageView)titleView.findViewById(R.id.left_btn);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mCancelTextView = (TextView) titleView.findViewById(R.id.cancel);

        ImageView mSearchIcon= (ImageView)titleView.findViewById(R.id.search_icon_view);
        mSearchIcon.setImageDrawable(AppMaterial.getDrawable(IcomoonIcon.ICON_IC_SEARCH));

        mSearchTagView = (TextView) titleView.findViewById(R.id.search_input_tag);
        mSearchInputView = (EditText) titleView.findViewById(R.id.search_input);

        if (isFindPeople) {

            mCancelTextView.setText(getResources().getString(R.string.ok));
            backIv.setVisibility(View.VISIBLE);
            mSearchIcon.setVisibility(View.GONE);
            mSearchInputView.setHint(getResources().getString(R.string.search_input_tips));
        }

        mSearchTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting the tag resets the work type to "0" and hides the tag, because
                // setSearchTagTxt hides any unmapped code. It then searches at once with noChecked
                // true, so in job mode an empty field still searches.
                CommonUtils
                        .showTagDeleteWindow(SearchInputActivity.this, v, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mWorkType = "0";
                                setSearchTagTxt(mSearchTagView, mWorkType);
                                toSearch(true);
                            }
                        });
            }
        });

        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Find mode always treats the button as OK and submits. Job mode reads the Boolean
                // tag stored by setCancelViewStatus: true closes the screen, false submits.
                // Unboxing the tag needs it to have been set, which onCreate does for job mode.
                if (isFindPeople){
                    toSearch(false);
                } else {
                    boolean isCancel = (Boolean) v.getTag();

                    if (!isCancel) {
                        toSearch(false);
                    } else {
                        SearchInputActivity.this.finish();
                        SearchInputActivity.this.overridePendingTransition(android.R.anim.fade_in,
                                android.R.anim.fade_out);
                    }
                }
            }
        });
    }

    /**
     * Looks up the two list containers and starts with history visible and auto-complete hidden.
     * It then creates the history adapter and wires the clear-history and voice buttons.
     */
    private void initViews() {
        mAutoCompleteLayout = findViewById(R.id.filter_contain_layout);
        mAutoCompleteList = (ListView) findViewById(R.id.auto_complete_result_list);

        mHistoryLayoyt = findViewById(R.id.history_contain_layout);
        mHistoryList = (ListView) findViewById(R.id.history_list);
        tvMicrophone = (TextView) findViewById(R.id.tvMicrophone);

        mAutoCompleteLayout.setVisibility(View.GONE);
        mHistoryLayoyt.setVisibility(View.VISIBLE);

        tvMicrophone.setTextColor(AppMaterial.NUMBER_1_INT);
        // The "{NAME}" text is a placeholder that IconifyUtils.addIcons on the next line renders
        // as an icon-font glyph.
        tvMicrophone.setText("{"+ IcomoonIcon.ICON_IC_MICROPHONE.name()+"}");
        IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, tvMicrophone);

        mClearHistoryBtn = (ImageView) findViewById(R.id.clear_history_btn);

        mVoiceInputIV = (RelativeLayout) findViewById(R.id.voice_input);

        mHistoryAdapter = new SearchHistoryAdapter(this);
        mHistoryList.setAdapter(mHistoryAdapter);

        mClearHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Find mode clears only type "1" rows; the job page clears only type "0" rows.
                // Both post HistoryClearEvent, which empties the adapter.
                if (isFindPeople) {
                    SearchHistoryDataUtiles.clearHistorysWithType(getContentResolver(),"1");

                    BusProvider.getInstance().post(new HistoryClearEvent());
                }else {

                    SearchHistoryDataUtiles.clearHistorysWithType(getContentResolver(),"0");

                    BusProvider.getInstance().post(new HistoryClearEvent());
                }
            }
        });
        mVoiceInputIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before the voice dialog opens over the field.
                mKeyboardService.hideKeyboard(mSearchInputView);
                VoiceInputFragment fragment = new VoiceInputFragment();

                fragment.setListener(new VoiceInputFragment.VoiceInputListener() {

                    @Override
                    public void onInputText(String content) {
                        String text = mSearchInputView.getText().toString();
                        String suggestion = text.concat(content);
                        pasteQuery(suggestion);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
                fragment.show(getSupportFragmentManager(), "tag");
            }
        });
    }

    /**
     * Connects the field's IME action to toSearch and every text change to searchkeywordFilter,
     * which drives the switch between the two lists.
     */
    private void setSearchBarEvent() {
        mSearchInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // IME_NULL is the id reported for a plain Enter key, so only real IME actions such
                // as Search or Done submit. Returning false lets the editor keep its default
                // handling of the action.
                if (tv == mSearchInputView && actionId != EditorInfo.IME_NULL) {
                    toSearch(false);
                }
                return false;
            }
        });

        mSearchInputView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                searchkeywordFilter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Null or empty text shows history; any other text shows auto-complete.
     */
    public void searchkeywordFilter(CharSequence s) {
        if (!TextUtils.isEmpty(s)) {
            searchKeyWordsFilterNotEmpty(s);
        } else {
            searchKeywordFilterEmpty();
        }
    }

    /**
     * Passes null to the filter and detaches the list adapter while history is shown. Job mode
     * also relabels the button as cancel.
     */
    private void searchKeywordFilterEmpty() {
        mAutoCompleteLayout.setVisibility(View.GONE);
        mHistoryLayoyt.setVisibility(View.VISIBLE);

        mAutoCompleteFilter.filter(null);
        mAutoCompleteList.setAdapter(null);
        if (!isFindPeople)
            setCancelViewStatus(true);
    }

    /**
     * Reattaches the adapter before filtering, because the empty path detached it. Job mode also
     * relabels the button as search.
     */
    private void searchKeyWordsFilterNotEmpty(CharSequence s) {
        mAutoCompleteLayout.setVisibility(View.VISIBLE);
        mHistoryLayoyt.setVisibility(View.GONE);

        mAutoCompleteList.setAdapter(mAutoCompleteAdapter);
        mAutoCompleteFilter.filter(s);
        if (!isFindPeople)
            setCancelViewStatus(false);
    }

    /**
     * Stores the same flag as the view tag so the click handler can tell which label is shown:
     * true means cancel, false means search.
     */
    public void setCancelViewStatus(boolean isCancel) {
        if (isCancel) {
            mCancelTextView.setText(R.string.cancel);
            mCancelTextView.setTag(isCancel);
        } else {
            mCancelTextView.setText(R.string.search);
            mCancelTextView.setTag(isCancel);
        }
    }

    /**
     * noChecked skips the empty-keyword check and is passed as true only by tag deletion;
     * otherwise an empty field shows a toast and nothing else happens. Find mode goes to
     * findSearch, which saves and navigates only for a non-empty keyword. Job mode saves a
     * non-empty keyword and posts HistorySaveEvent, then calls applySearch even with an empty
     * keyword.
     */
    private void toSearch(boolean noChecked) {
        String keyword = mSearchInputView.getText().toString();
        if (noChecked || !TextUtils.isEmpty(keyword)) {
            mKeyboardService.hideKeyboard(mSearchInputView);

            if (isFindPeople){
                findSearch(keyword);
            }else {
                if (!TextUtils.isEmpty(keyword)) {
                    SearchHistoryDataUtiles.saveOrUpdateHistory(mResolver, keyword);

                    BusProvider.getInstance().post(new HistorySaveEvent());
                }

                applySearch(keyword);
            }

        } else {
            ToastUtils.showMsg(getApplicationContext(),
                    getResources().getString(R.string.search_input_key_tips));
        }
    }

    /**
     * Marks in settings that a job search has run, then starts the search screen with the keyword
     * and the current work type and finishes this screen. Callers save history themselves where
     * needed.
     */
    private void applySearch(String keyword) {
        mSettings.JOB_IS_SEARCHED.setValue(true);
        Bundle args = new Bundle();
        args.putString("keywords", keyword);
        args.putString("work_type", mWorkType);
        startActivityByKey(IntentAction.ACTION_SEARCH, args);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Otto subscriber that drops the deleted entry from the adapter and redraws; no provider row
     * is deleted here.
     */
    @Subscribe
    public void onHistoryDelEvent(HistoryDelEvent event) {
        mHistoryAdapter.remove(event.history);
        mHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads history after a save through queryAllHistorys, which takes no type argument, unlike
     * the typed query used in onCreate.
     */
    @Subscribe
    public void onHistorySaveEvent(HistorySaveEvent event) {

        List<SearchHistory> historys = SearchHistoryDataUtiles.queryAllHistorys(getContentResolver(), 0);
        mHistoryAdapter.setData(historys);
        mHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Null data empties the adapter. The clear button removes the provider rows before it posts
     * this event.
     */
    @Subscribe
    public void onHistoryClearEvent(HistoryClearEvent event) {

        mHistoryAdapter.setData(null);
        mHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Reruns a clicked history keyword through applySearch without saving it again.
     */
    @Subscribe
    public void onHistoryItemClickEvent(HistoryClickEvent event) {

        applySearch(event.history.getKeyword());

    }

    /**
     * Copies a suggestion into the field instead of searching. The TextWatcher then refilters with
     * the new text.
     */
    @Subscribe
    public void onSuggestionEvent(SuggestionEvent event) {
        pasteQuery(event.suggestion);
    }

    private void setCursorAtEnd() {
        mSearchInputView.setSelection(mSearchInputView.getText().length());
    }

    /**
     * Focus is turned off during setText and restored afterwards, so the field ends focused with
     * the cursor after the last character. setText still fires the TextWatcher, so the lists and
     * the button follow the new text. A null suggestion leaves the field empty.
     */
    public void pasteQuery(String suggestion) {
        releaseFocus();
        mSearchInputView.setText(suggestion);
        obtainFocus();
        setCursorAtEnd();
    }

    /**
     * Saves the suggestion's keyword with the history overload that takes no type, posts
     * HistorySaveEvent, then runs the job search.
     */
    @Subscribe
    public void onSuggestionClickEvent(SuggestionClickEvent event) {

        SearchHistoryDataUtiles.saveOrUpdateHistory(mResolver, event.suggestion.getKeyword());

        BusProvider.getInstance().post(new HistorySaveEvent());

        applySearch(event.suggestion.getKeyword());
    }

    private void releaseFocus() {
        mSearchInputView.setFocusable(false);
        mSearchInputView.setFocusableInTouchMode(false);
    }

    private void obtainFocus() {
        mSearchInputView.setFocusable(true);
        mSearchInputView.setFocusableInTouchMode(true);
        mSearchInputView.requestFocus();
    }

    /**
     * Starts this screen through its intent action and replaces the default transition with a
     * fade.
     */
    public static void startSearchInput(BaseActivity activity, Bundle args){
        activity.startActivityByKey(IntentAction.ACTION_SEARCH_INPUT, args);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Maps work-type codes "1", "3", "6" and "4" to a visible icon placeholder and a color. Every
     * other code, including the default "2", the "0" set after tag deletion, and null, hides the
     * view. addIcons then renders the placeholder as a glyph.
     */
    public static void setSearchTagTxt(TextView tagView, String workType) {
        if ("1".equals(workType)) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText("{"+IcomoonIcon.ICON_TAG_07.name()+"}");
            tagView.setTextColor(AppMaterial.NUMBER_3_INT);
        } else if ("3".equals(workType)) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText("{"+IcomoonIcon.ICON_TAG_092.name()+"}");
            tagView.setTextColor(AppMaterial.NUMBER_16_INT);
        } else if ("6".equals(workType)) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText("{"+IcomoonIcon.ICON_TAG_06.name()+"}");
            tagView.setTextColor(AppMaterial.NUMBER_16_INT);
        } else if ("4".equals(workType)) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText("{"+IcomoonIcon.ICON_GAOXIN.name()+"}");
            tagView.setTextColor(AppMaterial.NUMBER_16_INT);
        } else {
            tagView.setVisibility(View.GONE);
        }
        IconifyUtils.addIcons(TypefaceManager.IconicTypeface.ICOMOON, tagView);
    }

    /**
     * Called by the auto-complete adapter in find mode. Empty keywords are ignored.
     */
    @Override
    public void searchItemClick(SuggestionResult result) {
        String keyword = result.getKeyword();
        if (!TextUtils.isEmpty(keyword))
        findSearch(keyword);
    }

    /**
     * Called by the history adapter in find mode, with the same empty-keyword guard.
     */
    @Override
    public void searchHistoryItemClick(SearchHistory item) {
        String keyword = item.getKeyword();
        if (!TextUtils.isEmpty(keyword))
        findSearch(keyword);
    }

    /**
     * Saves the keyword as a type "1" history row and opens the find result screen. work_type is
     * always "0" here, whatever mWorkType holds. No HistorySaveEvent is posted; the screen
     * finishes right away.
     */
    private void findSearch(String keyword){
        if (!TextUtils.isEmpty(keyword)){
            SearchHistoryDataUtiles.saveOrUpdateHistory(mResolver, keyword,"1");

            Bundle args = new Bundle();
            args.putString("keywords", keyword);
            args.putString("work_type", "0");
            startActivityByKey(QInentAction.Q_ACTION_FIND_SEARCH_RESULT, args);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Finishes directly instead of calling super, so back closes this screen with the same fade as
     * the other exits.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Resets the mode flag when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isFindPeople = false;
    }
}
