/*
 * Holds one class entry as a flat set of plain mutable fields. Callers fill it through setters and
 * read it back through getters. Each accessor is a direct field read or write with no validation
 * and no checks between fields, so the object carries no rules beyond its field types. A field
 * read before it is set returns its Java default: 0, false or null. The one accessor that changes
 * what it returns is the study QR getter, which replaces null with an empty string.
 */
package com.evdanix.cyleria.entity;

/**
 * Declares no constructor, so only the implicit no-argument one exists and every field starts at
 * its type default. Any values must come from the setters afterwards, and no call order among them
 * matters because no setter reads another field.
 */
public class ClassShortInfo {

    private int aggrementTemplateId;
    private int allowGua;
    private int burse;
    private int certExam;
    private int classCourseType;
    /**
     * The time-like fields here and in classStartTime, classStopTime, deadLine and stopTime are
     * long. The identifiers are int, so a value above Integer.MAX_VALUE fits these fields but
     * would not fit the int ones.
     */
    private long classEnd;
    private int classForum;
    private int classId;
    private String className;
    private String classNo;
    private long classStartTime;
    private long classStopTime;
    private int classStudentId;
    private String classTypeTitle;
    /**
     * A primitive boolean, so it can never be null and defaults to false. Its getter uses the is
     * prefix, so JavaBeans introspection reports the property as classroomIsInterview, matching
     * the setter name.
     */
    private boolean classroomIsInterview;
    private String classroomType;
    private int courseType;
    private long deadLine;
    private int downloadInterval;
    private int employmentAgreementTemplateId;
    private int guaType;
    private int orderDetailId;
    /**
     * Unlike orderDetailId, which is an int, this sibling is a long. Code that copies one into the
     * other must widen, or check the range, when going from long to int.
     */
    private long orderDetailNewId;
    private int skuId;
    private long stopTime;
    private int studentId;
    /**
     * The only field whose getter does not return the stored value unchanged; see the getter for
     * how null is handled.
     */
    private String studyQrImgs;
    private int tempClass;
    private String transNum;
    private int userShare;

    public int getAggrementTemplateId() {
        return aggrementTemplateId;
    }

    public void setAggrementTemplateId(int aggrementTemplateId) {
        this.aggrementTemplateId = aggrementTemplateId;
    }

    public int getAllowGua() {
        return allowGua;
    }

    public void setAllowGua(int allowGua) {
        this.allowGua = allowGua;
    }

    public int getBurse() {
        return burse;
    }

    public void setBurse(int burse) {
        this.burse = burse;
    }

    public int getCertExam() {
        return certExam;
    }

    public void setCertExam(int certExam) {
        this.certExam = certExam;
    }

    public int getClassCourseType() {
        return classCourseType;
    }

    public void setClassCourseType(int classCourseType) {
        this.classCourseType = classCourseType;
    }

    public long getClassEnd() {
        return classEnd;
    }

    public void setClassEnd(long classEnd) {
        this.classEnd = classEnd;
    }

    public int getClassForum() {
        return classForum;
    }

    public void setClassForum(int classForum) {
        this.classForum = classForum;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public long getClassStartTime() {
        return classStartTime;
    }

    public void setClassStartTime(long classStartTime) {
        this.classStartTime = classStartTime;
    }

    public long getClassStopTime() {
        return classStopTime;
    }

    public void setClassStopTime(long classStopTime) {
        this.classStopTime = classStopTime;
    }

    public int getClassStudentId() {
        return classStudentId;
    }

    public void setClassStudentId(int classStudentId) {
        this.classStudentId = classStudentId;
    }

    public String getClassTypeTitle() {
        return classTypeTitle;
    }

    public void setClassTypeTitle(String classTypeTitle) {
        this.classTypeTitle = classTypeTitle;
    }

    public boolean isClassroomIsInterview() {
        return classroomIsInterview;
    }

    public void setClassroomIsInterview(boolean classroomIsInterview) {
        this.classroomIsInterview = classroomIsInterview;
    }

    public String getClassroomType() {
        return classroomType;
    }

    public void setClassroomType(String classroomType) {
        this.classroomType = classroomType;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public long getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(long deadLine) {
        this.deadLine = deadLine;
    }

    public int getDownloadInterval() {
        return downloadInterval;
    }

    public void setDownloadInterval(int downloadInterval) {
        this.downloadInterval = downloadInterval;
    }

    public int getEmploymentAgreementTemplateId() {
        return employmentAgreementTemplateId;
    }

    public void setEmploymentAgreementTemplateId(int employmentAgreementTemplateId) {
        this.employmentAgreementTemplateId = employmentAgreementTemplateId;
    }

    public int getGuaType() {
        return guaType;
    }

    public void setGuaType(int guaType) {
        this.guaType = guaType;
    }

    public int getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(int orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public long getOrderDetailNewId() {
        return orderDetailNewId;
    }

    public void setOrderDetailNewId(long orderDetailNewId) {
        this.orderDetailNewId = orderDetailNewId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    /**
     * 学习签到码网址
     */
    public String getStudyQrImgs() {
        // Maps a null field to "" so callers can call String methods or test isEmpty() without a
        // null check. The field itself may still hold null, for example right after construction
        // or after setStudyQrImgs(null). A null check inside this class would therefore still see
        // it, while callers that go through the getter never do.
        return studyQrImgs == null ? "" : studyQrImgs;
    }

    public void setStudyQrImgs(String studyQrImgs) {
        // Stores the argument as given, including null. The null-to-empty conversion happens only
        // on read, in the getter.
        this.studyQrImgs = studyQrImgs;
    }

    public int getTempClass() {
        return tempClass;
    }

    public void setTempClass(int tempClass) {
        this.tempClass = tempClass;
    }

    public String getTransNum() {
        return transNum;
    }

    public void setTransNum(String transNum) {
        this.transNum = transNum;
    }

    public int getUserShare() {
        return userShare;
    }

    public void setUserShare(int userShare) {
        this.userShare = userShare;
    }
}
