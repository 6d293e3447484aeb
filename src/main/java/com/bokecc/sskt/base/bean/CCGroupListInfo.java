/*
 * Holds a whole grouping: a type code, a user total, a flat user list and the list of CCGroupInfo
 * groups. totalUser is stored on its own and is never computed from the lists, so it can differ
 * from their sizes.
 */
package com.bokecc.sskt.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组信息
 *
 */
public class CCGroupListInfo {

	private int groupdType = 0;//0:默认
	private int totalUser = 0;
	/**
	 * Both lists start empty, and the setters keep the passed list by reference rather than
	 * copying it.
	 */
	private List<CCUser> userList = new ArrayList<CCUser>();
	private List<CCGroupInfo> groups = new ArrayList<CCGroupInfo>();

	public int getGroupdType() {
		return groupdType;
	}

	public List<CCGroupInfo> getGroups() {
		return groups;
	}
	
	public int getTotalUser() {
		return totalUser;
	}

	public List<CCUser> getUserList() {
		return userList;
	}

	public void setGroupdType(int groupdType) {
		this.groupdType = groupdType;
	}

	public void setGroups(List<CCGroupInfo> groups) {
		this.groups = groups;
	}
	
	public void setTotalUser(int totalUser) {
		this.totalUser = totalUser;
	}

	public void setUserList(List<CCUser> userList) {
		this.userList = userList;
	}

}
