/*
 * Response envelope for a WeChat bind call: a numeric code, a data bean and a message string in
 * the field meg. Unlike the other entities, this one is not Serializable, and its getters return
 * null for unset fields.
 */
package com.evdanix.integral.entity;

import duia.duiaapp.login.core.model.WeChatBindResultDataBean;

public class WeChatBindResult {

    private int code;
    private WeChatBindResultDataBean data;
    private String meg;

    public int getCode() {
        return code;
    }

    public WeChatBindResultDataBean getData() {
        return data;
    }

    public String getMeg() {
        return meg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(WeChatBindResultDataBean data) {
        this.data = data;
    }

    public void setMeg(String meg) {
        this.meg = meg;
    }

}
