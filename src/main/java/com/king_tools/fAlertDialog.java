/*
 * Builds and immediately shows a fixed registration-success dialog from a two-button layout,
 * hiding the "no" button, so callers only wire the "yes" button through setPositiveButton and
 * close the dialog with dismiss.
 */
package com.king_tools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torveLia.R;

/**
 * 注册成功的提示框：创建即显示，只有一个按钮，按钮文字为空时显示“确定”。
 */
public class fAlertDialog {
	private Dialog dialog;
	private Button positive;

	public fAlertDialog(Context context) {
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.free_exercise_sure_dialog_layout);
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.title)).setText("注册成功");
		((TextView) dialog.findViewById(R.id.message)).setText("欢迎加入，开始你的备考之旅吧！");
		dialog.findViewById(R.id.no).setVisibility(View.GONE);
		positive = (Button) dialog.findViewById(R.id.yes);
		dialog.show();
	}

	public fAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		// Null or empty text falls back to 确定; returning this lets a caller chain the call onto
		// the constructor.
		positive.setText(text == null || text.length() == 0 ? "确定" : text);
		positive.setOnClickListener(listener);
		return this;
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
