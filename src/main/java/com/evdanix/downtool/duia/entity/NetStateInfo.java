/*
 * Groups network type and subtype codes, their names and an Android NetworkInfo.State, and exposes
 * no accessors.
 */
package com.evdanix.downtool.duia.entity;

import android.net.NetworkInfo;

public class NetStateInfo {

    private int type;
    private int subType;
    /**
     * 初始设置的为-1
     */
    private int net_type = -1;
    private String typeName;
    private String subTypeName;
    private NetworkInfo.State net_state;

}
