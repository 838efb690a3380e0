package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in server (see ExamServer): the report pages /King/AppReport/<page>.aspx,
 * computed from one record. _SC pages read a flash test, _FC a re-test, the others a practice
 * or past-paper hand-in.
 */
class Reports {
	static final String CLOSE = ExamServer.HOST + "/King/AppReport/AppClose.aspx";

	static String page(ExamServer s, String page, ExamServer.Record r) {
		boolean flash = "1".equals(r.type);
		String right = flash ? "我行" : "答对";
		String body;
		if (page.startsWith("BasicInfo")) {
			ExamServer.Account a = s.account(r.user);
			body = row("考生", a == null ? "" : a.username) + row("报告", r.name) + row("时间", r.time.format(ExamServer.TIME))
					+ row("题数", String.valueOf(r.items.size())) + (r.spend == null ? "" : row("用时", r.spend));
		} else if (page.startsWith("ResultInfo")) {
			body = flash ? row("我行", String.valueOf(r.count(1))) + row("不行", String.valueOf(r.count(0)))
					: row("答对", String.valueOf(r.count(1))) + row("答错", String.valueOf(r.count(0)))
							+ row("未答", String.valueOf(r.count(-1))) + row("正确率", rate(r.count(1), r.items.size()));
			ExamServer.Record judged = r.judge == null ? null : s.record(r.judge);
			if (judged != null) {
				// 闪测中自认“我行”的题，复测时答对了几道
				int claimed = 0, confirmed = 0;
				for (int k = 0; k < r.items.size(); k++) {
					int at = judged.items.indexOf(r.items.get(k));
					if (at >= 0 && judged.results.get(at) == 1) {
						claimed++;
						confirmed += r.results.get(k) == 1 ? 1 : 0;
					}
				}
				body += row("闪测“我行”的题复测答对", confirmed + "/" + claimed);
			}
		} else if (page.startsWith("KnowledgeAnalysis")) {
			body = table(s, r, "知识点", "K", right);
		} else if (page.equals("QuestionTypeAnalysis")) {
			body = table(s, r, "题型", "T", right);
		} else if (page.equals("DifficultyAnalysis")) {
			body = table(s, r, "难度", "D", right);
		} else if (page.startsWith("EvaluationIdea")) {
			int rate = r.items.isEmpty() ? 0 : 100 * r.count(1) / r.items.size();
			String level = rate >= 80 ? "掌握良好，继续保持" : rate >= 60 ? "基本掌握，仍有提升空间" : "掌握不牢，需要加强";
			body = row("总体评价", level) + row("需要加强的知识点", String.join("、", weak(s, r).keySet()));
		} else if (page.startsWith("CourseCommend")) {
			StringBuilder b = new StringBuilder();
			Map<String, String> points = weak(s, r);
			if (points.isEmpty()) {
				for (Map<String, Object> q : r.items) {
					points.put(s.nameOf.get(ExamServer.str(q, "Ktypeid")), "");
				}
			}
			for (String name : points.keySet()) {
				b.append(row("推荐讲义", name));
			}
			body = b.toString();
		} else {
			return null;
		}
		return ExamServer.html(title(page), "<table border='1' cellpadding='4'>" + body + "</table><p><a href='" + CLOSE + "'>返回</a></p>");
	}

	static String title(String page) {
		if (page.startsWith("BasicInfo")) return "基本信息";
		if (page.startsWith("ResultInfo")) return "测试结果";
		if (page.startsWith("KnowledgeAnalysis")) return "知识点分析";
		if (page.equals("QuestionTypeAnalysis")) return "题型分析";
		if (page.equals("DifficultyAnalysis")) return "难度分析";
		if (page.startsWith("EvaluationIdea")) return "评价建议";
		return "课程推荐";
	}

	static String row(String k, String v) {
		return "<tr><th>" + k + "</th><td>" + v + "</td></tr>";
	}

	static String rate(int n, int of) {
		return of == 0 ? "0%" : Math.round(100.0 * n / of) + "%";
	}

	/** Counts per knowledge point (K), question type (T) or difficulty (D). */
	static String table(ExamServer s, ExamServer.Record r, String head, String by, String right) {
		Map<String, int[]> groups = groups(s, r, by);
		StringBuilder b = new StringBuilder("<tr><th>" + head + "</th><th>题数</th><th>" + right + "</th><th>比例</th></tr>");
		for (Map.Entry<String, int[]> e : groups.entrySet()) {
			b.append("<tr><td>").append(e.getKey()).append("</td><td>").append(e.getValue()[1]).append("</td><td>")
					.append(e.getValue()[0]).append("</td><td>").append(rate(e.getValue()[0], e.getValue()[1])).append("</td></tr>");
		}
		return b.toString();
	}

	static Map<String, int[]> groups(ExamServer s, ExamServer.Record r, String by) {
		Map<String, int[]> groups = new LinkedHashMap<String, int[]>();
		for (int k = 0; k < r.items.size(); k++) {
			Map<String, Object> q = r.items.get(k);
			String key = by.equals("K") ? s.nameOf.get(ExamServer.str(q, "Ktypeid"))
					: by.equals("T") ? typeName(ExamServer.str(q, "module_url")) : ExamServer.str(q, "Qlevel");
			int[] c = groups.computeIfAbsent(key, x -> new int[2]);
			c[0] += r.results.get(k) == 1 ? 1 : 0;
			c[1]++;
		}
		return groups;
	}

	/** Knowledge points answered (or judged) right less than 60% of the time. */
	static Map<String, String> weak(ExamServer s, ExamServer.Record r) {
		Map<String, String> out = new LinkedHashMap<String, String>();
		for (Map.Entry<String, int[]> e : groups(s, r, "K").entrySet()) {
			if (e.getValue()[0] * 100 < 60 * e.getValue()[1]) {
				out.put(e.getKey(), "");
			}
		}
		return out;
	}

	static String typeName(String module) {
		switch (module) {
		case "Question_S_Choice.ascx": return "单项选择题";
		case "Question_M_Choice.ascx": return "多项选择题";
		case "Question_Checking.ascx": return "判断题";
		case "Question_Fill.ascx": return "填空题";
		default: return "简答题";
		}
	}
}
