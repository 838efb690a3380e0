/*
 * Holds one carousel slide's url and content strings; CycleViewPager passes the matching instance
 * to its click listener.
 */
package com.king_tools;

/**
 * 首页轮播图的一项：图片地址和说明文字。
 */
public class ADInfo {
	private String url;
	private String content;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
