/*
 * Opens chapter paper 901 (source 2, state -1) through QbankIntentBuilder, builds the answer
 * activity from the captured intent, and pages the ViewPager to its last page, where the card
 * fragment sits. The card's group list is laid out so its rows exist. Tapping the first cell of
 * the second group must move the pager to the page the view model gives for question 5002. Paging
 * back to the card and tapping its submit must then show the confirmation dialog. cardPage and
 * handIn return null until their target is ready, so idleUntil can poll them.
 */
package com.evdanix.qbank.ui.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.api.QbankIntentBuilder;
import com.evdanix.stubserver.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import common.CourseHelper;

/**
 * The answer card at the end of a paper: one group a question type, a cell a question; a cell takes
 * the user to its question, and the card's hand-in asks to hand in.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankTitleCardFragmentTest extends ServerTest {

    @After
    public void logout() {
        signOut1001();
    }

    @Test
    public void cardCellOpensItsQuestionAndCardHandsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn1001();
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);
        StartedActivities.clear();
        new QbankIntentBuilder(app, 2, -1).setPaperId("901").launch();
        Intent start = StartedActivities.next();
        QbankAnswerActivity activity = Robolectric.buildActivity(QbankAnswerActivity.class, start).setup().get();
        ViewPager pager = activity.findViewById(R.id.qbank_answer_vp_title);
        // The pager gets its pages only once the paper has loaded; more than three pages means the
        // questions plus the card after them.
        idleUntil(() -> activity.mViewModel.isDone() && pager.getAdapter() != null && pager.getAdapter().getCount() > 3);
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last);
        QbankTitleCardFragment[] card = new QbankTitleCardFragment[1];
        idleUntil(() -> (card[0] = cardPage(activity)) != null);
        assertNotNull(card[0]);
        RecyclerView groups = card[0].getView().findViewById(R.id.qbank_tika_acv_card);
        // Measured and laid out at a 1080 px width so that the group rows are created and
        // getChildAt can reach them.
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        groups.layout(0, 0, 1080, groups.getMeasuredHeight());
        assertEquals(3, groups.getAdapter().getItemCount());   // single, multiple choice, true/false

        GridView multiple = groups.getChildAt(1).findViewById(R.id.qbank_gv_item_card);
        // The cell view comes straight from the grid's adapter, at position 0 with id 0, so the
        // tap works without laying out the GridView.
        multiple.performItemClick(multiple.getAdapter().getView(0, null, multiple), 0, 0);
        assertEquals(activity.mViewModel.indexOfTitle(5002), pager.getCurrentItem());
        // Landing before the last page shows that the cell left the card.
        assertTrue(pager.getCurrentItem() < last);

        // The card fragment has to be resumed again before its submit view is reachable, hence the
        // wait that follows.
        pager.setCurrentItem(last);
        idleUntil(() -> cardPage(activity) != null);
        cardPage(activity).getView().findViewById(R.id.qbank_tika_tv_submit).performClick();
        Dialog[] confirm = new Dialog[1];
        idleUntil(() -> (confirm[0] = handIn()) != null);
        assertNotNull(confirm[0]);
    }

    /**
     * Returns the card fragment only once it has a view and is resumed, otherwise null.
     */
    private static QbankTitleCardFragment cardPage(QbankAnswerActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof QbankTitleCardFragment && f.getView() != null && f.isResumed()) return (QbankTitleCardFragment) f;
        }
        return null;
    }

    /**
     * This dialog is recognised by its common right button, where the simple answer sheet test
     * looks for the left one.
     */
    private static Dialog handIn() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.qbank_dialog_common_right_tv) != null) return d;
        }
        return null;
    }
}
