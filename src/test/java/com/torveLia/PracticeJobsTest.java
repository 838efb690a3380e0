/*
 * Runs the practice modes, each reached from the home tab's practice hub, through their question
 * screens with Robolectric. Each test answers pages of a ViewPager, opens the answer card, hands
 * in through a confirm dialog and reads the counts on the result screen; from there it opens the
 * answer review or the report. Failure paths are covered with serverAt and DROPPED or GARBLED: the
 * test expects a toast and a cleared loading indicator, then repeats the step with the server
 * working. The private helpers hold the steps the tests share, and opensItsSecondImage checks the
 * image links inside a question title.
 */
package com.torveLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.FenneRio.ShowTMActivity_Base;
import com.FenneRio.ShowTMActivity_Base2;
import com.FenneRio.ShowTMActivity_Error;
import com.FenneRio.ShowTMActivity_For_jiexi;
import com.SyriFen.Navigation_Activity;
import com.ValvoLin.AdaptivePracticeActivity;
import com.ValvoLin.Collection_Activity;
import com.ValvoLin.Error_Activity;
import com.ValvoLin.Kao_DS_ji_Activity;
import com.ValvoLin.Result_ExamActivity;
import com.ValvoLin.zhishidian_baogao_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adaptive, today's, wrong and collected practice: the question screens, their images, results and answer review. */
public class PracticeJobsTest extends AppTest {

