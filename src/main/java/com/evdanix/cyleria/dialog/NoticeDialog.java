/*
 * Shows one notice in a dialog whose texts and button handlers are set through chained setters.
 * The values are copied into the views only when createView runs, so the setters must be called
 * before the view is built. The close button dismisses the dialog when no close handler is given,
 * and the confirm button does nothing without a handler.
 */
package com.evdanix.cyleria.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * Class notice dialog: title, sender with date and time, the notice text (or a placeholder view when
 * the text is empty), a close button and a "details" button.
 */
public class NoticeDialog extends BaseDialogHelper {

    /**
     * The three window options are passed straight to the base helper's setters, unlike
     * MyNewsDialog.newInstance, which fixes them.
     */
    public static NoticeDialog newInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        NoticeDialog dialog = new NoticeDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    private String title;
    private String content;
    private String name;
    private String date;
    private String time;
    /**
     * Defaults to false, so the notice text shows unless setShowReplace(true) is called.
     */
    private boolean showReplace;
    private ClickListener closeListener;
    private ClickListener confirmListener;

    public NoticeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public NoticeDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Sets the sender line's three texts in one call; each goes to its own TextView, so a null
     * value just leaves that view empty.
     */
    public NoticeDialog setSecondInfo(String name, String date, String time) {
        this.name = name;
        this.date = date;
        this.time = time;
        return this;
    }

    /** True shows the placeholder view instead of the notice text. */
    public NoticeDialog setShowReplace(boolean showReplace) {
        this.showReplace = showReplace;
        return this;
    }

    public NoticeDialog setCloseListener(ClickListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    public NoticeDialog setConfirmListener(ClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_notice, container, false);
        ((TextView) view.findViewById(R.id.tv_notice_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_notice_name)).setText(name);
        ((TextView) view.findViewById(R.id.tv_notice_date)).setText(date);
        ((TextView) view.findViewById(R.id.tv_notice_time)).setText(time);
        TextView contentView = view.findViewById(R.id.tv_notice_content);
        View replaceView = view.findViewById(R.id.v_notice_replace);
        // The text is set in both cases; only the two visibilities depend on showReplace, and
        // exactly one of the two views is visible.
        contentView.setText(content);
        contentView.setVisibility(showReplace ? View.GONE : View.VISIBLE);
        replaceView.setVisibility(showReplace ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.iv_notice_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A custom close handler replaces the default dismiss, so it must dismiss the
                // dialog itself if it should close.
                if (closeListener != null) {
                    closeListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_notice_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a confirm handler the tap is ignored, and the dialog does not dismiss
                // itself here.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        return view;
    }
}
