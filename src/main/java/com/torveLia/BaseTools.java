/*
 * Static helpers for an Android app that shows exam reports and question pages. They cover server
 * address constants, WebView cache removal, and sizing list views to their full content height.
 * They also provide a loading dialog, text colouring, image download, GBK asset reading, cutting
 * option texts A to H out of question HTML, and formatting an elapsed time as Chinese text. The
 * one shared state is the static dialog that showLoad creates and disMisLoad dismisses, so those
 * two are called in that order. Images flow from Thread_Down_img through getImage2 to a Handler
 * message, while getImage returns the bitmap to its caller. getImgStr and imgSrc work as a pair:
 * the first pulls raw src values out of HTML and the second trims what single-quoted addresses
 * leave behind.
 */
package com.torveLia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

public class BaseTools {
	public static List<Activity> activityList = new ArrayList<Activity>();
	public static String url="http://203.0.113.10:6002/App_Image/Head/myHead.png";
	/**
	 * Ends with "?" so callers append their query string directly to it.
	 */
	public static String client_url = "http://www.exam-report.example/King/Ajax.aspx?";
	public static String upload_url="http://kf.update-service.example/SyncUpdateVersion.ashx?";
	/**
	 * Holds only the most recent dialog from showLoad; each call replaces the reference, so
	 * disMisLoad reaches just the last one shown and an earlier dialog stays open.
	 */
	static Dialog dialog;
	
	public static String today = "Today";
	public static String yesterday="Yesterday";
	public static String this_week = "This_week";
	public static String this_month="This_month";
	public static String this_benji="This_benji";
	public static String this_year="This_year";
	
	//成绩分析
	public static String BaoGao_url="http://www.exam-report.example/King/AppReport/BasicInfo_SC.aspx?exam=";
	public static String BaoGao_url2="http://www.exam-report.example/King/AppReport/ResultInfo_SC.aspx?exam=";
	public static String BaoGao_url3="http://www.exam-report.example/King/AppReport/KnowledgeAnalysis_SC.aspx?exam=";
	public static String BaoGao_url4="http://www.exam-report.example/King/AppReport/EvaluationIdea_SC.aspx?exam=";
	public static String BaoGao_url5="http://www.exam-report.example/King/AppReport/CourseCommend_SC.aspx?exam=";
	//复测分析
	public static String fuce_BaoGao_url="http://www.exam-report.example/King/AppReport/BasicInfo_FC.aspx?exam=";
	public static String fuce_BaoGao_url2="http://www.exam-report.example/King/AppReport/ResultInfo_FC.aspx?exam=";
	public static String fuce_BaoGao_url3="http://www.exam-report.example/King/AppReport/KnowledgeAnalysis_FC.aspx?exam=";
	public static String fuce_BaoGao_url4="http://www.exam-report.example/King/AppReport/EvaluationIdea_FC.aspx?exam=";
	public static String fuce_BaoGao_url5="http://www.exam-report.example/King/AppReport/CourseCommend_FC.aspx?exam=";
	//ZX分析
	public static String ZX_BaoGao_url="http://www.exam-report.example/King/AppReport/BasicInfo_ZX.aspx?exam=";
	public static String ZX_BaoGao_url2="http://www.exam-report.example/King/AppReport/QuestionTypeAnalysis.aspx?exam=";
	public static String ZX_BaoGao_url3="http://www.exam-report.example/King/AppReport/DifficultyAnalysis.aspx?exam=";
	public static String ZX_BaoGao_url4="http://www.exam-report.example/King/AppReport/KnowledgeAnalysis_ZX.aspx?exam=";
	public static String ZX_BaoGao_url5="http://www.exam-report.example/King/AppReport/EvaluationIdea_ZX.aspx?exam=";
	public static String ZX_BaoGao_url6="http://www.exam-report.example/King/AppReport/CourseCommend_ZX.aspx?exam=";
	
	//意见反馈
	public static String Advice_url="http://kf.update-service.example/project/WapFeedBack.aspx?infoid=184";
	
