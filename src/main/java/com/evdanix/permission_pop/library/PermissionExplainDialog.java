/*
 * Shows an explanation dialog for a set of runtime permissions; its message lists readable names
 * built by describe(). The confirm button first checks deniedForever(), which reads per-permission
 * flags from one SPUtils store. If any flag is set, the dialog opens the system app-details
 * settings page. Otherwise it increments a counter per permission in a second store and calls
 * ActivityCompat.requestPermissions, whose result reaches the activity's
 * onRequestPermissionsResult under the given request code.
 */
package com.evdanix.permission_pop.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbankapp.appqbank.R;

/**
 * Explains why the screen asks for runtime permissions before the system asks. "Allow" requests
 * them with the caller's request code (and counts each request in "SP_NAME_PERMISSION_REQUEST_NUM");
 * when a permission was denied with "don't ask again" (recorded in "DUIA_PERMISSION_ASK") it opens
 * the app's settings page instead. "Cancel" closes the dialog.
 */
public class PermissionExplainDialog extends Dialog {

    private final Activity activity;
    private final String[] permissions;
    private final int requestCode;

    public PermissionExplainDialog(Activity activity, String[] permissions, int requestCode) {
        super(activity);
        this.activity = activity;
        // A null array becomes empty: the message then lists no names, no counters change, and
        // deniedForever() returns false.
        this.permissions = permissions == null ? new String[0] : permissions;
        this.requestCode = requestCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_explain_dialog);
        // The back key and outside touches don't close the dialog; only the two buttons do.
        setCancelable(false);
        TextView message = findViewById(R.id.permission_explain_message);
        // The joined names fill the placeholder of the message string resource.
        message.setText(activity.getString(R.string.permission_explain_message, describe()));
        findViewById(R.id.permission_explain_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed first in both branches, so the dialog isn't left over the settings page
                // or the system permission prompt.
                dismiss();
                if (deniedForever()) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                } else {
                    SPUtils counts = SPUtils.getInstance("SP_NAME_PERMISSION_REQUEST_NUM");
                    for (String permission : permissions) {
                        // Counts are kept per permission name: asking for CAMERA and RECORD_AUDIO
                        // twice leaves each counter at 2.
                        counts.put(permission, counts.getInt(permission, 0) + 1);
                    }
                    ActivityCompat.requestPermissions(activity, permissions, requestCode);
                }
            }
        });
        findViewById(R.id.permission_explain_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private boolean deniedForever() {
        for (String permission : permissions) {
            // One flagged permission is enough to send the user to settings, even if the others
            // could still be asked.
            if (SPUtils.getInstance("DUIA_PERMISSION_ASK").getBoolean(permission, false)) {
                return true;
            }
        }
        return false;
    }

    private String describe() {
        StringBuilder names = new StringBuilder();
        for (String permission : permissions) {
            String name;
            // Matched by substring, so READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE and
            // READ_MEDIA_IMAGES all map to the storage name.
            if (permission.contains("CAMERA")) {
                name = activity.getString(R.string.permission_explain_camera);
            } else if (permission.contains("STORAGE") || permission.contains("MEDIA")) {
                name = activity.getString(R.string.permission_explain_storage);
            } else if (permission.contains("RECORD_AUDIO")) {
                name = activity.getString(R.string.permission_explain_audio);
            } else {
                // Other permissions show their last dotted segment, e.g.
                // android.permission.ACCESS_FINE_LOCATION becomes ACCESS_FINE_LOCATION.
                name = permission.substring(permission.lastIndexOf('.') + 1);
            }
            // A name already in the text is skipped, so two storage permissions appear once; names
            // are joined with "、".
            if (names.indexOf(name) < 0) {
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(name);
            }
        }
        return names.toString();
    }
}
