/*
 * Shows the list of past exams for one category and lets the user start one. The category comes
 * from the ZhenTi_Or_MoKao intent extra. On the first window focus the activity starts the refresh
 * animation and calls SetData. SetData either loads the list from the server, shows a no-data
 * notice, or forwards to Vip_Activity. Get_Old_Exam_Data fills the shared list field and binds an
 * adapter over it. SetDialog later reads that same list by row position to get the p_id it hands
 * to ShowTMActivity_Zhenti.
 */
package com.ValvoLin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FenneRio.ShowTMActivity_Zhenti;
import com.FenroFen.Old_Exam_lvAdapter;
import com.ElvoNor.Old_Exam_lv_Domian;
import com.king_tools.SelfDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.refresh.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.torveLia.R;
import com.torveLia.Vip_Activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Old_Exam_Activity extends Activity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener {
	private ImageButton Old_Exam_back;
	private ListView Old_Exam_lv;
	private String ZhenTi_Or_MoKao;
	private Old_Exam_lvAdapter adapter;
	private PullToRefreshLayout ptrl;
	private TextView tv;
	/**
	 * Rows shown by the adapter; Get_Old_Exam_Data appends to it and SetDialog reads it by
	 * position, so a ListView row index is also a valid index here.
	 */
	private List<Old_Exam_lv_Domian> list = new ArrayList<Old_Exam_lv_Domian>();
	private String[] Title = { "2012年人力资源师考试", "2013年人力资源师考试", "2014年人力资源师考试",
			"2015年人力资源师考试", "2016年人力资源师考试" };
	private String[] count = { "100", "200", "300", "400", "500" };
	/**
	 * Guards onWindowFocusChanged so the data load runs only on the first focus, not each time
	 * focus comes back, for example after the confirmation dialog closes.
	 */
	private boolean isFirstIn = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_old__exam_);
		Defined_variables();
	}

	public void Defined_variables() {
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		// Throws if the intent carries no extras; SetData compares the value against "1" and "2",
		// and a null value would make that comparison throw.
		ZhenTi_Or_MoKao = this.getIntent().getExtras().getString("ZhenTi_Or_MoKao");
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		Old_Exam_lv = (ListView) findViewById(R.id.Old_Exam_lv);
		tv = (TextView) findViewById(R.id.register_title);
	}
	// 初始化默认先执行下拉功能
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (isFirstIn) {
			// Only starts the layout's refresh animation; the data itself is loaded by SetData,
			// not by onRefresh.
			ptrl.autoRefresh();
			isFirstIn = false;
			SetData();
		}
	}
	
	/**初始化视图类,首先进行分类判断*/
	public void SetData() {
		// "1" loads the exam list, "2" hides the list and shows the no-data view under the title
		// set below, and any other value opens Vip_Activity and closes this screen.
		if (ZhenTi_Or_MoKao.equals("1")) {
			// 真题
			Get_Old_Exam_Data();
		} else if (ZhenTi_Or_MoKao.equals("2")) {
			// 模考
			ptrl.setVisibility(View.GONE);
			tv.setText("在线模考");
			((TextView) findViewById(R.id.nodata)).setVisibility(View.VISIBLE);
		} else {
			// 其他情况跳转到会员页
			Intent intent = new Intent();
			intent.setClass(Old_Exam_Activity.this, Vip_Activity.class);
			startActivity(intent);
			finish();
		}

		// Attached in every branch, but rows exist only after Get_Old_Exam_Data has filled the
		// list, so taps can reach SetDialog only in the "1" case.
		Old_Exam_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SetDialog(position);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Old_Exam_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Asks for confirmation before starting the exam at the tapped row. Confirming sends that
	 * row's p_id as bundle_typeid to ShowTMActivity_Zhenti; cancelling only closes the dialog.
	 */
	public void SetDialog(final  int position) {
		final SelfDialog sf = new SelfDialog(Old_Exam_Activity.this);
		sf.setMessage("是否立即开始考试?");
		sf.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
			//点击进入显示题目的页面,根据不同的真题获取不同的题目
				 String p_id = list.get(position).getP_id();
				 Intent intent = new Intent();
				 Bundle bundle = new Bundle();
				 bundle.putString("bundle_typeid", p_id);
				 intent.putExtras(bundle);
				 intent.setClass(Old_Exam_Activity.this, ShowTMActivity_Zhenti.class);
				 startActivity(intent);
				 // Finishing removes this list from the back stack, so going back from the exam
				 // does not return here.
				 finish();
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

	/**
	 * 加载真题列表数据
	 */
	public void Get_Old_Exam_Data() {
		// Posts servletName=Er_interface to BaseTools.client_url. Code "0" with a non-empty data
		// array gives one row per entry, an empty array shows the no-data view, and any other code
		// toasts the server's msg. A parse error or missing key toasts a generic message, and a
		// network failure does nothing beyond the base handler.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Er_interface");
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject obj = new JSONObject(content);
					String code = obj.getString("code");
					if (code.equals("0")) {
						JSONArray data = obj.getJSONArray("data");
						if (data.length() > 0) {			
							for (int i = 0; i < data.length(); i++) {
								JSONObject reobj = data.getJSONObject(i);
								Old_Exam_lv_Domian old_domain = new Old_Exam_lv_Domian();
								// Maps p_name to the title, Did_number to the joined count and
								// p_id to the id later passed when the exam starts.
								old_domain.setTitle(reobj.getString("p_name"));
								old_domain.setJoined_Count(reobj.getString("Did_number"));
								old_domain.setP_id(reobj.getString("p_id"));
								// Rows are appended, never replaced; the list starts empty and
								// this request runs once per activity, because SetData is reached
								// only through the isFirstIn guard.
								list.add(old_domain);
							}
							adapter = new Old_Exam_lvAdapter(Old_Exam_Activity.this, list);
							Old_Exam_lv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {
							ptrl.setVisibility(View.GONE);
							((TextView) findViewById(R.id.nodata)).setVisibility(View.VISIBLE);
						}
					} else {
						String msg = obj.getString("msg");
						Toast.makeText(Old_Exam_Activity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(Old_Exam_Activity.this, "数据异常", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}
	/*模拟考*/
	public void Get_MoKao_Data() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}
	/*押题*/
	public void Get_YaTi_Data() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}
	/*下拉刷新**/
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Runs 500 ms after the pull on the UI thread, because the Handler was created
				// there; it only closes the refresh header with result 0 and reloads nothing.
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}
	/*上拉加载更多*/
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Like onRefresh, this only closes the load-more footer after 500 ms; no further
				// rows are requested.
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}
}
