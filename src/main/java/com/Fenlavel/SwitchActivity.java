/*
 * Lets the user pick one of two counselor levels from a list and sends the choice to the server.
 * The level saved in the "jibie" preferences preselects a row, and tapping a row moves the
 * checkmark and records that row's label. Confirming posts the label under the user id from
 * "userInfo", shows a loading dialog and closes the screen immediately. The reply is then handled
 * by the callbacks, which store the new level and dismiss the dialog on success.
 */
package com.Fenlavel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.torveLia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 * 等 级 切 换
 */
public class SwitchActivity extends Activity implements View.OnClickListener {

	private ImageButton Switch_back;

	private Button Switch_bt;

	private ListView Switch_lv;

	/**
	 * Index of the selected row in list; the adapter shows the checkmark only on this row.
	 */
	private int Switch_lv_state = 0;

	private List<String> list = new ArrayList<String>();

	private Myadapter adapter;
	private String userId;

	/**
	 * The label text of the selected row; it is both sent to the server and stored as the new
	 * level.
	 */
	private String dengjiContent = null;

	// 人力管理级别
	private String[] Psychological = { "心理咨询师3级",
			"心理咨询师2级", };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_dengji);
		Getshareprefence();
		Defined_variables();
	}

	public void Defined_variables() {
		SetMoRenee();
		Switch_lv = (ListView) findViewById(R.id.Switch_lv);
		Switch_back = (ImageButton) findViewById(R.id.Switch_back);
		Switch_back.setOnClickListener(this);

		Switch_bt = (Button) findViewById(R.id.Switch_bt);
		Switch_bt.setOnClickListener(this);

		SetData();
	}

	public void SetMoRenee() {
		SharedPreferences jibie_sp = getSharedPreferences("jibie",
				MODE_PRIVATE);

		String jibie = jibie_sp.getString("jibie_type", null);
		// A stored "3" selects the first row; any other stored value selects the second.
		if (jibie.equals("3")) {
			Switch_lv_state = 0;
		} else {
			Switch_lv_state = 1;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Switch_back:
			finish();
			break;
		case R.id.Switch_bt:
			// The request is only started here; the screen finishes right away, and the callbacks
			// run afterwards.
			Re_Level_set();
			finish();
			break;

		default:
			break;
		}
	}

	public void Getshareprefence() {
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		userId = sp.getString("UserId", null);
	}

	// 重新设置用户的等级 网络访问
	public void Re_Level_set() {
		// The loading dialog is dismissed in both onSuccess branches.
		BaseTools.showLoad(this, "正在切换...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Level_set");
		params.put("userid", userId);
		// The level is sent as its display text, for example "心理咨询师2级", not as a number.
		params.put("The_title", dengjiContent);
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject object = new JSONObject(content);
							String code = object.getString("code");
							// Only a "code" of "0" counts as success and stores the level locally;
							// parse errors are swallowed silently.
							if (code.equals("0")) {
								// Stored first: this screen has finished by now, and dismissing
								// its loading dialog can throw once the window is gone.
								BaseTools.setjibieshareprefence(
										SwitchActivity.this, dengjiContent);
								BaseTools.disMisLoad();
								Toast.makeText(SwitchActivity.this, "切换成功",
										Toast.LENGTH_SHORT).show();
							} else {
								BaseTools.disMisLoad();
								Toast.makeText(SwitchActivity.this, "切换失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Failure does nothing beyond the superclass call: no toast, and the
						// loading dialog is not dismissed here.
						super.onFailure(error, content);
					}

				});
	}

	public void SetData() {
		// Appends to the shared list, so SetData must run once; a second call would duplicate the
		// rows.
		for (int i = 0; i < Psychological.length; i++) {
			list.add(Psychological[i]);
		}

		// Seeds the label from the preselected row, so confirming without tapping resends the
		// current level.
		dengjiContent = list.get(Switch_lv_state);
		adapter = new Myadapter(list);
		Switch_lv.setAdapter(adapter);
		Switch_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Records the tapped row and its label, then redraws so the checkmark moves to it.
				Switch_lv_state = position;
				dengjiContent = list.get(position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Holds the same list instance as the activity, so notifyDataSetChanged reflects any changes
	 * to it.
	 */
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
			register_Holder holder;
			// Rows are inflated once and recycled; the holder caches the child views so
			// findViewById runs only for new rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(SwitchActivity.this).inflate(
						R.layout.register_lv_item, null);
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
			// Visibility is set on every call because recycled rows keep the state of their
			// previous position.
			if (Switch_lv_state == position) {
				holder.iv.setVisibility(View.VISIBLE);
			} else {
				holder.iv.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	public class register_Holder {
		ImageView iv;
		TextView title;
	}
}
