/*
 * Serializable holder for one comment's uName, dt, score and content, all Strings passed through
 * unchanged, so a score such as "4.5" must be parsed before it is averaged or compared.
 */
package com.ellaza.bzfj.app.bean;

import java.io.Serializable;

/**
 * @ClassName: CommenBean
 * @Description: 商家评论
 */
public class CommenBean implements Serializable {
	private String uName;
	private String dt;
	private String score;
	private String content;

	public String getUName() {
		return uName;
	}

	public void setUName(String uName) {
		this.uName = uName;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
