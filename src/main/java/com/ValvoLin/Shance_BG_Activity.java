package com.ValvoLin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.king_tools.NetworkUtils;
import com.torveLia.R;

/**
 * 单个网页：显示 url 所指的页面（轮播图链接、意见反馈），页内链接的处理与 fragment_sc_bg 相同。
 */
public class Shance_BG_Activity extends Activity {
	private WebView mWebView;
	private ProgressBar mProgressBar;
	private RelativeLayout mNavigationLayout;
	private TextView mPrompt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shance__bg_);
		((ImageButton) findViewById(R.id.Old_Exam_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mWebView = (WebView) findViewById(R.id.load_webView);
		mProgressBar = (ProgressBar) findViewById(R.id.load_progressBar);
		mNavigationLayout = (RelativeLayout) findViewById(R.id.navigation_page);
		mPrompt = (TextView) findViewById(R.id.prompt);
		String url = getIntent().getExtras().getString("url");
		if (!NetworkUtils.isNetWorkAvailable(this)) {
			mPrompt.setText(R.string.embed_browser_no_connection);
			mProgressBar.setVisibility(View.INVISIBLE);
			return;
		}
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains(getString(R.string.url_contain_chars))) {
					finish();
				} else if (url.startsWith(getString(R.string.url_start_chars1))
						|| url.startsWith(getString(R.string.url_start_chars2))) {
					view.loadUrl(url);
				}
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress >= 80) {
					mWebView.setVisibility(View.VISIBLE);
					mProgressBar.setVisibility(View.GONE);
					mNavigationLayout.setVisibility(View.GONE);
				}
			}
		});
		mWebView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWebView.destroy();
	}
}
