/*
 * Opens the answer screen for paper 902 through the app's own intent builder, then goes through
 * the more popup to the error-report dialog. In that dialog it picks the analysis error kind,
 * types a description and confirms. It then reads the stub server's qbankTitleErrors collection to
 * check the saved report. The order is fixed: sign in, save SKU 1 and subject 11, clear the record
 * of starts, launch, build the activity from the recorded Intent, then wait for loading.
 */
package com.evdanix.qbank.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.api.QbankIntentBuilder;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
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
 * Reporting an error in a question from the answering screen's "more" menu: the error dialog takes
 * the kind of error and the user's words, and the server keeps the report for that question.
 */
@RunWith(RobolectricTestRunner.class)
public class CorrectWrongDialogTest extends ServerTest {

    @After
    public void logout() {
        // Signs user 1001 out after each test so the next test does not inherit this login.
        signOut1001();
    }

    @Test
    public void errorReportOfTheShownQuestionIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store store = StubServer.get().store();
        signIn1001();
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);
        // Emptied just before the launch so the following next() reads the Intent this launch
        // produced, not one left by an earlier test.
        StartedActivities.clear();
        new QbankIntentBuilder(app, 2, -1).setPaperId("902").launch();
        Intent start = StartedActivities.next();
        // Building from the recorded Intent gives the activity the same extras the builder put in.
        QbankAnswerActivity activity = Robolectric.buildActivity(QbankAnswerActivity.class, start).setup().get();
        // The menu is used only after the view model reports done, so a question is on screen.
        idleUntil(() -> activity.mViewModel.isDone());

        activity.findViewById(R.id.qbank_title_iv_more).performClick();
        // The more menu is a PopupWindow, so it is taken from the application shadow's latest
        // popup rather than from the activity's views.
        PopupWindow more = shadowOf(app).getLatestPopupWindow();
        assertNotNull(more);
        more.getContentView().findViewById(R.id.qbank_cl_answer_more_jiucuo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CorrectWrongDialog);
        assertTrue(dialog.isShowing());

        // The error kind is chosen before the text is typed; confirm comes last.
        dialog.findViewById(R.id.analysis).performClick();
        ((EditText) dialog.findViewById(R.id.editText2)).setText("解析写错了会计等式");
        dialog.findViewById(R.id.onfirm).performClick();
        // Both conditions are awaited together so the checks below see the stored report and the
        // closed dialog.
        idleUntil(() -> !store.all("qbankTitleErrors").isEmpty() && !dialog.isShowing());
        // The last report is read, so reports kept by earlier tests in the same store do not
        // affect the result.
        JsonObject kept = store.all("qbankTitleErrors").get(store.all("qbankTitleErrors").size() - 1);
        assertEquals(5004, kept.get("titleId").getAsLong());
        assertEquals("解析写错了会计等式", kept.get("content").getAsString());
        assertFalse(dialog.isShowing());
    }
}
