/*
 * Holds a conversion status and a red-package execute id.
 */
package com.evdanix.integral.entity;

public class ConversionEntity {
    /**
     * Starts at -1, so an object whose status was never set reads -1 instead of 0, keeping a
     * missing value apart from an explicit 0.
     */
    private int conversionStatus=-1;
    private int redPackageExecuteId;

    public int getConversionStatus() {
        return conversionStatus;
    }

    public int getRedPackageExecuteId() {
        return redPackageExecuteId;
    }

    public void setConversionStatus(int conversionStatus) {
        this.conversionStatus = conversionStatus;
    }

    public void setRedPackageExecuteId(int redPackageExecuteId) {
        this.redPackageExecuteId = redPackageExecuteId;
    }

}