	/**
	 * Sets the text directly, with no tap first. Short-answer and fill-in pages must pick up
	 * answers typed this way.
	 */
	private static void fill(View page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	/** Confirms the hand-in and returns the result screen. */
	private static Result_ExamActivity handInAll(Activity a) {
		// The hand-in only happens after the yes button in the confirm dialog is pressed, and it
		// must lead to the result screen.
		click(a, R.id.commit_Answer);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		return next(a, Result_ExamActivity.class);
	}

	/** The knowledge-point practice tree, reached from the home tab's 练习 tile. */
	private static Kao_DS_ji_Activity practiceTree(Navigation_Activity nav) {
		homeList(nav);
		click(nav, R.id.examFrag_lianxi);
		AdaptivePracticeActivity hub = next(nav, AdaptivePracticeActivity.class);
		click(hub, R.id.Zhi_SDL_xi);
		return next(hub, Kao_DS_ji_Activity.class);
	}

	/**
	 * The tree's adapter is set only after its data arrives, so the list is returned only once an
	 * adapter exists.
	 */
	private static ExpandableListView tree(Activity a, int id) {
		ExpandableListView list = (ExpandableListView) a.findViewById(id);
		waitFor(() -> list.getExpandableListAdapter() != null);
		return list;
	}

	@Test
	public void knowledgePointPracticeGradesEveryKindAndRecordsIt() {
		Navigation_Activity nav = logIn(newUser("心理咨询师3级"), "pw");
		String user = userId();
		Kao_DS_ji_Activity kdsj = practiceTree(nav);
		// With connections dropped, the question screen opens without questions. With a garbled
		// reply it shows 数据异常 and stops loading. The working run that follows proves neither
		// failure left the tree in a bad state.
		serverAt(DROPPED, () -> {
			groupIcon(tree(kdsj, R.id.examfragment_center_exlist), 0).performClick();
			cardOfNothing(next(kdsj, ShowTMActivity_Base2.class));
		});
		serverAt(GARBLED, () -> {
			groupIcon(tree(kdsj, R.id.examfragment_center_exlist), 0).performClick();
			next(kdsj, ShowTMActivity_Base2.class);
			waitFor(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(loading());
		});
		groupIcon(tree(kdsj, R.id.examfragment_center_exlist), 0).performClick();// 基础心理学
		ShowTMActivity_Base2 tm = next(kdsj, ShowTMActivity_Base2.class);

		View q1 = page(tm, 0);
		assertEquals("单项选择题", text(tm, R.id.Examshowtype));
		tap(q1, R.id.lly_bj);// 标记
		// Picking a single-choice answer moves the pager to the next page by itself, so the
		// current item becomes 1.
		tap(q1, R.id.RadioButton1);// A，对，自动翻到下一题
		assertEquals(1, ((ViewPager) tm.findViewById(R.id.main_viewpager)).getCurrentItem());
		View q2 = page(tm, 1);
		tap(q2, R.id.lly_sc);// 收藏
		// Collecting a question is sent to the server at once, so the test polls the Collection
		// list instead of waiting for the hand-in.
		waitFor(() -> server.ajax(java.util.Map.of("servletName", "Collection", "userid", user)).toString().contains("1111"));
		tap(q2, R.id.CheckButton1);
		tap(q2, R.id.CheckButton2);
		tap(q2, R.id.CheckButton3);// ABC，对
		fill(page(tm, 2), R.id.FeedAdvices, "实验法");// 简答，对
		tap(page(tm, 3), R.id.RadioButton9);// 正确，错
		tap(page(tm, 4), R.id.RadioButton2);// B，错
		View q6 = page(tm, 5);
		fill(q6, R.id.edittext2, "整体");
		fill(q6, R.id.edittext1, "个别");// 填空，后一空先填，对
		// Page 6 is only visited, which leaves that question unanswered.
		page(tm, 6);// 不答
		View q8 = page(tm, 7);
		for (int id : new int[] {R.id.CheckButton1, R.id.CheckButton2, R.id.CheckButton3, R.id.CheckButton4}) {
			tap(q8, id);// ABCD，对
		}

		// The answer card holds one cell per question, 8 here. Closing it must leave the pager on
		// item 7, the last page visited.
		click(tm, R.id.Card_Answer);
		Dialog card = ShadowDialog.getLatestDialog();
		assertEquals(8, ((GridView) card.findViewById(R.id.gridview)).getAdapter().getCount());
		card.findViewById(R.id.datiback).performClick();
		later(10);
		assertEquals(7, ((ViewPager) tm.findViewById(R.id.main_viewpager)).getCurrentItem());

		// A hand-in that fails on a dropped connection shows 网络错误 and clears the loading
		// indicator. The screen must stay usable so handInAll can hand in again.
		serverAt(DROPPED, () -> {
			click(tm, R.id.commit_Answer);
			ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
			waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(loading());
		});
		Result_ExamActivity result = handInAll(tm);
		// The answers above give 5 right, 2 wrong and 1 unanswered out of 8. The rate is 5 / 8 =
		// 62.5%, which the screen shows as 63%.
		assertEquals("共8道题", text(result, R.id.ti_count));
		assertEquals("正确:5题", text(result, R.id.ture_tv));
		assertEquals("错误:2题", text(result, R.id.error_tv));
		assertEquals("未做:1题", text(result, R.id.nodo_tv));
		assertEquals("63%", text(result, R.id.right_count));
		assertEquals("正确率：", text(result, R.id.defen));
		// The wrong answers must reach the server's wrong set, and a record of type Practice must
		// exist for this user.
		waitFor(() -> server.ajax(java.util.Map.of("servletName", "Wrong", "userid", user)).toString().contains("1112"));
		assertTrue(server.testRecords.stream().anyMatch(r -> r.user.equals(user) && "Practice".equals(r.type)));

		// 查看解析 shows each question again with the user's answer and the analysis
		serverAt(DROPPED, () -> {
			click(result, R.id.Ck_jiexi);
			cardOfNothing(next(result, ShowTMActivity_For_jiexi.class));
		});
		click(result, R.id.Ck_jiexi);
		ShowTMActivity_For_jiexi review = withNonNumericAnswerCount("q3", () -> next(result, ShowTMActivity_For_jiexi.class));// q3 builds as a blank page
		View r1 = page(review, 0);
		assertTrue(((CompoundButton) r1.findViewById(R.id.RadioButton1)).isChecked());
		assertEquals("【答案】  :A", ((TextView) r1.findViewById(R.id.sure_ans)).getText().toString());
		assertEquals("【难度】  :容易", ((TextView) r1.findViewById(R.id.nandu_tv)).getText().toString());
		assertEquals("【考点】  :心理学的研究对象", ((TextView) r1.findViewById(R.id.kaodian_tv)).getText().toString());
		assertTrue(r1.findViewById(R.id.jiexi_kuang).isShown());
		// The review pages are visited one at a time up to index 4, where the fifth question's
		// title must carry two image links.
		for (int i = 1; i < 4; i++) {
			page(review, i);// 逐页翻到第5题
		}
		opensItsSecondImage((TextView) page(review, 4).findViewById(R.id.showTitle));

		// The report opened from the result screen receives name_type "2".
		click(result, R.id.look_bg_tv);
		zhishidian_baogao_Activity report = next(result, zhishidian_baogao_Activity.class);
		assertEquals("2", report.getIntent().getStringExtra("name_type"));
	}

	@Test
	public void wrongQuestionsArePractisedAndCanBeTakenOutOfTheWrongSet() {
		Navigation_Activity nav = logIn(newUser("心理咨询师3级"), "pw");
		String user = userId();
		// Two wrong answers handed in through handIn put q4 and q7 in the user's wrong set before
		// the wrong-question practice opens.
		handIn(user, "q4", "正确");
		handIn(user, "q7", "A");
		homeList(nav);
		click(nav, R.id.examFrag_lianxi);
		AdaptivePracticeActivity hub = next(nav, AdaptivePracticeActivity.class);
		click(hub, R.id.Cuo_TL_xi);
		Error_Activity wrong = next(hub, Error_Activity.class);
		serverAt(GARBLED, () -> {
			groupIcon(tree(wrong, R.id.examfragment_Error_exlist), 0).performClick();
			next(wrong, ShowTMActivity_Error.class);
			waitFor(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(loading());
		});
		groupIcon(tree(wrong, R.id.examfragment_Error_exlist), 0).performClick();
		ShowTMActivity_Error tm = next(wrong, ShowTMActivity_Error.class);
		View first = page(tm, 0);
		// Only wrong-question practice shows the button that removes a question from the wrong
		// set. Tapping it must drop the question from the server's Wrong list, which the test
		// polls for.
		assertTrue(first.findViewById(R.id.lly_ct).isShown());
		tap(first, R.id.lly_ct);// 解除错题
		waitFor(() -> !server.ajax(java.util.Map.of("servletName", "Wrong", "userid", user)).toString().contains("1112"));
		tap(first, R.id.RadioButton10);// 错误，对
		tap(page(tm, 1), R.id.RadioButton4);// D，对
		click(tm, R.id.Card_Answer);
		ShadowDialog.getLatestDialog().findViewById(R.id.datiback).performClick();
		later(10);
		assertEquals(1, ((ViewPager) tm.findViewById(R.id.main_viewpager)).getCurrentItem());
		// Both answers are right, so the result screen must report 正确:2题.
		Result_ExamActivity result = handInAll(tm);
		assertEquals("正确:2题", text(result, R.id.ture_tv));

		// the review of a wrong-question practice is rebuilt from what the screen stored
		click(result, R.id.Ck_jiexi);
		ShowTMActivity_For_jiexi review = next(result, ShowTMActivity_For_jiexi.class);
		assertTrue(((CompoundButton) page(review, 0).findViewById(R.id.RadioButton10)).isChecked());

		// Two questions are collected directly on the server, so the collected practice has
		// something to show.
		server.ajax(java.util.Map.of("servletName", "Paper_collection", "userid", user, "Qid", "q17"));
		server.ajax(java.util.Map.of("servletName", "Paper_collection", "userid", user, "Qid", "q18"));
		click(hub, R.id.Shou_CSTL_xi);
		Collection_Activity collected = next(hub, Collection_Activity.class);
		groupIcon(tree(collected, R.id.examfragment_Error_exlist), 0).performClick();// 心理诊断技能
		ShowTMActivity_Error practice = next(collected, ShowTMActivity_Error.class);
		// The collected practice runs on the same screen class but is opened with sc_or_not "2".
		// It hides the wrong-set button and starts with the question about the first step of the
		// first interview.
		assertEquals("2", practice.getIntent().getStringExtra("sc_or_not"));
		assertTrue(((TextView) page(practice, 0).findViewById(R.id.showTitle)).getText().toString().contains("初诊接待的第一步"));
		assertFalse(page(practice, 0).findViewById(R.id.lly_ct).isShown());
		// The question is uncollected, the test leaves the page and comes back, and it collects it
		// again. The label must then be red, so the collect state has to survive the page change.
		tap(page(practice, 0), R.id.lly_sc);// 取消收藏
		page(practice, 1);
		tap(page(practice, 0), R.id.lly_sc);// 翻回来再收藏
		assertEquals(practice.getResources().getColor(R.color.red),
				((TextView) page(practice, 0).findViewById(R.id.exam_sc_zi)).getCurrentTextColor());
	}

	@Test
	public void todaysPracticePutsTheWrongQuestionsFirst() {
		Navigation_Activity nav = logIn(newUser("心理咨询师3级"), "pw");
		// The wrong answer for q20 must move it ahead of the regular questions in today's
		// practice, giving the order q20, q1, q2, q3, q4, so page 4 is the 观察法 question.
		handIn(userId(), "q20", "错答");
		homeList(nav);
		click(nav, R.id.today_rel);
		ShadowDialog.getLatestDialog().findViewById(R.id.shance_dailog_kaishi).performClick();
		ShowTMActivity_Error tm = withNonNumericAnswerCount("q3", () -> next(nav, ShowTMActivity_Error.class));// q20, q1, q2, q3, q4...
		assertTrue(((TextView) page(tm, 4).findViewById(R.id.showTitle)).getText().toString().contains("观察法"));
		// The expected title is the stored HTML with every tag removed by the regex, so the screen
		// must show the question without markup.
		assertEquals("<p>摄入性会谈应当围绕什么展开？</p>".replaceAll("<[^>]*>", ""),
				((TextView) page(tm, 0).findViewById(R.id.showTitle)).getText().toString().trim());
		assertFalse(page(tm, 0).findViewById(R.id.lly_ct).isShown());
		fill(page(tm, 0), R.id.FeedAdvices, "主诉");
		Result_ExamActivity result = handInAll(tm);
		assertEquals("正确:1题", text(result, R.id.ture_tv));
	}

	@Test
	public void aQuestionImageOpensFromItsLink() {
		Navigation_Activity nav = logIn("zhangsan", "123456");
		Kao_DS_ji_Activity kdsj = practiceTree(nav);
		ExpandableListView chapters = tree(kdsj, R.id.examfragment_center_exlist);
		// Each chapter row holds its own expandable list of sections. The test builds child 0 of
		// chapter 0 and taps the icon on section 1.
		ExpandableListView sections = (ExpandableListView) chapters.getExpandableListAdapter().getChildView(0, 0, true, null, chapters);
		sections.getExpandableListAdapter().getGroupView(1, false, null, sections).findViewById(R.id.frag_GWC).performClick();// 感觉与知觉
		ShowTMActivity_Base2 tm = withNonNumericAnswerCount("q6", () -> next(kdsj, ShowTMActivity_Base2.class));// q6 builds as a blank page
		opensItsSecondImage((TextView) page(tm, 0).findViewById(R.id.showTitle));
		page(tm, 1);
		// Page 2 only has to contain the 图1 link text; its image is not opened.
		TextView door = (TextView) page(tm, 2).findViewById(R.id.showTitle);
		assertTrue(door.getText().toString().contains("图1"));
	}

	/** A question screen whose questions never came: its answer card opens empty and closes. */
	private static void cardOfNothing(Activity tm) {
		// The screen must show 网络异常, and its answer card must still open and close with no
		// questions loaded.
		waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		click(tm, R.id.Card_Answer);
		ShadowDialog.getLatestDialog().findViewById(R.id.datiback).performClick();
		later(10);
	}

	/** A title with two images shows the links 图1 and 图2, and the second opens its image. */
	static void opensItsSecondImage(TextView title) {
		// The title's text is a Spanned whose two ClickableSpans are the image links. Clicking the
		// second one opens a dialog titled 图2, and the test waits until its ImageView holds a
		// loaded bitmap.
		ClickableSpan[] links = ((Spanned) title.getText()).getSpans(0, title.getText().length(), ClickableSpan.class);
		assertEquals(2, links.length);
		assertTrue(title.getText().toString().contains("图2"));
		links[1].onClick(title);
		Dialog image = ShadowDialog.getLatestDialog();
		assertEquals("图2", ((TextView) image.findViewById(R.id.tv)).getText().toString());
		ImageView iv = (ImageView) image.findViewById(R.id.iv);
		waitFor(() -> iv.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void theTimedTestHandsInToAResultScreenThatCanReviewIt() {
		logIn("zhangsan", "123456");
		// The timed test is launched directly with bundle_typeid "111" instead of from the home
		// tab.
		ShowTMActivity_Base tm = launch(ShowTMActivity_Base.class, new android.content.Intent(nav(), ShowTMActivity_Base.class)
				.putExtra("bundle_typeid", "111"));
		tap(page(tm, 0), R.id.RadioButton1);
		tap(page(tm, 1), R.id.CheckButton1);
		tap(page(tm, 1), R.id.CheckButton3);// A,C：错
		click(tm, R.id.Card_Answer);
		// Closing the answer card goes straight to the hand-in confirmation, whose yes button
		// opens the result screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.closepop).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		Result_ExamActivity result = next(tm, Result_ExamActivity.class);
		assertEquals("正确:1题", text(result, R.id.ture_tv));
		assertEquals("错误:1题", text(result, R.id.error_tv));
		click(result, R.id.Ck_jiexi);
		ShowTMActivity_For_jiexi review = next(result, ShowTMActivity_For_jiexi.class);
		assertTrue(((CompoundButton) page(review, 1).findViewById(R.id.CheckButton3)).isChecked());

		ShowTMActivity_Base left = launch(ShowTMActivity_Base.class, new android.content.Intent(nav(), ShowTMActivity_Base.class)
				.putExtra("bundle_typeid", "111"));
		click(left, R.id.Examback);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertTrue(left.isFinishing());
		destroy(left);
		// Thirty minutes (30 × 60 × 1000 = 1,800,000 ms) of clock time pass after leaving the
		// exam. The latest toast must still be 退出考试, so the screen that was left must not hand in.
		later(30 * 60 * 1000);
		assertEquals("退出考试", ShadowToast.getTextOfLatestToast());// no hand-in from the left exam

		ShowTMActivity_Base late = withNonNumericAnswerCount("q2", () -> launch(ShowTMActivity_Base.class, new android.content.Intent(nav(), ShowTMActivity_Base.class)
				.putExtra("bundle_typeid", "111")));
		assertTrue(((TextView) page(late, 2).findViewById(R.id.showTitle)).getText().toString().contains("因果关系"));// q3, after q2's blank page
		// Letting the same thirty minutes pass on an open exam must hand it in by itself and open
		// the result screen.
		later(30 * 60 * 1000);// 考试时间到，强制交卷
		next(late, Result_ExamActivity.class);
	}

	/**
	 * Returns the application context, which is only used as the context for the launch intents
	 * above.
	 */
	private static android.content.Context nav() {
		return org.robolectric.RuntimeEnvironment.getApplication();
	}
}
