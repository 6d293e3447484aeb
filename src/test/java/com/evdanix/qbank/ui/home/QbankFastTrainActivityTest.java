package com.evdanix.qbank.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.CourseHelper;

/**
 * Quick training as the home grid opens it (module code 12): the user starts it and the answering
 * screen opens (source 12, the subject as its id) with a paper the server stand-in makes of the
 * subject's questions.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankFastTrainActivityTest extends ServerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() {
        signIn1001();
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);
    }

    @After
    public void logout() {
        signOut1001();
    }

    @Test
    public void startOpensAPaperOfTheSubjectsQuestions() throws Exception {
        QbankFastTrainActivity intro = Robolectric.buildActivity(QbankFastTrainActivity.class,
                new Intent(app, QbankFastTrainActivity.class)).setup().get();
        StartedActivities.clear();
        intro.findViewById(R.id.qbank_tv_fast_start).performClick();
        Intent start = StartedActivities.next();
        assertNotNull(start);
        assertEquals(QbankAnswerActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(12, start.getIntExtra("QBANK_PAPER_SOURCE", -1));
        assertTrue(intro.isFinishing());

        QbankAnswerActivity answer = Robolectric.buildActivity(QbankAnswerActivity.class, start).setup().get();
        idleUntil(() -> answer.mViewModel.isDone());
        com.evdanix.stubserver.Request asked = StubServer.get().lastRequest("titles/titles");
        assertEquals("11", asked.param("id"));
        assertEquals("12", asked.param("type"));
        // The paper holds the subject's questions the user has not yet answered right (the seed
        // user handed in the first chapter's paper).
        Store store = StubServer.get().store();
        java.util.List<com.google.gson.JsonObject> made = store.where("qbankPapers", "type", 12L);
        assertEquals(1, made.size());
        int given = made.get(0).getAsJsonArray("questionIds").size();
        assertEquals(given, answer.mViewModel.getPaper().getTotalCount());
        assertTrue(given > 0 && given < store.where("questions", "subjectId", 11L).size());
    }
}
