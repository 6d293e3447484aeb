package duia.living.sdk.record.play.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer;
import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.cyleria.hepler.CourseRecordHelper;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.stubserver.Request;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.openlive.bean.OpenLive;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbankapp.appqbank.ui.course.AQbankCourseLeftFragment;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.google.gson.JsonObject;
import com.example.duia_customerService.CustomerServiceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import app.live.jump.OpenLiveJumper;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.living.sdk.LivingRooms;
import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatViewManager;
import duia.living.sdk.core.floatwindow.record.RecordCCKitControl;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.keep.PlayerService;

/**
 * An open class that has ended: its row opens the replay, which logs in to the class's record,
 * plays it, reports the watching to the statistics server, and pauses on the pause button.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void replaysAnEndedOpenClassAndPauses() throws Exception {
        // Open class 804 has ended (state 2) and has a CC record: its row opens the replay, which
        // logs in to the record and plays it once wifi is up.
        RecordActivity activity = LivingRooms.replayEndedOpenClass().get();
        assertEquals("cc804", activity.getIntent().getStringExtra("record_playurl"));
        DWReplayPlayer player = RecordCCKitControl.INSTANCE.getPlayer();
        assertTrue(player.isPlaying());
        assertEquals("赵老师", ((TextView) activity.findViewById(R.id.tv_teacher_name)).getText().toString());
        // Watching is reported to the statistics server for the open class.
        Request track = StubServer.get().lastRequest("track/v1/000000001/video");
        assertNotNull(track);
        String report = new String(Base64.getDecoder().decode(track.param("track", "")), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("\"publicCourseId\":\"804\""));

        // The pause button stops the replay.
        activity.findViewById(R.id.iv_record_playorpause).performClick();
        LivingRooms.idle(4);
        assertFalse(player.isPlaying());
        activity.finish();
    }

    /** One back leaves the replay; with the share panel open, back closes the panel first. */
    @Test
    public void backLeavesAtOnceOrClosesTheSharePanelFirst() throws Exception {
        RecordActivity first = LivingRooms.replayEndedOpenClass().get();
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(first.isFinishing());

        RecordActivity activity = LivingRooms.replayEndedOpenClass().get();
        activity.findViewById(R.id.record_share).performClick();
        LivingRooms.idle(4);
        View panel = activity.findViewById(R.id.fl_record_p_function_layout);
        assertTrue(panel.isShown() && panel.findViewById(R.id.tv_share_qq_p) != null);
        activity.findViewById(R.id.record_back).performClick();
        LivingRooms.pass(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        assertFalse(panel.isShown());
        LivingRooms.nextTap();
        activity.findViewById(R.id.record_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * The replay asks for its room's functions (share, night, outline, consult): the bottom menu's
     * consult opens the consult page, and share in its menu of the others opens the share panel.
     */
    @Test
    public void theBottomMenuConsultsAndSharesTheReplay() throws Exception {
        RecordActivity activity = LivingRooms.replayEndedOpenClass().get();
        assertEquals("2", StubServer.get().lastRequest("liveConfig/config").param("roomType", ""));
        View menu = activity.findViewById(R.id.record_chat_bottom_menu);
        View zx = menu.findViewById(R.id.lottie_zx);
        assertTrue(zx.isShown());
        assertOpensTheConsultPage(zx);
        ViewGroup more = menu.findViewById(R.id.living_function_menu);
        assertTrue(more.isShown());
        more.getChildAt(0).performClick();
        LivingRooms.idle(1);
        assertTrue(more.findViewWithTag("share").getGlobalVisibleRect(new android.graphics.Rect()));
        more.findViewWithTag("share").performClick();
        LivingRooms.idle(4);
        View panel = activity.findViewById(R.id.fl_record_p_function_layout);
        assertTrue(panel.isShown() && panel.findViewById(R.id.tv_share_qq_p) != null);
        activity.finish();
    }

    /**
     * A guest taps the replay icon of an ended open class on the course tab: the app's consult switch
     * gives the room consult (action 2048), so the replay's menu shows it and its tap opens the consult page.
     */
    @Test
    public void aGuestConsultsFromAReplayOpenedOnTheCourseTab() throws Exception {
        NetworkInfo wifi = LivingRooms.onWifiWithExamTypes();
        signOut();
        // Open class 804 (with its record) is on the tab today, already ended.
        JsonObject live = StubServer.get().store().byId("openLives", 804);
        live.addProperty("dayOffset", 0);
        live.addProperty("startTime", "00:00");
        live.addProperty("endTime", "00:00");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        AQbankCourseLeftFragment page = new AQbankCourseLeftFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(com.evdanix.qbankapp.appqbank.R.id.rlv_course_left);
        int[] at = {-1};
        idleUntil(() -> list.getAdapter() != null && (at[0] = rowOf(list, 804)) >= 0);
        list.scrollToPosition(at[0]);
        layOut(list);
        StartedActivities.clear();
        list.findViewHolderForAdapterPosition(at[0]).itemView.findViewById(com.evdanix.qbankapp.appqbank.R.id.iv_open_course_state).performClick();
        RecordActivity activity = LivingRooms.openOnWifi(RecordActivity.class, wifi, 40).get();
        host.pause().stop().destroy();

        View zx = activity.findViewById(R.id.record_chat_bottom_menu).findViewById(R.id.lottie_zx);
        idleUntil(zx::isShown);
        assertTrue(zx.isShown());
        assertOpensTheConsultPage(zx);
        activity.finish();
    }

    /** A tap on the menu's consult opens the consult page. */
    private static void assertOpensTheConsultPage(View zx) throws Exception {
        StartedActivities.clear();
        zx.performClick();
        Intent[] consult = new Intent[1];
        idleUntil(() -> (consult[0] = StartedActivities.next()) != null);
        assertEquals(CustomerServiceActivity.class.getName(), consult[0].getComponent().getClassName());
    }

    private static int rowOf(RecyclerView list, long openClassId) {
        java.util.List<Object> rows = ReflectionHelpers.getField(list.getAdapter(), "dataList");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            if (rows.get(i) instanceof OpenClassesEntity && ((OpenClassesEntity) rows.get(i)).getId() == openClassId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Background play: with it switched on in the replay's panel, leaving the replay starts the
     * player service, which shows an ongoing "playing" notification.
     */
    @Test
    public void keepsPlayingInTheBackgroundUnderANotification() throws Exception {
        ActivityController<RecordActivity> replay = LivingRooms.replayEndedOpenClass();
        RecordActivity activity = replay.get();
        activity.findViewById(R.id.record_playonback).performClick();
        LivingRooms.idle(20);
        assertEquals("playOnBack", activity.getViewBuilder().getControlView().getBackPlayTag());
        replay.pause().stop();
        Intent service = nextStartedService();
        assertNotNull(service);
        assertEquals(PlayerService.class.getName(), service.getComponent().getClassName());
        PlayerService started = Robolectric.buildService(PlayerService.class, service).create().startCommand(0, 1).get();
        Notification shown = shadowOf(started).getLastForegroundNotification();
        assertEquals("正在播放中...", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        activity.finish();
    }

    /**
     * A class lesson's CC replay, opened as the study calendar opens it: the replay loads the
     * lesson's quizzes by its CC live id, shows the quiz at its minute, and the answer goes to
     * the server, which tells how many answered.
     */
    @Test
    public void answersTheReplayQuizOfAClassLesson() throws Exception {
        RecordActivity activity = replayClassLesson9002("王老师");
        assertEquals("cc9002", StubServer.get().lastRequest("learn/practiceInfo").param("liveid", ""));

        // The user opens the replay's quizzes; at minute one the true/false quiz shows and the user
        // taps the first answer.
        activity.findViewById(R.id.tv_record_stk).performClick();
        LivingRooms.idle(4);
        RecordCCKitControl.INSTANCE.getPlayer().seekTo(60000);
        View quiz = activity.findViewById(R.id.r_judge);
        idleUntil(quiz::isShown);
        assertTrue(quiz.isShown());
        activity.findViewById(R.id.vod_stk_rl).findViewById(R.id.r_stk_judge_one).performClick();
        idleUntil(() -> !StubServer.get().store().where("replayPracticeAnswers", "practiceId", "2001").isEmpty());
        JsonObject answer = StubServer.get().store().where("replayPracticeAnswers", "practiceId", "2001").get(0);
        assertEquals("cc9002", answer.get("liveId").getAsString());
        assertEquals("0", answer.get("answers").getAsString());
        activity.finish();
    }

    /** The lesson's single-choice quiz at minute two: the option the user taps is the answer the server counts. */
    @Test
    public void sendsTheChosenOptionOfAReplayQuiz() throws Exception {
        StubServer.get().store().add("replayPractices", com.google.gson.JsonParser.parseString(
                "{\"liveId\": \"cc9002\", \"practices\": [{\"id\": \"2002\", \"time\": 120, \"publishTime\": \"00:02:00\", "
                + "\"type\": 1, \"options\": [{\"index\": 0, \"isCorrect\": 1}, {\"index\": 1, \"isCorrect\": 0}, "
                + "{\"index\": 2, \"isCorrect\": 0}]}]}").getAsJsonObject());
        RecordActivity activity = replayClassLesson9002(null);
        activity.findViewById(R.id.tv_record_stk).performClick();
        LivingRooms.idle(4);
        RecordCCKitControl.INSTANCE.getPlayer().seekTo(120000);
        RecyclerView options = activity.findViewById(R.id.vod_stk_rl).findViewById(R.id.rv_stk_selector);
        idleUntil(() -> options.isShown() && options.getAdapter() != null && options.getAdapter().getItemCount() == 3);
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1080, 1920);
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleUntil(() -> !StubServer.get().store().where("replayPracticeAnswers", "practiceId", "2002").isEmpty());
        assertEquals("1", StubServer.get().store().where("replayPracticeAnswers", "practiceId", "2002").get(0)
                .get("answers").getAsString());
        activity.finish();
    }

    /**
     * The CC replay (cc9002, record rec9002 in room room9002) of lesson 9002 of class 初级会计1班, as the
     * class's lessons open it on wifi; its teacher is the given one (null: none given).
     */
    private static RecordActivity replayClassLesson9002(String teacherName) throws Exception {
        NetworkInfo wifi = LivingRooms.onWifiWithExamTypes();
        // The lesson's record lasts ten minutes.
        ShadowMediaMetadataRetriever.addMetadata("http://replay.example/room9002/rec9002",
                MediaMetadataRetriever.METADATA_KEY_DURATION, "600000");
        CourseExtraInfoBean extra = new CourseExtraInfoBean();
        extra.setLiveRoomId("room9002");
        extra.setCcLiveId("cc9002");
        extra.setVideoId("rec9002");
        extra.setTeacherName(teacherName);
        TormeVelFrameHelper.playCourseRecord(false, 0, 1, 9002, "初级会计1班", "第一章", "第二讲",
                "19:00", "21:00", null, false, 1, false, null, extra, 1, null);
        return LivingRooms.openOnWifi(RecordActivity.class, wifi, 40).get();
    }

    /**
     * A class lesson's CC replay opened from the class's lessons, as the chapter list opens it: at the
     * end the student plays the next lesson; its data comes from the server and its record plays.
     * The next is the next ended CC lesson, in the next chapter: today's Gensee lesson 7202 is passed over.
     */
    @Test
    public void goesOnToTheNextLesson() throws Exception {
        NetworkInfo wifi = LivingRooms.onWifiWithExamTypes();
        ShadowMediaMetadataRetriever.addMetadata("http://replay.example/lr7201/rec7201",
                MediaMetadataRetriever.METADATA_KEY_DURATION, "600000");
        // The next record has its length too: a record of no length counts as ended at once.
        ShadowMediaMetadataRetriever.addMetadata("http://replay.example/lr7203/rec7203",
                MediaMetadataRetriever.METADATA_KEY_DURATION, "600000");
        StubServer.get().store().byId("classLessons", 7203).addProperty("dayOffset", -1);
        ChapterBean first = new ChapterBean();
        first.setChapterName("第一章 会计概述");
        first.setCourseList(java.util.Arrays.asList(lesson(7201, 1), lesson(7202, 2)));
        ChapterBean second = new ChapterBean();
        second.setChapterName("第二章 会计要素与会计等式");
        second.setCourseList(java.util.Collections.singletonList(lesson(7203, 1)));
        CourseRecordHelper helper = CourseRecordHelper.getInstance();
        helper.setChapters(java.util.Arrays.asList(first, second));
        helper.setClassStudentId(9002);
        helper.setClassTypeId(72);
        String next = helper.getNextPlayName(7201);
        CourseExtraInfoBean extra = new CourseExtraInfoBean();
        extra.setLiveRoomId("lr7201");
        extra.setCcLiveId("cc7201");
        extra.setVideoId("rec7201");
        TormeVelFrameHelper.playCourseRecord(false, 0, 402, 7201, "初级会计 全年班", "第一章 会计概述", "会计的概念与目标",
                "19:00", "21:00", "72", false, 1, false, null, extra, 1, next);
        helper.setPlayTheNextListener(false, 0, 402, "初级会计 全年班", "72", false, 1);
        RecordActivity activity = LivingRooms.openOnWifi(RecordActivity.class, wifi, 40).get();
        assertEquals("会计要素", LVDataTransfer.getInstance().getLvData().nextTitle);

        // The ten-minute record plays into its last second: the end panel offers the next lesson.
        RecordCCKitControl.INSTANCE.getPlayer().seekTo(599500);
        idleUntil(() -> {
            Thread.sleep(300);
            return activity.findViewById(R.id.tv_record_end_play) != null;
        });
        activity.findViewById(R.id.tv_record_end_play).performClick();
        // The same screen logs in to the next lesson's record and plays it.
        idleUntil(() -> "http://replay.example/lr7203/rec7203".equals(RecordCCKitControl.INSTANCE.getPlayer().getDataSource())
                && RecordCCKitControl.INSTANCE.getPlayer().isPlaying());
        assertEquals("7203", StubServer.get().lastRequest("classes/course/extraInfo").param("courseId", ""));
        assertEquals("会计要素", LVDataTransfer.getInstance().getLvData().title);
        assertEquals("http://replay.example/lr7203/rec7203", RecordCCKitControl.INSTANCE.getPlayer().getDataSource());
        assertTrue(RecordCCKitControl.INSTANCE.getPlayer().isPlaying());
        activity.finish();
    }

    /** A lesson of the class as the chapter list gives it: bought, ended, with a replay. */
    private static CourseBean lesson(int id, int type) {
        CourseBean course = new CourseBean();
        course.setCourseId(id);
        course.setClassId(402);
        course.setCourseName(StubServer.get().store().byId("classLessons", id).get("courseName").getAsString());
        course.setChapterName(StubServer.get().store().byId("classLessons", id).get("chapterName").getAsString());
        course.setType(type);
        course.setPlayType(3);
        course.setCourseIsBuy(true);
        return course;
    }

    /**
     * Open class 804 as the seed has it (provider 2): its Gensee replay opens, fetches the room's
     * chat, and a seek to minute one plays the chat back up to that point.
     */
    @Test
    public void playsAGenseeReplayWithItsChat() throws Exception {
        NetworkInfo wifi = LivingRooms.onWifiWithExamTypes();
        OpenLive live = new OpenLive();
        live.setId(804);
        live.setStates(2);
        live.setTitle("真题解析回放");
        live.setTeacherName("赵老师");
        live.setLiveId("L804");
        live.setRecordRoomId("r804");
        live.setOperatorCompany(2);
        StartedActivities.clear();
        OpenLiveJumper.INSTANCE.jump(live);
        RecordActivity activity = LivingRooms.openOnWifi(RecordActivity.class, wifi, 40).get();
        idleUntil(() -> StubServer.get().lastRequest("appMsg/getAllGSChatInfo") != null);
        assertEquals("L804", StubServer.get().lastRequest("appMsg/getAllGSChatInfo").param("webcastId", ""));

        ChatViewManager chat = activity.getViewBuilder().getDuiaChatMessageView().getViewManager();
        LivingRooms.idle(10);
        activity.getPresenter().getProxyKit().seekto(60000);
        idleUntil(() -> {
            LivingRooms.pass(Duration.ofMillis(300));
            return chat.getRvAdapter().getItemCount() == 3;
        });
        assertEquals(3, chat.getRvAdapter().getItemCount());

        // The student drags the chat down to read back: the replay goes on.
        View list = chat.getRv_chat_content();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        LivingRooms.idle(4);
        assertFalse(activity.isFinishing());
        activity.finish();
    }

    /** The service the app started (from the Application the live-class SDK keeps: an earlier test's when other tests ran first). */
    private static Intent nextStartedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null) {
            ActivityThread thread = ReflectionHelpers.getField(ApplicationHolder.getApplication().getBaseContext(), "mMainThread");
            ShadowInstrumentation instrumentation = Shadow.extract(thread.getInstrumentation());
            intent = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedService");
        }
        return intent;
    }
}
