/*
 * Implements the points module's exported interface, mostly by forwarding each call to a helper, a
 * dialog singleton or an activity start. It keeps two pieces of state: weak references to every
 * points centre fragment it hands out, which the refresh and tab-bar methods search for the
 * frontmost added one, and a static float view that is created once and reused. The sign-in entry
 * points initialise SignCardHelper's view with the given inflater before asking it to fetch or
 * show anything. Activities are started from the application context.
 */
package com.evdanix.integral.helper.export;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.integral.dialog.IntegralPointDialog;
import com.evdanix.integral.dialog.IntegralRegisterBeforeDialog;
import com.evdanix.integral.dialog.IntegralRegisterSucDialog;
import com.evdanix.integral.dialog.RedeemDialog;
import com.evdanix.integral.dialog.RedeemSuccessDialog;
import com.evdanix.integral.dialog.model.IntegralDialogModel;
import com.evdanix.integral.entity.IntegraVipSkuEntity;
import com.evdanix.integral.helper.CouponInfoHelper;
import com.evdanix.integral.helper.IntegralFreeLoginHelper;
import com.evdanix.integral.helper.IntegralOnlineHelper;
import com.evdanix.integral.helper.IntegralTaskHelper;
import com.evdanix.integral.helper.SignCardHelper;
import com.evdanix.integral.helper.UserBalanceHelper;
import com.evdanix.integral.helper.UserSignStateHelper;
import com.evdanix.integral.ui.view.IntegralCenterActivity;
import com.evdanix.integral.ui.view.IntegralWebActivity;
import com.evdanix.integral.ui.view.UserBalanceActivity;
import com.evdanix.integral.ui.view.fragment.IntegralCenterFragment;
import com.evdanix.integral.view.IntegralActivityFloatView;
import com.evdanix.module_frame.integral.IntegralAExportInterFace;
import com.evdanix.module_frame.integral.IntegralCheckTaskListener;
import com.evdanix.module_frame.integral.IntegralCouponInfoListener;
import com.evdanix.module_frame.integral.IntegralDialogCallback;
import com.evdanix.module_frame.integral.IntegralExportCallback;
import com.evdanix.module_frame.integral.IntegralSignStateListener;
import com.evdanix.module_frame.integral.IntegralUserBalanceListener;
import com.evdanix.module_frame.integral.IntegralVipSkuEntity;
import com.evdanix.tool_core.helper.ActivityManagerHelper;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 积分对外提供的接口实现集合
 */
public class IntegralModel implements IntegralAExportInterFace {
    public static final int defaultValue = 0;
    /**
     * One fragment a host (the main screen's points tab, the points centre screen), the latest
     * last; the refresh and tab-bar methods act on the latest one that is added to its host.
     */
    List<WeakReference<IntegralCenterFragment>> integralCenterFragments = new ArrayList<>();
    /**
     * Static, so one float view is shared by every instance of this class; it is built on the
     * first call and kept until the process ends.
     */
    static IntegralActivityFloatView integralActivityFloatView;

    /**
     * 检查完成了
     *
     * @param taskTypeId 任务id
     */
    @Override
    public void checkCompleteTask(int taskTypeId) {
        // Delegates with no listener, so the task check runs but no result is reported back.
        checkCompleteTask(taskTypeId, null);
    }

    /**
     * Parses the JSON into the exported entity type; null or empty JSON yields a null entity, and
     * nothing happens when the callback is null.
     */
    private static void vipBySkuOnSuccess(
            String json,
            IntegralExportCallback callback
    ) {
        if(callback!=null){
            IntegralVipSkuEntity entity = null;
            if(!TextUtils.isEmpty(json)){
                entity = new Gson().fromJson(json, IntegralVipSkuEntity.class);
            }
            callback.onSuccess(entity);
        }
    }

    @Override
    /**
     * 检查完成了
     * @param taskTypeId
     * @param integralCheckTaskListener
     */
    public void checkCompleteTask(int taskTypeId, IntegralCheckTaskListener integralCheckTaskListener) {
        // Every task check from this class goes through the shared IntegralTaskHelper instance.
        IntegralTaskHelper.INSTANCE.checkCompleteTask(taskTypeId, integralCheckTaskListener);
    }

    /**
     * 任务列表console 包 定时任务
     *
     * @param taskTypeId
     */
    @Override
    public void createTimerTask(int taskTypeId) {
        IntegralTaskHelper.INSTANCE.createTimerIntegralTask(taskTypeId);
    }

    @Override
    public void getCouponInfo(IntegralCouponInfoListener listener, long couponId) {
        CouponInfoHelper.getCouponInfo(listener, couponId);
    }

