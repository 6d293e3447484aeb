/*
 * Wraps one seconds count, required by the only constructor and changeable later through the
 * setter.
 */
package com.evdanix.qbank.bean;

public class QbankVideoTimerEvent {
    /**
     * 秒数
     * */
    private int senconds;

    public QbankVideoTimerEvent(int senconds) {
        this.senconds = senconds;
    }

    public int getSenconds() {
        return senconds;
    }

    public void setSenconds(int senconds) {
        this.senconds = senconds;
    }
}
