package cn.sharesdk.wechat.friends;

/** Stand-in (see cn.sharesdk.framework.ShareSDK): the WeChat platform's name. */
public class Wechat {
	public static final String NAME = "Wechat";
}
