package com.bokecc.sskt.base.bean;

/**
 * Stand-in for the interactive-class SDK's bean `CCPracticeInfo` (the rehearsal state of a room). The SDK is not
 * available; the SDK's own requests in src/main/java fill it through these setters.
 */
public class CCPracticeInfo {

    private long startTime;
    private int roomPracticingStatus;
    private String teacherSubUserId;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setRoomPracticingStatus(int roomPracticingStatus) {
        this.roomPracticingStatus = roomPracticingStatus;
    }

    public void setTeacherSubUserId(String teacherSubUserId) {
        this.teacherSubUserId = teacherSubUserId;
    }
}
