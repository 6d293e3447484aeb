/*
 * Carries chapter refresh data between screens as a plain holder: three lookup maps (schedule user
 * info keyed by String, paper download entries keyed by Integer, handout download entries keyed by
 * Long), the chapter and audit class ids, and optionally the chapter list. Each of the three
 * constructors fills a different subset of these. Every getter and setter reads or replaces the
 * stored reference directly, so the receiver shares the same map and list objects the sender
 * holds.
 */
package com.evdanix.cyleria.event;

import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.HomeWorkEntity;
import com.evdanix.cyleria.entity.ScheduleUserInfoBean;
import com.evdanix.textdown.TextDownBean;

import java.util.List;
import java.util.Map;

public class ChapterRefreshEvent {
    private Map<String, ScheduleUserInfoBean> beanMap;
    //试卷下载的数据结构
    private Map<Integer,HomeWorkEntity> paperMap;
    //讲义下载数据结构
    private Map<Long, TextDownBean> textDownMap;

    private int chapterId;
    private int auditClassId;
    private List<ChapterBean> listData;

    /**
     * Takes only the handout map, the two ids and the list. beanMap and paperMap get no argument
     * here, so they stay null on an event built this way until setBeanMap or setPaperMap is
     * called.
     */
    public ChapterRefreshEvent(Map<Long, TextDownBean> textDownMap, int chapterId, int auditClassId, List<ChapterBean> listData) {
        this.beanMap = beanMap;
        this.paperMap = paperMap;
        this.textDownMap = textDownMap;
        this.chapterId = chapterId;
        this.auditClassId = auditClassId;
        this.listData = listData;
    }

    /**
     * Sets all three maps and both ids but not listData, so getListData returns null for events
     * built here; receivers must check it before iterating.
     */
    public ChapterRefreshEvent(Map<String, ScheduleUserInfoBean> beanMap, Map<Integer, HomeWorkEntity> paperMap, Map<Long, TextDownBean> textDownMap, int chapterId, int auditClassId) {
        this.beanMap = beanMap;
        this.paperMap = paperMap;
        this.textDownMap = textDownMap;
        this.chapterId = chapterId;
        this.auditClassId = auditClassId;
    }

    public ChapterRefreshEvent(Map<String, ScheduleUserInfoBean> beanMap, Map<Integer, HomeWorkEntity> paperMap, Map<Long, TextDownBean> textDownMap, int chapterId, int auditClassId, List<ChapterBean> listData) {
        this.beanMap = beanMap;
        this.paperMap = paperMap;
        this.textDownMap = textDownMap;
        this.chapterId = chapterId;
        this.auditClassId = auditClassId;
        this.listData = listData;
    }

    public int getAuditClassId() {
        return auditClassId;
    }

    public Map<String, ScheduleUserInfoBean> getBeanMap() {
        return beanMap;
    }

    public int getChapterId() {
        return chapterId;
    }

    /**
     * Returns the stored list itself, which may be null; there is no empty-list fallback here.
     */
    public List<ChapterBean> getListData() {
        return listData;
    }

    public Map<Integer, HomeWorkEntity> getPaperMap() {
        return paperMap;
    }

    public Map<Long, TextDownBean> getTextDownMap() {
        return textDownMap;
    }

    public void setAuditClassId(int auditClassId) {
        this.auditClassId = auditClassId;
    }

    public void setBeanMap(Map<String, ScheduleUserInfoBean> beanMap) {
        this.beanMap = beanMap;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setListData(List<ChapterBean> listData) {
        this.listData = listData;
    }

    public void setPaperMap(Map<Integer, HomeWorkEntity> paperMap) {
        this.paperMap = paperMap;
    }

    public void setTextDownMap(Map<Long, TextDownBean> textDownMap) {
        this.textDownMap = textDownMap;
    }


}
