package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in (see ShareSDK): one sign-in platform. authorize() signs in this platform's user and
 * reports onComplete on the main thread.
 */
public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	private final PlatformDb db;
	private PlatformActionListener listener;

	Platform(String name) {
		this.db = new PlatformDb(name);
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Always succeeds at once with no user step, unlike ShareSDK, whose authorization can fail or
	 * be cancelled.
	 */
	public void authorize() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				db.signIn();
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
				}
			}
		});
	}

	public void removeAccount(boolean removeCookie) {
		db.signOut();
	}

	public PlatformDb getDb() {
		return db;
	}
}
