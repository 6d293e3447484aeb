package com.evdanix.cyleria.ui_new.course.view.work;

import static com.evdanix.cyleria.ui_new.course.view.course.CourseActivityTest.lessonNames;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.cyleria.R;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * Homework as the class home's homework entry opens it: of the class's lessons from the server only
 * those with a homework paper are listed, by chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkActivityTest extends ServerTest {

    private ActivityController<WorkActivity> screen;

    @After
    public void signOut() {
        // the screen leaves the app's event bus, as when the user goes back
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void listsTheLessonsWithHomework() throws Exception {
        ClassListBean bean = signInToRunningClass();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkActivity.class);
        intent.putExtra("classBean", bean);
        screen = Robolectric.buildActivity(WorkActivity.class, intent).setup();
        WorkActivity activity = screen.get();

        ViewPager pager = activity.findViewById(R.id.moretab_viewPager);
        // the chapters come first, then the homework and progress of their lessons are merged in
        idleUntil(() -> StubServer.get().lastRequest("classes/getClassHomeWorkAndStudyProgress") != null);
        idleUntil(() -> lessonNames(pager).size() == 2);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(Arrays.asList("会计的概念与目标", "会计要素"), lessonNames(pager));
    }
}
