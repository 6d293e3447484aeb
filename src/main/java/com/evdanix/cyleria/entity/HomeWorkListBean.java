/*
 * Describes one homework entry of a course: homework status and deadline, a recitation link, the
 * test paper id, whether that test was done, the answer record id and the student's score.
 * Equality is decided by comparing the toString text of two beans.
 */
package com.evdanix.cyleria.entity;

public class HomeWorkListBean {

    private int courseId;                   //    课程id
    private int homeworkStatus;             //    作业状态 1：正确 0：错误 -1：无作业 -2：未交作业 -3：未做问答
    private int homeworkTime;               //    作业博主或老师点评截止时间
    private String recite;                  //    随堂背诵链接
    private String testPaperId;             //    测评ID
    private int doTestPaperStatus;          //    测评做题状态  0：已做 1：未做
    private String doTestPaperId;           //    做题记录ID
    private String accuracy;                //    学生分数

    /**
     * Compares the toString text, so every field printed there takes part, and String fields are
     * matched by content; for example, two beans with courseId 5 and accuracy "90" but different
     * recite links are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so a subclass instance can also pass this check; a null argument fails
        // it and returns false.
        if (!(o instanceof HomeWorkListBean)) return false;

        HomeWorkListBean homeWorkListBean = (HomeWorkListBean) o;

        // Any field added to the class must also be added to toString, or equals will ignore it.
        return homeWorkListBean.toString().equals(this.toString());
    }

    public String getAccuracy() {
        return accuracy;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getDoTestPaperId() {
        return doTestPaperId;
    }

    public int getDoTestPaperStatus() {
        return doTestPaperStatus;
    }

    public int getHomeworkStatus() {
        return homeworkStatus;
    }

    public int getHomeworkTime() {
        return homeworkTime;
    }

    public String getRecite() {
        return recite;
    }

    public String getTestPaperId() {
        return testPaperId;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setDoTestPaperId(String doTestPaperId) {
        this.doTestPaperId = doTestPaperId;
    }

    public void setDoTestPaperStatus(int doTestPaperStatus) {
        this.doTestPaperStatus = doTestPaperStatus;
    }

    public void setHomeworkStatus(int homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
    }

    public void setHomeworkTime(int homeworkTime) {
        this.homeworkTime = homeworkTime;
    }

    public void setRecite(String recite) {
        this.recite = recite;
    }

    public void setTestPaperId(String testPaperId) {
        this.testPaperId = testPaperId;
    }

    /**
     * Prints the eight fields in a fixed order with the String fields in single quotes; equals
     * depends on this exact text.
     */
    @Override
    public String toString() {
        return "HomeWorkListBean{" +
                "courseId=" + courseId +
                ", homeworkStatus=" + homeworkStatus +
                ", homeworkTime=" + homeworkTime +
                ", recite='" + recite + '\'' +
                ", testPaperId='" + testPaperId + '\'' +
                ", doTestPaperStatus=" + doTestPaperStatus +
                ", doTestPaperId='" + doTestPaperId + '\'' +
                ", accuracy='" + accuracy + '\'' +
                '}';
    }
}
