/*
 * Walks a first-time user from the launcher's splash screen through every guide page to the login
 * screen, printing each screen's class name and visible texts. The clock is advanced before each
 * screen is read so its timed steps have run.
 */
package com.torveLia;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.Evvafen.King.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: launches the manifest's launcher in Robolectric against the stand-in server and
 * follows the screens a first-time user meets (splash, guide, login), printing each screen's
 * activity and visible texts. Run it with: mvn -B test -Dtest=Start
 */
public class Start extends AppTest {

	private static void show(Activity a) {
		System.out.println("== " + a.getClass().getName());
		for (String t : visibleTexts(a)) {
			System.out.println("   " + t);
		}
	}

	@Test
	public void firstUse() {
		StatrUpActivity splash = Robolectric.buildActivity(StatrUpActivity.class).setup().get();
		show(splash);
		// The splash moves on only after time passes, and the guide screen must follow.
		later(2000);
		GuidePageActivity guide = next(splash, GuidePageActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		// Each guide page is shown without animation and given 500 ms before its texts are
		// printed.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i, false);
			later(500);
			show(guide);
		}
		click(guide, R.id.yindaoyeBt);
		show(next(guide, UserLoginActivity.class));
	}
}
