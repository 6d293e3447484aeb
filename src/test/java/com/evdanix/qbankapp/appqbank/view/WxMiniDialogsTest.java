package com.evdanix.qbankapp.appqbank.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.SPUtils;
import app.popup.PuwManager;
import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.qbank.MainScreen;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.google.gson.JsonObject;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import common.CourseHelper;

/**
 * The mini-program popups: with the online switch "Pop_ups_test" on, a signed-in user without a
 * consultant (the server's advisory answer) gets the home tab's popup through the popup queue; its
 * follow button asks the server for the guide mini program's id and opens it (no WeChat here: the
 * app says so).
 */
@RunWith(RobolectricTestRunner.class)
public class WxMiniDialogsTest extends ServerTest {

    private ActivityController<AQbankMainActivity> mainScreen;

    private static void switchPopups(String value) {
        for (JsonObject p : StubServer.get().store().all("onlineParams")) {
            if ("Pop_ups_test".equals(Store.str(p, "paramKey"))) {
                p.addProperty("paramValue", value);
            }
        }
    }

    /**
     * The user closes the main screen's other popups (an update offer an earlier test's version
     * check left, the mock tip) and waits for the next check.
     */
    private static void closeOtherPopups(AQbankMainActivity activity) {
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (shown.isShowing()) {
                shown.dismiss();
            }
        }
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && !(f instanceof GhsWxMiniDialog) && ((DialogFragment) f).getDialog() != null) {
                ((DialogFragment) f).dismissAllowingStateLoss();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }

    /** Popups other test classes' main screens left in the queue (the queue and its check timer outlive them). */
    @Before
    public void emptyPopupQueue() {
        PuwManager manager = PuwManager.getInstance();
        manager.allowShow();
        List<?> queue = ReflectionHelpers.getField(manager, "queue");
        if (queue != null) {
            queue.clear();
        }
        ReflectionHelpers.setField(manager, "lastShown", null);
        ReflectionHelpers.setField(manager, "checkTimer", null);
    }

    @After
    public void leave() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
        switchPopups("false");
        SPUtils.getInstance("online-config").put("Pop_ups_test", "false");
        signOut1001();
    }

    @Test
    public void homePopupOpensTheGuideMiniProgram() throws Exception {
        signIn1001();
        CourseHelper.setSkuId(ApplicationHolder.getApplication(), 1);
        switchPopups("true");
        SPUtils.getInstance("online-config").put("last_time", 0L);
        OnlineConfigManager.getInstance().fetchConfig(ApplicationHolder.getApplication());
        idleUntil(() -> "true".equals(OnlineConfigManager.getInstance()
                .getConfigValue(ApplicationHolder.getApplication(), "Pop_ups_test")));
        // today's first opening of the main screen
        SPUtils.getInstance("aqbank_sp_setting").remove("AQBANK_SP_GHS_WX_MINI_DATA1001");

        mainScreen = MainScreen.open();
        AQbankMainActivity activity = mainScreen.get();
        FragmentManager fm = activity.getSupportFragmentManager();
        idleUntil(() -> StubServer.get().lastRequest("wxMini/queryAdvisory") != null);
        Fragment[] popup = new Fragment[1];
        idleUntil(() -> {
            for (Fragment f : fm.getFragments()) {
                if (f instanceof GhsWxMiniDialog && f.getView() != null) {
                    popup[0] = f;
                }
            }
            if (popup[0] == null) {
                closeOtherPopups(activity);
            }
            return popup[0] != null;
        });
        popup[0].getView().findViewById(R.id.tv_care_btn).performClick();
        idleUntil(() -> "下载微信后可跳转".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(StubServer.get().lastRequest("wxMini/getOriginalId"));
        assertFalse(popup[0].isAdded());
    }
}
