/*
 * Runs a practice quiz from a question list saved in shared preferences. onCreate loads the user
 * id, the saved JSON list and a comma-separated companion string; SetData parses the list and
 * ceshijiazai inflates one pager page per question. setExamButtom fills each page's title and
 * answer widgets, and findimg with findflag, findxuanxflag and findxuanx2flag turns embedded image
 * tags into clickable "图1"/"图2" links through the shared urlString and flag fields. Clicks and
 * text watchers write the answer for the current page into saveUserQA, which the answer card
 * compares with each stored answer and SubmitExam posts to the server before opening the result
 * screen.
 */
package com.FenneRio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.SpannableString;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ValvoLin.Fuce_rsult_Activity;
import com.king_tools.SelfDialog;
import com.king_tools.SelfDialog.onNoOnclickListener;
import com.king_tools.SelfDialog.onYesOnclickListener;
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
 * 练习考试做答题
 */
public class ShowTMActivity_For_Shance_Fuce extends Activity implements
		OnClickListener, OnPageChangeListener {
	/**
	 * Image address that findimg found in the text about to be rendered, with two addresses joined
	 * by "&%&". Each renderer sets it back to null after use, so the next title or option without
	 * "UpLoad" renders as plain text.
	 */
	private String urlString = null;
	private ViewPager mViewPager;
	private PagerAdapter mPagerAdapter;
	/**
	 * Assigned while pages are built in ceshijiazai and reused later by MygrideAdapter to inflate
	 * answer card cells.
	 */
	private LayoutInflater mInflater;
	/**
	 * Page being built. setExamButtom, findflag and the option renderers look up their widgets in
	 * this view, and ceshijiazai gives it the question index as its view id.
	 */
	private View currentPageView;
	/**
	 * Question type string of the question being built, compared against the five ".ascx" names to
	 * choose a layout.
	 */
	private String module_url;
	/**
	 * Type label for each question index, written by ceshijiazai and shown in the header by
	 * onPageSelected.
	 */
	private String[] timu;
	/**
	 * Per-question value read by the answer card: 0 gives the waiting icon, any other value the
	 * marked icon.
	 */
	int[] mark;
	/**
	 * Question array from the saved data; index i feeds page i, saveUserQA slot i and submission
	 * entry i.
	 */
	private JSONArray jsa;
	private String QAnswer;
	private String QBody;
	private String QMark;
	private String Qlevel;
	private String K_type_name;
	/**
	 * Option count from "Qanswercount", passed to BaseTools.GET_ABCD when splitting the option
	 * body.
	 */
	private int QAnswerCount;
	/**
	 * Set when the quiz loads and when submit is confirmed; SubmitExam turns the pair into the
	 * elapsed time shown on the result screen.
	 */
	private long startime, endtime;
	private String titles;
	private ImageButton iButton;
	private RadioButton Rview1, Rview2, Rview3, Rview4, Rview5, Rview6, Rview7,
			Rview8;
	private CheckBox Cview1, Cview2, Cview3, Cview4, Cview5, Cview6, Cview7,
			Cview8;
	/**
	 * Layout code set by findimg for the text being rendered; renderers read it only while
	 * urlString is not null.
	 */
	private int flag = 0;
	private boolean finishflag = true;
	private TextView Examshowtype, Examprogress;
	private RelativeLayout tiankong1, tiankong2, tiankong3, tiankong4;
	private EditText edittext1, edittext2, edittext3, edittext4, edittext5;
	private ImageView Examback;
	private RelativeLayout Card_Answer;
	private RelativeLayout commit_Answer;
	/**
	 * Question count, used as the denominator of the progress label.
	 */
	private int totalCount;
	private String result;
	private TextView titleBouttom;
	/**
	 * Prebuilt pages in question order; the pager adapter serves these same objects, so typed text
	 * and checked boxes persist while paging.
	 */
	private ArrayList<View> views;
	/**
	 * Link labels that stand in for the first and second image of a title or option.
	 */
	private String imgMarkerOne = "图1";
	private String imgMarkerTwo = "图2";
	/**
	 * One answer string per question, "" until answered: letters for choice questions, 正确 or 错误
	 * for true/false, typed text for fill and short answer.
	 */
	private List<String> saveUserQA = null;
	private Chronometer timer;
	private String examResult = "";
	private TextView tv_bj;
	private TextView tv_sc;
	private Dialog dialog;
	private int examError;
	private int examNoAnswer;
	private int examTime;
	private int examPoint;
	private int examTrue;
	private int sub_number;
	private Dialog carWindow;
	int sure = 0;
	int error = 0;
	int onsure = 0;
	int totle = 0;
	private int number = 0;
	private String correct;
	private ImageButton collection;
	private String userId;
	private String PlanTime;
	private String PlanId;
	private String netscore;
	private long usertime;
	private int typeId;
	private String userName;
	/**
	 * Grid position picked in the answer card; showExamCarWindow resets it to -1 so closing
	 * without a pick does not move the pager.
	 */
	private int userClickNumber = 0;

	private String urlfir, urlsec;
	/**
	 * Raw JSON question list read from the "result" preference.
	 */
	private String fuce_data;
	/**
	 * Comma-separated string from the "infor" preference; piece i is sent as "Will" with question
	 * i.
	 */
	private String save_shance;
	private String stuCnname;
	/**
	 * The "url" intent extra, sent back unchanged as the "Judge" parameter on submit.
	 */
	private String url_exam;
	private String Test_Count;
	private String bundle_typeid;

	/**
	 * GetSharePrefence has to run before initView, because initView hands fuce_data straight to
	 * SetData; swapping the two would parse a null list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_tmactivity__sc_fc);
		GetSharePrefence();
		initView();
	}

	/**
	 * Wires the back icon, answer card and submit bar to onClick, creates the answer and page
	 * lists, then builds the quiz from the saved data.
	 */
	public void initView() {
		Bundle bundle = getIntent().getExtras();
		Examback = (ImageView) findViewById(R.id.Examback);
		Examback.setOnClickListener(this);
		Card_Answer = (RelativeLayout) findViewById(R.id.Card_Answer);
		Card_Answer.setOnClickListener(this);
		commit_Answer = (RelativeLayout) findViewById(R.id.commit_Answer);
		commit_Answer.setOnClickListener(this);
		Examshowtype = (TextView) findViewById(R.id.Examshowtype);
		Examprogress = (TextView) findViewById(R.id.Examprogress);
		titleBouttom = (TextView) findViewById(R.id.titleBouttom);
		timer = (Chronometer) findViewById(R.id.chronometer);
		// Both lists must exist before SetData, because ceshijiazai appends one entry per question
		// to each.
		saveUserQA = new ArrayList<String>();
		mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
		mViewPager.setOnPageChangeListener(this);
		views = new ArrayList<View>();
		url_exam = bundle.getString("url");
		Log.e("---->", url_exam);

		// BaseTools.replaceBlank runs on the stored string before JSON parsing.
		SetData(BaseTools.replaceBlank(fuce_data));
	}

	/**
	 * Expects an object with "code" and "data": code "0" with a non-empty array builds the quiz,
	 * an empty array shows the ondata view, and any other code toasts the "msg" value. Parse
	 * errors are caught silently and leave the screen without pages.
	 */
	public void SetData(String result) {
		try {
			JSONObject resuobj = new JSONObject(result);
			if (resuobj.getString("code").equals("0")) {
				// 请求成功
				jsa = resuobj.getJSONArray("data");
				Log.e("length", String.valueOf(jsa.length()));
				if (jsa.length() != 0) {

					// The header starts with the first question's type label; onPageSelected
					// replaces it from timu as the user pages.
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
					// Start of the elapsed time that SubmitExam reports.
					startime = System.currentTimeMillis();

					totalCount = jsa.length();
					Examprogress.setText(1 + "/" + totalCount);
					// Both arrays are sized to the question count before ceshijiazai runs, because
					// it writes timu[i] by index.
					timu = new String[jsa.length()];
					mark = new int[jsa.length()];
					ceshijiazai();
					// The adapter serves the prebuilt views list: page i is views.get(i), added to
					// the pager on instantiate and removed on destroy, so no page is ever rebuilt.
					mPagerAdapter = new PagerAdapter() {

						@Override
						public boolean isViewFromObject(View view, Object object) {
							// Identity comparison is enough, because instantiateItem returns the
							// page view itself as the key.
							return view == object;
						}

						@Override
						public int getCount() {
							return views.size();
						}

						@Override
						public void destroyItem(View container, int position,
								Object object) {
							((ViewPager) container).removeView(views
									.get(position));
						}

						@Override
						public Object instantiateItem(View container,
								int position) {
							((ViewPager) container).addView(views.get(position));
							return views.get(position);
						}

					};
					// Set after ceshijiazai, so getCount already sees every page.
					mViewPager.setAdapter(mPagerAdapter);
				} else {
					BaseTools.disMisLoad();
					findViewById(R.id.ondata).setVisibility(View.VISIBLE);

				}

			} else {
				BaseTools.disMisLoad();
				String errDesc = resuobj.getString("msg");
				Toast.makeText(ShowTMActivity_For_Shance_Fuce.this, errDesc,
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Builds one page per question in jsa order. findimg must run before setExamButtom, because
	 * setExamButtom and its option renderers read urlString and flag, which findimg sets. A
	 * question that throws gets a blank page, and the loop goes on.
	 */
	public void ceshijiazai() {

		for (int i = 0; i < jsa.length(); i++) {
			try {
				// Added first, so the answer list keeps one slot per question even when the rest
				// of this iteration throws.
				saveUserQA.add("");
				JSONObject obj = jsa.getJSONObject(i);
				Log.e("obj---->", obj.toString());
				module_url = obj.getString("module_url");
				titles = obj.getString("Qtitle");
				QBody = obj.getString("Qbody");
				// The display prefixes are part of the stored fields. Set_jx reads these fields,
				// so they must hold this question's values before it runs. The fill branch of
				// setExamButtom later splits this prefixed answer on "^".
				QAnswer = "【答案】  :" + obj.getString("Qanswer");
				QMark = "【解析】  :" + obj.getString("Qmark");
				if (QMark.trim().length() == 0) {
					QMark = "无";
				}
				Qlevel = "【难度】  :" + obj.getString("Qlevel");
				K_type_name = "【考点】  :" + obj.getString("K_type_name");
				// Option count passed to BaseTools.GET_ABCD; a non-numeric value throws, and the
				// question gets a blank page.
				QAnswerCount = Integer.parseInt(obj.getString("Qanswercount"));

				// If the title has no "UpLoad", findimg changes nothing and urlString stays null
				// from the previous renderer, so the title shows as plain text.
				findimg(titles);
				mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Single choice and true/false share the radio layout, and fill and short answer
				// share the text-entry layout. Each branch records the type label in timu[i] for
				// the header.
				if (module_url.equals("Question_S_Choice.ascx")) {
					currentPageView = mInflater.inflate(
							R.layout.exam_filper_radio_page_jx, null);
					Set_jx(currentPageView);
					setExamButtom(titles, QBody, module_url, urlString, flag,
							QAnswer, QAnswerCount);
					timu[i] = "单项选择题";
				} else if (module_url.equals("Question_M_Choice.ascx")) {
					currentPageView = mInflater.inflate(
							R.layout.exam_filper_check_page_jx, null);
					Set_jx(currentPageView);
					setExamButtom(titles, QBody, module_url, urlString, flag,
							QAnswer, QAnswerCount);
					timu[i] = "多项选择题";
				} else if (module_url.equals("Question_Checking.ascx")) {
					currentPageView = mInflater.inflate(
							R.layout.exam_filper_radio_page_jx, null);
					Set_jx(currentPageView);
					setExamButtom(titles, QBody, module_url, urlString, flag,
							QAnswer, QAnswerCount);
					timu[i] = "判断题";
				} else if (module_url.equals("Question_Fill.ascx")) {
					currentPageView = mInflater.inflate(
							R.layout.exam_tk_or_jd_page_jx, null);
					Set_jx(currentPageView);
					// Fill questions pass a fixed placeholder body so the option split in
					// setExamButtom gets non-empty input; the fill branch never reads the split
					// options.
					setExamButtom(titles, "ssss", module_url, urlString, flag,
							QAnswer, QAnswerCount);
					timu[i] = "填空题";
				} else if (module_url.equals("Question_Answer.ascx")) {
					currentPageView = mInflater.inflate(
							R.layout.exam_tk_or_jd_page_jx, null);
					Set_jx(currentPageView);
					setExamButtom(titles, QBody, module_url, urlString, flag,
							QAnswer, QAnswerCount);
					timu[i] = "简答题";
				}
				// The page id equals the question index; getDuoxuanNumber finds the visible page
				// again with findViewById(currentItem).
				currentPageView.setId(i);
			} catch (Exception e) {
				if (views.size() <= i) {// a blank page keeps views index i on question i
					views.add(new View(this));
				}
				Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
			}
		}
		// The on-screen chronometer starts only after every page has been built.
		timer.start();
		Log.e("saveUserQA--->", saveUserQA.size() + "");
	}

	/**
	 * Writes the current question's answer, level, point and analysis into the page. It then hides
	 * the analysis box until a radio answer reveals it, and hides the sc_bj_rel row, which nothing
	 * in this class shows again.
	 */
	public void Set_jx(View view) {

		TextView sure_ans = (TextView) view.findViewById(R.id.sure_ans); // 答案
		TextView nandu_tv = (TextView) view.findViewById(R.id.nandu_tv); // 难度
		TextView kaodian_tv = (TextView) view.findViewById(R.id.kaodian_tv); // 考点
		TextView jiexi_tv = (TextView) view.findViewById(R.id.jiexi_tv); // 解析
		sure_ans.setText(QAnswer);
		nandu_tv.setText(Qlevel);
		kaodian_tv.setText(K_type_name);
		jiexi_tv.setText(QMark);
		LinearLayout jiexi_kuang = (LinearLayout) view
				.findViewById(R.id.jiexi_kuang); // 解析显示框
		RelativeLayout sc_bj_rel = (RelativeLayout) view
				.findViewById(R.id.sc_bj_rel);
		jiexi_kuang.setVisibility(View.GONE); 
		sc_bj_rel.setVisibility(View.GONE); // 收藏不显示
	}

	/**
	 * Shows the analysis box of the given page. Only the radio-button cases in onClick call it, so
	 * single-choice and true/false pages reveal the answer on a pick, while multi-choice, fill and
	 * short-answer pages never do.
	 */
	public void Set_visiblt(View view) {

		LinearLayout jiexi_kuang = (LinearLayout) view
				.findViewById(R.id.jiexi_kuang); // 解析显示框
		jiexi_kuang.setVisibility(View.VISIBLE); // 显示

	}

	/**
	 * Renders the title into currentPageView, builds the answer widgets for the question type, and
	 * appends the page to views. Choice questions get up to eight options from BaseTools.GET_ABCD,
	 * true/false gets two fixed buttons, fill gets one to four blanks, and short answer gets one
	 * free text box.
	 */
	public void setExamButtom(String title, String QBody, String module_url,
			String imgsrc, int flag2, String Qanswer, int QAnswerCount) {
		String[] result = null;
		// The title goes first, while urlString still holds the title's image address; findflag
		// resets it to null afterwards.
		findflag(imgsrc, flag2, title);
		String ans[] = new String[1];
		ans[0] = "";
		if (QBody.length() != 0) {
			// Removes every tag except img tags, plus "&nbsp;" and spaces, and masks image
			// extensions as "$png" and so on. Example: "<p>A&nbsp;1.png</p>" becomes "A1$png".
			// Each option restores the extension before findimg looks for images.
			QBody = QBody.replaceAll("<(?!img)[^>]*>", "").replaceAll("&nbsp;",
					"").replaceAll(" ", "").replace(".png", "$png")
					.replace(".jpg", "$jpg").replace(".jepg", "$jepg")
					.replace(".gif", "$gif").replace(".Wmf", "$Wmf")
					.replace("．", ".");
			// Splits the cleaned body into option texts using the option count. The switches below
			// only have cases 0 to 7, so any option past the eighth gets no widget.
			result = BaseTools.GET_ABCD(QBody, QAnswerCount);
		}

		if (module_url.equals("Question_S_Choice.ascx")) {
			Rview1 = (RadioButton) currentPageView
					.findViewById(R.id.RadioButton1);
			Rview2 = (RadioButton) currentPageView
					.findViewById(R.id.RadioButton2);
			Rview3 = (RadioButton) currentPageView
					.findViewById(R.id.RadioButton3);
			Rview4 = (RadioButton) currentPageView
					.findViewById(R.id.RadioButton4);
			Rview5 = (RadioButton) currentPageView
					.findViewById(R.id.RadioButton5);
			Rview6 = (RadioButton) currentPageView
					.findViewById(R.id.RadioButton6);
			Rview7 = (RadioButton) currentPageView
					.findViewById(R.id.RadioButton7);
			Rview8 = (RadioButton) currentPageView
					.findViewById(R.id.RadioButton8);
			// For each option the button is shown, wired to onClick and given the masked text;
			// findimg then checks the restored text for "UpLoad", and findxuanxflag replaces the
			// button text with the rendered form, using links when an image was found.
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
			// Same steps as the radio branch, but with checkboxes and findxuanx2flag. The answer
			// is not fixed per box; onClick rebuilds it from every box on each click.
			Cview1 = (CheckBox) currentPageView
					.findViewById(R.id.CheckButton1);
			Cview2 = (CheckBox) currentPageView
					.findViewById(R.id.CheckButton2);
			Cview3 = (CheckBox) currentPageView
					.findViewById(R.id.CheckButton3);
			Cview4 = (CheckBox) currentPageView
					.findViewById(R.id.CheckButton4);
			Cview5 = (CheckBox) currentPageView
					.findViewById(R.id.CheckButton5);
			Cview6 = (CheckBox) currentPageView
					.findViewById(R.id.CheckButton6);
			Cview7 = (CheckBox) currentPageView
					.findViewById(R.id.CheckButton7);
			Cview8 = (CheckBox) currentPageView
					.findViewById(R.id.CheckButton8);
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
			// True/false ignores the body and the split options: RadioButton9 and RadioButton10
			// are labelled "正 确" and "错 误", and onClick stores "正确" and "错误" without the space.
			Rview1 = (RadioButton) currentPageView
					.findViewById(R.id.RadioButton9);
			Rview2 = (RadioButton) currentPageView
					.findViewById(R.id.RadioButton10);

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

				}
			}
		} else if (module_url.equals("Question_Fill.ascx")
				|| module_url.equals("Question_Answer.ascx")) {

			if (module_url.equals("Question_Fill.ascx")) {
				// Qanswer here is the prefixed answer text. Splitting on "^" gives one piece per
				// blank, and kongsize is pieces plus one. Example: "【答案】  :3^5" gives two pieces,
				// kongsize 3, so tiankong1 and tiankong2 are shown. Five or more pieces match no
				// case, and no blank is shown.
				String ansArray[] = Qanswer.split("\\^");
				int kongsize = ansArray.length + 1;
				final View fillPage = currentPageView;// each box's edit rebuilds the answer from this page
				switch (kongsize) {
				// One blank: the raw text of the single box is the whole answer.
				case 2:
					tiankong1 = (RelativeLayout) currentPageView
							.findViewById(R.id.tiankong1);
					tiankong1.setVisibility(View.VISIBLE);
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
							// Writes to the slot of the page on screen while typing; the watcher
							// keeps no question index of its own.
							saveUserQA.set(mViewPager.getCurrentItem(),
									s.toString());
						}
					});
					break;
				// Two blanks; each box's watcher rebuilds the full answer from both boxes, so the
				// order of edits does not matter.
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
							// Every blank stores the whole answer: typing "3" and then "5" in a
							// two-blank question saves "3^5".
							saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 2));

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
							saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 2));
						}
					});
					break;
				// Three blanks, each watcher calling BaseTools.fillAnswer with a count of 3.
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
				// Four blanks, each watcher calling BaseTools.fillAnswer with a count of 4.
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
					edittext4 = (EditText) currentPageView
							.findViewById(R.id.edittext4);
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

				}
			} else {
				// Short answer: the FeedAdvices box is shown and its full text is stored on each
				// edit.
				edittext5 = (EditText) currentPageView
						.findViewById(R.id.FeedAdvices);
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
		// Appended last, so views index i matches question i whenever nothing above threw.
		views.add(currentPageView);
	}

	/**
	 * Reads the eight checkboxes of the page whose id equals the current pager index and joins the
	 * checked letters in A to H order. Example: boxes 2 and 4 checked give "BD", and none checked
	 * gives "". onClick calls it after every checkbox click, so the stored answer tracks the whole
	 * selection.
	 */
	private String getDuoxuanNumber() {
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
		if (cb1.isChecked()) {
			str += "A";
		}
		if (cb2.isChecked()) {
			str += "B";
		}
		if (cb3.isChecked()) {
			str += "C";
		}
		if (cb4.isChecked()) {
			str += "D";
		}
		if (cb5.isChecked()) {
			str += "E";
		}
		if (cb6.isChecked()) {
			str += "F";
		}
		if (cb7.isChecked()) {
			str += "G";
		}
		if (cb8.isChecked()) {
			str += "H";
		}
		return str;
	}

	/**
	 * Routes clicks from the header, the submit bar and the option widgets. A checkbox click
	 * recomputes the whole multi-choice answer; a radio click stores a fixed value, reveals the
	 * analysis and moves to the next page.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.Examback:// 退出
			// Confirming exit finishes the activity without submitting, so the answers in
			// saveUserQA are dropped.
			final SelfDialog sf2 = new SelfDialog(this);
			sf2.setMessage("确定退出吗?");
			sf2.setYesOnclickListener("确认", new onYesOnclickListener() {

				@Override
				public void onYesClick() {

					finish();
					sf2.dismiss();
				}
			});
			sf2.setNoOnclickListener("取消", new onNoOnclickListener() {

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
		// Submission runs only after the user confirms in the dialog.
		case R.id.commit_Answer:
			final SelfDialog sf = new SelfDialog(ShowTMActivity_For_Shance_Fuce.this);
			sf.setMessage("确定交卷吗?");
			sf.setYesOnclickListener("确认", new onYesOnclickListener() {

				@Override
				public void onYesClick() {
					SubmitExam();
					sf.dismiss();
				}

			});
			sf.setNoOnclickListener("取消", new onNoOnclickListener() {

				@Override
				public void onNoClick() {
					sf.dismiss();
				}
			});
			sf.show();
			break;
		case R.id.CheckButton1:// 多选题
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
			// The letter follows button position: setExamButtom fills RadioButton1 to RadioButton8
			// in the order GET_ABCD returns the options.
			saveUserQA.set(mViewPager.getCurrentItem(), "A");
			Set_visiblt(views.get(mViewPager.getCurrentItem()));
			// Posted instead of run inline, so the page turn happens after this click finishes. On
			// the last page the target equals the page count, and ViewPager keeps it on the last
			// page.
			handlerShowNext.sendEmptyMessageDelayed(0, 0);
			break;
		case R.id.RadioButton2:
			saveUserQA.set(mViewPager.getCurrentItem(), "B");
			Set_visiblt(views.get(mViewPager.getCurrentItem()));
			handlerShowNext.sendEmptyMessageDelayed(0, 0);
			break;
		case R.id.RadioButton3:
			saveUserQA.set(mViewPager.getCurrentItem(), "C");
			Set_visiblt(views.get(mViewPager.getCurrentItem()));
			handlerShowNext.sendEmptyMessageDelayed(0, 0);
			break;
		case R.id.RadioButton4:
			saveUserQA.set(mViewPager.getCurrentItem(), "D");
			Set_visiblt(views.get(mViewPager.getCurrentItem()));
			handlerShowNext.sendEmptyMessageDelayed(0, 0);
			break;
		case R.id.RadioButton5:
			saveUserQA.set(mViewPager.getCurrentItem(), "E");
			Set_visiblt(views.get(mViewPager.getCurrentItem()));
			handlerShowNext.sendEmptyMessageDelayed(0, 0);
			break;
		case R.id.RadioButton6:
			saveUserQA.set(mViewPager.getCurrentItem(), "F");
			Set_visiblt(views.get(mViewPager.getCurrentItem()));
			handlerShowNext.sendEmptyMessageDelayed(0, 0);
			break;
		case R.id.RadioButton7:
			saveUserQA.set(mViewPager.getCurrentItem(), "G");
			Set_visiblt(views.get(mViewPager.getCurrentItem()));
			handlerShowNext.sendEmptyMessageDelayed(0, 0);
			break;
		case R.id.RadioButton8:
			saveUserQA.set(mViewPager.getCurrentItem(), "H");
			Set_visiblt(views.get(mViewPager.getCurrentItem()));
			handlerShowNext.sendEmptyMessageDelayed(0, 0);
			break;
		case R.id.RadioButton9:
			// True/false stores text values, which the answer card compares with the stored
			// Qanswer as plain strings.
			saveUserQA.set(mViewPager.getCurrentItem(), "正确");
			Set_visiblt(views.get(mViewPager.getCurrentItem()));
			handlerShowNext.sendEmptyMessageDelayed(0, 0);
			break;
		case R.id.RadioButton10:
			saveUserQA.set(mViewPager.getCurrentItem(), "错误");
			Set_visiblt(views.get(mViewPager.getCurrentItem()));
			handlerShowNext.sendEmptyMessageDelayed(0, 0);
			break;
		}
	}

	/**
	 * Builds one entry per saveUserQA slot and posts them with the user id and url_exam. A "0"
	 * reply opens Fuce_rsult_Activity with the correct count, total and time, then closes this
	 * screen. A non-zero code or a network failure shows a toast, and an entry that cannot be
	 * built ends the method before any request is sent.
	 */
	public void SubmitExam() {
		BaseTools.showLoad(ShowTMActivity_For_Shance_Fuce.this, "正在交卷...");
		endtime = System.currentTimeMillis();
		// Elapsed time is computed when submit is confirmed, not when the reply arrives.
		final String spend_time = BaseTools.constructElapseTime(startime, endtime);
		// -------参数
		JSONObject Paperobj = new JSONObject();
		JSONArray array = new JSONArray();

		try {
			for (int i = 0; i < saveUserQA.size(); i++) {
				// Qid and Ktype_id come from the question JSON at the same index, and Answer is ""
				// for a question left unanswered.
				JSONObject objs = jsa.getJSONObject(i);
				JSONObject obj = new JSONObject();
				try {
					obj.put("Qid", objs.getString("Qid"));
					obj.put("Answer", saveUserQA.get(i));
					obj.put("ktype_id", objs.getString("Ktype_id"));
					// save_shance is split again for each question and piece i goes with question
					// i. Example: "p,q,r" gives question 1 the value "q". Fewer pieces than
					// questions throws here, and the method returns.
					obj.put("Will", save_shance.split(",")[i]);// 一一对应
					array.put(obj);
				} catch (Exception e) {
					return;
				}
			}
			Log.e("array--->", array.toString());
			// ----做提交请求
			AsyncHttpClient client = new AsyncHttpClient();

			RequestParams params = new RequestParams();
			// servletName selects the server operation; subjects and report_type_id are fixed
			// values for this screen.
			params.put("servletName", "Flash_results");// 接口名称
			params.put("PaperInfo", array.toString());
			params.put("userid", userId);
			params.put("subjects", "1");
			params.put("report_type_id", "2");
			params.put("Judge", url_exam);

			client.post(BaseTools.client_url, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {

								BaseTools.disMisLoad();
								Log.e("---->", content);
								JSONObject resobj = new JSONObject(content);
								if (resobj.getString("code").equals("0")) {
									// "data" holds a JSON object inside a string, so it is parsed
									// a second time. "for" and "total" must be integer strings, or
									// parseInt throws and the exception is only logged.
									JSONObject data = new JSONObject(
											resobj.getString("data"));
									examTrue = Integer.parseInt(data
											.getString("for"));
									sub_number = Integer.parseInt(data
											.getString("total"));
									String url = data.getString("exam");
									Intent intent = new Intent();
									intent.setClass(
											ShowTMActivity_For_Shance_Fuce.this,
											Fuce_rsult_Activity.class);
									// Every extra is passed as a string, including the two counts.
									Bundle bundle = new Bundle();
									bundle.putString("examTrue",
											examTrue + "");// 做对了多少
									bundle.putString("spend_time", spend_time);
									bundle.putString("sub_number", sub_number
											+ "");
									bundle.putString("url", url + "");
									intent.putExtras(bundle);
									startActivity(intent);
									// Finishing here means going back from the result screen does
									// not return to the finished quiz.
									finish();

								} else {
									String errDesc = resobj.getString("msg");
									BaseTools.disMisLoad();
									Toast.makeText(
											ShowTMActivity_For_Shance_Fuce.this,
											errDesc, Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								Log.e("Exception--->", e.toString());
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							// A transport failure dismisses the loading indicator and shows a
							// network error; the answers stay in place, so the user can submit
							// again.
							BaseTools.disMisLoad();
							Log.e("Exception2--->", String.valueOf(content));
							Log.e("Exception3--->", error.toString());
							Toast.makeText(ShowTMActivity_For_Shance_Fuce.this,
									"网络错误", Toast.LENGTH_SHORT).show();
							super.onFailure(error, content);
						}

					});
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the answer card: a dialog with one numbered cell per question, coloured by comparing
	 * saveUserQA with each stored Qanswer. Picking a cell stores its position and dismisses the
	 * dialog, and the dismiss listener then moves the pager there. The closepop button offers the
	 * same submit confirmation as the header.
	 */
	public void showExamCarWindow() {

		carWindow = new Dialog(ShowTMActivity_For_Shance_Fuce.this,
				R.style.MyDialog);
		// This content is replaced by v before the dialog is shown; the widgets that get listeners
		// below all come from v.
		carWindow.setContentView(R.layout.poplayout);
		carWindow.setCancelable(true);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = inflater.inflate(R.layout.poplayout, null);

		Button closepop = (Button) v.findViewById(R.id.closepop);
		closepop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final SelfDialog sf = new SelfDialog(
						ShowTMActivity_For_Shance_Fuce.this);
				sf.setMessage("确定交卷吗?");
				sf.setYesOnclickListener("确认", new onYesOnclickListener() {

					@Override
					public void onYesClick() {
						SubmitExam();
						sf.dismiss();
					}

				});
				sf.setNoOnclickListener("取消", new onNoOnclickListener() {

					@Override
					public void onNoClick() {
						sf.dismiss();
					}
				});
				sf.show();
			}
		});

		inflater.inflate(R.layout.poplayout_item, null);

		ArrayList data = new ArrayList();
		Log.e("saveUserQA22--->", saveUserQA.toString());
		List<String> user_ans = new ArrayList<String>();
		List<String> sure_ans = new ArrayList<String>();
		List<String> mark_flg = new ArrayList<String>();
		List<String> infor = new ArrayList<String>();
		for (int i = 0; i < saveUserQA.size(); i++) {
			try {
				int j = i + 1;
				// Commas are removed from the user's answer before it is compared with the raw
				// stored answer.
				user_ans.add(saveUserQA.get(i).replace(",", ""));
				sure_ans.add(jsa.getJSONObject(i).getString("Qanswer"));
				// mark_flg turns mark into "1" for a zero value and "2" otherwise, which the
				// adapter maps to its two status icons.
				if (mark[i] == 0) {
					mark_flg.add("1");
				} else {
					mark_flg.add("2");
				}
				// Labels are zero-padded to the width of the question count. Example: with 120
				// questions, i = 4 gives "005" and i = 49 gives "050"; with 30 questions, i = 4
				// gives "05" and i = 11 gives "12".
				if (saveUserQA.size() >= 100) {
					if (i < 9) {
						infor.add("00" + j);
					} else if (i >= 9 && i < 99) {
						infor.add("0" + j);
					} else {
						infor.add("" + j);
					}
				} else {
					if (i < 9) {
						infor.add("0" + j);
					} else {
						infor.add("" + j);
					}
				}

			} catch (Exception e) {
			}
		}

		GridView gridview = (GridView) v.findViewById(R.id.gridview);
		MygrideAdapter adapter = new MygrideAdapter(user_ans, sure_ans,
				mark_flg, infor);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				carWindow.dismiss();
				// dismiss is called before the position is stored. This still works because Dialog
				// delivers onDismiss through a posted message, which runs after this handler
				// returns.
				userClickNumber = position;
			}
		});
		ImageView datiback = (ImageView) v.findViewById(R.id.datiback);
		datiback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing without a pick leaves the pager where it is.
				carWindow.dismiss();

			}
		});

		Window window = carWindow.getWindow();

		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);
		// Reset on every opening, so a pick from an earlier opening is not replayed when this card
		// closes.
		userClickNumber = -1;
		carWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (userClickNumber < 0) {// closed without a pick: stay on this question
					return;
				}
				// The jump fires onPageSelected, which updates the progress and type labels.
				mViewPager.setCurrentItem(userClickNumber);
			}
		});
		carWindow.setContentView(v);
		carWindow.show();
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = carWindow.getWindow().getAttributes();
		// Stretches the card to the full display width; the change is applied after show.
		lp.width = display.getWidth(); // 设置宽度
		carWindow.getWindow().setAttributes(lp);
	}

	/**
	 * Grid adapter over four parallel lists from showExamCarWindow, where index i of each list
	 * describes question i.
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Gride_Holder holder = null;
			if (convertView == null) {

				// Uses the inflater field assigned in ceshijiazai, and caches the three cell
				// widgets in a holder so recycled cells skip the lookups.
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
			// user_ans.get(position)用户答案
			// sure_ans.get(position)标准答案
			if (mark_flg.get(position).equals("1")) {
				holder.statusImg.setImageDrawable(getResources().getDrawable(
						R.drawable.whait));
			} else {
				holder.statusImg.setImageDrawable(getResources().getDrawable(
						R.drawable.exam_yibiaoji));
			}
			// An empty answer gives a red circle with red text. An exact match with the stored
			// answer gives green, and any other answer gives red. Example: "BD" against "BD" is
			// green, and "B" against "BD" is red.
			if (user_ans.get(position).length() == 0) {
				holder.tikaimg.setImageDrawable(getResources().getDrawable(
						R.drawable.hongyuan));// 红色圆圈
				holder.info
						.setTextColor(getResources().getColor(R.color.red));
			} else {
				if (user_ans.get(position).equals(sure_ans.get(position))) {
					holder.tikaimg.setImageDrawable(getResources().getDrawable(
							R.drawable.lvlv));// 绿色的

					holder.info.setTextColor(getResources().getColor(
							R.color.white));
				} else {
					holder.tikaimg.setImageDrawable(getResources().getDrawable(
							R.drawable.honghong));// 红色的
					holder.info.setTextColor(getResources().getColor(
							R.color.white));
				}
			}
			return convertView;
		}

		/**
		 * Per-cell widget cache stored as the recycled view's tag.
		 */
		public class Gride_Holder {
			TextView info;
			ImageView tikaimg;
			ImageView statusImg;
		}

	}

	/**
	 * Created as a field on the UI thread, so it is bound to the main looper. Every message,
	 * whatever its contents, advances the pager by one page.
	 */
	Handler handlerShowNext = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
		}
	};

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {

		// Example: selecting position 4 of 20 questions shows "5/20" and that question's type
		// label from timu.
		number = position;
		Examprogress.setText((number + 1) + "/" + totalCount);
		Examshowtype.setText(timu[position]);
	}

	/**
	 * Loads the user id and the saved quiz data; a missing key yields null. Any later step that
	 * reads these values depends on this running first.
	 */
	public void GetSharePrefence() {
		SharedPreferences preferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		userId = preferences.getString("UserId", null);
		SharedPreferences sp2 = getSharedPreferences("shance_fuce_saveUserQA",
				Context.MODE_PRIVATE);
		save_shance = sp2.getString("infor", null);
		fuce_data = sp2.getString("result", null);
		Log.e("save_shance---->", save_shance);

	}

	/**
	 * Looks for "UpLoad" markers in a title or option. It sets urlString to the image address or
	 * addresses and sets flag to the layout the renderers build. Text without a marker leaves both
	 * fields untouched. BaseTools.getImgStr supplies the image sources, and BaseTools.findchinese
	 * is checked on the text around each marker.
	 */
	public void findimg(String titles) {
		if (titles.contains("UpLoad")) {
			List<String> img_list = new ArrayList<String>();
			img_list = BaseTools.getImgStr(titles);
			boolean first, second, third;
			// Splitting on "UpLoad" gives the text segments around the images: two segments mean
			// one image, and any other count takes the two-image branch.
			String[] tString = titles.split("UpLoad");
			// One image. The flag sets the renderer layout: 1 puts text then the link, 2 puts the
			// link then text, 4 the link alone, and 3 text, link and text.
			if (tString.length == 2) {
				urlString = "http://www.question-bank.example" + img_list.get(0);
				// Cuts the attributes after the address and drops single quotes.
				urlString = BaseTools.imgSrc(urlString);
				Log.e("urlString", urlString);
				first = BaseTools.findchinese(tString[0]);
				second = BaseTools.findchinese(tString[1]);
				if (first == true && second == false) {
					flag = 1;
					System.out.println("在最后");// 在最后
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
				// Two images: both addresses go into urlString, separated by "&%&", and the
				// renderers split them apart again into urlfir and urlsec.
				urlString = "http://www.question-bank.example" + BaseTools.imgSrc(img_list.get(0)) + "&%&"
						+ "http://www.question-bank.example" + BaseTools.imgSrc(img_list.get(1));
				first = BaseTools.findchinese(tString[0]);
				second = BaseTools.findchinese(tString[1]);
				third = BaseTools.findchinese(tString[2]);

				// In the two-image codes the renderers read the digits left to right, placing a
				// link at each 2 and a text run at each 1. Example: 2121 renders "图1", middle
				// text, "图2", closing text. Any combination not listed, including all true and all
				// false, falls to 12121, which renders all five parts.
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
	 * 根据search返回的不同的值【图1】【图标2】
	 * 
	 * @param imgsrc
	 * @param flag
	 * @param title
	 */
	public void findflag(String imgsrc, int flag, String title) {
		// Renders a question title into the page's showTitle view. With no image address it strips
		// tags and shows the text. Otherwise it builds the layout chosen by flag from text
		// segments and clickable markers.
		TextView showTitle = (TextView) currentPageView
				.findViewById(R.id.showTitle);

		if (imgsrc == null) {
			showTitle.setText(title.replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
		} else {

			// Paragraph and line-break tags are removed, so the remaining "<" and ">" mark the
			// image tags. Example: "见<img src='x'/>和<img src='y'/>。" splits on ">" into "见<img
			// src='x'/", "和<img src='y'/" and "。", giving "见" before, "和" between and "。" after.
			String fengetiile = title.replace("<p>", "")
					.replace("</p>", "").replace("<br />", "")
					.replace("<br>", "");
			if (imgsrc.contains("&%&")) {
				urlfir = imgsrc.split("&%&")[0];
				urlsec = imgsrc.split("&%&")[1];
				if (flag == 2121) {
					// Each marker becomes a ShuoMClickableSpan built from its label, this activity
					// and its address, spanning the whole label.
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					SpannableString spansss = new SpannableString(imgMarkerTwo);

					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(
							imgMarkerTwo, ShowTMActivity_For_Shance_Fuce.this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imgMarkerTwo.length(),
							spansss.SPAN_INCLUSIVE_EXCLUSIVE);

					showTitle.setText("");
					showTitle.append(spanttt);
					showTitle.append(HtmlShow(fengetiile.split(">")[1]
							.split("<")[0]));
					showTitle.append(spansss);
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					// LinkMovementMethod is needed for the spans to receive taps; without it the
					// markers show but do nothing.
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag == 221) {
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					SpannableString spansss = new SpannableString(imgMarkerTwo);

					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(
							imgMarkerTwo, ShowTMActivity_For_Shance_Fuce.this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imgMarkerTwo.length(),
							spansss.SPAN_INCLUSIVE_EXCLUSIVE);

					showTitle.setText(""); 
					showTitle.append(spanttt);

					showTitle.append("  "); 
					showTitle.append(spansss);
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));

					showTitle.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag == 122) {
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					SpannableString spansss = new SpannableString(imgMarkerTwo);

					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(
							imgMarkerTwo, ShowTMActivity_For_Shance_Fuce.this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imgMarkerTwo.length(),
							spansss.SPAN_INCLUSIVE_EXCLUSIVE);

					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);
					showTitle.append("  ");
					showTitle.append(spansss);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag == 1221) {
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					SpannableString spansss = new SpannableString(imgMarkerTwo);

					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(
							imgMarkerTwo, ShowTMActivity_For_Shance_Fuce.this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imgMarkerTwo.length(),
							spansss.SPAN_INCLUSIVE_EXCLUSIVE);

					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);
					showTitle.append("  ");
					showTitle.append(spansss);
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag == 1212) {
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					SpannableString spansss = new SpannableString(imgMarkerTwo);

					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(
							imgMarkerTwo, ShowTMActivity_For_Shance_Fuce.this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imgMarkerTwo.length(),
							spansss.SPAN_INCLUSIVE_EXCLUSIVE);

					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);
					showTitle.append(HtmlShow(fengetiile.split(">")[1]
							.split("<")[0]));
					showTitle.append(spansss);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag == 212) {
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					SpannableString spansss = new SpannableString(imgMarkerTwo);

					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(
							imgMarkerTwo, ShowTMActivity_For_Shance_Fuce.this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imgMarkerTwo.length(),
							spansss.SPAN_INCLUSIVE_EXCLUSIVE);

					showTitle.setText("");
					showTitle.append(spanttt);
					showTitle.append(HtmlShow(fengetiile.split(">")[1]
							.split("<")[0]));
					showTitle.append(spansss);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());

				} else {

					SpannableString spanttt = new SpannableString(imgMarkerOne);
					SpannableString spansss = new SpannableString(imgMarkerTwo);

					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(
							imgMarkerTwo, ShowTMActivity_For_Shance_Fuce.this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imgMarkerTwo.length(),
							spansss.SPAN_INCLUSIVE_EXCLUSIVE);

					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);
					showTitle.append(HtmlShow(fengetiile.split(">")[1]
							.split("<")[0]));
					showTitle.append(spansss);
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());

				}

				// Clearing urlString keeps the next text without images from reusing these
				// addresses.
				urlString = null;
			}

			else {

				// Single-image layouts use the same segment splits, but around only one "图1"
				// marker.
				if (flag == 1) {

					SpannableString spanttt = new SpannableString(imgMarkerOne);
					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlString);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);

					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}

				else if (flag == 2) {
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlString);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spanttt);
					showTitle.append(HtmlShow(fengetiile.split(">")[1]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}

				else if (flag == 4) {

					SpannableString spanttt = new SpannableString(imgMarkerOne);
					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlString);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spanttt);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}

				else {

					SpannableString spanttt = new SpannableString(imgMarkerOne);
					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlString);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);

					showTitle.setText("");
					showTitle.append(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);
					showTitle.append(HtmlShow(fengetiile.split(">")[1]));

					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}

				// Reset for the same reason as in the two-image branch.
				urlString = null;
			}

		}

	}

	/**
	 * 去除HTMl标签 *
	 */
	public String HtmlShow(String s) {
		// Removes every tag from the text. Example: "<b>x</b>y" becomes "xy".
		s = s.replaceAll("<(S*?)[^>]*>.*?|<.*? />", "");
		return s;

	}

	/**
	 * 单选题图片部分
	 * 
	 * @param imgsrc
	 * @param flag
	 * @param title
	 * @param rbt
	 */
	public void findxuanxflag(String imgsrc, int flag, String title,
			RadioButton rbt) {

		// Option version of findflag for radio buttons: the same flag layouts and segment splits,
		// written into the button's text. With no image address the option text is shown with tags
		// removed.
		if (imgsrc == null) {
			rbt.setText(HtmlShow(title));
		} else {

			String fengetiile = title.replace("<p>", "")
					.replace("</p>", "").replace("<br />", "")
					.replace("<br>", "");
			// Two-image option layouts, the same as the title's, with urlfir and urlsec taken from
			// the joined address.
			if (imgsrc.contains("&%&")) {
				urlfir = imgsrc.split("&%&")[0];
				urlsec = imgsrc.split("&%&")[1];
				if (flag == 2121) {
					System.out.println("我是2121");
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					SpannableString spansss = new SpannableString(imgMarkerTwo);

					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(
							imgMarkerTwo, ShowTMActivity_For_Shance_Fuce.this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imgMarkerTwo.length(),
							spansss.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					// Setting LinkMovementMethod on the button lets the marker spans take taps.
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag == 221) {
					System.out.println("我是221");
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					SpannableString spansss = new SpannableString(imgMarkerTwo);

					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(
							imgMarkerTwo, ShowTMActivity_For_Shance_Fuce.this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imgMarkerTwo.length(),
							spansss.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText("");
					rbt.append(spanttt);

					rbt.append("  ");
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag == 122) {
					System.out.println("我是122");
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					SpannableString spansss = new SpannableString(imgMarkerTwo);

					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(
							imgMarkerTwo, ShowTMActivity_For_Shance_Fuce.this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imgMarkerTwo.length(),
							spansss.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag == 1221) {
					System.out.println("我是1221");
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					SpannableString spansss = new SpannableString(imgMarkerTwo);

					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(
							imgMarkerTwo, ShowTMActivity_For_Shance_Fuce.this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imgMarkerTwo.length(),
							spansss.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag == 1212) {
					System.out.println("我是1212");
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					SpannableString spansss = new SpannableString(imgMarkerTwo);

					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(
							imgMarkerTwo, ShowTMActivity_For_Shance_Fuce.this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imgMarkerTwo.length(),
							spansss.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag == 212) {
					System.out.println("我是212");
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					SpannableString spansss = new SpannableString(imgMarkerTwo);

					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(
							imgMarkerTwo, ShowTMActivity_For_Shance_Fuce.this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imgMarkerTwo.length(),
							spansss.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else {
					System.out.println("这是这是这是这是这是这是12121");
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					SpannableString spansss = new SpannableString(imgMarkerTwo);

					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(
							imgMarkerTwo, ShowTMActivity_For_Shance_Fuce.this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imgMarkerTwo.length(),
							spansss.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}

				// Cleared so the next option without an "UpLoad" marker renders as plain text.
				urlString = null;
			}

			else {

				// Single-image option layouts; flag 3 falls to the last branch, which puts text,
				// link and text.
				if (flag == 1) {

					SpannableString spanttt = new SpannableString(imgMarkerOne);
					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlString);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}

				else if (flag == 4) {

					SpannableString spanttt = new SpannableString(imgMarkerOne);
					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlString);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}

				else if (flag == 2) {
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlString);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}

				else {

					SpannableString spanttt = new SpannableString(imgMarkerOne);
					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlString);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText("");
					rbt.append(HtmlShow(fengetiile.split("<")[0]));

					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1]));

					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}
				// Cleared for the next option, as in the two-image branch.
				urlString = null;
			}

		}

	}

	/**
	 * 多选
	 * 
	 * @param imgsrc
	 * @param flag
	 * @param title
	 * @param rbt
	 */
	public void findxuanx2flag(String imgsrc, int flag, String title,
			CheckBox rbt) {

		// Checkbox version of findxuanxflag: the same layouts, splits and reset of urlString,
		// written into the checkbox text.
		if (imgsrc == null) {
			rbt.setText(HtmlShow(title));
		} else {
			String fengetiile = title.replace("<p>", "")
					.replace("</p>", "").replace("<br />", "")
					.replace("<br>", "");
			// Two-image option layouts for checkboxes, reading urlfir and urlsec from the joined
			// address.
			if (imgsrc.contains("&%&")) {
				urlfir = imgsrc.split("&%&")[0];
				urlsec = imgsrc.split("&%&")[1];
				if (flag == 2121) {
					System.out.println("我是2121");
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					SpannableString spansss = new SpannableString(imgMarkerTwo);

					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(
							imgMarkerTwo, ShowTMActivity_For_Shance_Fuce.this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imgMarkerTwo.length(),
							spansss.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag == 221) {
					System.out.println("我是221");
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					SpannableString spansss = new SpannableString(imgMarkerTwo);

					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(
							imgMarkerTwo, ShowTMActivity_For_Shance_Fuce.this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imgMarkerTwo.length(),
							spansss.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(""); 
					rbt.append(spanttt);

					rbt.append("  "); 
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag == 122) {
					System.out.println("我是122");
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					SpannableString spansss = new SpannableString(imgMarkerTwo);

					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(
							imgMarkerTwo, ShowTMActivity_For_Shance_Fuce.this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imgMarkerTwo.length(),
							spansss.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag == 1221) {
					System.out.println("我是1221");
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					SpannableString spansss = new SpannableString(imgMarkerTwo);

					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(
							imgMarkerTwo, ShowTMActivity_For_Shance_Fuce.this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imgMarkerTwo.length(),
							spansss.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag == 1212) {
					System.out.println("我是1212");
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					SpannableString spansss = new SpannableString(imgMarkerTwo);

					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(
							imgMarkerTwo, ShowTMActivity_For_Shance_Fuce.this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imgMarkerTwo.length(),
							spansss.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag == 212) {
					System.out.println("我是212");
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					SpannableString spansss = new SpannableString(imgMarkerTwo);

					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(
							imgMarkerTwo, ShowTMActivity_For_Shance_Fuce.this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imgMarkerTwo.length(),
							spansss.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else {
					System.out.println("这是这是这是这是这是这是12121");
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					SpannableString spansss = new SpannableString(imgMarkerTwo);

					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(
							imgMarkerTwo, ShowTMActivity_For_Shance_Fuce.this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imgMarkerTwo.length(),
							spansss.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}

				// Cleared so the next checkbox option without an image does not reuse these
				// addresses.
				urlString = null;
			}

			else {

				// Single-image checkbox layouts; flag 3 again falls to the final text, link, text
				// branch.
				if (flag == 1) {

					SpannableString spanttt = new SpannableString(imgMarkerOne);
					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlString);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}

				else if (flag == 2) {
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlString);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}

				else if (flag == 4) {
					SpannableString spanttt = new SpannableString(imgMarkerOne);
					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlString);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}

				else {

					SpannableString spanttt = new SpannableString(imgMarkerOne);
					ClickableSpan clickttt = new ShuoMClickableSpan(
							imgMarkerOne, ShowTMActivity_For_Shance_Fuce.this,
							urlString);
					spanttt.setSpan(clickttt, 0, imgMarkerOne.length(),
							spanttt.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText("");
					rbt.append(HtmlShow(fengetiile.split("<")[0]));

					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}
				// Cleared at the end of the single-image path, so each option depends only on its
				// own findimg call.
				urlString = null;
			}

		}

	}

}
