/*
 * Drives the recite flow end to end against the stub server with user 1001 signed in. The route
 * helper's intent opens the recite list, a click on its second row opens the page, and the page's
 * remember button raises a MessageDialog. The test confirms in that dialog and then checks the
 * submitted request and the stored remember rows. The test does not fix the starting state, so it
 * reads the submitted type to decide which question and outcome to expect.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankRouterHelper;
import com.evdanix.qbank.ui.recite.QbankReciteActivity;
import com.evdanix.qbank.ui.recite.QbankRecitePageActivity;
import com.evdanix.stubserver.Request;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * A point's recite page as the recite list opens it: the remember button asks in the message
 * dialog, and its yes sends the entry's new remembered state to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest extends ServerTest {

    /**
     * Signs user 1001 out after every test so the next test starts logged out.
     */
    @After
    public void logout() {
        signOut1001();
    }

    @Test
    public void rememberAskedThenSent() throws Exception {
        signIn1001();
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, Object> map = new HashMap<>();
        map.put("aiPointIds", "1401");
        // Clearing the record first makes next() return the intent the route helper just started
        // rather than an older one.
        com.evdanix.qbank.StartedActivities.clear();
        QbankRouterHelper.goReciteActivity(map);
        QbankReciteActivity recite = Robolectric.buildActivity(QbankReciteActivity.class,
                com.evdanix.qbank.StartedActivities.next()).setup().get();
        RecyclerView points = recite.findViewById(R.id.rc_recite_list);
        // At least two children are needed because the click below goes to the child at index 1.
        idleUntil(() -> points.getChildCount() > 1);
        // Cleared again so the intent taken next is the page's, not the list's.
        com.evdanix.qbank.StartedActivities.clear();
        points.getChildAt(1).performClick();
        Intent pageIntent = com.evdanix.qbank.StartedActivities.next();
        assertEquals(3, pageIntent.getIntExtra("QBANK_RECITE_PAGE_TYPE", 0));

        QbankRecitePageActivity page = Robolectric.buildActivity(QbankRecitePageActivity.class, pageIntent).setup().get();
        idleUntil(() -> page.findViewById(R.id.tv_rember_btn) != null);
        // When the remember button is not visible yet, a click on the recite button's text is used
        // to bring it up before it is pressed.
        if (page.findViewById(R.id.tv_rember_btn).getVisibility() != View.VISIBLE) {
            page.findViewById(R.id.tv_recite_btn_text).performClick();
        }
        page.findViewById(R.id.tv_rember_btn).performClick();
        MessageDialog ask = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        String question = ((TextView) ask.findViewById(R.id.qbank_dialog_tv_title)).getText().toString();
        ask.findViewById(R.id.qbank_dialog_tv_positive).performClick();
        // The dialog's yes sends asynchronously, so the test waits until the stub server has
        // recorded a recite/submit request.
        idleUntil(() -> StubServer.get().lastRequest("recite/submit") != null);

        Request sent = StubServer.get().lastRequest("recite/submit");
        // Type "1" means the click marked the entry remembered, so the dialog must have asked the
        // confirm question; any other type means it asked the cancel question and the entry must
        // end up not remembered.
        boolean remembered = "1".equals(sent.param("type"));
        assertEquals(remembered ? "是否确认记牢？" : "是否取消记牢？", question);
        long entry = Long.parseLong(sent.param("lemmaId"));
        // The store may update after the request is logged, so the test waits for the row state to
        // match before asserting.
        idleUntil(() -> remembered == mine(entry));
        assertEquals(remembered, mine(entry));
    }

    /**
     * True when any reciteRemembers row for the entry has userId 1001; rows lacking a userId read
     * as 0 and never count.
     */
    private static boolean mine(long entry) {
        return StubServer.get().store().where("reciteRemembers", "entryId", entry).stream()
                .anyMatch(o -> Store.num(o, "userId", 0) == 1001);
    }
}