	//升级版本读取
		public static String Get_uploda_infor(Context mcontext) {
			// Reads the "updata_url" entry of the private "upload_version" preferences file; the
			// null default comes back when nothing was ever stored under that key, so callers
			// check before using it as a URL.
			SharedPreferences sharedPreferences = mcontext.getSharedPreferences(
			        "upload_version", Context.MODE_PRIVATE);
			return sharedPreferences.getString("updata_url", null);
		}
	//清除WEBVIEW的缓存	
	public static void clearWebViewCache(Context mcontext) {
    	
    	//清理Webview缓存数据库
        try {
			// Removes the two WebView cache databases by name; deleteDatabase returns false when
			// one is absent, and the catch keeps any other failure from stopping the directory
			// cleanup below.
			mcontext.deleteDatabase("webview.db");
			mcontext.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        //WebView 缓存文件
		File appCacheDir = new File(mcontext.getFilesDir().getAbsolutePath()+"/webcache");
		File webviewCacheDir = new File(mcontext.getCacheDir().getAbsolutePath()+"/webviewCache");
		//删除webview 缓存目录
		if(webviewCacheDir.exists()){
			deleteFile(webviewCacheDir);
		}
		//删除webview 缓存 缓存目录
		if(appCacheDir.exists()){
			deleteFile(appCacheDir);
		}
    }
	/**
	* 递归删除 文件/文件夹
	* 
	* @param file
	*/
	public static void deleteFile(File file) {
		// A missing path is a no-op. Children are removed depth-first before the final delete,
		// because java.io.File only deletes a directory once it is empty; for a plain file the
		// second delete finds nothing left.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0;i < files.length;i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		} 
	}
	//展开自适应ListView高度
		public static void setExpandableListViewHeightBasedOnChildren(ExpandableListView listView) { 
			// Gives the ExpandableListView the full height of all its rows so a scrolling parent
			// can show every row; without an adapter the layout is left as it is.
			ExpandableListAdapter listAdapter = listView.getExpandableListAdapter(); 
				  if (listAdapter == null) { 
				   return; 
				  } 
				  int totalHeight = 0; 
				  //循环计算所有分组布局的高度
				  int cnt =listAdapter.getGroupCount();
				  //分组与子项的总条数
				  int num = cnt;
				  
				  // Every group and every child is measured whether or not the group is expanded,
				  // so the height assumes all groups are open; num counts groups plus children,
				  // and one divider sits between each pair of rows.
				  for(int i=0;i<cnt;i++){
						  int groupChild =listAdapter.getChildrenCount(i); 
						  //分组View 
						  View v1 = listAdapter.getGroupView(i, false, null, listView);
						  // measure(0,0) passes an UNSPECIFIED spec of size 0, so each row reports
						  // its natural height; passing a null convertView inflates a fresh row
						  // instead of reusing one on screen.
						  v1.measure(0,0); 
						  totalHeight += v1.getMeasuredHeight(); 
						  num += groupChild;
						  
						  //循环计算每个分组下子项布局的高度
						  for (int j = 0; j < groupChild; j++){ 
						   View v2 = listAdapter.getChildView(i, j, false, null, listView);
						   v2.measure(0,0);
						   totalHeight += v2.getMeasuredHeight(); 
						  }
				  }
				  // Example: 2 groups of 40px holding 3 and 1 children of 30px with a 2px divider
				  // give totalHeight 80 + 120 = 200, num 6, and height 200 + 2*5 = 210.
				  ViewGroup.LayoutParams params = listView.getLayoutParams(); 
				  //计算所有分组及子项布局的高度+所有间隔的高度和
				  params.height = totalHeight + (listView.getDividerHeight() * (num 
				    - 1)); 
				  // Setting the params again requests a new layout pass with the fixed height.
				  listView.setLayoutParams(params); 
				 }
		//获取版本名称
		public static String getAppVersionName(Context context){ 
		     // Starts as "" so a failed lookup, which throws before the assignment, also yields
		     // the empty string.
		     String versionName = ""; 
		     try { 
		          PackageManager pm = context.getPackageManager(); 
		          PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0); 
		          versionName = pi.versionName; 
		          // A null or empty versionName comes back as "", so callers never receive null.
		          if (versionName == null || versionName.length() <= 0) { 
		               return ""; 
		          } 
		     } catch (Exception e) { 
		          // The exception is only logged under the "VersionInfo" tag; the method then
		          // returns whatever versionName holds.
		          Log.e("VersionInfo", "" + e); 
		     } 
		     return versionName; 
		}
		
		
		//显示LOAD框
		public static void showLoad(Context context,String title){
			// A new dialog is built on each call with the MyDialog style, and a touch outside it
			// does not close it.
			dialog = new Dialog(context, R.style.MyDialog);
	    	dialog.setCanceledOnTouchOutside(false);
	        dialog.setContentView(R.layout.load_pro);
	    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	    	// The layout is inflated here so its title view can be filled before the view becomes
	    	// the dialog content; the view passed to setContentView below is the one shown.
	    	View v = inflater.inflate(R.layout.load_pro, null);
	    	ProgressBar bar = (ProgressBar) v.findViewById(R.id.progressBar1);
	    	TextView showLoadTitle=(TextView) v.findViewById(R.id.showLoadTitle);
	    	showLoadTitle.setText(title);
	    	dialog.setContentView(v);
	    	dialog.show();
		}
		//消失
		public static void disMisLoad(){
			// Does nothing if showLoad was never called; the field keeps pointing at the dismissed
			// dialog, and dismissing it again has no visible effect.
			if (dialog !=null) {
				dialog.dismiss();
			}
			
		}
		
