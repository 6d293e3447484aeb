/*
 * Inflates one layout through the app's R and looks a view up by an id from the qbank module's R.
 * It then compares R.string.app_name across two library R classes and the app's, both as int ids
 * and as resolved text. If a committed constant no longer matched the built table, the lookup
 * would give null or the ids would differ.
 */
package com.evdanix.qbankapp.appqbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource table aapt2 builds loads: a layout inflates, and the ids the committed R classes hard-code resolve. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {

    @Test
    public void layoutInflatesAndCommittedIdsResolve() {
        Context context = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(context).inflate(R.layout.activity_a_qbank_contact_way, null);
        assertTrue(root.findViewById(com.evdanix.qbank.R.id.aqbank_title_tv_title) instanceof TextView);

        // Compared as int constants, so the library's hard-coded id must equal the app's id for
        // this name.
        assertEquals(R.string.app_name, com.bokecc.sskt.base.R.string.app_name);
        assertEquals(context.getString(R.string.app_name), context.getString(com.evdanix.library.xutils.R.string.app_name));
    }
}
