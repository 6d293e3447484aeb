/*
 * A modal dialog whose two buttons share one click handler: onActivityCreated binds both views to
 * this dialog, and onClick routes by view id to the matching listener and then closes. Listeners
 * are set through chained setters after getInstance and may be left null, in which case a click
 * only closes the dialog.
 */
package com.evdanix.cyleria.ui.home.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.cyleria.R;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

/**
 * Offered once every class of the user has ended: asks the user to fill in the resume. "Later" and
 * "edit resume" run their listeners and close the dialog.
 */
public class ResumeEditDialog extends BaseDialogHelper implements ClickListener {
    private ClickListener laterListener;
    private ClickListener resumeListener;

    /**
     * Instances made here start modal through setModal before any listener is attached.
     */
    public static ResumeEditDialog getInstance() {
        ResumeEditDialog dialog = new ResumeEditDialog();
        dialog.setModal();
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ai_dialog_resume_edit, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        BindingClickHelper.bindClick(view.findViewById(R.id.tv_later), this);
        BindingClickHelper.bindClick(view.findViewById(R.id.tv_resume), this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_later) {
            if (laterListener != null) laterListener.onClick(v);
        } else if (id == R.id.tv_resume) {
            if (resumeListener != null) resumeListener.onClick(v);
        } else {
            // Any other view id returns before dismiss, so the dialog stays open.
            return;
        }
        dismiss();
    }

    /**
     * Returns this so calls chain after getInstance, and a later call replaces the earlier
     * listener.
     */
    public ResumeEditDialog setOnLaterListener(ClickListener laterListener) {
        this.laterListener = laterListener;
        return this;
    }

    public ResumeEditDialog setOnResumeListener(ClickListener resumeListener) {
        this.resumeListener = resumeListener;
        return this;
    }
}
