package com.evdanix.qbankapp.appqbank.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evdanix.qbankapp.appqbank.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The contact page the settings screen opens: its title, and the back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class AQbankContactWayActivityTest {

    @Test
    public void showsTheContactTitleAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AQbankContactWayActivity.class);
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are looked up.
        AQbankContactWayActivity activity = Robolectric.buildActivity(AQbankContactWayActivity.class, intent).setup().get();

        TextView title = activity.findViewById(R.id.aqbank_title_tv_title);
        assertEquals("客服联系方式", title.getText().toString());

        activity.findViewById(R.id.aqbank_title_iv_back).performClick();
        // Runs any work the back click posted to the main thread before finishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
