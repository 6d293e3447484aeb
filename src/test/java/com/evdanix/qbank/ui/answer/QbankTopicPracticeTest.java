package com.evdanix.qbank.ui.answer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.api.QbankIntentBuilder;
import com.evdanix.stubserver.ServerTest;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A special's practice (source 8) and a testing point's practice (source 21) as the special and
 * testing-point lists open them (not begun): the answering screen holds the topic's questions, and
 * what is handed in is graded by the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankTopicPracticeTest extends ServerTest {

    private QbankAnswerActivity activity;

    @Before
    public void signIn() {
        signIn1001ToSubject(1, 11);
    }

    @After
    public void logout() {
        if (activity != null) activity.finish();
        signOut1001();
    }

    /** Opens the topic's practice, pages through its questions and hands it in: the graded attempt. */
    private JsonObject practise(int source, long topicId, long... questionIds) throws Exception {
        StartedActivities.clear();
        new QbankIntentBuilder(RuntimeEnvironment.getApplication(), source, -1)
                .setPaperId(String.valueOf(topicId)).setUserPaperId("").launch();
        Intent start = StartedActivities.next();
        assertEquals(QbankAnswerActivity.class.getName(), start.getComponent().getClassName());
        QbankAnswerActivity a = Robolectric.buildActivity(QbankAnswerActivity.class, start).setup().get();
        activity = a;
        idleUntil(() -> a.mViewModel.isDone());
        assertEquals(questionIds.length, a.mViewModel.getTotalOrErrorCount());
        for (int i = 0; i < questionIds.length; i++) {
            showAnswerPage(a, i, questionIds[i]);
        }
        return handInPaper(a, a.mViewModel.getPaper().getUserPaperId());
    }

    @Test
    public void specialPracticeHoldsTheSpecialsQuestions() throws Exception {
        JsonObject attempt = practise(8, 1301, 5001, 5002);
        assertEquals(2, attempt.getAsJsonObject("report").get("total").getAsInt());
    }

    @Test
    public void testingPointPracticeHoldsThePointsQuestions() throws Exception {
        JsonObject attempt = practise(21, 1403, 5002, 5003);
        assertEquals(2, attempt.getAsJsonObject("report").get("total").getAsInt());
    }
}
