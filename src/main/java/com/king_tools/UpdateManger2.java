/*
 * Offers an update in a dialog. If the user accepts, it downloads the package at apkUrl on a
 * background thread while a progress dialog shows the percentage, then starts the system
 * installer. The worker thread never touches views: it posts DOWN_UPDATE, DOWN_OVER or DOWN_FAIL
 * to mHandler, which runs on the thread that built this object and updates or dismisses
 * progressDialog. The installer reads the file through the nested ApkProvider, which serves the
 * same path that apkFile gives the download, so both sides must keep agreeing on that path. Only
 * checkUpdateInfo starts the flow; it leads to showDownloadDialog, which creates the
 * progressDialog that the handler later uses.
 */
package com.king_tools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：询问是否更新到新版本，确定后带进度下载 apkUrl 所指的安装包到应用目录，下载完成后打开安装界面。
 */
public class UpdateManger2 {
	/**
	 * Used both as the type on the install intent and as the answer of the provider's getType, so
	 * the installer sees the same type either way.
	 */
	public static final String APK_TYPE = "application/vnd.android.package-archive";
	/**
	 * Message codes sent from the download thread to mHandler; for DOWN_UPDATE, arg1 carries the
	 * percentage from 0 to 100.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;

	private Context mContext;
	private String apkUrl;
	private ProgressDialog progressDialog;

	public UpdateManger2(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
	}

	/** 下载后的安装包 */
	static File apkFile(Context context) {
		// Both download and ApkProvider call this, so the file written and the file served are
		// always the same files/update/update.apk under the app's private directory.
		return new File(new File(context.getFilesDir(), "update"), "update.apk");
	}

	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext).setTitle("软件版本更新")
				.setMessage("发现新版本，是否立即更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void showDownloadDialog() {
		// A new dialog is made for each download, and mHandler reads this field, so it must be
		// assigned before the worker thread starts.
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle("正在下载新版本");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		// Not cancelable, so the user cannot close it while the thread still writes; only
		// DOWN_OVER or DOWN_FAIL dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	/**
	 * Handler() binds to the looper of the constructing thread, normally the UI thread, which is
	 * why handleMessage may touch the dialog and start the installer.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				progressDialog.setProgress(msg.arg1);
				break;
			case DOWN_OVER:
				progressDialog.dismiss();
				installApk();
				break;
			case DOWN_FAIL:
				progressDialog.dismiss();
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private void download() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			conn.setConnectTimeout(5000);
			// getContentLength returns -1 when the server sends no length; then no progress
			// message is posted and the bar stays at 0 until the download ends.
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			File file = apkFile(mContext);
			// mkdirs creates files/update on first use; an existing update.apk is truncated and
			// rewritten by the stream below.
			file.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int count = 0, n;
			while ((n = is.read(buf)) > 0) {
				fos.write(buf, 0, n);
				count += n;
				if (length > 0) {
					// Example: with length 2,000,000, after 500,000 bytes arg1 is 500,000 * 100 /
					// 2,000,000 = 25.
					mHandler.obtainMessage(DOWN_UPDATE, count * 100 / length, 0).sendToTarget();
				}
			}
			fos.close();
			is.close();
			// Sent only after both streams are closed, so the installer opens a complete file.
			mHandler.sendEmptyMessage(DOWN_OVER);
		} catch (Exception e) {
			// Any failure, such as a bad URL, a timeout or a failed write, ends here, and the UI
			// closes the dialog and shows a toast.
			e.printStackTrace();
			mHandler.sendEmptyMessage(DOWN_FAIL);
		}
	}

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// The authority is the package name plus ".update"; it has to equal the authority under
		// which ApkProvider is registered for the installer to reach openFile.
		i.setDataAndType(Uri.parse("content://" + mContext.getPackageName() + ".update/update.apk"), APK_TYPE);
		// NEW_TASK lets a non-activity context start the installer; GRANT_READ_URI_PERMISSION lets
		// the installer read the content URI served by ApkProvider.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(i);
	}

	/** 把下载的安装包交给系统安装程序读取 */
	public static class ApkProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// uri and mode are ignored: every request opens the downloaded file read-only, and a
			// missing file surfaces as FileNotFoundException.
			return ParcelFileDescriptor.open(apkFile(getContext()), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return APK_TYPE;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Only file access is served; query, insert, delete and update do nothing and return
			// null or 0.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
