package com.evdanix.qbank.ui.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import common.CourseHelper;

/**
 * Smart assembly as the home grid opens it (module code 20): the subject's question types come
 * from the server stand-in; the user picks one in the drawer, sets the count, 未做过 and 中等 and
 * starts practice; the server puts the paper together of the questions that fit (5001, answered
 * right in the seed's attempt, is left out) and the answering screen (source 20) opens it. Native graphics
 * decode the seek bar's thumb picture as a device does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QbankTopicTrainingActivityTest extends ServerTest {

    @After
    public void logout() {
        signOut1001();
    }

    @Test
    public void pickATypeAndPractiseTheAssembledPaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn1001();
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);

        QbankTopicTrainingActivity activity = Robolectric.buildActivity(QbankTopicTrainingActivity.class,
                new Intent(app, QbankTopicTrainingActivity.class)).setup().get();
        RecyclerView types = activity.findViewById(R.id.qbank_training_drawer_rv);
        idleUntil(() -> types.getAdapter() != null && types.getChildCount() > 0);
        assertEquals(3, types.getAdapter().getItemCount());

        activity.findViewById(R.id.qbank_training_topic_edit2).performClick();
        DrawerLayout drawer = activity.findViewById(R.id.qbank_training_drawer);
        idleUntil(() -> drawer.isDrawerOpen(Gravity.RIGHT));
        types.getChildAt(0).performClick();   // 单选题
        activity.findViewById(R.id.qbank_training_drawer_save).performClick();
        assertEquals("单选题", ((EditText) activity.findViewById(R.id.qbank_training_topic_edit2)).getText().toString().trim());
        ((SeekBar) activity.findViewById(R.id.qbank_training_seekBar)).setProgress(1);
        activity.findViewById(R.id.qbank_training_topic_ll1_tv2).performClick();   // 未做过
        activity.findViewById(R.id.qbank_training_topic_ll3_tv3).performClick();   // 中等

        StartedActivities.clear();
        activity.findViewById(R.id.qbank_training_exercise_btn).performClick();
        Intent[] start = new Intent[1];
        idleUntil(() -> (start[0] = StartedActivities.next()) != null);
        assertNotNull(start[0]);
        assertEquals(QbankAnswerActivity.class.getName(), start[0].getComponent().getClassName());
        com.evdanix.stubserver.Request asked = StubServer.get().lastRequest("titles/titles");
        assertEquals("1", asked.param("titleTypes"));
        assertEquals("20", asked.param("type"));
        assertEquals("2", asked.param("difficulty"));

        QbankAnswerActivity answer = Robolectric.buildActivity(QbankAnswerActivity.class, start[0]).setup().get();
        idleUntil(() -> answer.mViewModel.isDone());
        assertTrue(StubServer.get().lastRequest("titles/wrongTitles") != null);
        assertEquals(1, answer.mViewModel.getPaper().getTotalCount());
        assertEquals(5004, answer.mViewModel.getPaper().getTitleTypes().get(0).getTitles().get(0).getTitleId());
    }
}
