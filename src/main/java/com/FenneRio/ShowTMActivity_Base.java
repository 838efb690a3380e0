/*
 * Runs one practice exam of a single question type: it fetches the questions for the
 * "bundle_typeid" extra, builds one page per question into a ViewPager, records the user's
 * answers, and on submission posts them and opens Result_ExamActivity with the returned counts.
 * The flow is onCreate, then showtm's asynchronous request, then SetData, which calls findimg and
 * setExamButtom once per question before handing the finished page list to the pager adapter.
 * Answers live in saveUserQA at the same index as the pager position and the entry in views, and
 * mark and timu use that index too. The fields urlString and flag carry image data from findimg to
 * the findflag, findxuanxflag or findxuanx2flag call that follows it, and each of those resets
 * urlString to null. A 30-minute MyCount timer shows the time left and calls SubmitExam when it
 * runs out.
 */
package com.FenneRio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Spannable;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ValvoLin.Result_ExamActivity;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 显示试题的界面
 *
 */
public class ShowTMActivity_Base extends Activity implements OnClickListener,
		OnPageChangeListener {
	private String PlanId;
	private String PlanTime;
	private ViewPager mViewPager;
	/**
	 * The pager's pages in question order; setExamButtom appends one per question, and SetData's
	 * catch adds a blank one for a question that failed to build.
	 */
	private ArrayList<View> views;
	private TextView Examshowtype;
	private TextView Examprogress;
	private TextView tv_bj;// 标记状态
	private TextView tv_sc;// 收藏状态
	private EditText edittext1;
	private EditText edittext2;
	private EditText edittext3;
	private EditText edittext4;
	private EditText edittext5;
	/**
	 * Image address found by findimg, or two addresses joined with "&%&"; it stays null while no
	 * image is pending, because each render method resets it after use.
	 */
	private String urlString = null;
	/**
	 * Where the image sits relative to the text, as set by findimg: 1, 2, 3 or 4 for one image, or
	 * one of the multi-digit codes for two.
	 */
	private int flag = 0;
	private RelativeLayout Card_Answer;
	private RelativeLayout commit_Answer;
	private ImageView Examback;
	/**
	 * Countdown started in SetData once questions exist; it stays null if no data arrives, which
	 * is why onDestroy checks it.
	 */
	private MyCount mc;
	private TextView titleBouttom;// 计时器
	private LayoutInflater mInflater;
	private RadioButton Rview1;
	private RadioButton Rview2;
	private RadioButton Rview3;
	private RadioButton Rview4;
	private RadioButton Rview5;
	private RadioButton Rview6;
	private RadioButton Rview7;
	private RadioButton Rview8;
	private CheckBox Cview1;
	private CheckBox Cview2;
	private CheckBox Cview3;
	private CheckBox Cview4;
	private CheckBox Cview5;
	private CheckBox Cview6;
	private CheckBox Cview7;
	private CheckBox Cview8;

	private RelativeLayout tiankong1;
	private RelativeLayout tiankong2;
	private RelativeLayout tiankong3;
	private RelativeLayout tiankong4;
	private boolean finishflag = true;
	private String QAnswer;
	private String QBody;
	private int QAnswerCount;
	private String module_url;
	private String titles;
	/**
	 * Page being built; setExamButtom and findflag write into it, so it must be inflated before
	 * they are called for each question.
	 */
	private View currentView;
	private ImageButton iButton;
	private ImageButton collection;
	private String QMark;

	private String userId; // 存获取的用户ID信息
	private String userName; // 存获取的用户名称信息

	private int examPoint;// 期望分数
	private int examTime;// 考试时间
	private String correct; // 对题目编号

	private int examTrue;// 正确题目的数量
	private int examError;// 错误的数目
	private int examNoAnswer;// 未答题目的数量

	private int sub_number;// 做完的试题的数目
	private String imageTag1 = "图1";
	private String imageTag2 = "图2";
	private String urlfir;
	private String urlsec;

	private Dialog carWindow;// 用户点击“已答”，“未答”显示的对话框
	private int totalCount;
	/**
	 * Raw question array from the server, kept so that SubmitExam can read each question's Qid and
	 * Ktypeid.
	 */
	private JSONArray jsa;
	/**
	 * One answer string per question, indexed like the pager; an empty string means unanswered,
	 * which the answer card tests with trim().
	 */
	private List<String> saveUserQA = null;
	private String stuCnname; // 用户名称
	private Dialog dialog;
	private String result;
	private String netscore;
	private String examResult = "";
	int sure = 0;
	int error = 0;
	int onsure = 0;
	int totle = 0;
	private int number = 0;
	/**
	 * Question picked on the answer card, or -1 when the card closes without a pick.
	 */
	private int userClickNumber = 0;

	int spareCount1 = 0;
	int spareCount2 = 0;
	int spareCount3 = 0;
	int spareCount4 = 0;
	int spareCount5 = 0;
	/**
	 * Time the questions were loaded; SubmitExam measures the elapsed exam time from here.
	 */
	private long startime;
	private long endtime;
	private String bundle_typeid;
	/**
	 * Type label per question, shown in Examshowtype when its page is selected.
	 */
	private String[] timu;// 记录题目类型
	private long usertime;
	/**
	 * Mark state per question: 0 when unmarked, otherwise position + 1, so the first question
	 * marks as 1 and stays distinguishable from 0.
	 */
	int[] mark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The user ID is read before initView starts the request, so it is set by the time
		// SubmitExam reads it.
		setContentView(R.layout.activity_show_tmactivity__base);

		GetSharePrefence();

		initView();
	}

	/**
	 * 
	 * 初始化view
	 * 
	 */
	public void initView() {
		// The activity needs its extras to carry "bundle_typeid"; it names the question type sent
		// to the server.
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

		// Starts empty; SetData adds one empty entry per question before that question is built.
		saveUserQA = new ArrayList<String>();

		mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
		// The listener is set before any adapter exists; onPageSelected reads timu, which SetData
		// fills before setting the adapter.
		mViewPager.setOnPageChangeListener(this);
		views = new ArrayList<View>();

		bundle_typeid = bundle.getString("bundle_typeid");

		// The request is asynchronous, so the pager stays empty until SetData runs in the success
		// callback.
		showtm(bundle_typeid);

		Log.e("----->", bundle_typeid);
	}

	/**
	 * 
	 * 获取题目数据
	 * 
	 * @param type_id
	 */
	public void showtm(String type_id) {
		// Posts servletName "The_title" with the type ID as ktypeid; the reply goes through
		// BaseTools.replaceBlank before SetData parses it.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "The_title");
		params.put("ktypeid", type_id);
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
						// A duration of 0 is Toast.LENGTH_SHORT; on failure no pages or timer are
						// created.
						Toast.makeText(ShowTMActivity_Base.this, "网络异常", 0)
								.show();
					}
				});
	}

	/**
	 * Parses the question list and builds all pages. The reply must be a JSON object whose "code"
	 * is "0" and whose "data" array holds objects with module_url, Qtitle, Qanswercount, Qmark,
	 * Qanswer and Qbody. An error outside the per-question loop is swallowed by the outer catch
	 * and leaves the screen unchanged.
	 */
	public void SetData(String result) {
		try {
			JSONObject resuobj = new JSONObject(result);
			if (resuobj.getString("code").equals("0")) {
				jsa = resuobj.getJSONArray("data");
				// The header type label comes from the first question only; later pages set it
				// through onPageSelected.
				if (jsa.length() != 0) {

					// 考试信息
					if (jsa.getJSONObject(0).getString("module_url")
							.equals("Question_S_Choice.ascx")) {
						Examshowtype.setText("单选题");
					} else if (jsa.getJSONObject(0).getString("module_url")
							.equals("Question_M_Choice.ascx")) {
						Examshowtype.setText("多选题");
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

					// Duration fixed at 30 minutes: 30 * 60 * 1000 = 1,800,000 ms, ticking every
					// 1000 ms.
					examTime = Integer.parseInt("30");

					mc = new MyCount(examTime * 60 * 1000, 1000);// 定时
					mc.start();
					// 获取开始时间
					startime = System.currentTimeMillis();

					// The progress text starts at the first page, e.g. "1/20" for twenty
					// questions.
					totalCount = jsa.length();
					Examprogress.setText("1/" + totalCount);

					// Both arrays are sized to the full question count, so their indexes line up
					// with saveUserQA and the pager.
					timu = new String[jsa.length()];
					mark = new int[jsa.length()];// 记录标记情况，未标记为0

					for (int i = 0; i < jsa.length(); i++) {
						try {
						// Added first so saveUserQA keeps one slot per question even when the rest
						// of this item fails.
						saveUserQA.add("");
						JSONObject obj = jsa.getJSONObject(i);
						module_url = obj.getString("module_url");
						titles = obj.getString("Qtitle");
						System.out.println(titles);
						// A non-numeric Qanswercount throws, which leaves this item a blank page.
						QAnswerCount = Integer.parseInt(obj
								.getString("Qanswercount"));
						// QAnswer keeps its Chinese prefix; for fill questions setExamButtom only
						// counts its "^" pieces, which the prefix does not change.
						QMark = "解析:  " + obj.getString("Qmark");
						QAnswer = "正确答案:  " + obj.getString("Qanswer");
						QBody = obj.getString("Qbody");

						// Must precede setExamButtom: it leaves the title's image address and
						// position in urlString and flag, which findflag reads inside
						// setExamButtom.
						findimg(titles);

						mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

						// Single choice and true/false share the radio layout, and fill and short
						// answer share the text-entry layout; setExamButtom then decides which
						// controls to show.
						if (module_url.equals("Question_S_Choice.ascx")) {
							currentView = mInflater.inflate(
									R.layout.exam_filper_radio_page, null);
							setExamButtom(titles, QBody, module_url, urlString,
									flag, QAnswer, QAnswerCount);
							timu[i] = "单项选择题";
						} else if (module_url.equals("Question_M_Choice.ascx")) {
							currentView = mInflater.inflate(
									R.layout.exam_filper_check_page, null);
							setExamButtom(titles, QBody, module_url, urlString,
									flag, QAnswer, QAnswerCount);

							timu[i] = "多项选择题";
						} else if (module_url.equals("Question_Checking.ascx")) {
							currentView = mInflater.inflate(
									R.layout.exam_filper_radio_page, null);
							setExamButtom(titles, QBody, module_url, urlString,
									flag, QAnswer, QAnswerCount);

							timu[i] = "判断题";
						} else if (module_url.equals("Question_Fill.ascx")) {
							currentView = mInflater.inflate(
									R.layout.exam_tk_or_jd_page, null);
							setExamButtom(titles, "ssss", module_url,
									urlString, flag, QAnswer, QAnswerCount);

							timu[i] = "填空题";
						} else if (module_url.equals("Question_Answer.ascx")) {
							currentView = mInflater.inflate(
									R.layout.exam_tk_or_jd_page, null);
							setExamButtom(titles, QBody, module_url, urlString,
									flag, QAnswer, QAnswerCount);

							timu[i] = "简答题";
						}

						// The page's view ID equals its question index; getDuoxuanNumber finds the
						// visible page by looking up the pager's current item as a view ID.
						currentView.setId(i);

						} catch (Exception e) {
							// If the failure came after setExamButtom had already appended this
							// page, views is longer than i and no second page is added.
							if (views.size() <= i) {// a blank page keeps views index i on question i
								views.add(getLayoutInflater().inflate(R.layout.exam_filper_radio_page, null));
							}
							Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
						}
					}

					// Serves the prebuilt views list; pages are never recreated, so typed text and
					// checked options survive paging.
					PagerAdapter mPagerAdapter = new PagerAdapter() {

						@Override
						public boolean isViewFromObject(View view, Object object) {
							return view == object;
						}

						@Override
						public int getCount() {
							return views.size();
						}

						// Only detaches the view from the pager; it stays in views and is re-added
						// by instantiateItem.
						@Override
						public void destroyItem(View container, int position,
								Object object) {
							((ViewPager) container).removeView(views
									.get(position));

						}

						// Runs each time a page is attached and wires its mark and collection
						// buttons again. Each page layout must contain exam_biaoji, exam_sc and
						// exam_bj_zi, or the lookups below return null and the calls on them
						// throw.
						@Override
						public Object instantiateItem(View container,
								final int position) {

							// These fields point to the most recently attached page, which may be
							// a neighbour of the visible one.
							iButton = (ImageButton) views.get(position)
									.findViewById(R.id.exam_biaoji);
							collection = (ImageButton) views.get(position)
									.findViewById(R.id.exam_sc);

							tv_bj = (TextView) views.get(position)
									.findViewById(R.id.exam_bj_zi);

							iButton.setOnClickListener(new OnClickListener() {
								// The toggle reads mark, which keeps its value when the page is
								// instantiated again.
								@Override
								public void onClick(View v) {
									// Nonzero means marked; the icon and the mark entry flip
									// together, and showExamCarWindow reads mark to draw the card.
									if (mark[position] != 0) {
										views.get(position)
												.findViewById(R.id.exam_biaoji)
												.setBackgroundDrawable(
														getResources()
																.getDrawable(
																		R.drawable.exam_biaoji));

										// 标记的记录下，没有标记的记0
										mark[position] = 0;
									} else {
										views.get(position)
												.findViewById(R.id.exam_biaoji)
												.setBackgroundDrawable(
														getResources()
																.getDrawable(
																		R.drawable.exam_yibiaoji));

										// Stores position + 1 rather than 1, e.g. the third
										// question stores 3.
										mark[position] = position + 1;
									}
								}
							});

							// The collection state is held only in this listener and is not sent
							// with the submission.
							collection.setOnClickListener(new OnClickListener() {
								// Starts false whenever the page is instantiated, since a new
								// listener is created each time.
								boolean isfalg = false;

								@Override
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

										// In this branch isfalg is false, so the expression sets
										// it to true.
										isfalg = !isfalg ? true : isfalg;
									}
								}
							});

							((ViewPager) container)
									.addView(views.get(position));
							// The returned object is the view itself, which is what
							// isViewFromObject compares against.
							return views.get(position);
						}
					};

					// Set after the loop so getCount sees every page at once.
					mViewPager.setAdapter(mPagerAdapter);

				} else {
					// An empty question list shows the "ondata" view; no timer starts and no pages
					// exist.
					findViewById(R.id.ondata).setVisibility(View.VISIBLE);
				}
			} else {
				// A nonzero code shows the server's "msg" text and builds nothing.
				String errDesc = resuobj.getString("msg");
				Toast.makeText(this, errDesc, Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
		}
	}

	/***
	 * 根据题目类型为当前页面的布局设置题目和选项按钮
	 * 
	 * @param title
	 *            标题
	 * @param QBody
	 *            题目内容
	 * @param module_url
	 *            题目类型标识
	 * @param imgsrc
	 *            图片链接
	 * @param flag2
	 *            图片位置标识
	 */
	public void setExamButtom(String title, String QBody, String module_url,
			String imgsrc, int flag2, String Qanswer, int QAnswerCount) {

		// Stays null when QBody is empty; the choice branches then throw on result.length, and
		// SetData's per-question catch puts a blank page in its place.
		String[] result = null;
		// Renders the title with the urlString and flag that findimg left for it.
		findflag(imgsrc, flag2, title);

		// The body is passed through these steps before BaseTools.GET_ABCD, which returns the
		// option texts for QAnswerCount options.
		if (QBody.length() != 0) {
			// Removes every tag except those starting with "img", drops "&nbsp;" and all spaces,
			// masks the dot of image extensions as "$", and turns the full-width full stop into
			// "."; e.g. "<p>A.x.png</p>" becomes "A.x$png". Each option is unmasked below before
			// findimg reads it.
			result = BaseTools.GET_ABCD(QBody.replaceAll("<(?!img)[^>]*>", "")// 去所有标签
																				// ，除去img
					.replaceAll("&nbsp;", "").replaceAll(" ", "")
					.replace(".png", "$png").replace(".jpg", "$jpg")
					.replace(".jepg", "$jepg").replace(".gif", "$gif")
					.replace(".Wmf", "$Wmf").replace("．", "."), QAnswerCount);
		}

		// Options map in order to RadioButton1 to RadioButton8; any ninth or later option falls to
		// default and is not shown.
		if (module_url.equals("Question_S_Choice.ascx")) {
			// 设置选项A B C D E 。。。 等
			for (int j = 0; j < result.length; j++) {
				// Each case follows the same steps: show the button, send its clicks to onClick,
				// restore the masked extensions, let findimg detect an image, then let
				// findxuanxflag replace the provisional text.
				switch (j) {
				case 0:
					Rview1 = (RadioButton) currentView
							.findViewById(R.id.RadioButton1);
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					// Provisional text only; findxuanxflag sets the final text in every case.
					Rview1.setText(result[j]);
					// Undoes the "$" masking from before GET_ABCD so findimg and the link spans
					// see the real file extension.
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif")
							.replace("$Wmf", ".Wmf");

					// Leaves this option's image address in urlString, which the next call
					// consumes and resets.
					findimg(result[j]);
					// The Rview fields are shared across pages and end up pointing at the last
					// single-choice page built.
					findxuanxflag(urlString, flag, result[j], Rview1);
					break;
				case 1:
					Rview2 = (RadioButton) currentView
							.findViewById(R.id.RadioButton2);
					Rview2.setVisibility(View.VISIBLE);
					Rview2.setOnClickListener(this);
					Rview2.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif")
							.replace("$Wmf", ".Wmf");
					findimg(result[j]);

					findxuanxflag(urlString, flag, result[j], Rview2);
					break;
				case 2:
					Rview3 = (RadioButton) currentView
							.findViewById(R.id.RadioButton3);
					Rview3.setVisibility(View.VISIBLE);
					Rview3.setOnClickListener(this);
					Rview3.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif")
							.replace("$Wmf", ".Wmf");
					findimg(result[j]);

					findxuanxflag(urlString, flag, result[j], Rview3);
					break;
				case 3:
					Rview4 = (RadioButton) currentView
							.findViewById(R.id.RadioButton4);
					Rview4.setVisibility(View.VISIBLE);
					Rview4.setOnClickListener(this);
					Rview4.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif")
							.replace("$Wmf", ".Wmf");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview4);
					break;
				case 4:
					Rview5 = (RadioButton) currentView
							.findViewById(R.id.RadioButton5);
					Rview5.setVisibility(View.VISIBLE);
					Rview5.setOnClickListener(this);
					Rview5.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif")
							.replace("$Wmf", ".Wmf");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview5);
					break;
				case 5:
					Rview6 = (RadioButton) currentView
							.findViewById(R.id.RadioButton6);
					Rview6.setVisibility(View.VISIBLE);
					Rview6.setOnClickListener(this);
					Rview6.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif")
							.replace("$Wmf", ".Wmf");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview6);
					break;
				case 6:
					Rview7 = (RadioButton) currentView
							.findViewById(R.id.RadioButton7);
					Rview7.setVisibility(View.VISIBLE);
					Rview7.setOnClickListener(this);
					Rview7.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif")
							.replace("$Wmf", ".Wmf");
					findimg(result[j]);
					findxuanxflag(urlString, flag, result[j], Rview7);
					break;
				case 7:
					Rview8 = (RadioButton) currentView
							.findViewById(R.id.RadioButton8);
					Rview8.setVisibility(View.VISIBLE);
					Rview8.setOnClickListener(this);
					Rview8.setText(result[j]);

					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif")
							.replace("$Wmf", ".Wmf");
					findimg(result[j]);

					findxuanxflag(urlString, flag, result[j], Rview8);
					break;
				default:
					break;
				}
			}
		} else if (module_url.equals("Question_M_Choice.ascx")) {
			// 设置选项A B C D E 。。。 等
			for (int j = 0; j < result.length; j++) {
				// Same per-option steps as the single-choice branch, using CheckButton1 to
				// CheckButton8 and findxuanx2flag; a ninth or later option is not shown.
				switch (j) {
				case 0:
					Cview1 = (CheckBox) currentView
							.findViewById(R.id.CheckButton1);
					Cview1.setVisibility(View.VISIBLE);
					Cview1.setOnClickListener(this);
					// Provisional text, replaced by findxuanx2flag in every case.
					Cview1.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif")
							.replace("$Wmf", ".Wmf");

					findimg(result[j]);

					findxuanx2flag(urlString, flag, result[j], Cview1);
					break;
				case 1:
					Cview2 = (CheckBox) currentView
							.findViewById(R.id.CheckButton2);
					Cview2.setVisibility(View.VISIBLE);
					Cview2.setOnClickListener(this);
					Cview2.setText(result[j]);

					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif")
							.replace("$Wmf", ".Wmf");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview2);
					break;
				case 2:
					Cview3 = (CheckBox) currentView
							.findViewById(R.id.CheckButton3);
					Cview3.setVisibility(View.VISIBLE);
					Cview3.setOnClickListener(this);
					Cview3.setText(result[j]);

					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif")
							.replace("$Wmf", ".Wmf");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview3);
					break;
				case 3:
					Cview4 = (CheckBox) currentView
							.findViewById(R.id.CheckButton4);
					Cview4.setVisibility(View.VISIBLE);
					Cview4.setOnClickListener(this);
					Cview4.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif")
							.replace("$Wmf", ".Wmf");

					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview4);
					break;
				case 4:
					Cview5 = (CheckBox) currentView
							.findViewById(R.id.CheckButton5);
					Cview5.setVisibility(View.VISIBLE);
					Cview5.setOnClickListener(this);
					Cview5.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif")
							.replace("$Wmf", ".Wmf");

					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview5);
					break;
				case 5:
					Cview6 = (CheckBox) currentView
							.findViewById(R.id.CheckButton6);
					Cview6.setVisibility(View.VISIBLE);
					Cview6.setOnClickListener(this);
					Cview6.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif")
							.replace("$Wmf", ".Wmf");
					findimg(result[j]);

					findxuanx2flag(urlString, flag, result[j], Cview6);
					break;
				case 6:
					Cview7 = (CheckBox) currentView
							.findViewById(R.id.CheckButton7);
					Cview7.setVisibility(View.VISIBLE);
					Cview7.setOnClickListener(this);
					Cview7.setText(result[j]);
					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif")
							.replace("$Wmf", ".Wmf");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview7);
					break;
				case 7:
					Cview8 = (CheckBox) currentView
							.findViewById(R.id.CheckButton8);
					Cview8.setVisibility(View.VISIBLE);
					Cview8.setOnClickListener(this);
					Cview8.setText(result[j]);

					result[j] = result[j].replace("$png", ".png")
							.replace("$jpg", ".jpg")
							.replace("$jepg", ".jepg")
							.replace("$gif", ".gif")
							.replace("$Wmf", ".Wmf");
					findimg(result[j]);
					findxuanx2flag(urlString, flag, result[j], Cview8);
					break;
				default:
					break;
				}
			}
		} else if (module_url.equals("Question_Checking.ascx")) {
			// True/false pages ignore the parsed body and always show the two fixed choices on
			// RadioButton9 and RadioButton10.
			for (int j = 0; j < 2; j++) {
				switch (j) {
				case 0:
					// Reuses the Rview1 and Rview2 fields, which also hold single-choice buttons.
					Rview1 = (RadioButton) currentView
							.findViewById(R.id.RadioButton9);
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					Rview1.setText("正 确");
					break;
				case 1:
					Rview2 = (RadioButton) currentView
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
				// The number of boxes is the number of "^" pieces in the answer, and kongsize is
				// that plus one: "a^b" gives 2 pieces, kongsize 3, two boxes. Trailing empty
				// pieces are dropped by split, so "a^" counts as one piece.
				int kongsize = Qanswer.split("\\^").length + 1;
				final View fillPage = currentView;// each box's edit rebuilds the answer from this page
				// kongsize 2 to 5 shows one to four boxes; five or more pieces fall to default and
				// show none.
				switch (kongsize) {
				// With one box its text is the whole answer, so it is stored as typed.
				case 2:
					tiankong1 = (RelativeLayout) currentView
							.findViewById(R.id.tiankong1);
					tiankong1.setVisibility(View.VISIBLE);

					edittext1 = (EditText) currentView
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

							// The slot is chosen from the pager's current item when the edit
							// happens, which is this page while the user types into it.
							saveUserQA.set(mViewPager.getCurrentItem(),
									s.toString());
						}
					});
					break;
				// Two boxes: each edit rebuilds the joined answer from both, so editing either box
				// keeps the other's text.
				case 3:
					tiankong1 = (RelativeLayout) currentView
							.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) currentView
							.findViewById(R.id.tiankong2);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);

					edittext1 = (EditText) currentView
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
							// in order, joined with "^".
							saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 2));

						}
					});
					edittext2 = (EditText) currentView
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
				// Three boxes, each storing the joined text of all three.
				case 4:
					tiankong1 = (RelativeLayout) currentView
							.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) currentView
							.findViewById(R.id.tiankong2);
					tiankong3 = (RelativeLayout) currentView
							.findViewById(R.id.tiankong3);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					tiankong3.setVisibility(View.VISIBLE);

					edittext1 = (EditText) currentView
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
					edittext2 = (EditText) currentView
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

					edittext3 = (EditText) currentView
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
				// Four boxes, the largest count this layout offers.
				case 5:
					tiankong1 = (RelativeLayout) currentView
							.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) currentView
							.findViewById(R.id.tiankong2);
					tiankong3 = (RelativeLayout) currentView
							.findViewById(R.id.tiankong3);
					tiankong4 = (RelativeLayout) currentView
							.findViewById(R.id.tiankong4);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					tiankong3.setVisibility(View.VISIBLE);
					tiankong4.setVisibility(View.VISIBLE);

					edittext1 = (EditText) currentView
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
					edittext2 = (EditText) currentView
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

					edittext3 = (EditText) currentView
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

					edittext4 = (EditText) currentView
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
				default:
					break;
				}

			} else {
				// Short-answer pages use the single FeedAdvices box and store its text unchanged.
				edittext5 = (EditText) currentView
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

		// Appended last, so the position in views equals the order of setExamButtom calls, which
		// is the question order.
		views.add(currentView);

	}

	// 获取多选题已选的题目
	private String getDuoxuanNumber() {
		// Builds the multi-choice answer from the visible page's eight checkboxes, all of which
		// must exist in the check layout. With the first and third checked it builds "A,C," and
		// trims it to "A,C"; with none checked it returns "".
		String str = "";

		// The page is found by view ID, which SetData set to its question index, and the pager's
		// current item is that same index.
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

		if (cb1.isChecked() == true) {
			str += "A,";
		}
		if (cb2.isChecked() == true) {
			str += "B,";
		}
		if (cb3.isChecked() == true) {
			str += "C,";
		}
		if (cb4.isChecked() == true) {
			str += "D,";
		}
		if (cb5.isChecked() == true) {
			str += "E,";
		}
		if (cb6.isChecked() == true) {
			str += "F,";
		}
		if (cb7.isChecked() == true) {
			str += "G,";
		}
		if (cb8.isChecked() == true) {
			str += "H,";
		}
		// Drops the trailing comma; skipped when nothing is checked, so the empty string is stored
		// as unanswered.
		if (str.length() != 0) {
			str = str.substring(0, str.length() - 1);

		}

		return str;
	}

	@Override
	public void onClick(View v) {
		// Handles the header buttons and every option button on every page, since setExamButtom
		// registers this activity as their listener.
		switch (v.getId()) {
		case R.id.Examback:

			// Leaving asks for confirmation; finishing triggers onDestroy, which stops the timer
			// without submitting.
			SelfDialog sf2 = new SelfDialog(ShowTMActivity_Base.this);
			sf2.setMessage("确定退出考试吗?");
			sf2.setYesOnclickListener("确认", new onYesOnclickListener() {
				@Override
				public void onYesClick() {
					Toast.makeText(ShowTMActivity_Base.this, "退出考试", Toast.LENGTH_SHORT).show();

					sf2.dismiss();
					finish();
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
			// Opens the answer card with the current mark and answer state.
			showExamCarWindow();

			break;
		case R.id.commit_Answer:
			// Manual submission; the timer keeps running until the activity finishes on a
			// successful reply.
			SelfDialog sf = new SelfDialog(ShowTMActivity_Base.this);
			sf.setMessage("确定交卷吗?");

			sf.setYesOnclickListener("确认", new onYesOnclickListener() {
				@Override
				public void onYesClick() {
					// The toast shows before the request is even sent; the real outcome arrives in
					// SubmitExam's callback.
					Toast.makeText(ShowTMActivity_Base.this, "交卷成功", Toast.LENGTH_SHORT).show();
					// 交卷操作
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
		case R.id.CheckButton1:

			// Every checkbox click recomputes the whole selection, so unchecking an option removes
			// its letter as well.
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

			// A single choice stores its letter and moves on to the next page after 250 ms,
			// leaving time to see the checked button.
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
		case R.id.RadioButton9:
			// True/false stores "正确" or "错误", without the space shown on the buttons.
			saveUserQA.set(mViewPager.getCurrentItem(), "正确");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;
		case R.id.RadioButton10:

			saveUserQA.set(mViewPager.getCurrentItem(), "错误");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;

		}

	}

	/***
	 * 延时跳转到下一页
	 */
	Handler handlerShowNext = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Advances one page; on the last question ViewPager keeps the index within its page
			// count, so the page stays.
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
		}
	};

	/***
	 * 用户点击“已答”“未答”，显示对话框
	 */
	public void showExamCarWindow() {
		// Rebuilt on each open, so the card reflects the answers and marks as they are now.
		carWindow = new Dialog(ShowTMActivity_Base.this, R.style.MyDialog);
		carWindow.setContentView(R.layout.poplayout);
		carWindow.setCancelable(true);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.poplayout, null);
		inflater.inflate(R.layout.poplayout_item, null);

		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

		// Before the questions load saveUserQA is empty, so the card shows no entries and mark is
		// not read.
		for (int i = 0; i < saveUserQA.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			int j = i + 1;
			String result = saveUserQA.get(i);

			// Left icon: marked or not, from the mark array that the page's mark button toggles.
			if (mark[i] == 0) {
				map.put("img", R.drawable.whait);
			} else {
				map.put("img", R.drawable.exam_yibiaoji);
			}

			// Right icon: answered or not; text made only of whitespace counts as unanswered.
			if (result.trim().length() == 0) {
				map.put("img2", R.drawable.item_quan);
			} else {
				map.put("img2", R.drawable.item_lan);
			}

			// Numbers are zero-padded to a common width: with 120 questions the fifth shows "005";
			// with 50 it shows "05" and the thirteenth shows 13.
			if (saveUserQA.size() >= 100) {

				if (i < 9) {
					map.put("info", "00" + j);// 题号
				} else if (i >= 9 && i < 99) {
					map.put("info", "0" + j);// 题号
				} else {
					map.put("info", j);// 题号
				}
			} else {
				if (i < 9) {
					map.put("info", "0" + j);// 题号
				} else {
					map.put("info", j);// 题号
				}
			}
			lstImageItem.add(map);
		}

		GridView gridview = (GridView) v.findViewById(R.id.gridview);

		// SimpleAdapter binds only as many keys as there are view IDs, so "img3" is not shown.
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,
				R.layout.poplayout_item, new String[] { "info", "img", "img2",
						"img3" }, new int[] { R.id.info, R.id.statusImg,
						R.id.tikaimg });
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pick is stored after dismiss(); the jump still sees it because a Dialog
				// delivers its dismiss listener through a posted message.
				carWindow.dismiss();
				// The dismissal jumps to the picked question; without a pick it stays.
				userClickNumber = position;
			}
		});

		ImageView datiback = (ImageView) v.findViewById(R.id.datiback);
		datiback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				carWindow.dismiss();
			}
		});
		Button closepop = (Button) v.findViewById(R.id.closepop);
		closepop.setVisibility(View.VISIBLE);
		// Submits from the card after a confirmation; the card itself closes at once, without a
		// jump, since no question was picked.
		closepop.setText("交卷并查看结果");
		closepop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				SelfDialog sfd2 = new SelfDialog(ShowTMActivity_Base.this);
				sfd2.setMessage("确定交卷吗？");
				sfd2.setYesOnclickListener("确定", new onYesOnclickListener() {
					@Override
					public void onYesClick() {

						// 停止计时器
						mc.cancel();
						// The timer is cancelled first so it cannot submit a second time while
						// this request is pending.
						SubmitExam();
						sfd2.dismiss();

					}
				});
				sfd2.setNoOnclickListener("取消", new onNoOnclickListener() {
					@Override
					public void onNoClick() {
						sfd2.dismiss();
					}

				});
				sfd2.show();
				carWindow.dismiss();
			}
		});

		Window window = carWindow.getWindow();

		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle); // 添加动画

		// Reset on each open so a close without a pick is told apart from picking the first
		// question.
		userClickNumber = -1;
		carWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Without this check setCurrentItem would receive -1.
				if (userClickNumber < 0) {// closed without a pick: stay on this question
					return;
				}
				mViewPager.setCurrentItem(userClickNumber);
			}
		});

		// Replaces the content set above with the inflated view whose grid and buttons were wired.
		carWindow.setContentView(v);
		carWindow.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = carWindow.getWindow().getAttributes();
		// Applied after show() so the card spans the full display width.
		lp.width = display.getWidth();
		carWindow.getWindow().setAttributes(lp);

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the progress text one-based: position 4 of 20 shows "5/20".
		number = position;
		Examprogress.setText(String.valueOf((number + 1) + "/" + totalCount));

		// timu holds one label per question, so every page can show its own type.
		Examshowtype.setText(timu[position]);
	}

	// 提交
	public void SubmitExam() {

		// Sends every answer in one request and, on success, opens the result screen. Before the
		// questions load, jsa is null and the outer catch ends the call with nothing sent.
		JSONObject objs1 = null;
		JSONArray array = new JSONArray();
		try {
			// One entry per question in question order; unanswered questions are sent with an
			// empty Answer.
			for (int i = 0; i < jsa.length(); i++) {
				objs1 = jsa.getJSONObject(i);
				JSONObject obj = new JSONObject();
				try {
					// A question lacking Qid or Ktypeid ends the method here and no request is
					// sent.
					obj.put("Qid", objs1.getString("Qid"));
					obj.put("Answer", saveUserQA.get(i));
					obj.put("Ktypeid", objs1.getString("Ktypeid"));
					// When no user ID was stored, userId is null and org.json's put drops the
					// "userid" key.
					obj.put("userid", userId);
					array.put(obj);

				} catch (Exception e) {
					return;
				}

			}
			// The answers go as one JSON array string in "PaperInfo", with servletName "Results".
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("servletName", "Results");
			params.put("PaperInfo", array.toString());
			client.post(BaseTools.client_url, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								JSONObject resobj = new JSONObject(content);
								// A reply code of "0" means accepted; the counts and the question
								// count below are parsed from its string fields.
								if (resobj.getString("code").equals("0")) {
									Toast.makeText(ShowTMActivity_Base.this,
											"交卷成功", Toast.LENGTH_SHORT).show();

									// 正确题目的数量
									examTrue = Integer.parseInt(resobj
											.getString("corrects"));
									// A non-numeric count throws into the catch below, which drops
									// the reply without leaving the exam screen.
									examError = Integer.parseInt(resobj
											.getString("error"));

									// 未答题目的数量
									examNoAnswer = Integer.parseInt(resobj
											.getString("make"));
									// Kept as the server sends it and passed to the result screen
									// unchanged.
									correct = resobj.getString("correct");
									// 题目的数量
									sub_number = Integer.parseInt(resobj
											.getString("number"));

									// All values go to Result_ExamActivity as strings in the
									// extras.
									Intent intent = new Intent();
									intent.setClass(ShowTMActivity_Base.this,
											Result_ExamActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("examTrue",
											String.valueOf(examTrue));
									bundle.putString("examError",
											String.valueOf(examError));
									bundle.putString("examNoAnswer",
											String.valueOf(examNoAnswer));
									bundle.putString("correct", correct);
									bundle.putString("sub_number",
											String.valueOf(sub_number));
									// What the result screen and its answer review read as well.
									bundle.putString("zhenti_or_not", "2");
									bundle.putString("type", "2");
									bundle.putString("bundle_typeid", bundle_typeid);
									// Wraps the submitted array as an object, e.g.
									// {"live":[{"Qid":…,"Answer":"A",…}]}.
									bundle.putString("user_answer", "{\"live\":" + array + "}");
									// Elapsed time counts from when the questions were loaded, not
									// from when the screen opened.
									bundle.putString("spend_time", BaseTools.constructElapseTime(startime, System.currentTimeMillis()));
									// optString gives "" when the reply has no "exam" field.
									bundle.putString("url", resobj.optString("exam"));

									intent.putExtras(bundle);
									startActivity(intent);
									// Finishing here triggers onDestroy, which cancels the timer.
									finish();
								} else {
									// A nonzero code shows the server's message and leaves the
									// exam open, so it can be submitted again.
									String errDesc = resobj.getString("msg");
									Toast.makeText(ShowTMActivity_Base.this,
											errDesc, Toast.LENGTH_LONG).show();
								}

							} catch (Exception e) {

							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							// A network failure shows nothing, and the exam stays open.
							super.onFailure(error, content);
						}
					});
		} catch (Exception e) {
		}
	}

	/**
	 * 获取用户ID
	 */
	public void GetSharePrefence() {

		// Reads "UserId" from the private "userInfo" preferences; it is null if never stored.
		userId = getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getString("UserId", null);

	}

	/***
	 * 解析文字中的图片地址，并记录图片相对文字的位置：
	 * flag==1：图片在文字后方；flag==2：图片在文字前方；flag==3：图片在文字中间；flag==4：只有图片。
	 * 有两张图片时用2121、221、122、1221、1212、212、12121表示文字(1)和图片(2)的排列。
	 * 
	 * @param titles
	 *            标题或选项文字
	 */
	public void findimg(String titles) {
		// Text without "UpLoad" leaves urlString and flag unchanged, and urlString is then null,
		// since the last render reset it.
		if (titles.contains("UpLoad")) {
			// Image sources are extracted by BaseTools.getImgStr; the pieces around "UpLoad"
			// decide the layout.
			List<String> img_list = BaseTools.getImgStr(titles);

			// Two pieces mean one image, and any other count is handled as two images.
			String[] tString = titles.split("UpLoad");

			// One image: the host is prepended to its address, which BaseTools.imgSrc then trims.
			if (tString.length == 2) {

				// The address is built before trimming here, while the two-image case trims each
				// address before prefixing.
				urlString = "http://www.examhost.example" + img_list.get(0);

				// Cuts the attributes after the address, then removes single quotes.
				urlString = BaseTools.imgSrc(urlString);

				Log.e("urlString", urlString);

				// BaseTools.findchinese on the text before and after the image picks the flag, as
				// the table in the method's doc shows.
				boolean first = BaseTools.findchinese(tString[0]);
				boolean second = BaseTools.findchinese(tString[1]);
				if (first && (!second)) {

					flag = 1;

					System.out.println("在最后");
				} else if (!first && second) {

					flag = 2;

					System.out.println("在最前");
				} else if (!first && !second) {

					flag = 4;
				} else if (first && second) {

					flag = 3;

					System.out.println("在中间");
				}
			} else {
				// Two images: both addresses are joined with "&%&", which the render methods split
				// back into urlfir and urlsec.
				urlString = "http://www.examhost.example" + BaseTools.imgSrc(img_list.get(0))
						+ "&%&http://www.examhost.example" + BaseTools.imgSrc(img_list.get(1));

				// Needs at least three pieces; with only one, tString[1] throws.
				boolean first = BaseTools.findchinese(tString[0]);
				boolean second = BaseTools.findchinese(tString[1]);
				boolean third = BaseTools.findchinese(tString[2]);
				if (!first && second && third) {
					flag = 2121;

				} else if (!first && !second && third) {
					flag = 221;
				} else if (first && !second && !third) {
					flag = 122;

				} else if (first && !second && third) {
					flag = 1221;
				} else if (first && second && (!third)) {
					flag = 1212;
				} else if (!first && second && (!third)) {
					flag = 212;
				} else {
					// Covers the combinations not listed, which means all three pieces true or all
					// three false.
					flag = 12121;
				}

			}

		}
	}

	/**
	 * 根据图片位置标识显示题目，图片以可点击的"图1""图2"链接显示
	 * 
	 * @param imgsrc
	 *            获取到的图片链接
	 * @param flag
	 *            图片位置标识
	 * @param title
	 *            题目标题
	 */
	public void findflag(String imgsrc, int flag, String title) {
		// Writes the question title into the current page's showTitle. Image positions are shown
		// as the clickable links "图1" and "图2", each opening its address through
		// ShuoMClickableSpan, with the text taken from around the img tags.
		TextView showTitle = (TextView) currentView
				.findViewById(R.id.showTitle);

		// Without a pending image the title is shown with all tags stripped.
		if (imgsrc != null) {
			// Paragraph and break tags are removed first so that the only "<" and ">" left belong
			// to the img tags the splits below rely on.
			String fengetiile = title.replace("<p>", "").replace("</p>", "")
					.replace("<br />", "").replace("<br>", "");

			// 对题目带有两个文件的进行解析

			if (imgsrc.contains("&%&")) {
				// Second address for the "图2" link, split from the "&%&" join made in findimg.
				urlfir = imgsrc.split("&%&")[0];
				urlsec = imgsrc.split("&%&")[1];
				// The parameter flag shadows the field; the caller passes the field's value, so
				// both hold the same number here.
				if (flag == 2121) {
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spanttt);
					// Text between the two images: after the first ">" and before the next "<",
					// e.g. "<img a>中<img b>尾" gives "中".
					showTitle
							.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));

					showTitle.append(spansss);
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));

					showTitle.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag == 221) {
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spanttt);
					showTitle.append("  ");
					showTitle.append(spansss);
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));

					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 122) {
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					// Leading text is everything before the first "<", e.g. "题干<img a><img b>"
					// gives "题干".
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));

					showTitle.append(spanttt);
					showTitle.append("  ");
					showTitle.append(spansss);

					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 1221) {
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));

					showTitle.append(spanttt);
					showTitle.append("  ");
					showTitle.append(spansss);
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 1212) {
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));

					showTitle.append(spanttt);
					showTitle
							.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));

					showTitle.append(spansss);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 212) {
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spanttt);

					showTitle
							.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					showTitle.append(spansss);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				} else {
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);
					showTitle
							.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					showTitle.append(spansss);
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}
				// Cleared so the next piece of text without an image does not reuse these
				// addresses.
				urlString = null;
			} else {

				// One image: 1 puts the text first, 2 puts the image first, 4 shows only the link,
				// and anything else puts the link between two text pieces.
				if (flag == 1) {
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					// For "题干<img src=…>" this shows "题干" followed by the "图1" link.
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 2) {
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spanttt);
					// The text after the img tag's closing ">" follows the link.
					showTitle.append(HtmlShow(fengetiile.split(">")[1]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 4) {
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spanttt);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());

				} else {
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle
							.append(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);

					showTitle.append(HtmlShow(fengetiile.split(">")[1]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}
				urlString = null;
			}
		} else {
			// The same tag-stripping pattern as HtmlShow.
			showTitle.setText(title.replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));

		}

	}

	// 去除所有标签
	public String HtmlShow(String s) {
		// Removes every "<…>" tag and keeps the text between them, e.g. "a<b>c</b>" gives "ac".
		return s.replaceAll("<(S*?)[^>]*>.*?|<.*? />", "");
	}

	/***
	 * 单选选项中带有图片和文字混合时的显示
	 * 
	 * @param imgsrc
	 *            图片链接字符
	 * @param flag
	 *            图片位置标识
	 * @param title
	 *            选项标题
	 * @param rbt
	 *            单选选项
	 */
	public void findxuanxflag(String imgsrc, int flag, String title,
			RadioButton rbt) {

		// The same layouts as findflag, written into a single-choice button instead of the title.
		if (imgsrc != null) {
			String fengetiile = title.replace("<p>", "").replace("</p>", "")
					.replace("<br />", "").replace("<br>", "");

			// 对题目带有两个文件的进行解析

			if (imgsrc.contains("&%&")) {
				// The two addresses come from the join that findimg made for this option's text.
				urlfir = imgsrc.split("&%&")[0];
				urlsec = imgsrc.split("&%&")[1];
				if (flag == 2121) {

					System.out.println("我是2121");

					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));

					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else if (flag == 221) {

					System.out.println("我是221");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));

					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 122) {

					System.out.println("我是122");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);

					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 1221) {

					System.out.println("我是1221");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 1212) {

					System.out.println("我是1212");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);

					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 212) {

					System.out.println("我是212");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);

					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else {

					System.out.println("这是这是这是这是这是这是12121");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}
				// Reset so the next option without an image falls to the plain-text branch.
				urlString = null;
			} else {

				if (flag == 1) {
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					// Text before the image, then the link, as for a title with flag 1.
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 2) {
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 4) {
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else {
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);

					rbt.append(HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				}
				urlString = null;
			}
		} else {
			// Every path sets the button text, replacing the provisional text from setExamButtom.
			rbt.setText(HtmlShow(title));
		}
	}

	/***
	 * 多选选项中带有图片和文字混合时的显示
	 * 
	 * @param imgsrc
	 *            图片链接字符
	 * @param flag
	 *            图片位置标识
	 * @param title
	 *            选项标题
	 * @param rbt
	 *            多选选项
	 */
	public void findxuanx2flag(String imgsrc, int flag, String title,
			CheckBox rbt) {

		// The same layouts as findflag and findxuanxflag, written into a multi-choice checkbox.
		if (imgsrc != null) {
			String fengetiile = title.replace("<p>", "").replace("</p>", "")
					.replace("<br />", "").replace("<br>", "");

			// 对题目带有两个文件的进行解析

			if (imgsrc.contains("&%&")) {
				// Split from the "&%&" join made in findimg.
				urlfir = imgsrc.split("&%&")[0];
				urlsec = imgsrc.split("&%&")[1];
				if (flag == 2121) {

					System.out.println("我是2121");

					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));

					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));

					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 221) {

					System.out.println("我是221");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));

					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 122) {

					System.out.println("我是122");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);

					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 1221) {

					System.out.println("我是1221");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 1212) {

					System.out.println("我是1212");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);

					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 212) {

					System.out.println("我是212");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);

					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else {

					System.out.println("这是这是这是这是这是这是12121");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this,
							urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, imageTag2.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));

					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}
				// Cleared so that the next checkbox without an image gets plain text.
				urlString = null;
			} else {

				if (flag == 1) {
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 2) {
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 4) {
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				} else {
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this,
							urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());

				}
				urlString = null;
			}
		} else {
			// Replaces the provisional text that setExamButtom set.
			rbt.setText(HtmlShow(title));
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks, so a finished activity does not update a screen that is
		// gone.
		super.onDestroy();
		// A left exam hands nothing in when its time would have run out.
		if (mc != null) {
			mc.cancel();
		}
	}

	// 考试倒计时
	class MyCount extends CountDownTimer {

		/**
		 * SetData builds it with 1,800,000 ms in total and a 1000 ms step.
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Runs when the time is up and submits whatever answers have been stored.
			Toast.makeText(ShowTMActivity_Base.this, "考试时间到，系统强制交卷！", 0)
					.show();
			SubmitExam();
		}

		@Override
		public void onTick(long m) {

			// Splits the remaining milliseconds into hours, minutes and seconds, each padded to
			// two digits: 1,799,000 ms is 1799 s, which gives 0 h, (1799 − 0) / 60 = 29 min and
			// 1799 − 1740 = 59 s, shown as "00:29:59".
			long myhour = m / 1000 / 3600;
			String myhour2 = String.valueOf(myhour);
			if (myhour2.length() < 2) {
				myhour2 = "0" + myhour2;
			}
			// Minutes are taken after the whole hours are removed, so they stay within 0 to 59.
			long myminute = (m / 1000 - 3600 * myhour) / 60;
			String myminute2 = String.valueOf(myminute);
			if (myminute2.length() < 2) {
				myminute2 = "0" + myminute2;
			}
			// Seconds are what remains after the hours and minutes are taken out.
			long mysecond = m / 1000 - 3600 * myhour - 60 * myminute;
			String mysecond2 = String.valueOf(mysecond);
			if (mysecond2.length() < 2) {
				mysecond2 = "0" + mysecond2;
			}
			// The timer text appears with the first tick, since it is only made visible here.
			titleBouttom.setVisibility(View.VISIBLE);
			titleBouttom.setText(myhour2 + ":" + myminute2 + ":" + mysecond2);

		}
	}

}
