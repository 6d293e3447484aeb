/*
 * Single callback that carries a video control object string and a key.
 */
package com.bokecc.sskt.base.callback;

public interface OnVideoControlListener {

    void OnVideoControl(String object, String key);

}
