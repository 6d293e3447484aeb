package duia.living.sdk.core.widget.stk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.evdanix.stubserver.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.living.sdk.LivingRooms;
import duia.living.sdk.R;
import duia.living.sdk.core.dialog.STKWarningDialog;
import duia.living.sdk.living.play.view.LivingActivity;

/**
 * The in-class quiz of a live room: the teacher publishes a true/false quiz in room cc801, the
 * room shows it, the user's answer goes to the room, and the room's statistics come back as the
 * quiz's report.
 */
@RunWith(RobolectricTestRunner.class)
public class LivingQuizTest extends ServerTest {

    private ActivityController<LivingActivity> room;

    @After
    public void leave() {
        LivingRooms.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        if (room != null) {
            room.get().finish();
        }
        LoginUserInfoHelper.getInstance().resetUserInfo();
        DWLive.broadcast("cc801", null);
    }

    @Test
    public void answersTheTeachersQuizAndSeesItsReport() throws Exception {
        room = LivingRooms.enterOpenClassRoom();
        View stk = room.get().findViewById(R.id.living_stk_rl);
        DWLive.publishPractice("cc801", judgeQuiz("p801"));
        LivingRooms.idle(6);
        assertTrue(stk.findViewById(R.id.r_judge).isShown());

        // The user taps "true" (A); the room confirms the answer and the quiz asks for its
        // statistics every two seconds.
        stk.findViewById(R.id.r_stk_judge_one).performClick();
        LivingRooms.idle(4);
        LivingRooms.pass(Duration.ofMillis(2100));
        assertTrue(((TextView) stk.findViewById(R.id.tv_stk_info)).getText().toString().startsWith("正确答案"));
        assertEquals("100%选择", ((TextView) stk.findViewById(R.id.tv_skt_judgetj_one)).getText().toString());
        assertEquals("0%选择", ((TextView) stk.findViewById(R.id.tv_skt_judgetj_two)).getText().toString());

        // The teacher ends the quiz: answering is over.
        DWLive.stopPractice("cc801", "p801");
        LivingRooms.idle(6);
        assertEquals("答题结束", ((TextView) stk.findViewById(R.id.tv_stk_info_status)).getText().toString());
    }

    /** A quiz published while the room is watched in landscape warns first; "做测验" turns it upright. */
    @Test
    public void warnsInLandscapeBeforeTheQuiz() throws Exception {
        room = LivingRooms.enterOpenClassRoom();
        LivingRooms.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        DWLive.publishPractice("cc801", judgeQuiz("p802"));
        LivingRooms.idle(6);
        STKWarningDialog warning = LivingRooms.shownDialog(room.get(), STKWarningDialog.class);
        assertNotNull(warning);
        View dialog = warning.getView();
        assertEquals("老师开始随堂考测验啦！", ((TextView) dialog.findViewById(R.id.id_choose_dialog_tip1)).getText().toString());
        assertEquals("做测验", ((TextView) dialog.findViewById(R.id.id_choose_dialog_ok)).getText().toString());
        dialog.findViewById(R.id.id_choose_dialog_ok).performClick();
        LivingRooms.idle(4);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.get().getRequestedOrientation());
    }

    /**
     * A single-choice quiz of eight options, H the right one: the user taps H, then A before the
     * room confirms the answer; only H is sent, and the report names H.
     */
    @Test
    public void answersAnEightOptionQuizOnce() throws Exception {
        room = LivingRooms.enterOpenClassRoom();
        View stk = room.get().findViewById(R.id.living_stk_rl);
        List<PracticeInfo.Option> options = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            options.add(new PracticeInfo.Option("p803" + i, i, i == 7));
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        DWLive.publishPractice("cc801", new PracticeInfo("p803", 1, now, options));
        LivingRooms.idle(6);
        RecyclerView list = stk.findViewById(R.id.rv_stk_selector);
        option(list, 7).performClick();
        option(list, 0).performClick();
        LivingRooms.idle(4);
        LivingRooms.pass(Duration.ofMillis(2100));
        assertEquals("正确答案：H", ((TextView) stk.findViewById(R.id.tv_stk_info)).getText().toString());
        assertEquals("100%选择", ((TextView) option(list, 7).findViewById(R.id.tv_skt_tj_one)).getText().toString());
        assertEquals("0%选择", ((TextView) option(list, 0).findViewById(R.id.tv_skt_tj_one)).getText().toString());
    }

    private static View option(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A true/false quiz published now: "true" (A) is right. */
    private static PracticeInfo judgeQuiz(String id) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        return new PracticeInfo(id, 0, now, Arrays.asList(new PracticeInfo.Option(id + "a", 0, true),
                new PracticeInfo.Option(id + "b", 1, false)));
    }
}
