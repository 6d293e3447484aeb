package app.mirenex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.LearnParamBean;
import com.evdanix.cyleria.ui.addofflinecache.view.VideoAndPdfCacheActivity;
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
 * The offline-cache picker of a class as the class's download entry opens it (downType 1 and the
 * class's learn parameters): the chapter loader brings the class's chapters and lessons from the
 * server for the student's place in the class.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineCacheChaptersTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void classChaptersAreLoadedForTheCachePicker() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1003);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        LearnParamBean learnParam = new LearnParamBean();
        learnParam.setUserId(1003);
        learnParam.setSkuId(1);
        learnParam.setClassId(402);
        learnParam.setClassStudentId(9002);
        learnParam.setClassName("初级会计 全年班");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoAndPdfCacheActivity.class);
        intent.putExtra("downType", 1);
        intent.putExtra("learnParamBean", learnParam);

        VideoAndPdfCacheActivity activity = Robolectric.buildActivity(VideoAndPdfCacheActivity.class, intent).setup().get();
        idleUntil(() -> activity.getChapters() != null);

        assertEquals("9002", StubServer.get().lastRequest("classes/getCurrentChapterList").param("classStudentId"));
        List<ChapterBean> chapters = activity.getChapters();
        assertEquals(2, chapters.size());
        assertEquals("第一章 会计概述", chapters.get(0).getChapterName());
        assertEquals(2, chapters.get(0).getCourseList().size());
    }
}
