/*
 * Named integer priorities running from 500 to 9000; getmPriority returns the number, and when it
 * is used as a popup's priority PuwSorter puts smaller values first, so ORDER_ADD_ADDRESS precedes
 * SUBJECT_SELECT.
 */
package app.popup;

public enum PuwPriority {
    /**
     * 添加地址
     */
    ORDER_ADD_ADDRESS(500),
    /**
     * 版本更新
     */
    VERSION_UPDATE(1000),
    /**
     * 首页-新人福利弹窗
     */
    NEW_USER_FULI(2000),
    /**
     * 首页-库存不足弹窗
     */
    SKU_DOWN(3000),
    /**
     * 重要通知
     */
    IMPORTANCE_NOTIFY(4000),
    /**
     * 正课播放弹窗
     */
    FORMAL_CLASS_ALERT(5000),
    /**
     * 开直播提醒弹窗
     */
    OPEN_LIVE_ALERT(6000),

    OPEN_NOTIFICATION_PERMISSION(6500),
    /**
     * 好评好评提醒弹窗
     */
    GOOD_REPUUTATION_APP_MARKET(7000),
    /**
     * vip分享提醒
     */
    VIP_SHARE(8000),
    /**
     * 选科
     */
    SUBJECT_SELECT(9000);

    private int mPriority;

    PuwPriority(int priority) {
        mPriority = priority;
    }

    public int getmPriority() {
        return mPriority;
    }

    /**
     * Enum constants are shared instances, so this changes the value everywhere in the process.
     */
    public void setmPriority(int priority) {
        this.mPriority = priority;
    }

}
