/*
 * Builds login-carrying web page URLs for commerce screens and opens them in an in-app web
 * activity. Each jump method fills a fresh WapLoginFree with screen-specific fields and an urlType
 * code, then asks one of the getWapUrl overloads for the URL. Those overloads stamp urlType, os
 * and a default appType onto the object, then choose between two builders. One is
 * NewWapLoginUrlUtil, used when the callback enables cookies for that urlType. The other is
 * WapLoginFreeUtis, fed Gson JSON of the user and of the request object. Most jumps also read and
 * write shared state on the PayCreater singleton, such as appType, the book flags, the channel and
 * the user info callback.
 */
package pay.freelogin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;

import pay.clientZfb.PayGlobal;
import pay.clientZfb.paypost.creater.PayCreater;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;
import pay.webview.PayWebActivity;

/**
 * Stateless holder of static helpers. All session data comes from PayCreater.getInstance() and its
 * callBack, so the singleton must be set up before any method here is called.
 */
public class WapJumpUtils {
    /**
     * Caller-supplied credentials variant. It mutates the passed WapLoginFree in place: urlType is
     * overwritten, os is forced to 2, and appType is set to 1 when it is still 0. The caller's
     * object therefore leaves this method changed.
     */
    public static String getWapUrl(int accountType,String username,String password,String deviceId,String urlType,WapLoginFree wapLoginFree){
        wapLoginFree.setUrlType(urlType);
        wapLoginFree.setOs(2);
        // A zero appType falls back to 1. For example, a request built without setAppType gets 1,
        // while one holding 3 keeps 3.
        if (wapLoginFree.getAppType()==0){
            wapLoginFree.setAppType(1);
        }
        // The urlType is wrapped in commas so that only a whole entry of the comma-separated
        // URL_TYPES list matches. For example, urlType "4" searches for ",4," and is not found
        // inside ",43,". Both the cookie switch and list membership must hold for this branch. The
        // cookie branch passes only the request object, so the username, password and deviceId
        // arguments go unused there.
        if (PayCreater.getInstance().callBack.openCookie()&&NewWapLoginUrlUtil.URL_TYPES.contains(","+urlType+",")){
            return NewWapLoginUrlUtil.getWapLoginUrl(wapLoginFree);
        }else{
            // On the non-cookie path the user record is rebuilt from the raw arguments. The
            // argument order here (accountType, username, deviceId, password) differs from this
            // method's own parameter order.
            WapLoginFreeUser wapLoginFreeUser = new WapLoginFreeUser(accountType,username,deviceId,password);
            Gson gson = new Gson();
            // Both objects are serialized to JSON by Gson and handed to the builder as two
            // separate strings, user first, request second.
            return WapLoginFreeUtis.getWapLoginFreeUrl(gson.toJson(wapLoginFreeUser), gson.toJson(wapLoginFree));
        }
    }

    /**
     * Same preparation as the first overload, but it never takes the cookie branch: it always
     * serializes the user and request and forwards sharedUid to the three-argument builder.
     */
    public static String getWapUrl(int accountType,String username,String password,String deviceId,String urlType,WapLoginFree wapLoginFree,String sharedUid){
        wapLoginFree.setUrlType(urlType);
        wapLoginFree.setOs(2);
        if (wapLoginFree.getAppType()==0){
            wapLoginFree.setAppType(1);
        }
        WapLoginFreeUser wapLoginFreeUser = new WapLoginFreeUser(accountType,username,deviceId,password);
        Gson gson = new Gson();
        return WapLoginFreeUtis.getWapLoginFreeUrl(gson.toJson(wapLoginFreeUser), gson.toJson(wapLoginFree),sharedUid);
    }


