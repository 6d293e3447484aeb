/*
 * Holds one class's identity and display data for the offline module: sku, schedule, type, number,
 * image, name and start time, plus flags for sit-in, VIP sku, interview tag and payment-term
 * status. OfflineFrameHelper keeps one instance through setClassInfo and getClassInfo. The three
 * constructors fill different subsets and leave the rest at Java defaults or fixed values. Every
 * String getter turns null into an empty string, so readers never see null, even for fields a
 * constructor skipped.
 */
package com.evdanix.module_frame.offline;

public class OffLineClassInfo {

    private int appType;
    private int classId;
    private String className;
    private String skuName;
    private int skuId;
    private String classImg; //班级图片
    private long startDate; //开始时间
    private int classScheduleId; //课程表
    private int classTypeId;
    private String classNo;
    private boolean isSitInOnLesson;
    private boolean isVipSku; //是否是vipsku
    private int interviewTag;
    private int payTermsStatus; //账期状态

    private String templateId;

    private String courseType;
    private int classStudentId;

    /**
     * Basic form: besides its ten arguments it pins courseType to "0" and sets sit-in, interview
     * tag, payment-term status and class-student id to false or 0. isVipSku stays false and
     * templateId stays null, which getTemplateId reports as an empty string.
     */
    public OffLineClassInfo( int appType, int classId, String skuName, int skuId, int classScheduleId, int classTypeId, String classNo, String classImg, String className, long startDate) {
        this.appType = appType;
        this.classId = classId;
        this.skuName = skuName;
        this.skuId = skuId;
        this.classScheduleId = classScheduleId;
        this.classTypeId = classTypeId;
        this.classNo = classNo;
        this.classImg = classImg;
        this.className = className;
        this.startDate = startDate;
        this.courseType = "0";
        this.isSitInOnLesson = false;
        this.interviewTag = 0 ;
        this.payTermsStatus = 0 ;
        this.classStudentId = 0 ;
    }

    /**
     * Short form: appType, classScheduleId, classTypeId and startDate stay 0 and classNo becomes
     * an empty string. courseType stays null, so getCourseType returns "" here but "0" after the
     * basic constructor.
     */
    public OffLineClassInfo( int classId, String skuName, int skuId, String classImg, String className, boolean isSitInOnLesson) {
        this.classId = classId;
        this.skuName = skuName;
        this.skuId = skuId;
        this.classImg = classImg;
        this.className = className;
        this.isSitInOnLesson = isSitInOnLesson;
        this.classNo = "";
    }

    /**
     * Full form: sets every field from its arguments, so null Strings pass through to the fields
     * and are masked only by the getters.
     */
    public OffLineClassInfo(int appType, int classId, String skuName, int skuId, int classScheduleId, int classTypeId, String classNo, String classImg, String className, long startDate, boolean isSitInOnLesson, boolean isVipSku, int interviewTag, int payTermsStatus , int classStudentId , String courseType,String templateId) {
        this.appType = appType;
        this.classId = classId;
        this.skuName = skuName;
        this.skuId = skuId;
        this.classScheduleId = classScheduleId;
        this.classTypeId = classTypeId;
        this.classNo = classNo;
        this.classImg = classImg;
        this.className = className;
        this.startDate = startDate;
        this.isSitInOnLesson = isSitInOnLesson;
        this.isVipSku = isVipSku;
        this.interviewTag = interviewTag ;
        this.payTermsStatus = payTermsStatus ;
        this.classStudentId = classStudentId ;
        this.courseType = courseType ;
        this.templateId = templateId ;
    }

    public int getAppType() {
        return appType;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassImg() {
        return classImg==null?"":classImg;
    }

    public String getClassName() {
        return className==null?"":className;
    }

    public String getClassNo() {
        return classNo==null?"":classNo;
    }

    public int getClassScheduleId() {
        return classScheduleId;
    }

    public int getClassStudentId() {
        return classStudentId;
    }

    public int getClassTypeId() {
        return classTypeId;
    }

    /**
     * Returns "" for null, so code comparing against "0" must allow for both values, depending on
     * which constructor made the object.
     */
    public String getCourseType() {
        return courseType==null?"":courseType;
    }

    public int getInterviewTag() {
        return interviewTag;
    }

    public int getPayTermsStatus() {
        return payTermsStatus;
    }

    public int getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName==null?"":skuName;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getTemplateId() {
        return templateId == null ? "" : templateId;
    }

    public boolean isSitInOnLesson() {
        return isSitInOnLesson;
    }

    public boolean isVipSku() {
        return isVipSku;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public void setClassScheduleId(int classScheduleId) {
        this.classScheduleId = classScheduleId;
    }

    public void setClassStudentId(int classStudentId) {
        this.classStudentId = classStudentId;
    }

    public void setClassTypeId(int classTypeId) {
        this.classTypeId = classTypeId;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setInterviewTag(int interviewTag) {
        this.interviewTag = interviewTag;
    }

    public void setPayTermsStatus(int payTermsStatus) {
        this.payTermsStatus = payTermsStatus;
    }

    /**
     * The boolean fields keep an is- prefix, so their setters drop it: setSitInOnLesson writes
     * isSitInOnLesson and setVipSku writes isVipSku.
     */
    public void setSitInOnLesson(boolean sitInOnLesson) {
        isSitInOnLesson = sitInOnLesson;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setVipSku(boolean vipSku) {
        isVipSku = vipSku;
    }
}
