/*
 * Runs a two-step phone-number sign-up screen. In the first step the user types a number, asks for
 * a code and enters code and password. The verification button starts a 60-second countdown and
 * posts a check request whose reply supplies the expected code. The main button then checks that
 * all three fields are filled and that the code matches before switching to a list of levels. In
 * the second step it posts the registration. On success, a dialog button saves the account to
 * preferences and opens the navigation screen, passing on the two string arrays this screen
 * received.
 */
package com.Evvafen.King;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.SyriFen.Navigation_Activity;
import com.king_tools.fAlertDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.torveLia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterActivity extends Activity implements View.OnClickListener {

	/**
	 * The field named pwd holds the verification code, as the empty-field messages show, while
	 * pwdSure holds the password that is sent to the server and saved.
	 */
	private EditText Register_edt_name, Register_edt_pwd, Register_edt_pwdSure;
	private ImageButton register_del, regidter_back, register_see_sure;
	private TextView tv_yanzhengma, register_title;
	private Button register_bt;
	private MyCount timer;
	/**
	 * 1 while the input form shows, 2 while the level list shows, and 3 after a successful
	 * registration reply. In step 1 the main button validates, in any other step it registers.
	 */
	private int bt_state_check = 1;
	/**
	 * Moves in step with bt_state_check and tells the back button and back key which step to
	 * return to.
	 */
	private int register_back_state_check = 1;
	/**
	 * Index of the level row that shows the check mark. It starts at 0 to match the default
	 * dengjiContent.
	 */
	private int third_lv_state = 0;
	private boolean eyes_state_check_sure = false;
	private LinearLayout register_first_lly;
	private ListView third_lv;
	private Myadapter adapter;
	private List<String> list = new ArrayList<String>();
	private String[] HumanManagement = { "人力资源管理师1级", "人力资源管理师2级",
			"人力资源管理师3级", "人力资源管理师4级" };
	private String[] Psychological = { "心理咨询师3级", "心理咨询师2级" };
	private String[] Teacher = { "教师资格证-幼儿园", "教师资格证-小学", "教师资格证-初中",
			"教师资格证-高中", "教师资格证-大学" };
	/**
	 * Level name sent as The_title and saved after registration. It defaults to the first list
	 * entry, so a value is sent even if no row is tapped.
	 */
	private String dengjiContent = null;
	/**
	 * Stays null until the check request succeeds. It is stored in lower case so the comparison
	 * ignores case.
	 */
	private String checknum;
	/**
	 * Both arrays are not used on this screen. They are handed on unchanged to the navigation
	 * activity after registration.
	 */
	private String[] urls = null;
	private String[] url_lianjie = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register);
		Defined_variables();
	}

	/**
	 * @describe 定义变量
	 */
	public void Defined_variables() {

		// Assumes the starting intent carries extras, since the bundle is read without a null
		// check.
		Bundle bundle = getIntent().getExtras();
		urls = bundle.getStringArray("shouyelubbo");
		url_lianjie = bundle.getStringArray("shouyelubbo_lianjie");
		Register_edt_name = (EditText) findViewById(R.id.Register_edt_name);
		Register_edt_pwd = (EditText) findViewById(R.id.Register_edt_pwd);
		Register_edt_pwdSure = (EditText) findViewById(R.id.Register_edt_pwdSure);
		register_del = (ImageButton) findViewById(R.id.register_del);
		register_del.setOnClickListener(this);
		regidter_back = (ImageButton) findViewById(R.id.regidter_back);
		regidter_back.setOnClickListener(this);
		register_see_sure = (ImageButton) findViewById(R.id.register_see_sure);
		register_see_sure.setOnClickListener(this);
		tv_yanzhengma = (TextView) findViewById(R.id.tv_yanzhengma);
		tv_yanzhengma.setOnClickListener(this);
		register_bt = (Button) findViewById(R.id.register_bt);
		register_bt.setOnClickListener(this);
		register_first_lly = (LinearLayout) findViewById(R.id.register_first_lly);
		third_lv = (ListView) findViewById(R.id.third_lv);
		register_title = (TextView) findViewById(R.id.register_title);
		// Must run after every findViewById above, because both methods use the views.
		Focus();
		SetData();
	}

	/**
	 * @describe 数据源
	 */
	public void SetData() {
		// Only the Psychological levels go into the list, so the rows read 心理咨询师3级 then 心理咨询师2级.
		for (int i = 0; i < Psychological.length; i++) {
			list.add(Psychological[i]);
		}
		dengjiContent=list.get(0);
		adapter = new Myadapter(list);
		third_lv.setAdapter(adapter);
		third_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping row 1 sets dengjiContent to 心理咨询师2级. notifyDataSetChanged redraws the
				// rows so the check mark moves to that row.
				third_lv_state = position;
				dengjiContent=list.get(position);
				adapter.notifyDataSetChanged();

			}
		});
	}

	/**
	 * @describe 回去焦点
	 */
	public void Focus() {
		// 输入内容为密文保护
		Register_edt_pwd.setTypeface(Typeface.DEFAULT);
		Register_edt_pwd.setTransformationMethod(new PasswordTransformationMethod());
		Register_edt_pwdSure.setTypeface(Typeface.DEFAULT);
		Register_edt_pwdSure.setTransformationMethod(new PasswordTransformationMethod());
		// The clear button shows only if the name field has text at the moment it gains focus.
		// Losing focus always hides it.
		Register_edt_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					String str = Register_edt_name.getText().toString().trim();
					if (!TextUtils.isEmpty(str)) {
						register_del.setVisibility(View.VISIBLE);
					}
				} else {
					register_del.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_del:
			Register_edt_name.setText("");
			// Clearing focus hides the clear button through the focus listener. Toggling
			// focusability and requesting focus again puts the cursor back in the now-empty field,
			// and the button stays hidden.
			Register_edt_name.clearFocus();
			Register_edt_name.setFocusable(false);
			Register_edt_name.setFocusable(true);
			Register_edt_name.setFocusableInTouchMode(true);
			Register_edt_name.requestFocus();
			Register_edt_name.requestFocusFromTouch();
			break;
		case R.id.regidter_back:
			// In step 1 this leaves the screen. In step 2 it returns to the form without clearing
			// the fields, so the code check runs again on the next press.
			if (register_back_state_check == 1) {
				finish();
			} else if (register_back_state_check == 2) {
				register_first_lly.setVisibility(View.VISIBLE);
				third_lv.setVisibility(View.GONE);
				register_back_state_check = 1;
				register_bt.setText("下一步");
				bt_state_check = 1;
			}
			break;
		case R.id.tv_yanzhengma:
			// Only checks that the number is not empty. The number's format is not checked here.
			if (Register_edt_name.getText().length() != 0) {
				Register_edt_pwd.setHint("");
				CheckUserName();
			} else {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.register_see_sure:
			// Toggles the password field between plain text and dots and swaps the eye icon to
			// match.
			if (!eyes_state_check_sure) {
				Register_edt_pwdSure.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				register_see_sure.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_eyes_close));
			} else {
				Register_edt_pwdSure.setTransformationMethod(PasswordTransformationMethod.getInstance());
				register_see_sure.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_see));
			}
			eyes_state_check_sure = eyes_state_check_sure ? false : true;
			Register_edt_pwdSure.postInvalidate();
			break;
		case R.id.register_bt:
			// OnIsemptyCheck shows its own message for the first empty field. Only "ABC" proceeds
			// to the code comparison.
			if (bt_state_check == 1) {
				String str = OnIsemptyCheck("");

				if (str.equals("ABC")) {// 用户名、密码、验证码 都不为空
					// The typed code is trimmed and lower-cased. If checknum is still null because
					// no reply has arrived, this counts as a wrong code.
					if (checknum != null && checknum.equals(Register_edt_pwd.getText().toString()
							.trim().toLowerCase())) // 验证码匹配
					{
						register_first_lly.setVisibility(View.GONE);
						third_lv.setVisibility(View.VISIBLE);
						register_bt.setText("确定");
						register_title.setText("选择等级");
						bt_state_check++;
						register_back_state_check++;
					} else {
						Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else {
				Register_Info();
			}
			break;
		}
	}

	/**
	 * @desribe 检查用户名是否存在
	 */
	public void CheckUserName() {
		// The countdown locks the button for 60 seconds whether or not the request succeeds.
		// MyCount.onFinish unlocks it.
		timer = new MyCount(60000, 1000);
		timer.start();
		tv_yanzhengma.setText("60秒后重新获取");
		tv_yanzhengma.setTextColor(getResources().getColor(R.color.huise));
		tv_yanzhengma.setClickable(false);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Regi_judgment");
		params.put("username", Register_tostring(Register_edt_name));
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				JSONObject obj;
				try {
					obj = new JSONObject(content);
					if (obj.getString("code").equals("0")) {
						// Only code "0" supplies an expected code. Any other reply shows the
						// server's msg, and checknum keeps its earlier value.
						checknum = obj.getString("Verification").toLowerCase();
					} else {
						String msg = obj.getString("msg");
						Toast.makeText(UserRegisterActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(UserRegisterActivity.this, "网络错误",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * @describe 注册
	 */
	public void Register_Info() {
		// Posts Registered with the number, the password from pwdSure and the selected level. Both
		// callbacks dismiss the loading indicator.
		BaseTools.showLoad(this, "正在注册...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Registered");
		params.put("username", Register_tostring(Register_edt_name));
		params.put("pwd", Register_tostring(Register_edt_pwdSure));
		params.put("The_title", dengjiContent);
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						BaseTools.disMisLoad();
						JSONObject obj;
						try {
							obj = new JSONObject(content);
							if (obj.getString("code").equals("0")) {
								JSONObject data = new JSONObject(obj
										.getString("data"));
								final String UserId = data
										.getString("user_id");
								final String rcl_touxiang = data
										.getString("portrait");
								final String role = data.getString("role");
								// Saving preferences and moving to the navigation screen happen
								// only when the dialog's positive button is pressed.
								final fAlertDialog AlertDialog = new fAlertDialog(
										UserRegisterActivity.this);
								AlertDialog.setPositiveButton("",
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												BaseTools.setjibieshareprefence(
														UserRegisterActivity.this,
														dengjiContent);
												Intent intent = new Intent(
														UserRegisterActivity.this,
														Navigation_Activity.class);
												Bundle bundle = new Bundle();
												// The values are read from the fields again at
												// button time, so they reflect what the fields hold
												// then.
												SetSharedPreferences_ForUserIF(
														Register_tostring(Register_edt_name),
														Register_tostring(Register_edt_pwdSure),
														UserId, rcl_touxiang,
														role);
												bundle.putStringArray("shouyelubbo", urls);
												bundle.putStringArray("shouyelubbo_lianjie", url_lianjie);
												intent.putExtras(bundle);
												startActivity(intent);
												finish();
												AlertDialog.dismiss();
											}
										});
								// Moves both states to 3, so another press of the main button
								// would post the registration again.
								bt_state_check++;
								register_back_state_check++;
							} else {
								String msg = obj.getString("msg");
								Toast.makeText(UserRegisterActivity.this, msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(UserRegisterActivity.this, "数据异常",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						BaseTools.disMisLoad();
						Log.e("---------->", error.toString() + "");
						Toast.makeText(UserRegisterActivity.this, "网络异常",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * @param userName
	 * @param password
	 * @param UserId
	 * @describe 将登录信息储存为局部偏好设置参数
	 */
	public void SetSharedPreferences_ForUserIF(String userName,
			String password, String UserId, String rcl_touxiamg, String role) {
		// Writes to the private userInfo file. commit writes synchronously before the next screen
		// starts.
		SharedPreferences sp = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		Log.e("userId", UserId);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userName", userName);
		editor.putString("passWord", password);
		editor.putString("UserId", UserId);
		editor.putString("rcl_touxiamg", rcl_touxiamg);
		editor.putString("role", role);
		editor.commit();
	}

	/**
	 * @describe 将控件里面的String 转化为 String
	 */
	public String Register_tostring(EditText edt) {
		return edt.getText().toString().trim();
	}

	/**
	 * @describe 防空验证
	 */
	public String OnIsemptyCheck(String str) {
		// Each length is measured after trimming, so a field of only spaces counts as empty.
		int name_length = Register_edt_name.getText().toString().trim().length();
		int pwd_length = Register_edt_pwd.getText().toString().trim().length();
		int pwd_length_again = Register_edt_pwdSure.getText().toString().trim()
				.length();
		if (name_length == 0) {
			Toast.makeText(this, "请呼入手机号", Toast.LENGTH_SHORT).show();
		} else {
			str += "A";
			if (pwd_length == 0) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			} else {
				str += "B";
				if (pwd_length_again == 0) {
					Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT).show();
				} else {
					str += "C";
				}
			}
		}
		// With "" passed in, the result is "", "A", "AB" or "ABC". For example, a filled number
		// with an empty code field gives "A" and asks for the code.
		return str;
	}

	/**
	 * @describe 正则判断邮箱格式是否正确
	 */
	public static boolean emailFormat(String email) {

		boolean tag = true;

		final String pattern1 = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

		final Pattern pattern = Pattern.compile(pattern1);

		final Matcher mat = pattern.matcher(email);

		// The pattern is anchored with ^ and $, so find succeeds only when the whole string
		// matches.
		if (!mat.find()) {
			tag = false;
		}

		return tag;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat events from a held key are passed to the default handling. A single back press is
		// always consumed here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (register_back_state_check == 1) {
				finish();
			} else if (register_back_state_check == 2) {
				register_first_lly.setVisibility(View.VISIBLE);
				third_lv.setVisibility(View.GONE);
				register_bt.setText("下一步");
				register_back_state_check = 1;
				bt_state_check = 1;
			} else {
				register_first_lly.setVisibility(View.VISIBLE);
				third_lv.setVisibility(View.GONE);
				register_bt.setText("下一步");
				register_back_state_check = 2;
				bt_state_check = 2;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*======================== 计时器 start =======================*/
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_yanzhengma.setTextColor(getResources().getColor(R.color.title_bg));
			tv_yanzhengma.setClickable(true);
			tv_yanzhengma.setText("获取验证码");
			// Restores the button text, its colour and clicking once the 60 seconds are over.
			timer.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division rounds down, so 59999 ms left shows 59秒后重新获取.
			String time_finish = millisUntilFinished / 1000 + "";
			tv_yanzhengma.setText(time_finish + "秒后重新获取");
		}
	}

	/*======================== 计时器 End ================================*/

	/*======================== Myadapter start =======================*/
	class Myadapter extends BaseAdapter {
		List<String> list;

		public Myadapter(List<String> list) {
			this.list = list;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the holder stored in their tag instead of looking up their views
			// again.
			register_Holder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(UserRegisterActivity.this)
						.inflate(R.layout.register_lv_item, null);
				holder = new register_Holder();
				holder.title = (TextView) convertView
						.findViewById(R.id.register_item_tv);
				holder.iv = (ImageView) convertView
						.findViewById(R.id.register_item_iv);
				convertView.setTag(holder);
			} else {
				holder = (register_Holder) convertView.getTag();
			}
			holder.title.setText(list.get(position));
			// Every row is redrawn against third_lv_state, so exactly one row shows the check
			// mark.
			if (third_lv_state == position) {
				holder.iv.setVisibility(View.VISIBLE);
			} else {
				holder.iv.setVisibility(View.GONE);
			}
			return convertView;

		}

	}

	public class register_Holder {
		TextView title;
		ImageView iv;
	}
/*======================== Myadapter End =======================*/
}
