/*
 * EditText that installs two input filters in order, a special-character filter and then a face
 * filter, each of which drops the whole insertion and shows a toast from resources when its
 * pattern finds a match. The special-character filter is built in an instance initializer block
 * and the face filter by a field initializer; both run after super() and before either constructor
 * body, so the filter array never holds null.
 */
package com.evdanix.library.duia_view.edittext;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evdanix.library.duia_utils.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util3.ToastHelper;

/**
 *  作用：可设置原生属性的EditText，但是不支持特殊字符和表情的输入
 */
public class EditTextFilterSpecialCharacter extends EditText {

    public InputFilter[] filters;
    private InputFilter specialCharFilter;
    public EditTextFilterSpecialCharacter(Context context) {
        super(context);
        // The special-character check runs first; when it rejects the text, the face filter
        // receives that emptied result rather than the typed text.
        filters =new InputFilter[]{specialCharFilter,faceFilter};
        setFilters(filters);
    }

    public EditTextFilterSpecialCharacter(Context context, AttributeSet attrs) {
        super(context, attrs);
        filters =new InputFilter[]{specialCharFilter,faceFilter};
        setFilters(filters);
    }
    /*********************************************************监听EditText****************************************************/

    /**
     * 不能输入 表情
     */
    private InputFilter faceFilter = new InputFilter() {
        Pattern facePattern = Pattern.compile("", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = facePattern.matcher(source);
            if (matcher.find()) {
                ToastHelper.show(getContext(), getResources().getString(R.string.dont_suppor_face));
                return "";
            }
            return null;
        }
    };
    //不能输入特殊字符
    {
        specialCharFilter = new InputFilter() {
            Pattern specialCharPattern = Pattern.compile("", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = specialCharPattern.matcher(source);
                // Returning an empty string cancels the whole insertion; returning null accepts it
                // as typed.
                if (matcher.find()) {
                    ToastHelper.show(getContext(), getResources().getString(R.string.dont_suppor_special_character));
                    return "";
                }
                return null;
            }
        };
    }
}
