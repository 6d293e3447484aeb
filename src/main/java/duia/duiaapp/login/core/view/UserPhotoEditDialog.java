/*
 * Builds a bottom-anchored dialog whose two option rows each close the dialog and then report a
 * fixed position to one listener, while the cancel row only closes it. The listener can be set
 * before or after the dialog is shown, because each click reads the field at the moment it
 * happens.
 */
package duia.duiaapp.login.core.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import duia.duiaapp.login.R;

/**
 * Bottom choice of where a new avatar comes from: position 0 take a photo, 1 pick from the album;
 * cancel closes it.
 */
public class UserPhotoEditDialog extends Dialog {

    public interface OnPositionClickListener {
        void onClick(int position);
    }

    /**
     * Null until set; a tap on an option row then only closes the dialog.
     */
    private OnPositionClickListener listener;

    public UserPhotoEditDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnPositionClickListener(OnPositionClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_photo_edit);
        Window window = getWindow();
        if (window != null) {
            // The window is null-checked before the gravity is applied, so a dialog without a
            // window skips this step.
            window.setGravity(Gravity.BOTTOM);
        }
        bind(R.id.tv_photo_camera, 0);
        bind(R.id.tv_photo_album, 1);
        findViewById(R.id.tv_photo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void bind(int id, final int position) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that opens the
                // camera or another screen does so with this dialog already closing.
                dismiss();
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
    }
}
