/*
 * Shows two order lists in a ViewPager, with the incomplete list at page 0 and the completed list
 * at page 1, plus tappable tab labels and a sliding underline image. Defined_variables binds the
 * views and wires each label to its page. AddFragMent then builds the fragment adapter and
 * measures the underline before attaching the page listener, whose move distances depend on that
 * measurement. On each page change the listener slides the underline from the previous tab to the
 * new one, swaps the label colours and records the page in currIndex.
 */
package com.Fenlavel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.FenroFen.Order_Fragment_adapter;
import com.torveLia.R;

import java.util.ArrayList;
import java.util.List;

public class My_Order_Page_Activity extends FragmentActivity implements
		OnClickListener {
	/** 已完成/未完成textView **/
	private TextView Completed_order, Incomplete_order;
	private ViewPager Order_viewpager;
	/** 动画条 **/
	private ImageView cursor;
	/** 返回键 **/
	private ImageButton Order_back;
	/** 动画图片偏移量 **/
	private int offset = 0;
	/** 当前页卡编号 **/
	private int currIndex = 0;
	/** 条纹宽度 **/
	private int bmpw = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my__order__page_);
		Defined_variables();

	}

	public void Defined_variables() {
		Order_back = (ImageButton) this.findViewById(R.id.Order_back);
		Order_back.setOnClickListener(this);
		Order_viewpager = (ViewPager) this.findViewById(R.id.Order_viewpager);
		Incomplete_order = (TextView) this.findViewById(R.id.Incomplete_order);
		Incomplete_order.setOnClickListener(new MyOnClickListener(0));
		Completed_order = (TextView) this.findViewById(R.id.Completed_order);
		Completed_order.setOnClickListener(new MyOnClickListener(1));

		AddFragMent();
	}

	public void AddFragMent() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		Complete_orderFragment complete_orderfragment = new Complete_orderFragment();
		Incomplete_orderFragment incomplete_orderfragment = new Incomplete_orderFragment();
		// 将两个子 Fragment 加入队列中
		fragments.add(incomplete_orderfragment);
		fragments.add(complete_orderfragment);
		Order_Fragment_adapter adapter = new Order_Fragment_adapter(
				getSupportFragmentManager(), fragments);
		// 初始化动画条位置
		initCursorPos();

		Order_viewpager.setAdapter(adapter);
		// The listener computes its step sizes from offset and bmpw when it is constructed, so it
		// is created only after initCursorPos has measured them.
		Order_viewpager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * 初始化动画条位置
	 **/
	public void initCursorPos() {
		cursor = (ImageView) findViewById(R.id.cursor);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.order_tiao);
		bmpw = bmp.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		// Centres the underline within one half of the screen; for example, a 1080-pixel screen
		// and a 200-pixel image give (540 - 200) / 2 = 170.
		offset = ((w / 2) - bmpw) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 点击事件
	 **/
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Order_back:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Each label listener holds a fixed page index: 0 for the incomplete label and 1 for the
	 * completed label.
	 */
	public class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			Order_viewpager.setCurrentItem(index);
		}
	}

	/***
	 * viewpager换页的时候调用这个监听器
	 **/
	public class MyPageChangeListener implements OnPageChangeListener {
		/**
		 * One step is the width of one tab: with offset 170 and bmpw 200, one = 540, which is half
		 * of a 1080-pixel screen; two covers two tabs.
		 */
		int one = offset * 2 + bmpw;
		int two = one * 2;

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Animates from the old tab's position to the new one and keeps the end state with
		 * setFillAfter, so each start coordinate must match where the last animation ended, which
		 * is the position that currIndex records.
		 */
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				// Only moves between pages 0 and 1 change the label colours: the selected label
				// gets title_bg and the other gets black.
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
					Completed_order.setTextColor(getResources().getColor(
							R.color.black));
					Incomplete_order.setTextColor(getResources().getColor(
							R.color.title_bg));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);

				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
					Incomplete_order.setTextColor(getResources().getColor(
							R.color.black));
					Completed_order.setTextColor(getResources().getColor(
							R.color.title_bg));

				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);

				}
				break;
			}
			currIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

	}

}
