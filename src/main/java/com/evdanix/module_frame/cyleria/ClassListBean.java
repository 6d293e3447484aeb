/*
 * A mutable data holder for one class record of a user, holding about seventy ids, flags,
 * timestamps, texts, a nested SobotBean and a list of TeacherInfoBean, reached through plain
 * getters and setters. Most String getters turn null into an empty string, and the teacher list
 * getter turns null into a new empty list, so callers of those getters need no null checks.
 * Equality and hashing both come from the text built by toString(), so every field printed there
 * takes part in both. For Android Parcel transfer, writeToParcel writes the fields in a fixed
 * order and the protected Parcel constructor, called through CREATOR, reads them back in that same
 * order.
 */
package com.evdanix.module_frame.cyleria;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the Android Parcelable contract, which needs three parts that agree with each other:
 * the static CREATOR, writeToParcel, and the constructor that reads a Parcel.
 */
public class ClassListBean  implements Parcelable{
    /**
     * Kept as a long, so it is written and read with writeLong/readLong, unlike most other ids
     * here, which are ints.
     */
    private long userId;// 当前的用户id
    private int classStudentId;// 班级学生表id
    private int close;// 当前的是否结束 0=未结束  1=结束
    private int isShow; //0 不展示1 展示
    private String cs; //当前的 渠道号
    private int orderId;// 班type 7的时候  这个字段有值
    private long payTime;
    private int skuId ;// 班是 35  这个字段有值
    private int classId;//当前班， 班级表 id
    private String classNo;//班级编号
    private long classStartTime;    //班级开始时间
    private long classStopTime; //班级结束时间
    private long classStudentStartTime;    //学生开始时间
    private long classStudentStopTime; //学生结束时间
    private int tempClass;  // 0 不是临时班，1是临时班 （只针对entype为2的班级）
    private int type;//班的type
    private int apCount;  // 参加模考次数
    private int apStatus; // 当前学生参加模考状态 0 只有责任未签署 1 本月签署责任书，下月可以参加模考 2 已签署责任书可以参加模考
    private int hasAllCourseStatus;// 0未看全课程	    1 已背看全课程 0 提交发退款申请会使用到
    private int courseType;//课程类型 0直播，1录播
    private int classTypeId;//班级ClassTypeId
    /**
     * The -1 initializer only holds for beans made with the no-argument constructor. Field
     * initializers run before the Parcel constructor body, so a bean rebuilt from a Parcel gets
     * whatever value was written, for example 0 if the sender had set 0.
     */
    private int process=-1;//进入学习中心一次 -1
    private int suspend;//0没有挂起 1挂起
    private String classTypeTitle;//ClassTypeTitle
    private String classTypeCoverAppUrl;//classTypeCoverAppUrl      课程封面App
    private int scheduleTime;//课表是否设定 0没有设置 1设置
    private String hasLiveInterview; //hasLiveInterview      (0:没有面授班级,1：有且面授班)
    private String certExam;//certExam	是否有证书阶段考试	Y：有（客户端展示全部阶段考试tab）。  N：没有（阶段考试tab只展示自己参与流程中的考试）
    private String classForum;//classForum	是否有论坛	(Y-有；N-没有）
    private int classScheduleId;//ClassType ＝ 8 的班级 classScheduleId
    private String classroomType;//教室是否为超大班	 (0:不是超大班 1:超大班)
    private String liveRoomType;//直播方式(0:视频直播 1:语音直播)
    private String liveRoomId;
    private int dropoutStatus;//转身，即插班上学或者退学状态(0入学流程未完成，不能转班或者退学,1入学流程已完成，可以转班,2,转班申请正在审核中，无法重复申请转班,3转班成功，可以退学,4退学申请正在审核中，无法重复申请退学,5入学流程已经完成,可以转班或者退学 )
    private String dropOutEndDate;//dropOutEndDate          退学冻结截止日期
    private int payTermsStatus;
    private boolean needPayNextTerms;//needPayNextTerms        是否需要支付下一阶段的考试费用
    private String payTerms;//payTerms                      支付期数
    private long payTermsDate;//payTermsDate                 支付截止日期
    private boolean needWaitFinanceAudit;//needWaitFinanceAudit   是否需要等待财务审批
    private int nextLiveType;//（0：没有直播间，1：有直播间）
    private int todayCourseStatus;//0 今天没返回当前班的时间表信息 ，能返回时 0为今天暂无安排 1 是今天有安排
    private boolean hasNextCourseStartTime;// 是否存在下次课的开始时间
    private long nextCourseStartTime;// 下次课开始时间
    private long nextCourseEndTime;// 下次课结束时间
    private long nextCourseId;// 下次课 id
    private String nextCourseName;// 下次课课程名称
    private boolean hasTodayCourse;// 是否存在今日课的开始时间
    private long todayCourseStartTime;// 今日课开始时间
    private long todayCourseEndTime;// 今日课结束时间
    private int todayCourseId;// 今日课 id
    private String todayCourseName;//	string	今日课课程名称
    private boolean classroomIsBig;//超大班
    private boolean handler;//主班班主任
    /**
     * May be null. It goes through the Parcel with writeParcelable/readParcelable, which accept
     * null, so null stays null after transfer.
     */
    private SobotBean sobot;
    private int hasService;
    private String sobotConfig;
    private int agreementStatus;//钱包协议状态
    private int agreementType;
    private int serviceStatus;
    private String teachers;
    private int isStandardClass;        //是否是习惯养成班 0.否  1.是
    private String baseScheduleUuid;    //源课表ID
    /**
     * May stay null, because nothing here fills it in by default. getTeacherInfo() hides that null
     * from callers, but toString() and writeToParcel use the raw field.
     */
    private List<TeacherInfoBean>teacherInfo;//老师列表信息
    private int classCourseType;
    private int redpackNotice;
    private int classOpenNoticeStatus;//开班易拉宝状态：ClassOpenNoticeStatus ( 0-未设置参数 1-开启广告位 2-不需要开班易拉宝)
    private int classOpenNoticeTemplateId;//开班易拉宝模板ID
    private long classOpenNoticeTime;//开班广告位时间
    private String classTypeCoverWebUrl;//课程封面
    private int insuranceId;
    private int isTop;//是否置顶
    private int classChat;//托管群分组后群无法直接修改群主：0 - 群主可以直接修改 1 - 群主无法直接修改
    /**
     * Last field in the Parcel layout. A new field must be appended to both writeToParcel and the
     * Parcel constructor at the same position, or every read after it is shifted.
     */
    private int downloadInterval;//下载间隔时间 0无间隔

