/*
 * Groups a list of mock-exam records with a list of the class's other mock exams; both lists are
 * stored and returned as given and stay null until set.
 */
package com.evdanix.cyleria.entity;

import java.util.List;

public class MockExamPackBean {

    private List<MockExamRecordBean> classMockExamRecord;    // 练习考试记录
    private List<MockExamBean> classMockExams;               // 课程的其他考试

    public List<MockExamRecordBean> getClassMockExamRecord() {
        return classMockExamRecord;
    }

    public List<MockExamBean> getClassMockExams() {
        return classMockExams;
    }

    public void setClassMockExamRecord(List<MockExamRecordBean> classMockExamRecord) {
        this.classMockExamRecord = classMockExamRecord;
    }

    public void setClassMockExams(List<MockExamBean> classMockExams) {
        this.classMockExams = classMockExams;
    }
}
