/*
 * Shows the user's wallet balance, a paged list of balance changes, and the controls to withdraw
 * money and to bind or unbind a WeChat account for withdrawals. WalletPresenter does the
 * withdrawal and record requests and reports back through the WalletView methods implemented here.
 * The balance comes from IntegralAExportHelper, while the WeChat binding calls go straight to
 * WeChatRestApi. Binding runs as a chain: read the server bind state, authorize through ShareSDK,
 * ask the server whether that WeChat identity is already bound, then either bind it or hand off to
 * WeChatBindActivity. The record list pages by record id, kept in lastRecordId between load-more
 * requests.
 */
package com.evdanix.integral.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils2;
import app.anim.NumberUtils;
import session.UserSession;
import app.integral.WalletView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdanix.integral.R;
import com.evdanix.integral.api.WeChatRestApi;
import com.evdanix.integral.dialog.IntegralWithdrawalVerCodeDialog;
import com.evdanix.integral.dialog.PwdErrorOutOfLimitDialog;
import com.evdanix.integral.entity.CashWxBindVo;
import com.evdanix.integral.entity.CheckBindWxEntity;
import com.evdanix.integral.entity.WalletChangeRecordVo;
import com.evdanix.integral.entity.WeChatBindResult;
import com.evdanix.integral.ui.adapter.DrawCashDetailAdapterN;
import com.evdanix.integral.ui.presenter.WalletPresenter;
import com.evdanix.module_frame.integral.IntegralAExportHelper;
import com.evdanix.module_frame.integral.IntegralSignStateListener;
import com.evdanix.module_frame.integral.IntegralUserBalanceListener;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.dialog.OneBtTitleDialog;
import com.evdanix.tool_core.dialog.TwoBtTitleDialog;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.TitleView;

import duia.duiaapp.login.core.model.WeChatBindResultDataBean;
import duia.duiaapp.login.ui.userlogin.login.view.WeChatBindActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 用户钱包界面
 */
public class UserBalanceActivity extends DActivity implements WalletView {

    //我的钱包
    private TitleView titleView;
    //头部余额文本
    private TextView cashText;
    //提现到微信零钱按钮
    private TextView drawCashButton;
    //满多少元可提现文本
    private TextView maxDrawCashText;

    //绑定微信按钮
    private TextView bindWxButton;
    //绑定的微信昵称文本
    private TextView drawWxNameText;
    //明细列表
    private RecyclerView recyclerView;
    //明细适配器
    private DrawCashDetailAdapterN cashAdapter;

    //上一次查询的记录id
    private long lastRecordId;
    //头部View
    private View headView, emptyView;
    //加载进度框
    private ProgressDialog loadingDialog;
    //UI控制器
    private WalletPresenter presenter;
    //提现验证码对话框
    private IntegralWithdrawalVerCodeDialog verCodeDialog;
    //一个按钮的弹框
    private OneBtTitleDialog oneBtDialog;
    //两个按钮弹框
    private TwoBtTitleDialog twoBtDialog;
    //密码错误弹框
    private PwdErrorOutOfLimitDialog pwdErrorDialog;

