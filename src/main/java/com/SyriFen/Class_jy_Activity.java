/*
 * Loads a three-level tree of categories for the subject saved in preferences and shows it in an
 * expandable list. onCreate reads the subject from the "zhishidian_state" preferences.
 * Defined_variables then binds the views and at once calls Async_SetData, which posts to the
 * shared server URL. On success it parses groups, sub-groups and leaf items with their introduce
 * text into list1 and hands that list to SimpleExpandableListViewAdapter_Class. The
 * pull-to-refresh layout only plays its animation: onRefresh and onLoadMore end after a short
 * delay without requesting data again. The BaseTools loading dialog is shown before the request
 * and dismissed on every success, error and failure path.
 */
package com.SyriFen;

import android.app.Activity;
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

import com.FenroFen.SimpleExpandableListViewAdapter_Class;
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

public class Class_jy_Activity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener{
	
	private PullToRefreshLayout ptrl;
    private ImageButton Old_Exam_back;
	private String what_type;
	private SimpleExpandableListViewAdapter_Class adapter02;
	private ExpandableListView expd_list;
	/**
	 * Holds the parsed top-level groups; the request appends to it, and the adapter receives this
	 * same list.
	 */
	private List<expd_list_domain02> list1 = new ArrayList<expd_list_domain02>();
    /**
     * Stays true until the window first gains focus, so autoRefresh runs only once.
     */
    private boolean isFirstIn = true; //判断是否是第一次进入
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_jy_);
		getzhisd_state();
		Defined_variables();
	}
	
	 public void getzhisd_state(){
			SharedPreferences zhishidian_jy = getSharedPreferences("zhishidian_state", MODE_PRIVATE);
			// Returns null when the key was never saved, and that null is then sent as the
			// subjects parameter.
			what_type = zhishidian_jy.getString("zhishi_state",null);
			
		}
	
	public void Defined_variables(){
		ptrl = ((PullToRefreshLayout)findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
		
		Old_Exam_back = (ImageButton)findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		expd_list = (ExpandableListView)findViewById(R.id.examfragment_center_exlist);
		Async_SetData();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
        // Focus changes each time a dialog or another activity covers and uncovers the window; the
        // flag limits the automatic refresh animation to the first time.
        if (isFirstIn) {
        	ptrl.autoRefresh();
            isFirstIn = false;
        }
	}
	
	public void Async_SetData(){
		BaseTools.showLoad(this,"正在加载...");
		final AsyncHttpClient client = new AsyncHttpClient();
		final RequestParams params = new RequestParams();
		// List_s1 and the saved subject are the only request parameters; the JSON response is
		// parsed in onSuccess.
		params.put("servletName", "List_s1");
		params.put("subjects", what_type);
		
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Log.e("--->", "进来了1");
						try {
							JSONObject dataobj = new JSONObject(content);
							String code = dataobj.getString("code");
							// Only code "0" counts as success; any other code shows the server's
							// msg in a toast.
							if (code.equals("0")) {// 获取状态
								
								JSONArray ExtendData = dataobj
										.getJSONArray("data");
								// An empty data array hides the refresh layout and shows the
								// nodata view instead of an empty list.
								if (ExtendData.length() > 0) {
									for (int i = 0; i < ExtendData.length(); i++) {
										expd_list_domain02 expd02 = new expd_list_domain02();
										JSONObject obj = ExtendData
												.getJSONObject(i);
										expd02.setType_id(obj.getString("type_id"));
										expd02.setType_pid(obj.getString("type_pid"));
										expd02.setSchool_id(obj.getString("school_id"));
										expd02.setType_name(obj.getString("type_name"));
										// Each group carries its children under "Level", and each
										// child carries its own "Level" array of leaf items. Any
										// missing key makes getString or getJSONArray throw, which
										// jumps to the catch below with list1 only partly filled.
										JSONArray examList = obj.getJSONArray("Level");
										 List<expd_list_domain> list_expd01 = new ArrayList<expd_list_domain>();									
										for(int j=0 ; j<examList.length();j++){
											
											JSONObject two = examList.getJSONObject(j);
											 expd_list_domain expd01 = new expd_list_domain();
											 expd01.setType_id(two.getString("type_id"));
											 expd01.setType_pid(two.getString("type_pid"));
											 expd01.setSchool_id(two.getString("school_id"));
											 expd01.setType_name(two.getString("type_name"));
											 JSONArray third_array = two.getJSONArray("Level");
											 List<expd_list_domain_base> list_expdbase = new ArrayList<expd_list_domain_base>();	
											 for(int k=0; k<third_array.length();k++){
												 JSONObject three = third_array.getJSONObject(k);
												 expd_list_domain_base expdbase = new expd_list_domain_base();
												 expdbase.setType_id(three.getString("type_id"));
												 expdbase.setType_pid(three.getString("type_pid"));
												 expdbase.setSchool_id(three.getString("school_id"));
												 expdbase.setType_name(three.getString("type_name"));
												 expdbase.setIntroduce(three.getString("introduce"));
												 list_expdbase.add(expdbase);
											 }
											 expd01.setList(list_expdbase);
											 list_expd01.add(expd01);
										}
										expd02.setList(list_expd01);
										list1.add(expd02);
										
										
									}
										// The adapter is created only after every group is parsed,
										// so the list is never shown half-built.
										adapter02 = new SimpleExpandableListViewAdapter_Class(list1,Class_jy_Activity.this,expd_list,2);
										expd_list
												.setAdapter(adapter02);
										adapter02.notifyDataSetChanged();
										expd_list.setGroupIndicator(null);// 去掉自带的图标
										expd_list.setDivider(null);
										BaseTools.disMisLoad();
										
								} else {
									ptrl.setVisibility(View.GONE);//隐藏刷新布局
									BaseTools.disMisLoad();
									TextView nodata = (TextView) findViewById(R.id.nodata);
									nodata.setVisibility(View.VISIBLE);
								}
								
							} else {//如果不等于0，就是接口错误
								BaseTools.disMisLoad();
							String msg = dataobj.getString("msg");
								Toast.makeText(Class_jy_Activity.this, msg, Toast.LENGTH_SHORT).show();
							}
														
						} catch (Exception e) {
							// Any JSON error, including a missing field at any of the three
							// levels, ends here with the generic data-error toast.
							BaseTools.disMisLoad();
							Toast.makeText(Class_jy_Activity.this, "数据异常", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable error,
							String content) {
						// Network or HTTP errors dismiss the dialog and show a network-error
						// toast; nothing is retried.
						BaseTools.disMisLoad();
						Toast.makeText(Class_jy_Activity.this, "网络异常", Toast.LENGTH_SHORT).show();
						
						super.onFailure(error, content);
					}
				});
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.Old_Exam_back:
			finish();
			break;
		}
		
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// The Handler is created on the main thread, so refreshFinish runs there 300 ms later with
		// result 0; no new request is made.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.refreshFinish(0);
			};
		}.sendEmptyMessageDelayed(0, 300);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// Same delayed finish for load-more, after 500 ms instead of 300.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.loadmoreFinish(0);
			};
		}.sendEmptyMessageDelayed(0, 500);
	}
	
}
