/*
 * Holds one teacher's id, nickname, real name and two avatar URLs. Equality goes through the text
 * form: equals compares both objects' toString output with CommonUtils2.isStringEqual, so all five
 * fields count. BaobanEntity's text form, and so its equality, includes each teacher's text.
 */
package com.evdanix.qbankapp.appqbank.bean;

import app.util.CommonUtils2;

@SuppressWarnings("unused")
public class TeacherEntity {
    private long id;// 老师id
    private String nickName;//老师昵称，用户名
    private String userName;//老师真实姓名
    private String bigImg;//app专用大头像
    private String smallImg;//app专用小头像

    public String getBigImg() {
        return bigImg;
    }

    public long getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }
        // Subclass instances also reach the text comparison; objects of any other type return
        // false.
        if (o instanceof TeacherEntity) {
            return CommonUtils2.isStringEqual(((TeacherEntity) o).toString(), toString());
        }
        return false;
    }

    @Override
    public String toString() {
        // Null strings render as the word null, so a nickName of null and the literal string
        // "null" produce the same text and thus equal teachers.
        return "TeacherEntity{" +
                "id=" + id +
                ", nickName='" + nickName + '\'' +
                ", userName='" + userName + '\'' +
                ", bigImg='" + bigImg + '\'' +
                ", smallImg='" + smallImg + '\'' +
                '}';
    }
}
