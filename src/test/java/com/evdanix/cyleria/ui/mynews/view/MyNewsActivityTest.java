/*
 * Exercises MyNewsActivity against the stub server in three cases: the first request made with
 * nobody signed in, paging from ten to twelve messages through a pull-up drag, and marking all of
 * user 1001's messages read. The await helper waits for a given request path to reach the server
 * and then idles a little longer so the reply is drawn. The added list collects the ids of the
 * messages the paging test stores, so the @After can remove them.
 */
package com.evdanix.cyleria.ui.mynews.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.MyNewsBean;
import com.evdanix.stubserver.Request;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The class-news screen as the class list opens it: it asks the server for the first page of the
 * current user's messages and, with none (no user is signed in here), shows the empty state with
 * the mark-all button hidden; with unread messages, the mark-all button marks them all read.
 */
@RunWith(RobolectricTestRunner.class)
public class MyNewsActivityTest extends ServerTest {

    private final List<Long> added = new ArrayList<>();

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
        for (long id : added) {
            StubServer.get().store().remove("classMessages", id);
        }
    }

    private static Request await(String path) throws InterruptedException {
        // Polls for up to ten seconds in 20 ms steps, idling the main looper each time so that
        // queued callbacks which send the request can run.
        long end = System.currentTimeMillis() + 10000;
        Request request = StubServer.get().lastRequest(path);
        while (request == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            request = StubServer.get().lastRequest(path);
        }
        assertNotNull("no request to " + path, request);
        // let the answer reach the screen
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return request;
    }

    @Test
    public void firstPageOfTheUsersNewsIsAskedAndAnEmptyListShowsTheEmptyState() throws Exception {
        MyNewsActivity activity = openPage(MyNewsActivity.class);

        Request request = await("classes/getAllMessage");
        assertEquals("1", request.param("page"));
        // With no user set, the request carries userId "0".
        assertEquals("0", request.param("userId"));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_mark_all).getVisibility());
    }

    @Test
    public void pullingUpAfterTheFirstPageLoadsTheSecondPage() throws Exception {
        // twelve messages: a full first page of ten and a second page of two
        for (int i = 0; i < 12; i++) {
            JsonObject msg = new JsonObject();
            msg.addProperty("userId", 1009);
            msg.addProperty("classId", 2001);
            msg.addProperty("content", "消息" + i);
            // Each message gets its own date, one millisecond apart from the next, so the twelve
            // rows have a fixed order.
            msg.addProperty("date", 1765670400000L + i);
            msg.addProperty("readSign", 1);
            added.add(StubServer.get().store().add("classMessages", msg).get("id").getAsLong());
        }
        signInAs(1009);
        MyNewsActivity activity = openPage(MyNewsActivity.class);
        ListView list = activity.findViewById(R.id.lv_my_news);
        // Ten rows after the first load shows that a page holds ten messages; the remaining two
        // are fetched only by the drag below.
        idleUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals(10, list.getAdapter().getCount());

        // at the list's end the student pulls it up
        list.setSelection(9);
        // Idling 100 ms lets the list settle on its last row, so the refresh layout finds the list
        // at its end and treats the upward drag as a request for more.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View refresh = activity.findViewById(R.id.refresh_my_news);
        long t = SystemClock.uptimeMillis();
        // The gesture goes down at y 200, moves to 180 and then to 20, and lifts at 20 within 60
        // ms, which is a 180 px upward drag.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 180, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 20, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 20, 0));
        idleUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void markingAllReadClearsTheUnreadMarks() throws Exception {
        signInAs(1001);
        MyNewsActivity activity = openPage(MyNewsActivity.class);
        ListView list = activity.findViewById(R.id.lv_my_news);
        idleUntil(() -> list.getAdapter().getCount() == 3);
        // User 1001's first row starts unread (readSign 0), so the later check that every row
        // reads 1 shows that the click changed something.
        assertEquals(0, ((MyNewsBean) list.getAdapter().getItem(0)).getReadSign());

        View markAll = activity.findViewById(R.id.tv_mark_all);
        markAll.performClick();
        // After the request arrives, await idles about half a second more (25 steps of 20 ms), so
        // the list is refreshed before its rows are read.
        await("classes/readAllMessage");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertEquals(1, ((MyNewsBean) list.getAdapter().getItem(i)).getReadSign());
        }
        // The server's stored messages for user 1001 must also all read 1, so the change is
        // checked on the server side as well as on screen.
        for (JsonObject msg : StubServer.get().store().where("classMessages", "userId", 1001)) {
            assertEquals(1, msg.get("readSign").getAsInt());
        }
    }
}
