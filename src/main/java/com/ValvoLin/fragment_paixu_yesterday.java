/*
 * Shows a score ranking for the period in BaseTools.yesterday, with the same flow as the weekly
 * ranking. onCreateView inflates frag_paixu, and Defined_variables finds all views before calling
 * SetData. SetData posts a Ranking request to BaseTools.client_url. Its success callback fills the
 * summary texts, the three podium slots and the list adapter. Avatar downloads for the top three
 * report to the static handler, which shows their layout blocks.
 */
package com.ValvoLin;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.paixu_lv_adapter;
import com.ElvoNor.paixudomain;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.torveLia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class fragment_paixu_yesterday extends Fragment {
	private View rootView;
	private  TextView zuigaofen,zuidifen,exam_cishu,average,
			      dierming_name,dierming_score,
				  diyiming_name,diyiming_score,
				  disanming_name,disanming_score;
	private  ListView paixu_lv;
	
	private  paixu_lv_adapter adapter;
	/**
	 * Holds the rows the adapter shows. Each SetData clears it first, so a recreated view does not
	 * show the entries twice.
	 */
	private  List<paixudomain>  list=new ArrayList<paixudomain>();
	/**
	 * These are static because the static handler uses them. Each new view of this class replaces
	 * them, so avatars land in the newest view.
	 */
	private  static  ImageView iv_diyi,iv_dier,iv_disan;
	private  static   RelativeLayout rel1,rel2,rel3;
	private  static   LinearLayout lly1,lly2,lly3;
	// Receives the downloaded avatar of ranking position msg.what (0 = first, 1 = second, 2 = third)
	private  static Handler handler=new Handler(){
		 public void handleMessage(Message msg) {
			 // The first place's avatar shows rel2 and lly2, while second place shows rel1 and
			 // lly1; a layout change must keep this pairing.
			 if(msg.what==0){
				 rel2.setVisibility(View.VISIBLE);
				 lly2.setVisibility(View.VISIBLE);
				 iv_diyi.setImageBitmap((Bitmap) msg.obj);
			 }else if(msg.what==1){				
			 	rel1.setVisibility(View.VISIBLE);
			 	lly1.setVisibility(View.VISIBLE);
				 iv_dier.setImageBitmap((Bitmap) msg.obj);
			 }else if(msg.what==2){
				 rel3.setVisibility(View.VISIBLE);
				 lly3.setVisibility(View.VISIBLE);
				 iv_disan.setImageBitmap((Bitmap) msg.obj);
			 }
		}
	}; 
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	    {
	         // Assigned before Defined_variables, which searches rootView and fills the fields the
	         // response callback writes into.
	         rootView = inflater.inflate(R.layout.frag_paixu, container, false);
            Defined_variables();
	        return rootView;
	    }
	    
	    public   void   Defined_variables(){
	    	zuigaofen=(TextView) rootView.findViewById(R.id.zuigaofen);
	    	zuidifen=(TextView) rootView.findViewById(R.id.zuidifen);
	    	exam_cishu=(TextView) rootView.findViewById(R.id.exam_cishu);
	    	average=(TextView) rootView.findViewById(R.id.average);
	    	
	    	dierming_name=(TextView) rootView.findViewById(R.id.dierming_name);
	    	dierming_score=(TextView) rootView.findViewById(R.id.dierming_score);
	    	
	    	diyiming_name=(TextView) rootView.findViewById(R.id.diyiming_name);
	    	diyiming_score=(TextView) rootView.findViewById(R.id.diyiming_score);
	    	
	    	disanming_name=(TextView) rootView.findViewById(R.id.disanming_name);
	    	disanming_score=(TextView) rootView.findViewById(R.id.disanming_score);
	    	
	    	paixu_lv=(ListView) rootView.findViewById(R.id.lv);
	    	
	    	iv_diyi=(ImageView) rootView.findViewById(R.id.iv_diyi);
	    	iv_dier=(ImageView) rootView.findViewById(R.id.iv_dier);
	    	iv_disan=(ImageView) rootView.findViewById(R.id.iv_disan);
	    	
	    	rel1=(RelativeLayout) rootView.findViewById(R.id.rel1);
	    	rel2=(RelativeLayout) rootView.findViewById(R.id.rel2);
	    	rel3=(RelativeLayout) rootView.findViewById(R.id.rel3);
	    	
	    	lly1=(LinearLayout) rootView.findViewById(R.id.lly1);
	    	lly2=(LinearLayout) rootView.findViewById(R.id.lly2);
	    	lly3=(LinearLayout) rootView.findViewById(R.id.lly3);
            // Runs after all lookups, so no view field is still null when the response arrives.
            SetData();
	    }
	    
	    
	    public void  SetData(){
	    	list.clear();
	    	AsyncHttpClient  client=new AsyncHttpClient();
	    	RequestParams params=new RequestParams();
	    	params.put("servletName", "Ranking");
	    	// Out_date selects which period the server ranks.
	    	params.put("Out_date", BaseTools.yesterday); 
	    	client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler(){
	    		@Override
	    		public void onSuccess(int statusCode, String content) {
	    			super.onSuccess(statusCode, content);

	    			try {
						    JSONObject  data = new JSONObject(content);
						    String code=data.getString("code");
						    // The value is unused, but a missing "msg" key still throws, and the
						    // catch then drops the whole response with a message.
						    data.getString("msg");
						    // A code other than "0" changes nothing on screen and shows no
						    // message.
						    if(code.equals("0")){
						    	JSONObject resdata = data.getJSONObject("data");
						    	JSONArray  array=resdata.getJSONArray("list");
						    	// With an empty list only the no_data view is shown, and the
						    	// summary texts keep their layout values.
						    	if(array.length()>0){
						    		zuigaofen.setText("最高分："+resdata.getString("The_highest")+"分");
						    		// The count comes from the list length: three entries give 3.
						    		exam_cishu.setText("考试次数："+array.length()+"次");
						    		zuidifen.setText("最低分："+resdata.getString("The_minimum")+"分");
						    		average.setText("平均分："+resdata.getString("average")+"分");
						    		for(int i=0;i<array.length();i++){
						    			JSONObject obj=array.getJSONObject(i);
						    			paixudomain  domain=new paixudomain();
						    			// Rank is the array index plus one, so the server's order
						    			// decides the ranking: index 2 becomes "3".
						    			domain.setMici((i+1) + "");
						    			domain.setUsername(obj.getString("user_name"));
						    			domain.setScore(obj.getString("score"));
						    			domain.setCorrect(obj.getString("correct"));
						    			domain.setTime(obj.getString("test_time"));
						    			
						    			// Only indexes 0 to 2 fill the podium. With one entry the
						    			// other two slots keep their layout text and get no avatar
						    			// request.
						    			if(i==0){
						    				BaseTools.Thread_Down_img(obj.getString("stu_img_temp"), 0,handler);
						    				diyiming_name.setText(obj.getString("user_name")); 
						    				diyiming_score.setText(obj.getString("score") + "分");
						    			}
						    			if(i==1){
						    				BaseTools.Thread_Down_img(obj.getString("stu_img_temp"), 1,handler);
						    				dierming_name.setText(obj.getString("user_name")); 
						    				dierming_score.setText(obj.getString("score") + "分");
						    			}
						    			if(i==2){
						    				BaseTools.Thread_Down_img(obj.getString("stu_img_temp"), 2,handler);
						    				disanming_name.setText(obj.getString("user_name")); 
						    				disanming_score.setText(obj.getString("score") + "分");
						    			}
						    			list.add(domain);
							    	}
						    		// The adapter is rebuilt from the list on every response.
						    		adapter=new paixu_lv_adapter(list,getActivity());
						    		paixu_lv.setAdapter(adapter);
						    		adapter.notifyDataSetChanged();
						    	}else{
						    		TextView  textView= (TextView) rootView.findViewById(R.id.no_data);
						    		textView.setVisibility(View.VISIBLE);
						    	}							    	
						    }  
					} catch (Exception e) {
						// A missing key in any entry also ends here. Texts set before the failure
						// stay, but the list view is given no adapter.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
						}
					}   	
	    		}
	    		    @Override
	    		public void onFailure(Throwable error, String content) {
	    			super.onFailure(error, content);
	    			if (getActivity() != null) {// the user may have left the page
	    				Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
	    			}
	    		}
	    	});
	    	
	    }
}
