package com.evdanix.qbankapp.appqbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.evdanix.tool_core.helper.ApplicationHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: the Application the manifest names runs, and the launcher is the exam-type picker. */
@RunWith(RobolectricTestRunner.class)
public class QbankApplicationTest {

    @Test
    public void applicationFromTheManifestStartsAndLauncherIsTheExamTypePicker() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("application is " + app.getClass(), app instanceof QbankApplication);
        // the holder keeps the first Application of the test JVM: another test may have made it
        assertTrue(ApplicationHolder.getApplication() instanceof QbankApplication);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("launcher intent from the manifest", launch);
        assertEquals("com.evdanix.qbankapp.appqbank.ui.choicesku.SelectExamTypeActivity",
                launch.getComponent().getClassName());
    }
}
