package com.FenroFen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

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

	/** 与 expd_list_adapter01_error 相同：3、5 用不带展开图标的布局 */
	int into;

	public SimpleExpandableListViewAdapter_Class(List<expd_list_domain02> list,
			Context context, ExpandableListView expandableListView, int into) {
		super(list, context, expandableListView, null);
		this.into = into;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);
		// 讲义目录只浏览，不练习
		view.findViewById(R.id.frag_GWC).setVisibility(View.GONE);
		return view;
	}

	@Override
	public ExpandableListView getGenericExpandableListView(expd_list_domain02 expd02) {
		final List<expd_list_domain> sections = expd02.list;
		CustomExpandableListView view = new CustomExpandableListView(context);
		view.setAdapter(new SectionAdapter(sections));
		view.setGroupIndicator(null);
		view.setDivider(null);
		view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				expd_list_domain_base leaf = sections.get(groupPosition).getList().get(childPosition);
				Intent intent = new Intent(context, Class_deatil_Activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("detial", leaf.getIntroduce());
				bundle.putString("name", leaf.getType_name());
				intent.putExtras(bundle);
				context.startActivity(intent);
				return true;
			}
		});
		return view;
	}

	/** 一章之内的节和讲义 */
	class SectionAdapter extends BaseExpandableListAdapter {
		List<expd_list_domain> sections;

		SectionAdapter(List<expd_list_domain> sections) {
			this.sections = sections;
		}

		@Override
		public int getGroupCount() {
			return sections.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return sections.get(groupPosition).getList().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return sections.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return sections.get(groupPosition).getList().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			boolean withIcon = into != 3 && into != 5;
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						withIcon ? R.layout.error_lv02 : R.layout.tree_expd_child, null);
			}
			if (withIcon) {
				view.findViewById(R.id.frag_SX).setBackgroundResource(
						isExpanded ? R.drawable.anaylsis_shang : R.drawable.anaylsis_xia);
			}
			view.findViewById(R.id.frag_GWC).setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.frag_titile)).setText(sections.get(groupPosition).getType_name());
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						into != 3 && into != 5 ? R.layout.error_03 : R.layout.tree_expd_three, null);
			}
			view.findViewById(R.id.frag_GWC).setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.frag_titile)).setText(
					sections.get(groupPosition).getList().get(childPosition).getType_name());
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
