/*
 * Makes a span of question text open a dialog when clicked. The dialog shows the label at once,
 * and the image fills in when BaseTools.Thread_Down_img delivers a bitmap through the handler.
 * Each click builds a new dialog and starts a new download.
 */
package com.king_tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.text.style.ClickableSpan;

import com.torveLia.BaseTools;
import com.torveLia.R;

/**
 * 题目中“图1”“图2”这样的链接：点击后在对话框里显示 imageUrl 所指的图片。
 */
public class ShuoMClickableSpan extends ClickableSpan {
	private String label;
	private Context context;
	private String imageUrl;

	public ShuoMClickableSpan(String label, Context context, String imageUrl) {
		this.label = label;
		this.context = context;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onClick(View widget) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.activity_image_donw);
		((TextView) dialog.findViewById(R.id.tv)).setText(label);
		final ImageView iv = (ImageView) dialog.findViewById(R.id.iv);
		// Tapping the llys area closes the dialog.
		dialog.findViewById(R.id.llys).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		// 在子线程下载，下载成功后交给主线程显示
		BaseTools.Thread_Down_img(imageUrl, 0, new Handler() {
			// The handler is created on the thread handling the click, the UI thread, so
			// handleMessage can update the view directly.
			@Override
			public void handleMessage(Message msg) {
				// A null obj leaves the image view empty, with only the label showing.
				if (msg.obj != null) {
					iv.setImageBitmap((Bitmap) msg.obj);
				}
			}
		});
	}
}
