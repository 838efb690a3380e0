/*
 * Binds past-exam entries to ListView rows showing each title and a participation line built from
 * the joined count. For example, a count of 12 becomes "已有12人做过". Row views are inflated once, and
 * their TextViews are cached in a holder tag for recycling.
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ElvoNor.Old_Exam_lv_Domian;
import com.torveLia.R;

import java.util.List;

public class Old_Exam_lvAdapter extends BaseAdapter {
	private List<Old_Exam_lv_Domian> list;
	/**
	 * Created once from the constructor's context, so the adapter keeps no Context reference of
	 * its own.
	 */
	private LayoutInflater mInflater;

	public Old_Exam_lvAdapter(Context context, List<Old_Exam_lv_Domian> list) {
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
			// The tag was set when this adapter inflated the row, so the cast holds for any view
			// it produced.
			holder = (Old_Exam_Holder) convertView.getTag();
		}

		holder.Title.setText(list.get(position).getTitle());
		// The count is concatenated as-is, so a null or non-numeric value is displayed literally
		// between the two text pieces.
		holder.Joined_Count.setText("已有" + list.get(position).getJoined_Count()
				+ "人做过");
		return convertView;
	}

	public class Old_Exam_Holder {
		TextView Title, Joined_Count;
	}
}
