/*
 * Exercises the main shell after log-in. The bottom tabs swap a single fragment into the content
 * view and recolour their labels, and back must be pressed twice to leave. The home tab offers an
 * update only when the server reports a newer version, runs an image carousel that turns by
 * itself, and loads the question bank for the level chosen in its spinner. The wrong and collected
 * tabs list the user's own questions. The course tab opens lecture notes, and its other entries
 * lead to the VIP page. Server state a test changes is put back in a finally block.
 */
package com.torveLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.FenneRio.ShowTMActivity_Base2;
import com.FenneRio.ShowTMActivity_Error;
import com.SyriFen.Class_deatil_Activity;
import com.SyriFen.Class_jy_Activity;
import com.SyriFen.Find_Fragment;
import com.SyriFen.Navigation_Activity;
import com.ValvoLin.Shance_BG_Activity;
import com.king_tools.UpdateManger2;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main shell, the home tab, the course tab and the VIP page. */
public class MainJobsTest extends AppTest {

	private static int color(int res) {
		// Resolves a colour resource so label colours can be compared as plain ints.
		return RuntimeEnvironment.getApplication().getResources().getColor(res);
	}

	@Test
	public void tabsSwitchTheirFragmentAndBackTwiceLeaves() {
		Navigation_Activity nav = recreate(logIn("zhangsan", "123456"));
		// After the shell is rebuilt as on rotation, content must still hold exactly one fragment
		// view, not two.
		assertEquals(1, ((android.view.ViewGroup) nav.findViewById(R.id.content)).getChildCount());
		assertTrue(nav.findViewById(R.id.mySpinnerA).isShown());
		click(nav, R.id.Navigation_class_rel);
		assertTrue(nav.findViewById(R.id.KC_jiangyi).isShown());
		assertTrue(!nav.findViewById(R.id.mySpinnerA).isShown());
		// The chosen tab's label takes the title colour, and the others keep the plain navigation
		// colour.
		assertEquals(color(R.color.title_bg), ((TextView) nav.findViewById(R.id.Navigation_class_tv)).getCurrentTextColor());
		assertEquals(color(R.color.navigation_zi), ((TextView) nav.findViewById(R.id.Navigation_exam_tv)).getCurrentTextColor());

		click(nav, R.id.Navigation_my_rel);
		assertEquals("zhangsan", text(nav, R.id.mine_tv_username));

		click(nav, R.id.Navigation_find_rel);
		WebView find = (WebView) nav.findViewById(R.id.load_webView);
		assertEquals(Find_Fragment.FIND_URL, shadowOf(find).getLastLoadedUrl());
		// Keys other than back are not consumed by the shell.
		assertFalse(nav.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back only shows the toast, and the second back finishes the activity.
		nav.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!nav.isFinishing());
		nav.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(nav.isFinishing());
	}

	@Test
	public void homeOffersTheUpdateOnlyWhenANewerVersionExistsAndDownloadsIt() throws Exception {
		logIn("zhangsan", "123456");
		// At the server's default version no update dialog is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		server.setLatestVersion("1.1");
		try {
			Navigation_Activity nav = logIn("zhangsan", "123456");
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本，是否立即更新？", shadowOf(ask).getMessage().toString());
			ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			final Intent[] install = new Intent[1];
			// Accepting downloads the file in the background and then starts a view intent for
			// installing it, so the started activity is polled.
			waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			assertEquals(UpdateManger2.APK_TYPE, install[0].getType());
			File apk = new File(nav.getFilesDir(), "update/update.apk");
			// The downloaded file under files/update holds the server's body for version 1.1.
			assertEquals("exam-practice 1.1", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		} finally {
			// Putting the version back in finally keeps later tests free of the update dialog.
			server.setLatestVersion("1.0");
		}
	}

	@Test
	public void carouselShowsTheImagesTurnsByItselfAndOpensTheTappedLink() {
		Navigation_Activity nav = logIn("zhangsan", "123456");
		ViewPager pager = (ViewPager) nav.findViewById(R.id.viewPager);
		// The pager starts at item 1, and after 4000 ms of posted time it has turned to item 2 by
		// itself.
		assertEquals(1, pager.getCurrentItem());
		ImageView first = (ImageView) pager.getChildAt(0);
		waitFor(() -> first.getDrawable() instanceof BitmapDrawable);
		later(4000);
		assertEquals(2, pager.getCurrentItem());
		// Every child is clicked, so the current item is surely hit. The page that opens must
		// carry the link at index 1.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
		}
		Shance_BG_Activity page = next(nav, Shance_BG_Activity.class);
		String link = carousel().getStringArray("shouyelubbo_lianjie")[1];
		assertEquals(link, page.getIntent().getStringExtra("url"));
		assertEquals(link, shadowOf((WebView) page.findViewById(R.id.load_webView)).getLastLoadedUrl());
	}

	@Test
	public void spinnerFollowsTheLevelAndLoadsTheChosenSubjectsQuestionBank() {
		Navigation_Activity nav = logIn("lisi", "654321");
		Spinner spinner = (Spinner) nav.findViewById(R.id.mySpinnerA);
		// This account's level gives three subjects, and its bank starts with type 11; the account
		// below has two.
		assertEquals(3, spinner.getCount());
		assertEquals("11", ((com.ElvoNor.expd_list_domain02) homeList(nav).getExpandableListAdapter().getGroup(0)).getType_id());
		spinner.setSelection(1);
		ExpandableListView list = (ExpandableListView) nav.findViewById(R.id.xlist);
		// Choosing item 1 stores 3 in zhishi_state and reloads the tree, whose group ids then all
		// start with 3.
		waitFor(() -> "3".equals(RuntimeEnvironment.getApplication().getSharedPreferences("zhishidian_state", 0).getString("zhishi_state", null))
				&& list.getExpandableListAdapter().getGroupCount() > 0
				&& "31".equals(((com.ElvoNor.expd_list_domain02) list.getExpandableListAdapter().getGroup(0)).getType_id()));
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			assertTrue(((com.ElvoNor.expd_list_domain02) list.getExpandableListAdapter().getGroup(g)).getType_id().startsWith("3"));
		}
		groupIcon(list, 1).performClick();
		ShowTMActivity_Base2 practice = next(nav, ShowTMActivity_Base2.class);
		// Tapping group 1's icon starts practice for type 32.
		assertEquals("32", practice.getIntent().getStringExtra("bundle_typeid"));

