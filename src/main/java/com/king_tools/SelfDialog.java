/*
 * Confirmation dialog whose message and button labels can be set before it is shown. The setters
 * store values in fields, and onCreate copies any non-null ones into the views when the dialog is
 * first created; setMessage also updates the view directly once it exists. The buttons forward
 * clicks to the registered listeners.
 */
package com.king_tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torveLia.R;

/**
 * 确认对话框：一条消息和“确定”“取消”两个按钮，按钮只通知监听者，由调用方自己 dismiss。
 */
public class SelfDialog extends Dialog {
	private Button yes, no;
	private TextView messageTv;
	/**
	 * Kept until onCreate, because the views do not exist before the dialog is created.
	 */
	private String messageStr;
	private String yesStr, noStr;
	private onYesOnclickListener yesOnclickListener;
	private onNoOnclickListener noOnclickListener;

	public SelfDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	public void setMessage(String message) {
		messageStr = message;
		// Before onCreate messageTv is null, so only the stored string is kept.
		if (messageTv != null) {
			messageTv.setText(message);
		}
	}

	/**
	 * A label set after the dialog has been created is stored but never applied to the button, so
	 * call this before show.
	 */
	public void setYesOnclickListener(String str, onYesOnclickListener listener) {
		yesStr = str;
		yesOnclickListener = listener;
	}

	public void setNoOnclickListener(String str, onNoOnclickListener listener) {
		noStr = str;
		noOnclickListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_exercise_sure_dialog_layout);
		// Outside taps do not close the dialog, so the user must press a button; the back key is
		// not blocked here.
		setCanceledOnTouchOutside(false);
		yes = (Button) findViewById(R.id.yes);
		no = (Button) findViewById(R.id.no);
		messageTv = (TextView) findViewById(R.id.message);
		if (messageStr != null) {
			messageTv.setText(messageStr);
		}
		if (yesStr != null) {
			yes.setText(yesStr);
		}
		if (noStr != null) {
			no.setText(noStr);
		}
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A button with no listener does nothing when pressed, not even close the dialog.
				if (yesOnclickListener != null) {
					yesOnclickListener.onYesClick();
				}
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noOnclickListener != null) {
					noOnclickListener.onNoClick();
				}
			}
		});
	}

	public interface onYesOnclickListener {
		public void onYesClick();
	}

	public interface onNoOnclickListener {
		public void onNoClick();
	}
}
