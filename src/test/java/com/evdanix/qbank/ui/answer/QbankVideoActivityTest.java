package com.evdanix.qbank.ui.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A question's video analysis as the analysis view opens it (extra "videoId"): the player is given
 * the address the server stand-in keeps for the video.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankVideoActivityTest extends ServerTest {

    @Test
    public void playsTheVideoOfTheAnalysis() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QbankVideoActivity activity = Robolectric.buildActivity(QbankVideoActivity.class,
                new Intent(app, QbankVideoActivity.class).putExtra("videoId", "qv5001")).setup().get();
        idleUntil(() -> ReflectionHelpers.getField(activity, "pathUrl") != null
                && !"".equals(ReflectionHelpers.getField(activity, "pathUrl")));
        assertEquals("/cc/getVideo/qv5001", StubServer.get().lastRequest("cc/getVideo/qv5001").path());
        String played = ReflectionHelpers.getField(activity, "pathUrl");
        assertTrue(played, played.startsWith("http://") && played.endsWith("/media/video601.mp4"));
    }
}
