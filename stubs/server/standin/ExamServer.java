package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's servers, which can't be had here: the exam server
 * (www.exam-report.example, /King/Ajax.aspx with the action in the form field servletName, and
 * its report pages), the update service (kf.update-service.example) and the image hosts. It
 * listens on 127.0.0.1:80; stubs/hosts points those names at this machine. It works from the
 * data in stubs/server/data and from what the app sends, and keeps what the app changes in
 * memory while it runs.
 */
public class ExamServer {
	public static final String HOST = "http://www.exam-report.example";
	private static ExamServer running;

	final File dataDir;
	/** The newest app version the update service offers, and where to download it. */
	String latestVersion;
	String downloadUrl;
	final List<Object> pictures;

	ExamServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		Map<String, Object> app = map(load("app.json"));
		latestVersion = str(app, "version");
		downloadUrl = str(app, "download");
		pictures = list(load("pictures.json"));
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

	private Object load(String name) throws IOException {
		return Json.parse(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> form = parseForm(ex);
			if (path.endsWith("/Ajax.aspx")) {
				Object answer;
				synchronized (this) {
					answer = ajax(form);
				}
				send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("/SyncUpdateVersion.ashx")) {
				Object answer;
				synchronized (this) {
					answer = versionCheck(form);
				}
				send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".gif")) {
				send(ex, 200, "image/png", placeholderImage(path));
			} else if (path.endsWith(".apk")) {
				send(ex, 200, "application/vnd.android.package-archive", ("exam-practice " + latestVersion).getBytes(StandardCharsets.UTF_8));
			} else {
				String html;
				synchronized (this) {
					html = page(path, form);
				}
				if (html == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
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
		InputStream in = ex.getRequestBody();
		addPairs(form, new String(in.readAllBytes(), StandardCharsets.UTF_8));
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
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		if (compareVersions(latestVersion, form.get("TFWVersion")) > 0) {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("version", latestVersion);
			data.put("url", downloadUrl);
			answer.put("errCode", "true");
			answer.put("data", data);
		} else {
			answer.put("errCode", "false");
			answer.put("msg", "已是最新版本");
		}
		return answer;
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

	Object ajax(Map<String, String> f) {
		String action = f.get("servletName");
		if ("Picture".equals(action)) {
			return ok(map("Imgs", pictures));
		}
		return fail("未知的请求：" + action);
	}

	// ---- pages ----

	String page(String path, Map<String, String> form) {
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
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", "0");
		m.put("msg", "");
		m.put("data", data);
		return m;
	}

	static Map<String, Object> fail(String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", "1");
		m.put("msg", msg);
		return m;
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
