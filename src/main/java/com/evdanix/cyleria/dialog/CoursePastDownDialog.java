/*
 * Shows a bottom-animated dialog for one class that either just closes or, when the replace view
 * is tapped, closes and then opens the offline-cache screen for that class. The click handler only
 * sets jumpPending and dismisses, and onDismiss does the navigation after the base dismissal runs.
 * classId comes from newInstance, and onSaveInstanceState and onActivityCreated carry it across
 * recreation.
 */
package com.evdanix.cyleria.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.hepler.TormeVelHelper;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.dialog.BottomAnimDialog;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class CoursePastDownDialog extends BottomAnimDialog implements ClickListener {

    /**
     * Class passed to the offline-cache screen; 0 is treated as unset and is not written to the
     * saved state.
     */
    private int classId;

    private boolean jumpPending;

    public static CoursePastDownDialog newInstance(int classId) {
        CoursePastDownDialog dialog = new CoursePastDownDialog();
        dialog.setBottomAnim(true, R.id.ll_anim_root);
        dialog.classId = classId;
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.ai_dialog_banji_past_down, parent,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A recreated dialog is built without newInstance, so its id has to come back from the
        // bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            classId = savedInstanceState.getInt("classId");
        }

        View view = getView();
        if (view != null) {
            BindingClickHelper.bindClick(view.findViewById(R.id.cl_root), this);
            BindingClickHelper.bindClick(view.findViewById(R.id.iv_close), this);
            BindingClickHelper.bindClick(view.findViewById(R.id.v_replace_bottom), this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close icon and the root area both dismiss without leaving jumpPending set, so no
        // navigation follows.
        if (id == R.id.iv_close || id == R.id.cl_root) {
            dismiss();
        } else if (id == R.id.v_replace_bottom) {
            jumpPending = true;
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The flag is cleared before jumping, so a later dismissal of the same instance does not
        // open the screen a second time.
        if (jumpPending) {
            jumpPending = false;
            TormeVelHelper.jumpAddOfflineCacheActivity(getContext(), classId, null, null, true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // When classId is 0 nothing is stored; on restore getInt then returns its default of 0,
        // which gives the same value.
        if (classId != 0)
            outState.putInt("classId",classId);
    }
}
