/*
 * Shows the signed-in user's profile and lets the user edit it field by field. onCreate reads the
 * user id and name from the "userInfo" preferences, binds the views, shows an avatar passed in as
 * PNG bytes, and fetches the profile from the "Data" servlet. Each row opens an editor activity,
 * and onActivityResult writes the returned value into the matching text view. Back, by button or
 * key, returns the current avatar to the caller as PNG bytes. onDestroy posts all five fields to
 * the "Modify" servlet, but only once the profile has loaded.
 */
package com.Fenlavel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.king_tools.CircleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.torveLia.R;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class UserInforActivity extends Activity implements View.OnClickListener{

	private RelativeLayout Uset_infor_TX_rel;
	private RelativeLayout UserInfor_relname_rel;
	private RelativeLayout UserInfor_sex_rel ;
	private RelativeLayout UserInfor_phone_rel;
	private RelativeLayout UserInfor_address_rel;
	private RelativeLayout UserInfor_zhiye_rel;
	private TextView UserInfor_name;
	private TextView UserInfor_relname_tv;
	private TextView UserInfor_sex_tv;
	private TextView UserInfor_phone_tv;
	private TextView UserInfor_address_tv;
	private TextView UserInfor_zhiye_tv;
	private ImageButton Modify_back;
	private CircleImageView Userinfor_touxiang_img;
	
	/**
	 * Rebuilt on every row click, so it only holds the extras of the most recent editor launch.
	 */
	private Bundle mBundle;
	public String userId;
	public String username;
	/**
	 * Overwritten when an avatar arrives from the launching intent or from the avatar editor, so
	 * they hold the latest decoded image.
	 */
	private byte[] bitmapByte,bitmapByte2;
	private Bitmap bitmap,bitmap2;
	/** 资料已从服务器读到，离开时才回存 */
	private boolean loaded;
	
	/**
	 * Filled at construction from fields that are still null, so it starts as six nulls; the loop
	 * in Defined_variables fills the array slots, and the row views are reached only through this
	 * array.
	 */
	private RelativeLayout[] rellist = {
			Uset_infor_TX_rel, UserInfor_relname_rel, UserInfor_sex_rel,
			UserInfor_phone_rel, UserInfor_address_rel, UserInfor_zhiye_rel };
	
	/**
	 * Index-aligned with rellist: slot i receives the view whose id is rel_Ids[i].
	 */
	private int[] rel_Ids = { R.id.Uset_infor_TX_rel, R.id.UserInfor_relname_rel,
			R.id.UserInfor_sex_rel, R.id.UserInfor_phone_rel,
			R.id.UserInfor_address_rel, R.id.UserInfor_zhiye_rel };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_infor);
		// Must run before Defined_variables, because that ends by calling GetuserInfo, which sends
		// userId.
		Getshareprefence();
		Defined_variables();
	}
	public void Defined_variables(){
		Userinfor_touxiang_img = (CircleImageView) findViewById(R.id.Userinfor_touxiang_img);
		Intent intent = getIntent();
		// The avatar is optional; without the "bitmap" extra the view keeps its layout image and a
		// toast reports the missing picture.
		if (intent !=null && intent.getByteArrayExtra("bitmap") != null) 
		{
			 bitmapByte = intent.getByteArrayExtra("bitmap");
			 bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
			 Userinfor_touxiang_img.setImageBitmap(bitmap);
		}else {
			Toast.makeText(this, "获取图片资源出错", Toast.LENGTH_SHORT).show();
		}
		// Registers this activity as click listener for all six rows; onClick tells them apart by
		// view id.
		for (int i = 0; i < rellist.length; i++) {
			rellist[i] = (RelativeLayout) findViewById(rel_Ids[i]);
			rellist[i].setOnClickListener(this);
		}
		UserInfor_name = (TextView) findViewById(R.id.UserInfor_name); 
		UserInfor_relname_tv = (TextView) findViewById(R.id.UserInfor_relname_tv); 
		UserInfor_sex_tv = (TextView) findViewById(R.id.UserInfor_sex_tv);
		UserInfor_phone_tv = (TextView) findViewById(R.id.UserInfor_phone_tv); 
		UserInfor_address_tv = (TextView) findViewById(R.id.UserInfor_address_tv); 
		UserInfor_zhiye_tv = (TextView) findViewById(R.id.UserInfor_zhiye_tv); 
		Modify_back = (ImageButton) findViewById(R.id.Modify_back);
		Modify_back.setOnClickListener(this);
		GetuserInfo();
	}
	/**
	 * Asks the "Data" servlet for the profile of userId; the response is JSON with "code", and
	 * either "data" (a JSON string holding the profile) or "msg".
	 */
	public void GetuserInfo(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new  RequestParams();
		params.put("servletName","Data");
		params.put("userid", userId);
		client.post(BaseTools.client_url,params,new AsyncHttpResponseHandler(){
			/*
			 * 	当服务器接收到请求，并且给了一个信息之后的回调方法
			 *  statusCode 当前请求返回的状态码
			 *  content 返回的字符串消息
			 */
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.e("Data--->", content);
				// Any parse error or missing key is swallowed, leaving the fields as they were and
				// loaded false.
				try {
					JSONObject obj = new JSONObject(content);
					String coed = obj.getString("code");
					if (coed.equals("0")) {
						JSONObject data =   new JSONObject(obj.getString("data"));
						UserInfor_name.setText(username);
						UserInfor_relname_tv.setText(data.getString("Stu_cnname"));
						UserInfor_sex_tv.setText(data.getString("stusex"));
						UserInfor_phone_tv.setText(data.getString("Stu_mobile"));
						UserInfor_address_tv.setText(data.getString("Stuaddress"));
						UserInfor_zhiye_tv.setText(data.getString("Professional"));
						// Set only after every field was filled from the server, so onDestroy
						// never posts an unloaded screen.
						loaded = true;
					} else {
						String msg = obj.getString("msg");
						Toast.makeText(UserInforActivity.this, msg, Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
				}
			}// 网络异常的回调
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(UserInforActivity.this, "网络异常", Toast.LENGTH_LONG).show();
			}
		});
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.Modify_back:
			//调用back方法
			Userinfor_touxiang_img.setDrawingCacheEnabled(true);
		    // Copies the avatar view's drawing cache, so the returned image is what is on screen,
		    // cropped and sized as drawn.
		    Bitmap obmp = Bitmap.createBitmap(Userinfor_touxiang_img.getDrawingCache());
		    if (obmp!= null) 
		    {
				Intent intent_back = new Intent();
				ByteArrayOutputStream baos=new  ByteArrayOutputStream();  
				// PNG is lossless, so the quality argument 100 has no effect.
				obmp.compress(Bitmap.CompressFormat.PNG, 100, baos);   
				byte[] bitmapByte =baos.toByteArray(); 
				intent_back.putExtra("bitmap", bitmapByte);
				// Result code 1 tells the caller the extras hold the avatar bytes.
				setResult(1, intent_back);
				Userinfor_touxiang_img.setDrawingCacheEnabled(false);
			}
			finish();
			break;
		case R.id.Uset_infor_TX_rel://跳转到修改头像页面 ModifyAvatar
			Intent intent_bit = new Intent(UserInforActivity.this,ModifyAvatarActivity.class);
			// 01 is an octal literal equal to 1; the request code is not read in onActivityResult.
			startActivityForResult(intent_bit, 01);
			break;
		case R.id.UserInfor_relname_rel://跳转到修改邮箱
			Intent intent = new Intent();
			intent.setClass(UserInforActivity.this,
					ModifyPersonalDataActivity.class);

			mBundle = new Bundle();
			mBundle.putString("key", "email");
			mBundle.putString("email", UserInfor_relname_tv.getText().toString()
					.trim());
			intent.putExtras(mBundle);
			// 00 is 0; all four field editors share this request code, and replies are routed by
			// result code instead.
			startActivityForResult(intent, 00);
			break;
		case R.id.UserInfor_sex_rel:// 跳转到修改性别
			Intent intent3 = new Intent();
			intent3.setClass(UserInforActivity.this,
					ModifyPersonalDataActivity.class);
			// Unlike the other rows, the current sex text itself is sent as "key", with no
			// separate value extra.
			mBundle = new Bundle();
			mBundle.putString("key", UserInfor_sex_tv.getText().toString()
					.trim());
			intent3.putExtras(mBundle);
			startActivityForResult(intent3, 00);
			break;
		case R.id.UserInfor_phone_rel:// 跳转到修改手机号
			Intent intent2 = new Intent();
			intent2.setClass(UserInforActivity.this,
					ModifyPersonalDataActivity.class);

			mBundle = new Bundle();
			mBundle.putString("key", "phone");
			mBundle.putString("phone", UserInfor_phone_tv.getText().toString()
					.trim());
			intent2.putExtras(mBundle);
			startActivityForResult(intent2, 00);
			break;
		case R.id.UserInfor_address_rel:// 跳转到修改地区
			Intent intent5 = new Intent();
			intent5.setClass(UserInforActivity.this,
					ModifyPersonalDataActivity.class);

			mBundle = new Bundle();
			mBundle.putString("key", "diqu");
			mBundle.putString("diqu", UserInfor_address_tv.getText().toString()
					.trim());
			intent5.putExtras(mBundle);
			startActivityForResult(intent5, 00);
			break;
		case R.id.UserInfor_zhiye_rel:// 跳转到修改职业       
			Intent intent4 = new Intent();
			intent4.setClass(UserInforActivity.this,
					ModifyPersonalDataActivity.class);

			mBundle = new Bundle();
			mBundle.putString("key", "zhiye");
			mBundle.putString("zhiye", UserInfor_zhiye_tv.getText().toString()
					.trim());
			intent4.putExtras(mBundle);
			startActivityForResult(intent4, 00);
			break;
		default:
			break;
		}
	}
	/*
	 *  回调方法，接收 数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes map to fields: 1 email (shown in the relname view), 2 phone, 3 sex, 4
		// occupation, 5 region, 6 avatar bytes. Any other code, such as RESULT_CANCELED (0) or
		// RESULT_OK (-1), falls to default, so a cancelled editor leaves the screen unchanged.
		switch (resultCode) { // resultCode为回传的标记
		case 1:
			String fanhuiyouxiang = data.getStringExtra("Modify_youxiang");
			UserInfor_relname_tv.setText(fanhuiyouxiang.toString().trim());
			break;
		case 2:
			String fanhuiphone = data.getStringExtra("Modify_shoujihao");
			UserInfor_phone_tv.setText(fanhuiphone.toString().trim());
			break;
		case 3:
			String fanhuixingbie = data.getStringExtra("Modify_xingbie");
			UserInfor_sex_tv.setText(fanhuixingbie.toString().trim());

			break;
		case 4:
			String fanhuizhiye = data.getStringExtra("Modify_zhiye");
			UserInfor_zhiye_tv.setText(fanhuizhiye.toString().trim());

			break;
		case 5:
			String fanhuidiqu = data.getStringExtra("Modify_diqu");
			UserInfor_address_tv.setText(fanhuidiqu.toString().trim());
			
			break;
		// Decodes the new avatar and hands it to the handler, which sets it on the view in a later
		// message-loop pass.
		case 6:
			Userinfor_touxiang_img.setDrawingCacheEnabled(true);
			 bitmapByte = data.getByteArrayExtra("bitmap");
			 bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
			 // what = 3 is not checked by the handler; it sets any message's obj as the image.
			 Message msg = new Message();
			 msg.what = 3;
			 msg.obj = bitmap;
			 handler.sendMessage(msg);
			break;
		default:

			break;
		}

	}
	/**
	 * Created on the main thread's looper, so handleMessage runs on the UI thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Userinfor_touxiang_img.setImageBitmap((Bitmap)msg.obj);
		};
	}; 
	/**
	 * Does the same avatar hand-back as the Modify_back button, so the caller receives the image
	 * whichever way the user leaves.
	 */
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	     boolean result;
	     // Repeat count 0 means a held Back key acts only on its first press, finishing once.
	     if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        			/**
	        		 	* 调用back方法
	        		 	*/
	        			Userinfor_touxiang_img.setDrawingCacheEnabled(true);
	        		    Bitmap obmp = Bitmap.createBitmap(Userinfor_touxiang_img.getDrawingCache());
	        		    if (obmp!= null) 
	        		    {
	        				Intent intent_back = new Intent();
	        				ByteArrayOutputStream baos=new  ByteArrayOutputStream();  
	        				obmp.compress(Bitmap.CompressFormat.PNG, 100, baos);   
	        				byte[] bitmapByte =baos.toByteArray(); 
	        				intent_back.putExtra("bitmap", bitmapByte);
	        				setResult(1, intent_back);
	        				Userinfor_touxiang_img.setDrawingCacheEnabled(false);
	        			}
	        			finish();
	             // Returning true consumes the key, so the default Back handling does not call
	             // finish a second time.
	             result = true;
	     } else {
	             result = super.onKeyDown(keyCode, event);
	     }
	        return result;

	 }
	/**
	 * Either value is null when the key was never saved; userId feeds both server requests.
	 */
	public void Getshareprefence() {
		SharedPreferences sp = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		userId = sp.getString("UserId", null);
		username = sp.getString("userName", null);
	}
	/**
	 * Once the profile has loaded, every destroy posts the current text of all five fields to the
	 * "Modify" servlet, which saves the edits on exit. This also runs when the activity is
	 * recreated, for example after rotation.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without a successful load the fields may be empty, and posting them would overwrite the
		// stored profile with blanks.
		if (!loaded) {
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Modify");
		params.put("userid", userId);
		// Parameter names match the keys read from "data" in GetuserInfo, so a loaded-but-unedited
		// profile is sent back unchanged.
		params.put("Stu_cnname", BaseTools.TV_tostring(UserInfor_relname_tv));
		params.put("stusex", BaseTools.TV_tostring(UserInfor_sex_tv));
		params.put("Stu_mobile", BaseTools.TV_tostring(UserInfor_phone_tv));
		params.put("Stuaddress", BaseTools.TV_tostring(UserInfor_address_tv));
		params.put("Professional", BaseTools.TV_tostring(UserInfor_zhiye_tv));
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject obj = new JSONObject(content);
							String coed = obj.getString("code");
							// A code of "0" needs no action; any other code shows the server's
							// "msg", though the activity is already finishing.
							if (coed.equals("0")) {

							} else {
								String msg = obj.getString("msg");
								Toast.makeText(UserInforActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}// 网络异常的回调
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(UserInforActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
