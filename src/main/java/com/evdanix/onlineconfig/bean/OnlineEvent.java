/*
 * Event carrying one flag, isInternal, fixed when it is constructed.
 */
package com.evdanix.onlineconfig.bean;

public class OnlineEvent {

    public boolean isInternal;

    public OnlineEvent(boolean isInternal) {
        this.isInternal = isInternal;
    }
}
