/*
 * Represents one selectable subject node with ids, display name, school, introduction and a
 * checked flag. It is both an Observable and an Observer: changeChecked flips the flag and
 * notifies registered observers, while update lets another Observable push a Boolean into this
 * flag. setChecked changes the flag without notifying anyone.
 */
package com.ElvoNor;

import java.util.Observable;
import java.util.Observer;

public class expd_list_domain_base extends Observable implements Observer {
	private String type_id; // 科目ID_first depth
	private String type_pid;
	private String type_name;// 显示用
	private String school_id;// 学校ID
	private  boolean isChecked;
	private String introduce;
	private String subjectid;
	
	
	public String getSubjectid() {
		return subjectid;
	}

	public void setSubjectid(String subjectid) {
		this.subjectid = subjectid;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * setChanged must come before notifyObservers, or the notification is dropped; observers
	 * receive null as the data argument.
	 */
	public void changeChecked() {
		isChecked = !isChecked;
		setChanged();
		notifyObservers();
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only Boolean data is applied, so the null sent by changeChecked leaves a listening
		// node's flag unchanged.
		if (data instanceof Boolean) {
			isChecked = (boolean) data;
		}

	}

	public expd_list_domain_base() {
		super();
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getType_pid() {
		return type_pid;
	}

	public void setType_pid(String type_pid) {
		this.type_pid = type_pid;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getSchool_id() {
		return school_id;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	/**
	 * Prints every field except subjectid.
	 */
	@Override
	public String toString() {
		return "expd_list_domain_base [type_id=" + type_id + ", type_pid="
				+ type_pid + ", type_name=" + type_name + ", school_id="
				+ school_id + ", isChecked=" + isChecked + ", introduce="
				+ introduce + "]";
	}

}
