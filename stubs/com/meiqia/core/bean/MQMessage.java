// Stand-in for the customer-chat SDK (com.meiqia.core.bean.MQMessage): one chat message.
package com.meiqia.core.bean;

public class MQMessage {

    private String content;
    private long createdOn;
    private String fromType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated_on() {
        return createdOn;
    }

    public void setCreated_on(long createdOn) {
        this.createdOn = createdOn;
    }

    public String getFrom_type() {
        return fromType;
    }

    public void setFrom_type(String fromType) {
        this.fromType = fromType;
    }
}
