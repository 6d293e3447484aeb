package app.tormevel.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evdanix.cyleria.entity.LanleRexBeam;
import com.evdanix.cyleria.entity.LearnParamBean;
import com.evdanix.cyleria.ui_new.list.QbankListActivity;
import com.evdanix.stubserver.Request;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The class's "my wrong questions" list as the class's homework page opens it (learn parameters and
 * mold CT): the class's chapters and lessons come from the server, each lesson counting the user's
 * wrong questions of its homework paper.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassWrongQuestionsTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void lessonsCountTheUsersWrongQuestionsOfTheirHomework() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        LearnParamBean learnParam = new LearnParamBean();
        learnParam.setUserId(1001);
        learnParam.setSkuId(1);
        learnParam.setClassId(401);
        learnParam.setClassStudentId(9001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankListActivity.class);
        intent.putExtra("learnParam", learnParam);
        intent.putExtra("mold", "CT");

        QbankListActivity activity = Robolectric.buildActivity(QbankListActivity.class, intent).setup().get();
        idleUntil(() -> ReflectionHelpers.getField(activity, "chapters") != null);

        Request request = StubServer.get().lastRequest("classes/getWrokCollect");
        assertEquals("CT", request.param("mold"));
        assertEquals("401", request.param("classId"));
        List<LanleRexBeam> chapters = ReflectionHelpers.getField(activity, "chapters");
        assertEquals(1, chapters.size());
        assertEquals("第一章 会计概述", chapters.get(0).getChapterName());
        List<LanleRexBeam.CourseListBean> lessons = chapters.get(0).getCourseList();
        assertEquals(2, lessons.size());
        // the wrong questions the user keeps of paper 901, the homework of the first lesson
        long wrong = 0;
        JsonObject paper = StubServer.get().store().byId("qbankPapers", 901);
        for (JsonElement id : paper.getAsJsonArray("questionIds")) {
            if (StubServer.get().store().find("wrongQuestions", "key", "1001:" + id.getAsLong()) != null) wrong++;
        }
        assertTrue(wrong > 0);
        assertEquals("会计基本假设", lessons.get(0).getCourseName());
        assertEquals(wrong, lessons.get(0).getWorkNumber());
    }
}
