/*
 * Shows a message dialog with an optional title, message and up to two buttons, using its own
 * layout in place of AlertDialog's. The setters only store text and listeners. onCreate inflates
 * the layout, and initViews applies the stored values, hiding each part whose text is null or
 * empty and sizing the window.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evdanix.qbank.R;

public class MessageDialog extends AlertDialog {

    public MessageDialog(Context context) {
        super(context);
        // Kept for resource lookups in initViews.
        this.context = context;
    }

    private TextView titleView;
    private TextView messageView;
    private View divider;
    private TextView negativeView;
    private TextView positiveView;

    private String titleText;
    private String messageText;
    private String negativeText;
    private String positiveText;

    private ButtonListener negativeListener;
    private ButtonListener positiveListener;
    private Context context;
    /**
     * A color resource id, resolved when the views are set up and applied only to the negative
     * button.
     */
    private int buttonTextColor = R.color.qbank_c_666666;

    /**
     * Runs once from onCreate, so text and buttons must be set before the dialog is first shown;
     * later setter calls do not reach the views.
     */
    private void initViews() {
        titleView = findViewById(R.id.qbank_dialog_tv_title);
        messageView = findViewById(R.id.qbank_dialog_tv_message);
        divider = findViewById(R.id.qbank_dialog_line);
        negativeView = findViewById(R.id.qbank_dialog_tv_negative);
        positiveView = findViewById(R.id.qbank_dialog_tv_positive);
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(messageText)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(messageText);
            messageView.setVisibility(View.VISIBLE);
        }

        // The divider appears only when both buttons are shown.
        if (TextUtils.isEmpty(negativeText) || TextUtils.isEmpty(positiveText)) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(positiveText)) {
            positiveView.setVisibility(View.GONE);
        } else {
            positiveView.setText(positiveText);
            positiveView.setVisibility(View.VISIBLE);
            positiveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs; with a null listener the
                    // button just closes it.
                    dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(MessageDialog.this);
                    }
                }
            });
        }

        if (TextUtils.isEmpty(negativeText)) {
            negativeView.setVisibility(View.GONE);
        } else {
            negativeView.setText(negativeText);
            negativeView.setTextColor(context.getResources().getColor(buttonTextColor));
            negativeView.setVisibility(View.VISIBLE);
            negativeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (negativeListener != null) {
                        negativeListener.onClick(MessageDialog.this);
                    }
                }
            });
        }
        Window window = getWindow();
        // An empty drawable replaces the default window background, so only the layout's own
        // background shows.
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The width is 85 percent of the screen width: a display 1080 pixels wide gives 918
        // pixels.
        attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        getWindow().setAttributes(attributes);

    }


    public interface ButtonListener {
        void onClick(DialogInterface dialog);
    }

    /**
     * Null or empty text hides this button; the listener may be null.
     */
    public void setNegativeButton(String negativeText, ButtonListener listener) {
        this.negativeText = negativeText;
        negativeListener = listener;
    }

    public void setPositiveButton(String positiveText, ButtonListener listener) {
        this.positiveText = positiveText;
        positiveListener = listener;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    @Override
    public void setMessage(CharSequence message) {
        // Stores the text instead of passing it to AlertDialog, so the message appears only in
        // this layout's view.
        this.messageText = message == null ? null : message.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qbank_message_dialog);
        initViews();
    }
}
