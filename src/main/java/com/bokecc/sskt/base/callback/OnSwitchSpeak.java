/*
 * Two callbacks that signal speak mode being switched on or off.
 */
package com.bokecc.sskt.base.callback;

public interface OnSwitchSpeak {

    void OnSwitchSpeakOn();

    void OnSwitchSpeakOff();
}
