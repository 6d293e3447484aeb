/*
 * Opens in-app web pages and returns their addresses. Most entry points fill a WapLoginFree with
 * the ids a page needs and hand it, with a page type code, to one of the jumpToWeb launchers or to
 * jumpToAppointment. Those launchers set the app type, build the address with
 * WapJumpUtils.getWapUrl and start PayWebActivity with url, urlType and scene extras. A few
 * methods instead start InsuranceVideoActivity, delegate to NewWapLoginUrlUtil or fire a scheme
 * intent. Some pages first check login or network state. Every method is static, and the class
 * holds no state.
 */
package com.evdanix.cyleria.hepler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import config.AppConfig;
import session.UserSession;

import com.evdanix.cyleria.ui.home.InsuranceVideoActivity;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ToastUtils;

import app.util.CommonUtils2;
import app.util.NetworkUtils2;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.NewWapLoginUrlUtil;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;
import pay.webview.PayWebActivity;

public class UrlHostHelper {
    public static String getActivityDetailUrl(int eventId) {
        // Appends the event id to the API base. For example, eventId 42 gives apiURL() +
        // "activity/view/42".
        return apiURL() + "activity/view/" + eventId;
    }

    @NonNull
    public static String apiURL() {
        return ApiUrls.getKetangApiUrlAlt();
    }

    /**
     * 跳网页
     *
     * @param context
     */
    public static void jumpToAgreement(Context context, String classId, String orderId, String class_studentId) {
        // Carries the same ids as jumpToInsuranceInfo and jumpToAgreementInfo; only the page type
        // code passed to jumpToWebBycustom differs.
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassId(classId);
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setClass_studentId(class_studentId);
        jumpToWebBycustom(context, "13", wapLoginFree);
    }

    /**
     * 跳网页
     *
     * @param context
     */
    public static void jumpToInsuranceInfo(Context context, String classId, String orderId, String class_studentId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassId(classId);
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setClass_studentId(class_studentId);
        jumpToWebBycustom(context, "22", wapLoginFree);
    }

    /**
     * 跳网页
     *
     * @param context
     */
    public static void jumpToAgreementInfo(Context context, String classId, String orderId, String class_studentId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassId(classId);
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setClass_studentId(class_studentId);
        jumpToWebBycustom(context, "23", wapLoginFree);
    }

    /**
     * 获取权限说明网页地址
     */
    public static String jumpToAndPermission() {
        // Only builds the address and starts nothing. The empty WapLoginFree never gets the app
        // type that the launchers set.
        return WapJumpUtils.getWapUrl("33", new WapLoginFree());
    }

    /**
     * 跳网页
     *
     * @param context
     */
    public static void jumpToInsurance(Context context, String classId, String orderId, String class_studentId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassId(classId);
        wapLoginFree.setOrderId(orderId);
        // This page opens in InsuranceVideoActivity rather than PayWebActivity, and the app type
        // is not set on wapLoginFree. FLAG_ACTIVITY_NEW_TASK lets the caller pass a context that
        // is not an Activity.
        Intent main = new Intent(context, InsuranceVideoActivity.class);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        wapLoginFree.setClass_studentId(class_studentId);

        String url = WapJumpUtils.getWapUrl("12", wapLoginFree);
        main.putExtra("url", url);
        main.putExtra("urlType", "12");
        context.startActivity(main);
    }

