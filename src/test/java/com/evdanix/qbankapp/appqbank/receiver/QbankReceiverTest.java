package com.evdanix.qbankapp.appqbank.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbankapp.appqbank.bean.event.SelectTabEvent;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Another module (the points tasks' "do questions") asks the question bank for its home page: the
 * transfer helper hands it to the app's question-bank receiver, which brings the main screen back on
 * its home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankReceiverTest {

    @After
    public void dropTabEvent() {
        EventBus.getDefault().removeStickyEvent(SelectTabEvent.class);
    }

    @Test
    public void homePageRequestOpensTheMainScreensHomeTab() {
        StartedActivities.clear();
        EventBus.getDefault().removeStickyEvent(SelectTabEvent.class);

        QbankTransferHelper.toHomePage();
        shadowOf(Looper.getMainLooper()).idle();

        Intent main = StartedActivities.next();
        assertNotNull(main);
        assertEquals(AQbankMainActivity.class.getName(), main.getComponent().getClassName());
        SelectTabEvent tab = EventBus.getDefault().getStickyEvent(SelectTabEvent.class);
        assertNotNull(tab);
        assertEquals("tag_tab_home", tab.mTabTag);
    }
}
