/*
 * Drives the exam screens end to end against the server held in AppTest. A user sits past paper
 * p1, hands it in, is ranked against two other hand-ins made straight through server.ajax, and
 * opens the leaderboard. One test moves every record two years back so the leaderboard is empty,
 * and another checks the mock and predicted-paper entries. Each failure is injected with serverAt
 * before the good path, so the error toast and the closing of the loading dialog are seen first.
 */
package com.torveLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.FenneRio.ShowTMActivity_Zhenti;
import com.SyriFen.Navigation_Activity;
import com.ValvoLin.Old_Exam_Activity;
import com.ValvoLin.Ranking_Exam_Activity;
import com.ValvoLin.Result_ExamActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ExamServer;

/** Past papers, the mock and 押题 entries, and the leaderboard. */
public class ExamJobsTest extends AppTest {

	/** Another user's hand-in of paper p1 with the given answers. */
	private static void otherHandIn(String... answers) {
		// These are p1's question ids in page order, and answers are matched to them by position.
		// A shorter answer list sends empty answers for the rest, so otherHandIn("B") sends B for
		// q1 and "" for the other six.
		String[] qids = {"q1", "q2", "q4", "q6", "q11", "q13", "q15"};
		StringBuilder sheet = new StringBuilder("[");
		for (int i = 0; i < qids.length; i++) {
			sheet.append(i == 0 ? "" : ",").append("{\"Qid\":\"").append(qids[i]).append("\",\"Answer\":\"")
					.append(i < answers.length ? answers[i] : "").append("\"}");
		}
		Map<String, String> f = new HashMap<String, String>();
		f.put("servletName", "login");
		// A newly made user is logged in through the login servlet to learn its user_id. The same
		// form map is then reused for the hand-in, with servletName overwritten.
		f.put("username", newUser("心理咨询师3级"));
		f.put("pwd", "pw");
		String id = ((Map<?, ?>) ((Map<?, ?>) server.ajax(f)).get("data")).get("user_id").toString();
		f.put("servletName", "Er_answer");
		f.put("userid", id);
		f.put("P_id", "p1");
		f.put("Time", "用时5分");
		f.put("PaperInfo", sheet.append("]").toString());
		server.ajax(f);
	}

	private static Old_Exam_Activity papers(Navigation_Activity nav, int tile) {
		homeList(nav);
		click(nav, tile);
		return next(nav, Old_Exam_Activity.class);
	}

