/*
 * Runs CustomerServiceActivity against the stub server and checks the chat only by the text it
 * renders. chatIntent builds the launch intent with entry number, scene, position and title.
 * waitForText repeatedly sleeps, idles the main looper, lays the whole window out at 1080×1920 and
 * searches it with findText, a depth-first walk for a visible TextView with exactly the given
 * text. The tests climb from a found text to the row that the RecyclerView holds, click it, and
 * wait for the rows that follow.
 */
package com.example.duia_customerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.stubserver.Request;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer-service chat, opened the way CustomerServiceActivity.start opens it: the screen
 * loads its entry's scripted dialogue from the server, the teacher's first reply and the entry's
 * options appear as chat rows, and tapping an option shows the user's message and the scripted
 * answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest extends ServerTest {

    /**
     * The second test reuses this intent and replaces only entNumber (1055) and the title.
     */
    private static Intent chatIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("entNumber", 1046);
        intent.putExtra("scene", "fakechat_index");
        intent.putExtra("position", "home");
        intent.putExtra("title", "智能客服");
        return intent;
    }

    /** Lets the background requests and delays run, then the main looper, until the text shows. */
    private static boolean waitForText(ActivityController<CustomerServiceActivity> controller, String text) throws Exception {
        // 150 rounds with a 100 ms sleep each bound one wait at roughly 15 seconds of wall time
        // before it returns false.
        for (int i = 0; i < 150; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            // The decor view is measured and laid out every round, so the RecyclerView binds newly
            // added rows before the search.
            View root = controller.get().getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            if (findText(root, text) != null) {
                return true;
            }
        }
        return false;
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares against the CharSequence from getText, which may be styled text;
        // only the view's own visibility is checked, not its parents'.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && view.getVisibility() == View.VISIBLE) {
            return (TextView) view;
        }
        // Children are searched in order, so the first match in view-tree order is returned.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached both by a leaf without the text and by a group where none of the children holds
        // it.
        return null;
    }

    @Test
    public void chatShowsTheEntrysDialogueAndAnswersAnOption() throws Exception {
        ActivityController<CustomerServiceActivity> controller =
                Robolectric.buildActivity(CustomerServiceActivity.class, chatIntent()).setup();

        // The title extra already shows in the title bar when setup ends, before any server
        // answer.
        assertEquals("智能客服", ((TextView) controller.get().findViewById(R.id.tv_title)).getText().toString());
        assertTrue("the teacher's first reply shows",
                waitForText(controller, "你好，我是智能客服，请问有什么可以帮你？"));
        assertTrue("the entry's options show", waitForText(controller, "怎么报名考试"));

        // lastRequest is non-null only if the screen called the customerService/entry endpoint.
        Request entry = StubServer.get().lastRequest("customerService/entry");
        assertNotNull(entry);

        // tap the first option: the user's message, then the option's scripted answer
        View root = controller.get().getWindow().getDecorView();
        View option = findText(root, "怎么报名考试");
        // Climbs until the parent is the RecyclerView, so the click goes to the whole row item,
        // not to the inner text.
        while (!(option.getParent() instanceof RecyclerView)) {
            option = (View) option.getParent();
        }
        option.performClick();
        assertTrue("the user's choice shows as the user's message", waitForText(controller, "我想知道怎么报名考试"));
        assertTrue("the scripted answer shows",
                waitForText(controller, "报名请登录当地考试网站，按公告时间填写信息并缴费。"));

        RecyclerView list = controller.get().findViewById(R.id.main_recyclerview);
        // At least four rows: the teacher's first reply, the options, the user's message and the
        // scripted answer.
        assertTrue(list.getAdapter().getItemCount() >= 4);
        // Takes the activity through pause, stop and destroy, so its lifecycle ends inside the
        // test.
        controller.pause().stop().destroy();
    }
    /** The member chat's join card (its page path has no folder) opens the service page: the WeChat stand-in is absent, so the app says so. */
    @Test
    public void joinCardOpensTheServicePage() throws Exception {
        // Entry 1055 with the member title loads a dialogue whose options include the join option.
        Intent intent = chatIntent().putExtra("entNumber", 1055).putExtra("title", "会员咨询");
        ActivityController<CustomerServiceActivity> controller = Robolectric.buildActivity(CustomerServiceActivity.class, intent).setup();
        assertTrue(waitForText(controller, "加入会员群"));
        View option = findText(controller.get().getWindow().getDecorView(), "加入会员群");
        while (!(option.getParent() instanceof RecyclerView)) {
            option = (View) option.getParent();
        }
        option.performClick();
        assertTrue("the join card shows", waitForText(controller, "会员学习群"));

        View card = findText(controller.get().getWindow().getDecorView(), "会员学习群");
        // Climbs to the card's view with id root, the view the click is sent to.
        while (card.getId() != R.id.root) {
            card = (View) card.getParent();
        }
        // Clearing the toast record first makes the count below reflect only this click.
        ShadowToast.reset();
        card.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the number of toasts is checked, exactly one after a single idle; the toast text is
        // not compared.
        assertEquals(1, ShadowToast.shownToastCount());
        controller.pause().stop().destroy();
    }
}
