/*
 * Holds one teacher session record as mutable fields and carries it between Android components
 * through a Parcel. writeToParcel writes every field in a fixed order. The protected Parcel
 * constructor, which CREATOR calls, and readFromParcel read them back in that same order. A field
 * added or moved must therefore change all three in step, or each later read lands on the wrong
 * value. toString prints every field, and equals and hashCode are both built on that string, so
 * any setter call can change a bean's equality and hash.
 */
package com.evdanix.module_frame.cyleria;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 讲师对白实体
 */
public class TeacherDialogueBean implements Parcelable {
    /**
     * Starts at -1 rather than the int default 0, and only the no-arg constructor keeps that
     * value. The copy and Parcel constructors overwrite it with the source's value.
     */
    private int statePdf = -1;

    /**
     * These two start as empty strings rather than null, so a fresh bean prints "pdf_down_url=,
     * pdf_file_path=". Setters and Parcel reads can still store null here, and null then prints as
     * "null".
     */
    private String pdf_down_url = "";
    private String pdf_file_path = "";

    /**
     * These fields have no initializer, so a new bean starts with 0 in the numeric fields and null
     * in the strings until a setter or Parcel read fills them.
     */
    private int    id;
    private int    classId;
    private String name;
    private int    paperId;
    private long   examStartTime;
    private long   examEndTime;
    private long   classDate;
    private String classStartTime;
    private String classEndTime;
    private long   reportTime;
    private int    authorityUserId;
    private int    type;
    private String genseeId;
    private String ccRoomId;
    private String videoId;
    private String playPass;
    private String pptUrl;
    private String teacherName;
    private String liveRoomSignature;
    private String classStartTimeL;
    private String classEndTimeL;
    private String openMockExamId;
    private String talkType;
    private int    states;
    private String ccLiveId;
    private String recordRoomId;
    private int    subscribeStatus;
    private int    subscribCount;
    private String smallImg;
    private int    redpackNotice;
    private int skuId;
    private int orderNum;

    private String fileName;
    private String filePath;
    private String className;

    /**
     * Copied, parcelled and printed like the other fields, so it counts toward equality: a bean
     * whose downState goes from 0 to 1 no longer equals a copy taken before the change.
     */
    private int    downState;

    /**
     * Leaves each field at its declared default: statePdf -1, the two pdf strings empty, other
     * numbers 0 and other strings null.
     */
    public TeacherDialogueBean() {
    }

    /**
     * Copies every field through the source's getters, so the new bean's toString matches and it
     * equals the source. String fields are assigned by reference, so both beans point to the same
     * String objects. A null argument throws NullPointerException on the first getter call.
     */
    public TeacherDialogueBean(TeacherDialogueBean teacherDialogueBean) {
        id = teacherDialogueBean.getId();
        classId = teacherDialogueBean.getClassId();
        name = teacherDialogueBean.getName();
        paperId = teacherDialogueBean.getPaperId();
        examStartTime = teacherDialogueBean.getExamStartTime();
        examEndTime = teacherDialogueBean.getExamEndTime();
        classDate = teacherDialogueBean.getClassDate();
        classStartTime = teacherDialogueBean.getClassStartTime();
        classEndTime = teacherDialogueBean.getClassEndTime();
        reportTime = teacherDialogueBean.getReportTime();
        authorityUserId = teacherDialogueBean.getAuthorityUserId();
        type = teacherDialogueBean.getType();
        genseeId = teacherDialogueBean.getGenseeId();
        ccRoomId = teacherDialogueBean.getCcRoomId();
        videoId = teacherDialogueBean.getVideoId();
        playPass = teacherDialogueBean.getPlayPass();
        pptUrl = teacherDialogueBean.getPptUrl();
        teacherName = teacherDialogueBean.getTeacherName();
        liveRoomSignature = teacherDialogueBean.getLiveRoomSignature();
        classStartTimeL = teacherDialogueBean.getClassStartTimeL();
        classEndTimeL = teacherDialogueBean.getClassEndTimeL();
        openMockExamId = teacherDialogueBean.getOpenMockExamId();
        talkType = teacherDialogueBean.getTalkType();
        states = teacherDialogueBean.getStates();
        ccLiveId = teacherDialogueBean.getCcLiveId();
        recordRoomId = teacherDialogueBean.getRecordRoomId();
        subscribeStatus = teacherDialogueBean.getSubscribeStatus();
        subscribCount = teacherDialogueBean.getSubscribCount();
        smallImg = teacherDialogueBean.getSmallImg();
        statePdf = teacherDialogueBean.getStatePdf();
        pdf_down_url = teacherDialogueBean.getPdf_down_url();
        pdf_file_path = teacherDialogueBean.getPdf_file_path();
        redpackNotice = teacherDialogueBean.getRedpackNotice();
        downState = teacherDialogueBean.getDownState();
        skuId = teacherDialogueBean.getSkuId();
        orderNum = teacherDialogueBean.getOrderNum();
        fileName = teacherDialogueBean.getFileName();
        filePath = teacherDialogueBean.getFilePath();
        className = teacherDialogueBean.getClassName();
    }

