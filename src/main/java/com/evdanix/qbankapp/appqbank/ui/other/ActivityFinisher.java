/*
 * Defines a single callback that a caller uses to have an activity closed.
 */
package com.evdanix.qbankapp.appqbank.ui.other;

public interface ActivityFinisher {
    void finishActivity();
}
