/*
 * Opens a WeChat mini program by user name, path and program type, or shows a "download WeChat to
 * jump" toast when the WeChat app is not installed.
 */
package com.evdanix.qbankapp.appqbank.utils;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import config.AppConfig;

public class WxMiniProgramLauncher {

    public static void openMiniProgram(Context mContext, String wxUserName, String path,int miniprogramType) {

        IWXAPI api = WXAPIFactory.createWXAPI(mContext, AppConfig.getInstance().getCacheDir());
        if(!api.isWXAppInstalled()){
            Toast.makeText(mContext, "下载微信后可跳转", Toast.LENGTH_SHORT).show();
        }else {
            // openWXApp brings WeChat up before the launch request is sent through the same IWXAPI
            // instance.
            api.openWXApp();
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = wxUserName;
            req.path = path;
            req.miniprogramType = miniprogramType;
            api.sendReq(req);
        }
    }
}
