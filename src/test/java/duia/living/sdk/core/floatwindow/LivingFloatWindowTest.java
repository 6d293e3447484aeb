package duia.living.sdk.core.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;

import com.bokecc.sdk.mobile.live.DWLive;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.stubserver.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.living.sdk.LivingRooms;
import duia.living.sdk.R;
import duia.living.sdk.core.dialog.LivingPublicDialog;
import duia.living.sdk.core.floatwindow.living.LivingCCKitControl;
import duia.living.sdk.living.play.view.LivingActivity;

/**
 * The floating mini-player of a live room (CC room cc801): it needs the overlay permission, which
 * the room asks for in the system settings; with it, the room leaves and its stream plays on in a
 * window above the other screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LivingFloatWindowTest extends ServerTest {

    private ActivityController<LivingActivity> room;

    @After
    public void leave() {
        LivingCCKitControl.INSTANCE.removeFloat();
        ShadowSettings.setCanDrawOverlays(false);
        if (room != null) {
            room.get().finish();
        }
        LoginUserInfoHelper.getInstance().resetUserInfo();
        DWLive.broadcast("cc801", null);
    }

    @Test
    public void playsOnInAFloatingWindowOnceOverlaysAreAllowed() throws Exception {
        room = LivingRooms.enterOpenClassRoom();
        LivingActivity activity = room.get();

        // Without the overlay permission the room asks to open the system setting.
        activity.findViewById(R.id.living_float_window).performClick();
        Thread.sleep(700);
        LivingRooms.idle(4);
        LivingPublicDialog ask = LivingRooms.shownDialog(activity, LivingPublicDialog.class);
        assertNotNull(ask);
        StartedActivities.clear();
        ask.getView().findViewById(R.id.public_right_btn).performClick();
        LivingRooms.idle(4);
        Intent settings = StartedActivities.next();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

        // The user allows overlays and taps the button again: the stream moves into the floating
        // window and the room closes.
        ShadowSettings.setCanDrawOverlays(true);
        LivingRooms.nextTap();
        activity.findViewById(R.id.living_float_window).performClick();
        Thread.sleep(700);
        LivingRooms.idle(6);
        FloatView window = LivingCCKitControl.INSTANCE.getFloatView();
        assertNotNull(window);
        assertTrue(window.isAttachedToWindow());
        assertTrue(activity.isFinishing());
        assertTrue(LivingCCKitControl.INSTANCE.getPlayer().isPlaying());
    }
}
