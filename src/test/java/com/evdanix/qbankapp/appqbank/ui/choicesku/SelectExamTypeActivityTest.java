/*
 * Checks the app's launch path against the stub server. The Application must be QbankApplication,
 * and the exam-type screen built from the launcher intent must show the stub's sku names in the
 * stub's order. A click on the second row must start the subject screen and finish the picker.
 */
package com.evdanix.qbankapp.appqbank.ui.choicesku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.qbankapp.appqbank.QbankApplication;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: the Application runs the modules' start-up, the launcher opens the exam-type
 * picker, which lists the exam types of the server stand-in; picking one opens the subject screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectExamTypeActivityTest extends ServerTest {

    @Test
    public void launcherListsTheServersExamTypesAndPickingOneOpensTheSubjects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof QbankApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(SelectExamTypeActivity.class, launch).setup().get();

        List<String> expected = new ArrayList<>();
        // The expected names come from the stub's store, so the check follows whatever skus the
        // stub holds.
        for (JsonObject sku : StubServer.get().store().all("skus")) {
            expected.add(sku.get("skuName").getAsString());
        }
        ListView list = activity.findViewById(R.id.listView_sku);
        // Idles the main looper and sleeps 25 ms per round, at most 200 rounds (about 5 s), until
        // the list has as many rows as there are skus.
        for (int i = 0; i < 200 && list.getChildCount() < expected.size(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_subname)).getText().toString());
        }
        // The lists are compared in order, so both the names and their order must match.
        assertEquals(expected, shown);

        // Position 1 is the second row, so the stub must hold at least two skus.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AQBankSelectSubjectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
