/*
 * Shows the VIP screen, whose back button closes the activity.
 */
package com.torveLia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class Vip_Activity extends Activity implements View.OnClickListener {
	private ImageButton Old_Exam_back;
	private TextView v_join;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_);
		init();
	}
	public void init(){
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		
		// v_join is looked up but given no click listener, so taps on it reach no handler here.
		v_join = (TextView) findViewById(R.id.v_join);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Old_Exam_back:
			Vip_Activity.this.finish();
			break;

		default:
			break;
		}
		
	}
}