		/**
		 * 获取版本名称
		 * 
		 * @param mcontext
		 * @return 版本名称
		 * @throws Exception
		 */
		private String getVersionName(Context mcontext) throws Exception {
			// 获取packagemanager的实例
			PackageManager packageManager = mcontext.getPackageManager();
			// getPackageName()获取当前应用的包名
			PackageInfo packInfo = packageManager.getPackageInfo(
					mcontext.getPackageName(), 0);
			return packInfo.versionName;
		}
		//为列表中的TextView/EditText设置宋体字体
		public static void Setfonts_tv(Context mcontext,List<View> list){
			// The typeface is loaded from the assets path once per call and shared by every view
			// in the list; any element that is a TextView, EditText included as its subclass, gets
			// it, and other views are skipped.
			Typeface typeface= Typeface.createFromAsset(mcontext.getAssets(), "fonnts/songti.ttf");
			for (int i = 0; i < list.size(); i++) {
			View text=	list.get(i);
			if (text instanceof TextView) {
				((TextView)text).setTypeface(typeface);
			}else if(text instanceof EditText){
				((EditText)text).setTypeface(typeface);
			}
			}
			
		}
		//根据等级内容保存级别类型：3级保存"3"，其余保存"2"
		public static void setjibieshareprefence(Context mcontext,String dengjiContent){
			// The match is an exact equals on the whole string, so any other text, including extra
			// spaces, stores "2"; dengjiContent must be non-null. commit writes to disk before
			// returning.
			SharedPreferences sp = mcontext.getSharedPreferences("jibie", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=sp.edit();
			if (dengjiContent.equals("心理咨询师3级")) {
				editor.putString("jibie_type", "3");
			}else{
				//其余为2等级
				editor.putString("jibie_type", "2");
			}
			editor.commit();
		}
		
		/**
		 * An image address as getImgStr reads it, without the attributes that run into it and its
		 * single quotes: "/UpLoad/a.png'alt=''/" gives "/UpLoad/a.png", and "/UpLoad/a.png" stays.
		 */
		public static String imgSrc(String src) {
			// An "alt" at index 0 is treated like no match because of the > 0 test; the character
			// just before "alt", the closing quote, is cut as well, and any single quotes left are
			// then removed everywhere in the string.
			int alt = src.lastIndexOf("alt");
			return (alt > 0 ? src.substring(0, alt - 1) : src).replace("'", "");
		}
		
		/** A fill-in page's answer: the texts of its first blanks boxes in order, joined with "^". */
		public static String fillAnswer(View page, int blanks) {
			// Works for 1 to 4 blanks, one per EditText id in this order; the first box is always
			// read, so a blanks of 0 still returns its text. Example: boxes "x", "y", "z" with
			// blanks 3 give "x^y^z".
			int[] ids = { R.id.edittext1, R.id.edittext2, R.id.edittext3, R.id.edittext4 };
			String answer = ((EditText) page.findViewById(ids[0])).getText().toString();
			for (int i = 1; i < blanks; i++) {
				// Box texts are joined as they are, so a "^" typed inside a box is not escaped and
				// reads like a separator.
				answer += "^" + ((EditText) page.findViewById(ids[i])).getText().toString();
			}
			return answer;
		}
		
		/**
		 * Sets fake bold on the view's own Paint, so it applies to all text this TextView draws
		 * rather than to a span.
		 */
		public static void  setPaint(TextView view){
			view.getPaint().setFakeBoldText(true);   
		}
		/**
		 * Blocks on the network with a GET and a 5 second connect timeout. Only an HTTP 200 reply
		 * sends a message; any other status sends nothing, so the receiver must cope with never
		 * hearing back.
		 */
		public static void getImage2(String urlpath,int what,Handler handler) throws Exception
		{
			URL url=new URL(urlpath);
			HttpURLConnection conn=(HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			if(conn.getResponseCode()==HttpURLConnection.HTTP_OK)
			{
				InputStream inputStream=conn.getInputStream();
				// decodeStream returns null when the bytes are not an image, so msgs.obj can be
				// null even after a 200 reply.
				Bitmap bitmap=BitmapFactory.decodeStream(inputStream);
				inputStream.close();
				conn.disconnect();
				// what lets one Handler tell several downloads apart, and the Handler's own thread
				// receives the bitmap, which is how the result gets back to the UI from the worker
				// thread.
				Message msgs=Message.obtain();
				msgs.obj=bitmap;
				msgs.what=what;
				handler.sendMessage(msgs);
			}
			
			
			
		}
		
		//读取assets中的JSON文件(GBK编码)
		public static String Read_Json(String name,Context mcontext)
		{	
			String info=null;
					// name is a path inside the assets folder. Returns null if the asset
					// cannot be opened or read. The stream is closed either way.
					try (InputStream inputstream = mcontext.getResources().getAssets().open(name)) {
						// The buffer is sized from available() and filled by one read, then the
						// bytes are decoded as GBK, so assets must be saved in GBK for Chinese
						// text to come out right.
						byte[] b=new byte[inputstream.available()];
			         inputstream.read(b);
			         info = EncodingUtils.getString(b, "gbk");
					} catch (IOException e) {
						e.printStackTrace();
					} 
				return info;
		      
		}
		
		//开线程下载图片
		public static  void Thread_Down_img(final String urlpath, final int what,final 
				Handler
				 handler) {
			
			// Runs getImage2 on a fresh thread so the network wait does not block the caller;
			// failures such as a bad URL or a timeout are only printed, and no message is sent
			// then.
			Thread t1 = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						getImage2(urlpath, what, handler);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// start returns at once; nothing keeps a reference to the thread, so the caller cannot
			// join or stop it.
			t1.start(); // 启动线程
		}
		
		/**
		 * Synchronous form of getImage2: returns the decoded bitmap on HTTP 200, null on any other
		 * status, and throws on connection errors, so it has to run off the UI thread.
		 */
		public static Bitmap getImage(String urlpath) throws Exception
		{
			URL url=new URL(urlpath);
			HttpURLConnection conn=(HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			Bitmap bitmap=null;
			if(conn.getResponseCode()==HttpURLConnection.HTTP_OK)
			{
				InputStream inputStream=conn.getInputStream();
				bitmap=BitmapFactory.decodeStream(inputStream);
				inputStream.close();
				conn.disconnect();
			}
			return bitmap;
		}
		
		//第5个字符起标红
		public static void fixText2(TextView textView){
			// Colours from index 5 to the end in red; the text needs at least 5 characters or
			// setSpan rejects the range. Example: "Total:90" turns ":90" red.
			SpannableStringBuilder builder = new SpannableStringBuilder();  
			builder.append(textView.getText());
			ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(Color.RED);
			// SPAN_INCLUSIVE_INCLUSIVE makes text inserted at either edge take the colour too,
			// which only matters if the builder is edited later.
			builder.setSpan(foregroundColorSpan, 5, textView.getText().toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			textView.setText(builder);
			
		}
				
		//"/"之前的文字标为橙色
		public static void fixText_Shance(TextView textView){
			
			// Colours everything before the first "/" orange; the text must contain "/", since
			// indexOf gives -1 otherwise and the span range is invalid. Example: "3/10" colours
			// "3".
			SpannableStringBuilder builder = new SpannableStringBuilder();  
			builder.append(textView.getText());
			ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(Color.rgb(252, 136, 23));
			builder.setSpan(foregroundColorSpan, 0, textView.getText().toString().indexOf("/"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			textView.setText(builder);
			
		}
		
		//fixText的VIP等级
		public static void fixText_VIP(TextView textView){
			// Colours the fixed range 2 to 5 with the end exclusive, so indices 2, 3 and 4; the
			// text needs at least 5 characters. Example: "MyVIP card" colours "VIP".
			SpannableStringBuilder builder = new SpannableStringBuilder();  
			builder.append(textView.getText());
			ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(Color.rgb(218, 165, 32));
			builder.setSpan(foregroundColorSpan, 2, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			textView.setText(builder);
			
		}
		//设置ListView自适应
		public static void setListViewHeightBasedOnChildren(ExpandableListView listView) {
	      // Unlike the method above, this sizes from the flat ListAdapter that getAdapter returns,
	      // counting the rows that adapter lists instead of walking groups and children. Example:
	      // 3 rows of 50px with a 1px divider give 150 + 1*2 = 152.
	      ListAdapter listAdapter = listView.getAdapter();
	      if (listAdapter == null) {
	             return;
	 }
	 
	          int totalHeight = 0;
	          int len = listAdapter.getCount();
	          for (int i = 0; i < len; i++) {
	             // A null convertView makes the adapter create a fresh row for each position,
	             // measured the same way as above.
	             View listItem = listAdapter.getView(i, null, listView);
	             listItem.measure(0, 0);
	             totalHeight += listItem.getMeasuredHeight();
	 }
	 
	          ViewGroup.LayoutParams params = listView.getLayoutParams();
	          params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	          listView.setLayoutParams(params);
	}
		

	        //TextView转为String
			public static String TV_tostring(TextView tv) {
				// Leading and trailing whitespace is trimmed, so a box holding only spaces yields
				// "".
				return tv.getText().toString().trim();
			}
		 
		 
		 /**
		     * 从给定的字符串中，取出所有图片的URL地址，并输出到列表中
		     * @param htmlStr
		     * @return
		     */
		    public static List<String> getImgStr(String htmlStr){
		        // Works in two passes: the first regex finds img tags and joins them into one
		        // string behind "," separators, and the second pulls each src value out of that
		        // string. Because ".*" is greedy, one first-pass match can span several tags on a
		        // line, but the second pass still finds every src inside it.
		        String img="";
		        List<String> pics=new ArrayList<String>();
		        Pattern p_image;
		        Matcher m_image;
		        String regEx_img = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
		        // CASE_INSENSITIVE lets upper-case IMG tags match here; the second pattern has no
		        // such flag, so only a lower-case src is extracted.
		        p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
		        m_image = p_image.matcher(htmlStr);
		        while(m_image.find()){

		            img=img+","+m_image.group();
		        }

		        // A value ends at the first double quote, ">" or whitespace. A single-quoted src
		        // keeps its quotes and what follows: <img src='/UpLoad/a.png'alt=''/> yields
		        // "'/UpLoad/a.png'alt=''/", which imgSrc trims to "/UpLoad/a.png". With no img tag
		        // the list comes back empty.
		        Matcher m= Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(img);

		        while(m.find()){
		            pics.add(m.group(1));
		        }
		        
		        return pics;
		}
		  /**
	     * 判断字符串中是否有汉字
	     * @param s
	     */
	    public static boolean findchinese(String s){
	        // The pattern has no groups, so the inner loop runs once per matching character; the
	        // result is true exactly when the string holds at least one character from U+4E00 to
	        // U+9FA5. Example: "A1" gives false, "A题" gives true.
	        int count = 0;
	        String regEx = "[\\u4e00-\\u9fa5]";
	        Pattern p = Pattern.compile(regEx);
	        Matcher m = p.matcher(s);
	        while (m.find()) {
	            for (int i = 0; i <= m.groupCount(); i++) {
	                count = count + 1;
	            }
	        }
	        
	        if(count != 0){
	            return true;
	        }
	        else{
	            return false;
	        }

	    }
	    
		/**
	     * 获取题干的A~H选项字符串数组，返回数组大小与参数 s 有关
	     * @param Qbody
	     * @param s
	     */
	    public static String[] GET_ABCD(String Qbody,int s){
	        // Returns s option texts for s from 1 to 8, and the text must contain each of the
	        // first s labels or the needed q[1] does not exist; any other positive s returns s
	        // nulls, and 0 an empty array.
	        String c1;
	        String c2;
	        String c3;
	        String c4;
	        String c5;
	        String c6;
	        String c7;
	        String c8;
	        String[] result = new String[s];
	        List<String> list = new ArrayList<String>();
	        // Removing every tag except img keeps image markup inside option texts; then &nbsp;
	        // and plain spaces go, so a label like "A. " becomes "A." with its text right after
	        // it.
	        String test = Qbody.replaceAll("<(?!img)[^>]*>", "");  // 去掉除图片外的Html标签（图片防止被当作字符替换）
	        test = test.replaceAll("&nbsp;", "");	//去掉空格   
	        test = test.replaceAll(" ", "");	//去掉空格  
	         
	        //获取图片分隔符
	        test = test.replace(".png", "$png");
	        test = test.replace(".jpg", "$jpg");
	        test = test.replace(".jepg", "$jepg");
	        test = test.replace(".gif", "$gif");
	        
	        //将.全部改为半角符号
	        test = test.replace("．", ".");
	        // Prints the normalised text to standard output.
	        System.out.println(test);
	        
	        String[] q1;
	        // Each letter chooses its separator on its own: "X." if present anywhere, else "X、",
	        // else the bare capital, which also splits on that letter inside words. Index 1 of
	        // each split is the text between the first and second separator.
	        if(test.contains("A.")){
	        	 q1 = test.split("A\\.");
	        }else if(test.contains("A、")){
	       	 q1 = test.split("A、");
	        }else{
	        	 q1 = test.split("A");
	        }
	        String[] q2;
	        
	        if(test.contains("B.")){
	       	 q2 = test.split("B\\.");	
	        }else if(test.contains("B、")){
	       	 q2 = test.split("B、");
	        }else{
	       	 q2 = test.split("B");
	        }
	        String[] q3;
	        
	        if(test.contains("C.")){
	       	 q3 = test.split("C\\.");
	        }else if(test.contains("C、")){
	       	 q3 = test.split("C、");
	        }else{
	       	 q3 = test.split("C");
	        }
	        String[] q4;
	       
	        if(test.contains("D.")){
	       	 q4 = test.split("D\\.");
	        }else if(test.contains("D、")){
	       	 q4 = test.split("D、");
	        }else{
	       	 q4 = test.split("D");
	        }
	        String[] q5;
	        
	        if(test.contains("E.")){
	       	 q5 = test.split("E\\.");
	        }else if(test.contains("E、")){
	       	 q5 = test.split("E、");
	        }else{
	       	 q5 = test.split("E");
	        }
	        String[] q6;
	        
	        if(test.contains("F.")){
	       	 q6 = test.split("F\\.");
	        }else if(test.contains("F、")){
	       	 q6 = test.split("F、");
	        }else{
	       	 q6 = test.split("F");
	        }
	        String[] q7;
	        
	        if(test.contains("G.")){
	       	 q7 = test.split("G\\.");
	        }else if(test.contains("G、")){
	       	 q7 = test.split("G、");
	        }else{
	       	 q7 = test.split("G");
	        }
	        String[] q8;
	        
	        if(test.contains("H.")){
	       	 q8 = test.split("H\\.");
	        }else if(test.contains("H、")){
	       	 q8 = test.split("H、");
	        }else{
	       	 q8 = test.split("H");
	        }
	        
	        // Each option but the last is cut at the next letter's separator, chosen by the same
	        // contains checks as its split; the last takes everything after its label. Example:
	        // "<p>Which?</p><p>A. red B. blue</p>" with s 2 becomes "Which?A.redB.blue", q1[1]
	        // "redB.blue" is cut to "red", and q2[1] is "blue".
	        switch(s){
	        case 1:
	            c1 = q1[1];
	            list.add(c1);
	            break;
	        case 2:
	        	if(test.contains("B.")){
	           		 c1 = q1[1].substring(0,q1[1].indexOf("B."));;
	            }else if(test.contains("B、")){
	           		c1 = q1[1].substring(0,q1[1].indexOf("B、"));;
	            }else{
	           		c1 = q1[1].substring(0,q1[1].indexOf("B"));;
	            }
	            c2 = q2[1];
	            list.add(c1);
	            list.add(c2);
	            break;
	        case 3:
	        	if(test.contains("B.")){
	           		 c1 = q1[1].substring(0,q1[1].indexOf("B."));;
	            }else if(test.contains("B、")){
	           		 c1 = q1[1].substring(0,q1[1].indexOf("B、"));;
	            }else{
	           		 c1 = q1[1].substring(0,q1[1].indexOf("B"));;
	            }
	        	 if(test.contains("C.")){
	           		 c2 = q2[1].substring(0,q2[1].indexOf("C."));;
	            }else if(test.contains("C、")){
	           		 c2  = q2[1].substring(0,q2[1].indexOf("C、"));;
	            }else{
	           		 c2  = q2[1].substring(0,q2[1].indexOf("C"));;
	            }
	            c3 = q3[1];
	            list.add(c1);
	            list.add(c2);
	            list.add(c3);
	            break;
	        case 4:
	        	if(test.contains("B.")){
	           		 c1 = q1[1].substring(0,q1[1].indexOf("B."));;
	            }else if(test.contains("B、")){
	           		 c1 = q1[1].substring(0,q1[1].indexOf("B、"));;
	            }else{
	           		 c1 = q1[1].substring(0,q1[1].indexOf("B"));;
	            }
	        	 if(test.contains("C.")){
	           		 c2 = q2[1].substring(0,q2[1].indexOf("C."));;
	            }else if(test.contains("C、")){
	           		 c2  = q2[1].substring(0,q2[1].indexOf("C、"));;
	            }else{
	           		 c2  = q2[1].substring(0,q2[1].indexOf("C"));;
	            }
	        	 if(test.contains("D.")){
	           		 c3 = q3[1].substring(0,q3[1].indexOf("D."));;
	            }else if(test.contains("D、")){
	           		 c3  = q3[1].substring(0,q3[1].indexOf("D、"));;
	            }else{
	           		 c3  = q3[1].substring(0,q3[1].indexOf("D"));;
	            }
	            c4 = q4[1];
	            list.add(c1);
	            list.add(c2);
	            list.add(c3);
	            list.add(c4);
	            break;
	        case 5:
	        	if(test.contains("B.")){
	           		 c1 = q1[1].substring(0,q1[1].indexOf("B."));;
	            }else if(test.contains("B、")){
	           		 c1 = q1[1].substring(0,q1[1].indexOf("B、"));;
	            }else{
	           		 c1 = q1[1].substring(0,q1[1].indexOf("B"));;
	            }
	        	 if(test.contains("C.")){
	           		 c2 = q2[1].substring(0,q2[1].indexOf("C."));;
	            }else if(test.contains("C、")){
	           		 c2  = q2[1].substring(0,q2[1].indexOf("C、"));;
	            }else{
	           		 c2  = q2[1].substring(0,q2[1].indexOf("C"));;
	            }
	        	 if(test.contains("D.")){
	           		 c3 = q3[1].substring(0,q3[1].indexOf("D."));;
	            }else if(test.contains("D、")){
	           		 c3  = q3[1].substring(0,q3[1].indexOf("D、"));;
	            }else{
	           		 c3  = q3[1].substring(0,q3[1].indexOf("D"));;
	            }
	        	 if(test.contains("E.")){
	           		 c4 = q4[1].substring(0,q4[1].indexOf("E."));;
	            }else if(test.contains("E、")){
	           		 c4  = q4[1].substring(0,q4[1].indexOf("E、"));;
	            }else{
	           		 c4  = q4[1].substring(0,q4[1].indexOf("E"));;
	            }
	            c5 = q5[1];
	            list.add(c1);
	            list.add(c2);
	            list.add(c3);
	            list.add(c4);
	            list.add(c5);
	            break;
	        case 6:
	        	if(test.contains("B.")){
	           		 c1 = q1[1].substring(0,q1[1].indexOf("B."));;
	            }else if(test.contains("B、")){
	           		 c1 = q1[1].substring(0,q1[1].indexOf("B、"));;
	            }else{
	           		 c1 = q1[1].substring(0,q1[1].indexOf("B"));;
	            }
	        	 if(test.contains("C.")){
	           		 c2 = q2[1].substring(0,q2[1].indexOf("C."));;
	            }else if(test.contains("C、")){
	           		 c2  = q2[1].substring(0,q2[1].indexOf("C、"));;
	            }else{
	           		 c2  = q2[1].substring(0,q2[1].indexOf("C"));;
	            }
	        	 if(test.contains("D.")){
	           		 c3 = q3[1].substring(0,q3[1].indexOf("D."));;
	            }else if(test.contains("D、")){
	           		 c3  = q3[1].substring(0,q3[1].indexOf("D、"));;
	            }else{
	           		 c3  = q3[1].substring(0,q3[1].indexOf("D"));;
	            }
	        	 if(test.contains("E.")){
	           		 c4 = q4[1].substring(0,q4[1].indexOf("E."));;
	            }else if(test.contains("E、")){
	           		 c4  = q4[1].substring(0,q4[1].indexOf("E、"));;
	            }else{
	           		 c4  = q4[1].substring(0,q4[1].indexOf("E"));;
	            }
	        	 if(test.contains("F.")){
	           		 c5 = q5[1].substring(0,q5[1].indexOf("F."));;
	            }else if(test.contains("F、")){
	           		 c5  = q5[1].substring(0,q5[1].indexOf("F、"));;
	            }else{
	           		 c5  = q5[1].substring(0,q5[1].indexOf("F"));;
	            }
	            c6 = q6[1];
	            list.add(c1);
	            list.add(c2);
	            list.add(c3);
	            list.add(c4);
	            list.add(c5);
	            list.add(c6);
	            break;
	        case 7:
	        	if(test.contains("B.")){
	           		 c1 = q1[1].substring(0,q1[1].indexOf("B."));;
	            }else if(test.contains("B、")){
	           		 c1 = q1[1].substring(0,q1[1].indexOf("B、"));;
	            }else{
	           		 c1 = q1[1].substring(0,q1[1].indexOf("B"));;
	            }
	        	 if(test.contains("C.")){
	           		 c2 = q2[1].substring(0,q2[1].indexOf("C."));;
	            }else if(test.contains("C、")){
	           		 c2  = q2[1].substring(0,q2[1].indexOf("C、"));;
	            }else{
	           		 c2  = q2[1].substring(0,q2[1].indexOf("C"));;
	            }
	        	 if(test.contains("D.")){
	           		 c3 = q3[1].substring(0,q3[1].indexOf("D."));;
	            }else if(test.contains("D、")){
	           		 c3  = q3[1].substring(0,q3[1].indexOf("D、"));;
	            }else{
	           		 c3  = q3[1].substring(0,q3[1].indexOf("D"));;
	            }
	        	 if(test.contains("E.")){
	           		 c4 = q4[1].substring(0,q4[1].indexOf("E."));;
	            }else if(test.contains("E、")){
	           		 c4  = q4[1].substring(0,q4[1].indexOf("E、"));;
	            }else{
	           		 c4  = q4[1].substring(0,q4[1].indexOf("E"));;
	            }
	        	 if(test.contains("F.")){
	           		 c5 = q5[1].substring(0,q5[1].indexOf("F."));;
	            }else if(test.contains("F、")){
	           		 c5  = q5[1].substring(0,q5[1].indexOf("F、"));;
	            }else{
	           		 c5  = q5[1].substring(0,q5[1].indexOf("F"));;
	            }
	        	 if(test.contains("G.")){
	           		 c6 = q6[1].substring(0,q6[1].indexOf("G."));;
	            }else if(test.contains("G、")){
	           		 c6  = q6[1].substring(0,q6[1].indexOf("G、"));;
	            }else{
	           		 c6  = q6[1].substring(0,q6[1].indexOf("G"));;
	            }
	            c7 = q7[1];
	            list.add(c1);
	            list.add(c2);
	            list.add(c3);
	            list.add(c4);
	            list.add(c5);
	            list.add(c6);
	            list.add(c7);
	            break;
	        case 8:
	        	if(test.contains("B.")){
	           		 c1 = q1[1].substring(0,q1[1].indexOf("B."));;
	            }else if(test.contains("B、")){
	           		 c1 = q1[1].substring(0,q1[1].indexOf("B、"));;
	            }else{
	           		 c1 = q1[1].substring(0,q1[1].indexOf("B"));;
	            }
	        	 if(test.contains("C.")){
	           		 c2 = q2[1].substring(0,q2[1].indexOf("C."));;
	            }else if(test.contains("C、")){
	           		 c2  = q2[1].substring(0,q2[1].indexOf("C、"));;
	            }else{
	           		 c2  = q2[1].substring(0,q2[1].indexOf("C"));;
	            }
	        	 if(test.contains("D.")){
	           		 c3 = q3[1].substring(0,q3[1].indexOf("D."));;
	            }else if(test.contains("D、")){
	           		 c3  = q3[1].substring(0,q3[1].indexOf("D、"));;
	            }else{
	           		 c3  = q3[1].substring(0,q3[1].indexOf("D"));;
	            }
	        	 if(test.contains("E.")){
	           		 c4 = q4[1].substring(0,q4[1].indexOf("E."));;
	            }else if(test.contains("E、")){
	           		 c4  = q4[1].substring(0,q4[1].indexOf("E、"));;
	            }else{
	           		 c4  = q4[1].substring(0,q4[1].indexOf("E"));;
	            }
	        	 if(test.contains("F.")){
	           		 c5 = q5[1].substring(0,q5[1].indexOf("F."));;
	            }else if(test.contains("F、")){
	           		 c5  = q5[1].substring(0,q5[1].indexOf("F、"));;
	            }else{
	           		 c5  = q5[1].substring(0,q5[1].indexOf("F"));;
	            }
	        	 if(test.contains("G.")){
	           		 c6 = q6[1].substring(0,q6[1].indexOf("G."));;
	            }else if(test.contains("G、")){
	           		 c6  = q6[1].substring(0,q6[1].indexOf("G、"));;
	            }else{
	           		 c6  = q6[1].substring(0,q6[1].indexOf("G"));;
	            }
	        	 if(test.contains("H.")){
	           		 c7 = q7[1].substring(0,q7[1].indexOf("H."));;
	            }else if(test.contains("H、")){
	           		 c7  = q7[1].substring(0,q7[1].indexOf("H、"));;
	            }else{
	           		 c7  = q7[1].substring(0,q7[1].indexOf("H"));;
	            }
	            c8 = q8[1];
	            list.add(c1);
	            list.add(c2);
	            list.add(c3);
	            list.add(c4);
	            list.add(c5);
	            list.add(c6);
	            list.add(c7);
	            list.add(c8);
	            break;
	        }
	        // For s from 1 to 8 the list holds exactly s items, so every slot of result is filled;
	        // for other s the switch adds nothing and the slots stay null.
	        for (int i=0;i<list.size();i++){
	            result[i] = list.get(i);
	        }
	        return result;
	    }
	    
		/**
	     * 获取题干的A~H选项字符串数组，仅按“、”分隔选项
	     * @param Qbody
	     * @param s
	     */
	    public static String[] GET_ABCD2(String Qbody,int s){
	        // Same cutting as GET_ABCD, but only "X、" labels count: no full-width period
	        // conversion and no fallback, so each of the first s labels must appear with "、" after
	        // it. Example: "Q?A、red B、blue" with s 2 gives "red" and "blue".
	        String c1;
	        String c2;
	        String c3;
	        String c4;
	        String c5;
	        String c6;
	        String c7;
	        String c8;
	        String[] result = new String[s];
	        List<String> list = new ArrayList<String>();
	        String test = Qbody.replaceAll("<(?!img)[^>]*>", "");  // 去掉除图片外的Html标签（图片防止被当作字符替换）
	        test = test.replaceAll("&nbsp;", "");	//去掉空格   
	        test = test.replaceAll(" ", "");	//去掉空格  
	        //获取图片分隔符
	        test = test.replace(".png", "$png");
	        test = test.replace(".jpg", "$jpg");
	        test = test.replace(".jepg", "$jepg");
	        test = test.replace(".gif", "$gif");
	        // All eight splits are made up front even when s is smaller; the labels beyond s are
	        // never read.
	        String[] q1 = test.split("A、");
	        String[] q2 = test.split("B、");
	        String[] q3 = test.split("C、");
	        String[] q4 = test.split("D、");
	        String[] q5 = test.split("E、");
	        String[] q6 = test.split("F、");
	        String[] q7 = test.split("G、");
	        String[] q8 = test.split("H、");
	        switch(s){
	        case 1:
	            c1 = q1[1];
	            list.add(c1);
	            break;
	        case 2:
	            c1 = q1[1].substring(0,q1[1].indexOf("B、"));;
	            c2 = q2[1];
	            list.add(c1);
	            list.add(c2);
	            break;
	        case 3:
	            c1 = q1[1].substring(0,q1[1].indexOf("B、"));;
	            c2 = q2[1].substring(0,q2[1].indexOf("C、"));;
	            c3 = q3[1];
	            list.add(c1);
	            list.add(c2);
	            list.add(c3);
	            break;
	        case 4:
	            c1 = q1[1].substring(0,q1[1].indexOf("B、"));;
	            c2 = q2[1].substring(0,q2[1].indexOf("C、"));;
	            c3 = q3[1].substring(0,q3[1].indexOf("D、"));;
	            c4 = q4[1];
	            list.add(c1);
	            list.add(c2);
	            list.add(c3);
	            list.add(c4);
	            break;
	        case 5:
	            c1 = q1[1].substring(0,q1[1].indexOf("B、"));;
	            c2 = q2[1].substring(0,q2[1].indexOf("C、"));;
	            c3 = q3[1].substring(0,q3[1].indexOf("D、"));;
	            c4 = q4[1].substring(0,q4[1].indexOf("E、"));;
	            c5 = q5[1];
	            list.add(c1);
	            list.add(c2);
	            list.add(c3);
	            list.add(c4);
	            list.add(c5);
	            break;
	        case 6:
	            c1 = q1[1].substring(0,q1[1].indexOf("B、"));;
	            c2 = q2[1].substring(0,q2[1].indexOf("C、"));;
	            c3 = q3[1].substring(0,q3[1].indexOf("D、"));;
	            c4 = q4[1].substring(0,q4[1].indexOf("E、"));;
	            c5 = q5[1].substring(0,q5[1].indexOf("F、"));;
	            c6 = q6[1];
	            list.add(c1);
	            list.add(c2);
	            list.add(c3);
	            list.add(c4);
	            list.add(c5);
	            list.add(c6);
	            break;
	        case 7:
	            c1 = q1[1].substring(0,q1[1].indexOf("B、"));;
	            c2 = q2[1].substring(0,q2[1].indexOf("C、"));;
	            c3 = q3[1].substring(0,q3[1].indexOf("D、"));;
	            c4 = q4[1].substring(0,q4[1].indexOf("E、"));;
	            c5 = q5[1].substring(0,q5[1].indexOf("F、"));;
	            c6 = q6[1].substring(0,q6[1].indexOf("G、"));;
	            c7 = q7[1];
	            list.add(c1);
	            list.add(c2);
	            list.add(c3);
	            list.add(c4);
	            list.add(c5);
	            list.add(c6);
	            list.add(c7);
	            break;
	        case 8:
	            c1 = q1[1].substring(0,q1[1].indexOf("B、"));;
	            c2 = q2[1].substring(0,q2[1].indexOf("C、"));;
	            c3 = q3[1].substring(0,q3[1].indexOf("D、"));;
	            c4 = q4[1].substring(0,q4[1].indexOf("E、"));;
	            c5 = q5[1].substring(0,q5[1].indexOf("F、"));;
	            c6 = q6[1].substring(0,q6[1].indexOf("G、"));;
	            c7 = q7[1].substring(0,q7[1].indexOf("H、"));;
	            c8 = q8[1];
	            list.add(c1);
	            list.add(c2);
	            list.add(c3);
	            list.add(c4);
	            list.add(c5);
	            list.add(c6);
	            list.add(c7);
	            list.add(c8);
	            break;
	        }
	        for (int i=0;i<list.size();i++){
	            result[i] = list.get(i);
	        }
	        return result;
	    }
	    /**
	     * 去除字符串中的空白字符
	     * @param str
	     * @return
	     */
	    public static String replaceBlank(String str) {
	        // A null input gives "" rather than null.
	        String dest = "";
	        if (str != null) {
	            // Every run of spaces, tabs and line breaks is removed. Example: "a b\n c" becomes
	            // "abc".
	            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
	            Matcher m = p.matcher(str);
	            dest = m.replaceAll("");
	        }
	        return dest;
	    }
	    
	    /**
	     * 构造考试用时
	     * @param startime
	     * @param endtime
	     * @return
	     */
	    public static String constructElapseTime(long startime, long endtime){
	    	// Times are in milliseconds; an endtime of 0 takes the fixed 1800000 instead of a
	    	// difference, which prints as 用时30分.
	    	long usertime;
	    	if (endtime == 0){
	    		usertime = 1800000;
	    	}else{
	    		usertime = endtime - startime;
	    	}
	    	
	    	
	    	//1800000 为半小时
	         long myhour = (usertime/1000)/3600;
	         
	         // Hours, minutes and seconds come from whole seconds, each padded to two digits; 100
	         // hours or more keep three digits. Example: 3,725,000 ms is 3725 s, giving 1 hour,
	         // (3725-3600)/60 = 2 minutes and 3725-3600-120 = 5 seconds, so "01:02:05".
	         String myhour2 = myhour + "";
	         if (myhour2.length() < 2){
	        	 myhour2 = "0" + myhour2;
	         }
	         
	         long myminute = ((usertime/1000) - 3600*myhour)/60;
	         String myminute2 = myminute + "";
	         if (myminute2.length() < 2){
	        	 myminute2 = "0" + myminute2;
	         }
	         
	         long mysecond = (usertime/1000) - 3600*myhour - 60 * myminute;
	         String mysecond2 = mysecond + "";
	         if (mysecond2.length() < 2){
	        	 mysecond2 = "0" + mysecond2;
	         }
	         
	         //以上为 不足两位数前置补零
	         String tmp = myhour2 + ":" + myminute2 + ":" + mysecond2;
	         // The padded string is split again so each part can be tested for "00"; zero parts
	         // are dropped and single digits lose their padding zero, so "01:02:05" ends as
	         // 用时1小时2分5秒 and "00:00:00" as 用时0秒.
	         String[] arr = tmp.split(":");
	         
	         if (arr[0].equals("00")) {
					// 小时为零
					if (arr[1].equals("00")&&arr[2].equals("00")) {
						// 小时为零 分钟为零 秒为零
						tmp = "用时0秒";
					} else if(arr[1].equals("00")&&!arr[2].equals("00")){
						// 小时为零 分钟为零 秒不为零
						if(Integer.parseInt(arr[2])<10){
							tmp = "用时"+arr[2].substring(1,2)+"秒";
						}else{
							tmp = "用时"+arr[2]+"秒";
						}
					}else if(!arr[1].equals("00")&&arr[2].equals("00")){
						// 小时为零 分钟不为零 秒为零
						if(Integer.parseInt(arr[1])<10){
							// A padded value below 10 always looks like "0d", so substring(1,2)
							// keeps just the digit: "07" gives 用时7分.
							tmp = "用时"+arr[1].substring(1,2)+"分";
						}else{
							tmp = "用时"+arr[1]+"分";
						}
					}else if(!arr[1].equals("00")&&!arr[2].equals("00")){
						// 小时为零 分钟不为零 秒不为零
						String f = arr[1];
						String d = arr[2];
						if(Integer.parseInt(arr[1])<10){
							f = arr[1].substring(1,2);
						}
						if(Integer.parseInt(arr[2])<10){
							d = arr[2].substring(1,2);
						}
						tmp = "用时"+f+"分"+d+"秒";
					}
				} else {
					// Hours below 10 lose their padding zero; 10 or more are used as they stand,
					// three-digit hours included.
					String f = arr[0];
					if(Integer.parseInt(arr[0])<10){
						f = arr[0].substring(1,2);
					}
					// 小时不为零 分钟为零  秒为零
					if (arr[1].equals("00")&&arr[2].equals("00")) {
						tmp = "用时"+f+"小时";
					} else if(arr[1].equals("00")&&!arr[2].equals("00")){
						// 分钟为零  秒不为零
						if(Integer.parseInt(arr[2])<10){
							tmp = "用时"+f+"小时"+arr[2].substring(1,2)+"秒";
						}else{
							tmp = "用时"+f+"小时"+arr[2]+"秒";
						}
					}else if(!arr[1].equals("00")&&arr[2].equals("00")){
						// 分钟不为零  秒为零
						if(Integer.parseInt(arr[1])<10){
							tmp = "用时"+f+"小时"+arr[1].substring(1,2)+"分";
						}else{
							tmp = "用时"+f+"小时"+arr[1]+"分";
						}
					}else if(!arr[1].equals("00")&&!arr[2].equals("00")){
						// 分钟不为零 秒不为零
						String s = arr[1];
						String d = arr[2];
						if(Integer.parseInt(arr[1])<10){
							s = arr[1].substring(1,2);
						}
						if(Integer.parseInt(arr[2])<10){
							d = arr[2].substring(1,2);
						}
						// Example: "12:05:30" keeps 12, trims "05" to 5 and keeps 30, giving
						// 用时12小时5分30秒.
						tmp = "用时"+f+"小时"+s+"分"+d+"秒";
					}
				}
	         
	         return tmp;
	    }
}
