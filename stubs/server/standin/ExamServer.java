/*
 * Answers the app's HTTP calls from JSON files read once at start-up and from state kept in
 * memory. Each request passes through serve, which picks a handler by path; Ajax actions, version
 * checks and HTML pages run while holding the server's lock, so accounts and record lists are
 * changed by one request at a time. The ajax method dispatches on servletName, serving catalogue
 * and login actions to anyone and the rest only to a user found by userid or inside PaperInfo.
 * Graded hand-ins become Records whose exam ids key the report pages, the report lists and the
 * rankings.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Stand-in for the app's servers, which can't be had here: the exam server
 * (www.exam-report.example, /King/Ajax.aspx with the action in the form field servletName, and
 * its report pages), the update service (kf.update-service.example) and the image hosts. It
 * listens on 127.0.0.1:80; stubs/hosts points those names at this machine. It works from the
 * data in stubs/server/data (accounts, knowledge-point trees with lecture notes, question bank,
 * past papers) and from what the app sends, and keeps what the app changes (accounts, wrong and
 * collected questions, records, hand-ins) in memory while it runs.
 */
public class ExamServer {
	public static final String HOST = "http://www.exam-report.example";
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static ExamServer running;

	/** The newest app version the update service offers, and where to download it. */
	String latestVersion;
	final String downloadUrl;
	public final List<Object> pictures;
	/** subject ("1", "2", "3") -> chapters, each with sections, each with knowledge points */
	final Map<String, Object> trees;
	public final Map<String, Map<String, Object>> questions = new LinkedHashMap<String, Map<String, Object>>();
	final List<Object> papers;
	/** knowledge-point id -> its subject, name and the ids of the points below it (itself included) */
	final Map<String, String> subjectOf = new LinkedHashMap<String, String>();
	final Map<String, String> nameOf = new LinkedHashMap<String, String>();
	final Map<String, List<String>> leavesOf = new LinkedHashMap<String, List<String>>();

	final List<Account> accounts = new ArrayList<Account>();
	public final Map<String, String> verification = new LinkedHashMap<String, String>();
	public final List<Record> records = new ArrayList<Record>();
	/** what Test_records filed */
	public final List<Record> testRecords = new ArrayList<Record>();
	final List<String> feedback = new ArrayList<String>();
	private final Random random = new Random();

	/** One user: log-in, level, profile, and the question sets the app builds up. */
	static class Account {
		String id, username, pwd, role, title, portrait, qqId;
		Map<String, Object> profile = new LinkedHashMap<String, Object>();
		Set<String> wrong = new LinkedHashSet<String>();
		Set<String> collected = new LinkedHashSet<String>();
		Set<String> answered = new LinkedHashSet<String>();
	}

	/** One graded hand-in, flash test, re-test or posted test record; exam is its report id. */
	public static class Record {
		public String exam, user, type, name, pid, spend, judge;
		public LocalDateTime time = LocalDateTime.now();
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		List<String> answers = new ArrayList<String>();
		/** 1 right, 0 wrong, -1 not answered; for a flash test 1 "I can", 0 "I can't" */
		List<Integer> results = new ArrayList<Integer>();

		/** The share answered right (or judged "I can"), in whole percent. */
		int score() {
			return items.isEmpty() ? 0 : (int) Math.round(100.0 * count(1) / items.size());
		}

		int count(int result) {
			int n = 0;
			for (int r : results) {
				if (r == result) {
					n++;
				}
			}
			return n;
		}
	}

