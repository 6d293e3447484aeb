/*
 * Holds one service configuration as a plain bean with a getter and setter per field and no
 * validation.
 */
package com.evdanix.tool_core.entity;

public class ServiceDetailEntity {

    /**
     * 0 无权限
     * 1 有权限
     */
    private int hasService;

    private String keyType;
    /**
     * 接待方式：ROBOT 机器人-CC 技联
     */
    private String receptionMode;

    private String robotId;

    /**
     * 服务配置
     */

    private String serviceKey;

    private int serviceType;

    /**
     * Getters return fields unchanged. hasService and serviceType read 0 when unset and the string
     * fields read null, so receptionMode must be checked for null before it is compared with a
     * mode name.
     */
    public int getHasService() {
        return hasService;
    }

    public String getKeyType() {
        return keyType;
    }

    public String getReceptionMode() {
        return receptionMode;
    }

    public String getRobotId() {
        return robotId;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public int getServiceType() {
        return serviceType;
    }

    /**
     * There is no range check: any int is stored, not just the 0 and 1 that the field comment
     * lists.
     */
    public void setHasService(int hasService) {
        this.hasService = hasService;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setReceptionMode(String receptionMode) {
        this.receptionMode = receptionMode;
    }

    public void setRobotId(String robotId) {
        this.robotId = robotId;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }
}
