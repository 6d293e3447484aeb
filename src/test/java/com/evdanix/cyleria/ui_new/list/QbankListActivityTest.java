package com.evdanix.cyleria.ui_new.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.LanleRexBeam;
import com.evdanix.cyleria.ui_new.course.view.work.WorkActivity;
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

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The homework's wrong-question list as the homework page's "wrong questions" entry opens it: the
 * lessons whose submitted homework has wrong answers come from the server, by chapter, with the count.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankListActivityTest extends ServerTest {

    private ActivityController<WorkActivity> homework;

    @After
    public void signOut() {
        if (homework != null) {
            homework.pause().stop().destroy();
        }
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void wrongQuestionsOfTheSubmittedHomework() throws Exception {
        ClassListBean bean = signInToRunningClass();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WorkActivity.class);
        intent.putExtra("classBean", bean);
        homework = Robolectric.buildActivity(WorkActivity.class, intent).setup();
        idleUntil(() -> homework.get().findViewById(R.id.rl_wdct) != null);
        homework.get().findViewById(R.id.rl_wdct).performClick();
        Intent wrong = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankListActivity.class.getName(), wrong.getComponent().getClassName());

        QbankListActivity activity = Robolectric.buildActivity(QbankListActivity.class, wrong).setup().get();
        idleUntil(() -> StubServer.get().lastRequest("classes/getWrokCollect") != null);
        assertEquals("CT", StubServer.get().lastRequest("classes/getWrokCollect").param("mold"));
        RecyclerView list = activity.findViewById(R.id.class_qbank_list_recyclerview);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        BaseQuickAdapter<?, ?> chapters = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(1, chapters.getData().size());
        LanleRexBeam chapter = (LanleRexBeam) chapters.getData().get(0);
        assertEquals("第一章 会计概述", chapter.getChapterName());
        assertEquals(1L, chapter.getWorkNumber());
        assertEquals("会计的概念与目标", chapter.getCourseList().get(0).getCourseName());
    }
}
