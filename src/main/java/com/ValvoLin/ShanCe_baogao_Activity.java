/*
 * Hosts five report pages in a ViewPager under a row of five tab labels, and picks the page URLs
 * from the "BG_TYPE" extra. A value of "1" uses the BaoGao_url set, and "2" retitles the screen
 * and uses the fuce_BaoGao_url set. Tapping a label moves the pager to the page with the same
 * index. Each page change recolours the labels and scrolls the label strip by a quarter of the
 * screen width, and the back button closes the activity.
 */
package com.ValvoLin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.FenroFen.Order_Fragment_adapter;
import com.king_tools.MyScrollView;
import com.torveLia.BaseTools;
import com.torveLia.R;

import java.util.ArrayList;
import java.util.List;

public class ShanCe_baogao_Activity extends FragmentActivity implements
		View.OnClickListener {
	private ImageButton Old_Exam_back;
	private TextView register_title;
	private ViewPager viewpager;
	/**
	 * Tab labels in page order: index i of this array selects page i of the pager, so both must
	 * stay five long and in the same order.
	 */
	private TextView[] tv;
	/**
	 * Measured once in init and used by the page listener to size each scroll of the label strip.
	 */
	private int screenWidth;
	private MyScrollView sc;
	private fragment_sc_bg fragment_sc_bg;
	private fragment_sc_bg2 fragment_sc_bg2;
	private fragment_sc_bg3 fragment_sc_bg3;
	private fragment_sc_bg4 fragment_sc_bg4;
	private fragment_sc_bg5 fragment_sc_bg5;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shan_ce_baogao_);
		init();
	}

	private void init() {
		register_title = (TextView) findViewById(R.id.register_title);
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		// Read before the fragments are built, because it decides which URL set they receive.
		type = getIntent().getExtras().getString("BG_TYPE");
		tv = new TextView[5];
		tv[0] = (TextView) findViewById(R.id.tv_dec_bar1);
		tv[1] = (TextView) findViewById(R.id.tv_dec_bar2);
		tv[2] = (TextView) findViewById(R.id.tv_dec_bar3);
		tv[3] = (TextView) findViewById(R.id.tv_dec_bar4);
		tv[4] = (TextView) findViewById(R.id.tv_dec_bar5);
		for (int i = 0; i < tv.length; i++) {
			tv[i].setOnClickListener(this);
		}
		sc = (MyScrollView) findViewById(R.id.sc_dec);
		viewpager = (ViewPager) findViewById(R.id.viewpager1);
		List<Fragment> fragments = new ArrayList<Fragment>();
		// 实例化界面
		if (type.equals("1")) {
			fragment_sc_bg = new fragment_sc_bg(BaseTools.BaoGao_url);
			fragment_sc_bg2 = new fragment_sc_bg2(BaseTools.BaoGao_url2);
			fragment_sc_bg3 = new fragment_sc_bg3(BaseTools.BaoGao_url3);
			fragment_sc_bg4 = new fragment_sc_bg4(BaseTools.BaoGao_url4);
			fragment_sc_bg5 = new fragment_sc_bg5(BaseTools.BaoGao_url5);
		} else if (type.equals("2")) {
			register_title.setText("复测报告");
			fragment_sc_bg = new fragment_sc_bg(BaseTools.fuce_BaoGao_url);
			fragment_sc_bg2 = new fragment_sc_bg2(BaseTools.fuce_BaoGao_url2);
			fragment_sc_bg3 = new fragment_sc_bg3(BaseTools.fuce_BaoGao_url3);
			fragment_sc_bg4 = new fragment_sc_bg4(BaseTools.fuce_BaoGao_url4);
			fragment_sc_bg5 = new fragment_sc_bg5(BaseTools.fuce_BaoGao_url5);
		}

		// The adapter shows these in list order, so page 0 is fragment_sc_bg and page 4 is
		// fragment_sc_bg5.
		fragments.add(fragment_sc_bg);
		fragments.add(fragment_sc_bg2);
		fragments.add(fragment_sc_bg3);
		fragments.add(fragment_sc_bg4);
		fragments.add(fragment_sc_bg5);

		Order_Fragment_adapter adapter = new Order_Fragment_adapter(
				getSupportFragmentManager(), fragments);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new MyPageChangeListener());
		// 获取屏幕的宽度
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();
		screenWidth = display.getWidth();
	}

	@Override
	public void onClick(View v) {
		if (v == Old_Exam_back) {
			finish();
		}
		// Runs for every click, including the back button, which matches no label. setCurrentItem
		// fires onPageSelected when the page actually changes, so highlighting happens there.
		for (int i = 0; i < tv.length; i++) {
			if (v == tv[i]) {
				viewpager.setCurrentItem(i);
			}
		}
	}

	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Clears every label to black with no background before marking the selected one, so
			// only one label stays highlighted.
			for (int i = 0; i < tv.length; i++) {
				tv[i].setTextColor(getResources().getColor(R.color.black));
				tv[i].setBackgroundResource(0);
			}
			tv[position].setTextColor(getResources().getColor(R.color.title_bg));
			tv[position].setBackgroundResource(R.drawable.tb);
			// Scrolls are relative to the current offset. On a 1080 px wide screen each step is
			// 270 px: right when page 4 is selected, left for pages 0 to 2, and none for page 3.
			if (position >= 4) {
				sc.scrollBy((int) (screenWidth * 0.25), 0);

			} else if (position < 3) {
				sc.scrollBy(-(int) (screenWidth * 0.25), 0);
			}

		}

	}

}
