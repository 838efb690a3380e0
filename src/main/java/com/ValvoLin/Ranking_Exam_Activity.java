/*
 * Shows a ranking screen with four tab labels above a ViewPager of four fragments, where label i
 * and page i share the same index. Tapping a label moves the pager to that page.
 * MyPageChangeListener restyles the labels whenever a page is selected, whether by tap or by
 * swipe.
 */
package com.ValvoLin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.FenroFen.Order_Fragment_adapter;
import com.torveLia.R;

import java.util.ArrayList;
import java.util.List;

public class Ranking_Exam_Activity extends FragmentActivity implements
		View.OnClickListener {
	private ViewPager viewpager;
	private TextView[] tv;
	private int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android refuses window features requested after
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ranking__exam_);
		init();
	}

	private void init() {
		// The ids are not consecutive; the array order, not the id values, decides which label
		// maps to which page.
		tv = new TextView[4];
		tv[0] = (TextView) findViewById(R.id.tv_dec_bar1);
		tv[1] = (TextView) findViewById(R.id.tv_dec_bar3);
		tv[2] = (TextView) findViewById(R.id.tv_dec_bar4);
		tv[3] = (TextView) findViewById(R.id.tv_dec_bar6);

		for (int i = 0; i < tv.length; i++) {
			tv[i].setOnClickListener(this);
		}

		viewpager = (ViewPager) findViewById(R.id.viewpager1);
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragment_paixu fragment_paixu = new fragment_paixu();
		fragment_paixu_weekday fragment_paixu_weekday = new fragment_paixu_weekday();
		fragment_paixu_monthday fragment_paixu_monthday = new fragment_paixu_monthday();
		fragment_paixu_totalday fragment_paixu_totalday = new fragment_paixu_totalday();
		// The add order fixes pages 0 to 3 and must match the tv array order above, or taps and
		// highlights would point at the wrong page.
		fragments.add(fragment_paixu);
		fragments.add(fragment_paixu_weekday);
		fragments.add(fragment_paixu_monthday);
		fragments.add(fragment_paixu_totalday);

		Order_Fragment_adapter adapter = new Order_Fragment_adapter(
				getSupportFragmentManager(), fragments);
		viewpager.setAdapter(adapter);
		// ViewPager does not call this listener for the initial page, so no label is restyled by
		// code until the first page change.
		viewpager.setOnPageChangeListener(new MyPageChangeListener());

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();

	}

	@Override
	public void onClick(View v) {
		// Matches the clicked view by object identity; a click on anything else changes nothing.
		for (int i = 0; i < tv.length; i++) {
			if (v == tv[i]) {
				// Moving to a different page fires onPageSelected, which does the label styling,
				// so none is done here.
				viewpager.setCurrentItem(i);
			}
		}

	}

	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			// All tabs are cleared first so that only the selected one is coloured. position must stay
			// below tv.length, which is 4.
			for (int i = 0; i < tv.length; i++) {
				tv[i].setTextColor(Ranking_Exam_Activity.this.getResources()
						.getColor(R.color.black));
				// Resource id 0 removes any background left from an earlier selection.
				tv[i].setBackgroundResource(0);
			}
			tv[position].setTextColor(Ranking_Exam_Activity.this.getResources()
					.getColor(R.color.title_bg));
			tv[position].setBackgroundResource(R.drawable.tb);

		}
	}

}