	@Test
	public void aPastPaperIsSatHandedInRankedAndLeadsToTheLeaderboard() throws Exception {
		// The first sheet has all seven right and the second none, so the test user's score lands
		// between the two.
		otherHandIn("A", "ABC", "错误", "个别^整体", "最容易习得", "C", "C");// 满分
		otherHandIn("B");// 0 分
		Navigation_Activity nav = logIn(newUser("心理咨询师3级"), "pw");
		Old_Exam_Activity list = papers(nav, R.id.examFrag_zhenti);
		ListView papers = (ListView) list.findViewById(R.id.Old_Exam_lv);
		// The list is filled after a server reply, so the test waits for both of this level's
		// papers.
		waitFor(() -> papers.getAdapter() != null && papers.getAdapter().getCount() == 2);
		View row = papers.getAdapter().getView(0, null, papers);
		assertEquals("2015年5月心理咨询师基础知识真题", ((TextView) row.findViewById(R.id.Title)).getText().toString());
		// The joined count must hold a nonzero number, because the two hand-ins above already
		// joined p1.
		assertTrue(((TextView) row.findViewById(R.id.Joined_Count)).getText().toString().matches(".*[1-9]\\d*.*"));
		// The paper screen opens even when the reply is dropped. It must then show the network
		// toast and close the loading dialog.
		serverAt(DROPPED, () -> {
			papers.performItemClick(row, 0, 0);
			ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
			next(list, ShowTMActivity_Zhenti.class);
			waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(loading());
		});
		serverAt(GARBLED, () -> {
			papers.performItemClick(row, 0, 0);
			ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
			next(list, ShowTMActivity_Zhenti.class);
			waitFor(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(loading());
		});
		papers.performItemClick(row, 0, 0);
		assertEquals("是否立即开始考试?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		// q11's answer count is made non-numeric for this load, so its page is blank but still
		// takes index 4 and keeps later pages in place.
		ShowTMActivity_Zhenti tm = withNonNumericAnswerCount("q11", () -> next(list, ShowTMActivity_Zhenti.class));// q11 builds as a blank page

		View q1 = page(tm, 0);
		tap(q1, R.id.lly_bj);
		tap(q1, R.id.lly_sc);
		tap(q1, R.id.RadioButton1);// A，对
		View q2 = page(tm, 1);
		tap(q2, R.id.CheckButton1);
		tap(q2, R.id.CheckButton2);// AB，错
		tap(page(tm, 2), R.id.RadioButton10);// 错误，对
		// The second blank is filled before the first, yet the sheet must still join the blanks in
		// position order to match the full-marks answer.
		View q6 = page(tm, 3);
		((EditText) q6.findViewById(R.id.edittext2)).setText("整体");
		((EditText) q6.findViewById(R.id.edittext1)).setText("个别");// 后一空先填，对
		click(tm, R.id.Card_Answer);
		// Going back from the answer card keeps the pager on the last page viewed, index 3.
		ShadowDialog.getLatestDialog().findViewById(R.id.datiback).performClick();
		later(10);
		assertEquals(3, ((ViewPager) tm.findViewById(R.id.main_viewpager)).getCurrentItem());
		page(tm, 4);// q11
		assertTrue(((TextView) page(tm, 5).findViewById(R.id.showTitle)).getText().toString().contains("守恒"));// q13
		click(tm, R.id.commit_Answer);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		Result_ExamActivity result = next(tm, Result_ExamActivity.class);
		// Three right out of seven is 42.86 percent, shown as 43, so the score is rounded rather
		// than cut off.
		assertEquals("43", text(result, R.id.right_count));// 3/7
		assertEquals("正确:3题", text(result, R.id.ture_tv));
		// Four pages were answered, one of them wrongly (q2), which leaves q11, q13 and q15
		// undone.
		assertEquals("未做:3题", text(result, R.id.nodo_tv));
		assertTrue(result.findViewById(R.id.mingci).isShown());
		int place = Integer.parseInt(text(result, R.id.mingci).replaceAll("\\D", ""));
		assertTrue(place >= 2);// 满分的那位在前
		// The server record of type The_test for p1 may be written after the result shows, so it
		// is polled.
		waitFor(() -> server.testRecords.stream().anyMatch(r -> "The_test".equals(r.type) && "p1".equals(r.pid)));

		click(result, R.id.xiahuaxian_tv);
		Ranking_Exam_Activity ranking = next(result, Ranking_Exam_Activity.class);
		ListView today = (ListView) ranking.findViewById(R.id.lv);
		// There are at least three rows: the two other hand-ins and the test user's own.
		waitFor(() -> today.getAdapter() != null && today.getAdapter().getCount() >= 3);
		assertEquals("最高分：100分", text(ranking, R.id.zuigaofen));
		waitFor(() -> ranking.findViewById(R.id.rel2).isShown());// 第一名的头像到了
		assertFalse(ranking.findViewById(R.id.no_data).isShown());
		click(ranking, R.id.tv_dec_bar6);
		assertEquals(3, ((ViewPager) ranking.findViewById(R.id.viewpager1)).getCurrentItem());

		// leaving the leaderboard before its answers fail
		serverAt(DROPPED, () -> destroy(launch(Ranking_Exam_Activity.class,
				new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), Ranking_Exam_Activity.class))));
		// A leaderboard destroyed before its dropped request fails must raise no toast. The sleep
		// lets the request fail, and later(10) runs whatever it posted.
		int toasts = ShadowToast.shownToastCount();
		Thread.sleep(600);
		later(10);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void aPeriodWithoutHandInsShowsNoData() {
		otherHandIn("A");
		// Every record's time moves two years back, so none falls in the leaderboard's period.
		java.util.List<java.time.LocalDateTime> saved = new java.util.ArrayList<java.time.LocalDateTime>();
		for (ExamServer.Record r : server.records) {
			saved.add(r.time);
			r.time = r.time.minusYears(2);
		}
		try {
			logIn("zhangsan", "123456");
			Ranking_Exam_Activity ranking = launch(Ranking_Exam_Activity.class,
					new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), Ranking_Exam_Activity.class));
			waitFor(() -> ranking.findViewById(R.id.no_data).isShown());
		} finally {
			// The times are restored by index, so the record list must keep its order during the
			// test.
			for (int i = 0; i < saved.size(); i++) {
				server.records.get(i).time = saved.get(i);
			}
		}
	}

	@Test
	public void theMockEntryShowsNoDataAndThePredictedEntryTheVipPage() {
		Navigation_Activity nav = logIn("zhangsan", "123456");
		Old_Exam_Activity mock = papers(nav, R.id.examFrag_mokao);
		assertEquals("在线模考", text(mock, R.id.register_title));
		assertTrue(mock.findViewById(R.id.nodata).isShown());
		Old_Exam_Activity predicted = papers(nav, R.id.examFrag_yati);
		// The predicted-paper entry only forwards to the VIP page and finishes itself.
		next(predicted, Vip_Activity.class);
		assertTrue(predicted.isFinishing());
	}
}
