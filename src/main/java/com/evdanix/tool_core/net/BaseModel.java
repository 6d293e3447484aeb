package com.evdanix.tool_core.net;

import java.io.Serializable;

/**
 * The server's answer wrapper: {@code state} (0 means success), {@code stateInfo} (a message for the
 * user) and {@code resInfo} (the payload). Gson fills it from the Retrofit interfaces.
 */
public class BaseModel<T> implements Serializable {

    public static final int STATE_SUCCESS = 0;

    private int state;
    private String stateInfo;
    private T resInfo;

    public BaseModel() {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }

    public T getResInfo() {
        return resInfo;
    }

    public void setResInfo(T resInfo) {
        this.resInfo = resInfo;
    }

    @Override
    public String toString() {
        return "BaseModel{state=" + state + ", stateInfo='" + stateInfo + "', resInfo=" + resInfo + "}";
    }
}
