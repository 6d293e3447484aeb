/*
 * Holds one class-type offer: ids, prices, cover URL, course and charge codes, enrollment counts,
 * start time and its teachers, through plain getters and setters. Its identity rests on its text
 * form. toString renders every field, including the teacher list, and equals passes both rendered
 * strings to CommonUtils2.isStringEqual. hashCode hashes that same string. A field only takes part
 * in equality and hashing if it appears in toString.
 */
package com.evdanix.qbankapp.appqbank.bean;

import app.util.CommonUtils2;

import java.util.List;

@SuppressWarnings("unused")
public class BaobanEntity {
    /**
     * Held as a long, unlike classTypeId below, which is an int; the two are separate fields and
     * setting one leaves the other unchanged.
     */
    private long id;        // 关联的班型ID
    private int  activityType;
    private int charge;
    private String appCoverUrl;// 关联的班型ID封面
    private int courseType;  // 0-学网课 1-不学网课
    private String name;  // 关联的班型名称
    /**
     * Both prices start at -1 rather than 0, so a price still at -1 was either never set or was
     * set to -1, while 0 is an explicit zero price.
     */
    private float costPrice = -1;// 班型学费
    private float realPrice  = -1;// 真实学费
    private int classTypeId ; // 关联的班型ID
    private int zeroBuy;//                0是 不是零元购 1：零元购
    private int voucherAble;
    private int respStuNum;
    private int enrollNum;

    private long classStart;
    /**
     * May stay null, which renders as null in toString. For standard lists the text lists each
     * TeacherEntity.toString in order, so the same teachers in a different order make two records
     * unequal.
     */
    private List<TeacherEntity> teacherList;

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getAppCoverUrl() {
        return appCoverUrl;
    }

    public void setAppCoverUrl(String appCoverUrl) {
        this.appCoverUrl = appCoverUrl;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public long getClassStart() {
        return classStart;
    }

    public void setClassStart(long classStart) {
        this.classStart = classStart;
    }

    public int getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(int classTypeId) {
        this.classTypeId = classTypeId;
    }

    public float getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(float costPrice) {
        this.costPrice = costPrice;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getEnrollNum() {
        return enrollNum;
    }

    public void setEnrollNum(int enrollNum) {
        this.enrollNum = enrollNum;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(float realPrice) {
        this.realPrice = realPrice;
    }

    public int getRespStuNum() {
        return respStuNum;
    }

    public void setRespStuNum(int respStuNum) {
        this.respStuNum = respStuNum;
    }

    public List<TeacherEntity> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<TeacherEntity> teacherList) {
        this.teacherList = teacherList;
    }

    public int getVoucherAble() {
        return voucherAble;
    }

    public void setVoucherAble(int voucherAble) {
        this.voucherAble = voucherAble;
    }

    public int getZeroBuy() {
        return zeroBuy;
    }

    public void setZeroBuy(int zeroBuy) {
        this.zeroBuy = zeroBuy;
    }

    /**
     * Floats print through Float.toString, so an unset price shows as -1.0. Changing any label or
     * the field order here changes which records are equal and what their hash codes are.
     */
    @Override
    public String toString() {
        return "BaobanEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", costPrice=" + costPrice +
                ", realPrice=" + realPrice +
                ", classTypeId=" + classTypeId +
                ", appCoverUrl='" + appCoverUrl + '\'' +
                ", courseType=" + courseType +
                ", charge=" + charge +
                ", activityType=" + activityType +
                ", respStuNum=" + respStuNum +
                ", respStuNum=" + voucherAble +
                ", respStuNum=" + zeroBuy +
                ", enrollNum=" + enrollNum +
                ", classStart=" + classStart +
                ", teacherList=" + teacherList +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // instanceof alone would also give false for null; the explicit check just returns
        // earlier.
        if(null==o)return false;
        if(o instanceof BaobanEntity){
            // Comparison is by rendered text, so float prices 0.0 and -0.0 render differently and
            // make otherwise identical records unequal.
            return CommonUtils2.isStringEqual(((BaobanEntity)o).toString(),toString());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashing the string that equals compares keeps equal records at equal hash codes, as
        // hash-based collections need. The string is rebuilt on every call, and changing a field
        // after insertion into a HashSet changes its hash.
        return toString().hashCode();
    }
}
