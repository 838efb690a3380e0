/*
 * Binds KQFXdomain records to ListView rows using the same row layout as the past-exam list. The
 * Title view shows each record's name, and the second view shows its time after a
 * participation-time label. Each row's views are cached in a holder kept in the row tag, so
 * recycled rows skip lookups.
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ElvoNor.KQFXdomain;
import com.torveLia.R;

import java.util.List;

public class KQFX_lvAdapter extends BaseAdapter {
	private List<KQFXdomain> list;
	/**
	 * Taken from the context once in the constructor and reused for every inflated row.
	 */
	private LayoutInflater mInflater;

	public KQFX_lvAdapter(Context context, List<KQFXdomain> list) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);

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
		Old_Exam_Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.old_exam_lvitem, null);
			holder = new Old_Exam_Holder();
			holder.Title = (TextView) convertView.findViewById(R.id.Title);
			holder.Joined_Count = (TextView) convertView
					.findViewById(R.id.Joined_Count);
			convertView.setTag(holder);
		} else {
			holder = (Old_Exam_Holder) convertView.getTag();
		}

		holder.Title.setText(list.get(position).getName());
		// Despite the id Joined_Count, this view holds the record's time here, for example "参与时间:"
		// followed by the getTime() text.
		holder.Joined_Count.setText("参与时间:"+list.get(position).getTime());
		return convertView;
	}

	public class Old_Exam_Holder {
		TextView Title, Joined_Count;
	}
}