    /**
     * Binds the WeChat identity to the current user on the server. On success it sets the button
     * to the same bound label that refreshBindState uses, then re-reads the state from the server.
     * On any failure it drops the local ShareSDK authorization, so the next attempt has to
     * authorize again.
     */
    private void bindWechatAccount(String unionId, String openId, final String nickName) {
        ServiceGenerator.getService(WeChatRestApi.class)
                .wechatCashBind(UserSession.getUserId(), nickName, openId, unionId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<WeChatBindResult>() {
                    @Override
                    protected void onSuccess(WeChatBindResult weChatBindResult) {
                        ToastUtils.showCenter("\u7ed1\u5b9a\u6210\u529f");
                        bindWxButton.setText("\u89e3\u9664\u7ed1\u5b9a");
                        drawWxNameText.setText(nickName);
                        // Passing false makes the refresh only update the labels, without
                        // reopening authorization or the unbind confirmation.
                        refreshBindState(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showCenter("\u7ed1\u5b9a\u5931\u8d25");
                        removeWechatAuth();
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        ToastUtils.showCenter("\u7ed1\u5b9a\u5931\u8d25");
                        removeWechatAuth();
                    }
                });
    }

    /**
     * Asks the server whether this WeChat identity is already bound. State 0 goes straight to
     * bindWechatAccount. Any other state passes the identifiers, plus the phone and nickname of
     * the account already holding it, to WeChatBindActivity, which carries on from there. Failures
     * only go through the BaseObserver defaults, so nothing on this screen changes.
     */
    private void checkWechatBind(String openId, final String unionId, final String nickName) {
        ServiceGenerator.getService(WeChatRestApi.class)
                .checkBind(openId, unionId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<CheckBindWxEntity>() {
                    @Override
                    protected void onSuccess(CheckBindWxEntity checkBindWxEntity) {
                        if (0 == checkBindWxEntity.getState()) {
                            /*没有绑定x帐号,可以直接绑定*/
                            bindWechatAccount(unionId, openId, nickName);
                        } else {
                            /*已经绑定x帐号,不可以直接绑定*/
                            Intent intent = new Intent(UserBalanceActivity.this, WeChatBindActivity.class);
                            intent.putExtra(WeChatBindActivity.EXTRA_ORIGIN, "integral");
                            intent.putExtra(WeChatBindActivity.EXTRA_UNION_ID, unionId);
                            intent.putExtra(WeChatBindActivity.EXTRA_OPEN_ID, openId);
                            intent.putExtra(WeChatBindActivity.EXTRA_WECHAT_NICK_NAME, nickName);
                            WeChatBindResultDataBean dataBean = new WeChatBindResultDataBean();
                            dataBean.setAccount(checkBindWxEntity.getPhone());
                            dataBean.setNickName(checkBindWxEntity.getNickName());
                            intent.putExtra(WeChatBindActivity.EXTRA_DATA_BEAN, dataBean);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                    }
                });
    }

    //删除微信授权
    private void removeWechatAuth() {
        // Removes the stored ShareSDK authorization only while it is still valid; with no valid
        // authorization this does nothing.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
    }


    //授权微信
    private void authorizeWechat() {
        // Starts WeChat authorization through ShareSDK, or only shows a toast when the WeChat
        // client is not valid on the device. The listener is set before showUser because showUser
        // triggers the authorization and its result is delivered to that listener.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        if (!platform.isClientValid()) {
            ToastUtils.showCenter("\u5fae\u4fe1\u672a\u5b89\u88c5,\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1");
        } else {
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    PlatformDb db = platform.getDb();
                    String unionId = db.get("unionid");
                    String openId = db.get("openid");
                    String nickName = db.getUserName();
                    try {
                        // If getUserName returns null, replace throws, the catch swallows it and a
                        // null nickname goes on to checkWechatBind. Otherwise every '&' becomes
                        // '*', for example "a&b" is sent as "a*b".
                        nickName = nickName.replace("&", "*");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Both ids must pass the validity check. Otherwise the authorization just
                    // obtained is removed so it is not reused.
                    if (CommonUtils2.isValidString(unionId) && CommonUtils2.isValidString(openId)) {
                        checkWechatBind(openId, unionId, nickName);
                    } else {
                        ToastUtils.showCenter("\u7ed1\u5b9a\u5931\u8d25");
                        removeWechatAuth();
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            platform.SSOSetting(false);
            // The result arrives in onComplete above. Since onError and onCancel are empty, a
            // failed or cancelled authorization leaves the screen unchanged.
            platform.showUser(null);
        }

    }


    //解绑微信
    private void unbindWechatAccount() {
        // Unbinds on the server. Only on success does it reset the label and nickname and remove
        // the local authorization, so a failed unbind keeps the current display.
        ServiceGenerator.getService(WeChatRestApi.class)
                .wechatUnCashBind(UserSession.getUserId())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showCenter("\u89e3\u9664\u7ed1\u5b9a\u5931\u8d25");
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        ToastUtils.showCenter("\u89e3\u9664\u7ed1\u5b9a\u5931\u8d25");
                    }

                    @Override
                    protected void onSuccess(String s) {
                        bindWxButton.setText("\u70b9\u51fb\u7ed1\u5b9a");
                        drawWxNameText.setText("");
                        ToastUtils.showCenter("\u89e3\u9664\u7ed1\u5b9a\u6210\u529f");
                        removeWechatAuth();
                    }
                });
    }

    //提交手机验证码
    private void submitVerCode(String cashPassword, String verCode) {
        // Both values come from verCodeDialog's callback; the outcome returns through the
        // WalletView callbacks of this activity.
        presenter.sendVerifyCode(cashPassword, verCode);
    }

