package app.tormevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evdanix.cyleria.entity.ClassLearnHWorkBean;
import com.evdanix.cyleria.entity.ClassLearnReportBean;
import com.evdanix.cyleria.entity.ClassLearnTkuBean;
import com.evdanix.cyleria.ui_new.report.view.LearnReportActivity;
import com.evdanix.cyleria.ui_new.report.view.LearnReportFragment;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.tormevel.ui.LearnListAdapter;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The class learning report as the class's course page opens it: its homework tab lists the class's
 * lessons with homework and the user's state of each, and its question-bank tab lists the user's
 * paper attempts of the class's exam type from the server, a handed-in chapter practice with its
 * accuracy.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnReportTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void homeworkAndQuestionBankTabsListTheUsersWork() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        user.setStudentId(501);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        ClassListBean bean = new ClassListBean();
        bean.setClassId(401);
        bean.setSkuId(1);
        bean.setClassStudentId(9001);
        bean.setClassTypeId(71);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearnReportActivity.class);
        intent.putExtra("classBean", bean);
        intent.putExtra("learnReportBean", new ClassLearnReportBean());

        LearnReportActivity activity = Robolectric.buildActivity(LearnReportActivity.class, intent).setup().get();
        LearnReportFragment[] tab = new LearnReportFragment[4];
        idleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof LearnReportFragment) {
                    tab[((LearnReportFragment) f).getTabIndex()] = (LearnReportFragment) f;
                }
            }
            return tab[1] != null && !tab[1].adapter.getList().isEmpty()
                    && tab[3] != null && !tab[3].adapter.getList().isEmpty();
        });
        assertNotNull(tab[3]);

        // homework: the class's lessons by date, the first one's paper handed in, the other not begun
        java.util.List<Object> homework = tab[1].adapter.getList();
        assertEquals(2, homework.size());
        ClassLearnHWorkBean first = (ClassLearnHWorkBean) homework.get(0);
        assertEquals("会计基本假设", first.getCourseName());
        assertEquals(100, first.getStatus());
        assertEquals("会计的概念与职能", ((ClassLearnHWorkBean) homework.get(1)).getCourseName());
        assertEquals(0, ((ClassLearnHWorkBean) homework.get(1)).getStatus());

        assertEquals("1", StubServer.get().lastRequest("tiku/recordOfDoing").param("skuId"));
        LearnListAdapter adapter = tab[3].adapter;
        assertEquals(1, adapter.getList().size());
        ClassLearnTkuBean record = (ClassLearnTkuBean) adapter.getList().get(0);
        assertEquals("第一章 会计概述 章节练习", record.getPaperName());
        assertEquals("章节练习", adapter.getPaperTypeName(record.getPaperType()));
        assertEquals(100, record.getDoStatus());
        double accuracy = StubServer.get().store().find("qbankUserPapers", "userPaperId", "1001-901-1")
                .getAsJsonObject("report").get("accuracy").getAsDouble();
        assertEquals(accuracy, record.getCorrect(), 0.001);
        assertEquals("正确率" + adapter.formatAccuracy(accuracy) + "%", adapter.buildPaperStatusText(record));
    }
}
