/*
 * Fetches the user's wrong answers from the server and shows them as a three-level expandable
 * list. Defined_variables reads the saved UserId and calls Async_SetData, which posts it with
 * servletName Wrong. On code "0" the data array is parsed level by level into list1 and bound to
 * an adapter in mode 1. An empty array hides the list behind a no-data text, and any other code
 * shows the server's msg. The refresh and load-more callbacks only stop their indicators after
 * half a second.
 */
package com.ValvoLin;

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
 * 我做错的 页面
 */
public class Error_Activity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener {

    private SimpleExpandableListViewAdapter_error adapter02;
    private ExpandableListView expd_list;
    /**
     * Appended to by Async_SetData and passed to the adapter by reference. No code here clears it,
     * so fetching twice would duplicate groups.
     */
    private List<expd_list_domain02> list1 = new ArrayList();
    private ImageButton Error_back;
    private PullToRefreshLayout ptrl;
    private String userId;
    /**
     * Makes the automatic refresh in onWindowFocusChanged happen only once.
     */
    private boolean isFirstIn = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_);
        Defined_variables();
    }
    public void Defined_variables(){
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(Error_Activity.this);
        Error_back = (ImageButton)findViewById(R.id.Error_back);
        Error_back.setOnClickListener(this);
        expd_list = (ExpandableListView)findViewById(R.id.examfragment_Error_exlist);
        SharedPreferences sp = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        // Must be read before Async_SetData, which sends it as userid; it is null when nothing was
        // saved under UserId.
        userId=sp.getString("UserId", null);
        // Returns before the reply arrives, so the list has no adapter until onSuccess sets one.
        Async_SetData();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Later focus gains, such as after a dialog or another activity closes, skip autoRefresh
        // once this flag is false.
        if (isFirstIn) {
            ptrl.autoRefresh();
            isFirstIn = false;
        }
    }

    /**
     * 请求服务器获取错题数据并设置适配器
     */
    public void Async_SetData(){
        // loopj posts the callbacks below to the thread that built the handler, here the UI
        // thread, so they may update views.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "Wrong");
        params.put("userid", userId);
        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                // Logs the full reply body at error level on every success.
                Log.e("--->",responseString);
                try {
                    JSONObject dataobj = new JSONObject(responseString);
                    // getString turns a numeric 0 into "0" as well, so either form counts as
                    // success.
                    String code = dataobj.getString("code");
                    if (code.equals("0")) {
                        JSONArray ExtendData = dataobj.getJSONArray("data");
                        if (ExtendData.length() > 0) {
                            // Example: one group with two children, the first having three leaves
                            // and the second an empty Level, yields a list1 of size one whose
                            // child lists have sizes three and zero.
                            for (int i = 0; i < ExtendData.length(); i++) {
                                expd_list_domain02 expd02 = new expd_list_domain02();
                                JSONObject obj = ExtendData.getJSONObject(i);
                                expd02.setType_id(obj.getString("type_id"));
                                expd02.setType_pid(obj.getString("type_pid"));
                                expd02.setSchool_id(obj.getString("school_id"));
                                expd02.setType_name(obj.getString("type_name"));
                                expd02.setSubjectid(obj.getString("subjectid"));
                                // Three levels, each nested under "Level". Every node needs all
                                // five string keys, or getString throws into the catch below,
                                // which says 数据异常. Groups parsed before that stay in list1,
                                // but no adapter is set.
                                JSONArray examList = obj.getJSONArray("Level");
                                // New lists for each group and each child keep nodes from leaking
                                // between siblings.
                                List<expd_list_domain> list_expd01 = new ArrayList();
                                for (int j = 0; j < examList.length(); j++) {
                                    JSONObject two = examList.getJSONObject(j);
                                    expd_list_domain expd01 = new expd_list_domain();
                                    expd01.setType_id(two.getString("type_id"));
                                    expd01.setType_pid(two.getString("type_pid"));
                                    expd01.setSchool_id(two.getString("school_id"));
                                    expd01.setType_name(two.getString("type_name"));
                                    expd01.setSubjectid(two.getString("subjectid"));
                                    JSONArray third_array = two.getJSONArray("Level");
                                    List<expd_list_domain_base> list_expdbase = new ArrayList();
                                    for (int k = 0; k < third_array.length(); k++) {
                                        JSONObject three = third_array.getJSONObject(k);
                                        expd_list_domain_base expdbase = new expd_list_domain_base();
                                        expdbase.setType_id(three.getString("type_id"));
                                        expdbase.setType_pid(three.getString("type_pid"));
                                        expdbase.setSchool_id(three.getString("school_id"));
                                        expdbase.setType_name(three.getString("type_name"));
                                        expdbase.setSubjectid(three.getString("subjectid"));
                                        list_expdbase.add(expdbase);
                                    }
                                    expd01.setList(list_expdbase);
                                    list_expd01.add(expd01);
                                }
                                expd02.setList(list_expd01);
                                list1.add(expd02);

                            }
                            // Created once after the whole array is parsed, and it is given list1
                            // itself along with the list view.
                            adapter02 = new SimpleExpandableListViewAdapter_error(list1, Error_Activity.this, expd_list, 1);//1为错题
                            expd_list.setAdapter(adapter02);
                            adapter02.notifyDataSetChanged();
                            // Dropping the group indicator and the divider removes the default
                            // arrow and the row lines.
                            expd_list.setGroupIndicator(null);
                            expd_list.setDivider(null);
                        }else{
                            // Removes the refresh layout from view entirely and reveals the
                            // TextView with id nodata, which the layout must contain.
                            ptrl.setVisibility(View.GONE);
                            TextView nodata = (TextView)findViewById(R.id.nodata);
                            nodata.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // A missing msg key throws, so the catch shows 数据异常 in place of the server
                        // text.
                        String msg = dataobj.getString("msg");
                        Toast.makeText(Error_Activity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Also covers a body that is not JSON and replies lacking code or data.
                    Toast.makeText(Error_Activity.this, "数据异常", Toast.LENGTH_SHORT).show();
                }
            }
            //请求失败时调用
            @Override
            public void onFailure(Throwable error, String content) {
                // Only super runs, so a failed request leaves the screen empty with no message.
                super.onFailure(error, content);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.Error_back:
                finish();
                break;
        }
    }

    /**
     * 下拉刷新调用
     * @param pullToRefreshLayout
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Does not refetch; the Handler is bound to the calling thread's looper and ends the
        // refresh indicator after 500 ms.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * 加载更多调用
     * @param pullToRefreshLayout
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // There is no paging either: load-more just finishes after the same 500 ms delay.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }
}
