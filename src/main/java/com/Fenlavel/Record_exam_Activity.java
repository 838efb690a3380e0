/*
 * Lists past exam records. On create it binds the back button and the list, then builds one
 * Record_lv_domain per entry from three parallel arrays of titles, dates and counts and hands the
 * records to Record_lv_adapter.
 */
package com.Fenlavel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;

import com.FenroFen.Record_lv_adapter;
import com.ElvoNor.Record_lv_domain;
import com.torveLia.R;

import java.util.ArrayList;
import java.util.List;

public class Record_exam_Activity extends Activity implements OnClickListener {
	/** 返回键 **/
	private ImageButton Record_back;
	/** 考试记录列表 **/
	private ListView Record_lv;
	/** 考试记录数据 **/
	private List<Record_lv_domain> list = new ArrayList<Record_lv_domain>();
	/** 考试记录列表适配器 **/
	private Record_lv_adapter adapter;
	/** 试卷主题数据 **/
	private String[] Title = new String[] {"2012年人力资源师考试", "2013年人力资源师考试", "2014年人力资源师考试", "2015年人力资源师考试",
			"2016年人力资源师考试" };
	/** 试卷答题日期 **/
	private String[] riqi = new String[] { "2016/01/02", "2016/01/08",
			"2016/01/09", "2016/01/11", "2016/01/12" };
	/** 试卷答题计数 **/
	private String[] count = new String[] { "1/10", "3/10", "5/8", "6/7", "3/5" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_exam_);
		Defined_variables();
	}

	public void Defined_variables() {
		Record_back = (ImageButton) findViewById(R.id.Record_back);
		Record_back.setOnClickListener(this);
		Record_lv = (ListView) findViewById(R.id.Record_lv);
		// list is a field, so each call to SetData appends five more records to the same list.
		SetData();
	}

	/**
	 * 试卷列表数据
	 */
	public void SetData() {
		// The bound of 5 matches the length of the three parallel arrays, and entry i of Title,
		// riqi and count becomes one record, so adding a record means extending all three arrays
		// and the bound.
		for (int i = 0; i < 5; i++) {
			Record_lv_domain domain = new Record_lv_domain();
			domain.setTitle(Title[i]);
			domain.setFormat(riqi[i]);
			domain.setCount(count[i]);
			list.add(domain);
		}
		// The adapter is built only after the list is filled, so the first display shows every
		// record.
		adapter = new Record_lv_adapter(list, Record_exam_Activity.this);
		Record_lv.setAdapter(adapter);
	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Record_back:
			finish();
			break;

		default:
			break;
		}
	}
}
