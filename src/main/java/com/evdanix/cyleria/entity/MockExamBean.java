/*
 * Describes one mock exam tied to a class and its live session: exam and paper ids, CC or other
 * live-room ids and signature, a gensee id, timing values, the report state and an optional
 * MockExamRecordBean for the user's record. The live class start and end are Strings, while the
 * exam start and end, report time and class date are longs. Only the liveRoomId,
 * liveRoomSignature, pptUrl and teacherName getters map null to ""; every other getter returns the
 * field as stored. MockExamPackBean keeps lists of these beans.
 */
package com.evdanix.cyleria.entity;

public class MockExamBean {

    /**
     * Despite its name, this holds a 1-or-2 permission flag, per the field comment, not a user id.
     */
    private int authorityUserId;        //    是否有权限参与本场直播1：有2：没有
    private String ccLiveId;            //    CC直播的LiveId，如果是CC直播，必须要有, 长度20
    /**
     * Both CC ids are returned without a null fallback, so they are null when never set, unlike
     * liveRoomId whose getter falls back to "".
     */
    private String ccRoomId;            //    CC直播的RoomId，如果是CC直播，必须要有, 长度20
    private long classDate;             //    作业提交日期 ts
    private String classEndTime;        //    直播场结束时间，或者刷新页面延长时间（主播端）
    private int classId;                //    班级ID
    private String classStartTime;      //    直播开始时间 【不要做任何时间判断】
    private String genseeId;            //    展视直播id
    private int id;                     //    模考ID
    private String liveRoomId;          //    直播间ID，非CC直播， 长度5-10，如果第三方
    private String liveRoomSignature;   //    直播间签名，非CC直播必须要有
    private String name;                //    模考名称
    /**
     * An int here, while MockExamRecordBean stores its paperId as a String, so comparing the two
     * needs a conversion.
     */
    private int paperId;                //    作业/模考ID
    private long examEndTime;           //    模考结束时间
    private long examStartTime;         //    模考开始时间
    private String playPass;            //    MN 播放token
    private String pptUrl;              //    ppt 链接
    private int redpackNotice;          //    是否显示提醒红包，  0：不弹出，  1：弹出
    private long reportTime;            //    报告流产生时间
    /**
     * The setter accepts any int; only 0 to 3 have meanings, and both 2 and 3 mean the exam has
     * ended.
     */
    private int states;                 //    状态：0已发布未开始， 1已开始正在进行中， 2结束，已经生产报告，   3结束，报告失败
    private String teacherName;         //    教师姓名
    private int type;                   //    模考直播的配置
    private String videoId;             //    MN 播放videid

    /**
     * Holds one record, while MockExamPackBean keeps a whole list of records beside a list of
     * these beans; it stays null until set.
     */
    private MockExamRecordBean classMockExamRecordBean;


    public int getAuthorityUserId() {
        return authorityUserId;
    }

    public String getCcLiveId() {
        return ccLiveId;
    }

    public String getCcRoomId() {
        return ccRoomId;
    }

    public long getClassDate() {
        return classDate;
    }

    public String getClassEndTime() {
        return classEndTime;
    }

    public int getClassId() {
        return classId;
    }

    public MockExamRecordBean getClassMockExamRecordBean() {
        return classMockExamRecordBean;
    }

    public String getClassStartTime() {
        return classStartTime;
    }

    public long getExamEndTime() {
        return examEndTime;
    }

    public long getExamStartTime() {
        return examStartTime;
    }

    public String getGenseeId() {
        return genseeId;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns "" when unset, so callers can test for emptiness without a null check;
     * liveRoomSignature, pptUrl and teacherName follow the same rule.
     */
    public String getLiveRoomId() {
        return liveRoomId == null ? "" : liveRoomId;
    }

    public String getLiveRoomSignature() {
        return liveRoomSignature == null ? "" : liveRoomSignature;
    }

    public String getName() {
        return name;
    }

    public int getPaperId() {
        return paperId;
    }

    /**
     * Returns null when unset, as videoId does, so check both before use.
     */
    public String getPlayPass() {
        return playPass;
    }

    public String getPptUrl() {
        return pptUrl == null ? "" : pptUrl;
    }

    public int getRedpackNotice() {
        return redpackNotice;
    }

    public long getReportTime() {
        return reportTime;
    }

    public int getStates() {
        return states;
    }

    public String getTeacherName() {
        return teacherName == null ? "" : teacherName;
    }

    public int getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setAuthorityUserId(int authorityUserId) {
        this.authorityUserId = authorityUserId;
    }

    public void setCcLiveId(String ccLiveId) {
        this.ccLiveId = ccLiveId;
    }

    public void setCcRoomId(String ccRoomId) {
        this.ccRoomId = ccRoomId;
    }

    public void setClassDate(long classDate) {
        this.classDate = classDate;
    }

    public void setClassEndTime(String classEndTime) {
        this.classEndTime = classEndTime;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassMockExamRecordBean(MockExamRecordBean classMockExamRecordBean) {
        this.classMockExamRecordBean = classMockExamRecordBean;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }

    public void setExamEndTime(long examEndTime) {
        this.examEndTime = examEndTime;
    }

    public void setExamStartTime(long examStartTime) {
        this.examStartTime = examStartTime;
    }

    public void setGenseeId(String genseeId) {
        this.genseeId = genseeId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public void setLiveRoomSignature(String liveRoomSignature) {
        this.liveRoomSignature = liveRoomSignature;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public void setPlayPass(String playPass) {
        this.playPass = playPass;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public void setRedpackNotice(int redpackNotice) {
        this.redpackNotice = redpackNotice;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    /**
     * Stores the value unchecked; a value outside 0 to 3 has no meaning in the field comment.
     */
    public void setStates(int states) {
        this.states = states;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
