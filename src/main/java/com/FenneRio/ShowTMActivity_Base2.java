/*
 * Runs a practice exam as a set of swipeable question pages and then submits the answers. A POST
 * returns the question array jsa. SetData builds page 0, and the adapter's setPrimaryItem builds
 * each next page when the learner reaches the one before, so views index i always holds question
 * i. Pages are built through shared scratch fields (module_url, titles, QBody, Collection,
 * urlString, flag). findimg must fill urlString and flag before findflag, findxuanxflag or
 * findxuanx2flag read them. Clicks and text watchers store answers in saveUserQA at the pager's
 * current index. The answer card can jump ahead, and SubmitExam posts every answer and opens the
 * result screen.
 */
package com.FenneRio;

import android.app.Activity;
import android.app.Dialog;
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
import com.king_tools.SelfDialog.onNoOnclickListener;
import com.king_tools.SelfDialog.onYesOnclickListener;
import com.king_tools.ShuoMClickableSpan;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.torveLia.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the header buttons and for every option button, and as the page
 * listener of the pager.
 */
public class ShowTMActivity_Base2 extends Activity  implements OnClickListener,OnPageChangeListener{


	/**
	 * Holds the type label for each question index. It is written when a page or placeholder is
	 * built, and read by onPageSelected and by the answer-card jump to set Examshowtype. An entry
	 * stays null until its page is built.
	 */
	private String[] timu;

	/**
	 * Holds the bookmark state of each question. 0 means unmarked; any other value is the index
	 * plus one, so marking question 4 stores 5. The answer card shows the marked icon for every
	 * nonzero entry.
	 */
	int[] mark;
	
	/**
	 * Holds the collected state of the pager's current question as the text "true" or "false".
	 * instantiateItem loads it and the collect toggle flips it.
	 */
	private String test_collection;
	private ViewPager mViewPager;
	
	private RelativeLayout Card_Answer;
	private RelativeLayout commit_Answer;
	
	/**
	 * Holds the image address found by the last findimg call: one address, or two joined with
	 * "&%&". It is null when no image is pending. Each renderer that receives it non-null sets it
	 * back to null after drawing.
	 */
	private String urlString = null;
	/**
	 * Layout code set by findimg together with urlString. It tells the renderers in which order to
	 * place text and image links. The renderers read it only while urlString is non-null.
	 */
	private  int flag = 0;

	private boolean finishflag = true;
	private TextView Examprogress;
	/**
	 * Holds the questions from the server. Entry i is the question on page i. Its Qid, Ktypeid and
	 * Collection values are read when collecting and submitting, and the collect toggle writes
	 * Collection back into it.
	 */
	private JSONArray jsa;
	/**
	 * Read from preferences in GetSharePrefence and sent with every request; it is null when no id
	 * is stored.
	 */
	private String userId;
	private TextView titleBouttom;
	private Chronometer timer;

	/**
	 * Type id from the launching intent's extras. It is sent as ktypeid in the question request
	 * and passed on to the result screen.
	 */
	private String bundle_typeid;
 
	private ImageView Examback;

	/**
	 * These are scratch fields for the question being built. ceshijiazai, setPrimaryItem, the
	 * answer-card jump and the refill in setExamButtom each load them from one jsa entry just
	 * before use, so they describe whichever question was loaded last. QAnswer and QMark carry
	 * label prefixes in front of the server values.
	 */
	private String titles;
	private String QBody;
	private String QAnswer;
	private String QMark;
	private int QAnswerCount;
	private String module_url;
	private String PlanTime;
	private String Collection;

	private String PlanId;
	//多项

	private CheckBox Cview1;
	private CheckBox Cview2;
	private CheckBox Cview3;
	private CheckBox Cview4;
	private CheckBox Cview5;
	private CheckBox Cview6;
	private CheckBox Cview7;
	private CheckBox Cview8;
	
	//单项
	private  RadioButton Rview1;
	private  RadioButton Rview2;
	private  RadioButton Rview3;		
	private  RadioButton Rview4;
	private  RadioButton Rview5;
	private  RadioButton Rview6;
	private  RadioButton Rview7;
	private  RadioButton Rview8;

	private ImageButton iButton;
	private ImageButton collection;

	/**
	 * Point at the collect and bookmark areas of the page the adapter instantiated last. Each
	 * instantiation re-points them.
	 */
	private LinearLayout lly_sc;
	private LinearLayout lly_bj;

	/**
	 * Link texts shown in place of the first and second image of a title or an option.
	 */
	private String imageTag1 = "图1";
	private String imageTag2 = "图2";
	private PagerAdapter mPagerAdapter;
	/**
	 * The page inflated by ceshijiazai and filled by setExamButtom before it is placed in views.
	 */
	private View currentPageView;
	/**
	 * Answer text for each question index. SetData fills it with one empty string per question. An
	 * empty or blank entry shows as unanswered on the answer card and is submitted as it is.
	 * Choice answers are letters such as "A" or "AC"; true/false answers are "正确" or "错误"; fill
	 * and short answers are the typed text.
	 */
	private List<String> saveUserQA = null;
	private LayoutInflater mInflater;

	/**
	 * Question count, used as the denominator of the progress text.
	 */
	private int totalCount;
	private TextView tv_sc;
	private TextView tv_bj;

	private String userName;
	
	/**
	 * The first and second addresses split out of a two-image urlString, one for each link.
	 */
	private String urlfir;

	private String urlsec;
	private String stuCnname;
	private String correct;
	private int sub_number;
 
	private RelativeLayout tiankong1;
	private RelativeLayout tiankong2;
	private RelativeLayout tiankong3;
	private RelativeLayout tiankong4;
	private EditText edittext1;
	private EditText edittext2;
	private EditText edittext3;
	private EditText edittext4;
	private EditText edittext5;
	private String examResult = "";
	int sure = 0;
	int error = 0;
	int onsure = 0;
	int totle = 0;
	/**
	 * Index of the page last selected in the pager.
	 */
	private int number = 0;
	/**
	 * The cell picked on the answer card. It is -1 while the card is open without a pick, and the
	 * card's dismiss listener reads it.
	 */
	private int userClickNumber = 0;
	private Dialog carWindow;
	/**
	 * Times in milliseconds when the question set arrived and when the exam was submitted. Their
	 * difference is the elapsed time that is sent and shown.
	 */
	private long startime;
	private long endtime;
	private long usertime;
	private int examPoint;
	private int examTime;
	private int examTrue;
	private int examError;
	private int examNoAnswer;
	private int typeId;
	private String netscore;
	/**
	 * Holds the page view for every question index built so far, in index order. The adapter's
	 * page count is its size, so appending a page lengthens the pager after notifyDataSetChanged.
	 * Pages stay in this list after the pager detaches them, so their widgets keep their checked
	 * and typed state.
	 */
	private ArrayList<View> views;
	private int pagestar;
	private Dialog dialog;
	/**
	 * Per page, true once setPrimaryItem has handled it. A page skipped by an answer-card jump
	 * stays false until the pager reaches it.
	 */
	private Boolean[] positionValue;
	private String result;
	private String what_type;
	
