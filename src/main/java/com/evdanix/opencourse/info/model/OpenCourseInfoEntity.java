/*
 * Holds the parsed course-detail reply that OpenCourseDetailModel hands to its callback. Presenter
 * data sits at the top level, with one nested record for the current session and a list of nested
 * records for earlier sessions. Every field is private with a plain getter and setter, so the
 * object is mutable and each value keeps its Java default (0 or null) until it is set. The getters
 * return the stored references directly, so a caller that edits the returned list edits this
 * object's list.
 */
package com.evdanix.opencourse.info.model;

import java.util.List;

public class OpenCourseInfoEntity {

    /**
     * A raw int with no named values in this class, so callers must interpret it themselves.
     */
    private int liveStatus;
    /**
     * Stored as a long and never converted here. Its unit and epoch depend on whatever filled the
     * object.
     */
    private long operateTime;
    private String headPic;
    private String nickName;
    private String introduct;
    /**
     * Null until set, so a reply without this object leaves it null and readers must check before
     * use.
     */
    private CourseLiveNewBean courseLiveNew;
    /**
     * Null, not empty, until set. The setter stores the given reference without taking a copy.
     */
    private List<PastCoursesBean> pastCourses;

    public int getLiveStatus() {
        return liveStatus;
    }

    public long getOperateTime() {
        return operateTime;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIntroduct() {
        return introduct;
    }

    public CourseLiveNewBean getCourseLiveNew() {
        return courseLiveNew;
    }

    /**
     * Returns the stored list itself, possibly null, so code that iterates it needs a null check
     * first.
     */
    public List<PastCoursesBean> getPastCourses() {
        return pastCourses;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setIntroduct(String introduct) {
        this.introduct = introduct;
    }

    public void setCourseLiveNew(CourseLiveNewBean courseLiveNew) {
        this.courseLiveNew = courseLiveNew;
    }

    public void setPastCourses(List<PastCoursesBean> pastCourses) {
        this.pastCourses = pastCourses;
    }

    /**
     * Record for the current session. It shares every field with PastCoursesBean except that it
     * carries redpackNotice where that type carries teacherName, so code reading both types cannot
     * treat them as one.
     */
    public static class CourseLiveNewBean {

        private int id;
        private String title;
        /**
         * The date is a long while the start and end times are separate strings, so a full start
         * moment needs both fields.
         */
        private long startDate;
        private String startTime;
        private String endTime;
        /**
         * videoId, videoDownId and liveRoomId are separate string ids, and each is null until set.
         */
        private String videoId;
        /**
         * A raw int whose values are not named anywhere in this class.
         */
        private int videoType;
        /**
         * A second pair of time strings beside startTime and endTime. This class keeps both pairs
         * without relating them.
         */
        private String completeStartTime;
        private String completeEndTime;
        /**
         * subscribeStatus and subscribeCount are independent ints, and nothing here keeps the
         * count in step with the status.
         */
        private int subscribeStatus;
        private int subscribeCount;
        private String videoDownId;
        private String liveRoomId;
        /**
         * A raw int flag with no named values in this class.
         */
        private int redpackNotice;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public long getStartDate() {
            return startDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getVideoId() {
            return videoId;
        }

        public int getVideoType() {
            return videoType;
        }

        public String getCompleteStartTime() {
            return completeStartTime;
        }

        public String getCompleteEndTime() {
            return completeEndTime;
        }

        public int getSubscribeStatus() {
            return subscribeStatus;
        }

        public int getSubscribeCount() {
            return subscribeCount;
        }

        public String getVideoDownId() {
            return videoDownId;
        }

        public String getLiveRoomId() {
            return liveRoomId;
        }

        public int getRedpackNotice() {
            return redpackNotice;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setVideoType(int videoType) {
            this.videoType = videoType;
        }

        public void setCompleteStartTime(String completeStartTime) {
            this.completeStartTime = completeStartTime;
        }

        public void setCompleteEndTime(String completeEndTime) {
            this.completeEndTime = completeEndTime;
        }

        public void setSubscribeStatus(int subscribeStatus) {
            this.subscribeStatus = subscribeStatus;
        }

        public void setSubscribeCount(int subscribeCount) {
            this.subscribeCount = subscribeCount;
        }

        public void setVideoDownId(String videoDownId) {
            this.videoDownId = videoDownId;
        }

        public void setLiveRoomId(String liveRoomId) {
            this.liveRoomId = liveRoomId;
        }

        public void setRedpackNotice(int redpackNotice) {
            this.redpackNotice = redpackNotice;
        }
    }

    /**
     * Record for one earlier session held in pastCourses. It has the same layout as
     * CourseLiveNewBean, plus teacherName and without redpackNotice.
     */
    public static class PastCoursesBean {

        /**
         * The field order matches the current-session record, so the two map field by field except
         * for their last field.
         */
        private int id;
        private String title;
        private long startDate;
        private String startTime;
        private String endTime;
        private String videoId;
        private int videoType;
        private String completeStartTime;
        private String completeEndTime;
        private int subscribeStatus;
        private int subscribeCount;
        private String videoDownId;
        private String liveRoomId;
        /**
         * Present only on past-session records, since the current-session record has no teacher
         * name field.
         */
        private String teacherName;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public long getStartDate() {
            return startDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getVideoId() {
            return videoId;
        }

        public int getVideoType() {
            return videoType;
        }

        public String getCompleteStartTime() {
            return completeStartTime;
        }

        public String getCompleteEndTime() {
            return completeEndTime;
        }

        public int getSubscribeStatus() {
            return subscribeStatus;
        }

        public int getSubscribeCount() {
            return subscribeCount;
        }

        public String getVideoDownId() {
            return videoDownId;
        }

        public String getLiveRoomId() {
            return liveRoomId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setVideoType(int videoType) {
            this.videoType = videoType;
        }

        public void setCompleteStartTime(String completeStartTime) {
            this.completeStartTime = completeStartTime;
        }

        public void setCompleteEndTime(String completeEndTime) {
            this.completeEndTime = completeEndTime;
        }

        public void setSubscribeStatus(int subscribeStatus) {
            this.subscribeStatus = subscribeStatus;
        }

        public void setSubscribeCount(int subscribeCount) {
            this.subscribeCount = subscribeCount;
        }

        public void setVideoDownId(String videoDownId) {
            this.videoDownId = videoDownId;
        }

        public void setLiveRoomId(String liveRoomId) {
            this.liveRoomId = liveRoomId;
        }
    }
}
