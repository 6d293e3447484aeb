/*
 * Lets the user edit a text of at most 500 characters in a fixed-size dialog and hands the result
 * to a callback. getInstance stores the callback and the starting text in static fields shared by
 * all instances. onActivityCreated then fills the edit box, focuses it and toggles the soft
 * keyboard. Cancel or complete hides the keyboard, reports through the callback and dismisses the
 * dialog.
 */
package duia.living.sdk.core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import app.util.CommonUtils2;
import duia.living.sdk.R;
import duia.living.sdk.core.view.control.living.LivingScoreDialogCallBack;

public class LivingScoreInputDialog extends BaseDialogHelper implements ClickListener {
    /**
     * Static, so a later getInstance call replaces the callback and text for any instance still
     * showing.
     */
    static LivingScoreDialogCallBack callBack;
    public static LivingScoreInputDialog getInstance(LivingScoreDialogCallBack callBack1,String content1){
        callBack = callBack1;
        content = content1;
        LivingScoreInputDialog dialog = new LivingScoreInputDialog();
        dialog.setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setDimEnabled(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCanceledBack(false);
        return  dialog;
    }

    EditText dialog_score_edit;
    TextView tv_cancel,tv_complete;
    static String content;
    protected ImmersionBar mImmersionBar;

    /**
     * Looks up the input method service from the application rather than from an activity.
     */
    public static void hiddenSoftKey(EditText mEditText){
        InputMethodManager imm = (InputMethodManager) ApplicationHolder.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    InputMethodManager imm;

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate( R.layout.dialog_score_input,viewGroup,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_complete = (TextView) view.findViewById(R.id.tv_complete);
        dialog_score_edit = (EditText)view. findViewById(R.id.dialog_score_edit);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        dialog_score_edit.setText(content);
        dialog_score_edit. requestFocus();
        // Places the cursor after the prefilled text, for example at index 12 for a 12-character
        // draft.
        dialog_score_edit.setSelection(dialog_score_edit.getText().length());
        BindingClickHelper.bindClick(tv_cancel,this);
        BindingClickHelper.bindClick(tv_complete,this);
        // Posted to run later on the edit box's message queue rather than inside this lifecycle
        // call.
        dialog_score_edit.post(new Runnable() {
            @Override
            public void run() {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        dialog_score_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The length filter below caps input at 500, so this toast fires once the text
                // reaches exactly 500 characters, telling the user no more can be typed.
                if(editable.length() >=500){
                    ToastUtils.showCenterText("不能再输入了~\n最多500字哦~");
                }
            }
        });
        dialog_score_edit.setFilters(new InputFilter[]{new  InputFilter.LengthFilter(500)});
    }
    @Override
    public void onClick(View v) {
        // Only the two buttons lead to a callback and a dismiss; any other id returns early and
        // leaves the dialog open. Completing passes the text and its length, which the filter
        // keeps at 500 or less.
        if(v.getId() == R.id.tv_cancel){
            hiddenSoftKey(dialog_score_edit);
            callBack.ScoreCancel();
        }else  if(v.getId() == R.id.tv_complete){
            hiddenSoftKey(dialog_score_edit);
            callBack.ScoreDialogClose(dialog_score_edit.getText().toString(),dialog_score_edit.getText().length());
        }else {
            return;
        }
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions from remove are caught and printed so they do not propagate out of onDestroy.
        try {
            remove(getFragmentManager());
        }catch (Exception e){
           e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Sets the window to 320 by 270 on each start, both values passed through
        // CommonUtils2.dp2px.
        mWindow.setLayout(CommonUtils2.dp2px(320), CommonUtils2.dp2px(270));
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
