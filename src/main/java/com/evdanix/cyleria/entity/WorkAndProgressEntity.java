/*
 * Pairs a list of class homework entries with a list of study progress entries. Equality, hashing
 * and the string form all use both lists together.
 */
package com.evdanix.cyleria.entity;

import java.util.List;
import java.util.Objects;

public class WorkAndProgressEntity {

  private List<ClassHomeWorkListBean> classHomeWorkList;
  private List<StudyProgressListBean> studyProgressList;

  /**
   * Uses instanceof, so a subclass instance can compare equal. Objects.equals treats two null
   * lists as equal, and list equality compares elements in order using the element classes' own
   * equals.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof WorkAndProgressEntity)) {
      return false;
    }
    WorkAndProgressEntity that = (WorkAndProgressEntity) o;
    return Objects.equals(studyProgressList, that.studyProgressList) && Objects
        .equals(classHomeWorkList, that.classHomeWorkList);
  }

  public List<ClassHomeWorkListBean> getClassHomeWorkList() {
    return classHomeWorkList;
  }

  public List<StudyProgressListBean> getStudyProgressList() {
    return studyProgressList;
  }

  /**
   * Hashes the same two fields that equals compares, so equal objects give equal hash codes.
   */
  @Override
  public int hashCode() {
    return Objects.hash(studyProgressList, classHomeWorkList);
  }

  public void setClassHomeWorkList(List<ClassHomeWorkListBean> classHomeWorkList) {
    this.classHomeWorkList = classHomeWorkList;
  }

  public void setStudyProgressList(List<StudyProgressListBean> studyProgressList) {
    this.studyProgressList = studyProgressList;
  }

  /**
   * Relies on each list's own toString, so a null list prints as null.
   */
  @Override
  public String toString() {
    return "WorkAndProgressEntity{" + "studyProgressList=" + studyProgressList
        + ", classHomeWorkList=" + classHomeWorkList + '}';
  }
}
