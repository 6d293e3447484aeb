package com.evdanix.qbank.ui.answer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;
import com.evdanix.stubserver.ServerTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import common.CourseHelper;

/**
 * Base of the answer screen tests on the HR subject (SKU 3, subject 31, whose seed papers hold the
 * question types beyond the choice questions): user 1001 signed in with that subject picked, and the
 * screens a test opened closed after it.
 */
public abstract class Subject31AnswerTest extends ServerTest {

    protected QbankAnswerActivity activity;
    protected QbankPractiseReportActivity report;

    @Before
    public void signIn() {
        signIn1001();
        Application app = RuntimeEnvironment.getApplication();
        CourseHelper.setSkuId(app, 3);
        CourseHelper.saveSubjectId(app, 3, 31);
    }

    @After
    public void logout() {
        if (activity != null) activity.finish();
        if (report != null) report.finish();
        signOut1001();
    }

    /** The answer screen the app started with {@code start}, once its paper is in. */
    protected QbankAnswerActivity open(Intent start) throws Exception {
        assertEquals(QbankAnswerActivity.class.getName(), start.getComponent().getClassName());
        QbankAnswerActivity a = Robolectric.buildActivity(QbankAnswerActivity.class, start).setup().get();
        activity = a;
        idleUntil(() -> a.mViewModel.isDone());
        return a;
    }
}
