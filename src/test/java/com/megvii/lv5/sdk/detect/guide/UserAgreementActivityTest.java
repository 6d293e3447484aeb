package com.megvii.lv5.sdk.detect.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.megvii.lv5.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The liveness check's user agreement page (opened from the agreement link of the guide page):
 * it shows the agreement address kept in the liveness settings, or the built-in page when none is
 * kept; the close button ends the page.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAgreementActivityTest {

    @Test
    public void showsTheBuiltInAgreementAndClosesOnTheCloseButton() {
        UserAgreementActivity activity = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.web_agreement);
        assertEquals("http://liveness-sdk.example/agreement/release/agreement.html", shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.ll_bar_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheAgreementAddressOfTheSettings() {
        RuntimeEnvironment.getApplication().getSharedPreferences("megvii_liveness_settings", Context.MODE_PRIVATE)
                .edit().putString("agreement_url", "http://liveness-sdk.example/agreement/custom.html").commit();
        UserAgreementActivity activity = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.web_agreement);
        assertEquals("http://liveness-sdk.example/agreement/custom.html", shadowOf(web).getLastLoadedUrl());
    }
}
