package com.evdanix.integral.dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.integral.R;
import com.evdanix.integral.ui.view.IntegralTasksCenterActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.tool_core.helper.ApplicationHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The task centre's notice: the first visit shows it and its close icon closes it; a later visit
 * does not show it again.
 */
@RunWith(RobolectricTestRunner.class)
public class WarmPromptDialogTest extends ServerTest {

    @Test
    public void noticeOnlyOnTheFirstVisit() throws Exception {
        // not yet shown (the preferences stay cached for the run, with what an earlier visit kept)
        util.PreferenceUtils.putString(ApplicationHolder.getApplication(), "duia_intg", "warmshow", "");
        IntegralTasksCenterActivity first = open();
        idleUntil(() -> shown(first) != null);
        WarmPromptDialog notice = shown(first);
        assertNotNull(notice);
        notice.getView().findViewById(R.id.iv_close).performClick();
        idleUntil(() -> shown(first) == null);
        assertNull(shown(first));

        IntegralTasksCenterActivity again = open();
        idleUntil(() -> true);
        assertNull(shown(again));
    }

    private static IntegralTasksCenterActivity open() {
        return Robolectric.buildActivity(IntegralTasksCenterActivity.class,
                new Intent(ApplicationHolder.getApplication(), IntegralTasksCenterActivity.class)).setup().get();
    }

    private static WarmPromptDialog shown(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WarmPromptDialog && f.isAdded()) {
                return (WarmPromptDialog) f;
            }
        }
        return null;
    }
}
