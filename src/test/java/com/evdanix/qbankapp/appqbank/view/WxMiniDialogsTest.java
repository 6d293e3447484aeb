package com.evdanix.qbankapp.appqbank.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.qbank.MainScreen;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.evdanix.qbankapp.appqbank.ui.course.AQbankCourseLeftFragment;
import com.evdanix.tool_core.entity.OpenClassesEntity;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import common.CourseHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The mini-program popups: with the online switch "Pop_ups_test" on, a signed-in user without a
 * consultant (the server's advisory answer) gets the home tab's popup through the popup queue; its
 * follow button asks the server for the guide mini program's id and opens it (no WeChat here: the
 * app says so).
 */
@RunWith(RobolectricTestRunner.class)
public class WxMiniDialogsTest extends ServerTest {

    private ActivityController<AQbankMainActivity> mainScreen;
    private OpenClassesEntity booked;

    private static void switchPopups(String value) {
        for (JsonObject p : StubServer.get().store().all("onlineParams")) {
            if ("Pop_ups_test".equals(Store.str(p, "paramKey"))) {
                p.addProperty("paramValue", value);
            }
        }
    }

    /** The user closes the main screen's other popups (the mock tip) and waits for the next check. */
    private static void closeOtherPopups(AQbankMainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && !(f instanceof GhsWxMiniDialog) && ((DialogFragment) f).getDialog() != null) {
                ((DialogFragment) f).dismissAllowingStateLoss();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }

    @After
    public void leave() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
        if (booked != null) {
            JsonObject live = StubServer.get().store().byId("openLives", booked.getId());
            live.getAsJsonArray("subscribers").remove(new JsonPrimitive(1001L));
            live.addProperty("subscribeNum", Store.num(live, "subscribeNum", 1) - 1);
        }
        switchPopups("false");
        SPUtils.getInstance("online-config").put("Pop_ups_test", "false");
        LoginUserInfoHelper.getInstance().resetUserInfo();
        StubServer.get().store().logout(1001);
    }

    @Test
    public void homePopupOpensTheGuideMiniProgram() throws Exception {
        Store store = StubServer.get().store();
        LoginUserInfoHelper.getInstance().insertDBUserInfo(new Gson().fromJson(
                store.publicUser(store.login("13800000001", "abc123")), UserInfoEntity.class));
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
            closeOtherPopups(activity);
            for (Fragment f : fm.getFragments()) {
                if (f instanceof GhsWxMiniDialog && f.getView() != null) {
                    popup[0] = f;
                }
            }
            return popup[0] != null;
        });
        popup[0].getView().findViewById(R.id.tv_care_btn).performClick();
        idleUntil(() -> "下载微信后可跳转".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(StubServer.get().lastRequest("wxMini/getOriginalId"));
        assertFalse(popup[0].isAdded());
    }

    @Test
    public void bookingAnOpenClassOffersTheMiniProgramSheet() throws Exception {
        Store store = StubServer.get().store();
        LoginUserInfoHelper.getInstance().insertDBUserInfo(new Gson().fromJson(
                store.publicUser(store.login("13800000001", "abc123")), UserInfoEntity.class));
        CourseHelper.setSkuId(ApplicationHolder.getApplication(), 1);
        mainScreen = MainScreen.open();
        AQbankMainActivity activity = mainScreen.get();
        activity.findViewById(R.id.aqbank_main_tab_ll_course).performClick();
        FragmentManager[] courseFm = new FragmentManager[1];
        AQbankCourseLeftFragment[] left = new AQbankCourseLeftFragment[1];
        idleUntil(() -> {
            Fragment course = activity.getSupportFragmentManager().findFragmentByTag("tag_tab_course");
            for (Fragment f : course.getChildFragmentManager().getFragments()) {
                if (f instanceof AQbankCourseLeftFragment) {
                    left[0] = (AQbankCourseLeftFragment) f;
                    courseFm[0] = course.getChildFragmentManager();
                }
            }
            return left[0] != null && left[0].getView() != null;
        });
        RecyclerView list = left[0].getView().findViewById(R.id.rlv_course_left);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        List<Object> rows = ReflectionHelpers.getField(list.getAdapter(), "dataList");
        int row = -1;
        for (int i = 0; i < rows.size() && row < 0; i++) {
            if (rows.get(i) instanceof OpenClassesEntity && ((OpenClassesEntity) rows.get(i)).getStates() == 0) {
                row = i;
            }
        }
        booked = (OpenClassesEntity) rows.get(row);
        list.scrollToPosition(row);
        int at = row;
        idleUntil(() -> list.findViewHolderForAdapterPosition(at) != null);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_open_course_state).performClick();

        idleUntil(() -> StubServer.get().lastRequest("wxMini/queryAdvisory") != null);
        Fragment[] sheet = new Fragment[1];
        idleUntil(() -> {
            closeOtherPopups(activity);
            for (Fragment f : courseFm[0].getFragments()) {
                if (f instanceof YYGhsWxMiniDialog && f.getView() != null) {
                    sheet[0] = f;
                }
            }
            return sheet[0] != null;
        });
        sheet[0].getView().findViewById(R.id.cl_dialog).performClick();
        idleUntil(() -> "下载微信后可跳转".equals(ShadowToast.getTextOfLatestToast()));
        sheet[0].getView().findViewById(R.id.iv_close).performClick();
        idleUntil(() -> !sheet[0].isAdded());
    }
}
