/*
 * Carries one timed reminder: its id, type, sku, times, dialog flag and the dialog's texts.
 * Equality and hashing depend on id alone, so sets and maps keep one entry per id whatever the
 * other fields hold. TimeJob rebuilds one of these from job extras; realTime and delayedTime are
 * not among the values it reads, so they stay 0 in that copy.
 */
package com.evdanix.tool_core.entity;

import android.text.TextUtils;

/**
 * One timed reminder (class tip or class-start dialog): when it is due ({@code realTime} less the
 * lead time {@code delayedTime}) and what the dialog shows. Two entities with the same id are the
 * same reminder.
 */
public class TimeMangerEntity {
    private String id;
    private int type;
    private long skuId;
    private long realTime;
    private long delayedTime;
    /**
     * false by default, the same default TimeJob uses when the extra is missing.
     */
    private boolean noShowDialog;
    private String title;
    private String content;
    private String action;
    private String showTime;
    private String chapterName;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public long getSkuId() { return skuId; }
    public void setSkuId(long skuId) { this.skuId = skuId; }
    public long getRealTime() { return realTime; }
    public void setRealTime(long realTime) { this.realTime = realTime; }
    public long getDelayedTime() { return delayedTime; }
    public void setDelayedTime(long delayedTime) { this.delayedTime = delayedTime; }
    public boolean isNoShowDialog() { return noShowDialog; }
    public void setNoShowDialog(boolean noShowDialog) { this.noShowDialog = noShowDialog; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getShowTime() { return showTime; }
    public void setShowTime(String showTime) { this.showTime = showTime; }
    public String getChapterName() { return chapterName; }
    public void setChapterName(String chapterName) { this.chapterName = chapterName; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TimeMangerEntity)) return false;
        // TextUtils.equals treats two null ids as equal, so two entities without an id match each
        // other. Likewise, two entities with id "a" but different realTime values are equal.
        return TextUtils.equals(id, ((TimeMangerEntity) o).id);
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null id to stay consistent with equals, where null ids match.
        return id == null ? 0 : id.hashCode();
    }
}
