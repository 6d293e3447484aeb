package com.evdanix.integral.entity;

import java.io.Serializable;

/** An e-book commodity of the points center's hot-books list: id, name, cover path and price in points. */
public class IntegralHotBooksEntity implements Serializable {
    private long id;
    private String name;
    private String eBookPicUrl;
    private int money;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String geteBookPicUrl() {
        return eBookPicUrl;
    }

    public void seteBookPicUrl(String eBookPicUrl) {
        this.eBookPicUrl = eBookPicUrl;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
