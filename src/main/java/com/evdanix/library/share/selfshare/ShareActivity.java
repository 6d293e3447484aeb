/*
 * Shows the share sheet in its own activity and drives a single share from tap to result. onCreate
 * reads the platform list from the ShareConfig singleton. showShareView then adds a SelfShareView
 * to the root container and slides its inner panel up. A tile tap first checks that the platform's
 * app is installed. It then either hands the index to the configured self callback or shares
 * through ShareHelper, asking for storage permission first when ShareHelper says it is needed.
 * Share results go to the config's listener, and closeShare slides the panel down and finishes the
 * activity.
 */
package com.evdanix.library.share.selfshare;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.Platform;

import com.evdanix.library.share.R;

import java.util.HashMap;
import java.util.List;

public class ShareActivity extends FragmentActivity {

    SelfShareView shareView;

    ViewGroup rootParent;

    /**
     * True while the sheet is on screen. closeShare checks it so that repeated close requests
     * finish only once.
     */
    boolean shown = false;

    List<SharePlatform> platforms;

    ShareConfig shareConfig;

    /**
     * Makes the view visible, then slides it up over 300 ms from one of its own heights below its
     * resting place to that place.
     */
    static public void showWithAnimation(final View customPopActionView, int duration) {
        //文字列表显示动画
        final AnimationSet animSet = new AnimationSet(true);
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, -0.0f);
        ta.setRepeatMode(Animation.REVERSE);
        ta.setDuration(300);
        animSet.addAnimation(ta);
        customPopActionView.setVisibility(View.VISIBLE);
        customPopActionView.startAnimation(animSet);
    }

    /**
     * Slides the view down by its own height from where it rests, over 300 ms.
     */
    static public void hideWithAnimation(final View customPopActionView, int duration) {
        final AnimationSet animSet = new AnimationSet(true);
        //文字列表隐藏动画
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        ta.setDuration(300);
        animSet.addAnimation(ta);
        customPopActionView.startAnimation(animSet);
        customPopActionView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duia_share_activity_share);
        rootParent = findViewById(R.id.r_parent);
        // getInstance always returns an instance, creating an empty one when none exists.
        shareConfig = ShareConfig.getInstance();
        if (shareConfig != null) {
            // The indices in this list are the grid positions that the share view reports.
            platforms = shareConfig.getPlatformsList();
        }
        showShareView();
    }

    private void showShareView() {
        if (shareConfig == null) {
            return;
        }
        if (shareView == null) {
            shareView = new SelfShareView(this, platforms, new SelfShareView.ShareViewListener() {
                @Override
                public void onShareItemClick(final int position) {
                    // 判断平台是否安装
                    boolean isInstalled = new PlatformInstallChecker().isPlatformInstalled(getApplicationContext(), platforms.get(position).getPlatName());
                    if (!isInstalled) {
                        return;
                    }
                    // Self-callback platforms skip ShareHelper entirely: the config's callback
                    // receives the grid position rather than a platform, and the sheet closes.
                    if (platforms.get(position).isSelfCallBack()) {
                        if (shareConfig != null && shareConfig.selfCallback != null) {
                            shareConfig.selfCallback.callBack(position);
                        }
                        closeShare();
                        return;
                    }

                    final SharePlatform platform = platforms.get(position);
                    // When permission is needed, sharing and closing wait for the asynchronous
                    // result. On denial nothing happens here and the sheet stays open.
                    if(ShareHelper.needsPermission(shareConfig, platform)){
                        PermissionUtils.requestStoragePermissionForTopActivity(new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(boolean isGranted) {
                                if(isGranted){
                                    shareToPlatform(shareConfig, platform);
                                    closeShare();
                                }
                            }
                        });
                    }else{
                        shareToPlatform(shareConfig, platform);
                        closeShare();
                    }
                }

                @Override
                public void onCancel() {
                    closeShare();
                }
            });
        }
        // A view can have only one parent, so it is detached before being added to rootParent.
        // removeAllViews clears every child of that old parent, not just this view.
        ViewGroup parent = (ViewGroup) shareView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        try {
            rootParent.setVisibility(View.VISIBLE);
            rootParent.clearAnimation();
            rootParent.addView(shareView);
            showWithAnimation(shareView.getPortraitView(), 0);
            // A tap on the full-size view that no child handles closes the sheet.
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeShare();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SelfModuleShare", ">>>>>>>>>分享sdk有问题，联系张三解决，谢谢>>>>>>>>>>>>");
        }
        // Set even if adding the view threw, so that closeShare still reaches finish.
        shown = true;
    }

    private void shareToPlatform(@NonNull final ShareConfig config, @NonNull SharePlatform platform){
        ShareHelper.share(getApplicationContext(), config, platform,new ShareResultListener(){
            @Override
            public void onSuccess(Platform sharedPlatform, int code, HashMap<String, Object> resultMap) {
                // The result listener is optional, so results are dropped when none has been set.
                if ((config != null) && (config.shareSdkBackListener != null))
                {
                    config.shareSdkBackListener.onSuccess(sharedPlatform, code, resultMap);
                }
            }

            @Override
            public void onFailure() {
                if ((config != null) && (config.shareSdkBackListener != null))
                {
                    config.shareSdkBackListener.onFailure();
                }
            }
        });
    }

    public void closeShare() {
        if (!shown) {
            return;
        }
        rootParent.setVisibility(View.VISIBLE);
        try {
            if (null != shareView) {
                hideWithAnimation(shareView.getPortraitView(), 0);
            }
        } catch (Exception e) {
            Log.e("SelfModuleShare", ">>>>>>>>>>>>>>分享sdk有问题，联系张三解决，谢谢>>>>>>>>>>>>");
        }
        shown = false;
        // finish is called right after the hide animation starts, whether or not the animation
        // succeeded.
        finish();
    }

}
