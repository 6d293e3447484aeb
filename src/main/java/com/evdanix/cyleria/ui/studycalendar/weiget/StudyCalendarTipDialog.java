/*
 * A centered help dialog that can be closed by the back key, by a touch outside it, or by its
 * single button.
 */
package com.evdanix.cyleria.ui.studycalendar.weiget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.cyleria.R;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * The study calendar's help: what the marks of a day mean and how check-in counts. Closed by its
 * button.
 */
public class StudyCalendarTipDialog extends BaseDialogHelper {

    /**
     * The position and cancel rules are set in the constructor, so they are in place before the
     * dialog is first shown.
     */
    public StudyCalendarTipDialog() {
        setGravity(Gravity.CENTER);
        setCanceledBack(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_study_calendar_tip, container, false);
        // The button's listener only dismisses, so no result goes back to the caller.
        view.findViewById(R.id.tv_study_calendar_tip_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
