/*
 * Three tests cover VIP bought with points. lookUpVip signs a stub-server account in, makes it the
 * current user, sets SKU 1 and waits for that SKU's VIP commodity. offer then builds a host
 * activity, shows the VIP notice, taps its exchange button and waits for the redeem dialog. The
 * first test confirms the redeem and checks the points deducted, the stored exchange, the success
 * dialog and the share start. The second confirms with another account and expects the failure
 * notice and no exchange. The third opens the redeem dialog through IntegralExportHelper with no
 * call-back and still expects the success dialog. The userId field, set by lookUpVip, tells the
 * @After step which account to sign out.
 */
package com.evdanix.integral.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.integral.R;
import com.evdanix.library.share.selfshare.ShareActivity;
import com.evdanix.module_frame.integral.IntegralAExportHelper;
import com.evdanix.module_frame.integral.IntegralExportCallback;
import com.evdanix.module_frame.integral.IntegralExportHelper;
import com.evdanix.module_frame.integral.IntegralVipSkuEntity;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.player2.VipRefreshDialog;
import common.CourseHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * VIP bought with points as the question bank offers it to a user who is not VIP: the home screen
 * looks up the VIP commodity of the SKU, the "VIP only" notice's "积分兑换" opens the redeem dialog,
 * and confirming it exchanges the commodity on the server stand-in and shows the success dialog
 * (also when the redeem dialog was opened without a call-back), whose share opens the share panel;
 * points short of the price show the failure notice.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemDialogTest extends ServerTest {

    /**
     * Set by lookUpVip to the signed-in account's id, and read by logout and the failure test.
     */
    private long userId;

    /**
     * Clears the current user and then logs the account out in the store, so each test signs in
     * again.
     */
    @After
    public void logout() {
        LoginUserInfoHelper.getInstance().resetUserInfo();
        StubServer.get().store().logout(userId);
    }

    @Test
    public void vipRedeemedWithPointsAndShared() throws Exception {
        Store store = StubServer.get().store();
        FragmentActivity activity = offer("13800000001", "abc123");
        // The balance is read after the redeem dialog is up but before confirming, so the
        // deduction of 100 is measured from here.
        int points = store.points(1001);
        RedeemDialog redeem = shown(activity, RedeemDialog.class);
        TextView content = redeem.getView().findViewById(R.id.intg_redeem_content);
        // The dialog's text must mention 100, the same number of points the confirm deducts below.
        assertTrue(content.getText().toString().contains("100"));

        redeem.getView().findViewById(R.id.intg_redeem_sure).performClick();
        idleUntil(() -> shown(activity, RedeemSuccessDialog.class) != null);
        assertEquals(points - 100, store.points(1001));
        // Store.num reads commodityId from the first exchange stored for user 1001, with 0 when it
        // is absent, so a missing field fails the check.
        assertEquals(3001, Store.num(store.where("exchanges", "userId", 1001).get(0), "commodityId", 0));
        RedeemSuccessDialog success = shown(activity, RedeemSuccessDialog.class);
        TextView text = success.getView().findViewById(R.id.intg_redeemps_content);
        // The success dialog fills its text after it is shown, so the test waits until the text
        // contains "8".
        idleUntil(() -> text.getText().toString().contains("8"));
        assertTrue(text.getText().toString().contains("8"));

        // Clearing first means the next started Intent is the one the share button starts, not one
        // left from earlier.
        StartedActivities.clear();
        success.getView().findViewById(R.id.intg_redeemps_sure).performClick();
        Intent[] started = new Intent[1];
        // A one-element array holds the Intent, because the lambda may only capture variables that
        // are effectively final.
        idleUntil(() -> (started[0] = StartedActivities.next()) != null);
        assertEquals(ShareActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void pointsShortShowTheFailureNotice() throws Exception {
        Store store = StubServer.get().store();
        FragmentActivity activity = offer("13800000002", "red456");
        RedeemDialog redeem = shown(activity, RedeemDialog.class);
        redeem.getView().findViewById(R.id.intg_redeem_sure).performClick();
        idleUntil(() -> shown(activity, IntegralPointDialog.class) != null);
        IntegralPointDialog notice = shown(activity, IntegralPointDialog.class);
        assertNotNull(notice);
        assertEquals("兑换失败，请稍后重试", ((TextView) notice.getView().findViewById(R.id.intg_redeempf_title)).getText().toString());
        // The exchanges are looked up by the userId field, the second account's id, so none may be
        // stored for it.
        assertTrue(store.where("exchanges", "userId", userId).isEmpty());
    }

    @Test
    public void redeemOpenedWithoutCallbackShowsTheSuccessDialog() throws Exception {
        Store store = StubServer.get().store();
        lookUpVip("13800000001", "abc123");
        // Adds 100 points so the balance covers at least the 100 points the first test sees
        // deducted.
        store.addPoints(userId, 100, "task:share");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // Shows the redeem dialog without a call-back, unlike offer(), which goes through the VIP
        // notice.
        IntegralExportHelper.redeemDialogShow(activity.getSupportFragmentManager());
        idleUntil(() -> shown(activity, RedeemDialog.class) != null);
        shown(activity, RedeemDialog.class).getView().findViewById(R.id.intg_redeem_sure).performClick();
        idleUntil(() -> shown(activity, RedeemSuccessDialog.class) != null);
        assertNotNull(shown(activity, RedeemSuccessDialog.class));
    }

    /** Signs the user in, looks up the SKU's VIP as the home does, and taps "积分兑换" of the VIP notice. */
    private FragmentActivity offer(String mobile, String password) throws Exception {
        lookUpVip(mobile, password);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // The notice is a plain Dialog and not a fragment, so it is fetched with
        // ShadowDialog.getLatestDialog and its right text view is tapped.
        VipRefreshDialog.showIntegralExchangeDialog(activity, activity.getSupportFragmentManager());
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(com.evdanix.qbank.R.id.qbank_dialog_common_right_tv).performClick();
        idleUntil(() -> shown(activity, RedeemDialog.class) != null);
        return activity;
    }

    /** Signs the user in and looks up the SKU's VIP as the home does. */
    private void lookUpVip(String mobile, String password) throws Exception {
        Store store = StubServer.get().store();
        // The store's login result is turned into public user JSON, which Gson maps to the
        // UserInfoEntity the login helper keeps.
        UserInfoEntity user = new Gson().fromJson(store.publicUser(store.login(mobile, password)), UserInfoEntity.class);
        userId = user.getId();
        LoginUserInfoHelper.getInstance().insertDBUserInfo(user);
        // SKU 1 here matches the SKU passed to getVipBySkuAndTime below.
        CourseHelper.setSkuId(RuntimeEnvironment.getApplication(), 1);
        List<IntegralVipSkuEntity> found = new ArrayList<>();
        // onError and onException do nothing, so only a success adds to found and ends the wait
        // below.
        IntegralAExportHelper.getInstance().getVipBySkuAndTime(1, new IntegralExportCallback() {
            @Override
            public void onSuccess(IntegralVipSkuEntity t) {
                found.add(t);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onException(int code) {
            }
        });
        idleUntil(() -> !found.isEmpty());
        assertNotNull(found.get(0));
    }

    /**
     * Unlike the shown() of the red-packet test, it does not check isAdded, so any fragment of the
     * type that still has a view matches.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }
}
