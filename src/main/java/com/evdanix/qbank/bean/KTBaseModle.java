/*
 * Generic response envelope: resInfo carries the payload of type T, while state and stateInfo
 * carry the status code and its message.
 */
package com.evdanix.qbank.bean;

public class KTBaseModle<T> {
    /**
     * state : 1
     * stateInfo : null
     */

    private T resInfo;

    /**
     * Primitive int, so an absent state reads as 0.
     */
    private int state;

    private String stateInfo;

    public T getResInfo() {
        return resInfo;
    }

    public int getState() {
        return state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public void setResInfo(T resInfo) {
        this.resInfo = resInfo;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }
}
