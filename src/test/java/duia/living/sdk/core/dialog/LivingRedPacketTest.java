package duia.living.sdk.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;
import com.evdanix.qbankapp.appqbank.ui.course.AQbankCourseRightFragment;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.living.sdk.LivingRooms;
import duia.living.sdk.R;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.living.play.view.LivingActivity;

/**
 * The red packet of a class's live lesson: the class list opens the lesson's room (the class shows
 * red packets), the student taps the room's red packet, grabs a part of it and looks at who grabbed it.
 */
@RunWith(RobolectricTestRunner.class)
public class LivingRedPacketTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    @Test
    public void grabsTheRoomsRedPacketAndSeesWhoGrabbedIt() throws Exception {
        NetworkInfo wifi = LivingRooms.onWifiWithExamTypes();
        ClassListBean classBean = signInToRunningClass();
        classBean.setRedpackNotice(1);
        classBean.setTodayCourseId(9101);

        // Today's lesson 9101 of the class is live in room gs9101, where the teacher has sent a red
        // packet of 10 yuan in three parts, one already grabbed.
        CourseExtraInfoBean extra = new CourseExtraInfoBean();
        extra.setLiveRoomId("gs9101");
        extra.setType(2);
        extra.setTeacherName("王老师");
        extra.setStartTime("19:00");
        extra.setEndTime("21:00");
        extra.setScheduleLectureName("第三讲");
        new AQbankCourseRightFragment().showClassInfo(classBean, extra);
        LivingActivity activity = LivingRooms.openOnWifi(LivingActivity.class, wifi, 10).get();

        View redPacket = activity.findViewById(R.id.living_red_packet_cl);
        assertEquals(View.VISIBLE, redPacket.getVisibility());
        activity.findViewById(R.id.living_red_packet_icon).performClick();
        idleUntil(() -> grabs().size() == 2);
        idleUntil(() -> money(activity) != null && money(activity).length() > 0);

        // 7 yuan left in two parts: 3.50 for the student.
        JsonObject mine = grabs().get(1);
        assertEquals(1003, mine.get("userId").getAsInt());
        assertEquals("3.50", mine.get("amount").getAsString());
        assertEquals("3.5", money(activity));

        activity.getSupportFragmentManager().executePendingTransactions();
        LivingRedPacketDialog dialog = (LivingRedPacketDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LivingRedPacketDialog).findFirst().get();
        dialog.getView().findViewById(R.id.red_packet_detail_guys_luck).performClick();
        RecyclerView winners = dialog.getView().findViewById(R.id.red_packet_guys_rv);
        idleUntil(() -> winners.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.dialog_red_packet_guys_luck_cl).getVisibility());
        winners.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        winners.layout(0, 0, 1080, 1920);
        assertEquals(2, winners.getChildCount());
        assertEquals("学员小红", LivingRooms.text(winners.getChildAt(0), R.id.red_packet_guys_item_name));
        assertEquals("3.00元", LivingRooms.text(winners.getChildAt(0), R.id.red_packet_guys_item_num));
        assertEquals("3.50元", LivingRooms.text(winners.getChildAt(1), R.id.red_packet_guys_item_num));
        activity.finish();
    }

    /** In a CC room the teacher's red packet arrives as the teacher's chat message: its cover opens. */
    @Test
    public void theTeachersRedPacketArrivesAsTheTeachersMessage() throws Exception {
        LivingActivity activity = LivingRooms.enterOpenClassRoom().get();
        DWLive.teacherMessage("cc801", "redPack:001",
                "{\"uid\":\"7001\",\"roomId\":\"cc801\",\"redpackRecordId\":\"rp-801-1\"}");
        idleUntil(() -> LivingRooms.shownDialog(activity, LivingRedPacketDialog.class) != null
                && LivingRooms.shownDialog(activity, LivingRedPacketDialog.class).getView() != null);
        assertEquals("rp-801-1", LVDataTransfer.getInstance().getDataBean().redpackRecordId);
        assertEquals(View.GONE, activity.findViewById(R.id.living_red_packet_cl).getVisibility());
        assertEquals(View.VISIBLE, LivingRooms.shownDialog(activity, LivingRedPacketDialog.class)
                .getView().findViewById(R.id.red_packet_open_cl).getVisibility());
        // The student closes it.
        LivingRooms.shownDialog(activity, LivingRedPacketDialog.class).getView().findViewById(R.id.living_red_packet_close).performClick();
        LivingRooms.pass(java.time.Duration.ofSeconds(1));
        idleUntil(() -> LivingRooms.shownDialog(activity, LivingRedPacketDialog.class) == null);
        activity.finish();
    }

    /**
     * In a CC room the student opens the teacher's red packet once its button's animation has passed
     * frame 110: the grab goes to the server, which keeps it, and the dialog shows the amount.
     */
    @Test
    public void opensTheCCRoomsRedPacketAndGrabsAPart() throws Exception {
        ActivityController<LivingActivity> room = LivingRooms.enterOpenClassRoom();
        LivingActivity activity = room.get();
        View dialog = openRedPacket(activity);
        idleUntil(() -> !StubServer.get().store().where("livingRedpackGrabs", "redpackRecordId", "rp-801-1").isEmpty());
        JsonObject grab = StubServer.get().store().where("livingRedpackGrabs", "redpackRecordId", "rp-801-1").get(0);
        assertEquals(1001, grab.get("userId").getAsInt());
        // 5 yuan in five parts: 1.00 for the student.
        assertEquals("1.00", grab.get("amount").getAsString());
        idleUntil(() -> money(activity) != null && money(activity).length() > 0);
        assertEquals("1.0", money(activity));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.red_packet_detail_cl).getVisibility());
        room.pause().stop().destroy();
    }

    /** The packet has one quick reply: the student shows it and sends it, and it slides away again. */
    @Test
    public void sendsTheOneQuickReplyAndItSlidesAway() throws Exception {
        ActivityController<LivingActivity> room = LivingRooms.enterOpenClassRoom();
        LivingActivity activity = room.get();
        View dialog = openRedPacket(activity);
        idleUntil(() -> money(activity) != null && money(activity).length() > 0);
        TextView reply = dialog.findViewById(R.id.red_packet_detail_reply1);
        dialog.findViewById(R.id.red_packet_detail_reply).performClick();
        LivingRooms.pass(java.time.Duration.ofSeconds(1));
        assertEquals("谢谢老师", reply.getText().toString());
        assertEquals(View.VISIBLE, reply.getVisibility());
        reply.performClick();
        LivingRooms.pass(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, reply.getVisibility());
        room.pause().stop().destroy();
    }

    /** The teacher sends red packet rp-801-1 in CC room cc801; the student opens it: its dialog's view. */
    private static View openRedPacket(LivingActivity activity) throws Exception {
        DWLive.teacherMessage("cc801", "redPack:001",
                "{\"uid\":\"7001\",\"roomId\":\"cc801\",\"redpackRecordId\":\"rp-801-1\"}");
        idleUntil(() -> LivingRooms.shownDialog(activity, LivingRedPacketDialog.class) != null
                && LivingRooms.shownDialog(activity, LivingRedPacketDialog.class).getView() != null);
        View dialog = LivingRooms.shownDialog(activity, LivingRedPacketDialog.class).getView();
        // The button's animation reaches frame 111 (Robolectric marks no dialog window visible, so the
        // autoplay waits, and the button's endless pulse would keep the main looper busy).
        LottieAnimationView open = dialog.findViewById(R.id.living_red_packet_open);
        open.setFrame(111);
        open.performClick();
        return dialog;
    }

    private static List<JsonObject> grabs() {
        return StubServer.get().store().where("livingRedpackGrabs", "redpackRecordId", "rp-9101-1");
    }

    private static String money(LivingActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LivingRedPacketDialog && f.getView() != null) {
                return ((TextView) f.getView().findViewById(R.id.red_packet_detail_money)).getText().toString();
            }
        }
        return null;
    }
}
