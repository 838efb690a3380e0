/*
 * Shows the result of a retest. The question count, correct count, time spent and a report url
 * come from the launching intent's extras. The report button opens ShanCe_baogao_Activity with
 * that url and BG_TYPE "2", then closes this screen. The back and dismiss controls both just close
 * it.
 */
package com.ValvoLin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveLia.R;

/**
 * 复测测试结果界面
 */
public class Fuce_rsult_Activity extends Activity implements View.OnClickListener {
	private ImageButton result_sc_back;
	private TextView ti_count, time_spend, right_count;
	private String count, sure, time,url;
	private RelativeLayout look_baogao, dismiss_rel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuce_rsult_);
		Defined_variables();
	}

	/**
	 * 变量定义区
	 * 
	 */
	public void Defined_variables() {
		// The intent must carry extras with keys sub_number, examTrue, spend_time and url.
		// getExtras() returns null when there are none, and the next line would then throw. The
		// values are shown as given, e.g. sub_number "20" becomes "共20道题".
		Bundle bundle = getIntent().getExtras();
		count = bundle.getString("sub_number");
		sure = bundle.getString("examTrue");
		time = bundle.getString("spend_time");
		url=bundle.getString("url");
		result_sc_back = (ImageButton) findViewById(R.id.result_sc_back);
		ti_count = (TextView) findViewById(R.id.ti_count);
		time_spend = (TextView) findViewById(R.id.time_spend);
		right_count = (TextView) findViewById(R.id.right_count);
		ti_count.setText("共" + count + "道题");
		right_count.setText(sure);
		time_spend.setText(time);
		look_baogao = (RelativeLayout) findViewById(R.id.look_baogao);
		dismiss_rel = (RelativeLayout) findViewById(R.id.dismiss_rel);
		result_sc_back.setOnClickListener(this);
		look_baogao.setOnClickListener(this);
		dismiss_rel.setOnClickListener(this);
	}

	/**
	 * 监听事件接口
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.result_sc_back:
			finish();
			break;
		case R.id.look_baogao:
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putString("url", url);
			bundle.putString("BG_TYPE", "2");
			intent.setClass(Fuce_rsult_Activity.this, ShanCe_baogao_Activity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			// Finishing after starting the report means Back from the report skips this result
			// screen.
			finish();
			break;
		case R.id.dismiss_rel:
			finish();
			break;
		default:
			break;
		}
	}
}
