/*
 * Describes one chapter through its id, name, live-status string, purchase value, course count,
 * work number, flag string and selection flag, and nests its courses as CourseListBean items.
 * CourseListBean repeats chapterId, workNumber and the isCheck selection flag, so a course can be
 * handled without its parent. Both levels are plain mutable holders. Nothing keeps courseCount
 * equal to the size of courseList, or keeps the repeated fields in step between parent and
 * children.
 */
package com.evdanix.cyleria.entity;

import java.util.List;

public class LanleRexBeam {

    private long workNumber;
    private String chapterName;
    /**
     * chapterId is an int here and in CourseListBean, as in ClassHomeWorkListBean, while
     * workNumber is a long at both levels.
     */
    private int chapterId;
    /**
     * isCheck defaults to false. Its accessors are isCheck() and setCheck(), so a bean
     * introspector names the property check, while a field-based mapper sees isCheck.
     */
    private boolean isCheck;
    private String chapterLiveStatus;
    /**
     * chapterIsBuy is a long, not a boolean, and any value the caller stores is kept as is.
     */
    private long chapterIsBuy;
    /**
     * courseCount is set separately from courseList, so reading one tells nothing about the other.
     */
    private int courseCount;
    private String flag;
    private List<CourseListBean> courseList;

    public int getChapterId() {
        return chapterId;
    }

    public long getChapterIsBuy() {
        return chapterIsBuy;
    }

    public String getChapterLiveStatus() {
        return chapterLiveStatus;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getCourseCount() {
        return courseCount;
    }

    /**
     * Returns the stored list itself, or null until setCourseList is called. Callers that add or
     * remove courses through it change this chapter's state directly.
     */
    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public String getFlag() {
        return flag;
    }

    public long getWorkNumber() {
        return workNumber;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterIsBuy(long chapterIsBuy) {
        this.chapterIsBuy = chapterIsBuy;
    }

    public void setChapterLiveStatus(String chapterLiveStatus) {
        this.chapterLiveStatus = chapterLiveStatus;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    /**
     * The parameter is named check, so the assignment reaches the field isCheck without this.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public void setCourseList(List<CourseListBean> courseList) {
        this.courseList = courseList;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setWorkNumber(long workNumber) {
        this.workNumber = workNumber;
    }

    /**
     * As a static nested class, its instances exist without a LanleRexBeam and hold no reference
     * to one. Its chapterId and workNumber are separate values, each set on its own.
     */
    public static class CourseListBean {

        /**
         * classId and courseId are ints, while ccRoomId, liveRoomId, testPaperId and courseUUID
         * are strings, and no field links them.
         */
        private int classId;
        private String courseName;
        /**
         * Start time, end time and date are separate strings. Nothing here parses them or checks
         * that the start comes before the end.
         */
        private String courseStartTime;
        private String courseEndTime;
        private boolean isCheck;
        private String courseDate;
        private int classOrder;
        /**
         * useWork and saveWork are independent ints; no total or difference is computed here.
         */
        private int useWork;
        private int saveWork;
        private String ccRoomId;
        private int type;
        private String testPaperId;
        private int exampointStatus;
        private String liveRoomId;
        private String classroomType;
        private int playType;
        /**
         * playPass is held as plain text in a String, and getPlayPass returns it as stored.
         */
        private String playPass;
        private int courseId;
        private String courseUUID;
        /**
         * aiStatus, exampointStatus, playType and type are bare ints with no named constants, and
         * unset ones read 0.
         */
        private int aiStatus;
        /**
         * These repeat the parent's fields of the same names, but setting them on the parent does
         * not update any child.
         */
        private int chapterId;
        private long workNumber;

        public int getAiStatus() {
            return aiStatus;
        }

        public String getCcRoomId() {
            return ccRoomId;
        }

        public int getChapterId() {
            return chapterId;
        }

        public int getClassId() {
            return classId;
        }

        public int getClassOrder() {
            return classOrder;
        }

        public String getClassroomType() {
            return classroomType;
        }

        public String getCourseDate() {
            return courseDate;
        }

        public String getCourseEndTime() {
            return courseEndTime;
        }

        public int getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCourseStartTime() {
            return courseStartTime;
        }

        public String getCourseUUID() {
            return courseUUID;
        }

        public int getExampointStatus() {
            return exampointStatus;
        }

        public String getLiveRoomId() {
            return liveRoomId;
        }

        public String getPlayPass() {
            return playPass;
        }

        public int getPlayType() {
            return playType;
        }

        public int getSaveWork() {
            return saveWork;
        }

        public String getTestPaperId() {
            return testPaperId;
        }

        public int getType() {
            return type;
        }

        public int getUseWork() {
            return useWork;
        }

        public long getWorkNumber() {
            return workNumber;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setAiStatus(int aiStatus) {
            this.aiStatus = aiStatus;
        }

        public void setCcRoomId(String ccRoomId) {
            this.ccRoomId = ccRoomId;
        }

        public void setChapterId(int chapterId) {
            this.chapterId = chapterId;
        }

        /**
         * The parameter is named check, so the assignment reaches this course's own isCheck field
         * without this, leaving the parent chapter's flag untouched.
         */
        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public void setClassOrder(int classOrder) {
            this.classOrder = classOrder;
        }

        public void setClassroomType(String classroomType) {
            this.classroomType = classroomType;
        }

        public void setCourseDate(String courseDate) {
            this.courseDate = courseDate;
        }

        public void setCourseEndTime(String courseEndTime) {
            this.courseEndTime = courseEndTime;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCourseStartTime(String courseStartTime) {
            this.courseStartTime = courseStartTime;
        }

        public void setCourseUUID(String courseUUID) {
            this.courseUUID = courseUUID;
        }

        public void setExampointStatus(int exampointStatus) {
            this.exampointStatus = exampointStatus;
        }

        public void setLiveRoomId(String liveRoomId) {
            this.liveRoomId = liveRoomId;
        }

        public void setPlayPass(String playPass) {
            this.playPass = playPass;
        }

        public void setPlayType(int playType) {
            this.playType = playType;
        }

        public void setSaveWork(int saveWork) {
            this.saveWork = saveWork;
        }

        public void setTestPaperId(String testPaperId) {
            this.testPaperId = testPaperId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUseWork(int useWork) {
            this.useWork = useWork;
        }

        public void setWorkNumber(long workNumber) {
            this.workNumber = workNumber;
        }
    }
}
