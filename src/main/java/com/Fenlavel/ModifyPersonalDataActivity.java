/*
 * Edits one profile field chosen by the caller's "key" extra and returns the new value to the
 * caller through setResult. onCreate binds every view and builds the province and city wheels in
 * initView. panduankey then reads the key, fills the matching editor, sets the title and shows
 * only that editor's layout. The Save handler later branches on that title text, not on the key,
 * to pick the result code and extra name, so the titles set in panduankey and the strings compared
 * in onClick must stay identical. Both wheels update the current province and city names, which
 * the confirm button writes into the region text.
 */
package com.Fenlavel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Areapicker.ArrayWheelAdapter;
import com.Areapicker.Interface_Activity;
import com.Areapicker.OnWheelChangedListener;
import com.Areapicker.WheelView;
import com.king_tools.SexRadioButton;
import com.torveLia.R;

/**
 * Acts as the click listener for the back, save, clear and confirm buttons and as the change
 * listener for both wheels, so onClick dispatches on the view id and onChanged on which wheel
 * fired.
 */
public class ModifyPersonalDataActivity extends Interface_Activity implements
		OnClickListener,OnWheelChangedListener {
	/**
	 * Reassigned on each save branch to carry the single edited value back in the result Intent.
	 */
	private Bundle mBundle;
	/** 返回键 **/
	private ImageView Modify_back;
	/** 保存修改按钮 **/
	private TextView Modify_Save;
	/**
	 * 电话号码框/真实姓名框/职业框
	 **/
	private EditText Modify_phone, Modify_email, Modify_zhiye;
	/** 地区文字/标题文字 **/
	private TextView Modify_diqu, Modify_title;
	/** 上一界面传来的标签 **/
	private String key;
	/** 清除电话号码按钮/清除真实姓名按钮/清除职业按钮 **/
	private ImageButton phone_cha, email_cha, zhiye_cha;
	/** 地区选择 **/
	private LinearLayout picker_lly;
	private RelativeLayout fir_rel_diqu;
	/**
	 * btn_confirm and mBtnConfirm are looked up with the same id, so they refer to one button:
	 * panduankey shows it through the first field, and setUpListener attaches the click listener
	 * through the second.
	 */
	private Button btn_confirm;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private Button mBtnConfirm;
	/** 电话布局/真实姓名布局/职业布局/地区布局 **/
	private RelativeLayout rlyphone, rlyemail, rly_zhiye, rly_diqu;
	/**
	 * 男性别按钮/女性别按钮/男对勾/女对勾
	 **/
	private SexRadioButton radio0, radio1;
	private ImageView iv_nan, iv_nv;
	/** 性别布局 **/
	private RelativeLayout rel_nan, rel_nv;
	private RadioGroup radioGroup1;
	private ImageButton nan_dui, nv_dui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before panduankey, because panduankey reads and fills the views that
		// initView looks up.
		setContentView(R.layout.activity_modify_personal_data);
		initView();
		panduankey();
	}

	/** 判断从上一界面传过来的标签 **/
	public void panduankey() {
		// 根据key识别发送过来的Intent
		Bundle myBundle = this.getIntent().getExtras();
		// Expects the starting Intent to carry extras with a non-null "key"; any value other than
		// phone, email, zhiye or diqu falls through to the sex branch.
		key = myBundle.getString("key");
		if (key.equals("phone")) {
			String phone = myBundle.getString("phone");
			Modify_phone.setText(phone);
			Modify_title.setText("手机号");
			rlyphone.setVisibility(View.VISIBLE);
			// Installs the focus listener that controls the clear button for this field.
			GetPhoneFocus();
		} else if (key.equals("email")) {
			String email = myBundle.getString("email");
			Modify_email.setText(email);
			Modify_title.setText("真实姓名");
			rlyemail.setVisibility(View.VISIBLE);
			GetEmailFocus();
		} else if (key.equals("zhiye")) {
			String zhiye = myBundle.getString("zhiye");
			Modify_zhiye.setText(zhiye);
			Modify_title.setText("职业");
			rly_zhiye.setVisibility(View.VISIBLE);
			GetzhiyeFocus();
		} else if (key.equals("diqu")) {
			String diqu = myBundle.getString("diqu");
			Modify_diqu.setText(diqu);
			Modify_title.setText("地区");
			rly_diqu.setVisibility(View.VISIBLE);
			picker_lly.setVisibility(View.VISIBLE);
			btn_confirm.setVisibility(View.VISIBLE);
			// For the region key the picker wheels and the confirm button are shown next to the
			// region text that the confirm button fills.
			fir_rel_diqu.setVisibility(View.VISIBLE);
		} else {
			// Only the exact string "男" preselects the first button; every other value, including
			// an empty one, preselects the second.
			if (key.equals("男")) {
				radio0.setChecked(true);
				iv_nan.setVisibility(View.VISIBLE);
			} else {
				radio1.setChecked(true);
				iv_nv.setVisibility(View.VISIBLE);
			}
			Modify_title.setText("性别");
			radioGroup1.setVisibility(View.VISIBLE);
		}
		// Tapping either sex row checks its button, unchecks the other and moves the tick image,
		// so the choice stays exclusive even though both buttons are set by hand rather than
		// through the group.
		rel_nan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_nan.setVisibility(View.VISIBLE);
				iv_nv.setVisibility(View.GONE);
				radio0.setChecked(true);
				radio1.setChecked(false);
			}
		});
		rel_nv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_nv.setVisibility(View.VISIBLE);
				iv_nan.setVisibility(View.GONE);
				radio1.setChecked(true);
				radio0.setChecked(false);
			}
		});
	}

	/**
	 * 初始化控件
	 **/
	public void initView() {
		iv_nan = (ImageView) findViewById(R.id.iv_nan);
		iv_nv = (ImageView) findViewById(R.id.iv_nv);
		rel_nan = (RelativeLayout) findViewById(R.id.rel_nan);
		rel_nv = (RelativeLayout) findViewById(R.id.rel_nv);
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroupmodify);
		// 添加RadioGroup变化情况监听。
		radioGroup1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == radio0.getId()) {
						} else if (checkedId == radio1.getId()) {
						}
					}
				});
		Modify_title = (TextView) findViewById(R.id.Modify_title);
		Modify_Save = (TextView) findViewById(R.id.Modify_Save);
		// The save control is wired here, but what it saves depends on the title that panduankey
		// sets afterwards.
		Modify_Save.setOnClickListener(this);
		radio1 = (SexRadioButton) findViewById(R.id.radio1);
		radio0 = (SexRadioButton) findViewById(R.id.radio0);
		rlyphone = (RelativeLayout) findViewById(R.id.rlyphone);
		rlyemail = (RelativeLayout) findViewById(R.id.rlyemail);
		rly_zhiye = (RelativeLayout) findViewById(R.id.rly_zhiye);
		rly_diqu = (RelativeLayout) findViewById(R.id.rly_diqu);
		fir_rel_diqu = (RelativeLayout) findViewById(R.id.fir_rel_diqu);
		Modify_phone = (EditText) findViewById(R.id.Modify_phone);
		Modify_email = (EditText) findViewById(R.id.Modify_email);
		Modify_zhiye = (EditText) findViewById(R.id.Modify_zhiye);
		Modify_diqu = (TextView) findViewById(R.id.Modify_diqu);
		Modify_back = (ImageView) findViewById(R.id.Modify_back);
		phone_cha = (ImageButton) findViewById(R.id.phone_cha);
		email_cha = (ImageButton) findViewById(R.id.email_cha);
		zhiye_cha = (ImageButton) findViewById(R.id.zhiye_cha);
		Modify_back.setOnClickListener(this);
		phone_cha.setOnClickListener(this);
		email_cha.setOnClickListener(this);
		zhiye_cha.setOnClickListener(this);
		picker_lly = (LinearLayout) findViewById(R.id.picker_lly);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		// 获取省份与城市列表
		mViewProvince = (WheelView) findViewById(R.id.id_province);
		// The lists behind both wheels come from inherited fields that initProvinceDatas fills.
		mViewCity = (WheelView) findViewById(R.id.id_city);

		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
		setUpListener();
		// setUpData needs the wheels found above; it also sets the current province and city names
		// that the confirm button later reads.
		setUpData();
	}

	/**
	 * 点击事件
	 **/
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.Modify_back:
			finish();
			break;
		case R.id.Modify_Save:
			// The title picks the result code and extra name: 真实姓名 gives 1 with Modify_youxiang,
			// 手机号 gives 2, 性别 gives 3, 职业 gives 4 and 地区 gives 5, and the caller must read the
			// same codes and names.
			String title = Modify_title.getText().toString().trim();
			if (title.equals("真实姓名")) {
				intent = new Intent();
				mBundle = new Bundle();
				mBundle.putString("Modify_youxiang", Modify_email.getText()
						.toString().trim());
				intent.putExtras(mBundle);
				this.setResult(1, intent);
				finish();
			} else if (title.equals("手机号")) {
				intent = new Intent();
				mBundle = new Bundle();
				mBundle.putString("Modify_shoujihao", Modify_phone.getText()
						.toString().trim());
				intent.putExtras(mBundle);
				this.setResult(2, intent);
				finish();
			} else if (title.equals("职业")) {
				intent = new Intent();
				mBundle = new Bundle();
				mBundle.putString("Modify_zhiye", Modify_zhiye.getText()
						.toString().trim());
				intent.putExtras(mBundle);
				this.setResult(4, intent);
				finish();
			} else if (title.equals("地区")) {
				intent = new Intent();
				mBundle = new Bundle();
				mBundle.putString("Modify_diqu", Modify_diqu.getText()
						.toString().trim());
				intent.putExtras(mBundle);
				this.setResult(5, intent);
				finish();
			} else if (title.equals("性别")) {
				if ((!radio0.isChecked()) && (!radio1.isChecked())) {// 两个都没有选中时按标签补选
					if (key.equals("男")) {
						radio0.setChecked(true);
					} else {
						radio1.setChecked(true);
					}
				}
				// The fallback above restores the preselection from key when both buttons were
				// cleared, so saving without a choice returns the value passed in.
				intent = new Intent();
				mBundle = new Bundle();
				// 当直接返回时，判断选中了哪一项
				if (radio0.isChecked()) {
					mBundle.putString("Modify_xingbie", "男");
				} else if (radio1.isChecked()) {
					mBundle.putString("Modify_xingbie", "女");
				}
				intent.putExtras(mBundle);
				this.setResult(3, intent);
				finish();
			}
			break;
		case R.id.phone_cha:
			// Clearing the text and then dropping focus fires the focus listener with false, which
			// hides the clear button; the focusable toggle and the two requests give the field
			// focus again, and since it is now empty the listener leaves the button hidden.
			Modify_phone.setText("");
			Modify_phone.clearFocus();
			Modify_phone.setFocusable(false);
			Modify_phone.setFocusable(true);
			Modify_phone.setFocusableInTouchMode(true);
			Modify_phone.requestFocus();
			Modify_phone.requestFocusFromTouch();
			break;
		case R.id.email_cha:
			// Same clear-and-refocus sequence as the phone field.
			Modify_email.setText("");
			Modify_email.clearFocus();
			Modify_email.setFocusable(false);
			Modify_email.setFocusable(true);
			Modify_email.setFocusableInTouchMode(true);
			Modify_email.requestFocus();
			Modify_email.requestFocusFromTouch();
			break;
		case R.id.zhiye_cha:
			Modify_zhiye.setText("");
			Modify_zhiye.clearFocus();
			Modify_zhiye.setFocusable(false);
			Modify_zhiye.setFocusable(true);
			Modify_zhiye.setFocusableInTouchMode(true);
			Modify_zhiye.requestFocus();
			Modify_zhiye.requestFocusFromTouch();
			break;

		case R.id.btn_confirm:
			// Writes the names kept current by updateCities and updateAreas, so a province A with
			// city B becomes "A-B"; until confirm is pressed, the region text keeps the value
			// passed in.
			Modify_diqu
					.setText(mCurrentProviceName + "-" + mCurrentCityName + "");
			break;
		default:
			break;
		}
	}

	/** 获取手机号焦点 **/
	public void GetPhoneFocus() {
		Modify_phone.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The clear button appears only when focus arrives with non-empty text, so typing
				// into an already focused empty field does not show it until focus leaves and
				// comes back.
				if (hasFocus) {
					String name = Modify_phone.getText().toString().trim();
					if (!TextUtils.isEmpty(name)) {
						phone_cha.setVisibility(View.VISIBLE);
					}
				} else {
					phone_cha.setVisibility(View.GONE);

				}

			}
		});
	}

	/** 获取邮箱焦点 **/
	public void GetEmailFocus() {
		// Applies the same focus rule to the 真实姓名 editor, which is shown for the email key.
		Modify_email.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					String passWord = Modify_email.getText().toString().trim();
					if (!TextUtils.isEmpty(passWord)) {
						email_cha.setVisibility(View.VISIBLE);
					}
				} else {
					email_cha.setVisibility(View.GONE);

				}

			}
		});
	}

	/** 获取职业焦点 **/
	public void GetzhiyeFocus() {
		// Applies the same focus rule to the occupation editor.
		Modify_zhiye.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					String name = Modify_zhiye.getText().toString().trim();
					if (!TextUtils.isEmpty(name)) {
						zhiye_cha.setVisibility(View.VISIBLE);
					}
				} else {
					zhiye_cha.setVisibility(View.GONE);

				}

			}
		});
	}

	/**
	 * 添加指示器改变事件
	 */
	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加onclick事件
		mBtnConfirm.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void setUpData() {
		// Province data must be loaded before the province adapter is built from mProvinceDatas.
		initProvinceDatas();
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mProvinceDatas));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		// updateCities sets both current names from the wheels' current items, so confirm has
		// values even if the user never scrolls; it already calls updateAreas itself.
		updateCities();
		updateAreas();
	}

	/**
	 * 滑轮改变的事件
	 **/
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A province change rebuilds the city list and resets it to the first city; a city change
		// only refreshes the current city name.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		}
	}

	/**
	 * 根据当前选中的市，更新当前城市名
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		// Reads the city from the current province's list, so mCurrentProviceName must be set
		// first; for example, province item 2 with city item 0 gives the first city of the third
		// province.
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);

		if (areas == null) {
			areas = new String[] { "" };
		}
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		// A province with no city entry gets a one-item list holding an empty string, so the wheel
		// still has an item to show.
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// Resetting to item 0 keeps the city index inside the new, possibly shorter list before
		// updateAreas reads it.
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * 显示当前选中结果
	 */
	private void showSelectedResult() {
		// Shows the province, city, district and zip code fields in a short toast.
		Toast.makeText(
				this,
				"当前选中:" + mCurrentProviceName + "," + mCurrentCityName + ","
						+ mCurrentDistrictName + "," + mCurrentZipCode,
				Toast.LENGTH_SHORT).show();

	}
}
