/*
 * Groups three lists of OtherClassBean as received; any list left unset is null rather than empty.
 */
package com.evdanix.cyleria.entity;

import java.util.List;

/**
 * The other classes of a student: in progress, ended and sit-in records.
 */
public class OtherClassListBean {
    /**
     * Callers must handle null, as OtherCoursePastAdapter.getItemCount does by counting a null
     * list as zero rows.
     */
    private List<OtherClassBean> classIn;
    private List<OtherClassBean> classEnd;
    private List<OtherClassBean> auditRecord;

    public List<OtherClassBean> getClassIn() {
        return classIn;
    }

    public void setClassIn(List<OtherClassBean> classIn) {
        this.classIn = classIn;
    }

    public List<OtherClassBean> getClassEnd() {
        return classEnd;
    }

    public void setClassEnd(List<OtherClassBean> classEnd) {
        this.classEnd = classEnd;
    }

    public List<OtherClassBean> getAuditRecord() {
        return auditRecord;
    }

    public void setAuditRecord(List<OtherClassBean> auditRecord) {
        this.auditRecord = auditRecord;
    }
}
