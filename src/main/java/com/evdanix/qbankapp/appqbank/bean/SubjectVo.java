/*
 * Describes one subject linked to a home entry: order number, subject id, subject name,
 * question-bank subject id and a selection flag. It is Serializable, so it can be serialized
 * inside a BigMainBean's subject list. Only getters and setters.
 */
package com.evdanix.qbankapp.appqbank.bean;

import java.io.Serializable;

@SuppressWarnings("unused")
public class SubjectVo implements Serializable{
    /**
     * An int, while both ids below are Strings; no code here sorts by it.
     */
    private int orderNo;
    private String subjectId;
    private String subjectTypeName;//科目名
    private String tikuSubjectId;//科目题库ID
    /**
     * Defaults to false, and its getter follows the boolean naming pattern isCheck.
     */
    private boolean check;//选中与否ui使用

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectTypeName() {
        return subjectTypeName;
    }

    public void setSubjectTypeName(String subjectTypeName) {
        this.subjectTypeName = subjectTypeName;
    }

    public String getTikuSubjectId() {
        return tikuSubjectId;
    }

    public void setTikuSubjectId(String tikuSubjectId) {
        this.tikuSubjectId = tikuSubjectId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
