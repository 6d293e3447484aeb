package com.evdanix.tool_core.entity;

/** Date (ms) from which an updated user agreement takes effect. */
public class UpdateAgreeEntity {
    private long effectiveDate;

    public long getEffectiveDate() { return effectiveDate; }
    public void setEffectiveDate(long effectiveDate) { this.effectiveDate = effectiveDate; }

    @Override
    public String toString() {
        return "UpdateAgreeEntity{effectiveDate=" + effectiveDate + '}';
    }
}
