/*
 * Lists practice records with a title, a date string and a done-count line, then recolours part of
 * that count line orange. getView builds text such as "已做15题", and fixText rewraps the current
 * TextView text in a SpannableStringBuilder that carries a ForegroundColorSpan.
 */
package com.FenroFen;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ElvoNor.Record_lv_domain;
import com.torveLia.R;

import java.util.List;

public class Record_lv_adapter extends BaseAdapter {
	List<Record_lv_domain> list;
	Context context;

	public Record_lv_adapter(List<Record_lv_domain> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		record_Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.record_item_layout, null);
			holder = new record_Holder();
			holder.Title = (TextView) convertView.findViewById(R.id.Title);
			holder.riqi = (TextView) convertView.findViewById(R.id.record_riqi);
			holder.record_Count = (TextView) convertView
					.findViewById(R.id.record_Count);
			convertView.setTag(holder);

		} else {
			holder = (record_Holder) convertView.getTag();
		}
		holder.Title.setText(list.get(position).getTitle());
		holder.riqi.setText(list.get(position).getFormat());
		holder.record_Count.setText("已做" + list.get(position).getCount() + "题");
		// Must run after setText, because fixText reads the text back from the view rather than
		// taking the count as an argument.
		fixText(holder.record_Count);

		return convertView;
	}
	/**
	 * Static and usable on any TextView; it requires at least two characters before the first "/",
	 * otherwise the span end falls below its start and setSpan throws.
	 */
	public static void fixText(TextView tv){
		SpannableStringBuilder style = new SpannableStringBuilder();
		style.append(tv.getText());
		// The span starts at index 2 to skip the two-character prefix and ends where the first "/"
		// would be. For "已做15题", which has no slash, split returns the whole string (length 5), so
		// "15题" is coloured. For "已做3/10题", the first piece "已做3" has length 3, so only "3" is
		// coloured.
		style.setSpan(new ForegroundColorSpan(Color.rgb(0xfc, 0x88, 0x18)), 2, tv.getText().toString().split("\\/")[0].length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tv.setText(style);
	}
	public class record_Holder {
		TextView Title, riqi, record_Count;
	}

}
