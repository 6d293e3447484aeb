package com.evdanix.qbankapp.appqbank.utils;

import android.content.Context;
import android.content.Intent;

import com.evdanix.tool_core.helper.SchemeHelper;

import app.customerservice.CustomerServiceManager;
import com.evdanix.qbankapp.appqbank.ui.other.H5ToNormalWebViewActivity;
import common.CourseHelper;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;

/**
 * The shell's jumps into other modules' pages: consult (customer service), the course goods pages
 * of the pay module (class packages, course and goods details), an open class, and the points
 * center tab of the main screen.
 */
public class RouteUtils {

    /** Web page type of the share module's binding records (the invitation records of a gold assistant). */
    private static final String URL_TYPE_INVITE_RECORD = "54";

    /** Action code of the open-class detail page (SchemeHelper: open_course_detail). */
    private static final int OPEN_COURSE_DETAIL = 61553;

    private RouteUtils() {
    }

    /** Customer service for the SKU; title names the page the user asks from. */
    public static void startConsult(Context context, String title, String position, int skuId) {
        CustomerServiceManager.INSTANCE.startCustomerService(context, 0, title, String.valueOf(skuId), null);
    }

    /** The class packages (course goods list) of the SKU. */
    public static void openBaobanList(Context context, String skuId, String scene) {
        int sku;
        try {
            sku = Integer.parseInt(skuId);
        } catch (NumberFormatException e) {
            sku = (int) CourseHelper.getSkuId(context);
        }
        WapJumpUtils.jumpToGoodsList(context, sku, scene);
    }

    public static void openBaobanDetail(Context context, String baobanId, String scene) {
        WapJumpUtils.jumpToGoodsDetail(context, baobanId, scene);
    }

    public static void openGoodsDetail(Context context, String goodsId) {
        WapJumpUtils.jumpToGoodsDetail(context, goodsId, "other");
    }

    /** An online course's detail (a course goods page). */
    public static void jumpToCourse(Context context, String courseId, boolean fromPush, String scene) {
        WapJumpUtils.jumpToGoodsDetail(context, courseId, scene);
    }

    /** The open class's page, where its live class is entered. */
    public static void jumpToOpenClassLive(Context context, String openCourseId, boolean fromPush, String scene) {
        Intent intent = SchemeHelper.createSchemeIntent(OPEN_COURSE_DETAIL, null);
        intent.setPackage(context.getPackageName());
        intent.putExtra("open_course_id", openCourseId);
        intent.putExtra("skuId", CourseHelper.getSkuId(context));
        context.startActivity(intent);
    }

    /** The points center (the main screen's points tab). */
    public static void jumpToCenter(Context context) {
        AppNavigator.openTab(2);
    }

    /** The invitation records of a gold assistant, in the plain web page (binding record page). */
    public static void toInviteRecord(Context context) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        Intent intent = new Intent(context, H5ToNormalWebViewActivity.class);
        intent.putExtra("url", WapJumpUtils.getWapUrl(URL_TYPE_INVITE_RECORD, wapLoginFree));
        intent.putExtra("urlType", URL_TYPE_INVITE_RECORD);
        context.startActivity(intent);
    }
}
