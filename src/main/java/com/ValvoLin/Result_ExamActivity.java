/*
 * Shows an exam result built from intent extras and links on to the answer explanations, the
 * ranking screen and a knowledge-point report. Defined_variables reads every extra and fills the
 * text views once. zhenti_or_not decides whether the rank and the ranking button are shown, and it
 * also sets name_type, which onClick later forwards to the report. This screen is not finished
 * when any of those screens starts, so back returns to it.
 */
package com.ValvoLin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.FenneRio.ShowTMActivity_For_jiexi;
import com.torveLia.R;

public class Result_ExamActivity extends Activity implements View.OnClickListener {
	private String url;
	private String type;
	private Button Ck_jiexi,xiahuaxian_tv,look_bg_tv;
	private ImageButton result_sc_back;
	private TextView mingci,defen,fen,ti_count,time_spend,right_count,error_tv,ture_tv,nodo_tv;
	private String zhenti_or_not,correct,sub_number,spend_time;
	private String examTrue,examError,examNoAnswer;
	private String user_answer,bundle_typeid;
	/**
	 * Forwarded to the report screen; it stays "2" unless zhenti_or_not is "1", which sets it to
	 * "1".
	 */
	private String name_type="2";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result__exam);
		Defined_variables();
	}

	public void Defined_variables() {
		result_sc_back = (ImageButton) findViewById(R.id.result_sc_back);
		result_sc_back.setOnClickListener(this);
		Ck_jiexi = (Button) findViewById(R.id.Ck_jiexi);
		Ck_jiexi.setOnClickListener(this);
		look_bg_tv = (Button) findViewById(R.id.look_bg_tv);
		look_bg_tv.setOnClickListener(this);
		// getExtras must not be null. A missing key yields null, which the string concatenations
		// below display as the word null.
		Bundle bundle = this.getIntent().getExtras();
		url = bundle.getString("url");
		examTrue=bundle.getString("examTrue");
		examError=bundle.getString("examError");
		examNoAnswer=bundle.getString("examNoAnswer");
		sub_number=bundle.getString("sub_number");
		correct=bundle.getString("correct");
		spend_time=bundle.getString("spend_time");
		bundle_typeid=bundle.getString("bundle_typeid");
		user_answer=bundle.getString("user_answer");
		type=bundle.getString("type");
		zhenti_or_not=bundle.getString("zhenti_or_not");
		xiahuaxian_tv = (Button) findViewById(R.id.xiahuaxian_tv);
		xiahuaxian_tv.setOnClickListener(this);
		mingci =(TextView) findViewById(R.id.mingci);
		defen =(TextView) findViewById(R.id.defen);
		fen =(TextView) findViewById(R.id.fen);
		ti_count =(TextView) findViewById(R.id.ti_count);
		ti_count.setText("共"+sub_number+"道题");
		time_spend =(TextView) findViewById(R.id.time_spend);
		time_spend.setText(spend_time);
		right_count =(TextView) findViewById(R.id.right_count);
		right_count.setText(correct);
		ture_tv =(TextView) findViewById(R.id.ture_tv);
		ture_tv.setText("正确:"+examTrue+"题");
		error_tv =(TextView) findViewById(R.id.error_tv);
		error_tv.setText("错误:"+examError+"题");
		nodo_tv =(TextView) findViewById(R.id.nodo_tv);
		nodo_tv.setText("未做:"+examNoAnswer+"题");
	    // zhenti_or_not must be present because equals is called on it. Any value other than "1"
	    // relabels defen and hides fen, the ranking button and the rank. "1" shows the rank from
	    // the mingci extra, so "5" becomes 第5名.
	    if (!zhenti_or_not.equals("1")) {
	    	defen.setText("正确率：");
			fen.setVisibility(View.GONE);
			xiahuaxian_tv.setVisibility(View.GONE); 
			mingci.setVisibility(View.GONE); 
		}
	    else{
	    	mingci .setText("第"+bundle.getString("mingci")+"名");
	    	name_type="1";
	    }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.result_sc_back:
			finish();
			break;
		case R.id.Ck_jiexi:
			// Forwards the bundle_typeid, user_answer and type values this screen received,
			// unchanged.
			Intent intent = new Intent();
			intent.setClass(Result_ExamActivity.this, ShowTMActivity_For_jiexi.class);
			Bundle bundle = new Bundle();
			bundle.putString("bundle_typeid", bundle_typeid);
			bundle.putString("user_answer", user_answer);
			bundle.putString("type", type);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.xiahuaxian_tv:
			Intent intent1 = new Intent();
			// Opens the ranking tabs; the button is hidden unless zhenti_or_not is "1".
			intent1.setClass(Result_ExamActivity.this, Ranking_Exam_Activity.class);
			startActivity(intent1);
			break;
		case R.id.look_bg_tv:
			Intent intent2 = new Intent();
			// Passes the url extra unchanged together with the name_type chosen in
			// Defined_variables.
			intent2.setClass(Result_ExamActivity.this, zhishidian_baogao_Activity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("name_type", name_type);
			bundle2.putString("url", url);
			intent2.putExtras(bundle2);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	
   
}
