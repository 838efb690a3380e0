/*
 * Settings screen whose rows open the about, level-switch and change-password screens, clear the
 * app's cache folder, or log out. On creation it first loads the carousel image lists from
 * preferences, then binds the views, then measures the cache folder recursively and shows its size
 * in whole megabytes. Clearing deletes the folder's contents and the folder itself bottom-up after
 * the user confirms in a dialog. Logging out opens the login screen with empty credentials and the
 * carousel lists, and finishes this screen.
 */
package com.Fenlavel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Evvafen.King.UserLoginActivity;
import com.king_tools.SelfDialog;
import com.torveLia.R;

import java.io.File;

import org.json.JSONArray;

/*
 * 设   置
 */
public class SettingActivity extends Activity implements View.OnClickListener {

	private ImageButton back_bt;

	private RelativeLayout Setting_About, Setting_ClearHC, Setting_Switch,
			Setting_ModifyPwd, Setting_Exit;

	/**
	 * The slots start empty and Defined_variables fills them from rel_Ids at the same index, so
	 * both arrays must keep the same order and length.
	 */
	private RelativeLayout[] rellist = { Setting_About, Setting_ClearHC,
			Setting_Switch, Setting_ModifyPwd, Setting_Exit };

	private int[] rel_Ids = { R.id.Setting_About, R.id.Setting_ClearHC,
			R.id.Setting_Switch, R.id.Setting_ModifyPwd, R.id.Setting_Exit };

	private TextView tv_hc;
	
	/**
	 * Parallel arrays parsed from the "lunbo_tu" preference: the "url" and "url1" values of each
	 * entry, passed on to the login screen at logout.
	 */
	private String[] urls = null;
	private String[] url_lianjie = null;

	// 下方将会用到的参数为网络缓存参数 动态计算后显示在本地
	public static String CacheDir = "data/data/com.torveLia/cache/";
	private long cacheSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		gershareprefence();
		Defined_variables();
		// getData must run before setData, because setData only formats the cacheSize that getData
		// computed.
		getData();
		setData();
	}

	public void Defined_variables() {
		tv_hc = (TextView) findViewById(R.id.tv_hc);
		back_bt = (ImageButton) findViewById(R.id.Setting_back);
		back_bt.setOnClickListener(this);

		for (int i = 0; i < rellist.length; i++) {
			rellist[i] = (RelativeLayout) findViewById(rel_Ids[i]);
			rellist[i].setOnClickListener(this);
		}

	}

	// 设置本地缓存数据
	public void setData() {
		// Integer division truncates: 5,767,168 bytes / 1,048,576 shows "5M", and anything under 1
		// MB shows "0M".
		tv_hc.setText(cacheSize / (1024 * 1024) + "M");
	}

	// 计算功能 计算本地缓存文件夹内文件大小
	public void getData() {
		File cacheFile = new File(CacheDir);
		cacheSize = getFolderSize(cacheFile);// 获取缓存大小
	}

	/**
	 * Adds file lengths, recursing into subdirectories. If listFiles fails, for example because
	 * the path is missing, the exception is caught and the total accumulated so far, possibly 0,
	 * is returned.
	 */
	public static long getFolderSize(java.io.File file) {
		long size = 0;
		try {
			java.io.File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				// 如果下面还有文件
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Setting_back:
			finish();
			break;
		case R.id.Setting_About:
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.Setting_ClearHC:
			SetDialog();
			break;
		case R.id.Setting_Switch:
			Intent intent2 = new Intent(this, SwitchActivity.class);
			startActivity(intent2);
			break;
		case R.id.Setting_ModifyPwd:
			Intent intent3 = new Intent(this, ResetPassWordActivity.class);
			startActivity(intent3);
			break;
		case R.id.Setting_Exit:
			// Logging out passes empty user name and password, type "2", and the carousel arrays,
			// which may be null if parsing failed.
			Intent intent4 = new Intent(this, UserLoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("userName", "");
			bundle.putString("passWord", "");
			bundle.putStringArray("shouyelubbo", urls);
			bundle.putStringArray("shouyelubbo_lianjie", url_lianjie);
			bundle.putString("type", "2");
			intent4.putExtras(bundle);
			startActivity(intent4);
			finish();
			break;

		default:
			break;
		}
	}

	// 弹出是否清空缓存窗口
	public void SetDialog() {
		final SelfDialog sf = new SelfDialog(this);
		sf.setMessage("确定清除缓存?");
		sf.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				// Deletes the contents and, with true, the cache folder itself, then shows "0M"
				// without re-measuring.
				deleteFolderFile(CacheDir, true);
				tv_hc.setText("0M");
				Toast.makeText(SettingActivity.this, "清除成功", Toast.LENGTH_SHORT)
						.show();
				sf.dismiss();
			}
		});
		sf.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				sf.dismiss();
			}
		});
		sf.show();
	}

	public void deleteFolderFile(String filePath, boolean deleteThisPath) {
		// An empty or null path is ignored.
		if (!TextUtils.isEmpty(filePath)) {
			try {
				java.io.File file = new java.io.File(filePath);
				// Children are deleted first, always with true, so each subdirectory is emptied
				// before removal is attempted.
				if (file.isDirectory()) {// 处理目录
					java.io.File files[] = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						deleteFolderFile(files[i].getAbsolutePath(), true);
					}
				}
				if (deleteThisPath) {
					if (!file.isDirectory()) {// 如果是文件，删除
						file.delete();
					} else {// 目录
						// A directory is removed only once it is empty; if a child could not be
						// deleted, the directory remains.
						if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
							file.delete();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void gershareprefence(){
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		String Imgs = sp.getString("lunbo_tu", null);

		JSONArray json_ay = null;
		try {
			// A missing key or malformed JSON throws here and is swallowed, leaving urls and
			// url_lianjie null or only partly filled.
			json_ay = new JSONArray(Imgs);
			urls = new String[json_ay.length()];
			url_lianjie = new String[json_ay.length()];
			for (int i = 0; i < urls.length; i++) {
				urls[i] = json_ay.getJSONObject(i).get("url").toString();
				url_lianjie[i] = json_ay.getJSONObject(i).get("url1").toString();
			}
		} catch (Exception e) {
		}
	}
}
