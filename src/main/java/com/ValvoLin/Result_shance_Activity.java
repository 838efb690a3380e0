/*
 * Displays flash-test counts taken from the intent extras and offers two ways on: start a
 * follow-up test or skip to the report. Both choices forward the url extra received here and
 * finish this screen, so back does not return to it.
 */
package com.ValvoLin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.FenneRio.ShowTMActivity_For_Shance_Fuce;
import com.torveLia.R;

/** 闪测结果显示 */
public class Result_shance_Activity extends Activity implements View.OnClickListener {
	private ImageButton result_sc_back;
	private TextView ti_count, Ican_count,Icantnot_count;
	private RelativeLayout start_fuce, tiaoguo_fuce;
	private String url,Test_Count,bundle_typeid;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_shance_);
		Defined_variables();
	}

	public void Defined_variables() {
	   // Extras must exist; the ticount, Ican and Icannot values are shown exactly as passed, with
	   // no parsing.
	   Bundle bundle = this.getIntent().getExtras();
	   url = bundle.getString("url"); 
	   result_sc_back = (ImageButton) findViewById(R.id.result_sc_back);
		ti_count = (TextView) findViewById(R.id.ti_count);
		ti_count.setText(bundle.getString("ticount")); 
		Ican_count = (TextView) findViewById(R.id.Ican_count);
		Ican_count.setText( bundle.getString("Ican"));
		Icantnot_count = (TextView) findViewById(R.id.Icantnot_count);
		Icantnot_count.setText(bundle.getString("Icannot"));
		start_fuce = (RelativeLayout) findViewById(R.id.start_fuce);
		tiaoguo_fuce = (RelativeLayout) findViewById(R.id.tiaoguo_fuce);
		result_sc_back.setOnClickListener(this);
		start_fuce.setOnClickListener(this);
		tiaoguo_fuce.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A click on a view that is not listed here matches no case and does nothing.
		switch (v.getId()) {
		case R.id.result_sc_back:
			finish();
			break;
		case R.id.start_fuce:
			Intent intent = new Intent();
			intent.setClass(Result_shance_Activity.this,ShowTMActivity_For_Shance_Fuce.class);
			Bundle bundle=new Bundle();
			// The follow-up test receives only the url, with no counts from this screen.
			bundle.putString("url", url);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		case R.id.tiaoguo_fuce:
			Intent intent1 = new Intent();
			intent1.setClass(Result_shance_Activity.this,ShanCe_baogao_Activity.class);
			Bundle bundle1=new Bundle();
			bundle1.putString("url", url);
			// Only the skip path sets BG_TYPE, always to "1", alongside the same url.
			bundle1.putString("BG_TYPE", "1");
			intent1.putExtras(bundle1);
			startActivity(intent1);
			finish();
			break;
		}
	}
}
