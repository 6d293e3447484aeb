/*
 * Shows the two-button and one-button confirm dialogs on a Robolectric activity and checks that
 * each shows its texts and that one click runs only its own listener and closes the dialog. Each
 * test follows the same order: build the dialog, show it, idle the main looper so the fragment is
 * added and its view exists, click, then idle again so the dismissal is applied before anything is
 * checked.
 */
package com.evdanix.tool_core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.tool_core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The two-button confirm dialog the course screens show (TwoBtTitleDialog.newInstance(...)
 * .setTitle(...).setLeftListener(...).setRightListener(...).show(fm, tag)): it shows the title and
 * button texts, and a click runs that button's listener and closes the dialog; the one-button
 * notice does the same with its single action.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoBtTitleDialogTest {

    /**
     * Builds a fully set-up activity and gives it an AppCompat theme before any dialog is shown on
     * it.
     */
    private FragmentActivity host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return activity;
    }

    @Test
    public void rightButtonRunsItsListenerAndCloses() {
        FragmentActivity activity = host();
        List<String> clicks = new ArrayList<>();
        TwoBtTitleDialog dialog = TwoBtTitleDialog.newInstance(false, false, Gravity.CENTER)
                .setTitle("确定删除已下载的课件吗？")
                .setActionLeftText("取消")
                .setActionRightText("删除")
                .setLeftListener(v -> clicks.add("left"))
                .setRightListener(v -> clicks.add("right"));
        dialog.show(activity.getSupportFragmentManager(), "confirm");
        // show commits the fragment asynchronously, so getView is null until the main looper has
        // run.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = dialog.getView().findViewById(R.id.tv_title);
        TextView right = dialog.getView().findViewById(R.id.tv_action_right);
        assertEquals("确定删除已下载的课件吗？", title.getText().toString());
        assertEquals("删除", right.getText().toString());

        // Calls the dialog's onClick directly with the right-button view, so the dialog picks the
        // listener from the view it is given.
        dialog.onClick(right);
        // The dismissal is also posted, so the fragment is only removed after this idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, clicks.size());
        assertEquals("right", clicks.get(0));
        // No fragment under the tag means the dialog was removed, not just hidden.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("confirm"));
    }

    @Test
    public void leftButtonRunsOnlyTheLeftListener() {
        FragmentActivity activity = host();
        List<String> clicks = new ArrayList<>();
        TwoBtTitleDialog dialog = TwoBtTitleDialog.newInstance(true, true, Gravity.CENTER)
                .setTitle("退出登录？")
                .setLeftListener(v -> clicks.add("left"))
                .setRightListener(v -> clicks.add("right"));
        dialog.show(activity.getSupportFragmentManager(), "confirm");
        shadowOf(Looper.getMainLooper()).idle();

        dialog.onClick(dialog.getView().findViewById(R.id.tv_action_left));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, clicks.size());
        assertEquals("left", clicks.get(0));
        // This dialog was built with other flags, and the left click still closes it.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void oneButtonNoticeShowsTextAndRunsItsAction() {
        FragmentActivity activity = host();
        List<String> clicks = new ArrayList<>();
        OneBtTitleDialog dialog = OneBtTitleDialog.newInstance(false, false, Gravity.CENTER)
                .setAction("知道了")
                .setTitle("老师更新了课件内容，需要重新缓存")
                .setActionListener(v -> clicks.add("action"));
        // Shown without a tag, so closing is checked with isAdded instead of a tag lookup.
        dialog.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = dialog.getView().findViewById(R.id.tv_title);
        TextView action = dialog.getView().findViewById(R.id.tv_action);
        assertNotNull(title);
        assertEquals("老师更新了课件内容，需要重新缓存", title.getText().toString());
        assertEquals("知道了", action.getText().toString());

        // performClick goes through the click listener set on the view, unlike the direct onClick
        // calls in the two-button tests.
        action.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, clicks.size());
        assertTrue(!dialog.isAdded());
    }
}
