/*
 * Holds the state of the extended-study entry point: whether the entry is shown, whether a red-dot
 * notice is shown, the user's apply status and the apply result. It has plain getters and setters,
 * a field-by-field equals and a toString that lists all four fields.
 */
package com.evdanix.cyleria.entity;

/**
 * 延期学习相关
 */
public class ExtensionEntranceBean {
    /**
     * 控制入口是否显示 true-显示 false-不显示
     */
    private boolean showEntrance;
    /**
     * 控制是否显示小红点 true-显示 false-不显示
     */
    private boolean noticeStatus;
    /**
     * 用户申请状态，-1-不可申请 0-未申请 1-已申请
     * 当延期结果为2时表明延期学习成功，可以申请
     */
    private int delayApplyStatus;
    /**
     * 申请结果 0-审核中 1-成功 -1-失败 2-可申请延期（该状态下强制查询延期状态）
     */
    private int delayApplyResult;

    /**
     * Two beans are equal only when they have the same runtime class and all four fields match;
     * for example, beans that differ only in delayApplyResult, 0 versus 1, compare unequal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean flag = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ExtensionEntranceBean bean = (ExtensionEntranceBean) obj;

        // Reads delayApplyResult straight from the other bean, which Java allows because private
        // access is per class; the other three fields go through getters that return the same
        // fields.
        if (showEntrance == bean.isShowEntrance()
            && noticeStatus == bean.isNoticeStatus()
            && delayApplyStatus == bean.getDelayApplyStatus()
            && delayApplyResult == bean.delayApplyResult) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    public int getDelayApplyResult() {
        return delayApplyResult;
    }

    public int getDelayApplyStatus() {
        return delayApplyStatus;
    }

    public boolean isNoticeStatus() {
        return noticeStatus;
    }

    public boolean isShowEntrance() {
        return showEntrance;
    }

    public void setDelayApplyResult(int delayApplyResult) {
        this.delayApplyResult = delayApplyResult;
    }

    public void setDelayApplyStatus(int delayApplyStatus) {
        this.delayApplyStatus = delayApplyStatus;
    }

    public void setNoticeStatus(boolean noticeStatus) {
        this.noticeStatus = noticeStatus;
    }

    public void setShowEntrance(boolean showEntrance) {
        this.showEntrance = showEntrance;
    }

    /**
     * Lists all four fields in declaration order, so two beans that are equal also print the same
     * text.
     */
    @Override
    public String toString() {
        return "ExtensionEntranceBean{" +
            "showEntrance=" + showEntrance +
            ", noticeStatus=" + noticeStatus +
            ", delayApplyStatus=" + delayApplyStatus +
            ", delayApplyResult=" + delayApplyResult +
            '}';
    }
}
