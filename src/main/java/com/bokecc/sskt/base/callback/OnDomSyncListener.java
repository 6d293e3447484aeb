/*
 * Single callback that passes a DOM sync value as a string.
 */
package com.bokecc.sskt.base.callback;

public interface OnDomSyncListener {

    void onOnDomSync(String value);

}
