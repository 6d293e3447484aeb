/*
 * Walks a view tree depth first: a TextView's text goes first, then the texts of a ViewGroup's
 * children in order. For example, a row with TextViews "A" and "B" gives "A|B|", and a tree
 * without text gives "".
 */
package com.evdanix.qbank.ui.wrongset;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The texts of a view tree, '|' after each. */
final class ViewTexts {
    static String of(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(of(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
