package com.evdanix.qbank.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity;
import com.evdanix.stubserver.ServerTest;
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
 * The home grid's past papers (code 3) and predicted papers (code 5) screens for subject 11: the
 * papers of the subject come from the server stand-in, and starting one opens its sections' intro.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankHistoryActivityTest extends ServerTest {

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

    private void startFirstPaper(Activity activity, String firstName, int source) throws Exception {
        RecyclerView list = activity.findViewById(R.id.qbank_rv_history_list);
        idleUntil(() -> list.getChildCount() > 0 && QbankPSCListActivityTest.texts(list).contains(firstName));
        assertTrue(QbankPSCListActivityTest.texts(list).contains(firstName));
        assertEquals("11", StubServer.get().lastRequest("papers/list").param("subId"));
        assertEquals(String.valueOf(source), StubServer.get().lastRequest("papers/list").param("type"));
        com.evdanix.qbank.StartedActivities.clear();
        list.getChildAt(0).findViewById(R.id.qbank_tv_bzt_click).performClick();
        Intent intro = StartedActivities.next();
        assertNotNull(intro);
        assertEquals(QbankTypeIntroductionActivity.class.getName(), intro.getComponent().getClassName());
    }

    @Test
    public void pastPapersOfTheSubject() throws Exception {
        Activity activity = Robolectric.buildActivity(QbankHistoryActivity.class,
                new Intent(app, QbankHistoryActivity.class)).setup().get();
        startFirstPaper(activity, "2025年初级会计实务真题（北京卷）", 3);
    }

    @Test
    public void predictedPapersOfTheSubject() throws Exception {
        Activity activity = Robolectric.buildActivity(QbankBetActivity.class,
                new Intent(app, QbankBetActivity.class)).setup().get();
        startFirstPaper(activity, "2026年初级会计实务考前押题卷", 5);
    }
}
