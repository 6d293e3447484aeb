package com.evdanix.qbank.ui.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.qbank.MainScreen;
import com.evdanix.qbank.R;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.stubserver.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The home tab's header (questions done, accuracy) and the "me" tab's wrong, collected and record
 * counts of the picked subject, from the user's answers the server stand-in keeps: user 1001's
 * handed-in attempt of paper 901 (two of its three questions right) and a collected question.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankHomeUserInfoTest extends ServerTest {

    private ActivityController<AQbankMainActivity> screen;

    @After
    public void leave() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        signOut1001();
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void headerAndMeCountsFollowTheUsersAnswers() throws Exception {
        signIn1001ToSubject(1, 11);
        addQuestionOf1001("qbankCollects", 5001);

        screen = MainScreen.open();
        AQbankMainActivity main = screen.get();
        View home = main.getSupportFragmentManager().findFragmentByTag("tag_tab_home").getView();
        idleUntil(() -> "3".equals(text(home, R.id.qbank_home_topic_quantity_tv)));
        assertEquals("3", text(home, R.id.qbank_home_topic_quantity_tv));
        // Two of three questions right is 66.7 percent, which the header shows rounded as 67%.
        assertEquals("67%", text(home, R.id.qbank_home_accuracy_tv));

        main.findViewById(com.evdanix.qbankapp.appqbank.R.id.aqbank_main_tab_ll_me).performClick();
        // A one-element array lets the lambda keep the fragment it found, since a lambda can only
        // capture effectively final locals.
        Fragment[] me = new Fragment[1];
        idleUntil(() -> (me[0] = main.getSupportFragmentManager().findFragmentByTag("tag_tab_me")) != null
                && me[0].getView() != null
                && "1".equals(text(me[0].getView(), com.evdanix.qbankapp.appqbank.R.id.tv_record_num)));
        View counts = me[0].getView();
        // Wrong 1 and record 1 follow from the single handed-in attempt with one wrong answer;
        // collect 1 is question 5001 added above.
        assertEquals("1", text(counts, com.evdanix.qbankapp.appqbank.R.id.tv_error_num));
        assertEquals("1", text(counts, com.evdanix.qbankapp.appqbank.R.id.tv_collect_num));
        assertEquals("1", text(counts, com.evdanix.qbankapp.appqbank.R.id.tv_record_num));
    }
}
