package com.evdanix.cyleria.ui_new.course_home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.ui_new.course_home.presenter.CourseHomePresenter;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.tool_core.helper.SchemeHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The class home as the class list opens a live class (the frame helper's sys_course_home scheme): its title is the
 * class's type and number, and it takes the class's dates from the server by the student's class.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseHomeActivityTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().resetUserInfoFormRAM();
    }

    /**
     * Signs user 1001 in and gives the scheme intent the frame helper's jumpSysCourseHomeActivity starts
     * for the student's class 401 of the given type (the app holder may keep an earlier test's
     * application, so the intent is made here, not caught); the intent opens the given screen.
     */
    static Intent openClass401(int scheme, int type, Class<?> screen) {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        ClassListBean bean = new ClassListBean();
        bean.setClassId(401);
        bean.setSkuId(1);
        bean.setClassStudentId(9001);
        bean.setType(type);
        bean.setClassTypeTitle("初级会计 全程班");
        bean.setClassNo("KJ2026-01");
        Bundle bundle = new Bundle();
        bundle.putParcelable("classBean", bean);
        Intent intent = SchemeHelper.createSchemeIntent(scheme, bundle);
        assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    @Test
    public void showsTheClassAndItsDatesFromTheServer() throws Exception {
        Intent intent = openClass401(61554, 0, CourseHomeActivity.class);
        CourseHomeActivity activity = Robolectric.buildActivity(CourseHomeActivity.class, intent).setup().get();
        assertEquals("初级会计 全程班", ((TextView) activity.findViewById(R.id.tv_title_name_fl)).getText().toString());
        assertEquals("KJ2026-01", ((TextView) activity.findViewById(R.id.tv_title_num)).getText().toString());
        CourseHomePresenter presenter = ReflectionHelpers.getField(activity, "presenter");
        idleUntil(() -> presenter.getClassShortInfo() != null);
        assertEquals("初级会计 2026 春季班", presenter.getClassShortInfo().getClassName());
    }
}
