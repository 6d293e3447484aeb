/*
 * Serializable container for two lists, class mock exam records and class mock exams, with plain
 * accessors. The setters keep the given list references and the getters return them unchanged, so
 * both are null until set.
 */
package com.evdanix.mock.entity;

import java.io.Serializable;
import java.util.List;

public class MockExamBean implements Serializable {
    private List<ClassMockExamRecordBean> classMockExamRecord;
    private List<ClassMockExamsBean> classMockExams;

    public List<ClassMockExamRecordBean> getClassMockExamRecord() {
        return classMockExamRecord;
    }

    public List<ClassMockExamsBean> getClassMockExams() {
        return classMockExams;
    }

    public void setClassMockExamRecord(List<ClassMockExamRecordBean> classMockExamRecord) {
        this.classMockExamRecord = classMockExamRecord;
    }

    public void setClassMockExams(List<ClassMockExamsBean> classMockExams) {
        this.classMockExams = classMockExams;
    }
}
