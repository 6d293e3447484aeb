/*
 * Builds a two-button confirmation dialog from an inflated layout. The constructor stores the
 * title, body, button labels and listener, then wires the views at once, so every value must be
 * passed in up front. Each button dismisses the dialog before it notifies the listener, and the
 * listener may be null.
 */
package com.evdanix.library.share.selfshare;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evdanix.library.share.R;

public class ConfirmDialog extends Dialog {

    private String title;
    private String content;
    private Context context;
    private ConfirmDialogListener listener;
    private String confirmText;
    private String cancelText;

    public ConfirmDialog(Context context, String title, String content, String confirmText,
                         String cancelText, ConfirmDialogListener listener) {
        // The style resource sets the dialog window's look. setupViews runs last so that every
        // field is already assigned when the views are filled.
        super(context, R.style.duia_share_alert_dialog_background);
        this.title = title;
        this.content = content;
        this.context = context;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.listener = listener;
        setupViews();
    }

    /**
     * Callback for the two buttons. Each button tap calls one of these methods after the dialog
     * has been dismissed.
     */
    public interface ConfirmDialogListener {
        public void onConfirm();

        public void onCancel();
    }

    private void setupViews() {

        View root = LayoutInflater.from(context).inflate(R.layout.duia_share_alert_dialog, null);
        TextView pop_title_tv = root.findViewById(R.id.pop_title_tv);
        TextView pop_content_tv = root.findViewById(R.id.pop_content_tv);
        TextView pop_confirm_tv = root.findViewById(R.id.pop_confirm_tv);
        TextView pop_concel_tv = root.findViewById(R.id.pop_concel_tv);
        root.findViewById(R.id.pop_concel_line);
        setContentView(root);
        pop_title_tv.setText(title);
        // Empty or null content hides the body text view entirely instead of leaving a blank gap.
        if (TextUtils.isEmpty(content)) {
            pop_content_tv.setVisibility(View.GONE);
        } else {
            pop_content_tv.setVisibility(View.VISIBLE);
            pop_content_tv.setText(content);
        }
        // An empty or null label keeps whatever text the layout defines for that button.
        if (!TextUtils.isEmpty(confirmText)) {
            pop_confirm_tv.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            pop_concel_tv.setText(cancelText);
        }
        pop_confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs after the dialog has already been told
                // to close.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        pop_concel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }
}
