/*
 * Holds the logged-in user's profile: uid, user and login names, password, two phone numbers,
 * logo, email, a field named u and an invite code. Each has a plain getter and setter. Unlike most
 * beans here, every field is mutable, so callers can build or update the object one field at a
 * time.
 */
package com.ellaza.bzfj.app.bean;

/**
 * 登录用户信息
 */
public class UserBean {

	/**
	 * uid is a String, unlike the int ids in the other beans.
	 */
	private String uid;
	private String userName;
	private String loginName;
	private String password;
	private String cellPhone;
	private String logo;
	private String email;
	private String u;
	/**
	 * telephone and cellPhone are separate fields with separate setters; setting one does not
	 * touch the other.
	 */
	private String telephone;
	private String inviteCode;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getU() {
		return u;
	}

	public void setU(String u) {
		this.u = u;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}
}
