/*
 * Exercises ConversationActivityHook.createPermissionDialog against a live MQConversationActivity
 * built by Robolectric. One test passes a Bundle with the permission array and request code, shows
 * the returned dialog, and clicks its confirm button. It then reads the resulting system request
 * from the activity's shadow and the per-permission counter from SPUtils. It also calls the hook
 * with an empty Bundle to reach the null branch.
 */
package com.meiqia.meiqiasdk.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.permission_pop.library.PermissionExplainDialog;
import com.evdanix.qbankapp.appqbank.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The customer-chat screen's permission hook: a dialog request that carries the permissions
 * explains them first (PermissionExplainDialog) and "去授权" asks the system with the caller's
 * request code and counts the request; any other dialog request goes to the screen's own dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityHookTest {

    @Test
    public void permissionRequestIsExplainedThenAsked() {
        MQConversationActivity activity = Robolectric.buildActivity(MQConversationActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putStringArray("DUIA_KEY_PERMISSIONS", new String[]{Manifest.permission.CAMERA});
        args.putInt("DUIA_KEY_REQUEST_CODE", 7);

        Dialog dialog = ConversationActivityHook.createPermissionDialog(activity, 1, args);
        assertTrue(dialog instanceof PermissionExplainDialog);
        dialog.show();
        // Idling the main looper runs whatever showing the dialog posted, so its views are laid
        // out and filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = dialog.findViewById(R.id.permission_explain_message);
        // The message must name the camera permission; it is matched by its Chinese label, so a
        // wording change elsewhere in the text does not break it.
        assertTrue(message.getText().toString().contains("相机"));

        dialog.findViewById(R.id.permission_explain_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The counter is keyed by the permission string in the named preferences file, with 0 for
        // never asked; one confirm must leave exactly 1.
        assertEquals(1, SPUtils.getInstance("SP_NAME_PERMISSION_REQUEST_NUM").getInt(Manifest.permission.CAMERA, 0));

        // A Bundle without the permissions key gives null, which is what sends the request to the
        // screen's own dialogs.
        assertNull(ConversationActivityHook.createPermissionDialog(activity, 1, new Bundle()));
    }
}
