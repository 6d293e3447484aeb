/*
 * Describes one tool entry by count, type, code, name, address and preview picture, with direct
 * accessors only.
 */
package com.evdanix.qbank.bean;

public class QbankToolsEntity {
    /**
     * toolsNum : 1
     * toolsType :
     * toolsCoder :
     * toolsName : 课程赠送
     * toolsAddr :
     * toolsPrePicture :
     */

    private int toolsNum;
    /**
     * toolsType and toolsCoder are ints while the sample leaves them blank; when unset they read
     * as 0.
     */
    private int toolsType;
    private int toolsCoder;
    private String toolsName;
    /**
     * toolsAddr and toolsPrePicture are plain Strings with no format check, null until set.
     */
    private String toolsAddr;
    private String toolsPrePicture;

    public String getToolsAddr() {
        return toolsAddr;
    }

    public int getToolsCoder() {
        return toolsCoder;
    }

    public String getToolsName() {
        return toolsName;
    }

    public int getToolsNum() {
        return toolsNum;
    }

    public String getToolsPrePicture() {
        return toolsPrePicture;
    }

    public int getToolsType() {
        return toolsType;
    }

    public void setToolsAddr(String toolsAddr) {
        this.toolsAddr = toolsAddr;
    }

    public void setToolsCoder(int toolsCoder) {
        this.toolsCoder = toolsCoder;
    }

    public void setToolsName(String toolsName) {
        this.toolsName = toolsName;
    }

    public void setToolsNum(int toolsNum) {
        this.toolsNum = toolsNum;
    }

    public void setToolsPrePicture(String toolsPrePicture) {
        this.toolsPrePicture = toolsPrePicture;
    }

    public void setToolsType(int toolsType) {
        this.toolsType = toolsType;
    }
}
