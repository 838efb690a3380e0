/*
 * Runs a flash self-check: it fetches a set of questions, shows each on its own read-only page,
 * and records only whether the user says they can or cannot do it. onCreate reads the user id and
 * a subject state from shared preferences before initView sends the question request. SetData
 * parses the reply, and ceshijiazai builds one pager page per question through setExamButtom,
 * which calls findimg to find image sources and the find*flag methods to lay out text with
 * tappable image labels. The fields urlString and flag carry that image hand-off between calls,
 * and saveUserQA holds one answer slot per question. Swiping is blocked, so the pager moves only
 * when a can or cannot press posts to handlerShowNext; on the last page, or when there is only one
 * question, HTTP_shace submits the marks and opens the result screen.
 */
package com.FenneRio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ValvoLin.Result_shance_Activity;
import com.king_tools.SelfDialog;
import com.king_tools.ShuoMClickableSpan;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.torveLia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back arrow, the can and cannot areas and the option
 * containers, and as the pager listener that keeps the progress text and type label in step with
 * the shown page.
 */
public class ShowTMActivity_For_Shance extends Activity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private TextView titleBouttom;
	private ImageView Examback;
	private TextView tv_sc, tv_bj;// 顶部的收藏和笔记
	private TextView Examshowtype, Examprogress;// 题目的类型，题目的进度
	private int typeId;
	/**
	 * Question list from the server reply. Index i matches pager page i and saveUserQA slot i as
	 * long as each question yields exactly one page.
	 */
	private JSONArray jsa;
	private ViewPager mViewPager;
	private PagerAdapter mPagerAdapter;
	/**
	 * Pages served by the pager, appended in question order by setExamButtom or, when a question
	 * fails to build, by the catch in ceshijiazai.
	 */
	private ArrayList<View> views;
	/**
	 * Per-question values overwritten on each pass of the loop in ceshijiazai, so they only ever
	 * describe the question being built at that moment.
	 */
	private String stuCnname, module_url, Qlevel, K_type_name, titles, QBody,
			QAnswer, QMark;
	private CheckBox Cview1, Cview2, Cview3, Cview4, Cview5, Cview6, Cview7,
			Cview8;// 多选按钮
	private RadioButton Rview1, Rview2, Rview3, Rview4, Rview5, Rview6, Rview7,
			Rview8;// 单选按钮
	private EditText edittext1, edittext2, edittext3, edittext4, edittext5;// 填空题的输入框和简答题的输入框
	private LayoutInflater mInflater;
	/**
	 * Set by findimg and set back to null by findflag, findxuanxflag or findxuanx2flag once used;
	 * a non-null value is what makes those methods build image labels. With two images it holds
	 * both addresses joined by &%&.
	 */
	private String urlString = null;// 图片链接
	/**
	 * Layout code set by findimg. For one image, 1 means the image comes last, 2 first, 3 in the
	 * middle and 4 alone; for two images each digit of 212, 221, 122, 1212, 1221, 2121 or 12121
	 * lists the parts in order, 1 for text and 2 for an image.
	 */
	private int flag = 0;// 判断位置的标哦
	private ImageButton collection, iButton;
	private Dialog dialog, carWindow;
	private boolean finishflag = true;
	/**
	 * Labels shown in place of the first and second image; each clickable span covers the whole
	 * label, from 0 to its length.
	 */
	private String imageTag1 = "图1";
	private String imageTag2 = "图2";
	/**
	 * The two addresses split out of urlString by the find*flag methods when it holds two images.
	 */
	private String urlfir, urlsec;
	private String url;
	private String userId, userName, Test_Count;
	private int QAnswerCount;
	private String bundle_typeid;
	/**
	 * One slot per question, added as an empty string before each question is parsed, so its size
	 * always equals the question count. A can press stores 1 and a cannot press 2; the fill and
	 * short-answer watchers may store text. HTTP_shace sends the slots and Save_shance stores
	 * them.
	 */
	private List<String> saveUserQA = null;
	/**
	 * Shared scratch used by the fill-in watchers to join the blanks of one page with ^;
	 * setExamButtom sets them back to null after wiring each page.
	 */
	private String zhongzhuan2 = null;
	private String zhongzhuan3 = null;
	private String zhongzhuan4 = null;
	private int examNoAnswer;
	private int examTrue;
	private int examPoint;
	private int examError;
	private String examResult = "";

	private View currentPageView;
	int sure = 0;
	int error = 0;
	int onsure = 0;
	int totle = 0;
	private String PlanId, PlanTime, user_answer, correct, netscore;
	private int examTime, sub_number;
	private String result;

	/**
	 * Question count used as the denominator of the progress text.
	 */
	private int totalCount;
	/**
	 * Index of the last selected page, updated by onPageSelected.
	 */
	private int number = 0;
	/**
	 * Taken when the questions finish loading in SetData.
	 */
	private long startime;
	private long endtime;
	private int userClickNumber = 0;
	private long usertime;

	/**
	 * Question type label per index, filled by ceshijiazai and shown by onPageSelected when the
	 * page changes.
	 */
	private String[] timu;
	int[] mark;
	/**
	 * Moves the pager one page forward. The pager swallows every touch, so this is the only way
	 * pages advance; onClick posts to it with zero delay after recording a mark.
	 */
	Handler handlerShowNext = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
		}
	};
	private RelativeLayout Shance_Ican, Shance_Inotcan;
	private RelativeLayout tiankong1, tiankong2, tiankong3, tiankong4;
	/**
	 * True until onPageSelected reaches the last page; after that a can or cannot press submits
	 * instead of advancing.
	 */
	private boolean weizhi_flag = true;
	/**
	 * Read from preferences in getzhisd_state and sent as subjects with the question request; null
	 * when nothing was stored.
	 */
	private String what_type;// 接收知识点状态
	/**
	 * Counts of can and cannot presses passed to the result screen. Each press adds one, including
	 * the press that submits.
	 */
	private int ti_Ican = 0;
	private int ti_Icannot = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_tmactivity__sc);
		// Both preference reads must run before initView, because initView starts the request that
		// sends userId and what_type.
		GetSharePrefence();
		getzhisd_state();
		initView();
	}

	public void initView() {
		// The extras must carry ktype_idList and Test_Count; they are sent as the question filter
		// and count and later passed on to the result screen.
		Bundle bundle = this.getIntent().getExtras();
		titleBouttom = (TextView) findViewById(R.id.titleBouttom);
		Examback = (ImageView) findViewById(R.id.Examback);
		Examback.setOnClickListener(this);

		Shance_Ican = (RelativeLayout) findViewById(R.id.Shance_Ican);
		Shance_Ican.setOnClickListener(this);

		Shance_Inotcan = (RelativeLayout) findViewById(R.id.Shance_Inotcan);
		Shance_Inotcan.setOnClickListener(this);

		Examshowtype = (TextView) findViewById(R.id.Examshowtype);
		Examprogress = (TextView) findViewById(R.id.Examprogress);

		// Created fresh here, so the answer slots start empty for every load of this screen.
		saveUserQA = new ArrayList<String>();

		/** 初始化视图层 */
		mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
		/** 加入滑动监听 */
		mViewPager.setOnPageChangeListener(this);
		// Consuming every touch blocks swiping, so pages change only through handlerShowNext and
		// the user cannot go back to an earlier question.
		mViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 禁止手动滑动
				return true;
			}
		});
		views = new ArrayList<View>();
		bundle_typeid = bundle.getString("ktype_idList");
		Test_Count = bundle.getString("Test_Count");
		showtm(bundle_typeid, Test_Count);
		Log.e("----->", bundle_typeid);
	}

	/**
	 * Reads the saved subject state into what_type, leaving it null when no value was stored.
	 */
	public void getzhisd_state() {
		SharedPreferences number_state = getSharedPreferences(
				"zhishidian_state", Activity.MODE_PRIVATE);
		what_type = number_state.getString("zhishi_state", null);

	}

	/**
	 * Requests the questions asynchronously through the Test_title servlet. The loading dialog
	 * opened here stays up until SetData or ceshijiazai dismisses it on a success reply, or the
	 * failure callback dismisses it.
	 */
	public void showtm(String type_id, String Test_Count) {
		BaseTools.showLoad(ShowTMActivity_For_Shance.this, "正在加载...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The server picks the servlet from this parameter; ktypeid, number, subjects and userid
		// select and size the question set.
		params.put("servletName", "Test_title");
		params.put("ktypeid", type_id);
		params.put("number", Test_Count);
		params.put("subjects", what_type);// 根据知识点状态值来进行赋值
		params.put("userid", userId);

		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						SetData(BaseTools.replaceBlank(content));
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// On failure no page is built and the pager keeps no adapter, so the
						// screen stays empty behind the toast.
						BaseTools.disMisLoad();
						Toast.makeText(ShowTMActivity_For_Shance.this,
								"网络异常", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Parses the question reply. On code 0 with at least one question it labels the first type,
	 * sets the progress, builds every page through ceshijiazai and then attaches an adapter over
	 * those pages. Any exception outside ceshijiazai's own catch ends with the loading dialog
	 * dismissed and a data-error toast.
	 */
	public void SetData(String result) {
		/** 解析数据 */
		try {
			JSONObject resuobj = new JSONObject(result);
			// The raw reply is stored before its code is checked, so even an error reply replaces
			// the copy saved under result.
			SharedPreferences sp = getSharedPreferences(
					"shance_fuce_saveUserQA", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("result", result);
			editor.commit();
			/** 响应码为0表示成功，其它表示失败 */
			if (resuobj.getString("code").equals("0")) {

				// The data array becomes the shared question list that the page builder, the click
				// handler and the submit all index into.
				jsa = resuobj.getJSONArray("data");

				// An empty list shows the no-questions view and leaves the pager without an
				// adapter, so no pages appear.
				if (jsa.length() == 0) {
					BaseTools.disMisLoad();
					// 没有题目时显示题库暂无题目
					findViewById(R.id.ondata).setVisibility(View.VISIBLE);
					return;
				}

				// Labels the header from the first question before any page change; a module_url
				// that matches none of the five leaves the header as it was.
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

				// Timestamp taken after the reply is parsed and before the pages are built.
				startime = System.currentTimeMillis();// 开始的时间
				totalCount = jsa.length();

				// Progress starts at 1 over the total, for example 1/10 for ten questions;
				// onPageSelected rewrites it on every page change.
				Examprogress.setText("1/" + totalCount);
				BaseTools.fixText_Shance(Examprogress);
				// Sized to the question count before ceshijiazai fills timu by index.
				timu = new String[jsa.length()];
				mark = new int[jsa.length()];
				// 对题目进行加载
				ceshijiazai();

				// The adapter serves prebuilt views by index: instantiateItem adds
				// views.get(position) to the pager and returns it as the key, isViewFromObject
				// matches by identity, and destroyItem removes it again, so the same view objects
				// are reused whenever a page comes back into range.
				mPagerAdapter = new PagerAdapter() {

					@Override
					public boolean isViewFromObject(View view, Object object) {
						return view == object;
					}

					@Override
					public int getCount() {
						// Page count follows views, which has one entry per question when every
						// question adds exactly one page.
						return views.size();
					}

					@Override
					public void destroyItem(View container, int position,
							Object object) {
						((ViewPager) container).removeView(views.get(position));
					}

					@Override
					public Object instantiateItem(View container, int position) {
						((ViewPager) container).addView(views.get(position));
						return views.get(position);
					}
				};
				mViewPager.setAdapter(mPagerAdapter);
			} else {
				// A nonzero code shows the server's msg text and builds no pages.
				String errDesc = resuobj.getString("msg");
				BaseTools.disMisLoad();
				Toast.makeText(this, errDesc, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Reached when the reply isn't valid JSON, lacks code or data, or a step before
			// ceshijiazai throws.
			BaseTools.disMisLoad();
			Toast.makeText(this, "数据异常", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds one page per question, in order. For each it reserves an answer slot, reads the
	 * fields it needs, finds images in the title, inflates the layout for the question type, hides
	 * the analysis area and lets setExamButtom fill and append the page. A module_url that matches
	 * none of the five types skips setExamButtom.
	 */
	public void ceshijiazai() {
		// 数据访问成功，对数据进行加载
		for (int i = 0; i < jsa.length(); i++) {
			try {
				// Added first so the slot exists even when the rest of this question fails,
				// keeping saveUserQA the same length as jsa for HTTP_shace.
				saveUserQA.add("");
				JSONObject obj = jsa.getJSONObject(i);
				module_url = obj.getString("module_url");
				titles = obj.getString("Qtitle");
				QBody = obj.getString("Qbody");
				// The answer keeps this label prefix; the fill branch of setExamButtom splits the
				// labelled text to count blanks.
				QAnswer = "【答案】  :" + obj.getString("Qanswer");
				QMark = "【解析】  :" + obj.getString("Qmark");
				Qlevel = "【难度】  :" + obj.getString("Qlevel");
				K_type_name = "【考点】  :" + obj.getString("K_type_name");
				// A missing or non-numeric Qanswercount throws here. The catch below then leaves
				// this question a blank page and the loop goes on; the loading dialog is
				// dismissed after it.
				QAnswerCount = Integer.parseInt(obj.getString("Qanswercount"));
				// Sets urlString and flag when the title holds an upload path; setExamButtom hands
				// them to findflag, which uses and clears them.
				findimg(titles);
				mInflater = (LayoutInflater) this
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				// Single choice and checking questions share the radio layout, fill and short
				// answer share the text-entry layout, and multiple choice uses the check-box
				// layout.
				if (module_url.equals("Question_S_Choice.ascx")) {
					// 加载单选题
					currentPageView = mInflater.inflate(
							R.layout.exam_filper_radio_page_jx, null);
					RadioGroup RadioGroup1 = (RadioGroup) currentPageView
							.findViewById(R.id.radg);
					// A click on the option group only shows a hint, because this screen records
					// can or cannot instead of an answer.
					RadioGroup1.setOnClickListener(this);
					Set_jx(currentPageView);
					setExamButtom(titles, QBody, module_url, urlString, flag,
							QAnswer, QAnswerCount);
					timu[i] = "单项选择题";
				} else if (module_url.equals("Question_M_Choice.ascx")) {
					// 加载多选
					currentPageView = mInflater.inflate(
							R.layout.exam_filper_check_page_jx, null);
					LinearLayout lly = (LinearLayout) currentPageView
							.findViewById(R.id.check_LLY);
					lly.setOnClickListener(this);
					Set_jx(currentPageView);
					setExamButtom(titles, QBody, module_url, urlString, flag,
							QAnswer, QAnswerCount);
					timu[i] = "多项选择题";
				} else if (module_url.equals("Question_Checking.ascx")) {
					// 判断题
					currentPageView = mInflater.inflate(
							R.layout.exam_filper_radio_page_jx, null);
					Set_jx(currentPageView);
					setExamButtom(titles, QBody, module_url, urlString, flag,
							QAnswer, QAnswerCount);
					timu[i] = "判断题";
				} else if (module_url.equals("Question_Fill.ascx")) {
					// 填空题
					currentPageView = mInflater.inflate(
							R.layout.exam_tk_or_jd_page_jx, null);
					Set_jx(currentPageView);
					// The fill branch gets a fixed non-empty body instead of Qbody; its blanks
					// come from the answer text, not from the body.
					setExamButtom(titles, "ssss", module_url, urlString, flag,
							QAnswer, QAnswerCount);
					timu[i] = "填空题";
				} else if (module_url.equals("Question_Answer.ascx")) {
					// 简答题
					currentPageView = mInflater.inflate(
							R.layout.exam_tk_or_jd_page_jx, null);
					Set_jx(currentPageView);
					setExamButtom(titles, QBody, module_url, urlString, flag,
							QAnswer, QAnswerCount);
					timu[i] = "简答题";
				}
				// The page id is the question index.
				currentPageView.setId(i);
			} catch (Exception e) {
				if (views.size() <= i) {// a blank page keeps views index i on question i
					views.add(new View(this));
				}
				Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
			}
		}
		// Dismissed once after the whole loop, including when some questions failed and became
		// blank pages.
		BaseTools.disMisLoad();
	}

	/**
	 * 隐藏解析
	 * 
	 * @param view
	 */
	public void Set_jx(View view) {
		// Runs for every question type, so each of the three layouts used here holds both
		// containers; both are hidden because this screen asks only can or cannot.
		LinearLayout jiexi_kuang = (LinearLayout) view
				.findViewById(R.id.jiexi_kuang);
		RelativeLayout sc_bj_rel = (RelativeLayout) view
				.findViewById(R.id.sc_bj_rel);
		jiexi_kuang.setVisibility(View.GONE);
		sc_bj_rel.setVisibility(View.GONE);
	}

	/**
	 * Fills the page in currentPageView for one question and appends it to views. The title goes
	 * through findflag, the body is cleaned and split into options by BaseTools.GET_ABCD, and the
	 * type decides which controls are shown; every control is disabled so nothing can be answered
	 * here. It relies on findimg having just run on the title, since imgsrc and flag2 are the
	 * values findimg left.
	 */
	public void setExamButtom(String title, String QBody, String module_url,
			String imgsrc, int flag2, String Qanswer, int QAnswerCount) {
		// Options split from the body, one per entry; stays null when the body is empty.
		String[] result = null;// 所有的选项存取在里面
		// Uses and clears urlString when the title had an image, so the option scans below start
		// without the title's image.
		findflag(imgsrc, flag2, title);// 最终确定好小图标和图标
		String[] select = { "" };
		// For a non-empty body the chain below drops every tag except ones starting with img,
		// removes &nbsp; and all spaces, masks the dots of .png, .jpg, .jepg, .gif and .Wmf with
		// $, then turns full-width dots into ASCII dots; for example <p>A．red</p>&nbsp; becomes
		// A.red. With an empty body result stays null, and the choice branches read result.length,
		// so such a question ends in ceshijiazai's catch.
		if (QBody.length() != 0) {
			// 将Qbody返回的所有结果都清除
			QBody = QBody.replaceAll("<(?!img)[^>]*>", "")
					.replaceAll("&nbsp;", "").replaceAll(" ", "")
					.replace(".png", "$png").replace(".jpg", "$jpg")
					.replace(".jepg", "$jepg").replace(".gif", "$gif")
					.replace(".Wmf", "$Wmf").replace("．", ".");
			// QAnswerCount goes in with the cleaned body; the number of entries returned decides
			// how many option controls the switch below fills.
			result = BaseTools.GET_ABCD(QBody, QAnswerCount);

		}
		if (module_url.equals("Question_S_Choice.ascx")) {
			int i;
			// 填充单选体
			Rview1 = (RadioButton) currentPageView.findViewById(R.id.RadioButton1);
			Rview2 = (RadioButton) currentPageView.findViewById(R.id.RadioButton2);
			Rview3 = (RadioButton) currentPageView.findViewById(R.id.RadioButton3);
			Rview4 = (RadioButton) currentPageView.findViewById(R.id.RadioButton4);
			Rview5 = (RadioButton) currentPageView.findViewById(R.id.RadioButton5);
			Rview6 = (RadioButton) currentPageView.findViewById(R.id.RadioButton6);
			Rview7 = (RadioButton) currentPageView.findViewById(R.id.RadioButton7);
			Rview8 = (RadioButton) currentPageView.findViewById(R.id.RadioButton8);
			// Collected only so one loop can disable all eight buttons.
			List<RadioButton> radiolist = new ArrayList<RadioButton>();
			radiolist.add(Rview1);
			radiolist.add(Rview2);
			radiolist.add(Rview3);
			radiolist.add(Rview4);
			radiolist.add(Rview5);
			radiolist.add(Rview6);
			radiolist.add(Rview7);
			radiolist.add(Rview8);
			// Every button is disabled, including ones that get no option, so a tap cannot select
			// anything.
			for (i = 0; i < radiolist.size(); i++) {
				radiolist.get(i).setEnabled(false);
			}
			// Option j fills button j+1: the button is shown with the raw text first, then the
			// masked extensions are restored, findimg checks the option for an image, and
			// findxuanxflag replaces the text with image labels when findimg set urlString.
			// Options past the eighth fall to default and are not shown.
			for (int j = 0; j < result.length; j++) {
				switch (j) {
				case 0:
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					Rview1.setText(result[j]);
					// Only these four extensions are turned back into dotted form here.
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					// findimg leaves urlString alone when the option has no upload path; the
					// previous consumer already set it to null, so findxuanxflag then just strips
					// tags from the option.
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview1);
					break;
				case 1:
					Rview2.setVisibility(View.VISIBLE);
					Rview2.setOnClickListener(this);
					Rview2.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview2);
					break;
				case 2:
					Rview3.setVisibility(View.VISIBLE);
					Rview3.setOnClickListener(this);

					Rview3.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview3);
					break;
				case 3:
					Rview4.setVisibility(View.VISIBLE);
					Rview4.setOnClickListener(this);

					Rview4.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview4);
					break;
				case 4:
					Rview5.setVisibility(View.VISIBLE);
					Rview5.setOnClickListener(this);

					Rview5.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview5);
					break;
				case 5:
					Rview6.setVisibility(View.VISIBLE);
					Rview6.setOnClickListener(this);
					Rview6.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview6);
					break;
				case 6:
					Rview7.setVisibility(View.VISIBLE);
					Rview7.setOnClickListener(this);

					Rview7.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview7);
					break;
				case 7:
					Rview8.setVisibility(View.VISIBLE);
					Rview8.setOnClickListener(this);

					Rview8.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview8);
					break;

				default:
					break;
				}
			}

		} else if (module_url.equals("Question_M_Choice.ascx")) {
			// 多选体
			int i;
			// Same fill sequence as the single-choice branch, using check boxes and findxuanx2flag
			// instead.
			Cview1 = (CheckBox) currentPageView.findViewById(R.id.CheckButton1);
			Cview2 = (CheckBox) currentPageView.findViewById(R.id.CheckButton2);
			Cview3 = (CheckBox) currentPageView.findViewById(R.id.CheckButton3);
			Cview4 = (CheckBox) currentPageView.findViewById(R.id.CheckButton4);
			Cview5 = (CheckBox) currentPageView.findViewById(R.id.CheckButton5);
			Cview6 = (CheckBox) currentPageView.findViewById(R.id.CheckButton6);
			Cview7 = (CheckBox) currentPageView.findViewById(R.id.CheckButton7);
			Cview8 = (CheckBox) currentPageView.findViewById(R.id.CheckButton8);
			List<CheckBox> checklist = new ArrayList<CheckBox>();
			checklist.add(Cview1);
			checklist.add(Cview2);
			checklist.add(Cview3);
			checklist.add(Cview4);
			checklist.add(Cview5);
			checklist.add(Cview6);
			checklist.add(Cview7);
			checklist.add(Cview8);

			// All eight boxes are disabled whatever the option count.
			for (i = 0; i < checklist.size(); i++) {
				checklist.get(i).setEnabled(false);
			}
			// Option j goes to box j+1; at most eight options are shown.
			for (int j = 0; j < result.length; j++) {
				switch (j) {
				case 0:
					Cview1.setVisibility(View.VISIBLE);
					Cview1.setOnClickListener(this);
					Cview1.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					// Rewrites the box text with image labels when this option had an upload path,
					// otherwise with its tags stripped.
					findxuanx2flag(urlString, flag, result[j], Cview1);
					break;
				case 1:
					Cview2.setVisibility(View.VISIBLE);
					Cview2.setOnClickListener(this);
					Cview2.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview2);
					break;
				case 2:
					Cview3.setVisibility(View.VISIBLE);
					Cview3.setOnClickListener(this);
					Cview3.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview3);
					break;
				case 3:
					Cview4.setVisibility(View.VISIBLE);
					Cview4.setOnClickListener(this);
					Cview4.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview4);
					break;
				case 4:
					Cview5.setVisibility(View.VISIBLE);
					Cview5.setOnClickListener(this);
					Cview5.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview5);
					break;
				case 5:
					Cview6.setVisibility(View.VISIBLE);
					Cview6.setOnClickListener(this);
					Cview6.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview6);
					break;
				case 6:
					Cview7.setVisibility(View.VISIBLE);
					Cview7.setOnClickListener(this);
					Cview7.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview7);
					break;
				case 7:
					Cview8.setVisibility(View.VISIBLE);
					Cview8.setOnClickListener(this);
					Cview8.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview8);
					break;

				default:
					break;
				}
			}
		} else if (module_url.equals("Question_Checking.ascx")) {
			// 判断题
			Rview1 = (RadioButton) currentPageView.findViewById(R.id.RadioButton9);
			Rview2 = (RadioButton) currentPageView.findViewById(R.id.RadioButton10);
			List<RadioButton> radiolist = new ArrayList<RadioButton>();
			radiolist.add(Rview1);
			radiolist.add(Rview2);
			int i;
			// Disabled like the choice buttons; the hint for this screen is shown only for the
			// option containers.
			for (i = 0; i < radiolist.size(); i++) {
				radiolist.get(i).setEnabled(false);
			}
			// A checking question always gets exactly two buttons with fixed labels and never
			// reads result.
			for (int j = 0; j < 2; j++) {
				switch (j) {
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
				|| module_url.equals("Question_Answer.ascx")) { // 填空或简答
			// Fill pages show one text row per blank; short-answer pages show a single large
			// field.
			if (module_url.equals("Question_Fill.ascx")) {// 填空
				// 用户输入填空的空数
				int kongsize = Qanswer.split("\\^").length + 1;
				// The blank count comes from splitting the labelled answer on ^, plus one; the
				// case number minus one is the number of rows shown. Example: 【答案】  :a^b splits
				// into two parts, so kongsize is 3 and two rows appear. Trailing empty parts are
				// dropped by split, and more than four parts match no case, so no row is shown.
				switch (kongsize) {
				case 2:
					tiankong1 = (RelativeLayout) currentPageView
							.findViewById(R.id.tiankong1);
					tiankong1.setVisibility(View.VISIBLE);
					edittext1 = (EditText) currentPageView
							.findViewById(R.id.edittext1);
					edittext1.setEnabled(false);
					// The watcher stores the field's text in the answer slot of the page the pager
					// currently shows.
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
					edittext1.setEnabled(false);
					// With several blanks the watchers join the texts in field order with ^: each
					// earlier field writes its partial string into a shared zhongzhuan field, and
					// the last field writes the full string to saveUserQA. For a and b in the two
					// fields the slot gets a^b.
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
							zhongzhuan2 = s.toString();

						}

					});
					edittext2 = (EditText) currentPageView
							.findViewById(R.id.edittext2);
					edittext2.setEnabled(false);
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
							saveUserQA.set(mViewPager.getCurrentItem(),
									zhongzhuan2 + "^" + s.toString());

						}

					});
					// Cleared after wiring, because the same scratch fields are shared by every
					// fill page built in this loop.
					zhongzhuan2 = null;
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
					edittext1.setEnabled(false);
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
							zhongzhuan2 = s.toString();

						}

					});
					edittext2 = (EditText) currentPageView
							.findViewById(R.id.edittext2);
					edittext2.setEnabled(false);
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
							// Extends the first field's text with this field's text, for example a
							// and b give a^b.
							zhongzhuan3 = zhongzhuan2 + "^" + s.toString();

						}

					});
					edittext3 = (EditText) currentPageView
							.findViewById(R.id.edittext3);
					edittext3.setEnabled(false);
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
							saveUserQA.set(mViewPager.getCurrentItem(),
									zhongzhuan3 + "^" + s.toString());

						}

					});
					// Both scratch fields are cleared before the next page is built.
					zhongzhuan2 = null;
					zhongzhuan3 = null;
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
					edittext1.setEnabled(false);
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
							zhongzhuan2 = s.toString();

						}

					});
					edittext2 = (EditText) currentPageView
							.findViewById(R.id.edittext2);
					edittext2.setEnabled(false);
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
							zhongzhuan3 = zhongzhuan2 + "^" + s.toString();

						}

					});
					edittext3 = (EditText) currentPageView
							.findViewById(R.id.edittext3);
					edittext3.setEnabled(false);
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
							// Adds the third blank to the partial string, giving a^b^c for three
							// fields.
							zhongzhuan4 = zhongzhuan3 + "^" + s.toString();

						}

					});
					edittext4 = (EditText) currentPageView
							.findViewById(R.id.edittext4);
					edittext4.setEnabled(false);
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
							// Writes all four blanks joined with ^ into the current page's slot.
							saveUserQA.set(mViewPager.getCurrentItem(),
									zhongzhuan4 + "^" + s.toString());

						}

					});
					zhongzhuan2 = null;
					zhongzhuan3 = null;
					zhongzhuan4 = null;
					break;

				default:
					break;
				}
			} else {
				// 简答
				edittext5 = (EditText) currentPageView
						.findViewById(R.id.FeedAdvices);
				// A short-answer page has one field; a change to its text replaces the current
				// page's answer slot.
				edittext5.setVisibility(View.VISIBLE);
				edittext5.setEnabled(false);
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
		// Reached only when no earlier step threw; ceshijiazai then sees views.size() greater than
		// i and adds no blank page.
		views.add(currentPageView);
	}

	/**
	 * Handles the back arrow with a confirm dialog, records can or cannot for the current page and
	 * then advances or submits, and answers clicks on the option containers with a hint.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 顶部的返回按钮
		case R.id.Examback:
			// Leaving asks for confirmation; confirming finishes the activity without submitting
			// anything.
			final SelfDialog sf2 = new SelfDialog(
					ShowTMActivity_For_Shance.this);
			sf2.setMessage("确定退出吗?");
			sf2.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					ShowTMActivity_For_Shance.this.finish();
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
		case R.id.Shance_Ican:// 我行

			Log.e("---->", "行");
			// Records 1 for the shown question, overwriting anything a watcher stored there.
			saveUserQA.set(mViewPager.getCurrentItem(), 1 + "");
			// 只有一道题时直接交卷
			if (jsa.length() == 1) {
				ti_Ican++;
				HTTP_shace();

			} else {
				// weizhi_flag turns false only when onPageSelected reaches the last page, which a
				// single question never triggers because the pager cannot move; that is why one
				// question is handled by the length check above. With more questions each press
				// advances until the last page, where it submits.
				if (weizhi_flag == true) {
					ti_Ican++;
					// A zero delay still goes through the handler's queue, so the page changes
					// after this click handler returns.
					handlerShowNext.sendEmptyMessageDelayed(0, 0);
				} else {
					ti_Ican++;
					HTTP_shace();
				}
			}

			break;
		case R.id.Shance_Inotcan:
			Log.e("---->", "不行");
			// Same flow as the can button, storing 2 and counting a cannot press.
			saveUserQA.set(mViewPager.getCurrentItem(), 2 + "");
			// 只有一道题时直接交卷
			if (jsa.length() == 1) {
				ti_Icannot++;

				HTTP_shace();

			} else {
				if (weizhi_flag == true) {
					ti_Icannot++;
					handlerShowNext.sendEmptyMessageDelayed(0, 0);
				} else {
					ti_Icannot++;
					HTTP_shace();
				}
			}
			break;
		// 多选部分
		case R.id.check_LLY:
			// A click on the option container only explains that no answer is needed, only a
			// choice of can or cannot.
			Toast.makeText(ShowTMActivity_For_Shance.this, "闪测无需答题，只须选择会或不会", Toast.LENGTH_SHORT).show();
			break;

		// 单选部分
		case R.id.radg:
			Toast.makeText(ShowTMActivity_For_Shance.this, "闪测无需答题，只须选择会或不会", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	/**
	 * Sends one record per answer slot to the Flash_results servlet; on code 0 it opens the result
	 * screen with the counts and the returned address and finishes this one. Exceptions while
	 * building the request or parsing the reply are swallowed, so a parse failure after the
	 * loading dialog is dismissed leaves the user on this page.
	 */
	public void HTTP_shace() {
		try {
			BaseTools.showLoad(ShowTMActivity_For_Shance.this, "正在交卷...");
			JSONObject obj;
			JSONArray array = new JSONArray();
			// Runs over saveUserQA, which has one slot per question, so jsa.getJSONObject(i) stays
			// in range.
			for (int i = 0; i < saveUserQA.size(); i++) {
				JSONObject objs = jsa.getJSONObject(i);
				obj = new JSONObject();
				obj.put("Qid", objs.getString("Qid"));
				obj.put("Answer", saveUserQA.get(i));
				obj.put("ktype_id", objs.getString("Ktype_id"));
				// Will takes item i of the list's text form split on commas. For slots 1 and 2 the
				// text is [1, 2], trimmed to 1, 2, so Will gets 1 and then a value that keeps the
				// separator's leading space before 2.
				obj.put("Will", saveUserQA.toString().replace("[", "")
						.replace("]", "").split(",")[i]);// 这就是闪测的实现
				array.put(obj);
			}
			// 提交参数
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// subjects and report_type_id are fixed at 1 here, unlike the question request, which
			// sends what_type.
			params.put("servletName", "Flash_results");
			params.put("PaperInfo", array.toString());
			params.put("userid", userId);
			params.put("subjects", "1");
			params.put("report_type_id", "1");

			client.post(BaseTools.client_url, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								BaseTools.disMisLoad();
								JSONObject resobj = new JSONObject(content);
								if (resobj.getString("code").equals("0")) {
									// data may arrive as a nested object or as a string of JSON;
									// getString turns either into text for the new JSONObject.
									JSONObject data = new JSONObject(resobj
											.getString("data"));
									url = data.getString("exam");
									Intent intent = new Intent();
									intent.setClass(
											ShowTMActivity_For_Shance.this,
											Result_shance_Activity.class);
									// Counts and the question count go out as strings, for example
									// 7, 3 and 10 when seven of ten questions were marked can.
									Bundle bundle = new Bundle();
									// 我行不行的题
									bundle.putString("Ican", ti_Ican + "");
									bundle.putString("Icannot", ti_Icannot + "");
									// 总的题量
									bundle.putString("ticount", jsa.length()
											+ "");
									bundle.putString("url", url);
									bundle.putString("bundle_typeid",
											bundle_typeid);
									bundle.putString("Test_Count", Test_Count);
									// Stored before the result screen starts, in the same file
									// where SetData saved the raw question reply.
									Save_shance();// 将闪测数据保存
									intent.putExtras(bundle);
									startActivity(intent);
									// Finishing removes this screen, so going back from the result
									// screen does not return to it.
									ShowTMActivity_For_Shance.this.finish();
								} else {
									// A nonzero code leaves the user on the last page with the
									// server's message; a further press submits again.
									String errDesc = resobj.getString("msg");
									BaseTools.disMisLoad();
									Toast.makeText(
											ShowTMActivity_For_Shance.this,
											errDesc, Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
							}

						}

						@Override
						public void onFailure(Throwable error, String content) {
							// A network failure also leaves the user on this page with all marks
							// kept.
							BaseTools.disMisLoad();
							Toast.makeText(ShowTMActivity_For_Shance.this,
									"网络错误", Toast.LENGTH_SHORT).show();

							super.onFailure(error, content);
						}
					});
		} catch (Exception e) {
		}

	}

	/**
	 * Saves the answer slots as one comma-separated line under infor; slots 1, 2 and 1 are stored
	 * as 1, 2, 1.
	 */
	public void Save_shance() {

		// The list's text form uses comma and space between items, and only the enclosing brackets
		// are removed.
		String str = saveUserQA.toString().replace("[", "").replace("]", "");

		SharedPreferences sp = getSharedPreferences(
				"shance_fuce_saveUserQA", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("infor", str);
		editor.commit();

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Updates the progress and type label for the selected page, and marks the last page so the
	 * next press submits. Example: position 2 of 5 shows 3/5.
	 */
	@Override
	public void onPageSelected(int position) {
		// The flag is never set back to true; the pager only moves forward on this screen.
		if (position == views.size() - 1) {
			weizhi_flag = false;
		}
		number = position;

		Examprogress
				.setText(((number + 1) + "/" + totalCount + ""));
		BaseTools.fixText_Shance(Examprogress);
		Examshowtype.setText(timu[position]);
	}

	/**
	 * 从文本中找出图片链接，并记录图片相对文字的位置
	 * 
	 * @param titles
	 */
	public void findimg(String titles) {
		// Does nothing without an upload path, leaving urlString and flag as they were. One path
		// splits the text into two parts and two or more paths into three or more; only the first
		// two image sources and the first three parts are read.
		if (titles.contains("UpLoad")) { // 图片
			List<String> img_list = BaseTools.getImgStr(titles);

			String[] tString = titles.split("UpLoad");
			// One image: BaseTools.findchinese is applied to the text before and after it. Before
			// only gives 1, image last; after only gives 2, image first; neither gives 4, image
			// alone; both give 3, image in the middle.
			if (tString.length == 2) {
				// The prefix is added to the whole first img string before imgSrc trims it.
				urlString = "http://www.examhost.example" + img_list.get(0);
				// Cuts the attributes after the address, then drops single quotes.
				urlString = BaseTools.imgSrc(urlString);
				Log.e("urlString", urlString);
				boolean first = BaseTools.findchinese(tString[0]);
				boolean second = BaseTools.findchinese(tString[1]);

				if (first == true && second == false) {
					flag = 1;
					System.out.println("在最后");
				} else if (first == false && second == true) {
					flag = 2;
					System.out.println("在最前");
				} else if (first == false && second == false) {
					flag = 4;
				} else {
					flag = 3;
					System.out.println("在中间");
				}

			} else {
				// Two images: each source is trimmed first, then prefixed, and the two are joined
				// with &%&, which the find*flag methods split on.
				urlString = "http://www.examhost.example"
						+ BaseTools.imgSrc(img_list.get(0))
						+ "&%&"
						+ "http://www.examhost.example"
						+ BaseTools.imgSrc(img_list.get(1));
				boolean first = BaseTools.findchinese(tString[0]);
				boolean second = BaseTools.findchinese(tString[1]);
				boolean third = BaseTools.findchinese(tString[2]);

				// The three findchinese results pick a code whose digits list the parts in order.
				// For example false, true, true gives 2121, image, text, image, text; true, false,
				// true gives 1221. The all-true and all-false cases both fall to 12121.
				if (first == false && second == true && third == true) {
					flag = 2121;
				} else if (first == false && second == false && third == true) {
					flag = 221;
				} else if (first == true && second == false && third == false) {
					flag = 122;
				} else if (first == true && second == false && third == true) {
					flag = 1221;
				} else if (first == true && second == true && third == false) {
					flag = 1212;
				} else if (first == false && second == true && third == false) {
					flag = 212;
				} else {
					flag = 12121;
				}
			}
		}

	}

	/**
	 * 找最终图标
	 * 
	 * @param imgsrc
	 * @param flag
	 */
	public void findflag(String imgsrc, int flag, String title) {
		// Writes the question title into the page's showTitle view. With an image, fengetiile
		// drops paragraph and break tags, text pieces are cut around the remaining tags with split
		// on < and >, and each image becomes a clickable 图1 or 图2 span built with its address.
		// Without an image every tag is stripped.
		final TextView showTitle = (TextView) currentPageView
				.findViewById(R.id.showTitle);

		// imgsrc is the urlString findimg just set; null means the title had no upload path.
		if (imgsrc != null) {
			String fengetiile = title.replace("<p>", "").replace("</p>", "")
					.replace("<br />", "").replace("<br>", "");
			if (imgsrc.contains("&%&")) {
				// The first address goes with 图1 and the second with 图2, in the order the sources
				// appear.
				urlfir = imgsrc.split("&%&")[0];
				urlsec = imgsrc.split("&%&")[1];
				if (flag == 2121) {
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final SpannableString spansss2 = new SpannableString(imageTag2);
					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlfir);
					final ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,
							this, urlsec);
					// SPAN_INCLUSIVE_EXCLUSIVE over 0 to the label length makes the whole label
					// the tap target.
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss2.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spanttt2);
					// split on > then the first part before < is the text after the first tag, so
					// for <a>b<c>d it is b; split on > index 2 is the text after the second tag,
					// d.
					showTitle.append(HtmlShow(fengetiile.split(">")[1]
							.split("<")[0]));
					showTitle.append(spansss2);
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					// Without LinkMovementMethod the TextView would draw the spans but would not
					// pass taps to them.
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 221) {

					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final SpannableString spansss2 = new SpannableString(imageTag2);

					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlfir);
					final ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,
							this, urlsec);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss2.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spanttt2);
					showTitle.append("  ");
					showTitle.append(spansss2);
					// For 221 the two labels sit side by side with two spaces between, and the
					// text after the second tag follows.
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 122) {
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final SpannableString spansss2 = new SpannableString(imageTag2);

					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlfir);
					final ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,
							this, urlsec);

					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss2.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					// split on < index 0 is the text before the first tag; for ab<x> it is ab, and
					// it is empty when the title starts with a tag.
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt2);

					showTitle.append("  ");
					showTitle.append(spansss2);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 1221) {
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final SpannableString spansss2 = new SpannableString(imageTag2);

					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlfir);
					final ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,
							this, urlsec);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss2.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt2);
					showTitle.append("  ");
					showTitle.append(spansss2);
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 1212) {

					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final SpannableString spansss2 = new SpannableString(imageTag2);

					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlfir);
					final ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,
							this, urlsec);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss2.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt2);
					showTitle.append(HtmlShow(fengetiile.split(">")[1]
							.split("<")[0]));
					showTitle.append(spansss2);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 212) {
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final SpannableString spansss2 = new SpannableString(imageTag2);

					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlfir);
					final ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,
							this, urlsec);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss2.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spanttt2);
					showTitle.append(HtmlShow(fengetiile.split(">")[1]
							.split("<")[0]));
					showTitle.append(spansss2);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				} else {
					// Code 12121 and any other value: for a<img1>b<img2>c the pieces are a, b and
					// c, so the title shows a图1b图2c.
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final SpannableString spansss2 = new SpannableString(imageTag2);

					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlfir);
					final ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,
							this, urlsec);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss2.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt2);
					showTitle.append(HtmlShow(fengetiile.split(">")[1]
							.split("<")[0]));
					showTitle.append(spansss2);
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}

				// Cleared so later calls see no image unless findimg sets one again.
				urlString = null;
			} else { // 只有一个
				if (flag == 1) {

					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlString);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					// Flag 1 shows the text before the first tag followed by the 图1 label.
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt2);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 2) {

					final SpannableString spanttt2 = new SpannableString(
							imageTag1);
					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlString);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					showTitle.setText("");
					showTitle.append(spanttt2);
					// Flag 2 shows the label first; the text after the first > is appended whole,
					// and HtmlShow strips any later tags in it.
					showTitle.append(HtmlShow(fengetiile.split(">")[1]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 4) {
					final SpannableString spanttt2 = new SpannableString(
							imageTag1);
					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlString);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					// Flag 4 shows only the label.
					showTitle.append(spanttt2);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				} else {
					// Flag 3, and any other value, puts the label between the text before the
					// first < and the text after the first >: ab<img src=x/>cd shows ab图1cd.
					final SpannableString spanttt2 = new SpannableString(
							imageTag1);
					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlString);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt2);
					showTitle.append(HtmlShow(fengetiile.split(">")[1]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}
				urlString = null;
			}
		} else {
			// No image: the regex removes each tag, so <p>Which?</p> shows Which?
			showTitle.setText(title.replaceAll(
					"<(S*?)[^>]*>.*?|<.*? />", ""));
		}

	}

	/**
	 * 控制文本的显示
	 */
	public String HtmlShow(String s) {
		// Removes every run from < to the next > while keeping the text between tags: a<b>c
		// becomes ac.
		return s.replaceAll("<(S*?)[^>]*>.*?|<.*? />", "");

	}

	/**
	 * 找最终图标
	 * 
	 * @param imgsrc
	 * @param flag
	 */
	public void findxuanxflag(String imgsrc, int flag, String title,
							  RadioButton rbt) {

		// Same layouts as findflag, written into an option's radio button; an option without an
		// image just has its tags stripped through HtmlShow. The flag argument is the value
		// findimg set for this option just before.
		if (imgsrc != null) {

			String fengetiile = title.replace("<p>", "").replace("</p>", "")
					.replace("<br />", "").replace("<br>", "");
			// 在选项中存在两张图片
			if (imgsrc.contains("&%&")) {
				urlfir = imgsrc.split("&%&")[0];
				urlsec = imgsrc.split("&%&")[1];
				if (flag == 2121) {
					System.out.println("我是2121");
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final SpannableString spansss2 = new SpannableString(imageTag2);
					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlfir);
					final ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,
							this, urlsec);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss2.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					// Clearing first lets the spans and text pieces be appended in display order.
					rbt.setText("");
					rbt.append(spanttt2);
					rbt.append(HtmlShow(fengetiile.split(">")[1]
							.split("<")[0]));
					rbt.append(spansss2);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 221) {
					System.out.println("我是221");
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final SpannableString spansss2 = new SpannableString(imageTag2);

					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlfir);
					final ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,
							this, urlsec);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss2.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt2);
					rbt.append("  ");
					rbt.append(spansss2);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 122) {
					System.out.println("我是122");
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final SpannableString spansss2 = new SpannableString(imageTag2);

					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlfir);
					final ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,
							this, urlsec);

					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss2.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					// Code 122: text before the first tag, then both labels separated by two
					// spaces.
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt2);
					rbt.append("  ");
					rbt.append(spansss2);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 1221) {
					System.out.println("我是1221");
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final SpannableString spansss2 = new SpannableString(imageTag2);

					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlfir);
					final ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,
							this, urlsec);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss2.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt2);
					rbt.append("  ");
					rbt.append(spansss2);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 1212) {
					System.out.println("我是1212");
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final SpannableString spansss2 = new SpannableString(imageTag2);

					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlfir);
					final ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,
							this, urlsec);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss2.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt2);
					rbt.append(HtmlShow(fengetiile.split(">")[1]
							.split("<")[0]));
					rbt.append(spansss2);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 212) {
					System.out.println("我是212");
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final SpannableString spansss2 = new SpannableString(imageTag2);

					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlfir);
					final ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,
							this, urlsec);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss2.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt2);
					rbt.append(HtmlShow(fengetiile.split(">")[1]
							.split("<")[0]));
					rbt.append(spansss2);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else {
					System.out.println("这是这是这是这是这是这是12121");
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final SpannableString spansss2 = new SpannableString(imageTag2);

					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlfir);
					final ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,
							this, urlsec);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss2.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt2);
					rbt.append(HtmlShow(fengetiile.split(">")[1]
							.split("<")[0]));
					rbt.append(spansss2);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}

				// Cleared so the next option starts with no image.
				urlString = null;

			} else { // 如果不存在另个 只有一个 只需要想前面或者后面追加一个简单的小提示符即可
				// Flag 1 puts text then label, 4 the label alone, 2 the label then the text after
				// the first >, and any other value the label between the text before and after the
				// tag.
				if (flag == 1) {
					// 在最后
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlString);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt2);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag == 4) {

					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlString);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt2);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag == 2) {
					// 在最前面
					final SpannableString spanttt2 = new SpannableString(
							imageTag1);
					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlString);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt2);

					rbt.append(HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else {

					// 在中间
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlString);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					// Text before the first < comes first, then the label, then the text after the
					// first >.
					rbt.append(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt2);
					rbt.append(HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				}
				urlString = null;
			}
		} else {
			// 只有文本 不存在图片
			rbt.setText(HtmlShow(title));
		}

	}

	/**
	 * 找最终图标
	 * 
	 * @param imgsrc
	 * @param flag
	 */
	public void findxuanx2flag(String imgsrc, int flag, String title,
							   CheckBox rbt) {

		// Check-box counterpart of findxuanxflag with the same branches and outputs; only the
		// order of the flag 2 and flag 4 tests differs, which does not change the result.
		if (imgsrc != null) {

			String fengetiile = title.replace("<p>", "").replace("</p>", "")
					.replace("<br />", "").replace("<br>", "");
			// 在选项中存在两张图片
			if (imgsrc.contains("&%&")) {
				urlfir = imgsrc.split("&%&")[0];
				urlsec = imgsrc.split("&%&")[1];
				// Code 2121 gives label, text, label, text, as in findflag.
				if (flag == 2121) { 
					System.out.println("我是2121");
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final SpannableString spansss2 = new SpannableString(imageTag2);
					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlfir);
					final ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,
							this, urlsec);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss2.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt2);
					rbt.append(HtmlShow(fengetiile.split(">")[1]
							.split("<")[0]));
					rbt.append(spansss2);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 221) {
					System.out.println("我是221");
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final SpannableString spansss2 = new SpannableString(imageTag2);

					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlfir);
					final ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,
							this, urlsec);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss2.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt2);
					rbt.append("  ");
					rbt.append(spansss2);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 122) {

					System.out.println("我是122");
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final SpannableString spansss2 = new SpannableString(imageTag2);

					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlfir);
					final ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,
							this, urlsec);

					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss2.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt2);

					rbt.append("  ");
					rbt.append(spansss2);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 1221) {
					System.out.println("我是1221"); 
					final SpannableString spanttt2 = new SpannableString(imageTag1); 
					final SpannableString spansss2 = new SpannableString(imageTag2);

					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlfir);
					final ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,
							this, urlsec);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss2.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt2);
					rbt.append("  ");
					rbt.append(spansss2);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 1212) { 
					System.out.println("我是1212");
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final SpannableString spansss2 = new SpannableString(imageTag2);

					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlfir);
					final ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,
							this, urlsec);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss2.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt2);
					rbt.append(HtmlShow(fengetiile.split(">")[1]
							.split("<")[0]));
					rbt.append(spansss2);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 212) {
					System.out.println("我是212");
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final SpannableString spansss2 = new SpannableString(imageTag2);

					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlfir);
					final ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,
							this, urlsec);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss2.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt2);
					rbt.append(HtmlShow(fengetiile.split(">")[1]
							.split("<")[0]));
					rbt.append(spansss2);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else {
					System.out.println("这是这是这是这是这是这是12121");
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final SpannableString spansss2 = new SpannableString(imageTag2);

					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlfir);
					final ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,
							this, urlsec);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss2.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt2);
					rbt.append(HtmlShow(fengetiile.split(">")[1]
							.split("<")[0]));
					rbt.append(spansss2);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}

				urlString = null;

			} else { // 如果不存在另个 只有一个 只需要想前面或者后面追加一个简单的小提示符即可
				if (flag == 1) {

					// 在最后
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlString);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					// Flag 1: the text before the first tag, then the 图1 label.
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt2);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag == 2) {
					// 在最前面
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlString);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt2);

					// Flag 2: the label, then the text after the first > with its tags stripped.
					rbt.append(HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag == 4) {

					// 只有图片
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlString);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt2);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else {

					// 在中间
					final SpannableString spanttt2 = new SpannableString(imageTag1);
					final ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,
							this, urlString);
					spanttt2.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt2);
					rbt.append(HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}

				// Cleared so the next option starts with no image.
				urlString = null;
			}
		} else {
			// 只有文本 不存在图片
			rbt.setText(HtmlShow(title));

		}

	}

	public void GetSharePrefence() {
		// Reads the stored user id from userInfo into userId, null when absent; showtm and
		// HTTP_shace both send it as userid.
		SharedPreferences number_state = this.getSharedPreferences("userInfo",
				Activity.MODE_PRIVATE);
		userId = number_state.getString("UserId", null);

	}

}
