/*
 * Holds one exam record's results as strings: correct, wrong and set question counts, join time,
 * rank, detail link, time spent and score. Nothing is parsed or checked here, so numeric-looking
 * fields such as ranking or defen may hold any text the caller sets, including null.
 */
package com.ElvoNor;

public class exam_records_child {
	private String correct;//答对几道题总共几道
	private String error;//错题数
	private String make;//设置题数
	private String jointime;//入会时间
	private String ranking;//第几名
	private String url;//详情链接
	private String spend_time;//总花费时间
	private String defen;//分数
	
	
	public String getDefen() {
		return defen;
	}
	public void setDefen(String defen) {
		this.defen = defen;
	}
	public String getCorrect() {
		return correct;
	}
	public void setCorrect(String correct) {
		this.correct = correct;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String getMake() {
		return make;
	}
	public void setMake(String make) {
		this.make = make;
	}
	public String getJointime() {
		return jointime;
	}
	public void setJointime(String jointime) {
		this.jointime = jointime;
	}
	public String getRanking() {
		return ranking;
	}
	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getSpend_time() {
		return spend_time;
	}
	public void setSpend_time(String spend_time) {
		this.spend_time = spend_time;
	}
	/**
	 * Includes all eight fields, so it can be used to check that a record was filled completely.
	 */
	@Override
	public String toString() {
		return "exam_records_child [correct=" + correct + ", error=" + error
				+ ", make=" + make + ", jointime=" + jointime + ", ranking="
				+ ranking + ", url=" + url + ", spend_time=" + spend_time
				+ ", defen=" + defen + "]";
	}
}
