/*
 * Shows a three-level tree of papers for the subject stored under "zhishi_state" in the
 * "zhishidian_state" preferences. onCreate reads that subject, binds the views, and posts
 * servletName "List_s" with subjects set to it. Code "0" with a non-empty "data" array is parsed
 * into expd_list_domain02 nodes with expd_list_domain children and expd_list_domain_base leaves,
 * then shown through a new adapter. An empty array shows the nodata view; other codes toast the
 * server msg. The pull callbacks close their indicators after 300 or 500 ms without fetching
 * again.
 */
package com.ValvoLin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.SimpleExpandableListViewAdapter_error;
import com.ElvoNor.expd_list_domain;
import com.ElvoNor.expd_list_domain02;
import com.ElvoNor.expd_list_domain_base;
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
 * 考试试题，试卷-第四级列表
 */
public class Kao_DS_ji_Activity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener {
	private ExpandableListView expd_list;
	private SimpleExpandableListViewAdapter_error adapter02;
	private ImageButton Old_Exam_back;
	private String what_type;
	private PullToRefreshLayout ptrl;
	private boolean isFirstIn = true;
	/**
	 * Parsed top-level nodes. This list is appended to and never cleared, so each successful parse
	 * adds its nodes after any existing ones.
	 */
	private List<expd_list_domain02> list1 = new ArrayList<expd_list_domain02>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kao__ds_ji_);
		// Must precede Defined_variables, which starts the request that sends what_type.
		getzhisd_state();
		Defined_variables();
	}
	public void getzhisd_state() {
		SharedPreferences sharedata = getSharedPreferences("zhishidian_state", Context.MODE_PRIVATE);
		// Null when this preference has never been written; the request then carries that value as
		// it is.
		what_type = sharedata.getString("zhishi_state", null);
	}

	/**
	 * 变量定义区
	 */
	public void Defined_variables() {
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		expd_list = (ExpandableListView) findViewById(R.id.examfragment_center_exlist);
		// The request starts as soon as the views are bound, before the window has focus.
		Async_SetData();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only the first focus gain starts the refresh layout's automatic refresh; isFirstIn keeps
		// later focus changes from repeating it.
		if (isFirstIn) {
			ptrl.autoRefresh();
			isFirstIn = false;
		}
	}
	/**
	 * ExpandableList的数据展示
	 */
	public void Async_SetData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "List_s");
		params.put("subjects", what_type);
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// 第一层 科大试卷
						Log.e("--->", "进来了1");
						try {
							// Unlike the "Level2"/"Level3" keys used elsewhere, both nested arrays
							// here use the key "Level". For example, a top node with one "Level"
							// entry holding four "Level" entries gives one group, one child and
							// four leaves. Any missing key throws into the generic catch below.
							JSONObject dataobj=new JSONObject(content);
							String code=dataobj.getString("code");
							if (code.equals("0")) {
								JSONArray ExtendData = dataobj.getJSONArray("data");
								// An empty array hides the refresh layout and shows the nodata
								// text.
								if (ExtendData.length()>0) {
									for (int i = 0; i < ExtendData.length(); i++) {
										expd_list_domain02 expd02 = new expd_list_domain02();
										JSONObject obj = ExtendData.getJSONObject(i);
										expd02.setType_id(obj.getString("type_id"));
										expd02.setType_pid(obj.getString("type_pid"));
										expd02.setSchool_id(obj.getString("school_id"));
										expd02.setType_name(obj.getString("type_name"));
										JSONArray examList = obj.getJSONArray("Level");
										List<expd_list_domain> list_expd01 = new ArrayList<expd_list_domain>();
										for (int j = 0; j < examList.length(); j++) {
											JSONObject two = examList.getJSONObject(j);
											expd_list_domain expd01 = new expd_list_domain();
											expd01.setType_id(two.getString("type_id"));
											expd01.setType_pid(two.getString("type_pid"));
											expd01.setSchool_id(two.getString("school_id"));
											expd01.setType_name(two.getString("type_name"));
											JSONArray third_array = two.getJSONArray("Level");
											List<expd_list_domain_base> list_expdbase = new ArrayList<expd_list_domain_base>();
											for (int k = 0; k < third_array.length(); k++) {
												JSONObject three = third_array.getJSONObject(k);
												expd_list_domain_base expdbase = new expd_list_domain_base();
												expdbase.setType_id(three.getString("type_id"));
												expdbase.setType_pid(three.getString("type_pid"));
												expdbase.setSchool_id(three.getString("school_id"));
												expdbase.setType_name(three.getString("type_name"));
												list_expdbase.add(expdbase);
											}
											expd01.setList(list_expdbase);
											list_expd01.add(expd01);
										}
										expd02.setList(list_expd01);
										list1.add(expd02);
									}
									// The adapter gets list1, this activity, the list view and 2;
									// a new one is set on each success.
									adapter02 = new SimpleExpandableListViewAdapter_error(list1, Kao_DS_ji_Activity.this,expd_list,2);
									expd_list.setAdapter(adapter02);
									adapter02.notifyDataSetChanged();
									expd_list.setGroupIndicator(null);
									expd_list.setDivider(null);
								}else {
									ptrl.setVisibility(View.GONE);
									TextView nodata=(TextView)findViewById(R.id.nodata);
									nodata.setVisibility(View.VISIBLE);
								}
							}else {
								// Non-zero code: the server's msg is shown as a short toast.
								String msg=dataobj.getString("msg");
								Toast.makeText(Kao_DS_ji_Activity.this, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(Kao_DS_ji_Activity.this, "数据异常", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

				});
	}

	/**
	 * 监听事件接口
	 * 
	 * @param v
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
        }.sendEmptyMessageDelayed(0, 300);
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
