/*
 * Callback for a roll-call answer that gives a code and a list of strings.
 */
package com.bokecc.sskt.base.callback;

import java.util.ArrayList;

public interface OnAnswerNamedListener {
    void onAnswered(String code, ArrayList<String> strings);
}
