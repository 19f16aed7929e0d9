/*
 * Shows one web address in a WebView with a progress bar and optional back, forward and refresh
 * buttons. The address comes in the fragment arguments. onCreate reads it, and onViewCreated loads
 * it unless saved history is restored instead. InnerWebViewClient keeps http, https and file links
 * inside the view and hands other schemes to activity starts. After each finished page and each
 * button press, updateNavButtons matches the buttons to the view's history. The WebView exists
 * from onViewCreated to onDestroyView, and the methods that may run outside that span check it for
 * null first.
 */
package me.welrorio.kz.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.rentalor.appformwork.base.BaseTitleFragment;

import me.welrorio.kz.R;

/**
 * 在 WebView 中显示 weburl。用于 HtmlFeatureActivity，也可作为首页标签（main 键 "web"，
 * 地址放在 uri 参数 weburl 中）。页内的 mod:// 、cerp:// 链接按键打开应用页面，
 * tel:、mailto: 等交给系统。
 */
public class WebFragment extends BaseTitleFragment implements View.OnClickListener {

	public static final String KEY_URL = "weburl";

	/**
	 * Set in onViewCreated and cleared in onDestroyView, so it is null whenever the fragment has
	 * no view.
	 */
	private WebView mWebView;
	private ProgressBar mProgressBar;
	/**
	 * Any of the three buttons may be missing from the layout, so each use checks for null.
	 */
	private View mBackBtn;
	private View mNextBtn;
	private View mRefreshBtn;
	/**
	 * Address to load; null when the fragment was created without arguments.
	 */
	private String mUrl;

	/**
	 * The address goes into the arguments bundle, which the fragment keeps when the system
	 * recreates it, so onCreate finds it again.
	 */
	public static WebFragment newInstance(String url) {
		WebFragment f = new WebFragment();
		Bundle args = new Bundle();
		args.putString(KEY_URL, url);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		mUrl = args == null ? null : args.getString(KEY_URL);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.web_layout, container, false);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mWebView = (WebView) view.findViewById(R.id.htmlWebView);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		mBackBtn = view.findViewById(R.id.hfBottomBack);
		mNextBtn = view.findViewById(R.id.hfBottomNext);
		mRefreshBtn = view.findViewById(R.id.hfBottomRefresh);
		if (mBackBtn != null) {
			mBackBtn.setOnClickListener(this);
		}
		if (mNextBtn != null) {
			mNextBtn.setOnClickListener(this);
		}
		if (mRefreshBtn != null) {
			mRefreshBtn.setOnClickListener(this);
		}

		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Wide viewport with overview mode opens a page laid out wider than the screen zoomed out
		// to fit its width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(false);
		mWebView.setWebViewClient(new InnerWebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (mProgressBar != null) {
					mProgressBar.setProgress(newProgress);
					// The bar hides once progress reaches 100 and shows again for any lower value.
					mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
				}
			}
		});

		// On a first start savedInstanceState is null and mUrl loads. After recreation,
		// restoreState rebuilds the history from the bundle and nothing new loads; if it returns
		// null, mUrl loads as on a first start. A null or empty mUrl leaves the view blank.
		if ((savedInstanceState == null || mWebView.restoreState(savedInstanceState) == null)
				&& !TextUtils.isEmpty(mUrl)) {
			mWebView.loadUrl(mUrl);
		}
		// Sets the first button states from whatever history the view has at this point.
		updateNavButtons();
	}

	/**
	 * Routes each link the page follows: returning false lets the WebView load it, returning true
	 * means the fragment took it and the page stays.
	 */
	private class InnerWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url == null) {
				return false;
			}
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			// Web and local file links load in place.
			if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
					|| "file".equalsIgnoreCase(scheme)) {
				return false;
			}
			// mod and cerp links never reach the WebView; the whole url goes to
			// startActivityByKey.
			if ("mod".equalsIgnoreCase(scheme) || "cerp".equalsIgnoreCase(scheme)) {
				startActivityByKey(url);
				return true;
			}
			// Any other scheme, such as tel: or mailto:, is offered to the system as a view
			// intent. If no app takes it, the exception is swallowed and the tap does nothing.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (ActivityNotFoundException e) {
				// 没有能处理该链接的应用
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.GONE);
			}
			// A finished page changes the back and forward history, so the buttons are updated
			// here.
			updateNavButtons();
		}
	}

	/**
	 * Enables back and forward only when the WebView has history in that direction; does nothing
	 * once the view is destroyed.
	 */
	private void updateNavButtons() {
		if (mWebView == null) {
			return;
		}
		if (mBackBtn != null) {
			mBackBtn.setEnabled(mWebView.canGoBack());
		}
		if (mNextBtn != null) {
			mNextBtn.setEnabled(mWebView.canGoForward());
		}
	}

	@Override
	public void onClick(View v) {
		if (mWebView == null) {
			return;
		}
		if (v == mBackBtn) {
			goBack();
		} else if (v == mNextBtn) {
			if (mWebView.canGoForward()) {
				mWebView.goForward();
			}
		} else if (v == mRefreshBtn) {
			mWebView.reload();
		}
		// Recomputes the buttons right after the action; onPageFinished does it again when the new
		// page loads.
		updateNavButtons();
	}

	/** 网页是否还能后退 */
	public boolean canGoBack() {
		return mWebView != null && mWebView.canGoBack();
	}

	public void goBack() {
		if (canGoBack()) {
			mWebView.goBack();
		}
	}

	@Override
	public boolean onBackPressed() {
		if (canGoBack()) {
			goBack();
			return false;
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fragment's resume and pause are passed on to the WebView so its page work stops and
		// restarts with the fragment.
		if (mWebView != null) {
			mWebView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mWebView != null) {
			mWebView.onPause();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mWebView != null) {
			// Writes the page history into the bundle that onViewCreated later hands to
			// restoreState.
			mWebView.saveState(outState);
		}
	}

	@Override
	public void onDestroyView() {
		// Detaches the WebView from its parent before destroy, then drops the reference so later
		// lifecycle calls and clicks skip it; all of this runs before super.onDestroyView.
		if (mWebView != null) {
			ViewGroup parent = (ViewGroup) mWebView.getParent();
			if (parent != null) {
				parent.removeView(mWebView);
			}
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroyView();
	}
}
