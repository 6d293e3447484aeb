/*
 * Registers the test itself on the default EventBus, runs execute on seven service entries, and
 * records in onEvent the action of each MyServiceEvent that arrives. register and unregister
 * bracket every test, so the subscriber does not stay on the shared bus.
 */
package com.evdanix.cyleria.ui_new.course_home.service_type;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.evdanix.cyleria.event.MyServiceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A service entry of the class home page tells the page which service was picked by posting a
 * MyServiceEvent on the greenrobot bus, where the page's @Subscribe handler receives it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceEntryEventTest {

    private final List<Integer> received = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    @Subscribe
    public void onEvent(MyServiceEvent event) {
        received.add(event.action);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void eachEntryPostsItsOwnAction() {
        AbsServiceNew[] entries = {new CheckNew(), new ClassNoticeNew(), new ConsultNew(),
                new ExclusivePrivilegeNew(), new ExtensionEntranceNew(), new IntegralCenterNew(),
                new QueryResultsNew()};
        for (AbsServiceNew entry : entries) {
            entry.execute(context);
        }
        // One event per entry, in the order the entries ran. The set-size check then shows that no
        // two entries share an action.
        assertEquals(entries.length, received.size());
        assertEquals(MyServiceEvent.SERVICE_ACTION_CHECK, (int) received.get(0));
        assertEquals(MyServiceEvent.SERVICE_ACTION_NOTICE, (int) received.get(1));
        assertEquals("every entry has a different action", entries.length,
                new java.util.HashSet<>(received).size());
    }
}
