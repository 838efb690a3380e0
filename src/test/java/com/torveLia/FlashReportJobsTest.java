/*
 * Covers the flash test, its re-test and the report lists. In the flash test the user picks
 * knowledge points in a tree, sets a question count, and marks each question as known or not
 * known. The re-test then asks the same questions as real answers and leads to its report, and the
 * analysis hub opens the report lists. flashSetUp must run first to reach the set-up screen with a
 * loaded tree, and start then presses start and confirms the dialog. Failures are injected around
 * the first start or hand-in, so each error toast is checked before the good run.
 */
package com.torveLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.FenneRio.ShowTMActivity_For_Shance;
import com.FenneRio.ShowTMActivity_For_Shance_Fuce;
import com.SyriFen.Navigation_Activity;
import com.ValvoLin.Analysis_examActivity;
import com.ValvoLin.Fuce_rsult_Activity;
import com.ValvoLin.KQFXActivity;
import com.ValvoLin.Result_shance_Activity;
import com.ValvoLin.ShanCeActivity;
import com.ValvoLin.ShanCe_baogao_Activity;
import com.ValvoLin.zhishidian_baogao_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The flash test with its re-test, and the reports. */
public class FlashReportJobsTest extends AppTest {

	private static void start(ShanCeActivity shance) {
		click(shance, R.id.Shance_start);
		// Starting always goes through this confirm dialog, and the checks on points and count
		// show their toasts only after this press.
		ShadowDialog.getLatestDialog().findViewById(R.id.shance_dailog_kaishi).performClick();
	}

	/** A new user's flash-test set-up, reached from the home tab, with its knowledge-point tree loaded. */
	private static ShanCeActivity flashSetUp() {
		Navigation_Activity nav = logIn(newUser("心理咨询师3级"), "pw");
		homeList(nav);
		click(nav, R.id.examFrag_shance);
		ShanCeActivity shance = next(nav, ShanCeActivity.class);
		ExpandableListView tree = (ExpandableListView) shance.findViewById(R.id.shance_epablv);
		// The tree comes from the server after a reply, and callers need its adapter before they
		// can build group or child views.
		waitFor(() -> tree.getExpandableListAdapter() != null);
		return shance;
	}

	private static String loaded(Activity a) {
		// This is the URL the report's web view last loaded; tests compare it with a report base
		// URL followed by the exam id.
		return shadowOf((WebView) a.findViewById(R.id.load_webView)).getLastLoadedUrl();
	}

	@Test
	public void flashTestThenReTestThenTheReTestReport() {
		ShanCeActivity shance = flashSetUp();
		ExpandableListView tree = (ExpandableListView) shance.findViewById(R.id.shance_epablv);
		// Building a child view of group 2 ticks nothing, so starting must still ask for knowledge
		// points.
		tree.getExpandableListAdapter().getChildView(2, 0, true, null, tree);// 社会心理学，还没有小节
		start(shance);
		assertEquals("请勾选知识点", ShadowToast.getTextOfLatestToast());

		// Ticking group 0 takes in all its points. Ten presses of minus bring the count down to 0,
		// which start rejects.
		tree.getExpandableListAdapter().getGroupView(0, false, null, tree).findViewById(R.id.CheckButton).performClick();// 基础心理学及其下各点
		for (int i = 0; i < 10; i++) {
			click(shance, R.id.shance_jian_ibt);
		}
		assertEquals("0", text(shance, R.id.shuliang_now));
		start(shance);
		assertEquals("请选择题数", ShadowToast.getTextOfLatestToast());
		// Three presses of plus give three questions, matching the three pages marked below.
		for (int i = 0; i < 3; i++) {
			click(shance, R.id.shance_jia_ibt2);
		}
		serverAt(DROPPED, () -> {
			start(shance);
			next(shance, ShowTMActivity_For_Shance.class);
			waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(loading());
		});
		start(shance);
		ShowTMActivity_For_Shance flash = next(shance, ShowTMActivity_For_Shance.class);
		// The chosen points reach the test screen as a comma-joined id list in the intent.
		assertEquals("1111,1112,1121,1122", flash.getIntent().getStringExtra("ktype_idList"));
		page(flash, 0);
		// Two known and one not known give the 3, 2 and 1 counts checked below. later(10) lets
		// each page turn before the next tap.
		click(flash, R.id.Shance_Ican);
		later(10);
		click(flash, R.id.Shance_Inotcan);
		later(10);
		PracticeJobsTest.opensItsSecondImage((TextView) page(flash, 2).findViewById(R.id.showTitle));
		click(flash, R.id.Shance_Ican);
		Result_shance_Activity counts = next(flash, Result_shance_Activity.class);
		assertEquals("3", text(counts, R.id.ti_count));
		assertEquals("2", text(counts, R.id.Ican_count));
		assertEquals("1", text(counts, R.id.Icantnot_count));

		click(counts, R.id.start_fuce);
		ShowTMActivity_For_Shance_Fuce fuce = next(counts, ShowTMActivity_For_Shance_Fuce.class);
		page(fuce, 0).findViewById(R.id.RadioButton1).performClick();// 1111：A，对
		// later(300) runs the work posted after a radio choice before the next page is touched.
		later(300);
		((EditText) page(fuce, 1).findViewById(R.id.FeedAdvices)).setText("实验法");// 1112：对
		page(fuce, 2).findViewById(R.id.RadioButton2).performClick();// 1121：B，错
		later(300);
		serverAt(DROPPED, () -> {
			click(fuce, R.id.commit_Answer);
			ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
			// On a dropped hand-in the re-test shows its own network-error wording and stays on
			// screen for the retry below.
			waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
		});
		click(fuce, R.id.commit_Answer);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		Fuce_rsult_Activity result = next(fuce, Fuce_rsult_Activity.class);
		assertEquals("共3道题", text(result, R.id.ti_count));
		// Two of three are right: 1111 and 1112 match, and 1121 does not.
		assertEquals("2", text(result, R.id.right_count));

		click(result, R.id.look_baogao);
		ShanCe_baogao_Activity report = next(result, ShanCe_baogao_Activity.class);
		assertEquals("复测报告", text(report, R.id.register_title));
		// The re-test hand-in is stored last with type 2, and its exam id completes the re-test
		// report URL.
		assertEquals("2", server.records.get(server.records.size() - 1).type);
		assertEquals(BaseTools.fuce_BaoGao_url + server.records.get(server.records.size() - 1).exam, loaded(report));
	}

