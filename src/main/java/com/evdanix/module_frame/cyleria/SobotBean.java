/*
 * Parcelable carrier for customer-service settings, which Android can flatten into a Parcel and
 * rebuild. writeToParcel and the Parcel constructor must handle the fields in the same order. The
 * platform rebuilds instances through CREATOR.
 */
package com.evdanix.module_frame.cyleria;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 智齿实体类
 */

public class SobotBean implements Parcelable{
    public SobotBean() {
    }

    private int hasService;

    /**
     * Reads in exactly the order writeToParcel writes: one int, four strings, one int, then one
     * string. Swapping two reads, or adding a field on only one side, shifts every later value and
     * can read string data as an int.
     */
    protected SobotBean(Parcel in) {
        hasService = in.readInt();
        serviceKey = in.readString();
        userStudentName = in.readString();
        keyType = in.readString();
        robotId = in.readString();
        receptionMode = in.readInt();
        className = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hasService);
        dest.writeString(serviceKey);
        dest.writeString(userStudentName);
        dest.writeString(keyType);
        dest.writeString(robotId);
        dest.writeInt(receptionMode);
        dest.writeString(className);
    }

    /**
     * Android finds this static field by name when unparceling; createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Creator<SobotBean> CREATOR = new Creator<SobotBean>() {
        @Override
        public SobotBean createFromParcel(Parcel in) {
            return new SobotBean(in);
        }

        @Override
        public SobotBean[] newArray(int size) {
            return new SobotBean[size];
        }
    };

    public String getClassName() {
        return className;
    }
    public void setClassName(String className) {
        this.className = className;
    }

    private String className;

    public int getHasService() {
        return hasService;
    }

    public void setHasService(int hasService) {
        this.hasService = hasService;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public String getUserStudentName() {
        return userStudentName;
    }

    public void setUserStudentName(String userStudentName) {
        this.userStudentName = userStudentName;
    }

    public String getKeyType() {
        return keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public String getRobotId() {
        return robotId;
    }

    public void setRobotId(String robotId) {
        this.robotId = robotId;
    }

    public int getReceptionMode() {
        return receptionMode;
    }

    public void setReceptionMode(int receptionMode) {
        this.receptionMode = receptionMode;
    }

    private String serviceKey;
    private String userStudentName;
    private String keyType;
    private String robotId;
    private int receptionMode;

    @Override
    public String toString() {
        return "SobotBean{" +
                "hasService=" + hasService +
                ", serviceKey='" + serviceKey + '\'' +
                ", userStudentName='" + userStudentName + '\'' +
                ", keyType='" + keyType + '\'' +
                ", robotId='" + robotId + '\'' +
                ", receptionMode=" + receptionMode +
                ", className='" + className + '\'' +
                '}';
    }
}
