/*
 * Plain holder for one analysis-report list row: name, time and exam strings, each stored and read
 * through a getter and setter with no checks.
 */
package com.ElvoNor;

/**
 * 分析报告列表的一行：报告名称、参与时间和报告编号（exam）。
 */
public class KQFXdomain {
	private String name;
	private String time;
	private String exam;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getExam() {
		return exam;
	}

	public void setExam(String exam) {
		this.exam = exam;
	}
}
