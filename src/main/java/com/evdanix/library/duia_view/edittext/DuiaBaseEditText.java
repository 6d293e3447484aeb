/*
 * EditText that runs every insertion through two filters, one stripping "&" and one rejecting text
 * its face pattern matches, each showing a toast when it acts. Each constructor passes both
 * filters to the overridden setFilters, which appends them after any filters the widget already
 * holds. Android applies filters in array order, so the face check sees text already stripped of
 * "&".
 */
package com.evdanix.library.duia_view.edittext;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evdanix.library.duia_utils.R;
import com.tencent.mars.xlog.Log;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util3.ToastHelper;

/**
 *  作用：通用EditText,不能输入 "&"
 *       不支持输入表情
 */
public class DuiaBaseEditText extends EditText {
    public DuiaBaseEditText(Context context) {
        super(context);
        // The filter fields are set by their initializers after super() returns and before this
        // body runs, so both array entries are non-null here.
        setFilters(new InputFilter[]{ampersandFilter, faceFilter});
    }

    public DuiaBaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{ampersandFilter, faceFilter});
    }

    public DuiaBaseEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFilters(new InputFilter[]{ampersandFilter, faceFilter});
    }
    /*********************************************************监听EditText****************************************************/
    private InputFilter ampersandFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Works on the whole source as a String: pasting "a&b" returns "ab", while returning
            // null below leaves the insertion as typed.
            String speChat = source.toString();
            Log.d("BaseEditText",speChat);
            if (speChat.contains("&")) {
                ToastHelper.show(getContext(), "");
                return speChat.replaceAll("&","");
            }
            return null;
        }
    };
    private InputFilter faceFilter = new InputFilter() {
        Pattern facePattern = Pattern.compile("", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = facePattern.matcher(source);
            // Any match rejects the entire insertion by returning an empty string, not just the
            // matched part.
            if (matcher.find()) {
                ToastHelper.show(getContext(), getResources().getString(R.string.dont_suppor_face));
                return "";
            }
            return null;
        }
    };

    @Override
    public void setFilters(InputFilter[] filters) {
        InputFilter[] otherFilters = getFilters();
        if (otherFilters != null && otherFilters.length > 0) {
            // Existing filters keep their positions and the new ones are copied after them, so one
            // existing filter plus the two passed gives an array of three.
            InputFilter[] newFilters = Arrays.copyOf(otherFilters, otherFilters.length + filters.length);
            System.arraycopy(filters, 0, newFilters, otherFilters.length, filters.length);
            super.setFilters(newFilters);
        } else {
            super.setFilters(filters);
        }
    }
}
