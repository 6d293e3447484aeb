/*
 * Each test enters the open class room with LivingRooms.enterOpenClassRoom, acts on it with taps,
 * broadcasts or direct DWLive and player calls, and waits with LivingRooms.idle or
 * LivingRooms.pass between steps. It then checks the outcome on the room's views and dialogs, on
 * LVDataTransfer's shared data bean and LivingCCKitControl's player, and on what DWLive records
 * for room cc801. A test keeps its controller in the room field so that leave() can finish the
 * activity. leave() also puts back the static and singleton state the tests change, so each test
 * starts from the same baseline.
 */
package duia.living.sdk.core.view.control.living;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLivePlayer;
import com.evdanix.stubserver.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.Collections;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.living.sdk.LivingRooms;
import duia.living.sdk.R;
import duia.living.sdk.core.dialog.LivingPublicDialog;
import duia.living.sdk.core.dialog.LivingReloadDialog;
import duia.living.sdk.core.dialog.LivingScreenLockDialog;
import duia.living.sdk.core.floatwindow.living.LivingCCKitControl;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.living.play.view.LivingActivity;

/**
 * The live room's controls in CC room cc801: reloading the stream after it fails, locking the
 * screen in landscape, and raising the hand to talk on the mic.
 */
@RunWith(RobolectricTestRunner.class)
public class LivingControlTest extends ServerTest {

    /**
     * Stays null until a test enters a room, which is why leave() checks it before finishing the
     * activity.
     */
    private ActivityController<LivingActivity> room;

    @After
    public void leave() {
        // Puts back portrait, because the screen-lock test switches to landscape and later tests
        // expect an upright room.
        LivingRooms.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        if (room != null) {
            room.get().finish();
        }
        LoginUserInfoHelper.getInstance().resetUserInfo();
        // Withdraws the speak permission for cc801 that the mic test grants.
        DWLive.allowSpeak("cc801", false);
        // Passes null as cc801's broadcast after each test, since every test here uses that room.
        DWLive.broadcast("cc801", null);
    }

