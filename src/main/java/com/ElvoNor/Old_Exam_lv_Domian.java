/*
 * Holds one entry of an older exam listing: a title, a joined count kept as text, and a p_id, all
 * set and read through plain accessors.
 */
package com.ElvoNor;

public class Old_Exam_lv_Domian {

	private String Title;
	/**
	 * The count is stored as a String, so any numeric use has to parse it first.
	 */
	private String Joined_Count;
	private String p_id;

	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getJoined_Count() {
		return Joined_Count;
	}

	public void setJoined_Count(String joined_Count) {
		Joined_Count = joined_Count;
	}

	@Override
	public String toString() {
		return "Old_Exam_lv_Domian [Title=" + Title + ", Joined_Count="
				+ Joined_Count + ", p_id=" + p_id + "]";
	}

}
