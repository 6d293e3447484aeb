/*
 * Routes to an open class by id through RouteUtils.jumpToOpenClassLive, takes the Intent the
 * application started, builds the detail activity from it and waits for the title the stub server
 * supplies. The requests to both server endpoints are then checked for the id 802.
 */
package app.opencourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.evdanix.opencourse.R;
import com.evdanix.opencourse.info.OpenCourseDetailActivity;
import com.evdanix.qbankapp.appqbank.utils.RouteUtils;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.helper.ApplicationHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.CourseHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * An open class's page as a push or poster route opens it by the class's id alone: the page asks the
 * server for that open class and then for its details, and shows the class's title.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenCourseDetailTest extends ServerTest {

    @After
    public void signOut() {
        // Resets to a blank user so no signed-in state carries into later tests.
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void openedByIdLoadsTheClassAndShowsItsTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CourseHelper.setSkuId(ApplicationHolder.getApplication(), 1);
        // The route starts from the application, so the started Intent is read from the
        // application's shadow, not from an activity.
        RouteUtils.jumpToOpenClassLive(app, "802", false, "push");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);

        OpenCourseDetailActivity activity = Robolectric.buildActivity(OpenCourseDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.oci_tv_info_title);
        // contentEquals compares with the CharSequence the TextView holds, so no toString is
        // needed while polling.
        idleUntil(() -> "备考规划直播".contentEquals(title.getText()));

        // The findByUserId request carries the class id 802 in its userId parameter.
        assertEquals("802", StubServer.get().lastRequest("openclass/findByUserId").param("userId"));
        assertEquals("802", StubServer.get().lastRequest("openclass/getOpenCourseInfo").param("id"));
        assertEquals("备考规划直播", title.getText().toString());
    }
}
