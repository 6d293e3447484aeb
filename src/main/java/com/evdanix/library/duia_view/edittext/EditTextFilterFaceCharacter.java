/*
 * EditText whose two constructors install a single input filter that rejects any insertion matched
 * by its face pattern and shows a toast with a message from resources; the filter array is also
 * kept in the public filters field.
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
 *  作用：可设置原生属性的EditText，但是不支持表情
 */
public class EditTextFilterFaceCharacter extends EditText {

    public InputFilter[] filters;
    public EditTextFilterFaceCharacter(Context context) {
        super(context);
        // faceFilter is assigned by its field initializer right after super() returns, so it is
        // non-null when the array is built here.
        filters =new InputFilter[]{faceFilter};
        setFilters(filters);
    }
    public EditTextFilterFaceCharacter(Context context, AttributeSet attrs) {
        super(context, attrs);
        filters =new InputFilter[]{faceFilter};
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
            // A match anywhere in the inserted text drops the whole insertion by returning an
            // empty string; null keeps the text unchanged.
            if (matcher.find()) {
                ToastHelper.show(getContext(), getResources().getString(R.string.dont_suppor_face));
                return "";
            }
            return null;
        }
    };

}