    @Override
    public LinearLayout getIntegralActivityFloatWindow(Context context, RecyclerView recyclerView) {
        Log.e("integral_log", "调用了获取积分浮窗布局");
        // Later calls return the first view and ignore their context and recycler view, so the
        // view stays tied to whatever was passed the first time.
        if (integralActivityFloatView == null) {
            integralActivityFloatView = new IntegralActivityFloatView(context, recyclerView);
            Log.e("integral_log", "调用了获取积分浮窗布局,new" + integralActivityFloatView);
        }
        Log.e("integral_log", "调用了获取积分浮窗布局,new--" + integralActivityFloatView);
        return integralActivityFloatView;
    }

    @Override
    public Fragment getIntegralCenterFragment(boolean showSignInfo) {
        // A fragment is added to one host only, so each host gets its own.
        IntegralCenterFragment integralCenterFragment = new IntegralCenterFragment(showSignInfo);
        // The list only grows here; entries whose fragments have been collected are pruned in
        // addedIntegralCenterFragment.
        integralCenterFragments.add(new WeakReference<>(integralCenterFragment));
        return integralCenterFragment;
    }

    /** The points centre fragment of the host in front: the latest one still added, or null. */
    private IntegralCenterFragment addedIntegralCenterFragment() {
        // Scans from newest to oldest, so the most recent host wins, and walking downward keeps
        // indices still to visit valid after a removal. Example: [A detached, B collected, C
        // added] returns C at index 2; if C were not added, B would be removed, A skipped, and
        // null returned.
        for (int i = integralCenterFragments.size() - 1; i >= 0; i--) {
            IntegralCenterFragment fragment = integralCenterFragments.get(i).get();
            if (fragment == null) {
                integralCenterFragments.remove(i);
            } else if (fragment.isAdded()) {
                return fragment;
            }
        }
        return null;
    }

    @Override
    public Object getIntegralRegisterBeforeDialog() {
        return new IntegralRegisterBeforeDialog();
    }

    @Override
    public Object getIntegralRegisterSucDialog() {
        return new IntegralRegisterSucDialog();
    }

    @Override
    public void getJumpConfig() {
        // Requests the jump config with no callback, so the result is handled only inside
        // IntegralOnlineHelper.
        IntegralOnlineHelper.getInstance().getJumpConfig(null);
    }

    @Override
    public void getUserBalanceInfo(IntegralUserBalanceListener integralUserBalanceListener) {
        UserBalanceHelper.userWallet(integralUserBalanceListener);
    }

