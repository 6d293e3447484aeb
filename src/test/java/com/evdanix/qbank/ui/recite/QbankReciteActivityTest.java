package com.evdanix.qbank.ui.recite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankRouterHelper;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * Reciting exam points as the class chapter page opens it (the router with aiPointIds): the point's
 * entries with the user's collected and remembered counts, the collected list, one collected point's
 * recite page (its collected entries) and its collect switch, which the server stand-in keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankReciteActivityTest extends ServerTest {

    @After
    public void logout() {
        signOut1001();
    }

    @Test
    public void pointsCollectedListAndTheCollectSwitch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store store = StubServer.get().store();
        signIn1001();
        HashMap<String, Object> map = new HashMap<>();
        map.put("aiPointIds", "1401");
        com.evdanix.qbank.StartedActivities.clear();
        QbankRouterHelper.goReciteActivity(map);
        Intent start = com.evdanix.qbank.StartedActivities.next();
        QbankReciteActivity recite = Robolectric.buildActivity(QbankReciteActivity.class, start).setup().get();
        RecyclerView points = recite.findViewById(R.id.rc_recite_list);
        idleUntil(() -> points.getAdapter() != null && points.getAdapter().getItemCount() > 1);
        TextView collected = recite.findViewById(R.id.tv_collect_num);
        idleUntil(() -> collected.getText().length() > 0);
        assertEquals("1", collected.getText().toString());
        assertEquals("1", ((TextView) recite.findViewById(R.id.tv_remember_num)).getText().toString());

        com.evdanix.qbank.StartedActivities.clear();
        recite.findViewById(R.id.rl_recite_collect).performClick();
        Intent listIntent = com.evdanix.qbank.StartedActivities.next();
        QbankReciteCollectActivity list = Robolectric.buildActivity(QbankReciteCollectActivity.class, listIntent).setup().get();
        RecyclerView groups = list.findViewById(R.id.rc_recitec_collect_list);
        idleUntil(() -> groups.getChildCount() > 0);
        assertEquals(1, groups.getAdapter().getItemCount());
        com.evdanix.qbank.StartedActivities.clear();
        groups.getChildAt(0).performClick();
        Intent pageIntent = com.evdanix.qbank.StartedActivities.next();
        assertEquals(1, pageIntent.getIntExtra("QBANK_RECITE_PAGE_TYPE", 0));
        assertEquals(1402, pageIntent.getIntExtra("QBANK_AI_POINT_ID", 0));

        QbankRecitePageActivity page = Robolectric.buildActivity(QbankRecitePageActivity.class, pageIntent).setup().get();
        TextView part = page.findViewById(R.id.tv_part);
        idleUntil(() -> "1/1".equals(part.getText().toString()));
        assertEquals("1/1", part.getText().toString());
        page.findViewById(R.id.iv_collect).performClick();
        idleUntil(() -> store.find("reciteCollects", "entryId", 9301) == null);
        assertNull(store.find("reciteCollects", "entryId", 9301));
        assertEquals("0", StubServer.get().lastRequest("recite/collect/delete").param("type"));
    }
}
