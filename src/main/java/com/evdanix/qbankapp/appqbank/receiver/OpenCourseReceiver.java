/*
 * Shares an open course when a broadcast arrives: onReceive builds the share title, description
 * and web URL from the intent's extras and passes them to shareOpenCourse. That method offers
 * three platforms through ShareUtils.show2 and rewrites the share parameters for the chosen
 * platform in the callback, sending WeChat friends a mini program card instead of a web link.
 */
package com.evdanix.qbankapp.appqbank.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import config.AppConfig;
import common.CourseHelper;
import session.UserSession;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.library.share.ShareUtils;
import com.evdanix.library.share.selfshare.PlatformIcons;
import com.evdanix.library.share.selfshare.ShareParamsBuilder;
import com.evdanix.library.share.selfshare.ShareContentCallback;
import com.evdanix.library.share.selfshare.SharePlatform;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.ApplicationHolder;

import java.util.ArrayList;
import java.util.List;

public class OpenCourseReceiver extends BroadcastReceiver{
    /**
     * liveId is used twice: the caller has already put it into the web URL, and the WeChat branch
     * puts it into the mini program path.
     */
    public void shareOpenCourse(final Context context, final String title, final String content, final String url, final long liveId){

        // Only WeChat friends, Moments and QQ are offered; the list holds no Weibo entry, so the
        // Weibo branch in the callback has no matching platform here.
        List<SharePlatform> sharePlatformsList = new ArrayList<>();
        SharePlatform platform1 = new SharePlatform("微信好友", PlatformIcons.wechatIcon, Wechat.NAME,null);
        SharePlatform platform2 = new SharePlatform("朋友圈", PlatformIcons.momentsIcon, WechatMoments.NAME,null);
        SharePlatform platform3 = new SharePlatform("QQ", PlatformIcons.qqIcon, QQ.NAME,null);
        sharePlatformsList.add(platform1);
        sharePlatformsList.add(platform2);
        sharePlatformsList.add(platform3);

        ShareUtils.show2(context,new ShareParamsBuilder()
                .setContentText(content)
                .setTitle(title)
                .setShareUrl(url)
                .setSharePlatformsList(sharePlatformsList)
                .setImgUrl(context.getResources().getString(R.string.lv_share_picurl))
                .setLauncherResId(R.drawable.v3_0_ic_share_launcher)
                .setShareContentCallback(new ShareContentCallback() {
                    @Override
                    public void onShare(Platform platform, Platform.ShareParams shareParams) {
                        // Each share first reports task 4 for the current user, before any
                        // platform-specific change.
                        ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);
                        // Moments gets the title as both text and title, so the description passed
                        // in is not shown there.
                        if(platform.getName().equalsIgnoreCase(WechatMoments.NAME)){
                            shareParams.setText(title);
                            shareParams.setTitle(title);
                        }else if(platform.getName().equalsIgnoreCase(SinaWeibo.NAME)){
                            // Weibo gets the title followed by the URL in its text, and its link
                            // is set to empty.
                            shareParams.setText(title+url);
                            shareParams.setUrl("");
                        }else if(platform.getName().equalsIgnoreCase(Wechat.NAME)){
                            // The drawable is cast to BitmapDrawable to supply raw image data, and
                            // the image URL is cleared so that the data is used.
                            Drawable drawable = context.getResources().getDrawable(R.drawable.aqbank_v515_ic_oci_share);
                            shareParams.setImageData(((BitmapDrawable)drawable).getBitmap());
                            shareParams.setImageUrl(null);
                            // Builds a query suffix such as
                            // "&skuId=5&appType=3&platform=1&shareUserId=100" from the current
                            // sku, app type and user.
                            String param = "&skuId="+ CourseHelper.getSkuId(ApplicationHolder.getApplication())+"&appType="+AppConfig.getAppType()+"&platform=1&shareUserId="+ UserSession.getUserId();
                            // Path of the mini program page, e.g. liveId 42 gives
                            // "...class_detail?liveId=42&skuId=...".
                            String mWXurl = "openclass/pages/class_detail/class_detail?liveId="+liveId+param;
                            shareParams.setWxPath(mWXurl);
                            shareParams.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
                            // 以微信小程序形式分享
                            shareParams.setShareType(11);
                            // Mini program type 0 is used only for app id 258546; every other app
                            // id gets 2.
                            shareParams.setWxMiniProgramType(AppConfig.getAppId() == 258546 ? 0 : 2);
                        }
                    }
                })
        );
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing liveId or skuId extras become 0 and still go into the URL, giving a path ending
        // in "/openinfo/0/0".
        long liveId = intent.getLongExtra("opencourse_liveId",0);
        // If the title extra is missing, string concatenation inserts the text "null" into the
        // sentence.
        String title = "我预约了星知课堂《"+intent.getStringExtra("opencourse_title")+"》的公开课，快来跟我一起学习吧";
        this.shareOpenCourse(context,title,"星知网|国内领先的在线职业教育品牌",ApiUrls.getShareUrl()+"/openinfo/"+intent.getLongExtra("opencourse_skuId",0)+"/"+liveId,liveId);

    }
}
