package com.evdanix.cyleria.ui_new.course.view.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.evdanix.cyleria.entity.OtherClassBean;
import com.evdanix.cyleria.ui.home.PastClassesActivity;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.helper.SchemeHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The page of another (sit-in) class as the other-classes list opens it for one of the user's classes: it finds the
 * user's class in the class list, records the sit-in on the server and loads the sit-in class's chapters from it; an
 * ended class of the user is found among the past classes.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherActivityTest extends ServerTest {

    @After
    public void signOut() {
        TormeVelFrameHelper.getInstance().setWorkLists(null);
        TormeVelFrameHelper.getInstance().setPastLists(null);
        TormeVelFrameHelper.getInstance().setClassLists();
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    /** The page of sit-in class 402 as the other-classes list opens it for the user's class of the given id (it stays open). */
    private static OtherActivity openSitIn(int classId) {
        OtherClassBean sitIn = new OtherClassBean();
        sitIn.setClassId(402);
        sitIn.setClassNo("KJ2027-01");
        sitIn.setClassDate("2026-09-01");
        // The intent OtherClassFragmentNew starts for a tapped class.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("otherClassBean", sitIn);
        OtherActivity activity = Robolectric.buildActivity(OtherActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        return activity;
    }

    @Test
    public void loadsTheSitInClassChapters() throws Exception {
        ClassListBean mine = signInToRunningClass();
        TormeVelFrameHelper.getInstance().setWorkLists(new ArrayList<>(Collections.singletonList(mine)));
        TormeVelFrameHelper.getInstance().setClassLists();
        OtherActivity activity = openSitIn(402);
        idleUntil(() -> activity.chapters != null && !activity.chapters.isEmpty());
        assertEquals("第一章 会计概述", activity.chapters.get(0).getChapterName());
        assertEquals("402", StubServer.get().lastRequest("classes/saveAuditRecord").param("classId"));
    }

    @Test
    public void opensFromTheUsersEndedClass() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        user.setStudentId(501);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        loadClassListOfSku1();
        // the ended class 401 is opened from the past classes page
        Robolectric.buildActivity(PastClassesActivity.class, SchemeHelper.createSchemeIntent(61544, null)).setup();
        idleUntil(() -> TormeVelFrameHelper.getInstance().getPastLists() != null);
        openSitIn(401);
        idleUntil(() -> StubServer.get().lastRequest("classes/saveAuditRecord") != null);
        assertNotNull(StubServer.get().lastRequest("classes/saveAuditRecord"));
    }
}
