/*
 * Shows a web page in the Discover tab, or a no-connection prompt when the device is offline. The
 * page loads with JavaScript enabled, links open inside the same WebView, and the loading overlay
 * hides once progress reaches 80. The static current field lets the host activity route key events
 * through clickBack without holding a reference to the fragment.
 */
package com.SyriFen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.king_tools.NetworkUtils;
import com.torveLia.R;

/**
 * “发现”页：网页形式的资讯。显示时主界面把按键交给 clickBack：返回键先在网页内后退，退到底再按主界面的方式退出。
 */
public class Find_Fragment extends Fragment {
	public static final String FIND_URL = "http://www.exam-report.example/King/App/Find.aspx";
	/**
	 * Set on each view creation and never cleared in this class, so it points at the most recently
	 * created instance.
	 */
	private static Find_Fragment current;
	private WebView mWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.find_fragment_layout, container, false);
		current = this;
		mWebView = (WebView) rootView.findViewById(R.id.load_webView);
		final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.load_progressBar);
		final RelativeLayout navigation = (RelativeLayout) rootView.findViewById(R.id.navigation_page);
		TextView prompt = (TextView) rootView.findViewById(R.id.prompt);
		// When offline the WebView is never configured or loaded, so canGoBack stays false and the
		// back key always takes the exit path.
		if (!NetworkUtils.isNetWorkAvailable(getActivity())) {
			prompt.setText(R.string.embed_browser_no_connection);
			progressBar.setVisibility(View.INVISIBLE);
			return rootView;
		}
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of handing it to a browser app.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Reveals the page at 80 percent instead of waiting for 100, hiding the spinner
				// and the placeholder layout.
				if (newProgress >= 80) {
					mWebView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					navigation.setVisibility(View.GONE);
				}
			}
		});
		mWebView.loadUrl(FIND_URL);
		return rootView;
	}

	/** 发现页显示时主界面收到的按键 */
	public static boolean clickBack(int keyCode, KeyEvent event) {
		// Ignores keys other than back, and repeats of a held key, returning false so the host
		// handles them itself.
		if (current == null || keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
			return false;
		}
		if (current.mWebView != null && current.mWebView.canGoBack()) {
			current.mWebView.goBack();
		} else if (current.getActivity() instanceof Navigation_Activity) {
			((Navigation_Activity) current.getActivity()).ExitApp();
		}
		// True means the back key was consumed, whether it went back a page, exited, or did
		// nothing because the host is a different activity.
		return true;
	}
}
