/*
 * Shows a change-password form with three masked fields, each with its own show/hide eye toggle,
 * and submits the change to the server. The user id and the saved password are read from the
 * "userInfo" preferences when the screen is created. On submit, Check_null validates the fields
 * locally, including comparing the old password with the saved one. Only when every check passes
 * does Modifypassword post the change. On a success reply the new password is written back to the
 * same preference key and the screen closes.
 */
package com.Fenlavel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.torveLia.R;

import org.json.JSONObject;

/*
 * 修   改   密    码
 */
public class ResetPassWordActivity extends Activity implements View.OnClickListener {

	/**
	 * The back button plus three eye toggles; each toggle controls the EditText with the same
	 * suffix (Yuan, Xin, Again).
	 */
	private ImageButton Reset_back, Reset_Yuansee, Reset_Xinsee, Reset_Againsee;

	private Button Reset_bt;

	private EditText Reset_edt_Yuan, Reset_edt_Xin, Reset_edt_Again;

	// 原密码 新密码 确认密码 密码是否开启
	private boolean eyes_state_check_Yuan = false, eyes_state_check_Xin = false,
			eyes_state_check_Again = false;

	/**
	 * Both come from the "userInfo" preferences; userpassword is the value the old-password field
	 * is checked against locally before any request is sent.
	 */
	private String userId, userpassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pass_word);
		GetSharePrefence();
		Defined_variables();
	}

	// 定义变量
	public void Defined_variables() {
		Reset_edt_Yuan = (EditText) findViewById(R.id.Reset_edt_Yuan);
		Reset_edt_Xin = (EditText) findViewById(R.id.Reset_edt_Xin);
		Reset_edt_Again = (EditText) findViewById(R.id.Reset_edt_Again);

		// 密码输入框使用默认字体并隐藏输入内容
		Reset_edt_Yuan.setTypeface(Typeface.DEFAULT);
		Reset_edt_Yuan.setTransformationMethod(new PasswordTransformationMethod());
		Reset_edt_Xin.setTypeface(Typeface.DEFAULT);
		Reset_edt_Xin.setTransformationMethod(new PasswordTransformationMethod());
		Reset_edt_Again.setTypeface(Typeface.DEFAULT);
		Reset_edt_Again.setTransformationMethod(new PasswordTransformationMethod());

		Reset_back = (ImageButton) findViewById(R.id.Reset_back);
		Reset_Yuansee = (ImageButton) findViewById(R.id.Reset_Yuansee);
		Reset_Xinsee = (ImageButton) findViewById(R.id.Reset_Xinsee);
		Reset_Againsee = (ImageButton) findViewById(R.id.Reset_Againsee);

		Reset_back.setOnClickListener(this);
		Reset_Yuansee.setOnClickListener(this);
		Reset_Xinsee.setOnClickListener(this);
		Reset_Againsee.setOnClickListener(this);

		Reset_bt = (Button) findViewById(R.id.Reset_bt);
		Reset_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Reset_back:
			finish();
			break;
		case R.id.Reset_Yuansee:
			// The flag false means the text is masked, so the first click shows plain text and
			// switches the icon to the closed eye, and the next click masks it again.
			if (!eyes_state_check_Yuan) {
				Reset_edt_Yuan
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				Reset_Yuansee.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.register_eyes_close));
			} else {
				Reset_edt_Yuan
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				Reset_Yuansee.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.register_see));
			}
			// Flipped after the branch so the following click takes the opposite path.
			eyes_state_check_Yuan = !eyes_state_check_Yuan;
			// Redraws the field so the new transformation shows at once.
			Reset_edt_Yuan.postInvalidate();
			break;
		case R.id.Reset_Xinsee:
			if (!eyes_state_check_Xin) {
				Reset_edt_Xin
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				Reset_Xinsee.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.register_eyes_close));
			} else {
				Reset_edt_Xin
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				Reset_Xinsee.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.register_see));
			}
			eyes_state_check_Xin = !eyes_state_check_Xin;
			Reset_edt_Xin.postInvalidate();
			break;
		case R.id.Reset_Againsee:
			if (!eyes_state_check_Again) {
				Reset_edt_Again
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				Reset_Againsee.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.register_eyes_close));
			} else {
				Reset_edt_Again
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				Reset_Againsee.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.register_see));
			}
			eyes_state_check_Again = !eyes_state_check_Again;
			Reset_edt_Again.postInvalidate();
			break;
		case R.id.Reset_bt:
			String result = "";
			result = Check_null(result);
			// Check_null appends one letter per passed check, so only the full "ABCDE" string,
			// with every check passed, reaches the network call.
			if (result.equals("ABCDE")) {
				Modifypassword();
			}
			break;

		default:
			break;
		}
	}

	// 校验输入框内容 每通过一项追加一个字母
	public String Check_null(String result) {
		// Lengths are measured after trim, so a field holding only spaces counts as empty.
		int pwd = Reset_edt_Yuan.getText().toString().trim().length();
		int pwd2 = Reset_edt_Xin.getText().toString().trim().length();
		int pwd3 = Reset_edt_Again.getText().toString().trim().length();
		if (pwd == 0) {
			Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT).show();
			return result;
		} else {
			result += "A";
		}

		if (pwd2 == 0) {
			Toast.makeText(this, "请输入新密码!", Toast.LENGTH_SHORT).show();
			return result;
		} else {
			result += "B";
		}

		if (pwd3 == 0) {
			Toast.makeText(this, "请确认新密码!", Toast.LENGTH_SHORT).show();
			return result;
		} else {
			result += "C";
		}

		// Compares the trimmed new and confirm values; for example "abc" and "abd" stop here with
		// "ABC" returned.
		if (!Reset_edt_Xin.getText().toString().trim()
				.equals(Reset_edt_Again.getText().toString().trim())) {
			Toast.makeText(this, "请确认两次密码一致!", Toast.LENGTH_SHORT).show();
			return result;
		} else {
			result += "D";
		}

		// If no password was saved, userpassword is null and equals returns false, so "E" is never
		// added and the request is never sent.
		if (!Reset_edt_Yuan.getText().toString().trim().equals(userpassword)) {
			Toast.makeText(this, "原密码不正确!", Toast.LENGTH_SHORT).show();
		} else {
			result += "E";
		}
		// Reaching this line means all four earlier checks passed, so the result is "ABCD" plus
		// "E" only when the old password matched.
		return result;
	}

	public void Modifypassword() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "ChangePwd");
		params.put("userid", userId);
		// The old and new passwords are sent trimmed, matching the values that Check_null
		// compared.
		params.put("password", Reset_edt_Yuan.getText().toString().trim());
		params.put("newpassword", Reset_edt_Xin.getText().toString().trim());
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject obj = new JSONObject(content);
							Log.e("--->", obj.toString());
							// A "code" of "0" is treated as success; any other value shows the
							// server's "msg" text instead.
							if (obj.getString("code").equals("0")) {
								// Stores the new password under the same key that GetSharePrefence
								// reads, so the next change on this screen compares against it.
								getSharedPreferences("userInfo", MODE_PRIVATE).edit().putString("passWord",
										Reset_edt_Xin.getText().toString().trim()).commit();
								Toast.makeText(ResetPassWordActivity.this,
										"修改成功", Toast.LENGTH_SHORT).show();
								ResetPassWordActivity.this.finish();
							} else {
								String msg = obj.getString("msg");
								Toast.makeText(ResetPassWordActivity.this, msg,
								Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							// A malformed reply or a missing "code" or "msg" key lands here, is
							// only logged, and leaves the screen open with no message.
							Log.e("--->", e.toString());
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Any transport or HTTP failure shows a generic network-error toast, and
						// the form stays filled in.
						Toast.makeText(ResetPassWordActivity.this, "网络错误",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	public void GetSharePrefence() {
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		// Keys "UserId" and "passWord" in "userInfo"; both are null when absent.
		userId = sp.getString("UserId", null);
		userpassword = sp.getString("passWord", null);
	}
}
