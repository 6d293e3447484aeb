package com.evdanix.cyleria.ui_new.course_home.bean;

/**
 * One agreement row of the class home page: its name, extra info, signing state text and the
 * agreement type the click dispatches on.
 */
public class TcpBean {
    private String name;
    private String info;
    private String state;
    private int type;

    public TcpBean(String name, String info, String state) {
        this(name, info, state, 0);
    }

    public TcpBean(String name, String info, String state, int type) {
        this.name = name;
        this.info = info;
        this.state = state;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getState() {
        return state;
    }

    public int getType() {
        return type;
    }
}
