/*
 * Builds a CommonDialog on a set-up AppCompatActivity in two styles and shows it. It then reads
 * the dialog's views by id and clicks them, checking which callback runs and that the dialog
 * closes afterwards.
 */
package com.evdanix.qbank.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evdanix.qbank.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The question bank's confirmation dialog as the wrong/collected-question screens use it ("clear
 * all?": two buttons) and as topic training uses it (one button).
 */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();

    @Test
    public void clearAllConfirmationCallsRightThenCloses() {
        // Records the callbacks in the order they run. Exactly "right;" means the right callback
        // ran once and the left one never ran.
        final StringBuilder calls = new StringBuilder();
        CommonDialog dialog = new CommonDialog(activity).cancelable(false).setStyle(2)
                .setContent("您是否要清空全部错题?").setLeftText("取消").setRightText("确定")
                .setButtonListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onLeft() {
                        calls.append("left;");
                    }

                    @Override
                    public void onRight() {
                        calls.append("right;");
                    }
                });
        dialog.show();

        TextView content = dialog.findViewById(R.id.qbank_dialog_common_content);
        TextView right = dialog.findViewById(R.id.qbank_dialog_common_right_tv);
        TextView left = dialog.findViewById(R.id.qbank_dialog_common_left_tv);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("您是否要清空全部错题?", content.getText().toString());
        assertEquals(View.VISIBLE, left.getVisibility());
        // Before the click, the left button is visible and the right one carries the text set
        // above.
        assertEquals("确定", right.getText().toString());

        right.performClick();
        assertEquals("right;", calls.toString());
        // A single right click both runs onRight and closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleButtonRunsTheConfirmListener() {
        final boolean[] clicked = {false};
        CommonDialog dialog = new CommonDialog(activity).setContent("您尚未选择题型!").setStyle(0)
                .setCloseVisible(true).setButtonText("我知道了")
                .setConfirmListener(() -> clicked[0] = true);
        dialog.show();
        assertTrue(dialog.isShowing());
        // With style 0 and one button text, the left button is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.qbank_dialog_common_left_tv).getVisibility());

        // The click goes to the button container, which runs the confirm listener and then closes
        // the dialog.
        dialog.findViewById(R.id.qbank_dialog_common_btn_ll).performClick();
        assertTrue(clicked[0]);
        assertFalse(dialog.isShowing());
    }
}
