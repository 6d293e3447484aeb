package com.evdanix.qbankapp.appqbank.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.tool_core.helper.ApplicationHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The plain web page as the gold-assistant invitation page (web page type 53): its title button
 * takes a signed-in user to the invitation records (RouteUtils.toInviteRecord), the same page with
 * type 54 and the share host's record address, whose title button is the partner rules.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ToNormalWebViewActivityTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    @Test
    public void invitationPageOpensItsRecords() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        Intent intent = new Intent(ApplicationHolder.getApplication(), H5ToNormalWebViewActivity.class);
        intent.putExtra("url", "http://share.test.example/people");
        intent.putExtra("urlType", "53");
        H5ToNormalWebViewActivity page = Robolectric.buildActivity(H5ToNormalWebViewActivity.class, intent).setup().get();
        TextView right = page.findViewById(R.id.tv_title_right);
        assertEquals("邀请记录", right.getText().toString());

        StartedActivities.clear();
        right.performClick();
        Intent[] records = new Intent[1];
        idleUntil(() -> (records[0] = StartedActivities.next()) != null);
        assertNotNull(records[0]);
        assertEquals(H5ToNormalWebViewActivity.class.getName(), records[0].getComponent().getClassName());
        assertEquals("54", records[0].getStringExtra("urlType"));
        assertTrue(records[0].getStringExtra("url"), records[0].getStringExtra("url").contains("record"));
        H5ToNormalWebViewActivity recordPage = Robolectric.buildActivity(H5ToNormalWebViewActivity.class, records[0]).setup().get();
        assertEquals("合伙人规则", ((TextView) recordPage.findViewById(R.id.tv_title_right)).getText().toString());
    }

    /**
     * The invitation records page (RouteUtils.toInviteRecord): a link to another site is not loaded
     * in the page that carries the bridge, and a start address on another site gets no bridge.
     */
    @Test
    public void foreignPagesGetNoBridge() {
        Intent invitation = new Intent(ApplicationHolder.getApplication(), H5ToNormalWebViewActivity.class);
        invitation.putExtra("url", "http://share.test.example/people");
        invitation.putExtra("urlType", "53");
        StartedActivities.clear();
        com.evdanix.qbankapp.appqbank.utils.RouteUtils.toInviteRecord(Robolectric.buildActivity(H5ToNormalWebViewActivity.class, invitation).setup().get());
        Intent intent = StartedActivities.next();
        android.webkit.WebView web = webView(Robolectric.buildActivity(H5ToNormalWebViewActivity.class, intent).setup().get());
        assertTrue(org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("supportJs") instanceof H5JsBridge);
        org.robolectric.Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other-site.org/page");
        assertEquals(intent.getStringExtra("url"), org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());

        intent.putExtra("url", "https://other-site.org/page");
        web = webView(Robolectric.buildActivity(H5ToNormalWebViewActivity.class, intent).setup().get());
        assertEquals(null, org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("supportJs"));
    }

    /**
     * A page that asks for a picture, and the user takes a photo: the camera is given a content Uri
     * of the app's file provider to write to (a file Uri would not leave the app).
     */
    @Test
    public void aPhotoForThePageGoesToTheCameraAsAContentUri() {
        // FileProvider keeps its roots per authority in a static cache; a new test has a new data folder
        org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        org.robolectric.Shadows.shadowOf(ApplicationHolder.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Intent intent = new Intent(ApplicationHolder.getApplication(), H5ToNormalWebViewActivity.class);
        intent.putExtra("url", "http://share.test.example/people");
        intent.putExtra("urlType", "53");
        H5ToNormalWebViewActivity page = Robolectric.buildActivity(H5ToNormalWebViewActivity.class, intent).setup().get();
        android.webkit.WebView web = webView(page);
        org.robolectric.Shadows.shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, null);
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        Intent camera = org.robolectric.Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.evdanix.qbankapp.appqbank.fileprovider", output.getAuthority());
    }

    private static android.webkit.WebView webView(H5ToNormalWebViewActivity page) {
        android.view.ViewGroup content = page.findViewById(R.id.rl_content);
        return (android.webkit.WebView) ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0);
    }
}