		Navigation_Activity level3 = logIn("zhangsan", "123456");
		assertEquals(2, ((Spinner) level3.findViewById(R.id.mySpinnerA)).getCount());
	}

	@Test
	public void wrongAndCollectedTabsShowTheUsersOwnQuestions() throws Exception {
		Navigation_Activity nav = logIn(newUser("心理咨询师3级"), "pw");
		homeList(nav);
		click(nav, R.id.tv_tab_2);
		// A new user has no wrong questions yet, so the no-data view shows.
		waitFor(() -> nav.findViewById(R.id.nodata).isShown());

		// A wrong answer to q3 and a collected q17 are made on the server. Logging in again with
		// the stored name rebuilds the tabs from that state.
		handIn(userId(), "q3", "A");// 错答 1112 的题
		Map<String, String> f = new HashMap<String, String>();
		f.put("servletName", "Paper_collection");
		f.put("userid", userId());
		f.put("Qid", "q17");
		server.ajax(f);

		Navigation_Activity again = logIn(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("userName", null), "pw");
		homeList(again);
		click(again, R.id.tv_tab_2);
		ExpandableListView list = (ExpandableListView) again.findViewById(R.id.xlist);
		waitFor(() -> list.getExpandableListAdapter() instanceof com.FenroFen.SimpleExpandableListViewAdapter_error);
		assertEquals("基础心理学", ((com.ElvoNor.expd_list_domain02) list.getExpandableListAdapter().getGroup(0)).getType_name());
		groupIcon(list, 0).performClick();
		ShowTMActivity_Error wrong = next(again, ShowTMActivity_Error.class);
		// sc_or_not is 1 for the wrong list and 2 for the collected one, and subjectid comes from
		// the tapped group.
		assertEquals("1", wrong.getIntent().getStringExtra("sc_or_not"));
		assertEquals("1", wrong.getIntent().getStringExtra("subjectid"));

		click(again, R.id.tv_tab_3);
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0
				&& "心理诊断技能".equals(((com.ElvoNor.expd_list_domain02) list.getExpandableListAdapter().getGroup(0)).getType_name()));
		groupIcon(list, 0).performClick();
		ShowTMActivity_Error collected = next(again, ShowTMActivity_Error.class);
		assertEquals("2", collected.getIntent().getStringExtra("sc_or_not"));

		// a quick switch: the wrong tab's answer comes after the collected tab was chosen
		click(again, R.id.tv_tab_2);
		click(again, R.id.tv_tab_3);
		Thread.sleep(600);
		later(10);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals("心理诊断技能", ((com.ElvoNor.expd_list_domain02) list.getExpandableListAdapter().getGroup(0)).getType_name());
	}

	@Test
	public void lectureNotesOpenALectureAndTheOtherCourseEntriesTheVipPage() {
		Navigation_Activity nav = logIn("zhangsan", "123456");
		homeList(nav);
		click(nav, R.id.Navigation_class_rel);
		// With a garbled reply the notes screen still opens, then shows the data-error toast and
		// closes the loading dialog.
		serverAt(GARBLED, () -> {
			click(nav, R.id.KC_jiangyi);
			next(nav, Class_jy_Activity.class);
			waitFor(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(loading());
		});
		click(nav, R.id.KC_jiangyi);
		Class_jy_Activity notes = next(nav, Class_jy_Activity.class);
		ExpandableListView tree = (ExpandableListView) notes.findViewById(R.id.examfragment_center_exlist);
		waitFor(() -> tree.getExpandableListAdapter() != null);
		// Each chapter's child is itself an expandable list of sections. Once group 0 is expanded,
		// position 1 is its first section.
		ExpandableListView sections = (ExpandableListView) tree.getExpandableListAdapter().getChildView(0, 0, true, null, tree);
		sections.performItemClick(null, 0, 0);// 心理学概述
		sections.expandGroup(0);
		sections.performItemClick(null, 1, 1);// 心理学的研究对象★★★
		Class_deatil_Activity lecture = next(notes, Class_deatil_Activity.class);
		// The stars are split off the section title and shown on the importance line.
		assertEquals("心理学的研究对象", text(lecture, R.id.name_tv1));
		assertEquals("重要程度：★★★", text(lecture, R.id.name_tv2));
		// The lecture body is loaded as data rather than from a URL.
		assertTrue(shadowOf((WebView) lecture.findViewById(R.id.load_webView)).getLastLoadData().data.contains("心理过程"));

		click(nav, R.id.KC_zhangjie);
		Vip_Activity vip = next(nav, Vip_Activity.class);
		assertEquals("加入VIP", text(vip, R.id.v_join));
		// The back button finishes the VIP page, and the other course entries open it again.
		click(vip, R.id.Old_Exam_back);
		assertTrue(vip.isFinishing());
		click(nav, R.id.KC_zhishidian);
		next(nav, Vip_Activity.class);
		click(nav, R.id.KC_1DUI1);
		next(nav, Vip_Activity.class);
	}
}
