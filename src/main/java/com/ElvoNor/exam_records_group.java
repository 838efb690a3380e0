/*
 * Plain holder for an exam-record group header; both the paper name and fenshu are kept as strings
 * and never parsed here.
 */
package com.ElvoNor;

/**
 * 考试记录的一组：试卷名称和该试卷的最高分。
 */
public class exam_records_group {
	private String name;// 试卷名称
	private String fenshu;// 最高分

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFenshu() {
		return fenshu;
	}

	public void setFenshu(String fenshu) {
		this.fenshu = fenshu;
	}
}
