package com.evdanix.integral.dialog;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.integral.R;
import com.evdanix.module_frame.integral.IntegralAExportHelper;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.stubserver.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The registration reward dialog as the points module hands it to the host (nothing in the app
 * shows it yet): it shows the points a new account gets from the server stand-in, and "go to the
 * points centre" opens the main screen (its points tab).
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralRegisterSucDialogTest extends ServerTest {

    @Test
    public void rewardShownAndPointsCentreOpened() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        DialogFragment dialog = (DialogFragment) IntegralAExportHelper.getInstance().getIntegralRegisterSucDialog();
        dialog.show(activity.getSupportFragmentManager(), "register");
        idleUntil(() -> dialog.getView() != null
                && "50".contentEquals(((TextView) dialog.getView().findViewById(R.id.inte_register_suc_dialog_num)).getText()));
        assertEquals("50", ((TextView) dialog.getView().findViewById(R.id.inte_register_suc_dialog_num)).getText().toString());

        StartedActivities.clear();
        dialog.getView().findViewById(R.id.intg_register_suc_dialog_go_center).performClick();
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = StartedActivities.next()) != null);
        assertEquals(AQbankMainActivity.class.getName(), started[0].getComponent().getClassName());
    }
}
