/*
 * Drives the first screens end to end against ExamServer: the splash's version check and carousel
 * fetch, the guide, password and social log-in, and phone registration. The splash routes by the
 * first0rNot, userInfo and jibie preferences, so tests that need a particular route write them
 * before building it. Server data a test changes is restored in finally, so later tests see the
 * defaults. Failure paths run inside serverAt with DROPPED or GARBLED. Network answers are awaited
 * with waitFor, and the splash's wait is then passed with later(2000).
 */
package com.torveLia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.Evvafen.King.UserLoginActivity;
import com.Evvafen.King.UserRegisterActivity;
import com.SyriFen.Navigation_Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The splash, the guide, and the ways in: log-in, social log-in, registration. */
public class AccountJobsTest extends AppTest {

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static StatrUpActivity splash() {
		// setup runs create, start and resume, so the splash has already sent its requests when
		// this returns.
		return Robolectric.buildActivity(StatrUpActivity.class).setup().get();
	}

	@Test
	public void splashChecksTheVersionFetchesTheCarouselAndOpensTheGuideOnFirstUse() {
		StatrUpActivity s = splash();
		assertEquals("版本：1.0", text(s, R.id.version_id));
		// updata_url is written only when the version answer arrives; with the server's default
		// latest version, the test expects "1".
		waitFor(() -> prefs("upload_version").getString("updata_url", null) != null);
		assertEquals("1", prefs("upload_version").getString("updata_url", null));
		// Advances the main looper clock by two seconds so the splash's delayed routing runs.
		later(2000);
		GuidePageActivity guide = next(s, GuidePageActivity.class);
		assertArrayEquals(carousel().getStringArray("shouyelubbo"), guide.getIntent().getStringArrayExtra("shouyelubbo"));
		// The stored carousel must equal the server's pictures list serialized as a JSON array.
		assertEquals(prefs("userInfo").getString("lunbo_tu", ""), new org.json.JSONArray(server.pictures).toString());
	}

	@Test
	public void splashStoresTheDownloadOfANewerVersionAndRoutesByThePreferences() {
		// A newer latest version makes updata_url a download link ending in .apk; finally puts 1.0
		// back for the other tests.
		server.setLatestVersion("1.1");
		try {
			// zhuangtai "yes" skips the guide, so this splash goes to the login screen.
			prefs("first0rNot").edit().putString("zhuangtai", "yes").commit();
			StatrUpActivity s = splash();
			waitFor(() -> prefs("upload_version").getString("updata_url", null) != null);
			assertTrue(prefs("upload_version").getString("updata_url", "").endsWith(".apk"));
			later(2000);
			next(s, UserLoginActivity.class);

			// With autologin, a UserId and a jibie level stored, a fresh splash goes straight to
			// Navigation_Activity.
			prefs("userInfo").edit().putBoolean("autologin", true).putString("UserId", "10001").commit();
			prefs("jibie").edit().putString("jibie_type", "3").commit();
			StatrUpActivity again = splash();
			later(2000);
			next(again, Navigation_Activity.class);
		} finally {
			server.setLatestVersion("1.0");
		}
	}

