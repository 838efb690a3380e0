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
import android.os.SystemClock;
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
 * Acts as the click listener for the header buttons and every answer button, and as the pager's
 * page-change listener, which keeps the progress text and the type header in step with the visible
 * page.
 */
public class ShowTMActivity_Zhenti extends Activity implements OnClickListener, OnPageChangeListener {

	/**
	 * Header back button; its click asks for confirmation and then finishes without submitting.
	 */
	private ImageView Examback;
	/**
	 * Card_Answer opens the answer card dialog, and commit_Answer opens the submit confirmation;
	 * both route through onClick.
	 */
	private RelativeLayout Card_Answer, commit_Answer;
	private TextView Examshowtype;
	/**
	 * Shows the 1-based position over the total, such as "3/20"; it is updated on page selection
	 * and after a card jump.
	 */
	private TextView Examprogress;
	/**
	 * Started when the question list arrives and stopped only by the header submit confirmation;
	 * the time sent to the server comes from startime and endtime, not from this view.
	 */
	private Chronometer timer;
	/**
	 * Title HTML of the question parsed most recently. ceshijiazai, setPrimaryItem, the card jump
	 * and setExamButtom's re-fill all overwrite it, so each one must parse its own question before
	 * rendering.
	 */
	private String titles;

	private RelativeLayout tiankong1,tiankong2,tiankong3,tiankong4;
	/**
	 * Image address found by findimg, or two addresses joined by "&%&" when a text holds two
	 * images. The render methods read it and reset it to null, so it is non-null only between a
	 * findimg call that found "UpLoad" and the next render.
	 */
	private String urlString = null;
	private String QBody;
	/**
	 * Type label per question index, filled when that page is inflated; onPageSelected and the
	 * card jump copy it into the Examshowtype header.
	 */
	private String[] timu;

