/*
 * Drives the question bank home route with SKU 1 and no subject saved, checks that it starts the
 * subject switch, then runs that screen from the started intent and picks the second listed
 * subject. The recorded starts are cleared before each action so that each next() returns the
 * intent that action caused. The pick is checked three ways: the saved subject id, the next
 * started screen and the switch finishing.
 */
package com.evdanix.qbank.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.api.AppInfo;
import com.evdanix.qbank.api.QbankRouterHelper;
import com.evdanix.stubserver.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.CourseHelper;

/**
 * The subject switch as the question bank's home route opens it when no subject of the SKU is
 * picked: the SKU's subjects come from the server stand-in; picking one keeps it and opens the
 * question bank home.
 */
@RunWith(RobolectricTestRunner.class)
public class QBankHomeSelectSubjectActivityTest extends ServerTest {

    @Test
    public void pickASubjectOfTheSkuAndGoHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CourseHelper.setSkuId(app, 1);
        // Subject 0 for SKU 1 is the saved state under which the route is expected to open the
        // switch instead of the home.
        CourseHelper.saveSubjectId(app, 1, 0);
        StartedActivities.clear();
        QbankRouterHelper.qbankToHomePage();
        Intent start = StartedActivities.next();
        assertNotNull(start);
        assertEquals(QBankHomeSelectSubjectActivity.class.getName(), start.getComponent().getClassName());

        QBankHomeSelectSubjectActivity activity = Robolectric.buildActivity(QBankHomeSelectSubjectActivity.class, start).setup().get();
        RecyclerView subjects = activity.findViewById(R.id.qbank_home_select_subject_rv);
        idleUntil(() -> subjects.getChildCount() > 0);
        CheckBox second = subjects.getChildAt(1).findViewById(R.id.qbank_home_select_subject_item_cb);
        assertEquals("经济法基础", second.getText().toString());
        StartedActivities.clear();
        second.performClick();
        assertEquals(12, AppInfo.INSTANCE.getSubjectId());
        Intent home = StartedActivities.next();
        assertNotNull(home);
        assertEquals(QbankHomeNActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
