package duia.living.sdk.record.dg.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.evdanix.stubserver.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.time.Duration;
import java.util.Arrays;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.living.sdk.LivingRooms;
import duia.living.sdk.R;
import duia.living.sdk.core.floatwindow.record.RecordCCKitControl;
import duia.living.sdk.record.play.view.RecordActivity;

/**
 * The outline of a replay: the record of open class 804 holds three document pages; the replay's
 * "outline" button (the room configuration has "outline") lists them with their times, and tapping
 * one plays the record from that page.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordOutlineTest extends ServerTest {

    private ActivityController<RecordActivity> replay;

    @After
    public void leave() {
        if (replay != null) {
            replay.get().finish();
        }
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    @Test
    public void jumpsToAChapterOfTheOutline() throws Exception {
        ShadowMediaMetadataRetriever.addMetadata("http://replay.example/cc804/pb804",
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1800000");
        DWLiveReplay.recordPages("cc804", "pb804", Arrays.asList(new ReplayPageInfo(0, "课程导入"),
                new ReplayPageInfo(300, "会计要素"), new ReplayPageInfo(900, "真题演练")));
        replay = LivingRooms.replayEndedOpenClass();
        RecordActivity activity = replay.get();
        assertEquals(3, RecordCCKitControl.INSTANCE.getChapterList().size());

        // "More", then "outline": the outline panel lists the record's pages.
        openOutline(activity);
        // The outline is the content of the control's function panel. (Robolectric dispatches the
        // window's unchanged configuration again once the controls change, which the outline takes
        // for a turn of the screen and folds its panel; its list stays as it was filled.)
        ViewGroup panel = activity.findViewById(R.id.fl_record_l_function_layout);
        assertTrue(panel.isShown());
        RecordDGView outline = (RecordDGView) panel.getChildAt(0);
        assertNotNull(outline);
        RecyclerView list = outline.findViewById(R.id.rv_dg_content);
        layOut(list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(LivingRooms.holdsText(list, "真题演练"));
        // Each page is labelled with its time in the record (minutes:seconds).
        assertEquals("05:00", LivingRooms.text(list.getChildAt(1), R.id.tv_record_dg_item_time));
        assertEquals("15:00", LivingRooms.text(list.getChildAt(2), R.id.tv_record_dg_item_time));

        // Tapping the third page plays the record from minute 15.
        list.getChildAt(2).performClick();
        LivingRooms.idle(6);
        long position = RecordCCKitControl.INSTANCE.getPlayer().getCurrentPosition();
        assertTrue(String.valueOf(position), position >= 900000 && position < 905000);
        assertTrue(RecordCCKitControl.INSTANCE.getPlayer().isPlaying());
    }

    /** A record whose first page starts at minute one: tapping that page marks it, not the next, as playing. */
    @Test
    public void marksTheTappedFirstChapterAsPlaying() throws Exception {
        ShadowMediaMetadataRetriever.addMetadata("http://replay.example/cc804/pb804",
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1800000");
        DWLiveReplay.recordPages("cc804", "pb804", Arrays.asList(new ReplayPageInfo(60, "课程导入"),
                new ReplayPageInfo(300, "会计要素"), new ReplayPageInfo(900, "真题演练")));
        replay = LivingRooms.replayEndedOpenClass();
        RecordActivity activity = replay.get();
        openOutline(activity);
        ViewGroup panel = activity.findViewById(R.id.fl_record_l_function_layout);
        RecyclerView list = panel.getChildAt(0).findViewById(R.id.rv_dg_content);
        layOut(list);

        list.getChildAt(0).performClick();
        LivingRooms.idle(6);
        layOut(list);
        int playing = activity.getResources().getColor(R.color.lv_cl_47c88a);
        assertEquals(playing, ((TextView) list.getChildAt(0).findViewById(R.id.tv_record_dg_item_time)).getCurrentTextColor());
        assertNotEquals(playing, ((TextView) list.getChildAt(1).findViewById(R.id.tv_record_dg_item_time)).getCurrentTextColor());
    }

    /** "More", then "outline". */
    private static void openOutline(RecordActivity activity) throws InterruptedException {
        activity.findViewById(R.id.iv_record_more).performClick();
        LivingRooms.pass(Duration.ofMillis(400));
        activity.findViewById(R.id.iv_record_dagang).performClick();
        LivingRooms.pass(Duration.ofMillis(400));
    }

    /** The outline's list measured and laid out on a 1080×1920 screen, so that its rows are there. */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
