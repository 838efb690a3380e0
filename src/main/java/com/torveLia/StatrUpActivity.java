/*
 * Splash screen that shows the app version, sends the current version to the server and saves the
 * returned update address, then after two seconds fetches the carousel images and routes onward.
 * The version check and the carousel request are separate POSTs with no ordering between them. The
 * carousel handler fills the urls and url_lianjie fields, stores the image array, then picks the
 * next screen from saved preferences: Navigation_Activity when auto-login is set,
 * GuidePageActivity on first use, otherwise UserLoginActivity. Each destination receives both
 * arrays.
 */
package com.torveLia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.Evvafen.King.UserLoginActivity;
import com.SyriFen.Navigation_Activity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatrUpActivity extends Activity {
	private String userName;
	private String passWord;
	private TextView version_id = null;
	private String updata_url ;// 下载的地址，从服务器获取
	private String version_now; // 应用程序当前版本名字
	/**
	 * Both arrays stay null until a carousel response with code "0" arrives.
	 */
	private String[] urls=null;
	private String[] url_lianjie=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statr_up);
		
		version_now = BaseTools.getAppVersionName(this);
		version_id = (TextView) findViewById(R.id.version_id);
		Log.e("version_id---->", version_now);
		version_id.setText("版本：" + version_now);

		// This request is not awaited, so its preference write can land before or after the screen
		// changes.
		CheckUpload_version();
		
		// The Handler is created on the main thread, so splashhandler.run and the carousel request
		// start on the UI thread after 2000 ms.
		new Handler().postDelayed(new splashhandler(), 2000);//打开延时2秒加载下一个界面
	}
	
	/**
	 * 获取服务端当前应用版本号
	 */
	public void CheckUpload_version() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("TFWVersion", version_now);//程序当前本版版本
		params.put("mobile", "Android");
		client.post(
				BaseTools.upload_url,
				params, new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			try {
				Log.e("跟新---->",content);
				
				JSONObject resobj = new JSONObject(content);
				String errCode = resobj.getString("errCode");
				Log.e("errCode---->", errCode);
				// errCode is compared as text, so only the exact string "true" reads an address
				// from data.
				if (errCode.equals("true")) {
					Log.e("---->", "1");
					// data is fetched as a string and parsed again, so the server can send it
					// either as a nested object or as JSON text.
					JSONObject data = new JSONObject(resobj.getString("data"));
					updata_url = data.getString("url");
					Log.e("---->", updata_url);
				} else {
					Log.e("---->", "2");
					// Any other errCode stores "1" under "updata_url" instead of an address.
					updata_url = "1";
					Log.e("---->", updata_url);
				}
				
				/**
				 * 将从服务器得到的最新版本地址，存到一个配置文件
				 */
				SharedPreferences sp = getSharedPreferences("upload_version",
				Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("updata_url", updata_url);// 写入最新版本的地址
				// Any parse or key error jumps to the catch, so the preference is left as it was.
				editor.commit();
			} catch (Exception e) {
				Log.e("---->", e.toString());
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			// A failed request only logs through the superclass, and no preference is written.
			super.onFailure(error, content);
			
		}});
		
		}
	/**
	 * 获取轮播图片地址，然后跳转到下一个界面
	 */
	public void Get_LunBo_Url() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName","Picture");
		client.post(
				BaseTools.client_url,
				params, new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			try {
				JSONObject obj = new JSONObject(content);
				String code = obj.getString("code");	
				// Only code "0" continues; any other code shows the server's msg and leaves the
				// splash screen open.
				if (code.equals("0")) {
					JSONObject data = new JSONObject(obj.getString("data"));
					JSONArray json_ay = data.getJSONArray("Imgs");
					urls = new String[json_ay.length()];
					url_lianjie = new String[json_ay.length()];
					// urls and url_lianjie share length and index, so entry i pairs an image
					// address with its click link. Each entry needs both "url" and "url1". A
					// missing key throws, and the splash stays with a message.
					for (int i=0;i<urls.length;i++) {
						urls[i] = json_ay.getJSONObject(i).get("url").toString();
						url_lianjie[i] = json_ay.getJSONObject(i).get("url1").toString();
					}
		        	
		      		SharedPreferences sp2 = getSharedPreferences("userInfo",Activity.MODE_PRIVATE);
		      		// The auto-login flag is read before the carousel array is written, and both
		      		// use the "userInfo" file.
		      		boolean choseAutoLogin = sp2.getBoolean("autologin",false);
		      		SharedPreferences.Editor editor = sp2.edit();
		      		/**
		      		 * 保存首页轮播图片地址到sharedpreference
		      		 */
		      		editor.putString("lunbo_tu",json_ay.toString()); 
		      		editor.commit();
					userName = sp2.getString("userName", null);
					passWord = sp2.getString("passWord", null);

					if (choseAutoLogin) {// 勾选自动登录
						/**
						 * 轮播取出来直接打包到下一个activity
						 */
						Intent intent2 = new Intent();
						Bundle bundle = new Bundle();
						intent2.setClass(StatrUpActivity.this, Navigation_Activity.class);
						bundle.putStringArray("shouyelubbo", urls);//轮播地址
						bundle.putStringArray("shouyelubbo_lianjie", url_lianjie);//轮播对应点击链接
						intent2.putExtras(bundle);
						startActivity(intent2);
						// finish removes the splash from the back stack, so Back from the next
						// screen does not return here.
						finish();
					} else {// 没有勾选自动登录
						Intent intent = new Intent();
						SharedPreferences sp = getSharedPreferences("first0rNot",
								MODE_PRIVATE);
						String s = sp.getString("zhuangtai", null);// 判断是不是第一次使用，是则进入指导页面
						// A null value means "zhuangtai" was never written, which is treated as
						// first use.
						if (s == null) {
							intent.setClass(StatrUpActivity.this, GuidePageActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putStringArray("shouyelubbo", urls);//轮播地址
							mBundle.putStringArray("shouyelubbo_lianjie", url_lianjie);//轮播对应点击链接
							intent.putExtras(mBundle);
							startActivity(intent);
						} else {
							intent.setClass(StatrUpActivity.this, UserLoginActivity.class);
							Bundle mBundle = new Bundle();
							// The login screen gets empty strings rather than the saved
							// credentials.
							mBundle.putString("userName", "");
							mBundle.putString("passWord", "");
							mBundle.putStringArray("shouyelubbo", urls);//轮播地址
							mBundle.putStringArray("shouyelubbo_lianjie", url_lianjie);//轮播对应点击链接
							intent.putExtras(mBundle);
							startActivity(intent);
						}
						// Both non-auto-login branches close the splash after starting their
						// activity.
						finish();
					}	
		        }else {
		        	String msg = obj.getString("msg");
		        	Toast.makeText(StatrUpActivity.this, msg, Toast.LENGTH_SHORT).show();
		        }
			} catch (Exception e) {
				// A missing key, a bad array entry or malformed JSON all end here, and the splash
				// screen stays open.
				Toast.makeText(StatrUpActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// There is no retry, so after a network failure the user remains on the splash screen.
			Toast.makeText(StatrUpActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
		}});
		
		}
	
	/**
	 * Runnable posted by onCreate, which only starts the carousel request.
	 */
	class splashhandler implements Runnable {
		@Override
		public void run() {
			Get_LunBo_Url();
		}
	}
}
