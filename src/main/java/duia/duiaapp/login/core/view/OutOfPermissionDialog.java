/*
 * A centred dialog with two buttons, cancel and settings, both of which close it. The settings
 * button first opens the system app-details page for the package of the activity given to
 * setContext. If setContext was not called before the tap, the settings button only closes the
 * dialog.
 */
package duia.duiaapp.login.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.tool_core.helper.BaseDialogHelper;

import duia.duiaapp.login.R;

/**
 * Shown when the camera permission for the face check was refused: cancel, or open the app's
 * settings page to grant it.
 */
public class OutOfPermissionDialog extends BaseDialogHelper {

    /**
     * This activity is used only to start the settings screen. It is not the Context that
     * createView receives, and getInstance leaves it null.
     */
    private Activity context;

    public static OutOfPermissionDialog getInstance() {
        OutOfPermissionDialog dialog = new OutOfPermissionDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_out_of_permission, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // With no view, the method returns before any listener is set, so neither button would
        // react.
        if (view == null) {
            return;
        }
        view.findViewById(R.id.tv_permission_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_permission_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    // The settings action picks the app from a package URI. A package named
                    // com.example.app becomes the URI package:com.example.app.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                }
                // The dialog closes whether or not settings could be opened.
                dismiss();
            }
        });
    }
}
