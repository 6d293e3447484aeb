/*
 * Both methods build the UserBalanceApi service through ServiceGenerator, send one request and
 * forward the outcome unchanged to the caller's MVPModelCallbacks: data to onSuccess, transport
 * errors to onError, failure answers to onException. Nothing is cached or kept between calls, so
 * each page or check is a new request.
 */
package model;

import com.evdanix.integral.api.UserBalanceApi;
import com.evdanix.integral.entity.DrawMoneyCheckVo;
import com.evdanix.integral.entity.WalletChangeRecordVo;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.List;

import app.integral.WalletRepository;

/**
 * Wallet data from the wallet service: the change records page by page, and the withdrawal
 * check.
 */
public class WalletRepositoryImpl implements WalletRepository {

    /** Called as (account id, last time of the page before; 0 for the first page). */
    @Override
    public void loadWalletChanges(String accountId, long lastTime, final MVPModelCallbacks<List<WalletChangeRecordVo>> modelCallbacks) {
        // The account id and lastTime go to changeRecords unchanged; this method keeps no paging
        // state, so the caller must track lastTime itself.
        ServiceGenerator.getUserBalanceService(UserBalanceApi.class)
                .changeRecords(accountId, lastTime)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<List<WalletChangeRecordVo>>() {
                    @Override
                    protected void onSuccess(List<WalletChangeRecordVo> records) {
                        // The list is passed on without a null or empty check, so an empty last
                        // page reaches the caller as an empty list or null, whichever the service
                        // gives.
                        modelCallbacks.onSuccess(records);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In both failure paths, BaseObserver's own handling runs before the
                        // caller is told.
                        super.onError(e);
                        modelCallbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        modelCallbacks.onException(model);
                    }
                });
    }

    @Override
    public void checkDrawMoney(String accountId, final MVPModelCallbacks<DrawMoneyCheckVo> checkModelCallbacks) {
        // Follows the same pattern as loadWalletChanges with only the account id; the
        // DrawMoneyCheckVo, even a null one, goes straight to checkModelCallbacks.
        ServiceGenerator.getUserBalanceService(UserBalanceApi.class)
                .checkDrawMoney(accountId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<DrawMoneyCheckVo>() {
                    @Override
                    protected void onSuccess(DrawMoneyCheckVo checkVo) {
                        checkModelCallbacks.onSuccess(checkVo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        checkModelCallbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        checkModelCallbacks.onException(model);
                    }
                });
    }
}
