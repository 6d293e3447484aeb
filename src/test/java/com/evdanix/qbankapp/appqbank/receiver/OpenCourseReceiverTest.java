/*
 * Opens an open class's detail page through the app's route helper and waits until both the page
 * title and the class object have loaded. It then clicks the title bar's share control and looks
 * for a ShareActivity start among the started activities.
 */
package com.evdanix.qbankapp.appqbank.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdanix.library.share.selfshare.ShareActivity;
import com.evdanix.opencourse.R;
import com.evdanix.opencourse.info.OpenCourseDetailActivity;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbankapp.appqbank.utils.RouteUtils;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.view.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import common.CourseHelper;

/**
 * The share button of an open class's page: the page hands the class to the app's open-class
 * receiver as a local broadcast, and the receiver opens the share panel.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenCourseReceiverTest extends ServerTest {

    @Test
    public void shareButtonOpensTheSharePanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CourseHelper.setSkuId(ApplicationHolder.getApplication(), 1);
        RouteUtils.jumpToOpenClassLive(app, "802", false, "push");
        // The page is built from the intent the route helper started, taken from the front of the
        // started-activity queue.
        OpenCourseDetailActivity activity = Robolectric.buildActivity(OpenCourseDetailActivity.class,
                StartedActivities.next()).setup().get();
        TextView title = activity.findViewById(R.id.oci_tv_info_title);
        // the page's details and the class it shares come in two answers
        idleUntil(() -> "备考规划直播".contentEquals(title.getText())
                && ReflectionHelpers.getField(activity, "openClass") != null);
        // Cleared after loading, so only the starts that follow the share click are scanned.
        StartedActivities.clear();

        TitleView bar = activity.findViewById(R.id.oci_info_title);
        ((View) bar.getRightImg().getParent()).performClick();
        // Each check drains the queue of started activities and keeps the first ShareActivity
        // intent; any other start is dropped, and reading stops once the panel is found.
        Intent[] panel = new Intent[1];
        idleUntil(() -> {
            for (Intent next = StartedActivities.next(); next != null && panel[0] == null; next = StartedActivities.next()) {
                if (ShareActivity.class.getName().equals(next.getComponent().getClassName())) {
                    panel[0] = next;
                }
            }
            return panel[0] != null;
        });
        assertNotNull(panel[0]);
        assertEquals(ShareActivity.class.getName(), panel[0].getComponent().getClassName());
    }
}
