/*
 * Displays exam score history as an expandable list. The group list supplies headers carrying a
 * name and a top score. The list in child2 at the same index supplies that group's attempts, each
 * showing join time, time spent, score, correct, wrong and unanswered counts. The header's count
 * text and getChildrenCount both come from the size of that inner list. Every attempt row has an
 * area that opens Ranking_Exam_Activity.
 */
package com.FenroFen;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ValvoLin.Ranking_Exam_Activity;
import com.ElvoNor.exam_records_child;
import com.ElvoNor.exam_records_group;
import com.torveLia.R;

import java.util.List;

public class exam_record_adapter extends BaseExpandableListAdapter {

	private List<exam_records_group> group;
	/**
	 * Must run parallel to group, with index i holding the attempts of group i; a shorter child2
	 * makes getChildrenCount and getGroupView throw IndexOutOfBoundsException.
	 */
	private List<List<exam_records_child>> child2;
	private Context context;

	public exam_record_adapter(List<exam_records_group> group,
			List<List<exam_records_child>> child2, Context context) {
		this.group = group;
		this.child2 = child2;
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child2.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		// The inflater is fetched only when a new view must be inflated, not on every bind.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.chengji_exam_childitem, null);
		}
		TextView jointime = (TextView) view.findViewById(R.id.join_time);
		jointime.setText("参与时间："
				+ child2.get(groupPosition).get(childPosition).getJointime());
		TextView spendtime = (TextView) view.findViewById(R.id.spendtime);
		spendtime.setText("用时："
				+ child2.get(groupPosition).get(childPosition).getSpend_time());
		TextView defen = (TextView) view.findViewById(R.id.defen);
		defen.setText("得分:"
				+ child2.get(groupPosition).get(childPosition).getDefen());
		TextView zhengque = (TextView) view.findViewById(R.id.zhengque);
		zhengque.setText("正确:"
				+ child2.get(groupPosition).get(childPosition).getCorrect());
		TextView cuowu = (TextView) view.findViewById(R.id.cuowu);
		cuowu.setText("错误:"
				+ child2.get(groupPosition).get(childPosition).getError());
		TextView weizuo = (TextView) view.findViewById(R.id.weida);
		weizuo.setText("未做:"
				+ child2.get(groupPosition).get(childPosition).getMake());
		RelativeLayout shance_dailog_dismiss = (RelativeLayout) view
				.findViewById(R.id.shance_dailog_dismiss);
		// The listener is replaced on each bind and does not use the row's position, so every
		// attempt opens the same ranking screen with no extras.
		shance_dailog_dismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent();
				intent2.setClass(context, Ranking_Exam_Activity.class);
				context.startActivity(intent2);
			}
		});

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return (child2.get(groupPosition).size());
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);

	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.chengji_member_listviews, null);
		}
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		View vs = view.findViewById(R.id.view1);
		View vs2 = view.findViewById(R.id.dd_view);
		// The two views always toggle opposite ways, so exactly one is visible. Both branches set
		// them because a recycled header keeps the previous group's state.
		if (isExpanded) {// ture is Expanded or false is not isExpanded
			icon.setBackgroundResource(R.drawable.shance_lan_shang);
			vs.setVisibility(View.VISIBLE);
			vs2.setVisibility(View.GONE);
		} else {
			icon.setBackgroundResource(R.drawable.shance_lan_xia);
			vs.setVisibility(View.GONE);
			vs2.setVisibility(View.VISIBLE);
		}
		TextView titles = (TextView) view.findViewById(R.id.title);
		titles.setText((group.get(groupPosition).getName()));
		TextView maxCJ = (TextView) view.findViewById(R.id.maxCJ);
		// The top score is taken from the group object, not computed from the child scores.
		maxCJ.setText("最高分：" + group.get(groupPosition).getFenshu());

		TextView tv2 = (TextView) view.findViewById(R.id.tv_2);
		// For example, a group with 3 attempts shows "数量：3", the same value getChildrenCount
		// reports for it.
		tv2.setText("数量：" + child2.get(groupPosition).size());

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

}
