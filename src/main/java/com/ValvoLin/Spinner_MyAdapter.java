/*
 * Array adapter for the subject spinner, using one layout for the closed spinner and another for
 * the dropdown rows, each showing its string in txtvwSpinner.
 */
package com.ValvoLin;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.torveLia.R;

import java.util.List;

/**
 * 首页科目下拉框的适配器：每项一个科目名称。
 */
public class Spinner_MyAdapter extends ArrayAdapter<String> {

	public Spinner_MyAdapter(Context context, List<String> list) {
		super(context, R.layout.spinner_display_style, R.id.txtvwSpinner, list);
		setDropDownViewResource(R.layout.spinner_dropdown_style);
	}
}