    /**
     * Share-link variant. It differs from the sharedUid overload above only in setting os to 0
     * instead of 2, so the two produce different URLs for the same inputs.
     */
    public static String getWapUrlForShare(int accountType,String username,String password,String deviceId,String urlType,WapLoginFree wapLoginFree,String sharedUid){
        wapLoginFree.setUrlType(urlType);
        wapLoginFree.setOs(0);
        if (wapLoginFree.getAppType()==0){
            wapLoginFree.setAppType(1);
        }
        WapLoginFreeUser wapLoginFreeUser = new WapLoginFreeUser(accountType,username,deviceId,password);
        Gson gson = new Gson();
        return WapLoginFreeUtis.getWapLoginFreeUrl(gson.toJson(wapLoginFreeUser), gson.toJson(wapLoginFree),sharedUid);
    }
    /**
     * Session-based variant used by most jumps. On the non-cookie path it pulls the current user
     * from the callback instead of taking credentials. Like the others, it mutates the passed
     * request object.
     */
    public static String getWapUrl(String urlType,WapLoginFree wapLoginFree){
        wapLoginFree.setUrlType(urlType);
        wapLoginFree.setOs(2);
        if (wapLoginFree.getAppType()==0){
            wapLoginFree.setAppType(1);
        }
        if (PayCreater.getInstance().callBack.openCookie()&&NewWapLoginUrlUtil.URL_TYPES.contains(","+urlType+",")){
            return NewWapLoginUrlUtil.getWapLoginUrl(wapLoginFree);
        }else{
            // The user comes from the callback at call time. Gson serializes a null reference as
            // the text "null", so a missing user still yields a URL rather than an exception here.
            WapLoginFreeUser wapLoginFreeUser = PayCreater.getInstance().callBack.getWapUserInfo();
            Gson gson = new Gson();
            return WapLoginFreeUtis.getWapLoginFreeUrl(gson.toJson(wapLoginFreeUser), gson.toJson(wapLoginFree));
        }
    }
    /**
     * Variant where the caller supplies the user object. Callers that already fetched
     * getWapUserInfo() avoid a second lookup on the non-cookie path, and in the cookie branch the
     * user is ignored.
     */
    public static String getWapUrl(String urlType,WapLoginFree wapLoginFree,WapLoginFreeUser loginFreeUser){
        wapLoginFree.setUrlType(urlType);
        wapLoginFree.setOs(2);
        if (wapLoginFree.getAppType()==0){
            wapLoginFree.setAppType(1);
        }
        if (PayCreater.getInstance().callBack.openCookie()&&NewWapLoginUrlUtil.URL_TYPES.contains(","+urlType+",")){
            return NewWapLoginUrlUtil.getWapLoginUrl(wapLoginFree);
        }else{
            Gson gson = new Gson();
            return WapLoginFreeUtis.getWapLoginFreeUrl(gson.toJson(loginFreeUser), gson.toJson(wapLoginFree));
        }
    }
    //绘本详情
    public static void jumpToBookDetail(Context context,
                                        int accountType,
                                        String username,
                                        String password,
                                        String deviceId,
                                        String scene){
        // Marks the shared singleton as being in book-purchase mode before the page opens. The
        // flag stays set on PayCreater until another jump changes it, for example a goods detail
        // jump sets it back to false.
        PayCreater.getInstance().setBookPay(true);
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        wapLoginFree.setComId(scene);
        String urlType = "43";
        // Uses the explicit-credentials overload, so the cookie branch is still possible for this
        // urlType. The scene argument travels in comId rather than in the Intent.
        String url = getWapUrl(accountType,username,password,deviceId,urlType,wapLoginFree);
        Intent intent = new Intent(context, PayWebActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity, such as
        // an application context. Without it, Android rejects startActivity from a non-Activity
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url",url);
        intent.putExtra("urlType",urlType);
        // The scene extra is an empty string here, since the scene was already placed into comId
        // above.
        intent.putExtra("scene","");
        context.startActivity(intent);
    }
    //绘本详情
    public static void jumpToBookDetail(Context context, String comId, String scene){
        // Session-based counterpart of the method above: comId and scene are separate, and the
        // scene is passed through as an Intent extra.
        PayCreater.getInstance().setBookPay(true);
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        wapLoginFree.setComId(comId);
        String urlType = "43";
        String url = getWapUrl(urlType,wapLoginFree);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url",url);
        intent.putExtra("urlType",urlType);
        intent.putExtra("scene",scene);
        context.startActivity(intent);
    }
    //书籍商城
    public static void jumpToBookShop(Context context, String sku,
                                      String scene){
        // Sets the singleton's book-shop flag rather than the book-pay flag used by the book
        // detail jumps.
        PayCreater.getInstance().setBookShop(true);
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        // The same sku string is written to both skuId and sku, so either field reads the same
        // value.
        wapLoginFree.setSkuId(sku);
        wapLoginFree.setSku(sku);
        String urlType = "60";
        String url = getWapUrl(urlType,wapLoginFree);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url",url);
        intent.putExtra("urlType",urlType);
        intent.putExtra("scene",scene);
        context.startActivity(intent);
    }
    /**
     * Same as the two-argument shop jump, plus a tabType on the request.
     */
    public static void jumpToBookShop(Context context,
                                    String sku,
                                      int tabType,
                                      String scene){
        PayCreater.getInstance().setBookShop(true);
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        wapLoginFree.setSkuId(sku);
        wapLoginFree.setSku(sku);
        wapLoginFree.setTabType(tabType);
        String urlType = "60";
        String url = getWapUrl(urlType,wapLoginFree);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url",url);
        intent.putExtra("urlType",urlType);
        intent.putExtra("scene",scene);
        context.startActivity(intent);
    }
    /**
     * The most general shop jump: the caller picks the urlType as well. saleId and fromType are
     * normalized before the URL is built.
     */
    public static void jumpToBookShop(Context context, String sku, String scene, String urlType, String saleId, int tabType,int fromType) {
        PayCreater.getInstance().setBookShop(true);
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        wapLoginFree.setSkuId(sku);
        wapLoginFree.setSku(sku);
        wapLoginFree.setTabType(tabType);
        // An empty or null saleId becomes "0", so the request always carries a flash-sale id. For
        // example, passing "" or null yields "0", and "12" stays "12".
        if (TextUtils.isEmpty(saleId)){
            wapLoginFree.setFlashSaleId("0");
        }else {
            wapLoginFree.setFlashSaleId(saleId);
        }
        // -1 is the sentinel for "no source". Any other value, including 0, is written via
        // setBookShop.
        if(-1!=fromType) {
            wapLoginFree.setBookShop(fromType);
        }
        // The caller's urlType decides whether the cookie branch applies, through the
        // comma-wrapped URL_TYPES check.
        String url = getWapUrl(urlType,wapLoginFree);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url",url);
        intent.putExtra("urlType",urlType);
        intent.putExtra("scene",scene);
        context.startActivity(intent);
    }

    //优惠券列表
    public static void jumpToCouponList(Context context) {
        // Two gates run in order. A missing password shows a login prompt and opens nothing. A
        // missing deviceId shows a permission prompt after the URL and Intent are already built.
        // Both call getWapUserInfo() directly, so a null user throws NullPointerException here.
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String urlType = "47";
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getPsw())) {
            // The URL is built only after the password check passes, so logged-out users never
            // trigger URL construction.
            String url = getWapUrl(urlType, wapLoginFree);
            Intent intent = new Intent(context, PayWebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("urlType", urlType);
            intent.putExtra("scene", "my_index");
            intent.putExtra("url", url);
            // The deviceId is re-read from the callback rather than cached, so it reflects the
            // current user record at this moment.
            if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "请登录后查看", Toast.LENGTH_SHORT).show();
        }
    }

    //评价入口
    public static void jumpToEvaluate(Context context,
                                      String classTypeId,
                                      String classId,
                                      String classStudentId) {
        // Builds the request from three class identifiers and fetches the user once for the URL.
        // The user is fetched again for the deviceId gate below, which does not depend on a
        // password.
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassTypeId(classTypeId);
        wapLoginFree.setClassId(classId);
        wapLoginFree.setClass_studentId(classStudentId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        WapLoginFreeUser wapLoginFreeUser = PayCreater.getInstance().callBack.getWapUserInfo();
        String urlType = "17";
        String url = getWapUrl(urlType, wapLoginFree, wapLoginFreeUser);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("urlType", urlType);
        intent.putExtra("scene", "");

        // Only deviceId gates the launch here; the URL is built even when this check then blocks
        // the launch.
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    //拼团详情
    public static void jumpToAssemble(Context context,String promotionId,String groupId){
        // Group-buy page: marks the request as shareable and adds the channel and app version
        // before building the URL.
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        wapLoginFree.setShare(1);
        // Reads the channal field from the shared singleton. The source-recording goods jumps in
        // this class write that field, so its value depends on which jump ran earlier.
        wapLoginFree.setChannel(PayCreater.getInstance().channal);
        wapLoginFree.setVersion(CommonUtils.getVersionCode(context));
        // A groupId is sent only when it passes checkString and is neither "0" nor "-1". For
        // example, "0", "-1" and an unaccepted value leave the request without a groupId, while
        // "57" is sent.
        if (CommonUtils.checkString(groupId)&&!groupId.equals("0")&&!groupId.equals("-1")){
            wapLoginFree.setGroupId(groupId);
        }
        wapLoginFree.setPromotionId(promotionId);
        String url = getWapUrl("61",wapLoginFree);

        Intent intent = new Intent(context,PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url",url);
        intent.putExtra("urlType","61");
        // The scene extra comes from the global goodsList, so PayGlobal.goodsList must be non-null
        // when this runs.
        intent.putExtra("scene",PayGlobal.goodsList.getType());
        context.startActivity(intent);
    }

    //书籍订单列表
    public static void jumpToBookOrderList(Context context) {
        // Launches without any password or deviceId gate, unlike the coupon and order list jumps.
        PayCreater.getInstance().setBookPay(true);
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String urlType = "46";
        String url = getWapUrl(urlType, wapLoginFree);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("urlType", urlType);
        intent.putExtra("scene", "");
        context.startActivity(intent);
    }

    //书籍订单列表SSX
    public static void jumpToBookOrderListSSX(Context context, boolean iosSSXSwitch, String version) {
        // When the singleton's isSSX flag is off, this delegates to the plain order list jump and
        // ignores both iosSSXSwitch and version.
        if (PayCreater.getInstance().isSSX) {
            PayCreater.getInstance().setBookPay(true);
            WapLoginFree wapLoginFree = new WapLoginFree();
            wapLoginFree.setAppType(PayCreater.getInstance().appType);
            // The switch is sent twice: as the text "1" or "2" in xn_key and as the number 1 or 2
            // in xnSwitch. true maps to 1 in both.
            wapLoginFree.setXn_key(iosSSXSwitch ? "1" : "2");
            wapLoginFree.setXnSwitch(iosSSXSwitch ? 1 : 2);
            wapLoginFree.setVersion(version);

            String urlType = "46";
            String url = getWapUrl(urlType, wapLoginFree);
            Intent intent = new Intent(context, PayWebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            intent.putExtra("urlType", urlType);
            intent.putExtra("scene", "");
            context.startActivity(intent);
        } else {
            // The fallback carries no xn fields or version.
            jumpToBookOrderList(context);
        }
    }

    //查询结果页
    public static void jumpToQueryResult(Context context, int sku) {
        // Same two-step gate as the coupon list: a password is required, then a deviceId, and the
        // scene is fixed to "study_index".
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        // The int sku is turned into text by concatenation, for example 12 becomes "12".
        wapLoginFree.setSku("" + sku);
        String urlType = "58";
        String url = "";
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getPsw())) {
            url = getWapUrl(urlType, wapLoginFree);
            Intent intent = new Intent(context, PayWebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("urlType", urlType);
            intent.putExtra("scene", "study_index");
            intent.putExtra("url", url);
            if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "请登录后查看", Toast.LENGTH_SHORT).show();
        }
    }

    //支付成功跳转
    public static void jumpToPaySuccess(Context context,
                                        int accountType,
                                        String username,
                                        String password,
                                        String deviceId,
                                        String orderId) {
        // Explicit-credential result page: it builds through the six-argument overload and opens
        // NormalWebViewActivity, not PayWebActivity.
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        wapLoginFree.setOrderId(orderId);
        String urlType = "5";
        // The caller's credentials are used only if the cookie branch is not taken for urlType
        // "5".
        String url = getWapUrl(accountType, username, password, deviceId, urlType, wapLoginFree);
        Intent intent = new Intent(context, NormalWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("urlType", urlType);
        intent.putExtra("scene", "");
        context.startActivity(intent);
    }

    //支付成功跳转
    public static void jumpToPaySuccess(Context context, String orderId) {
        // Session-based counterpart: it uses the current user and opens PayWebActivity, so the two
        // overloads show the same urlType in different activities.
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String urlType = "5";
        String url = getWapUrl(urlType, wapLoginFree, PayCreater.getInstance().callBack.getWapUserInfo());
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("urlType", urlType);
        intent.putExtra("scene", "");
        context.startActivity(intent);
    }

    //支付失败跳转
    public static void jumpToPayFail(Context context,
                                     int accountType,
                                     String username,
                                     String password,
                                     String deviceId,
                                     String orderId) {
        // Mirrors the explicit-credential success jump, with urlType "6" and
        // NormalWebViewActivity.
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        wapLoginFree.setOrderId(orderId);
        String urlType = "6";
        String url = getWapUrl(accountType, username, password, deviceId, urlType, wapLoginFree);
        Intent intent = new Intent(context, NormalWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("urlType", urlType);
        intent.putExtra("scene", "");
        context.startActivity(intent);
    }

    //支付失败跳转
    public static void jumpToPayFail(Context context, String orderId) {
        // Session-based failure page, opened in PayWebActivity like the session-based success
        // jump.
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String urlType = "6";
        String url = getWapUrl(urlType, wapLoginFree, PayCreater.getInstance().callBack.getWapUserInfo());
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("urlType", urlType);
        intent.putExtra("scene", "");
        context.startActivity(intent);
    }

    //拼团跳转购买
    public static void jumpToPayOrder(Context context, String payNum) {
        // Sets book-pay mode, then builds the order URL from payNum. The launch is gated only on
        // deviceId.
        PayCreater.getInstance().setBookPay(true);
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setPayNum(payNum);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String urlType = "66";
        String url = getWapUrl(urlType, wapLoginFree, PayCreater.getInstance().callBack.getWapUserInfo());
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("urlType", urlType);
        intent.putExtra("scene", "");
        // Reads the user a second time; if the callback returns a different record now, the gate
        // checks that one rather than the one used for the URL.
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    //书籍优惠券
    public static void jumpToBookCoupon(Context context) {
        // Book coupon page: book-pay mode plus a deviceId gate, and no request fields beyond
        // appType.
        PayCreater.getInstance().setBookPay(true);
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String urlType = "67";
        String url = getWapUrl(urlType, wapLoginFree, PayCreater.getInstance().callBack.getWapUserInfo());
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("urlType", urlType);
        intent.putExtra("scene", "");
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    //自己的订单列表
    public static void jumpToOrderList(Context context) {
        // Order list with status preset to "0". It follows the same password-then-deviceId gate
        // and "my_index" scene as the coupon list.
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setStatus("0");
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String urlType = "4";
        String url = "";
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getPsw())) {
            url = getWapUrl(urlType, wapLoginFree);
            Intent intent = new Intent(context, PayWebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("urlType", urlType);
            intent.putExtra("scene", "my_index");
            intent.putExtra("url", url);
            if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "请登录后查看", Toast.LENGTH_SHORT).show();
        }
    }

    //课程详情
    public static void jumpToGoodsDetail(
            Context context,
            String goodId,
            String scene) {
        // Clears book-pay mode so the singleton treats this as a course purchase. That flag
        // persists for later code that reads it.
        PayCreater.getInstance().setBookPay(false);
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        wapLoginFree.setComId(goodId);
        String urlType = "2";
        String url = getWapUrl(urlType, wapLoginFree, PayCreater.getInstance().callBack.getWapUserInfo());
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlType", urlType);
        intent.putExtra("scene", scene);
        intent.putExtra("url", url);
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    //课程列表
    public static void jumpToGoodsList(
            Context context,
            int sku,
            String scene) {
        // Builds the URL through NewWapLoginUrlUtil.getWapUrl directly instead of this class's
        // overloads. The os, appType default and cookie check done by the local overloads
        // therefore do not run here.
        PayCreater.getInstance().setBookPay(false);
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        wapLoginFree.setSku("" + sku);
        String urlType = "1";
        // The URL comes straight from NewWapLoginUrlUtil, so whatever defaults that class applies
        // decide the final request.
        String url = NewWapLoginUrlUtil.getWapUrl(urlType, wapLoginFree);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("urlType", urlType);
        intent.putExtra("scene", scene);
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }



    // 记录来源信息后跳转课程详情
    public static void jumpToGoodsDetail(Context context, String comId, String source, String channel, String enterSource,boolean isWelcome) {
        // Records where the user came from on the singleton, then delegates. A channel rejected by
        // checkString is replaced with a fixed default, and the replaced value overwrites the
        // shared channal field.
        if (!CommonUtils.checkString(channel)) {
            channel = "oppo";
        }
        // These singleton fields outlive the call and stay set until another source-recording jump
        // replaces them. They are written before the delegate runs, so any code reading them
        // during the launch sees the new values.
        PayCreater.getInstance().setSourcePosition(enterSource);
        PayCreater.getInstance().channal= channel;
        PayCreater.getInstance().setScene(source);
        PayCreater.getInstance().setFromWelcome(isWelcome);
        jumpToGoodsDetail(context,comId,source);
    }

    // 记录来源信息后跳转课程列表
    public static void jumpToGoodsList(Context context, int releaseId, String source, String channel, String enterSource,boolean isWelcome) {
        // Same source recording as the goods detail variant, applied to the shared singleton
        // before delegating.
        if (!CommonUtils.checkString(channel)) {
            channel = "oppo";
        }
        PayCreater.getInstance().setSourcePosition(enterSource);
        PayCreater.getInstance().setFromWelcome(isWelcome);
        PayCreater.getInstance().channal= channel;
        PayCreater.getInstance().setScene(source);
        // The int releaseId is passed on as the sku of the three-argument list jump.
        jumpToGoodsList(context,releaseId,source);

    }


    //课程详情
    public static void jumpToGoodsDetail(
            Context context,
            String goodId,
            int classTypeId,
            String scene) {
        // Like the basic detail jump, but the one classTypeId value is written to both consultType
        // and xnSwitch.
        PayCreater.getInstance().setBookPay(false);
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        wapLoginFree.setComId(goodId);
        // Both fields receive the same int, for example classTypeId 3 gives consultType 3 and
        // xnSwitch 3.
        wapLoginFree.setConsultType(classTypeId);
        wapLoginFree.setXnSwitch(classTypeId);
        String urlType = "2";
        String url = getWapUrl(urlType, wapLoginFree, PayCreater.getInstance().callBack.getWapUserInfo());
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlType", urlType);
        intent.putExtra("scene", scene);
        intent.putExtra("url", url);
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }
    //课程详情
    public static void jumpToGoodsDetail(
            Context context,
            String goodId,
            int classTypeId,
            String scene, String isNewUserXn_key) {
        // Extends the classTypeId variant with an xn_key string passed through as given, with no
        // mapping.
        PayCreater.getInstance().setBookPay(false);
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        wapLoginFree.setComId(goodId);
        wapLoginFree.setConsultType(classTypeId);
        wapLoginFree.setXnSwitch(classTypeId);
        wapLoginFree.setXn_key(isNewUserXn_key);
        String urlType = "2";
        String url = getWapUrl(urlType, wapLoginFree, PayCreater.getInstance().callBack.getWapUserInfo());
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlType", urlType);
        intent.putExtra("scene", scene);
        intent.putExtra("url", url);
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }


    //课程列表
    public static void jumpToGoodsList(
            Context context, int sku, int isNewUserXn_key,
            String scene) {
        // List jump with a new-user key: xn_key gets the key as text, and xnSwitch is reduced to a
        // 1-or-0 flag.
        PayCreater.getInstance().setBookPay(false);
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        wapLoginFree.setSku("" + sku);
        wapLoginFree.setXn_key(""+isNewUserXn_key);
        // Only exactly 1 turns the switch on. For example, key 1 gives xn_key "1" and xnSwitch 1,
        // while key 2 gives xn_key "2" but xnSwitch 0.
        if (isNewUserXn_key == 1) {
            wapLoginFree.setXnSwitch(1);
        } else {
            wapLoginFree.setXnSwitch(0);
        }
        String urlType = "1";
        String url = getWapUrl(urlType, wapLoginFree, PayCreater.getInstance().callBack.getWapUserInfo());
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("urlType", urlType);
        intent.putExtra("scene", scene);
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    //课程/绘本详情的分享链接
    public static String getGoodsDetailShareUrl(String goodId, int type) {
        // Returns a share URL string instead of opening a page. appType is not set here, so
        // getWapUrl applies its 1 default if the field is still 0.
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setComId(goodId);
        // The uid is converted to text by concatenation. A null user throws NullPointerException
        // at this call.
        wapLoginFree.setUid("" + PayCreater.getInstance().callBack.getWapUserInfo().getUid());
        wapLoginFree.setShareType(type);
        WapLoginFreeUser wapLoginFreeUser = PayCreater.getInstance().callBack.getWapUserInfo();
        // Uses the user-supplied overload with the same user fetched above, so the non-cookie path
        // serializes that record.
        String url = getWapUrl("42", wapLoginFree, wapLoginFreeUser);
        return url;
    }

    //按传入参数中的urlType打开网页
    public static void jumpToWebView(Context context, WapLoginFree wapLoginFree, String scene) {
        // Generic opener: the request's own urlType drives URL building, but the Intent's urlType
        // extra is fixed at "17" whatever that value is.
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", getWapUrl(wapLoginFree.getUrlType(), wapLoginFree));
        intent.putExtra("urlType", "17");
        intent.putExtra("scene", scene);
        context.startActivity(intent);
    }
}
