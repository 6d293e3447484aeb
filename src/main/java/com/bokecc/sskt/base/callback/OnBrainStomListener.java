/*
 * Callbacks for a start that receives a BrainStom bean and a stop that receives only an id.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.BrainStom;

public interface OnBrainStomListener {
    void onStart(BrainStom brainStom);

    void onStop(String id);
}
