package com.evdanix.cyleria.ui_new.course_home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.tool_core.helper.SchemeHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        ClassListBean bean = new ClassListBean();
        bean.setClassId(401);
        bean.setSkuId(1);
        bean.setClassStudentId(9001);
        bean.setType(6);
        bean.setClassTypeTitle("初级会计 全程班");
        bean.setClassNo("KJ2026-01");
        // The scheme intent the frame helper's jumpSysCourseHomeActivity starts for a type 6 class (the app holder
        // may keep an earlier test's application, so the intent is made here, not caught).
        Bundle bundle = new Bundle();
        bundle.putParcelable("classBean", bean);
        Intent opened = SchemeHelper.createSchemeIntent(61545, bundle);
        assertEquals(CoursePastActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(opened, 0).activityInfo.name);

        CoursePastActivity activity = Robolectric.buildActivity(CoursePastActivity.class, opened).setup().get();
        assertEquals("KJ2026-01", ((TextView) activity.findViewById(R.id.tv_title_num)).getText().toString());
        idleUntil(() -> activity.getMsList() != null && activity.getPresenter().getClassShortInfo() != null
                && !((TextView) activity.findViewById(R.id.tv_title_tip)).getText().toString().contains("1970"));
        assertEquals("考前答疑 名师对话", activity.getMsList().get(0).getName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_func_ms).getVisibility());
        assertEquals("重修服务期至2026.06.30", ((TextView) activity.findViewById(R.id.tv_title_tip)).getText().toString());
    }
}