    @Override
    public void getVipBySkuAndTime(int orderSkuId, IntegralExportCallback callbacks) {
        // Bridges the module's own entity to the exported one by turning it into JSON with Gson
        // and parsing that into the other class, so only fields with matching names carry over. A
        // null entity is passed as an empty string and reaches the callback as null.
        IntegralDialogModel.Companion.getVipBySkuAndTime(orderSkuId, new MVPModelCallbacks<IntegraVipSkuEntity>() {
            @Override
            public void onError(Throwable throwable) {
                if (callbacks != null) {
                    callbacks.onError(throwable);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (callbacks != null) {
                    // Only the state code of the server model is forwarded; the model is read
                    // without a null check.
                    callbacks.onException(baseModel.getState());
                }
            }

            @Override
            public void onSuccess(IntegraVipSkuEntity integraVipSkuEntity) {
                if (integraVipSkuEntity != null) {
                    vipBySkuOnSuccess(
                            new Gson().toJson(integraVipSkuEntity),
                            callbacks
                    );
                } else {
                    vipBySkuOnSuccess(
                            "",
                            callbacks
                    );
                }
            }
        });
    }

    @Override
    public void integralPointDialogShow(FragmentManager fm, int index) {
        // Shows the shared point dialog on the given manager at the given index.
        IntegralPointDialog.Companion.getInstance().show(fm, index);
    }

    @Override
    public void jumpDuiaPKProgram(Context context, String appPageUrl) {
        IntegralFreeLoginHelper.jumpDuiaPKProgram(context, appPageUrl);
    }

    @Override
    public void jumpIntegralCenterNewActivity(boolean showSign) {
        Intent intent = new Intent(ApplicationHolder.getApplication(), IntegralCenterActivity.class);
        // The flag is passed to the centre activity under the key m_punch_clock.
        intent.putExtra("m_punch_clock", showSign);
        // The application context is not an activity, so the new-task flag is set to allow
        // starting from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationHolder.getApplication().startActivity(intent);
    }

    @Override
    public void jumpToIntegralExchangeCJ(Context context, String appPageUrl) {
        // The dialog is hosted by the support fragment manager of the top activity from
        // ActivityManagerHelper, not by the passed context.
        IntegralFreeLoginHelper.jumpToIntegralExchangeCJ(
                ActivityManagerHelper.getInstance().getTopActivity().getSupportFragmentManager(),
                appPageUrl);
    }

    @Override
    public void jumpToIntegralExchangeDetails(Context context,
                                              String goodsId,
                                              String orderId,
                                              String goodsImageUrl,
                                              String goodsName,
                                              int goodsType,
                                              int exiStock,
                                              String goodsPrice) {
        IntegralFreeLoginHelper.jumpToIntegralExchangeDetails(context, goodsId, orderId, goodsImageUrl, goodsName, goodsType, exiStock, goodsPrice);
    }

    @Override
    public void jumpToIntegralWebActivity(String url, String wx_path, int flag) {
        Intent intent = new Intent(ApplicationHolder.getApplication(), IntegralWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("wx_path", wx_path);
        // The web screen opened this way always hides its points-centre button.
        intent.putExtra("showIntgCenterBtn", false);
        // setFlags replaces all flags with the caller's value; because the start uses the
        // application context, callers are expected to include FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(flag);
        ApplicationHolder.getApplication().startActivity(intent);
    }

    @Override
    public void jumpToInviteFriend(Context context) {
        IntegralFreeLoginHelper.jumpToInviteFriend(context);
    }

    @Override
    public void jumpToMyExchangeList() {
        IntegralFreeLoginHelper.jumpToMyExchangeList();
    }

    @Override
    public void jumpToRedEnvelopeActivity(boolean isDirect) {
        // Like the exchange jump, this uses the top activity's support fragment manager.
        IntegralFreeLoginHelper.jumpToIntegralHB(ActivityManagerHelper.getInstance().getTopActivity().getSupportFragmentManager(), isDirect);
    }

    @Override
    public void jumpToUserBalanceActivity() {
        ApplicationHolder.getApplication().
                startActivity(new Intent(ApplicationHolder.getApplication(), UserBalanceActivity.class).
                        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 刷新积分中心的fragment
     */
    @Override
    public void reFreshIntegralCenterFragment(boolean isIntegralCenterActivity) {
        // Does nothing until a host has added its fragment.
        IntegralCenterFragment integralCenterFragment = addedIntegralCenterFragment();
        if (integralCenterFragment != null) {
            // Only the frontmost added fragment reloads; the flag tells it whether it sits inside
            // the centre activity.
            integralCenterFragment.loadSignInfo(isIntegralCenterActivity);
        }
    }

    @Override
    public void redeemDialogShow(FragmentManager fm) {
        RedeemDialog.Companion.getInstance().show(fm);
    }

    @Override
    public void redeemDialogShow(FragmentManager fm, IntegralDialogCallback callback) {
        RedeemDialog.Companion.getInstance().show(fm, callback);
    }

    @Override
    public void redeemSuccessDialogShow(FragmentManager fm) {
        RedeemSuccessDialog.Companion.getInstance().show(fm);
    }

    @Override
    public void reflex_integralSign(LayoutInflater inflater, FragmentManager supportFragmentManager, IntegralSignStateListener integralSignStateListener) {
        // userSign initialises the sign view itself, so no separate initialisation is done here.
        UserSignStateHelper.userSign(inflater, supportFragmentManager, integralSignStateListener);
    }

    @Override
    public void removeTimerTask() {
        IntegralTaskHelper.INSTANCE.removeTimerIntegralTask();
    }

    @Override
    public void resetIntegralActFloatWindow() {
        // Does nothing until the float window has been created by getIntegralActivityFloatWindow.
        if (integralActivityFloatView != null) {
            integralActivityFloatView.resetData();
        }
    }

    @Override
    public void resetIntegralFragmentTabBar() {
        // Uses the same frontmost-added lookup as the refresh, so only that fragment's status bar
        // colour is reset.
        IntegralCenterFragment integralCenterFragment = addedIntegralCenterFragment();
        if (integralCenterFragment != null) {
            integralCenterFragment.setStatusBarColor();
        }
    }

    @Override
    public void showDaySignDialog(FragmentManager fragmentManager, LayoutInflater inflater) {
        SignCardHelper instance = SignCardHelper.INSTANCE;
        // The sign view is built from this inflater before the success dialog is shown from the
        // shared helper.
        instance.initSignView(inflater);
        instance.showSignSuccessDialog(fragmentManager);
    }

    @Override
    public void showDaySignShareDialog(FragmentManager fragmentManager, LayoutInflater inflater) {
        SignCardHelper instance = SignCardHelper.INSTANCE;
        // Same order as the success dialog, but shows the day sign dialog from the shared helper.
        instance.initSignView(inflater);
        instance.showDaySignDialog(fragmentManager);
    }

    @Override
    public void signInfo(IntegralSignStateListener integralSignStateListener, LayoutInflater inflater) {
        SignCardHelper signCardHelper = SignCardHelper.INSTANCE;
        // The view is initialised first so that dialogs triggered by the later fetch have a view.
        // When logged out, postSignState calls the listener directly, so it must not be null.
        signCardHelper.initSignView(inflater);
        UserSignStateHelper.postSignState(integralSignStateListener);
    }
}
