/*
 * Wraps a result as a status code, a message and a payload whose type is fixed by T.
 */
package com.evdanix.video.bean;

public class BaseModle<T> {
    /**
     * A new instance has state 0, which equals STATE_SUCCESS until setState is called.
     */
    private int state;
    private String stateInfo;
    private T resInfo;

    public static int STATE_FAILURE = 1;
    public static int STATE_SUCCESS = 0;
    public static int STATE_EXCEPTION = -1;

    public BaseModle() {
        super();
    }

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
