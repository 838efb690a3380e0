/*
 * Binds a list of paixudomain entries into rows showing each entry's mici, username, score,
 * correct and time text. getView reuses recycled rows and caches their five TextViews in a
 * paixu_holder stored as the view tag, so findViewById runs only when a row is first inflated.
 * Item ids are simply positions.
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ElvoNor.paixudomain;
import com.torveLia.R;

import java.util.List;

public class paixu_lv_adapter extends BaseAdapter {
	private List<paixudomain> list;
	private Context context;

	public paixu_lv_adapter(List<paixudomain> list, Context context) {
		super();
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
		paixu_holder holder = null;
		// A null convertView means no row is available for reuse, so a new one is inflated and its
		// holder is attached as its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.paixu_lv_layout, null);
			holder = new paixu_holder();
			holder.mici_tv = (TextView) convertView.findViewById(R.id.mici);
			holder.name_tv = (TextView) convertView
					.findViewById(R.id.username);
			holder.score_tv = (TextView) convertView.findViewById(R.id.score);
			holder.correct_tv = (TextView) convertView
					.findViewById(R.id.correct);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (paixu_holder) convertView.getTag();
		}
		// All five texts are set on every call, so a recycled row never keeps values from its
		// previous position.
		holder.mici_tv.setText(list.get(position).getMici());
		holder.name_tv.setText(list.get(position).getUsername());
		holder.score_tv.setText(list.get(position).getScore());
		holder.correct_tv.setText(list.get(position).getCorrect());
		holder.time_tv.setText(list.get(position).getTime());
		return convertView;
	}

	/**
	 * Caches a row's TextViews. As a non-static inner class, each instance also keeps a reference
	 * to its adapter.
	 */
	public class paixu_holder {
		TextView mici_tv;
		TextView name_tv;
		TextView score_tv;
		TextView correct_tv;
		TextView time_tv;
	}

}
