package pay.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;

import config.AppConfig;
import util.AppInstallUtils;
import util.ToastUtils;

import pay.clientZfb.paypost.PayPresenter;
import pay.clientZfb.paypost.creater.Cet4Callback;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.CommonUtils;
import pay.freelogin.StatisticInfo;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;
import pay.webview.PayWebActivity;

public class PayJsBridge {
    public Activity context;

    public PayJsBridge(Activity activity) {
        this.context = activity;
    }


    public PayJsBridge(Activity activity, PayPresenter payPresenter) {
        this.context = activity;
        this.payPresenter = payPresenter;
    }


    /**
     * type :1:加入微信群
     * type :2:获取统计信息
     * type :3:打开问诊小窗口
     * data : {"site":0,"courseType":0}
     */
    @JavascriptInterface
    public String interactiveFun(String json) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(json);
            int type = jsonObject.getInteger("type");
            String data = jsonObject.getString("data");
            Log.e("pay", "" + type + "-" + data);
            return handleJs(type, data);
        } catch (Exception e) {
            Log.e("pay", e.getMessage());
            return "";
        }
    }

    private String handleJs(int type, String data) {
        String callJsReturnData = "";

        switch (type) {
            case 1:
                if (PayCreater.getInstance().callBack != null && PayCreater.getInstance().callBack instanceof Cet4Callback) {
                    ((Cet4Callback) PayCreater.getInstance().callBack).joinWechatGroup();
                }
                break;
            case 11:
                ToastUtils.show(context, "暂不支持使用");
                break;
            case 2:
                callJsReturnData = getStatisticInfo();
                break;
            // 3 打开问诊小助手窗口  参数(data):{"site":0}
            case 3:
                h5PresentNativeZiXunWindow(data);
                break;
            case 13:
                ToastUtils.show(context, "暂不支持使用");
                break;
            // 分享
            case 6:

                JSONObject jsonsObject = JSONObject.parseObject(data);
                int type2 = jsonsObject.getInteger("type");
                String title = jsonsObject.getString("title");
                String des = jsonsObject.getString("des");
                String pic = jsonsObject.getString("pic");
                if (jsonsObject.getInteger("shareComId") == null || jsonsObject.getInteger("shareComId") == 0) {
                    String shareUrl = jsonsObject.getString("shareUrl");
                    shareAssemble(type2, title, des, pic, shareUrl);
                } else {

                    int shareComId = jsonsObject.getInteger("shareComId");
                    payPresenter.sharePurchase(type2, title, des, pic, shareComId + "");
                }
                break;
            case 5:
                jumpToIntegralCenter();
                break;
            // 课程类型
            case 7:
                getClassCourseType(data);
                break;
            case 9:
                ToastUtils.show(context, "暂不支持使用");
                break;

            case 10:
                JSONObject jsonObject = JSON.parseObject(data);
                String comId = jsonObject.getString("comId");
                String groupId = jsonObject.getString("groupId");
                String promotionId = jsonObject.getString("promotionId");
                ((PayWebActivity) context).openLogin(comId, promotionId, groupId);
                break;
            case 12:
                int classId = JSON.parseObject(data).getInteger("classId");
                context.finish();
                Bundle bundle = new Bundle();
                bundle.putString("classId", classId + "");
                PayCreater.getInstance().callBack.jumpToClass(bundle);
                break;
            //订单支付方式回调
            case 14:
                JSONObject json = JSON.parseObject(data);
                String orderId = json.getString("orderId");
                String hbFqNum = json.getString("hbFqNum");
                String hbFqSellerPercent = json.getString("hbFqSellerPercent");
                String orderUrl = json.getString("orderUrl");
                String voucherNo = json.getString("voucherNo");
                if (CommonUtils.checkString(orderUrl)) {
                    Intent intent1 = new Intent(context, NormalWebViewActivity.class);
                    intent1.putExtra("url", orderUrl);
                    context.startActivity(intent1);
                } else {
                    ((PayWebActivity) context).startPayment(orderId, voucherNo, hbFqNum, hbFqSellerPercent);
                }
                break;
            case 15:
                bookMobstat();
                break;
            case 16:
                JSONObject jsonObject1 = JSON.parseObject(data);
                Bundle bundle1 = new Bundle();
                bundle1.putString("appType", jsonObject1.getInteger("appType").toString());
                bundle1.putString("purchPoint", jsonObject1.getInteger("purchPoint").toString());
                PayCreater.getInstance().callBack.operateBookSuccess(bundle1);
                context.finish();
                break;
            case 17:
                JSONObject jsonObject2 = JSON.parseObject(data);
                Integer status = jsonObject2.getInteger("status");
                editStatus(status);
                break;

            // 27:  跳转到课程列表
            case 27:
                PayCreater.getInstance().callBack.jumpToClassList(27);
                break;
            // 跳转和AI机器人对话
            case 31:
                PayCreater.getInstance().callBack.jumpToChatRobot(31, data);
                break;

            case 25:
                jumpToWxMiniProject(data);
                break;
        }
        if (CommonUtils.checkString(callJsReturnData)) {
            return callJsReturnData;
        } else {
            return "";
        }
    }

    private void jumpToWxMiniProject(String url) {
        final String APP_ID;
        final String userName;
        if (PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest")) {
            APP_ID = "YOUR_RDTEST_WX_APP_ID";//开放平台申请的APP_ID
            userName = "YOUR_RDTEST_MINI_PROGRAM_ID";//原始id
        } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("test")) {
            APP_ID = "YOUR_TEST_WX_APP_ID";//开放平台申请的APP_ID
            userName = "YOUR_TEST_MINI_PROGRAM_ID";//原始id
        } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("release")) {
            APP_ID = "YOUR_RELEASE_WX_APP_ID";//开放平台申请的APP_ID
            userName = "YOUR_RELEASE_MINI_PROGRAM_ID";//原始id
        } else {
            APP_ID = "YOUR_RELEASE_WX_APP_ID";//开放平台申请的APP_ID
            userName = "YOUR_RELEASE_MINI_PROGRAM_ID";//原始id
        }
        IWXAPI api;
        api = WXAPIFactory.createWXAPI(context, APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = url;//拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = AppConfig.getProductId() == 258546 ? WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE : WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;// 正式版或体验版
        api.sendReq(req);
    }


    @JavascriptInterface
    public void joinQQGroup(String json) {
    }

    @JavascriptInterface
    public void bookMobstat() {
        PayCreater.getInstance().callBack.onClickBookGoodsConfirmPayBtn();
    }

    @JavascriptInterface
    public void editStatus(int status) {
        if (context instanceof PayWebActivity) {
            ((PayWebActivity) context).setBarRightVisible(status == 1);
        }
    }

    @JavascriptInterface
    public void finishPage(int status) {
        try {
            Activity activity = context;
            ToastUtils.show(activity, status == 2 ? "激活成功" : "感谢您的反馈");
            activity.finish();
        } catch (Exception e) {
        }

    }

    /**
     * @param json {"classCourseType":"","buyStatus":"","courseType":0}
     */
    @JavascriptInterface
    public void getClassCourseType(String json) {
        Log.d(PayJsBridge.class.getSimpleName(), "getClassCourseType() paramJson = " + json);
        if (PayCreater.getInstance().callBack == null) return;

        if (TextUtils.isEmpty(json)) return;

        if (json.startsWith("{") && json.endsWith("}")) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                String classCourseType = jsonObject.optString("classCourseType");
                String buyStatus = jsonObject.optString("buyStatus");

                final int coursType = jsonObject.optInt("courseType");
                PayCreater.getInstance().isSpecial = (coursType == 1);

                PayCreater.getInstance().callBack.notifyClassCourseType(classCourseType, buyStatus);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @return 统计信息的 JSON 字符串
     */
    @JavascriptInterface
    public String getStatisticInfo() {
        StatisticInfo statisticInfo = new StatisticInfo();
        statisticInfo.setDeviceId(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId());
        statisticInfo.setAdverTrack(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId());
        statisticInfo.setCellType(PayCreater.getInstance().channal);
        statisticInfo.setScence(PayCreater.getInstance().getScene());
        statisticInfo.setUserId(PayCreater.getInstance().callBack.getWapUserInfo().getUid() + "");
        statisticInfo.setVersion(CommonUtils.getVersionCode(context));
        Gson gson = new Gson();
        return gson.toJson(statisticInfo);
    }

    /**
     *  问诊小助手窗口 3
     * @param data {"site":0,"courseType":0}
     */
    @JavascriptInterface
    public void h5PresentNativeZiXunWindow(String data) {
        try {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(data);
            JsonObject jsonObj = element.getAsJsonObject();
            int site = jsonObj.get("site").getAsInt();
            int courseType = jsonObj.get("courseType").getAsInt();
            if (PayCreater.getInstance().callBack != null && context != null) {
                if (site == 1) {
                    PayCreater.getInstance().callBack.SJJ_showDialog(context, site + "", courseType);
                } else if (site == 3 || site == 0) {
                    context.finish();
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_type", courseType);
                    PayCreater.getInstance().callBack.jumpToClass(bundle);
                } else {
                    PayCreater.getInstance().callBack.SJJ_showDialog(context, site + "", courseType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void jumpToLogin(String redirect_url) {
        if (PayCreater.getInstance().callBack == null || context == null) {
            return;
        }
        PayCreater.getInstance().callBack.jumpToLogin(context, redirect_url);
    }

    @JavascriptInterface
    public void jumpToGoodsDetail(String bookId) {
        if (PayCreater.getInstance().callBack != null) {
            PayCreater.getInstance().callBack.js_jumpToGoodsDetail(bookId);
        }
    }

    @JavascriptInterface
    public void jumpToGoodsList(String bookTypeName) {
        if (PayCreater.getInstance().callBack != null) {
            PayCreater.getInstance().callBack.js_jumpToGoodsList(bookTypeName);
        }
    }

    @JavascriptInterface
    public void jumpToInsurance(String classId, String orderId, String class_studentId) {

        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassId(classId);
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setClass_studentId(class_studentId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {

            PayCreater.getInstance().callBack.jumpToInsurance(WapJumpUtils.getWapUrl("12", wapLoginFree));
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void jumpToInsuranceInfo(String classId, String orderId, String class_studentId) {

        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassId(classId);
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setClass_studentId(class_studentId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);

        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlType", "22");
        intent.putExtra("scene", "my_index");

        intent.putExtra("url", WapJumpUtils.getWapUrl("22", wapLoginFree));
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void jumpToAgreement(String classId, String orderId, String class_studentId) {

        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassId(classId);
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setClass_studentId(class_studentId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);

        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlType", "13");
        intent.putExtra("scene", "my_index");

        intent.putExtra("url", WapJumpUtils.getWapUrl("13", wapLoginFree));
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void jumpToAgreementInfo(String classId, String orderId, String class_studentId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassId(classId);
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setClass_studentId(class_studentId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlType", "23");
        intent.putExtra("scene", "my_index");
        intent.putExtra("url", WapJumpUtils.getWapUrl("23", wapLoginFree));
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void jumpToEvaluate(String classTypeId, String classId, String class_studentId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassTypeId(classTypeId);
        wapLoginFree.setClass_studentId(class_studentId);
        wapLoginFree.setClassId(classId);
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            PayCreater.getInstance().callBack.jumpToPingjia(WapJumpUtils.getWapUrl("17", wapLoginFree));
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }

    }

    @JavascriptInterface
    public void jsToBookOrderList(String classId) {
        if (PayCreater.getInstance().callBack != null) {
            if (context != null) {
                context.finish();
                PayCreater.getInstance().callBack.jsToBookOrderList(context);
            }
        }
    }


    @JavascriptInterface
    public void jsToDayPractice(String dayTest) {
        if (PayCreater.getInstance().callBack != null) {
            if (context != null) {
                context.finish();
                PayCreater.getInstance().callBack.jsToDayPractice(context);
            }
        }
    }

    @JavascriptInterface
    public void jumpToIntegralCenter() {
        if (PayCreater.getInstance().callBack != null) {
            if (context != null) {
                context.finish();
                PayCreater.getInstance().callBack.jumpToIntegralCenter(context);
            }
        }
    }

    private PayPresenter payPresenter;

    /**
     * 分享
     *
     * @param active      分享平台：1 微信，2 微博，3 QQ
     * @param title       分享标题
     * @param description 分享描述内容
     * @param imgUrl      分享用到的缩略图
     * @param linkUrl     要跳转的链接地址
     */
    @JavascriptInterface
    public void shareAssemble(final int active, String title, final String description,
                              final String imgUrl, String linkUrl) {

        final OnekeyShare oks = new OnekeyShare();
        oks.setText(description);
        oks.setImageUrl(imgUrl);
        if (active == 1) {

            //分享微信
            final IWXAPI api = WXAPIFactory.createWXAPI(context, PayCreater.getInstance().APPID);
            boolean getWAChatVersionState = api.isWXAppInstalled();
            if (!getWAChatVersionState) {
                Toast.makeText(context, "请先安装微信！", Toast.LENGTH_SHORT).show();
                return;
            }
            oks.setPlatform(Wechat.NAME);
            oks.setUrl(linkUrl);
            oks.setTitle(title);
            oks.setText(description);

        } else if (active == 2) {
            //分享微博
            if (!AppInstallUtils.isAppInstalled(context, "com.sina.weibo")) {
                Toast.makeText(context, "请先安装微博！", Toast.LENGTH_SHORT).show();
                return;
            }
            oks.setPlatform(SinaWeibo.NAME);
            oks.setUrl("");
            oks.setTitle(title);
            oks.setText(description + linkUrl);
        } else if (active == 3) {
            //分享QQ
            if (!AppInstallUtils.isAppInstalled(context, "com.tencent.mobileqq") && !AppInstallUtils.isAppInstalled(context, "com.tencent.qqlite")) {
                Toast.makeText(context, "请先安装QQ！", Toast.LENGTH_SHORT).show();
                return;
            }

            oks.setPlatform(QQ.NAME);
            oks.disableSSOWhenAuthorize();
            oks.setUrl(linkUrl);
            oks.setTitleUrl(linkUrl);
            oks.setTitle(title);  // 标题
            oks.setText(description);
        }
        oks.show(context);

    }


}
