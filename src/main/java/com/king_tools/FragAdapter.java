/*
 * The same list-backed pager adapter as Order_Fragment_adapter; it adds only a constructor that
 * passes the manager and the fragment list through.
 */
package com.king_tools;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.FenroFen.Order_Fragment_adapter;

import java.util.List;

/**
 * 以一组 Fragment 为页面的 ViewPager 适配器，即 Order_Fragment_adapter。
 */
public class FragAdapter extends Order_Fragment_adapter {

	public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
