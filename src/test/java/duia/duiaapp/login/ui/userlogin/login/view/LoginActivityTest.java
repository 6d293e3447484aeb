/*
 * Opens LoginActivity with an empty "onekey" bundle, the way the one-key screen hands over to it.
 * It checks that the agreement links open their pages and that the phone field keeps its 3-4-4
 * grouping. Each test builds its own activity and needs no teardown.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.duiaapp.login.R;

/**
 * The code login screen as the one-tap screen hands over to it: each agreement link opens the page
 * its words name.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void agreementLinksOpenThePagesTheyName() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("onekey", new Bundle());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, in).setup().get();
        for (int id : new int[]{R.id.tv_verify_read_hint2, R.id.tv_verify_read_hint4}) {
            TextView link = activity.findViewById(id);
            link.performClick();
            // getNextStartedActivity takes the intent off the queue, so the second link's check
            // reads its own intent and not the first one's.
            Intent page = shadowOf(activity).getNextStartedActivity();
            // The page's "title" extra must match the words shown on the link.
            assertEquals(link.getText().toString(), page.getStringExtra("title"));
        }
    }

    /** After the clean button a pasted number is grouped again; a space typed after it is dropped. */
    @Test
    public void phoneIsGroupedAfterCleaningAndDropsATypedSpace() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("onekey", new Bundle());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, in).setup().get();
        EditText phone = activity.findViewById(R.id.et_phone);
        phone.setText("13800000001");
        activity.findViewById(R.id.iv_phone_clean).performClick();
        // After the clean button, a newly set number is grouped again: "13800000002" becomes "138
        // 0000 0002".
        phone.setText("13800000002");
        assertEquals("138 0000 0002", phone.getText().toString());
        assertTrue(activity.findViewById(R.id.btn_get_verify_code).isEnabled());
        phone.append(" ");
        // The trailing space is dropped, so the text does not change.
        assertEquals("138 0000 0002", phone.getText().toString());
    }
}
