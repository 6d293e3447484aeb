/*
 * Exercises the three-item function list under the player and the more menu behind fl_more,
 * opening VideoPlayActivity the same way in every test. openPlayer waits until the list holds
 * three items and fl_more is visible, lays the list out so its child views exist, and clears
 * StartedActivities. Each test then clicks a child or a popup item. It checks the started intents,
 * the request recorded by StubServer, the ShareConfig values or the server's stored consult
 * records.
 */
package com.evdanix.video.videoplay;

import static com.evdanix.video.view.Pop_SellBookTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.library.share.selfshare.ShareActivity;
import com.evdanix.library.share.selfshare.ShareConfig;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.video.QQChatActivity;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.videotransfer.VideoTransferHelper;

import com.example.duia_customerService.CustomerServiceActivity;
import app.util3.AppContext;
import app.util3.VideoIntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The function tab under the player (its items come from the server's course configs): share, the
 * consult slot, and the more menu with the QQ answer page and the video share.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionFragmentTest extends ServerTest {
    /**
     * Starts lecture 602 of course 301 the same way as the other player tests, taking the intent
     * from the test Application's started activities.
     */
    private static VideoPlayActivity openPlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0, 301, 602, 401, 2);
        if (AppContext.getApplication() != app) {
            VideoIntentUtils.startVideoActivityById(app, VideoPlayActivity.class, 602, null, 0);
        }
        Intent started = shadowOf(app).getNextStartedActivity();
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, started).setup().get();
        RecyclerView functions = activity.findViewById(R.id.rv_function);
        // Waits until the adapter exists, holds exactly three items and fl_more is visible.
        waitFor(() -> functions.getAdapter() != null && functions.getAdapter().getItemCount() == 3
                && activity.findViewById(R.id.fl_more).getVisibility() == View.VISIBLE);
        // A RecyclerView creates no child views until it is measured and laid out, so getChildAt
        // would return null without this.
        layout(functions);
        // Drops activities recorded while opening, so later next() calls only see what the clicks
        // start.
        StartedActivities.clear();
        return activity;
    }

    /** "分享": the share texts of the free video share (type 5) go to the app's share panel with the lecture's link. */
    @Test
    public void theShareItemSharesTheLectureWithTheServersTexts() throws Exception {
        VideoPlayActivity activity = openPlayer();
        // Clears the share config so the title check below cannot be satisfied by an earlier
        // test's share.
        ShareConfig.reset();
        RecyclerView functions = activity.findViewById(R.id.rv_function);

        // Child 1 is the share item.
        functions.getChildAt(1).performClick();
        waitFor(() -> "免费课程视频".equals(ShareConfig.getInstance().getTitle()));

        // The request for share texts asks for share type 5.
        assertEquals("5", StubServer.get().lastRequest("video/appShare/findCommonShareList").param("shareTypeId"));
        ShareConfig share = ShareConfig.getInstance();
        assertEquals("免费课程视频", share.getTitle());
        assertEquals("这节课讲得很清楚，一起来看", share.getContentText());
        assertEquals("http://img.example/app/icon/video.png", share.getImgUrl());
        // The URL is checked by prefix only; the failure message is the URL itself.
        assertTrue(share.getShareUrl(), share.getShareUrl().startsWith("http://site.example/video/free?courseId=301&lectureId=602"));
        Intent panel = StartedActivities.next();
        assertNotNull(panel);
        assertEquals(ShareActivity.class.getName(), panel.getComponent().getClassName());
    }

    /** The consult slot (item 104): the consult is counted for the course and the consult screen opens. */
    @Test
    public void theConsultSlotCountsTheConsultAndOpensTheConsultScreen() throws Exception {
        VideoPlayActivity activity = openPlayer();
        // Counts the consults stored for course 301 before the click, so the check holds whatever
        // earlier tests stored.
        int before = StubServer.get().store().where("videoConsults", "courseId", 301).size();
        View slot = activity.findViewById(R.id.ll_xiaoneng);
        assertEquals(View.VISIBLE, slot.getVisibility());

        slot.performClick();
        Intent[] consult = new Intent[1];
        waitFor(() -> {
            // (the share panel of the test before may start late)
            for (Intent next = StartedActivities.next(); next != null && consult[0] == null; next = StartedActivities.next()) {
                if (CustomerServiceActivity.class.getName().equals(next.getComponent().getClassName())) {
                    consult[0] = next;
                }
            }
            // The wait ends only when the consult screen has started and one more consult has been
            // stored.
            return consult[0] != null && StubServer.get().store().where("videoConsults", "courseId", 301).size() > before;
        });

        assertEquals(before + 1, StubServer.get().store().where("videoConsults", "courseId", 301).size());
        assertNotNull(consult[0]);
        assertEquals(CustomerServiceActivity.class.getName(), consult[0].getComponent().getClassName());
    }

    /** "更多": the items past the third; the QQ item opens its page, the video share asks the class host for the texts. */
    @Test
    public void theMoreMenuOpensTheQQPageAndSharesTheVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoPlayActivity activity = openPlayer();
        ShareConfig.reset();

        activity.findViewById(R.id.fl_more).performClick();
        // The menu is the latest popup shown on the test Application.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        RecyclerView items = menu.getContentView().findViewById(R.id.rv_functionpop);
        // The same layout step as for the main list, so the menu's two children can be clicked.
        layout(items);
        assertEquals(2, items.getAdapter().getItemCount());
        // Child 0 is the QQ item; the popup is expected to close after it starts QQChatActivity.
        items.getChildAt(0).performClick();
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals(QQChatActivity.class.getName(), qq.getComponent().getClassName());
        assertEquals("http://www.eduapp.example/qq/chat?course=301", qq.getStringExtra("qqUrl"));
        assertTrue(!menu.isShowing());

        // Reopens the menu, then clicks child 1 of the same list for the video share.
        activity.findViewById(R.id.fl_more).performClick();
        items.getChildAt(1).performClick();
        waitFor(() -> "免费课程视频".equals(ShareConfig.getInstance().getTitle()));
        // Here the request path is matched without the "video/" prefix used in the share test.
        assertEquals("5", StubServer.get().lastRequest("appShare/findCommonShareList").param("shareTypeId"));
        assertTrue(ShareConfig.getInstance().getShareUrl().startsWith("http://site.example/video/free?courseId=301"));
    }

    /**
     * Measures the list at exactly 1080 by 600 pixels and places it at the origin.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
    }
}
