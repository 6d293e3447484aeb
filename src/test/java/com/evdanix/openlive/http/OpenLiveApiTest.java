/*
 * Checks the open-live Retrofit service against the local server: the lists it answers and the
 * subscribe counts. Each test gets a LiveApi from RetrofitManager.getDefaultService and waits for
 * the answer, with blockingFirst on the RxJava stream or with execute on the Call. It then reads
 * BaseModle's state and resInfo. Which lives come back depends on the server's seeded data and on
 * the user id passed as the last argument.
 */
package com.evdanix.openlive.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdanix.openlive.bean.BaseModle;
import com.evdanix.openlive.bean.OpenLive;
import com.evdanix.stubserver.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The open-live lists as the open-live screens load them: the part's own Retrofit set-up
 * (RetrofitManager on ApiUrlProvider's host, HttpClientFactory's client) against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenLiveApiTest extends ServerTest {

    private static LiveApi api() {
        return RetrofitManager.getDefaultService(LiveApi.class);
    }

    /** The titles of the open classes, in order (the repository test reads them too). */
    public static List<String> titles(List<OpenLive> lives) {
        // Keeps the list's order and any duplicates, and an empty list gives an empty list.
        List<String> out = new ArrayList<>();
        for (OpenLive live : lives) {
            out.add(live.getTitle());
        }
        return out;
    }

    @Test
    public void todayListHasOnlyTodaysLivesOfTheSku() {
        // blockingFirst waits on the calling thread for the first emission, so the checks below
        // run on the parsed answer; a failed request throws here instead.
        BaseModle<List<OpenLive>> model = api().findTodayLives(1, 1, 1001).blockingFirst();
        assertEquals(BaseModle.STATE_SUCCESS, model.getState());
        List<String> titles = titles(model.getResInfo());
        // Only the count and membership are checked, not the order.
        assertEquals(2, titles.size());
        assertTrue(titles.contains("会计要素精讲公开课"));
        assertTrue(titles.contains("备考规划直播"));
    }

    @Test
    public void subscriptionStateIsTheAskingUsers() {
        // The same list is asked for by two users. User 1002 sees state 1 on live 801 only, and
        // user 1001 sees 0 on every row, so the state follows the asking user, not the live.
        List<OpenLive> forSubscriber = api().findTodayLives(1, 1, 1002).blockingFirst().getResInfo();
        List<OpenLive> forOther = api().findTodayLives(1, 1, 1001).blockingFirst().getResInfo();
        for (OpenLive live : forSubscriber) {
            assertEquals(live.getId() == 801 ? 1 : 0, live.getState());
        }
        for (OpenLive live : forOther) {
            assertEquals(0, live.getState());
        }
    }

    @Test
    public void recentListIsLaterDaysAndPlaybackIsEndedRecordedLives() {
        List<String> recent = titles(api().findRecentLives(1, 7, 1001).blockingFirst().getResInfo());
        assertEquals(1, recent.size());
        assertEquals("考前冲刺串讲", recent.get(0));

        List<OpenLive> playback = api().findLivePlayback(1, 1).blockingFirst().getResInfo();
        assertEquals(1, playback.size());
        assertEquals(2, playback.get(0).getStates());
        assertTrue(api().findLivePlayback(1, 2).blockingFirst().getResInfo().isEmpty());
    }

    @Test
    public void unknownLiveHasNoSubscribeNumber() throws Exception {
        // execute runs the Call synchronously and body() is the parsed BaseModle. Live 803 answers
        // 30, while id 999 matches no live and gets STATE_FAILURE instead of a count.
        BaseModle<Integer> known = api().fetchSubscribeNum(803, 1, 1001).execute().body();
        assertEquals(30, (int) known.getResInfo());
        BaseModle<Integer> unknown = api().fetchSubscribeNum(999, 1, 1001).execute().body();
        assertEquals(BaseModle.STATE_FAILURE, unknown.getState());
    }
}
