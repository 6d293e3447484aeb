/*
 * Parcelable holder for a tab tip: class id, text, show flag, validity time and the tab it belongs
 * to. writeToParcel and the Parcel constructor must keep the same field order (long, String, byte,
 * long, int), or values land in the wrong fields when read back. equals and hashCode both compare
 * the toString text, which leaves out isShow, so two tips that differ only in that flag count as
 * equal.
 */
package com.evdanix.module_frame.cyleria;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassTabTipBean implements Parcelable {
    /**
     * Android rebuilds instances through this CREATOR; it hands the Parcel to the protected
     * constructor.
     */
    public static final Creator<ClassTabTipBean> CREATOR = new Creator<ClassTabTipBean>() {
        @Override
        public ClassTabTipBean createFromParcel(Parcel source) {
            return new ClassTabTipBean(source);
        }

        @Override
        public ClassTabTipBean[] newArray(int size) {
            return new ClassTabTipBean[size];
        }
    };
    /**
     * 班级id
     */
    private long classId;
    /**
     * 提示内容
     */
    private String tipContent;
    /**
     * 是否显示
     */
    private boolean isShow;
    /**
     * 有效期
     */
    private long validityTime;
    /**
     * 用于显示在第几个Tab下
     */
    private int tabIndex;

    public ClassTabTipBean() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; a new field has to be added at
     * the same position in both places.
     */
    protected ClassTabTipBean(Parcel in) {
        this.classId = in.readLong();
        this.tipContent = in.readString();
        // Any non-zero byte reads as true, matching the 1/0 that writeToParcel writes.
        this.isShow = in.readByte() != 0;
        this.validityTime = in.readLong();
        this.tabIndex = in.readInt();
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getTipContent() {
        return tipContent;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public long getValidityTime() {
        return validityTime;
    }

    public void setValidityTime(long validityTime) {
        this.validityTime = validityTime;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.classId);
        dest.writeString(this.tipContent);
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
        dest.writeLong(this.validityTime);
        dest.writeInt(this.tabIndex);
    }

    @Override
    public String toString() {
        // isShow is not part of this string, and equals and hashCode are built on it, so changing
        // the text here also changes equality.
        return "ClassTabTipBean{" +
                "classId=" + classId +
                ", tipContent='" + tipContent + '\'' +
                ", validityTime=" + validityTime +
                ", tabIndex=" + tabIndex +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // null and objects of other types are unequal; otherwise equality is decided by comparing
        // toString output. For example, two tips with the same classId, tipContent, validityTime
        // and tabIndex but different isShow are equal.
        if (obj==null||!(obj instanceof ClassTabTipBean)){
            return false;
        }
        return obj.toString().equals(this.toString());
    }

    @Override
    public int hashCode() {
        // Hashes the same string equals compares, so equal objects always get equal hash codes.
        return toString().hashCode();
    }
}
