package com.evdanix.qbank_transfer.bean;

/**
 * Sticky event to the question bank home: type 1 the SKU or subject changed (reload), 2 scroll
 * back to the top, 3 show or hide the consult bar again (consult settings).
 */
public class QbankHomePageStateChangeEventVo {
    private final int type;

    public QbankHomePageStateChangeEventVo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
