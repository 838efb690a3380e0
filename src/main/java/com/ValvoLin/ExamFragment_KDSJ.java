/*
 * Fetches a three-level category tree from the server when this fragment's view is created, and
 * shows it in an expandable list. onCreateView inflates the layout, binds the views and listeners
 * in Defined_variables, then calls Async_SetData. Async_SetData posts servletName "List" and
 * parses the "data" array into expd_list_domain02 nodes. Each node holds expd_list_domain
 * children, and each child holds expd_list_domain_base leaves. The parsed tree replaces list1 and
 * goes into a fresh adapter. The pull-to-refresh and load-more callbacks only close their
 * indicators after a delay; they do not fetch again. The back button finishes the host activity.
 */
package com.ValvoLin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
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

public class ExamFragment_KDSJ extends Fragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
	private View rootView;
	private ExpandableListView expd_list;
	/**
	 * Top-level nodes from the last successful response. The adapter reads this list directly, so
	 * it must only change on the UI thread inside the response handler.
	 */
	private List<expd_list_domain02> list1 = new ArrayList<expd_list_domain02>();
	private SimpleExpandableListViewAdapter_error adapter02;
	private List<String> list_group3 = new ArrayList<String>();
	private ImageButton Old_Exam_back;
	private String address;
	private RelativeLayout kdsj_rel;
	private PullToRefreshLayout ptrl;
	private boolean isFirstIn = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment system attaches the returned view itself;
		// passing true would add it to the container twice.
		rootView = inflater.inflate(R.layout.kdsj_fragment, container, false);// 关联布局文件
		// Must run before Async_SetData, because the response handler writes into expd_list and
		// would hit a null field otherwise.
		Defined_variables();
		Async_SetData();
		return rootView;
	}


	/**
	 * 变量定义区
	 */
	public void Defined_variables() {
		ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		Old_Exam_back = (ImageButton) rootView
				.findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		expd_list = (ExpandableListView) rootView
				.findViewById(R.id.examfragment_center_exlist);
		kdsj_rel = (RelativeLayout) rootView.findViewById(R.id.kdsj_rel);
	}

	/**
	 * ExpandableList的数据展示
	 */
	public void Async_SetData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "List");
		// AsyncHttpClient delivers callbacks on the thread that created it, here the UI thread,
		// which is why the handler can touch views directly.
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// 第一层 科大试卷
				Log.e("--->", "进来了1");
				try {
					// Expected shape: {"data":[{type_id, type_pid, school_id, type_name,
					// "Level2":[{same four keys, "Level3":[{same four keys}]}]}]}. For example,
					// one top node with two Level2 entries of three Level3 entries each gives
					// list1 size 1, two children and six leaves. Any missing key throws and jumps
					// to the catch. In that case list1 may already hold some nodes, but no adapter
					// is set for them.
					JSONObject dataobj = new JSONObject(content);
					JSONArray ExtendData = dataobj.getJSONArray("data");
					list1.clear();// a re-created view fetches the whole tree again
					for (int i = 0; i < ExtendData.length(); i++) {
						expd_list_domain02 expd02 = new expd_list_domain02();
						JSONObject obj = ExtendData.getJSONObject(i);
						expd02.setType_id(obj.getString("type_id"));
						expd02.setType_pid(obj.getString("type_pid"));
						expd02.setSchool_id(obj.getString("school_id"));
						expd02.setType_name(obj.getString("type_name"));
						JSONArray examList = obj.getJSONArray("Level2");
						List<expd_list_domain> list_expd01 = new ArrayList<expd_list_domain>();
						for (int j = 0; j < examList.length(); j++) {
							JSONObject two = examList.getJSONObject(j);
							expd_list_domain expd01 = new expd_list_domain();
							expd01.setType_id(two.getString("type_id"));
							expd01.setType_pid(two.getString("type_pid"));
							expd01.setSchool_id(two.getString("school_id"));
							expd01.setType_name(two.getString("type_name"));
							JSONArray third_array = two.getJSONArray("Level3");
							List<expd_list_domain_base> list_expdbase = new ArrayList<expd_list_domain_base>();
							for (int k = 0; k < third_array.length(); k++) {
								JSONObject three = third_array.getJSONObject(k);
								expd_list_domain_base expdbase = new expd_list_domain_base();
								expdbase.setType_id(three.getString("type_id"));
								expdbase.setType_pid(three.getString("type_pid"));
								expdbase.setSchool_id(three.getString("school_id"));
								expdbase.setType_name(three
										.getString("type_name"));
								list_expdbase.add(expdbase);
							}
							expd01.setList(list_expdbase);
							list_expd01.add(expd01);
						}
						expd02.setList(list_expd01);
						list1.add(expd02);
					}
					// A new adapter replaces any earlier one on each successful parse. It gets the
					// shared list1, the host activity, the list view and 2.
					adapter02 = new SimpleExpandableListViewAdapter_error(
							list1, getActivity(),expd_list,2);
					expd_list.setAdapter(adapter02);
					adapter02.notifyDataSetChanged();
					// Null group indicator removes the default expand arrow; null divider removes
					// the row separators.
					expd_list.setGroupIndicator(null);
					expd_list.setDivider(null);
				} catch (Exception e) {
					// The response can arrive after the fragment has been detached, when
					// getActivity() returns null, so the toast is only shown while it is attached.
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
					}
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
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Old_Exam_back:
			getActivity().finish();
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
        }.sendEmptyMessageDelayed(0, 3000);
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
        }.sendEmptyMessageDelayed(0, 5000);
	}
}
