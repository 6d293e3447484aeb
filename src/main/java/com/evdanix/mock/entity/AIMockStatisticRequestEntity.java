package com.evdanix.mock.entity;

/**
 * Public-field holder for activityUid, buryPosition, userId and skuCode, with no accessors or
 * checks.
 */
public class AIMockStatisticRequestEntity {
    public String  activityUid;
    public String buryPosition;
    public  String userId;
    public int skuCode;
}