	/**
	 * The two preference reads must run before initView. initView sends the question request, and
	 * that request carries userId and what_type.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_show_tmactivity__base);
		
		GetSharePrefence();
		getzhisd_state();
		
		initView();    
	
	}
	
	
	/**
	 * Reads a whole asset file into one buffer sized by available() and filled by a single read,
	 * then decodes it as GBK. Returns null when the asset cannot be opened or read.
	 * try-with-resources closes the stream in both cases.
	 */
	public String Read_Json(String url){
		
		String string = null;
		
		try (InputStream is = getResources().getAssets().open(url)) {
 
			int length = is.available();  
 
			byte[]  buffer = new byte[length];  

			is.read(buffer);  

			// byte[]建立字符串  

			string = EncodingUtils.getString(buffer, "gbk");
			
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		 
		return string;
		
	}
	
	
	/**
	 * Finds the header views and sets this activity as their click listener and as the pager's
	 * page listener. It then starts loading questions for the intent's bundle_typeid. The intent
	 * must carry extras. The lists created here must exist before the response reaches SetData.
	 */
	public void initView()
		{
		
		Intent intent = this.getIntent();

		Bundle bundle = intent.getExtras();
		 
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

		mViewPager= (ViewPager) findViewById(R.id.main_viewpager);
		
		mViewPager.setOnPageChangeListener(this);

		views = new ArrayList<View>();	

		bundle_typeid = bundle.getString("bundle_typeid");

		showtm(bundle_typeid);
		
		Log.e("----->", bundle_typeid);
		 
		}

	
	
	/**
	 * Loads the subject value sent as subjects in the question request. It is null if the
	 * preference was never written.
	 */
	public void getzhisd_state(){
		
		 SharedPreferences settings_state = getSharedPreferences("zhishidian_state", MODE_PRIVATE);
		 
		 what_type  =  settings_state.getString("zhishi_state", null);
		 
		 Log.e("what_type---->", what_type);
	}
	
	/*加载试题*/
	public void showtm(String type_id){
		
		// Requests the question list for type_id with the stored user and subject. The loading
		// indicator shown here is dismissed by SetData on every path, or by onFailure if the
		// request fails.
		BaseTools.showLoad(ShowTMActivity_Base2.this, "正在加载...");
		
		AsyncHttpClient client = new AsyncHttpClient();
		
		RequestParams params = new RequestParams();


		params.put("servletName", "The_title");

		params.put("ktypeid", type_id);

		params.put("userid", userId);

		params.put("subjects", what_type);


		client.post(BaseTools.client_url, params,new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, String content) {

				super.onSuccess(statusCode, content);

				SetData(content);

			}

			@Override
			public void onFailure(Throwable throwable, String content) {

				super.onFailure(throwable, content);
				// SetData never runs on failure, so the indicator is dismissed here before the
				// network error toast.
				BaseTools.disMisLoad();
				Toast.makeText(ShowTMActivity_Base2.this, "网络异常", Toast.LENGTH_SHORT).show();

			}
			
		});

	}
	
	
    /**
     * Parses the question response. Code "0" with a non-empty data array sets up the per-question
     * arrays, builds page 0 and installs the pager adapter. An empty array shows the ondata view.
     * Any other code shows the server's msg. A parse or build exception shows a data error toast
     * instead.
     */
    public void SetData(String result){
		
		try {

			final  JSONObject  resuobj = new JSONObject(result);
			
			// The code is compared as text. getString also returns a numeric 0 as "0", so both
			// forms pass.
			if(resuobj.getString("code").equals("0")){
				
				jsa  = resuobj.getJSONArray("data");				
				
				Log.e("length", jsa.length()+"");
				

				if(jsa.length()!=0){
	
				// The header type label comes from the first question only. Later pages change it
				// through timu when they are selected.
				if(jsa.getJSONObject(0).getString("module_url").equals("Question_S_Choice.ascx")){
					
					Examshowtype.setText("单项选择题");


				}else if(jsa.getJSONObject(0).getString("module_url").equals("Question_M_Choice.ascx")){
					
					Examshowtype.setText("多项选择题");

				}else if(jsa.getJSONObject(0).getString("module_url").equals("Question_Checking.ascx")){
					
					Examshowtype.setText("判断题");

				}else if(jsa.getJSONObject(0).getString("module_url").equals("Question_Fill.ascx")){
					
					Examshowtype.setText("填空题");

				}else if(jsa.getJSONObject(0).getString("module_url").equals("Question_Answer.ascx")){
					
					Examshowtype.setText("简答题");

				} 
				
				// Start of the elapsed time reported on submission.
				startime  = System.currentTimeMillis();

				totalCount =  jsa.length(); 
				
				// Progress starts at question 1 of totalCount, for example "1/20" for twenty
				// questions.
				Examprogress.setText("1"+"/"+totalCount);
				
				// timu, mark and positionValue are each sized once to the question count.
				// positionValue needs the explicit false entries set below: a new Boolean array
				// holds nulls, and the unboxing in setPrimaryItem would throw on them.
				timu  = new String[jsa.length()];

				mark = new int[jsa.length()];
				
				positionValue = new Boolean[jsa.length()];
				
				// saveUserQA gets one empty answer per question here, so the set(index, …) calls
				// in the click and text handlers stay within its size. The list is appended to,
				// not reset, so this holds as long as SetData runs once.
				for(int i= 0;i<jsa.length();i++){
					
					positionValue[i]=false;
					saveUserQA.add("");
					
				}
				 
				// Page 0 must be in views before the adapter exists, because getCount reads
				// views.size(). The pager then has a first page to show when the adapter is set.
				ceshijiazai(0);
				mPagerAdapter = new PagerAdapter()
				{
					// instantiateItem returns the page view itself as the key, so an identity
					// check is enough.
					@Override
					public boolean isViewFromObject(View view, Object object)
					{
						return view == object;
					}
					@Override
					public int getCount()
					{
						// The count grows as pages are appended to views. It is not the question
						// total.
						return views.size();
					}
					// Only detaches the page from the pager; the page stays in views.
					// Instantiating the same position again re-adds the same view with its checked
					// options and typed text.
					@Override
					public void destroyItem(View container, int position, Object object)
					{
					  ((ViewPager)container).removeView(views.get(position));
					}
					


					// Attaches the page at position and wires its bookmark and collect toggles.
					// The listeners are set again on every instantiation and replace the earlier
					// ones.
					@Override
					public Object instantiateItem(View container, final int position)
					{
						// Reads the Collection value of the pager's current item, not of position.
						// A JSON error leaves test_collection unchanged.
						try{
						test_collection = jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Collection");
						}catch(Exception e){}
						
						// After this, these fields point at the widgets of the page instantiated
						// last.
						lly_sc = (LinearLayout) views.get(position).findViewById(R.id.lly_sc);
						lly_bj = (LinearLayout) views.get(position).findViewById(R.id.lly_bj);
						iButton=(ImageButton) views.get(position).findViewById(R.id.exam_biaoji);
						collection=(ImageButton) views.get(position).findViewById(R.id.exam_sc);
						

						tv_bj = (TextView) views.get(position).findViewById(R.id.exam_bj_zi);
						// The toggle reads mark, which keeps its value when a page is
						// instantiated again.
						lly_bj.setOnClickListener(new OnClickListener(){

							@Override
							public void onClick(View v) {
								// Unmarking stores 0 and restores the grey icon and label. Marking
								// stores position plus one and turns both red. The icons change
								// only here, on click.
								if(mark[position]!=0){
									views.get(position).findViewById(R.id.exam_biaoji).setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_biaoji));
									((TextView) views.get(position).findViewById(R.id.exam_bj_zi)).setTextColor(getResources().getColor(R.color.huise));
									mark[position]=0;
								}else{
									views.get(position).findViewById(R.id.exam_biaoji).setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_yibiaoji));
									((TextView) views.get(position).findViewById(R.id.exam_bj_zi)).setTextColor(getResources().getColor(R.color.red));
									mark[position]=position+1;
								} 
							}
						});
						// Toggles the collected state of the current question. Any value other
						// than "false" counts as collected and switches to not collected; "false"
						// switches to collected. Both directions send the same collection request.
						// The new value is written into the jsa entry, so a later build or refill
						// of that question reads it through Collection.
						lly_sc.setOnClickListener(new OnClickListener(){

							boolean isfalg=false;
							@Override
							public void onClick(View v) {
							try{
								if(!test_collection.equals("false")){
									views.get(position).findViewById(R.id.exam_sc).setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_sc));
									((TextView) views.get(position).findViewById(R.id.exam_sc_zi)).setTextColor(getResources().getColor(R.color.huise));
									// Qid and Ktypeid come from the pager's current item, the same
									// entry whose Collection was loaded into test_collection.
									String Qid =jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qid");
									String ktypeid = jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Ktypeid");
									Log.e("----->","取消收藏");
									collection(Qid, ktypeid);
									test_collection="false";
									// The jsa entry is updated after the request is sent, so
									// checkcollect shows the new state if this question's page is
									// filled again.
									jsa.getJSONObject(mViewPager.getCurrentItem()).put("Collection", test_collection);
								}else{
									views.get(position).findViewById(R.id.exam_sc).setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_yisc));
									((TextView) views.get(position).findViewById(R.id.exam_sc_zi)).setTextColor(getResources().getColor(R.color.red));
									String Qid =jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qid");
									String ktypeid = jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Ktypeid");
									Log.e("----->","收藏");
									collection(Qid, ktypeid);
									test_collection="true";
									jsa.getJSONObject(mViewPager.getCurrentItem()).put("Collection", test_collection);
								} 
							}catch(Exception e){
								
							}}});

					  
					  ((ViewPager)container).addView(views.get(position));
					  // Returns the view itself as the page key, which isViewFromObject relies on.
					  return views.get(position);
					}
					// Runs whenever the pager settles its primary page, and builds pages on
					// demand. On the first visit to a page it builds the next page if that page
					// has not been handled. It also fills the previous page again if
					// setPrimaryItem never handled it, which covers placeholders left by an
					// answer-card jump. Example: landing on page 5 from the card builds page 6 and
					// fills page 4.
					@Override
					public void setPrimaryItem(View container, int position,
							Object object)
					{
						if(positionValue[position]){
							
						}else{
							// Set before the next page is appended: notifyDataSetChanged below
							// re-enters this method for the same page, which must then do nothing.
							// A page is therefore handled by this method once only, whether or not
							// the fill below succeeds.
							positionValue[position] = true;
							
							/*如果该页面有下一个页面，并且该页面的下一页面数据没有加载*/
							 if(position+1<positionValue.length&&!positionValue[position+1]){
								 Log.e("----->", "触发");
								 // Builds page position+1 before the learner can swipe to it. On
								 // the last question nothing is built.
								 ceshijiazai(position + 1);
								 mPagerAdapter.notifyDataSetChanged();
							 }
								  
							/*开始加载内容*/
							if(position ==0||position>jsa.length()-1){
								  
							}else{
								// Page 0 has no previous page. For later pages, the previous page
								// is filled only if setPrimaryItem has never handled it. The fill
								// does not set its flag, so reaching that page later still runs
								// its own first visit.
								Log.e("----->", "边界");
								if(positionValue[position-1]){
									
								}else{
									
									Log.e("----->", "进来了");
									  try {

									  // Loads the scratch fields from question position-1. findimg
									  // must run on the title before setExamButtom2 so that
									  // urlString and flag describe this title. Errors are
									  // swallowed and leave the page as it was.
									  JSONObject  obj = jsa.getJSONObject(position-1);                
								
									module_url = obj.getString("module_url");
								
									titles = obj.getString("Qtitle");
								
									QBody = obj.getString("Qbody");
									
									QAnswer = "正确答案:  "+obj.getString("Qanswer");
								
									QMark = "解析:  "+obj.getString("Qmark");
									
									QAnswerCount = Integer.parseInt(obj.getString("Qanswercount"));
								
									Collection=obj.getString("Collection");
									
									findimg(titles);	

									setExamButtom2(titles,QBody,module_url,urlString,flag,QAnswer,QAnswerCount,position-1);		
							  
									  } catch (Exception e) {
									
									} 
									
								}}
						}
							
						super.setPrimaryItem(container, position, object);
					}
					
				};
				// Once the pager shows page 0, setPrimaryItem runs for it and builds page 1.
				mViewPager.setAdapter(mPagerAdapter);
			 
				}else{
					
					BaseTools.disMisLoad();
					
					// Shown when the server returns no questions. The pager then has no adapter.
					findViewById(R.id.ondata).setVisibility(View.VISIBLE);
				}

			}else{
				BaseTools.disMisLoad();
						
				// A code other than "0" carries its reason in msg, shown as a long toast.
				String errDesc = resuobj.getString("msg");
	
				Toast.makeText(ShowTMActivity_Base2.this, errDesc, Toast.LENGTH_LONG).show();
				
			}
		}catch(Exception e){
			BaseTools.disMisLoad();
			Toast.makeText(ShowTMActivity_Base2.this, "数据异常", Toast.LENGTH_SHORT).show();
		}

	}
 
    
    /**
     * Fills the already placed page views[position] with the question whose fields were just
     * loaded. It uses the same steps as setExamButtom but does not place a new page. Choice
     * questions show one radio or check box per option, up to eight. True/false pages show two
     * fixed radios. Fill pages show up to four boxes, one per answer part. Short-answer pages show
     * one text box.
     */
    public void setExamButtom2(String title,String QBody,String module_url, String imgsrc, int imgFlag,String Qanswer,int QAnswerCount,int position){
    	
    	// position indexes views and jsa alike, so it must name a page that is already placed.
    	View v = views.get(position);
		
    	// Collection must already hold this question's value; every caller loads it from jsa just
    	// before the call.
    	checkcollect(v);
    	
    	String[] result = null;
		
    	// Draws the title into the page's showTitle using the urlString and flag left by the
    	// caller's findimg, and clears urlString if it was set.
    	findflag(imgsrc, imgFlag, title,v);
		
		// An empty body leaves result null. The choice branches read result; the true/false, fill
		// and short-answer branches do not.
		if(QBody.length()!=0){
			
		// GET_ABCD turns the body into the option texts, one per array entry, given QAnswerCount.
		// The body is prepared first: tags other than img tags are stripped, "&nbsp;" entities and
		// all spaces are removed, and image extensions are masked as $png, $jpg and so on so
		// GET_ABCD never sees their dots. Full-width dots become ASCII dots last, after the
		// masking.
		result = BaseTools.GET_ABCD(QBody.replaceAll("<(?!img)[^>]*>","").replaceAll("&nbsp;", "").replaceAll(" ", "").replace(".png", "$png").replace(".jpg", "$jpg").replace(".jepg","$jepg").replace(".gif","$gif").replace(".Wmf","$Wmf").replace("．", "."),QAnswerCount);
		 
		}
		
		
		// Option j goes to RadioButton j+1. Its text is first set with the image extensions still
		// masked. Then $png, $jpg, $jepg and $gif are turned back into extensions for findimg.
		// findxuanxflag replaces the text, with image links if the option holds an image or with
		// the unmasked option text if it does not. Options past the eighth are not shown.
		if(module_url.equals("Question_S_Choice.ascx")){
			
			for(int j=0; j<result.length;j++){

				switch(j){
				
				case 0:
					
					Rview1 = (RadioButton) v.findViewById(R.id.RadioButton1);					
				
					Rview1.setVisibility(View.VISIBLE); 
			
					Rview1.setOnClickListener(this);
			
					Rview1.setText(result[j]);
				
					result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");		
					
					findimg(result[j]);

					findxuanxflag(urlString, flag, result[j],Rview1);
 
					break;
				case 1:
					
					Rview2 = (RadioButton) v.findViewById(R.id.RadioButton2);
					
					Rview2.setVisibility(View.VISIBLE); 
					
					Rview2.setOnClickListener(this);
					
					Rview2.setText(result[j]);
	
					result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif",".gif");

					findimg(result[j]);

					findxuanxflag(urlString, flag, result[j],Rview2);					
					
					break;
				case 2:
					
					Rview3 = (RadioButton) v.findViewById(R.id.RadioButton3);						

					Rview3.setVisibility(View.VISIBLE); 
			
					Rview3.setOnClickListener(this);
					
					Rview3.setText(result[j]);
							
					result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif",".gif");

					findimg(result[j]);

					findxuanxflag(urlString, flag, result[j],Rview3);					

					break;
				case 3:
					
					Rview4 = (RadioButton) v.findViewById(R.id.RadioButton4);	

					Rview4.setVisibility(View.VISIBLE); 

					Rview4.setOnClickListener(this);
			
					Rview4.setText(result[j]);
			
					result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif",".gif");

					findimg(result[j]);

					findxuanxflag(urlString, flag, result[j],Rview4);					

					break;
				case 4:
					
					Rview5 = (RadioButton) v.findViewById(R.id.RadioButton5);				

					Rview5.setVisibility(View.VISIBLE); 
			
					Rview5.setOnClickListener(this);
			
					Rview5.setText(result[j]);
						
					result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif",".gif");

					findimg(result[j]);

					findxuanxflag(urlString, flag, result[j],Rview5);					

					break;	
					
					case 5:
					
						Rview6 = (RadioButton) v.findViewById(R.id.RadioButton6);				

						Rview6.setVisibility(View.VISIBLE); 
				
						Rview6.setOnClickListener(this);
				
						Rview6.setText(result[j]);
							
						result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif",".gif");
	
						findimg(result[j]);

						findxuanxflag(urlString, flag, result[j],Rview6);					

						break;
					case 6:
					
						Rview7 = (RadioButton) v.findViewById(R.id.RadioButton7);				

						Rview7.setVisibility(View.VISIBLE); 
				
						Rview7.setOnClickListener(this);
				
						Rview7.setText(result[j]);
							
						result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif",".gif");
	
						findimg(result[j]);
	
						findxuanxflag(urlString, flag, result[j],Rview7);	
						
						break;
						case 7:
					
							Rview8 = (RadioButton) v.findViewById(R.id.RadioButton8);				

							Rview8.setVisibility(View.VISIBLE); 
					
							Rview8.setOnClickListener(this);
					
							Rview8.setText(result[j]);
								
							result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif",".gif");
		
							findimg(result[j]);
		
							findxuanxflag(urlString, flag, result[j],Rview8);	
							
							break;
			}

			
			}			

		}else if(module_url.equals("Question_M_Choice.ascx")){

			// Check boxes follow the same steps as the radios above. findxuanx2flag strips tags
			// from an option without an image, while findxuanxflag keeps the raw text.
			for(int j=0; j<result.length;j++){

				switch(j){
				
				case 0:

					Cview1 = (CheckBox) v.findViewById(R.id.CheckButton1);					
							
					Cview1.setVisibility(View.VISIBLE); 
						
					Cview1.setOnClickListener(this);
					
					Cview1.setText(result[j]);
											
					result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
								
					findimg(result[j]);
								   
					findxuanx2flag(urlString, flag, result[j],Cview1);	
						
					break;
				case 1:

					Cview2 = (CheckBox) v.findViewById(R.id.CheckButton2);					
							
					Cview2.setVisibility(View.VISIBLE); 
						
					Cview2.setOnClickListener(this);
					
					Cview2.setText(result[j]);
								
					result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
					
					findimg(result[j]);
										
					findxuanx2flag(urlString, flag, result[j],Cview2);	
					
					break;
				case 2:

					Cview3 = (CheckBox) v.findViewById(R.id.CheckButton3);

					Cview3.setVisibility(View.VISIBLE); 
						
					Cview3.setOnClickListener(this);
					
					Cview3.setText(result[j]);

					result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
					
					findimg(result[j]);

					findxuanx2flag(urlString, flag, result[j],Cview3);	
							
					break;
				case 3:

					Cview4 = (CheckBox) v.findViewById(R.id.CheckButton4);
							
					Cview4.setVisibility(View.VISIBLE); 
						
					Cview4.setOnClickListener(this);
					
					Cview4.setText(result[j]);
					
					result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
					
					findimg(result[j]);

					findxuanx2flag(urlString, flag, result[j],Cview4);	
							
					break;
				case 4:

					Cview5 = (CheckBox) v.findViewById(R.id.CheckButton5);

					Cview5.setVisibility(View.VISIBLE); 
						
					Cview5.setOnClickListener(this);
					
					Cview5.setText(result[j]);
					
					result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
					
					findimg(result[j]);

					findxuanx2flag(urlString, flag, result[j],Cview5);	
							
					break;
					
				case 5:

					Cview6 = (CheckBox) v.findViewById(R.id.CheckButton6);

					Cview6.setVisibility(View.VISIBLE); 
						
					Cview6.setOnClickListener(this);
					
					Cview6.setText(result[j]);
					
					result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
					
					findimg(result[j]);

					findxuanx2flag(urlString, flag, result[j],Cview6);	
							
					break;
					
				case 6:

					Cview7 = (CheckBox) v.findViewById(R.id.CheckButton7);

					Cview7.setVisibility(View.VISIBLE); 
						
					Cview7.setOnClickListener(this);
					
					Cview7.setText(result[j]);
					
					result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
					
					findimg(result[j]);

					findxuanx2flag(urlString, flag, result[j],Cview7);	
							
					break;
				case 7:

					Cview8 = (CheckBox) v.findViewById(R.id.CheckButton8);

					Cview8.setVisibility(View.VISIBLE); 
						
					Cview8.setOnClickListener(this);
					
					Cview8.setText(result[j]);
					
					result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
					
					findimg(result[j]);

					findxuanx2flag(urlString, flag, result[j],Cview8);	
							
					break;
			}

		}}else if(module_url.equals("Question_Checking.ascx")){

			// True/false pages use two radios with fixed labels. onClick maps their ids to the
			// answers "正确" and "错误". The option split of the body is not used here.
			for(int j=0; j<2;j++){

				switch(j){
				
				case 0:

					// On these pages Rview1 and Rview2 hold RadioButton9 and RadioButton10.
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
					
				}}
		}else if(module_url.equals("Question_Fill.ascx")||module_url.equals("Question_Answer.ascx")){

			if(module_url.equals("Question_Fill.ascx")){
				
				// kongsize is the number of ^-separated parts in the answer plus one, and the
				// switch shows one box per part. QAnswer carries the "正确答案:  " prefix, which adds
				// no part: the answer "a^b" gives two parts, kongsize 3 and two boxes.
				// String.split drops trailing empty parts, so "a^" counts as one part. Only
				// kongsize 2 to 5 (one to four boxes) shows any box.
				int kongsize = Qanswer.split("\\^").length + 1;
				final View fillPage = v;// each box's edit rebuilds the answer from this page
		
				switch(kongsize){
				
				case 2:
				 
					tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
			
					tiankong1.setVisibility(View.VISIBLE);
	 
					edittext1 = (EditText) v.findViewById(R.id.edittext1);  
			
					// With a single box, its text is the whole answer. It is stored at the pager's
					// current index, not at this page's index, so it assumes the box is edited
					// while its page is shown. The watchers below follow the same rule.
					edittext1.addTextChangedListener(new TextWatcher()
					{
	
							public void onTextChanged(CharSequence s, int start, int before, int count)
							{
								
							}
	
	
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after)
							{
								
							}
			
							public void afterTextChanged(Editable s)
							{		
								saveUserQA.set(mViewPager.getCurrentItem(), s.toString());		
							}
						});
					break;
				case 3:
					// Two boxes. Each edit rebuilds the answer from fillPage with a box count of
					// 2, so the stored value does not depend on which box changed.
					tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
	
					tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
					
					tiankong1.setVisibility(View.VISIBLE);
					
					tiankong2.setVisibility(View.VISIBLE);
	 
							edittext1 = (EditText) v.findViewById(R.id.edittext1);
						
							edittext1.addTextChangedListener(new TextWatcher()
							{
					
									public void onTextChanged(CharSequence s, int start, int before, int count)
									{
										
									}
					
					
									public void beforeTextChanged(CharSequence s, int start, int count,
											int after)
									{
										
									}
					
									public void afterTextChanged(Editable s)
									{
											// Every box stores the whole answer: the texts of all
											// the page's boxes, in order, joined with "^".
											saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 2));
									}
								});
					
							edittext2 = (EditText) v.findViewById(R.id.edittext2);
						
							edittext2.addTextChangedListener(new TextWatcher()
							{
					
									public void onTextChanged(CharSequence s, int start, int before, int count)
									{
										
									}
					
					
									public void beforeTextChanged(CharSequence s, int start, int count,
											int after)
									{
										
									}
					
									public void afterTextChanged(Editable s)
									{
	
										saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 2));
									
									}
								});
					
		 
					break;
				case 4:
					// Three boxes; an edit in any of them stores the answer rebuilt with a count
					// of 3.
					tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
	
					tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
	
					tiankong3 = (RelativeLayout) v.findViewById(R.id.tiankong3);
					
					tiankong1.setVisibility(View.VISIBLE);
					
					tiankong2.setVisibility(View.VISIBLE);
					
					tiankong3.setVisibility(View.VISIBLE);
	 
							edittext1 = (EditText) v.findViewById(R.id.edittext1);
						
							edittext1.addTextChangedListener(new TextWatcher()
							{
					
									public void onTextChanged(CharSequence s, int start, int before, int count)
									{
										
									}
					
					
									public void beforeTextChanged(CharSequence s, int start, int count,
											int after)
									{
										
									}
					
									public void afterTextChanged(Editable s)
									{
										saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 3));
									}
								});
					
							edittext2 = (EditText) v.findViewById(R.id.edittext2);
						
							edittext2.addTextChangedListener(new TextWatcher()
							{
					
									public void onTextChanged(CharSequence s, int start, int before, int count)
									{
										
									}
					
					
									public void beforeTextChanged(CharSequence s, int start, int count,
											int after)
									{
										
									}
					
									public void afterTextChanged(Editable s)
									{
	
										saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 3));
									
									}
								});
					
							edittext3 = (EditText) v.findViewById(R.id.edittext3);
						
							edittext3.addTextChangedListener(new TextWatcher()
							{
					
									public void onTextChanged(CharSequence s, int start, int before, int count)
									{
										
									}
					
					
									public void beforeTextChanged(CharSequence s, int start, int count,
											int after)
									{
										
									}
					
									public void afterTextChanged(Editable s)
									{
	
										saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 3));
									
									}
								});
		 
					break;
				case 5:
					// Four boxes, the most the layout has; an edit in any of them stores the
					// four-part answer.
					tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
	
					tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
	
					tiankong3 = (RelativeLayout) v.findViewById(R.id.tiankong3);
					
					tiankong4 = (RelativeLayout) v.findViewById(R.id.tiankong4);
					
					tiankong1.setVisibility(View.VISIBLE);
					
					tiankong2.setVisibility(View.VISIBLE);
					
					tiankong3.setVisibility(View.VISIBLE);
					
					tiankong4.setVisibility(View.VISIBLE);
	 
							edittext1 = (EditText) v.findViewById(R.id.edittext1);
						
							edittext1.addTextChangedListener(new TextWatcher()
							{
					
									public void onTextChanged(CharSequence s, int start, int before, int count)
									{
										
									}
					
					
									public void beforeTextChanged(CharSequence s, int start, int count,
											int after)
									{
										
									}
					
									public void afterTextChanged(Editable s)
									{
										saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 4));
									}
								});
					
							edittext2 = (EditText) v.findViewById(R.id.edittext2);
						
							edittext2.addTextChangedListener(new TextWatcher()
							{
					
									public void onTextChanged(CharSequence s, int start, int before, int count)
									{
										
									}
					
					
									public void beforeTextChanged(CharSequence s, int start, int count,
											int after)
									{
										
									}
					
									public void afterTextChanged(Editable s)
									{
	
										saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 4));
									}
								});
					
							edittext3 = (EditText) v.findViewById(R.id.edittext3);
						
							edittext3.addTextChangedListener(new TextWatcher()
							{
					
									public void onTextChanged(CharSequence s, int start, int before, int count)
									{
										
									}
					
					
									public void beforeTextChanged(CharSequence s, int start, int count,
											int after)
									{
										
									}
					
									public void afterTextChanged(Editable s)
									{	
										saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 4));
									}
								});
							
							edittext4 = (EditText) v.findViewById(R.id.edittext4);
							
							edittext4.addTextChangedListener(new TextWatcher()
							{
	
									public void onTextChanged(CharSequence s, int start, int before, int count)
									{
										
									}
	
	
									public void beforeTextChanged(CharSequence s, int start, int count,
											int after)
									{
										
									}
	
	
									public void afterTextChanged(Editable s)
									{													
										saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 4));
									}
								});
							
					break;
				}
			}else{
	 
				// Short-answer pages use the single FeedAdvices box, whose text is stored as
				// typed.
				edittext5 = (EditText) v.findViewById(R.id.FeedAdvices);
			
				edittext5.setVisibility(View.VISIBLE);
			
				edittext5.addTextChangedListener(new TextWatcher()
				{
		
						public void onTextChanged(CharSequence s, int start, int before, int count)
						{
							
						}
		
		
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after)
						{
							
						}
		
		
						public void afterTextChanged(Editable s)
						{		
							saveUserQA.set(mViewPager.getCurrentItem(), s.toString());		
						}
					});
			}
		}    	
    	
	}
    

	/**
	 * Sends one Paper_collection request for question Qid. The same request serves both collecting
	 * and uncollecting, and the response body is not read.
	 */
	public void collection(String Qid,String ktypeid){
		Log.e("----->", "进来了！");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Paper_collection");
		params.put("ktypeid", ktypeid);
		params.put("Qid", Qid);
		params.put("userid", userId);
		client.post(BaseTools.client_url, params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
			}
			@Override
			public void onFailure(Throwable throwable, String content) {
				super.onFailure(throwable, content);

			}
		});
	}
    
    
	/**
	 * Builds the page for question pagestar. It loads the question into the shared fields, runs
	 * findimg on the title, inflates the layout for its type, and lets setExamButtom fill and
	 * place the page. Exceptions are logged and swallowed, leaving a blank page in its place, and
	 * the loading indicator is dismissed either way.
	 */
	public void ceshijiazai(int pagestar){
		    
	  try {

		// A missing key or a bad number throws into the catch before anything is inflated. The
		// scratch fields may then hold a mix of this question and the one before.
		JSONObject  obj = jsa.getJSONObject(pagestar);  
	
		module_url = obj.getString("module_url");
	
		titles = obj.getString("Qtitle");
	
		QBody = obj.getString("Qbody");
		
		QAnswer = "正确答案:  "+obj.getString("Qanswer");
	
		QMark = "解析:  "+obj.getString("Qmark");
		
		QAnswerCount = Integer.parseInt(obj.getString("Qanswercount"));
	
		Collection=obj.getString("Collection");
	
		findimg(titles);		
		
		mInflater = (LayoutInflater) ShowTMActivity_Base2.this.getSystemService(LAYOUT_INFLATER_SERVICE);	
			
		 // Single choice and true/false share the radio layout; multiple choice uses the check-box
		 // layout; fill and short-answer pages share one text layout. Each branch stores its type
		 // label in timu for onPageSelected.
		 if(module_url.equals("Question_S_Choice.ascx")){	        	       	
		        		/*单项选择题布局*/
					 
			      currentPageView = mInflater.inflate(R.layout.exam_filper_radio_page, null);
			    
			      checkcollect(currentPageView);
			      
			      setExamButtom(titles,QBody,module_url, urlString, flag,QAnswer,QAnswerCount,pagestar);
			      
			      timu[pagestar]="单项选择题";
			      
		    }else if(module_url.equals("Question_M_Choice.ascx")){	
		        		/*多选题布局*/
		    	  	currentPageView = mInflater.inflate(R.layout.exam_filper_check_page, null);
       	
		    	  	checkcollect(currentPageView);
			      	
		    	  	setExamButtom(titles,QBody,module_url, urlString, flag,QAnswer,QAnswerCount,pagestar);
			      	
		    	  	timu[pagestar]="多项选择题";			      
			     
		    }else if(module_url.equals("Question_Checking.ascx")){
		    	
		    	currentPageView  = mInflater.inflate(R.layout.exam_filper_radio_page, null);
			      	
		    	checkcollect(currentPageView);
			      	
		    	setExamButtom(titles,QBody,module_url, urlString, flag,QAnswer,QAnswerCount,pagestar);
			      	
		    	timu[pagestar]="判断题";	
			       	
		    }else if(module_url.equals("Question_Fill.ascx")){
				 
			      currentPageView = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
			      
			      checkcollect(currentPageView);
			      
			      // The fill branch passes a fixed non-empty body, so GET_ABCD runs on it and not
			      // on the real body. The fill layout uses none of its result.
			      setExamButtom(titles,"ssss",module_url, urlString, flag,QAnswer,QAnswerCount,pagestar);
			      
			      timu[pagestar]="填空题";
			      
		    }else if(module_url.equals("Question_Answer.ascx")){
				 
			      currentPageView = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
			      
			      checkcollect(currentPageView);
			      
			      setExamButtom(titles,QBody,module_url, urlString, flag,QAnswer,QAnswerCount,pagestar);
			      
			      timu[pagestar]="简答题";
			      
		    }		
		 
		 	    // The page id equals its question index. getDuoxuanNumber relies on this to find
		 	    // the current page with findViewById.
		 	    currentPageView.setId(pagestar);

		  // The chronometer is started on every build. Starting it again while it runs keeps its
		  // base, so the displayed time keeps counting from the first start.
		  timer.start();

		} catch (Exception  e) {
		Log.e("Exception---->", e.toString());
		if (views.size() <= pagestar) {// a blank page keeps views index i on question i
			views.add(getLayoutInflater().inflate(R.layout.exam_filper_radio_page, null));
		}
		} 
	  page++;
	  // This dismissal ends the indicator that showtm showed for the first build in SetData.
	  BaseTools.disMisLoad();
	  Log.e("---->", "加载"+page);
	  
	}
	
	 /**
	  * Paints the collect icon and label of page v from the Collection field. Exactly "false"
	  * shows the grey not-collected state; any other value shows the red collected one.
	  */
	 public void checkcollect(View v){
			if(Collection.equals("false")){
				ImageButton sc = (ImageButton) v.findViewById(R.id.exam_sc);
				sc.setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_sc));
				TextView sc_zi = (TextView) v.findViewById(R.id.exam_sc_zi);
				sc_zi.setTextColor(getResources().getColor(R.color.huise));
			}else{
				ImageButton sc = (ImageButton) v.findViewById(R.id.exam_sc);
				sc.setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_yisc));
				TextView sc_zi = (TextView) v.findViewById(R.id.exam_sc_zi);
				sc_zi.setTextColor(getResources().getColor(R.color.red));
			}
		}
	 
	 /**
	  * Fills the newly inflated currentPageView for question i the same way setExamButtom2 fills a
	  * placed page, then decides where the page goes. Pages 0 and 1 are appended. If views already
	  * holds index i, the new page is dropped and the existing one is filled instead. Otherwise
	  * the page is appended, which puts it at index i when pages are built in order.
	  */
	 public void setExamButtom(String title,String QBody,String module_url, String imgsrc, int imgFlag,String Qanswer,int QAnswerCount,int i){

			String[] result = null;

			findflag(imgsrc, imgFlag,title,currentPageView);  
			/*取对应的字符*/
			
			if(QBody.length()!=0){
				
		    result = BaseTools.GET_ABCD(QBody.replaceAll("<(?!img)[^>]*>","").replaceAll("&nbsp;", "").replaceAll(" ", "").replace(".png", "$png").replace(".jpg", "$jpg").replace(".jepg","$jepg").replace(".gif","$gif").replace(".Wmf","$Wmf").replace("．", "."),QAnswerCount);
			 
			}
			
			
			if(module_url.equals("Question_S_Choice.ascx")){
				
				// result has one entry per option, so result.length decides how many of the eight
				// radios become visible. The remaining radios keep the layout's own visibility.
				for(int j=0; j<result.length;j++){

					switch(j){
					
					case 0:
						Rview1 = (RadioButton) currentPageView.findViewById(R.id.RadioButton1);					
					
						Rview1.setVisibility(View.VISIBLE); 
				
						Rview1.setOnClickListener(this);
				
						Rview1.setText(result[j]);
					
						result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");		
						
						findimg(result[j]);

						findxuanxflag(urlString, flag, result[j],Rview1);
 
						break;
					case 1:
						Rview2 = (RadioButton) currentPageView.findViewById(R.id.RadioButton2);
						
						Rview2.setVisibility(View.VISIBLE); 
						
						Rview2.setOnClickListener(this);
						
						Rview2.setText(result[j]);
		
						result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif",".gif");

						findimg(result[j]);

						findxuanxflag(urlString, flag, result[j],Rview2);					
						
						break;
					case 2:
						
						Rview3 = (RadioButton) currentPageView.findViewById(R.id.RadioButton3);						

						Rview3.setVisibility(View.VISIBLE); 
				
						Rview3.setOnClickListener(this);
						
						Rview3.setText(result[j]);
								
						result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif",".gif");

						findimg(result[j]);

						findxuanxflag(urlString, flag, result[j],Rview3);					

						break;
					case 3:
						Rview4 = (RadioButton) currentPageView.findViewById(R.id.RadioButton4);	

						Rview4.setVisibility(View.VISIBLE); 

						Rview4.setOnClickListener(this);
				
						Rview4.setText(result[j]);
				
						result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif",".gif");

						findimg(result[j]);

						findxuanxflag(urlString, flag, result[j],Rview4);					

						break;
					case 4:
						Rview5 = (RadioButton) currentPageView.findViewById(R.id.RadioButton5);				

						Rview5.setVisibility(View.VISIBLE); 
				
						Rview5.setOnClickListener(this);
				
						Rview5.setText(result[j]);
							
						result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif",".gif");

						findimg(result[j]);

						findxuanxflag(urlString, flag, result[j],Rview5);					

						break;	
					case 5:
					
						Rview6 = (RadioButton) currentPageView.findViewById(R.id.RadioButton6);				

						Rview6.setVisibility(View.VISIBLE); 
				
						Rview6.setOnClickListener(this);
				
						Rview6.setText(result[j]);
							
						result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif",".gif");
	
						findimg(result[j]);

						findxuanxflag(urlString, flag, result[j],Rview6);					

						break;
					case 6:
					
						Rview7 = (RadioButton) currentPageView.findViewById(R.id.RadioButton7);				

						Rview7.setVisibility(View.VISIBLE); 
				
						Rview7.setOnClickListener(this);
				
						Rview7.setText(result[j]);
							
						result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif",".gif");
	
						findimg(result[j]);
	
						findxuanxflag(urlString, flag, result[j],Rview7);	
						
						break;
						case 7:
					
							Rview8 = (RadioButton) currentPageView.findViewById(R.id.RadioButton8);				

							Rview8.setVisibility(View.VISIBLE); 
					
							Rview8.setOnClickListener(this);
					
							Rview8.setText(result[j]);
								
							result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif",".gif");
		
							findimg(result[j]);
		
							findxuanxflag(urlString, flag, result[j],Rview8);	
							
							break;
				}

				
				}

			}else if(module_url.equals("Question_M_Choice.ascx")){

				// Multiple choice mirrors the branch above with CheckButton1 to CheckButton8.
				// Their clicks are turned into answers by getDuoxuanNumber, not stored as single
				// letters.
				for(int j=0; j<result.length;j++){

					switch(j){
					
					case 0:

						Cview1 = (CheckBox) currentPageView.findViewById(R.id.CheckButton1);					
								
						Cview1.setVisibility(View.VISIBLE); 
							
						Cview1.setOnClickListener(this);
						
						Cview1.setText(result[j]);
												
						result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
									
						findimg(result[j]);
									   
						findxuanx2flag(urlString, flag, result[j],Cview1);	
							
						break;
					case 1:

						Cview2 = (CheckBox) currentPageView.findViewById(R.id.CheckButton2);					
								
						Cview2.setVisibility(View.VISIBLE); 
							
						Cview2.setOnClickListener(this);
						
						Cview2.setText(result[j]);
									
						result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
						
						findimg(result[j]);
											
						findxuanx2flag(urlString, flag, result[j],Cview2);	
						
						break;
					case 2:

						Cview3 = (CheckBox) currentPageView.findViewById(R.id.CheckButton3);

						Cview3.setVisibility(View.VISIBLE); 
							
						Cview3.setOnClickListener(this);
						
						Cview3.setText(result[j]);

						result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
						
						findimg(result[j]);

						findxuanx2flag(urlString, flag, result[j],Cview3);	
								
						break;
					case 3:

						Cview4 = (CheckBox) currentPageView.findViewById(R.id.CheckButton4);
								
						Cview4.setVisibility(View.VISIBLE); 
							
						Cview4.setOnClickListener(this);
						
						Cview4.setText(result[j]);
						
						result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
						
						findimg(result[j]);

						findxuanx2flag(urlString, flag, result[j],Cview4);	
								
						break;
					case 4:

						Cview5 = (CheckBox) currentPageView.findViewById(R.id.CheckButton5);

						Cview5.setVisibility(View.VISIBLE); 
							
						Cview5.setOnClickListener(this);
						
						Cview5.setText(result[j]);
						
						result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
						
						findimg(result[j]);

						findxuanx2flag(urlString, flag, result[j],Cview5);	
								
						break;
						
					case 5:

						Cview6 = (CheckBox) currentPageView.findViewById(R.id.CheckButton6);

						Cview6.setVisibility(View.VISIBLE); 
							
						Cview6.setOnClickListener(this);
						
						Cview6.setText(result[j]);
						
						result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
						
						findimg(result[j]);

						findxuanx2flag(urlString, flag, result[j],Cview6);	
								
						break;
						
					case 6:

						Cview7 = (CheckBox) currentPageView.findViewById(R.id.CheckButton7);

						Cview7.setVisibility(View.VISIBLE); 
							
						Cview7.setOnClickListener(this);
						
						Cview7.setText(result[j]);
						
						result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
						
						findimg(result[j]);

						findxuanx2flag(urlString, flag, result[j],Cview7);	
								
						break;
					case 7:

						Cview8 = (CheckBox) currentPageView.findViewById(R.id.CheckButton8);

						Cview8.setVisibility(View.VISIBLE); 
							
						Cview8.setOnClickListener(this);
						
						Cview8.setText(result[j]);
						
						result[j]=result[j].replace("$png", ".png").replace("$jpg",".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
						
						findimg(result[j]);

						findxuanx2flag(urlString, flag, result[j],Cview8);	
								
						break;
				}

			}}else if(module_url.equals("Question_Checking.ascx")){

				// The true/false radios get the same fixed labels as in setExamButtom2.
				for(int j=0; j<2;j++){

					switch(j){
					
					case 0:

						Rview1 = (RadioButton) currentPageView.findViewById(R.id.RadioButton9);					
						
						Rview1.setVisibility(View.VISIBLE); 

						Rview1.setOnClickListener(this);
						
						Rview1.setText("正 确");
						break;
					case 1:

						Rview2 = (RadioButton) currentPageView.findViewById(R.id.RadioButton10);
						
						Rview2.setVisibility(View.VISIBLE); 
		
						Rview2.setOnClickListener(this);
					
						Rview2.setText("错 误");
							
						break;
						
					}}
			}else if(module_url.equals("Question_Fill.ascx")||module_url.equals("Question_Answer.ascx")){

				if(module_url.equals("Question_Fill.ascx")){
					
					// The same box count rule as in setExamButtom2: the parts of the prefixed
					// answer, plus one.
					int kongsize = Qanswer.split("\\^").length + 1;
					final View fillPage = currentPageView;// each box's edit rebuilds the answer from this page
			
					switch(kongsize){
					
					case 2:
					 
						tiankong1 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong1);
				
						tiankong1.setVisibility(View.VISIBLE);
		 
						edittext1 = (EditText) currentPageView.findViewById(R.id.edittext1);  
				
						edittext1.addTextChangedListener(new TextWatcher()
						{
		
								public void onTextChanged(CharSequence s, int start, int before, int count)
								{
									
								}
		
		
								public void beforeTextChanged(CharSequence s, int start, int count,
										int after)
								{
									
								}
				
								public void afterTextChanged(Editable s)
								{		
									saveUserQA.set(mViewPager.getCurrentItem(), s.toString());		
								}
							});
						break;
					case 3:
						tiankong1 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong1);
		
						tiankong2 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong2);
						
						tiankong1.setVisibility(View.VISIBLE);
						
						tiankong2.setVisibility(View.VISIBLE);
		 
								edittext1 = (EditText) currentPageView.findViewById(R.id.edittext1);
							
								edittext1.addTextChangedListener(new TextWatcher()
								{
						
										public void onTextChanged(CharSequence s, int start, int before, int count)
										{
											
										}
						
						
										public void beforeTextChanged(CharSequence s, int start, int count,
												int after)
										{
											
										}
						
										public void afterTextChanged(Editable s)
										{
											saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 2));
										}
									});
						
								edittext2 = (EditText) currentPageView.findViewById(R.id.edittext2);
							
								edittext2.addTextChangedListener(new TextWatcher()
								{
						
										public void onTextChanged(CharSequence s, int start, int before, int count)
										{
											
										}
						
						
										public void beforeTextChanged(CharSequence s, int start, int count,
												int after)
										{
											
										}
						
										public void afterTextChanged(Editable s)
										{
		
											saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 2));
										
										}
									});
			 
						break;
					case 4:
						tiankong1 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong1);
		
						tiankong2 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong2);
		
						tiankong3 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong3);
						
						tiankong1.setVisibility(View.VISIBLE);
						
						tiankong2.setVisibility(View.VISIBLE);
						
						tiankong3.setVisibility(View.VISIBLE);
		 
								edittext1 = (EditText) currentPageView.findViewById(R.id.edittext1);
							
								edittext1.addTextChangedListener(new TextWatcher()
								{
						
										public void onTextChanged(CharSequence s, int start, int before, int count)
										{
											
										}
						
						
										public void beforeTextChanged(CharSequence s, int start, int count,
												int after)
										{
											
										}
						
										public void afterTextChanged(Editable s)
										{
											saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 3));
										}
									});
						
								edittext2 = (EditText) currentPageView.findViewById(R.id.edittext2);
							
								edittext2.addTextChangedListener(new TextWatcher()
								{
						
										public void onTextChanged(CharSequence s, int start, int before, int count)
										{
											
										}
						
						
										public void beforeTextChanged(CharSequence s, int start, int count,
												int after)
										{
											
										}
						
										public void afterTextChanged(Editable s)
										{
		
											saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 3));
										
										}
									});
						
								edittext3 = (EditText) currentPageView.findViewById(R.id.edittext3);
							
								edittext3.addTextChangedListener(new TextWatcher()
								{
						
										public void onTextChanged(CharSequence s, int start, int before, int count)
										{
											
										}
						
						
										public void beforeTextChanged(CharSequence s, int start, int count,
												int after)
										{
											
										}
						
										public void afterTextChanged(Editable s)
										{
		
											saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 3));
										
										}
									});
			 
						break;
					case 5:
						tiankong1 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong1);
		
						tiankong2 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong2);
		
						tiankong3 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong3);
						
						tiankong4 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong4);
						
						tiankong1.setVisibility(View.VISIBLE);
						
						tiankong2.setVisibility(View.VISIBLE);
						
						tiankong3.setVisibility(View.VISIBLE);
						
						tiankong4.setVisibility(View.VISIBLE);
		 
								edittext1 = (EditText) currentPageView.findViewById(R.id.edittext1);
							
								edittext1.addTextChangedListener(new TextWatcher()
								{
						
										public void onTextChanged(CharSequence s, int start, int before, int count)
										{
											
										}
						
						
										public void beforeTextChanged(CharSequence s, int start, int count,
												int after)
										{
											
										}
						
										public void afterTextChanged(Editable s)
										{
											saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 4));
										}
									});
						
								edittext2 = (EditText) currentPageView.findViewById(R.id.edittext2);
							
								edittext2.addTextChangedListener(new TextWatcher()
								{
						
										public void onTextChanged(CharSequence s, int start, int before, int count)
										{
											
										}
						
						
										public void beforeTextChanged(CharSequence s, int start, int count,
												int after)
										{
											
										}
						
										public void afterTextChanged(Editable s)
										{
		
											saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 4));
										}
									});
						
								edittext3 = (EditText) currentPageView.findViewById(R.id.edittext3);
							
								edittext3.addTextChangedListener(new TextWatcher()
								{
						
										public void onTextChanged(CharSequence s, int start, int before, int count)
										{
											
										}
						
						
										public void beforeTextChanged(CharSequence s, int start, int count,
												int after)
										{
											
										}
						
										public void afterTextChanged(Editable s)
										{	
											saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 4));
										}
									});
								
								edittext4 = (EditText) currentPageView.findViewById(R.id.edittext4);
								
								edittext4.addTextChangedListener(new TextWatcher()
								{
		
										public void onTextChanged(CharSequence s, int start, int before, int count)
										{
											
										}
		
		
										public void beforeTextChanged(CharSequence s, int start, int count,
												int after)
										{
											
										}
		
		
										public void afterTextChanged(Editable s)
										{													
											saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.fillAnswer(fillPage, 4));
										}
									});
								
						break;
					}
				}else{
		 
					edittext5 = (EditText) currentPageView.findViewById(R.id.FeedAdvices);
				
					edittext5.setVisibility(View.VISIBLE);
				
					edittext5.addTextChangedListener(new TextWatcher()
					{
			
							public void onTextChanged(CharSequence s, int start, int before, int count)
							{
								
							}
			
			
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after)
							{
								
							}
			
			
							public void afterTextChanged(Editable s)
							{		
								saveUserQA.set(mViewPager.getCurrentItem(), s.toString());		
							}
						});
				}
			}  
			 // Indexes 0 and 1 are always appended. Page 0 is built once by SetData and page 1
			 // when page 0 first becomes primary, so views holds exactly i pages at that point.
			 if (i <= 1) {
				 Log.e("_____——————>", "进来了:"+i);
				 views.add(currentPageView); 
			 }else if(views.size() > (i)){
				 try {

					  JSONObject  obj = jsa.getJSONObject(i);                
					
						module_url = obj.getString("module_url");
					
						titles = obj.getString("Qtitle");
					
						QBody = obj.getString("Qbody");
						
						QAnswer = "正确答案:  "+obj.getString("Qanswer");
					
						QMark = "解析:  "+obj.getString("Qmark");
						
						QAnswerCount = Integer.parseInt(obj.getString("Qanswercount"));
					
						Collection=obj.getString("Collection");
						
						findimg(titles);	
						
						setExamButtom2(titles,QBody,module_url,urlString,flag,QAnswer,QAnswerCount,i);		
				  
						  } catch (Exception e) {
						
						} 
				 
			 }else{
				 // Any other index is appended at position views.size().
				 views.add(currentPageView);   
			 }

	}


	/**
	 * Counts page builds, and after an answer-card jump holds the picked index plus one. Only the
	 * log lines read it.
	 */
	private int page = 0;

	boolean isfalg_sc=false;

     /*
     	多选题
      */
	private String getDuoxuanNumber(){
		
		// Builds the multiple-choice answer from the current page's eight check boxes in order,
		// one letter from A to H per checked box. Boxes 1 and 3 checked give "AC"; no box checked
		// gives "". The page is found by its id, which equals the pager's current index.
		String str="";
		CheckBox  cb1 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton1);
		CheckBox  cb2 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton2);
		CheckBox  cb3 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton3);
		CheckBox  cb4 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton4);
		CheckBox  cb5 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton5);
		CheckBox  cb6 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton6);
		CheckBox  cb7 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton7);
		CheckBox  cb8 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton8);
		if(cb1.isChecked()){
			
			str=str+"A";
		}
		if(cb2.isChecked()){
			
			str=str+"B";
		}	
		if(cb3.isChecked()){
			
			str=str+"C";
		}	
		if(cb4.isChecked()){
			
			str=str+"D";
		}	
		if(cb5.isChecked()){
			
			str=str+"E";
		}
		if(cb6.isChecked()){
			
			str=str+"F";
		}	
		if(cb7.isChecked()){
			
			str=str+"G";
		}	
		if(cb8.isChecked()){
			
			str=str+"H";
		}
		return str;
		
	}
	
	/**
	 * Dispatches by view id. Option ids repeat on every page, so each option case stores its
	 * answer at the pager's current index.
	 */
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
		case R.id.Examback:
			
			// Leaving asks for confirmation first. Confirming finishes the screen without
			// submitting.
			final SelfDialog sf2= new SelfDialog(ShowTMActivity_Base2.this);
			sf2.setMessage("确定退出考试吗?");
			sf2.setYesOnclickListener("确认", new onYesOnclickListener()
			{
				@Override
				public void onYesClick()
				{
					ShowTMActivity_Base2.this.finish();
					sf2.dismiss();
				}
			});

			sf2.setNoOnclickListener("取消", new onNoOnclickListener()
			{
				@Override
				public void onNoClick()
				{
					sf2.dismiss();
				}
			});
			sf2.show();

			break;
		case R.id.Card_Answer:
			
			showExamCarWindow();
			break;
			
		case R.id.commit_Answer:
			 
			final SelfDialog sf= new SelfDialog(ShowTMActivity_Base2.this);
			sf.setMessage("确定交卷吗?");
			sf.setYesOnclickListener("确认", new onYesOnclickListener()
			{
				@Override
				public void onYesClick()
				{
					// Stopping the chronometer only freezes the display. The reported time comes
					// from startime and the end time taken in SubmitExam.
					timer.stop();
					SubmitExam();
					sf.dismiss();
				}
			});

			sf.setNoOnclickListener("取消", new onNoOnclickListener()
			{
				@Override
				public void onNoClick()
				{
					sf.dismiss();
				}
			});
			sf.show();
		
			break;
			
              /*多选*/
		case R.id.CheckButton1 :  saveUserQA.set(mViewPager.getCurrentItem(),getDuoxuanNumber()); break;
		// A check-box click recomputes the whole letter set, so unchecking a box removes its
		// letter. Checking A and then C stores "AC"; unchecking A then leaves "C".
		case R.id.CheckButton2 :  saveUserQA.set(mViewPager.getCurrentItem(),getDuoxuanNumber()); break;
		case R.id.CheckButton3 :  saveUserQA.set(mViewPager.getCurrentItem(),getDuoxuanNumber()); break;
		case R.id.CheckButton4 :  saveUserQA.set(mViewPager.getCurrentItem(),getDuoxuanNumber()); break;
		case R.id.CheckButton5 :  saveUserQA.set(mViewPager.getCurrentItem(),getDuoxuanNumber()); break;
		case R.id.CheckButton6 :  saveUserQA.set(mViewPager.getCurrentItem(),getDuoxuanNumber()); break;
		case R.id.CheckButton7 :  saveUserQA.set(mViewPager.getCurrentItem(),getDuoxuanNumber()); break;
		case R.id.CheckButton8 :  saveUserQA.set(mViewPager.getCurrentItem(),getDuoxuanNumber()); break;
		/*单选判断*/
		case R.id.RadioButton1 : 
			// A radio click stores one letter and asks handlerShowNext to move to the next page
			// 250 ms later, so the checked state stays visible briefly. Choosing another radio on
			// the same page overwrites the stored letter.
			saveUserQA.set(mViewPager.getCurrentItem(),"A");	
			handlerShowNext.sendEmptyMessageDelayed(0, 250); 
		break; 
		case R.id.RadioButton2 :
			saveUserQA.set(mViewPager.getCurrentItem(),"B");	
			 handlerShowNext.sendEmptyMessageDelayed(0, 250); 
		break;
		case R.id.RadioButton3 :
			saveUserQA.set(mViewPager.getCurrentItem(),"C"); 
			handlerShowNext.sendEmptyMessageDelayed(0, 250); 
		break;
		case R.id.RadioButton4 :
			saveUserQA.set(mViewPager.getCurrentItem(),"D"); 
			handlerShowNext.sendEmptyMessageDelayed(0, 250); 
		break;
		case R.id.RadioButton5 :
			saveUserQA.set(mViewPager.getCurrentItem(),"E");
			 handlerShowNext.sendEmptyMessageDelayed(0, 250); 
		break; 
		case R.id.RadioButton6 :
			saveUserQA.set(mViewPager.getCurrentItem(),"F");	
		 handlerShowNext.sendEmptyMessageDelayed(0, 250); 
	break; 
	case R.id.RadioButton7 :
		saveUserQA.set(mViewPager.getCurrentItem(),"G"); 
		handlerShowNext.sendEmptyMessageDelayed(0, 250); 
	break;
	case R.id.RadioButton8 :
		saveUserQA.set(mViewPager.getCurrentItem(),"H"); 
		handlerShowNext.sendEmptyMessageDelayed(0, 250); 
	break;
	case R.id.RadioButton9 :
		// The two true/false radios store words instead of letters.
		saveUserQA.set(mViewPager.getCurrentItem(),"正确"); 
		 handlerShowNext.sendEmptyMessageDelayed(0, 250); 
	break;
	case R.id.RadioButton10 :
		saveUserQA.set(mViewPager.getCurrentItem(),"错误"); 
		 handlerShowNext.sendEmptyMessageDelayed(0, 250); 
	break;
		}

	}	
	
	 /* 显示答题卡弹窗 */
	  
	  public void showExamCarWindow()
	  {

		  // Builds the answer card: one grid cell per question with its number, a bookmark icon
		  // and an answered icon. It then sets up the jump, back and submit actions and shows the
		  // dialog at full display width. userClickNumber is reset before showing, so only a pick
		  // made during this opening moves the pager.
		  carWindow = new Dialog(this,
					R.style.MyDialog);
		  carWindow.setContentView(R.layout.poplayout2);

		  carWindow.setCancelable(true);
		  
	      LayoutInflater inflater = (LayoutInflater) ShowTMActivity_Base2.this.getSystemService(LAYOUT_INFLATER_SERVICE);
  	    // This inflated view becomes the dialog's content at the end and replaces the layout set
  	    // above. The grid and buttons are looked up in it.
  	    View  v = inflater.inflate(R.layout.poplayout2, null); 
  	    inflater.inflate(R.layout.poplayout_item, null); 
  	    
  	      ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>(); 
  	      
  	    Log.e("saveUserQA22--->", saveUserQA.size()+"");
  	      
  	  // One cell for each entry of saveUserQA, which has one entry per question.
  	  for(int i=0;i<saveUserQA.size(); i++){	  
  		  
  		  HashMap<String, Object> map = new HashMap<String, Object>(); 
  		  
  		// j is the question number shown in the cell, counting from 1.
  		int j = i+1;
  		String  result = saveUserQA.get(i);
  		  
  		// A bookmarked question (nonzero mark) gets the marked icon; other questions get the
  		// waiting icon.
  		if(mark[i]==0){
  			map.put("img", R.drawable.whait);
  		}else{
  			map.put("img", R.drawable.exam_yibiaoji);
  		}
  		
  		  // A blank or whitespace-only answer shows as unanswered.
  		  if(result.trim().length() == 0){

  			map.put("img2", R.drawable.item_quan); 
  			  
  		  }else{
  			  
  			map.put("img2", R.drawable.item_lan); 
  		  }
  		  
  		  // Numbers are zero-padded to three digits when there are 100 or more questions, and to
  		  // two digits otherwise. Question 7 shows "007" or "07", question 42 shows "042" or "42",
  		  // and question 123 shows "123". Padded values are strings and unpadded ones Integers;
  		  // SimpleAdapter shows both as text.
  		  if(saveUserQA.size()>=100){
  		  if(i<9){
  			  
  		  map.put("info", "00"+j);
  		  
  		  }else if(i>=9&&i<99){
  			  
  			 map.put("info", "0"+j); 
  			  
  		  }else{
  			  
  			map.put("info", j); 
  			  
  		  }
  		  }
  		  else{
  			  
  		  if(i<9){
		  
	  		map.put("info", "0"+j);
	  		  
  		  }else{
  			  
  			map.put("info", j); 
  			  
  		  }
  		  }

		  lstImageItem.add(map);
		  
	  }
 
  	    GridView  gridview = (GridView) v.findViewById(R.id.gridview);
  	   
  	  // SimpleAdapter pairs keys with view ids by position, up to the number of ids, so "img3" is
  	  // bound to no view.
  	  SimpleAdapter saImageItems = new SimpleAdapter(this,  
              lstImageItem,

              R.layout.poplayout_item, 

              new String[] { "info", "img", "img2", "img3" }, 

              new int[] { R.id.info, R.id.statusImg, R.id.tikaimg });  
      
      /*添加并且显示*/ 
      
      gridview.setAdapter(saImageItems);
      
      /*添加消息处理*/
      
      gridview.setOnItemClickListener(new OnItemClickListener() {
          public void onItemClick(AdapterView<?> parent,   //The AdapterView where the click happened
                  View view,   //The view within the AdapterView that was clicked 
                  int position, //The position of the view in the adapter
                  long id)   //The row id of the item that was clicked
          {
        	  // The pick is stored after dismiss(). The dismiss listener still sees it, because
        	  // Dialog delivers that callback through a posted message and not inside dismiss().
        	  carWindow.dismiss();

              userClickNumber = position;

          }  
      });
      /*添加按键监听*/
      ImageView datiback = (ImageView) v.findViewById(R.id.datiback);
      // The back arrow closes the card without a pick, so the pager stays where it is.
      datiback.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {

				carWindow.dismiss();
				
			}});

      // The submit button inside the card asks for confirmation. The card itself closes at once
      // without a pick.
      Button closepop = (Button) v.findViewById(R.id.closepop);
      closepop.setVisibility(View.VISIBLE);
      closepop.setText("交卷并查看结果");
      closepop.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {

				final SelfDialog sfd2= new SelfDialog(ShowTMActivity_Base2.this);
				sfd2.setMessage("确定交卷吗？");
				sfd2.setYesOnclickListener("确定", new onYesOnclickListener()
				{
					@Override
					public void onYesClick()
					{
						SubmitExam();
						sfd2.dismiss();
					}
				});

				sfd2.setNoOnclickListener("取消", new onNoOnclickListener()
				{
					@Override
					public void onNoClick()
					{
						sfd2.dismiss();
					}
				});
				sfd2.show();
				carWindow.dismiss();
				
			}});  

      Window window = carWindow.getWindow();
      window.setGravity(Gravity.CENTER);
      window.setWindowAnimations(R.style.mystyle);
      
      userClickNumber = -1;
      //监听弹窗的消失
      carWindow.setOnDismissListener(new OnDismissListener(){
 
		@Override
		public void onDismiss(DialogInterface dialog) {
			if (userClickNumber < 0) {// closed without a pick: stay on this question
				return;
			}
	 
			// Only a picked cell gets here: the back key, datiback and closepop leave the pager
			// where it is.
			Log.e("位置---->", userClickNumber+"");
			
			// Appends a blank page for every index from views.size() up to the pick. Each uses the
			// layout of its type, has id i and gets its timu label, so views index keeps matching
			// the question index. Example: with pages 0 and 1 built, picking cell 5 adds
			// placeholders 2, 3, 4 and 5. A placeholder is filled later when the page after it, or
			// the page before it, first becomes primary.
			for(int i=views.size(); i<= userClickNumber; i++){
				Log.e("---->", "执行了");
				 mInflater = (LayoutInflater) ShowTMActivity_Base2.this.getSystemService(LAYOUT_INFLATER_SERVICE);	
				 View v = null;
				try {
					
					// A placeholder gets only the layout that matches its type. Its title and
					// options stay empty until it is filled.
					if(jsa.getJSONObject(i).getString("module_url").equals("Question_S_Choice.ascx")){		        	       	
				        		/*单项选择题布局*/
							 
					      v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
					      
					      timu[i]="单项选择题";

					    }else if(jsa.getJSONObject(i).getString("module_url").equals("Question_M_Choice.ascx")){	
				        		/*多选题布局*/
					    	 v = mInflater.inflate(R.layout.exam_filper_check_page, null);
				      	
					    	  timu[i]="多项选择题";			      
						     
					    }else if(jsa.getJSONObject(i).getString("module_url").equals("Question_Checking.ascx")){
					    	
					    	v  = mInflater.inflate(R.layout.exam_filper_radio_page, null);
						      			      	
					    	timu[i]="判断题";	
						       	
					    }else if(jsa.getJSONObject(i).getString("module_url").equals("Question_Fill.ascx")){
						 
						      v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
						      
						      timu[i]="填空题";
						      
					    }else if(jsa.getJSONObject(i).getString("module_url").equals("Question_Answer.ascx")){
							 
						      v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
						      
						      timu[i]="简答题";
						      
					    }		
					 
					   // Id i lets getDuoxuanNumber find this page once it is current.
					   v.setId(i);
					   views.add(v);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			 
			}

		  // page only feeds the log line below.
		  page = userClickNumber+1;
		  Log.e("page----->", page+"");
		  // Fills the picked page, including a page that was built before. Its fields are loaded
		  // first so that findimg, checkcollect and findflag work on this question.
		  try {
				JSONObject  obj = jsa.getJSONObject(userClickNumber);
			
				module_url = obj.getString("module_url");
			
				titles = obj.getString("Qtitle");
			
				QBody = obj.getString("Qbody");
				
				QAnswer = "正确答案:  "+obj.getString("Qanswer");
			
				QMark = "解析:  "+obj.getString("Qmark");
				
				QAnswerCount = Integer.parseInt(obj.getString("Qanswercount"));
			
				Collection=obj.getString("Collection");
			
				findimg(titles);				        		
			      
			      setExamButtom2(titles,QBody,module_url, urlString, flag,QAnswer,QAnswerCount,userClickNumber);
				
				} catch (Exception e) {
				
				} 
			
			  // The header is set directly. When the pick is the page already shown,
			  // setCurrentItem reports no page change and onPageSelected does not run.
			  Examprogress.setText((userClickNumber+1)+"/"+totalCount);
			  Examshowtype.setText(timu[userClickNumber]);
			  // The pager must learn the new page count before it moves. ViewPager throws when it
			  // finds that the adapter count changed without notifyDataSetChanged.
			  mPagerAdapter.notifyDataSetChanged();
			  mViewPager.setCurrentItem(userClickNumber);
        }	 
      });
      
      carWindow.setContentView(v);  
  	  carWindow.show(); 
     
 	 WindowManager windowManager = getWindowManager(); 
 	 
     Display display = windowManager.getDefaultDisplay(); 
	 
 	WindowManager.LayoutParams lp2 = carWindow.getWindow().getAttributes();  
 
    // Widens the card to the full display width.
    lp2.width = display.getWidth();  
 
    carWindow.getWindow().setAttributes(lp2);
		  
	  }

	    @Override
	    public void onPageScrollStateChanged(int state) {
	    
	    }

	    @Override
	    public void onPageScrolled(int position, float positionOffset,
	            int positionOffsetPixels) {
	    	
	    }
	    //此方法是页面跳转完毕的时候调用的
	    @Override
	    public void onPageSelected(int position) {
	    	
	        // Updates the header for the page just selected. Progress counts from 1, so index 4 of
	        // 20 shows "5/20". The type label comes from timu.
	        Log.e("真的在测试问题"+position+"------>", "ssssssssssssssssssssssssssssss");
	    	
	        number = position;
	    	
		    Examprogress.setText((number+1)+"/"+totalCount);
		    
		    Examshowtype.setText(timu[position]);
	        
	    }
	    
	    /**
	     * Moves one page forward after a radio choice. On the last page, ViewPager clamps the
	     * index, so the pager stays put. The handler is created with the activity on the main
	     * thread, so it runs there.
	     */
	    Handler handlerShowNext = new Handler()
	    {
	        @Override
	        public void handleMessage(Message msg)
	        {
	            super.handleMessage(msg);
	            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
	            
	        }
	    };
	    
	    /**
	     * Header label for the current question type. SetData sets it from the first question, and
	     * it is set from timu after that.
	     */
	    private TextView Examshowtype;
	        
	    	/**
	    	 * Posts the Practice record with the elapsed time and the Qid/answer pairs. SubmitExam
	    	 * calls it after setting endtime. The response is only logged.
	    	 */
	    	public void exam_record(JSONArray array2){
	    		
	    		String spend_time = BaseTools.constructElapseTime( startime, endtime);

	    		AsyncHttpClient client = new AsyncHttpClient();
	    		RequestParams params = new RequestParams();

	    		params.put("servletName", "Test_records");

	    		params.put("userid", userId);

	    		params.put("type", "Practice");

	    		params.put("Time", spend_time);

	    		params.put("PaperInfo", array2.toString());
	    		
	    		client.post(BaseTools.client_url, params,new AsyncHttpResponseHandler(){

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Log.e("----->", "进来了。。。"+content);
					}

					@Override
					public void onFailure(Throwable throwable, String content) {
					super.onFailure(throwable, content);

					}
	    			
	    		});

	    }
	    
	/*交卷提交答案：*/
	    
	public void SubmitExam(){
		// Collects every answer, posts them for grading, and on code "0" opens Result_ExamActivity
		// with the counts, elapsed time and answers, then finishes this screen. Unanswered
		// questions are sent with an empty Answer.
		BaseTools.showLoad(this, "正在交卷..");
		endtime = System.currentTimeMillis();
		final String spend_time = BaseTools.constructElapseTime( startime, endtime);
		// array is the graded payload, with Qid, Answer, Ktypeid and userid per question. array2
		// keeps only Qid and Answer, for exam_record.
		final JSONArray array = new JSONArray();
		final JSONArray array2 = new JSONArray();
		try {
		int i = 0;
		// Questions are sent in index order. An exception on any entry returns before any request
		// is made.
		while(i<saveUserQA.size()){
				
			JSONObject objs = jsa.getJSONObject(i);

			JSONObject obj = new JSONObject();

				try {

					JSONObject obj2 = new JSONObject();
					obj.put("Qid", objs.getString("Qid"));
					obj2.put("Qid", objs.getString("Qid"));
					obj.put("Answer", saveUserQA.get(i));
					obj2.put("Answer", saveUserQA.get(i));
					obj.put("Ktypeid", objs.getString("Ktypeid"));
					obj.put("userid", userId);

				array.put(obj);
				array2.put(obj2);
				i++;
				} catch (Exception e1) {

					return;
				}

		}
		Log.e("---->", array.toString());

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
	     // The timeout is raised to 300000 ms, five minutes, for the grading request.
	     client.setTimeout(300000);
		params.put("servletName", "Results1");

		params.put("PaperInfo", array.toString());		

		params.put("report_type_id", "3");	    

		params.put("userid", userId);

		client.post(BaseTools.client_url, params,new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, String content) {

				super.onSuccess(statusCode, content);
				
				// The practice record is posted on every successful HTTP response, before the
				// grading code is checked.
				exam_record(array2);

				// Dismissed before parsing, so a later parse error, which is only logged, does not
				// leave the indicator on screen.
				try {
					BaseTools.disMisLoad();

					Log.e("交卷结果---->",content);

					final  JSONObject  resobj = new JSONObject(content);

					if(resobj.getString("code").equals("0")){	

						// data is read as a string and parsed again, so it is accepted both as a
						// nested object and as JSON text. The counts inside arrive as text and are
						// parsed to numbers. A non-numeric count ends in the catch, and the screen
						// stays open.
						JSONObject data = new JSONObject(resobj.getString("data"));

						/*答对数*/ 
						examTrue = Integer.parseInt(data.getString("corrects"));
						/*答错数*/		 
						examError = Integer.parseInt(data.getString("error"));
						/*未答数*/ 
						examNoAnswer = Integer.parseInt(data.getString("make"));
						/*正确率*/		
						correct = data.getString("correct");
						sub_number = Integer.parseInt(data.getString("number"));	

	             		Intent intent = new Intent();

	             		intent.setClass(ShowTMActivity_Base2.this, Result_ExamActivity.class);	             		
				
	             		Bundle bundle = new Bundle();
	             		
	             		bundle.putString("examTrue", ""+examTrue);

	             		bundle.putString("examError", ""+examError);

	             		bundle.putString("examNoAnswer", ""+examNoAnswer);

	             		bundle.putString("correct", correct);	   
	             		
	             		bundle.putString("spend_time", spend_time);
	             		
	             		bundle.putString("sub_number", sub_number+"");	 
	             		
	             		bundle.putString("bundle_typeid", bundle_typeid);
	             		
	             		// user_answer wraps the graded payload in an object under "live", for
	             		// example {"live":[{"Qid":…,"Answer":"A",…}]}.
	             		bundle.putString("user_answer", "{\"live\":"+array.toString()+"}");
	             		
	             		bundle.putString("type", "2");
	             		
	             		bundle.putString("zhenti_or_not", "2");
	             		
	             		// url is the exam value from the response data.
	             		bundle.putString("url", data.getString("exam"));
	             		
	             		intent.putExtras(bundle);
           
	             		ShowTMActivity_Base2.this.startActivity(intent);	
	             	
	             		ShowTMActivity_Base2.this.finish();
	             	
	             	}else{
	             		String errDesc = resobj.getString("msg");
		
					BaseTools.disMisLoad();
					
					Toast.makeText(ShowTMActivity_Base2.this, errDesc, Toast.LENGTH_LONG).show();

				}
				} catch (Exception e) {
					
					Log.e("Exception----->", e.toString());

				}					

			}

			@Override
			public void onFailure(Throwable throwable, String content) {
				
				// On a transport failure the screen and saveUserQA stay as they are, so the
				// learner can submit again.
				Log.e("Exception1----->", throwable.toString());
				Log.e("Exception2----->", String.valueOf(content));
				BaseTools.disMisLoad();
				
				Toast.makeText(ShowTMActivity_Base2.this, "网络错误", Toast.LENGTH_SHORT).show();

				super.onFailure(throwable, content);

			}

		});
		return;
		} catch (Exception e1) {
		}

	}

	
	/**
	 * Loads the user id stored under UserId in the userInfo preferences; it stays null when the
	 * key is absent.
	 */
	public void GetSharePrefence(){
	
		SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
		userId = settings.getString("UserId", null);

	}
	

	/**
	 * Looks for an image in an HTML title or option by the text "UpLoad". When it finds one, it
	 * sets urlString to the full address or addresses and flag to the order of text and images.
	 * Text without "UpLoad" leaves both fields as they were. This works because each renderer that
	 * used urlString has already set it back to null.
	 */
	public  void findimg(String titles){
		//判断是否有图片
		
		if(titles.contains("UpLoad")){
					
			List<String> img_list = BaseTools.getImgStr(titles);
						
		    // Splitting on "UpLoad" gives the text around the images. Two parts mean one image;
		    // any other count is handled as two images.
		    String[] tString = titles.split("UpLoad");
			
		    if(tString.length==2){
			
		    	// Single image: urlString is the site address followed by the first entry from
		    	// getImgStr.
		    	urlString = "http://www.exam-site.example"+img_list.get(0);
		
		    	// The attributes after the address and single quotes are removed.
		    	urlString = BaseTools.imgSrc(urlString);

		    	Log.e("urlString", urlString);
		    	
				// For one image, flag comes from whether findchinese finds Chinese text before and
				// after it. Before only gives 1 (text, then link); after only gives 2 (link, then
				// text); neither gives 4 (link alone); both give 3 (text, link, text).
				boolean first = BaseTools.findchinese(tString[0]);
				
				boolean second = BaseTools.findchinese(tString[1]);
				
				if(first==true&&second ==false){
	 
					flag = 1;    //说明图片在中文的最后,没有中文的最前

					 System.out.println("在最后");
					
				}else if(first ==false&&second ==true){
					
					flag = 2;    //说明图片在中文的最前
				
					 System.out.println("在最前");
	 
				}else if(first ==false&&second ==false){
				
					flag = 4;    //说明只有图片,没有中文
	 
				}else{
			
					flag = 3;    //说明图片在中文的中间
					 System.out.println("在中间");
	 			
				}
			}else{

				// Two images: each address gets the site prefix, and the two are joined with
				// "&%&", which the renderers split on.
				urlString = "http://www.exam-site.example"+BaseTools.imgSrc(img_list.get(0))+"&%&"+"http://www.exam-site.example"+BaseTools.imgSrc(img_list.get(1));
				
				boolean first = BaseTools.findchinese(tString[0]);
				
				boolean second = BaseTools.findchinese(tString[1]);

				boolean third = BaseTools.findchinese(tString[2]);

				// The code is chosen by which of the three parts (before, between, after) hold
				// Chinese text, and the renderers draw the matching order. 2121: only the first
				// part lacks it (link 1, text, link 2, text). 221: only the third has it. 122:
				// only the first has it. 1221: first and third. 1212: first and second. 212: only
				// the second. All three or none give 12121: text, link, text, link, text.
				if(first ==false&&second ==true&&third==true){
				     flag = 2121;
					}else if(first==false&&second ==false&&third ==true){
				     flag = 221;
				       }else if(first==true&&second ==false&&third ==false){
							flag = 122;
					}else if(first ==true&&second ==false&&third ==true){
				     flag =1221;
				   }else if(first==true&&second ==true&&third ==false){
					  flag =1212;
			     	}else if(first ==false&&second ==true&&third ==false){
						flag =212;
   				 }else{
					  flag =12121;
				}	

 			}	
		
		}
	}

	/**
	 * Renders a question title into the showTitle of page v. With an address, it removes paragraph
	 * and line-break tags so that only img tags remain, cuts the text around them at '<' and '>',
	 * and lays out text and links in the order flag gives; it then clears urlString. Example for
	 * flag 3 and "ab<img src='x'>cd": "ab", the link 图1, then "cd".
	 */
	public void findflag(String imgsrc, int flag,String title,View v){
		
		TextView showTitle = (TextView) v.findViewById(R.id.showTitle);
		
		if(imgsrc != null){
		
			String fengetiile = title.replace("<p>","").replace("</p>","").replace("<br />","").replace("<br>","");
			
			if(imgsrc.contains("&%&")){
				
				// Two addresses: the halves go into urlfir and urlsec, one for each link.
				urlfir = imgsrc.split("&%&")[0];
				
				urlsec = imgsrc.split("&%&")[1];
		
				if(flag ==2121){
				
					SpannableString spanttt = new SpannableString(imageTag1);
					
					SpannableString spansss = new SpannableString(imageTag2);

					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlfir);
					
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,ShowTMActivity_Base2.this,urlsec);

					spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					spansss.setSpan(clicksss, 0, imageTag2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					showTitle.setText("");
					
					showTitle.append(spanttt);
										
					// The text between the images is what follows the first '>' up to the next
					// '<'; the text after them is what follows the second '>'. For "<img a>b<img
					// c>d" these are "b" and "d". This holds as long as the img tags contain no
					// other '>'.
					showTitle.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					
					showTitle.append(spansss);
		 
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					
					// LinkMovementMethod routes taps to the clickable spans; without it the links
					// would not respond.
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
					
				}else if(flag==221){
		 
					SpannableString spanttt = new SpannableString(imageTag1);
				
					SpannableString spansss = new SpannableString(imageTag2);

					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlfir);
					
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,ShowTMActivity_Base2.this,urlsec);

					spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					spansss.setSpan(clicksss, 0, imageTag2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
					showTitle.setText("");
					
					showTitle.append(spanttt);
										
					showTitle.append("  ");
					
					showTitle.append(spansss);
		 
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
					
				}else if(flag==122){
				
					SpannableString spanttt = new SpannableString(imageTag1);
				
					SpannableString spansss = new SpannableString(imageTag2);

					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlfir);
					
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,ShowTMActivity_Base2.this,urlsec);

					spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					spansss.setSpan(clicksss, 0, imageTag2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					
					showTitle.append(spanttt);
		 
					showTitle.append("  ");
					
					showTitle.append(spansss);
					
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
					
				}else if(flag==1221){
					
					SpannableString spanttt = new SpannableString(imageTag1);
					
					SpannableString spansss = new SpannableString(imageTag2);

					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlfir);
					
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,ShowTMActivity_Base2.this,urlsec);

					spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					spansss.setSpan(clicksss, 0, imageTag2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					
					showTitle.append(spanttt);
		 
					showTitle.append("  ");
					
					showTitle.append(spansss);
					
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
		
				}else if(flag==1212){

					SpannableString spanttt = new SpannableString(imageTag1);
				
					SpannableString spansss = new SpannableString(imageTag2);

					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlfir);
					
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,ShowTMActivity_Base2.this,urlsec);

					spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					spansss.setSpan(clicksss, 0, imageTag2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					
					showTitle.append(spanttt);
		 
					showTitle.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					
					showTitle.append(spansss);
					
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
					
				}else if(flag==212){

					SpannableString spanttt = new SpannableString(imageTag1);
					
					SpannableString spansss = new SpannableString(imageTag2);
	 
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlfir);
					
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,ShowTMActivity_Base2.this,urlsec);

					spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					spansss.setSpan(clicksss, 0, imageTag2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
					showTitle.setText("");
					
					showTitle.append(spanttt);
										
					showTitle.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					
					showTitle.append(spansss);
					
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
					
				}else{
		 
					SpannableString spanttt = new SpannableString(imageTag1);
			
					SpannableString spansss = new SpannableString(imageTag2);

					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlfir);
					
					ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,ShowTMActivity_Base2.this,urlsec);

					spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					spansss.setSpan(clicksss, 0, imageTag2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					
					showTitle.append(spanttt);
		 
					showTitle.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					
					showTitle.append(spansss);
		 
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
					
				}
				// Cleared so that the next text without an image is not drawn with these links.
				urlString = null;
			}else{
				 
				// Single-image layouts follow the flags described at findimg: 1, 2 and 4 have
				// their own branch, and any other value is drawn as text, link, text.
				if(flag ==1){
			 
				SpannableString spanttt = new SpannableString(imageTag1);
			 
				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlString);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						
				showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
				
				showTitle.append(spanttt);
	 
				showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				
			 }else if(flag ==2){
			 
				SpannableString spanttt = new SpannableString(imageTag1);
				
				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlString);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						
				showTitle.setText("");
				
				showTitle.append(spanttt);
									
				showTitle.append(HtmlShow(fengetiile.split(">")[1]));
				
				showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				
			 }else if(flag ==4){
				
				SpannableString spanttt = new SpannableString(imageTag1);
				
				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlString);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						
				showTitle.setText("");
				
				showTitle.append(spanttt);
							
				showTitle.setMovementMethod(LinkMovementMethod.getInstance());
					
				}else{
				
				SpannableString spanttt = new SpannableString(imageTag1);
				
				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlString);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						
				showTitle.setText("");
				
				showTitle.append(HtmlShow(fengetiile.split("<")[0]));
				
				showTitle.append(spanttt);
	 
				showTitle.append(HtmlShow(fengetiile.split(">")[1]));
				
				showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				
				}
				urlString = null;
			}
			
		}else{
						
				// No image: every tag is removed, so "<p>abc</p>" shows "abc".
				showTitle.setText(title.replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
	 
			}
	}

 
	/**
	 * Removes each '<…>' tag and keeps the text between tags: "<b>a</b>b" gives "ab".
	 */
	public String  HtmlShow(String s){
		
		return s.replaceAll("<(S*?)[^>]*>.*?|<.*? />", "");
		
	}
	

	/**
	 * Renders one single-choice option into its radio button with the same layouts as findflag. It
	 * reads the urlString and flag that findimg set for that option, and clears urlString when it
	 * was set.
	 */
	public void findxuanxflag(String imgsrc, int flag,String title,RadioButton rbt){
		
		if(imgsrc != null){
		String fengetiile = title.replace("<p>","").replace("</p>","").replace("<br />","").replace("<br>","");
		if(imgsrc.contains("&%&")){
			
			urlfir = imgsrc.split("&%&")[0];
			urlsec = imgsrc.split("&%&")[1];
	
			// Two-image layouts match findflag's, keyed by the flag findimg set for this option.
			if(flag ==2121){
				
				System.out.println("我是2121");
				SpannableString spanttt = new SpannableString(imageTag1);
				
				SpannableString spansss = new SpannableString(imageTag2);

				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlfir);
				
				ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,ShowTMActivity_Base2.this,urlsec);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				spansss.setSpan(clicksss, 0, imageTag2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				rbt.setText("");
				
				rbt.append(spanttt);
									
				rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
				
				rbt.append(spansss);
	 
				rbt.append(HtmlShow(fengetiile.split(">")[2]));
				
				rbt.setMovementMethod(LinkMovementMethod.getInstance());
				
			}else if(flag==221){
				
				System.out.println("我是221");

				SpannableString spanttt = new SpannableString(imageTag1);
			
				SpannableString spansss = new SpannableString(imageTag2);

				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlfir);
				
				ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,ShowTMActivity_Base2.this,urlsec);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				spansss.setSpan(clicksss, 0, imageTag2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			
				rbt.setText("");
				
				rbt.append(spanttt);
									
				rbt.append("  ");
				
				rbt.append(spansss);
	 
				rbt.append(HtmlShow(fengetiile.split(">")[2]));
				
				rbt.setMovementMethod(LinkMovementMethod.getInstance());
				
			}else if(flag==122){//输出选项两个图
				
				System.out.println("我是122");

				SpannableString spanttt = new SpannableString(imageTag1);
			
				SpannableString spansss = new SpannableString(imageTag2);

				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlfir);
				
				ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,ShowTMActivity_Base2.this,urlsec);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				spansss.setSpan(clicksss, 0, imageTag2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
				rbt.setText(HtmlShow(fengetiile.split("<")[0]));
				
				rbt.append(spanttt);
	 
				rbt.append("  ");
				
				rbt.append(spansss);
				
				rbt.setMovementMethod(LinkMovementMethod.getInstance());
				
			}else if(flag==1221){
				System.out.println("我是1221");

				SpannableString spanttt = new SpannableString(imageTag1);
				
				SpannableString spansss = new SpannableString(imageTag2);

				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlfir);
				
				ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,ShowTMActivity_Base2.this,urlsec);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				spansss.setSpan(clicksss, 0, imageTag2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
								
				rbt.setText(HtmlShow(fengetiile.split("<")[0]));
				
				rbt.append(spanttt);
	 
				rbt.append("  ");
				
				rbt.append(spansss);
				
				rbt.append(HtmlShow(fengetiile.split(">")[2]));
				
				rbt.setMovementMethod(LinkMovementMethod.getInstance());
				
			}else if(flag==1212){

				System.out.println("我是1212");

				SpannableString spanttt = new SpannableString(imageTag1);
			
				SpannableString spansss = new SpannableString(imageTag2);

				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlfir);
				
				ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,ShowTMActivity_Base2.this,urlsec);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				spansss.setSpan(clicksss, 0, imageTag2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
								
				rbt.setText(HtmlShow(fengetiile.split("<")[0]));
				
				rbt.append(spanttt);
	 
				rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
				
				rbt.append(spansss);
				
				rbt.setMovementMethod(LinkMovementMethod.getInstance());
				
			}else if(flag==212){

				System.out.println("我是212");

				SpannableString spanttt = new SpannableString(imageTag1);
				
				SpannableString spansss = new SpannableString(imageTag2);

				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlfir);
				
				ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,ShowTMActivity_Base2.this,urlsec);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				spansss.setSpan(clicksss, 0, imageTag2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
				rbt.setText("");
				
				rbt.append(spanttt);
									
				rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
				
				rbt.append(spansss);
				
				rbt.setMovementMethod(LinkMovementMethod.getInstance());
				
			}else{
				System.out.println("这是这是这是这是这是这是12121");

			SpannableString spanttt = new SpannableString(imageTag1);
			
			SpannableString spansss = new SpannableString(imageTag2);

			ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlfir);
			
			ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,ShowTMActivity_Base2.this,urlsec);

			spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			spansss.setSpan(clicksss, 0, imageTag2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			
			rbt.setText(HtmlShow(fengetiile.split("<")[0]));
			
			rbt.append(spanttt);
 
			rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
			
			rbt.append(spansss);
 
			rbt.append(HtmlShow(fengetiile.split(">")[2]));
			
			rbt.setMovementMethod(LinkMovementMethod.getInstance());
			
			}
			
			urlString = null;
			
		}else{
			
			// One image: flags 1, 2 and 4 as in findflag; any other value, including 3, gives
			// text, link, text.
			if(flag ==1){
				 
				SpannableString spanttt = new SpannableString(imageTag1);
			
				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlString);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						
				rbt.setText(HtmlShow(fengetiile.split("<")[0]));
				
				rbt.append(spanttt);
	 
				rbt.setMovementMethod(LinkMovementMethod.getInstance());
				
			 }else if(flag ==4){
			 
				SpannableString spanttt = new SpannableString(imageTag1);
				
				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlString);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						
				rbt.setText("");
				
				rbt.append(spanttt);
					
				rbt.setMovementMethod(LinkMovementMethod.getInstance());
					
				}else if(flag==2){
					 
					SpannableString spanttt = new SpannableString(imageTag1);
					
					ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlString);

					spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							
					rbt.setText("");
					
					rbt.append(spanttt);
										
					rbt.append(HtmlShow(fengetiile.split(">")[1]));
									
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
					
				}else{
				
				SpannableString spanttt = new SpannableString(imageTag1);
				
				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlString);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						
				rbt.setText("");
				
				rbt.append(HtmlShow(fengetiile.split("<")[0]));
				
				rbt.append(spanttt);
				
				rbt.append(HtmlShow(fengetiile.split(">")[1]));
				
				rbt.setMovementMethod(LinkMovementMethod.getInstance());
				
				}	 
			urlString = null;
			}
			}else{
			
			// No address: the option text is used as it is, so any tags in it appear as plain
			// text.
			rbt.setText(title);
		
			}
		}
	
	
