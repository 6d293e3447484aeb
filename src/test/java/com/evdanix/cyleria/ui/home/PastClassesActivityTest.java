package com.evdanix.cyleria.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The expired classes list as the class list's "past classes" link opens it (scheme past_course_list). The user's
 * ended class is a live class; this app keeps only recorded classes in its class lists and the page lists only live
 * ones, so after the server answers the page shows its empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class PastClassesActivityTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void loadsTheEndedClassesAndShowsTheEmptyState() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        Intent intent = SchemeHelper.createSchemeIntent(61544, null);
        assertEquals(PastClassesActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);

        PastClassesActivity activity = Robolectric.buildActivity(PastClassesActivity.class, intent).setup().get();
        ProgressFrameLayout state = activity.findViewById(R.id.state_past_class);
        idleUntil(() -> !state.isLoading());
        assertTrue(state.isEmpty());
        assertNull(((RecyclerView) activity.findViewById(R.id.rlv_course_home)).getAdapter());
    }
}
