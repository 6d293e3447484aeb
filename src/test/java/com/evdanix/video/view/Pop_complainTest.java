/*
 * Drives the player's complaint flow end to end against the stub server. complain() opens the
 * player for course 301, opens the complaint form from the first function item, fills in content
 * and phone, submits, and returns the confirm dialog the submit raises. Each test presses one
 * button of that dialog, then polls the server's store until the feedback (and, for the left
 * button, an uploaded log) appears, and checks the course id, type and log name. The idle helper
 * advances the main looper's clock so that posted and delayed work runs between polls.
 */
package com.evdanix.video.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util3.AppContext;
import app.util3.VideoIntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A complaint on the playing course, written in the player's complaint form, reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class Pop_complainTest extends ServerTest {
    @Test
    public void aComplaintIsSentWithItsContent() throws Exception {
        // The right-hand button of the confirm dialog sends the complaint without logs, and the
        // test expects type 1 for it.
        complain("第2讲声音和画面不同步").findViewById(R.id.dialog_alert_right).performClick();
        // Up to 200 rounds, each advancing the main looper 100 ms and sleeping 50 ms so background
        // threads can finish; the loop stops as soon as a feedback row with exactly this content
        // exists.
        for (int i = 0; i < 200 && StubServer.get().store().find("videoFeedbacks", "content", "第2讲声音和画面不同步") == null; i++) {
            idle(1);
            Thread.sleep(50);
        }

        // Rows are matched on content alone, and the two tests use different texts, so neither can
        // satisfy the other's lookup.
        JsonObject feedback = StubServer.get().store().find("videoFeedbacks", "content", "第2讲声音和画面不同步");
        assertNotNull(feedback);
        // 301 is the course id passed to gotoVideoPlay in complain(), so this checks that the
        // playing course is attached to the complaint.
        assertEquals(301, feedback.get("courseId").getAsInt());
        assertEquals(1, feedback.get("type").getAsInt());
    }

    /** The confirm dialog's other button sends the player's logs to the server before the complaint. */
    @Test
    public void aComplaintWithLogsUploadsThem() throws Exception {
        // the log folder: logcat's dump makes it on a device; the host has no logcat (see LogUploaderTest)
        Application app = RuntimeEnvironment.getApplication();
        // mkdirs creates the ossuplog folder under the app's external data path; its boolean
        // result is ignored, so a folder that already exists does no harm.
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/ossuplog").mkdirs();
        complain("第3讲卡顿").findViewById(R.id.dialog_alert_left).performClick();
        // The loop waits for both the uploaded log and the feedback, because checking only one of
        // them could end it before the other arrives.
        for (int i = 0; i < 200 && (StubServer.get().store().all("uploadedLogs").isEmpty()
                || StubServer.get().store().find("videoFeedbacks", "content", "第3讲卡顿") == null); i++) {
            idle(1);
            Thread.sleep(50);
        }
        List<JsonObject> logs = StubServer.get().store().all("uploadedLogs");
        // Exactly one upload is expected, so one click of the left button must produce exactly one
        // archive.
        assertEquals(1, logs.size());
        String name = logs.get(0).get("name").getAsString();
        // The name is passed as the assertion message, so a failure shows the actual object key.
        org.junit.Assert.assertTrue(name, name.startsWith("duia-android/") && name.endsWith(".zip"));
        // Type 2 for the complaint sent through the log button, against type 1 for the plain send
        // in the other test.
        assertEquals(2, StubServer.get().store().find("videoFeedbacks", "content", "第3讲卡顿").get("type").getAsInt());
    }

    /** The player's complaint form filled in and submitted: its confirm dialog. */
    private static Dialog complain(String content) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // When AppContext does not hold Robolectric's application, the activity is started through
        // VideoIntentUtils with that application, so that getNextStartedActivity below finds an
        // intent.
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0, 301, 602, 401, 2);
        if (AppContext.getApplication() != app) {
            VideoIntentUtils.startVideoActivityById(app, VideoPlayActivity.class, 602, null, 0);
        }
        // Takes the intent recorded by the shadow application; buildActivity(...).setup() then
        // takes the activity through create, start and resume on it.
        Intent started = shadowOf(app).getNextStartedActivity();
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, started).setup().get();
        // Ten 100 ms idles give the player's startup one simulated second of main-looper time.
        idle(10);

        // the function tab under the player: its first item, "吐槽"
        RecyclerView functions = activity.findViewById(R.id.rv_function);
        // The function list is filled asynchronously, so this waits up to 100 rounds until its
        // adapter has items.
        for (int i = 0; i < 100 && (functions.getAdapter() == null || functions.getAdapter().getItemCount() == 0); i++) {
            idle(1);
            Thread.sleep(50);
        }
        // Measuring and laying the list out at 1080×200 makes the RecyclerView bind its visible
        // items, so getChildAt(0) returns the first function item.
        functions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        functions.layout(0, 0, 1080, 200);
        functions.getChildAt(0).performClick();
        idle(1);
        // The form is a framework fragment added under the tag "complain"; it is looked up after
        // one idle so that the transaction has run.
        Pop_complain form = (Pop_complain) activity.getFragmentManager().findFragmentByTag("complain");
        assertNotNull(form);
        ((EditText) form.getView().findViewById(R.id.complain_content)).setText(content);
        ((EditText) form.getView().findViewById(R.id.complain_phone)).setText("13800000001");
        // Submitting shows a confirm dialog instead of sending at once;
        // ShadowDialog.getLatestDialog hands that dialog to the caller to press.
        form.getView().findViewById(R.id.complain_submit).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Each step advances the main looper's clock 100 ms and runs what became due; the tests pair
     * it with Thread.sleep so that work on other threads can finish.
     */
    private static void idle(int times) {
        for (int i = 0; i < times; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
