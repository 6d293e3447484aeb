/*
 * Holds one group: an int group name plus two lists, one of user ids and one of CCUser objects,
 * kept independently with nothing linking them.
 */
package com.bokecc.sskt.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组信息
 *
 */
public class CCGroupInfo {

    private int groupName; // 组名
    /**
     * Both lists start empty rather than null. The setters store the given list itself, so a null
     * or shared list replaces it as is.
     */
    private List<String> userIds = new ArrayList<String>();
    private List<CCUser> userList = new ArrayList<CCUser>();

    public int getGroupName() {
        return groupName;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public List<CCUser> getUserList() {
        return userList;
    }

    public void setGroupName(int groupName) {
        this.groupName = groupName;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public void setUserList(List<CCUser> userList) {
        this.userList = userList;
    }

}
