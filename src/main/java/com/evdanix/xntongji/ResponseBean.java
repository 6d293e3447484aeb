package com.evdanix.xntongji;

/**
 * Answer of the statistics server: state 0 when the track was taken.
 */
public class ResponseBean {
    private int state;
    private String stateInfo;

    public int getState() {
        return state;
    }

    public String getStateInfo() {
        return stateInfo;
    }
}
