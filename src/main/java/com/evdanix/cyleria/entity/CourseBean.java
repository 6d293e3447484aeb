/*
 * Carries the data for one course entry: identity, schedule, play type, PDF and courseware data,
 * homework and test-paper state, download state and several sets of watch-progress strings. All
 * data lives in instance fields that callers set either through the full-argument constructor or
 * one setter at a time, then read back through getters. Nothing here computes or validates values.
 * Several properties are reachable through two accessor spellings, an is/get pair for booleans or
 * a capital/lowercase pair for the prefixed watch fields, and both spellings touch the same field.
 * A few fields have non-default initial values or are left out of the full constructor, so how an
 * instance was built changes what it holds.
 */
package com.evdanix.cyleria.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so instances can pass through Java serialization. Writing one succeeds only if
 * every non-null field value, including the bigClassDataList list and its elements, is itself
 * serializable. The class defines no equals or hashCode, so two beans with equal fields still
 * compare as different objects.
 */
public class CourseBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps the stream class identity stable when fields are added or
     * removed. Changing this number makes previously serialized beans fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 5729986275194842501L;
    /**
     * The fields have no access modifier, so any class in this package can read or write them
     * directly, bypassing the setters. id is a boxed Long and stays null until assigned, unlike
     * the primitive ids that default to 0.
     */
    Long         id;
    int          classId;//班级ID
    int          courseId;//课程ID
    String       courseName;//课程名
    String       courseDate;//课程date
    String       courseStartTime;//课程开始时间
    String       courseEndTime;//课程结束时间
    int          type;//课程类型 1 录播 ,2直播
    int          playType;//录播类型 ，播放类型  1 音频 :2 视频  3直播
    int          lectureId;//课件ID
    boolean      hasPdf;//有讲义，布尔
    int          pdfClassDataId;//PDFID
    String       pdfClassDataFilename;//PDF文件名称
    String       pdfUrl;//PDF下载URL
    String       classroomType;//课堂类型，听课无视频（互动课堂和录播课堂）（防止NEWS、HISTORY出现其他班型）
    int          courseStatus;//	课程状态：0 未上课，1已上课未结课，2 已结课( 0 直播未开始时不能点击，
                              // 1已上课未结课点击后进入直播间，2 已结课点击后进入回放)
    int          homeworkStatus;//LiveBusiness : 作业状态：1作业未开设可以做，2作业已开设不可以做，4作业已开设（UNSTARTED）
    String       videoLength;//音频时长
    int          chapterId;//阶段ID
    boolean      chapterIsBuy;//判断用户是否购买该阶段课程
    String       chapterName;//阶段名称
    String       fileName;//视频文件名称
    String       filePath;//视频URL
    int          playerType;//播放类型: 1 微吼 2 保利威   0 直播 3 腾讯
    int          exampointStatus;//是否有考点配听是/否 0无1有
    String       examPoints;//考点详情
    int          examPointsNum;//考点页数
    int          aiStatus;//是否开通AI批改 0否1是
    int          recite;//是否需要背诵，0否 1 是
    /**
     * This is one of six primitive booleans with both a getX and an isX getter returning the same
     * field. The others are hasPdf, chapterIsBuy, courseIsBuy, hasReplayCourseVideo and
     * hasAuxMaterial. Either getter style resolves to the same value.
     */
    boolean      cclassroomIsBig;//true大班,false小班
    String       courseUUID;//课程ID
    int          homeworkTime;//作业时间
    int          chapterOrder;//阶段排序
    int          classOrder;//班级排序
    boolean      courseIsBuy;//判断是否是旧数据购买
    int          baseClassScheduleCourseId; //班级新的课程id
    /**
     * Held as a String rather than an int. Checking the unlock state therefore needs string
     * equality, such as "1".equals(getCourseUnlock()), which also returns false when the field is
     * null.
     */
    String       courseUnlock;//1：解锁状态；0：锁定状态（专业补录课程）
    String       accuracy;//获取到网校作业 正确的个数 百分比
    String       watchProgress;//进度
    String       testPaperId;//试卷id
    String       doTestPaperStatus;//试卷做题状态
    String       doTestPaperId;//单一做题卷id
    String       courseVideoId;//课程视频id
    /**
     * The only boxed Boolean among the flags, so it has three states: true, false and null. Its
     * getter returns the wrapper, and assigning that to a primitive boolean throws
     * NullPointerException when the field was never set.
     */
    Boolean      hasBigClassData;//是否有大班数据
    String       liveRoomId;//直播间ID
    //大班数据文件
    List<CoursewareDownloadEntity> bigClassDataList;//大班数据传入
    boolean hasReplayCourseVideo;//是否有回放
    boolean hasAuxMaterial;//是否有辅导资料（讲义pdf）
    String extra;//课程自定义字段。
    //整条数据的下载状态
    int down_state;
    /**
     * Also left out of the full-argument constructor, so it stays null until setGroupId assigns
     * it.
     */
    String groupId;

    /**
     * Starts at -1 rather than the int default 0, and neither constructor assigns it. A fresh bean
     * therefore reports -1 here while down_state reports 0.
     */
    int pdf_down_state=-1;
    /**
     * This and pdf_file_path start as "" instead of null, and no constructor overwrites them.
     * Getters return "" until a setter runs, but the setters store null if given null.
     */
    String pdf_down_url="";
    String pdf_file_path="";

    public int getPdf_down_state() {
        return pdf_down_state;
    }

    public void setPdf_down_state(int pdf_down_state) {
        this.pdf_down_state = pdf_down_state;
    }

    public String getPdf_down_url() {
        return pdf_down_url;
    }

    public void setPdf_down_url(String pdf_down_url) {
        this.pdf_down_url = pdf_down_url;
    }

    public String getPdf_file_path() {
        return pdf_file_path;
    }

    public void setPdf_file_path(String pdf_file_path) {
        this.pdf_file_path = pdf_file_path;
    }

    /**
     * Reads oldDataStatus, which is declared further down. Java allows methods to use fields
     * regardless of where they are declared.
     */
    public String getOldDataStatus() {
        return oldDataStatus;
    }

    public void setOldDataStatus(String oldDataStatus) {
        this.oldDataStatus = oldDataStatus;
    }

    //点播新逻辑线判断老数据的课程状态为
    String oldDataStatus;
    /**
     * getter && setter
     */

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }


    public int getAiStatus() {
        return aiStatus;
    }

    public void setAiStatus(int aiStatus) {
        this.aiStatus = aiStatus;
    }

    public int getBaseClassScheduleCourseId() {
        return baseClassScheduleCourseId;
    }

    public void setBaseClassScheduleCourseId(int baseClassScheduleCourseId) {
        this.baseClassScheduleCourseId = baseClassScheduleCourseId;
    }

    public List<CoursewareDownloadEntity> getBigClassDataList() {
        return bigClassDataList;
    }

    public void setBigClassDataList(List<CoursewareDownloadEntity> bigClassDataList) {
        this.bigClassDataList = bigClassDataList;
    }

    /**
     * getCclassroomIsBig and isCclassroomIsBig return the same field, so code or a mapping library
     * that looks for either naming style gets the same value.
     */
    public boolean getCclassroomIsBig() {
        return cclassroomIsBig;
    }

    public boolean isCclassroomIsBig() {
        return cclassroomIsBig;
    }

    public void setCclassroomIsBig(boolean cclassroomIsBig) {
        this.cclassroomIsBig = cclassroomIsBig;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public boolean getChapterIsBuy() {
        return chapterIsBuy;
    }

    public boolean isChapterIsBuy() {
        return chapterIsBuy;
    }

    public void setChapterIsBuy(boolean chapterIsBuy) {
        this.chapterIsBuy = chapterIsBuy;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getClassOrder() {
        return classOrder;
    }

    public void setClassOrder(int classOrder) {
        this.classOrder = classOrder;
    }

    public String getClassroomType() {
        return classroomType;
    }

    public void setClassroomType(String classroomType) {
        this.classroomType = classroomType;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public String getCourseEndTime() {
        return courseEndTime;
    }

    public void setCourseEndTime(String courseEndTime) {
        this.courseEndTime = courseEndTime;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public boolean getCourseIsBuy() {
        return courseIsBuy;
    }

    public boolean isCourseIsBuy() {
        return courseIsBuy;
    }

    public void setCourseIsBuy(boolean courseIsBuy) {
        this.courseIsBuy = courseIsBuy;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseStartTime() {
        return courseStartTime;
    }

    public void setCourseStartTime(String courseStartTime) {
        this.courseStartTime = courseStartTime;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public String getCourseUUID() {
        return courseUUID;
    }

    public void setCourseUUID(String courseUUID) {
        this.courseUUID = courseUUID;
    }

    public String getCourseUnlock() {
        return courseUnlock;
    }

    public void setCourseUnlock(String courseUnlock) {
        this.courseUnlock = courseUnlock;
    }

    public String getCourseVideoId() {
        return courseVideoId;
    }

    public void setCourseVideoId(String courseVideoId) {
        this.courseVideoId = courseVideoId;
    }

    public String getDoTestPaperId() {
        return doTestPaperId;
    }

    public void setDoTestPaperId(String doTestPaperId) {
        this.doTestPaperId = doTestPaperId;
    }

    public String getDoTestPaperStatus() {
        return doTestPaperStatus;
    }

    public void setDoTestPaperStatus(String doTestPaperStatus) {
        this.doTestPaperStatus = doTestPaperStatus;
    }

    public int getDown_state() {
        return down_state;
    }

    public void setDown_state(int down_state) {
        this.down_state = down_state;
    }

    public String getExamPoints() {
        return examPoints;
    }

    public void setExamPoints(String examPoints) {
        this.examPoints = examPoints;
    }

    public int getExamPointsNum() {
        return examPointsNum;
    }

    public void setExamPointsNum(int examPointsNum) {
        this.examPointsNum = examPointsNum;
    }

    public int getExampointStatus() {
        return exampointStatus;
    }

    public void setExampointStatus(int exampointStatus) {
        this.exampointStatus = exampointStatus;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean getHasAuxMaterial() {
        return hasAuxMaterial;
    }

    public boolean isHasAuxMaterial() {
        return hasAuxMaterial;
    }

    public void setHasAuxMaterial(boolean hasAuxMaterial) {
        this.hasAuxMaterial = hasAuxMaterial;
    }

    /**
     * Returns the wrapper as stored, so it can return null.
     */
    public Boolean getHasBigClassData() {
        return hasBigClassData;
    }

    public void setHasBigClassData(Boolean hasBigClassData) {
        this.hasBigClassData = hasBigClassData;
    }

    public boolean getHasPdf() {
        return hasPdf;
    }

    public boolean isHasPdf() {
        return hasPdf;
    }

    public void setHasPdf(boolean hasPdf) {
        this.hasPdf = hasPdf;
    }

    public boolean getHasReplayCourseVideo() {
        return hasReplayCourseVideo;
    }

    public boolean isHasReplayCourseVideo() {
        return hasReplayCourseVideo;
    }

    public void setHasReplayCourseVideo(boolean hasReplayCourseVideo) {
        this.hasReplayCourseVideo = hasReplayCourseVideo;
    }

    public int getHomeworkStatus() {
        return homeworkStatus;
    }

    public void setHomeworkStatus(int homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
    }

    public int getHomeworkTime() {
        return homeworkTime;
    }

    public void setHomeworkTime(int homeworkTime) {
        this.homeworkTime = homeworkTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getLectureId() {
        return lectureId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getPdfClassDataFilename() {
        return pdfClassDataFilename;
    }

    public void setPdfClassDataFilename(String pdfClassDataFilename) {
        this.pdfClassDataFilename = pdfClassDataFilename;
    }

    public int getPdfClassDataId() {
        return pdfClassDataId;
    }

    public void setPdfClassDataId(int pdfClassDataId) {
        this.pdfClassDataId = pdfClassDataId;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public int getRecite() {
        return recite;
    }

    public void setRecite(int recite) {
        this.recite = recite;
    }

    public String getTestPaperId() {
        return testPaperId;
    }

    public void setTestPaperId(String testPaperId) {
        this.testPaperId = testPaperId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getWatchProgress() {
        return watchProgress;
    }

    public void setWatchProgress(String watchProgress) {
        this.watchProgress = watchProgress;
    }

    public String getWatchPercentage() {
        return watchPercentage;
    }

    public void setWatchPercentage(String watchPercentage) {
        this.watchPercentage = watchPercentage;
    }

    public String getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(String watchTime) {
        this.watchTime = watchTime;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    /**
     * For each of the l, r, v and m watch fields there are two getter/setter pairs that differ
     * only in the case of the letter after get or set. Both pairs read and write the same field.
     * Under JavaBeans decapitalisation, getLWatchPercentage yields the property LWatchPercentage,
     * while getlWatchPercentage yields lWatchPercentage, which matches the field name.
     */
    public String getLWatchPercentage() {
        return lWatchPercentage;
    }

    public void setLWatchPercentage(String lWatchPercentage) {
        this.lWatchPercentage = lWatchPercentage;
    }

    /**
     * Lowercase-prefix twin of getLWatchPercentage. It reads the same lWatchPercentage field, so a
     * value set through either setter is seen by both getters.
     */
    public String getlWatchPercentage() {
        return lWatchPercentage;
    }

    public void setlWatchPercentage(String lWatchPercentage) {
        this.lWatchPercentage = lWatchPercentage;
    }

    public String getLWatchTime() {
        return lWatchTime;
    }

    public void setLWatchTime(String lWatchTime) {
        this.lWatchTime = lWatchTime;
    }

    public String getlWatchTime() {
        return lWatchTime;
    }

    public void setlWatchTime(String lWatchTime) {
        this.lWatchTime = lWatchTime;
    }

    public String getRWatchPercentage() {
        return rWatchPercentage;
    }

    public void setRWatchPercentage(String rWatchPercentage) {
        this.rWatchPercentage = rWatchPercentage;
    }

    public String getrWatchPercentage() {
        return rWatchPercentage;
    }

    public void setrWatchPercentage(String rWatchPercentage) {
        this.rWatchPercentage = rWatchPercentage;
    }

    public String getRWatchTime() {
        return rWatchTime;
    }

    public void setRWatchTime(String rWatchTime) {
        this.rWatchTime = rWatchTime;
    }

    public String getrWatchTime() {
        return rWatchTime;
    }

    public void setrWatchTime(String rWatchTime) {
        this.rWatchTime = rWatchTime;
    }

    public String getVWatchPercentage() {
        return vWatchPercentage;
    }

    public void setVWatchPercentage(String vWatchPercentage) {
        this.vWatchPercentage = vWatchPercentage;
    }

    public String getvWatchPercentage() {
        return vWatchPercentage;
    }

    public void setvWatchPercentage(String vWatchPercentage) {
        this.vWatchPercentage = vWatchPercentage;
    }

    public String getVWatchTime() {
        return vWatchTime;
    }

    public void setVWatchTime(String vWatchTime) {
        this.vWatchTime = vWatchTime;
    }

    public String getvWatchTime() {
        return vWatchTime;
    }

    public void setvWatchTime(String vWatchTime) {
        this.vWatchTime = vWatchTime;
    }

    public String getMWatchPercentage() {
        return mWatchPercentage;
    }

    public void setMWatchPercentage(String mWatchPercentage) {
        this.mWatchPercentage = mWatchPercentage;
    }

    public String getmWatchPercentage() {
        return mWatchPercentage;
    }

    public void setmWatchPercentage(String mWatchPercentage) {
        this.mWatchPercentage = mWatchPercentage;
    }

    public String getMWatchTime() {
        return mWatchTime;
    }

    public void setMWatchTime(String mWatchTime) {
        this.mWatchTime = mWatchTime;
    }

    public String getmWatchTime() {
        return mWatchTime;
    }

    public void setmWatchTime(String mWatchTime) {
        this.mWatchTime = mWatchTime;
    }

    /**
     * Leaves every field at its declared or type default: pdf_down_state -1, pdf_down_url and
     * pdf_file_path "", numeric fields 0, primitive booleans false, and references, including id
     * and hasBigClassData, null.
     */
    public CourseBean() {
    }

    /**
     * Takes sixty arguments in field-declaration order and assigns each to its field. down_state,
     * groupId and the three pdf_down_* fields are not among them, so after this constructor they
     * still hold 0, null, -1, "" and "". Because many parameters share a type, swapping two
     * neighbours such as courseStartTime and courseEndTime compiles without error and silently
     * stores values in the wrong fields.
     */
    public CourseBean(Long id, int classId, int courseId, String courseName, String courseDate,
                      String courseStartTime, String courseEndTime, int type, int playType,
                      int lectureId, boolean hasPdf, int pdfClassDataId,
                      String pdfClassDataFilename, String pdfUrl, String classroomType,
                      int courseStatus, int homeworkStatus, String videoLength, int chapterId,
                      boolean chapterIsBuy, String chapterName, String fileName, String filePath,
                      int playerType, int exampointStatus, String examPoints, int examPointsNum,
                      int aiStatus, int recite, boolean cclassroomIsBig, String courseUUID,
                      int homeworkTime, int chapterOrder, int classOrder, boolean courseIsBuy,
                      int baseClassScheduleCourseId, String courseUnlock, String accuracy,
                      String watchProgress, String testPaperId, String doTestPaperStatus,
                      String doTestPaperId, String courseVideoId, Boolean hasBigClassData,
                      String liveRoomId, List<CoursewareDownloadEntity> bigClassDataList,
                      boolean hasReplayCourseVideo, boolean hasAuxMaterial, String extra,
                      String watchPercentage, String watchTime, String videoTime,
                      String lWatchPercentage, String lWatchTime, String rWatchPercentage,
                      String rWatchTime, String vWatchPercentage, String vWatchTime,
                      String mWatchPercentage, String mWatchTime, String oldDataStatus) {
        // Each parameter is copied straight into the field of the same name with no checks. Null
        // strings, a null list or a null hasBigClassData are stored as null.
        this.id = id;
        this.classId = classId;
        this.courseId = courseId;
        this.courseName = courseName;
        this.courseDate = courseDate;
        this.courseStartTime = courseStartTime;
        this.courseEndTime = courseEndTime;
        this.type = type;
        this.playType = playType;
        this.lectureId = lectureId;
        this.hasPdf = hasPdf;
        this.pdfClassDataId = pdfClassDataId;
        this.pdfClassDataFilename = pdfClassDataFilename;
        this.pdfUrl = pdfUrl;
        this.classroomType = classroomType;
        this.courseStatus = courseStatus;
        this.homeworkStatus = homeworkStatus;
        this.videoLength = videoLength;
        this.chapterId = chapterId;
        this.chapterIsBuy = chapterIsBuy;
        this.chapterName = chapterName;
        this.fileName = fileName;
        this.filePath = filePath;
        this.playerType = playerType;
        this.exampointStatus = exampointStatus;
        this.examPoints = examPoints;
        this.examPointsNum = examPointsNum;
        this.aiStatus = aiStatus;
        this.recite = recite;
        this.cclassroomIsBig = cclassroomIsBig;
        this.courseUUID = courseUUID;
        this.homeworkTime = homeworkTime;
        this.chapterOrder = chapterOrder;
        this.classOrder = classOrder;
        this.courseIsBuy = courseIsBuy;
        this.baseClassScheduleCourseId = baseClassScheduleCourseId;
        this.courseUnlock = courseUnlock;
        this.accuracy = accuracy;
        this.watchProgress = watchProgress;
        this.testPaperId = testPaperId;
        this.doTestPaperStatus = doTestPaperStatus;
        this.doTestPaperId = doTestPaperId;
        this.courseVideoId = courseVideoId;
        this.hasBigClassData = hasBigClassData;
        this.liveRoomId = liveRoomId;
        // Plain reference assignment: the bean and the caller now share one list, so later changes
        // to it through either side are visible to both.
        this.bigClassDataList = bigClassDataList;
        this.hasReplayCourseVideo = hasReplayCourseVideo;
        this.hasAuxMaterial = hasAuxMaterial;
        this.extra = extra;
        this.watchPercentage = watchPercentage;
        this.watchTime = watchTime;
        this.videoTime = videoTime;
        this.lWatchPercentage = lWatchPercentage;
        this.lWatchTime = lWatchTime;
        this.rWatchPercentage = rWatchPercentage;
        this.rWatchTime = rWatchTime;
        this.vWatchPercentage = vWatchPercentage;
        this.vWatchTime = vWatchTime;
        this.mWatchPercentage = mWatchPercentage;
        this.mWatchTime = mWatchTime;
        this.oldDataStatus = oldDataStatus;
    }

    /**
     * Declared after the constructors, but field position does not affect construction. These
     * fields have no initializers, so they are null after the no-argument constructor and take the
     * passed values after the full one.
     */
    String watchPercentage;//正课观看状态
    String watchTime;//观看时间
    String videoTime;//视频总时长

    /**
     * Four prefixed pairs, l, r, v and m, each made of a status string and a time string. Every
     * field has the doubled accessors described at getLWatchPercentage, and all are plain Strings
     * with no format enforced by this class.
     */
    String lWatchPercentage;//左屏观看状态
    String lWatchTime;//左屏观看时间
    String rWatchPercentage;//右屏观看状态
    String rWatchTime;//右屏观看时间
    String vWatchPercentage;//视频观看状态
    String vWatchTime;//视频观看时间
    String mWatchPercentage;//屏幕摄像头观看状态
    String mWatchTime;//屏幕摄像头观看时间
}
