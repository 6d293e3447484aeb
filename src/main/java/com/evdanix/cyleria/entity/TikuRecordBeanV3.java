/*
 * Holds one record of a paper or mock exam for a course, with its ids, names, status codes, score
 * and report time. Every setter returns this, so a record can be filled in one chained expression.
 * Nine of the ten String getters turn null into an empty string, and getUserScore returns the raw
 * value. The fields have no access modifier, so any class in the same package can read or write
 * them directly and skip the null handling in the getters.
 */
package com.evdanix.cyleria.entity;

public class TikuRecordBeanV3  {
    /**
     * Package-private fields: direct access from this package sees the raw values, null included,
     * and not what the getters return.
     */
    int classId;
    String correct;
    String coureName;
    String courseId;
    int doStatus;
    /**
     * Kept as a String, so any timing value must be parsed by the caller.
     */
    String doTitleTime;
    String doUserPaperId;
    int mockId;
    String mockName;
    int paperId;
    String paperName;
    int paperType;
    /**
     * A long, wide enough for a millisecond timestamp.
     */
    long reportTime;

    String scheduleId;
    String sid;
    int skuId;
    int status;
    int subId;
    String userScore;

    public int getClassId() {
        return classId;
    }

    public String getCorrect() {
        // Same pattern as the other String getters here: a null field reads as an empty string.
        return correct == null?"":correct;
    }

    public String getCoureName() {
        return coureName == null?"":coureName;
    }

    public String getCourseId() {
        return courseId == null?"":courseId;
    }

    public int getDoStatus() {
        return doStatus;
    }

    public String getDoTitleTime() {
        return doTitleTime == null?"":doTitleTime;
    }

    public String getDoUserPaperId() {
        return doUserPaperId == null?"":doUserPaperId;
    }

    public int getMockId() {
        return mockId;
    }

    public String getMockName() {
        return mockName == null?"":mockName;
    }

    public int getPaperId() {
        return paperId;
    }

    public String getPaperName() {
        return paperName == null?"":paperName;
    }

    public int getPaperType() {
        return paperType;
    }

    public long getReportTime() {
        return reportTime;
    }

    public String getScheduleId() {
        return scheduleId == null?"":scheduleId;
    }

    public String getSid() {
        return sid == null?"":sid;
    }

    public int getSkuId() {
        return skuId;
    }

    public int getStatus() {
        return status;
    }

    public int getSubId() {
        return subId;
    }

    /**
     * The only String getter here that has no null check, so it can return null.
     */
    public String getUserScore() {
        return userScore;
    }

    /**
     * Chains like every setter here, for example new
     * TikuRecordBeanV3().setClassId(3).setPaperId(12) returns the same object with both fields
     * set.
     */
    public TikuRecordBeanV3 setClassId(int classId) {
        this.classId = classId;
        return this;
    }

    public TikuRecordBeanV3 setCorrect(String correct) {
        this.correct = correct;
        return this;
    }

    public TikuRecordBeanV3 setCoureName(String coureName) {
        this.coureName = coureName;
        return this;
    }

    public TikuRecordBeanV3 setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public TikuRecordBeanV3 setDoStatus(int doStatus) {
        this.doStatus = doStatus;
        return this;
    }

    public TikuRecordBeanV3 setDoTitleTime(String doTitleTime) {
        this.doTitleTime = doTitleTime;
        return this;
    }

    public TikuRecordBeanV3 setDoUserPaperId(String doUserPaperId) {
        this.doUserPaperId = doUserPaperId;
        return this;
    }

    public TikuRecordBeanV3 setMockId(int mockId) {
        this.mockId = mockId;
        return this;
    }

    public TikuRecordBeanV3 setMockName(String mockName) {
        this.mockName = mockName;
        return this;
    }

    public TikuRecordBeanV3 setPaperId(int paperId) {
        this.paperId = paperId;
        return this;
    }

    public TikuRecordBeanV3 setPaperName(String paperName) {
        this.paperName = paperName;
        return this;
    }

    public TikuRecordBeanV3 setPaperType(int paperType) {
        this.paperType = paperType;
        return this;
    }

    public TikuRecordBeanV3 setReportTime(long reportTime) {
        this.reportTime = reportTime;
        return this;
    }

    public TikuRecordBeanV3 setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
        return this;
    }

    public TikuRecordBeanV3 setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public TikuRecordBeanV3 setSkuId(int skuId) {
        this.skuId = skuId;
        return this;
    }

    public TikuRecordBeanV3 setStatus(int status) {
        this.status = status;
        return this;
    }

    public TikuRecordBeanV3 setSubId(int subId) {
        this.subId = subId;
        return this;
    }

    public TikuRecordBeanV3 setUserScore(String userScore) {
        this.userScore = userScore;
        return this;
    }
}