/**
 * Check-box version of findxuanxflag. It lays out text and links the same way and differs only for
 * an option without an address, which is shown with its tags removed.
 */
public void findxuanx2flag(String imgsrc, int flag,String title,CheckBox rbt){
		
		if(imgsrc != null){
		
			String fengetiile = title.replace("<p>","").replace("</p>","").replace("<br />","").replace("<br>","");

			if(imgsrc.contains("&%&")){
				
			urlfir = imgsrc.split("&%&")[0];
			urlsec = imgsrc.split("&%&")[1];
	
			if(flag ==2121){
				
				System.out.println("我是2121");
				SpannableString spanttt = new SpannableString(imageTag1);
				
				SpannableString spansss = new SpannableString(imageTag2);

				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlfir);
 
				ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,ShowTMActivity_Base2.this,urlsec);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				spansss.setSpan(clicksss, 0, imageTag2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				rbt.setText("");
				
				rbt.append(spanttt);
									
				rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
				
				rbt.append(spansss);
	 
				rbt.append(HtmlShow(fengetiile.split(">")[2]));
				
				rbt.setMovementMethod(LinkMovementMethod.getInstance());
				
			}else if(flag==221){
				
				System.out.println("我是221");

				SpannableString spanttt = new SpannableString(imageTag1);
			
				SpannableString spansss = new SpannableString(imageTag2);

				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlfir);
				
				ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,ShowTMActivity_Base2.this,urlsec);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				spansss.setSpan(clicksss, 0, imageTag2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			
				rbt.setText("");
				
				rbt.append(spanttt);
									
				rbt.append("  ");
				
				rbt.append(spansss);
	 
				rbt.append(HtmlShow(fengetiile.split(">")[2]));
				
				rbt.setMovementMethod(LinkMovementMethod.getInstance());
				
			}else if(flag==122){//输出选项两个图
				
				System.out.println("我是122");

				SpannableString spanttt = new SpannableString(imageTag1);
			
				SpannableString spansss = new SpannableString(imageTag2);

				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlfir);
				
				ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,ShowTMActivity_Base2.this,urlsec);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				spansss.setSpan(clicksss, 0, imageTag2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
				rbt.setText(HtmlShow(fengetiile.split("<")[0]));
				
				rbt.append(spanttt);
	 
				rbt.append("  ");
				
				rbt.append(spansss);
				
				rbt.setMovementMethod(LinkMovementMethod.getInstance());
				
			}else if(flag==1221){
				System.out.println("我是1221");

				SpannableString spanttt = new SpannableString(imageTag1);
				
				SpannableString spansss = new SpannableString(imageTag2);

				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlfir);
				
				ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,ShowTMActivity_Base2.this,urlsec);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				spansss.setSpan(clicksss, 0, imageTag2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
								
				rbt.setText(HtmlShow(fengetiile.split("<")[0]));
				
				rbt.append(spanttt);
	 
				rbt.append("  ");
				
				rbt.append(spansss);
				
				rbt.append(HtmlShow(fengetiile.split(">")[2]));
				
				rbt.setMovementMethod(LinkMovementMethod.getInstance());
				
			}else if(flag==1212){

				System.out.println("我是1212");

				SpannableString spanttt = new SpannableString(imageTag1);
			
				SpannableString spansss = new SpannableString(imageTag2);

				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlfir);
				
				ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,ShowTMActivity_Base2.this,urlsec);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				spansss.setSpan(clicksss, 0, imageTag2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
								
				rbt.setText(HtmlShow(fengetiile.split("<")[0]));
				
				rbt.append(spanttt);
	 
				rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
				
				rbt.append(spansss);
				
				rbt.setMovementMethod(LinkMovementMethod.getInstance());
				
			}else if(flag==212){

				System.out.println("我是212");

				SpannableString spanttt = new SpannableString(imageTag1);
				
				SpannableString spansss = new SpannableString(imageTag2);

				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlfir);
				
				ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,ShowTMActivity_Base2.this,urlsec);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				spansss.setSpan(clicksss, 0, imageTag2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
				rbt.setText("");
				
				rbt.append(spanttt);
									
				rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
				
				rbt.append(spansss);
				
				rbt.setMovementMethod(LinkMovementMethod.getInstance());
				
			}else{
				System.out.println("这是这是这是这是这是这是12121");

			SpannableString spanttt = new SpannableString(imageTag1);
			
			SpannableString spansss = new SpannableString(imageTag2);

			ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlfir);
			
			ClickableSpan clicksss = new ShuoMClickableSpan(imageTag2,ShowTMActivity_Base2.this,urlsec);

			spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			spansss.setSpan(clicksss, 0, imageTag2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			
			rbt.setText(HtmlShow(fengetiile.split("<")[0]));
			
			rbt.append(spanttt);
 
			rbt.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
			
			rbt.append(spansss);
 
			rbt.append(HtmlShow(fengetiile.split(">")[2]));
			
			rbt.setMovementMethod(LinkMovementMethod.getInstance());
			
			}
			
			urlString = null;
			
		}else{
			
			if(flag ==1){
				 
				SpannableString spanttt = new SpannableString(imageTag1);
			
				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlString);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						
				rbt.setText(HtmlShow(fengetiile.split("<")[0]));
				
				rbt.append(spanttt);
	 
				rbt.setMovementMethod(LinkMovementMethod.getInstance());
				
			 }else if(flag ==2){
			 
				SpannableString spanttt = new SpannableString(imageTag1);
				
				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlString);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						
				rbt.setText("");
												
				rbt.append(spanttt);
								
				rbt.append(HtmlShow(fengetiile.split(">")[1]));
				
				rbt.setMovementMethod(LinkMovementMethod.getInstance());
				
			}else if(flag == 4){
				
				SpannableString spanttt = new SpannableString(imageTag1);
				
				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlString);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						
				rbt.setText("");
				
				rbt.append(spanttt);
					
				rbt.setMovementMethod(LinkMovementMethod.getInstance());
					
			}else{
				
				SpannableString spanttt = new SpannableString(imageTag1);
				
				ClickableSpan clickttt = new ShuoMClickableSpan(imageTag1,ShowTMActivity_Base2.this,urlString);

				spanttt.setSpan(clickttt, 0, imageTag1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						
				rbt.setText("");
				 
				rbt.append(HtmlShow(fengetiile.split("<")[0]));
				
				rbt.append(spanttt);
 
				rbt.append(HtmlShow(fengetiile.split(">")[1]));
				
				rbt.setMovementMethod(LinkMovementMethod.getInstance());
				
			}
			urlString = null;
		}
		
		}else{
			
			// No address: the tags are removed by HtmlShow before the text is shown.
			rbt.setText(HtmlShow(title));
			
			}
		}
}
