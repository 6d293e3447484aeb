/*
 * Pairs a title count with a list of TitleEntity items, set through a constructor or the setters.
 * The count is stored on its own rather than taken from the list size, so the two can differ.
 */
package com.evdanix.qbank.bean.answer;

import java.util.List;

public class WrongTopicNewsetEntity {
    private int titleCount;
    private List<TitleEntity> titles;

    public WrongTopicNewsetEntity() {
    }

    /**
     * Both values are stored exactly as passed, with no check that titleCount equals titles.size()
     * and no null check on titles.
     */
    public WrongTopicNewsetEntity(int titleCount, List<TitleEntity> titles) {
        this.titleCount = titleCount;
        this.titles = titles;
    }

    public int getTitleCount() {
        return titleCount;
    }

    public List<TitleEntity> getTitles() {
        return titles;
    }

    public void setTitleCount(int titleCount) {
        this.titleCount = titleCount;
    }

    public void setTitles(List<TitleEntity> titles) {
        this.titles = titles;
    }
}
