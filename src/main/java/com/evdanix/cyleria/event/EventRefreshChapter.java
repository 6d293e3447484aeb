/*
 * Carries a chapter list plus an int type that tells receivers how to treat it; the list getter
 * never returns null.
 */
package com.evdanix.cyleria.event;

import com.evdanix.cyleria.entity.ChapterBean;

import java.util.ArrayList;
import java.util.List;

public class EventRefreshChapter {

    //列表数据
    private List<ChapterBean> chapterBeanList;

    public EventRefreshChapter(List<ChapterBean> chapterBeanList, int type) {
        this.chapterBeanList = chapterBeanList;
        this.type = type;
    }

    private int type;

    /**
     * When the list is null, a fresh empty ArrayList is returned but not stored, so items added to
     * it are lost; call setChapterBeanList to keep them.
     */
    public List<ChapterBean> getChapterBeanList() {
        return chapterBeanList == null ? new ArrayList<>() : chapterBeanList;
    }

    public int getType() {
        return type;
    }

    public void setChapterBeanList(List<ChapterBean> chapterBeanList) {
        this.chapterBeanList = chapterBeanList;
    }

    public void setType(int type) {
        this.type = type;
    }

}