    // Two beans are equal when their toString() output matches
    @Override
    public boolean equals(Object o) {
        // The instanceof test also rejects null, so equals(null) returns false instead of
        // throwing.
        if (o instanceof ClassListBean) {
            ClassListBean classListBean=(ClassListBean) o;
            // Compares the full toString() text, so two beans match only if every printed field
            // matches, including the nested sobot and teacherInfo as printed by their own
            // toString(). Example: two beans equal in everything except downloadInterval 0 versus
            // 5 print different tails, so the result is false.
            if (this.toString().equals(classListBean.toString())) {
                return true;
            }
        }
        return false;
    }

    // Built from toString() so that beans which are equal also share a hash code
    @Override
    public int hashCode() {
        // The whole string is rebuilt on every call, so the cost grows with the number of fields.
        // Any setter call changes the result, so a bean must not be changed while it is a key in a
        // HashMap or an element of a HashSet, or it can no longer be found there.
        return toString().hashCode();
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument
     * constructor. Fields keep Java defaults (0, false, null), except process, which starts at -1.
     */
    public ClassListBean() {

    }

    public long getUserId() {
        return userId;
    }

    public int getClassStudentId() {
        return classStudentId;
    }

    public int getClose() {
        return close;
    }

    public int getIsShow() {
        return isShow;
    }

    /**
     * Returns "" when the field is null, so callers can call string methods on the result
     * directly. The stored field itself stays null, and toString() still prints it as null.
     */
    public String getCs() {
        return cs == null ? "" : cs;
    }

    public int getOrderId() {
        return orderId;
    }

    public long getPayTime() {
        return payTime;
    }

    public int getSkuId() {
        return skuId;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassNo() {
        return classNo == null ? "" : classNo;
    }

    public long getClassStartTime() {
        return classStartTime;
    }

    public long getClassStopTime() {
        return classStopTime;
    }

    public long getClassStudentStartTime() {
        return classStudentStartTime;
    }

    public long getClassStudentStopTime() {
        return classStudentStopTime;
    }

    public int getTempClass() {
        return tempClass;
    }

    public int getType() {
        return type;
    }

    public int getApCount() {
        return apCount;
    }

    public int getApStatus() {
        return apStatus;
    }

    public int getHasAllCourseStatus() {
        return hasAllCourseStatus;
    }

    public int getCourseType() {
        return courseType;
    }

    public int getClassTypeId() {
        return classTypeId;
    }

    public int getProcess() {
        return process;
    }

    public int getSuspend() {
        return suspend;
    }

    public String getClassTypeTitle() {
        return classTypeTitle == null ? "" : classTypeTitle;
    }

    public String getClassTypeCoverAppUrl() {
        return classTypeCoverAppUrl == null ? "" : classTypeCoverAppUrl;
    }

    public int getScheduleTime() {
        return scheduleTime;
    }

    public String getHasLiveInterview() {
        return hasLiveInterview == null ? "" : hasLiveInterview;
    }

    public String getCertExam() {
        return certExam == null ? "" : certExam;
    }

    public String getClassForum() {
        return classForum == null ? "" : classForum;
    }

    public int getClassScheduleId() {
        return classScheduleId;
    }

    public String getClassroomType() {
        return classroomType == null ? "" : classroomType;
    }

    public String getLiveRoomType() {
        return liveRoomType == null ? "" : liveRoomType;
    }

    /**
     * Same null-to-empty rule as the other String getters.
     */
    public String getLiveRoomId() {
        return liveRoomId == null ? "" : liveRoomId;
    }
    public int getDropoutStatus() {
        return dropoutStatus;
    }

    public String getDropOutEndDate() {
        return dropOutEndDate == null ? "" : dropOutEndDate;
    }

    public int getPayTermsStatus() {
        return payTermsStatus;
    }

    public boolean isNeedPayNextTerms() {
        return needPayNextTerms;
    }

    public String getPayTerms() {
        return payTerms == null ? "" : payTerms;
    }

    public long getPayTermsDate() {
        return payTermsDate;
    }

    public boolean isNeedWaitFinanceAudit() {
        return needWaitFinanceAudit;
    }

    public int getNextLiveType() {
        return nextLiveType;
    }

    public int getTodayCourseStatus() {
        return todayCourseStatus;
    }

    public boolean isHasNextCourseStartTime() {
        return hasNextCourseStartTime;
    }

    public long getNextCourseStartTime() {
        return nextCourseStartTime;
    }

    public long getNextCourseEndTime() {
        return nextCourseEndTime;
    }

    public long getNextCourseId() {
        return nextCourseId;
    }

    public String getNextCourseName() {
        return nextCourseName == null ? "" : nextCourseName;
    }

    public boolean isHasTodayCourse() {
        return hasTodayCourse;
    }

    public long getTodayCourseStartTime() {
        return todayCourseStartTime;
    }

    public long getTodayCourseEndTime() {
        return todayCourseEndTime;
    }

    public int getTodayCourseId() {
        return todayCourseId;
    }

    public String getTodayCourseName() {
        return todayCourseName == null ? "" : todayCourseName;
    }
    public boolean isClassroomIsBig() {
        return classroomIsBig;
    }
    public boolean isHandler() {
        return handler;
    }


    /**
     * Returns the stored object or null. There is no empty fallback here, so callers must check
     * for null.
     */
    public SobotBean getSobot() {
        return sobot;
    }


    public int getHasService() {
        return hasService;
    }

    public String getSobotConfig() {
        return sobotConfig == null ? "" : sobotConfig;
    }

    public int getAgreementStatus() {
        return agreementStatus;
    }

    public int getAgreementType() {
        return agreementType;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public String getTeachers() {
        return teachers == null ? "" : teachers;
    }

    public int getIsStandardClass() {
        return isStandardClass;
    }

    public String getBaseScheduleUuid() {
        return baseScheduleUuid == null ? "" : baseScheduleUuid;
    }


    /**
     * When the field is null, each call returns a new empty ArrayList that is not stored. Items
     * added to that list are lost and the field stays null. When the field is set, the stored list
     * itself is returned, so changes to it show up in this bean.
     */
    public List<TeacherInfoBean> getTeacherInfo() {
        return teacherInfo==null? new ArrayList<>():teacherInfo;
    }

    /**
     * Stores the reference given, without copying, so later changes to the caller's list show up
     * here. Passing null is allowed, and getTeacherInfo() then returns an empty list.
     */
    public void setTeacherInfo(List<TeacherInfoBean> teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public int getClassCourseType() {
        return classCourseType;
    }

    public int getRedpackNotice() {
        return redpackNotice;
    }

    public int getClassOpenNoticeStatus() {
        return classOpenNoticeStatus;
    }

    public int getClassOpenNoticeTemplateId() {
        return classOpenNoticeTemplateId;
    }

    public long getClassOpenNoticeTime() {
        return classOpenNoticeTime;
    }

    /**
     * Unlike most String getters, this one returns the raw value, so the result can be null.
     */
    public String getClassTypeCoverWebUrl() {
        return classTypeCoverWebUrl;
    }

    public int getInsuranceId() {
        return insuranceId;
    }

    /**
     * Despite the boolean-style name, this returns the int field as stored, not a boolean.
     */
    public int isTop() {
        return isTop;
    }

    public int getClassChat() {
        return classChat;
    }

    public int getDownloadInterval() {
        return downloadInterval;
    }

    /**
     * Setters store values as given, with no range or null checks. String setters accept null,
     * which the matching getters later turn into "" where they apply that rule.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setClassStudentId(int classStudentId) {
        this.classStudentId = classStudentId;
    }

    public void setClose(int close) {
        this.close = close;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setCs(String cs) {
        this.cs = cs;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public void setClassStartTime(long classStartTime) {
        this.classStartTime = classStartTime;
    }

    public void setClassStopTime(long classStopTime) {
        this.classStopTime = classStopTime;
    }

    public void setClassStudentStartTime(long classStudentStartTime) {
        this.classStudentStartTime = classStudentStartTime;
    }

    public void setClassStudentStopTime(long classStudentStopTime) {
        this.classStudentStopTime = classStudentStopTime;
    }

    public void setTempClass(int tempClass) {
        this.tempClass = tempClass;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setApCount(int apCount) {
        this.apCount = apCount;
    }

    public void setApStatus(int apStatus) {
        this.apStatus = apStatus;
    }

    public void setHasAllCourseStatus(int hasAllCourseStatus) {
        this.hasAllCourseStatus = hasAllCourseStatus;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setClassTypeId(int classTypeId) {
        this.classTypeId = classTypeId;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public void setSuspend(int suspend) {
        this.suspend = suspend;
    }

    public void setClassTypeTitle(String classTypeTitle) {
        this.classTypeTitle = classTypeTitle;
    }

    public void setClassTypeCoverAppUrl(String classTypeCoverAppUrl) {
        this.classTypeCoverAppUrl = classTypeCoverAppUrl;
    }

    public void setScheduleTime(int scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void setHasLiveInterview(String hasLiveInterview) {
        this.hasLiveInterview = hasLiveInterview;
    }

    public void setCertExam(String certExam) {
        this.certExam = certExam;
    }

    public void setClassForum(String classForum) {
        this.classForum = classForum;
    }

    public void setClassScheduleId(int classScheduleId) {
        this.classScheduleId = classScheduleId;
    }

    public void setClassroomType(String classroomType) {
        this.classroomType = classroomType;
    }

    public void setLiveRoomType(String liveRoomType) {
        this.liveRoomType = liveRoomType;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public void setDropoutStatus(int dropoutStatus) {
        this.dropoutStatus = dropoutStatus;
    }

    public void setDropOutEndDate(String dropOutEndDate) {
        this.dropOutEndDate = dropOutEndDate;
    }

    public void setPayTermsStatus(int payTermsStatus) {
        this.payTermsStatus = payTermsStatus;
    }

    public void setNeedPayNextTerms(boolean needPayNextTerms) {
        this.needPayNextTerms = needPayNextTerms;
    }

    public void setPayTerms(String payTerms) {
        this.payTerms = payTerms;
    }

    public void setPayTermsDate(long payTermsDate) {
        this.payTermsDate = payTermsDate;
    }

    public void setNeedWaitFinanceAudit(boolean needWaitFinanceAudit) {
        this.needWaitFinanceAudit = needWaitFinanceAudit;
    }

    public void setNextLiveType(int nextLiveType) {
        this.nextLiveType = nextLiveType;
    }

    public void setTodayCourseStatus(int todayCourseStatus) {
        this.todayCourseStatus = todayCourseStatus;
    }

    public void setHasNextCourseStartTime(boolean hasNextCourseStartTime) {
        this.hasNextCourseStartTime = hasNextCourseStartTime;
    }

    public void setNextCourseStartTime(long nextCourseStartTime) {
        this.nextCourseStartTime = nextCourseStartTime;
    }

    public void setNextCourseEndTime(long nextCourseEndTime) {
        this.nextCourseEndTime = nextCourseEndTime;
    }

    public void setNextCourseId(long nextCourseId) {
        this.nextCourseId = nextCourseId;
    }

    public void setNextCourseName(String nextCourseName) {
        this.nextCourseName = nextCourseName;
    }

    public void setHasTodayCourse(boolean hasTodayCourse) {
        this.hasTodayCourse = hasTodayCourse;
    }

    public void setTodayCourseStartTime(long todayCourseStartTime) {
        this.todayCourseStartTime = todayCourseStartTime;
    }

    public void setTodayCourseEndTime(long todayCourseEndTime) {
        this.todayCourseEndTime = todayCourseEndTime;
    }
    public void setTodayCourseId(int todayCourseId) {
        this.todayCourseId = todayCourseId;
    }

    public void setTodayCourseName(String todayCourseName) {
        this.todayCourseName = todayCourseName;
    }

    public void setClassroomIsBig(boolean classroomIsBig) {
        this.classroomIsBig = classroomIsBig;
    }
    public void setHandler(boolean handler) {
        this.handler = handler;
    }

    public void setSobot(SobotBean sobot) {
        this.sobot = sobot;
    }


    public void setHasService(int hasService) {
        this.hasService = hasService;
    }

    public void setSobotConfig(String sobotConfig) {
        this.sobotConfig = sobotConfig;
    }

    public void setAgreementStatus(int agreementStatus) {
        this.agreementStatus = agreementStatus;
    }

    public void setAgreementType(int agreementType) {
        this.agreementType = agreementType;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public void setTeachers(String teachers) {
        this.teachers = teachers;
    }

    public void setIsStandardClass(int isStandardClass) {
        this.isStandardClass = isStandardClass;
    }

    public void setBaseScheduleUuid(String baseScheduleUuid) {
        this.baseScheduleUuid = baseScheduleUuid;
    }

    public void setClassCourseType(int classCourseType) {
        this.classCourseType = classCourseType;
    }


    public void setRedpackNotice(int redpackNotice) {
        this.redpackNotice = redpackNotice;
    }


    public void setClassOpenNoticeStatus(int classOpenNoticeStatus) {
        this.classOpenNoticeStatus = classOpenNoticeStatus;
    }

    public void setClassOpenNoticeTemplateId(int classOpenNoticeTemplateId) {
        this.classOpenNoticeTemplateId = classOpenNoticeTemplateId;
    }

    public void setClassOpenNoticeTime(long classOpenNoticeTime) {
        this.classOpenNoticeTime = classOpenNoticeTime;
    }

    public void setClassTypeCoverWebUrl(String classTypeCoverWebUrl) {
        this.classTypeCoverWebUrl = classTypeCoverWebUrl;
    }

    public void setInsuranceId(int insuranceId) {
        this.insuranceId = insuranceId;
    }

    /**
     * Writes the isTop field. The parameter name differs from the field, so no this. prefix is
     * needed.
     */
    public void setTop(int top) {
        isTop = top;
    }

    public void setClassChat(int classChat) {
        this.classChat = classChat;
    }

    public void setDownloadInterval(int downloadInterval) {
        this.downloadInterval = downloadInterval;
    }


    /**
     * This text is also the identity used by equals() and hashCode(), so a field left out of it is
     * ignored for equality. String fields are wrapped in single quotes, except
     * classTypeCoverWebUrl. A null String prints as null without quotes, except cs and other
     * quoted fields, which print 'null'.
     */
    @Override
    public String toString() {
        return "ClassListBean{" +
                "userId=" + userId +
                ", classStudentId=" + classStudentId +
                ", close=" + close +
                ", isShow=" + isShow +
                ", cs='" + cs + '\'' +
                ", orderId=" + orderId +
                ", payTime=" + payTime +
                ", skuId=" + skuId +
                ", classId=" + classId +
                ", classNo='" + classNo + '\'' +
                ", classStartTime=" + classStartTime +
                ", classStopTime=" + classStopTime +
                ", classStudentStartTime=" + classStudentStartTime +
                ", classStudentStopTime=" + classStudentStopTime +
                ", tempClass=" + tempClass +
                ", type=" + type +
                ", apCount=" + apCount +
                ", apStatus=" + apStatus +
                ", hasAllCourseStatus=" + hasAllCourseStatus +
                ", courseType=" + courseType +
                ", classTypeId=" + classTypeId +
                ", process=" + process +
                ", suspend=" + suspend +
                ", classTypeTitle='" + classTypeTitle + '\'' +
                ", classTypeCoverAppUrl='" + classTypeCoverAppUrl + '\'' +
                ", scheduleTime=" + scheduleTime +
                ", hasLiveInterview='" + hasLiveInterview + '\'' +
                ", certExam='" + certExam + '\'' +
                ", classForum='" + classForum + '\'' +
                ", classScheduleId=" + classScheduleId +
                ", classroomType='" + classroomType + '\'' +
                ", liveRoomType='" + liveRoomType + '\'' +
                ", liveRoomId='" + liveRoomId + '\'' +
                ", dropoutStatus=" + dropoutStatus +
                ", dropOutEndDate='" + dropOutEndDate + '\'' +
                ", payTermsStatus=" + payTermsStatus +
                ", needPayNextTerms=" + needPayNextTerms +
                ", payTerms='" + payTerms + '\'' +
                ", payTermsDate=" + payTermsDate +
                ", needWaitFinanceAudit=" + needWaitFinanceAudit +
                ", nextLiveType=" + nextLiveType +
                ", todayCourseStatus=" + todayCourseStatus +
                ", hasNextCourseStartTime=" + hasNextCourseStartTime +
                ", nextCourseStartTime=" + nextCourseStartTime +
                ", nextCourseEndTime=" + nextCourseEndTime +
                ", nextCourseId=" + nextCourseId +
                ", nextCourseName='" + nextCourseName + '\'' +
                ", hasTodayCourse=" + hasTodayCourse +
                ", todayCourseStartTime=" + todayCourseStartTime +
                ", todayCourseEndTime=" + todayCourseEndTime +
                ", todayCourseId=" + todayCourseId +
                ", todayCourseName='" + todayCourseName + '\'' +
                ", classroomIsBig=" + classroomIsBig +
                ", handler=" + handler +
                ", sobot=" + sobot +
                ", hasService=" + hasService +
                ", sobotConfig='" + sobotConfig + '\'' +
                ", agreementStatus=" + agreementStatus +
                ", agreementType=" + agreementType +
                ", serviceStatus=" + serviceStatus +
                ", teachers='" + teachers + '\'' +
                ", isStandardClass=" + isStandardClass +
                ", baseScheduleUuid='" + baseScheduleUuid + '\'' +
                ", teacherInfo=" + teacherInfo +
                ", classCourseType=" + classCourseType +
                ", redpackNotice=" + redpackNotice +
                ", classOpenNoticeStatus=" + classOpenNoticeStatus +
                ", classOpenNoticeTemplateId=" + classOpenNoticeTemplateId +
                ", classOpenNoticeTime=" + classOpenNoticeTime +
                ", classTypeCoverWebUrl=" + classTypeCoverWebUrl +
                ", insuranceId=" + insuranceId +
                ", isTop=" + isTop +
                ", classChat=" + classChat +
                ", downloadInterval=" + downloadInterval +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, because a Parcel has no field
     * names, only a sequence of values. Reading one int where a long was written would shift and
     * corrupt every value after it.
     */
    protected ClassListBean(Parcel in) {
        userId = in.readLong();
        classStudentId = in.readInt();
        close = in.readInt();
        isShow = in.readInt();
        // readString returns null when the writer wrote a null String, so the String fields here
        // can come back null and rely on the getters' empty-string fallback.
        cs = in.readString();
        orderId = in.readInt();
        payTime = in.readLong();
        skuId = in.readInt();
        classId = in.readInt();
        classNo = in.readString();
        classStartTime = in.readLong();
        classStopTime = in.readLong();
        classStudentStartTime = in.readLong();
        classStudentStopTime = in.readLong();
        tempClass = in.readInt();
        type = in.readInt();
        apCount = in.readInt();
        apStatus = in.readInt();
        hasAllCourseStatus = in.readInt();
        courseType = in.readInt();
        classTypeId = in.readInt();
        process = in.readInt();
        suspend = in.readInt();
        classTypeTitle = in.readString();
        classTypeCoverAppUrl = in.readString();
        scheduleTime = in.readInt();
        hasLiveInterview = in.readString();
        certExam = in.readString();
        classForum = in.readString();
        classScheduleId = in.readInt();
        classroomType = in.readString();
        liveRoomType = in.readString();
        liveRoomId = in.readString();
        dropoutStatus = in.readInt();
        dropOutEndDate = in.readString();
        payTermsStatus = in.readInt();
        // Booleans travel as one byte: the writer puts 1 for true and 0 for false, and any nonzero
        // byte reads back as true. Example: needPayNextTerms true is written as 1, and 1 != 0
        // gives true.
        needPayNextTerms = in.readByte() != 0;
        payTerms = in.readString();
        payTermsDate = in.readLong();
        needWaitFinanceAudit = in.readByte() != 0;
        nextLiveType = in.readInt();
        todayCourseStatus = in.readInt();
        hasNextCourseStartTime = in.readByte() != 0;
        nextCourseStartTime = in.readLong();
        nextCourseEndTime = in.readLong();
        nextCourseId = in.readLong();
        nextCourseName = in.readString();
        hasTodayCourse = in.readByte() != 0;
        todayCourseStartTime = in.readLong();
        todayCourseEndTime = in.readLong();
        todayCourseId = in.readInt();
        todayCourseName = in.readString();
        classroomIsBig = in.readByte() != 0;
        handler = in.readByte() != 0;
        // Uses SobotBean's class loader so the Parcel can find the nested class by the name
        // writeParcelable stored. A null written there reads back as null.
        sobot = in.readParcelable(SobotBean.class.getClassLoader());
        hasService = in.readInt();
        sobotConfig = in.readString();
        agreementStatus = in.readInt();
        agreementType = in.readInt();
        serviceStatus = in.readInt();
        teachers = in.readString();
        isStandardClass = in.readInt();
        baseScheduleUuid = in.readString();
        // Rebuilds the list through TeacherInfoBean.CREATOR, matching writeTypedList. A null list
        // is written as length -1 and read back as null, not as an empty list.
        teacherInfo = in.createTypedArrayList(TeacherInfoBean.CREATOR);
        classCourseType=in.readInt();
        redpackNotice=in.readInt();
        classOpenNoticeStatus=in.readInt();
        classOpenNoticeTemplateId=in.readInt();
        classOpenNoticeTime=in.readLong();
        classTypeCoverWebUrl=in.readString();
        insuranceId=in.readInt();
        isTop=in.readInt();
        classChat=in.readInt();
        // Last read, matching the last write in writeToParcel.
        downloadInterval=in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild beans from a Parcel. createFromParcel
     * hands the Parcel to the protected constructor, which reads the fields in order.
     */
    public static final Creator<ClassListBean> CREATOR = new Creator<ClassListBean>() {
        @Override
        public ClassListBean createFromParcel(Parcel in) {
            return new ClassListBean(in);
        }

        @Override
        public ClassListBean[] newArray(int size) {
            // Allocates an array of the requested size with every slot null, as Parcel array
            // handling needs before it fills the slots.
            return new ClassListBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the fields written here include no file descriptors, so no special
        // content flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order below is the whole data format. It must match the Parcel constructor
        // line for line in both order and type: long for long, int for int, and a byte for each
        // boolean.
        dest.writeLong(userId);
        dest.writeInt(classStudentId);
        dest.writeInt(close);
        dest.writeInt(isShow);
        dest.writeString(cs);
        dest.writeInt(orderId);
        dest.writeLong(payTime);
        dest.writeInt(skuId);
        dest.writeInt(classId);
        dest.writeString(classNo);
        dest.writeLong(classStartTime);
        dest.writeLong(classStopTime);
        dest.writeLong(classStudentStartTime);
        dest.writeLong(classStudentStopTime);
        dest.writeInt(tempClass);
        dest.writeInt(type);
        dest.writeInt(apCount);
        dest.writeInt(apStatus);
        dest.writeInt(hasAllCourseStatus);
        dest.writeInt(courseType);
        dest.writeInt(classTypeId);
        dest.writeInt(process);
        dest.writeInt(suspend);
        dest.writeString(classTypeTitle);
        dest.writeString(classTypeCoverAppUrl);
        dest.writeInt(scheduleTime);
        dest.writeString(hasLiveInterview);
        dest.writeString(certExam);
        dest.writeString(classForum);
        dest.writeInt(classScheduleId);
        dest.writeString(classroomType);
        dest.writeString(liveRoomType);
        dest.writeString(liveRoomId);
        dest.writeInt(dropoutStatus);
        dest.writeString(dropOutEndDate);
        dest.writeInt(payTermsStatus);
        // Booleans are stored as one byte, 1 or 0, because they are read back with readByte() and
        // compared against 0.
        dest.writeByte((byte) (needPayNextTerms ? 1 : 0));
        dest.writeString(payTerms);
        dest.writeLong(payTermsDate);
        dest.writeByte((byte) (needWaitFinanceAudit ? 1 : 0));
        dest.writeInt(nextLiveType);
        dest.writeInt(todayCourseStatus);
        dest.writeByte((byte) (hasNextCourseStartTime ? 1 : 0));
        dest.writeLong(nextCourseStartTime);
        dest.writeLong(nextCourseEndTime);
        dest.writeLong(nextCourseId);
        dest.writeString(nextCourseName);
        dest.writeByte((byte) (hasTodayCourse ? 1 : 0));
        dest.writeLong(todayCourseStartTime);
        dest.writeLong(todayCourseEndTime);
        dest.writeInt(todayCourseId);
        dest.writeString(todayCourseName);
        dest.writeByte((byte) (classroomIsBig ? 1 : 0));
        dest.writeByte((byte) (handler ? 1 : 0));
        // writeParcelable stores the class name before the contents and accepts null. The flags
        // value is passed on unchanged to the nested bean.
        dest.writeParcelable(sobot, flags);
        dest.writeInt(hasService);
        dest.writeString(sobotConfig);
        dest.writeInt(agreementStatus);
        dest.writeInt(agreementType);
        dest.writeInt(serviceStatus);
        dest.writeString(teachers);
        dest.writeInt(isStandardClass);
        dest.writeString(baseScheduleUuid);
        // writeTypedList writes the size and then each TeacherInfoBean, or -1 when the list is
        // null, which createTypedArrayList in the Parcel constructor expects.
        dest.writeTypedList(teacherInfo);
        dest.writeInt(classCourseType);
        dest.writeInt(redpackNotice);
        dest.writeInt(classOpenNoticeStatus);
        dest.writeInt(classOpenNoticeTemplateId);
        dest.writeLong(classOpenNoticeTime);
        dest.writeString(classTypeCoverWebUrl);
        dest.writeInt(insuranceId);
        dest.writeInt(isTop);
        dest.writeInt(classChat);
        // Final value of the format. Anything added after this line needs a matching read after
        // downloadInterval in the Parcel constructor.
        dest.writeInt(downloadInterval);
    }
}