    //显示确认解除微信绑定对话框
    private void showUnbindConfirmDialog() {
        // Only the left action triggers the unbind; the right action has no listener attached
        // here.
        TwoBtTitleDialog
                .newInstance(true, true, Gravity.CENTER)
                .setTitle("\u89e3\u7ed1\u540e\u5c06\u65e0\u6cd5\u63d0\u73b0\u5230\u8be5\u5fae\u4fe1\u8d26\u6237")
                .setLineCount(2)
                .setActionLeftText("\u786e\u8ba4\u89e3\u7ed1")
                .setActionRightText("\u53d6\u6d88")
                .setLeftListener(new ClickListener() {
                    @Override
                    public void onClick(View view) {
                        unbindWechatAccount();
                    }
                })
                .show(getSupportFragmentManager(), "");
    }

    //刷新微信绑定状态
    private void refreshBindState(final boolean needShowDialog) {
        // Reads the server's bind state and sets the button label and nickname to match.
        // needShowDialog separates a user tap (true, from onClick) from silent refreshes (false,
        // from onResume and after a bind). On a tap, an unbound state starts authorization and a
        // bound state asks to confirm unbinding. Errors reset only the label to the unbound text
        // and leave the nickname as it was.
        ServiceGenerator.getService(WeChatRestApi.class)
                .wechatGetCashBind(UserSession.getUserId())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<CashWxBindVo>() {
                    @Override
                    public void onSuccess(CashWxBindVo cashWxBindVo) {
                        if (0 == cashWxBindVo.getBind()) {
                            //没有绑定微信
                            bindWxButton.setText("\u70b9\u51fb\u7ed1\u5b9a");
                            drawWxNameText.setText("");
                            if (needShowDialog) {
                                authorizeWechat();
                            }
                        } else {
                            //已绑定微信
                            bindWxButton.setText("\u89e3\u9664\u7ed1\u5b9a");
                            drawWxNameText.setText(cashWxBindVo.getNickName());
                            if (needShowDialog) {
                                showUnbindConfirmDialog();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        bindWxButton.setText("\u70b9\u51fb\u7ed1\u5b9a");
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        bindWxButton.setText("\u70b9\u51fb\u7ed1\u5b9a");
                    }
                });
    }

    @Override
    public void onDrawMoneySuccess() {
        //验证码错误
        if (verCodeDialog != null) {
            // inputError applies only while the dialog is on screen. A dialog fragment that was
            // never shown, or is already dismissed, has no showing Dialog and is skipped.
            if (verCodeDialog.getDialog() != null && verCodeDialog.getDialog().isShowing()) {
                verCodeDialog.inputError();
            }
        }
    }

    @Override
    public void onDrawMoneyFailed() {
        // Created lazily once and reused on later failures.
        if (pwdErrorDialog == null) {
            pwdErrorDialog = PwdErrorOutOfLimitDialog.getInstance();
        }
        pwdErrorDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void showWalletChanges(List<WalletChangeRecordVo> changeRecordVos, long prevLastRecordId) {
        // A prevLastRecordId above 0 means a load-more page, which is appended. A value of 0 or
        // less means a first load, which replaces the list.
        if (prevLastRecordId > 0) {
            //加载更多了
            cashAdapter.addData(changeRecordVos);
            // A page of at least 10 items means more may follow, so the last item's id becomes the
            // cursor. For example, ten records ending in id 90 make the next request
            // loadChangeRecords(90). A shorter page turns load-more off and leaves lastRecordId
            // unchanged.
            if (changeRecordVos.size() >= 10) {
                lastRecordId = changeRecordVos.get(changeRecordVos.size() - 1).getId();
                cashAdapter.setEnableLoadMore(true);
            } else {
                cashAdapter.setEnableLoadMore(false);
            }
        } else {
            //首次加载
            cashAdapter.setNewData(changeRecordVos);
            // Same cursor rule as for appended pages: the 10-item threshold decides whether
            // load-more stays on.
            if (changeRecordVos.size() >= 10) {
                lastRecordId = changeRecordVos.get(changeRecordVos.size() - 1).getId();
                cashAdapter.setEnableLoadMore(true);
            } else {
                cashAdapter.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void showWalletEmpty() {
        // Ends the adapter's load-more indicator without touching the list data.
        cashAdapter.loadMoreComplete();
    }

    @Override
    public void showWalletError(String pwdWrongCount) {
        // verCodeDialog is assigned in findView, so the null check only matters if this callback
        // arrives before findView has run.
        if (verCodeDialog != null) {
            verCodeDialog.showDialog(pwdWrongCount, getSupportFragmentManager());
        }
    }

    @Override
    public void showWalletCount(int status) {
        if (twoBtDialog == null) {
            twoBtDialog = TwoBtTitleDialog.newInstance(false, false, Gravity.CENTER);
        }
        // Only status 205 sets a title and a right-button action, which starts WeChat
        // authorization. For any other status the reused dialog is shown with whatever was set on
        // it earlier.
        if (205 == status) {
            twoBtDialog.setTitle("\u8bf7\u7ed1\u5b9a\u5fae\u4fe1\u53f7\u8fdb\u884c\u63d0\u73b0")
                    .setActionLeftText("\u53d6\u6d88")
                    .setActionRightText("\u53bb\u7ed1\u5b9a");
            twoBtDialog.setRightListener(new ClickListener() {
                @Override
                public void onClick(View view) {
                    authorizeWechat();
                }
            });
        }
        twoBtDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onLoadComplete() {
        // After a successful withdrawal request this closes the code dialog and reloads both the
        // balance and the first page of records.
        ToastUtils.show("\u7533\u8bf7\u63d0\u73b0\u6210\u529f", Toast.LENGTH_LONG);
        if (verCodeDialog != null) {
            verCodeDialog.dismiss();
        }
        loadUserBalance();
    }

    @Override
    public void onWalletLoaded() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onWalletFailed() {
        // Null clears the list. Because setHeaderAndEmpty(true) is set, the header and the empty
        // view still show.
        cashAdapter.setNewData(null);
    }

    @Override
    public void findView(View contentView, Bundle savedInstanceState) {
        loadingDialog = new ProgressDialog();
        // The header and the empty view are inflated without a parent because the adapter attaches
        // them, so the header scrolls together with the records.
        headView = LayoutInflater.from(this).inflate(R.layout.intg_user_banlance_head, null);
        emptyView = LayoutInflater.from(this).inflate(R.layout.intg_item_user_balance_empty, null);
        loadingDialog.setCancelOutside(false);
        titleView = (TitleView) FBIA(R.id.title_view);
        cashText = headView.findViewById(R.id.tv_cash);
        drawCashButton = headView.findViewById(R.id.tv_draw_cash_btn);
        maxDrawCashText = headView.findViewById(R.id.tv_max_draw_cash);
        bindWxButton = headView.findViewById(R.id.tv_bind_wx);
        drawWxNameText = headView.findViewById(R.id.tv_draw_wx_name);
        recyclerView = (RecyclerView) FBIA(R.id.rv_cash_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        cashAdapter = new DrawCashDetailAdapterN();
        recyclerView.setAdapter(cashAdapter);
        cashAdapter.addHeaderView(headView);
        cashAdapter.setEmptyView(emptyView);
        // Lets the empty view appear below the header instead of replacing it when there are no
        // records.
        cashAdapter.setHeaderAndEmpty(true);
        // Must be assigned here because initListener sets its callback and several WalletView
        // callbacks use it.
        verCodeDialog = IntegralWithdrawalVerCodeDialog.Companion.getInstance();
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.intg_activity_user_balance;
    }

    @Override
    public void initDataAfterView() {
        loadUserBalance();
    }

    @Override
    public void initDataBeforeView() {
        // The presenter created here is used by loadUserBalance, onClick and the load-more
        // listener, so it must exist before any of them runs.
        presenter = new WalletPresenter(this);
    }

    @Override
    public void initListener() {
        // Both buttons route to this activity's onClick, with throttling against repeated taps.
        BindingClickHelper.throttleClick(drawCashButton, this);
        BindingClickHelper.throttleClick(bindWxButton, this);
        verCodeDialog.setVerCodeCallback((cashPassword, verCode) -> submitVerCode(cashPassword, verCode));
        // Load-more requests reuse the cursor stored by showWalletChanges; it stays 0 until a full
        // page has arrived.
        cashAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadChangeRecords(lastRecordId);
            }
        }, recyclerView);
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        //初始化标题
        titleView.setLeftImage(R.drawable.tc_v3_0_title_back_img_black, new TitleView.ClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setMiddleText("\u6211\u7684\u94b1\u5305", 18, R.color.cl_111111);
    }

    //查询用户钱包
    public void loadUserBalance() {
        // The loading dialog shown here is closed by onWalletLoaded on either callback of the
        // balance request. The record list is requested at the same time and is not waited for.
        showLoading();
        IntegralAExportHelper.getInstance().getUserBalanceInfo(new IntegralUserBalanceListener() {
            @Override
            public void signErroOrException(IntegralSignStateListener.StateInfo stateInfo, String errorMessage) {
                //关闭加载框
                onWalletLoaded();
                if (stateInfo == IntegralSignStateListener.StateInfo.error) {
                    ToastUtils.show("\u8bf7\u6c42\u5f02\u5e38", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void userBalanceInfo(int userDrawStatus, float userBalance, int violationStatus, float fullWeChatAmount) {
                //加载成功
                onWalletLoaded();
                //刷新头部剩余金额
                cashText.setText(NumberUtils.parseNumber("" + userBalance));
                // Both amounts are floats turned into strings before formatting, for example 12.5f
                // becomes "12.5" before parseNumber sees it.
                maxDrawCashText.setText("\u6ee1" + NumberUtils.parseNumber("" + fullWeChatAmount) + "\u5143\u53ef\u63d0\u73b0");

                // Status 1 enables withdrawing. Any other value greys the button out and makes it
                // unclickable. When withdrawing is not allowed and violationStatus is not 1, the
                // button keeps its earlier text.
                if (userDrawStatus == 1) {
                    drawCashButton.setBackground(getResources().getDrawable(R.drawable.intg_shape_draw_cash_bg));
                    drawCashButton.setClickable(true);
                    drawCashButton.setText("\u63d0\u73b0\u5230\u5fae\u4fe1\u96f6\u94b1");
                } else {
                    drawCashButton.setBackground(getResources().getDrawable(R.drawable.intg_shape_cant_draw_cash_bg));
                    drawCashButton.setClickable(false);
                    if (violationStatus == 1) {
                        drawCashButton.setText("\u8fdd\u89c4\u4e0d\u53ef\u63d0\u73b0");
                    }
                }
            }
        });

        //刷新明细
        presenter.loadChangeRecords(0L);
    }

    @Override
    public void onClick(View v) {
        // A withdrawal starts with presenter.checkDrawMoney. A bind tap refreshes the state with
        // needShowDialog true, so the server state decides whether to bind or to unbind.
        if (v.getId() == R.id.tv_draw_cash_btn) {
            presenter.checkDrawMoney();
        } else if (v.getId() == R.id.tv_bind_wx) {
            refreshBindState(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume updates the labels after returning from WeChatBindActivity or
        // the WeChat client, without opening any dialog.
        refreshBindState(false);
    }

    /**
     * 显示加载
     */
    @Override
    public void showLoading() {
        // The dialog is created in findView; before that, this call shows nothing.
        if (loadingDialog != null) {
            loadingDialog.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * 显示提现后的状态
     */
    @Override
    public void showWalletStatus(int drawCode) {
        // The single OneBtTitleDialog is created once. Each listed code overwrites its title and
        // button text. Any other code shows it with the values from an earlier call, or with none
        // on the first call.
        if (oneBtDialog == null) {
            oneBtDialog = OneBtTitleDialog.newInstance(false, false, Gravity.CENTER);
        }
        if (202 == drawCode) {
            oneBtDialog.setTitle("\u4f59\u989d\u4e0d\u8db3").setActionText("\u786e\u5b9a");
        } else if (203 == drawCode) {
            oneBtDialog.setTitle("\u6bcf\u65e5\u6700\u591a\u53ef\u63d0\u73b010\u6b21\uff0c\u8bf7\u660e\u65e5\u518d\u8bd5").setActionText("\u786e\u5b9a");
        } else if (208 == drawCode) {
            oneBtDialog.setTitle("\u8fdd\u89c4\u4e0d\u53ef\u63d0\u73b0").setActionText("\u786e\u5b9a");
        } else if (303 == drawCode) {
            oneBtDialog.setTitle("\u7968\u636e\u5931\u6548").setActionText("\u786e\u5b9a");
        } else if (304 == drawCode) {
            oneBtDialog.setTitle("\u7533\u8bf7\u7528\u6237\u4e0e\u5f53\u524d\u767b\u5f55\u7528\u6237\u4e0d\u4e00\u81f4").setActionText("\u786e\u5b9a");
        }
        oneBtDialog.show(getSupportFragmentManager(), null);
    }


}