    /**
     * Reads in exactly the order writeToParcel writes, with the same int, long or String type at
     * each position. A mismatch shifts every following field, and the Parcel can be left short of
     * data.
     */
    protected TeacherDialogueBean(Parcel in) {
        id = in.readInt();
        classId = in.readInt();
        name = in.readString();
        paperId = in.readInt();
        examStartTime = in.readLong();
        examEndTime = in.readLong();
        classDate = in.readLong();
        classStartTime = in.readString();
        classEndTime = in.readString();
        reportTime = in.readLong();
        authorityUserId = in.readInt();
        type = in.readInt();
        genseeId = in.readString();
        ccRoomId = in.readString();
        videoId = in.readString();
        playPass = in.readString();
        pptUrl = in.readString();
        teacherName = in.readString();
        liveRoomSignature = in.readString();
        classStartTimeL = in.readString();
        classEndTimeL = in.readString();
        openMockExamId = in.readString();
        talkType = in.readString();
        states = in.readInt();
        ccLiveId = in.readString();
        recordRoomId = in.readString();
        subscribeStatus = in.readInt();
        subscribCount = in.readInt();
        smallImg = in.readString();
        statePdf = in.readInt();
        pdf_down_url = in.readString();
        pdf_file_path = in.readString();
        redpackNotice = in.readInt();
        downState = in.readInt();
        skuId = in.readInt();
        orderNum = in.readInt();
        fileName = in.readString();
        filePath = in.readString();
        className = in.readString();
    }

    /**
     * Android's Parcelable mechanism finds this static field by the name CREATOR when it rebuilds
     * beans. createFromParcel hands off to the protected constructor, and newArray returns an
     * array of nulls of the requested size for typed-array reads.
     */
    public static final Creator<TeacherDialogueBean> CREATOR = new Creator<TeacherDialogueBean>() {
        @Override
        public TeacherDialogueBean createFromParcel(Parcel in) {
            return new TeacherDialogueBean(in);
        }

        @Override
        public TeacherDialogueBean[] newArray(int size) {
            return new TeacherDialogueBean[size];
        }
    };