	ExamServer(File dataDir) throws IOException {
		Map<String, Object> app = map(load(dataDir, "app.json"));
		latestVersion = str(app, "version");
		downloadUrl = str(app, "download");
		pictures = list(load(dataDir, "pictures.json"));
		trees = map(load(dataDir, "trees.json"));
		for (Map.Entry<String, Object> e : trees.entrySet()) {
			for (Object chapter : list(e.getValue())) {
				index(e.getKey(), map(chapter));
			}
		}
		for (Object q : list(load(dataDir, "questions.json"))) {
			questions.put(str(map(q), "Qid"), map(q));
		}
		papers = list(load(dataDir, "papers.json"));
		for (Object a : list(load(dataDir, "accounts.json"))) {
			Map<String, Object> m = map(a);
			Account acc = newAccount(str(m, "username"), str(m, "pwd"), str(m, "The_title"));
			acc.role = str(m, "role");
			acc.profile.putAll(map(m.get("profile")));
		}
	}

	/** Records a node's subject and name, and returns the knowledge points at or below it. */
	private List<String> index(String subject, Map<String, Object> node) {
		String id = str(node, "id");
		List<String> leaves = new ArrayList<String>();
		if (node.get("Level") == null) {
			leaves.add(id);
		} else {
			for (Object child : list(node.get("Level"))) {
				leaves.addAll(index(subject, map(child)));
			}
		}
		subjectOf.put(id, subject);
		nameOf.put(id, str(node, "name"));
		leavesOf.put(id, leaves);
		return leaves;
	}

	/** Starts the server once per JVM and returns it. */
	public static synchronized ExamServer start() {
		if (running == null) {
			try {
				ExamServer s = new ExamServer(new File("stubs/server/data"));
				HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
				http.createContext("/", s::serve);
				http.setExecutor(Executors.newFixedThreadPool(4));
				http.start();
				running = s;
			} catch (IOException e) {
				throw new IllegalStateException("the stand-in server could not start", e);
			}
		}
		return running;
	}

	public static void main(String[] args) {
		start();
		System.out.println("stand-in server on 127.0.0.1:80");
	}

	/** Sets the newest version the update service offers. */
	public synchronized void setLatestVersion(String version) {
		latestVersion = version;
	}

