/*
 * Shows groups of expd_list_domain02 in which every group has exactly one child, and that child is
 * a whole nested CustomExpandableListView. The nested list is built on each getChildView call and
 * driven by expd_list_adapter01_error over the group's inner list, with mode 2. Each group header
 * shows the type name and an arrow that reflects its expansion state. The header's button opens
 * ShowTMActivity_Base2, passing the group's type id under "bundle_typeid".
 */
package com.FenroFen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.FenneRio.ShowTMActivity_Base2;
import com.ElvoNor.expd_list_domain02;
import com.king_tools.CustomExpandableListView;
import com.torveLia.R;

import java.util.List;

public class SimpleExpandableListViewAdapter extends BaseExpandableListAdapter {

	Context context;
	ExpandableListView expandableListView;
	List<expd_list_domain02> list;
	Handler handler;

	public SimpleExpandableListViewAdapter(List<expd_list_domain02> list,
			Context context, ExpandableListView expandableListView,
			Handler handler) {
		this.list = list;
		this.context = context;
		this.expandableListView = expandableListView;
		this.handler = handler;

	}

	// 取得与给定分组给定子位置关联的数据
	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return list.get(groupPosition).list.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	// 取得显示给定分组给定子位置的数据用的视图
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new nested list and adapter are created on every call and convertView is ignored, so
		// no nested expansion state survives a rebind.
		return getGenericExpandableListView(list.get(groupPosition));
	}

	// 取得指定分组的子元素数
	@Override
	public int getChildrenCount(int groupPosition) {
		// Fixed at one, because the single child slot hosts the whole nested list. getChild still
		// indexes the inner list, so child position 0 maps to its first element.
		return 1;
	}

	// 取得与给定分组关联的数据
	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	// 取得分组数
	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	// 取得用于显示给定分组的视图
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		// The inflater is fetched on every call, even when a recycled header makes it unnecessary.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (view == null) {
			view = inflater.inflate(R.layout.tree_expd_parpent, null);
		}
		ImageView icon = (ImageView) view.findViewById(R.id.frag_SX);
		if (isExpanded) {

			// Both branches set the icon, because a recycled header may carry another group's
			// arrow.
			icon.setBackgroundResource(R.drawable.frag_shang);
		} else {
			icon.setBackgroundResource(R.drawable.frag_xia);
		}
		ImageView gwc = (ImageView) view.findViewById(R.id.frag_GWC);
		TextView frag_titile = (TextView) view.findViewById(R.id.frag_titile);
		frag_titile.setText(list.get(groupPosition).getType_name());
		// The listener is reassigned on every bind, so a recycled header never keeps a stale one.
		// It captures groupPosition, which is why that parameter is final, and reads the list at
		// click time.
		gwc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShowTMActivity_Base2.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundle_typeid", list.get(groupPosition)
						.getType_id());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// Adds 20 pixels of top padding to every header, whether newly inflated or recycled.
		view.setPadding(0, 20, 0, 0);
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public ExpandableListView getGenericExpandableListView(
			expd_list_domain02 expd02) {
		// 将数据加载到自定义的ExpandableListView
		CustomExpandableListView view = new CustomExpandableListView(context);
		// Mode 2 is fixed here, whereas SimpleExpandableListViewAdapter_error forwards its own
		// into value to the same nested adapter.
		expd_list_adapter01_error adapter01 = new expd_list_adapter01_error(expd02.list,
				context, view, 2);
		view.setAdapter(adapter01);
		// 去掉系统自带的展开指示图标
		view.setGroupIndicator(null);
		view.setDivider(null);
		adapter01.notifyDataSetChanged();
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		expandableListView.getCount();
		super.notifyDataSetChanged();
		super.notifyDataSetChanged();
	}

}
