package com.king_tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 性别选项。它们各在一行里，不是 RadioGroup 的直接子项，所以选中一个时由它自己取消同组里的其他选项。
 */
public class SexRadioButton extends RadioButton {

	public SexRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		if (!checked) {
			return;
		}
		ViewParent p = getParent();
		while (p != null && !(p instanceof RadioGroup)) {
			p = p.getParent();
		}
		if (p != null) {
			uncheckOthers((ViewGroup) p);
		}
	}

	private void uncheckOthers(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof SexRadioButton) {
				if (child != this && ((SexRadioButton) child).isChecked()) {
					((SexRadioButton) child).setChecked(false);
				}
			} else if (child instanceof ViewGroup) {
				uncheckOthers((ViewGroup) child);
			}
		}
	}
}
