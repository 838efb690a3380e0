/*
 * Hosts a single full-page web fragment under a back bar that only finishes the activity. The
 * fragment is added only on first creation; after recreation the fragment manager restores it, and
 * adding it again would stack a second copy.
 */
package com.ValvoLin;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torveLia.R;

/**
 * 单个网页：显示 url 所指的页面（轮播图链接、意见反馈）。页面由 fragment_sc_bg 显示，它读取本界面的 url，
 * 基础地址为空时就是这个完整地址；页内链接的处理也与报告页相同。
 */
public class Shance_BG_Activity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shance__bg_);
		findViewById(R.id.Old_Exam_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (savedInstanceState == null) {// re-created, the system restores the page itself
			getSupportFragmentManager().beginTransaction().add(R.id.content, new fragment_sc_bg("")).commit();
		}
	}
}
