/*
 * Holds the state of one red-package activity: status, linked commodity, conversion limits and
 * point cost, a cover image, an execute time window, rob eligibility and packet counts, plus rule
 * text and scheduling fields. Every accessor is a plain get or set with no checks and no derived
 * values, so any rule that combines fields lives with the callers.
 */
package com.evdanix.integral.entity;

public class RedActivityEntity {

    private int activityStatus;//活动状态
    private int commodityId;//关联的活动商品id
    private int conversionNum;//可兑换的次数
    /**
     * -1 remains only when the value was never set, which lets callers tell a missing value from
     * 0.
     */
    private int conversionStatus=-1;//兑换条件是否满足
    private String covers;//活动背景图
    /**
     * Start and end are stored as separate longs; nothing here checks that the start comes before
     * the end.
     */
    private long executeEndTime;
    private long executeStartTime;
    private int isRob;//是否可以抢红包
    /**
     * No method derives remaining packets; callers compute it, for example 5 total minus 2 robbed
     * gives 3.
     */
    private int packetNum;//共可以拆几次红包
    /**
     * Same name and int type as the field carried by ConversionEntity, RobEntity and
     * RobRobRecordEntity.
     */
    private int redPackageExecuteId;//红包执行活动id
    private int robedPacketNum;//已拆红包个数
    /**
     * Free text returned as is and possibly null.
     */
    private String rule;
    /**
     * timeType and weekDay are raw integers with no constants here; their meaning is defined
     * outside this class.
     */
    private int timeType;
    private int useIntegralNum;//兑换需要的积分
    private int weekDay;

    public int getActivityStatus() {
        return activityStatus;
    }

    public int getCommodityId() {
        return commodityId;
    }

    public int getConversionNum() {
        return conversionNum;
    }

    public int getConversionStatus() {
        return conversionStatus;
    }

    public String getCovers() {
        return covers;
    }

    public long getExecuteEndTime() {
        return executeEndTime;
    }

    public long getExecuteStartTime() {
        return executeStartTime;
    }

    public int getIsRob() {
        return isRob;
    }

    public int getPacketNum() {
        return packetNum;
    }

    public int getRedPackageExecuteId() {
        return redPackageExecuteId;
    }

    public int getRobedPacketNum() {
        return robedPacketNum;
    }

    public String getRule() {
        return rule;
    }

    public int getTimeType() {
        return timeType;
    }

    public int getUseIntegralNum() {
        return useIntegralNum;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }

    public void setConversionNum(int conversionNum) {
        this.conversionNum = conversionNum;
    }

    public void setConversionStatus(int conversionStatus) {
        this.conversionStatus = conversionStatus;
    }

    public void setCovers(String covers) {
        this.covers = covers;
    }

    public void setExecuteEndTime(long executeEndTime) {
        this.executeEndTime = executeEndTime;
    }

    public void setExecuteStartTime(long executeStartTime) {
        this.executeStartTime = executeStartTime;
    }

    public void setIsRob(int isRob) {
        this.isRob = isRob;
    }

    public void setPacketNum(int packetNum) {
        this.packetNum = packetNum;
    }

    public void setRedPackageExecuteId(int redPackageExecuteId) {
        this.redPackageExecuteId = redPackageExecuteId;
    }

    public void setRobedPacketNum(int robedPacketNum) {
        this.robedPacketNum = robedPacketNum;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public void setUseIntegralNum(int useIntegralNum) {
        this.useIntegralNum = useIntegralNum;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }
}
