/*
 * Generic envelope for a server reply: an integer state, a message and a payload of type T. A
 * state of STATE_SUCCESS (0) marks a usable payload; ResultObserver treats any other state as a
 * server failure.
 */
package com.evdanix.openlive.bean;

/**
 * @ClassName BaseModle
 */
public class BaseModle<T> {
    /** 状态码 - 提示 :成功 */
    public static final int STATE_SUCCESS = 0;
    /** 状态码 - 提示失败 */
    public static final int STATE_FAILURE = 1;
    /** 状态码 - :异常 */
    public static final int STATE_EXCEPTION = -1;

    /**
     * 接口状态码
     */
    private int state;
    /**
     * 接口状态码返回信息
     */
    private String stateInfo;

    /**
     * May be null, including when HttpClientFactory's interceptor has rewritten a -1 or
     * empty-string resInfo to null.
     */
    private T resInfo;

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
