/*
 * Hosts a WebView page whose address is the base_url argument followed by the "url" extra of the
 * hosting activity's intent. onCreateView builds the address. initView sets up the WebView only
 * when a network is available. initWebViewListener installs the clients and starts the load. Links
 * clicked in the page are routed by prefix: some close the activity, some load in place, some open
 * an outside app, and the rest do nothing.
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
public class fragment_sc_bg extends Fragment implements View.OnClickListener {
	
	private View        rootView;
	private WebView     mWebView;
	private ProgressBar mProgressBar;
     private RelativeLayout mNavigationLayout;
     private String base_url;
     
     private TextView    mPrompt;
	private boolean     isLoadFinished = false;

	/**
	 * Stores base_url in the arguments bundle, where onCreateView reads it back.
	 */
	public  fragment_sc_bg(String base_url) {
		Bundle args = new Bundle();// kept for the system, which re-creates the page without it
		args.putString("base_url", base_url);
		setArguments(args);
	}

	public fragment_sc_bg() {
	}
	
	      
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	    {
	         rootView = inflater.inflate(R.layout.shacebg_layout, container, false);
	         // This needs intent extras with a "url" entry and arguments that hold base_url. The
	         // two are joined with no separator, so "A/" and "b" give "A/b".
	         Bundle bundle=getActivity().getIntent().getExtras();  
	         base_url = getArguments().getString("base_url");
	         String urlStr=base_url+bundle.getString("url");
	         initView(urlStr);
	        return rootView;
	    }
	    
	    @SuppressWarnings("deprecation")
	    private void initView(String url) {
	        mWebView = (WebView) rootView.findViewById(R.id.load_webView);
	        mProgressBar =(ProgressBar) rootView.findViewById(R.id.load_progressBar);
	        mNavigationLayout =(RelativeLayout) rootView.findViewById(R.id.navigation_page);
	        
	        mPrompt = (TextView) rootView.findViewById(R.id.prompt);  
	        // With no network nothing is loaded and no clients are installed. The prompt text is
	        // shown and the progress bar is hidden.
	        if (!NetworkUtils.isNetWorkAvailable(getActivity())) {
	        	Log.e("网址---->", "33333333333333QQQQ");
	            mPrompt.setText(R.string.embed_browser_no_connection);
	            mProgressBar.setVisibility(View.INVISIBLE);
	        } else {
	            WebSettings webSettings = mWebView.getSettings();
	            // Cached copies are used even when expired, and the network is used only when no
	            // copy exists.
	            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	            webSettings.setJavaScriptEnabled(true);
	            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
	            webSettings.setLoadsImagesAutomatically(true);
	            webSettings.setUseWideViewPort(true);
	            webSettings.setBuiltInZoomControls(true);
	            mWebView.requestFocus();
	            initWebViewListener(url);
	        }
	    }

	    private void initWebViewListener(String url) {
	        mWebView.setWebViewClient(new WebViewClient() {
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                // Because true is returned below, the WebView never follows a link by itself.
	                // Only the first-prefix branch loads a page, and a link matching no branch
	                // does nothing.
	                if (url.contains(getString(R.string.url_contain_chars))) {
	                    getActivity().finish();
	                } else if ((url.startsWith(getActivity().getString(R.string.url_start_chars1)) || url
	                        .startsWith(getActivity().getString(R.string.url_start_chars2)))) {
	                	Log.e("网址---->", "1QQQQ");
	                	view.loadUrl(url);
					} else if (url.startsWith(getActivity().getString(R.string.url_start_chars3))) {
						Uri uri = Uri.parse(url);
						Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
						List<ResolveInfo> availableSoft = getActivity().getPackageManager().queryIntentActivities(
								emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
						// The SENDTO intent starts only when some activity can take it, and launch
						// failures are ignored, so the page stays as it was.
						if (availableSoft.size() > 0) {
							try {
								startActivity(emailIntent);
							} catch (Exception e) {
							}
						}
					}
	                return true;
	            }

				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler,
						SslError error) {
					// Pages with invalid certificates are not loaded
					handler.cancel();
				}	            
	        });

	        mWebView.setWebChromeClient(new WebChromeClient() {
	            @Override
	            public void onProgressChanged(WebView view, int newProgress) {
	                // The page is shown at 80 percent progress rather than 100, and the progress
	                // bar and navigation layout are hidden at the same moment.
	                if (newProgress >= 80) {
	                    mWebView.setVisibility(View.VISIBLE);
	                    mProgressBar.setVisibility(View.GONE);
	                    mNavigationLayout.setVisibility(View.GONE);
	                    isLoadFinished = true;
	                }
	            }
	        });
	        mWebView.loadUrl(url);
	    }

	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // mWebView is null only if onCreateView never ran. destroy releases the WebView, and
	        // it must not be used after this.
	        if (mWebView != null) {
	            mWebView.removeAllViews();
	            mWebView.destroy();
	        }
	    }

		
		@Override
		public void onClick(View view) {
		}
}
