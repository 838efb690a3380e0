/*
 * Shows a report screen with six tab labels above a ViewPager of six fragments, each built with
 * its own BaseTools report URL. Tapping label i moves the pager to page i. Each page change
 * recolors the labels and shifts the horizontal label strip by a quarter of the screen width. A
 * name_type extra of "1" changes the title.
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

public class zhishidian_baogao_Activity extends FragmentActivity implements View.OnClickListener {
	private ImageButton Old_Exam_back;

	private ViewPager viewpager;
	private TextView[] tv;
	private MyScrollView sc;

	private int screenWidth;
	private TextView register_title;
	private fragment_sc_bg fragment_sc_bg;
	private fragment_sc_bg2 fragment_sc_bg2;
	private fragment_sc_bg3 fragment_sc_bg3;
	private fragment_sc_bg4 fragment_sc_bg4;
	private fragment_sc_bg5 fragment_sc_bg5;
	private fragment_sc_bg6 fragment_sc_bg6;
private String name_type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhishidian_baogao_);
		init();
	}

	private void init() {
		register_title = (TextView) findViewById(R.id.register_title);
		// The launching intent must carry extras with name_type. Any value other than "1" keeps
		// the layout's title.
		name_type=getIntent().getExtras().getString("name_type");
if (name_type.equals("1")) {
	register_title.setText("真题报告");
}
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);

		// Label index i stands for page i, so this order must match the order in which the
		// fragments are added below.
		tv = new TextView[6];
		tv[0] = (TextView) findViewById(R.id.tv_dec_bar1);
		tv[1] = (TextView) findViewById(R.id.tv_dec_bar2);
		tv[2] = (TextView) findViewById(R.id.tv_dec_bar3);
		tv[3] = (TextView) findViewById(R.id.tv_dec_bar4);
		tv[4] = (TextView) findViewById(R.id.tv_dec_bar5);
		tv[5] = (TextView) findViewById(R.id.tv_dec_bar6);
		for (int i = 0; i < tv.length; i++) {
			tv[i].setOnClickListener(this);
		}
		sc = (MyScrollView) findViewById(R.id.sc_dec);
		viewpager = (ViewPager) findViewById(R.id.viewpager1);

		List<Fragment> fragments = new ArrayList<Fragment>();
		fragment_sc_bg = new fragment_sc_bg(BaseTools.ZX_BaoGao_url);
		fragment_sc_bg2 = new fragment_sc_bg2(BaseTools.ZX_BaoGao_url2);
		fragment_sc_bg3 = new fragment_sc_bg3(BaseTools.ZX_BaoGao_url3);
		fragment_sc_bg4 = new fragment_sc_bg4(BaseTools.ZX_BaoGao_url4);
		fragment_sc_bg5 = new fragment_sc_bg5(BaseTools.ZX_BaoGao_url5);
		fragment_sc_bg6 = new fragment_sc_bg6(BaseTools.ZX_BaoGao_url6);
		
		fragments.add(fragment_sc_bg);
		fragments.add(fragment_sc_bg2);
		fragments.add(fragment_sc_bg3);
		fragments.add(fragment_sc_bg4);
		fragments.add(fragment_sc_bg5);
		fragments.add(fragment_sc_bg6);
		Order_Fragment_adapter adapter = new Order_Fragment_adapter(
				getSupportFragmentManager(), fragments);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new MyPageChangeListener());

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The width is stored for onPageSelected, which scrolls the label strip by a quarter of
		// it.
		screenWidth = display.getWidth();
	}

	@Override
	public void onClick(View v) {
		// A back tap still falls through to the label loop below, which matches nothing.
		if (v == Old_Exam_back) {
			finish();
		}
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
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < tv.length; i++) {
				tv[i].setTextColor(getResources()
					.getColor(R.color.black));
				// Resource 0 removes the background, so only the selected label keeps the tb
				// drawable.
				tv[i].setBackgroundResource(0);
			}
			// 设置选中的标签字体颜色
			tv[position].setTextColor(getResources()
					.getColor(R.color.title_bg));
			tv[position].setBackgroundResource(R.drawable.tb);
			// 处理上方滚动条

			if (position >= 4) {// 向左滚动四分之一屏宽
				sc.scrollBy((int) (screenWidth * 0.25), 0);
			} else if (position < 3) {// 滚回去
				sc.scrollBy(-(int) (screenWidth * 0.25), 0);
			}
		}
	}
}
