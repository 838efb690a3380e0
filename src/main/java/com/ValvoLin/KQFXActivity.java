/*
 * Lists one type of analysis report for the current user and opens the tapped report. onCreate
 * first reads the user id from the "userInfo" preferences and report_type_id from the intent.
 * Defined_variables then binds the views, picks the title from the type, fetches the list, and
 * wires item taps. The fetch posts servletName "Report_documents". Code "0" with rows fills list
 * and sets the adapter; an empty array shows the nodata view instead; other codes toast the server
 * msg. The pull callbacks only close their indicators after 500 ms.
 */
package com.ValvoLin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.KQFX_lvAdapter;
import com.ElvoNor.KQFXdomain;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.refresh.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.torveLia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 扩展分析各项数据
 */
public class KQFXActivity extends Activity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener {
	private ImageButton Old_Exam_back;
	private ListView Old_Exam_lv;
	private KQFX_lvAdapter adapter;
	private JSONArray jsa;
	/**
	 * Rows are appended on each successful fetch and never cleared. Item taps read them by
	 * position, so list order must match the adapter.
	 */
	private List<KQFXdomain> list = new ArrayList<KQFXdomain>();
	private String userId;
	private String TYPE_ID;
	private TextView tv;
	private PullToRefreshLayout ptrl;
	private boolean isFirstIn = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kqfx);
		// Order matters: the title switch and the request both read TYPE_ID and userId. If TYPE_ID
		// were still null, TYPE_ID.equals would throw.
		GetSharePrefence();
		Defined_variables();
	}

	/**
	 * 变量定义区
	 */
	public void Defined_variables() {
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		Bundle bundle = getIntent().getExtras();
		
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		Old_Exam_lv = (ListView) findViewById(R.id.Old_Exam_lv);
		tv = (TextView) findViewById(R.id.register_title);
		// "1", "4" and "3" get their own titles; every other value, such as "2" or "5", falls
		// through to the exam analysis title.
		if (TYPE_ID.equals("1")) {
			tv.setText("知识点漏洞检测报告");
		} else if (TYPE_ID.equals("4")) {
			tv.setText("错题分析报告");
		} else if (TYPE_ID.equals("3")) {
			tv.setText("练习分析报告");
		} else {
			tv.setText("考试分析报告");
		}
		Get_Kqfx_Exam_Data();
		Old_Exam_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tap routing by TYPE_ID. With "1", ShanCe_baogao_Activity opens with BG_TYPE "1"
				// for rows named 闪测报告 and "2" otherwise. With "5", zhishidian_baogao_Activity
				// opens with name_type "1". Every other type opens the same screen with name_type
				// "2", e.g. TYPE_ID "4". Each gets the row's EXAM value as url.
				if (TYPE_ID.equals("1")) {
					Intent intent = new Intent();
					intent.setClass(KQFXActivity.this,
							ShanCe_baogao_Activity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", list.get(position).getExam());
					if (list.get(position).getName().equals("闪测报告")) {
						bundle.putString("BG_TYPE", "1");
					} else {
						bundle.putString("BG_TYPE", "2");
					}
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (TYPE_ID.equals("5")) {
					Intent intent = new Intent();
					intent.setClass(KQFXActivity.this,
							zhishidian_baogao_Activity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", list.get(position).getExam());
					bundle.putString("name_type", "1");
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(KQFXActivity.this,
							zhishidian_baogao_Activity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", list.get(position).getExam());
					bundle.putString("name_type", "2");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only the first focus gain calls autoRefresh. Clearing isFirstIn keeps later focus gains,
		// such as returning from a report screen, from starting it again.
		if (isFirstIn) {
			ptrl.autoRefresh();
			isFirstIn = false;
		}
	}

	/**
	 * 获取userid和报告类型id
	 */
	public void GetSharePrefence() {
		SharedPreferences sharedata = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Null when no UserId has been stored; the value is sent in the request as it is.
		userId = sharedata.getString("UserId", null);
		// Throws if the activity is started without extras.
		TYPE_ID = this.getIntent().getExtras().getString("report_type_id");
	}

	/**
	 * 获取报告列表
	 */
	public void Get_Kqfx_Exam_Data() {
		// Each callback path below dismisses this dialog, so it closes once any response or
		// failure arrives.
		BaseTools.showLoad(this, "正在加载...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Report_documents");
		params.put("report_type_id", TYPE_ID);
		params.put("userid", userId);
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						BaseTools.disMisLoad();
						try {
							JSONObject resobj = new JSONObject(content);
							// Only code "0" counts as success; any other code carries a "msg"
							// explaining why.
							if (resobj.getString("code").equals("0")) {
								jsa = resobj.getJSONArray("data");
								// A zero-length data array hides the whole refresh layout and
								// shows the nodata text in its place.
								if (jsa.length() != 0) {
									for (int i = 0; i < jsa.length(); i++) {
										JSONObject obj = jsa.getJSONObject(i);
										KQFXdomain domain = new KQFXdomain();
										domain.setName(obj.getString("REPORT_NAME"));
										domain.setTime(obj.getString("TIME"));
										domain.setExam(obj.getString("EXAM"));
										list.add(domain);
									}
									// A new adapter is set over the same growing list each time.
									adapter = new KQFX_lvAdapter(KQFXActivity.this, list);
									Old_Exam_lv.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								}else {
									BaseTools.disMisLoad();
									ptrl.setVisibility(View.GONE);
									TextView nodata=(TextView)findViewById(R.id.nodata);
									nodata.setVisibility(View.VISIBLE);
								}
							} else {
								String errDesc=resobj.getString("msg");
								BaseTools.disMisLoad();
								Toast.makeText(KQFXActivity.this,
										errDesc, Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							// Malformed JSON or a missing key ends up here. Rows parsed before the
							// failure stay in list, but no adapter is set for them.
							Toast.makeText(KQFXActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						BaseTools.disMisLoad();
						Toast.makeText(KQFXActivity.this,
								"网络错误", Toast.LENGTH_SHORT).show();
						super.onFailure(error, content);
					}
				});
	}

	/**
	 * 监听事件接口
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Old_Exam_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
	}
}
