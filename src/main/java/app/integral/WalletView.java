/*
 * Wallet screen callbacks: change records along with a new last-time value, a count, an error
 * text, a status, the loading and empty states, and the outcomes of loading and of a draw-money
 * request.
 */
package app.integral;

import com.evdanix.integral.entity.WalletChangeRecordVo;

import java.util.List;

public interface WalletView {
    void showWalletChanges(List<WalletChangeRecordVo> changeRecordList,long newLastTime);
    void showWalletCount(int count);
    void showWalletError(String errorText);
    void showLoading();
    void showWalletStatus(int state);
    void showWalletEmpty();
    void onWalletLoaded();
    void onWalletFailed();
    void onDrawMoneySuccess();
    void onDrawMoneyFailed();
    void onLoadComplete();
}
