/*
 * Plain holder for a dispatch result: an abroad flag, an area code and a domain string, each
 * stored and returned unchanged.
 */
package com.bokecc.sskt.base.bean;

public class CCDispatchBean {

	private int mAbroad ;// 0:中国，1海外
	private String mAreaCode ;// 地区代码
	private String mDomain ;// 当前调度服务返回的最佳服务器
	
	public int getAbroad() {
		return mAbroad;
	}
	public String getAreaCode() {
		return mAreaCode;
	}
	public String getDomain() {
		return mDomain;
	}
	
	public void setAbroad(int mAbroad) {
		this.mAbroad = mAbroad;
	}
	public void setAreaCode(String mAreaCode) {
		this.mAreaCode = mAreaCode;
	}
	public void setDomain(String mDomain) {
		this.mDomain = mDomain;
	}
	
	
}
