/*
 * Checks that after a "redPack:001" teacher message opens the red packet dialog, the "redPack:002"
 * messages that follow become danmaku over it. The drawn texts are captured by drawing the
 * DanmakuView onto a Canvas that records its drawText calls.
 */
package duia.living.sdk.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.bokecc.sdk.mobile.live.DWLive;
import com.evdanix.stubserver.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.living.sdk.LivingRooms;
import duia.living.sdk.R;
import duia.living.sdk.living.play.view.LivingActivity;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The winners of a room's red packet scroll over its dialog: the teacher's side sends them to the
 * room as the teacher's message "redPack:002", after the red packet's own message opened the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LivingRedPacketDanmakuTest extends ServerTest {

    @After
    public void signOut() {
        // Clears the logged-in user so the next test does not start with it.
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    @Test
    public void theWinnersOfTheRedPacketScrollOverItsDialog() throws Exception {
        LivingActivity activity = LivingRooms.enterOpenClassRoom().get();
        DWLive.teacherMessage("cc801", "redPack:001",
                "{\"uid\":\"7001\",\"roomId\":\"cc801\",\"redpackRecordId\":\"rp-801-2\"}");
        // Waits for both the dialog and its view, because the next lines look up views inside it.
        idleUntil(() -> LivingRooms.shownDialog(activity, LivingRedPacketDialog.class) != null
                && LivingRooms.shownDialog(activity, LivingRedPacketDialog.class).getView() != null);
        LivingRedPacketDialog dialog = LivingRooms.shownDialog(activity, LivingRedPacketDialog.class);
        DanmakuView danmaku = dialog.getView().findViewById(R.id.danmuku);
        // The winner messages are sent only after the danmaku view reports prepared.
        idleUntil(danmaku::isPrepared);

        DWLive.teacherMessage("cc801", "redPack:002", "学员小红抢到3.00元");
        DWLive.teacherMessage("cc801", "redPack:002", "学员小明抢到3.50元");
        // Lets the room handle both messages and the danmaku advance before anything is drawn.
        LivingRooms.idle(4);

        assertEquals(View.VISIBLE, danmaku.getVisibility());
        List<String> drawn = new ArrayList<>();
        // The 1080x200 bitmap only gives the canvas a surface. Only calls to this drawText
        // overload are recorded, each as its start-to-end substring.
        danmaku.draw(new Canvas(Bitmap.createBitmap(1080, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                drawn.add(text.subSequence(start, end).toString());
            }
        });
        // Passing the drawn list as the assertion message shows every captured text when the check
        // fails.
        assertTrue(drawn.toString(), drawn.contains("学员小红抢到3.00元"));
        assertTrue(drawn.toString(), drawn.contains("学员小明抢到3.50元"));
        // Dismisses the dialog before the room finishes.
        dialog.onDismiss();
        activity.finish();
    }
}