    /**
     * The network drops and comes back: the user's "retry" plays the stream again; when that
     * stream then fails, the room offers to reload it, and reloading plays it again.
     */
    @Test
    public void reloadsTheStreamAfterItFails() throws Exception {
        room = LivingRooms.enterOpenClassRoom();
        LivingActivity activity = room.get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current wifi info so it can be put back before the retry tap.
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        // With no active network the ConnectivityManager reports the phone offline, which matches
        // the disconnected broadcast sent next.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false,
                        NetworkInfo.State.DISCONNECTED)));
        // Gives the room time to handle the broadcast before the retry view is checked; isShown is
        // true only if the view and all its ancestors are visible.
        LivingRooms.idle(6);
        View retry = activity.findViewById(R.id.tv_net_failure);
        assertTrue(retry.isShown());
        // The network is restored before the tap, so the retry finds wifi active again.
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        retry.performClick();
        LivingRooms.idle(10);
        DWLivePlayer player = LivingCCKitControl.INSTANCE.getPlayer();
        assertTrue(player.isPlaying());

        // The player reports a broken stream (an I/O error), as it does when the stream breaks off.
        player.stop();
        // stop() comes first so isPlaying is false, and a true isPlaying at the end must come from
        // the reload; notifyOnError is then called by reflection with 1 and -1004, so the room
        // hears the error as if the player had reported it.
        ReflectionHelpers.callInstanceMethod(player, "notifyOnError",
                ClassParameter.from(int.class, 1), ClassParameter.from(int.class, -1004));
        LivingRooms.idle(4);
        // shownDialog gives the shown dialog of that class or null; the assertNull after the
        // reload relies on the null.
        LivingReloadDialog reload = LivingRooms.shownDialog(activity, LivingReloadDialog.class);
        assertNotNull(reload);
        reload.getView().findViewById(R.id.reload_dialog_reload).performClick();
        LivingRooms.idle(10);
        assertNull(LivingRooms.shownDialog(activity, LivingReloadDialog.class));
        // getPlayer() is called again instead of reusing player, because the reload may hand the
        // singleton another instance.
        assertTrue(LivingCCKitControl.INSTANCE.getPlayer().isPlaying());
    }

    /** In landscape the lock button locks the screen; the lock dialog's button unlocks it again. */
    @Test
    public void locksAndUnlocksTheScreenInLandscape() throws Exception {
        room = LivingRooms.enterOpenClassRoom();
        // The orientation changes before the lock tap, since locking is tested only in landscape.
        LivingRooms.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        room.get().findViewById(R.id.iv_living_lock).performClick();
        LivingRooms.idle(4);
        // The lock state is checked on LVDataTransfer's data bean, not on a view: 2 after the lock
        // tap, back to 1 after the dialog's unlock tap.
        assertEquals(2, LVDataTransfer.getInstance().getDataBean().screenLockState);
        LivingScreenLockDialog lock = LivingRooms.shownDialog(room.get(), LivingScreenLockDialog.class);
        assertNotNull(lock);
        lock.getView().findViewById(R.id.iv_dialog_screen_lock).performClick();
        LivingRooms.idle(4);
        assertEquals(1, LVDataTransfer.getInstance().getDataBean().screenLockState);
        // The dialog goes away by itself a moment later.
        LivingRooms.pass(Duration.ofMillis(1200));
        assertNull(LivingRooms.shownDialog(room.get(), LivingScreenLockDialog.class));
    }

    /**
     * The teacher opens the mic: raising the hand needs the microphone permission; with it the
     * hand is raised, the teacher takes the user on the mic, and hanging up asks first.
     */
    @Test
    public void raisesTheHandAndTalksOnTheMic() throws Exception {
        room = LivingRooms.enterOpenClassRoom();
        LivingActivity activity = room.get();
        // The teacher side allows speaking in cc801 before the mic control is used.
        DWLive.allowSpeak("cc801", true);
        LivingRooms.idle(4);
        View mic = activity.findViewById(R.id.iv_living_upmic);

        // Each mic tap in this test comes right after a LivingRooms.nextTap() call.
        LivingRooms.nextTap();
        mic.performClick();
        LivingRooms.idle(4);
        // Without RECORD_AUDIO the tap shows the permission toast and requests the permission, and
        // DWLive records no raised hand.
        assertTrue(LivingRooms.holdsText(ShadowToast.getLatestToast().getView(), "举手连麦需要麦克风权限"));
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(DWLive.raisedHands("cc801").isEmpty());

        // The permission is granted on the application's shadow, so the second tap gets past the
        // check.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LivingRooms.nextTap();
        mic.performClick();
        LivingRooms.idle(4);
        assertEquals(Collections.singleton("学员1001"), DWLive.raisedHands("cc801"));
        // The R.id.mic_type tag on the mic view tracks each step: 22 after raising the hand, 21
        // once the teacher accepts, 20 after hanging up.
        assertEquals(22, mic.getTag(R.id.mic_type));

        DWLive.acceptSpeak("cc801", "学员1001");
        LivingRooms.idle(4);
        assertEquals(21, mic.getTag(R.id.mic_type));

        LivingRooms.nextTap();
        mic.performClick();
        LivingRooms.idle(4);
        // Hanging up goes through a LivingPublicDialog, and its right button confirms it.
        LivingPublicDialog hangUp = LivingRooms.shownDialog(activity, LivingPublicDialog.class);
        assertNotNull(hangUp);
        assertEquals("确认下麦吗？", ((TextView) hangUp.getView().findViewById(R.id.public_content)).getText().toString());
        hangUp.getView().findViewById(R.id.public_right_btn).performClick();
        LivingRooms.idle(4);
        assertTrue(DWLive.raisedHands("cc801").isEmpty());
        assertEquals(20, mic.getTag(R.id.mic_type));
        // The confirmed dialog must be gone, and the raised hand cleared, for the hang-up to
        // count.
        assertFalse(LivingRooms.shownDialog(activity, LivingPublicDialog.class) != null);
    }
}

