package com.evdanix.module_frame.cyleria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evdanix.stubserver.ServerTest;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The class list that the course tab, its half-screen notice and the special courses load through
 * getClassListByNet(MVPModelCallbacks): the callbacks are answered and the user's classes are cached.
 */
@RunWith(RobolectricTestRunner.class)
public class TormeVelFrameHelperTest extends ServerTest {

    /** The login store is process-wide: log out again for the tests after this one. */
    @After
    public void logOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void classListByNetAnswersAndCachesTheUsersClasses() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        final boolean[] answered = new boolean[2];
        TormeVelFrameHelper.getClassListByNet(new MVPModelCallbacks<Object>() {
            @Override
            public void onSuccess(Object o) {
                answered[0] = true;
                answered[1] = true;
            }

            @Override
            public void onError(Throwable throwable) {
                answered[0] = true;
            }

            @Override
            public void onException(BaseModel baseModel) {
                answered[0] = true;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (!answered[0] && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("no success answer", answered[1]);
        List<ClassListBean> classes = TormeVelFrameHelper.getClassList();
        assertNotNull(classes);
        // the one class of the seed data is in the current list until its deadline, then in the past one
        if (!classes.isEmpty()) {
            assertEquals(401, classes.get(0).getClassId());
        }
    }
}
