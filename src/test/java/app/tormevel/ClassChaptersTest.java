package app.tormevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.ui_new.course.view.course.CourseActivity;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.stubserver.Request;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * A class's course page as the class home opens it (the class bean in the Intent): the class's
 * chapters come from the server for the student's place in the class, with the lessons of each
 * chapter in date order, bought for a student.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassChaptersTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void chaptersOfTheClassWithTheirLessons() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        ClassListBean bean = new ClassListBean();
        bean.setClassId(401);
        bean.setSkuId(1);
        bean.setClassStudentId(9001);
        bean.setClassTypeId(71);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class);
        intent.putExtra("classBean", bean);

        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        idleUntil(() -> activity.chapters != null && !activity.chapters.isEmpty());

        Request request = StubServer.get().lastRequest("classes/getCurrentChapterList");
        assertEquals("9001", request.param("classStudentId"));
        assertEquals("401", request.param("classId"));
        List<ChapterBean> chapters = activity.chapters;
        assertEquals(1, chapters.size());
        assertEquals("第一章 会计概述", chapters.get(0).getChapterName());
        assertTrue(chapters.get(0).isChapterIsBuy());
        assertEquals(2, chapters.get(0).getCourseList().size());
        assertEquals("会计基本假设", chapters.get(0).getCourseList().get(0).getCourseName());
        assertEquals("会计的概念与职能", chapters.get(0).getCourseList().get(1).getCourseName());
    }
}
