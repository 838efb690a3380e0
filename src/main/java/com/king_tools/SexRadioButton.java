/*
 * Adds nothing to RadioButton beyond the XML constructor, so it checks, draws and notifies exactly
 * like its base class.
 */
package com.king_tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 性别选项（个人资料修改页的 radio0、radio1）。两项的选中状态由 ModifyPersonalDataActivity 自己设置。
 */
public class SexRadioButton extends RadioButton {

	public SexRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
