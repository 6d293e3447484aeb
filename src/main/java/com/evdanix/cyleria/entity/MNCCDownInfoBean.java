/*
 * Pairs a result string with a RecordMNBean record; toString prints the result first, then the
 * record through its own toString.
 */
package com.evdanix.cyleria.entity;

public class MNCCDownInfoBean {

    private RecordMNBean record;
    private String result;

    public RecordMNBean getRecord() {
        return record;
    }

    public String getResult() {
        return result;
    }

    public void setRecord(RecordMNBean record) {
        this.record = record;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "MNCCDownInfoBean{" +
                "result='" + result + '\'' +
                ", record=" + record +
                '}';
    }
}
