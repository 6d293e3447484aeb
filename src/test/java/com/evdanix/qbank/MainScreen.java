package com.evdanix.qbank;

import static com.evdanix.stubserver.ServerTest.idleUntil;

import android.app.Activity;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbankapp.appqbank.ui.choicesku.AQBankSelectSubjectActivity;
import com.evdanix.qbankapp.appqbank.ui.choicesku.SelectExamTypeActivity;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen for a test. Destroy the returned screen after the test so the next can start.
 */
public final class MainScreen {

    private MainScreen() {
    }

    public static ActivityController<AQbankMainActivity> open() {
        return Robolectric.buildActivity(AQbankMainActivity.class).setup();
    }

    /** The page the home tab shows in its frame (the question bank home or its network-error page), or null. */
    public static Fragment homeFrame(AQbankMainActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tag_tab_home");
        return home == null ? null : home.getChildFragmentManager().findFragmentById(R.id.qbank_home_frame);
    }

    /**
     * The main screen as the start opens it: the first exam type picked, then the subject at
     * {@code subject} of its list.
     */
    public static ActivityController<AQbankMainActivity> openThroughPickers(int subject) throws Exception {
        Activity types = Robolectric.buildActivity(SelectExamTypeActivity.class).setup().get();
        ListView skus = types.findViewById(com.evdanix.qbankapp.appqbank.R.id.listView_sku);
        idleUntil(() -> skus.getChildCount() > 0);
        skus.performItemClick(skus.getChildAt(0), 0, 0);
        Activity subjects = Robolectric.buildActivity(AQBankSelectSubjectActivity.class,
                StartedActivities.next()).setup().get();
        RecyclerView list = subjects.findViewById(com.evdanix.qbankapp.appqbank.R.id.qbank_home_select_subject_rv);
        idleUntil(() -> list.getChildCount() > subject);
        list.getChildAt(subject).findViewById(com.evdanix.qbankapp.appqbank.R.id.qbank_home_select_subject_item_cb).performClick();
        return Robolectric.buildActivity(AQbankMainActivity.class, StartedActivities.next()).setup();
    }
}
