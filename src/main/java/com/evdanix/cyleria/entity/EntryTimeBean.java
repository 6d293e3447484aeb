/*
 * Holds four start-time values as strings and is Serializable; every getter returns an empty
 * string in place of null.
 */
package com.evdanix.cyleria.entity;

import java.io.Serializable;

public class EntryTimeBean implements Serializable{

    private String big;//直播课的开课时间
    private String interview;//面试开课时间
    private String mock;//模拟面试开课时间
    private String open;//其他直播开课时间

    /**
     * The setters store null as given, so through these getters an unset value and an empty string
     * look the same.
     */
    public String getBig() {
        if(big==null) return "";
        return big;
    }

    public String getInterview() {
        if(interview==null) return "";
        return interview;
    }

    public String getMock() {
        if(mock==null) return "";
        return mock;
    }

    public String getOpen() {
        if(open==null) return "";
        return open;
    }

    public void setBig(String big) {
        this.big = big;
    }

    public void setInterview(String interview) {
        this.interview = interview;
    }

    public void setMock(String mock) {
        this.mock = mock;
    }

    public void setOpen(String open) {
        this.open = open;
    }
}
