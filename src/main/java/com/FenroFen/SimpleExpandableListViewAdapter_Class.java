/*
 * Builds a browse-only outline of lecture notes on top of SimpleExpandableListViewAdapter. Every
 * chapter, section and note row hides its practice icon, and each chapter's content is a nested
 * list of sections and their notes. Tapping a note opens Class_deatil_Activity with the note's
 * introduce text and type name in the extras.
 */
package com.FenroFen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ElvoNor.expd_list_domain;
import com.ElvoNor.expd_list_domain02;
import com.ElvoNor.expd_list_domain_base;
import com.SyriFen.Class_deatil_Activity;
import com.king_tools.CustomExpandableListView;
import com.torveLia.R;

import java.util.List;

/**
 * 讲义目录树：同 SimpleExpandableListViewAdapter，每章只有一个子项，即由该章各节组成的内嵌列表；
 * 点击第三层的讲义打开讲义详情，传入讲义内容 detial 和名称 name。
 */
public class SimpleExpandableListViewAdapter_Class extends SimpleExpandableListViewAdapter {

	public SimpleExpandableListViewAdapter_Class(List<expd_list_domain02> list,
			Context context, ExpandableListView expandableListView, int into) {
		super(list, context, expandableListView, null);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		return browseOnly(super.getGroupView(groupPosition, isExpanded, convertView, parent));
	}

	/** 讲义目录只浏览，不练习：行上不显示练习图标 */
	static View browseOnly(View row) {
		// Hides frag_GWC on both new and recycled rows; the group and child rows of both levels in
		// this class pass through here.
		row.findViewById(R.id.frag_GWC).setVisibility(View.GONE);
		return row;
	}

	@Override
	public ExpandableListView getGenericExpandableListView(expd_list_domain02 expd02) {
		// Captured by the click listener below, so the listener's positions index into this
		// chapter's own section list.
		final List<expd_list_domain> sections = expd02.list;
		CustomExpandableListView view = new CustomExpandableListView(context);
		// 一章之内的节和讲义：错题集的两级列表（带展开图标的布局）
		view.setAdapter(new expd_list_adapter01_error(sections, context, view, 2) {
			@Override
			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				return browseOnly(super.getGroupView(groupPosition, isExpanded, convertView, parent));
			}

			@Override
			public View getChildView(int groupPosition, int childPosition,
					boolean isLastChild, View convertView, ViewGroup parent) {
				return browseOnly(super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent));
			}
		});
		// Removes the default arrow and the dividers so the nested list blends into the row that
		// contains it.
		view.setGroupIndicator(null);
		view.setDivider(null);
		view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// groupPosition selects the section and childPosition the note within it, so each
				// section's list must be non-null.
				expd_list_domain_base leaf = sections.get(groupPosition).getList().get(childPosition);
				Intent intent = new Intent(context, Class_deatil_Activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("detial", leaf.getIntroduce());
				bundle.putString("name", leaf.getType_name());
				intent.putExtras(bundle);
				context.startActivity(intent);
				// Returning true marks the click as handled.
				return true;
			}
		});
		return view;
	}
}
