package com.evdanix.cyleria.ui_new.course.view.course;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.CourseBean;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The course (chapter) list as the class home's course entry opens it: the class's chapters come
 * from the server, one page a chapter, each listing its lessons in order.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest extends ServerTest {

    private ActivityController<CourseActivity> screen;

    @After
    public void signOut() {
        // the screen leaves the app's event bus, as when the user goes back
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    static ClassListBean runningClass() {
        ClassListBean bean = signInToRunningClass();
        bean.setClassNo("KJ2027-01");
        return bean;
    }

    @Test
    public void chaptersListTheirLessons() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class);
        intent.putExtra("classBean", runningClass());
        screen = Robolectric.buildActivity(CourseActivity.class, intent).setup();
        CourseActivity activity = screen.get();

        ViewPager pager = activity.findViewById(R.id.moretab_viewPager);
        // the chapters come first, then the homework and progress of their lessons are merged in
        idleUntil(() -> StubServer.get().lastRequest("classes/getClassHomeWorkAndStudyProgress") != null);
        idleUntil(() -> lessonNames(pager).size() == 3);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(Arrays.asList("会计的概念与目标", "会计职能与会计假设", "会计要素"), lessonNames(pager));
    }

    /** Turned (the screen made anew), the course list shows the class's lessons again. */
    @Test
    public void lessonsComeBackAfterTheScreenTurns() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class);
        intent.putExtra("classBean", runningClass());
        screen = Robolectric.buildActivity(CourseActivity.class, intent).setup();
        idleUntil(() -> lessonNames(screen.get().findViewById(R.id.moretab_viewPager)).size() == 3);
        screen.recreate();
        ViewPager pager = screen.get().findViewById(R.id.moretab_viewPager);
        idleUntil(() -> lessonNames(pager).size() == 3);
        assertEquals(Arrays.asList("会计的概念与目标", "会计职能与会计假设", "会计要素"), lessonNames(pager));
    }

    @Test
    public void learningReportHeaderShowsTheRates() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class);
        intent.putExtra("classBean", runningClass());
        screen = Robolectric.buildActivity(CourseActivity.class, intent).setup();
        CourseFragment course = fragment(screen.get(), CourseFragment.class);
        idleUntil(() -> StubServer.get().lastRequest("classes/getCurrentChapterList") != null);
        // the header as the screen binds it for a SKU with video lessons (this app's SKUs answer none)
        course.bindAppBarOffset();
        TextView mine = course.topFrameLayout.findViewById(R.id.tv_mine_progress);
        // of the two lessons begun, the student watched half of the first
        idleUntil(() -> "25".equals(mine.getText().toString()));
        assertEquals("25", mine.getText().toString());
        assertEquals("25", ((TextView) course.topFrameLayout.findViewById(R.id.tv_class_progress)).getText().toString());
    }

    /** The lessons the chapter pages list, in chapter order (the homework list's pages too). */
    public static List<String> lessonNames(ViewPager pager) {
        List<String> names = new ArrayList<>();
        if (pager == null || pager.getAdapter() == null) {
            return names;
        }
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
                RecyclerView lessons = child.findViewById(R.id.recycle_view);
                if (lessons != null && lessons.getAdapter() != null && ReflectionHelpers.<Integer>getField(lp, "position") == page) {
                    ChapterBean chapter = ReflectionHelpers.getField(lessons.getAdapter(), "chapter");
                    for (CourseBean course : chapter.getCourseList()) {
                        names.add(course.getCourseName());
                    }
                }
            }
        }
        return names;
    }
}
