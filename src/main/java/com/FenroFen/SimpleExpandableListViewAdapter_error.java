/*
 * Shows groups of expd_list_domain02 with exactly one child each, and that child is a nested
 * CustomExpandableListView built on every getChildView call. The into value passed to the
 * constructor drives two things: it is forwarded to each nested expd_list_adapter01_error, and it
 * steers the header button. The button picks the target activity from into and passes the group's
 * type id, its subject id and an sc_or_not flag that also comes from into.
 */
package com.FenroFen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.FenneRio.ShowTMActivity_Base2;
import com.FenneRio.ShowTMActivity_Error;
import com.ElvoNor.expd_list_domain02;
import com.king_tools.CustomExpandableListView;
import com.torveLia.R;

import java.util.List;

public class SimpleExpandableListViewAdapter_error extends
		BaseExpandableListAdapter {

	/** 依赖的上下文. */
	Context context;
	/**
	 * The initial 0 is always overwritten by the constructor. The value is read both when building
	 * nested lists and when handling header clicks.
	 */
	int into = 0;
	/** ExpandableListView. */
	ExpandableListView expandableListView;
	List<expd_list_domain02> list;

	public SimpleExpandableListViewAdapter_error(
			List<expd_list_domain02> list, Context context,
			ExpandableListView expandableListView,int into) {
		this.list = list;
		this.context = context;
		this.expandableListView = expandableListView;
		this.into=into;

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
		// convertView is ignored and a fresh nested list is returned each time, so nested
		// expansion state is not kept across rebinds.
		return getGenericExpandableListView(list.get(groupPosition));
	}

	// 取得指定分组的子元素数
	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one, because the single child slot holds the entire nested list rather than one
		// row per inner item.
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
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (view == null) {

			view = inflater.inflate(R.layout.tree_expd_parpent, null);
		}
		ImageView icon = (ImageView) view.findViewById(R.id.frag_SX);
		// Both branches set the icon, because a recycled header may still show another group's
		// arrow.
		if (isExpanded) {

			icon.setBackgroundResource(R.drawable.frag_shang);
		} else {
			icon.setBackgroundResource(R.drawable.frag_xia);
		}
		ImageView gwc = (ImageView) view.findViewById(R.id.frag_GWC);
		TextView frag_titile = (TextView) view.findViewById(R.id.frag_titile);
		frag_titile.setText(list.get(groupPosition).getType_name());
		// The listener is reassigned on each bind and reads list and into when clicked, using the
		// final groupPosition it captured.
		gwc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Only into 2 opens ShowTMActivity_Base2; every other value, including 0, 4 and 5,
				// opens ShowTMActivity_Error.
				if(into==2){
					intent.setClass(context, ShowTMActivity_Base2.class);
				}else{
					intent.setClass(context, ShowTMActivity_Error.class);
				}
				Bundle bundle = new Bundle();
				bundle.putString("bundle_typeid",
						list.get(groupPosition).getType_id());
				// For example, into 4 sends sc_or_not "2" to the error screen, into 2 sends "1" to
				// ShowTMActivity_Base2, and into 0 sends "1" to the error screen.
				if(into==4||into==5){
					bundle.putString("sc_or_not", "2");
				}else{
					bundle.putString("sc_or_not", "1");
				}
				// Unlike the mode-2-only adapter, this click also forwards the group's subject id.
				bundle.putString("subjectid",list.get(groupPosition).getSubjectid());
				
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
		expd_list_adapter01_error adapter01 = new expd_list_adapter01_error(
				expd02.list, context, view,into);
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
	}

}
