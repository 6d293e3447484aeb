/*
 * The first test walks a long chain of screens. It opens chapter paper 901 and hands it in with
 * handInPaper, then builds the practice report from the started intent. It taps the full analysis
 * and builds that answer screen, shows page 0 (question 5001), and taps the video thumbnail.
 * QbankVideoActivity keeps its address in a private pathUrl field with no getter, so the tests
 * read it by reflection. The second test starts the player directly with video id qv0 and pushes
 * an empty list into its view model's LiveData.
 */
package com.evdanix.qbank.ui.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.api.QbankIntentBuilder;
import com.evdanix.qbank.ui.answer.viewmodel.VideoListViewModel;
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import common.CourseHelper;

/**
 * A question's video analysis as its analysis opens it: the first question of a handed-in chapter
 * paper, in the analysis the practice report's "全部解析" opens, shows the video button; the player it
 * opens is given the address the server stand-in keeps for the video, and none for an empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankVideoActivityTest extends ServerTest {

    @After
    public void logout() {
        signOut1001();
    }

    @Test
    public void playsTheVideoOfTheAnalysis() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn1001();
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);
        StartedActivities.clear();
        new QbankIntentBuilder(app, 2, -1).setPaperId("901").launch();
        QbankAnswerActivity paper = Robolectric.buildActivity(QbankAnswerActivity.class, StartedActivities.next()).setup().get();
        idleUntil(() -> paper.mViewModel.isDone());
        StartedActivities.clear();
        // StartedActivities was cleared just before, so the intent captured next is the report
        // that hand-in starts.
        handInPaper(paper, paper.mViewModel.getPaper().getUserPaperId());
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = StartedActivities.next()) != null);
        paper.finish();
        QbankPractiseReportActivity report = Robolectric.buildActivity(QbankPractiseReportActivity.class, started[0]).setup().get();
        // The test waits for the report to hold its record id before tapping the full-analysis
        // button.
        idleUntil(() -> report.getRecordId() != null);
        StartedActivities.clear();
        report.findViewById(R.id.qbank_tv_ptr_allresolution).performClick();
        QbankAnswerActivity answer = Robolectric.buildActivity(QbankAnswerActivity.class, StartedActivities.next()).setup().get();
        idleUntil(() -> answer.mViewModel.isDone());
        View analysis = showAnswerPage(answer, 0, 5001).getView().findViewById(R.id.qbank_analyze_view);
        assertEquals(View.VISIBLE, analysis.getVisibility());
        View pic = analysis.findViewById(R.id.iv_video_pic);
        assertEquals(View.VISIBLE, pic.getVisibility());
        // A nonzero size shows the thumbnail was laid out, not just marked visible.
        assertTrue(pic.getWidth() > 0 && pic.getHeight() > 0);

        StartedActivities.clear();
        analysis.findViewById(R.id.iv_video_pic).performClick();
        Intent video = StartedActivities.next();
        assertEquals(QbankVideoActivity.class.getName(), video.getComponent().getClassName());
        QbankVideoActivity activity = Robolectric.buildActivity(QbankVideoActivity.class, video).setup().get();
        // Both null and "" count as no address yet, so the wait ends only once a real value is
        // set.
        idleUntil(() -> ReflectionHelpers.getField(activity, "pathUrl") != null
                && !"".equals(ReflectionHelpers.getField(activity, "pathUrl")));
        // The player asks the server for the video of id qv5001 by path.
        assertEquals("/cc/getVideo/qv5001", StubServer.get().lastRequest("cc/getVideo/qv5001").path());
        String played = ReflectionHelpers.getField(activity, "pathUrl");
        // Only the scheme and the file path are checked, so the host part of the address is not
        // pinned.
        assertTrue(played, played.startsWith("http://") && played.endsWith("/media/video601.mp4"));
        answer.finish();
        report.finish();
    }

    @Test
    public void anEmptyVideoListLeavesThePlayerWithoutAddress() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankVideoActivity.class);
        intent.putExtra("videoId", "qv0");
        QbankVideoActivity activity = Robolectric.buildActivity(QbankVideoActivity.class, intent).setup().get();
        // The test waits for the player's own request first, so the empty list set next is the
        // last value the observer sees.
        idleUntil(() -> StubServer.get().lastRequest("cc/getVideo/qv0") != null);
        VideoListViewModel model = ReflectionHelpers.getField(activity, "videoViewModel");
        // LiveData.setValue runs on the main thread and delivers to active observers at once, so
        // pathUrl can be read on the next line.
        model.getVideoLiveData().setValue(new ArrayList<>());
        assertEquals("", ReflectionHelpers.getField(activity, "pathUrl"));
        activity.finish();
    }
}
