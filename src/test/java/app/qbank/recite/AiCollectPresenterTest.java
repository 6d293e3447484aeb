/*
 * Drives the recite collect flow against the stub server. It reads point 1401's collected list
 * through AiCollectPresenter and collects, then cancels, entry 9302 through ReciteCollectRequest.
 * Each helper starts an asynchronous call, blocks in idleUntil until a callback fills an
 * AtomicReference, and returns what arrived. Every call shares one static lifecycle provider that
 * stays at RESUME, so the test relies on server state carrying over from one call to the next
 * within the test.
 */
package app.qbank.recite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import com.evdanix.qbank.bean.recite.AiCollectListVo;
import com.evdanix.qbank.bean.recite.ReciteCollectASVo;
import com.evdanix.qbank.bean.recite.ReciteCollectListItemVo;
import com.evdanix.qbank.bean.recite.ReciteDetailVo;
import com.evdanix.stubserver.ServerTest;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.recite.callback.AiCollectCallback;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import net.HttpCallback;
import qbank.request.ReciteCollectRequest;

/**
 * Recite collect: an entry collected on the recite page shows up in the collected list of its
 * point, and is gone from it once the collect is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class AiCollectPresenterTest extends ServerTest {

    /**
     * Starts at RESUME, and nothing here ever emits another event, so any binding made from this
     * stream stays open for the whole test.
     */
    private static final BehaviorSubject<ActivityEvent> EVENTS = BehaviorSubject.createDefault(ActivityEvent.RESUME);

    /**
     * Page lifecycle handed to the presenter and to the request. All three methods derive from
     * EVENTS.
     */
    private static final LifecycleProvider<ActivityEvent> PAGE = new LifecycleProvider<ActivityEvent>() {
        @Override
        public Observable<ActivityEvent> lifecycle() {
            // hide() exposes the events without letting callers cast back to the subject and emit
            // into it.
            return EVENTS.hide();
        }

        @Override
        public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
            return RxLifecycle.bindUntilEvent(EVENTS, event);
        }

        @Override
        public <T> LifecycleTransformer<T> bindToLifecycle() {
            // bindActivity ends a stream on the event that closes the latest one; from RESUME that
            // is PAUSE, which is never emitted here.
            return RxLifecycleAndroid.bindActivity(EVENTS);
        }
    };

    /** The entry ids of the point 1401's collected list, as the collect page gets them. */
    private static List<Integer> collected() throws Exception {
        // Filled by whichever callback fires first. showNoNetwork stores nothing, so after a
        // network failure this stays null and idleUntil keeps waiting.
        final AtomicReference<AiCollectListVo> got = new AtomicReference<>();
        AiCollectPresenter presenter = new AiCollectPresenter(new AiCollectCallback() {
            @Override
            public void onCollectListLoaded(AiCollectListVo response) {
                got.set(response);
            }

            @Override
            public void onCollectEmpty() {
                // Stores a fresh bean so the wait ends even when nothing is collected. The
                // assertNotNull below then decides whether that bean's list is acceptable.
                got.set(new AiCollectListVo());
            }

            @Override
            public void showNoNetwork() {
            }
        });
        HashMap<String, Object> map = new HashMap<>();
        // Point ids are passed as one string; here it holds a single point.
        map.put("aiPointIds", "1401");
        presenter.loadCollectList(PAGE, map);
        idleUntil(() -> got.get() != null);
        List<Integer> ids = new ArrayList<>();
        assertNotNull(got.get().getReciteCollectList());
        // Groups are flattened into one list of entry ids in server order; the final equality
        // check in the test depends on that order.
        for (ReciteCollectListItemVo group : got.get().getReciteCollectList()) {
            for (ReciteDetailVo d : group.getReciteDetailList()) ids.add(d.getEntryId());
        }
        return ids;
    }

    /**
     * Collects (true) or cancels (false) lemma 9302 under point 1402 and returns the server's
     * reply from onSuccess.
     */
    private static ReciteCollectASVo change(boolean collect) throws Exception {
        final AtomicReference<ReciteCollectASVo> got = new AtomicReference<>();
        HashMap<String, Object> map = new HashMap<>();
        map.put("lemmaId", 9302);
        map.put("aiPointId", 1402);
        HttpCallback<ReciteCollectASVo> callback = new HttpCallback<ReciteCollectASVo>() {
            @Override
            public void onSuccess(ReciteCollectASVo vo) {
                got.set(vo);
            }
        };
        if (collect) {
            // Each request gets the current time in milliseconds as a string for its second
            // argument.
            new ReciteCollectRequest().addCollect(PAGE, String.valueOf(System.currentTimeMillis()), map, callback);
        } else {
            new ReciteCollectRequest().cancelCollect(PAGE, String.valueOf(System.currentTimeMillis()), map, callback);
        }
        idleUntil(() -> got.get() != null);
        return got.get();
    }

    /**
     * Every detail in the reply must be marked collected (1); the result is their entry ids.
     */
    private static List<Integer> ids(ReciteCollectASVo vo) {
        List<Integer> ids = new ArrayList<>();
        for (ReciteDetailVo d : vo.getReciteDetailList()) {
            assertEquals(1, d.getWhetherCollect());
            ids.add(d.getEntryId());
        }
        return ids;
    }

    @Test
    public void collectedEntryIsListedUntilCancelled() throws Exception {
        List<Integer> before = collected();
        assertEquals(false, before.contains(9302));

        // After collecting, 9302 must appear both in the request's reply and in the point's list.
        assertEquals(true, ids(change(true)).contains(9302));
        assertEquals(true, collected().contains(9302));

        assertEquals(false, ids(change(false)).contains(9302));
        // After cancelling, the list must match its starting contents exactly, order included.
        assertEquals(before, collected());
    }
}
