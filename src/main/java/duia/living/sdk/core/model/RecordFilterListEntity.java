/*
 * Pairs a text content and a LivingTitle question with a start timestamp held as a long, for a
 * filtered list of records.
 */
package duia.living.sdk.core.model;

import java.io.Serializable;

/**
 * 记录过滤试题的列表数据实体
 */
public class RecordFilterListEntity implements Serializable {
    private String content;
    /**
     * Holds a reference to the question, not a copy, so later edits to that LivingTitle show
     * through here.
     */
    private LivingTitle livingTitle;
    private long recordStartTime;

    public String getContent() {
        return content;
    }

    public LivingTitle getLivingTitle() {
        return livingTitle;
    }

    public long getRecordStartTime() {
        return recordStartTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLivingTitle(LivingTitle livingTitle) {
        this.livingTitle = livingTitle;
    }

    public void setRecordStartTime(long recordStartTime) {
        this.recordStartTime = recordStartTime;
    }
}
