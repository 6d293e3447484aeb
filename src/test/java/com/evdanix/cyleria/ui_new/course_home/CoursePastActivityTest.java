package com.evdanix.cyleria.ui_new.course_home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The home of an expired class as the frame helper opens a class of type 6 (jumpSysCourseHomeActivity) (scheme past_course_home): it shows the
 * class and, once the server has answered its dates and teacher dialogues, the teacher dialogue entry.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursePastActivityTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void showsTheExpiredClassAndItsTeacherDialogues() throws Exception {
        // The scheme intent the frame helper's jumpSysCourseHomeActivity starts for a type 6 class.
        Intent opened = CourseHomeActivityTest.openClass401(61545, 6, CoursePastActivity.class);

        CoursePastActivity activity = Robolectric.buildActivity(CoursePastActivity.class, opened).setup().get();
        assertEquals("KJ2026-01", ((TextView) activity.findViewById(R.id.tv_title_num)).getText().toString());
        idleUntil(() -> activity.getMsList() != null && activity.getPresenter().getClassShortInfo() != null
                && !((TextView) activity.findViewById(R.id.tv_title_tip)).getText().toString().contains("1970"));
        assertEquals("考前答疑 名师对话", activity.getMsList().get(0).getName());
        // The row of more entries shows, with the dialogue entry; the two-entry row is hidden.
        assertTrue(activity.findViewById(R.id.cl_func_ms).isShown());
        assertFalse(activity.findViewById(R.id.iv_func_left).isShown());
        assertEquals("直播课至2026.06.30结课，重修服务期至2026.06.30", ((TextView) activity.findViewById(R.id.tv_title_tip)).getText().toString());
    }

    /** The other past classes entry lists the classes of the class's type that the user sat in on and that have ended. */
    @Test
    public void otherClassesListTheEndedClassesSatInOfTheClassType() throws Exception {
        Intent opened = CourseHomeActivityTest.openClass401(61545, 6, CoursePastActivity.class);
        ((ClassListBean) opened.getBundleExtra("scheme").getParcelable("classBean")).setClassTypeId(71);
        sitIn(491, "KJ2025-01", "2025-06-30", 71);
        sitIn(492, "KJ2099-01", "2099-06-30", 71);
        sitIn(493, "JJ2025-01", "2025-06-30", 72);
        CoursePastActivity activity = Robolectric.buildActivity(CoursePastActivity.class, opened).setup().get();

        activity.findViewById(R.id.cl_func_other).performClick();
        RecyclerView[] list = new RecyclerView[1];
        idleUntil(() -> {
            Dialog dialog = shownDialogWith(R.id.rlv_other_past);
            return dialog != null && (list[0] = dialog.findViewById(R.id.rlv_other_past)).getAdapter() != null;
        });
        layOut(list[0]);
        assertEquals(1, list[0].getAdapter().getItemCount());
        assertNotNull(viewWithText(list[0], "KJ2025-01"));
    }

    /** The app sent to the background while the other past classes load shows them on return. */
    @Test
    public void otherClassesStillLoadAfterTheAppWasInTheBackground() throws Exception {
        Intent opened = CourseHomeActivityTest.openClass401(61545, 6, CoursePastActivity.class);
        ((ClassListBean) opened.getBundleExtra("scheme").getParcelable("classBean")).setClassTypeId(71);
        sitIn(491, "KJ2025-01", "2025-06-30", 71);
        ActivityController<CoursePastActivity> page = Robolectric.buildActivity(CoursePastActivity.class, opened).setup();

        page.get().findViewById(R.id.cl_func_other).performClick();
        page.get().getSupportFragmentManager().executePendingTransactions();
        page.pause().stop().saveInstanceState(new Bundle()).restart().resume();
        RecyclerView[] list = new RecyclerView[1];
        idleUntil(() -> {
            Dialog dialog = shownDialogWith(R.id.rlv_other_past);
            return dialog != null && (list[0] = dialog.findViewById(R.id.rlv_other_past)).getAdapter() != null;
        });
        assertNotNull(list[0].getAdapter());
    }

    /** A class of course 399 (apart from the seed's) that user 1001 sat in on from a class of the given type. */
    private static void sitIn(long classId, String classNo, String endDate, long classTypeId) {
        JsonObject c = new JsonObject();
        c.addProperty("id", classId);
        c.addProperty("courseId", 399);
        c.addProperty("classNo", classNo);
        c.addProperty("startDate", "2025-01-01");
        c.addProperty("endDate", endDate);
        StubServer.get().store().add("classes", c);
        JsonObject sitIn = new JsonObject();
        sitIn.addProperty("userId", 1001);
        sitIn.addProperty("classId", classId);
        sitIn.addProperty("classTypeId", classTypeId);
        StubServer.get().store().add("classAuditRecords", sitIn);
    }
}
