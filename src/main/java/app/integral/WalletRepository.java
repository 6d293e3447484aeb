/*
 * Wallet data source that loads change records for a last-time string and user id, and checks a
 * draw-money request for a user name, each through a callback.
 */
package app.integral;

import com.evdanix.integral.entity.DrawMoneyCheckVo;
import com.evdanix.integral.entity.WalletChangeRecordVo;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.List;

public interface WalletRepository {
    void loadWalletChanges(String lastTimeString,long userId,MVPModelCallbacks<List<WalletChangeRecordVo>> modelCallbacks);
    void checkDrawMoney(String userName,MVPModelCallbacks<DrawMoneyCheckVo> checkModelCallbacks);
}