	/**
	 * Correct answer with a display prefix added. The fill layout counts blanks by splitting this
	 * value on '^', and the prefix contains no '^', so the count is not affected.
	 */
	private String QAnswer;
	private String QMark;
	/**
	 * Option count passed to GET_ABCD. An empty Qanswercount leaves this value unchanged, so the
	 * question inherits the count of the question parsed before it.
	 */
	private int QAnswerCount;
	/**
	 * Image layout chosen by findimg for the text it scanned last; the render methods read it only
	 * while urlString is non-null.
	 */
	private int flag = 0;
	private ImageButton collection;
	/**
	 * Collect state of the last parsed question, as a server string; checkcollect treats only the
	 * exact text "false" as not collected.
	 */
	private String Collection;
	/**
	 * These point at the option buttons of whichever page was rendered last; each render looks
	 * them up again on its own page view.
	 */
	private RadioButton Rview1, Rview2, Rview3, Rview4, Rview5, Rview6, Rview7, Rview8;
	private CheckBox Cview1, Cview2, Cview3, Cview4, Cview5, Cview6, Cview7, Cview8;
	private EditText edittext1, edittext2, edittext3, edittext4,edittext5;
	/**
	 * Type key of the last parsed question. Its five known ".ascx" values select the layout, the
	 * header label and the answer widgets.
	 */
	private String module_url;
	private TextView titleBouttom;
	/**
	 * startime is set when the questions load, and endtime is set at submit; constructElapseTime
	 * formats the span between them for both submit requests.
	 */
	private long startime;
	private long endtime;
	/**
	 * Question array from the server, one object per page index; page builds, the card jump and
	 * SubmitExam all read it by index.
	 */
	private JSONArray jsa;
	private ViewPager mViewPager;
	/**
	 * Page views by question index. The adapter's count is the size of this list, so the pager can
	 * reach only pages already appended here, and every index must line up with jsa.
	 */
	private ArrayList<View> views;
	private boolean finishflag = true;
	/**
	 * Link labels shown in place of the first and second image; each clickable span receives its
	 * label, this activity and the matching address.
	 */
	private String imageTag1="图1";
	private String imageTag2="图2";
	/**
	 * The two addresses split from urlString when a text holds two images; the span for each label
	 * is built from them.
	 */
	private String urlfir;
	private String urlsec;
	private PagerAdapter mPagerAdapter;
	private LayoutInflater mInflater;
	/**
	 * Number of questions, set once in SetData and used as the denominator in the progress text.
	 */
	private int totalCount;
	/**
	 * Answer card dialog, created again each time showExamCarWindow runs.
	 */
	private Dialog carWindow;
	private Dialog dialog;
	private String userName;
	/**
	 * Read from preferences in onCreate before any request and sent as userid with every post. It
	 * is null when the preference was never saved.
	 */
	private String userId;
	private int typeId;
	/**
	 * The page most recently inflated by ceshijiazai. setExamButtom renders into it, unlike
	 * setExamButtom2, which renders into views.get(position).
	 */
	private View v;
	/**
	 * One answer string per question index, where "" means unanswered. SetData sizes it to the
	 * question count, and after that it is only set and never resized. Choice answers are letters,
	 * judgement answers are the button labels without the space, and fill or short answers are the
	 * typed text.
	 */
	private List<String>saveUserQA=null;
	private String result;
	/**
	 * Paper id from the launching Intent. It is sent as P_id when loading and submitting, and
	 * passed on to the result screen.
	 */
	private String bundle_typeid;
	private int examTrue;
	private int examError;
	private int examNoAnswer;
	private int examPoint;
	private int examTime;
	private String correct;
	private int pagestar;
	private String PlanId;
	private String PlanTime;
	private int sub_number;
	private String stuCnname;
	private String examResult="";
	/**
	 * number follows the selected page. userClickNumber holds the page picked in the answer card,
	 * or -1 while the card is open with no pick.
	 */
	int sure=0,error=0,onsure=0,totle=0;
	private int number=0,userClickNumber=0;
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there. A
	 * radio answer posts to it with a 250 ms delay to move one page on. On the last page the pager
	 * stays put, because ViewPager clamps the requested index to its count.
	 */
	Handler handlerShowNext=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);//下一页
		};
	};
	private long usertime;
	private String netscore;
	/**
	 * Counts page builds, and is set to the picked index plus one after a card jump; it is only
	 * logged.
	 */
	private int page=0;
	/**
	 * Per page, whether it has already been the pager's primary item; setPrimaryItem does its
	 * build work only the first time.
	 */
	private Boolean[] positionValue;
	/**
	 * Per question, 0 when unmarked and index+1 when marked. This way question 0, once marked,
	 * reads 1 and stays distinct from the unmarked value.
	 */
	int[] mark;
	/**
	 * These are rebound by every instantiateItem call, so they refer to the page the pager
	 * instantiated last, not the visible one.
	 */
	private LinearLayout lly_sc,lly_bj;
	private TextView tv_bj,tv_sc;
	private ImageButton iButton;
	/**
	 * A single collect state shared by all pages. checkcollect sets it to true for any built page
	 * whose Collection is not "false", and each collect tap flips it.
	 */
	boolean isfalg_sc=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Inflates the exam layout that holds the header, the chronometer and the pager.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_tmactivity__base);
		// Must run before initView, because showtm sends userId in its first request.
		GetSharePrefence();
		initView();
	}

	/**
	 * 初始化视图
	 */
	public void initView() {

		// The launching Intent must carry extras with "bundle_typeid"; it is the only input used
		// to pick the paper.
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
		// Created empty here; SetData appends one entry per question once the list arrives.
		saveUserQA=new ArrayList<String>();

		mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
        // Page changes reach onPageSelected, which updates the header for the new page.
        mViewPager.setOnPageChangeListener(this);
		views = new ArrayList<View>();
		// The id is read before the request starts, and SubmitExam and exam_record reuse it later.
		bundle_typeid = bundle.getString("bundle_typeid");
			showtm(bundle_typeid);
		Log.e("----->", bundle_typeid);
	}

	/**
	 * 获取题目内容
	 * 
	 * @param type_id
	 */
	public void showtm(final String type_id) {
		// The loading dialog stays up until ceshijiazai(0) finishes building the first page, or
		// until an error path in SetData or onFailure dismisses it.
		BaseTools.showLoad(ShowTMActivity_Zhenti.this, "正在加载...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// A Bo_topic request for this paper id and user returns the question list that SetData
		// parses.
		params.put("servletName", "Bo_topic");
		params.put("P_id", type_id);
		params.put("userid", userId);
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String responseBody) {
				super.onSuccess(statusCode, responseBody);
				// The body is passed through replaceBlank before parsing; SetData does all parsing
				// and page building inside this callback.
				SetData(BaseTools.replaceBlank(responseBody));
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// On a network failure no pages are built, and the screen shows only the header.
				BaseTools.disMisLoad();
				Toast.makeText(ShowTMActivity_Zhenti.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 获得数据后加载
	 * 
	 * @param result
	 */

	public void SetData(String result) {
		// Any exception in parsing or building ends the method with 数据异常.
		try {
			// Parses the question list and sets up all per-question state and the lazy pager
			// adapter. The chronometer starts before parsing, so it also runs when the response
			// turns out to be an error.
			timer.setBase(SystemClock.elapsedRealtime());
			timer.start();
			Log.e("--->", result.toString());
			// The response must be a JSON object with "code"; "data" is read only when code is
			// "0", and "msg" only otherwise.
			JSONObject resuobj = new JSONObject(result);
			if (resuobj.getString("code").equals("0")) {
				jsa = resuobj.getJSONArray("data");
				Log.e("length", jsa.length() + "");
				if (jsa.length() != 0) {
					// The header type comes from the first question only; onPageSelected replaces
					// it for each page afterwards.
					if (jsa.getJSONObject(0).getString("module_url").equals("Question_S_Choice.ascx")) {
						Examshowtype.setText("单项选择题");
					} else if (jsa.getJSONObject(0).getString("module_url").equals("Question_M_Choice.ascx")) {
						Examshowtype.setText("多项选择题");
					} else if (jsa.getJSONObject(0).getString("module_url").equals("Question_Checking.ascx")) {
						Examshowtype.setText("判断题");
					} else if (jsa.getJSONObject(0).getString("module_url").equals("Question_Fill.ascx")) {
						Examshowtype.setText("填空题");
					} else if (jsa.getJSONObject(0).getString("module_url").equals("Question_Answer.ascx")) {
						Examshowtype.setText("简答题");
					}
					// The elapsed time reported at submit starts here, after the list has arrived,
					// not when the activity opened.
					startime = System.currentTimeMillis();
					totalCount = jsa.length();
					Examprogress.setText("1" + "/" + totalCount);
					// All per-question arrays are sized to the question count here and never grow,
					// so every index used later must be below jsa.length().
					timu = new String[jsa.length()];
					mark = new int[jsa.length()];
					positionValue=new Boolean[jsa.length()];
					Log.e("--->", jsa.length() + "");
					// saveUserQA is appended to rather than replaced, so its size matches the
					// question count only because SetData runs once per activity.
					for (int i = 0; i < jsa.length(); i++) {
						saveUserQA.add("");
						positionValue[i]=false;
					}	
					// Builds page 0 into views and dismisses the loading dialog, so the adapter
					// created next starts with one page.
					ceshijiazai(0);
					mPagerAdapter = new PagerAdapter() {
						@Override
						public boolean isViewFromObject(View view, Object object) {
							return view == object;
						}
						@Override
						public int getCount() {
							// The count grows as pages are appended; a notifyDataSetChanged call
							// must follow each append for the pager to see the new page.
							return views.size();
						}
						// Removes the stored view by position; the view stays in views, so
						// instantiateItem can add the same object back later.
						@Override
						public void destroyItem(View container, int position,
								Object object) {
							((ViewPager) container).removeView(views.get(position));
						}

						// Attaches the mark and collect handlers to the page's own views, then
						// adds the stored page to the pager. It runs again whenever the pager
						// re-creates a page that was destroyed.
						@Override
						public Object instantiateItem(View container, int position) {
							// These fields are reassigned for every page instantiated; the
							// handlers below reach their views through views.get(position)
							// instead.
							lly_sc = (LinearLayout) views.get(position).findViewById(R.id.lly_sc);
							lly_bj = (LinearLayout) views.get(position).findViewById(R.id.lly_bj);
							iButton=(ImageButton) views.get(position).findViewById(R.id.exam_biaoji);
							collection=(ImageButton) views.get(position).findViewById(R.id.exam_sc);
							tv_bj = (TextView) views.get(position).findViewById(R.id.exam_bj_zi);
							// Toggles the mark for this page: a nonzero entry is cleared to 0,
							// otherwise it is set to position+1, so page 3 becomes 4. The answer
							// card shows the marked icon for any nonzero entry.
							lly_bj.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if(mark[position]!=0){
										views.get(position).findViewById(R.id.exam_biaoji).setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_biaoji));
										TextView tv = (TextView) views.get(position).findViewById(R.id.exam_bj_zi);
										tv.setTextColor(getResources().getColor(R.color.huise));
										mark[position]=0;//未标记
									}else{
										views.get(position).findViewById(R.id.exam_biaoji).setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_yibiaoji));
										TextView tv = (TextView) views.get(position).findViewById(R.id.exam_bj_zi);
										tv.setTextColor(getResources().getColor(R.color.red));
										mark[position]=position+1;//已标记
									}
								}
							});
							
							// Both branches send the same Paper_collection request for the visible
							// question; they differ only in the icon and label colour drawn. Each
							// tap flips isfalg_sc, which is shared by all pages.
							lly_sc.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											if (isfalg_sc) {
												views.get(position).findViewById(R.id.exam_sc).setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_sc));
												TextView tv = (TextView) views.get(position).findViewById(R.id.exam_sc_zi);
												tv.setTextColor(getResources().getColor(R.color.huise));
												try {
													// Uses the pager's current item for Qid and Ktypeid;
													// the tap comes from the visible page, so this is
													// the question whose icon just changed.
													String Qid= jsa.getJSONObject(mViewPager .getCurrentItem()).getString("Qid");
													String ktypeid = jsa.getJSONObject(mViewPager .getCurrentItem()).getString("Ktypeid");
													collection(Qid,ktypeid);
												} catch (JSONException e) {
													e.printStackTrace();
												}
												isfalg_sc = !isfalg_sc;
											} else {
												views.get(position).findViewById(R.id.exam_sc).setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_yisc));
												TextView tv = (TextView) views.get(position).findViewById(R.id.exam_sc_zi);
												tv.setTextColor(getResources().getColor(R.color.red));
												try {
													String Qid= jsa.getJSONObject(mViewPager .getCurrentItem()).getString("Qid");
													String ktypeid = jsa.getJSONObject(mViewPager .getCurrentItem()).getString("Ktypeid");
													collection(Qid,ktypeid);
												} catch (JSONException e) {
													e.printStackTrace();
												}
												isfalg_sc = !isfalg_sc;
											}
										}
									});
							((ViewPager) container).addView(views.get(position));
									// The stored view itself is the key that isViewFromObject
									// compares.
									return views.get(position);
								}
								
						@Override
						public void setPrimaryItem(View container, int position,
								Object object) {
							// ViewPager calls this on its layout passes for the current page, so
							// it can run many times per page; the positionValue guard limits the
							// work to the first time each page becomes current.
							if (positionValue[position]==false) {
								// Set first: notifyDataSetChanged below re-enters this method for
								// the same page, which must then do nothing.
								positionValue[position]=true;
								Log.e("position------->", position+"");
								Log.e("pagestar------->", pagestar+"");
								Log.e("page------->", page+"");	
								// Builds the next page if it has never been current, then notifies
								// so the count grows and the user can swipe to it. For example,
								// first showing page 0 builds page 1, and first showing page 1
								// builds page 2.
								if((position+1)<positionValue.length){
									if(positionValue[position+1]==false){
										Log.e("----->", "触发:"+(position+1));
										   ceshijiazai(position+1);
										   mPagerAdapter.notifyDataSetChanged();
									}
								}
								// Back-fills the previous page if it never became current. This
								// happens for pages that the answer card inflated blank when
								// jumping ahead: after jumping to page 6, showing page 6 fills
								// page 5, and swiping back to page 5 fills page 4.
								if(position!=0&&position<=jsa.length()-1){
									Log.e("----->", "进来了2");
									if(positionValue[position-1]==false){
										Log.e("----->", "进来了");
										try {
											// Parses the previous question into the shared fields,
											// because setExamButtom2 and findimg read them.
											JSONObject obj = jsa.getJSONObject(position-1);
											module_url = obj.getString("module_url");
											titles = obj.getString("Qtitle");
											QBody = obj.getString("Qbody");
											QAnswer = "正确答案:  " + obj.getString("Qanswer");
											QMark = "解析:  " + obj.getString("Qmark");
											// An empty Qanswercount keeps the option count from
											// the question parsed before.
											if (obj.getString("Qanswercount").equals("")) {
											} else {
												QAnswerCount = Integer.parseInt(obj.getString("Qanswercount"));
											}
											Collection = obj.getString("Collection");
											// findimg runs before rendering, so urlString and flag
											// describe this title when setExamButtom2 reads them.
											findimg(titles);
											// Any exception while filling leaves that page as it
											// was and is not reported.
											setExamButtom2(titles, QBody, module_url, urlString, flag, QAnswer, QAnswerCount, position-1);
										} catch (Exception e) {
										}
									}
								}
							}
							// The base call runs on every pass, whether or not any build work
							// happened.
							super.setPrimaryItem(container, position, object);
						}
					};
					// The pager shows page 0 from here on; later pages appear as setPrimaryItem
					// appends them.
					mViewPager.setAdapter(mPagerAdapter);
					// The loading dialog was already dismissed by ceshijiazai(0), so the success
					// path ends here.
					return;
				} else {
					BaseTools.disMisLoad();
					// An empty list shows the ondata view instead of any question page.
					findViewById(R.id.ondata).setVisibility(View.VISIBLE);
				}
			} else {
				// A code other than "0" shows the server's msg text for a long toast, and no pages
				// are built.
				String errDesc = resuobj.getString("msg");
				BaseTools.disMisLoad();
				Toast.makeText(ShowTMActivity_Zhenti.this, errDesc,
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Parsing errors, missing keys and failures inside the page build all end here with a
			// short toast.
			BaseTools.disMisLoad();
			Toast.makeText(ShowTMActivity_Zhenti.this, "数据异常", Toast.LENGTH_SHORT).show();
		}
	}

	//收藏
	public void collection(String Qid,String ktypeid){
		// Posts a Paper_collection request for one question and its Ktypeid. The response is not
		// read, and the caller has already redrawn the icon before this runs.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Paper_collection");
		params.put("ktypeid", ktypeid);
		params.put("Qid", Qid);  //  题目 id
		params.put("userid", userId);
		client.post(BaseTools.client_url, params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String responseBody) {
				super.onSuccess(statusCode, responseBody);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}


	/**
	 * Renders question content into a page that already exists, views.get(position), with the same
	 * steps as setExamButtom: the title through findflag, the options split by GET_ABCD, then the
	 * widgets for module_url. Callers parse the question into the shared fields and call findimg
	 * first, because img_url and flag2 must describe this title. It never appends to views, so
	 * position must be below views.size().
	 */
	public void setExamButtom2(String title, String QBody, final String module_url, String img_url, int flag2,
			String Qanswer,final int QAnswerCount,final int position) {
		// The local v shadows the field, so rendering targets the stored page rather than the last
		// inflated one.
		View v=views.get(position);
		String Body;
		String[] result = null;
		// Writes the title into this page's showTitle, with image links when img_url is non-null;
		// findflag clears urlString afterwards, so the options start with no address.
		findflag(img_url, flag2, title, v);
		final String placeholder[] = { "" };
		// Removes every tag except <img ...>, then "&nbsp;" and ASCII spaces. Example: "<p>A．x
		// y</p>" becomes "A．xy", and the full-width dot step below turns that into "A.xy".
		Body = QBody.replaceAll("<(?!img)[^>]*>", "").replaceAll("&nbsp;", "").replaceAll(" ", "");
		// Image extensions have their dot swapped for "$" before splitting, and each option below
		// restores png, jpg, jepg and gif before its image lookup, so findimg and the renderers
		// see the original file names.
		Body = Body.replace(".png", "$png");
		Body = Body.replace(".jpg", "$jpg");
		Body = Body.replace(".jepg", "$jepg");
		Body = Body.replace(".gif", "$gif");
		Body = Body.replace(".Wmf", "$Wmf");
		Body = Body.replace("．", ".");
		// Choice questions need a non-empty body here, because result stays null for an empty one
		// and the option loops below read result.length.
		if (QBody.length() != 0) {
			result = BaseTools.GET_ABCD(Body, QAnswerCount);
		}
		// Single choice shows one RadioButton per option, up to eight; GET_ABCD results past the
		// eighth get no button, because the switch covers indexes 0 to 7 only.
		if (module_url.equals("Question_S_Choice.ascx")) { // 单选	
			for (int i = 0; i < result.length; i++) {
				switch (i) {
				case 0:
					Rview1 = (RadioButton) v.findViewById(R.id.RadioButton1);
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					// The raw option text set here is replaced by findxuanxflag below, which
					// always sets the button's text.
					Rview1.setText(result[i]);
					result[i] = result[i].replace("$png", ".png");
					result[i] = result[i].replace("$jpg", ".jpg");
					result[i] = result[i].replace("$jepg", ".jepg");
					result[i] = result[i].replace("$gif", ".gif");
					// findimg sets urlString only when this option contains "UpLoad". Otherwise
					// urlString is still null from the title render, and findxuanxflag shows the
					// option as tag-free text.
					findimg(result[i]);
					findxuanxflag(urlString, flag, result[i], Rview1);
					break;
				case 1:
					Rview2 = (RadioButton) v.findViewById(R.id.RadioButton2);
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
					Rview3 = (RadioButton) v.findViewById(R.id.RadioButton3);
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
					Rview4 = (RadioButton) v.findViewById(R.id.RadioButton4);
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
					Rview5 = (RadioButton) v.findViewById(R.id.RadioButton5);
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
					Rview6 = (RadioButton) v.findViewById(R.id.RadioButton6);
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
					Rview7 = (RadioButton) v.findViewById(R.id.RadioButton7);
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
					Rview8 = (RadioButton) v.findViewById(R.id.RadioButton8);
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
				} 
			}
		} else if (module_url.equals("Question_M_Choice.ascx")) { // 多选
			// Multiple choice follows the same per-option steps with CheckBoxes; their clicks
			// reach onClick, which rebuilds the letter set from all eight boxes on the current
			// page.
			for (int i = 0; i < result.length; i++) {
				switch (i) {
				case 0:
					Cview1 = (CheckBox) v.findViewById(R.id.CheckButton1);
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
					Cview2 = (CheckBox) v.findViewById(R.id.CheckButton2);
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
					Cview3 = (CheckBox) v.findViewById(R.id.CheckButton3);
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
					Cview4 = (CheckBox) v.findViewById(R.id.CheckButton4);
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
					Cview5 = (CheckBox) v.findViewById(R.id.CheckButton5);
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
					Cview6 = (CheckBox) v.findViewById(R.id.CheckButton6);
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
					Cview7 = (CheckBox) v.findViewById(R.id.CheckButton7);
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
					Cview8 = (CheckBox) v.findViewById(R.id.CheckButton8);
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
				}
			}
		}  else if (module_url.equals("Question_Checking.ascx")) { // 判断                                      
				// Judgement questions use two fixed buttons, 9 and 10, whatever the body holds;
				// onClick stores their labels without the space.
				for (int i = 0; i < 2; i++) {
					switch (i) {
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
			} else if (module_url.equals("Question_Fill.ascx") || module_url.equals("Question_Answer.ascx")) {
				if (module_url.equals("Question_Fill.ascx")) {
					// The blank count comes from the answer: the number of parts split on '^',
					// plus one, selects the case. For example, "正确答案:  a^b" gives two parts, so
					// kongsize is 3 and two boxes are shown; more than four parts shows no box.
					String[] answerKong = Qanswer.split("\\^");
					int kongsize = answerKong.length + 1;
					// The watchers capture this page view, so each one reads the boxes of its own
					// page, not those of a page rendered later.
					final View fillPage = v;// each box's edit rebuilds the answer from this page
					switch (kongsize) {
					case 2:
						// A single blank stores the box text as it is, with no joining.
						tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
						tiankong1.setVisibility(View.VISIBLE);
						
						edittext1 = (EditText) v.findViewById(R.id.edittext1);
						edittext1.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start, int before,
									int count) {
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								// Writes at the pager's current item, which is this page while the
								// user types in it.
								saveUserQA.set(mViewPager.getCurrentItem(), s.toString());
							}
						});
						break;
					case 3:
						// Two blanks: each box's watcher stores the joined text of both boxes, so
						// editing either one refreshes the whole answer.
						tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
						tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
						
						tiankong1.setVisibility(View.VISIBLE);
						tiankong2.setVisibility(View.VISIBLE);
						
						edittext1 = (EditText) v.findViewById(R.id.edittext1);
						edittext1.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence s, int start, int before,
									int count) {
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								// Every blank stores the whole answer, for example "x^y" for two
								// blanks.
								saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 2));
							}
						});
						edittext2 = (EditText) v.findViewById(R.id.edittext2);
						edittext2.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence s, int start, int before,
									int count) {
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 2));
							}
						});
						break;
					// Three blanks follow the same pattern, each box storing the joined text of
					// all three boxes on fillPage.
					case 4:
						tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
						tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
						tiankong3 = (RelativeLayout) v.findViewById(R.id.tiankong3);
						
						tiankong1.setVisibility(View.VISIBLE);
						tiankong2.setVisibility(View.VISIBLE);
						tiankong3.setVisibility(View.VISIBLE);
						
						edittext1 = (EditText) v.findViewById(R.id.edittext1);
						edittext1.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence s, int start, int before,
									int count) {
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 3));
							}
						});
						edittext2 = (EditText) v.findViewById(R.id.edittext2);
						edittext2.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence s, int start, int before,
									int count) {
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 3));
							}
						});
						edittext3 = (EditText) v.findViewById(R.id.edittext3);
						edittext3.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence s, int start, int before,
									int count) {
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 3));
								
							}
						});
						break;
					// Four blanks is the largest layout; every box rebuilds the joined answer from
					// all four.
					case 5:
						tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
						tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
						tiankong3 = (RelativeLayout) v.findViewById(R.id.tiankong3);
						tiankong4 = (RelativeLayout) v.findViewById(R.id.tiankong4);
						
						tiankong1.setVisibility(View.VISIBLE);
						tiankong2.setVisibility(View.VISIBLE);
						tiankong3.setVisibility(View.VISIBLE);
						tiankong4.setVisibility(View.VISIBLE);
						
						edittext1 = (EditText) v.findViewById(R.id.edittext1);
						edittext1.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence s, int start, int before,
									int count) {
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 4));
							}
						});
						edittext2 = (EditText) v.findViewById(R.id.edittext2);
						edittext2.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence s, int start, int before,
									int count) {
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 4));
							}
						});
						edittext3 = (EditText) v.findViewById(R.id.edittext3);
						edittext3.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence s, int start, int before,
									int count) {
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 4));
							}
						});
						edittext4 = (EditText) v.findViewById(R.id.edittext4);
						edittext4.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence s, int start, int before,
									int count) {
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 4));
							}
						});
						break;
					}
				}else{   // 简答
					// Short answers use one free-text box, and its text is the stored answer.
					edittext5 = (EditText) v.findViewById(R.id.FeedAdvices);
					edittext5.setVisibility(View.VISIBLE);
					edittext5.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							saveUserQA.set(mViewPager.getCurrentItem(), s.toString());
						}
					});
				}
			}
	}

	/**
	 * 真题切换缓加载方法
	 */
	public void ceshijiazai(int pagestar) {
        // Builds the page for question pagestar. It parses the question into the shared fields,
        // finds its image, inflates the layout for its type, sets the collect icon, renders
        // through setExamButtom and records the type label. The page's view id is set to its index
        // so getDuoxuanNumber can find it with findViewById. Whatever the outcome, it then
        // advances page and dismisses the loading dialog.
        try {
        	Log.e("真题题目：----->", "qqqq");
        	// A bad index or a missing key throws here and goes to the catch, which keeps views
        	// aligned.
        	JSONObject obj = jsa.getJSONObject(pagestar);
            	module_url = obj.getString("module_url");
    			titles = obj.getString("Qtitle");
    			Log.e("真题检测：----->", "1");
    			QBody = obj.getString("Qbody");
    			QAnswer = "正确答案:  " + obj.getString("Qanswer");
    			QMark = "解析:  " + obj.getString("Qmark");
    			// An empty Qanswercount keeps the option count from the previous question.
    			if (obj.getString("Qanswercount").equals("")) {
    			} else {
    				QAnswerCount = Integer.parseInt(obj.getString("Qanswercount"));
    			}
    			Log.e("真题检测：----->", "2");
    			Collection = obj.getString("Collection");
    			Log.e("真题检测：----->", "3");
    			// Sets urlString and flag for the title before setExamButtom passes them on to
    			// findflag.
    			findimg(titles);
    			
    			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        			// The judgement type reuses the single-choice layout; setExamButtom shows its
        			// two fixed buttons instead of option buttons.
        			if (module_url.equals("Question_S_Choice.ascx")) {// 判断题目类型
    					v = mInflater.inflate(R.layout.exam_filper_radio_page_zt, null); // 读取需要的题目类型单选布局
    					checkcollect(v);
    					setExamButtom(titles, QBody, module_url, urlString, flag, QAnswer, QAnswerCount, pagestar); // 单选
    					timu[pagestar] = "单项选择题";
    				} else if (module_url.equals("Question_M_Choice.ascx")) {
    					v = mInflater.inflate(R.layout.exam_filper_check_page_zt, null); // 读取多选题布局
    					checkcollect(v);
    					setExamButtom(titles, QBody, module_url, urlString, flag, QAnswer, QAnswerCount, pagestar);
    					timu[pagestar] = "多项选择题";
    				} else if (module_url.equals("Question_Checking.ascx")) {
    					v = mInflater.inflate(R.layout.exam_filper_radio_page_zt, null); // 读取判断布局
    					checkcollect(v);
    					setExamButtom(titles, QBody, module_url, urlString, flag, QAnswer, QAnswerCount, pagestar);
    					timu[pagestar] = "判断题";
    				} else if (module_url.equals("Question_Fill.ascx")) {
    					v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null); // 读取填空布局
    					checkcollect(v);
    					// Fill questions pass a fixed non-empty body instead of Qbody; the fill
    					// branch reads only Qanswer to decide the blank count.
    					setExamButtom(titles, "ssss", module_url, urlString, flag, QAnswer, QAnswerCount, pagestar);
    					timu[pagestar] = "填空题";
    				} else if (module_url.equals("Question_Answer.ascx")) {
    					v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null); // 读取简答布局
    					checkcollect(v);
    					setExamButtom(titles, QBody, module_url, urlString, flag, QAnswer, QAnswerCount, pagestar);
    					timu[pagestar] = "简答题";
    				}v.setId(pagestar); 
    				Log.e("saveUserQA--->", saveUserQA.size()+"");
    		} catch (Exception e) {
    			if (views.size() <= pagestar) {// a blank page keeps views index i on question i
    				views.add(getLayoutInflater().inflate(R.layout.exam_filper_radio_page_zt, null));
    			}
    		}
        	// Counts every call, including failed builds.
        	page++;//页数历史位置标记
        // Runs after every build, including the first one, which is what ends the loading dialog
        // shown by showtm.
        BaseTools.disMisLoad();
    }

	//收藏状态
	public void checkcollect(View v){
		// Draws the collect icon and label for a new page from Collection: only the exact string
		// "false" shows the uncollected state. Any other value also sets the shared isfalg_sc to
		// true, and nothing here sets it back to false.
		if (Collection.equals("false")) {
			ImageButton sc=(ImageButton)v.findViewById(R.id.exam_sc);
			sc.setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_sc));
			TextView sc_zi = (TextView) v.findViewById(R.id.exam_sc_zi);
			sc_zi.setTextColor(getResources().getColor(R.color.huise));
		} else {
			ImageButton sc=(ImageButton)v.findViewById(R.id.exam_sc);
			sc.setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_yisc));
			TextView sc_zi = (TextView) v.findViewById(R.id.exam_sc_zi);
			sc_zi.setTextColor(getResources().getColor(R.color.red));
			isfalg_sc=true;
		}
	}

	/**
	 * Renders the parsed question into the freshly inflated field v, then places v into views at
	 * position. Callers must have parsed the question into the shared fields and run findimg,
	 * because img_url and flag2 carry that result. The per-type option and blank handling matches
	 * setExamButtom2 step for step.
	 */
	public void setExamButtom(String title, String QBody, final String module_url, String img_url, int flag2,
			String Qanswer,final int QAnswerCount,final int position) {
		String Body;
		String[] result = null;
		// Writes the title into v's showTitle; after an image render, urlString is null again,
		// ready for the option scans.
		findflag(img_url, flag2, title, v);
		final String placeholder[] = { "" };
		// Same cleanup as setExamButtom2: tags other than img, "&nbsp;" and ASCII spaces are
		// removed, image extensions are protected with "$", and full-width dots become ASCII dots.
		Body = QBody.replaceAll("<(?!img)[^>]*>", "").replaceAll("&nbsp;", "").replaceAll(" ", "");
		Body = Body.replace(".png", "$png");
		Body = Body.replace(".jpg", "$jpg");
		Body = Body.replace(".jepg", "$jepg");
		Body = Body.replace(".gif", "$gif");
		Body = Body.replace(".Wmf", "$Wmf");
		Body = Body.replace("．", ".");
		// For choice types, this must yield at least one option, because the loops below read
		// result.length.
		if (QBody.length() != 0) {
			result = BaseTools.GET_ABCD(Body, QAnswerCount);
		}
		// Up to eight radio options, each rendered with findxuanxflag after its own image scan.
		if (module_url.equals("Question_S_Choice.ascx")) { // 单选	
			for (int i = 0; i < result.length; i++) {
				switch (i) {
				case 0:
					Rview1 = (RadioButton) v.findViewById(R.id.RadioButton1);
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					// The plain text is set first and then replaced by the rendered version from
					// findxuanxflag.
					Rview1.setText(result[i]);
					result[i] = result[i].replace("$png", ".png");
					result[i] = result[i].replace("$jpg", ".jpg");
					result[i] = result[i].replace("$jepg", ".jepg");
					result[i] = result[i].replace("$gif", ".gif");
					findimg(result[i]);
					findxuanxflag(urlString, flag, result[i], Rview1);
					break;
				case 1:
					Rview2 = (RadioButton) v.findViewById(R.id.RadioButton2);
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
					Rview3 = (RadioButton) v.findViewById(R.id.RadioButton3);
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
					Rview4 = (RadioButton) v.findViewById(R.id.RadioButton4);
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
					Rview5 = (RadioButton) v.findViewById(R.id.RadioButton5);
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
					Rview6 = (RadioButton) v.findViewById(R.id.RadioButton6);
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
					Rview7 = (RadioButton) v.findViewById(R.id.RadioButton7);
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
					Rview8 = (RadioButton) v.findViewById(R.id.RadioButton8);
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
				} 
			}
		} else if (module_url.equals("Question_M_Choice.ascx")) { // 多选
			// Up to eight check-box options, rendered with findxuanx2flag.
			for (int i = 0; i < result.length; i++) {
				switch (i) {
				case 0:
					Cview1 = (CheckBox) v.findViewById(R.id.CheckButton1);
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
					Cview2 = (CheckBox) v.findViewById(R.id.CheckButton2);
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
					Cview3 = (CheckBox) v.findViewById(R.id.CheckButton3);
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
					Cview4 = (CheckBox) v.findViewById(R.id.CheckButton4);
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
					Cview5 = (CheckBox) v.findViewById(R.id.CheckButton5);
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
					Cview6 = (CheckBox) v.findViewById(R.id.CheckButton6);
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
					Cview7 = (CheckBox) v.findViewById(R.id.CheckButton7);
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
					Cview8 = (CheckBox) v.findViewById(R.id.CheckButton8);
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
				}
			}
		}  else if (module_url.equals("Question_Checking.ascx")) { // 判断                                      
				// Two fixed judgement buttons whose labels do not depend on the question body.
				for (int i = 0; i < 2; i++) {
					switch (i) {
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
			} else if (module_url.equals("Question_Fill.ascx") || module_url.equals("Question_Answer.ascx")) {
				if (module_url.equals("Question_Fill.ascx")) {
					// The blank count is the number of '^' parts plus one, so an answer with three
					// parts selects case 4 and shows three boxes.
					String[] answerKong = Qanswer.split("\\^");
					int kongsize = answerKong.length + 1;
					final View fillPage = v;// each box's edit rebuilds the answer from this page
					switch (kongsize) {
					// One blank: the box text is the answer.
					case 2:
						tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
						tiankong1.setVisibility(View.VISIBLE);
						
						edittext1 = (EditText) v.findViewById(R.id.edittext1);
						edittext1.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start, int before,
									int count) {
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								// The watcher stores at the visible page index, which is this page
								// whenever its box has focus.
								saveUserQA.set(mViewPager.getCurrentItem(), s.toString());
							}
						});
						break;
					// Multi-blank cases store the joined text of all their boxes, built by
					// fillAnswer from fillPage.
					case 3:
						tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
						tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
						
						tiankong1.setVisibility(View.VISIBLE);
						tiankong2.setVisibility(View.VISIBLE);
						
						edittext1 = (EditText) v.findViewById(R.id.edittext1);
						edittext1.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence s, int start, int before,
									int count) {
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 2));
							}
						});
						edittext2 = (EditText) v.findViewById(R.id.edittext2);
						edittext2.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence s, int start, int before,
									int count) {
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 2));
							}
						});
						break;
					// Three boxes, each storing the three-part joined answer on every edit.
					case 4:
						tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
						tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
						tiankong3 = (RelativeLayout) v.findViewById(R.id.tiankong3);
						
						tiankong1.setVisibility(View.VISIBLE);
						tiankong2.setVisibility(View.VISIBLE);
						tiankong3.setVisibility(View.VISIBLE);
						
						edittext1 = (EditText) v.findViewById(R.id.edittext1);
						edittext1.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence s, int start, int before,
									int count) {
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 3));
							}
						});
						edittext2 = (EditText) v.findViewById(R.id.edittext2);
						edittext2.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence s, int start, int before,
									int count) {
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 3));
							}
						});
						edittext3 = (EditText) v.findViewById(R.id.edittext3);
						edittext3.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence s, int start, int before,
									int count) {
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 3));
								
							}
						});
						break;
					// Four boxes, each storing the four-part joined answer on every edit.
					case 5:
						tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
						tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
						tiankong3 = (RelativeLayout) v.findViewById(R.id.tiankong3);
						tiankong4 = (RelativeLayout) v.findViewById(R.id.tiankong4);
						
						tiankong1.setVisibility(View.VISIBLE);
						tiankong2.setVisibility(View.VISIBLE);
						tiankong3.setVisibility(View.VISIBLE);
						tiankong4.setVisibility(View.VISIBLE);
						
						edittext1 = (EditText) v.findViewById(R.id.edittext1);
						edittext1.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence s, int start, int before,
									int count) {
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 4));
							}
						});
						edittext2 = (EditText) v.findViewById(R.id.edittext2);
						edittext2.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence s, int start, int before,
									int count) {
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 4));
							}
						});
						edittext3 = (EditText) v.findViewById(R.id.edittext3);
						edittext3.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence s, int start, int before,
									int count) {
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 4));
							}
						});
						edittext4 = (EditText) v.findViewById(R.id.edittext4);
						edittext4.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence s, int start, int before,
									int count) {
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 4));
							}
						});
						break;
					}
				}else{   // 简答
					// Short answers keep the raw text of the single feedback box.
					edittext5 = (EditText) v.findViewById(R.id.FeedAdvices);
					edittext5.setVisibility(View.VISIBLE);
					edittext5.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							saveUserQA.set(mViewPager.getCurrentItem(), s.toString());
						}
					});
				}
			}
		// Pages 0 and 1 are always appended. A later page is appended when it is next in line.
		// When views already holds an entry at position, inflated blank by a card jump, the new v
		// is left out, and the stored entry is filled instead with setExamButtom2.
		if (position <= 1) {
			views.add(v);
		} else {
			if (views.size()>position) {
				// 页面已存在时，重新填充该题
				try {
					// Parses the question again, because setExamButtom2 needs its own title and
					// body; QAnswerCounts falls back to the current count when Qanswercount is
					// empty.
					JSONObject obj = jsa.getJSONObject(position);
					String moduleUrl = obj.getString("module_url");
					titles = obj.getString("Qtitle");
					String body = obj.getString("Qbody");
					QAnswer = "正确答案:  " + obj.getString("Qanswer");
					QMark = "解析:  " + obj.getString("Qmark");
					int QAnswerCounts = QAnswerCount;
					if (obj.getString("Qanswercount").equals("")) {
					} else {
						QAnswerCounts = Integer.parseInt(obj.getString("Qanswercount"));
					}Collection = obj.getString("Collection");
					findimg(titles);
					// Fills the stored page in place; the freshly rendered v is not used after
					// this.
					setExamButtom2(titles, body, moduleUrl, urlString, flag, QAnswer, QAnswerCounts, position);
				} catch (Exception e) {
				}
			}else{
				// The next page in order is appended, so views stays indexed by question.
				views.add(v); 
			}
		}   
	}
	/**
	 * Builds the multiple-choice answer from the current page's eight check boxes in fixed A to H
	 * order, so checking the third box and then the first gives "AC". The page is found through
	 * its view id, which ceshijiazai and the card jump set to its index, and the layout must
	 * contain all eight boxes.
	 */
	private String getDuoxuanNumber() {
		String str = "";
		CheckBox Cview1 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton1);
		CheckBox Cview2 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton2);
		CheckBox Cview3 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton3);
		CheckBox Cview4 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton4);
		CheckBox Cview5 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton5);
		CheckBox Cview6 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton6);
		CheckBox Cview7 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton7);
		CheckBox Cview8 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton8);
		if (Cview1.isChecked()) {
			str += "A";
		}
		if (Cview2.isChecked()) {
			str += "B";
		}
		if (Cview3.isChecked()) {
			str += "C";
		}
		if (Cview4.isChecked()) {
			str += "D";
		}
		if (Cview5.isChecked()) {
			str += "E";
		}
		if (Cview6.isChecked()) {
			str += "F";
		}
		if (Cview7.isChecked()) {
			str += "G";
		}
		if (Cview8.isChecked()) {
			str += "H";
		}
		// Returns "" when no box is checked, which the answer card shows as unanswered.
		return str;
	}
	/**
	 * 响应单击事件
	 */
	@Override
	public void onClick(View v) {
		// Dispatches header actions and answer clicks. Answers are stored at the pager's current
		// item, and radio answers also post a delayed move to the next page.
		switch (v.getId()) {
		case R.id.Examback:
			// Leaving asks first; confirming finishes the activity and submits nothing.
			final SelfDialog sf2 = new SelfDialog(ShowTMActivity_Zhenti.this);
			sf2.setMessage("确定退出考试吗?");
			sf2.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					ShowTMActivity_Zhenti.this.finish();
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
			final SelfDialog sf = new SelfDialog(ShowTMActivity_Zhenti.this);
			sf.setMessage("确定交卷吗?");
			sf.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					// Stops the chronometer before submitting; the answer card's submit path does
					// not stop it.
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
		case R.id.CheckButton1:
			// Every box click rebuilds the full letter set, so unchecking a box removes its
			// letter.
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
			// Single-choice letters follow the button order, A for button 1 up to H for button 8.
			// The page moves 250 ms after the tap, so the checked button stays visible briefly.
			saveUserQA.set(mViewPager.getCurrentItem(), "A");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);//延迟
			break;
		case R.id.RadioButton2:
			saveUserQA.set(mViewPager.getCurrentItem(), "B");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);//延迟
			break;
		case R.id.RadioButton3:
			saveUserQA.set(mViewPager.getCurrentItem(), "C");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);//延迟
			break;
		case R.id.RadioButton4:
			saveUserQA.set(mViewPager.getCurrentItem(), "D");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);//延迟
			break;
		case R.id.RadioButton5:
			saveUserQA.set(mViewPager.getCurrentItem(), "E");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);//延迟
			break;
		case R.id.RadioButton6:
			saveUserQA.set(mViewPager.getCurrentItem(), "F");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);//延迟
			break;
		case R.id.RadioButton7:
			saveUserQA.set(mViewPager.getCurrentItem(), "G");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);//延迟
			break;
		case R.id.RadioButton8:
			saveUserQA.set(mViewPager.getCurrentItem(), "H");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);//延迟
			break;
		case R.id.RadioButton9:
			// Judgement answers are stored as the button labels without their space.
			saveUserQA.set(mViewPager.getCurrentItem(), "正确");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);//延迟
			break;
		case R.id.RadioButton10:
			saveUserQA.set(mViewPager.getCurrentItem(), "错误");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);//延迟
			break;
		}
	}

	/**
	 * 显示答题情况
	 */
	public void showExamCarWindow() {
		// Builds and shows the answer card: a grid with one cell per question showing its number,
		// whether it is marked and whether it has an answer. Tapping a cell records the pick and
		// closes the card; the dismiss listener then builds any missing pages up to the pick,
		// fills the picked page and moves the pager there. The card also offers a submit button
		// guarded by a confirmation dialog.
		carWindow = new Dialog(ShowTMActivity_Zhenti.this,
				R.style.MyDialog);
		// This first content is replaced by the inflated v before the card is shown; the listeners
		// below are attached to v's views.
		carWindow.setContentView(R.layout.poplayout2);
		carWindow.setCancelable(true);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.poplayout2, null);
		View v2 = inflater.inflate(R.layout.poplayout_item, null);
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		Log.e("saveUserQA22--->", saveUserQA.size()+"");
		// One cell per saveUserQA entry, which equals the question count.
		for (int i = 0; i < saveUserQA.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			int j=i+1;
			String result = saveUserQA.get(i);
			// Any nonzero mark, that is index+1, shows the marked icon.
			if(mark[i]==0){
				map.put("img", R.drawable.whait);
			}else{
				map.put("img", R.drawable.exam_yibiaoji);
			}
			// Whitespace-only answers count as unanswered.
			if (result.trim().length() == 0) {
				map.put("img2", R.drawable.item_quan);
			} else {
				map.put("img2", R.drawable.item_lan);
			}
			// Numbers are zero-padded to three digits when there are 100 or more questions, and to
			// two digits otherwise. With 120 questions, 7 shows as "007" and 42 as "042"; with 30
			// questions, 7 shows as "07" and 12 as the number 12.
			if (saveUserQA.size() >= 100) {
				if (j < 10) {
					map.put("info", "00" + j);
				} else if (j >= 10 && j < 100) {
					map.put("info", "0" + j);
				} else {
					map.put("info", j);
				}
			} else {
				if (j < 10) {
					map.put("info", "0" + j);
				} else {
					map.put("info", j);
				}
			}
			lstImageItem.add(map);
		}
		GridView gridview = (GridView) v.findViewById(R.id.gridview);
		// Binds info to the number text, img to the mark icon and img2 to the answered icon of
		// each grid cell.
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,
				R.layout.poplayout_item, new String[] { "info", "img", "img2",
				"img3" }, new int[] { R.id.info, R.id.statusImg,
				R.id.tikaimg });
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismiss is called first, yet the pick is stored before the dismiss listener
				// runs, because Dialog delivers that listener through a posted message.
				carWindow.dismiss();
				userClickNumber=position;
			}
		});
		ImageView datiback = (ImageView) v.findViewById(R.id.datiback);
		datiback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				carWindow.dismiss();
			}
		});
		final Button closepop = (Button) v.findViewById(R.id.closepop);
		closepop.setVisibility(View.VISIBLE);
		closepop.setText("交卷并查看结果");
		// Opens a confirmation that calls SubmitExam, then closes the card.
		closepop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final SelfDialog sfd2 = new SelfDialog(ShowTMActivity_Zhenti.this);
				sfd2.setMessage("确定交卷吗？");
				sfd2.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						ShowTMActivity_Zhenti.this.SubmitExam();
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
				// Closing the card here runs onDismiss, which leaves the pager where it is.
				carWindow.dismiss();
			}
		});
		Window window = carWindow.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);
		// Cleared on each opening, so a pick from an earlier opening does not carry over.
		userClickNumber = -1;
		// Runs on every dismissal, including back and outside taps; without a pick it stays.
		carWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (userClickNumber < 0) {// closed without a pick: stay on this question
					return;
				}
				// Inflates blank pages for the missing indexes, so views lines up with the picked
				// index. With three pages built and index 6 picked, indexes 3 to 6 are inflated.
				// Only the picked page is filled here; the others are filled later when
				// setPrimaryItem back-fills them.
				for(int i = views.size(); i <=userClickNumber; i++){ // 补齐到所点击题目的页面
					Log.e("---->", "执行了");
					mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View v = null;
					try {
						if (jsa.getJSONObject(i).getString("module_url").equals("Question_S_Choice.ascx")) {
							v = mInflater.inflate(R.layout.exam_filper_radio_page_zt, null); // 读取需要的题目类型单选布局
							timu[i] = "单项选择题";
						} else if (jsa.getJSONObject(i).getString("module_url").equals("Question_M_Choice.ascx")) {
							v = mInflater.inflate(R.layout.exam_filper_check_page_zt, null); // 读取多选题布局
							timu[i] = "多项选择题";
						} else if (jsa.getJSONObject(i).getString("module_url").equals("Question_Checking.ascx")) {
							v = mInflater.inflate(R.layout.exam_filper_radio_page_zt, null); // 读取判断布局
							timu[i] = "判断题";
						} else if (jsa.getJSONObject(i).getString("module_url").equals("Question_Fill.ascx")) {
							v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null); // 读取填空布局
							timu[i] = "填空题";
						} else if (jsa.getJSONObject(i).getString("module_url").equals("Question_Answer.ascx")) {
							v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null); // 读取简答布局
							timu[i] = "简答题";
						}v.setId(i); 
						views.add(v);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				// page is set past the pick.
				page=userClickNumber+1;
				Log.e("page----->",page+"");
				try {
					JSONObject obj = jsa.getJSONObject(userClickNumber);
					module_url = obj.getString("module_url");
					titles = obj.getString("Qtitle");
					QBody = obj.getString("Qbody");
					QAnswer = "正确答案:  " + obj.getString("Qanswer");
					QMark = "解析:  " + obj.getString("Qmark");
					if (obj.getString("Qanswercount").equals("")) {
					} else {
						QAnswerCount = Integer.parseInt(obj.getString("Qanswercount"));
					}Collection = obj.getString("Collection");
					findimg(titles);
					// Fills the picked page in place, after parsing it into the shared fields and
					// running findimg.
					setExamButtom2(titles, QBody, module_url, urlString, flag, QAnswer, QAnswerCount, userClickNumber);
				} catch (Exception e) {
				}
				// The header is updated directly, because setCurrentItem reaches onPageSelected
				// only if the page actually changes.
				Examprogress.setText((userClickNumber+1) + "/" + totalCount);
				Examshowtype.setText(timu[userClickNumber]);
				// notifyDataSetChanged must come before setCurrentItem, so the pager knows the new
				// count before moving past its old last page.
				mPagerAdapter.notifyDataSetChanged();
				mViewPager.setCurrentItem(userClickNumber);
			}
		});
		carWindow.setContentView(v);
		carWindow.show();
		WindowManager windowManager = ShowTMActivity_Zhenti.this.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = carWindow.getWindow().getAttributes();
		// Stretches the card to the display width; the attributes are applied after show.
		lp.width = display.getWidth(); // 设置宽度
		carWindow.getWindow().setAttributes(lp);
	}

	/**
	 * 判断图片flag
	 * 
	 * @param title
	 */
	public void findimg(String title) {
		// Scans text for "UpLoad" and, when found, stores the image address in urlString and a
		// layout choice in flag for the render methods. Text without "UpLoad" leaves both
		// unchanged. The findchinese result for the text around each image decides the choice.
		if (title.contains("UpLoad")) {
			List<String> img_list = BaseTools.getImgStr(title);
			String tString[] = title.split("UpLoad");
			// One occurrence splits the text into two parts. More occurrences take the two-image
			// branch, which reads only the first two addresses and the first three parts.
			if(tString.length==2){
				// The address is a fixed site prefix followed by the first source path returned by
				// getImgStr.
				urlString = "http://www.exam-site.example";
				urlString += img_list.get(0);
				// Cuts the attributes after the address and drops single quotes. Example: a value
				// ending in "a.png'alt='x'/" ends in "a.png" afterwards.
				urlString = BaseTools.imgSrc(urlString);
				Log.e("urlString", urlString);
				boolean first = BaseTools.findchinese(tString[0]);
				boolean second = BaseTools.findchinese(tString[1]);
				// flag is 1 when only the text before passes findchinese, 2 when only the text
				// after does, 4 when neither does, and 3 when both do. findflag then places the
				// link after the text, before it, alone, or between two runs of text.
				if (first && !second) {
					flag = 1; // 前有中文 后面为空 后方添加
					System.out.println("在最后");
				} else if (!first && second) {
					flag = 2;
					System.out.println("在最前");
				} else if (!first && !second) {
					flag = 4;
				} else {
					flag = 3;
					System.out.println("在中间");
				}
			}else{
				// Both addresses are joined with "&%&", so the render methods can split them back
				// into urlfir and urlsec.
				urlString = "http://www.exam-site.example"+BaseTools.imgSrc(img_list.get(0))+"&%&"+"http://www.exam-site.example"+BaseTools.imgSrc(img_list.get(1));
				boolean first = BaseTools.findchinese(tString[0]);
				boolean second = BaseTools.findchinese(tString[1]);
				boolean third = BaseTools.findchinese(tString[2]);
				// Each value matches the order findflag renders in, reading 1 as a text run and 2
				// as an image link. For example, 2121 shows link, text, link, text, and 122 shows
				// text, link, link.
				if(first==false&&second==true&&third==true){
					flag=2121;
				}else if(first==false&&second==false&&third==true){
					flag=221;
				}else if(first==true&&second==false&&third==false){
					flag=122;
				}else if(first==true&&second==false&&third==true){
					flag=1221;
				}else if(first==true&&second==true&&third==false){
					flag=1212;
				}else if(first==false&&second==true&&third==false){
					flag=212;
				}else{
					flag=12121;//在前中后
				}
			}
		}
	}

	/**
	 * 判断图片flag
	 * 
	 * @param imgsrc
	 * @param title
	 */
	public void findflag(String imgsrc, int flag, String title, View v) {
		// Writes a title into the page's showTitle. With an image address, it strips p and br
		// tags, cuts out the text around the img tags by splitting on '<' and '>', appends that
		// text with clickable "图1"/"图2" links in the order flag selects, and then clears
		// urlString. Without an address, it shows the title with all tags removed.
		TextView showTitle = (TextView) v.findViewById(R.id.showTitle);
		if (imgsrc != null) {
			// Removing p and br first leaves the img tags as the only '<' and '>' separators,
			// which the splits below rely on.
			String fengetiile = title.replace("<p>", "").replace("</p>", "").replace("<br />", "").replace("<br>", "");
			// Two addresses mean two links; the flag value then decides where the text runs go
			// between them.
			if (imgsrc.contains("&%&")) {
				urlfir = imgsrc.split("&%&")[0];
				urlsec = imgsrc.split("&%&")[1];
				// Example for 2121 with "<img src='x'/>cd<img src='y'/>ef":
				// split(">")[1].split("<")[0] is "cd" and split(">")[2] is "ef", giving 图1, cd,
				// 图2, ef.
				if(flag == 2121){
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0,  imageTag2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					// The title view is cleared first, so the appends build the whole title from
					// nothing.
					showTitle.append(spanttt);showTitle.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					showTitle.append(spansss);showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					// LinkMovementMethod is what lets taps on the spans reach ShuoMClickableSpan.
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag == 221){
					// 221 places both links first, separated by two spaces, then the text after
					// the second tag.
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0,  imageTag2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spanttt);showTitle.append("  ");
					showTitle.append(spansss);showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag == 122){
					// 122 starts with the text before the first tag, then both links.
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0,  imageTag2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);showTitle.append("  ");
					showTitle.append(spansss);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag == 1221){
					// 1221 puts text before the first tag, the two links, then the text after the
					// second tag.
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0,  imageTag2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);showTitle.append("  ");
					showTitle.append(spansss);showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag == 1212){
					// Example for 1212 with "ab<img src='x'/>cd<img src='y'/>": split("<")[0] is
					// "ab", and the text between the tags is "cd", giving ab, 图1, cd, 图2.
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0,  imageTag2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);
					showTitle.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));showTitle.append(spansss);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag == 212){
					// 212 shows a link, the text between the tags, and a second link.
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0,  imageTag2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spanttt);showTitle.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					showTitle.append(spansss);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}else{
					// Any other value, 12121 included, shows text, link, text, link, text.
					// urlString is cleared after this chain, so the next text without images does
					// not reuse the address.
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0,  imageTag2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);showTitle.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					showTitle.append(spansss);showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}urlString = null;
			} else {
				// One image: flag 1 puts the text before the tag and then the link, 2 puts the
				// link and then the text after, 4 shows the link alone, and any other value shows
				// text, link, text.
				if (flag == 1) {
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 2) {
					// split(">")[1] is everything after the single img tag, so "<img src='x'/>cd"
					// gives "cd" after the link.
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");showTitle.append(spanttt);
					showTitle.append(HtmlShow(fengetiile.split(">")[1]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 4) {// 全是图时
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spanttt);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				} else {
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");showTitle.append(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);showTitle.append(HtmlShow(fengetiile.split(">")[1]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}urlString = null;
			}
		} else {
			// Removes each tag and keeps the text between them, so "<p>abc</p>" becomes "abc".
			String titletext = title.replaceAll("<(S*?)[^>]*>.*?|<.*? />", "");
			showTitle.setText(titletext);
		}
	}

	/**
	 * Removes tags with the same pattern as findflag's plain branch while keeping the text outside
	 * them, so "a<br/>b" becomes "ab".
	 */
	public String HtmlShow(String HtmlSS) {
		return HtmlSS.replaceAll("<(S*?)[^>]*>.*?|<.*? />", "");
	}

	/**
	 * Option-button counterpart of findflag: the same splits and flag cases write into rbt instead
	 * of a title view, and without an address the option passes through HtmlShow. The caller runs
	 * findimg on the option first, so an option without "UpLoad" takes the plain branch.
	 */
	public void findxuanxflag(String imgsrc, int flag, String title, RadioButton rbt) {
		if (imgsrc != null) {
			String fengetiile = title.replace("<p>", "").replace("</p>", "").replace("<br />", "").replace("<br>", "");
			// Two addresses for one option; the links are labelled the same way as in the title.
			if (imgsrc.contains("&%&")) {
				urlfir = imgsrc.split("&%&")[0];
				urlsec = imgsrc.split("&%&")[1];
				// The flag cases mirror findflag, so the same worked splits apply to the option
				// text.
				if(flag == 2121){
					System.out.println("我是2121");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0,  imageTag2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag == 221){
					System.out.println("我是221");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0,  imageTag2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);rbt.append("  ");
					rbt.append(spansss);rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag == 122){
					System.out.println("我是122");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0,  imageTag2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);rbt.append("  ");
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag == 1221){
					System.out.println("我是1221");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0,  imageTag2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);rbt.append("  ");
					rbt.append(spansss);rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag == 1212){
					System.out.println("我是1212");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0,  imageTag2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag == 212){
					System.out.println("我是212");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0,  imageTag2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");rbt.append(spanttt);rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}else{
					System.out.println("这是这是这是这是这是这是12121");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0,  imageTag2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}urlString = null;
			} else {
				// One image in the option; urlString is cleared after this chain, so the next
				// option starts with no address unless its own findimg finds one.
				if (flag == 1) {
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 4) {
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");rbt.append(spanttt);rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 2) {
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else {
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");rbt.append(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);rbt.append(HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}urlString = null;
			}
		} else {
			// Plain option text with every tag removed.
			rbt.setText(HtmlShow(title));
		}
	}

	/**
	 * Same rendering as findxuanxflag, applied to CheckBox options on multiple-choice pages.
	 */
	public void findxuanx2flag(String imgsrc, int flag, String title, CheckBox rbt) {
		if (imgsrc != null) {
			String fengetiile = title.replace("<p>", "").replace("</p>", "").replace("<br />", "").replace("<br>", "");
			if (imgsrc.contains("&%&")) {
				urlfir = imgsrc.split("&%&")[0];
				urlsec = imgsrc.split("&%&")[1];
				// The two-image cases produce the same orders as findflag, written into the check
				// box.
				if(flag == 2121){
					System.out.println("我是2121");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0,  imageTag2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));rbt.append(spansss);
					rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag == 221){
					System.out.println("我是221");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0,  imageTag2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);rbt.append("  ");rbt.append(spansss);rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag == 122){
					System.out.println("我是122");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0,  imageTag2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));rbt.append(spanttt);rbt.append("  ");
					rbt.append(spansss);rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag == 1221){
					System.out.println("我是1221");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0,  imageTag2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));rbt.append(spanttt);rbt.append("  ");
					rbt.append(spansss);rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag == 1212){
					System.out.println("我是1212");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0,  imageTag2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag == 212){
					System.out.println("我是212");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0,  imageTag2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}else{
					System.out.println("这是这是这是这是这是这是12121");
					SpannableString spanttt = new SpannableString(imageTag1);
					SpannableString spansss = new SpannableString(imageTag2);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2, this, urlsec);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0,  imageTag2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);rbt.append(HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}urlString = null;
			} else {
				// The one-image cases place the single link as findxuanxflag does.
				if (flag == 1) {
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(HtmlShow(fengetiile.split("<")[0]));rbt.append(spanttt);
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 2) {
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");rbt.append(spanttt);
					rbt.append(HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 4) {
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");rbt.append(spanttt);rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else {
					SpannableString spanttt = new SpannableString(imageTag1);
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1, this, urlString);
					spanttt.setSpan(clickttt, 0, imageTag1.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");rbt.append(HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);rbt.append(HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				}urlString = null;
			}
		} else {
			// An option without an image shows its text with every tag removed.
			rbt.setText(HtmlShow(title));
		}
	}
	
	/**
	 * 滑动页监听
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 滑动页监听
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * 切换页面时更新题号与题型
	 */
	@Override
	public void onPageSelected(int position) {
		// number follows the page. The header shows a 1-based index, so page 0 of 20 reads "1/20",
		// together with the type label stored for that page.
		number = position;
		Examprogress.setText((position+1) + "/" + totalCount);
		Examshowtype.setText(timu[position]);

	}

	/**
	 * Posts a Test_records entry with the paper id, the time spent and each question's Qid, Answer
	 * and Q_num; the reply is only logged. SubmitExam calls it after the scoring request gets a
	 * response, so endtime is already set.
	 */
	public void exam_record(JSONArray array2){
		// The same start and end times as the scoring request, so both report the same duration.
		String spend_time = BaseTools.constructElapseTime(startime, endtime);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Test_records");
		params.put("userid", userId);
		params.put("type", "The_test");
		params.put("P_id",bundle_typeid);
		params.put("Time", spend_time);
		// The array is sent as its JSON text in one form field.
		params.put("PaperInfo",array2.toString());
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() { 
			@Override
			public void onSuccess(int statusCode, String responseBody) {
				super.onSuccess(statusCode, responseBody);
				Log.e("----->", "进来了。。。"+responseBody);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * Sends every stored answer for scoring and, on a success code, opens the result screen with
	 * the counts, score, time, rank and answers, then finishes. Answers go out as a JSON array
	 * with one object per question index, so saveUserQA and jsa must have the same length.
	 */
	public void SubmitExam() {
		BaseTools.showLoad(ShowTMActivity_Zhenti.this, "正在交卷...");
		// endtime is fixed here, so the reported time runs from the list loading to this call, not
		// from the chronometer.
		endtime = System.currentTimeMillis();	
		String spend_time = BaseTools.constructElapseTime(startime, endtime);
		JSONObject objs2;
		JSONObject obj;
		JSONObject objs;
		// array goes to scoring with Ktypeid and userid added per question; array2 holds only Qid,
		// Answer and Q_num for the record request.
		JSONArray array = new JSONArray();
		final JSONArray array2 = new JSONArray();
		try {	
			for (int i = 0; i < saveUserQA.size(); i++) {
				objs2 = jsa.getJSONObject(i);
				obj = new JSONObject();
				objs = new JSONObject();
				try {
					objs.put("Qid", (objs2.getString("Qid")).toString());
					obj.put("Qid", (objs2.getString("Qid")).toString());
					// Unanswered questions are sent with an empty Answer.
					objs.put("Answer",saveUserQA.get(i));
					obj.put("Answer",saveUserQA.get(i));
					objs.put("Q_num", (objs2.getString("Q_num")).toString());
					obj.put("Q_num", (objs2.getString("Q_num")).toString());
					objs.put("Ktypeid",(objs2.getString("Ktypeid")).toString());
					objs.put("userid",userId);
					array.put(objs);
					array2.put(obj);
					Log.e("---->", "CESHI测试");
				} catch (Exception e) {
					// A question missing Qid, Q_num or Ktypeid ends the method before any request
					// is sent.
					return;
				}
			}
			Log.e("---->", array.toString());
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("servletName", "Er_answer");
			params.put("userid", userId);
			params.put("P_id", bundle_typeid);
			params.put("Time", spend_time);
			// Both the scoring request and the result screen carry the same paper id and time
			// text.
			params.put("report_type_id", "5");
			params.put("PaperInfo", array.toString());
			client.post(BaseTools.client_url, params,
					new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String responseBody) {
					super.onSuccess(statusCode, responseBody);
					try {
						// The record request goes out before the reply is checked, so it is sent
						// even when code is not "0".
						exam_record(array2);// 记录
						BaseTools.disMisLoad();
						Log.e("---->", responseBody);
						JSONObject resobj = new JSONObject(responseBody);
						if (resobj.getString("code").equals("0")) {
							// getString returns the text of "data" whether it was sent as a string
							// holding JSON or as an object, and the text is then parsed again.
							JSONObject data = new JSONObject(resobj.getString("data"));
							examTrue = Integer.parseInt(data.getString("corrects"));
							examError = Integer.parseInt(data.getString("error"));
							examNoAnswer = Integer.parseInt(data.getString("make"));
							correct = data.getString("score");
							sub_number=Integer.parseInt(data.getString("number"));
							Intent intent = new Intent();
							intent.setClass(ShowTMActivity_Zhenti.this, Result_ExamActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("examTrue", examTrue+"");
							bundle.putString("examError", examError+"");
							bundle.putString("examNoAnswer", examNoAnswer+"");
							bundle.putString("correct", correct);
							bundle.putString("spend_time", spend_time);
							bundle.putString("sub_number", sub_number+"");
							bundle.putString("bundle_typeid", bundle_typeid);
							// Wraps the scoring array as {"live":[...]} for the result screen.
							bundle.putString("user_answer", "{\"live\":"+array.toString()+"}");
							bundle.putString("type", "3");
							bundle.putString("url", data.getString("exam"));
							bundle.putString("mingci", data.getString("Ranking"));
							bundle.putString("zhenti_or_not", "1");
							intent.putExtras(bundle);
							ShowTMActivity_Zhenti.this.startActivity(intent);
							// This screen closes after the result screen starts, so going back
							// does not return to a finished exam.
							finish();
						} else {
							// A non-zero code keeps the user on the exam with the server's
							// message; an exception while reading the reply ends silently.
							String errDesc = resobj.getString("msg");
							BaseTools.disMisLoad();
							Toast.makeText(ShowTMActivity_Zhenti.this, errDesc,
									Toast.LENGTH_LONG).show();
						}
					}catch (Exception e) {
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
					// On a network failure, the loading dialog closes and the answers stay in
					// place, so the user can submit again.
					BaseTools.disMisLoad();
					Log.e("------>", String.valueOf(content));
					Log.e("------>", error.toString());
					Toast.makeText(ShowTMActivity_Zhenti.this, "网络错误",
							Toast.LENGTH_SHORT).show();
					super.onFailure(error, content);
				}
			});
		} catch (Exception e1) {
		}
	}

	/**
	 * Reads "UserId" from the private "userInfo" preferences; the value stays null when it was
	 * never saved.
	 */
	public void GetSharePrefence() {
		SharedPreferences share = getSharedPreferences("userInfo",
				Activity.MODE_PRIVATE);
		userId = share.getString("UserId", null);
	}
}
