/*
 * Enters an open-class live room through LivingRooms and sends the consult broadcast the room's
 * bottom menu would send. It then reads recorded starts until one targets CustomerServiceActivity.
 * Teardown finishes the room, resets the login user info and calls DWLive.broadcast with cc801 and
 * null, undoing state the room left behind.
 */
package com.evdanix.qbankapp.appqbank.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.bokecc.sdk.mobile.live.DWLive;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.tool_core.helper.ApplicationHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.example.duia_customerService.CustomerServiceActivity;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.living.sdk.LivingRooms;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.living.play.view.LivingActivity;

/**
 * The consult entry of a live room: the room's request goes out of the live module as its
 * "outside" consult broadcast to the app's live receiver, which opens the customer-service screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LivingReceiveTest extends ServerTest {

    /**
     * Controller of the entered room; null if entering failed, hence the check in leave().
     */
    private ActivityController<LivingActivity> room;

    @After
    public void leave() {
        if (room != null) {
            room.get().finish();
        }
        LoginUserInfoHelper.getInstance().resetUserInfo();
        DWLive.broadcast("cc801", null);
    }

    @Test
    public void roomsConsultRequestOpensConsultation() throws Exception {
        room = LivingRooms.enterOpenClassRoom();
        // Cleared after entering, so starts made while entering the room are not scanned.
        StartedActivities.clear();

        // what the room's bottom menu sends for its consult item
        LivingBroadcastElement.sendBroadcast(ApplicationHolder.getApplication(), "duia.jump.CONSULTATION", "直播底部");
        Intent[] consult = new Intent[1];
        idleUntil(() -> {
            // Each round reads recorded starts until next() gives null or a customer-service
            // Intent is found. Starts it passes over are consumed, so a later round sees only
            // newer ones.
            for (Intent next = StartedActivities.next(); next != null && consult[0] == null; next = StartedActivities.next()) {
                if (CustomerServiceActivity.class.getName().equals(next.getComponent().getClassName())) {
                    consult[0] = next;
                }
            }
            return consult[0] != null;
        });

        assertNotNull(consult[0]);
        assertEquals(CustomerServiceActivity.class.getName(), consult[0].getComponent().getClassName());
    }
}
