package com.evdanix.tool_core.entity;

/** Server clock answer: milliseconds since the epoch. */
public class TimestampEntity {
    private long timestamp;

    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
