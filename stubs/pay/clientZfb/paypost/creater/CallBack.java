// Stand-in for the payment SDK's host callback (pay client library, not served): the calls the
// payment pages make into the app (user, login, jumps, results).
package pay.clientZfb.paypost.creater;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import pay.freelogin.WapLoginFreeUser;
import pay.jsbridge.PayPageView;

public interface CallBack {

    WapLoginFreeUser getWapUserInfo();

    boolean openCookie();

    String getToken();

    void updateUserState();

    void login(Bundle bundle);

    void jumpToLogin(Context context, String loginFeedback);

    void jumpToClass(Bundle extraParams);

    void jumpToClassList(int classListId);

    void jumpToIntegralCenter(Context context);

    void jumpToZhichi(Bundle extraParams);

    void jumpToChatRobot(int skuId, String pos);

    void jumpToInsurance(String url);

    void jumpToPingjia(String url);

    void js_jumpToGoodsDetail(String goodsId);

    void js_jumpToGoodsList(String classId);

    void jsToDayPractice(Context context);

    void jsToBookOrderList(Context context);

    void notifyClassCourseType(String isClassOpen, String classNo);

    boolean showRobot();

    void operate(Bundle bundle);

    void operateBookSuccess(Bundle bundle);

    void onClickGoodsDetailBuyBtn();

    void onClickBookGoodsConfirmPayBtn();

    void SJJ_showDialog(Activity activity, String site, int courseType);

    void showDialog(Activity activity, int type);

    boolean bookCanBack(Activity activity, PayPageView payPageView);

    void paySuccess(String orderId);

    void payFail(String orderId);

    void payBookSuccess(String orderId);

    void payBookFail(String orderId);
}
