package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ShareSDK sign-in service (WeChat / Weibo / QQ), which can't be had here.
 * It keeps one Platform per name; authorizing one signs in that platform's user at once.
 */
public class ShareSDK {
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
	/** The stand-in needs no app key. */
	public static void initSDK(Context ctx, String appKey) {
	}

	/**
	 * Makes a platform for any name, unlike ShareSDK, which returns null for one it doesn't know.
	 */
	public static synchronized Platform getPlatform(String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			p = new Platform(name);
			platforms.put(name, p);
		}
		return p;
	}
}
