/*
 * Login screen that signs a user in with a typed name and password or through WeChat, Weibo or QQ,
 * then opens Navigation_Activity. onCreate binds the views, fills the name and password fields
 * from intent extras or from the "userInfo" preferences, and restores the two checkboxes. Both the
 * password login and every third-party login post to BaseTools.client_url. On a "0" code the
 * reply's data is saved back to "userInfo", where the remember and auto-login boxes decide which
 * password and flags are kept. The two string arrays received at launch are passed on unchanged to
 * whichever screen comes next.
 */
package com.Evvafen.King;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.SyriFen.Navigation_Activity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.torveLia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UserLoginActivity extends Activity implements View.OnClickListener {
	
	private EditText UserName_edt;
	private EditText UserPwd_edt;
	private Button Login_bt;
	private TextView Regist_tv;
	// 微信   --  微博   --  腾讯QQ
	private LinearLayout Login_By_Weixin;
	private LinearLayout Login_By_Weibo;
	private LinearLayout Login_By_QQ;
	
	//记住密码和自动登陆复选框
	private CheckBox RememberPwd_cbx;
	private CheckBox AutoLogin_cbx;
	//界面间传值
	private String 	type;
	private String userName;
	private String passWord;
	/**
	 * Both arrays come from the launching intent and are only forwarded, to Navigation_Activity or
	 * UserRegisterActivity, never read here.
	 */
	private String[] urls = null;
	private String[] url_lianjie = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registering in the shared list lets the back key in onKeyDown finish this screen
		// together with the others.
		BaseTools.activityList.add(UserLoginActivity.this);
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this,"YOUR_SHARESDK_APP_KEY");
		setContentView(R.layout.activity_user_login);
		// Order matters: views must be bound before the fields are filled, and the checkboxes are
		// bound last, so nothing that reads them may run earlier.
		SetSharedPreferences_ForYD();//设置为已经引导过的了。
		Defined_variables();
		GetSharedPreferences_ForUserIF();//初始化   登录界面   数据
		cxbinit();
	}

	public void Defined_variables(){
		UserName_edt=(EditText) findViewById(R.id.UserName_edt);
		UserPwd_edt=(EditText) findViewById(R.id.UserPwd_edt);
		Login_bt=(Button) findViewById(R.id.Login_bt);
		Login_bt.setOnClickListener(this);
		Regist_tv=(TextView) findViewById(R.id.Regist_tv);
        fixText(Regist_tv);
		Regist_tv.setOnClickListener(this);
		Login_By_Weixin=(LinearLayout) findViewById(R.id.Login_By_Weixin);
		Login_By_Weixin.setOnClickListener(this);
		Login_By_Weibo=(LinearLayout) findViewById(R.id.Login_By_Weibo);
		Login_By_Weibo.setOnClickListener(this);
		Login_By_QQ=(LinearLayout) findViewById(R.id.Login_By_QQ);
		Login_By_QQ.setOnClickListener(this);
	}
	
	//checkbox 点击事件    记住密码  ,   自动登录
	public void cxbinit(){
    	RememberPwd_cbx = (CheckBox)findViewById(R.id.cbx1);
    	// The editor is shared by the listener below, and every change is committed at once.
    	final SharedPreferences sp2 = getSharedPreferences("userInfo", MODE_PRIVATE);
		final SharedPreferences.Editor editor = sp2.edit();
        RememberPwd_cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
        	@Override
        	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        	{
        		// Checking keeps the stored password by writing back its current value; unchecking
        		// erases it and also unchecks auto-login, so auto-login never stays on without
        		// remember.
        		if (RememberPwd_cbx.isChecked())
        		{
        			RememberPwd_cbx.setChecked(true);
        			String password = sp2.getString("passWord", null);
        			editor.putString("passWord",password);
        			editor.putBoolean("remember", true);
        			editor.commit();
        		}
        		else
        		{
        			AutoLogin_cbx.setChecked(false);
        			RememberPwd_cbx.setChecked(false);
        			editor.putString("passWord","");
        			editor.putBoolean("remember", false);
        			editor.commit();
        		}
        	}
        });
        
        // Assigned after the remember listener is set; that listener reads the field only when it
        // fires, by which time it is bound.
        AutoLogin_cbx = (CheckBox)findViewById(R.id.cbx2);
        AutoLogin_cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
        	@Override
        	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        	{
        		if (AutoLogin_cbx.isChecked())
        		{
        			// Turning auto-login on also turns remember on, which fires the remember
        			// listener and sets "remember" to true.
        			RememberPwd_cbx.setChecked(true);
        			AutoLogin_cbx.setChecked(true);
        		}
        		else
        		{
        			AutoLogin_cbx.setChecked(false);
        		}
        	}
        });
        // Restoring the boxes here fires their listeners, so a restored remember box rewrites the
        // stored password with its own value.
        boolean choseRemember = sp2.getBoolean("remember", false);
        boolean choseAutoLogin = sp2.getBoolean("autologin", false);
        //如果上次选了记住密码，那进入登录页面也自动勾选记住密码
        if (choseRemember)
        {
        	RememberPwd_cbx.setChecked(true);
        }
        //如果上次登录选了自动登录，那进入登录页面也自动勾选自动登录
        if (choseAutoLogin)
        {
        	AutoLogin_cbx.setChecked(true);
        }
    }
	
	
	public void Login(){
		// The loading dialog is dismissed on failure and at the start of the success path, so a
		// reply that fails to parse still closes it.
		BaseTools.showLoad(UserLoginActivity.this, "正在登陆...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "login");
		params.put("username", UserName_edt.getText().toString().trim());
		params.put("pwd", UserPwd_edt.getText().toString().trim());
		client.post(BaseTools.client_url , params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				try {
				    BaseTools.disMisLoad();
					JSONObject obj = new JSONObject(response);
					if (obj.getString("code").equals("0")) {
						// The "data" field holds JSON as a string, so it is read with getString
						// and parsed a second time.
						JSONObject data = new JSONObject(obj.getString("data"));
						String UserId=data.getString("user_id");
						String rcl_touxiang = data.getString("portrait");
						String role = data.getString("role");
						String dengjiContent = data.getString("The_title");
						// The trimmed field values are saved, not the raw text, so a name typed
						// with spaces is stored without them.
						SetSharedPreferences_ForUserIF(UserName_edt.getText().toString().trim(),UserPwd_edt.getText().toString().trim(),UserId,rcl_touxiang,role);
						BaseTools.setjibieshareprefence(UserLoginActivity.this,dengjiContent);
						Intent intent2 = new Intent();
						Bundle bundle = new Bundle();
						intent2.setClass(UserLoginActivity.this, Navigation_Activity.class);
						bundle.putStringArray("shouyelubbo", urls);
						bundle.putStringArray("shouyelubbo_lianjie", url_lianjie);
						intent2.putExtras(bundle);
						startActivity(intent2);
						finish();
					}
					else
					{
						String msg=obj.getString("msg");
						Toast.makeText(UserLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Any missing key or malformed reply lands here, and the screen stays open.
					Log.e("---->", e.toString());
					Toast.makeText(UserLoginActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable error, String msg) {
				super.onFailure(error, msg);
				BaseTools.disMisLoad();
				Toast.makeText(UserLoginActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	public void ShareLogin(final Platform plat){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The same servletName is sent whichever platform authorized, WeChat and Weibo included.
		params.put("servletName", "QQ_logion");
		params.put("QQ_userid", plat.getDb().getUserId());
		params.put("Stu_img_temp", plat.getDb().getUserIcon());
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String response) {
				Log.e("SHARE---->", response);
				super.onSuccess(statusCode, response);
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.getString("code").equals("0")) {
						JSONObject data = new JSONObject(obj.getString("data"));
						String userID = data.getString("user_id");
						String userIcon = data.getString("portrait");
						// Third-party accounts are saved with an empty password and the fixed role
						// "学员", and the remember and auto-login flags still follow the checkboxes.
						SetSharedPreferences_ForUserIF(plat.getDb().getUserName(), "", userID, userIcon, "学员");
						String dengjiContent = data.getString("The_title");
						BaseTools.setjibieshareprefence(UserLoginActivity.this, dengjiContent);
						Intent intent2 = new Intent();
						Bundle bundle = new Bundle();
						intent2.setClass(UserLoginActivity.this, Navigation_Activity.class);
						bundle.putStringArray("shouyelubbo", urls);
						bundle.putStringArray("shouyelubbo_lianjie", url_lianjie);
						intent2.putExtras(bundle);
						startActivity(intent2);
						finish();
					}
					else {
						Toast.makeText(UserLoginActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.e("---->", e.toString());
				}
			}
			@Override
			public void onFailure(Throwable error, String msg) {
				super.onFailure(error, msg);
				Toast.makeText(UserLoginActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	//设置为已经  引导过了
	public void SetSharedPreferences_ForYD(){
		SharedPreferences sp = getSharedPreferences("first0rNot",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Written each time this screen opens, whether or not a login succeeds.
		editor.putString("zhuangtai", "yes");
		editor.commit();
	}
	
	//获取界面传值  以及从  存储拿  登录信息
	public void GetSharedPreferences_ForUserIF(){  
		    // The launching intent must carry extras with non-null "userName" and "passWord",
		    // because their lengths are read without a null check.
		    Bundle bundle=getIntent().getExtras();
			userName=bundle.getString("userName");
			passWord=bundle.getString("passWord");
			type=bundle.getString("type");
			urls = bundle.getStringArray("shouyelubbo");
			url_lianjie= bundle.getStringArray("shouyelubbo_lianjie");
			SharedPreferences sp2 = getSharedPreferences("userInfo", MODE_PRIVATE);
			// These locals shadow the fields: this.userName and this.passWord are the intent
			// values, the bare names are the stored ones.
			String userName = sp2.getString("userName", null);
			String passWord = sp2.getString("passWord", null);
			//点击注册成功，跳转登陆界面
			if(this.userName.length() != 0 && this.passWord.length() != 0){
				UserName_edt.setText(this.userName);
				if(type != null){
					if(type.equals("1")){
						UserPwd_edt.setText("");
					}else{
						UserPwd_edt.setText(this.passWord);
					}
				}
			}
			else{   //当没有点击注册成功，跳转到登陆界面，就读取上次记录的用户名密码
				UserName_edt.setText(userName);
				UserPwd_edt.setText(passWord);
			}
	}
	
	//存储   登录信息
	public void SetSharedPreferences_ForUserIF(String userName, String password, String UserId, String rcl_touxiamg, String role){
		SharedPreferences sp2 = getSharedPreferences("userInfo", MODE_PRIVATE);
		Log.e("userId", UserId);
		SharedPreferences.Editor editor = sp2.edit();
        editor.putString("UserId", UserId);
        editor.putString("rcl_touxiamg", rcl_touxiamg);
        editor.putString("role", role);
        editor.putString("userName", userName);//手动添加保存用户名
		// The password survives only while remember is checked; otherwise an empty string replaces
		// any earlier one.
		if(RememberPwd_cbx.isChecked())
		{
			editor.putString("passWord", password);
			editor.putBoolean("remember", true);
		}
		else
		{
			editor.putString("passWord","");
			editor.putBoolean("remember", false);
		}
		if(AutoLogin_cbx.isChecked())
		{
			editor.putBoolean("autologin", true);
		}
		else
		{
			editor.putBoolean("autologin", false);
		}
		// commit writes synchronously, so the values are on disk before the next activity starts.
		editor.commit();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//用户登录
		case R.id.Login_bt:
			String state = "";
			// The fresh empty string is built up by check_login_state; only "AB" means both fields
			// are filled.
			if (check_login_state(state).equals("AB")) {
				Login();
			}
			break;
		//用户注册
		case R.id.Regist_tv:
			Intent intent = new Intent();
			intent.setClass(UserLoginActivity.this, UserRegisterActivity.class);
			//传传值
			Bundle mBundle = new Bundle();
			mBundle.putStringArray("shouyelubbo", urls);
			mBundle.putStringArray("shouyelubbo_lianjie", url_lianjie);
			intent.putExtras(mBundle);
			startActivity(intent);
			// This screen finishes itself, so returning from registration relaunches it with new
			// extras.
			finish();
			break;
		//微信
		case R.id.Login_By_Weixin:
    		final Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
    		// The listener must be attached before authorize, since authorization reports only
    		// through it.
    		weixin.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform plat, int action, Throwable t) {
					t.printStackTrace();
		    		// Clearing the stored platform account after an error makes the next tap start
		    		// a fresh authorization.
		    		weixin.removeAccount(true);
				}
				@Override
				public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
					// The platform's local store now holds the user id, icon and name that
					// ShareLogin sends.
					plat.getDb().exportData();
					Log.e("onComplete---->", plat.getDb().getUserId());
					Log.e("onComplete---->", plat.getDb().getUserIcon());
					Log.e("onComplete---->", plat.getDb().getUserName());
					ShareLogin(plat);
				}
				@Override
				public void onCancel(Platform plat, int action) {
				}
			});
            weixin.authorize();
			break;
			
	    //新浪微博
		case R.id.Login_By_Weibo:
            final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
    		weibo.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform plat, int action, Throwable t) {
					t.printStackTrace();
		    		weibo.removeAccount(true);
		    		Log.e("--->", "1");
				}
				@Override
				public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
					plat.getDb().exportData();
					Log.e("--->", "2");
					// Same flow as WeChat: a successful authorization goes straight to the server
					// login.
					ShareLogin(plat);
				}
				@Override
				public void onCancel(Platform plat, int action) {
					Log.e("--->", "3");
				}
			});
            weibo.authorize();
			break;
		//腾讯QQ
		case R.id.Login_By_QQ:
    		final Platform qq = ShareSDK.getPlatform(QQ.NAME);
    		qq.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform plat, int action, Throwable t) {
					t.printStackTrace();
		    		// Same recovery as the other platforms: the saved QQ account is removed on
		    		// error.
		    		qq.removeAccount(true);
				}
				@Override
				public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
					plat.getDb().exportData();
					Log.e("onComplete---->", plat.getDb().getUserId());
					Log.e("onComplete---->", plat.getDb().getUserIcon());
					Log.e("onComplete---->", plat.getDb().getUserName());
					ShareLogin(plat);
				}
				@Override
				public void onCancel(Platform plat, int action) {
				}
				});
            qq.authorize();
			break;
		}
	}
	
	/**
	 * Colors characters 8 and 9 blue, e.g. a 12-character label keeps indices 0–7 and 10–11
	 * unchanged; text shorter than 10 characters makes setSpan throw.
	 */
	public static void fixText(TextView textView) {
	    SpannableStringBuilder builder = new SpannableStringBuilder();
	    builder.append(textView.getText());
	    builder.setSpan(new ForegroundColorSpan(Color.rgb(33, 105, 213)), 8, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	    textView.setText(builder);
	}
	
	public String 	check_login_state(String state) {
		// Both lengths are taken after trimming, so a field of only spaces counts as empty.
		int name_length = UserName_edt.getText().toString().trim().length();
		int pwd_length = UserPwd_edt.getText().toString().trim().length();
		if (name_length == 0) {
			Toast.makeText(UserLoginActivity.this, "请输入用户名!", Toast.LENGTH_SHORT).show();
		} else {
			// Example: name "bob" and blank password returns "A" and shows the password toast; a
			// blank name returns the input unchanged and never checks the password.
			state += "A";
			if (pwd_length == 0) {
				Toast.makeText(UserLoginActivity.this, "请输入密码!", Toast.LENGTH_SHORT).show();
			} else {
				state += "B";
			}
		}
		return state;
	}
	// 按下返回键，关闭程序----直接在activityList中，取出来，并finish就OK
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back finishes every registered activity, skipping null slots, then ends the process;
			// returning true consumes the key.
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				for (int j = 0; j < BaseTools.activityList.size(); j++) {
					if (null != BaseTools.activityList.get(j)) {
						BaseTools.activityList.get(j).finish();
					}
				}
				System.exit(0);
				return true;
			}
			// All other keys keep the default handling.
			return super.onKeyDown(keyCode, event);
		}
	//设置字体样式
	public void SetFonts(){
		//获取背景显示的textView
		TextView wx_logins = (TextView)findViewById(R.id.wx_logins);
		// These labels are looked up here only for styling and are not kept in fields.
		TextView wb_logins = (TextView)findViewById(R.id.wb_logins);
		TextView qq_logins = (TextView)findViewById(R.id.qq_logins);
		List<View> list = new ArrayList<View>();
		//把需要设置字体的控件放入到此集合中
		list.add(Regist_tv);
		// The edit fields and labels share one list, and BaseTools.Setfonts_tv applies the font to
		// all of them.
		list.add(UserName_edt);
		list.add(UserPwd_edt);
		list.add(wx_logins);
		list.add(wb_logins);
		list.add(qq_logins);
		//设置字体
		BaseTools.Setfonts_tv(UserLoginActivity.this, list);
	}
}
