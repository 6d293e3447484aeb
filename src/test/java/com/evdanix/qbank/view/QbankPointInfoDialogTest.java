/*
 * Launches the answer screen in analysis mode for a handed-in attempt. It walks the window's view
 * tree for the exam point list and lays that list out by hand so its first row exists. It then
 * clicks the row and searches the whole fragment tree for the info dialog. The two helpers are
 * depth-first searches, one over views and one over fragment managers. The final check needs only
 * both point names in the dialog's text, not their order or what joins them.
 */
package com.evdanix.qbank.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.api.QbankIntentBuilder;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.stubserver.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.CourseHelper;

/**
 * The analysis of a handed-in paper lists the exam points holding the question; tapping one shows
 * its path down the point tree.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankPointInfoDialogTest extends ServerTest {

    @After
    public void logout() {
        signOut1001();
    }

    @Test
    public void analysisPointShowsItsPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn1001();
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);
        StartedActivities.clear();
        new QbankIntentBuilder(app, 2, 100).setPaperId("901").setUserPaperId("1001-901-1").setAnalysisType(1).launch();
        Intent start = StartedActivities.next();
        // Checks the builder routed to the answer screen before the activity is built from that
        // Intent.
        assertEquals(QbankAnswerActivity.class.getName(), start.getComponent().getClassName());
        QbankAnswerActivity activity = Robolectric.buildActivity(QbankAnswerActivity.class, start).setup().get();
        RecyclerView[] points = new RecyclerView[1];
        // One wait covers both the finished load and a point list with rows; the assignment inside
        // the condition keeps the list for use after the wait.
        idleUntil(() -> activity.mViewModel.isDone()
                && (points[0] = pointList(activity.getWindow().getDecorView())) != null);
        assertNotNull(points[0]);
        // A RecyclerView binds no rows until it is measured and laid out, and without that
        // getChildAt(0) would be null. It is measured exactly 1080 wide and at most 1920 tall,
        // then laid out at its measured height.
        points[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        points[0].layout(0, 0, 1080, points[0].getMeasuredHeight());
        TextView first = points[0].getChildAt(0).findViewById(R.id.tv_point);
        assertEquals("会计的职能", first.getText().toString());   // the row names the deepest point

        first.performClick();
        QbankPointInfoDialog[] dialog = new QbankPointInfoDialog[1];
        // The dialog may sit under any fragment, so the search starts at the activity's manager
        // and goes down through every child manager.
        idleUntil(() -> (dialog[0] = dialog(activity.getSupportFragmentManager())) != null);
        assertNotNull(dialog[0]);
        String path = ((TextView) dialog[0].getView().findViewById(R.id.tv_point)).getText().toString();
        assertEquals(true, path.contains("会计概述") && path.contains("会计的职能"));
    }

    /** The analysis's exam point list that has rows. */
    private static RecyclerView pointList(View v) {
        // Matches only the view with id rcv_point whose adapter already has rows, so a list still
        // empty before the data arrive is passed over and the search goes on.
        if (v instanceof RecyclerView && v.getId() == R.id.rcv_point && ((RecyclerView) v).getAdapter() != null
                && ((RecyclerView) v).getAdapter().getItemCount() > 0) {
            return (RecyclerView) v;
        }
        // Otherwise the search goes depth-first through the children and returns the first match
        // in child order; a leaf view that does not match gives null.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = pointList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Each fragment is checked, then its child manager is searched before the next sibling is
     * tried. Only a dialog with a created view counts; null if none is found.
     */
    private static QbankPointInfoDialog dialog(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof QbankPointInfoDialog && f.getView() != null) return (QbankPointInfoDialog) f;
            QbankPointInfoDialog inner = dialog(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }
}
