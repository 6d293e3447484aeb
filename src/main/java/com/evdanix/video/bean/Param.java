/*
 * Key-value pair with a String key and an untyped Object value, so a reader must cast getValue()
 * to the type that was stored.
 */
package com.evdanix.video.bean;

/**
 * 参数实体
 */

public class Param{
    private String key;
    /**
     * Named Value with a capital V, so the constructor and setter assign it without this.
     */
    private Object Value;


    public Param(String key, Object value) {
        this.key = key;
        Value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return Value;
    }

    public void setValue(Object value) {
        Value = value;
    }

}
