/*
 * Two WeChat entry points. launchMiniProgram sends a launch request whose path gets a query
 * carrying the current SKU, subject, college, user and device type. shareToWechat checks that
 * WeChat is installed and then shares a mini-program card through ShareSDK's Wechat platform. Both
 * use program type 0 when AppConfig.getAppId() is 258546 and 2 otherwise.
 */
package com.evdanix.qbankapp.appqbank.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.evdanix.tool_core.helper.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import config.AppConfig;
import common.CourseHelper;
import session.UserSession;
import config.AppConfig;
import app.util.CommonUtils2;

import java.util.HashMap;

public class WxMiniProgramShare {

    public static void launchMiniProgram(Context mContext, String path,String wxUserName) {

        IWXAPI api = WXAPIFactory.createWXAPI(mContext, AppConfig.getInstance().getCacheDir());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // An invalid user name falls back to the fixed mini program id string.
        req.userName = !CommonUtils2.isValidString(wxUserName)?"YOUR_WX_MINI_PROGRAM_ID":wxUserName;
        int clientType;
        int skuId = (int) CourseHelper.getSkuId(mContext);
        // subId is looked up for this same skuId, so the query pairs a subject with its own SKU.
        int subId = CourseHelper.getSubId(mContext, skuId);

        String pathSuffix="skuId=" + skuId + "&platform=1&appType=" + AppConfig.getAppType()
                + "&shareUserId=" + UserSession.getUserId()
                + "&collegeId=" + CourseHelper.getCollegeId(mContext)
                + "&d_t=" + UserSession.getDeviceType()
                + "&subId=" + subId;
        // Without a valid path, req.path is never set and the query is dropped.
        if(CommonUtils2.isValidString(path)){
            // Only the text from the last "/" onward decides the separator. Example:
            // "pages/list?id=3" gives "/list?id=3", which contains "?", so "&" is added, while
            // "pages/list" gets "?". With no "/", lastIndexOf returns -1, which is clamped to 0,
            // so the whole path is checked.
            int startIndex=Math.max(path.lastIndexOf("/"),0);
            String endStr=path.substring(startIndex,path.length());
            path+=endStr.contains("?")?"&":"?";
            path+=pathSuffix;
            req.path = path;
        }
        // In the "debug" API environment the final path is shown in a long toast.
        if(CommonUtils2.isValidString(AppConfig.getApiEnv())&&AppConfig.getApiEnv().equals("debug")){
            ToastUtils.showLong(req.path);
        }
        if (AppConfig.getAppId() == 258546) {
            //正式版
            clientType = 0;
        } else {
            //体验版
            clientType = 2;
        }

        req.miniprogramType = clientType;
        api.sendReq(req);
    }

    public static void shareToWechat(Context mContext, String title, String url,String wxPath) {
        // The installed check runs before any ShareSDK work; a missing app ends in a toast and an
        // early return.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        boolean isWxAppInstalled = api.isWXAppInstalled();
        if (isWxAppInstalled == false) {
            ToastUtils.showCenter("安装微信客户端方可分享，抱歉");
            return;
        }

        Platform plat= ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setUrl(url);
        // The same url serves as both the link and the image URL of the card.
        sp.setImageUrl(url);
        if(CommonUtils2.isValidString(wxPath)){
            sp.setWxPath(wxPath);
        }
        int clientType;
        if (AppConfig.getAppId() == 258546) {
            //正式版
            clientType = 0;
        } else {
            //体验版
            clientType = 2;
        }
        sp.setWxMiniProgramType(clientType);
        sp.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
        sp.setShareType(Platform.SHARE_WXMINIPROGRAM);
        // All three listener callbacks are empty, so the share's outcome is not reported anywhere.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }

        });
        plat.share(sp);

    }
}
