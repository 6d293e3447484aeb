/*
 * Handles broadcasts from the video module and picks an action from the integer extra
 * broadcastMeun: login, consultation, a web page, a share, goods pages, or a registration-unlock
 * prompt. It processes only broadcasts with no action or with the package-specific video action. A
 * value that matches no branch does nothing.
 */
package com.evdanix.qbankapp.appqbank.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import common.CourseHelper;

import com.evdanix.library.share.ShareUtils;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.utils.LoginRouteHelper;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;
import com.evdanix.xntongji.XnTongjiUtils;

import duia.duiaapp.login.core.view.RegisterUnlockDialog;

import config.AppConfig;

import pay.clientZfb.PaySource;
import pay.freelogin.WapJumpUtils;

/**
 * 处理视频模块发出的广播
 */
public class VideoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An empty or null action passes. Otherwise the action must equal the package name plus
        // ".videoReceiver.action", so package a.b needs a.b.videoReceiver.action.
        if (!TextUtils.isEmpty(intent.getAction()) && !(context.getPackageName() + ".videoReceiver.action").equals(intent.getAction())) {
            return;
        }
        // A missing broadcastMeun reads as 0, which matches no branch.
        int brmeun = intent.getIntExtra("broadcastMeun", 0);
        if (brmeun == 1) {
            LoginRouteHelper.toLogin(context, (int) CourseHelper.getSkuId(context), "video_index", "r_video");
        } else if (brmeun == 7) {
            //跳转到普通的h5去
            String adbannerUrl = intent.getStringExtra("adbannerUrl");
            if (adbannerUrl == null) {
                return;
            }
            // The URL opens in NormalWebViewActivity, which needs NEW_TASK because the context
            // comes from a receiver.
            Intent adintent = new Intent(context, NormalWebViewActivity.class);
            adintent.putExtra("url", adbannerUrl);
            adintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(adintent);
        } else if (brmeun == 5) {
            // Before the consult, a serial number is requested with the current time in
            // milliseconds as its argument; the reminder code passed is 0.
            XnTongjiUtils.getSerialNumber(context, String.valueOf(System.currentTimeMillis()));
            String position = intent.getStringExtra("position");
            LoginRouteHelper.toConsult(context, "video_index", position, 0);
        } else if (brmeun == 3) {
            //分享
            String other = intent.getStringExtra("otherUrl");
            String shareContent = intent.getStringExtra("shareContent");
            String shareTitle = intent.getStringExtra("shareTitle");
            String shareIcon = intent.getStringExtra("shareIcon");
            // If either the title or the content is empty, both are replaced by the defaults, so a
            // title sent with empty content is dropped.
            if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareContent)) {
                shareTitle = context.getString(R.string.video_share_default_title);
                shareContent = context.getString(R.string.video_share_default_content);
            }
            ShareUtils.shareQuick(context, shareTitle, shareContent, shareIcon, other);
        } else if (brmeun == 2) {
            String position = intent.getStringExtra("position");
            LoginRouteHelper.toConsult(context, "video_index", position, 0);

        } else if (brmeun == 8) {
            // adclassify defaults to 3, the single-goods case. A value of 4 opens the goods list
            // for the current SKU, and any other value does nothing.
            int ccclassify = intent.getIntExtra("adclassify", 3);
            if (ccclassify == 3) {
                //商品
                String adbannerUrl = intent.getStringExtra("adbannerUrl");
                if (TextUtils.isEmpty(adbannerUrl)) {
                    return;
                }
                // Here the banner extra holds the goods id as digits. It is parsed to int, which
                // throws NumberFormatException on non-numeric text, and is then passed back as a
                // string.
                int goodId = Integer.parseInt(adbannerUrl);
                WapJumpUtils.jumpToGoodsDetail(context, goodId + "", PaySource.video.getType(),
                        AppConfig.getApiEnv(), "r_splbggzc_goodsregister",
                        false);

            } else if (ccclassify == 4) {
                //商品列表
                WapJumpUtils.jumpToGoodsList(context, (int) CourseHelper.getSkuId(context), PaySource.video.getType(),
                        AppConfig.getApiEnv(), "r_splbggzc_goodsregister",
                        false);
            }
        } else if (brmeun == 9) {
            //不做处理
        } else if (brmeun == 5 || brmeun == 6) {
            String position = intent.getStringExtra("position");
            LoginRouteHelper.toConsult(context, "video_index", position, 0);
        } else if (brmeun == 10 || brmeun == 14) {
            //注册解锁弹窗
            Bundle bundle = new Bundle();
            // The same bundle of SKU, scene and registration position is used for both values; 10
            // uses jump type 102 and 14 uses 101.
            bundle.putInt("sku", (int) CourseHelper.getSkuId(context));
            bundle.putString("scene", "video_index");
            bundle.putString("position", "r_spbftczc_videoregister");
            if (brmeun == 10) {
                // With no top activity nothing is shown. A FragmentActivity gets the unlock
                // dialog, and any other activity is sent to the registration route instead.
                Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
                if (activity == null) return;
                if (activity instanceof FragmentActivity) {
                    RegisterUnlockDialog.getInstance().setJumpType(102, bundle).show(((FragmentActivity) activity).getSupportFragmentManager(), "");
                } else {
                    LoginRouteHelper.toRegister(activity, "video_index", "r_spbftczc_videoregister");
                }
            } else {
                Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
                if (activity == null) return;
                if (activity instanceof FragmentActivity) {
                    RegisterUnlockDialog.getInstance().setJumpType(101, bundle).show(((FragmentActivity) activity).getSupportFragmentManager(), null);
                } else {
                    LoginRouteHelper.toRegister(activity, "video_index", "r_spbftczc_videoregister");
                }
            }
        }
    }
}
