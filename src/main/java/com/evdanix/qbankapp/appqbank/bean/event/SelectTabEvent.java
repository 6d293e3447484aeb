/*
 * Holds one tab tag string in a public field set by the constructor.
 */
package com.evdanix.qbankapp.appqbank.bean.event;

public class SelectTabEvent {
    public String mTabTag;

    public SelectTabEvent(String mTabTag) {
        this.mTabTag = mTabTag;
    }
}
