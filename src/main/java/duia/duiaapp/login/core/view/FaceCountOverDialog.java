/*
 * A centred notice dialog inflated from dialog_face_count_over, closed with its one button or the
 * back key.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.tool_core.helper.BaseDialogHelper;

import duia.duiaapp.login.R;

/**
 * Tells the user that today's face checks for deleting the account are used up; one button
 * closes it.
 */
public class FaceCountOverDialog extends BaseDialogHelper {

    /**
     * Each call returns a new dialog: back cancels it, a touch outside does not.
     */
    public static FaceCountOverDialog getInstance() {
        FaceCountOverDialog dialog = new FaceCountOverDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_face_count_over, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is null when no view was created, and then no listener is set.
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.tv_face_count_over_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button does nothing but close the dialog.
                    dismiss();
                }
            });
        }
    }
}
