package com.FenneRio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ValvoLin.Result_ExamActivity;
import com.king_tools.SelfDialog;
import com.king_tools.ShuoMClickableSpan;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.torveLia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错题、收藏题及今日练习的答题页面
 */
public class ShowTMActivity_Error extends Activity implements View.OnClickListener,ViewPager.OnPageChangeListener {
	
	// 底部线布局
		private LinearLayout lly_ct, lly_sc, lly_bj;
		/**
		 * Started once all pages are built and stopped when the user confirms submission from the
		 * bottom bar; the spent time sent to the result screen comes from startime, not from this
		 * widget.
		 */
		private Chronometer timer;
		private ViewPager mViewPager;
		/**
		 * The page being built for the current question. setExamButtom, findflag and the option
		 * loops look up their widgets inside it, so it must be inflated before they run; the last
		 * step of setExamButtom appends it to views.
		 */
		private View currentPageView;
		private TextView tv_sc, tv_bj;//收藏 标记显示文字
		private ImageButton iButton, collection;// 标记，收藏的按钮
		/**
		 * Reassigned for every question built, so after loading each field refers to that button
		 * on the last page that used it; answers are handled from view ids in onClick, not through
		 * these fields.
		 */
		private RadioButton Rview1, Rview2, Rview3, Rview4, Rview5, Rview6,
				Rview7, Rview8;// 选择类型的控件
		private CheckBox Cview1, Cview2, Cview3, Cview4, Cview5, Cview6,
				Cview7, Cview8;
		/**
		 * Number of questions in the response, used as the right side of the "n/total" progress
		 * text.
		 */
		private int totalCount;
		private Dialog dialog;
		/**
		 * Index i holds the page for question i; the adapter's count is its size, and
		 * instantiateItem hands out these stored views instead of inflating new ones.
		 */
		private ArrayList<View> views;// 存储的答题view
		private String titles, module_url, QBody;// 题目标题
		private ImageView Examback;// 返回
		private TextView Examshowtype;// 当前题型
		/**
		 * Parsed from each question's Qanswercount and passed to BaseTools.GET_ABCD when the
		 * option body is split.
		 */
		private int QAnswerCount;// 选择题的答案选项个数
		private TextView Examprogress;// 做题的进度
		private String QMark;// 题目解析的内容
		private RelativeLayout Card_Answer, commit_Answer, tiankong1,
				tiankong2, tiankong3, tiankong4;// 题卡，交卷
		private EditText edittext1,edittext2,edittext3,edittext4,edittext5;//填空
		/**
		 * Taken when the question data arrives; SubmitExam measures the spent time from here to
		 * the moment of submission.
		 */
		private long startime;// 本次做题开始的时间
		/**
		 * Question objects from the response; the collect toggle also writes its new Collection
		 * value back into the matching entry.
		 */
		private JSONArray jsa;// 储存的题目信息
		private String QAnswer;// 总答案
		private PagerAdapter mPagerAdapter;
		/**
		 * Collection value of the question being built, read by checkcollect to colour the collect
		 * button: "false" means not collected, and any other value means collected.
		 */
		private String Collection;// 收藏
		/**
		 * Collected state of the question on screen. setPrimaryItem reloads it from jsa, and the
		 * collect toggle flips it between "true" and "false", so the toggle decides from the
		 * displayed question's stored value.
		 */
		private String test_collection;
		private Dialog carWindow;
		private long endtime, usertime;
		private int examTime, examTrue, examError, examNoAnswer, examPoint;
		private String result;
		/**
		 * One slot per question: 0 when unmarked, position + 1 when marked, so a marked question 0
		 * holds 1 and stays distinct from an unmarked one. The answer card shows the marked icon
		 * for any non-zero slot.
		 */
		int[] mark;//标记
		private String correct;
		private int sub_number;
		private TextView titleBouttom;
		private String netscore, stuCnname, PlanTime, PlanId, userId,
				userName, bundle_typeid;
		private int typeId;
		private String what_type;
		// 全部题目的标题图片地址，为了点击显示解释图片弹窗用的
		private String urlString = null;
		// 题目标题图片的位置标志，1在最后，2在最前，3在中间，4只有图片；两张图片时为2121，221，122，1221，1212，212，12121
		private int flag = 0;
		private boolean hasAnswered = false;

		private boolean finishflag = true;

		/**
		 * Used both as the text of the clickable image span and, through its length, as the span's
		 * end offset.
		 */
		private String figureOneLabel = "图1";
		private String figureTwoLabel = "图2";// 用于显示图一，图二

		/**
		 * One answer string per question, filled with "" placeholders while loading so that later
		 * set(index, ...) calls have a slot. An entry that is blank after trimming counts as
		 * unanswered on the answer card, and SubmitExam sends the entries as they stand.
		 */
		private List<String> saveUserQA = null;// 存储用户回答的答案
		private String examResult = "";
		int sure = 0;
		int error = 0;
		int onsure = 0;
		int totle = 0;
		/**
		 * Index of the selected page, updated in onPageSelected.
		 */
		private int number = 0;// 当前题目的位置
		/**
		 * Grid position chosen on the answer card. It is set to -1 each time the card opens, so
		 * the dismiss listener can tell a pick from a plain close.
		 */
		private int userClickNumber = 0;// 用户点击的当前题目的位置
		private LayoutInflater mInflater;
		private String urlfir, urlsec;
		private String sc_or_not;

