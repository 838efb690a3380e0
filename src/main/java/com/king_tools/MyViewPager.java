/*
 * Adds no behaviour to ViewPager; it only provides the constructor used for XML inflation.
 */
package com.king_tools;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主界面的 ViewPager。
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
