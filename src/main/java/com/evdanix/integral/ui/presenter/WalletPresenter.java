/*
 * Presenter for wallet screens that passes repository results on to a WalletView. A shared
 * result-code check maps server codes to view calls and lets callers act only on code 0.
 * checkDrawMoney stores a validate ticket, and sendVerifyCode falls back to it when given an empty
 * one. The check must therefore succeed before a code is requested without a ticket.
 */
package com.evdanix.integral.ui.presenter;

import com.evdanix.integral.entity.DrawMoneyCheckVo;
import com.evdanix.integral.entity.IntegralVerCodeEntity;
import com.evdanix.integral.entity.WalletChangeRecordVo;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.List;

import session.UserSession;
import app.integral.WalletRepository;
import app.integral.WalletView;
import model.WalletRepositoryImpl;
import repository.VerCodeRepository;

public class WalletPresenter {
    WalletView view;
    WalletRepository model;
    /**
     * Empty until checkDrawMoney succeeds with code 0, which replaces it with the server's ticket.
     */
    private String validateTicket = "";

    public WalletPresenter(WalletView view) {
        this.view = view;
        this.model = new WalletRepositoryImpl();
    }

    /**
     * Returns true only for code 0. Every other code returns false, after one view action for the
     * listed codes and none for unlisted ones; e.g. 204 calls showWalletStatus(203) and returns
     * false, while 999 just returns false.
     */
    private boolean checkResultCode(int code) {
        if (code == 0) return true;
        if (202 == code) {
            view.showWalletStatus(202);
        } else if (203 == code || 204 == code) {
            // 203 and 204 are both reported as 203
            view.showWalletStatus(203);
        } else if (205 == code) {
            view.showWalletCount(205);
        } else if (305 == code) {
            view.onDrawMoneySuccess();
        } else if (207 == code) {
            ToastUtils.showWithHook(ApplicationHolder.getApplication(), "提现正在处理中", 1);
        } else if (208 == code
                || 303 == code
                || 304 == code) {
            view.showWalletStatus(code);
        } else if (209 == code) {
            view.onDrawMoneyFailed();
        }
        return false;
    }

    public void sendVerifyCode(String phone, String validateTicket) {
        view.showLoading();
        // An empty ticket argument falls back to the stored one; a null argument throws on
        // isEmpty.
        new VerCodeRepository().requestVerifyCode(phone, (validateTicket.isEmpty() ? this.validateTicket : validateTicket)
                , new MVPModelCallbacks<IntegralVerCodeEntity>() {
                    @Override
                    public void onSuccess(IntegralVerCodeEntity integralVerCodeEntity) {
                        // Loading ends on every outcome, before the result code is examined.
                        view.onWalletLoaded();
                        if (checkResultCode(integralVerCodeEntity.getCode()))
                            view.onLoadComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onWalletLoaded();
                    }

                    @Override
                    public void onException(BaseModel baseModel) {
                        view.onWalletLoaded();
                    }
                });
    }

    public void checkDrawMoney() {
        view.showLoading();
        model.checkDrawMoney(UserSession.getAccountId(), new MVPModelCallbacks<DrawMoneyCheckVo>() {
            @Override
            public void onSuccess(DrawMoneyCheckVo drawMoneyCheckVo) {
                view.onWalletLoaded();
                if (drawMoneyCheckVo == null) return;
                if (checkResultCode(drawMoneyCheckVo.getCode())) {
                    // Only a check that returns code 0 stores the ticket and passes it on to the
                    // view.
                    validateTicket = drawMoneyCheckVo.getValidateTicket();
                    view.showWalletError(validateTicket);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onWalletLoaded();
            }

            @Override
            public void onException(BaseModel baseModel) {
                view.onWalletLoaded();
                // Unlike the other wallet calls, a server exception here also shows the server's
                // state message.
                ToastUtils.show(baseModel.getStateInfo(), 1);
            }
        });
    }

    public void loadChangeRecords(final long lastTime) {
        model.loadWalletChanges(UserSession.getAccountId(), lastTime, new MVPModelCallbacks<List<WalletChangeRecordVo>>() {
            @Override
            public void onSuccess(List<WalletChangeRecordVo> changeRecordVos) {
                // A lastTime above 0 marks a later page; every reply for such a page, failures
                // included, first calls showWalletEmpty.
                if (lastTime > 0) view.showWalletEmpty();
                if (null == changeRecordVos || changeRecordVos.size() <= 0) {
                    // A null or empty list calls onWalletFailed only for the first page (lastTime
                    // 0 or less). e.g. lastTime 0 with [] gives onWalletFailed, while lastTime
                    // 1500 with [] gives only showWalletEmpty.
                    if (lastTime <= 0) view.onWalletFailed();
                    return;
                }
                view.showWalletChanges(changeRecordVos, lastTime);
            }

            @Override
            public void onError(Throwable e) {
                if (lastTime > 0) view.showWalletEmpty();
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (lastTime > 0) view.showWalletEmpty();
            }
        });
    }
}
