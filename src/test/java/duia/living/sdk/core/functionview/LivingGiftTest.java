package duia.living.sdk.core.functionview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.living.sdk.R;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.LivingRooms;
import duia.living.sdk.living.play.view.LivingActivity;

/**
 * Gifts in an open class's live room: the room shows the gifts the teacher got in the lesson, the
 * gift button opens the gift panel with the packaged gifts, and five of the first gift go to the
 * teacher (kept by the server); the control bar's ratio picker keeps the picked picture ratio.
 */
@RunWith(RobolectricTestRunner.class)
public class LivingGiftTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().resetUserInfo();
        DWLive.broadcast("cc801", null);
    }

    @Test
    public void sendsFiveGiftsToTheTeacher() throws Exception {
        // Open class 801 is on air; its teacher 9801 got 10 gifts in it so far.
        LivingActivity activity = LivingRooms.enterOpenClassRoom("9801").get();
        TextView badge = activity.findViewById(R.id.tv_gift_count);
        idleUntil(() -> "10".equals(badge.getText().toString()));
        assertEquals("10", badge.getText().toString());
        assertEquals(10, LVDataTransfer.getInstance().getDataBean().currentGiftNum);

        activity.findViewById(R.id.tv_gift).performClick();
        idleUntil(() -> activity.findViewById(R.id.rl_gift_rootView) != null);
        View panel = activity.findViewById(R.id.rl_gift_rootView);
        assertNotNull(panel);
        RecyclerView gifts = activity.findViewById(R.id.rv_living_gift);
        gifts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        gifts.layout(0, 0, 1080, 1920);
        // The eight gifts of the packaged set.
        assertEquals(8, gifts.getAdapter().getItemCount());
        View first = gifts.getChildAt(0);
        String name = ((TextView) first.findViewById(R.id.tv_living_gift_name)).getText().toString();
        first.performClick();
        activity.findViewById(R.id.tv_lv_gift_count5).performClick();
        activity.findViewById(R.id.tv_lv_send_gift).performClick();

        idleUntil(() -> given().size() == 2);
        JsonObject gift = given().get(1);
        assertEquals(5, gift.get("giftNum").getAsInt());
        assertEquals(1001, gift.get("userId").getAsInt());
        assertEquals(801, gift.get("liveCourseId").getAsInt());
        assertTrue(name.length() > 0);

        // The control bar's "more" panel has the picture ratio: the student picks "stretch".
        activity.findViewById(R.id.iv_living_more).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.iv_living_ratio).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        View stretch = activity.findViewById(R.id.tv_record_l_stretch);
        assertNotNull(stretch);
        stretch.performClick();
        assertEquals(2, new app.util.PrefsHelper(ApplicationHolder.getApplication(), "duia_living_markTime").getInt("ppt_stretch_ratio", -1));
        activity.finish();
    }

    /** The gift grid shows one row at a time: the student scrolls to the last gift and sends it to teacher 9802. */
    @Test
    public void sendsAGiftFromFurtherDownTheGrid() throws Exception {
        LivingActivity activity = LivingRooms.enterOpenClassRoom("9802").get();
        activity.findViewById(R.id.tv_gift).performClick();
        idleUntil(() -> activity.findViewById(R.id.rv_living_gift) != null);
        RecyclerView gifts = activity.findViewById(R.id.rv_living_gift);
        gifts.scrollToPosition(7);
        gifts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        gifts.layout(0, 0, 1080, 60);
        gifts.getLayoutManager().findViewByPosition(7).performClick();
        activity.findViewById(R.id.tv_lv_send_gift).performClick();

        idleUntil(() -> StubServer.get().store().where("livingGifts", "teacherId", 9802L).size() == 1);
        List<JsonObject> sent = StubServer.get().store().where("livingGifts", "teacherId", 9802L);
        assertEquals(1, sent.size());
        assertEquals(1, sent.get(0).get("giftNum").getAsInt());
        activity.finish();
    }

    private static List<JsonObject> given() {
        return StubServer.get().store().where("livingGifts", "teacherId", 9801L);
    }
}