    /**
     * 跳网页
     *
     * @param context
     */
    public static void jumpToUpInsurance(Context context, String classId, String orderId, String class_studentId, String skuId, int hasService) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassId(classId);
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setClass_studentId(class_studentId);
        wapLoginFree.setSkuId(skuId);
        Intent main = new Intent(context, InsuranceVideoActivity.class);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String url = WapJumpUtils.getWapUrl("22", wapLoginFree);
        // hasService is appended to the built address as an extra parameter; for example,
        // hasService 1 adds "&hasService=1".
        url = url + "&hasService=" + hasService;
        main.putExtra("url", url);
        main.putExtra("urlType", "22");
        context.startActivity(main);
    }

    /**
     * 跳转课程预约列表
     */
    public static void jumpToAppointmentList(Context context, String class_studentId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClass_studentId(class_studentId);
        // Logged-out users get scheme 61591 opened instead of the page. Logged-in users go through
        // jumpToAppointment, which marks the page with isFinish.
        if (UserSession.isLogin()) {
            jumpToAppointment(context, "30", wapLoginFree);
        } else {
            SchemeHelper.openScheme(61591, null);
        }
    }

    /**
     * 跳转课程预约详情
     */
    public static void jumpToAppointmentDetail(Context context, String class_studentId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClass_studentId(class_studentId);
        if (UserSession.isLogin())  {
            jumpToWebBycustom(context, "31", wapLoginFree);
        } else {
            SchemeHelper.openScheme(61591, null);
        }
    }

    /**
     * 跳网页
     *
     * @param context
     */
    public static void jumpToPrivilegeWap(Context context, int type, int classId, long studentId) {
        // With no network, a toast is shown and no page opens.
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showCenter("请检查您的网络");
            return;
        }
        WapLoginFree privilageFree = new WapLoginFree();
        privilageFree.setClassId(classId + "");
        privilageFree.setClass_studentId(studentId + "");
        String urlType = "";
        // Maps type 1, 2 and 3 to page codes "9", "10" and "11". Any other type leaves urlType
        // empty, and that empty code is still passed to jumpToWebBycustom.
        switch (type) {
            case 1:
                urlType = "9";
                break;
            case 2:
                urlType = "10";
                break;
            case 3:
                urlType = "11";
                break;
        }
        jumpToWebBycustom(context, urlType, privilageFree);
    }
    /**
     * 跳网页
     *
     * @param context
     */
    public static void jumpToComplaint(Context context, String classId) {
        WapLoginFree privilageFree = new WapLoginFree();
        privilageFree.setClassId(classId);
        // The complaint page also receives a verify flag, platform, app version name and device
        // id, which the other entry points here do not set.
        privilageFree.setHasVerify(0);
        privilageFree.setPlatform(1);
        privilageFree.setVersion(CommonUtils2.getAppVersionName(ApplicationHolder.getApplication()));
        privilageFree.setDeviceId(AppConfig.getDeviceId());
        jumpToWebBycustom(context, "51", privilageFree);
    }

    /**
     * 跳网页
     *
     * @param context
     */
    public static void jumpToPrivilegeWapNew(Context context, int type, int classId, long studentId
            , int classTypeId, int periodId, int lectureId) {
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showCenter("请检查您的网络");
            return;
        }
        WapLoginFree privilageFree = new WapLoginFree();
        privilageFree.setClassId(classId + "");
        privilageFree.setClass_studentId(studentId + "");
        privilageFree.setClassTypeId(classTypeId + "");
        privilageFree.setPeriodId(periodId);
        privilageFree.setLectureId(lectureId);
        String urlType = "";
        // Only types 1 and 2 are mapped, so type 3 yields an empty code. classId is also passed
        // separately so that jumpToWebBycustomByBaoxian can add it as an extra.
        switch (type) {
            case 1:
                urlType = "9";
                break;
            case 2:
                urlType = "10";
                break;
        }
        jumpToWebBycustomByBaoxian(context, urlType, privilageFree, classId);
    }

    /**
     * 跳网页-获取奖学金
     *
     * @param context
     */
    public static void jumpToScholarship(Context context, String classTypeId, String class_studentId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassTypeId(classTypeId);
        wapLoginFree.setClass_studentId(class_studentId);
        jumpToWebBycustom(context, "16", wapLoginFree);
    }

    /**
     * 跳网页-评价
     *
     * @param context
     */
    public static void jumpToPingjia(Context context, String classTypeId, String classId, String class_studentId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassTypeId(classTypeId);
        wapLoginFree.setClass_studentId(class_studentId);
        wapLoginFree.setClassId(classId);
        jumpToWebBycustom(context, "17", wapLoginFree);
    }

    /**
     * 跳网页-订单支付
     *
     * @param context
     * @param type
     */
    public static void jumpToOrderPay(Context context, String type, String orderId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        // type must be non-null because equals is called on it. The scene extra is "my_index" for
        // type "3", "study_index" for "7" and null for any other code.
        jumpToWebBycustom(context, type, wapLoginFree, type.equals("3") ? "my_index" : type.equals("7") ? "study_index" : null);
    }

    /**
     * 跳网页-公告列表
     *
     * @param context
     */
    public static void jumpToNoticeList(Context context, String classTypeId, String classId, String sku) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassTypeId(classTypeId);
        wapLoginFree.setSku(sku);
        wapLoginFree.setClassId(classId);
        // Both uid and userId carry the logged-in user's id as a string.
        wapLoginFree.setUid("" + UserSession.getUserId());
        wapLoginFree.setUserId("" + UserSession.getUserId());
        wapLoginFree.setPage("noticList");
        jumpToWebBycustom(context, "19", wapLoginFree);
    }

    /**
     * 跳网页
     *
     * @param context
     */
    public static void jumpToUpgradeClass(Context context, String classId, String chapterId, String class_studentId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassId(classId);
        wapLoginFree.setClass_studentId(class_studentId);
        wapLoginFree.setChapterId(chapterId);
        // Goes through NewWapLoginUrlUtil with urlType set on the object, so the launchers in this
        // class are not used and the app type is not set here.
        wapLoginFree.setUrlType("8");
        NewWapLoginUrlUtil.jumpToWebView(context, wapLoginFree, "");
    }

    /**
     * 跳网页-公告
     *
     * @param context
     */
    public static void jumpToNoticeDetail(Context context, String id, String uid, String ci) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setNid(id);
        wapLoginFree.setUid(uid);
        wapLoginFree.setCi(ci);
        wapLoginFree.setPage("noticInfo");
        jumpToWebBycustom(context, "20", wapLoginFree);
    }

    /**
     * 跳网页
     *
     * @param context
     * @param type
     */
    public static void jumpToWebByType(final Context context, String type) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        // Does the same launch as jumpToWebBycustom, but from a fresh WapLoginFree whose only
        // field set here is the app type.
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String url = WapJumpUtils.getWapUrl(type, wapLoginFree);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("urlType", type);
        intent.putExtra("scene", "");
        context.startActivity(intent);
    }

    /**
     * 跳网页
     *
     * @param context
     * @param type
     */
    public static void jumpToWebBycustom(final Context context, String type, WapLoginFree wapLoginFree) {
        // Overwrites any appType the caller set, so every page opened here carries PayCreater's
        // value. The scene is always empty; the four-argument overload lets the caller choose it.
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String url = WapJumpUtils.getWapUrl(type, wapLoginFree);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("urlType", type);
        intent.putExtra("scene", "");
        context.startActivity(intent);
    }

    /**
     * 跳网页
     *
     * @param context
     * @param type
     */
    public static void jumpToWebBycustomByBaoxian(final Context context, String type, WapLoginFree wapLoginFree, int classID) {
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String url = WapJumpUtils.getWapUrl(type, wapLoginFree);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("urlType", type);
        // Only page code "10", which is type 2 in jumpToPrivilegeWapNew, gets the otherType and
        // classID extras. For example, classID 42 is sent as the string "42".
        if (type.equals("10")) {
            intent.putExtra("otherType", "baoxian");
            intent.putExtra("classID", classID + "");
        }
        intent.putExtra("scene", "");
        context.startActivity(intent);
    }


    /**
     * 跳网页
     *
     * @param context
     * @param type
     */
    public static void jumpToWebBycustom(final Context context, String type, WapLoginFree wapLoginFree, String scene) {
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String url = WapJumpUtils.getWapUrl(type, wapLoginFree);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("urlType", type);
        intent.putExtra("scene", scene);
        context.startActivity(intent);
    }

    /**
     * 跳转预约网页，页面可结束
     */
    public static void jumpToAppointment(Context context, String type, WapLoginFree wapLoginFree) {
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String url = WapJumpUtils.getWapUrl(type, wapLoginFree);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        // isFinish is set only in this launcher; the other launchers in this class leave it unset.
        intent.putExtra("isFinish", true);
        intent.putExtra("urlType", type);
        intent.putExtra("scene", "");
        context.startActivity(intent);
    }

    /**
     * Scheme跳转至话题详情
     */
    public static void schemeJumpPastedetail(Context context, long topicId) {
        // The scheme is the app's own package name, so the URI has the form
        // <package>://paste_detail and is matched by an activity whose intent filter declares it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getPackageName() + "://paste_detail"));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("topicId", topicId);
        // Without a matching activity, nothing starts and no error is raised; startActivity would
        // otherwise throw ActivityNotFoundException.
        if(intent.resolveActivity(context.getPackageManager())!=null){
            context.startActivity(intent);
        }
    }

}
