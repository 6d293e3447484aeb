package com.evdanix.qbankapp.appqbank.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbankapp.appqbank.bean.event.SelectTabEvent;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Another module (the points tasks' "do questions") asks the question bank for its home page: the
 * transfer helper hands it to the app's question-bank receiver, which brings the main screen back on
 * its home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankReceiverTest {

    @After
    public void dropTabEvent() {
        EventBus.getDefault().removeStickyEvent(SelectTabEvent.class);
    }

    @Test
    public void homePageRequestOpensTheMainScreensHomeTab() {
        StartedActivities.clear();
        EventBus.getDefault().removeStickyEvent(SelectTabEvent.class);

        QbankTransferHelper.toHomePage();
        shadowOf(Looper.getMainLooper()).idle();

        Intent main = StartedActivities.next();
        assertNotNull(main);
        assertEquals(AQbankMainActivity.class.getName(), main.getComponent().getClassName());
        SelectTabEvent tab = EventBus.getDefault().getStickyEvent(SelectTabEvent.class);
        assertNotNull(tab);
        assertEquals("tag_tab_home", tab.mTabTag);
    }

    /** The PDF viewer's share to WeChat: the receiver opens the system chooser for the file. */
    @Test
    public void pdfShareToWeChatOpensTheChooser() throws Exception {
        // FileProvider keeps its roots per authority in a static cache; a new test has a new data folder
        org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        android.app.Application application = org.robolectric.RuntimeEnvironment.getApplication();
        // the receiver shares from the Application it was registered with
        java.io.File file = new java.io.File(app.player2.ApplicationHolder.getApplication().getFilesDir(), "offline/sku1/share.pdf");
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), "%PDF-1.4\n%%EOF\n".getBytes("UTF-8"));
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(com.evdanix.tool_core.helper.ApplicationHolder.getApplication().getPackageManager()).installPackage(weChat);
        Intent open = new Intent(application, com.evdanix.qbank.utils.OpenPdfActivity.class);
        open.putExtra("filePath", file.getPath());
        open.putExtra("fileName", "错题集");
        com.evdanix.qbank.utils.OpenPdfActivity viewer = org.robolectric.Robolectric.buildActivity(
                com.evdanix.qbank.utils.OpenPdfActivity.class, open).setup().get();
        viewer.findViewById(com.evdanix.qbank.R.id.ib_pdf_share).performClick();
        StartedActivities.clear();
        android.widget.PopupWindow popup = org.robolectric.util.ReflectionHelpers.getField(viewer, "sharePopup");
        popup.getContentView().findViewById(com.evdanix.qbank.R.id.ll_share_wx).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = StartedActivities.next();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", send.getComponent().getPackageName());
        assertEquals("application/pdf", send.getType());
    }
}
