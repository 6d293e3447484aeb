package com.evdanix.integral.entity;

import java.io.Serializable;

/** A VIP or topic-course commodity of the points center's knowledge list: id, name and price in points. */
public class IntegralKnowledgeVip implements Serializable {
    private long id;
    private String name;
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

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
