package duia.living.sdk.living.play.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bokecc.sdk.mobile.live.DWLive;
import com.evdanix.cyleria.hepler.LivingVodHelperProxy;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.view.AccountLoginActivityTest;
import duia.living.sdk.LivingRooms;
import duia.living.sdk.R;
import duia.living.sdk.core.helper.jump.LVDataTransfer;

/**
 * An open class that is on air: tapping "enter live" opens the live room, which logs in to the
 * room and plays the teacher's stream once the network is up, and a chat message passes the server's content check, goes to the
 * room and comes back into the room's chat list.
 */
@RunWith(RobolectricTestRunner.class)
public class LivingActivityTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
        DWLive.broadcast("cc801", null);
    }

    @Test
    public void entersTheOpenClassRoomAndChats() throws Exception {
        LivingActivity activity = LivingRooms.enterOpenClassRoom().get();
        assertTrue(LVDataTransfer.getInstance().getDataBean().successPlay);
        assertEquals("李老师", ((TextView) activity.findViewById(R.id.tv_teacher_name)).getText().toString());
        // The room's functions came from the exam type's own room configuration.
        assertEquals("1", StubServer.get().lastRequest("liveConfig/config").param("skuId", ""));

        EditText input = activity.findViewById(R.id.ev_input_chat);
        input.setText("老师讲得真清楚");
        activity.findViewById(R.id.iv_right_upsend).performClick();
        RecyclerView chat = activity.findViewById(R.id.rv_chat_content);
        idleUntil(() -> chat.getAdapter().getItemCount() > 0);
        List<JsonObject> checks = StubServer.get().store().all("livingChecks");
        JsonObject check = checks.get(checks.size() - 1);
        assertEquals("老师讲得真清楚", check.get("message").getAsString());
        assertEquals("0", check.get("verdict").getAsString());
        assertTrue(chat.getAdapter().getItemCount() > 0);
        chat.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        chat.layout(0, 0, 1080, 1920);
        assertTrue(LivingRooms.holdsText(chat, "学员1001: 老师讲得真清楚"));
        activity.finish();
    }

    /** A chat line in brackets that speaks of a gift is a plain line: it comes back into the chat list. */
    @Test
    public void showsABracketedLineAboutAGift() throws Exception {
        LivingActivity activity = LivingRooms.enterOpenClassRoom().get();
        ((EditText) activity.findViewById(R.id.ev_input_chat)).setText("【谢谢老师的礼物】");
        activity.findViewById(R.id.iv_right_upsend).performClick();
        RecyclerView chat = activity.findViewById(R.id.rv_chat_content);
        idleUntil(() -> chat.getAdapter().getItemCount() > 0);
        chat.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        chat.layout(0, 0, 1080, 1920);
        assertTrue(LivingRooms.holdsText(chat, "学员1001: 【谢谢老师的礼物】"));
        activity.finish();
    }

    /** A class's lesson of today: the class list opens its (Gensee) room, where the chat works too. */
    @Test
    public void entersAClassLessonRoomAndChats() throws Exception {
        NetworkInfo wifi = LivingRooms.onWifiWithExamTypes();
        // Today's lesson 9001 of class 1 is held in a Gensee room: the class list opens its room.
        CourseExtraInfoBean extra = new CourseExtraInfoBean();
        extra.setLiveRoomId("gs9001");
        extra.setType(2);
        extra.setTeacherName("王老师");
        extra.setStartTime("19:00");
        extra.setEndTime("21:00");
        extra.setScheduleLectureName("第一讲");
        LivingVodHelperProxy.toMNChapterLiving(1L, 9001, extra);
        LivingActivity activity = LivingRooms.openOnWifi(LivingActivity.class, wifi, 10).get();
        EditText input = activity.findViewById(R.id.ev_input_chat);
        input.setText("老师好");
        activity.findViewById(R.id.iv_right_upsend).performClick();
        RecyclerView chat = activity.findViewById(R.id.rv_chat_content);
        idleUntil(() -> chat.getAdapter().getItemCount() > 0);
        // A class's room asks for the class-room configuration (room type 3).
        assertEquals("3", StubServer.get().lastRequest("liveConfig/config").param("roomType", ""));
        assertEquals("老师好", StubServer.get().lastRequest("verify/yunDunCheckMsg").param("message", ""));
        chat.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        chat.layout(0, 0, 1080, 1920);
        assertTrue(LivingRooms.holdsText(chat, "老师好"));
        activity.finish();
    }

    /** The room's score page (the exam type's room has "score"): the four marks go to the server once. */
    @Test
    public void ratesTheLessonOnTheScorePage() throws Exception {
        LivingActivity activity = LivingRooms.enterOpenClassRoom().get();
        ((ViewPager) activity.findViewById(R.id.vp_bottom_layout)).setCurrentItem(1, false);
        LivingRooms.idle(10);
        int[] bars = {R.id.lv_mark_score1, R.id.lv_mark_score2, R.id.lv_mark_score3, R.id.lv_mark_score4};
        for (int id : bars) {
            ((RatingBar) activity.findViewById(id)).setRating(4);
        }
        ((EditText) activity.findViewById(R.id.lv_mark_comment)).setText("讲得很清楚");
        activity.findViewById(R.id.lv_mark_submit).performClick();
        idleUntil(() -> !StubServer.get().store().where("livingCourseGrades", "userId", 1001L).isEmpty());
        LivingRooms.idle(4);
        JsonObject grade = StubServer.get().store().where("livingCourseGrades", "userId", 1001L).get(0);
        assertEquals(801, grade.get("lessonId").getAsInt());
        assertEquals(16, grade.get("score").getAsInt());
        assertEquals("已评分：16分", ((TextView) activity.findViewById(R.id.lv_mark_state)).getText().toString());
        assertFalse(activity.findViewById(R.id.lv_mark_submit).isEnabled());
        activity.finish();
    }

    /** A score sent just before the student leaves the room: its answer, come after the page is gone, still says it was sent. */
    @Test
    public void aScoreAnsweredAfterLeavingTheRoomStillSaysItWasSent() throws Exception {
        forgetScoresOf1001();
        try {
            org.robolectric.android.controller.ActivityController<LivingActivity> room = LivingRooms.enterOpenClassRoom();
            LivingActivity activity = room.get();
            ((ViewPager) activity.findViewById(R.id.vp_bottom_layout)).setCurrentItem(1, false);
            LivingRooms.idle(10);
            int[] bars = {R.id.lv_mark_score1, R.id.lv_mark_score2, R.id.lv_mark_score3, R.id.lv_mark_score4};
            for (int id : bars) {
                ((RatingBar) activity.findViewById(id)).setRating(5);
            }
            activity.findViewById(R.id.lv_mark_submit).performClick();
            room.pause().stop().destroy();

            idleUntil(() -> "评分成功".equals(AccountLoginActivityTest.toast()));
            assertEquals("评分成功", AccountLoginActivityTest.toast());
            assertEquals(20, StubServer.get().store().where("livingCourseGrades", "userId", 1001L).get(0).get("score").getAsInt());
        } finally {
            forgetScoresOf1001();
        }
    }

    private static void forgetScoresOf1001() {
        for (JsonObject grade : StubServer.get().store().where("livingCourseGrades", "userId", 1001L)) {
            StubServer.get().store().remove("livingCourseGrades", grade.get("id").getAsLong());
        }
    }

    /** What a person sees in the room: each control shows a word or a picture, the chat input lies inside the window and the chat fills the page above it. */
    @Test
    public void roomControlsShowAWordOrAPicture() throws Exception {
        LivingActivity activity = LivingRooms.enterOpenClassRoom().get();
        View window = activity.getWindow().getDecorView();
        List<String> blank = new ArrayList<>();
        collectBlankControls(window, blank);
        assertTrue("controls that show nothing: " + blank, blank.isEmpty());
        View input = activity.findViewById(R.id.ev_input_chat);
        int[] at = new int[2];
        input.getLocationInWindow(at);
        assertTrue("chat input " + input.getHeight() + " high at " + at[1],
                input.isShown() && input.getHeight() > 0 && at[1] + input.getHeight() <= window.getHeight());
        // The chat list fills the page from under the teacher's picture down to the input bar.
        int[] chatAt = new int[2], barAt = new int[2], teacherAt = new int[2];
        View chat = activity.findViewById(R.id.rv_chat_content);
        View teacher = activity.findViewById(R.id.view_container_sub);
        chat.getLocationInWindow(chatAt);
        activity.findViewById(R.id.view_chatinput).getLocationInWindow(barAt);
        teacher.getLocationInWindow(teacherAt);
        assertTrue("chat list " + chat.getHeight() + " high at " + chatAt[1] + ", input bar at " + barAt[1],
                chatAt[1] >= teacherAt[1] + teacher.getHeight() && chatAt[1] + chat.getHeight() == barAt[1]);
        activity.finish();
    }

    /** A class's lesson room: tapping "quiz" again while the question panel shows keeps that panel, and its close button takes it away. */
    @Test
    public void aSecondQuizTapKeepsTheShownQuestionPanelClosable() throws Exception {
        LivingActivity activity = LivingRooms.enterClassLessonRoom().get();
        View quiz = LivingRooms.withFunction(activity.getWindow().getDecorView(), "quiz");
        quiz.performClick();
        LivingRooms.idle(4);
        LivingRooms.nextTap();
        quiz.performClick();
        LivingRooms.idle(4);
        ViewGroup score = activity.findViewById(R.id.living_score_rl);
        assertEquals(1, score.getChildCount());
        score.getChildAt(0).findViewById(R.id.question_dialog_close).performClick();
        LivingRooms.idle(4);
        assertEquals(0, score.getChildCount());
        activity.finish();
    }

    private static void collectBlankControls(View v, List<String> blank) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.hasOnClickListeners() && v.getWidth() > 0 && v.getHeight() > 0 && !showsSomething(v)) {
            blank.add(v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectBlankControls(((ViewGroup) v).getChildAt(i), blank);
            }
        }
    }

    /** A text, a picture or a background, the view's own or a child's. */
    private static boolean showsSomething(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v.getBackground() != null
                || v instanceof TextView && ((TextView) v).getText().length() > 0
                || v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsSomething(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
