package com.evdanix.cyleria.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.ToastUtils;

import app.util.CommonUtils2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ComplaintInputDialog extends BaseDialogHelper implements View.OnLayoutChangeListener {
    EditText inputEdit;
    TextView sendView;
    String content;
    private SubmitListener listener;

    public static boolean hasEmoji(String content) {
        Pattern pattern = Pattern.compile("[^\\u0000-\\uFFFF]");
        Matcher matcher = pattern.matcher(content);
        return matcher.find();
    }

    public static ComplaintInputDialog newInstance() {
        ComplaintInputDialog dialog = new ComplaintInputDialog();
        dialog.setCanceledBack(false);// 返回
        dialog.setCanceledOnTouchOutside(false);// 点击外部
        dialog.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    public ComplaintInputDialog setListener(SubmitListener listener) {
        this.listener = listener;
        return this;
    }

    public ComplaintInputDialog setContent(String content) {
        this.content = content;
        if (CommonUtils2.isValidString(this.content)) {
            if (inputEdit != null) {
                inputEdit.setText(this.content);
                inputEdit.setSelection(this.content.length());
            }
        }
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.ai_dialog_input_remark, parent);
        inputEdit = view.findViewById(R.id.et_input);
        inputEdit.addTextChangedListener(new InputTextWatcher());
        if (CommonUtils2.isValidString(content)) {
            inputEdit.setText(this.content);
            inputEdit.setSelection(this.content.length());
        }
        sendView = view.findViewById(R.id.tv_send);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (hasEmoji(inputEdit.getText().toString())) {
                        ToastUtils.showCenterText("不能发送系统表情哦");
                    } else {
                        listener.onSubmit(inputEdit.getText().toString());
                        inputEdit.setText("");
                        InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        dismiss();
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().addOnLayoutChangeListener(this);
            WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    if (motionEvent.getRawY() < location[1]) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (hasEmoji(inputEdit.getText().toString())) {
                            ToastUtils.showCenterText("不能发送系统表情哦");
                            return false;
                        }
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        if (listener != null)
                            listener.onSubmit(inputEdit
                                    .getText().toString()
                                    .trim());
                        dismiss();
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        content = "";
        if (inputEdit != null) {
            inputEdit.setText("");
            inputEdit.clearComposingText();
        }
    }

    @Override
    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        Log.d("InputRemarkDialog", "layoutchanged");
    }


    class InputTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence nstring, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.toString().length() > 0) {
                if (sendView == null) return;
                sendView.setEnabled(true);
            } else {
                if (sendView == null) return;
                sendView.setEnabled(false);
            }
        }
    }

    public interface SubmitListener {
        void onSubmit(String content);
    }
}
