/*
 * Binds a list of order records to ListView rows. Each row's child views are cached in a holder
 * stored as the row's tag, so recycled rows skip repeated findViewById lookups. A row shows the
 * title, the amount prefixed with ￥, the teacher, the lesson count and the time. The constructor
 * flag i decides whether the buy area is made visible.
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ElvoNor.Order_Mydomain;
import com.torveLia.R;

import java.util.List;

public class InComplete_order_adapter extends BaseAdapter {
	List<Order_Mydomain> list;
	Context context;
	/**
	 * Mode flag: the value 1 makes the buy area visible in every row, and any other value leaves
	 * its visibility as the layout defines it.
	 */
	int i;

	public InComplete_order_adapter(List<Order_Mydomain> list, Context context,
			int i) {
		this.list = list;
		this.context = context;
		this.i = i;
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
		Order_Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_item, null);
			holder = new Order_Holder();
			holder.Title = (TextView) convertView.findViewById(R.id.Title);
			holder.money = (TextView) convertView
					.findViewById(R.id.order_money);
			holder.teacher = (TextView) convertView
					.findViewById(R.id.order_teacher);
			holder.lesson_count = (TextView) convertView
					.findViewById(R.id.lesson_count);
			holder.data = (TextView) convertView.findViewById(R.id.order_format);
			holder.order_buy = (ImageView) convertView
					.findViewById(R.id.order_buy);
			holder.order_buy_rel = (RelativeLayout) convertView
					.findViewById(R.id.order_buy_rel);
			// The tag links the row to its holder, so the else branch can recover the cached views
			// from a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (Order_Holder) convertView.getTag();
		}
		holder.Title.setText(list.get(position).getTitle());
		// For example, a money value of 30 displays as "￥ 30", with a space after the symbol.
		holder.money.setText("￥ " + list.get(position).getMoney());
		holder.teacher.setText("导师:" + list.get(position).getTeacher());
		holder.lesson_count.setText(list.get(position).getLesson_count() + "节课");
		holder.data.setText("时间:" + list.get(position).getFormat());
		// i is fixed for the adapter's lifetime, so every row gets the same treatment and recycled
		// rows never need this undone.
		if (i == 1) {
			holder.order_buy_rel.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Inner, non-static holder; it only caches view references and is created once per inflated
	 * row.
	 */
	public class Order_Holder {
		TextView Title, money, teacher, lesson_count, data;
		ImageView order_buy;
		RelativeLayout order_buy_rel;
	}

}
