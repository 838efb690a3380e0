/*
 * Loads a three-level tree of knowledge points from the server, lets the user tick points with
 * cascading checkboxes and choose a question count, then opens a quiz screen for the chosen
 * leaves. onCreate reads preferences and wires the views, then Async_SetData posts a request whose
 * success handler builds list1 and attaches the outer adapter. The outer adapter gives each
 * top-level item exactly one child row, a nested CustomExpandableListView driven by the inner
 * adapter, so both adapters read and write the same objects held in list1. Checkbox clicks change
 * flags on those objects and post to handler, which redraws the outer list and rebuilds every
 * nested list. The start button opens a confirmation dialog that leads to Shance_Start.
 */
package com.ValvoLin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FenneRio.ShowTMActivity_For_Shance;
import com.ElvoNor.expd_list_domain;
import com.ElvoNor.expd_list_domain02;
import com.ElvoNor.expd_list_domain_base;
import com.king_tools.CustomExpandableListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.refresh.view.PullToRefreshLayout;
import com.refresh.view.PullToRefreshLayout.OnRefreshListener;
import com.torveLia.BaseTools;
import com.torveLia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 闪测
 *
 */
public class ShanCeActivity extends Activity implements OnClickListener,
		OnRefreshListener {

	/**
	 * Outer list of top-level items; it has no adapter until a response with data arrives.
	 */
	private ExpandableListView expd_list;

	/**
	 * Tree shared by both adapters: expd_list_domain02 items hold expd_list_domain items, which
	 * hold expd_list_domain_base leaves. Async_SetData fills it, and the inner adapter writes
	 * top-level checked states back into it by index.
	 */
	private List<expd_list_domain02> list1 = new ArrayList<expd_list_domain02>();

	private SimpleExpandableListViewAdapter_Shance adapter02;

	/**
	 * Replaced every time getGenericExpandableListView builds a nested list, so it refers to the
	 * inner adapter built most recently.
	 */
	private expd_list_adapter01_shance adapter01;

	private PullToRefreshLayout ptrl;

	private List<String> list_group3 = new ArrayList<String>();

	private ImageButton shance_jian_ibt;

	private ImageButton shance_jia_ibt2;

	/**
	 * Question count shown in shuliang_now; starts at 10, and onClick keeps it between 0 and 50.
	 */
	private int shu_liang = 10;

	/**
	 * Its text, not shu_liang, is what the dialog checks for zero and what is passed on as
	 * Test_Count.
	 */
	private TextView shuliang_now;

	private RelativeLayout Shance_start;

	/**
	 * A new dialog is created each time the start row is clicked.
	 */
	private Dialog Shance_Window;

	/**
	 * Read from the "userInfo" preferences under "UserId"; null when nothing is stored.
	 */
	private String userid;

	private String address;

	/**
	 * Makes onWindowFocusChanged trigger the pull-to-refresh animation only on the first focus
	 * gain.
	 */
	private boolean isFirstIn = true;

	private ImageView Examback;

	/**
	 * Sent as the "subjects" request parameter; null when the preference is absent.
	 */
	private String what_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shan_ce);
		// Preferences are read before Async_SetData so that what_type is set when the request is
		// built.
		Getshareprefence();
		getzhisd_state();
		// Views are looked up here; the response callback arrives later and uses expd_list and the
		// nodata view.
		Defined_variables();
		Async_SetData();
	}

	public void Defined_variables() {
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		
		Examback = (ImageView) findViewById(R.id.Examback);
		Examback.setOnClickListener(this);

		expd_list = (ExpandableListView) findViewById(R.id.shance_epablv);
		shance_jian_ibt = (ImageButton) findViewById(R.id.shance_jian_ibt);
		shance_jian_ibt.setOnClickListener(this);
		shance_jia_ibt2 = (ImageButton) findViewById(R.id.shance_jia_ibt2);
		shance_jia_ibt2.setOnClickListener(this);

		shuliang_now = (TextView) findViewById(R.id.shuliang_now);
		// Shows the starting count of 10.
		shuliang_now.setText(shu_liang + "");

		Shance_start = (RelativeLayout) findViewById(R.id.Shance_start);
		Shance_start.setOnClickListener(this);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Focus can change many times, for example when the dialog opens. The flag stops later
		// changes from triggering autoRefresh again.
		if (isFirstIn) {
			// This only drives onRefresh, which ends the animation after 500 ms. Data is loaded
			// once, from onCreate.
			ptrl.autoRefresh();
			isFirstIn = false;
		}

	}
	
	public void getzhisd_state(){
		SharedPreferences sp = getSharedPreferences("zhishidian_state", MODE_PRIVATE);
		what_type = sp.getString("zhishi_state", null);
	}
	/** 异步获取服务端数据并配置添加到多选框中 */
	public void Async_SetData() {
		// Posts servletName "List_s" and subjects what_type to BaseTools.client_url; the handler
		// below runs on the main thread.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "List_s");
		params.put("subjects", what_type);
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject dataobj = new JSONObject(content);
							String code = dataobj.getString("code");
							if (code.equals("0")) {
								JSONArray ExtendData = dataobj
										.getJSONArray("data");

								// An empty data array shows the nodata view instead of the list.
								if (ExtendData.length() > 0) {
									for (int i = 0; i < ExtendData.length(); i++) {
										expd_list_domain02 expd02 = new expd_list_domain02();
										JSONObject obj = ExtendData
												.getJSONObject(i);
										// Every node at every level starts unchecked.
										expd02.setChecked(false);
										expd02.setType_id(obj
												.getString("type_id"));
										expd02.setType_pid(obj
												.getString("type_pid"));
										expd02.setSchool_id(obj
												.getString("school_id"));
										expd02.setType_name(obj
												.getString("type_name"));

										JSONArray examList = obj
												.getJSONArray("Level");
										List<expd_list_domain> list_expd01 = new ArrayList<expd_list_domain>();
										for (int j = 0; j < examList.length(); j++) {
											JSONObject two = examList
													.getJSONObject(j);
											expd_list_domain expd01 = new expd_list_domain();
											expd01.setChecked(false);
											expd01.setType_id(two
													.getString("type_id"));
											expd01.setType_pid(two
													.getString("type_pid"));
											expd01.setSchool_id(two
													.getString("school_id"));
											expd01.setType_name(two
													.getString("type_name"));

											JSONArray third_array = two
													.getJSONArray("Level");
											List<expd_list_domain_base> list_expdbase = new ArrayList<expd_list_domain_base>();
											for (int k = 0; k < third_array
													.length(); k++) {
												JSONObject three = third_array
														.getJSONObject(k);
												expd_list_domain_base expdbase = new expd_list_domain_base();
												expdbase.setChecked(false);
												expdbase.setType_id(three
														.getString("type_id"));
												expdbase.setType_pid(three
														.getString("type_pid"));
												expdbase.setSchool_id(three
														.getString("school_id"));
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
									// The adapter is attached only after the whole tree is built.
									// Group indicators are removed because the row layouts draw
									// their own arrow icons.
									adapter02 = new SimpleExpandableListViewAdapter_Shance(
											list1, ShanCeActivity.this,
											expd_list);
									expd_list.setAdapter(adapter02);
									adapter02.notifyDataSetChanged();
									expd_list.setGroupIndicator(null);
									expd_list.setDivider(null);
								} else {
									TextView nodata = (TextView) findViewById(R.id.nodata);
									nodata.setVisibility(View.VISIBLE);
								}
							} else {
								// For any code other than "0", the server's msg is shown as a
								// toast.
								String msg = dataobj.getString("msg");
								Toast.makeText(ShanCeActivity.this, msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Only calls super, so a failed request leaves the screen unchanged.
						super.onFailure(error, content);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Examback:
			finish();
			break;
		case R.id.shance_jian_ibt:
			// The minus button stops at 0: from 1 it goes to 0, and further clicks do nothing.
			if (shu_liang != 0) {
				shu_liang--;
				shuliang_now.setText(shu_liang + "");
			}
			break;
		case R.id.shance_jia_ibt2:
			// The plus button stops at 50: from 49 it goes to 50, and further clicks do nothing.
			if (shu_liang < 50) {
				shu_liang++;
				shuliang_now.setText(shu_liang + "");
			}
			break;
		case R.id.Shance_start:
			ShowDailog_Shance();
			break;

		default:
			break;
		}
	}

	/**
	 * Walks all three levels, but only leaf flags count. If leaves 12 and 15 are checked, the loop
	 * builds "12,15," and the trailing comma is cut to give "12,15". Checked parents with no
	 * checked leaves add nothing.
	 */
	public void Shance_Start() {
		String ktype_id = "";
		for (int i = 0; i < list1.size(); i++) {
			for (int j = 0; j < list1.get(i).getList().size(); j++) {
				for (int j2 = 0; j2 < list1.get(i).getList().get(j).getList()
						.size(); j2++) {
					if (list1.get(i).getList().get(j).getList().get(j2)
							.isChecked()) {
						ktype_id += list1.get(i).getList().get(j).getList()
								.get(j2).getType_id()
								+ ",";
					}
				}
			}
		}
		// An empty string means no leaf is checked, so a toast is shown and no quiz starts.
		if (ktype_id.equals("")) {
			// 提示请勾选知识点。
			Toast.makeText(this, "请勾选知识点", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(ShanCeActivity.this,
					ShowTMActivity_For_Shance.class);
			Bundle bundle = new Bundle();
			bundle.putString("ktype_idList",
					ktype_id.substring(0, ktype_id.length() - 1));
			Log.e("ktype_idList---------->",
					ktype_id.substring(0, ktype_id.length() - 1));
			// The count is taken from the TextView text, which the dialog has already checked is
			// not zero.
			bundle.putString("Test_Count", shuliang_now.getText().toString()
					.trim());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/** 提示对话框 */
	public void ShowDailog_Shance() {
		// Non-cancelable, so it closes only through one of its two buttons.
		Shance_Window = new Dialog(ShanCeActivity.this, R.style.MyDialog);
		Shance_Window.setContentView(R.layout.shance_dailog);
		Shance_Window.setCancelable(false);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The listeners are attached to this separately inflated view, so the later
		// setContentView(v) is what makes the buttons respond; the first setContentView is
		// replaced by it.
		View v = inflater.inflate(R.layout.shance_dailog, null);
		RelativeLayout agreeBtn = (RelativeLayout) v
				.findViewById(R.id.shance_dailog_kaishi);
		agreeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// A count of zero shows a toast instead of starting. The dialog is dismissed in
				// both cases.
				if (Integer.parseInt(shuliang_now.getText().toString()
						.trim()) != 0) {
					Shance_Start();
				} else {
					Toast.makeText(ShanCeActivity.this, "请选择题数",
							Toast.LENGTH_SHORT).show();
				}
				Shance_Window.dismiss();
			}
		});

		RelativeLayout disagreeBtn = (RelativeLayout) v
				.findViewById(R.id.shance_dailog_dismiss);
		disagreeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Shance_Window.dismiss();
			}
		});
		Shance_Window.setContentView(v);
		Shance_Window.show();
	}

	/**
	 * Every checkbox listener posts here and msg.what is ignored. Refreshing with the same list1
	 * redraws the outer list, and getChildView then rebuilds each nested list from the updated
	 * flags.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			adapter02.refresh(list1);
		};
	};

	/** 第一个ExpanableListView适配器 */
	public class SimpleExpandableListViewAdapter_Shance extends
			BaseExpandableListAdapter {
		List<expd_list_domain02> list;
		Context context;
		ExpandableListView expandableListView;

		public SimpleExpandableListViewAdapter_Shance(
				List<expd_list_domain02> list, Context context,
				ExpandableListView expandableListView) {
			this.list = list;
			this.context = context;
			this.expandableListView = expandableListView;
		}

		public void refresh(List<expd_list_domain02> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return list.get(groupPosition).list.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Ignores convertView and childPosition; every call builds a new nested list for the
		 * group.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			return getGenericExpandableListView(list.get(groupPosition),
					groupPosition);
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Exactly one child per group, which is the nested list.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return list.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return list.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view = convertView;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (view == null) {
				view = inflater.inflate(R.layout.shance_lv_01, null);
			}
			ImageView icon = (ImageView) view.findViewById(R.id.shance_xia);
			// The arrow icon reflects whether the group is expanded; the check icon below reflects
			// the item's own flag.
			if (isExpanded) {
				icon.setBackgroundResource(R.drawable.shance_lan_shang);
			} else {
				icon.setBackgroundResource(R.drawable.shance_lan_xia);
			}

			TextView frag_titile = (TextView) view
					.findViewById(R.id.shance_titile);
			frag_titile.setText(list.get(groupPosition).getType_name());

			ImageView Iv = (ImageView) view.findViewById(R.id.CheckButton);
			if (list.get(groupPosition).isChecked()) {
				Iv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shance_radio_yes));
			} else {
				Iv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shance_radio_no));
			}

			// Toggles the top-level item and copies its new state to every second-level item and
			// every leaf beneath it. Checking a group therefore checks its entire subtree, and
			// unchecking clears all of it.
			Iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (list.get(groupPosition).isChecked()) {
						list.get(groupPosition).setChecked(false);
					} else {
						list.get(groupPosition).setChecked(true);
					}

					for (int i = 0; i < list.get(groupPosition).getList()
							.size(); i++) {
						if (list.get(groupPosition).isChecked()) {
							list.get(groupPosition).getList().get(i)
									.setChecked(true);
						} else {
							list.get(groupPosition).getList().get(i)
									.setChecked(false);
						}
						for (int j = 0; j < list.get(groupPosition).getList()
								.get(i).getList().size(); j++) {
							if (list.get(groupPosition).getList().get(i)
									.isChecked()) {
								list.get(groupPosition).getList().get(i)
										.getList().get(j).setChecked(true);
							} else {
								list.get(groupPosition).getList().get(i)
										.getList().get(j).setChecked(false);
							}
						}
					}

					String flag = "";
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).isChecked()) {
							flag = flag + "true";
						} else {
							flag = flag + "false";
						}
					}
					// The redraw happens through handler rather than directly inside the click.
					Message msg = new Message();
					msg.what = groupPosition;
					handler.sendMessage(msg);
				}
			});

			String flag = "";
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isChecked()) {
					flag = flag + "true";
				} else {
					flag = flag + "false";
				}
			}

			return view;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Builds the nested list for one top-level item and reopens the second-level group index
		 * stored under "shance_flag"/"hangshu".
		 */
		public ExpandableListView getGenericExpandableListView(
				expd_list_domain02 expd02, final int group) {
			CustomExpandableListView view = new CustomExpandableListView(
					context);
			adapter01 = new expd_list_adapter01_shance(expd02.list, context,
					view, group);

			view.setAdapter(adapter01);
			view.setGroupIndicator(null);
			view.setDivider(null);

			// One key is shared by all top-level items, so the same index is applied to each
			// nested list. For example, a stored 2 in a nested list with two groups fails the 2 >=
			// 2 check and opens group 0.
			String hanghsu = context.getSharedPreferences("shance_flag", Context.MODE_PRIVATE)
					.getString("hangshu", null);
			// A missing or out-of-range stored index falls back to 0. With nothing yet expanded,
			// getCount is the number of second-level groups; with none, nothing is expanded.
			if (hanghsu == null) {
				hanghsu = "0";
			} else if (Integer.parseInt(hanghsu) >= view.getCount()) {
				hanghsu = "0";
			}
			// Skipped when the item has no second-level entries, because expandGroup(0) would have
			// nothing to open.
			if (view.getCount() > 0) {
				view.expandGroup(Integer.parseInt(hanghsu));
			}

			// Clicking a leaf row stores its group index so the nested list rebuilt after the next
			// redraw reopens that group. Returning false leaves normal click handling in place.
			view.setOnChildClickListener(new OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent,
						View v, int groupPosition, int childPosition, long id) {
					SharedPreferences sp = context.getSharedPreferences(
							"shance_flag", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("hangshu", groupPosition + "");
					editor.commit();
					return false;
				}
			});

			adapter01.notifyDataSetChanged();
			return view;
		}
	}

	/**
	 * Inner adapter for one top-level item. group is that item's index in list1 and is used to
	 * write its checked state back.
	 */
	public class expd_list_adapter01_shance extends BaseExpandableListAdapter {
		List<expd_list_domain> list;
		Context context;
		CustomExpandableListView view;
		int group;

		public expd_list_adapter01_shance(List<expd_list_domain> list,
				Context context, CustomExpandableListView view, int group) {
			this.list = list;
			this.context = context;
			this.view = view;
			this.group = group;
		}

		public void refresh(List<expd_list_domain> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return list.get(groupPosition).list.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * One row per leaf. The same convertView reuse and check-icon logic as the group rows
		 * applies here.
		 */
		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			View view = convertView;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (view == null) {
				view = inflater.inflate(R.layout.shance_03, null);
			}

			TextView frag_titile = (TextView) view
					.findViewById(R.id.shance_titile);
			frag_titile.setText(list.get(groupPosition).getList()
					.get(childPosition).getType_name());
			ImageView Iv = (ImageView) view.findViewById(R.id.CheckButton);

			if (list.get(groupPosition).getList().get(childPosition)
					.isChecked()) {
				Iv.setImageDrawable(getResources().getDrawable(
						R.drawable.shance_radio_yes));
			} else {
				Iv.setImageDrawable(getResources().getDrawable(
						R.drawable.shance_radio_no));
			}

			Iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// After changeChecked on the clicked leaf, the flags of all leaves
							// under the same second-level item are joined into flag.
							list.get(groupPosition).getList().get(childPosition)
									.changeChecked();

							String flag = "";
							String flag2 = "";
							for (int i = 0; i < list.get(groupPosition)
									.getList().size(); i++) {
								if (list.get(groupPosition).getList().get(i)
										.isChecked()) {
									flag = flag + "true";
								} else {
									flag = flag + "false";
								}
							}

							// With every leaf checked, the second-level item is checked, and the
							// top-level item follows only if all its second-level items are
							// checked. For example, with three leaves and two already ticked,
							// ticking the third checks the parent; unticking any leaf clears both
							// the parent and the top-level item. An empty leaf list produces ""
							// and counts as all checked.
							if (!flag.contains("false")) {
								list.get(groupPosition).setChecked(true);
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).isChecked()) {
										flag2 = flag2 + "true";
									} else {
										flag2 = flag2 + "false";
									}
								}
								if (!flag2.contains("false")) {
									list1.get(group).setChecked(true);
								} else {
									list1.get(group).setChecked(false);
								}
							} else {
								list.get(groupPosition).setChecked(false);
								list1.get(group).setChecked(false);
							}
							Message msg = new Message();
							handler.sendMessage(msg);
						}
					});

			return view;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Leaf count of that second-level item.
			return list.get(groupPosition).list.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return list.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return list.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view = convertView;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (view == null) {
				view = inflater.inflate(R.layout.shance_lv02, null);
			}
			ImageView icon = (ImageView) view.findViewById(R.id.shance_xia);
			// Uses the analysis arrow icons, unlike the outer rows.
			if (isExpanded) {
				icon.setBackgroundResource(R.drawable.anaylsis_shang);
			} else {
				icon.setBackgroundResource(R.drawable.anaylsis_xia);
			}

			TextView frag_titile = (TextView) view
					.findViewById(R.id.shance_titile);
			frag_titile.setText(list.get(groupPosition).getType_name());
			ImageView Iv = (ImageView) view.findViewById(R.id.CheckButton);
			if (list.get(groupPosition).isChecked()) {
				Iv.setImageDrawable(getResources().getDrawable(
						R.drawable.shance_radio_yes));
			} else {
				Iv.setImageDrawable(getResources().getDrawable(
						R.drawable.shance_radio_no));
			}

			Iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// Toggles the second-level item and copies its new state to all of its
							// leaves.
							list.get(groupPosition).changeChecked();
							for (int i = 0; i < list.get(groupPosition).getList()
									.size(); i++) {
								if (list.get(groupPosition).isChecked()) {
									list.get(groupPosition).getList().get(i)
											.setChecked(true);
								} else {
									list.get(groupPosition).getList().get(i)
											.setChecked(false);
								}
							}

							String flag = "";
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).isChecked()) {
									flag = flag + "true";
								} else {
									flag = flag + "false";
								}
							}
							// The top-level item is checked only when every second-level item in
							// this nested list is checked.
							if (!flag.contains("false")) {
								list1.get(group).setChecked(true);
							} else {
								list1.get(group).setChecked(false);
							}

							Message msg = new Message();
							msg.what = groupPosition;
							handler.sendMessage(msg);
						}
					});

			return view;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/** 结合PullToRefreshLayout使用，需设置监听 OnRefreshListener */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Reloads nothing. The pull animation is ended after 500 ms on the main thread.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.refreshFinish(0);
			};
		}.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// Load-more works the same way: no data is fetched, and the animation is ended after 500
		// ms.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.loadmoreFinish(0);
			};
		}.sendEmptyMessageDelayed(0, 500);
	}

	/**
	 * Fills userid from the "userInfo" preferences; onCreate calls this first.
	 */
	public void Getshareprefence() {
		SharedPreferences sharedata = getSharedPreferences("userInfo", MODE_PRIVATE);
		userid = sharedata.getString("UserId", null);
	}

}
