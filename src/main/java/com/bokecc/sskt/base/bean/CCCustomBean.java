/*
 * Plain holder pairing a user id with an int named custom, with no checks and only Java's default
 * values.
 */
package com.bokecc.sskt.base.bean;

public class CCCustomBean {
	private String userId ;
	private int custom ;
	
	public int getCustom() {
		return custom;
	}
	public String getUserId() {
		return userId;
	}
	public void setCustom(int custom) {
		this.custom = custom;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
