/*
 * Input filter for text fields that drops a whole insertion when
 * CommonUtils2.containsInvalidXmlChar flags the inserted characters, and otherwise keeps it
 * unchanged.
 */
package com.evdanix.cyleria.hepler;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import app.util.CommonUtils2;

public class EditInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning null tells Android to accept the change as is; used here for an empty
        // insertion at position 0.
        if (dstart==0&&dend ==0&& TextUtils.isEmpty(source)){
            return null;
        }
        String sourceStr = source.subSequence(start, end).toString();
        // Only the inserted range start..end is checked, not text already in dest; returning ""
        // drops all of it.
        if(CommonUtils2.containsInvalidXmlChar(sourceStr)){
            return "";
        }
        return source;
    }
}
