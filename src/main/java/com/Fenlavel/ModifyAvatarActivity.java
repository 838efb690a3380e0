/*
 * Lets the user replace an avatar by taking a photo or picking one from the gallery. The avatar
 * button opens a dialog whose three buttons send their clicks back into onClick. The two photo
 * choices start an activity for a result, and onActivityResult decodes the returned image, shows
 * it, and stores it as PNG bytes in this activity's result. That result reaches the caller only
 * when this activity finishes, for example through the back button.
 */
package com.Fenlavel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.torveLia.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 修改头像：拍照或从相册选一张图片，显示出来，并以结果码 6 把它的 PNG 数据放在 bitmap 里返回。
 */
public class ModifyAvatarActivity extends Activity implements View.OnClickListener {
	/**
	 * Request codes that let onActivityResult tell which source returned the image.
	 */
	private static final int TAKE_PHOTO = 1;
	private static final int CHOOSE_PHOTO = 2;
	private ImageView modify_bg_img;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_avatar);
		modify_bg_img = (ImageView) findViewById(R.id.modify_bg_img);
		((ImageButton) findViewById(R.id.ModifyAvater_back)).setOnClickListener(this);
		findViewById(R.id.modify_bt_touxiang).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ModifyAvater_back:
			finish();
			break;
		case R.id.modify_bt_touxiang:
			// A new dialog is built on each tap. The takePhoto, choosePhoto and select_cancel
			// cases below run only from its buttons, so dialog is already set when they dismiss
			// it.
			dialog = new Dialog(this, R.style.MyDialog);
			dialog.setContentView(R.layout.dialog_layout);
			dialog.findViewById(R.id.takePhoto).setOnClickListener(this);
			dialog.findViewById(R.id.choosePhoto).setOnClickListener(this);
			dialog.findViewById(R.id.select_cancel).setOnClickListener(this);
			dialog.show();
			break;
		case R.id.takePhoto:
			dialog.dismiss();
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			break;
		case R.id.choosePhoto:
			dialog.dismiss();
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setType("image/*");
			startActivityForResult(pick, CHOOSE_PHOTO);
			break;
		case R.id.select_cancel:
			dialog.dismiss();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or a result without an intent leaves the shown image and any earlier
		// result untouched.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		try {
			if (requestCode == TAKE_PHOTO) {
				// 相机返回的缩略图
				bitmap = (Bitmap) data.getExtras().get("data");
			} else if (requestCode == CHOOSE_PHOTO) {
				// The gallery returns a content URI, which is opened through the content resolver
				// and decoded at full size.
				InputStream in = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when decoding fails, when an exception was caught, or for any other request
		// code, since all of these leave bitmap null.
		if (bitmap == null) {
			Toast.makeText(this, "获取图片资源出错", Toast.LENGTH_SHORT).show();
			return;
		}
		modify_bg_img.setImageBitmap(bitmap);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect; the bytes travel under the
		// extra key bitmap.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		Intent intent = new Intent();
		intent.putExtra("bitmap", baos.toByteArray());
		// Callers receive result code 6; setResult alone does not close this activity.
		setResult(6, intent);
	}
}
