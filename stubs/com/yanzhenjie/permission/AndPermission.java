// Stand-in for AndPermission (com.yanzhenjie:permission 2.x, not served): checks runtime
// permissions with ContextCompat and answers at once; it shows no system prompt, so a permission
// that is not granted yet is reported denied.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AndPermission {

    private AndPermission() {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static Option with(Context context) {
        return new Option(context);
    }

    public static final class Option {
        private final Context context;

        Option(Context context) {
            this.context = context;
        }

        public RuntimeOption runtime() {
            return new RuntimeOption(context);
        }
    }

    public static final class RuntimeOption {
        private final Context context;

        RuntimeOption(Context context) {
            this.context = context;
        }

        public PermissionRequest permission(String... permissions) {
            return new PermissionRequest(context, permissions);
        }

        public Setting setting() {
            return new Setting(context);
        }
    }

    /** The app's page in the system settings, where the user grants permissions by hand. */
    public static final class Setting {
        private final Context context;

        Setting(Context context) {
            this.context = context;
        }

        public void start(int requestCode) {
            android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    android.net.Uri.fromParts("package", context.getPackageName(), null));
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public static final class PermissionRequest {
        private final Context context;
        private final String[] permissions;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        PermissionRequest(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public PermissionRequest onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public PermissionRequest onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        /**
         * The chosen callback runs inside this call, before start() returns, and no one is asked.
         * The library's request instead shows the system permission dialog for permissions that
         * are not yet granted and calls back only after the user answers.
         */
        public void start() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                if (granted != null) granted.onAction(new ArrayList<>(Arrays.asList(permissions)));
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }
    }
}
