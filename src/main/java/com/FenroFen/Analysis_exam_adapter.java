/*
 * Feeds a two-level expandable list in which each entry of Subject is a group header and the row
 * of project at the same index holds that group's child titles. Both view methods inflate their
 * layout only when no recycled view is passed, then fill in the text. The group header also swaps
 * its arrow background to match whether the group is expanded. Positions serve as ids, and the ids
 * are declared unstable, so the list does not rely on them surviving data changes.
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveLia.R;

public class Analysis_exam_adapter extends BaseExpandableListAdapter {
    String[] Subject;
    Context context;
    /**
     * Must have at least as many rows as Subject has entries, because groups are counted from
     * Subject while children are looked up in project by the same group index; a shorter project
     * throws ArrayIndexOutOfBoundsException.
     */
    String[][] project;

    public Analysis_exam_adapter(String[] Subject, String[][] project, Context context) {
        this.Subject = Subject;
        this.project = project;
        this.context = context;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return project[groupPosition][childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        // The inflater is fetched on every call, even when a recycled view makes it unnecessary.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            // A null parent means the root layout params of the child layout are not resolved
            // against the list.
            view = inflater.inflate(R.layout.analysis_exam_child, null);
        }
        TextView tv_1 = (TextView) view.findViewById(R.id.child_title);
        tv_1.setText(project[groupPosition][childPosition]);
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return project[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return Subject[groupPosition];  //这里是第一级标题
    }

    @Override
    public int getGroupCount() {
        return Subject.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = inflater.inflate(R.layout.analysis_exam_groupitem, null);
        }
        ImageView icon = (ImageView) view.findViewById(R.id.iv2);
        // Both branches set the icon, because a recycled header may arrive still showing another
        // group's arrow.
        if (isExpanded) {

            icon.setBackgroundResource(R.drawable.anaylsis_shang);
        } else {
            icon.setBackgroundResource(R.drawable.anaylsis_xia);
        }
        TextView tv_1 = (TextView) view.findViewById(R.id.group_title);
        tv_1.setText(Subject[groupPosition]);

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
