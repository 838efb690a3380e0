/*
 * Builds one page per entry of GUIDE_TEXTS with the matching image, plus one indicator dot per
 * page, and shows the pages in a ViewPager. onPageSelected highlights the dot at the current
 * position and shows the enter button only on the last page. It is called once by hand for page 0,
 * because setting the listener does not report the page already shown. The carousel arrays
 * received from the caller are passed on unchanged to UserLoginActivity with empty credentials,
 * and the guide then finishes.
 */
package com.torveLia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Evvafen.King.UserLoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次使用时的引导页：左右滑动浏览，最后一页的按钮进入登录界面，并带上轮播图数据。
 */
public class GuidePageActivity extends Activity implements ViewPager.OnPageChangeListener {
	/**
	 * GUIDE_TEXTS and GUIDE_IMAGES are read at the same index, so they must have equal lengths;
	 * the page count follows GUIDE_TEXTS.
	 */
	private static final String[] GUIDE_TEXTS = { "海量题库，按知识点练习", "历年真题，成绩排名一目了然", "闪测复测，精准查漏补缺" };
	private static final int[] GUIDE_IMAGES = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };
	private ViewPager viewPager;
	private LinearLayout indicator;
	private Button yindaoyeBt;
	private List<View> views = new ArrayList<View>();
	private String[] urls = null;
	private String[] url_lianjie = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_page);
		Bundle bundle = getIntent().getExtras();
		// getExtras returns null for an intent without extras, so this screen must be started with
		// the carousel bundle.
		urls = bundle.getStringArray("shouyelubbo");
		url_lianjie = bundle.getStringArray("shouyelubbo_lianjie");
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		indicator = (LinearLayout) findViewById(R.id.indicator);
		yindaoyeBt = (Button) findViewById(R.id.yindaoyeBt);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < GUIDE_TEXTS.length; i++) {
			View page = inflater.inflate(R.layout.guide_page_item, null);
			((ImageView) page.findViewById(R.id.image)).setImageResource(GUIDE_IMAGES[i]);
			((TextView) page.findViewById(R.id.tv)).setText(GUIDE_TEXTS[i]);
			views.add(page);
			// Dots are added in page order, so child i of indicator is the dot for page i.
			ImageView dot = new ImageView(this);
			dot.setImageResource(R.drawable.icon_point);
			dot.setPadding(6, 0, 6, 0);
			indicator.addView(dot);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page view itself is the key object, which is why instantiateItem returns the
				// view it adds.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages are built once and kept in views; destroyItem only detaches them, and they
				// are re-added when the pager needs them again.
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(this);
		// Sets the initial dot and hides the enter button for page 0, unless only one page exists.
		onPageSelected(0);
		yindaoyeBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuidePageActivity.this, UserLoginActivity.class);
				Bundle mBundle = new Bundle();
				// Empty credentials leave the login fields blank.
				mBundle.putString("userName", "");
				mBundle.putString("passWord", "");
				mBundle.putStringArray("shouyelubbo", urls);
				mBundle.putStringArray("shouyelubbo_lianjie", url_lianjie);
				intent.putExtras(mBundle);
				startActivity(intent);
				// Finishing the guide keeps it out of the back stack once the login screen opens.
				finish();
			}
		});
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			((ImageView) indicator.getChildAt(i)).setImageResource(i == position ? R.drawable.icon_point_pre : R.drawable.icon_point);
		}
		// 只有最后一页显示进入按钮
		yindaoyeBt.setVisibility(position == views.size() - 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
