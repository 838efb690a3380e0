/*
 * Hosts a web page in a fragment, at an address joined from a base address in the fragment
 * arguments and the hosting activity's "url" extra. onCreateView inflates the layout and builds
 * that address. initView gets the views and either shows a no-connection prompt or configures the
 * WebView. initWebViewListener installs the clients that direct link clicks and reveal the page
 * over the progress views, and starts the load. onDestroy destroys the WebView.
 */
package com.ValvoLin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.king_tools.NetworkUtils;
import com.torveLia.R;

import java.util.List;

@SuppressLint("ValidFragment")
public class fragment_sc_bg6 extends Fragment implements View.OnClickListener{

	private View rootView;
	/**将页面装到Fragment中*/
	private WebView  		mWebView;
	/**用于加载网页进度*/
	private ProgressBar  	mProgressBar;
	/**
	 * Set true by the progress callback once progress hits 80, and never reset in this class.
	 */
	private boolean  isLoadFinished=false;
    /**导航页面*/
	private RelativeLayout  mNavigationLayout;
	/**顶部提示语*/
	private TextView mPrompt;
	
	private String base_url;
	public fragment_sc_bg6(String base_url) {
		super();
		Bundle args = new Bundle();// kept for the system, which re-creates the page without it
		args.putString("base_url", base_url);
		setArguments(args);
	}

	public fragment_sc_bg6() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView =inflater.inflate(R.layout.shacebg_layout, container, false);
		/**初始化*/
		Bundle b=getActivity().getIntent().getExtras();
		// Arguments are present only via the base_url constructor or outside setting, and the
		// activity intent must hold extras, or these calls fail on null; a missing key is null and
		// concatenates as "null".
		base_url = getArguments().getString("base_url");
		// Joined with no separator: "A/" and "b" make "A/b", "A" and "b" make "Ab".
		String url=base_url+b.getString("url");
		/**给组件赋值*/
		initView(url);
		return rootView;
	}
	/**给组件赋值*/
	private void initView(String url){
		mWebView = (WebView) rootView.findViewById(R.id.load_webView);
		mProgressBar = (ProgressBar) rootView.findViewById(R.id.load_progressBar);// 进度条
        mNavigationLayout = (RelativeLayout) rootView.findViewById(R.id.navigation_page);
        mPrompt = (TextView) rootView.findViewById(R.id.prompt);
        /**检查网络是否连接*/
    	boolean isNetWorkAvailable=NetworkUtils.isNetWorkAvailable(getActivity());
    	// Offline, the clients are skipped and no page is requested, so only the prompt and
    	// progress bar change.
    	if (!isNetWorkAvailable) {
    		Log.e("网址---->","33333333333333QQQQ");
    		mPrompt.setText(R.string.embed_browser_no_connection);
			mProgressBar.setVisibility(View.INVISIBLE);
		}else{
			WebSettings webSettings = mWebView.getSettings();
			// 缓存模式：优先使用缓存
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			// 启用javascript
			webSettings.setJavaScriptEnabled(true);
			// 最高优先级渲染
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			// 自动加载图片
			webSettings.setLoadsImagesAutomatically(true);
			// 支持viewport
			webSettings.setUseWideViewPort(true);
			//设置WebView可触摸放大缩小
			webSettings.setBuiltInZoomControls(true);
			// 获取焦点
			mWebView.requestFocus();
			/**WebView监听*/
			initWebViewListener(url);
		}
	}
	/**WebView监听*/
	private void initWebViewListener(String url){
		// 监听
		mWebView.setWebViewClient(new WebViewClient() {
			// A URL is checked for the close marker before the prefixes, so that marker wins when
			// both match; the fixed true return means the WebView never navigates itself, and URLs
			// matching no branch are ignored.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Url含指定字符时关闭页面
				if (url.contains(getString(R.string.url_contain_chars))) {
					getActivity().finish();
				} else if (url.startsWith(getActivity().getString(R.string.url_start_chars1)) || url.startsWith(getActivity().getString(R.string.url_start_chars2))) {
					// 以指定前缀开头的url在mWebView中加载
					Log.e("网址---->","1QQQQ");
					view.loadUrl(url);
				} else if(url.startsWith(getActivity().getString(R.string.url_start_chars3))){
					Uri uri = Uri.parse(url);
			        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
			        PackageManager pm = (getActivity()).getPackageManager();
			        // If the query returns no handler for the sendto intent, the click does
			        // nothing.
			        List<ResolveInfo> softList = pm.queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
			        if (softList.size() <= 0) {
			        	// 未装邮件客户端
			        } else {
			            // Exceptions raised while starting the activity are swallowed, leaving the
			            // page in place.
			            try {
			            	startActivity(emailIntent);
			            } catch (Exception e) { 
		            	}
			        }
				}
				return true;
			}
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// On a certificate error the load is cancelled, so that page is not shown.
				handler.cancel(); // 证书错误时取消加载
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Called repeatedly with progress from 0 to 100; 50 leaves the progress bar
				// showing, and 85 and 100 each perform the same view changes.
				if (newProgress >= 80) {
					mWebView.setVisibility(View.VISIBLE);
					mProgressBar.setVisibility(View.GONE);
					mNavigationLayout.setVisibility(View.GONE);
					isLoadFinished=true;
				}
			}
		});
		mWebView.loadUrl(url);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mWebView is set only in initView, so it is null when no view was ever created.
		if (mWebView != null) {
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}

	@Override
	public void onClick(View v) {
		
	}
	
}
