package com.evdanix.qbank_transfer.bean;

/**
 * Posted on the EventBus by the questions asked during a video and their report: type 1 from the
 * report's next button (before it closes), type 2 when the questions or the report close.
 */
public class QbankVideoAnswerEvent {

    private final int type;

    public QbankVideoAnswerEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
