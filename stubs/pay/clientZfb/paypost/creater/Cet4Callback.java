// Stand-in for the payment SDK's callback base class (pay client library, not served): the app
// overrides the jumps it handles; the rest do nothing, and the wap user is the app's login user.
package pay.clientZfb.paypost.creater;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import pay.freelogin.WapLoginFreeUser;
import pay.jsbridge.PayPageView;

public abstract class Cet4Callback implements CallBack {

    public abstract Context getContext();

    public abstract WapLoginFreeUser getWapLoginUser();

    public abstract void toGoodsDetail(String goodsId);

    public abstract void onBackBtnClick();

    public abstract void jumpToGoodsDetail(Bundle bundle);

    public abstract void joinWechatGroup();

    @Override
    public WapLoginFreeUser getWapUserInfo() {
        return getWapLoginUser();
    }

    @Override
    public void operateBookSuccess(Bundle bundle) {
    }

    @Override
    public void onClickBookGoodsConfirmPayBtn() {
    }

    @Override
    public void SJJ_showDialog(Activity activity, String site, int courseType) {
    }

    @Override
    public void showDialog(Activity activity, int type) {
    }

    @Override
    public boolean bookCanBack(Activity activity, PayPageView payPageView) {
        return true;
    }

    @Override
    public void paySuccess(String orderId) {
    }

    @Override
    public void payFail(String orderId) {
    }

    @Override
    public void payBookSuccess(String orderId) {
    }

    @Override
    public void payBookFail(String orderId) {
    }
}