    /**
     * Equality compares the toString output, so every field printed there counts, including
     * download state and file paths. hashCode hashes the same string, so equal beans share a hash
     * bucket.
     */
    @Override
    public boolean equals(Object o) {
        // Same reference is equal without building either string.
        if (this == o)
            return true;
        // instanceof is false for null, so equals(null) returns false. A subclass instance can
        // pass this check and then be compared by its own toString.
        if (!(o instanceof TeacherDialogueBean))
        {
            return false;
        }
        TeacherDialogueBean other = (TeacherDialogueBean) o;

        // Compares two strings built from every field. For example, beans that differ only in
        // orderNum 2 versus 3 yield "...orderNum=2..." and "...orderNum=3..." and are unequal.
        if (other.toString().equals(this.toString())){
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same string as equals, so equal beans always get equal hashes. The string is
        // rebuilt on each call. Changing any field while the bean sits in a HashSet or serves as a
        // HashMap key moves it to a different hash, and lookups stop finding it.
        return toString().hashCode();
    }

    /**
     * Getters return the stored value or reference as is. Nothing is copied or defaulted, so a
     * String getter returns null when nothing was ever set.
     */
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

    public String getClassEndTimeL() {
        return classEndTimeL;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getClassStartTime() {
        return classStartTime;
    }

    public String getClassStartTimeL() {
        return classStartTimeL;
    }

    public int getDownState() {
        return downState;
    }

    public long getExamEndTime() {
        return examEndTime;
    }

    public long getExamStartTime() {
        return examStartTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getGenseeId() {
        return genseeId;
    }

    public int getId() {
        return id;
    }

    public String getLiveRoomSignature() {
        return liveRoomSignature;
    }

    public String getName() {
        return name;
    }

    public String getOpenMockExamId() {
        return openMockExamId;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public int getPaperId() {
        return paperId;
    }

    public String getPdf_down_url() {
        return pdf_down_url;
    }

    public String getPdf_file_path() {
        return pdf_file_path;
    }

    public String getPlayPass() {
        return playPass;
    }

    public String getPptUrl() {
        return pptUrl;
    }

    public String getRecordRoomId() {
        return recordRoomId;
    }

    public int getRedpackNotice() {
        return redpackNotice;
    }

    public long getReportTime() {
        return reportTime;
    }

    public int getSkuId() {
        return skuId;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public int getStatePdf() {
        return statePdf;
    }

    public int getStates() {
        return states;
    }

    public int getSubscribCount() {
        return subscribCount;
    }

    public int getSubscribeStatus() {
        return subscribeStatus;
    }

    public String getTalkType() {
        return talkType;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Overwrites this existing instance in place, using the same read order as the Parcel
     * constructor. Reading starts at the Parcel's current position, so that position must be at
     * the start of data written by writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        id = in.readInt();
        classId = in.readInt();
        name = in.readString();
        paperId = in.readInt();
        examStartTime = in.readLong();
        examEndTime = in.readLong();
        classDate = in.readLong();
        classStartTime = in.readString();
        classEndTime = in.readString();
        reportTime = in.readLong();
        authorityUserId = in.readInt();
        type = in.readInt();
        genseeId = in.readString();
        ccRoomId = in.readString();
        videoId = in.readString();
        playPass = in.readString();
        pptUrl = in.readString();
        teacherName = in.readString();
        liveRoomSignature = in.readString();
        classStartTimeL = in.readString();
        classEndTimeL = in.readString();
        openMockExamId = in.readString();
        talkType = in.readString();
        states = in.readInt();
        ccLiveId = in.readString();
        recordRoomId = in.readString();
        subscribeStatus = in.readInt();
        subscribCount = in.readInt();
        smallImg = in.readString();
        statePdf = in.readInt();
        pdf_down_url = in.readString();
        pdf_file_path = in.readString();
        redpackNotice = in.readInt();
        downState = in.readInt();
        skuId = in.readInt();
        orderNum = in.readInt();
        fileName = in.readString();
        filePath = in.readString();
        className = in.readString();
    }

    /**
     * Setters store the argument without checks, and null is accepted for strings. Each setter
     * changes toString, and so changes what this bean equals and hashes to.
     */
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

    public void setClassEndTimeL(String classEndTimeL) {
        this.classEndTimeL = classEndTimeL;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }

    public void setClassStartTimeL(String classStartTimeL) {
        this.classStartTimeL = classStartTimeL;
    }

    /**
     * Changing the download state alone makes this bean unequal to any earlier copy of it.
     */
    public void setDownState(int downState) {
        this.downState = downState;
    }

    public void setExamEndTime(long examEndTime) {
        this.examEndTime = examEndTime;
    }

    public void setExamStartTime(long examStartTime) {
        this.examStartTime = examStartTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setGenseeId(String genseeId) {
        this.genseeId = genseeId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLiveRoomSignature(String liveRoomSignature) {
        this.liveRoomSignature = liveRoomSignature;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenMockExamId(String openMockExamId) {
        this.openMockExamId = openMockExamId;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public void setPdf_down_url(String pdf_down_url) {
        this.pdf_down_url = pdf_down_url;
    }

    public void setPdf_file_path(String pdf_file_path) {
        this.pdf_file_path = pdf_file_path;
    }

    public void setPlayPass(String playPass) {
        this.playPass = playPass;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public void setRecordRoomId(String recordRoomId) {
        this.recordRoomId = recordRoomId;
    }

    public void setRedpackNotice(int redpackNotice) {
        this.redpackNotice = redpackNotice;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    /**
     * Setting -1 here restores the value a bean built by the no-arg constructor starts with.
     */
    public void setStatePdf(int statePdf) {
        this.statePdf = statePdf;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public void setSubscribCount(int subscribCount) {
        this.subscribCount = subscribCount;
    }

    public void setSubscribeStatus(int subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }

    public void setTalkType(String talkType) {
        this.talkType = talkType;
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

    /**
     * The output is the equality key, so changing its labels, separators or field list changes
     * equals and hashCode too. Strings before statePdf are printed in single quotes, later ones
     * without. A null string prints as null.
     */
    @Override
    public String toString() {
        return "TeacherDialogueBean{" +
                "id=" + id +
                ", classId=" + classId +
                ", name='" + name + '\'' +
                ", paperId=" + paperId +
                ", examStartTime=" + examStartTime +
                ", examEndTime=" + examEndTime +
                ", classDate=" + classDate +
                ", classStartTime='" + classStartTime + '\'' +
                ", classEndTime='" + classEndTime + '\'' +
                ", reportTime=" + reportTime +
                ", authorityUserId=" + authorityUserId +
                ", type=" + type +
                ", genseeId='" + genseeId + '\'' +
                ", ccRoomId='" + ccRoomId + '\'' +
                ", videoId='" + videoId + '\'' +
                ", playPass='" + playPass + '\'' +
                ", pptUrl='" + pptUrl + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", liveRoomSignature='" + liveRoomSignature + '\'' +
                ", classStartTimeL='" + classStartTimeL + '\'' +
                ", classEndTimeL='" + classEndTimeL + '\'' +
                ", openMockExamId='" + openMockExamId + '\'' +
                ", talkType='" + talkType + '\'' +
                ", states=" + states +
                ", ccLiveId='" + ccLiveId + '\'' +
                ", recordRoomId='" + recordRoomId + '\'' +
                ", subscribeStatus=" + subscribeStatus +
                ", subscribCount=" + subscribCount +
                ", smallImg='" + smallImg + '\'' +
                ", statePdf=" + statePdf +
                ", pdf_down_url=" + pdf_down_url +
                ", pdf_file_path=" + pdf_file_path +
                ", redpackNotice=" + redpackNotice +
                ", downState=" + downState +
                ", skuId=" + skuId +
                ", orderNum=" + orderNum +
                ", fileName=" + fileName +
                ", filePath=" + filePath +
                ", className=" + className +
                '}';
    }

    /**
     * 0 means the written contents carry no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the layout that both read paths depend on. flags is ignored. writeString
        // records null strings so that the read side gets null back.
        dest.writeInt(id);
        dest.writeInt(classId);
        dest.writeString(name);
        dest.writeInt(paperId);
        dest.writeLong(examStartTime);
        dest.writeLong(examEndTime);
        dest.writeLong(classDate);
        dest.writeString(classStartTime);
        dest.writeString(classEndTime);
        dest.writeLong(reportTime);
        dest.writeInt(authorityUserId);
        dest.writeInt(type);
        dest.writeString(genseeId);
        dest.writeString(ccRoomId);
        dest.writeString(videoId);
        dest.writeString(playPass);
        dest.writeString(pptUrl);
        dest.writeString(teacherName);
        dest.writeString(liveRoomSignature);
        dest.writeString(classStartTimeL);
        dest.writeString(classEndTimeL);
        dest.writeString(openMockExamId);
        dest.writeString(talkType);
        dest.writeInt(states);
        dest.writeString(ccLiveId);
        dest.writeString(recordRoomId);
        dest.writeInt(subscribeStatus);
        dest.writeInt(subscribCount);
        dest.writeString(smallImg);
        dest.writeInt(statePdf);
        dest.writeString(pdf_down_url);
        dest.writeString(pdf_file_path);
        dest.writeInt(redpackNotice);
        dest.writeInt(downState);
        dest.writeInt(skuId);
        dest.writeInt(orderNum);
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(className);
    }
}
