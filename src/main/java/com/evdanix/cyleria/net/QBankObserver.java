package com.evdanix.cyleria.net;

import com.evdanix.tool_core.net.BaseObserver;

/**
 * Observer of the question-bank routing host's answers ({@link QBankModel}): state 0 goes to
 * onSuccess with the payload, other states and transport errors are logged.
 */
public abstract class QBankObserver<T> extends BaseObserver<T> {

    public QBankObserver() {
    }
}
