package com.evdanix.qbankapp.appqbank.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.qbankapp.appqbank.utils.SkuCacheUtils;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import common.CourseHelper;
import duia.duiaapp.login.ui.userlogin.login.view.AccountLoginActivityTest;

/**
 * The "me" tab's scan button opens the scanner; a scanned paper code (an exported paper of the user,
 * not expired) is looked up on the server stand-in; the attempt was handed in, so its report opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeActivityTest extends ServerTest {

    private org.robolectric.android.controller.ActivityController<AQbankMainActivity> screen;

    @After
    public void logout() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        signOut1001();
    }

    @Test
    public void scannedPaperCodeOpensTheAttemptsReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        signIn1001();
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);
        screen = com.evdanix.qbank.MainScreen.open();
        AQbankMainActivity main = screen.get();
        // The exam types the main screen loads go to the SKU cache of the Application the app keeps
        // (made by an earlier test class when the run has several); the scanner reads its own.
        android.content.Context holder = com.evdanix.tool_core.helper.ApplicationHolder.getApplication();
        idleUntil(() -> SkuCacheUtils.getMainList(holder) != null);
        SkuCacheUtils.saveMainList(app, SkuCacheUtils.getMainList(holder));
        main.findViewById(R.id.aqbank_main_tab_ll_me).performClick();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("tag_tab_me") != null
                && main.getSupportFragmentManager().findFragmentByTag("tag_tab_me").getView() != null);
        Fragment me = main.getSupportFragmentManager().findFragmentByTag("tag_tab_me");
        shadowOf(app).clearNextStartedActivities();
        com.evdanix.qbank.StartedActivities.clear();
        me.getView().findViewById(R.id.iv_sys).performClick();
        Intent scan = com.evdanix.qbank.StartedActivities.next();
        assertNotNull(scan);
        assertEquals(ScanQRCodeActivity.class.getName(), scan.getComponent().getClassName());

        ScanQRCodeActivity scanner = Robolectric.buildActivity(ScanQRCodeActivity.class, scan).setup().get();
        com.evdanix.qbank.StartedActivities.clear();
        scanner.onQRCodeScanned("{\"userPaperId\":\"1001-901-1\",\"userId\":1001,\"skuId\":1,\"subId\":11,"
                + "\"subName\":\"初级会计实务\",\"endDateTime\":" + (System.currentTimeMillis() + 86400000L) + "}", null);
        Intent[] answer = new Intent[1];
        for (int i = 0; i < 4 && answer[0] == null; i++) {
            idleUntil(() -> (answer[0] = com.evdanix.qbank.StartedActivities.next()) != null);
        }
        assertNotNull(answer[0]);
        assertEquals(QbankPractiseReportActivity.class.getName(), answer[0].getComponent().getClassName());
        assertEquals("1001-901-1", answer[0].getStringExtra("QBANK_USERPAPERNUMBER"));
        assertEquals("1001-901-1", StubServer.get().lastRequest("titles/titles").param("id"));
        assertTrue(scanner.isFinishing());
    }

    /** A scanned code that names userPaperId but is no paper code (no JSON) is refused; the scanner stays open. */
    @Test
    public void aCodeThatIsNoPaperCodeIsRefused() throws Exception {
        ScanQRCodeActivity scanner = openScanner();
        scanner.onQRCodeScanned("userPaperId=1001-901-1", null);
        idle();
        assertEquals("暂不支持该数据！", AccountLoginActivityTest.toast());
        assertFalse(scanner.isFinishing());
    }

    /** A paper code scanned before the scanner has any exam types cached: its exam type is unknown, so it is refused. */
    @Test
    public void aPaperCodeBeforeAnyExamTypeIsCachedIsRefused() throws Exception {
        ScanQRCodeActivity scanner = openScanner();
        scanner.onQRCodeScanned("{\"userPaperId\":\"1001-901-1\",\"userId\":1001,\"skuId\":1,\"subId\":11}", null);
        assertEquals("不支持的科目", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
    }

    /** The scanner as the me tab's scan button opens it (camera allowed). */
    private static ScanQRCodeActivity openScanner() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(ScanQRCodeActivity.class,
                new Intent(app, ScanQRCodeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
    }
}
