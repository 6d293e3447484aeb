/*
 * Groups the RobRecordInfoVo entries for one red-package execute id.
 */
package com.evdanix.integral.entity;

import java.util.List;

public class RobRobRecordEntity {

    private int redPackageExecuteId;
    private List<RobRecordInfoVo> robRecords;

    public int getRedPackageExecuteId() {
        return redPackageExecuteId;
    }

    /**
     * Returns the stored list itself, which may be null; changes made through it also change this
     * entity.
     */
    public List<RobRecordInfoVo> getRobRecords() {
        return robRecords;
    }

    public void setRedPackageExecuteId(int redPackageExecuteId) {
        this.redPackageExecuteId = redPackageExecuteId;
    }

    public void setRobRecords(List<RobRecordInfoVo> robRecords) {
        this.robRecords = robRecords;
    }

}