	@Test
	public void aQuestionThatCannotBeBuiltKeepsItsPlaceInTheFlashTestAndTheReTest() {
		ShanCeActivity shance = flashSetUp();
		ExpandableListView tree = (ExpandableListView) shance.findViewById(R.id.shance_epablv);
		tree.getExpandableListAdapter().getGroupView(0, false, null, tree).findViewById(R.id.CheckButton).performClick();
		// q3 is built as a blank page but keeps index 1, so the question at index 2 still shows
		// its own text.
		ShowTMActivity_For_Shance flash = withNonNumericAnswerCount("q3", () -> {
			start(shance);
			return next(shance, ShowTMActivity_For_Shance.class);
		});// q1, q3 as a blank page, q5...
		assertTrue(((TextView) page(flash, 2).findViewById(R.id.showTitle)).getText().toString().contains("入芝兰之室"));
		// Eight known taps walk every page of this set and end on the result screen.
		for (int i = 0; i < 8; i++) {
			click(flash, R.id.Shance_Ican);
			later(10);
		}
		Result_shance_Activity counts = next(flash, Result_shance_Activity.class);
		click(counts, R.id.start_fuce);
		ShowTMActivity_For_Shance_Fuce fuce = next(counts, ShowTMActivity_For_Shance_Fuce.class);
		// The re-test keeps the same order, so the blank question still holds its place.
		assertTrue(((TextView) page(fuce, 2).findViewById(R.id.showTitle)).getText().toString().contains("入芝兰之室"));
	}

	@Test
	public void reportListsOpenTheirReportPages() {
		Navigation_Activity nav = logIn(newUser("心理咨询师3级"), "pw");
		String user = userId();
		// A flash result with report type 1 and a practice hand-in are made on the server
		// directly. Their exam ids are kept to check each report's URL.
		java.util.Map<String, String> f = new java.util.HashMap<String, String>();
		f.put("servletName", "Flash_results");
		f.put("userid", user);
		f.put("report_type_id", "1");
		f.put("PaperInfo", "[{\"Qid\":\"q1\",\"Answer\":\"1\"},{\"Qid\":\"q5\",\"Answer\":\"2\"}]");
		server.ajax(f);
		String flashExam = server.records.get(server.records.size() - 1).exam;
		handIn(user, "q1", "B");// 一次练习，type 3
		String practiceExam = server.records.get(server.records.size() - 1).exam;

		homeList(nav);
		click(nav, R.id.examFrag_fenxi);
		Analysis_examActivity hub = next(nav, Analysis_examActivity.class);
		click(hub, R.id.Kao_DS_ji);
		KQFXActivity flashList = next(hub, KQFXActivity.class);
		assertEquals("知识点漏洞检测报告", text(flashList, R.id.register_title));
		ListView rows = (ListView) flashList.findViewById(R.id.Old_Exam_lv);
		// Only the single flash report should be listed; the practice record belongs to the other
		// list.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		assertEquals("闪测报告", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.Title)).getText().toString());
		rows.performItemClick(null, 0, 0);
		ShanCe_baogao_Activity flash = next(flashList, ShanCe_baogao_Activity.class);
		assertEquals("1", flash.getIntent().getStringExtra("BG_TYPE"));
		assertEquals(BaseTools.BaoGao_url + flashExam, loaded(flash));
		// Rebuilding the screen must load the same report again from its intent.
		ShanCe_baogao_Activity turned = recreate(flash);// 旋转后重建
		assertEquals(BaseTools.BaoGao_url + flashExam, loaded(turned));
		click(turned, R.id.tv_dec_bar3);
		// The third tab bar entry selects pager index 2.
		assertEquals(2, ((ViewPager) turned.findViewById(R.id.viewpager1)).getCurrentItem());

		click(hub, R.id.Cuo_TL_xi);
		KQFXActivity practiceList = next(hub, KQFXActivity.class);
		ListView practice = (ListView) practiceList.findViewById(R.id.Old_Exam_lv);
		waitFor(() -> practice.getAdapter() != null && practice.getAdapter().getCount() == 1);
		practice.performItemClick(null, 0, 0);
		zhishidian_baogao_Activity zx = next(practiceList, zhishidian_baogao_Activity.class);
		assertEquals(BaseTools.ZX_BaoGao_url + practiceExam, loaded(zx));

		// a link to the close page in a report closes the report
		WebView web = (WebView) zx.findViewById(R.id.load_webView);
		// The web view client catches the close-page URL and finishes the report screen instead of
		// loading it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.exam-report.example/King/AppReport/AppClose.aspx");
		assertTrue(zx.isFinishing());
	}
}
