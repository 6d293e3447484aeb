/*
 * Opens past paper 911 (source 3, state -1) through QbankIntentBuilder and checks that the intent
 * it starts targets the introduction screen rather than the answer screen. The built introduction
 * fills in its title from the server later, so the test waits for the exact title before it checks
 * the time and part texts. The start button must start the answer activity. Once built, that
 * activity's pager sits on page 0, and a resumed QbankTitleTypeFragment there names the first
 * question type.
 */
package com.evdanix.qbank.ui.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.api.QbankIntentBuilder;
import com.evdanix.stubserver.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.CourseHelper;

/**
 * A past paper as the past-paper list opens it: the introduction shows the paper, its time and its
 * parts; its start opens the answering screen in exam mode, whose first page introduces the first
 * question type.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankTypeIntroductionActivityTest extends ServerTest {

    @After
    public void logout() {
        signOut1001();
    }

    @Test
    public void introductionStartsTheExamAtItsFirstType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn1001();
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);
        StartedActivities.clear();
        // With source 3 the builder starts the introduction screen, as the assertion below checks,
        // and not the answer screen that source 2 opens in the other tests.
        new QbankIntentBuilder(app, 3, -1).setPaperId("911").launch();
        Intent open = StartedActivities.next();
        assertEquals(QbankTypeIntroductionActivity.class.getName(), open.getComponent().getClassName());

        QbankTypeIntroductionActivity intro = Robolectric.buildActivity(QbankTypeIntroductionActivity.class, open).setup().get();
        TextView title = intro.findViewById(R.id.qbank_tv_t_title);
        // The title is set only after the paper arrives, so the test waits for the exact text
        // before it reads the other fields.
        idleUntil(() -> "2025年初级会计实务真题（北京卷）".equals(title.getText().toString()));
        assertEquals("2025年初级会计实务真题（北京卷）", title.getText().toString());
        assertEquals("120分钟", ((TextView) intro.findViewById(R.id.qbank_tv_type_time)).getText().toString());
        assertEquals("共分为1个部分：", ((TextView) intro.findViewById(R.id.qbank_tv_type_num)).getText().toString());

        StartedActivities.clear();
        intro.findViewById(R.id.qbank_tv_type_start).performClick();
        // Read without a wait, so the start click must start the answer screen right away;
        // assertNotNull fails otherwise.
        Intent exam = StartedActivities.next();
        assertNotNull(exam);
        assertEquals(QbankAnswerActivity.class.getName(), exam.getComponent().getClassName());
        QbankAnswerActivity answer = Robolectric.buildActivity(QbankAnswerActivity.class, exam).setup().get();
        ViewPager pager = answer.findViewById(R.id.qbank_answer_vp_title);
        QbankTitleTypeFragment[] first = new QbankTitleTypeFragment[1];
        // Both conditions are needed: the paper loaded, and the first page's type fragment created
        // and resumed.
        idleUntil(() -> answer.mViewModel.isDone() && (first[0] = typePage(answer)) != null);
        assertNotNull(first[0]);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("单选题", ((TextView) first[0].getView().findViewById(R.id.qbank_tv_title_name)).getText().toString());
    }

    /**
     * Returns the resumed QbankTitleTypeFragment with a view, or null until one exists.
     */
    private static QbankTitleTypeFragment typePage(QbankAnswerActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof QbankTitleTypeFragment && f.getView() != null && f.isResumed()) return (QbankTitleTypeFragment) f;
        }
        return null;
    }
}
