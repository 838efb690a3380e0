/*
 * Drives the Mine tab end to end through Robolectric: it logs in, opens each screen from that tab,
 * acts on it as a user would and checks both the views and what the server then returns. Screens
 * opened for a result are linked back by hand: the request intent is kept, the child's result code
 * and intent are read from its shadow, and the parent gets them through receiveResult. Several
 * tests create a fresh user with newUser so that profile, password and level changes start from
 * known values. Server calls made straight through server.ajax either seed data or read back what
 * the app saved.
 */
package com.torveLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.Areapicker.WheelView;
import com.Evvafen.King.UserLoginActivity;
import com.Fenlavel.AboutActivity;
import com.Fenlavel.ModifyAvatarActivity;
import com.Fenlavel.ModifyPersonalDataActivity;
import com.Fenlavel.My_Order_Page_Activity;
import com.Fenlavel.ResetPassWordActivity;
import com.Fenlavel.SettingActivity;
import com.Fenlavel.SwitchActivity;
import com.Fenlavel.UserInforActivity;
import com.SyriFen.Navigation_Activity;
import com.ValvoLin.Ranking_Exam_Activity;
import com.ValvoLin.Shance_BG_Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab, profile and avatar, orders, settings, About and exam records. */
public class MineJobsTest extends AppTest {

	/**
	 * Logs in and switches the navigation screen to the Mine tab, so every test starts from the
	 * same place.
	 */
	private static Navigation_Activity mine(String user, String pwd) {
		Navigation_Activity nav = logIn(user, pwd);
		click(nav, R.id.Navigation_my_rel);
		return nav;
	}

	/** Edits one profile field in its own screen and hands the result back. */
	private static void edit(UserInforActivity profile, int row, java.util.function.Consumer<ModifyPersonalDataActivity> change) {
		// Order matters here. The request intent is only peeked, which leaves the started activity
		// queued for next, and it is kept so the edit screen's result can be routed back to the
		// profile at the end.
		click(profile, row);
		Intent asked = shadowOf(profile).peekNextStartedActivityForResult().intent;
		ModifyPersonalDataActivity modify = next(profile, ModifyPersonalDataActivity.class);
		change.accept(modify);
		click(modify, R.id.Modify_Save);
		// Save must close the edit screen; otherwise its result code and intent would not be final
		// when they are handed back.
		assertTrue(modify.isFinishing());
		shadowOf(profile).receiveResult(asked, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
	}

	/** Opens the password screen from the settings and asks to change old into the new password. */
	private static ResetPassWordActivity changePassword(SettingActivity settings, String old, String newPwd) {
		// The new password goes into both the new and the repeat field, so only the old password
		// decides whether the change is accepted.
		click(settings, R.id.Setting_ModifyPwd);
		ResetPassWordActivity reset = next(settings, ResetPassWordActivity.class);
		type(reset, R.id.Reset_edt_Yuan, old);
		type(reset, R.id.Reset_edt_Xin, newPwd);
		type(reset, R.id.Reset_edt_Again, newPwd);
		click(reset, R.id.Reset_bt);
		return reset;
	}

	/**
	 * server.ajax returns a plain Object, so the reply is cast to a map and its "data" entry, the
	 * saved profile fields, is returned. The userid must be one the server knows.
	 */
	private static Map<?, ?> profileOnServer(String userId) {
		Map<String, String> f = new HashMap<String, String>();
		f.put("servletName", "Data");
		f.put("userid", userId);
		return (Map<?, ?>) ((Map<?, ?>) server.ajax(f)).get("data");
	}

	@Test
	public void mineTabShowsTheUserAndTheProfileIsEditedAndSavedOnLeaving() throws Exception {
		String name = newUser("心理咨询师3级");
		Navigation_Activity nav = mine(name, "pw");
		assertEquals(name, text(nav, R.id.mine_tv_username));
		assertEquals("学员", text(nav, R.id.mine_tv_role));
		ImageView avatar = (ImageView) nav.findViewById(R.id.mine_img_user);
		waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);

		UserInforActivity[] unread = new UserInforActivity[1];
		// While the server drops connections, the profile screen opens but never receives its
		// data, and the test expects the 网络异常 toast. The one-element array lets the lambda hand
		// the opened activity out, because a lambda cannot assign a local variable.
		serverAt(DROPPED, () -> {
			click(nav, R.id.wode_ziliao);
			unread[0] = next(nav, UserInforActivity.class);
			waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		});
		click(unread[0], R.id.Modify_back);
		destroy(unread[0]);// the profile never loaded, so nothing is saved over it
		// Gives any save started by destroying the unloaded screen time to reach the server, so
		// the check that stusex is still 男 can catch an overwrite.
		Thread.sleep(1000);
		assertEquals("男", profileOnServer(userId()).get("stusex"));
		click(nav, R.id.wode_ziliao);
		UserInforActivity profile = next(nav, UserInforActivity.class);
		waitFor(() -> "男".equals(text(profile, R.id.UserInfor_sex_tv)));
		assertEquals(name, text(profile, R.id.UserInfor_name));
		// Each edit goes through its own screen, and the profile must show every value once the
		// results come back. The address wheel positions 2 and 1 give 河北省-唐山市.
		edit(profile, R.id.UserInfor_relname_rel, m -> ((EditText) m.findViewById(R.id.Modify_email)).setText("王五"));
		edit(profile, R.id.UserInfor_sex_rel, m -> m.findViewById(R.id.rel_nv).performClick());
		edit(profile, R.id.UserInfor_phone_rel, m -> ((EditText) m.findViewById(R.id.Modify_phone)).setText("13900000000"));
		edit(profile, R.id.UserInfor_zhiye_rel, m -> ((EditText) m.findViewById(R.id.Modify_zhiye)).setText("心理咨询师"));
		edit(profile, R.id.UserInfor_address_rel, m -> {
			((WheelView) m.findViewById(R.id.id_province)).setCurrentItem(2);// 河北省
			((WheelView) m.findViewById(R.id.id_city)).setCurrentItem(1);// 唐山市
			m.findViewById(R.id.btn_confirm).performClick();
		});
		assertEquals("王五", text(profile, R.id.UserInfor_relname_tv));
		assertEquals("女", text(profile, R.id.UserInfor_sex_tv));
		assertEquals("河北省-唐山市", text(profile, R.id.UserInfor_address_tv));

		// The profile is written only when the screen is left and destroyed, so the server is
		// polled until the new real name appears. The other fields are then checked from a single
		// read.
		click(profile, R.id.Modify_back);
		destroy(profile);
		waitFor(() -> "王五".equals(profileOnServer(userId()).get("Stu_cnname")));
		Map<?, ?> saved = profileOnServer(userId());
		assertEquals("女", saved.get("stusex"));
		assertEquals("13900000000", saved.get("Stu_mobile"));
		assertEquals("河北省-唐山市", saved.get("Stuaddress"));
		assertEquals("心理咨询师", saved.get("Professional"));
	}

