package com.evdanix.qbank_transfer.bean;

/** The question bank home asks the app shell to take the user to the consult mini program. */
public class QbankZTToAppletEvent {
}
