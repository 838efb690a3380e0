/*
 * Runs a home screen that shows a looping image banner, seven shortcut tiles that open other
 * screens, a subject spinner and three tabs that each fill one shared ExpandableListView from a
 * POST to BaseTools.client_url. onCreateView first checks for an update, then sets up the image
 * loader, reads the user id, measures the tab indicator and wires the widgets. A spinner selection
 * or a tab click empties list1, moves the indicator through switch_dh and fires one request. Each
 * request takes a number from lastRequest, and its response is parsed into a three-level tree,
 * appended to list1 and shown through a new adapter. The "jibie" and "userInfo" preferences are
 * read here, and the chosen subject code is written to "zhishidian_state".
 */
package com.ValvoLin;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.FenneRio.ShowTMActivity_Error;
import com.FenroFen.SimpleExpandableListViewAdapter;
import com.FenroFen.SimpleExpandableListViewAdapter_error;
import com.ElvoNor.expd_list_domain;
import com.ElvoNor.expd_list_domain02;
import com.ElvoNor.expd_list_domain_base;
import com.king_tools.ADInfo;
import com.king_tools.CycleViewPager;
import com.king_tools.UpdateManger2;
import com.king_tools.ViewFactory;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.torveLia.BaseTools;
import com.torveLia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the seven shortcut tiles and the three tab labels, and as the
 * selection listener of the subject spinner.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {
	private Spinner mySpinnerA;
	/**
	 * Width in pixels of the exam_frag_tiao bitmap, measured once in InitWidth and read by
	 * switch_dh.
	 */
	private int bottomLineWidth;// 动画图片宽度
	private TextView tvTabHot, tvTabNew;// 热点标签，最新标签
	private TextView tvTabred;
	/**
	 * Left margin that centres the indicator inside one third of the screen width, computed in
	 * InitWidth.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Index (0 to 2) of the tab the indicator sits under; switch_dh sets it from position once the
	 * animation is built.
	 */
	private int currIndex = 0;// 当前页卡编号
	private ImageView ivBottomLine;// 动画图片
	/**
	 * Target tab index (0 to 2) that switch_dh reads; callers set it before they call switch_dh,
	 * and onItemSelected reaches it as this.position because its parameter has the same name.
	 */
	private int position = 0;
	private int position_one;
	Fragment home1, home2, home3;
	private ExpandableListView expd_list;
	private List<String> list = new ArrayList<String>();
	private String[] urls = null, url_lianjie = null;
	private Spinner spinner;
	private List<String> spinnerList;
	private CycleViewPager cycleViewPager;
	/**
	 * Banner image views: one per entry in infos, plus an extra copy at each end, all added by
	 * initialize.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * One ADInfo per banner URL, in the same order as urls and url_lianjie.
	 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Read from the "userInfo" preferences and sent as "userid" by the wrong-answer and collection
	 * requests; it is null when no "UserId" is stored.
	 */
	private String userId;
	// 关于检查更新
	private String updata_url;
	/**
	 * Created only when the update string is not "1".
	 */
	private UpdateManger2 updateManger;

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home, null);
		// 检查更新
		upload_App();
		// resources has to be set before InitTextView, which colours the tabs with it.
		// configImageLoader runs before InitTextView, whose call to initialize builds the banner
		// image views.
		resources = this.getResources();
		configImageLoader();
		GetsharePrefence();
		InitWidth(view);
		InitTextView(view);
		return view;
	}
	
	public void upload_App() {
		/** 关于检查更新 **/
		updata_url = BaseTools.Get_uploda_infor(getActivity());
		// A value of "1" skips the check; any other value is passed on as the update URL.
		if (!updata_url.equals("1")) {
			updateManger = new UpdateManger2(getActivity(), updata_url);
			updateManger.checkUpdateInfo();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs on both hide and show, and reloads the subject list so that a changed "jibie_type"
		// preference alters the spinner entries.
		loadDataForSpinnerA();
	}

	private void InitTextView(View view) {
		mySpinnerA = (Spinner) view.findViewById(R.id.mySpinnerA);
		loadDataForSpinnerA();
		// 获取当前activity传递过来的值,获取轮播的数据，包括图片url，和网址连接
		urls = getActivity().getIntent().getExtras()
				.getStringArray("shouyelubbo");
		// Both string arrays must be in the hosting activity's intent extras; they are used index
		// by index as pairs of image URL and link.
		url_lianjie = getActivity().getIntent().getExtras()
				.getStringArray("shouyelubbo_lianjie");
		expd_list = (ExpandableListView) view.findViewById(R.id.xlist);

		// 控制中间状态导航栏的点击事件
		for (int i = 0; i < rel_list.length; i++) {
			// Fills each slot of rel_list with the view whose id sits at the same index of
			// rel_Ids, so the two arrays must keep the same length and order.
			rel_list[i] = (RelativeLayout) view.findViewById(rel_Ids[i]);
			rel_list[i].setOnClickListener(this);

		}
		tvTabNew = (TextView) view.findViewById(R.id.tv_tab_1);
		tvTabHot = (TextView) view.findViewById(R.id.tv_tab_2);
		tvTabred = (TextView) view.findViewById(R.id.tv_tab_3);
		tvTabNew.setOnClickListener(this);
		tvTabHot.setOnClickListener(this);
		tvTabred.setOnClickListener(this);
		// Tab 1 starts highlighted and unclickable, which matches currIndex 0, so switch_dh is
		// never asked to move to the tab it already shows.
		tvTabNew.setTextColor(resources.getColor(R.color.title_bg));
		tvTabHot.setTextColor(resources.getColor(R.color.black));
		tvTabred.setTextColor(resources.getColor(R.color.black));
		tvTabNew.setClickable(false);
		// Builds the banner and needs urls to hold at least one entry.
		initialize();

	}

	/**
	 * Returns the subject names for the spinner: three when "jibie_type" is "2", otherwise two. The
	 * preference must be stored beforehand, because a null value is dereferenced.
	 */
	public List<String> GetSubjectList() {
		List<String> list = new ArrayList<String>();
		SharedPreferences share = getActivity().getSharedPreferences(
				"jibie", android.content.Context.MODE_PRIVATE);
		String type_jibie = share.getString("jibie_type", null);

		if (type_jibie.equals("2")) {
			list.add("心理咨询师基础知识");
			list.add("三级心理咨询师技能");
			list.add("二级心理咨询师技能");
		} else {
			list.add("心理咨询师基础知识");
			list.add("三级心理咨询师技能");
		}
		return list;

	}

	private void loadDataForSpinnerA() { // 加载Spinner A数据
		// Spinner index 0, 1 and 2 map to subject codes "1", "3" and "2" in onItemSelected.
		spinnerList = GetSubjectList();
		ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(
				this.getActivity(), R.layout.spinner_display_style,
				R.id.txtvwSpinner, spinnerList);
		myAdapter.setDropDownViewResource(R.layout.spinner_dropdown_style);
		mySpinnerA.setAdapter(myAdapter);

		// The listener is set after the adapter, so each selection leads to a subject-list request
		// through onItemSelected.
		mySpinnerA.setOnItemSelectedListener(this);
	}

	/**
	 * Shared backing list for all three tabs. Each response appends to it and then builds a new
	 * adapter over it, so every caller clears it before sending a request.
	 */
	List<expd_list_domain02> list1 = new ArrayList<expd_list_domain02>();
	private SimpleExpandableListViewAdapter adapter02;
	private SimpleExpandableListViewAdapter_error adapter03;
	private SimpleExpandableListViewAdapter_error adapter04;
	private Spinner_MyAdapter adapter;

	/**
	 * Fetches the subject tree for the current what_type (servletName "List_s") and shows it with
	 * a SimpleExpandableListViewAdapter whose child clicks go to handler.
	 */
	public void Async_SetData() {
		AsyncHttpClient client = new AsyncHttpClient();
		// Numbers this request. For example, clicking tab 1 makes request 1 and then clicking tab
		// 2 makes request 2; when the reply to request 1 arrives, 1 != 2, so it is dropped and
		// cannot mix its groups into list1.
		final int request = ++lastRequest;
		RequestParams params = new RequestParams();
		params.put("servletName", "List_s");
		params.put("subjects", what_type);
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// A reply that is not for the newest request is ignored, so only the
						// latest tab or subject fills the list.
						if (request != lastRequest) {
							return;
						}
						try {
							JSONObject dataobj = new JSONObject(content);
							String code = dataobj.getString("code");
							// Code "0" means success; any other code shows the server's "msg". A
							// parse error or a missing key lands in the catch, which says so and
							// leaves the list unchanged.
							if (code.equals("0")) {
								// Each entry of "data" is a top group with type_id, type_pid,
								// school_id, type_name and a "Level" array. Each Level entry has
								// the same four keys and its own "Level" array of leaf entries. A
								// missing key at any depth throws and ends in the catch.
								JSONArray ExtendData = dataobj
										.getJSONArray("data");
								if (ExtendData.length() > 0) {
									for (int i = 0; i < ExtendData.length(); i++) {
										expd_list_domain02 expd02 = new expd_list_domain02();
										JSONObject obj = ExtendData
												.getJSONObject(i);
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
										// 二级
										for (int j = 0; j < examList.length(); j++) {
											JSONObject two = examList.getJSONObject(j);
											expd_list_domain expd01 = new expd_list_domain();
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
											// 三级
											for (int k = 0; k < third_array
													.length(); k++) {
												JSONObject three = third_array
														.getJSONObject(k);
												expd_list_domain_base expdbase = new expd_list_domain_base();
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
										// Groups are appended as they are parsed, so entries
										// parsed before a failing one stay in list1 even though no
										// adapter is set.
										list1.add(expd02);

									}
								
									// A fresh adapter is made on every successful reply, and
									// expd_list is handed to it along with the handler.
									adapter02 = new SimpleExpandableListViewAdapter(
											list1, getActivity(), expd_list,
											handler);
									expd_list.setAdapter(adapter02);
									adapter02.notifyDataSetChanged();
									expd_list
											.setGroupIndicator(null); // 首先使箭头不显示
									// The group indicator and the divider are turned off every
									// time a new adapter is installed.
									expd_list.setDivider(null);
									expd_list
											.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
												@Override
												public boolean onChildClick(
														ExpandableListView parent,
														View v,
														final int groupPosition,
														final int childPosition,
														long id) {
													// An empty message is enough, because the handler
													// reads nothing from it; returning false leaves the
													// click to the default handling.
													Message msg = new Message();
													handler.sendMessage(msg);
													return false;
												}
											});
								} else {
									// An empty "data" array hides the list and shows the
									// activity's nodata view; the tab and spinner handlers reverse
									// this before their next request.
									expd_list.setVisibility(View.GONE);
									TextView nodata = (TextView) getActivity()
											.findViewById(R.id.nodata);
									nodata.setVisibility(View.VISIBLE);
								}
							} else {
								String msg = dataobj.getString("msg");
								Toast.makeText(getActivity(), msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							if (getActivity() != null) {
								Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
							}
						}

					}

					// A network failure goes only to the superclass, so the list and the nodata
					// view stay as the caller left them.
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	/**
	 * Same flow and same request numbering as Async_SetData, but it posts servletName "Wrong" with
	 * the user id and no subject. It also needs a "subjectid" key at every level, and shows the
	 * tree with SimpleExpandableListViewAdapter_error built with 3.
	 */
	public void Async_SetData_error() {
		AsyncHttpClient client = new AsyncHttpClient();
		final int request = ++lastRequest;
		RequestParams params = new RequestParams();
		params.put("servletName", "Wrong");
		params.put("userid", userId);
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (request != lastRequest) {
							return;
						}
						// Logs the raw reply before it is parsed.
						Log.e("进来了12--->", content);
						try {
							JSONObject dataobj = new JSONObject(content);
							String code = dataobj.getString("code");
							if (code.equals("0")) {
								JSONArray ExtendData = dataobj
										.getJSONArray("data");

								if (ExtendData.length() > 0) {
									for (int i = 0; i < ExtendData.length(); i++) {
										expd_list_domain02 expd02 = new expd_list_domain02();
										JSONObject obj = ExtendData
												.getJSONObject(i);
										expd02.setType_id(obj
												.getString("type_id"));
										expd02.setType_pid(obj
												.getString("type_pid"));
										expd02.setSchool_id(obj
												.getString("school_id"));
										expd02.setType_name(obj
												.getString("type_name"));
										// Unlike the subject list, this reply must carry
										// "subjectid" at the group, child and leaf level.
										expd02.setSubjectid(obj
												.getString("subjectid"));
										JSONArray examList = obj
												.getJSONArray("Level");
										List<expd_list_domain> list_expd01 = new ArrayList<expd_list_domain>();
										// 二级
										for (int j = 0; j < examList.length(); j++) {
											JSONObject two = examList.getJSONObject(j);
											expd_list_domain expd01 = new expd_list_domain();
											expd01.setType_id(two
													.getString("type_id"));
											expd01.setType_pid(two
													.getString("type_pid"));
											expd01.setSchool_id(two
													.getString("school_id"));
											expd01.setType_name(two
													.getString("type_name"));
											expd01.setSubjectid(two
													.getString("subjectid"));
											JSONArray third_array = two
													.getJSONArray("Level");
											List<expd_list_domain_base> list_expdbase = new ArrayList<expd_list_domain_base>();
											// 三级
											for (int k = 0; k < third_array
													.length(); k++) {
												JSONObject three = third_array
														.getJSONObject(k);
												expd_list_domain_base expdbase = new expd_list_domain_base();
												expdbase.setType_id(three
														.getString("type_id"));
												expdbase.setType_pid(three
														.getString("type_pid"));
												expdbase.setSchool_id(three
														.getString("school_id"));
												expdbase.setType_name(three
														.getString("type_name"));
												expdbase.setSubjectid(three
														.getString("subjectid"));
												list_expdbase.add(expdbase);
											}
											expd01.setList(list_expdbase);
											list_expd01.add(expd01);
										}
										expd02.setList(list_expd01);
										list1.add(expd02);

									}
									// No child-click listener is installed here; the adapter gets
									// the list view and the value 3 in place of a handler.
									adapter03 = new SimpleExpandableListViewAdapter_error(
											list1, getActivity(), expd_list, 3);
									expd_list.setAdapter(adapter03);
									adapter03.notifyDataSetChanged();
									expd_list
											.setGroupIndicator(null); // 首先使箭头不显示
									expd_list.setDivider(null);

								} else {
									expd_list.setVisibility(View.GONE);
									TextView nodata = (TextView) getActivity()
											.findViewById(R.id.nodata);
									nodata.setVisibility(View.VISIBLE);
								}
							} else {
								String msg = dataobj.getString("msg");
								Toast.makeText(getActivity(), msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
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
	 * Same parsing as Async_SetData_error, but it posts servletName "Collection", and the adapter
	 * it builds gets the value 5 in place of 3.
	 */
	public void Async_SetData_Collect() {
		AsyncHttpClient client = new AsyncHttpClient();
		final int request = ++lastRequest;
		RequestParams params = new RequestParams();
		params.put("servletName", "Collection");
		params.put("userid", userId);
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (request != lastRequest) {
							return;
						}
						Log.e("--->", "进来了1");
						try {
							JSONObject dataobj = new JSONObject(content);
							String code = dataobj.getString("code");
							if (code.equals("0")) {
								JSONArray ExtendData = dataobj
										.getJSONArray("data");
								if (ExtendData.length() > 0) {
									for (int i = 0; i < ExtendData.length(); i++) {
										expd_list_domain02 expd02 = new expd_list_domain02();
										JSONObject obj = ExtendData
												.getJSONObject(i);
										expd02.setType_id(obj
												.getString("type_id"));
										expd02.setType_pid(obj
												.getString("type_pid"));
										expd02.setSchool_id(obj
												.getString("school_id"));
										expd02.setType_name(obj
												.getString("type_name"));
										expd02.setSubjectid(obj
												.getString("subjectid"));
										JSONArray examList = obj
												.getJSONArray("Level");
										List<expd_list_domain> list_expd01 = new ArrayList<expd_list_domain>();
										// 二级
										for (int j = 0; j < examList.length(); j++) {
											JSONObject two = examList.getJSONObject(j);
											expd_list_domain expd01 = new expd_list_domain();
											expd01.setType_id(two
													.getString("type_id"));
											expd01.setType_pid(two
													.getString("type_pid"));
											expd01.setSchool_id(two
													.getString("school_id"));
											expd01.setType_name(two
													.getString("type_name"));
											expd01.setSubjectid(two
													.getString("subjectid"));
											JSONArray third_array = two
													.getJSONArray("Level");
											List<expd_list_domain_base> list_expdbase = new ArrayList<expd_list_domain_base>();
											// 三级
											for (int k = 0; k < third_array
													.length(); k++) {
												JSONObject three = third_array
														.getJSONObject(k);
												expd_list_domain_base expdbase = new expd_list_domain_base();
												expdbase.setType_id(three
														.getString("type_id"));
												expdbase.setType_pid(three
														.getString("type_pid"));
												expdbase.setSchool_id(three
														.getString("school_id"));
												expdbase.setType_name(three
														.getString("type_name"));
												expdbase.setSubjectid(three
														.getString("subjectid"));
												list_expdbase.add(expdbase);
											}
											expd01.setList(list_expdbase);
											list_expd01.add(expd01);
										}
										expd02.setList(list_expd01);
										list1.add(expd02);

									}
									// The value 5 is the only difference from the wrong-answer
									// adapter.
									adapter04 = new SimpleExpandableListViewAdapter_error(
											list1, getActivity(), expd_list, 5);
									expd_list.setAdapter(adapter04);
									adapter04.notifyDataSetChanged();
									expd_list
											.setGroupIndicator(null); // 首先使箭头不显示
									expd_list.setDivider(null);

								} else {
									expd_list.setVisibility(View.GONE);
									TextView nodata = (TextView) getActivity()
											.findViewById(R.id.nodata);
									nodata.setVisibility(View.VISIBLE);
								}
							} else {
								String msg = dataobj.getString("msg");
								Toast.makeText(getActivity(), msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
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

	// 初始化移动条的宽度
	private void InitWidth(View view) {
		// Measures the indicator bitmap and the screen to find offset, the margin that centres the
		// line in one third of the width.
		ivBottomLine = (ImageView) view.findViewById(R.id.iv_bottom_line);
		bottomLineWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.exam_frag_tiao).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		offset = (screenW / 3 - bottomLineWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		int avg = screenW / 3;
		position_one = offset + avg;

	}

	/**
	 * Sets up the shared ImageLoader with stub, empty and error drawables, memory and disk
	 * caching, MD5-named cache files, threads two below normal priority and last-in-first-out
	 * loading.
	 */
	private void configImageLoader() {

		@SuppressWarnings("deprecation")
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
				.cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity()).defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initializes the process-wide ImageLoader singleton, so these settings apply to every
		// later use of ImageLoader.getInstance().
		ImageLoader.getInstance().init(config);
	}

	// 处理轮播图
	private void initialize() {
		// The banner is looked up in the activity's fragment manager, so frag_tupian has to exist
		// in the activity layout by the time this runs.
		cycleViewPager = (CycleViewPager) getActivity()
				.getSupportFragmentManager()
				.findFragmentById(R.id.frag_tupian);

		// For example, with 3 URLs, infos holds u0, u1, u2 and views becomes u2, u0, u1, u2, u0.
		// The sequence is wrapped at both ends, and an empty urls array would throw at
		// infos.get(size - 1).
		for (int i = 0; i < urls.length; i++) {
			ADInfo info = new ADInfo();
			info.setUrl(urls[i]);
			info.setContent("图片-->" + i);
			infos.add(info);
		}
		// 将最后一个ImageView添加进来
		views.add(ViewFactory.getImageView(getActivity(),
				infos.get(infos.size() - 1).getUrl()));
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(getActivity(), infos.get(i)
					.getUrl()));
		}
		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl()));

		// Cycling is turned on before setData, and wheel mode and the timer are set after it.
		cycleViewPager.setCycle(true);
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		cycleViewPager.setWheel(true);
		cycleViewPager.setTime(4000);
		cycleViewPager.setIndicatorCenter();
	}

	/**
	 * Opens Shance_BG_Activity with the matching link when a banner image is tapped.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// Taps are handled only while the pager is in cycle mode.
			if (cycleViewPager.isCycle()) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Shance_BG_Activity.class);
				Bundle bundle = new Bundle();
				// Position 1 maps to the first link, which fits views, where index 1 holds the
				// first image after the leading copy of the last.
				bundle.putString("url", url_lianjie[position - 1]);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		}
	};

	/** 异步读取的Handler **/
	private Handler handler = new Handler() {
		// Runs on the main thread after a child click. It resizes expd_list to the height of its
		// children through BaseTools, then shows a short toast.
		public void handleMessage(android.os.Message msg) {
			BaseTools.setExpandableListViewHeightBasedOnChildren(expd_list);
			Toast.makeText(getActivity(), "1", Toast.LENGTH_SHORT).show();
		};
	};

	private RelativeLayout examFrag_shance, examFrag_zhenti, examFrag_mokao,
			examFrag_lianxi, examFrag_fenxi, examFrag_yati;
	private RelativeLayout today_rel;
	/**
	 * All slots start null because the fields above are still unassigned here; InitTextView fills
	 * them and sets this fragment as their click listener.
	 */
	private RelativeLayout[] rel_list = new RelativeLayout[] { examFrag_shance,examFrag_zhenti,
		examFrag_mokao,examFrag_lianxi,examFrag_fenxi,examFrag_yati,today_rel};
	/**
	 * Layout ids in the same order as rel_list; today_rel is last, and a tap on it opens the
	 * daily-practice dialog.
	 */
	private int[] rel_Ids = new int[] { R.id.examFrag_shance,
			R.id.examFrag_zhenti, R.id.examFrag_mokao, R.id.examFrag_lianxi,
			R.id.examFrag_fenxi, R.id.examFrag_yati, R.id.today_rel };

	@Override
	public void onClick(View v) {
		// The shortcut tiles start activities. The real, mock and yati exam tiles all open
		// Old_Exam_Activity with "ZhenTi_Or_MoKao" set to "1", "2" and "3".
		switch (v.getId()) {
		case R.id.examFrag_shance:
			Intent intent = new Intent(getActivity(), ShanCeActivity.class);
			startActivity(intent);
			break;
		case R.id.examFrag_lianxi:
			Intent intent4 = new Intent(getActivity(),
					AdaptivePracticeActivity.class);
			startActivity(intent4);
			break;
		case R.id.examFrag_mokao:
			Intent intent3 = new Intent(getActivity(), Old_Exam_Activity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putString("ZhenTi_Or_MoKao", "2");
			intent3.putExtras(bundle3);
			startActivity(intent3);
			break;
		case R.id.examFrag_zhenti:
			Intent intent2 = new Intent(getActivity(), Old_Exam_Activity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("ZhenTi_Or_MoKao", "1");
			intent2.putExtras(bundle2);
			startActivity(intent2);
			break;
		case R.id.examFrag_yati:
			Intent intent6 = new Intent(getActivity(), Old_Exam_Activity.class);
			Bundle bundle6 = new Bundle();
			bundle6.putString("ZhenTi_Or_MoKao", "3");
			intent6.putExtras(bundle6);
			startActivity(intent6);
			break;
		case R.id.examFrag_fenxi:
			Intent intent5 = new Intent(getActivity(),
					Analysis_examActivity.class);
			startActivity(intent5);
			break;
		case R.id.today_rel:
			ShowDailog_today();
			break;
		case R.id.tv_tab_1:
			// The first clear() empties list1, so the loop ends after one pass; its job is to
			// start the next reply from an empty list.
			for (int i = 0; i < list1.size(); i++) {
				list1.clear();
			}
			type = 1;
			position = 0;
			switch_dh();
			expd_list.setVisibility(View.VISIBLE);
			TextView nodata = (TextView) getActivity().findViewById(
					R.id.nodata);
			nodata.setVisibility(View.GONE);
			// The list is shown and nodata hidden before the request, so a previous empty result
			// does not stay on screen.
			Async_SetData();
			break;
		case R.id.tv_tab_2:
			for (int i = 0; i < list1.size(); i++) {
				list1.clear();
			}
			position = 1;
			type = 2;
			expd_list.setVisibility(View.VISIBLE);
			TextView nodata2 = (TextView) getActivity().findViewById(
					R.id.nodata);
			nodata2.setVisibility(View.GONE);
			switch_dh();
			Async_SetData_error();
			break;
		case R.id.tv_tab_3:
			for (int i = 0; i < list1.size(); i++) {
				list1.clear();
			}
			type = 3;
			position = 2;
			switch_dh();
			expd_list.setVisibility(View.VISIBLE);
			TextView nodata3 = (TextView) getActivity().findViewById(
					R.id.nodata);
			nodata3.setVisibility(View.GONE);
			Async_SetData_Collect();
			break;
		default:
			break;
		}

	}

	private Dialog today_Window;

	public void ShowDailog_today() {
		// Builds a dialog that cannot be cancelled, so only its start and dismiss buttons close
		// it.
		today_Window = new Dialog(getActivity(),
				com.torveLia.R.style.MyDialog);
		today_Window.setContentView(R.layout.shance_dailog);
		// With cancelling off, Back does not close the dialog.
		today_Window.setCancelable(false);
		// 获取Dialog布局
		View v = ((LayoutInflater) getActivity().getSystemService(
				android.content.Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.shance_dailog,
				null);
		// 获取控件
		RelativeLayout agreeBtn = (RelativeLayout) v
				.findViewById(R.id.shance_dailog_kaishi);
		TextView tv = (TextView) v.findViewById(R.id.tv);
		tv.setText("\t\t\t\t根据艾宾浩斯遗忘曲线研究，个体学到的新知识在1天后留存率只剩33.7%，2-6天后遗忘率稳定在72%-75%之间，“本日练习推荐”基于上述原理,依据每个学习者的学习轨迹，推荐掌握不牢固的练习内容,本日练习推荐的文字内容");
		TextView title_tv = (TextView) v.findViewById(R.id.title_tv);
		title_tv.setText("本日练习推荐");
		TextView start_tv = (TextView) v.findViewById(R.id.start_tv);
		start_tv.setText("开始练习");
		/** 确定 **/
		agreeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ShowTMActivity_Error.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundle_typeid", "");
				bundle.putString("sc_or_not", "today_lianxi");
				intent.putExtras(bundle);
				startActivity(intent);
				today_Window.dismiss();

			}
		});
		// 取消
		RelativeLayout disagreeBtn = (RelativeLayout) v
				.findViewById(R.id.shance_dailog_dismiss);
		disagreeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				today_Window.dismiss();
			}
		});
		// Replaces the first content view with v, the inflated copy whose buttons got the
		// listeners above; without this the shown buttons would do nothing.
		today_Window.setContentView(v);

		today_Window.show();
	}

	/*
	 * type: 1表示题库列表刷新 type: 2表示错题列表刷新 type:3 收藏列表刷新
	 */
	private int type = 1;
	/** 最近一次列表请求的序号，较早请求的迟到应答不再显示 */
	private int lastRequest = 0;
	/**
	 * Subject code sent as "subjects"; it stays "1" until the spinner selects another entry.
	 */
	private String what_type = "1";
	private Resources resources;

	/**
	 * Slides the indicator from tab currIndex to tab position over 300 ms and highlights only the
	 * target tab's label. It must be called only when position differs from currIndex; otherwise
	 * no animation is built and animation stays null.
	 */
	public void switch_dh() {
		Animation animation = null;
		// With the 1080 px example, one = 120 * 2 + 120 = 360 and two = 720, which are the left
		// edges of the second and third thirds.
		int one = offset * 2 + bottomLineWidth;// 页卡2 -> 页卡3
												// 偏移量
		int two = one * 2;// 页卡1 -> 页卡3
		// The target tab is made unclickable and the other two clickable, so a tab click cannot
		// repeat the current index.
		switch (position) {
		case 0:
			if (currIndex == 1) {
				animation = new TranslateAnimation(one, 0, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, 0, 0, 0);
			}
			tvTabNew.setTextColor(resources.getColor(R.color.title_bg));
			tvTabHot.setTextColor(resources.getColor(R.color.black));
			tvTabred.setTextColor(resources.getColor(R.color.black));
			tvTabNew.setClickable(false);
			tvTabHot.setClickable(true);
			tvTabred.setClickable(true);
			break;
		case 1:
			if (currIndex == 0) {
				animation = new TranslateAnimation(offset, one, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, one, 0, 0);
			}
			tvTabNew.setTextColor(resources.getColor(R.color.black));
			tvTabHot.setTextColor(resources.getColor(R.color.title_bg));
			tvTabred.setTextColor(resources.getColor(R.color.black));
			tvTabNew.setClickable(true);
			tvTabHot.setClickable(false);
			tvTabred.setClickable(true);
			break;
		case 2:
			if (currIndex == 0) {
				animation = new TranslateAnimation(offset, two, 0, 0);
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(one, two, 0, 0);
			}
			tvTabNew.setTextColor(resources.getColor(R.color.black));
			tvTabHot.setTextColor(resources.getColor(R.color.black));
			tvTabred.setTextColor(resources.getColor(R.color.title_bg));
			tvTabNew.setClickable(true);
			tvTabHot.setClickable(true);
			tvTabred.setClickable(false);
			break;
		}
		// currIndex is updated only after the start point has been picked from its old value.
		currIndex = position;
		Log.e("currect++=+++>>>>>", currIndex + "");
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		ivBottomLine.startAnimation(animation);
	}

	public void GetsharePrefence() {
		SharedPreferences share = getActivity().getSharedPreferences(
				"userInfo", android.content.Context.MODE_PRIVATE);
		// Gives null when the user id was never stored.
		userId = share.getString("UserId", null);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Every branch empties list1, forces tab 1, stores the subject code and refetches. Only
		// the code differs: index 0 gives "1", index 1 gives "3", and any other index gives "2".
		if (position == 0) {
			for (int i = 0; i < list1.size(); i++) {
				list1.clear();
			}
			type = 1;
			this.position = 0;
			// The indicator is animated only when it is not already under tab 1, keeping
			// switch_dh's rule that position must differ from currIndex.
			if (currIndex != 0) {
				switch_dh();
			}
			what_type = "1";

			// Persists the chosen code under "zhishi_state" before the list is requested.
			setshare_zhishidian_state(what_type);
			expd_list.setVisibility(View.VISIBLE);
			TextView nodata = (TextView) getActivity().findViewById(
					R.id.nodata);
			nodata.setVisibility(View.GONE);
			Async_SetData();
		} else if (position == 1) {
			for (int i = 0; i < list1.size(); i++) {
				list1.clear();
			}
			type = 1;
			this.position = 0;
			if (currIndex != 0) {
				switch_dh();
			}
			what_type = "3";
			setshare_zhishidian_state(what_type);
			expd_list.setVisibility(View.VISIBLE);
			TextView nodata = (TextView) getActivity().findViewById(
					R.id.nodata);
			nodata.setVisibility(View.GONE);
			Async_SetData();
		} else {
			for (int i = 0; i < list1.size(); i++) {
				list1.clear();
			}
			type = 1;
			this.position = 0;
			if (currIndex != 0) {
				switch_dh();
			}
			what_type = "2";
			setshare_zhishidian_state(what_type);
			expd_list.setVisibility(View.VISIBLE);
			TextView nodata = (TextView) getActivity().findViewById(
					R.id.nodata);
			nodata.setVisibility(View.GONE);
			Async_SetData();
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	public void setshare_zhishidian_state(String s) {
		SharedPreferences sp = getActivity().getSharedPreferences(
				"zhishidian_state", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("zhishi_state", s);
		editor.commit();
		
	}

}
