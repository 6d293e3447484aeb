/*
 * A centered prompt dialog whose share button closes it and opens the bottom ShareDialog with the
 * same activity, exam and type. createDialog configures the instance, withParams stores the three
 * values, createView inflates the prompt layout, and onActivityCreated wires throttled clicks on
 * the close and share views. withParams has to run before the share button is tapped, since the
 * click handler reads the stored fields.
 */
package com.evdanix.mock.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix_mock.R;

/**
 * @Description 模考分享弹窗
 */
public class MockShareDialog extends BaseDialogHelper {
    int mockType;
    Activity activity;
    OpenMockExamBean openMockExam;
    public static MockShareDialog createDialog() {
        MockShareDialog
                saveImgDialog = new MockShareDialog();
        // Back presses and taps outside do not close the prompt; only the close icon or the share
        // button dismisses it.
        saveImgDialog.setCanceledBack(false);
        saveImgDialog.setCanceledOnTouchOutside(false);
        saveImgDialog.setGravity(Gravity.CENTER);
        return saveImgDialog;
    }
    /**
     * Stores the values and returns this so the call can be chained after createDialog.
     */
    public MockShareDialog withParams(Activity activity,OpenMockExamBean openMockExam,int mockType) {
        this.openMockExam =openMockExam;
        this.mockType =mockType;
        this.activity = activity;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.mock_dialog_mock_share, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View view = getView();
        BindingClickHelper.throttleClick(view.findViewById(R.id.iv_close), new ClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        BindingClickHelper.throttleClick(view.findViewById(R.id.tv_share), new ClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no exam stored, the tap only dismisses the prompt and no share sheet opens.
                if(openMockExam!=null) {
                    ShareDialog dialog = ShareDialog.createDialog();
                    BaseDialogHelper helper = dialog.withParams(activity,openMockExam, mockType);
                    helper.setWidth(1.0f);
                    helper.show(getFragmentManager(), "");
                }

            }

        });
    }

}
