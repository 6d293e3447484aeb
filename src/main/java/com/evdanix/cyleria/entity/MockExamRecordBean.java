/*
 * Holds one user's mock-exam record: record id, paper and mock ids, paper name, done status,
 * score, write status, answer record id and answer mode. Gson reads and writes each field under
 * the one-letter JSON key given by @SerializedName instead of the Java field name. The getters and
 * setters pass values through unchanged.
 */
package com.evdanix.cyleria.entity;

import com.google.gson.annotations.SerializedName;

public class MockExamRecordBean {
    /**
     * Renaming a Java field leaves its JSON key unchanged, but changing a letter breaks matching
     * with existing JSON; for example, the key "f" fills score and "h" fills userPaperId.
     */
    @SerializedName("a")
    private int id;                  //随堂模考记录表ID
    @SerializedName("b")
    private String paperId;          //模考ID
    @SerializedName("c")
    private int mockId;              //作业ID
    @SerializedName("d")
    private String paperName;        //名字
    @SerializedName("e")
    private int paperStatus;         //总状态   0：已做   1：未做
    /**
     * A double on the scale the field comment gives, e.g. 87.5; the setter does not enforce that
     * range.
     */
    @SerializedName("f")
    private double score;            //学生分数，百分制，肯为小数点后一位
    @SerializedName("g")
    private int writeStatus;         //写作业状态    0 未完成  1 已完成
    @SerializedName("h")
    private String userPaperId;      //做题记录
    @SerializedName("i")
    private int answerMode;         //作答模式

    public int getAnswerMode() {
        return answerMode;
    }

    public int getId() {
        return id;
    }

    public int getMockId() {
        return mockId;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public int getPaperStatus() {
        return paperStatus;
    }

    public double getScore() {
        return score;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public int getWriteStatus() {
        return writeStatus;
    }

    public void setAnswerMode(int answerMode) {
        this.answerMode = answerMode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMockId(int mockId) {
        this.mockId = mockId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setPaperStatus(int paperStatus) {
        this.paperStatus = paperStatus;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public void setWriteStatus(int writeStatus) {
        this.writeStatus = writeStatus;
    }
}
