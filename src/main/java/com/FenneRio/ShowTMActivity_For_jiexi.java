/*
 * Shows a completed set of questions one per ViewPager page, with the correct answer, difficulty,
 * exam point and analysis beside the user's stored answer in disabled controls. SetData reads the
 * question list, from cached preferences or an HTTP post; the user's answers come from the "live"
 * array of the intent's user_answer JSON, matched to questions by index. SetData builds page 0,
 * setPrimaryItem builds the next page when a page first becomes current, and the answer-card
 * dialog can jump ahead. Loaders write each question into shared fields and findimg sets urlString
 * and flag before the render methods read them.
 */
package com.FenneRio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.king_tools.SelfDialog;
import com.king_tools.ShuoMClickableSpan;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.torveLia.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

///用于解析考试的类  

@SuppressWarnings("unused")
public class ShowTMActivity_For_jiexi extends Activity implements
		OnClickListener, OnPageChangeListener {
	private int pagestar;
	/**
	 * Examprogress shows the position as "k/N", for example "3/20" on the third of twenty
	 * questions; Examshowtype shows the type label of the current question, taken from timu once
	 * paging starts.
	 */
	private TextView Examprogress, titleBouttom, Examshowtype;
	private String netscore;
	private TextView tv_sc, tv_bj;
	private Chronometer timer;
	/**
	 * type picks the source of the question list: "1" reads a cached response, "3" asks the
	 * Bo_topic servlet, anything else the The_title servlet. QAnswer, QMark, Qlevel and
	 * K_type_name hold display strings with their label prefixes for whichever question was loaded
	 * last, and Set_jx reads them from here.
	 */
	private String type, bundle_typeid, user_answer, K_type_name, QAnswer,
			Qlevel, QMark, QBody, what_type,urlsec,urlfir;
	/**
	 * Holds the type key of the question being built; one of five ".ascx" names decides which
	 * layout is inflated and which controls are filled.
	 */
	private String module_url = null;
	private CheckBox Cview1, Cview2, Cview3, Cview4, Cview5, Cview6, Cview7,
			Cview8;
	private RadioButton Rview1, Rview2, Rview3, Rview4, Rview5, Rview6, Rview7,
			Rview8;
	private LayoutInflater mInflater;
	private PagerAdapter mPagerAdapter;
	private ViewPager mViewPager;
	/**
	 * Index i holds the page for question i. The adapter's getCount returns this list's size, so
	 * the pager only offers pages that have already been added here.
	 */
	private ArrayList<View> views;
	/**
	 * urlString carries image links from findimg to the render methods: one URL, or two URLs
	 * joined by "&%&". The render methods set it back to null after use, so it is only non-null
	 * between a findimg call that found an image and the next render.
	 */
	private String titles, urlString = null;
	/**
	 * Layout code written by findimg. With one image it is 1, 2, 3 or 4; with two it is a digit
	 * string read left to right where 1 is a text piece and 2 an image link, so 2121 means link,
	 * text, link, text.
	 */
	private int flag = 0;
	/**
	 * Labels shown as clickable text in place of the first and second image; each opens the URL
	 * given to its ShuoMClickableSpan.
	 */
	private String imageTag1="图1";
	private String imageTag2="图2";
	/**
	 * One entry per question, all created as "" by SetData. The answer card uses its size as the
	 * question count, and the text watchers write into it by the pager's current index.
	 */
	private List<String> saveUserQA = null;
	private EditText edittext1, edittext2, edittext3, edittext4, edittext5;
	private RelativeLayout Card_Answer, commit_Answer, tiankong1, tiankong2,
			tiankong3, tiankong4;
	/**
	 * Number of options BaseTools.GET_ABCD splits the question body into; parsed from the
	 * question's "Qanswercount".
	 */
	private int QAnswerCount;
	private ImageView Examback;
	/**
	 * Set by ceshijiazai to the page it just inflated and read by setExamButtom; setExamButtom2
	 * declares its own local v instead.
	 */
	private View v;// 用于添加有标题 选项 答案 等的视图
	/**
	 * Overwritten by each instantiateItem call, so they point at the page added last rather than
	 * the page on screen.
	 */
	private ImageButton collection, iButton;// 收藏 标记
	/**
	 * jsa is the question array from the response and jx_js the user's answer array from the
	 * intent; both are read by question index. jx_js stays null when user_answer does not parse,
	 * and every read of it then throws into the caller's catch.
	 */
	private JSONArray jsa,jx_js;
	private JSONObject jx_obj;
	/**
	 * One entry per question: 0 when not marked, position + 1 when marked, so marking question
	 * index 4 stores 5.
	 */
	int[] mark;
	private Dialog carWindow;
	/**
	 * User's answer for the question being built, or "" when jx_js has no entry at that index. Its
	 * form depends on the type: one letter, several letters, "正确" or "错误", or blanks joined by
	 * "^".
	 */
	private String user_be_ans;
	/**
	 * Hold the partial "^"-joined text built by the fill-in watchers, one box at a time; each
	 * fill-in case sets them back to null once its watchers are attached.
	 */
	private String zhongzhuan2 = null, zhongzhuan3 = null, zhongzhuan4 = null,userId; // 中转

	
	/**
	 * Any message sent here moves the pager one page forward; the message's content is not read.
	 */
	Handler handlerShowNext = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_tmactivity__jx);
		// Both preference reads must come before initView, because initView can start showtm,
		// which sends userId and what_type with the request.
		GetSharePrefence();
		 getzhisd_state();
		initView();

	}

	/**
	 * Reads a whole asset file into a buffer sized by available(), with a single read call, and
	 * decodes the bytes as GBK. On IOException the stack trace is printed and null is returned;
	 * try-with-resources closes the stream in both cases.
	 */
	public String Read_Json(String fileName) {

		String res = null;
		try (InputStream in = getResources().getAssets().open(fileName)) {

			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			res = EncodingUtils.getString(buffer, "gbk");

		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}

	public void initView() {

		Bundle bundle = getIntent().getExtras();
		// 退出考试页面
		Examback = (ImageView) findViewById(R.id.Examback);
		Examback.setOnClickListener(this);

		// 打开答题卡
		Card_Answer = (RelativeLayout) findViewById(R.id.Card_Answer);
		Card_Answer.setOnClickListener(this);

		// 头部显示
		Examshowtype = (TextView) findViewById(R.id.Examshowtype);

		// 头部显示进度
		Examprogress = (TextView) findViewById(R.id.Examprogress);

		// 计时器
		timer = (Chronometer) findViewById(R.id.chronometer);

		/************************************************************************/
		// 存储用户答案
		saveUserQA = new ArrayList<String>();

		mViewPager = (ViewPager) findViewById(R.id.main_viewpager);

		// onPageSelected, not setPrimaryItem, keeps the progress text and type label in step with
		// the page shown.
		mViewPager.setOnPageChangeListener(this);
		
		views = new ArrayList<View>();

		// Three extras drive the screen: bundle_typeid is the id sent to the server, user_answer
		// is JSON whose "live" array holds the user's answers in question order, and type chooses
		// where the questions come from.
		bundle_typeid = bundle.getString("bundle_typeid");
		user_answer = bundle.getString("user_answer");
		type = bundle.getString("type");
		Log.e("user_answer--->", user_answer);
		
		// A parse failure or a missing "live" key is ignored here and leaves jx_js null; each
		// loader that reads jx_js later then fails inside its own catch.
		try {
			jx_obj = new JSONObject(user_answer);
			jx_js= jx_obj.getJSONArray("live");
		} catch (Exception e1) {
		}
		// Type "1" skips the network: it reads the response saved under "result" in the
		// "error_save_jx" preferences, passes it through BaseTools.replaceBlank and hands it to
		// SetData as if it had just arrived.
		if (type.equals("1")) {
			
	  String errordata=getSharedPreferences("error_save_jx", MODE_PRIVATE).getString("result", null);
			
			
			SetData(BaseTools.replaceBlank(errordata));
		} else {
			// Every other type fetches the question list for bundle_typeid from the server;
			// SetData runs when the reply arrives.
			showtm(bundle_typeid);
		}
		Log.e("----->", bundle_typeid);

	}

	
	/**
	 * what_type is sent as the "subjects" parameter by showtm for every type except "3"; it is
	 * null when nothing was saved under "zhishi_state".
	 */
	public void getzhisd_state() {
		SharedPreferences tt = getSharedPreferences("zhishidian_state",
				MODE_PRIVATE);
		what_type = tt.getString("zhishi_state", null);
	}
	
	
	/**
	 * 获取存入本地的用户id
	 */
	public void GetSharePrefence() {
		// userId is null when nothing was saved under "UserId"; it is posted as "userid" by
		// showtm, and String.valueOf keeps the log line there from failing on null.
		SharedPreferences userinfo = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		userId = userinfo.getString("UserId", null);

	}
	
	
	/**
	 * Shows the loading dialog before posting; SetData's branches, ceshijiazai or onFailure close
	 * it again. Type "3" sends P_id to Bo_topic, and other types send ktypeid plus subjects to
	 * The_title; both carry userid.
	 */
	public void showtm(String type_id) {
		BaseTools.showLoad(this, "正在加载...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		if (type.equals("3")) {
			params.put("servletName", "Bo_topic");
			params.put("P_id", type_id);
			Log.e("P_id--->", type_id);

			Log.e("userId--->", String.valueOf(userId));
			params.put("userid", userId);
		} else {
			params.put("servletName", "The_title");
			// 传知识点id
			params.put("ktypeid", type_id);
			params.put("userid", userId);
			params.put("subjects", what_type);
		}
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {

						super.onSuccess(statusCode, content);
						// The raw response body goes straight to SetData, which builds the first
						// pages.
						SetData(content);

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// On a network failure the dialog is closed and a toast shown; no page is
						// built, so the pager stays empty.
						BaseTools.disMisLoad();
						Toast.makeText(ShowTMActivity_For_jiexi.this, "网络异常", Toast.LENGTH_SHORT).show();
					}

				});

	}

	/**
	 * Expects a JSON object with "code"; "0" means "data" holds the question array, and any other
	 * code shows "msg" in a toast. Any exception on the way, such as bad JSON or a missing key,
	 * closes the dialog and shows "数据异常".
	 */
	public void SetData(String result) {
		
		try {
			Log.e("--->", result.toString());
			JSONObject resuobj = new JSONObject(result);
			if (resuobj.getString("code").equals("0")) {
				
				//获取到题目数据
				jsa= resuobj.getJSONArray("data");
				
				Log.e("length", String.valueOf(jsa.length()));
				
				// The header label is chosen from the first question only; onPageSelected replaces
				// it with timu entries as the user pages.
				if(jsa.length()!=0){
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
					
					
					// All per-question arrays are sized to the question count, so with 20
					// questions timu, mark and positionValue each have 20 slots.
					totalCount = jsa.length();
					Examprogress.setText("1" + "/" + totalCount);
					timu = new String[jsa.length()];
					mark = new int[jsa.length()];
					positionValue = new Boolean[jsa.length()];
					for (int i = 0; i < jsa.length(); i++) {
						// positionValue starts false for every page, meaning it has never been the
						// current page; setPrimaryItem relies on this to build each page's
						// neighbour once.
						saveUserQA.add("");
						positionValue[i] = false;
					}
					
					
					// Page 0 is built before the adapter exists, so views holds at least one entry
					// when the pager first asks for its count; ceshijiazai adds a blank page if
					// building fails.
					ceshijiazai(0);
					// getCount follows views, which grows as pages are built, so
					// notifyDataSetChanged has to be called after each addition for the pager to
					// see the new page.
					mPagerAdapter = new PagerAdapter() {

						@Override
						public boolean isViewFromObject(View view, Object object) {
							return view == object;
						}

						@Override
						public int getCount() {

							return views.size();
						}

						/*
						 * 摧毁 Item的方法，我们要移除当前对象
						 */
						@Override
						public void destroyItem(View container, int position,
								Object object) {
							((ViewPager) container).removeView(views
									.get(position));
						}

						/*
						 * 实例化Item方法，将对象添加到container中并返回该对象
						 */
						@Override
						public Object instantiateItem(View container,
								final int position) {

							// The listeners below look pages up through views.get(position) rather
							// than these fields, so each one keeps acting on its own page after a
							// later instantiateItem overwrites the fields.
							iButton = (ImageButton) views.get(position)
									.findViewById(R.id.exam_biaoji);
							collection = (ImageButton) views.get(position)
									.findViewById(R.id.exam_sc);
							tv_bj = (TextView) views.get(position)
									.findViewById(R.id.exam_bj_zi);
							iButton.setOnClickListener(new OnClickListener() {
								// The toggle reads mark, which keeps its value when instantiateItem
								// re-adds the page.
								public void onClick(View v) {
									if (mark[position] != 0) {
										views.get(position)
												.findViewById(R.id.exam_biaoji)
												.setBackgroundDrawable(
														getResources()
																.getDrawable(
																		R.drawable.exam_biaoji));
										mark[position] = 0;
									} else {
										views.get(position)
												.findViewById(R.id.exam_biaoji)
												.setBackgroundDrawable(
														getResources()
																.getDrawable(
																		R.drawable.exam_yibiaoji));
										// Storing position + 1 keeps 0 free to mean unmarked even
										// for index 0; the answer card only tests zero against
										// non-zero.
										mark[position] = position + 1;
									}
								}
							});

							collection.setOnClickListener(new OnClickListener() {
								// isfalg belongs to this listener instance, and instantiateItem
								// creates a new listener each time the page is added back, so it
								// starts at false again then, unlike mark.
								boolean isfalg = false;

								public void onClick(View v) {
									if (isfalg) {
										views.get(position)
												.findViewById(R.id.exam_sc)
												.setBackgroundDrawable(
														getResources()
																.getDrawable(
																		R.drawable.exam_sc));
										isfalg = !isfalg;
									} else {
										views.get(position)
												.findViewById(R.id.exam_sc)
												.setBackgroundDrawable(
														getResources()
																.getDrawable(
																		R.drawable.exam_yisc));
										isfalg = !isfalg ? true : false;
									}
								}
							});
							((ViewPager) container).addView(views.get(position));
							// The page view itself is the key object, which isViewFromObject
							// checks by identity.
							return views.get(position);
						}

						/**
						 * 当前页第一次显示时，加载下一页并填充上一页的内容
						 */
						@Override
						public void setPrimaryItem(View container,
								final int position, Object object) {
							// Each page runs this block once, the first time it becomes the
							// current page; positionValue[position] is set first so later calls,
							// including the one notifyDataSetChanged below makes for this same
							// page, skip it. It stays set even when the refill below throws, so a
							// page whose data fails to parse is not tried again. The pager only
							// holds pages that have been built, so this is where the following
							// page gets built and counted.
							if (!positionValue[position]) {
								positionValue[position] = true;
								Log.e("--->", "进来了11");
								// The page after this one is built only if it exists and has never
								// been current; with 20 questions, page 19 builds nothing because
								// 20 is not below 20.
								if ((position + 1) < positionValue.length
										&& !positionValue[position + 1]) {
									Log.e("----->", "触发");
									ceshijiazai(position + 1);
									mPagerAdapter.notifyDataSetChanged();
								}
								// The previous page is filled only when it has never been current.
								// On ordinary forward swipes it has, so this runs after a jump:
								// picking question 7 on the answer card builds page 8 above and
								// fills page 6 here.
								if (position != 0
										&& position <= jsa.length() - 1) {
									Log.e("--->", "进来了222");
									if (!positionValue[position - 1]) {
										Log.e("--->", "进来了");
										try {
											JSONObject obj = jsa
													.getJSONObject(position - 1);
											// The shared fields are set from question position - 1
											// because Set_jx, called inside setExamButtom2, reads
											// them instead of taking parameters.
											module_url = obj
													.getString("module_url");
											titles = obj.getString("Qtitle");
											QBody = obj.getString("Qbody");

											QAnswer = "【答案】  :"
													+ obj.getString("Qanswer");
											QMark = "【解析】  :"
													+ obj.getString("Qmark");
											if (obj.getString("Qmark").trim()
													.length() == 0) {
												// An empty analysis is shown as "无" with no label
												// prefix.
												QMark = "无";
											}
											Qlevel = "【难度】  :"
													+ obj.getString("Qlevel");
											K_type_name = "【考点】  :"
													+ obj.getString("K_type_name");

											// A non-numeric "Qanswercount" throws here; the empty
											// catch below leaves the page as it was.
											QAnswerCount = Integer.parseInt(obj
													.getString("Qanswercount"));
											
											// When the user's answer list is shorter than the
											// question list, the question is shown with no answer
											// filled in.
											if(position-1 < jx_js.length()){
												user_be_ans = jx_js.getJSONObject(position - 1).getString(
														"Answer"); // 对应的答案
											}else{
												user_be_ans ="";
											}
											
											// findimg must run before setExamButtom2 so that
											// urlString and flag describe this title and not the
											// one built last.
											findimg(titles);
											setExamButtom2(titles, QBody,
													module_url, urlString,
													flag, QAnswer,
													QAnswerCount, user_be_ans,
													(position - 1));

										} catch (Exception e) {
										}
									}

								}
							}

							super.setPrimaryItem(container, position, object);
						}
					};
					// Setting the adapter makes the pager add page 0 and call setPrimaryItem for
					// it, which builds page 1.
					mViewPager.setAdapter(mPagerAdapter);
				
				
				}else{
					
					// An empty data array closes the dialog and shows the ondata view instead of
					// pages.
					BaseTools.disMisLoad();
					findViewById(R.id.ondata).setVisibility(View.VISIBLE);
				}
			} else {
				String errDesc = resuobj.getString("msg");
				BaseTools.disMisLoad();
				Toast.makeText(this, errDesc, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			BaseTools.disMisLoad();
			Toast.makeText(this, "数据异常", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Fills a page that already sits in views at position, instead of a freshly inflated one. The
	 * caller must first set QAnswer, Qlevel, K_type_name and QMark for this question, since Set_jx
	 * reads those fields, and run findimg on the title so imgsrc and flag2 match it.
	 */
	public void setExamButtom2(String title, String QBody, String module_url,
			String imgsrc, int flag2, String Qanswer, int QAnswerCount,
			String user_be_ans, int position) {

		// This local v hides the field v, so the page ceshijiazai may be building stays untouched.
		View v = views.get(position);
		Set_jx(v);
		String result[] = null;
		// When imgsrc is not null, findflag sets urlString back to null after use, so the option
		// loop below starts with no leftover image link.
		findflag(imgsrc, flag2, title, v);

		if (QBody.length() != 0) {

			// For example, a body of "<p>A.甲</p><p>B.乙</p>" loses its p tags here and reaches
			// GET_ABCD as "A.甲B.乙".
			String s = QBody.replaceAll("<(?!img)[^>]*>", "")
					.replaceAll("&nbsp;", "").replaceAll(" ", "")
					.replace(".png", "$png").replace(".jpg", "$jpg")
					.replace(".jepg", "$jepg").replace(".gif", "$gif")
					.replace(".Wmf", "$Wmf").replace("．", ".");

			// result stays null when QBody is empty; otherwise it holds the option texts in order.
			result = BaseTools.GET_ABCD(s, QAnswerCount);

		}

		if (module_url.equals("Question_S_Choice.ascx")) {

			Rview1 = (RadioButton) v.findViewById(R.id.RadioButton1);
			Rview2 = (RadioButton) v.findViewById(R.id.RadioButton2);
			Rview3 = (RadioButton) v.findViewById(R.id.RadioButton3);
			Rview4 = (RadioButton) v.findViewById(R.id.RadioButton4);
			Rview5 = (RadioButton) v.findViewById(R.id.RadioButton5);
			Rview6 = (RadioButton) v.findViewById(R.id.RadioButton6);
			Rview7 = (RadioButton) v.findViewById(R.id.RadioButton7);
			Rview8 = (RadioButton) v.findViewById(R.id.RadioButton8);

			List<RadioButton> radiolist = new ArrayList<RadioButton>();
			radiolist.add(Rview1);
			radiolist.add(Rview2);
			radiolist.add(Rview3);
			radiolist.add(Rview4);
			radiolist.add(Rview5);
			radiolist.add(Rview6);
			radiolist.add(Rview7);
			radiolist.add(Rview8);

			// All eight buttons are disabled, so the stored answer is shown but cannot be changed.
			for (int i = 0; i < radiolist.size(); i++) {
				radiolist.get(i).setEnabled(false);

			}

			// Only an exact single letter checks a button; "AB" or "" checks none.
			if (user_be_ans.equals("A")) {
				Rview1.setChecked(true);
			} else if (user_be_ans.equals("B")) {
				Rview2.setChecked(true);
			} else if (user_be_ans.equals("C")) {
				Rview3.setChecked(true);
			} else if (user_be_ans.equals("D")) {
				Rview4.setChecked(true);
			} else if (user_be_ans.equals("E")) {
				Rview5.setChecked(true);
			} else if (user_be_ans.equals("F")) {
				Rview6.setChecked(true);
			} else if (user_be_ans.equals("G")) {
				Rview7.setChecked(true);
			} else if (user_be_ans.equals("H")) {
				Rview8.setChecked(true);
			}

			// Each entry of result becomes one visible button in order; entries past the eighth
			// match no case and are dropped, and buttons without an entry keep the layout's
			// visibility.
			for (int j = 0; j < result.length; j++) {
				switch (j) {
				case 0:
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					// The masked text is set first, then unmasked so findimg can find an image in
					// this option and set urlString and flag for it; findxuanxflag then replaces
					// the button text with the rendered version.
					Rview1.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview1);
					break;
				case 1:
					Rview2.setVisibility(View.VISIBLE);
					Rview2.setOnClickListener(this);
					Rview2.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview2);
					break;
				case 2:
					Rview3.setVisibility(View.VISIBLE);
					Rview3.setOnClickListener(this);
					Rview3.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview3);
					break;
				case 3:
					Rview4.setVisibility(View.VISIBLE);
					Rview4.setOnClickListener(this);
					Rview4.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview4);
					break;
				case 4:
					Rview5.setVisibility(View.VISIBLE);
					Rview5.setOnClickListener(this);
					Rview5.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview5);
					break;
				case 5:
					Rview6.setVisibility(View.VISIBLE);
					Rview6.setOnClickListener(this);
					Rview6.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview6);
					break;
				case 6:
					Rview7.setVisibility(View.VISIBLE);
					Rview7.setOnClickListener(this);
					Rview7.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview7);
					break;
				case 7:
					Rview8.setVisibility(View.VISIBLE);
					Rview8.setOnClickListener(this);
					Rview8.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview8);
					break;

				}

			}
		} else if (module_url.equals("Question_M_Choice.ascx")) {

			Cview1 = (CheckBox) v.findViewById(R.id.CheckButton1);
			Cview2 = (CheckBox) v.findViewById(R.id.CheckButton2);
			Cview3 = (CheckBox) v.findViewById(R.id.CheckButton3);
			Cview4 = (CheckBox) v.findViewById(R.id.CheckButton4);
			Cview5 = (CheckBox) v.findViewById(R.id.CheckButton5);
			Cview6 = (CheckBox) v.findViewById(R.id.CheckButton6);
			Cview7 = (CheckBox) v.findViewById(R.id.CheckButton7);
			Cview8 = (CheckBox) v.findViewById(R.id.CheckButton8);

			List<CheckBox> checklist = new ArrayList<CheckBox>();
			checklist.add(Cview1);
			checklist.add(Cview2);
			checklist.add(Cview3);
			checklist.add(Cview4);
			checklist.add(Cview5);
			checklist.add(Cview6);
			checklist.add(Cview7);
			checklist.add(Cview8);

			for (int i = 0; i < checklist.size(); i++) {
				checklist.get(i).setEnabled(false);

			}
			// Each letter is tested separately, so a stored answer of "A,C" ticks boxes 1 and 3.
			if (user_be_ans.contains("A")) {
				Cview1.setChecked(true);
			}
			if (user_be_ans.contains("B")) {
				Cview2.setChecked(true);
			}
			if (user_be_ans.contains("C")) {
				Cview3.setChecked(true);
			}
			if (user_be_ans.contains("D")) {
				Cview4.setChecked(true);
			}
			if (user_be_ans.contains("E")) {
				Cview5.setChecked(true);
			}
			if (user_be_ans.contains("F")) {
				Cview6.setChecked(true);
			}
			if (user_be_ans.contains("G")) {
				Cview7.setChecked(true);
			}
			if (user_be_ans.contains("H")) {
				Cview8.setChecked(true);
			}

			for (int j = 0; j < result.length; j++) {
				switch (j) {
				case 0:
					Cview1.setVisibility(View.VISIBLE);
					Cview1.setOnClickListener(this);
					Cview1.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview1);
					break;

				case 1:
					Cview2.setVisibility(View.VISIBLE);
					Cview2.setOnClickListener(this);
					Cview2.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview2);
					break;
				case 2:

					Cview3.setVisibility(View.VISIBLE);
					Cview3.setOnClickListener(this);
					Cview3.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview3);

					break;
				case 3:
					Cview4.setVisibility(View.VISIBLE);
					Cview4.setOnClickListener(this);
					Cview4.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview4);
					break;
				case 4:
					Cview5.setVisibility(View.VISIBLE);
					Cview5.setOnClickListener(this);
					Cview5.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview5);
					break;
				case 5:
					Cview6.setVisibility(View.VISIBLE);
					Cview6.setOnClickListener(this);
					Cview6.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview6);
					break;
				case 6:
					Cview7.setVisibility(View.VISIBLE);
					Cview7.setOnClickListener(this);
					Cview7.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview7);
					break;
				case 7:
					Cview8.setVisibility(View.VISIBLE);
					Cview8.setOnClickListener(this);
					Cview8.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview8);
					break;
				}

			}

		} else if (module_url.equals("Question_Checking.ascx")) {

			Rview1 = (RadioButton) v.findViewById(R.id.RadioButton9);
			Rview2 = (RadioButton) v.findViewById(R.id.RadioButton10);

			List<RadioButton> radiolist = new ArrayList<RadioButton>();
			radiolist.add(Rview1);
			radiolist.add(Rview2);

			for (int i = 0; i < radiolist.size(); i++) {
				radiolist.get(i).setEnabled(false);

			}

			// The stored answer must be exactly "正确" or "错误"; any other text leaves both buttons
			// clear.
			if (user_be_ans.equals("正确")) {
				Rview1.setChecked(true);
			} else if (user_be_ans.equals("错误")) {
				Rview2.setChecked(true);
			}

			// The true/false labels are fixed text and do not come from the question body.
			for (int j = 0; j < 2; j++) {
				switch (j) {
				case 0:
					Rview1 = (RadioButton) v.findViewById(R.id.RadioButton9);
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					Rview1.setText("正 确");
					break;

				case 1:
					Rview2 = (RadioButton) v.findViewById(R.id.RadioButton10);
					Rview2.setVisibility(View.VISIBLE);
					Rview2.setOnClickListener(this);
					Rview2.setText("错 误");
					break;
				}

			}
		} else if (module_url.equals("Question_Fill.ascx")
				|| module_url.equals("Question_Answer.ascx")) {

			if (module_url.equals("Question_Fill.ascx")) {

				// Counts blanks from the correct answer: "【答案】  :x^y" splits into 2 parts, giving
				// kongsize 3 and two boxes. A correct answer with five or more parts matches no
				// case and shows no box.
				int kongsize = (Qanswer.split("\\^").length) + 1;
				
				switch (kongsize) {
				case 2:
					tiankong1 = (RelativeLayout) v
							.findViewById(R.id.tiankong1);
					tiankong1.setVisibility(View.VISIBLE);
					edittext1 = (EditText) v.findViewById(R.id.edittext1);
					// With a single blank the whole stored answer goes into the box, including any
					// "^" it holds.
					edittext1.setText(user_be_ans);
					edittext1.setEnabled(false);
					// The watcher is attached after setText, so filling in the stored answer does
					// not write into saveUserQA.
					edittext1.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							saveUserQA.set(mViewPager.getCurrentItem(),
									s.toString());
						}
					});
					break;
				case 3:
					tiankong1 = (RelativeLayout) v
							.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) v
							.findViewById(R.id.tiankong2);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					edittext1 = (EditText) v.findViewById(R.id.edittext1);
					// Each box takes the matching "^" part of the stored answer; a stored answer
					// with fewer parts than boxes, such as "", throws an index error that the
					// caller's catch absorbs.
					edittext1.setText(user_be_ans.split("\\^")[0]);
					edittext1.setEnabled(false);
					edittext1.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							// Box 1 only keeps its text in zhongzhuan2; box 2's watcher writes the
							// pair, so texts "x" and "y" end up as "x^y" in saveUserQA.
							zhongzhuan2 = s.toString();

						}
					});

					edittext2 = (EditText) v.findViewById(R.id.edittext2);
					edittext2.setText(user_be_ans.split("\\^")[1]);
					edittext2.setEnabled(false);
					edittext2.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {

							saveUserQA.set(mViewPager.getCurrentItem(),
									zhongzhuan2 + "^" + s.toString());
						}
					});

					// zhongzhuan2 is cleared once the watchers are attached; it is filled again
					// only by a later edit to box 1.
					zhongzhuan2 = null;
					break;

				case 4:
					tiankong1 = (RelativeLayout) v
							.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) v
							.findViewById(R.id.tiankong2);
					tiankong3 = (RelativeLayout) v
							.findViewById(R.id.tiankong3);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					tiankong3.setVisibility(View.VISIBLE);
					edittext1 = (EditText) v.findViewById(R.id.edittext1);
					edittext1.setText(user_be_ans.split("\\^")[0]);
					edittext1.setEnabled(false);
					edittext1.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							zhongzhuan2 = s.toString();

						}
					});

					edittext2 = (EditText) v.findViewById(R.id.edittext2);
					edittext2.setText(user_be_ans.split("\\^")[1]);
					edittext2.setEnabled(false);
					edittext2.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {

							// With three boxes the text builds up in two steps: box 2 stores "x^y"
							// in zhongzhuan3, and box 3 writes "x^y^z" into saveUserQA.
							zhongzhuan3 = zhongzhuan2 + "^" + s.toString();
						}
					});

					edittext3 = (EditText) v.findViewById(R.id.edittext3);
					edittext3.setText(user_be_ans.split("\\^")[2]);
					edittext3.setEnabled(false);
					edittext3.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {

							saveUserQA.set(mViewPager.getCurrentItem(),
									zhongzhuan3 + "^" + s.toString());
						}
					});
					zhongzhuan2 = null;
					zhongzhuan3 = null;
					break;

				case 5:
					tiankong1 = (RelativeLayout) v
							.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) v
							.findViewById(R.id.tiankong2);
					tiankong3 = (RelativeLayout) v
							.findViewById(R.id.tiankong3);
					tiankong4 = (RelativeLayout) v
							.findViewById(R.id.tiankong4);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					tiankong3.setVisibility(View.VISIBLE);
					tiankong4.setVisibility(View.VISIBLE);

					edittext1 = (EditText) v.findViewById(R.id.edittext1);
					edittext1.setText(user_be_ans.split("\\^")[0]);
					edittext1.setEnabled(false);
					edittext1.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							zhongzhuan2 = s.toString();

						}
					});

					edittext2 = (EditText) v.findViewById(R.id.edittext2);
					edittext2.setText(user_be_ans.split("\\^")[1]);
					edittext2.setEnabled(false);
					edittext2.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {

							zhongzhuan3 = zhongzhuan2 + "^" + s.toString();
						}
					});
					edittext3 = (EditText) v.findViewById(R.id.edittext3);
					edittext3.setText(user_be_ans.split("\\^")[2]);
					edittext3.setEnabled(false);
					edittext3.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {

							zhongzhuan4 = zhongzhuan3 + "^" + s.toString();
						}
					});

					edittext4 = (EditText) v.findViewById(R.id.edittext4);
					edittext4.setText(user_be_ans.split("\\^")[3]);
					edittext4.setEnabled(false);
					edittext4.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {

							// Box 4 closes the four-step chain, so texts "a", "b", "c" and "d" are
							// saved as "a^b^c^d".
							saveUserQA.set(mViewPager.getCurrentItem(),
									zhongzhuan4 + "^" + s.toString());
						}
					});
					zhongzhuan2 = null;
					zhongzhuan3 = null;
					zhongzhuan4 = null;
					break;
				}

			} else {

				// Short-answer questions show the whole stored answer in the single FeedAdvices
				// box.
				edittext5 = (EditText) v.findViewById(R.id.FeedAdvices);
				edittext5.setVisibility(View.VISIBLE);
				edittext5.setText(user_be_ans.toString());
				edittext5.setEnabled(false);
				edittext5.addTextChangedListener(new TextWatcher() {

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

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

	}

	/**
	 * 隐藏收藏/标记栏，显示答案、难度、考点和解析
	 * 
	 * @param v
	 */
	public void Set_jx(View v) {

		// Every caller sets the four shared fields for the same question before calling in; this
		// method copies them into the page as they are.
		RelativeLayout sc_bj_rel = (RelativeLayout) v
				.findViewById(R.id.sc_bj_rel);
		sc_bj_rel.setVisibility(View.GONE);
		TextView sure_ans = (TextView) v.findViewById(R.id.sure_ans);
		TextView nandu_tv = (TextView) v.findViewById(R.id.nandu_tv);
		TextView kaodian_tv = (TextView) v.findViewById(R.id.kaodian_tv);
		TextView jiexi_tv = (TextView) v.findViewById(R.id.jiexi_tv);

		sure_ans.setText(QAnswer);
		nandu_tv.setText(Qlevel);
		kaodian_tv.setText(K_type_name);
		jiexi_tv.setText(QMark);
	}

	/**
	 * number is the current page index from onPageSelected; userClickNumber is the answer-card
	 * cell picked, or -1 when the card closed without a pick.
	 */
	private int number = 0, userClickNumber = 0;
	/**
	 * Type label per question, filled when a page is built by ceshijiazai or added by the answer
	 * card; onPageSelected reads it.
	 */
	private String timu[];
	
	
	/**
	 * page counts build attempts and is set to pick + 1 after a jump; totalCount is the question
	 * count shown after the slash.
	 */
	private int page = 0, totalCount;
	
	private long startime, endtime, usertime;
	private String userName, stuCnname, PlanId, examResult = "", PlanTime;
	/**
	 * True once that page has been current; setPrimaryItem checks it so each page triggers
	 * neighbour building only once.
	 */
	private Boolean[] positionValue;

	/**
	 * Loads question pagestar from jsa into the shared question fields, inflates its page and
	 * passes it to setExamButtom. Any failure is swallowed, leaving a blank page in its place, and
	 * page is still counted and the loading dialog is still closed.
	 */
	public void ceshijiazai(int pagestar) {
		try {
			// Any missing key or bad index throws here and goes to the catch, which adds a blank
			// page if none exists at this index.
			JSONObject obj = jsa.getJSONObject(pagestar);
			module_url = obj.getString("module_url");
			titles = obj.getString("Qtitle");
			QBody = obj.getString("Qbody");
			QAnswer = "【答案】  :" + obj.getString("Qanswer");
			QMark = "【解析】  :" + obj.getString("Qmark");
			// An analysis that is empty after trim is shown as "无" without the label.
			if (obj.getString("Qmark").trim().length() == 0) {
				QMark = "无";
			}
			Qlevel = "【难度】  :" + obj.getString("Qlevel");
			K_type_name = "【考点】  :" + obj.getString("K_type_name");
			// The option count must parse as an integer; "4" gives 4, while "" throws and the page
			// is left blank.
			QAnswerCount = Integer.parseInt(obj.getString("Qanswercount"));
			

			// findimg runs on the title before setExamButtom so the urlString and flag passed
			// along describe this question's title.
			findimg(titles);
			// The inflater is kept in a field because MygrideAdapter also inflates its grid cells
			// with it.
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// When the answer list is shorter than the question list, the question is built with
			// "" as the user's answer; a null jx_js throws here instead.
			if(pagestar < jx_js.length()){
				user_be_ans = jx_js.getJSONObject(pagestar).getString("Answer"); // 对应的答案
			}else{
				user_be_ans ="";
			}

			// Single-choice and true/false questions share the radio layout: the first uses
			// RadioButton1 to RadioButton8, the second RadioButton9 and RadioButton10.
			if (module_url.equals("Question_S_Choice.ascx")) {
				v = mInflater.inflate(R.layout.exam_filper_radio_page_jx, null);
				Set_jx(v);
				setExamButtom(titles, QBody, module_url, urlString, flag,
						QAnswer, QAnswerCount, user_be_ans, pagestar);
				timu[pagestar] = "单项选择题";
			} else if (module_url.equals("Question_M_Choice.ascx")) {
				v = mInflater.inflate(R.layout.exam_filper_check_page_jx, null);
				Set_jx(v);
				setExamButtom(titles, QBody, module_url, urlString, flag,
						QAnswer, QAnswerCount, user_be_ans, pagestar);
				timu[pagestar] = "多项选择题";
			} else if (module_url.equals("Question_Checking.ascx")) {
				v = mInflater.inflate(R.layout.exam_filper_radio_page_jx, null);
				Set_jx(v);

				setExamButtom(titles, QBody, module_url, urlString, flag,
						QAnswer, QAnswerCount, user_be_ans, pagestar);
				timu[pagestar] = "判断题";
			} else if (module_url.equals("Question_Fill.ascx")) {
				v = mInflater.inflate(R.layout.exam_tk_or_jd_page_jx, null);
				Set_jx(v);

				// The fill-in branch of setExamButtom never reads the split options, so this fixed
				// body text does not reach the page.
				setExamButtom(titles, "ssss", module_url, urlString, flag,
						QAnswer, QAnswerCount, user_be_ans, pagestar);
				timu[pagestar] = "填空题";
			} else if (module_url.equals("Question_Answer.ascx")) {
				v = mInflater.inflate(R.layout.exam_tk_or_jd_page_jx, null);
				Set_jx(v);

				setExamButtom(titles, QBody, module_url, urlString, flag,
						QAnswer, QAnswerCount, user_be_ans, pagestar);
				timu[pagestar] = "简答题";
			}

			// The page's view id is its question index.
			v.setId(pagestar);
			// start does not reset the chronometer's base, so repeated calls keep the time
			// counting from the first one.
			timer.start();
			Log.e("saveUserQA--->", String.valueOf(saveUserQA.size()));

		} catch (Exception e) {
			if (views.size() <= pagestar) {// a blank page keeps views index i on question i
				views.add(getLayoutInflater().inflate(R.layout.exam_filper_radio_page, null));
			}
		}
		// page is counted even when building failed, and the loading dialog is closed on both
		// paths.
		page++;
		BaseTools.disMisLoad();
	}

	// 查找标签
	public void findflag(String imgsrc, int flag, String title, View view) {
		
		// Writes the question title into the page's showTitle view. With an image it builds the
		// text from plain pieces and clickable labels; without one it strips tags. Both arguments
		// are values findimg set, so findimg must run on the same title first.
		TextView showTitle=(TextView) view.findViewById(R.id.showTitle);
		if (imgsrc != null) {
			// Paragraph and line-break tags are removed first so that, in the splits below, "<"
			// and ">" only mark the img tags. For "甲<img src='/UpLoad/a.png'/>乙", split("<")[0] is
			// "甲" and split(">")[1] is "乙".
			String fengetiile = title.replace("<p>", "").replace("</p>", "")
					.replace("<br />", "").replace("<br>", "");
			// Two images: urlString holds both URLs joined by "&%&", and each label links to one
			// of them.
			if (imgsrc.contains("&%&")) {
				/*** 下面是讲两张图片加链接 */
				urlfir = imgsrc.split("&%&")[0];
				urlsec = imgsrc.split("&%&")[1];

				// The digits of flag give the order of pieces: link 1, the text between the two
				// img tags, link 2, then the text after the second tag.
				if (flag == 2121) {

					// imageTag1 and imageTag2 are the link labels shown in place of the first and second
					// image. Each ClickableSpan is built with the matching URL.
					SpannableString spanttt=new SpannableString(imageTag1); 
					SpannableString spansss=new SpannableString(imageTag2);
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1, ShowTMActivity_For_jiexi.this, urlfir);
					ClickableSpan clicksss=new ShuoMClickableSpan(imageTag2, ShowTMActivity_For_jiexi.this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					spansss.setSpan(clicksss, 0, imageTag2.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spanttt);
					showTitle.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					showTitle.append(spansss);
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance()); 

				} else if (flag == 221) {
					
					// Pattern 221: both links come first with two spaces between them, then the
					// text after the second image.
					SpannableString spanttt=new SpannableString(imageTag1); 
					SpannableString spansss=new SpannableString(imageTag2);
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1, ShowTMActivity_For_jiexi.this, urlfir);
					ClickableSpan clicksss=new ShuoMClickableSpan(imageTag2, ShowTMActivity_For_jiexi.this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					spansss.setSpan(clicksss, 0, imageTag2.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spanttt);
					showTitle.append("  ");
					showTitle.append(spansss);
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance()); 

				} else if (flag == 122) {
					// Pattern 122: the text before the first image, then both links; nothing
					// follows them.
					SpannableString spanttt=new SpannableString(imageTag1); 
					SpannableString spansss=new SpannableString(imageTag2);
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1, ShowTMActivity_For_jiexi.this, urlfir);
					ClickableSpan clicksss=new ShuoMClickableSpan(imageTag2, ShowTMActivity_For_jiexi.this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					spansss.setSpan(clicksss, 0, imageTag2.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);
					showTitle.append("  ");
					showTitle.append(spansss);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance()); 

				} else if (flag == 1221) {
					SpannableString spanttt=new SpannableString(imageTag1); 
					SpannableString spansss=new SpannableString(imageTag2);
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1, ShowTMActivity_For_jiexi.this, urlfir);
					ClickableSpan clicksss=new ShuoMClickableSpan(imageTag2, ShowTMActivity_For_jiexi.this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					spansss.setSpan(clicksss, 0, imageTag2.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);
					showTitle.append("  ");
					showTitle.append(spansss);
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance()); 

				} else if (flag == 1212) {
					SpannableString spanttt=new SpannableString(imageTag1); 
					SpannableString spansss=new SpannableString(imageTag2);
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1, ShowTMActivity_For_jiexi.this, urlfir);
					ClickableSpan clicksss=new ShuoMClickableSpan(imageTag2, ShowTMActivity_For_jiexi.this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					spansss.setSpan(clicksss, 0, imageTag2.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);
					showTitle.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					showTitle.append(spansss);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance()); 

				} else if (flag == 212) {
					SpannableString spanttt=new SpannableString(imageTag1); 
					SpannableString spansss=new SpannableString(imageTag2);
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1, ShowTMActivity_For_jiexi.this, urlfir);
					ClickableSpan clicksss=new ShuoMClickableSpan(imageTag2, ShowTMActivity_For_jiexi.this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					spansss.setSpan(clicksss, 0, imageTag2.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					showTitle.setText("");
					showTitle.append(spanttt);
					showTitle.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					showTitle.append(spansss);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance()); 
				} else {
					// Every pattern not listed, which findimg gives when all three pieces carry
					// text or none does, is laid out as text, link, text, link, text.
					SpannableString spanttt=new SpannableString(imageTag1); 
					SpannableString spansss=new SpannableString(imageTag2);
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1, ShowTMActivity_For_jiexi.this, urlfir);
					ClickableSpan clicksss=new ShuoMClickableSpan(imageTag2, ShowTMActivity_For_jiexi.this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					spansss.setSpan(clicksss, 0, imageTag2.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);
					showTitle.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					showTitle.append(spansss);
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance()); 

				}

				// Cleared so that a later text without an image does not reuse these links while
				// flag still holds its old value.
				urlString = null;

				/*** 上面是讲两张图片加链接 */
				/*** 下面是讲一张图片加链接 */

			} else {

				// One image: flag 1 puts the text before the link, 2 puts it after, 4 shows the
				// link alone, and any other value, as findimg's 3, puts text on both sides.
				if (flag == 1) {
					SpannableString spanttt=new SpannableString(imageTag1); 
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1,ShowTMActivity_For_jiexi.this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance()); 

				} else if (flag == 2) {
					SpannableString spanttt=new SpannableString(imageTag1); 
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1,ShowTMActivity_For_jiexi.this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spanttt);
					showTitle.append(HtmlShow(fengetiile.split(">")[1]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance()); 

				} else if (flag == 4) {
					SpannableString spanttt=new SpannableString(imageTag1); 
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1,ShowTMActivity_For_jiexi.this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spanttt);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance()); 
				} else {
					SpannableString spanttt=new SpannableString(imageTag1); 
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1,ShowTMActivity_For_jiexi.this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);
					showTitle.append(HtmlShow(fengetiile.split(">")[1]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance()); 
				}
				urlString = null;

			}

		} else {
			// No image link: the same tag-removing pattern as HtmlShow is applied directly to the
			// raw title.
			showTitle.setText(title.replaceAll("<(S*?)[^>]*>.*?|<.*? />",""));
		}
	}

	/**
	 * Fills the page ceshijiazai has just inflated into the field v, then decides whether to keep
	 * it. The steps mirror setExamButtom2, except for the views handling at the end.
	 */
	public void setExamButtom(String title, String QBody, String module_url,
			String imgsrc, int flag2, String Qanswer, int QAnswerCount,
			String user_be_ans, int position) {

		String result[] = null;
		// 赋值
		findflag(imgsrc, flag2, title, v);

		if (QBody.length() != 0) {

			// Tags other than img are dropped, along with &nbsp; and every space, before
			// BaseTools.GET_ABCD splits the body into QAnswerCount options. Image extensions are
			// masked as $png, $jpg and so on before the full-width '．' becomes '.'. This keeps
			// file-name dots out of what GET_ABCD sees. Each option is unmasked again below before
			// findimg reads it.
			String s = QBody.replaceAll("<(?!img)[^>]*>", "")
					.replaceAll("&nbsp;", "").replaceAll(" ", "")
					.replace(".png", "$png").replace(".jpg", "$jpg")
					.replace(".jepg", "$jepg").replace(".gif", "$gif")
					.replace(".Wmf", "$Wmf").replace("．", ".");

			result = BaseTools.GET_ABCD(s, QAnswerCount);

		}

		if (module_url.equals("Question_S_Choice.ascx")) {

			Rview1 = (RadioButton) v.findViewById(R.id.RadioButton1);
			Rview2 = (RadioButton) v.findViewById(R.id.RadioButton2);
			Rview3 = (RadioButton) v.findViewById(R.id.RadioButton3);
			Rview4 = (RadioButton) v.findViewById(R.id.RadioButton4);
			Rview5 = (RadioButton) v.findViewById(R.id.RadioButton5);
			Rview6 = (RadioButton) v.findViewById(R.id.RadioButton6);
			Rview7 = (RadioButton) v.findViewById(R.id.RadioButton7);
			Rview8 = (RadioButton) v.findViewById(R.id.RadioButton8);

			List<RadioButton> radiolist = new ArrayList<RadioButton>();
			radiolist.add(Rview1);
			radiolist.add(Rview2);
			radiolist.add(Rview3);
			radiolist.add(Rview4);
			radiolist.add(Rview5);
			radiolist.add(Rview6);
			radiolist.add(Rview7);
			radiolist.add(Rview8);

			for (int i = 0; i < radiolist.size(); i++) {
				radiolist.get(i).setEnabled(false);

			}

			// A "" stored answer, from a missing jx_js entry, checks no button, so an unanswered
			// question shows every option clear.
			if (user_be_ans.equals("A")) {
				Rview1.setChecked(true);
			} else if (user_be_ans.equals("B")) {
				Rview2.setChecked(true);
			} else if (user_be_ans.equals("C")) {
				Rview3.setChecked(true);
			} else if (user_be_ans.equals("D")) {
				Rview4.setChecked(true);
			} else if (user_be_ans.equals("E")) {
				Rview5.setChecked(true);
			} else if (user_be_ans.equals("F")) {
				Rview6.setChecked(true);
			} else if (user_be_ans.equals("G")) {
				Rview7.setChecked(true);
			} else if (user_be_ans.equals("H")) {
				Rview8.setChecked(true);
			}

			// The options are rendered into the new page even when the final step below drops it
			// and fills an existing page instead.
			for (int j = 0; j < result.length; j++) {
				switch (j) {
				case 0:
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					Rview1.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview1);
					break;
				case 1:
					Rview2.setVisibility(View.VISIBLE);
					Rview2.setOnClickListener(this);
					Rview2.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview2);
					break;
				case 2:
					Rview3.setVisibility(View.VISIBLE);
					Rview3.setOnClickListener(this);
					Rview3.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview3);
					break;
				case 3:
					Rview4.setVisibility(View.VISIBLE);
					Rview4.setOnClickListener(this);
					Rview4.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview4);
					break;
				case 4:
					Rview5.setVisibility(View.VISIBLE);
					Rview5.setOnClickListener(this);
					Rview5.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview5);
					break;
				case 5:
					Rview6.setVisibility(View.VISIBLE);
					Rview6.setOnClickListener(this);
					Rview6.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview6);
					break;
				case 6:
					Rview7.setVisibility(View.VISIBLE);
					Rview7.setOnClickListener(this);
					Rview7.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview7);
					break;
				case 7:
					Rview8.setVisibility(View.VISIBLE);
					Rview8.setOnClickListener(this);
					Rview8.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview8);
					break;

				}

			}
		} else if (module_url.equals("Question_M_Choice.ascx")) {

			Cview1 = (CheckBox) v.findViewById(R.id.CheckButton1);
			Cview2 = (CheckBox) v.findViewById(R.id.CheckButton2);
			Cview3 = (CheckBox) v.findViewById(R.id.CheckButton3);
			Cview4 = (CheckBox) v.findViewById(R.id.CheckButton4);
			Cview5 = (CheckBox) v.findViewById(R.id.CheckButton5);
			Cview6 = (CheckBox) v.findViewById(R.id.CheckButton6);
			Cview7 = (CheckBox) v.findViewById(R.id.CheckButton7);
			Cview8 = (CheckBox) v.findViewById(R.id.CheckButton8);

			List<CheckBox> checklist = new ArrayList<CheckBox>();
			checklist.add(Cview1);
			checklist.add(Cview2);
			checklist.add(Cview3);
			checklist.add(Cview4);
			checklist.add(Cview5);
			checklist.add(Cview6);
			checklist.add(Cview7);
			checklist.add(Cview8);

			for (int i = 0; i < checklist.size(); i++) {
				checklist.get(i).setEnabled(false);

			}
			// A stored answer of "BD" ticks boxes 2 and 4; the letters can come in any order and
			// with any separator.
			if (user_be_ans.contains("A")) {
				Cview1.setChecked(true);
			}
			if (user_be_ans.contains("B")) {
				Cview2.setChecked(true);
			}
			if (user_be_ans.contains("C")) {
				Cview3.setChecked(true);
			}
			if (user_be_ans.contains("D")) {
				Cview4.setChecked(true);
			}
			if (user_be_ans.contains("E")) {
				Cview5.setChecked(true);
			}
			if (user_be_ans.contains("F")) {
				Cview6.setChecked(true);
			}
			if (user_be_ans.contains("G")) {
				Cview7.setChecked(true);
			}
			if (user_be_ans.contains("H")) {
				Cview8.setChecked(true);
			}

			for (int j = 0; j < result.length; j++) {
				switch (j) {
				case 0:
					Cview1.setVisibility(View.VISIBLE);
					Cview1.setOnClickListener(this);
					Cview1.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview1);

					break;

				case 1:
					Cview2.setVisibility(View.VISIBLE);
					Cview2.setOnClickListener(this);
					Cview2.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview2);
					break;
				case 2:

					Cview3.setVisibility(View.VISIBLE);
					Cview3.setOnClickListener(this);
					Cview3.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview3);

					break;
				case 3:
					Cview4.setVisibility(View.VISIBLE);
					Cview4.setOnClickListener(this);
					Cview4.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview4);
					break;
				case 4:
					Cview5.setVisibility(View.VISIBLE);
					Cview5.setOnClickListener(this);
					Cview5.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview5);
					break;
				case 5:
					Cview6.setVisibility(View.VISIBLE);
					Cview6.setOnClickListener(this);
					Cview6.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview6);
					break;
				case 6:
					Cview7.setVisibility(View.VISIBLE);
					Cview7.setOnClickListener(this);
					Cview7.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview7);
					break;
				case 7:
					Cview8.setVisibility(View.VISIBLE);
					Cview8.setOnClickListener(this);
					Cview8.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview8);
					break;
				}

			}

		} else if (module_url.equals("Question_Checking.ascx")) {

			Rview1 = (RadioButton) v.findViewById(R.id.RadioButton9);
			Rview2 = (RadioButton) v.findViewById(R.id.RadioButton10);

			List<RadioButton> radiolist = new ArrayList<RadioButton>();
			radiolist.add(Rview1);
			radiolist.add(Rview2);

			for (int i = 0; i < radiolist.size(); i++) {
				radiolist.get(i).setEnabled(false);

			}

			// Any stored text other than the two exact values, including "", leaves both buttons
			// clear.
			if (user_be_ans.equals("正确")) {
				Rview1.setChecked(true);
			} else if (user_be_ans.equals("错误")) {
				Rview2.setChecked(true);
			}

			for (int j = 0; j < 2; j++) {
				switch (j) {
				case 0:
					Rview1 = (RadioButton) v.findViewById(R.id.RadioButton9);
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					Rview1.setText("正 确");
					break;

				case 1:
					Rview2 = (RadioButton) v.findViewById(R.id.RadioButton10);
					Rview2.setVisibility(View.VISIBLE);
					Rview2.setOnClickListener(this);
					Rview2.setText("错 误");
					break;
				}

			}
		} else if (module_url.equals("Question_Fill.ascx")
				|| module_url.equals("Question_Answer.ascx")) {

			if (module_url.equals("Question_Fill.ascx")) {

				// For "【答案】  :a^b^c" the split gives 3 parts and kongsize 4, so three boxes are
				// shown; a correct answer without "^" gives kongsize 2 and one box.
				int kongsize = (Qanswer.split("\\^").length) + 1;
				switch (kongsize) {
				case 2:
					tiankong1 = (RelativeLayout) v
							.findViewById(R.id.tiankong1);
					tiankong1.setVisibility(View.VISIBLE);
					edittext1 = (EditText) v.findViewById(R.id.edittext1);
					// The single box shows the stored answer unsplit.
					edittext1.setText(user_be_ans);
					edittext1.setEnabled(false);

					edittext1.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							saveUserQA.set(mViewPager.getCurrentItem(),
									s.toString());
						}
					});
					break;
				case 3:
					tiankong1 = (RelativeLayout) v
							.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) v
							.findViewById(R.id.tiankong2);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);

					edittext1 = (EditText) v.findViewById(R.id.edittext1);
					edittext1.setText(user_be_ans.split("\\^")[0]);
					edittext1.setEnabled(false);
					edittext1.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							// The watchers run only after a later text change, by which time each
							// zhongzhuan field has been cleared and must be rebuilt from box 1
							// onward.
							zhongzhuan2 = s.toString();

						}
					});

					edittext2 = (EditText) v.findViewById(R.id.edittext2);
					edittext2.setText(user_be_ans.split("\\^")[1]);
					edittext2.setEnabled(false);
					edittext2.addTextChangedListener(new TextWatcher() {

						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {

							saveUserQA.set(mViewPager.getCurrentItem(),
									zhongzhuan2 + "^" + s.toString());
						}
					});

					zhongzhuan2 = null;
					break;

				case 4:
					tiankong1 = (RelativeLayout) v
							.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) v
							.findViewById(R.id.tiankong2);
					tiankong3 = (RelativeLayout) v
							.findViewById(R.id.tiankong3);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					tiankong3.setVisibility(View.VISIBLE);

					edittext1 = (EditText) v.findViewById(R.id.edittext1);
					edittext1.setText(user_be_ans.split("\\^")[0]);
					edittext1.setEnabled(false);
					edittext1.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							zhongzhuan2 = s.toString();

						}
					});

					edittext2 = (EditText) v.findViewById(R.id.edittext2);
					edittext2.setText(user_be_ans.split("\\^")[1]);
					edittext2.setEnabled(false);
					edittext2.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {

							zhongzhuan3 = zhongzhuan2 + "^" + s.toString();
						}
					});

					edittext3 = (EditText) v.findViewById(R.id.edittext3);
					edittext3.setText(user_be_ans.split("\\^")[2]);
					edittext3.setEnabled(false);
					edittext3.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {

							saveUserQA.set(mViewPager.getCurrentItem(),
									zhongzhuan3 + "^" + s.toString());
						}
					});

					zhongzhuan2 = null;
					zhongzhuan3 = null;
					break;

				case 5:
					tiankong1 = (RelativeLayout) v
							.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) v
							.findViewById(R.id.tiankong2);
					tiankong3 = (RelativeLayout) v
							.findViewById(R.id.tiankong3);
					tiankong4 = (RelativeLayout) v
							.findViewById(R.id.tiankong4);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					tiankong3.setVisibility(View.VISIBLE);
					tiankong4.setVisibility(View.VISIBLE);

					edittext1 = (EditText) v.findViewById(R.id.edittext1);
					edittext1.setText(user_be_ans.split("\\^")[0]);
					edittext1.setEnabled(false);
					edittext1.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							zhongzhuan2 = s.toString();

						}
					});

					edittext2 = (EditText) v.findViewById(R.id.edittext2);
					edittext2.setText(user_be_ans.split("\\^")[1]);
					edittext2.setEnabled(false);
					edittext2.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {

							zhongzhuan3 = zhongzhuan2 + "^" + s.toString();
						}
					});
					edittext3 = (EditText) v.findViewById(R.id.edittext3);
					edittext3.setText(user_be_ans.split("\\^")[2]);
					edittext3.setEnabled(false);
					edittext3.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {

							zhongzhuan4 = zhongzhuan3 + "^" + s.toString();
						}
					});

					edittext4 = (EditText) v.findViewById(R.id.edittext4);
					edittext4.setText(user_be_ans.split("\\^")[3]);
					edittext4.setEnabled(false);
					edittext4.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {

							saveUserQA.set(mViewPager.getCurrentItem(),
									zhongzhuan4 + "^" + s.toString());
						}
					});
					zhongzhuan2 = null;
					zhongzhuan3 = null;
					zhongzhuan4 = null;
					break;
				}

			} else {

				edittext5 = (EditText) v.findViewById(R.id.FeedAdvices);
				edittext5.setVisibility(View.VISIBLE);
				edittext5.setText(user_be_ans.toString());
				edittext5.setEnabled(false);
				edittext5.addTextChangedListener(new TextWatcher() {

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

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
		// Pages 0 and 1 are appended without a size check; they are built in order at start, so
		// the append lands on their own index.
		if (position <= 1) {
			views.add(v);
		} else {
			// For later positions, views already holding this index means the answer card added a
			// bare layout there. That page is filled in place, and the view just built into v is
			// dropped.
			if (views.size() > position) {
				// 该位置已有视图，重新填充其内容
				try {
					// The question is read again because findflag and the option renderers above
					// have set urlString to null; findimg below rebuilds it before setExamButtom2
					// uses it.
					JSONObject obj = jsa.getJSONObject(position);
					String nextModuleUrl = obj.getString("module_url");
					titles = obj.getString("Qtitle");
					String nextBody = obj.getString("Qbody");
					QAnswer = "【答案】  :"
							+ obj.getString("Qanswer");
					QMark = "【解析】  :"
							+ obj.getString("Qmark");
					if (obj.getString("Qmark").trim().length() == 0) {
						QMark = "无";
					}
					Qlevel = "【难度】  :"
							+ obj.getString("Qlevel");
					K_type_name = "【考点】  :"
							+ obj.getString("K_type_name");

					int nextAnswerCount = Integer.parseInt(obj
							.getString("Qanswercount"));
					String nextUserAnswer = "";
					if(position < jx_js.length()){
						nextUserAnswer = jx_js.getJSONObject(position).getString("Answer"); // 对应的答案
					}
			
					findimg(titles);
					// Local copies of the body, type, option count and user answer are passed as
					// arguments; only the label fields that Set_jx reads are reassigned.
					setExamButtom2(titles, nextBody, nextModuleUrl,
							urlString, flag, QAnswer,
							nextAnswerCount, nextUserAnswer,
							position);
					
				} catch (Exception e) {
				}
			} else {
				// No page at this index yet: appending v puts it at index position, since views is
				// filled in order.
				views.add(v);

			}

		}

	}

	
		@Override
	public void onClick(View v) {
		// The option buttons also route their clicks here; their ids match neither case, so
		// clicking them does nothing.
		switch (v.getId()) {
		case R.id.Examback:
			final SelfDialog sf2 = new SelfDialog(this);
			sf2.setMessage("确定退出吗?");
			sf2.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					// Confirming closes the activity and the dialog; cancelling only closes the
					// dialog.
					ShowTMActivity_For_jiexi.this.finish();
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
			// The answer card is rebuilt from current data each time it is opened.
			showExamCarWindow();
			break;
		}

	}

	/**
	 * Builds the answer card: one grid cell per question, showing its number, whether it is
	 * marked, and how the user's answer compares with the correct one. Picking a cell closes the
	 * dialog, and the dismiss listener builds any missing pages, fills the picked one and jumps
	 * the pager there.
	 */
	public void showExamCarWindow() {
		carWindow = new Dialog(this, R.style.MyDialog);
		// This layout is replaced at the end by l1, the separately inflated copy whose grid and
		// buttons are wired below.
		carWindow.setContentView(R.layout.poplayout);
		carWindow.setCancelable(true);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View l1=inflater.inflate(R.layout.poplayout, null);
		Button closepop = (Button) l1.findViewById(R.id.closepop);
		closepop.setVisibility(View.GONE);
		
		inflater.inflate(R.layout.poplayout_item, null);
		Log.e("saveUserQA22--->",saveUserQA.toString());
		// 用户答案与正确答案
		List<String> user_ans = new ArrayList<String>();
		List<String> sure_ans = new ArrayList<String>();
		List<String> mark_flg = new ArrayList<String>();
		List<String> infor = new ArrayList<String>();
		// saveUserQA has one entry per question, so the loop visits every question index once.
		for (int i = 0; i < saveUserQA.size(); i++) {
			try {
				int j = i + 1;
				// Commas are removed so "A,C" becomes "AC" for the comparison in MygrideAdapter. A
				// question with no entry in jx_js throws here before anything is added, and the
				// catch drops its whole cell, so the four lists stay the same length.
				user_ans.add(jx_js.getJSONObject(i).getString("Answer").replace(",", ""));
				sure_ans.add(jsa.getJSONObject(i).getString("Qanswer"));
				// "1" stands for an unmarked question and "2" for a marked one; MygrideAdapter
				// picks the status icon from this.
				if (mark[i] == 0) {
					mark_flg.add("1");
				} else {
					mark_flg.add("2");
				}

				// With 100 or more questions the labels take three digits: i = 0 gives "001", i =
				// 9 gives "010", i = 99 gives "100". Below 100 they take two: "01" to "09", then
				// "10" onward.
				if (saveUserQA.size() >= 100) {

					if (i < 9) {
						infor.add("00" + j);
					} else if (i >= 9 && i < 99) {
						infor.add("0" + j);
					} else {
						infor.add(j + "");
					}

				} else {

					if (i < 9) {
						infor.add("0" + j);
					} else {
						infor.add(j + "");
					}
				}

			} catch (Exception e) {

			}
		}
		GridView gridview = (GridView) l1.findViewById(R.id.gridview);
		MygrideAdapter adapter = new MygrideAdapter(user_ans, sure_ans,
				mark_flg, infor);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				carWindow.dismiss();
				// The picked grid position is left for the dismiss listener; while every question
				// has a cell, that position equals the question index.
				userClickNumber = position;
			}
		});

		ImageView datiback = (ImageView) l1.findViewById(R.id.datiback);
		datiback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				carWindow.dismiss();
			}
		});
		Window window = carWindow.getWindow();
		window.setGravity(Gravity.CENTER);  
		window.setWindowAnimations(R.style.mystyle);
		// Reset before each showing so that a pick from an earlier opening cannot cause a jump.
		userClickNumber = -1;
		// This runs on every dismissal, including the back arrow and cancelling the dialog; the
		// pager moves only when a cell was tapped.
		carWindow.setOnDismissListener(new OnDismissListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (userClickNumber < 0) {// closed without a pick: stay on this question
					return;
				}
				Log.e("位置---->", String.valueOf(userClickNumber));
				// Pages between the last built one and the pick are added as bare layouts with
				// only their id and timu label set; with 3 pages built and cell 7 picked, indices
				// 3 to 7 are added so views index i still matches question i. setPrimaryItem fills
				// them later, when a page next to them first becomes current.
				for (int i = views.size(); i <= userClickNumber; i++) {
					mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View v = null;
					try {
						if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_S_Choice.ascx")) {
							v = mInflater.inflate(R.layout.exam_filper_radio_page_jx, null);
							timu[i] = "单项选择题";
						} else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_M_Choice.ascx")) {
							v = mInflater.inflate(R.layout.exam_filper_check_page_jx, null);
							timu[i] = "多项选择题";
						} else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_Checking.ascx")) {
							v = mInflater.inflate(R.layout.exam_filper_radio_page_jx, null);
							timu[i] = "判断题";
						} else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_Fill.ascx")) {
							v = mInflater.inflate(R.layout.exam_tk_or_jd_page_jx, null);
							timu[i] = "填空题";
						} else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_Answer.ascx")) {
							v = mInflater.inflate(R.layout.exam_tk_or_jd_page_jx, null);
							timu[i] = "简答题";
						}
						v.setId(i);
						views.add(v);

					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}

				// page follows the jump, so with question 7 picked it becomes 8.
				page = userClickNumber + 1;
				Log.e("page----->", String.valueOf(page));
				
					try {
						
						// Only the picked page is filled here, through the same shared fields and
						// findimg call the other loaders use.
						JSONObject obj = jsa.getJSONObject(userClickNumber);
						
						module_url = obj.getString("module_url");
						titles = obj.getString("Qtitle");
						QBody = obj.getString("Qbody");
						QAnswer = "【答案】  :" + obj.getString("Qanswer");
						QMark = "【解析】  :" + obj.getString("Qmark");
						if (obj.getString("Qmark").trim().length() == 0) {
							QMark = "无";
						}
						Qlevel = "【难度】  :" + obj.getString("Qlevel");
						K_type_name = "【考点】  :" + obj.getString("K_type_name");
						QAnswerCount = Integer
								.parseInt(obj.getString("Qanswercount"));
						
						if(userClickNumber < jx_js.length()){
							user_be_ans = jx_js.getJSONObject(userClickNumber).getString("Answer"); // 对应的答案
						}else{
							user_be_ans ="";
						}
					
						findimg(titles);

						setExamButtom2(titles, QBody, module_url, urlString, flag, QAnswer, QAnswerCount, user_be_ans, userClickNumber);

					} catch (Exception e) {
					}
					
				// Progress and type label are set here directly, since the pager may not report a
				// page change when the pick is already the current page.
				Examprogress.setText(String.valueOf(userClickNumber + 1)
						+ "/" + totalCount);

				Examshowtype.setText(timu[userClickNumber]);
				// The pager must learn the new page count before setCurrentItem, or it cannot move
				// past the pages it already knew.
				mPagerAdapter.notifyDataSetChanged();
				// Making the pick current lets its first setPrimaryItem build the page after it
				// and fill the one before it.
				mViewPager.setCurrentItem(userClickNumber);
			}
		});
		carWindow.setContentView(l1);
		carWindow.show();

		Display display = getWindowManager().getDefaultDisplay();
		// 为获取屏幕宽、高
		WindowManager.LayoutParams lp = carWindow.getWindow().getAttributes();
		// The dialog is widened to the full display width after show, once its window exists.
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
		// number tracks the page on screen; the progress text counts from 1, so index 0 shows
		// "1/N".
		number=position;
		Examprogress.setText(String.valueOf(number + 1) + "/" + totalCount);
		Examshowtype.setText(timu[position]);
	}

	/**
	 * Draws answer-card cells from four lists that share one index per cell: the user's answer
	 * without commas, the correct answer, the mark flag and the number label.
	 */
	public class MygrideAdapter extends BaseAdapter {

		List<String> user_ans;
		List<String> sure_ans;
		List<String> mark_flg;
		List<String> infor;

		public MygrideAdapter(List<String> user_ans, List<String> sure_ans,
				List<String> mark_flg, List<String> infor) {
			this.user_ans = user_ans;
			this.sure_ans = sure_ans;
			this.mark_flg = mark_flg;
			this.infor = infor;
		}

		@Override
		public int getCount() {
			// The cell count follows infor, which gets one entry for each question whose answer
			// loaded.
			return infor.size();
		}

		@Override
		public Object getItem(int position) {
			return infor.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Gride_Holder holder;
			if (convertView == null) {
				// Uses the activity's mInflater, which ceshijiazai sets while building page 0,
				// before the card can be opened.
				convertView = mInflater.inflate(R.layout.poplayout_item, null);
				holder = new Gride_Holder();
				holder.tikaimg = (ImageView) convertView
						.findViewById(R.id.tikaimg);
				holder.statusImg = (ImageView) convertView
						.findViewById(R.id.statusImg);
				holder.info = (TextView) convertView.findViewById(R.id.info);
				convertView.setTag(holder);
			} else {
				holder = (Gride_Holder) convertView.getTag();
			}
			holder.info.setText(infor.get(position));
			
			// "1" means mark held 0 for this question when the card was opened.
			if(mark_flg.get(position).equals("1")){
				holder.statusImg.setImageDrawable(getResources().getDrawable(
						R.drawable.whait));
				
			}else{
			holder.statusImg.setImageDrawable(getResources().getDrawable(
					R.drawable.exam_yibiaoji));
			}
			
			  //未作答的题目显示为红色
			if(user_ans.get(position).length()==0 ){
				holder.tikaimg.setImageDrawable(getResources().getDrawable(
						R.drawable.hongyuan));
				holder.info.setTextColor(getResources().getColor(R.color.red));
				
			} else {
				// Comparison is exact text equality: "AC" matches a correct answer of "AC" but not
				// "CA" or "A,C".
				if (user_ans.get(position).equals(sure_ans.get(position))) {
					holder.tikaimg.setImageDrawable(getResources().getDrawable(
							R.drawable.lvlv));
					holder.info.setTextColor(getResources().getColor(
							R.color.white));

				} else {
					holder.tikaimg.setImageDrawable(getResources().getDrawable(
							R.drawable.honghong));
					holder.info.setTextColor(getResources().getColor(
							R.color.white));
				}
			}
			return convertView;
		}

		public class Gride_Holder {
			ImageView tikaimg;
			ImageView statusImg;
			TextView info;
		}

	}

	/**
	 * Scans text for "UpLoad" image paths and sets urlString and flag for the render methods; text
	 * without "UpLoad" changes neither field. The flag records which pieces around the images
	 * carry text.
	 */
	public void findimg(String alldata) {

		if (alldata.contains("UpLoad")) {
			List<String> img_list = BaseTools.getImgStr(alldata);
			// The number of pieces gives the image count: one "UpLoad" splits the text in two, and
			// two or more give three or more pieces, of which only the first three are read.
			String[] tString = alldata.split("UpLoad");
			if (tString.length == 2) {
				urlString = "http://www.question-bank.example" + img_list.get(0);

				// Cuts the attribute tail off the image and removes single quotes:
				// "/UpLoad/x.png'alt=''/" gives "/UpLoad/x.png".
				urlString = BaseTools.imgSrc(urlString);
				Log.e("urlString", urlString);
				// BaseTools.findchinese is asked about the text before the image and after it;
				// true means that piece is laid out as text.
				boolean first = BaseTools.findchinese(tString[0]);
				boolean second = BaseTools.findchinese(tString[1]);

				// Text only before gives 1, only after gives 2, neither gives 4, and both gives 3,
				// which the renderers handle in their last branch as text, link, text.
				if (first && (!second)) {
					this.flag = 1;
					System.out.println("在最后");

				} else if ((!first) && second) {
					this.flag = 2;
					System.out.println("在最前");

				} else if ((!first) && (!second)) {
					this.flag = 4;

				} else {
					this.flag = 3;
					System.out.println("在中间");
				}
			} else {

				// 两张图片
				urlString = "http://www.question-bank.example" + BaseTools.imgSrc(img_list.get(0))
						+ "&%&http://www.question-bank.example" + BaseTools.imgSrc(img_list.get(1));

				// Three pieces: before the first image, between the images, and after the second.
				boolean first = BaseTools.findchinese(tString[0]);
				boolean second = BaseTools.findchinese(tString[1]);
				boolean third = BaseTools.findchinese(tString[2]);

				// Each true piece becomes a 1 and each image a 2, so text missing before, present
				// between and present after gives 2121.
				if (first == false && second == true && third == true) {

					this.flag = 2121;
				} else if (first == false && second == false && third == true) {
					this.flag = 221;

				} else if (first == true && second == false && third == false) {
					this.flag = 122;
				} else if (first == true && second == false && third == true) {
					this.flag = 1221;
				} else if (first == true && second == true && third == false) {
					this.flag = 1212;
				} else if (first == false && second == true && third == false) {
					this.flag = 212;
				} else {
					// The two patterns left, all three pieces carrying text or none doing so, both
					// land here.
					this.flag = 12121;

				}

			}

		}

	}

	/**
	 * Renders one single-choice option into its radio button with the same piece layouts findflag
	 * uses for the title. It runs right after findimg on the unmasked option text, so imgsrc and
	 * flag describe this option.
	 */
	public void findxuanxflag(String imgsrc, int flag, String title,
			RadioButton rbt) {

		// imgsrc is only non-null when findimg has just found an image in this option; findflag
		// and the previous option cleared anything older.
		if (imgsrc != null) {

			// Paragraph and line-break tags are removed so that, in the splits below, "<" and ">"
			// only mark the img tags.
			String fengetiile = title.replace("<p>", "").replace("</p>", "")
					.replace("<br />", "").replace("<br>", "");

			// Two images in the option: urlfir and urlsec become the targets of the two labels.
			if (imgsrc.contains("&%&")) {

				/*** 下面是讲两张图片加链接 */

				urlfir = imgsrc.split("&%&")[0];
				urlsec = imgsrc.split("&%&")[1];

				if (flag == 2121) {
					System.out.println("我是2121");
					SpannableString spanttt=new SpannableString(imageTag1); 
					SpannableString spansss=new SpannableString(imageTag2);
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1, ShowTMActivity_For_jiexi.this, urlfir);
					ClickableSpan clicksss=new ShuoMClickableSpan(imageTag2, ShowTMActivity_For_jiexi.this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					spansss.setSpan(clicksss, 0, imageTag2.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance()); 

				} else if (flag == 221) {
					System.out.println("我是221");
					
					SpannableString spanttt=new SpannableString(imageTag1); 
					SpannableString spansss=new SpannableString(imageTag2);
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1, ShowTMActivity_For_jiexi.this, urlfir);
					ClickableSpan clicksss=new ShuoMClickableSpan(imageTag2, ShowTMActivity_For_jiexi.this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					spansss.setSpan(clicksss, 0, imageTag2.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance()); 

				} else if (flag == 122) {
					System.out.println("我是122");
					SpannableString spanttt=new SpannableString(imageTag1); 
					SpannableString spansss=new SpannableString(imageTag2);
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1, ShowTMActivity_For_jiexi.this, urlfir);
					ClickableSpan clicksss=new ShuoMClickableSpan(imageTag2, ShowTMActivity_For_jiexi.this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					spansss.setSpan(clicksss, 0, imageTag2.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod.getInstance()); 

				} else if (flag == 1221) {
					System.out.println("我是1221");
					SpannableString spanttt=new SpannableString(imageTag1); 
					SpannableString spansss=new SpannableString(imageTag2);
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1, ShowTMActivity_For_jiexi.this, urlfir);
					ClickableSpan clicksss=new ShuoMClickableSpan(imageTag2, ShowTMActivity_For_jiexi.this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					spansss.setSpan(clicksss, 0, imageTag2.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance()); 

				} else if (flag == 1212) {
					System.out.println("我是1212");
					SpannableString spanttt=new SpannableString(imageTag1); 
					SpannableString spansss=new SpannableString(imageTag2);
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1, ShowTMActivity_For_jiexi.this, urlfir);
					ClickableSpan clicksss=new ShuoMClickableSpan(imageTag2, ShowTMActivity_For_jiexi.this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					spansss.setSpan(clicksss, 0, imageTag2.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod.getInstance()); 

				} else if (flag == 212) {
					System.out.println("我是212");
					SpannableString spanttt=new SpannableString(imageTag1); 
					SpannableString spansss=new SpannableString(imageTag2);
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1, ShowTMActivity_For_jiexi.this, urlfir);
					ClickableSpan clicksss=new ShuoMClickableSpan(imageTag2, ShowTMActivity_For_jiexi.this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					spansss.setSpan(clicksss, 0, imageTag2.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod.getInstance()); 
				} else {
					System.out.println("这是这是这是这是这是这是12121");
					SpannableString spanttt=new SpannableString(imageTag1); 
					SpannableString spansss=new SpannableString(imageTag2);
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1, ShowTMActivity_For_jiexi.this, urlfir);
					ClickableSpan clicksss=new ShuoMClickableSpan(imageTag2, ShowTMActivity_For_jiexi.this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					spansss.setSpan(clicksss, 0, imageTag2.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance()); 

				}

				urlString = null;

				/*** 上面是讲两张图片加链接 */
				/*** 下面是讲一张图片加链接 */

			} else {

				// One image: flag 1 puts the text before the link, 4 shows the link alone, 2 puts
				// the text after, and any other value puts text on both sides.
				if (flag == 1) {
					SpannableString spanttt=new SpannableString(imageTag1); 
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1,ShowTMActivity_For_jiexi.this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.setMovementMethod(LinkMovementMethod.getInstance()); 
				} else if (flag == 4) {
					SpannableString spanttt=new SpannableString(imageTag1); 
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1,ShowTMActivity_For_jiexi.this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.setMovementMethod(LinkMovementMethod.getInstance()); 
				} else if (flag == 2) {
					SpannableString spanttt=new SpannableString(imageTag1); 
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1,ShowTMActivity_For_jiexi.this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance()); 

				} else {
					SpannableString spanttt=new SpannableString(imageTag1); 
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1,ShowTMActivity_For_jiexi.this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance()); 
				}
				urlString = null;
			}

		} else {
			// An option without an image keeps its text with tags removed by HtmlShow.
			rbt.setText(HtmlShow(title));
		}
	}

	/**
	 * Does the same as findxuanxflag for a multiple-choice check box; the layouts match case by
	 * case, so a change to one of the three renderers needs the same change in the other two.
	 */
	public void findxuanx2flag(String imgsrc, int flag, String title,
			CheckBox rbt) {

		// null imgsrc means no image in this option text, so the plain branch at the end is taken.
		if (imgsrc != null) {

			String fengetiile = title.replace("<p>", "").replace("</p>", "")
					.replace("<br />", "").replace("<br>", "");

			if (imgsrc.contains("&%&")) {

				/*** 下面是讲两张图片加链接 */

				urlfir = imgsrc.split("&%&")[0];
				urlsec = imgsrc.split("&%&")[1];

				if (flag == 2121) {
					System.out.println("我是2121");
					SpannableString spanttt=new SpannableString(imageTag1); 
					SpannableString spansss=new SpannableString(imageTag2);
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1, ShowTMActivity_For_jiexi.this, urlfir);
					ClickableSpan clicksss=new ShuoMClickableSpan(imageTag2, ShowTMActivity_For_jiexi.this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					spansss.setSpan(clicksss, 0, imageTag2.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance()); 

				} else if (flag == 221) {
					System.out.println("我是221");
					SpannableString spanttt=new SpannableString(imageTag1); 
					SpannableString spansss=new SpannableString(imageTag2);
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1, ShowTMActivity_For_jiexi.this, urlfir);
					ClickableSpan clicksss=new ShuoMClickableSpan(imageTag2, ShowTMActivity_For_jiexi.this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					spansss.setSpan(clicksss, 0, imageTag2.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance()); 

				} else if (flag == 122) {
					System.out.println("我是122");
					SpannableString spanttt=new SpannableString(imageTag1); 
					SpannableString spansss=new SpannableString(imageTag2);
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1, ShowTMActivity_For_jiexi.this, urlfir);
					ClickableSpan clicksss=new ShuoMClickableSpan(imageTag2, ShowTMActivity_For_jiexi.this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					spansss.setSpan(clicksss, 0, imageTag2.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod.getInstance()); 

				} else if (flag == 1221) {
					System.out.println("我是1221");
					SpannableString spanttt=new SpannableString(imageTag1); 
					SpannableString spansss=new SpannableString(imageTag2);
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1, ShowTMActivity_For_jiexi.this, urlfir);
					ClickableSpan clicksss=new ShuoMClickableSpan(imageTag2, ShowTMActivity_For_jiexi.this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					spansss.setSpan(clicksss, 0, imageTag2.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance()); 

				} else if (flag == 1212) {
					System.out.println("我是1212");
					SpannableString spanttt=new SpannableString(imageTag1); 
					SpannableString spansss=new SpannableString(imageTag2);
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1, ShowTMActivity_For_jiexi.this, urlfir);
					ClickableSpan clicksss=new ShuoMClickableSpan(imageTag2, ShowTMActivity_For_jiexi.this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					spansss.setSpan(clicksss, 0, imageTag2.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod.getInstance()); 

				} else if (flag == 212) {
					System.out.println("我是212");
					SpannableString spanttt=new SpannableString(imageTag1); 
					SpannableString spansss=new SpannableString(imageTag2);
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1, ShowTMActivity_For_jiexi.this, urlfir);
					ClickableSpan clicksss=new ShuoMClickableSpan(imageTag2, ShowTMActivity_For_jiexi.this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					spansss.setSpan(clicksss, 0, imageTag2.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod.getInstance()); 
				} else {
					System.out.println("这是这是这是这是这是这是12121");
					SpannableString spanttt=new SpannableString(imageTag1); 
					SpannableString spansss=new SpannableString(imageTag2);
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1, ShowTMActivity_For_jiexi.this, urlfir);
					ClickableSpan clicksss=new ShuoMClickableSpan(imageTag2, ShowTMActivity_For_jiexi.this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
					spansss.setSpan(clicksss, 0, imageTag2.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance()); 

				}

				urlString = null;

				/*** 上面是讲两张图片加链接 */
				/*** 下面是讲一张图片加链接 */

			} else {

				if (flag == 1) {
					SpannableString spanttt=new SpannableString(imageTag1); 
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1,ShowTMActivity_For_jiexi.this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.setMovementMethod(LinkMovementMethod.getInstance()); 
				} else if (flag == 4) {
					SpannableString spanttt=new SpannableString(imageTag1); 
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1,ShowTMActivity_For_jiexi.this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.setMovementMethod(LinkMovementMethod.getInstance()); 
				} else if (flag == 2) {
					SpannableString spanttt=new SpannableString(imageTag1); 
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1,ShowTMActivity_For_jiexi.this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance()); 
				} else {
					SpannableString spanttt=new SpannableString(imageTag1); 
					ClickableSpan clickttt=new ShuoMClickableSpan(imageTag1,ShowTMActivity_For_jiexi.this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance()); 
				}
				urlString = null;

			}

		} else {
			// Plain option text with its tags removed.
			rbt.setText(HtmlShow(title));
		}
	}
	

	private String result;
	 /** 
     * 去除 HTML 标签
     *  
     * @param s 
     * @return 
     */  
    public  String HtmlShow(String s) {  
        // Removes each run shaped like a tag, including self-closing ones, so "<b>甲</b>" becomes
        // "甲"; text outside tags is kept as it is.
        return s.replaceAll("<(S*?)[^>]*>.*?|<.*? />","");
    }  
    
}
