/*
 * getInstance builds the dialog centred and not cancelable by back or outside touch, so the user
 * must choose one of the two buttons. The layout is inflated in createView. Its buttons are wired
 * in onActivityCreated. Each button dismisses first and then calls the matching listener method if
 * one is set.
 */
package duia.living.sdk.core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.tool_core.helper.BaseDialogHelper;

import duia.living.sdk.R;

/**
 * Asked on the first mobile-data connection of a live room or replay: go on playing over mobile
 * data ("继续播放") or leave ("退出").
 */
public class LivingNetWorkDialog extends BaseDialogHelper {

    public interface OnClickInterBack {
        void clickOk();

        void clickCancel();
    }

    /**
     * Can be set before the dialog is shown; it is read at click time, and while it is null the
     * buttons only dismiss.
     */
    private OnClickInterBack onNetClickListener;

    public static LivingNetWorkDialog getInstance() {
        LivingNetWorkDialog dialog = new LivingNetWorkDialog();
        dialog.setCanceledBack(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    public void setOnNetClickListener(OnClickInterBack listener) {
        this.onNetClickListener = listener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.lv_dialog_network, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // Without a view the buttons are not wired, and the method returns.
        if (view == null) {
            return;
        }
        view.findViewById(R.id.lv_network_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, so a callback that leaves the screen does so with
                // the dialog already closing.
                dismiss();
                if (onNetClickListener != null) {
                    onNetClickListener.clickOk();
                }
            }
        });
        view.findViewById(R.id.lv_network_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onNetClickListener != null) {
                    onNetClickListener.clickCancel();
                }
            }
        });
    }
}
