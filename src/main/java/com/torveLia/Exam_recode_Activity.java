/*
 * Posts the Test_records request with the stored UserId, then folds the returned records into an
 * expandable list. Each distinct P_id becomes one group, holding the paper name and the highest
 * score seen, and each attempt becomes a child row under it. group and child are parallel lists:
 * the child list at index i belongs to group i. The loading dialog is shown before the request and
 * dismissed in both callbacks; a non-zero code shows the server's msg instead of the list.
 */
package com.torveLia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ElvoNor.exam_records_child;
import com.ElvoNor.exam_records_group;
import com.FenroFen.exam_record_adapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的考试记录：取回本人做过的真题记录，按试卷分组显示，每组显示最高分和次数。
 */
public class Exam_recode_Activity extends Activity implements View.OnClickListener {
	private ExpandableListView expd_list;
	/**
	 * The entry at index i of group and the list at index i of child describe the same paper; both
	 * are filled only in the response callback.
	 */
	private List<exam_records_group> group = new ArrayList<exam_records_group>();
	private List<List<exam_records_child>> child = new ArrayList<List<exam_records_child>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_recode_);
		ImageButton back = (ImageButton) findViewById(R.id.Old_Exam_back);
		back.setOnClickListener(this);
		expd_list = (ExpandableListView) findViewById(R.id.examfragment_center_exlist);
		Get_records();
	}

	public void Get_records() {
		BaseTools.showLoad(this, "正在加载...");
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Test_records");
		params.put("userid", sp.getString("UserId", null));
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// Dismissed before parsing, so it closes even when the JSON handling below throws.
				BaseTools.disMisLoad();
				try {
					JSONObject obj = new JSONObject(content);
					if (!obj.getString("code").equals("0")) {
						Toast.makeText(Exam_recode_Activity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
						return;
					}
					JSONArray data = obj.getJSONArray("data");
					// 同一试卷的记录归为一组，组内记下最高分
					List<String> papers = new ArrayList<String>();
					for (int i = 0; i < data.length(); i++) {
						JSONObject record = data.getJSONObject(i);
						String p_id = record.getString("P_id");
						// Example: records A 60, B 80, A 75 give groups A with 75 and B with 80,
						// and A holds two children in arrival order.
						int index = papers.indexOf(p_id);
						if (index < 0) {
							papers.add(p_id);
							exam_records_group g = new exam_records_group();
							g.setName(record.getString("p_name"));
							// The first record of a paper sets the starting best score as given.
							g.setFenshu(record.getString("score"));
							group.add(g);
							child.add(new ArrayList<exam_records_child>());
							index = papers.size() - 1;
						} else if (Double.parseDouble(record.getString("score")) > Double.parseDouble(group.get(index).getFenshu())) {
							group.get(index).setFenshu(record.getString("score"));
						}
						exam_records_child c = new exam_records_child();
						c.setJointime(record.getString("jointime"));
						c.setSpend_time(record.getString("Time"));
						c.setDefen(record.getString("score"));
						c.setCorrect(record.getString("corrects"));
						c.setError(record.getString("error"));
						c.setMake(record.getString("make"));
						child.get(index).add(c);
					}
					// No records means no groups, so the list is hidden and the nodata text shown.
					if (group.isEmpty()) {
						expd_list.setVisibility(View.GONE);
						((TextView) findViewById(R.id.nodata)).setVisibility(View.VISIBLE);
					} else {
						expd_list.setAdapter(new exam_record_adapter(group, child, Exam_recode_Activity.this));
						// A null indicator removes the default expand arrow from group rows.
						expd_list.setGroupIndicator(null);
					}
				} catch (Exception e) {
					// JSON errors, including a missing field, are only printed; the loading dialog
					// is already closed by then.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				BaseTools.disMisLoad();
				// A network failure closes the loading dialog and shows a toast; the list stays
				// empty.
				Toast.makeText(Exam_recode_Activity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.Old_Exam_back) {
			finish();
		}
	}
}
