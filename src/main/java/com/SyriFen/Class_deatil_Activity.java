/*
 * Shows one detail item passed in through the launching Intent. Its "name" extra is split into a
 * title and a star-rating line, and its "detial" HTML fragment is rewritten and rendered in a
 * WebView. init does all the setup once, from onCreate; onDestroy tears the WebView down, and the
 * back button finishes the activity. initWebViewListener pairs a WebViewClient with a
 * WebChromeClient that loads a URL and routes link taps by their prefix.
 */
package com.SyriFen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torveLia.R;

import java.util.List;

@SuppressLint("NewApi")
public class Class_deatil_Activity extends Activity implements View.OnClickListener{

	private WebView mWebView;
	private ImageButton Old_Exam_back;
	private String detial;
	private String name;
	private TextView name_tv1;
	private TextView name_tv2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_deatil_);
		init();
	}
	
	public void init(){
		// getExtras() and both getString calls must return non-null; if the Intent lacks the
		// bundle or either key, the replace or contains call that follows throws a
		// NullPointerException during onCreate.
		Bundle bundle = this.getIntent().getExtras();
		detial = bundle.getString("detial");
        // Relative "/UpLoad" paths become absolute, because loadData below gives the page no base
        // URL to resolve them against.
        detial = detial.replace("/UpLoad", "http://www.host.example/UpLoad");
        // Only the text alt= is removed; any quoted value that followed it stays in the markup.
        detial = detial.replace("alt=", ""); //去掉所有 alt= 字样
        name = bundle.getString("name");
        
        name_tv1 = (TextView) findViewById(R.id.name_tv1);
        name_tv2 = (TextView) findViewById(R.id.name_tv2);
        
   
        // Everything before the first ★ is the title and the rest is the rating, so "Limits★★★"
        // shows "Limits" and "重要程度：★★★"; a name without a star gets a one-star rating.
        if (name.contains("★")) { //如果有★符号
      		name_tv1.setText(name.substring(0, name.indexOf("★")));
      		name_tv2.setText("重要程度：" +name.substring(name.indexOf("★"), name.length()));
      		
        	} else {
        		name_tv1.setText(name);
        		name_tv2.setText("重要程度：" + "★");
            }
   
        
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		mWebView = (WebView) findViewById(R.id.load_webView);
		// webview优化设置
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 使用缓存
		webSettings.setJavaScriptEnabled(true);// 是否允许执行Js
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
		webSettings.setDisplayZoomControls(false);// 不显示webview缩放按钮
		webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片

		webSettings.setSupportZoom(false);// 是否可以缩放
		webSettings.setUseWideViewPort(true);// 是否支持viewport属性，默认值false,若此值为true则page的大小是被放大了
		webSettings.setBuiltInZoomControls(true);// 是否显示缩放按钮
		webSettings.setBlockNetworkImage(false);// 是否加载网络图片
		webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;
		Log.d("maomao", "densityDpi = " + mDensity);
		// Only the exact densities 120, 160, 213, 240 and 320 are matched; any other value, such
		// as 480, falls through to MEDIUM.
		if (mDensity == 240) {// 根据屏幕密度设置默认缩放
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 160) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == 120) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == 320) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 213) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}
		webSettings.setDefaultFontSize(60);// 默认字体大小设置
		mWebView.requestFocus();
		// The detail is wrapped in a minimal HTML document after two &nbsp entities; the charset
		// in the MIME type tells the WebView how to read the text, and a null encoding means the
		// data is not base64.
		String summary = "<html><body>&nbsp&nbsp" + detial + "</body></html>";
		mWebView.loadData(summary, "text/html; charset=UTF-8", null);	

	}
	
	/**
	 * Installs navigation and progress handlers, then loads url. Links containing the
	 * url_contain_chars string close the activity, links starting with url_start_chars1 or
	 * url_start_chars2 load in this WebView, and url_start_chars3 links are sent to an
	 * ACTION_SENDTO handler.
	 */
	private void initWebViewListener(String url) {

		mWebView.setWebViewClient(new WebViewClient() {
			/**
			 * 重写拦截跳转
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (url.contains(Class_deatil_Activity.this.getString(R.string.url_contain_chars))) {
					Class_deatil_Activity.this.finish();
				} else if (url.startsWith(Class_deatil_Activity.this.getString(R.string.url_start_chars1))
						|| url.startsWith(Class_deatil_Activity.this.getString(R.string.url_start_chars2))) {
					view.loadUrl(url);
				} else if (url.startsWith(Class_deatil_Activity.this.getString(R.string.url_start_chars3))) {
					Uri uri = Uri.parse(url);
					Intent email = new Intent(Intent.ACTION_SENDTO, uri);
					// The matching activities are looked up first, so startActivity is tried only
					// when some app can take the Intent; any exception it still throws is
					// swallowed.
					List<ResolveInfo> list = getPackageManager().queryIntentActivities(email,
							PackageManager.MATCH_DEFAULT_ONLY);
					if (list.size() > 0) {
						try {
							startActivity(email);
						} catch (Exception e) {
						}
					}
					return true;
				}

				// Every branch returns true, so the WebView never navigates on its own; only the
				// explicit loadUrl above changes the page.
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The WebView is set visible once loading reaches 80 percent rather than waiting
				// for 100.
				if (newProgress >= 80) {
					mWebView.setVisibility(View.VISIBLE);
				}
			}
		});

		mWebView.loadUrl(url);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			// 如果先调用destroy()方法，则会命中if (isDestroy())
			// 这一行，然后一直处于等待状态，WebView对象也不能被释放出内存，从而出现内存泄露...
			mWebView.removeAllViews(); // 所以要先调用removeAllViews()（此时当前WebView会在父控件中被移除），然后再调用destroy()方法
			mWebView.destroy();
		}
	}

	@Override
	public void onClick(View v) {
		// Compares by identity with the back button, the only view this activity registers with
		// the listener.
		if (v == Old_Exam_back) {
			this.finish();
		}
	}
}
