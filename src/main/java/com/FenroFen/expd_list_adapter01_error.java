/*
 * Feeds a two-level expandable list where each group is an expd_list_domain holding a list of
 * expd_list_domain_base children. The into mode, fixed at construction, picks the row layouts and
 * decides which activity a tap opens and what it passes. Group and child rows both bind a title
 * and attach a click listener to the frag_GWC image; the listener builds a Bundle with
 * bundle_typeid, sc_or_not and subjectid from the tapped item and starts the chosen activity
 * through the stored context.
 */
package com.FenroFen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.FenneRio.ShowTMActivity_Base2;
import com.FenneRio.ShowTMActivity_Error;
import com.ElvoNor.expd_list_domain;
import com.ElvoNor.expd_list_domain_base;
import com.king_tools.CustomExpandableListView;
import com.torveLia.R;

import java.util.List;

/**
 *
 * @1 用于显示错题集和对应的二级列表。
 */
public class expd_list_adapter01_error extends BaseExpandableListAdapter {

	List<expd_list_domain> list;
	Context context;
	CustomExpandableListView view;
	/**
	 * Mode switch: 3 and 5 select the tree layouts, 2 opens ShowTMActivity_Base2 instead of
	 * ShowTMActivity_Error, and 4 and 5 send sc_or_not as 2 rather than 1.
	 */
	int into;

	public expd_list_adapter01_error(List<expd_list_domain> list, Context context, CustomExpandableListView view, int into) {
		super();
		this.list = list;
		this.context = context;
		this.view = view;
		this.into = into;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).list.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return childPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		View myview = view;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// A view is inflated only when none is offered for reuse. into is never reassigned, so a
		// recycled view was built under the same mode and already has the expected layout.
		if (myview == null) {
			if (into!=3&&into!=5) {
				myview = inflater.inflate(R.layout.error_03, null);
			}else{
				myview = inflater.inflate(R.layout.tree_expd_three, null);
			}
		}
		ImageView gwc = (ImageView) myview.findViewById(R.id.frag_GWC);
		TextView frag_titile = (TextView) myview.findViewById(R.id.frag_titile);
		frag_titile.setText(list.get(groupPosition).getList().get(childPosition)
				.getType_name());
		// The listener is replaced on every bind, so it uses the current groupPosition and
		// childPosition rather than those of the row the view was first built for.
		gwc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (into ==2) {
					intent.setClass(context, ShowTMActivity_Base2.class);
				}else{
					intent.setClass(context, ShowTMActivity_Error.class);
				}
				Bundle bundle = new Bundle();
				// The type id and subjectid are read from the list when the image is tapped, not
				// at bind time.
				bundle.putString("bundle_typeid", list.get(groupPosition)
						.getList().get(childPosition).getType_id());
				if (into==4||into==5) {
					bundle.putString("sc_or_not","2");
				}else {
					bundle.putString("sc_or_not","1");
				}
				bundle.putString("subjectid", list.get(groupPosition)
						.getList().get(childPosition).getSubjectid());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return myview;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View view, ViewGroup parent) {
		View myview = view;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		if (myview == null) {
			if (into!=3&&into!=5) {
				myview = inflater.inflate(R.layout.error_lv02, null);
			}else{
				myview = inflater.inflate(R.layout.tree_expd_child, null);
			}
			
		}
		// 展开/收起图标需在复用的视图上也随状态更新
		if (into!=3&&into!=5) {
			// Only the error_lv02 branch looks up frag_SX, so the tree layouts of modes 3 and 5
			// never touch the icon.
			ImageView icon = (ImageView) myview.findViewById(R.id.frag_SX);
			if (isExpanded) {
				icon.setBackgroundResource(R.drawable.anaylsis_shang);
			} else {
				icon.setBackgroundResource(R.drawable.anaylsis_xia);
			}
		}
		ImageView gwc = (ImageView) myview.findViewById(R.id.frag_GWC);

		TextView frag_titile = (TextView) myview.findViewById(R.id.frag_titile);
		frag_titile.setText(list.get(groupPosition).getType_name());
		// Same launch as the child listener, but the type id and subjectid come from the group
		// itself.
		gwc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (into ==2) {
					intent.setClass(context, ShowTMActivity_Base2.class);
				}else{
					intent.setClass(context, ShowTMActivity_Error.class);
				}
				Bundle bundle = new Bundle();
				bundle.putString("bundle_typeid", list.get(groupPosition)
						.getType_id());
				if (into==4||into==5) {
					bundle.putString("sc_or_not","2");
				}else {
					bundle.putString("sc_or_not","1");
				}
				bundle.putString("subjectid", list.get(groupPosition)
						.getSubjectid());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return myview;

	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void notifyDataSetChanged() {
		// Asks the list view for its count before the base class notifies the registered observers
		// that the data changed.
		view.getCount();
		super.notifyDataSetChanged();
	}
}