	@Test
	public void splashStaysAndShowsTheMessageWhenTheCarouselIsRefused() {
		// pictures is emptied and refilled from a copy, so the shared server ends as it began even
		// if an assertion fails.
		List<Object> saved = new ArrayList<Object>(server.pictures);
		server.pictures.clear();
		try {
			StatrUpActivity s = splash();
			later(2000);
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("暂无轮播图", ShadowToast.getTextOfLatestToast());
			// With no carousel, the splash starts no activity and does not finish.
			assertNull(shadowOf(s).getNextStartedActivity());
			assertFalse(s.isFinishing());
		} finally {
			server.pictures.addAll(saved);
		}
		// GARBLED answers with a page that is not JSON, which the splash reports as 数据异常 while
		// staying put.
		serverAt(GARBLED, () -> {
			StatrUpActivity s = splash();
			later(2000);
			waitFor(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
			assertNull(shadowOf(s).getNextStartedActivity());
		});
	}

	@Test
	public void guidePagesEndInTheLoginScreen() {
		// Started with the same carousel extras the splash would pass on.
		GuidePageActivity guide = launch(GuidePageActivity.class,
				new android.content.Intent(RuntimeEnvironment.getApplication(), GuidePageActivity.class).putExtras(carousel()));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		// On the first page, the enter button is hidden.
		assertFalse(guide.findViewById(R.id.yindaoyeBt).isShown());
		// Jumping to the last page makes the enter button shown.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		click(guide, R.id.yindaoyeBt);
		UserLoginActivity login = next(guide, UserLoginActivity.class);
		assertEquals("", text(login, R.id.UserName_edt));
		// Afterwards zhuangtai is "yes", so a later start skips the guide.
		assertEquals("yes", prefs("first0rNot").getString("zhuangtai", null));
	}

	@Test
	public void loginSavesTheUserAndTheTicksAndOpensTheMainScreen() {
		UserLoginActivity login = loginScreen();
		type(login, R.id.UserName_edt, "zhangsan");
		type(login, R.id.UserPwd_edt, "wrong");
		// A dropped request must end in 网络错误 and close the loading dialog.
		serverAt(DROPPED, () -> {
			click(login, R.id.Login_bt);
			waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(loading());
		});
		// Back on the real server URL, the wrong password gives 密码错误.
		click(login, R.id.Login_bt);
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(login, R.id.UserPwd_edt, "123456");
		click(login, R.id.cbx2);// 自动登录也勾上记住密码
		click(login, R.id.Login_bt);
		next(login, Navigation_Activity.class);
		SharedPreferences user = prefs("userInfo");
		assertEquals("10001", user.getString("UserId", null));
		assertEquals("123456", user.getString("passWord", null));
		assertTrue(user.getBoolean("remember", false));
		assertTrue(user.getBoolean("autologin", false));
		// The avatar path ends with the user's id.
		assertTrue(user.getString("rcl_touxiamg", "").endsWith("portrait_10001.png"));
		assertEquals("3", prefs("jibie").getString("jibie_type", null));
	}

	@Test
	public void socialLoginBindsAnAccountToThePlatformUser() {
		UserLoginActivity login = loginScreen();
		// The social login button alone signs in, with no typed fields.
		click(login, R.id.Login_By_QQ);
		next(login, Navigation_Activity.class);
		String id = prefs("userInfo").getString("UserId", null);
		// A new social account gets role 学员 and a default display name.
		assertEquals("学员", prefs("userInfo").getString("role", null));
		assertEquals("QQ用户", prefs("userInfo").getString("userName", null));

		// the same platform user gets the same account again
		UserLoginActivity again = loginScreen();
		click(again, R.id.Login_By_QQ);
		next(again, Navigation_Activity.class);
		// Logging in again as the same platform user must reuse the UserId saved the first time.
		assertEquals(id, prefs("userInfo").getString("UserId", null));
	}

	@Test
	public void registrationChecksTheCodeThenCreatesTheAccountAtTheChosenLevel() {
		// A name unique to this run, since the server keeps accounts for the whole JVM; at most
		// four digits follow 1390000.
		String name = "1390000" + (System.nanoTime() % 10000);
		UserLoginActivity login = loginScreen();
		click(login, R.id.Regist_tv);
		UserRegisterActivity reg = next(login, UserRegisterActivity.class);
		type(reg, R.id.Register_edt_name, name);
		click(reg, R.id.tv_yanzhengma);
		// The code the server generated is read directly from server.verification.
		waitFor(() -> server.verification.containsKey(name));
		type(reg, R.id.Register_edt_pwdSure, "secret");
		// Register_edt_pwd takes the code and Register_edt_pwdSure the password; the first try
		// uses a code certain to differ from the real one.
		type(reg, R.id.Register_edt_pwd, "0000".equals(server.verification.get(name)) ? "1111" : "0000");
		click(reg, R.id.register_bt);
		// Asserted with no waitFor, so the wrong code is rejected within the click itself.
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		type(reg, R.id.Register_edt_pwd, server.verification.get(name));
		click(reg, R.id.register_bt);
		// Once the right code is accepted, the level list is shown.
		ListView levels = (ListView) reg.findViewById(R.id.third_lv);
		assertTrue(levels.isShown());
		levels.performItemClick(null, 1, 1);// 心理咨询师2级
		// A dropped registration request must end in 网络异常 and close the loading dialog.
		serverAt(DROPPED, () -> {
			click(reg, R.id.register_bt);
			waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(loading());
		});
		click(reg, R.id.register_bt);
		// Waits for the success dialog, recognised by having a yes button.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The yes button reads 确定.
		assertEquals("确定", ((android.widget.Button) confirm.findViewById(R.id.yes)).getText().toString());
		confirm.findViewById(R.id.yes).performClick();
		next(reg, Navigation_Activity.class);
		// The level at list position 1 is stored as jibie_type 2, and the name is stored as
		// userName.
		assertEquals("2", prefs("jibie").getString("jibie_type", null));
		assertEquals(name, prefs("userInfo").getString("userName", null));

		// the new account logs in with its password
		Activity main = logIn(name, "secret");
		assertTrue(main instanceof Navigation_Activity);
	}
}
