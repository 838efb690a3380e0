/*
 * Plain holder for a leaderboard row. Every value, including mici, score and correct, is a string,
 * so sorting or arithmetic on them requires the caller to parse them first.
 */
package com.ElvoNor;

/**
 * 排行榜的一行：名次、用户名、分数、正确题数、考试时间。
 */
public class paixudomain {
	private String mici;// 名次
	private String username;
	private String score;
	private String correct;
	private String time;

	public String getMici() {
		return mici;
	}

	public void setMici(String mici) {
		this.mici = mici;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCorrect() {
		return correct;
	}

	public void setCorrect(String correct) {
		this.correct = correct;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
