/*
 * Enters the open class room and sends it a phone-state broadcast through the Application that
 * ApplicationHolder holds, and a close broadcast named after the app's package. It then checks the
 * player, the TelephonyManager's listen flags and the bottom ViewPager. Call states are set
 * through the TelephonyManager's shadow only after the phone-state broadcast has been handled. The
 * room field lets leave() finish a room that is still open; a test that destroys the room itself
 * sets the field back to null.
 */
package duia.living.sdk.living.play.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.viewpager.widget.ViewPager;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLivePlayer;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.tool_core.helper.ApplicationHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.living.sdk.LivingRooms;
import duia.living.sdk.R;
import duia.living.sdk.core.floatwindow.living.LivingCCKitControl;
import duia.living.sdk.living.play.view.LivingActivity;

/**
 * What the live room hears from the system and the app while it plays (CC room cc801): a phone
 * call pauses the stream until it ends and is no longer followed once the room closes, and the
 * payment side's "close" broadcast brings the room's bottom pages back to the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class LivingRoomReceiversTest extends ServerTest {

    private ActivityController<LivingActivity> room;

    @After
    public void leave() {
        // Null when the test already destroyed the room, as the call-state test does, so a
        // destroyed activity is not finished twice.
        if (room != null) {
            room.get().finish();
        }
        LoginUserInfoHelper.getInstance().resetUserInfo();
        DWLive.broadcast("cc801", null);
    }

    @Test
    public void pausesForAPhoneCallUntilItEnds() throws Exception {
        room = LivingRooms.enterOpenClassRoom();
        DWLivePlayer player = LivingCCKitControl.INSTANCE.getPlayer();
        // The stream must be playing before the call, or the pause checked later would prove
        // nothing.
        assertTrue(player.isPlaying());
        Application app = ApplicationHolder.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // The phone rings: the system's phone-state broadcast reaches the room, which then follows
        // the call state.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        // Lets the room handle the broadcast and start following the call state before that state
        // changes.
        LivingRooms.idle(4);
        // The shadow passes CALL_STATE_RINGING to listeners registered on this TelephonyManager,
        // and the room should pause the player.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000000");
        LivingRooms.idle(4);
        assertFalse(player.isPlaying());

        // Going back to CALL_STATE_IDLE ends the call, and the player must play again.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        LivingRooms.idle(4);
        assertTrue(player.isPlaying());
    }

    @Test
    public void stopsFollowingTheCallStateWhenTheRoomCloses() throws Exception {
        room = LivingRooms.enterOpenClassRoom();
        Application app = ApplicationHolder.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        LivingRooms.idle(4);
        // getEventFlags shows what the room listens for: LISTEN_CALL_STATE once the broadcast was
        // handled.
        assertEquals(PhoneStateListener.LISTEN_CALL_STATE, shadowOf(telephony).getEventFlags());

        // The full pause, stop and destroy sequence runs the room's teardown; room is set to null
        // so leave() does not finish it again.
        room.pause().stop().destroy();
        room = null;
        LivingRooms.idle(4);
        // After teardown the listen flags must be back to LISTEN_NONE.
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(telephony).getEventFlags());
    }

    @Test
    public void theCloseBroadcastBringsBackTheChatPage() throws Exception {
        room = LivingRooms.enterOpenClassRoom();
        ViewPager pages = room.get().findViewById(R.id.vp_bottom_layout);
        // Page 1 is selected without animation first, so the close broadcast has a page to move
        // away from.
        pages.setCurrentItem(1, false);
        LivingRooms.idle(4);
        // The action is the package name followed by .payment.closeFragment, built at run time
        // from the activity's package.
        room.get().sendBroadcast(new Intent(room.get().getPackageName() + ".payment.closeFragment"));
        LivingRooms.idle(4);
        // The close broadcast must bring the pager back to page 0.
        assertEquals(0, pages.getCurrentItem());
    }
}
