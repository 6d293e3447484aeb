/*
 * Decides whether the client app behind a share platform is on the device. The three WeChat
 * targets share one app check and the two QQ targets share another. When the app is missing, it
 * shows a centered toast asking the user to install it. A name that matches none of the known
 * platforms returns false without a toast.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.library.share.ShareAppChecker;
import com.evdanix.library.share.ToastUtils;

public class PlatformInstallChecker {
	
	public boolean isPlatformInstalled(Context context, String platformName){
		boolean isInstalled = false;
		// platformName must be non-null, because equals is called on it directly.
		if (platformName.equals(Wechat.NAME) || platformName.equals(WechatFavorite.NAME) || platformName.equals(WechatMoments.NAME)) {
    		if(ShareAppChecker.isWechatInstalled(context)){
    			isInstalled = true;
    		}else{
    			ToastUtils.showCenterMessage("微信未安装，请先安装微信客户端");
    		}
    	} else if(platformName.equals(QQ.NAME) || platformName.equals(QZone.NAME)) {
    		if(ShareAppChecker.isQQInstalled(context)){
    			isInstalled = true;
    		}else{
    			ToastUtils.showCenterMessage("QQ未安装，请先安装QQ客户端");
    		}
    	} else if(platformName.equals(SinaWeibo.NAME)) {
    		if(ShareAppChecker.isSinaWeiboInstalled(context)){
    			isInstalled = true;
    		}else{
    			ToastUtils.showCenterMessage("新浪微博未安装，请先安装新浪微博客户端");
    		}
		}
		return isInstalled;
	}

}
