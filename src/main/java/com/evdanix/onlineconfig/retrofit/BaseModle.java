/*
 * Generic response envelope: resInfo carries the payload of type T, next to an int state and a
 * stateInfo string. OnlineConfigManager reads only resInfo from it.
 */
package com.evdanix.onlineconfig.retrofit;

public class BaseModle<T>{

    private T resInfo;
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
