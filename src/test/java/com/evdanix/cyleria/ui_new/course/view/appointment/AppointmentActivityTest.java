/*
 * Tests the class-group appointment page for an interview class against the stub server. The
 * running class's bean is marked as an interview and temporary class and passed as the "classBean"
 * extra; the test waits until the tip text arrives, checks the tip and the visible booking button,
 * then taps the button and checks that PayWebActivity starts with a url containing "9002". The
 * signed-in user is reset after the test.
 */
package com.evdanix.cyleria.ui_new.course.view.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.stubserver.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import pay.webview.PayWebActivity;

/**
 * The class-group appointment page as the class home opens it for an interview class (its course entry): the server
 * says booking is open for the student, so the page offers it, and the button opens the login-free booking page of
 * the student's class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentActivityTest extends ServerTest {

    @After
    public void signOut() {
        // An empty user entity leaves the next test signed out.
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void offersTheOpenBookingAndOpensItsPage() throws Exception {
        ClassListBean bean = signInToRunningClass();
        // The classroom type and temporary flag are set before the bean goes into the intent, as
        // the class home would pass them.
        bean.setClassroomType("INTERVIEW_CLASS");
        bean.setTempClass(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentActivity.class);
        intent.putExtra("classBean", bean);

        AppointmentActivity activity = Robolectric.buildActivity(AppointmentActivity.class, intent).setup().get();
        TextView tip = activity.findViewById(R.id.tv_middle);
        TextView action = activity.findViewById(R.id.tv_bottom);
        // The tip is empty until the server's answer is applied, so the wait ends on the first
        // text shown.
        idleUntil(() -> tip.getText().length() > 0);
        assertEquals("课程已开启预约分班请选择自己适合的课程", tip.getText().toString());
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals("预约分班", action.getText().toString());

        action.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The component's class name is compared directly, so the page must start PayWebActivity
        // by an explicit component.
        assertEquals(PayWebActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("url"), opened.getStringExtra("url").contains("9002"));
    }
}
