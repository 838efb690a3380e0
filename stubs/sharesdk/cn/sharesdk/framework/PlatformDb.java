package cn.sharesdk.framework;

/**
 * Stand-in (see ShareSDK): the signed-in user of one platform, one fixed user per platform.
 */
public class PlatformDb {
	private final String platform;
	private String userId, userName, userIcon;

	PlatformDb(String platform) {
		this.platform = platform;
	}

	/**
	 * Fills in a fixed user made from the platform name, unlike ShareSDK, which stores the
	 * authorized account's data.
	 */
	void signIn() {
		userId = platform + "-user-1";
		userName = platform + "用户";
		userIcon = "http://www.exam-report.example/King/Images/" + platform + "_icon.png";
	}

	void signOut() {
		userId = userName = userIcon = null;
	}

	public String exportData() {
		return "{\"platform\":\"" + platform + "\",\"userID\":\"" + userId + "\",\"nickname\":\"" + userName
				+ "\",\"icon\":\"" + userIcon + "\"}";
	}

	public String getUserId() {
		return userId;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserName() {
		return userName;
	}
}
