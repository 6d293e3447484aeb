/*
 * Holds one event's data: a single DownloadInfoBean, an int event type and a list of
 * DownloadInfoBean items, each set and read through plain accessors. The fields are
 * package-private, so classes in this package can also read and write them directly without the
 * getters.
 */
package com.evdanix.videotransfer.entity;

import java.util.List;

/**下载完成的事件，返回此课程的信息和对应的分类课程信息
 */
public class ActionEventeinfo {
    DownloadInfoBean currentfinishInfo;//处理下载完成事件所用到的
    /**是否交换数据库数据信息
     0 更新数据源信息 1 更新列表
     2 更新缓存状态列表 3 清除数据源信息
     */
    int eventtype;
    List<DownloadInfoBean> infos;

    public DownloadInfoBean getCurrentfinishInfo() {
        return currentfinishInfo;
    }

    public int getEventtype() {
        return eventtype;
    }

    public List<DownloadInfoBean> getInfos() {
        return infos;
    }

    public void setCurrentfinishInfo(DownloadInfoBean currentfinishInfo) {
        this.currentfinishInfo = currentfinishInfo;
    }

    public void setEventtype(int eventtype) {
        this.eventtype = eventtype;
    }

    /**
     * Keeps the caller's list reference as given, with no copy, so later changes to that list show
     * through getInfos; null is accepted and returned unchanged.
     */
    public void setInfos(List<DownloadInfoBean> infos) {
        this.infos = infos;
    }
}
