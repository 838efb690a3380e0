/*
 * Supplies WheelView with an item count and a label for each index, taken from an array by calling
 * toString on the element; an index outside the array gives an empty string, so the wheel can draw
 * blank rows past either end.
 */
package com.Areapicker;

import android.content.Context;

/**
 * 以数组为内容的滚轮适配器。
 */
public class ArrayWheelAdapter<T> {
	private Context context;
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		return index >= 0 && index < items.length ? items[index].toString() : "";
	}
}
