/*
 * Plain holder for one practice-record row. Title, format and count are kept as display-ready
 * strings, so count holds the formatted progress text rather than a number.
 */
package com.ElvoNor;

/**
 * 练习记录列表的一行：标题、日期和已做题数。
 */
public class Record_lv_domain {
	private String title;
	private String format;// 日期
	private String count;// 已做x/y题

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
