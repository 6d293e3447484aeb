/*
 * Carries a teacher's name and picture URL between Android components through a Parcel.
 * writeToParcel writes the name and then the URL, and the Parcel constructor, which CREATOR calls,
 * reads them in that same order.
 */
package com.evdanix.module_frame.cyleria;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * equals and hashCode are not overridden, so two beans holding the same name and URL stay distinct
 * in sets and maps.
 */
public class TeacherInfoBean implements Parcelable {
    private String teacherName;
    private String teacherPicUrl;

    public TeacherInfoBean() {
    }

    /**
     * Either field may come back null if null was written.
     */
    protected TeacherInfoBean(Parcel in) {
        teacherName = in.readString();
        teacherPicUrl = in.readString();
    }

    /**
     * Android's Parcelable mechanism finds this static field by the name CREATOR when it rebuilds
     * beans.
     */
    public static final Creator<TeacherInfoBean> CREATOR = new Creator<TeacherInfoBean>() {
        @Override
        public TeacherInfoBean createFromParcel(Parcel in) {
            return new TeacherInfoBean(in);
        }

        @Override
        public TeacherInfoBean[] newArray(int size) {
            return new TeacherInfoBean[size];
        }
    };

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherPicUrl() {
        return teacherPicUrl;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherPicUrl(String teacherPicUrl) {
        this.teacherPicUrl = teacherPicUrl;
    }

    @Override
    public String toString() {
        return "TeacherInfoBean{" +
                "teacherName='" + teacherName + '\'' +
                ", teacherPicUrl='" + teacherPicUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(teacherName);
        dest.writeString(teacherPicUrl);
    }
}