	private static Object load(File dir, String name) throws IOException {
		return parse(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
	}

	/** JSON text, read with org.json, as the maps and lists this server works with. */
	static Object parse(String text) {
		try {
			return plain(new JSONTokener(text).nextValue());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Object plain(Object v) throws JSONException {
		if (v instanceof JSONObject) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			for (Iterator<String> k = ((JSONObject) v).keys(); k.hasNext();) {
				String key = k.next();
				m.put(key, plain(((JSONObject) v).get(key)));
			}
			return m;
		}
		if (v instanceof JSONArray) {
			List<Object> l = new ArrayList<Object>();
			for (int k = 0; k < ((JSONArray) v).length(); k++) {
				l.add(plain(((JSONArray) v).get(k)));
			}
			return l;
		}
		return v == JSONObject.NULL ? null : v;
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> form = parseForm(ex);
			if (path.endsWith("/Ajax.aspx") || path.endsWith("/SyncUpdateVersion.ashx")) {
				Object answer;
				synchronized (this) {
					answer = path.endsWith("/Ajax.aspx") ? ajax(form) : versionCheck(form);
				}
				send(ex, 200, "application/json; charset=utf-8", new JSONObject(map(answer)).toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".gif")) {
				send(ex, 200, "image/png", placeholderImage(path));
			} else if (path.endsWith(".apk")) {
				send(ex, 200, "application/vnd.android.package-archive", ("exam-practice " + latestVersion).getBytes(StandardCharsets.UTF_8));
			} else {
				String html;
				synchronized (this) {
					html = page(path, form, "POST".equals(ex.getRequestMethod()));
				}
				if (html == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Throwable e) {
			e.printStackTrace(System.out);
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The query string and a url-encoded body, both decoded as UTF-8. */
	static Map<String, String> parseForm(HttpExchange ex) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		addPairs(form, ex.getRequestURI().getRawQuery());
		addPairs(form, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		return form;
	}

	private static void addPairs(Map<String, String> form, String text) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** A small PNG of one solid colour, taken from the path so that different images differ. */
	static byte[] placeholderImage(String path) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				img.setRGB(x, y, c.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---- the update service ----

	Map<String, Object> versionCheck(Map<String, String> form) {
		if (compareVersions(latestVersion, form.get("TFWVersion")) > 0) {
			return map("errCode", "true", "data", map("version", latestVersion, "url", downloadUrl));
		}
		return map("errCode", "false", "msg", "已是最新版本");
	}

	/** Compares dotted version numbers part by part; a missing version is the oldest. */
	static int compareVersions(String a, String b) {
		if (b == null || b.isEmpty()) {
			return 1;
		}
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int k = 0; k < Math.max(x.length, y.length); k++) {
			int p = k < x.length ? Integer.parseInt(x[k].trim()) : 0;
			int q = k < y.length ? Integer.parseInt(y[k].trim()) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	// ---- the exam server's actions ----

	public Object ajax(Map<String, String> f) {
		String action = f.get("servletName");
		if (action == null) {
			return fail("缺少 servletName");
		}
		Account user = account(f.get("userid"));
		if (user == null && f.get("PaperInfo") != null) {
			// the timed test names its user only inside the answer sheet
			List<Object> sheet = list(parse(f.get("PaperInfo")));
			user = sheet.isEmpty() ? null : account(str(map(sheet.get(0)), "userid"));
		}
		switch (action) {
		case "Picture":
			return pictures.isEmpty() ? fail("暂无轮播图") : ok(map("Imgs", pictures));
		case "login":
			return login(f.get("username"), f.get("pwd"));
		case "QQ_logion":
			return socialLogin(f.get("QQ_userid"), f.get("Stu_img_temp"));
		case "Regi_judgment":
			return sendCode(f.get("username"));
		case "Registered":
			return register(f.get("username"), f.get("pwd"), f.get("The_title"));
		case "List_s":
			return ok(tree(subject(f), null, false));
		case "List_s1":
			return ok(tree(subject(f), null, true));
		case "The_title":
			return ok(questionList(user, questionsUnder(f.get("ktypeid"), null), false));
		case "Test_title":
			return ok(questionList(user, flashQuestions(f.get("ktypeid"), f.get("number")), false));
		case "Er_interface":
			return ok(paperList());
		case "Bo_topic":
			Map<String, Object> paper = paper(f.get("P_id"));
			return paper == null ? fail("没有这套试卷") : ok(questionList(user, paperQuestions(paper), true));
		case "Ranking":
			return ranking(f.get("Out_date"));
		}
		// every other action reads or changes a known user's state
		if (user == null) {
			return fail("请先登录");
		}
		switch (action) {
		case "Wrong":
			return ok(userTree(user.wrong));
		case "Collection":
			return ok(userTree(user.collected));
		case "Wrong_title":
			return ok(questionList(user, questionsUnder(f.get("ktypeid"), user.wrong), false));
		case "Collection_title":
			return ok(questionList(user, questionsUnder(f.get("ktypeid"), user.collected), false));
		case "Recommended":
			return ok(questionList(user, recommended(user), false));
		case "Paper_collection":
			if (!user.collected.remove(f.get("Qid")) && questions.containsKey(f.get("Qid"))) {
				user.collected.add(f.get("Qid"));
			}
			return ok(map("Collection", String.valueOf(user.collected.contains(f.get("Qid")))));
		case "Delete_wrong":
			user.wrong.remove(f.get("Qid"));
			return ok("");
		case "Results":
		case "Results1":
			return practiceResult(user, f, "Results".equals(action));
		case "Flash_results":
			return flashResult(user, f);
		case "Er_answer":
			return paperResult(user, f);
		case "Test_records":
			return testRecords(user, f);
		case "Report_documents":
			return reportList(user, f.get("report_type_id"));
		case "Data":
			return ok(user.profile);
		case "Modify":
			for (String k : new String[] {"Stu_cnname", "stusex", "Stu_mobile", "Stuaddress", "Professional"}) {
				if (f.containsKey(k)) {
					user.profile.put(k, f.get(k));
				}
			}
			return ok("");
		case "Level_set":
			if (!"心理咨询师3级".equals(f.get("The_title")) && !"心理咨询师2级".equals(f.get("The_title"))) {
				return fail("没有这个等级");
			}
			user.title = f.get("The_title");
			return ok(map("The_title", user.title));
		case "ChangePwd":
			if (!user.pwd.equals(f.get("password"))) {
				return fail("原密码不正确");
			}
			if (f.get("newpassword") == null || f.get("newpassword").isEmpty()) {
				return fail("新密码不能为空");
			}
			user.pwd = f.get("newpassword");
			return ok("");
		}
		return fail("未知的请求：" + action);
	}

	// -- accounts --

	Account account(String id) {
		for (Account a : accounts) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		return null;
	}

	Account byName(String username) {
		for (Account a : accounts) {
			if (a.username.equals(username)) {
				return a;
			}
		}
		return null;
	}

	Account newAccount(String username, String pwd, String title) {
		Account a = new Account();
		a.id = String.valueOf(10001 + accounts.size());
		a.username = username;
		a.pwd = pwd;
		a.title = title;
		a.role = "学员";
		a.portrait = HOST + "/King/Images/portrait_" + a.id + ".png";
		for (String k : new String[] {"Stu_cnname", "stusex", "Stu_mobile", "Stuaddress", "Professional"}) {
			a.profile.put(k, "");
		}
		a.profile.put("stusex", "男");
		accounts.add(a);
		return a;
	}

	Object login(String username, String pwd) {
		Account a = byName(username);
		if (a == null) {
			return fail("用户不存在");
		}
		if (!a.pwd.equals(pwd)) {
			return fail("密码错误");
		}
		return ok(map("user_id", a.id, "portrait", a.portrait, "role", a.role, "The_title", a.title));
	}

	Object socialLogin(String qqId, String icon) {
		if (qqId == null || qqId.isEmpty()) {
			return fail("缺少第三方账号");
		}
		Account found = null;
		for (Account a : accounts) {
			if (qqId.equals(a.qqId)) {
				found = a;
			}
		}
		if (found == null) {
			found = newAccount(qqId, "", "心理咨询师3级");
			found.qqId = qqId;
			if (icon != null && !icon.isEmpty()) {
				found.portrait = icon;
			}
		}
		return ok(map("user_id", found.id, "portrait", found.portrait, "role", found.role, "The_title", found.title));
	}

	Object sendCode(String username) {
		if (username == null || username.isEmpty()) {
			return fail("请输入手机号");
		}
		if (byName(username) != null) {
			return fail("该用户已注册");
		}
		String code = String.valueOf(1000 + random.nextInt(9000));
		verification.put(username, code);
		Map<String, Object> answer = ok("");
		answer.put("Verification", code);
		return answer;
	}

	Object register(String username, String pwd, String title) {
		if (byName(username) != null) {
			return fail("该用户已注册");
		}
		if (!verification.containsKey(username)) {
			return fail("请先获取验证码");
		}
		if (pwd == null || pwd.isEmpty()) {
			return fail("请输入密码");
		}
		verification.remove(username);
		Account a = newAccount(username, pwd, title == null ? "心理咨询师3级" : title);
		return ok(map("user_id", a.id, "portrait", a.portrait, "role", a.role));
	}

	// -- knowledge-point trees --

	static String subject(Map<String, String> f) {
		String s = f.get("subjects");
		return s == null || s.isEmpty() ? "1" : s;
	}

	/**
	 * The tree of one subject in the app's form (type_id, type_pid, school_id, type_name,
	 * children in Level); keep, when given, holds the knowledge points to keep, and every node then
	 * carries subjectid. Lecture notes add each point's importance stars and its introduce HTML.
	 */
	List<Object> tree(String subject, Set<String> keep, boolean lectures) {
		List<Object> out = new ArrayList<Object>();
		for (Object chapter : list(trees.get(subject))) {
			Map<String, Object> node = node(subject, map(chapter), "0", keep, lectures);
			if (node != null) {
				out.add(node);
			}
		}
		return out;
	}

	private Map<String, Object> node(String subject, Map<String, Object> src, String pid, Set<String> keep, boolean lectures) {
		String id = str(src, "id");
		Map<String, Object> n = map("type_id", id, "type_pid", pid, "school_id", "1", "type_name", str(src, "name"));
		if (keep != null) {
			n.put("subjectid", subject);
		}
		if (src.get("Level") == null) {
			if (keep != null && !keep.contains(id)) {
				return null;
			}
			if (lectures) {
				n.put("type_name", str(src, "name") + "★★★★★".substring(0, ((Number) src.get("stars")).intValue()));
				n.put("introduce", str(src, "lecture"));
			}
			return n;
		}
		List<Object> children = new ArrayList<Object>();
		for (Object c : list(src.get("Level"))) {
			Map<String, Object> child = node(subject, map(c), id, keep, lectures);
			if (child != null) {
				children.add(child);
			}
		}
		if (children.isEmpty() && keep != null) {
			return null;
		}
		n.put("Level", children);
		return n;
	}

	/** The trees, over all subjects, of the knowledge points that hold any of these questions. */
	List<Object> userTree(Set<String> qids) {
		Set<String> keep = new LinkedHashSet<String>();
		for (String qid : qids) {
			keep.add(str(questions.get(qid), "Ktypeid"));
		}
		List<Object> out = new ArrayList<Object>();
		for (String subject : trees.keySet()) {
			out.addAll(tree(subject, keep, false));
		}
		return out;
	}

	// -- questions --

	/** The bank's questions under a knowledge-point node, only those in within when it is given. */
	List<Map<String, Object>> questionsUnder(String node, Set<String> within) {
		List<String> leaves = leavesOf.get(node);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> q : questions.values()) {
			if (leaves != null && leaves.contains(str(q, "Ktypeid")) && (within == null || within.contains(str(q, "Qid")))) {
				out.add(q);
			}
		}
		return out;
	}

	/** Today's practice: the user's wrong questions first, then those not yet answered, ten at most. */
	List<Map<String, Object>> recommended(Account user) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (String qid : user.wrong) {
			out.add(questions.get(qid));
		}
		for (Map<String, Object> q : questions.values()) {
			if (!user.answered.contains(str(q, "Qid")) && !out.contains(q)) {
				out.add(q);
			}
		}
		return out.subList(0, Math.min(10, out.size()));
	}

	/** Up to number questions from the ticked knowledge points, taken from each point in turn. */
	List<Map<String, Object>> flashQuestions(String ktypeids, String number) {
		int max = number == null ? 10 : Integer.parseInt(number.trim());
		List<List<Map<String, Object>>> perPoint = new ArrayList<List<Map<String, Object>>>();
		for (String id : (ktypeids == null ? "" : ktypeids).split(",")) {
			if (leavesOf.containsKey(id.trim())) {
				perPoint.add(questionsUnder(id.trim(), null));
			}
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (int round = 0; out.size() < max; round++) {
			boolean any = false;
			for (List<Map<String, Object>> qs : perPoint) {
				if (round < qs.size() && out.size() < max) {
					out.add(qs.get(round));
					any = true;
				}
			}
			if (!any) {
				break;
			}
		}
		return out;
	}

	/** Questions as the screens read them, with this user's collect state. */
	List<Object> questionList(Account user, List<Map<String, Object>> qs, boolean numbered) {
		List<Object> out = new ArrayList<Object>();
		int n = 0;
		for (Map<String, Object> q : qs) {
			Map<String, Object> item = new LinkedHashMap<String, Object>(q);
			item.put("Ktype_id", str(q, "Ktypeid"));
			item.put("K_type_name", nameOf.get(str(q, "Ktypeid")));
			item.put("Collection", String.valueOf(user != null && user.collected.contains(str(q, "Qid"))));
			if (numbered) {
				item.put("Q_num", String.valueOf(++n));
			}
			out.add(item);
		}
		return out;
	}

	/** 1 right, 0 wrong, -1 not answered: the answer against the question's Qanswer. */
	static int grade(Map<String, Object> q, String answer) {
		String a = answer == null ? "" : answer.replaceAll("\\s", "");
		if (a.isEmpty() || a.replace("^", "").replace("null", "").isEmpty()) {
			return -1;
		}
		String key = str(q, "Qanswer").replaceAll("\\s", "");
		switch (str(q, "module_url")) {
		case "Question_M_Choice.ascx":
			return sortedLetters(a.replace(",", "")).equals(sortedLetters(key)) ? 1 : 0;
		case "Question_Fill.ascx":
			String[] want = key.split("\\^");
			String[] got = a.split("\\^", -1);
			if (got.length != want.length) {
				return 0;
			}
			for (int k = 0; k < want.length; k++) {
				if (!want[k].equals(got[k])) {
					return 0;
				}
			}
			return 1;
		case "Question_Answer.ascx":
			// compared whole, as the app's answer cards compare it
			return answer.equals(str(q, "Qanswer")) ? 1 : 0;
		default:
			return a.equals(key) ? 1 : 0;
		}
	}

	private static String sortedLetters(String s) {
		char[] c = s.toCharArray();
		java.util.Arrays.sort(c);
		return new String(c);
	}

	/** Grades a posted answer sheet into a new record; wrong answers join the user's wrong set. */
	Record grade(Account user, String type, String name, String sheet) {
		Record r = new Record();
		r.exam = String.valueOf(5001 + records.size());
		r.user = user.id;
		r.type = type;
		r.name = name;
		for (Object o : list(parse(sheet))) {
			Map<String, Object> q = questions.get(str(map(o), "Qid"));
			if (q == null) {
				continue;
			}
			String answer = str(map(o), "Answer");
			int result = grade(q, answer);
			r.items.add(q);
			r.answers.add(answer == null ? "" : answer);
			r.results.add(result);
			if (result >= 0) {
				user.answered.add(str(q, "Qid"));
			}
			if (result == 0) {
				user.wrong.add(str(q, "Qid"));
			}
		}
		records.add(r);
		return r;
	}

	Object practiceResult(Account user, Map<String, String> f, boolean topLevel) {
		String type = f.get("report_type_id") == null ? "3" : f.get("report_type_id");
		Record r = grade(user, type, practiceName(type), f.get("PaperInfo"));
		Map<String, Object> counts = map("corrects", String.valueOf(r.count(1)), "error", String.valueOf(r.count(0)),
				"make", String.valueOf(r.count(-1)), "correct", r.score() + "%", "number", String.valueOf(r.items.size()),
				"exam", r.exam);
		if (topLevel) {
			Map<String, Object> answer = ok("");
			answer.putAll(counts);
			return answer;
		}
		return ok(counts);
	}

	static String practiceName(String type) {
		switch (type) {
		case "4":
			return "错题练习报告";
		case "5":
			return "收藏题练习报告";
		default:
			return "知识点练习报告";
		}
	}

	Object flashResult(Account user, Map<String, String> f) {
		if ("2".equals(f.get("report_type_id"))) {
			Record r = grade(user, "2", "复测报告", f.get("PaperInfo"));
			r.judge = f.get("Judge");
			return ok(map("for", String.valueOf(r.count(1)), "total", String.valueOf(r.items.size()), "exam", r.exam));
		}
		Record r = new Record();
		r.exam = String.valueOf(5001 + records.size());
		r.user = user.id;
		r.type = "1";
		r.name = "闪测报告";
		for (Object o : list(parse(f.get("PaperInfo")))) {
			Map<String, Object> q = questions.get(str(map(o), "Qid"));
			if (q != null) {
				String mark = String.valueOf(map(o).get("Answer")).trim();
				r.items.add(q);
				r.answers.add(mark);
				r.results.add("1".equals(mark) ? 1 : 0);
			}
		}
		records.add(r);
		return ok(map("exam", r.exam));
	}

	// -- past papers --

	Map<String, Object> paper(String pid) {
		for (Object p : papers) {
			if (str(map(p), "p_id").equals(pid)) {
				return map(p);
			}
		}
		return null;
	}

	List<Map<String, Object>> paperQuestions(Map<String, Object> paper) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Object qid : list(paper.get("questions"))) {
			out.add(questions.get(qid));
		}
		return out;
	}

	List<Record> handIns(String pid) {
		List<Record> out = new ArrayList<Record>();
		for (Record r : records) {
			if ("5".equals(r.type) && r.pid != null && (pid == null || pid.equals(r.pid))) {
				out.add(r);
			}
		}
		return out;
	}

	List<Object> paperList() {
		List<Object> out = new ArrayList<Object>();
		for (Object p : papers) {
			Set<String> users = new LinkedHashSet<String>();
			for (Record r : handIns(str(map(p), "p_id"))) {
				users.add(r.user);
			}
			out.add(map("p_id", str(map(p), "p_id"), "p_name", str(map(p), "p_name"), "Did_number", String.valueOf(users.size())));
		}
		return out;
	}

	Object paperResult(Account user, Map<String, String> f) {
		Map<String, Object> paper = paper(f.get("P_id"));
		if (paper == null) {
			return fail("没有这套试卷");
		}
		Record r = grade(user, "5", "真题报告：" + str(paper, "p_name"), f.get("PaperInfo"));
		r.pid = str(paper, "p_id");
		r.spend = f.get("Time");
		int place = 1;
		for (Record other : handIns(r.pid)) {
			if (other.score() > r.score()) {
				place++;
			}
		}
		return ok(map("corrects", String.valueOf(r.count(1)), "error", String.valueOf(r.count(0)), "make", String.valueOf(r.count(-1)),
				"score", String.valueOf(r.score()), "number", String.valueOf(r.items.size()), "exam", r.exam,
				"Ranking", String.valueOf(place)));
	}

	/** With PaperInfo it files a test record; without, it lists this user's past-paper records. */
	Object testRecords(Account user, Map<String, String> f) {
		if (f.get("PaperInfo") != null) {
			Record r = new Record();
			r.user = user.id;
			r.type = f.get("type");
			r.pid = f.get("P_id");
			r.spend = f.get("Time");
			Map<String, String> answers = new LinkedHashMap<String, String>();
			for (Object o : list(parse(f.get("PaperInfo")))) {
				answers.put(str(map(o), "Qid"), str(map(o), "Answer"));
			}
			// a past paper is graded over all its questions, the others over what was sent
			Map<String, Object> paper = paper(r.pid);
			for (Object qid : paper == null ? new ArrayList<Object>(answers.keySet()) : list(paper.get("questions"))) {
				Map<String, Object> q = questions.get(qid);
				if (q != null) {
					r.items.add(q);
					r.answers.add(answers.get(qid));
					r.results.add(grade(q, answers.get(qid)));
				}
			}
			testRecords.add(r);
			return ok("");
		}
		List<Object> out = new ArrayList<Object>();
		for (Record r : testRecords) {
			Map<String, Object> paper = paper(r.pid);
			if (r.user.equals(user.id) && "The_test".equals(r.type) && paper != null) {
				out.add(map("P_id", r.pid, "p_name", str(paper, "p_name"), "score", String.valueOf(r.score()),
						"Time", r.spend == null ? "" : r.spend, "jointime", r.time.format(TIME),
						"corrects", String.valueOf(r.count(1)), "error", String.valueOf(r.count(0)), "make", String.valueOf(r.count(-1))));
			}
		}
		return ok(out);
	}


	/** The past-paper hand-ins of a period, best first. */
	Object ranking(String period) {
		LocalDate today = LocalDate.now();
		LocalDate from;
		if ("This_week".equals(period)) {
			from = today.with(DayOfWeek.MONDAY);
		} else if ("This_month".equals(period)) {
			from = today.withDayOfMonth(1);
		} else if ("This_year".equals(period)) {
			from = today.withDayOfYear(1);
		} else {
			from = today;
		}
		List<Record> rows = new ArrayList<Record>();
		for (Record r : handIns(null)) {
			LocalDate d = r.time.toLocalDate();
			if (!d.isBefore(from) && !d.isAfter(today)) {
				rows.add(r);
			}
		}
		rows.sort((a, b) -> b.score() - a.score());
		List<Object> list = new ArrayList<Object>();
		double sum = 0;
		for (Record r : rows) {
			Account a = account(r.user);
			list.add(map("user_name", a.username, "score", String.valueOf(r.score()),
					"correct", r.count(1) + "/" + r.items.size(), "test_time", r.time.format(TIME), "stu_img_temp", a.portrait));
			sum += r.score();
		}
		Map<String, Object> data = map("list", list);
		if (!rows.isEmpty()) {
			data.put("The_highest", String.valueOf(rows.get(0).score()));
			data.put("The_minimum", String.valueOf(rows.get(rows.size() - 1).score()));
			data.put("average", String.valueOf(Math.round(sum / rows.size())));
		}
		return ok(data);
	}

	// -- reports --

	Object reportList(Account user, String type) {
		List<Object> out = new ArrayList<Object>();
		for (Record r : records) {
			boolean match = "1".equals(type) ? "1".equals(r.type) || "2".equals(r.type) : r.type.equals(type);
			if (r.user.equals(user.id) && match) {
				out.add(map("REPORT_NAME", r.name, "TIME", r.time.format(TIME), "EXAM", r.exam));
			}
		}
		return ok(out);
	}

	Record record(String exam) {
		for (Record r : records) {
			if (r.exam != null && r.exam.equals(exam)) {
				return r;
			}
		}
		return null;
	}

	// ---- pages ----

	String page(String path, Map<String, String> form, boolean post) {
		if (path.startsWith("/King/AppReport/")) {
			Record r = record(form.get("exam"));
			String page = path.substring("/King/AppReport/".length()).replace(".aspx", "");
			return r == null ? html("报告", "<p>没有这份报告</p>") : Reports.page(this, page, r);
		}
		if (path.endsWith("/WapFeedBack.aspx")) {
			String body = "<form method='post'><textarea name='content' rows='6' cols='30'></textarea><br/>"
					+ "<input type='submit' value='提交'/></form>";
			if (post && form.get("content") != null && !form.get("content").trim().isEmpty()) {
				feedback.add(form.get("content").trim());
				body = "<p>感谢您的反馈！我们已收到第 " + feedback.size() + " 条意见。</p>";
			}
			return html("意见反馈", body);
		}
		if (path.endsWith("/King/App/Find.aspx")) {
			StringBuilder b = new StringBuilder("<ul>");
			for (Object o : pictures) {
				b.append("<li><a href='").append(str(map(o), "url1")).append("'>").append(str(map(o), "title")).append("</a></li>");
			}
			return html("发现", b.append("</ul>").toString());
		}
		for (Object o : pictures) {
			Map<String, Object> p = map(o);
			if (str(p, "url1").endsWith(path)) {
				return html(str(p, "title"), "<p>" + str(p, "text") + "</p>");
			}
		}
		return null;
	}

	static String html(String title, String body) {
		return "<html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	// ---- helpers ----

	static Map<String, Object> ok(Object data) {
		return map("code", "0", "msg", "", "data", data);
	}

	static Map<String, Object> fail(String msg) {
		return map("code", "1", "msg", msg);
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int k = 0; k + 1 < kv.length; k += 2) {
			m.put((String) kv[k], kv[k + 1]);
		}
		return m;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Object o) {
		return o == null ? new ArrayList<Object>() : (List<Object>) o;
	}

	static String str(Map<String, Object> m, String k) {
		Object v = m.get(k);
		return v == null ? null : v.toString();
	}
}
