/*
 * Opens a Gensee class lesson room the way the class list does: builds a CourseExtraInfoBean for
 * room gs9001, hands it to LivingVodHelperProxy.toMNChapterLiving, then starts LivingActivity on
 * the wifi from LivingRooms.onWifiWithExamTypes. The single test moves the mic button through a
 * headset check, a raised hand, the teacher's invitation and a confirmed hang-up. After each step
 * it checks what Player records for the room and the mic view's tag. The room id and user name are
 * read from LVDataTransfer after the room opens, so the checks use the values the room joined
 * with.
 */
package duia.living.sdk.living.play.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;

import com.evdanix.cyleria.hepler.LivingVodHelperProxy;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;
import com.evdanix.stubserver.ServerTest;
import com.gensee.player.Player;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.living.sdk.LivingRooms;
import duia.living.sdk.R;
import duia.living.sdk.core.dialog.LivingPublicDialog;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.living.play.view.LivingActivity;

/**
 * A class lesson's (Gensee) room: with a wired headset on, the viewer raises the hand, the teacher
 * invites the viewer to the mic, the mic opens and the invitation is acknowledged, and the viewer
 * leaves the mic after confirming.
 */
@RunWith(RobolectricTestRunner.class)
public class LivingGenseeMicTest extends ServerTest {

    @After
    public void leave() {
        // Only the signed-in user is reset; the activity opened by the test is not finished here.
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    @Test
    public void raisesTheHandAndTalksOnTheMicInAClassLessonRoom() throws Exception {
        // The wifi info is fetched first because openOnWifi takes it to start the activity.
        NetworkInfo wifi = LivingRooms.onWifiWithExamTypes();
        CourseExtraInfoBean extra = new CourseExtraInfoBean();
        extra.setLiveRoomId("gs9001");
        extra.setType(2);
        extra.setTeacherName("王老师");
        extra.setStartTime("19:00");
        extra.setEndTime("21:00");
        extra.setScheduleLectureName("第一讲");
        // Stores the lesson's room data for class 1, lesson 9001; the room started next reads it
        // from there.
        LivingVodHelperProxy.toMNChapterLiving(1L, 9001, extra);
        ActivityController<LivingActivity> room = LivingRooms.openOnWifi(LivingActivity.class, wifi, 10);
        LivingActivity activity = room.get();
        // liveId and username are taken after opening, so the Player lookups below match the room
        // the activity joined.
        String liveId = LVDataTransfer.getInstance().getLvData().liveId;
        String name = LVDataTransfer.getInstance().getLvData().username;
        View mic = activity.findViewById(R.id.iv_living_upmic);

        // Without a headset the hand is not raised.
        mic.performClick();
        LivingRooms.idle(4);
        // With no headset the tap only shows R.string.toast_showheadset, and Player holds no
        // raised hand for the room.
        assertTrue(LivingRooms.holdsText(ShadowToast.getLatestToast().getView(),
                activity.getString(R.string.toast_showheadset)));
        assertTrue(Player.raisedHands(liveId).isEmpty());

        // A headset-plug broadcast with state 1 reports a plugged headset; RECORD_AUDIO is granted
        // too, so neither check holds up the next tap.
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Lets the headset broadcast be handled before the mic is tapped.
        LivingRooms.idle(2);
        LivingRooms.nextTap();
        mic.performClick();
        LivingRooms.idle(4);
        assertEquals(Collections.singleton(name), Player.raisedHands(liveId));
        // The mic view's R.id.mic_type tag goes from 22 after the raised hand to 21 after the
        // invitation and 20 after hanging up.
        assertEquals(22, mic.getTag(R.id.mic_type));

        // Plays the teacher inviting this viewer; afterwards the viewer must be both at tag 21 and
        // among the room's speakers.
        Player.invite(liveId, name, true);
        LivingRooms.idle(6);
        assertEquals(21, mic.getTag(R.id.mic_type));
        assertEquals(Collections.singleton(name), Player.speakers(liveId));

        LivingRooms.nextTap();
        mic.performClick();
        LivingRooms.idle(4);
        LivingPublicDialog hangUp = LivingRooms.shownDialog(activity, LivingPublicDialog.class);
        assertNotNull(hangUp);
        // The right button of the hang-up dialog confirms leaving the mic.
        hangUp.getView().findViewById(R.id.public_right_btn).performClick();
        LivingRooms.idle(4);
        assertTrue(Player.raisedHands(liveId).isEmpty());
        assertEquals(20, mic.getTag(R.id.mic_type));
        // Leaving the mic closes it: the viewer no longer speaks in the room.
        assertTrue(Player.speakers(liveId).isEmpty());
    }
}
