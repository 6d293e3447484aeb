/*
 * Runs the scan-to-answer-sheet flow end to end under Robolectric against the stub server. It
 * seeds an attempt for user 1001 in the store and passes a QR payload to
 * QbankTransferHelper.getQrCodePager. It then catches the intent that helper starts through
 * StartedActivities and builds the sheet from it, since Robolectric does not launch started
 * activities itself. One option is tapped and hand-in is confirmed in the dialog. The store's copy
 * of the attempt is then read back for its new status and saved answer, and the report intent for
 * its attempt id.
 */
package com.evdanix.qbank.ui.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;
import com.evdanix.qbank_transfer.QbankCallback;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import common.CourseHelper;

/**
 * A scanned code of an exported paper whose attempt is not handed in yet opens the simple answer
 * sheet: the user marks the printed paper's answers and hands in; the server grades them and the
 * report opens.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankSimpleAnswerActivityTest extends ServerTest {

    @After
    public void logout() {
        // Runs after every test, so the next test does not start with the session that signIn1001
        // opened.
        signOut1001();
    }

    /**
     * Returns the hand-in confirmation, recognised as a shown dialog holding the common left
     * button, or null while none is up, so idleUntil can poll it; isShowing skips dialogs that
     * were shown earlier and already dismissed.
     */
    private static Dialog handInDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.qbank_dialog_common_left_tv) != null) return d;
        }
        return null;
    }

    /**
     * A RecyclerView binds no rows until it has been measured and laid out, so this gives it 1080
     * px of width exactly and up to 1920 px of height, then lays it out at its measured height so
     * getChildAt(0) returns the first row.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    @Test
    public void marksAnExportedPaperAndHandsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store store = StubServer.get().store();
        // User 1001 with SKU 1 and subject 11 matches the skuId and subId carried in the QR
        // payload below.
        signIn1001();
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);
        // The attempt id "1001-913-1" joins the user and paper ids; status 2 is the state before
        // hand-in, and the test expects 100 on the same record at the end.
        JsonObject attempt = new JsonObject();
        attempt.addProperty("userPaperId", "1001-913-1");
        attempt.addProperty("userId", 1001);
        attempt.addProperty("paperId", 913);
        attempt.addProperty("status", 2);
        attempt.addProperty("startTime", System.currentTimeMillis());
        store.add("qbankUserPapers", attempt);

        // A bare AppCompatActivity serves as the context that scanned the code; StartedActivities
        // is cleared after its setup so that only activities the helper starts are seen.
        AppCompatActivity scanner = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StartedActivities.clear();
        // The payload's endDateTime lies one day (86400000 ms) after now; both callback methods
        // are empty because the test checks the started activity instead.
        QbankTransferHelper.getQrCodePager(scanner, "{\"userPaperId\":\"1001-913-1\",\"userId\":1001,\"skuId\":1,\"subId\":11,"
                + "\"endDateTime\":" + (System.currentTimeMillis() + 86400000L) + "}", new QbankCallback<String>() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError() {
            }
        });
        // A one-element array lets the lambda store the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] opened = new Intent[1];
        idleUntil(() -> (opened[0] = StartedActivities.next()) != null);
        assertEquals(QbankSimpleAnswerActivity.class.getName(), opened[0].getComponent().getClassName());

        QbankSimpleAnswerActivity sheet = Robolectric.buildActivity(QbankSimpleAnswerActivity.class, opened[0]).setup().get();
        RecyclerView titles = sheet.findViewById(R.id.qbank_answer_rv_title);
        // The question rows arrive asynchronously, so the test waits until the adapter exists and
        // holds four rows.
        idleUntil(() -> titles.getAdapter() != null && titles.getAdapter().getItemCount() == 4);
        assertEquals(4, titles.getAdapter().getItemCount());
        layout(titles);
        RecyclerView options = titles.getChildAt(0).findViewById(R.id.qbank_simple_answer_rv_select);
        layout(options);
        options.getChildAt(0).performClick();   // 5001: A

        // Cleared here so that the next intent read after hand-in is the report, not one started
        // earlier.
        StartedActivities.clear();
        sheet.findViewById(R.id.qbank_answer_tv_submit).performClick();
        Dialog[] confirm = new Dialog[1];
        idleUntil(() -> (confirm[0] = handInDialog()) != null);
        assertNotNull(confirm[0]);
        confirm[0].findViewById(R.id.qbank_dialog_common_left_tv).performClick();   // 交卷
        Intent[] report = new Intent[1];
        idleUntil(() -> (report[0] = StartedActivities.next()) != null);
        assertEquals(QbankPractiseReportActivity.class.getName(), report[0].getComponent().getClassName());
        // The report is keyed by the same attempt id that the scanned code carried.
        assertEquals("1001-913-1", report[0].getStringExtra("QBANK_USERPAPERNUMBER"));
        JsonObject kept = store.find("qbankUserPapers", "userPaperId", "1001-913-1");
        // The stored attempt now holds status 100 and an answers object keyed by question id, with
        // the option tapped above.
        assertEquals(100, kept.get("status").getAsInt());
        assertEquals("A", kept.getAsJsonObject("answers").get("5001").getAsString());
    }
}
