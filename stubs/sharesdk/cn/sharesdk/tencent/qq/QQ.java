package cn.sharesdk.tencent.qq;

/** Stand-in (see cn.sharesdk.framework.ShareSDK): the QQ platform's name. */
public class QQ {
	public static final String NAME = "QQ";
}