		/**
		 * Each message moves the pager one page forward. Single-choice and true/false clicks post
		 * one with a 250 ms delay, so the chosen state stays on screen briefly before the next
		 * question slides in.
		 */
		Handler handlerShowNext = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 自动滑动的代码，实现翻页
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			}
		};

		boolean isfalg_sc = false;
		
		
		/**
		 * The user id must be loaded before initView, because initView starts the request that
		 * sends it.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_show_tmactivity__base);
			GetSharePrefence();
			initView();
		}
		// 初始化
		public void initView()
		{
			Bundle bundle = getIntent().getExtras();
			
			Examback = (ImageView) findViewById(R.id.Examback);
			Examback.setOnClickListener(this);
			Card_Answer = (RelativeLayout) findViewById(R.id.Card_Answer);
			Card_Answer.setOnClickListener(this);

			commit_Answer = (RelativeLayout) findViewById(R.id.commit_Answer);
			commit_Answer.setOnClickListener(this);
			Examshowtype = (TextView) findViewById(R.id.Examshowtype);

			Examprogress = (TextView) findViewById(R.id.Examprogress);

			timer = (Chronometer) findViewById(R.id.chronometer);

			saveUserQA = new ArrayList<String>();

			mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
			mViewPager.setOnPageChangeListener(this);
			views = new ArrayList<View>();
			
			// sc_or_not selects the source: "1" for wrong questions, "today_lianxi" for today's
			// practice, and anything else for collected questions. bundle_typeid and subjectid are
			// sent only for the wrong and collected sources.
			bundle_typeid = bundle.getString("bundle_typeid");
			sc_or_not = bundle.getString("sc_or_not");
			what_type = bundle.getString("subjectid");
				
			showtm(bundle_typeid);// 讲题目信息显示到页面上
			Log.e("----->", bundle_typeid);
			Log.e("what_type----->", what_type+"哈哈");
		}
		
		// 讲题目显示到页面上
		public void showtm(String type_id) {

			// The loading dialog opened here is closed in one of three places: on request failure,
			// on each error path in SetData, or at the end of ceshijiazai once the pages exist.
			BaseTools.showLoad(this, "正在加载...");
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// Today's practice sends only the servlet name and the user id. The wrong-question and
			// collected-question requests also send the knowledge type id and the subject.
			if (sc_or_not.equals("1"))// 错题
				{
				params.put("servletName", "Wrong_title");
				params.put("ktypeid", type_id);
				params.put("subjects",what_type);
				} else {
					if (sc_or_not.equals("today_lianxi")) {
						params.put("servletName", "Recommended");

					} else {
						params.put("servletName", "Collection_title");
						params.put("ktypeid", type_id);
						params.put("subjects",what_type);
					}
				}
			params.put("userid", userId);
			// On success the raw response body goes straight to SetData for parsing and page
			// building.
			client.post(BaseTools.client_url, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							Log.e("---->", content);
							SetData(content);
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							// A network failure closes the loader and shows a toast, leaving the
							// page without questions; nothing here retries.
							BaseTools.disMisLoad();
							Toast.makeText(ShowTMActivity_Error.this, "网络异常", 0)
									.show();
						}
					});
		}
		
		// 整理返回的数据
		public void SetData(String result) {

			try {
				Log.e("--->", result.toString());

				// The raw response is cached under "result" in the "error_save_jx" preferences
				// before parsing, so it is stored even when the code is not "0" or parsing fails.
				SharedPreferences sp = getSharedPreferences("error_save_jx",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("result", result);
				editor.commit();

				JSONObject resuobj = new JSONObject(result);
				// Code "0" means success, and any other code shows the server's msg. A successful
				// but empty data array shows the ondata view instead of building pages.
				if (resuobj.getString("code").equals("0")) {
					jsa = resuobj.getJSONArray("data");
					Log.e("length", jsa.length() + "");
					// The type label is taken from the first question only; onPageSelected
					// switches it from timu on later page changes.
					if (jsa.length() != 0) {
						// 显示题目类型
						if (jsa.getJSONObject(0).getString("module_url")
								.equals("Question_S_Choice.ascx")) {
							Examshowtype.setText("单项选择题");
						} else if (jsa.getJSONObject(0).getString("module_url")
								.equals("Question_M_Choice.ascx")) {
							Examshowtype.setText("多项选择题");
						} else if (jsa.getJSONObject(0).getString("module_url")
								.equals("Question_Checking.ascx")) {
							Examshowtype.setText("判断题");
						} else if (jsa.getJSONObject(0).getString("module_url")
								.equals("Question_Fill.ascx")) {
							Examshowtype.setText("填空题");
						} else if (jsa.getJSONObject(0).getString("module_url")
								.equals("Question_Answer.ascx")) {
							Examshowtype.setText("简答题");
						}

						startime = System.currentTimeMillis();
						totalCount = jsa.length();
						Examprogress.setText("1/" + totalCount);
						// timu and mark must be sized before ceshijiazai and the adapter index
						// into them by question position.
						timu = new String[jsa.length()];

						mark = new int[jsa.length()];

						// ceshijiazai must fill views before the adapter is created and set,
						// because getCount reads views.size() and instantiateItem returns the
						// stored pages.
						ceshijiazai();

						// The adapter never inflates; it attaches and detaches the pages held in
						// views. Each instantiateItem call attaches new click listeners to the
						// page's bottom bar, so per-listener state, such as the remove-from-wrong
						// guard, starts over whenever the pager re-creates a page.
						mPagerAdapter = new PagerAdapter() {

							// 判断当前视图是否由创建对象生成
							@Override
							public boolean isViewFromObject(View view, Object object) {
								return view == object;
							}

							// 返回当前对象的个数
							@Override
							public int getCount() {
								return views.size();
							}

							// 销毁当前条目
							@Override
							public void destroyItem(View container, int position,
									Object object) {
								((ViewPager) container).removeView(views.get(position));

							}

							// 显示当前条目
							@Override
							public Object instantiateItem(View container,
									final int position) {


								// These fields are reassigned to the widgets of whichever page is
								// being instantiated. The listeners below look the widgets up
								// again through views.get(position) and do not depend on these
								// fields.
								lly_ct = (LinearLayout) views.get(position).findViewById(
										R.id.lly_ct);
								lly_sc = (LinearLayout) views.get(position).findViewById(
										R.id.lly_sc);

								lly_bj = (LinearLayout) views.get(position).findViewById(
										R.id.lly_bj);

								iButton = (ImageButton) views.get(position).findViewById(
										R.id.exam_biaoji);
								collection = (ImageButton) views.get(position)
										.findViewById(R.id.exam_sc);

								// 找到每个布局中对应的控件
								tv_bj = (TextView) views.get(position).findViewById(
										R.id.exam_bj_zi);

								// 当点击底部的标记时，把标记的控件也同时有效化
								lly_bj.setOnClickListener(new View.OnClickListener() {
									// The flag state is mark[position], which outlives the page.
									@Override
									public void onClick(View v) {

										// Toggle: a marked question is cleared to 0 with the grey
										// icon, and an unmarked one gets position + 1 with the red
										// icon. For the page at position 4, a first click stores 5
										// and a second click stores 0.
										if (mark[position] != 0) {
											views.get(position)
													.findViewById(R.id.exam_biaoji)
													.setBackgroundDrawable(
															getResources().getDrawable(
																	R.drawable.exam_biaoji));
											TextView tv_bj = (TextView) views.get(position)
													.findViewById(R.id.exam_bj_zi);
											tv_bj.setTextColor(getResources().getColor(
													R.color.huise));

											mark[position] = 0;

										} else {
											views.get(position)
													.findViewById(R.id.exam_biaoji)
													.setBackgroundDrawable(
															getResources().getDrawable(
																	R.drawable.exam_yibiaoji));
											TextView tv_bj = (TextView) views.get(position)
													.findViewById(R.id.exam_bj_zi);
											tv_bj.setTextColor(getResources().getColor(
													R.color.red));

											mark[position] = position + 1;
										}

									}
								});

								// The collect toggle sends the same Paper_collection request to
								// add or remove. It then flips test_collection and writes it into
								// the question's Collection field, so setPrimaryItem restores the
								// new state when the page is shown again. The question is taken
								// from the pager's current item, which is the page whose bar was
								// tapped.
								lly_sc.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										// Any value other than "false" counts as collected, so
										// this branch switches the page to the grey, uncollected
										// look and sends the removal.
										if (!test_collection.equals("false")) {

											views.get(position)
													.findViewById(R.id.exam_sc)
													.setBackgroundDrawable(
															getResources().getDrawable(
																	R.drawable.exam_sc));
											TextView tv_sc = (TextView) views.get(position)
													.findViewById(R.id.exam_sc_zi);
											tv_sc.setTextColor(getResources().getColor(
													R.color.huise));

											try {
												// A missing Qid or Ktypeid throws here before the
												// request goes out; the icon colours changed above
												// stay as they are.
												String Qid = jsa.getJSONObject(
														mViewPager.getCurrentItem()).getString("Qid");
												String ktypeid = jsa.getJSONObject(
														mViewPager.getCurrentItem()).getString(
														"Ktypeid");
												Log.e("---->", "取消收藏");
												collection(Qid, ktypeid);
												test_collection = "false";
												jsa.getJSONObject(mViewPager.getCurrentItem()).put("Collection", test_collection);
											} catch (JSONException e) {
												e.printStackTrace();
											}

										} else {

											views.get(position)
													.findViewById(R.id.exam_sc)
													.setBackgroundDrawable(
															getResources().getDrawable(
																	R.drawable.exam_yisc));
											TextView tv_sc = (TextView) views.get(position)
													.findViewById(R.id.exam_sc_zi);
											tv_sc.setTextColor(getResources().getColor(
													R.color.red));
											try {
												String Qid = jsa.getJSONObject(
														mViewPager.getCurrentItem()).getString("Qid");
												String ktypeid = jsa.getJSONObject(
														mViewPager.getCurrentItem()).getString(
														"Ktypeid");
												collection(Qid, ktypeid);
												Log.e("---->", "收藏");
												test_collection = "true";
												jsa.getJSONObject(mViewPager.getCurrentItem()).put("Collection", test_collection);

											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}
								});
								// Removal from the wrong-question set works once per listener:
								// after the first click, isfalg blocks further clicks, and the
								// label reads "已取消".
								lly_ct.setOnClickListener(new View.OnClickListener() {
									boolean isfalg = false;

									@Override
									public void onClick(View v) {

										if (!isfalg) {
											views.get(position)
													.findViewById(R.id.exam_ct)
													.setBackgroundDrawable(
															getResources().getDrawable(
																	R.drawable.jyqx));

											TextView tv_ct = (TextView) views.get(position)
													.findViewById(R.id.exam_ct_zi);
											tv_ct.setTextColor(getResources().getColor(
													R.color.huise));
											((TextView) views.get(position).findViewById(
													R.id.exam_ct_zi)).setText("已取消");

											try {
												// dismis_ct reads the current item's Qid. A
												// JSONException there is only printed, and the guard
												// below still flips.
												dismis_ct();
											} catch (JSONException e) {

												e.printStackTrace();
											}

											isfalg = !isfalg;

										}
									}
								});
								((ViewPager) container).addView(views.get(position));
								// The page itself is returned as the key object, which
								// isViewFromObject compares by identity.
								return views.get(position);
							}
							
							@Override
							public void setPrimaryItem(View container, int position,
									Object object) {
								super.setPrimaryItem(container, position, object);
								try {
									// Reloads the collected state of the page now shown, so the
									// collect toggle starts from that question's value, which each
									// toggle writes back. Errors are ignored and keep the previous
									// value.
									test_collection = jsa.getJSONObject(
											mViewPager.getCurrentItem()).getString(
											"Collection");
								} catch (Exception e) {
								}
								
							}
						
					};
					// The type label and the "1/total" progress for page 0 are set above, before
					// this call; onPageSelected updates them on later page changes.
					mViewPager.setAdapter(mPagerAdapter);

				} else {
					
					BaseTools.disMisLoad();
					findViewById(R.id.ondata).setVisibility(View.VISIBLE);
					
				}
			} else {
				String errDesc = resuobj.getString("msg");
				BaseTools.disMisLoad();
				Toast.makeText(this, errDesc, Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			// Any exception while parsing or wiring the adapter closes the loader and shows
			// "数据异常". Failures of single questions are caught inside ceshijiazai and do not reach
			// here.
			BaseTools.disMisLoad();
			Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
		}
	}

	// 检查是否收藏
	public void checkcollect(View v) {

		// The remove-from-wrong button is made visible only when the source is the wrong-question
		// set ("1").
		if (sc_or_not.equals("1")) {
			LinearLayout ct = (LinearLayout) v.findViewById(R.id.lly_ct);
			ct.setVisibility(View.VISIBLE);
		}
		if (Collection.equals("false")) {
			ImageButton sc = (ImageButton) v.findViewById(R.id.exam_sc);
			sc.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.exam_sc));
			TextView sc_zi = (TextView) v.findViewById(R.id.exam_sc_zi);
			sc_zi.setTextColor(getResources().getColor(R.color.huise));
		} else {
			ImageButton sc = (ImageButton) v.findViewById(R.id.exam_sc);
			sc.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.exam_yisc));
			TextView sc_zi = (TextView) v.findViewById(R.id.exam_sc_zi);
			sc_zi.setTextColor(getResources().getColor(R.color.red));
		}

	}

	// 点击收藏
	public void collection(String Qid, String ktypeid) {
		Log.e("----->", "进来了！");
		// Sends Qid, ktypeid and the user id with servlet Paper_collection. Both callbacks ignore
		// the response, so the caller's local state change stands whatever the server replies.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Paper_collection");
		params.put("ktypeid", ktypeid);
		params.put("Qid", Qid);
		params.put("userid", userId);
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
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

	/**
	 * Type label per question, filled in ceshijiazai and shown by onPageSelected. The slot stays
	 * null for a question whose module_url matches none of the five types, or whose build failed
	 * before the label was set.
	 */
	private String[] timu;

	// 题目数据加载
	public void ceshijiazai() {

		// Builds one page per question in response order. The placeholder answer is added first,
		// before anything that can throw, so saveUserQA keeps one slot per question even when a
		// question fails and gets a blank page.
		for (int i = 0; i < jsa.length(); i++) {
			try {
				Log.e("---->", jsa.toString());
				saveUserQA.add("");// 先为每道题存一个空答案占位

				JSONObject obj = jsa.getJSONObject(i);// 取一条数据
				module_url = obj.getString("module_url");

				titles = obj.getString("Qtitle");

				QBody = obj.getString("Qbody");
				QAnswer = "正确答案:  " + obj.getString("Qanswer");
				QMark = "解析:  " + obj.getString("Qmark");

				// Qanswercount must be an integer string. A parse failure leaves this question a
				// blank page in the catch below, and the loop goes on.
				QAnswerCount = Integer.parseInt(obj.getString("Qanswercount"));
				Collection = obj.getString("Collection");
				// findimg must run before setExamButtom, because it sets the urlString and flag
				// that findflag reads for the title.
				findimg(titles);// 取到图片地址，和标题显示的方式
				mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Single-choice and true/false share the radio layout, and fill-in and
				// short-answer share the text-entry layout. Each branch records the label that the
				// header shows later.
				if (module_url.equals("Question_S_Choice.ascx")) {
					currentPageView = mInflater.inflate(
							R.layout.exam_filper_radio_page, null);
					checkcollect(currentPageView);
					setExamButtom(titles, QBody, module_url, urlString, flag, QAnswer,
							QAnswerCount);// 设置答题时的控件
					timu[i] = "单项选择题";

				} else if (module_url.equals("Question_M_Choice.ascx")) {
					currentPageView = mInflater.inflate(
							R.layout.exam_filper_check_page, null);
					checkcollect(currentPageView);
					setExamButtom(titles, QBody, module_url, urlString, flag, QAnswer,
							QAnswerCount);// 设置答题时的控件
					timu[i] = "多项选择题";

				} else if (module_url.equals("Question_Checking.ascx")) {

					currentPageView = mInflater.inflate(
							R.layout.exam_filper_radio_page, null);
					checkcollect(currentPageView);
					setExamButtom(titles, QBody, module_url, urlString, flag, QAnswer,
							QAnswerCount);// 设置答题时的控件

					timu[i] = "判断题";

				} else if (module_url.equals("Question_Fill.ascx")) {
					currentPageView = mInflater.inflate(
							R.layout.exam_tk_or_jd_page, null);
					checkcollect(currentPageView);
					// The fill-in branch passes a fixed non-empty body in place of Qbody. The
					// option split in setExamButtom still runs, but only the two choice branches
					// use its result.
					setExamButtom(titles, "ssss", module_url, urlString, flag, QAnswer,
							QAnswerCount);// 设置答题时的控件
					timu[i] = "填空题";

				} else if (module_url.equals("Question_Answer.ascx")) {
					currentPageView = mInflater.inflate(
							R.layout.exam_tk_or_jd_page, null);
					checkcollect(currentPageView);
					setExamButtom(titles, QBody, module_url, urlString, flag, QAnswer,
							QAnswerCount);// 设置答题时的控件
					timu[i] = "简答题";
				}

				// The page id equals its question index. getDuoxuanNumber finds the current page
				// by calling findViewById with the pager's current item, which relies on this id.
				currentPageView.setId(i);

			} catch (Exception e) {
				if (views.size() <= i) {// a blank page keeps views index i on question i
					views.add(getLayoutInflater().inflate(R.layout.exam_filper_radio_page, null));
				}
				Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
			}
		}
		Log.e("saveUserQA--->", saveUserQA.size() + "");
		// The chronometer and the loader change only after the pages are built.
		timer.start();
		BaseTools.disMisLoad();
	}
	
	// 设置答题控件的有效性
	public void setExamButtom(String title, String QBody, String module_url,
			String imgsrc, int flag2, String Qanswer, int QAnswerCount) {
		// Stays null when QBody is empty; the single- and multiple-choice loops read its length.
		String[] result = null;

		// The title is rendered first, using the urlString and flag that findimg set for it,
		// before each option's own findimg call overwrites them.
		findflag(imgsrc, flag2, title);

		String[] result1 = { "" };
		if (QBody.length() != 0) {
			// Strips every tag whose name does not start with "img", then removes "&nbsp;" and all
			// ASCII spaces, so option text reaches GET_ABCD with no markup other than images. For
			// example, "<p>A．x</p>" becomes "A．x" before the full-width period is converted.
			String body = QBody.replaceAll("<(?!img)[^>]*>", "");
			body = body.replaceAll("&nbsp;", "");
			body = body.replaceAll(" ", "");
			// Before splitting, the dot in front of each image extension is masked as "$"; each
			// choice option turns "$png", "$jpg", "$jepg" and "$gif" back before its image lookup.
			body = body.replace(".png", "$png");
			body = body.replace(".jpg", "$jpg");
			body = body.replace(".jepg", "$jepg");
			body = body.replace(".gif", "$gif");
			body = body.replace(".Wmf", "$Wmf");
			body = body.replace("．", ".");
			result = BaseTools.GET_ABCD(body, QAnswerCount);
		}

		// For each option GET_ABCD returned, up to eight, the matching RadioButton is shown, wired
		// to onClick and given the raw text. findxuanxflag then replaces that text with figure
		// links when the option holds an image. Options past the eighth fall to default and are
		// not shown.
		if (module_url.equals("Question_S_Choice.ascx")) {// 单项选择题
			for (int i = 0; i < result.length; i++) {
				switch (i) {
				case 0:
					Rview1 = (RadioButton) currentPageView
							.findViewById(R.id.RadioButton1);
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					Rview1.setText(result[i]);

					// Restores the masked extension dots, so findimg and findxuanxflag work on the
					// real image names.
					result[i] = result[i].replace("$png", ".png");
					result[i] = result[i].replace("$jpg", ".jpg");
					result[i] = result[i].replace("$jepg", ".jepg");
					result[i] = result[i].replace("$gif", ".gif");

					findimg(result[i]);

					// Reads the urlString and flag that findimg just set for this option. When the
					// option has no image, it shows plain tag-stripped text.
					findxuanxflag(urlString, flag, result[i], Rview1);

					break;

				case 1:
					Rview2 = (RadioButton) currentPageView
							.findViewById(R.id.RadioButton2);
					Rview2.setVisibility(View.VISIBLE);
					Rview2.setOnClickListener(this);
					Rview2.setText(result[i]);

					result[i] = result[i].replace("$png", ".png");
					result[i] = result[i].replace("$jpg", ".jpg");
					result[i] = result[i].replace("$jepg", ".jepg");
					result[i] = result[i].replace("$gif", ".gif");

					findimg(result[i]);

					findxuanxflag(urlString, flag, result[i], Rview2);

					break;

				case 2:
					Rview3 = (RadioButton) currentPageView
							.findViewById(R.id.RadioButton3);
					Rview3.setVisibility(View.VISIBLE);
					Rview3.setOnClickListener(this);
					Rview3.setText(result[i]);

					result[i] = result[i].replace("$png", ".png");
					result[i] = result[i].replace("$jpg", ".jpg");
					result[i] = result[i].replace("$jepg", ".jepg");
					result[i] = result[i].replace("$gif", ".gif");

					findimg(result[i]);

					findxuanxflag(urlString, flag, result[i], Rview3);

					break;

				case 3:
					Rview4 = (RadioButton) currentPageView
							.findViewById(R.id.RadioButton4);
					Rview4.setVisibility(View.VISIBLE);
					Rview4.setOnClickListener(this);
					Rview4.setText(result[i]);

					result[i] = result[i].replace("$png", ".png");
					result[i] = result[i].replace("$jpg", ".jpg");
					result[i] = result[i].replace("$jepg", ".jepg");
					result[i] = result[i].replace("$gif", ".gif");

					findimg(result[i]);

					findxuanxflag(urlString, flag, result[i], Rview4);

					break;

				case 4:
					Rview5 = (RadioButton) currentPageView
							.findViewById(R.id.RadioButton5);
					Rview5.setVisibility(View.VISIBLE);
					Rview5.setOnClickListener(this);
					Rview5.setText(result[i]);

					result[i] = result[i].replace("$png", ".png");
					result[i] = result[i].replace("$jpg", ".jpg");
					result[i] = result[i].replace("$jepg", ".jepg");
					result[i] = result[i].replace("$gif", ".gif");

					findimg(result[i]);

					findxuanxflag(urlString, flag, result[i], Rview5);

					break;

				case 5:
					Rview6 = (RadioButton) currentPageView
							.findViewById(R.id.RadioButton6);
					Rview6.setVisibility(View.VISIBLE);
					Rview6.setOnClickListener(this);
					Rview6.setText(result[i]);

					result[i] = result[i].replace("$png", ".png");
					result[i] = result[i].replace("$jpg", ".jpg");
					result[i] = result[i].replace("$jepg", ".jepg");
					result[i] = result[i].replace("$gif", ".gif");

					findimg(result[i]);

					findxuanxflag(urlString, flag, result[i], Rview6);

					break;

				case 6:
					Rview7 = (RadioButton) currentPageView
							.findViewById(R.id.RadioButton7);
					Rview7.setVisibility(View.VISIBLE);
					Rview7.setOnClickListener(this);
					Rview7.setText(result[i]);

					result[i] = result[i].replace("$png", ".png");
					result[i] = result[i].replace("$jpg", ".jpg");
					result[i] = result[i].replace("$jepg", ".jepg");
					result[i] = result[i].replace("$gif", ".gif");

					findimg(result[i]);

					findxuanxflag(urlString, flag, result[i], Rview7);

					break;

				case 7:
					Rview8 = (RadioButton) currentPageView
							.findViewById(R.id.RadioButton8);
					Rview8.setVisibility(View.VISIBLE);
					Rview8.setOnClickListener(this);
					Rview8.setText(result[i]);

					result[i] = result[i].replace("$png", ".png");
					result[i] = result[i].replace("$jpg", ".jpg");
					result[i] = result[i].replace("$jepg", ".jepg");
					result[i] = result[i].replace("$gif", ".gif");

					findimg(result[i]);

					findxuanxflag(urlString, flag, result[i], Rview8);

					break;

				default:

					break;
				}
			}
		} else if (module_url.equals("Question_M_Choice.ascx")) {// 多项选择
			// Same per-option steps as for single choice, using CheckBoxes and findxuanx2flag. A
			// CheckBox click recomputes the whole multiple-choice answer in onClick.
			for (int i = 0; i < result.length; i++) {
				switch (i) {
				case 0:
					Cview1 = (CheckBox) currentPageView
							.findViewById(R.id.CheckButton1);
					Cview1.setVisibility(View.VISIBLE);
					Cview1.setOnClickListener(this);
					Cview1.setText(result[i]);

					result[i] = result[i].replace("$png", ".png");
					result[i] = result[i].replace("$jpg", ".jpg");
					result[i] = result[i].replace("$jepg", ".jepg");
					result[i] = result[i].replace("$gif", ".gif");

					findimg(result[i]);

					findxuanx2flag(urlString, flag, result[i], Cview1);

					break;
				case 1:
					Cview2 = (CheckBox) currentPageView
							.findViewById(R.id.CheckButton2);
					Cview2.setVisibility(View.VISIBLE);
					Cview2.setOnClickListener(this);
					Cview2.setText(result[i]);

					result[i] = result[i].replace("$png", ".png");
					result[i] = result[i].replace("$jpg", ".jpg");
					result[i] = result[i].replace("$jepg", ".jepg");
					result[i] = result[i].replace("$gif", ".gif");

					findimg(result[i]);

					findxuanx2flag(urlString, flag, result[i], Cview2);

					break;
				case 2:
					Cview3 = (CheckBox) currentPageView
							.findViewById(R.id.CheckButton3);
					Cview3.setVisibility(View.VISIBLE);
					Cview3.setOnClickListener(this);
					Cview3.setText(result[i]);

					result[i] = result[i].replace("$png", ".png");
					result[i] = result[i].replace("$jpg", ".jpg");
					result[i] = result[i].replace("$jepg", ".jepg");
					result[i] = result[i].replace("$gif", ".gif");

					findimg(result[i]);

					findxuanx2flag(urlString, flag, result[i], Cview3);

					break;
				case 3:
					Cview4 = (CheckBox) currentPageView
							.findViewById(R.id.CheckButton4);
					Cview4.setVisibility(View.VISIBLE);
					Cview4.setOnClickListener(this);
					Cview4.setText(result[i]);

					result[i] = result[i].replace("$png", ".png");
					result[i] = result[i].replace("$jpg", ".jpg");
					result[i] = result[i].replace("$jepg", ".jepg");
					result[i] = result[i].replace("$gif", ".gif");

					findimg(result[i]);

					findxuanx2flag(urlString, flag, result[i], Cview4);

					break;
				case 4:
					Cview5 = (CheckBox) currentPageView
							.findViewById(R.id.CheckButton5);
					Cview5.setVisibility(View.VISIBLE);
					Cview5.setOnClickListener(this);
					Cview5.setText(result[i]);

					result[i] = result[i].replace("$png", ".png");
					result[i] = result[i].replace("$jpg", ".jpg");
					result[i] = result[i].replace("$jepg", ".jepg");
					result[i] = result[i].replace("$gif", ".gif");

					findimg(result[i]);

					findxuanx2flag(urlString, flag, result[i], Cview5);

					break;
				case 5:
					Cview6 = (CheckBox) currentPageView
							.findViewById(R.id.CheckButton6);
					Cview6.setVisibility(View.VISIBLE);
					Cview6.setOnClickListener(this);
					Cview6.setText(result[i]);

					result[i] = result[i].replace("$png", ".png");
					result[i] = result[i].replace("$jpg", ".jpg");
					result[i] = result[i].replace("$jepg", ".jepg");
					result[i] = result[i].replace("$gif", ".gif");

					findimg(result[i]);

					findxuanx2flag(urlString, flag, result[i], Cview6);

					break;
				case 6:
					Cview7 = (CheckBox) currentPageView
							.findViewById(R.id.CheckButton7);
					Cview7.setVisibility(View.VISIBLE);
					Cview7.setOnClickListener(this);
					Cview7.setText(result[i]);

					result[i] = result[i].replace("$png", ".png");
					result[i] = result[i].replace("$jpg", ".jpg");
					result[i] = result[i].replace("$jepg", ".jepg");
					result[i] = result[i].replace("$gif", ".gif");

					findimg(result[i]);

					findxuanx2flag(urlString, flag, result[i], Cview7);

					break;
				case 7:
					Cview8 = (CheckBox) currentPageView
							.findViewById(R.id.CheckButton8);
					Cview8.setVisibility(View.VISIBLE);
					Cview8.setOnClickListener(this);
					Cview8.setText(result[i]);

					result[i] = result[i].replace("$png", ".png");
					result[i] = result[i].replace("$jpg", ".jpg");
					result[i] = result[i].replace("$jepg", ".jepg");
					result[i] = result[i].replace("$gif", ".gif");

					findimg(result[i]);

					findxuanx2flag(urlString, flag, result[i], Cview8);

					break;

				default:
					break;
				}
			}
		} else if (module_url.equals("Question_Checking.ascx")) {
			// True/false ignores the parsed options and shows exactly two buttons, RadioButton9
			// and RadioButton10, whose clicks store "正确" and "错误".
			for (int i = 0; i < 2; i++) {
				switch (i) {
				case 0:
					Rview1 = (RadioButton) currentPageView
							.findViewById(R.id.RadioButton9);
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					Rview1.setText("正 确");

					break;

				case 1:
					Rview2 = (RadioButton) currentPageView
							.findViewById(R.id.RadioButton10);
					Rview2.setVisibility(View.VISIBLE);
					Rview2.setOnClickListener(this);
					Rview2.setText("错 误");

					break;

				default:
					break;
				}
			}
		} else if (module_url.equals("Question_Fill.ascx")
				|| module_url.equals("Question_Answer.ascx")) {
			if (module_url.equals("Question_Fill.ascx")) {
				// The number of blanks is the count of "^"-separated parts of Qanswer, and
				// kongsize adds 1 to it. For "x^y", split gives 2 parts, kongsize is 3 and two
				// boxes are shown. String.split drops trailing empty parts, so "x^" counts as one
				// part. kongsize 2 to 5 shows one to four boxes.
				int kongsize = Qanswer.split("\\^").length + 1;
				final View fillPage = currentPageView;// each box's edit rebuilds the answer from this page

				switch (kongsize) {// 空的状况
				case 2:
					tiankong1 = (RelativeLayout) currentPageView
							.findViewById(R.id.tiankong1);
					tiankong1.setVisibility(View.VISIBLE);
					edittext1 = (EditText) currentPageView
							.findViewById(R.id.edittext1);

					// With one box, the answer is the box's text as typed, without
					// BaseTools.fillAnswer.
					edittext1.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							// The text goes to the pager's current item, which is the page that
							// holds the box being edited.
							saveUserQA.set(mViewPager.getCurrentItem(),
									s.toString());

						}
					});
					break;
				case 3:
					tiankong1 = (RelativeLayout) currentPageView
							.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) currentPageView
							.findViewById(R.id.tiankong2);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);

					edittext1 = (EditText) currentPageView
							.findViewById(R.id.edittext1);

					edittext1.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							// Every box stores the whole answer: the texts of all the page's boxes,
							// in order, joined with '^'.
							saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 2));

						}
					});
					edittext2 = (EditText) currentPageView.findViewById(R.id.edittext2);
					edittext2.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 2));

						}
					});

					break;
				case 4:
					tiankong1 = (RelativeLayout) currentPageView
							.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) currentPageView
							.findViewById(R.id.tiankong2);
					tiankong3 = (RelativeLayout) currentPageView
							.findViewById(R.id.tiankong3);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					tiankong3.setVisibility(View.VISIBLE);
					edittext1 = (EditText) currentPageView
							.findViewById(R.id.edittext1);

					edittext1.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 3));
						}
					});
					edittext2 = (EditText) currentPageView
							.findViewById(R.id.edittext2);
					edittext2.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 3));
						}
					});
					
					edittext3 = (EditText) currentPageView
							.findViewById(R.id.edittext3);
					edittext3.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 3));
						}
					});
					break;
				case 5:
					tiankong1 = (RelativeLayout) currentPageView
							.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) currentPageView
							.findViewById(R.id.tiankong2);
					tiankong3 = (RelativeLayout) currentPageView
							.findViewById(R.id.tiankong3);
					tiankong4 = (RelativeLayout) currentPageView
							.findViewById(R.id.tiankong4);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					tiankong3.setVisibility(View.VISIBLE);
					tiankong4.setVisibility(View.VISIBLE);
					edittext1 = (EditText) currentPageView
							.findViewById(R.id.edittext1);

					edittext1.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 4));
						}
					});
					edittext2 = (EditText) currentPageView
							.findViewById(R.id.edittext2);
					edittext2.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 4));
						}
					});
					edittext3 = (EditText) currentPageView
							.findViewById(R.id.edittext3);
					edittext3.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 4));
						}
					});
					
					edittext4 = (EditText) currentPageView.findViewById(R.id.edittext4);
					edittext4.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 4));

						}
					});
					break;
				// Five or more parts match no case, so no box is shown, no watcher is added and
				// the answer stays "".
				default:
					break;
				}

			} else {
				// Short answer uses the single FeedAdvices box and stores its text as typed.
				edittext5 = (EditText) currentPageView.findViewById(R.id.FeedAdvices);
				edittext5.setVisibility(View.VISIBLE);
				edittext5.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						saveUserQA.set(mViewPager.getCurrentItem(),
								s.toString());
					}
				});
			}
		}
		// Reached once per successfully built question. If building throws earlier, the catch in
		// ceshijiazai adds a blank page instead, so views stays index-aligned with jsa.
		views.add(currentPageView);// 把view添加到arraylist中

	}
	

	
	// 当有多选题的时候，获得被勾选的选项的对应值
	private String getDuoxuanNumber() {
		// Builds the multiple-choice answer from the check state of the current page's eight
		// boxes, always in A-to-H order, so checking C and then A gives "AC". The page is found
		// through its id, which is the question index set in ceshijiazai.
		String str = "";
		CheckBox cb1 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton1);
		CheckBox cb2 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton2);
		CheckBox cb3 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton3);
		CheckBox cb4 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton4);
		CheckBox cb5 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton5);
		CheckBox cb6 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton6);
		CheckBox cb7 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton7);
		CheckBox cb8 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton8);
		if (cb1.isChecked())
			str += "A";
		if (cb2.isChecked())
			str += "B";
		if (cb3.isChecked())
			str += "C";
		if (cb4.isChecked())
			str += "D";
		if (cb5.isChecked())
			str += "E";
		if (cb6.isChecked())
			str += "F";
		if (cb7.isChecked())
			str += "G";
		if (cb8.isChecked())
			str += "H";
		return str;
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id. Every page uses the same option ids, so the answer slot comes
		// from the pager's current item rather than from the clicked view.
		switch (v.getId()) {

		// Leaving asks for confirmation and finishes without submitting, so no answer given so far
		// is sent.
		case R.id.Examback:
			final SelfDialog sf2 = new SelfDialog(ShowTMActivity_Error.this);
			sf2.setMessage("确定退出考试吗?");
			sf2.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {

				@Override
				public void onYesClick() {
					ShowTMActivity_Error.this.finish();
					sf2.dismiss();
				}
			});
			sf2.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {

				@Override
				public void onNoClick() {
					sf2.dismiss();
				}
			});
			sf2.show();

			break;
		case R.id.Card_Answer:
			showExamCarWindow();
			break;
		case R.id.commit_Answer:
			final SelfDialog sf = new SelfDialog(ShowTMActivity_Error.this);
			sf.setMessage("确定交卷吗?");
			sf.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {

				@Override
				public void onYesClick() {

					// The chronometer is stopped before submitting; the answer card's own submit
					// button calls SubmitExam without stopping it.
					timer.stop();
					SubmitExam();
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
			break;

		// Any box change re-reads all eight boxes, so unchecking also updates the stored answer,
		// and unchecking all of them stores "".
		case R.id.CheckButton1:
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
		case R.id.CheckButton2:
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
		case R.id.CheckButton3:
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
		case R.id.CheckButton4:
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
		case R.id.CheckButton5:
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
		case R.id.CheckButton6:
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
		case R.id.CheckButton7:
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
		case R.id.CheckButton8:
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;

		case R.id.RadioButton1:
			// Single-choice buttons map by position: RadioButton1 stores "A" through RadioButton8
			// storing "H", and the page then advances after 250 ms.
			saveUserQA.set(mViewPager.getCurrentItem(), "A");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;

		case R.id.RadioButton2:
			saveUserQA.set(mViewPager.getCurrentItem(), "B");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;

		case R.id.RadioButton3:
			saveUserQA.set(mViewPager.getCurrentItem(), "C");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;

		case R.id.RadioButton4:
			saveUserQA.set(mViewPager.getCurrentItem(), "D");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;
		case R.id.RadioButton5:
			saveUserQA.set(mViewPager.getCurrentItem(), "E");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;

		case R.id.RadioButton6:
			saveUserQA.set(mViewPager.getCurrentItem(), "F");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;
		case R.id.RadioButton7:
			saveUserQA.set(mViewPager.getCurrentItem(), "G");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;
		case R.id.RadioButton8:
			saveUserQA.set(mViewPager.getCurrentItem(), "H");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;

		// True/false stores the button words without the space used in their labels: the label "正
		// 确" stores "正确".
		case R.id.RadioButton9:// 判断题：正确
			saveUserQA.set(mViewPager.getCurrentItem(), "正确");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;

		case R.id.RadioButton10:// 判断题：错误

			saveUserQA.set(mViewPager.getCurrentItem(), "错误");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;

		default:
			break;
		}
	}

	// 从错题集 解除错题
	public void dismis_ct() throws JSONException {
		// Sends Delete_wrong with the user id and the current question's Qid. The response is only
		// logged, and the question stays in the pager.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Delete_wrong");
		params.put("userid", userId);
		// A missing Qid throws JSONException here, before the request is sent, and the caller
		// catches it.
		params.put("Qid", jsa.getJSONObject(mViewPager.getCurrentItem())
				.getString("Qid"));
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Log.e("----->", content);

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	// 展示答题卡的方法
	public void showExamCarWindow() {
		// The content set here is replaced by the inflated view v below, after its grid and
		// buttons are wired. The grid cells are built from saveUserQA and mark.
		carWindow = new Dialog(ShowTMActivity_Error.this, R.style.MyDialog);
		carWindow.setContentView(R.layout.poplayout2);
		carWindow.setCancelable(true);
		LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.poplayout2, null);

		View vItem = inflater.inflate(R.layout.poplayout_item, null);

		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

		Log.e("saveUserQA22--->", saveUserQA.size() + "");

		// One cell per answer slot, carrying the mark icon, the answered icon and a zero-padded
		// question number.
		for (int i = 0; i < saveUserQA.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			int j = i + 1;

			String result = saveUserQA.get(i);

			if (mark[i] == 0) {

				map.put("img", R.drawable.whait);
			} else {
				map.put("img", R.drawable.exam_yibiaoji);
			}

			// Trimming means an answer made only of spaces counts as unanswered.
			if (result.trim().length() == 0) {// 还没有回答
				map.put("img2", R.drawable.item_quan);

			} else {
				map.put("img2", R.drawable.item_lan);
			}

			// Numbers are padded to three digits when there are 100 or more questions, and to two
			// otherwise. With 120 questions, cell 7 reads "007", cell 42 "042" and cell 120 120;
			// with 30 questions, cell 7 reads "07" and cell 12 12.
			if (saveUserQA.size() >= 100) {

				if (i < 9) {
					map.put("info", "00" + (j));
				} else if (i >= 9 && i < 99) {
					map.put("info", "0" + (j));
				} else {
					map.put("info", j);
				}
			} else {

				if (i < 9) {
					map.put("info", "0" + j);
				} else {
					map.put("info", j);
				}
			}

			lstImageItem.add(map);
		}

		GridView gridview = (GridView) v.findViewById(R.id.gridview);
		// SimpleAdapter pairs keys with ids by index over the id array, so "info", "img" and
		// "img2" bind to info, statusImg and tikaimg, and "img3" is not bound.
		SimpleAdapter saImageItems = new SimpleAdapter(
				ShowTMActivity_Error.this,
				lstImageItem,// 数据来源
				R.layout.poplayout_item,// 每一项的布局

				// 动态数组与ImageItem对应的子项
				new String[] { "info", "img", "img2", "img3" },

				// 每一项布局中对应控件的ID
				new int[] { R.id.info, R.id.statusImg, R.id.tikaimg });

		gridview.setAdapter(saImageItems);

		// 添加点击
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Dialog delivers its dismiss callback through a posted message, so the position
			// stored just after dismiss() is already in place when the dismiss listener moves the
			// pager.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				carWindow.dismiss();
				userClickNumber = position;
			}
		});

		ImageView datiback = (ImageView) v.findViewById(R.id.datiback);
		datiback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				carWindow.dismiss();
			}
		});

		// 显示交卷按钮
		Button closepop = (Button) v.findViewById(R.id.closepop);
		// The card's own submit button asks for confirmation in a second dialog and closes the
		// card right after showing it.
		closepop.setVisibility(View.VISIBLE);
		closepop.setText("交卷并查看结果");
		closepop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final SelfDialog sfd2 = new SelfDialog(
						ShowTMActivity_Error.this);
				sfd2.setMessage("确定交卷吗？");
				sfd2.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						SubmitExam();
						sfd2.dismiss();
					}
				});
				sfd2.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						sfd2.dismiss();
					}
				});
				sfd2.show();
				// Dismissing the card without a pick leaves the pager where it is.
				carWindow.dismiss();

			}
		});

		Window window = carWindow.getWindow();
		window.setGravity(Gravity.CENTER);

		window.setWindowAnimations(R.style.mystyle);

		// Reset on each opening, so a previous pick is not replayed when the card is closed with
		// back or the close icon.
		userClickNumber = -1;
		// dialog消失之后要执行的方法
		carWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (userClickNumber < 0) {// closed without a pick: stay on this question
					return;
				}
				mViewPager.setCurrentItem(userClickNumber);
			}

		});

		carWindow.setContentView(v);
		carWindow.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = carWindow.getWindow().getAttributes();
		// Widens the dialog to the full display width; the attributes are applied after show().
		lp.width = display.getWidth(); // 设置宽度
		carWindow.getWindow().setAttributes(lp);

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		{
			// Updates the current position, the progress text and the type label; timu[position]
			// is null for a question that failed or had an unknown type.
			number = position;
			Examprogress.setText((number + 1) + "/" + totalCount);
			Examshowtype.setText(timu[position]); // 当选了后，显示当前是第几题
		}

	}

	// 提交本次考试
	public void SubmitExam() {
		// The spent time runs from the arrival of the questions to this call, independent of the
		// chronometer.
		BaseTools.showLoad(this, "正在交卷..");
		endtime = System.currentTimeMillis();
		String spend_time = BaseTools.constructElapseTime(
				startime,
				endtime);

		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			// One entry per answer slot, holding Qid, Answer, Ktypeid and userid; jsa must hold at
			// least as many entries as saveUserQA. If a question lacks Qid or Ktypeid, the method
			// returns before any request is sent.
			for (int i = 0; i < saveUserQA.size(); i++) {
				JSONObject objs = jsa.getJSONObject(i);
				JSONObject obj = new JSONObject();
				try {
					obj.put("Qid", objs.getString("Qid"));
					obj.put("Answer", saveUserQA.get(i));
					obj.put("Ktypeid", objs.getString("Ktypeid"));
					obj.put("userid", userId);

					array.put(obj);
				} catch (Exception e) {
					return;
				}

			}

			// 存放提交答案
			Log.e("---->", array.toString());
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("servletName", "Results1");

			params.put("PaperInfo", array.toString());
			// Wrong questions and today's practice are reported with type "4", and collected
			// questions with "5".
			if (sc_or_not.equals("1")) {
				params.put("report_type_id", "4");
			} else {
				if (sc_or_not.equals("today_lianxi")) {
					params.put("report_type_id", "4");
				} else {
					params.put("report_type_id", "5");
				}
			}
			params.put("userid", userId);

			client.post(BaseTools.client_url, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								BaseTools.disMisLoad();
								Log.e("---->", content);
								JSONObject resobj = new JSONObject(content);
								// On code "0", data arrives as a JSON string and is parsed again.
								// corrects, error, make and number must parse as integers, or the
								// empty catch below drops the response with the loader already
								// closed. The counts, the spent time, the type id and the sent
								// answers then go to the result activity, and this activity
								// finishes.
								if (resobj.getString("code").equals("0")) {
									JSONObject data = new JSONObject(
											resobj.getString("data"));

									examTrue = Integer.parseInt(data
											.getString("corrects"));// 正确的个数

									examError = Integer.parseInt(data
											.getString("error"));// 错误的个数

									examNoAnswer = Integer.parseInt(data
											.getString("make"));// 没做的个数

									correct = data.getString("correct");
									sub_number = Integer.parseInt(data
											.getString("number"));

									// 传值到结果，并跳转
									Intent intent = new Intent();
									intent.setClass(
											ShowTMActivity_Error.this,
											Result_ExamActivity.class);
									// user_answer wraps the submitted array as {"live": [...]},
									// and url carries the data's exam value.
									Bundle bundle = new Bundle();
									bundle.putString("examTrue", examTrue + "");
									bundle.putString("examError", examError + "");
									bundle.putString("examNoAnswer", examNoAnswer + "");
									bundle.putString("correct", correct);
									bundle.putString("spend_time", spend_time);
									bundle.putString("sub_number", sub_number + "");
									// 交卷后的分类ID
									bundle.putString("bundle_typeid",bundle_typeid);
									
									//把做过的用户答案数组传递过去
									bundle.putString("user_answer", "{\"live\":"+array.toString()+"}");
									bundle.putString("url",  data.getString("exam"));
									
									// Both branches put type "1", so the source does not change
									// this extra.
									if (sc_or_not.equals("1"))// 错题
									{
										bundle.putString("type", "1"); //错题
									}else
									{
										bundle.putString("type", "1");//其他
									}
									bundle.putString("zhenti_or_not", "2");
									intent.putExtras(bundle);
									startActivity(intent);

									
									ShowTMActivity_Error.this.finish();
								} else {
									String errDesc = resobj.getString("msg");
									BaseTools.disMisLoad();
									Toast.makeText(ShowTMActivity_Error.this,
											errDesc, Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {

							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							// A failure closes the loader and shows a toast; the page stays open,
							// so the user can submit again.
							BaseTools.disMisLoad();
							Toast.makeText(ShowTMActivity_Error.this,
									"网络错误", Toast.LENGTH_SHORT).show();
							super.onFailure(error, content);
						}
					});

		} catch (Exception e1) {
		}
	}
	
	public void GetSharePrefence() {
		SharedPreferences userInfo = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		// Reads the saved UserId, which is null when no id has been stored.
		userId = userInfo.getString("UserId", null);
	}

	// 查找是否有图片
	public void findimg(String titles) {
		// Only text containing "UpLoad" is treated as holding images. Otherwise urlString and flag
		// keep their current values, and the consumers leave urlString null after each use.
		if (titles.contains("UpLoad")) {// 表示有图片
			// 1.获取图片地址

			List<String> img_list = null;
			img_list = BaseTools.getImgStr(titles);

			// Splitting on the marker gives one more piece than there are images: 2 pieces for one
			// image, 3 for two. Any count other than 2 takes the two-image path, which reads the
			// first two addresses and the first three pieces.
			String[] tString = titles.split("UpLoad");// 获取图片标标志的位置

			if (tString.length == 2) {// 只有一张图片

				// For a single image, the host prefix is added first and BaseTools.imgSrc then
				// cleans the combined string; the two-image path cleans each address before
				// prefixing it.
				urlString = "http://www.exam-site.example" + img_list.get(0);

				// Cuts the attributes after the address, then removes single quotes.
				urlString = BaseTools.imgSrc(urlString);

				Log.e("urlString", urlString);

				boolean first = BaseTools.findchinese(tString[0]);
				boolean second = BaseTools.findchinese(tString[1]);
				// flag records where the text sits, using BaseTools.findchinese on the text before
				// and after the image: text only before gives 1, only after gives 2, neither gives
				// 4, and both give 3.
				if ((first == true) && (second == false)) {
					flag = 1;
					System.out.println("在最后");
				} else if ((first == false) && (second == true)) {
					flag = 2;
					System.out.println("在最前");
				} else if ((first == false) && (second == false)) {
					flag = 4;
				} else {
					flag = 3;
					System.out.println("在中间");
				}

			} else {// 有2张图片的时候

				// The two addresses are joined with "&%&", which findflag and the option methods
				// split to get urlfir and urlsec.
				urlString = "http://www.exam-site.example" + BaseTools.imgSrc(img_list.get(0)) + "&%&"
						+ "http://www.exam-site.example" + BaseTools.imgSrc(img_list.get(1));

				boolean first = BaseTools.findchinese(tString[0]);
				boolean second = BaseTools.findchinese(tString[1]);
				boolean two = BaseTools.findchinese(tString[2]);

				// Reading the (before, between, after) findchinese results as T/F: FTT gives 2121,
				// FFT 221, TFF 122, TFT 1221, TTF 1212, FTF 212, and the remaining TTT and FFF
				// give 12121. The & operator evaluates all three tests, which gives the same
				// result as && here.
				if ((first == false) & (second == true) & (two == true)) {
					flag = 2121;

				} else if ((first == false) & (second == false)
						& (two == true)) {
					flag = 221;

				} else if ((first == true) & (second == false)
						& (two == false)) {
					flag = 122;

				} else if ((first == true) & (second == false)
						& (two == true)) {
					flag = 1221;

				} else if ((first == true) & (second == true)
						& (two == false)) {
					flag = 1212;

				} else if ((first == false) & (second == true)
						& (two == false)) {
					flag = 212;

				} else {
					flag = 12121;
				}

			}

		}
	}

	// 在题目标题的textview上显示题目文字和图片链接
	public void findflag(String imgsrc, int flag2,String title) {
		// Renders the question title into showTitle of currentPageView. Without an image, all tags
		// are stripped. With an image, p and br tags are removed, the text pieces around the img
		// tags are cut out by splitting on ">" and "<", and a clickable figure label goes where
		// each image was.
		TextView showTitle = (TextView) (currentPageView.findViewById(R.id.showTitle));
	
			if (imgsrc != null) {

				String fengetiile = title.replace("<p>", "");// 去掉p标签

				fengetiile = fengetiile.replace("</p>", "");// 去掉p标签

				fengetiile = fengetiile.replace("<br />", "");// 去掉br标签

				fengetiile = fengetiile.replace("<br>", "");// 去掉br标签

				// With two images, the label "图1" gets the first address and "图2" the second; the
				// flag chooses which text pieces go before, between and after them.
				if (imgsrc.contains("&%&") == true) {

					String[] url = imgsrc.split("&%&");

					urlfir = url[0];
					urlsec = url[1];

					// 根据标志的不同位置来显示解释图片的文字
					if (flag2 == 2121) {

						SpannableString spanttt = new SpannableString(
								figureOneLabel);
						SpannableString spansss = new SpannableString(
								figureTwoLabel);
						ClickableSpan clickttt = new ShuoMClickableSpan(
								figureOneLabel, this, urlfir);
						ClickableSpan clicksss = new ShuoMClickableSpan(
								figureTwoLabel, this, urlsec);
						spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						spansss.setSpan(clicksss, 0, figureTwoLabel.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						showTitle.setText("");

						showTitle.append(spanttt);
						// Example for 2121 with "<img a>mid<img b>end": split(">") gives "<img a",
						// "mid<img b" and "end", so the middle text is "mid" (cut at "<") and the
						// tail is "end".
						showTitle.append(HtmlShow(fengetiile
								.split(">")[1].split("<")[0]));
						showTitle.append(spansss);
						showTitle.append(HtmlShow(fengetiile.split(">")[2]));

						// A ClickableSpan in a TextView reacts to taps only when
						// LinkMovementMethod is set.
						showTitle.setMovementMethod(LinkMovementMethod
								.getInstance());

					} else if (flag2 == 221) {
						SpannableString spanttt = new SpannableString(
								figureOneLabel);
						SpannableString spansss = new SpannableString(
								figureTwoLabel);

						ClickableSpan clickttt = new ShuoMClickableSpan(
								figureOneLabel, this, urlfir);
						ClickableSpan clicksss = new ShuoMClickableSpan(
								figureTwoLabel, this, urlsec);
						spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						spansss.setSpan(clicksss, 0, figureTwoLabel.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						showTitle.setText("");
						showTitle.append(spanttt);
						showTitle.append("  ");
						showTitle.append(spansss);
						showTitle.append(HtmlShow(fengetiile.split(">")[2]));

						showTitle.setMovementMethod(LinkMovementMethod
								.getInstance());

					}

					else if (flag2 == 122) {
						SpannableString spanttt = new SpannableString(
								figureOneLabel);
						SpannableString spansss = new SpannableString(
								figureTwoLabel);

						ClickableSpan clickttt = new ShuoMClickableSpan(
								figureOneLabel, this, urlfir);
						ClickableSpan clicksss = new ShuoMClickableSpan(
								figureTwoLabel, this, urlsec);
						spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						spansss.setSpan(clicksss, 0, figureTwoLabel.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

						// For 122, the text before the first tag, split("<")[0], leads, followed
						// by both labels separated by two spaces.
						showTitle.setText(HtmlShow(fengetiile
								.split("<")[0]));
						showTitle.append(spanttt);
						showTitle.append("  ");
						showTitle.append(spansss);

						showTitle.setMovementMethod(LinkMovementMethod
								.getInstance());

					}

					else if (flag2 == 1221) {
						SpannableString spanttt = new SpannableString(
								figureOneLabel);
						SpannableString spansss = new SpannableString(
								figureTwoLabel);

						ClickableSpan clickttt = new ShuoMClickableSpan(
								figureOneLabel, this, urlfir);
						ClickableSpan clicksss = new ShuoMClickableSpan(
								figureTwoLabel, this, urlsec);
						spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						spansss.setSpan(clicksss, 0, figureTwoLabel.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

						showTitle.setText(HtmlShow(fengetiile
								.split("<")[0]));
						showTitle.append(spanttt);
						showTitle.append("  ");
						showTitle.append(spansss);
						showTitle.append(HtmlShow(fengetiile.split(">")[2]));

						showTitle.setMovementMethod(LinkMovementMethod
								.getInstance());

					}

					else if (flag2 == 1212) {
						SpannableString spanttt = new SpannableString(
								figureOneLabel);
						SpannableString spansss = new SpannableString(
								figureTwoLabel);

						ClickableSpan clickttt = new ShuoMClickableSpan(
								figureOneLabel, this, urlfir);
						ClickableSpan clicksss = new ShuoMClickableSpan(
								figureTwoLabel, this, urlsec);
						spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						spansss.setSpan(clicksss, 0, figureTwoLabel.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

						showTitle.setText(HtmlShow(fengetiile
								.split("<")[0]));
						showTitle.append(spanttt);

						showTitle.append(HtmlShow(fengetiile
								.split(">")[1].split("<")[0]));
						showTitle.append(spansss);

						showTitle.setMovementMethod(LinkMovementMethod
								.getInstance());

					}

					else if (flag2 == 212) {
						SpannableString spanttt = new SpannableString(
								figureOneLabel);
						SpannableString spansss = new SpannableString(
								figureTwoLabel);

						ClickableSpan clickttt = new ShuoMClickableSpan(
								figureOneLabel, this, urlfir);
						ClickableSpan clicksss = new ShuoMClickableSpan(
								figureTwoLabel, this, urlsec);
						spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						spansss.setSpan(clicksss, 0, figureTwoLabel.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						showTitle.setText("");
						showTitle.append(spanttt);

						showTitle.append(HtmlShow(fengetiile
								.split(">")[1].split("<")[0]));
						showTitle.append(spansss);

						showTitle.setMovementMethod(LinkMovementMethod
								.getInstance());

					}

					else {

						SpannableString spanttt = new SpannableString(
								figureOneLabel);
						SpannableString spansss = new SpannableString(
								figureTwoLabel);

						ClickableSpan clickttt = new ShuoMClickableSpan(
								figureOneLabel, this, urlfir);
						ClickableSpan clicksss = new ShuoMClickableSpan(
								figureTwoLabel, this, urlsec);
						spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						spansss.setSpan(clicksss, 0, figureTwoLabel.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

						showTitle.setText(HtmlShow(fengetiile
								.split("<")[0]));
						showTitle.append(spanttt);

						showTitle.append(HtmlShow(fengetiile
								.split(">")[1].split("<")[0]));
						showTitle.append(spansss);
						showTitle.append(HtmlShow(fengetiile.split(">")[2]));

						showTitle.setMovementMethod(LinkMovementMethod
								.getInstance());
					
					}

					// Cleared so that a following title or option without "UpLoad", which findimg
					// leaves untouched, takes the plain-text branch instead of reusing these
					// addresses.
					urlString = null;

				} else {
					// For one image, flag 1 gives text then label, 2 gives label then text, 4
					// gives the label alone, and any other flag, including 3, gives text, label,
					// text.
					if (flag2 == 1) {
						SpannableString spanttt = new SpannableString(
								figureOneLabel);

						
							ClickableSpan clickttt = new ShuoMClickableSpan(
									figureOneLabel, this, urlString);
							spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
									Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
							showTitle.setText(HtmlShow(fengetiile
									.split("<")[0]));
							showTitle.append(spanttt);
				

						showTitle.setMovementMethod(LinkMovementMethod
								.getInstance());

					} else if (flag2 == 2) {
						SpannableString spanttt = new SpannableString(
								figureOneLabel);

						ClickableSpan clickttt = new ShuoMClickableSpan(
								figureOneLabel, this, urlString);
						spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						showTitle.setText("");

						showTitle.append(spanttt);
						showTitle.append(HtmlShow(fengetiile.split(">")[1]));

						showTitle.setMovementMethod(LinkMovementMethod
								.getInstance());

					} else if (flag2 == 4) // 当标题中只有图片的时候，
					{

						SpannableString spanttt = new SpannableString(
								figureOneLabel);

						ClickableSpan clickttt = new ShuoMClickableSpan(
								figureOneLabel, this, urlString);
						spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						showTitle.setText("");

						showTitle.append(spanttt);

						showTitle.setMovementMethod(LinkMovementMethod
								.getInstance());

					} else {

						SpannableString spanttt = new SpannableString(
								figureOneLabel);

						ClickableSpan clickttt = new ShuoMClickableSpan(
								figureOneLabel, this, urlString);
						spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						showTitle.setText("");
						showTitle.append(HtmlShow(fengetiile
								.split("<")[0]));
						showTitle.append(spanttt);
						showTitle.append(HtmlShow(fengetiile.split(">")[1]));

						showTitle.setMovementMethod(LinkMovementMethod
								.getInstance());
					
					}

					// Cleared for the same reason as after the two-image branch, so the next
					// image-less text is shown plain.
					urlString = null;

				}

			} else {
				// Without an image, every tag is stripped and the remaining text is shown plain.
				showTitle.setText(title
						.replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
				
			}		
	}

	/**
	 * Removes every tag match, using the same pattern as for image-less titles; it is applied to
	 * each text piece cut from a title or option.
	 */
	public String HtmlShow(String s) {
		// 去掉所有的标签
		s = s.replaceAll("<(S*?)[^>]*>.*?|<.*? />", "");
		return s;
	}

	// 这块是设置选择题图片的方法

	public void findxuanxflag(String imgsrc, int flag2, String title,
			RadioButton rbt) {

		// Same layout rules as findflag, applied to one single-choice option's RadioButton; the
		// caller has already restored the extension dots in the option text.
		if (imgsrc != null) {

			String fengetiile = title.replace("<p>", "");// 去掉p标签

			fengetiile = fengetiile.replace("</p>", "");// 去掉p标签

			fengetiile = fengetiile.replace("<br />", "");// 去掉br标签

			fengetiile = fengetiile.replace("<br>", "");// 去掉br标签

			if (imgsrc.contains("&%&")) {

				String[] url = imgsrc.split("&%&");

				urlfir = url[0];
				urlsec = url[1];

				if (flag2 == 2121) {
					System.out.println("我是2121");
					SpannableString spanttt = new SpannableString(figureOneLabel);
					SpannableString spansss = new SpannableString(figureTwoLabel);

					ClickableSpan clickttt = new ShuoMClickableSpan(figureOneLabel, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(figureTwoLabel, this, urlsec);
					spanttt.setSpan(clickttt, 0, figureOneLabel.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, figureTwoLabel.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));

					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag2 == 221) {
					System.out.println("我是221");
					SpannableString spanttt = new SpannableString(figureOneLabel);
					SpannableString spansss = new SpannableString(figureTwoLabel);

					ClickableSpan clickttt = new ShuoMClickableSpan(figureOneLabel, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(figureTwoLabel, this, urlsec);
					spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, figureTwoLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText("");
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));

					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				}

				else if (flag2 == 122) {
					System.out.println("我是122");
					SpannableString spanttt = new SpannableString(figureOneLabel);
					SpannableString spansss = new SpannableString(figureTwoLabel);

					ClickableSpan clickttt = new ShuoMClickableSpan(figureOneLabel, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(figureTwoLabel,this, urlsec);
					spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, figureTwoLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);

					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				}

				else if (flag2 == 1221) {
					System.out.println("我是1221");
					SpannableString spanttt = new SpannableString(figureOneLabel);
					SpannableString spansss = new SpannableString(figureTwoLabel);

					ClickableSpan clickttt = new ShuoMClickableSpan(figureOneLabel, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(figureTwoLabel, this, urlsec);
					spanttt.setSpan(clickttt, 0, figureOneLabel.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, figureTwoLabel.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);

					rbt.append(HtmlShow(fengetiile.split(">")[2]));

					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				}

				else if (flag2 == 1212) {
					System.out.println("我是1212");
					SpannableString spanttt = new SpannableString(figureOneLabel);
					SpannableString spansss = new SpannableString(figureTwoLabel);

					ClickableSpan clickttt = new ShuoMClickableSpan(figureOneLabel, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(figureTwoLabel, this, urlsec);
					spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, figureTwoLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);

					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);

					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				}

				else if (flag2 == 212) {
					System.out.println("我是212");
					SpannableString spanttt = new SpannableString(figureOneLabel);
					SpannableString spansss = new SpannableString(figureTwoLabel);

					ClickableSpan clickttt = new ShuoMClickableSpan(figureOneLabel, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(figureTwoLabel, this, urlsec);
					spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, figureTwoLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText("");
					rbt.append(spanttt);

					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);

					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				}

				else {
					System.out.println("这是这是这是这是这是这是12121");
					SpannableString spanttt = new SpannableString(figureOneLabel);
					SpannableString spansss = new SpannableString(figureTwoLabel);

					ClickableSpan clickttt = new ShuoMClickableSpan(figureOneLabel, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(figureTwoLabel, this, urlsec);
					spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, figureTwoLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);

					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));

					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				}

				// Cleared for the same reason as in findflag, so the next option without an image
				// is shown as plain text.
				urlString = null;
			} else {
				// For one image, the order is the same as for titles: 1 gives text then label, 4
				// the label alone, 2 label then text, and any other flag text, label, text.
				if (flag2 == 1) {

					SpannableString spanttt = new SpannableString(figureOneLabel);

					ClickableSpan clickttt = new ShuoMClickableSpan(figureOneLabel, this, urlString);
					spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);

					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag2 == 4) {

					SpannableString spanttt = new SpannableString(figureOneLabel);

					ClickableSpan clickttt = new ShuoMClickableSpan(figureOneLabel, this, urlString);
					spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);

					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag2 == 2) {

					SpannableString spanttt = new SpannableString(figureOneLabel);

					ClickableSpan clickttt = new ShuoMClickableSpan(figureOneLabel, this, urlString);
					spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");

					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else {
					SpannableString spanttt = new SpannableString(figureOneLabel);

					ClickableSpan clickttt = new ShuoMClickableSpan(figureOneLabel, this, urlString);
					spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1]));

					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				}

				urlString = null;
			}

		} else {
			// Without an image, the option shows HtmlShow's tag-stripped text, replacing the raw
			// text the caller set.
			rbt.setText(HtmlShow(title));
		}

	}



	/**
	 * CheckBox counterpart of findxuanxflag for multiple-choice options, with the same flag table
	 * and the same reset of urlString after use.
	 */
	public void findxuanx2flag(String imgsrc, int flag2, String title,
			CheckBox rbt) {

		if (imgsrc != null) {

			String fengetiile = title.replace("<p>", "");// 去掉p标签

			fengetiile = fengetiile.replace("</p>", "");// 去掉p标签

			fengetiile = fengetiile.replace("<br />", "");// 去掉br标签

			fengetiile = fengetiile.replace("<br>", "");// 去掉br标签

			if (imgsrc.contains("&%&")) {

				String[] url = imgsrc.split("&%&");

				urlfir = url[0];
				urlsec = url[1];

				if (flag2 == 2121) {
					System.out.println("我是2121");
					SpannableString spanttt = new SpannableString(figureOneLabel);
					SpannableString spansss = new SpannableString(figureTwoLabel);

					ClickableSpan clickttt = new ShuoMClickableSpan(figureOneLabel, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(figureTwoLabel, this, urlsec);
					spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, figureTwoLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));

					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag2 == 221) {
					System.out.println("我是221");
					SpannableString spanttt = new SpannableString(figureOneLabel);
					SpannableString spansss = new SpannableString(figureTwoLabel);

					ClickableSpan clickttt = new ShuoMClickableSpan(figureOneLabel, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(figureTwoLabel, this, urlsec);
					spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, figureTwoLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText("");
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));

					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				}

				else if (flag2 == 122) {
					System.out.println("我是122");
					SpannableString spanttt = new SpannableString(figureOneLabel);
					SpannableString spansss = new SpannableString(figureTwoLabel);

					ClickableSpan clickttt = new ShuoMClickableSpan(figureOneLabel, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(figureTwoLabel,this, urlsec);
					spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, figureTwoLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);

					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				}

				else if (flag2 == 1221) {
					System.out.println("我是1221");
					SpannableString spanttt = new SpannableString(figureOneLabel);
					SpannableString spansss = new SpannableString(figureTwoLabel);

					ClickableSpan clickttt = new ShuoMClickableSpan(figureOneLabel, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(figureTwoLabel, this, urlsec);
					spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, figureTwoLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);

					rbt.append(HtmlShow(fengetiile.split(">")[2]));

					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				}

				else if (flag2 == 1212) {
					System.out.println("我是1212");
					SpannableString spanttt = new SpannableString(figureOneLabel);
					SpannableString spansss = new SpannableString(figureTwoLabel);

					ClickableSpan clickttt = new ShuoMClickableSpan(figureOneLabel, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(figureTwoLabel, this, urlsec);
					spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, figureTwoLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);

					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);

					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				}

				else if (flag2 == 212) {
					System.out.println("我是212");
					SpannableString spanttt = new SpannableString(figureOneLabel);
					SpannableString spansss = new SpannableString(figureTwoLabel);

					ClickableSpan clickttt = new ShuoMClickableSpan(figureOneLabel, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(figureTwoLabel, this, urlsec);
					spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, figureTwoLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText("");
					rbt.append(spanttt);

					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);

					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				}

				else {
					System.out.println("这是这是这是这是这是这是12121");
					SpannableString spanttt = new SpannableString(figureOneLabel);
					SpannableString spansss = new SpannableString(figureTwoLabel);

					ClickableSpan clickttt = new ShuoMClickableSpan(figureOneLabel, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(figureTwoLabel, this, urlsec);
					spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, figureTwoLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);

					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));

					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				}

				urlString = null;
			} else {
				// Single-image order for multiple-choice options: 1 gives text then label, 2 label
				// then text, 4 the label alone, and any other flag text, label, text.
				if (flag2 == 1) {

					SpannableString spanttt = new SpannableString(figureOneLabel);

					ClickableSpan clickttt = new ShuoMClickableSpan(figureOneLabel, this, urlString);
					spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);

					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag2 == 2) {

					SpannableString spanttt = new SpannableString(figureOneLabel);

					ClickableSpan clickttt = new ShuoMClickableSpan(figureOneLabel, this, urlString);
					spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");

					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag2 == 4) {
					SpannableString spanttt = new SpannableString(figureOneLabel);

					ClickableSpan clickttt = new ShuoMClickableSpan(figureOneLabel, this, urlString);
					spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);

					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else {
					SpannableString spanttt = new SpannableString(figureOneLabel);

					ClickableSpan clickttt = new ShuoMClickableSpan(figureOneLabel, this, urlString);
					spanttt.setSpan(clickttt, 0, figureOneLabel.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1]));

					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				}

				urlString = null;
			}

		} else {
			// Without an image, the tag-stripped option text replaces the raw text set by the
			// caller.
			rbt.setText(HtmlShow(title));
		}

	}
}
