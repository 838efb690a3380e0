/*
 * Base class for the app's Robolectric tests. It starts ExamServer and offers helpers that drive
 * screens the way a user and the system would. Network answers come in on other threads and are
 * posted to the main looper, so waitFor spins that looper until a condition holds, while later
 * advances its clock for delayed posts. launch keeps each ActivityController so that recreate and
 * destroy can later drive the same instance. serverAt swaps BaseTools.client_url for the length of
 * a block, pointing screens at DROPPED or GARBLED to test failures, and always restores the URL.
 */
package com.torveLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.Evvafen.King.UserLoginActivity;
import com.SyriFen.Navigation_Activity;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ExamServer;

/** Runs the app in Robolectric against the stand-in server, which starts once per JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Shared by every subclass and test, so tests that change its data must put it back.
	 */
	protected static ExamServer server;

	@BeforeClass
	public static void startServer() {
		server = ExamServer.start();
	}

	/** Runs the main looper until the condition holds; answers arrive there from the network. */
	protected static void waitFor(BooleanSupplier condition) {
		// 30-second limit; each round idles the main looper, then sleeps 10 ms so network threads
		// can post their answers.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void later(long millis) {
		// idleFor moves the paused looper clock forward and runs every task posted with a delay
		// that falls within millis, such as the one-second snap back in PullToRefreshLayout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Keyed by activity instance; recreate and destroy remove entries, and recreate re-adds the
	 * new instance.
	 */
	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	/** Brings an activity up as the system does: created, resumed, shown, then given the window focus. */
	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// windowFocusChanged(true) after setup completes the start-up the system performs.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
		controllers.put(c.get(), c);
		return c.get();
	}

	/** Re-creates the activity as the system does after a rotation, from its saved state. */
	protected static <T extends Activity> T recreate(T a) {
		@SuppressWarnings("unchecked")
		ActivityController<T> c = (ActivityController<T>) controllers.remove(a);
		c.recreate();
		controllers.put(c.get(), c);
		return c.get();
	}

	/**
	 * The exam server's address while steps run: DROPPED takes each request and after a moment drops
	 * the connection unanswered, as a network that breaks; GARBLED answers a page that is no JSON.
	 */
	protected static final String DROPPED = "http://www.exam-report.example:" + dropper() + "/King/Ajax.aspx?";
	/**
	 * Points at Find_Fragment.FIND_URL with "?" appended.
	 */
	protected static final String GARBLED = com.SyriFen.Find_Fragment.FIND_URL + "?";

	private static int dropper() {
		try {
			// Port 0 lets the system choose a free loopback port; 50 is the accept backlog.
			ServerSocket port = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			ScheduledExecutorService drops = Executors.newSingleThreadScheduledExecutor();
			Thread accept = new Thread(() -> {
				// Loops until accept throws; the daemon flag keeps this thread from holding the
				// JVM open.
				while (true) {
					try {
						Socket c = port.accept();
						drops.schedule(() -> {
							// Each connection is read past what has arrived and closed 300 ms
							// later without writing any reply.
							c.getInputStream().skip(c.getInputStream().available());
							c.close();
							return null;
						}, 300, TimeUnit.MILLISECONDS);
					} catch (IOException e) {
						// A failed accept ends the thread, and later connections go unanswered.
						return;
					}
				}
			});
			accept.setDaemon(true);
			accept.start();
			return port.getLocalPort();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	protected static void serverAt(String url, Runnable steps) {
		// Restored in finally, so a failed assertion inside steps still leaves the real URL for
		// the next test.
		String saved = BaseTools.client_url;
		BaseTools.client_url = url;
		try {
			steps.run();
		} finally {
			BaseTools.client_url = saved;
		}
	}

	/** Opens a question screen while the stand-in gives question qid an answer count that is no number. */
	protected static <T extends Activity> T withNonNumericAnswerCount(String qid, java.util.function.Supplier<T> open) {
		Map<String, Object> q = server.questions.get(qid);
		// put returns the old count, which finally writes back; the replacement is not a number.
		Object count = q.put("Qanswercount", "四");
		try {
			T tm = open.get();
			// Waits for the first page, so the screen has read the count before it is restored.
			page(tm, 0);
			return tm;
		} finally {
			q.put("Qanswercount", count);
		}
	}

	/** The loading dialog the screens open while they wait for the server. */
	protected static boolean loading() {
		// BaseTools.dialog is static and shared by every screen, so this reflects whichever screen
		// opened it last.
		return BaseTools.dialog != null && BaseTools.dialog.isShowing();
	}

	/** Destroys a finished activity, as the system does soon after. */
	protected static void destroy(Activity a) {
		// Only activities started through launch have a controller; pause, stop and destroy follow
		// the system's order.
		controllers.remove(a).pause().stop().destroy();
	}

	/** Waits for the activity from to start next, checks its class and brings it up. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		final Intent[] started = new Intent[1];
		// getNextStartedActivity consumes the intent, so each start is seen once; the array lets
		// the lambda hand the intent out.
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		// Launched with the captured intent, so its extras reach the new screen.
		return launch(expected, started[0]);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
		// Idles the main looper so work the click posts has run before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The extras the splash hands on: the carousel images and links from the server. */
	protected static Bundle carousel() {
		// Both arrays follow the order of server.pictures, taking the url and url1 fields.
		String[] urls = new String[server.pictures.size()];
		String[] links = new String[urls.length];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = ((Map<?, ?>) server.pictures.get(i)).get("url").toString();
			links[i] = ((Map<?, ?>) server.pictures.get(i)).get("url1").toString();
		}
		Bundle b = new Bundle();
		b.putStringArray("shouyelubbo", urls);
		b.putStringArray("shouyelubbo_lianjie", links);
		return b;
	}

	/** The login screen, reached from the start after the first use. */
	protected static UserLoginActivity loginScreen() {
		// zhuangtai "yes" skips the guide, and autologin false keeps the splash from going
		// straight to the main screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("first0rNot", 0).edit().putString("zhuangtai", "yes").commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putBoolean("autologin", false).commit();
		StatrUpActivity splash = Robolectric.buildActivity(StatrUpActivity.class).setup().get();
		// Waits for the version answer before advancing time, so routing happens after the network
		// step.
		waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("upload_version", 0).getString("updata_url", null) != null);
		later(2000);
		return next(splash, UserLoginActivity.class);
	}

	/** Logs in through the login screen and returns the main screen it opens. */
	protected static Navigation_Activity logIn(String username, String pwd) {
		UserLoginActivity login = loginScreen();
		type(login, R.id.UserName_edt, username);
		type(login, R.id.UserPwd_edt, pwd);
		click(login, R.id.Login_bt);
		return next(login, Navigation_Activity.class);
	}

	/** A new account on the stand-in, made through its registration actions. */
	protected static String newUser(String title) {
		String name = "u" + System.nanoTime();
		// The map is reused, so the Registered call still carries username from the Regi_judgment
		// call.
		Map<String, String> f = new HashMap<String, String>();
		f.put("servletName", "Regi_judgment");
		f.put("username", name);
		server.ajax(f);
		f.put("servletName", "Registered");
		f.put("pwd", "pw");
		f.put("The_title", title);
		server.ajax(f);
		return name;
	}

	protected static ExpandableListView homeList(Navigation_Activity nav) {
		ExpandableListView list = (ExpandableListView) nav.findViewById(R.id.xlist);
		// Waits until the adapter exists and holds at least one group.
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
		return list;
	}

	/** The frag_GWC icon of a group row, as the list shows it. */
	protected static View groupIcon(ExpandableListView list, int group) {
		// getGroupView is called with no convertView, so it builds a fresh row rather than
		// returning the one on screen.
		return list.getExpandableListAdapter().getGroupView(group, false, null, list).findViewById(R.id.frag_GWC);
	}

	/** Posts an answer sheet for the user, as a practice screen hands one in. */
	protected static void handIn(String userId, String qid, String answer) {
		Map<String, String> f = new HashMap<String, String>();
		f.put("servletName", "Results1");
		f.put("userid", userId);
		f.put("report_type_id", "3");
		// The JSON is built by concatenation, so qid and answer must not contain quotes or
		// backslashes.
		f.put("PaperInfo", "[{\"Qid\":\"" + qid + "\",\"Answer\":\"" + answer + "\"}]");
		server.ajax(f);
	}

	protected static String userId() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("UserId", null);
	}

	/** The question page at index i once the question screen's pager shows it. */
	protected static View page(Activity a, int i) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.main_viewpager);
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > i);
		// false skips the smooth scroll; later(10) then lets the pager settle.
		pager.setCurrentItem(i, false);
		later(10);
		// The page is found by view id i, so the question screen must give each page its index as
		// id.
		return pager.findViewById(i);
	}

	/** Taps a control on a question page and lets the screen move on. */
	protected static void tap(View page, int id) {
		page.findViewById(id).performClick();
		// Gives the screen 300 ms of looper time to react to the tap.
		later(300);
	}

	/** Every visible text on the activity's screen, in layout order. */
	protected static List<String> visibleTexts(Activity a) {
		List<String> out = new ArrayList<String>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is not VISIBLE hides its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts and texts with no part on screen are left out.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new android.graphics.Rect())) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
