/*
 * Carries the text fields of an order entry: title, teacher, format, money and lesson_count. Every
 * value, money and lesson_count included, is kept as a String, so any arithmetic or formatting is
 * left to the code that reads it.
 */
package com.ElvoNor;

public class Order_Mydomain {
	
	private String Title;
	
	private String teacher;
	
	private String format;
	
	private String money;
	
	private String lesson_count;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getLesson_count() {
		return lesson_count;
	}

	public void setLesson_count(String lesson_count) {
		this.lesson_count = lesson_count;
	}

	/**
	 * Lists all five fields in one line for logging; fields never set print as null.
	 */
	@Override
	public String toString() {
		return "Order_Mydomain [Title=" + Title + ", teacher=" + teacher
				+ ", format=" + format + ", money=" + money + ", lesson_count="
				+ lesson_count + "]";
	}
	
	
	

}
