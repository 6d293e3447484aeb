/*
 * Carries a learning report made up of a class average, a learn rate and several time totals, and
 * implements Parcelable so it can travel between Android components. writeToParcel and the Parcel
 * constructor must handle the same eleven values in the same order and types, because a Parcel is
 * a flat stream with no field names. Built with the no-arg constructor, the four per-letter
 * required-course times start at -1 and every other field starts at zero.
 */
package com.evdanix.cyleria.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassLearnReportBean implements Parcelable {

    private long classAvg;
    private long myRateOfLearn;
    private float myRequiredCoursesTime;
    private float myHomeTime;
    private float myFreeVideoTime;
    private float myTikuTime;
    private float myTotalTime;

    /**
     * Unlike the other time fields, these four start at -1 rather than 0. A -1 survives a parcel
     * round trip unchanged, because it is written and read like any other float.
     */
    private float myLRequiredCoursesTime = -1;
    private float myRRequiredCoursesTime = -1;
    private float myMRequiredCoursesTime = -1;
    private float myVRequiredCoursesTime = -1;

    /**
     * Leaves every field at its initializer, giving zero for the first seven and -1 for the last
     * four.
     */
    public ClassLearnReportBean() {

    }

    /**
     * Reads in exactly the order writeToParcel writes, two longs and then nine floats. Reordering
     * either side without the other shifts every later value into the wrong field. The -1
     * initializers are overwritten here by whatever was written.
     */
    public ClassLearnReportBean(Parcel in) {
        classAvg = in.readLong();
        myRateOfLearn = in.readLong();
        myRequiredCoursesTime = in.readFloat();
        myHomeTime = in.readFloat();
        myFreeVideoTime = in.readFloat();
        myTikuTime = in.readFloat();
        myTotalTime = in.readFloat();
        myLRequiredCoursesTime = in.readFloat();
        myRRequiredCoursesTime = in.readFloat();
        myMRequiredCoursesTime = in.readFloat();
        myVRequiredCoursesTime = in.readFloat();
    }

    /**
     * The Parcelable contract requires a public static field named CREATOR, which the framework
     * looks up to rebuild instances when unparcelling.
     */
    public static final Creator<ClassLearnReportBean> CREATOR = new Creator<ClassLearnReportBean>() {
        @Override
        public ClassLearnReportBean createFromParcel(Parcel in) {
            return new ClassLearnReportBean(in);
        }

        // Allocates an array of the requested size filled with nulls, for when a typed array of
        // these beans is unparcelled.
        @Override
        public ClassLearnReportBean[] newArray(int size) {
            return new ClassLearnReportBean[size];
        }
    };

    public long getClassAvg() {
        return classAvg;
    }

    public float getMyFreeVideoTime() {
        return myFreeVideoTime;
    }

    public float getMyHomeTime() {
        return myHomeTime;
    }

    public float getMyLRequiredCoursesTime() {
        return myLRequiredCoursesTime;
    }

    public float getMyMRequiredCoursesTime() {
        return myMRequiredCoursesTime;
    }

    public float getMyRRequiredCoursesTime() {
        return myRRequiredCoursesTime;
    }

    public long getMyRateOfLearn() {
        return myRateOfLearn;
    }

    public float getMyRequiredCoursesTime() {
        return myRequiredCoursesTime;
    }

    public float getMyTikuTime() {
        return myTikuTime;
    }

    public float getMyTotalTime() {
        return myTotalTime;
    }

    public float getMyVRequiredCoursesTime() {
        return myVRequiredCoursesTime;
    }

    public void setClassAvg(long classAvg) {
        this.classAvg = classAvg;
    }

    public void setMyFreeVideoTime(float myFreeVideoTime) {
        this.myFreeVideoTime = myFreeVideoTime;
    }

    public void setMyHomeTime(float myHomeTime) {
        this.myHomeTime = myHomeTime;
    }

    public void setMyLRequiredCoursesTime(float myLRequiredCoursesTime) {
        this.myLRequiredCoursesTime = myLRequiredCoursesTime;
    }

    public void setMyMRequiredCoursesTime(float myMRequiredCoursesTime) {
        this.myMRequiredCoursesTime = myMRequiredCoursesTime;
    }

    public void setMyRRequiredCoursesTime(float myRRequiredCoursesTime) {
        this.myRRequiredCoursesTime = myRRequiredCoursesTime;
    }

    public void setMyRateOfLearn(long myRateOfLearn) {
        this.myRateOfLearn = myRateOfLearn;
    }

    public void setMyRequiredCoursesTime(float myRequiredCoursesTime) {
        this.myRequiredCoursesTime = myRequiredCoursesTime;
    }

    public void setMyTikuTime(float myTikuTime) {
        this.myTikuTime = myTikuTime;
    }

    public void setMyTotalTime(float myTotalTime) {
        this.myTotalTime = myTotalTime;
    }

    public void setMyVRequiredCoursesTime(float myVRequiredCoursesTime) {
        this.myVRequiredCoursesTime = myVRequiredCoursesTime;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each long goes through writeLong and each float through writeFloat, so the constructor's
     * matching read calls consume the same widths. flags goes unused because no nested Parcelable
     * is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(classAvg);
        dest.writeLong(myRateOfLearn);
        dest.writeFloat(myRequiredCoursesTime);
        dest.writeFloat(myHomeTime);
        dest.writeFloat(myFreeVideoTime);
        dest.writeFloat(myTikuTime);
        dest.writeFloat(myTotalTime);
        dest.writeFloat(myLRequiredCoursesTime);
        dest.writeFloat(myRRequiredCoursesTime);
        dest.writeFloat(myMRequiredCoursesTime);
        dest.writeFloat(myVRequiredCoursesTime);
    }
}
