/*
 * Opens the wrong-question set through QbankTransferHelper.toWrongSet and builds the activity from
 * the Intent that call recorded. It waits for the list fragment to show the single seeded wrong
 * question. It then opens the more popup, taps clear and confirms in the common dialog. Finally it
 * checks the list, its empty view, and the store's wrongQuestions rows for user 1001. The activity
 * is kept in a field so teardown can finish it before signing out.
 */
package com.evdanix.qbank.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity;
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetWrongListFragment;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import common.CourseHelper;

/**
 * The wrong-question set's "more" menu, opened as the "me" tab opens the set: clearing, once
 * confirmed, empties the user's wrong questions of the subject on the server stand-in and the list.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankWrongMorePopupWindowTest extends ServerTest {

    /**
     * Null if the test fails before the activity is built; leave() checks for that.
     */
    private QbankWrongTopicSetActivity set;

    @After
    public void leave() {
        if (set != null) set.finish();
        signOut1001();
    }

    @Test
    public void clearingEmptiesTheWrongSet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn1001();
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);
        // Open arguments: type 0, and mId 11 as a Long, matching subject 11 saved above.
        HashMap<String, Object> open = new HashMap<>();
        open.put("type", 0);
        open.put("mId", 11L);
        // Cleared so that next() returns the Intent toWrongSet just started.
        StartedActivities.clear();
        QbankTransferHelper.toWrongSet(open);
        set = Robolectric.buildActivity(QbankWrongTopicSetActivity.class, StartedActivities.next()).setup().get();
        QbankNewsetWrongListFragment list = fragment(set, QbankNewsetWrongListFragment.class);
        // The wrong question of the seeded graded attempt.
        idleUntil(() -> !list.getData().isEmpty());
        // Exactly one row must be there before clearing, so the empty list afterwards shows the
        // clear worked.
        assertEquals(1, list.getData().size());

        set.findViewById(R.id.qbank_wrongs_more).performClick();
        PopupWindow more = shadowOf(app).getLatestPopupWindow();
        assertNotNull(more);
        more.getContentView().findViewById(R.id.qbank_cl_more_wrong_clear).performClick();
        Dialog[] confirm = new Dialog[1];
        // Waits until a shown dialog holds the confirm button, and keeps that dialog for the
        // click.
        idleUntil(() -> (confirm[0] = shownDialogWith(R.id.qbank_dialog_common_right_tv)) != null);
        confirm[0].findViewById(R.id.qbank_dialog_common_right_tv).performClick();   // 确定
        // The list is awaited to empty before the empty-state view is checked.
        idleUntil(() -> list.getData().isEmpty());
        assertTrue(list.getData().isEmpty());
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.qbank_not_data_wrong_set).getVisibility());
        // The server side is checked too: no wrongQuestions row at all is left for user 1001.
        assertTrue(StubServer.get().store().where("wrongQuestions", "userId", 1001).isEmpty());
    }
}
