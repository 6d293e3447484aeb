/*
 * Carries one integer event type, normally one of the six EVENT_ constants, in a public field set
 * by the constructor; nothing checks the value.
 */
package com.evdanix.qbankapp.appqbank.bean.event;

public class ReceiverEvent {
    public static final int EVENT_OPEN_DRAWER = 1;
    public static final int EVENT_CANCEL_TO_TOP = 2;
    public static final int EVENT_TO_TOP = 3;
    public static final int EVENT_CANCEL_TO_MOCK = 4;
    public static final int EVENT_CANCEL_TO_GUFEN = 5;
    public static final int EVENT_COURSE_TAB_DATA = 6;

    public ReceiverEvent(int eventType) {
        this.eventType = eventType;
    }

    public int eventType;
}
