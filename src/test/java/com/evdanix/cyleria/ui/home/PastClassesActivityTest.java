/*
 * Checks that the scheme intent the class list's past-classes link uses resolves to
 * PastClassesActivity, and that the started screen lists only the signed-in user's ended class.
 * The test signs in user 1001, loads the sku 1 class list into the shared TormeVelFrameHelper, and
 * then builds the activity from the resolved intent. The @After resets those singletons so later
 * tests start with no lists and an empty user.
 */
package com.evdanix.cyleria.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.tabs.ClassListAdapter;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The expired classes list as the class list's "past classes" link opens it (scheme past_course_list): the user's
 * ended (system) class of the picked exam type is listed.
 */
@RunWith(RobolectricTestRunner.class)
public class PastClassesActivityTest extends ServerTest {

    @After
    public void signOut() {
        // The helper is a process-wide singleton, so its work, past and class lists are cleared
        // here; otherwise the next test would start with this test's classes.
        TormeVelFrameHelper.getInstance().setWorkLists(null);
        TormeVelFrameHelper.getInstance().setPastLists(null);
        TormeVelFrameHelper.getInstance().setClassLists();
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void listsTheUsersEndedClass() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        loadClassListOfSku1();
        // Resolving through the package manager checks that the manifest maps this scheme intent
        // to the activity, not only that the class can be built directly.
        Intent intent = SchemeHelper.createSchemeIntent(61544, null);
        assertEquals(PastClassesActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);

        PastClassesActivity activity = Robolectric.buildActivity(PastClassesActivity.class, intent).setup().get();
        ProgressFrameLayout state = activity.findViewById(R.id.state_past_class);
        RecyclerView list = activity.findViewById(R.id.rlv_course_home);
        // The adapter is read only after this wait; before the list is loaded getAdapter returns
        // null and the cast and getmDataArrayList below would fail.
        idleUntil(() -> list.getAdapter() != null);
        assertFalse(state.isEmpty());
        List<Object> classes = ((ClassListAdapter) list.getAdapter()).getmDataArrayList();
        assertEquals(1, classes.size());
        assertEquals(401, ((ClassListBean) classes.get(0)).getClassId());
    }
}
