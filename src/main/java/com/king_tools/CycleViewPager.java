/*
 * Runs an image carousel inside a fragment. setData installs the page views, one indicator dot per
 * ADInfo, and a pager adapter that serves those views by position. In cycle mode the view list
 * carries an extra copy at each end, and onPageSelected silently jumps from a copy to its real
 * page, so currentPosition always ends on a real page. A handler-driven runnable advances one page
 * every time milliseconds while wheel mode is on. setCycle must be called before setData, and
 * setData only after the view has been created.
 */
package com.king_tools;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torveLia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图。循环模式下调用方把最后一张放在最前、第一张放在最后，翻到这两个副本时跳回对应的真实页；
 * 点击回调的 position 是含副本的页码，第一张真实图片为 1。setWheel(true) 时每隔 setTime 的毫秒自动翻页。
 */
public class CycleViewPager extends Fragment implements OnPageChangeListener {
	/**
	 * The pager's pages; in cycle mode this list is two longer than infos.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ADInfo> infos;
	private ImageView[] indicators;
	private LinearLayout indicatorLayout;
	private ViewPager viewPager;
	private ImageCycleViewListener mImageCycleViewListener;
	private boolean isCycle = false;
	private boolean isWheel = false;
	private int time = 5000;
	/**
	 * Index of the page last settled on, used for auto-advance, the highlighted dot and the click
	 * lookup.
	 */
	private int currentPosition = 0;
	private final Handler handler = new Handler();

	/**
	 * Reposts itself after each step, so a single post keeps the carousel moving until isWheel is
	 * false or the callbacks are removed.
	 */
	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (isWheel && imageViews.size() > 1) {
				// The modulo wraps to page 0: with 5 pages, page 4 advances to 0, which in cycle
				// mode is a copy and is redirected to page 3.
				viewPager.setCurrentItem((currentPosition + 1) % imageViews.size());
				handler.postDelayed(runnable, time);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		return view;
	}

	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		infos = list;
		imageViews.clear();
		imageViews.addAll(views);
		int count = list.size();
		// Dots follow the info count, not the page count, so the copies get no dot of their own.
		indicators = new ImageView[count];
		indicatorLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_indicator, null);
			indicators[i] = (ImageView) v.findViewById(R.id.image_indicator);
			indicatorLayout.addView(v);
		}
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(new ViewPagerAdapter());
		// Starts on the first real page, which is index 1 in cycle mode, and calls onPageSelected
		// directly so the dots are set even if the pager reports no change.
		int first = isCycle ? 1 : 0;
		viewPager.setCurrentItem(first);
		onPageSelected(first);
	}

	/** 把指示点放在底部中间 */
	public void setIndicatorCenter() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(params);
		indicatorLayout.setGravity(Gravity.CENTER);
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Removing first keeps at most one run pending, so repeated calls do not speed up the
		// carousel.
		handler.removeCallbacks(runnable);
		if (isWheel) {
			handler.postDelayed(runnable, time);
		}
	}

	public void setTime(int time) {
		this.time = time;
		// Reschedules with the new delay, restarting the countdown when wheel mode is on.
		setWheel(isWheel);
	}

	@Override
	public void onDestroy() {
		// Drops pending posts so the runnable does not touch the pager after the fragment is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public void onPageSelected(int position) {
		int max = imageViews.size() - 1;
		currentPosition = position;
		// Copies exist only with at least three pages; with max 4 (pages 0 to 4), landing on 0
		// jumps to 3 and landing on 4 jumps to 1.
		if (isCycle && max > 1) {
			// 翻到首尾的副本时跳到它对应的真实页
			if (position == 0) {
				currentPosition = max - 1;
			} else if (position == max) {
				currentPosition = 1;
			}
			if (currentPosition != position) {
				// The jump has no animation and triggers this method again for the real page,
				// which then updates the dots; this call returns early.
				viewPager.setCurrentItem(currentPosition, false);
				return;
			}
		}
		// Converts the page index to an info index, so in cycle mode page 1 maps to info 0.
		int real = isCycle ? currentPosition - 1 : currentPosition;
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setImageResource(i == real ? R.drawable.icon_point_pre : R.drawable.icon_point);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The pages are the ImageViews themselves, so the object returned by instantiateItem
			// is the view.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view lets the same ImageView be added again when its page comes back,
			// since a view can have only one parent.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView v = imageViews.get(position);
			if (mImageCycleViewListener != null) {
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads currentPosition at click time instead of the page's own position,
						// so the info matches the page on screen; the listener receives the page
						// index counting the copies.
						int index = isCycle ? currentPosition - 1 : currentPosition;
						mImageCycleViewListener.onImageClick(infos.get(index), currentPosition, v);
					}
				});
			}
			container.addView(v);
			return v;
		}
	}

	/** 轮播图点击事件 */
	public static interface ImageCycleViewListener {
		public void onImageClick(ADInfo info, int position, View imageView);
	}
}