	@Test
	public void aChosenPictureBecomesTheAvatarInTheProfileAndOnTheMineTab() throws Exception {
		Navigation_Activity nav = mine("zhangsan", "123456");
		// Tapping the avatar image opens the profile for a result, and that request intent is kept
		// so the profile's answer can later reach the Mine tab.
		click(nav, R.id.mine_img_user);
		Intent toProfile = shadowOf(nav).peekNextStartedActivityForResult().intent;
		UserInforActivity profile = next(nav, UserInforActivity.class);
		click(profile, R.id.Uset_infor_TX_rel);
		Intent toAvatar = shadowOf(profile).peekNextStartedActivityForResult().intent;
		ModifyAvatarActivity avatar = next(profile, ModifyAvatarActivity.class);
		click(avatar, R.id.modify_bt_touxiang);
		// In the chooser dialog, choosePhoto must start an ACTION_PICK request.
		// getNextStartedActivityForResult removes that request from the queue, so next is not used
		// for it.
		ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
		Intent pick = shadowOf(avatar).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A real 40×40 PNG in the cache directory plays the picked image. Its width is checked
		// again on the profile, which proves the same bitmap travelled there.
		File photo = new File(avatar.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertTrue(((ImageView) avatar.findViewById(R.id.modify_bg_img)).getDrawable() instanceof BitmapDrawable);
		// After a successful pick the avatar screen sets result code 6, and the same code and
		// intent are then passed to the profile.
		assertEquals(6, shadowOf(avatar).getResultCode());

		shadowOf(profile).receiveResult(toAvatar, 6, shadowOf(avatar).getResultIntent());
		later(10);
		Bitmap shown = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.Userinfor_touxiang_img)).getDrawable()).getBitmap();
		assertEquals(40, shown.getWidth());
		click(profile, R.id.Modify_back);
		// On leaving, the profile returns code 1. The test hands that on to the navigation screen,
		// whose avatar must then hold a bitmap.
		assertEquals(1, shadowOf(profile).getResultCode());
		shadowOf(nav).receiveResult(toProfile, 1, shadowOf(profile).getResultIntent());
		later(10);
		assertNotNull(((BitmapDrawable) ((ImageView) nav.findViewById(R.id.mine_img_user)).getDrawable()).getBitmap());
	}

	@Test
	public void ordersHaveTwoTabsAndTheBackArrowLeaves() {
		Navigation_Activity nav = mine("zhangsan", "123456");
		click(nav, R.id.mine_ti_order);
		My_Order_Page_Activity orders = next(nav, My_Order_Page_Activity.class);
		ViewPager pager = (ViewPager) orders.findViewById(R.id.Order_viewpager);
		later(10);
		// The first pager page is the open-orders list. The test expects 5 orders there, and the
		// first row shows its buy area.
		ListView open = (ListView) pager.getChildAt(0).findViewById(R.id.order_lv);
		assertEquals(5, open.getAdapter().getCount());
		assertTrue(open.getAdapter().getView(0, null, open).findViewById(R.id.order_buy_rel).getVisibility() == android.view.View.VISIBLE);
		// Tapping the completed-orders title moves the pager to page 1 and starts the cursor
		// animation. Returning to page 0 gives the open-orders title the title_bg color again.
		click(orders, R.id.Completed_order);
		assertEquals(1, pager.getCurrentItem());
		assertNotNull(orders.findViewById(R.id.cursor).getAnimation());
		pager.setCurrentItem(0);
		assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.title_bg),
				((android.widget.TextView) orders.findViewById(R.id.Incomplete_order)).getCurrentTextColor());
		click(orders, R.id.Order_back);
		assertTrue(orders.isFinishing());
	}

	@Test
	public void settingsClearTheCacheSwitchTheLevelChangeThePasswordAndExit() throws Exception {
		String name = newUser("心理咨询师3级");
		UserLoginActivity login = loginScreen();
		type(login, R.id.UserName_edt, name);
		type(login, R.id.UserPwd_edt, "pw");
		click(login, R.id.cbx1);// 记住密码
		click(login, R.id.Login_bt);
		Navigation_Activity nav = next(login, Navigation_Activity.class);
		homeList(nav);
		click(nav, R.id.Navigation_my_rel);

		// SettingActivity.CacheDir is a plain path, so the test creates it and writes a
		// 3,145,728-byte (3 × 1024 × 1024) file. The settings screen must report that as "3M",
		// then "0M" once the clear is confirmed and the directory is gone.
		File cache = new File(SettingActivity.CacheDir);
		cache.mkdirs();
		try {
			try (FileOutputStream out = new FileOutputStream(new File(cache, "webview.cache"))) {
				out.write(new byte[3 * 1024 * 1024]);
			}
			click(nav, R.id.setting);
			SettingActivity settings = next(nav, SettingActivity.class);
			assertEquals("3M", text(settings, R.id.tv_hc));
			click(settings, R.id.Setting_ClearHC);
			ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
			assertEquals("0M", text(settings, R.id.tv_hc));
			assertFalse(cache.exists());

			// List position 1 is 心理咨询师2级, which must be stored as "2" under jibie_type in the
			// "jibie" preferences. Polling is needed because the value appears only after the
			// switch screen finishes.
			click(settings, R.id.Setting_Switch);
			SwitchActivity level = next(settings, SwitchActivity.class);
			((ListView) level.findViewById(R.id.Switch_lv)).performItemClick(null, 1, 1);// 心理咨询师2级
			click(level, R.id.Switch_bt);
			assertTrue(level.isFinishing());
			destroy(level);
			waitFor(() -> "2".equals(RuntimeEnvironment.getApplication().getSharedPreferences("jibie", 0).getString("jibie_type", null)));
			// Confirming the level that is already ticked must show one more toast and leave the
			// stored level at "2".
			click(settings, R.id.Setting_Switch);
			SwitchActivity same = next(settings, SwitchActivity.class);
			int toasts = ShadowToast.shownToastCount();
			click(same, R.id.Switch_bt);// the ticked level, untouched
			destroy(same);
			waitFor(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals("2", RuntimeEnvironment.getApplication().getSharedPreferences("jibie", 0).getString("jibie_type", null));
			click(nav, R.id.Navigation_exam_rel);
			// With level "2" stored, the exam tab's spinner must offer 3 entries.
			assertEquals(3, ((Spinner) nav.findViewById(R.id.mySpinnerA)).getCount());

			// A wrong old password is rejected with a toast and the screen stays open. Retyping
			// only the old field and pressing again must succeed and close the screen.
			ResetPassWordActivity reset = changePassword(settings, "wrong", "new1");
			assertEquals("原密码不正确!", ShadowToast.getTextOfLatestToast());
			type(reset, R.id.Reset_edt_Yuan, "pw");
			click(reset, R.id.Reset_bt);
			waitFor(reset::isFinishing);
			assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
			// the screen now checks against the new password
			ResetPassWordActivity again = changePassword(settings, "new1", "new2");
			waitFor(again::isFinishing);

			// Exit returns to the login screen, and logging in with new2 proves both password
			// changes reached the server.
			click(settings, R.id.Setting_Exit);
			UserLoginActivity out = next(settings, UserLoginActivity.class);
			type(out, R.id.UserName_edt, name);
			type(out, R.id.UserPwd_edt, "new2");
			click(out, R.id.Login_bt);
			next(out, Navigation_Activity.class);
		} finally {
			// File.delete removes a directory only when it is empty, so the cleanup runs from the
			// cache file outward through each parent. It runs in finally so a failed assertion
			// leaves no files behind.
			new File("data/data/com.torveLia/cache/webview.cache").delete();
			new File("data/data/com.torveLia/cache").delete();
			new File("data/data/com.torveLia").delete();
			new File("data/data").delete();
			new File("data").delete();
		}
	}

	@Test
	public void aboutShowsTheVersionOffersANewerOneAndTheFeedbackPage() throws Exception {
		// A latest version of 1.1 against the installed 1.0 makes the About screen show "New" and
		// offer an update dialog. The finally block sets 1.0 back so no other test sees an update.
		server.setLatestVersion("1.1");
		try {
			Navigation_Activity nav = mine("zhangsan", "123456");
			// The home tab has already shown an update dialog. It is dismissed so the
			// getLatestAlertDialog call after About_updata returns the dialog About opened.
			ShadowAlertDialog.getLatestAlertDialog().dismiss();// the home tab asked already
			click(nav, R.id.setting);
			SettingActivity settings = next(nav, SettingActivity.class);
			click(settings, R.id.Setting_About);
			AboutActivity about = next(settings, AboutActivity.class);
			assertTrue(text(about, R.id.Setting_version).endsWith("1.0"));
			assertEquals("New", text(about, R.id.tv_updata));
			click(about, R.id.About_updata);
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(ask.isShowing());
			click(about, R.id.About_Advices);
			// The feedback entry opens a web page screen, which must load BaseTools.Advice_url.
			Shance_BG_Activity page = next(about, Shance_BG_Activity.class);
			assertEquals(BaseTools.Advice_url, shadowOf((WebView) page.findViewById(R.id.load_webView)).getLastLoadedUrl());
		} finally {
			server.setLatestVersion("1.0");
		}
	}

	@Test
	public void examRecordsAreGroupedByPaperAndOpenTheLeaderboard() {
		Navigation_Activity nav = mine(newUser("心理咨询师3级"), "pw");
		// Two practice records for the same paper p1, differing only in the answer, are posted
		// straight to the server before the record screen opens.
		for (String answer : new String[] {"A", "B"}) {
			Map<String, String> f = new HashMap<String, String>();
			f.put("servletName", "Test_records");
			f.put("userid", userId());
			f.put("type", "The_test");
			f.put("P_id", "p1");
			f.put("Time", "用时3分");
			f.put("PaperInfo", "[{\"Qid\":\"q1\",\"Answer\":\"" + answer + "\",\"Q_num\":\"1\"}]");
			server.ajax(f);
		}
		click(nav, R.id.mine_record);
		com.torveLia.Exam_recode_Activity records = next(nav, com.torveLia.Exam_recode_Activity.class);
		ExpandableListView list = (ExpandableListView) records.findViewById(R.id.examfragment_center_exlist);
		waitFor(() -> list.getExpandableListAdapter() != null);
		// Both records are grouped under one paper, so there is a single group with a count of 2.
		// Child 1 is the second record and shows the stored time text.
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		android.view.View group = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		assertEquals("2015年5月心理咨询师基础知识真题", ((android.widget.TextView) group.findViewById(R.id.title)).getText().toString());
		assertEquals("最高分：14", ((android.widget.TextView) group.findViewById(R.id.maxCJ)).getText().toString());
		assertEquals("数量：2", ((android.widget.TextView) group.findViewById(R.id.tv_2)).getText().toString());
		android.view.View child = list.getExpandableListAdapter().getChildView(0, 1, true, null, list);
		assertEquals("用时：用时3分", ((android.widget.TextView) child.findViewById(R.id.spendtime)).getText().toString());
		// The button in a record row opens the leaderboard screen.
		child.findViewById(R.id.shance_dailog_dismiss).performClick();
		next(records, Ranking_Exam_Activity.class);
	}
}
