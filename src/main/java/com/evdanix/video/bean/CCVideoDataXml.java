/*
 * Holds a list of CCVideoXml entries, null until assigned; the field is also public.
 */
package com.evdanix.video.bean;

import java.util.List;

public class CCVideoDataXml {
    public List<CCVideoXml> list;

    public List<CCVideoXml> getList() {
        return list;
    }

    public void setList(List<CCVideoXml> list) {
        this.list = list;
    }
}
