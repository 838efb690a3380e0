/*
 * Changes nothing except the scroll bar setting applied at construction; scrolling and measuring
 * are inherited unchanged.
 */
package com.king_tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 报告页顶部可横向滚动的标签栏，不显示滚动条。
 */
public class MyScrollView extends HorizontalScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}
}
