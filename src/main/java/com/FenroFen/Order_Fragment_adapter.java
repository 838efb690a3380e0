/*
 * Pager adapter that serves fragments from a caller-supplied list by position, with the page count
 * equal to the list size. The list is held by reference, so the caller owns its contents.
 */
package com.FenroFen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 以一组 Fragment 为页面的适配器：第 i 页就是列表中的第 i 个 Fragment。
 */
public class Order_Fragment_adapter extends FragmentPagerAdapter {
	private List<Fragment> list;

	public Order_Fragment_adapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
