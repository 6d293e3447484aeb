/*
 * Builds a clear-all-news confirmation dialog from a layout. The cancel view dismisses it. The
 * confirm view posts EventMyNewsDialog on EventBus's default instance, so a subscriber elsewhere
 * does the clearing.
 */
package com.evdanix.cyleria.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.event.EventMyNewsDialog;
import com.evdanix.tool_core.helper.BaseDialogHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks before all news are cleared; "clear" posts EventMyNewsDialog, which the news screen handles.
 */
public class MyNewsDialog extends BaseDialogHelper {

    /**
     * Both back press and outside touches cancel the dialog, so leaving it without tapping a
     * button never posts the event.
     */
    public static MyNewsDialog newInstance() {
        MyNewsDialog dialog = new MyNewsDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_my_news_clear, container, false);
        view.findViewById(R.id.tv_news_clear_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_news_clear_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a new event on every tap and does not call dismiss() here, so repeated
                // taps post repeated events.
                EventBus.getDefault().post(new EventMyNewsDialog());
            }
        });
        return view;
    }
}
