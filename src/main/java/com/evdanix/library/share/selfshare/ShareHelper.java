/*
 * Runs a one-key ShareSDK share from a ShareConfig and a target SharePlatform, and reports the
 * outcome by toast and to listeners. share is the entry point: it stops when ShareSDK lists no
 * platforms. Otherwise it either shares directly or, when needsPermission reports that a local
 * image is involved, first asks for storage permission through shareWithPermission. doShare builds
 * the OnekeyShare: it picks the image, narrows or hides platforms, forwards content customization
 * to the config, and wires the completion and error callbacks. Both results go to the per-call
 * listener and to the global ShareUtils.shareListener; cancellation is only logged.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.evdanix.library.share.R;
import com.evdanix.library.share.ShareUtils;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ShareHelper {
    /**
     * Must run on a thread with a Looper, because the no-argument Handler below binds to the
     * calling thread's Looper. It returns silently, without notifying any listener, when the named
     * platform is not installed or when no image source can be found.
     */
    private static void doShare(@NonNull final Context context, @NonNull final ShareConfig shareConfig, @NonNull final SharePlatform sharePlatform, @Nullable final ShareResultListener listener) {
        String platName = sharePlatform.getPlatName();
        //如果没有安装指定的分享平台,则不需要执行分享操作
        if (!TextUtils.isEmpty(platName) && !new PlatformInstallChecker().isPlatformInstalled(context, platName)) {
            Log.d(ShareHelper.class.getSimpleName(), "targerplatform not install");
            return;
        }
        // Error callbacks are passed to this Handler so the failure toast and listener calls run
        // on the thread that started the share; msg.what is never read, so any sendEmptyMessage
        // code takes the same path.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String shareFaileStr = context.getString(R.string.duia_share_share_failed);
                // A non-empty per-platform text overrides the default failure string; null or
                // empty falls back to the string resource.
                if (!TextUtils.isEmpty(sharePlatform.getShareFaile())) {
                    shareFaileStr = sharePlatform.getShareFaile();
                }
                Toast.makeText(context,shareFaileStr, Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onFailure();
                }
                ShareUtils.ShareListener shareListener = ShareUtils.shareListener;
                if (null != shareListener) {
                    shareListener.onFailure();
                }
            }
        };

        final OnekeyShare oks = new OnekeyShare();
        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();
        //分享的标题
        oks.setTitle(shareConfig.title);
        //点击分享内容时跳转的url
        oks.setTitleUrl(shareConfig.shareUrl);
        //分享的文本
        oks.setText(shareConfig.contentText);
        //分享的图片
        if (!TextUtils.isEmpty(shareConfig.imgUrl)) {
            // A network image URL takes precedence over a local path and over the launcher icon.
            oks.setImageUrl(shareConfig.imgUrl);
        } else {
            if (!TextUtils.isEmpty(shareConfig.getImagePath())) {
                oks.setImagePath(shareConfig.getImagePath());
            } else {//如果这两个都没有设置的话,就设置自定logo图标
                // With neither source set, the launcher icon is written once to a fixed file in
                // internal storage and reused; once that file exists, launcherResId is not decoded
                // again, so a later, different id still shares the old icon.
                String shareIconPath = getShareImagePath(context);
                File file = new File(shareIconPath);
                if (!file.exists()) {
                    // Both 0 and -1 count as unset; with no usable id the share is abandoned.
                    if (shareConfig.launcherResId != -1 && shareConfig.launcherResId != 0) {
                        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), shareConfig.launcherResId);
                        // decodeResource returns null for resources it cannot decode as a bitmap,
                        // and the share stops here in that case.
                        if (logo == null) {
                            Log.d(ShareHelper.class.getSimpleName(), "launcherResId could not be decoded to a bitmap");
                            return;
                        }
                        // PNG ignores the quality argument of 100; a failed compress is turned
                        // into an IOException so the catch deletes the partly written file.
                        try (FileOutputStream fos = new FileOutputStream(file)) {
                            if (!logo.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                                throw new IOException("compress failed");
                            }
                            fos.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            file.delete();
                        }
                        // The bitmap is needed only to write the file, so it is recycled right
                        // after.
                        if (logo != null && !logo.isRecycled()) {
                            logo.recycle();
                        }
                    } else {
                        Log.d(ShareHelper.class.getSimpleName(), "launcherResId or ImagePath or imageUrl mast not null");
                        return;
                    }
                }
                // The path is recomputed and set whether the file was just written or already
                // existed.
                oks.setImagePath(getShareImagePath(context));
            }
        }

        String[] hiddenPlatforms = shareConfig.getHiddenPlatforms();
        // Hidden platforms apply only to the platform grid; when a platform name is given,
        // setPlatform targets that platform and the hidden list is ignored.
        if (TextUtils.isEmpty(platName)) {
            if (hiddenPlatforms != null) {
                for (String platName2 : hiddenPlatforms) {
                    oks.addHiddenPlatform(platName2);
                }
            }
        } else {
            oks.setPlatform(platName);
        }
        oks.setUrl(shareConfig.getShareUrl());
        // Forwards ShareSDK's per-platform customization to the config's callback, if one is set,
        // so callers can change paramsToShare for a single platform.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (shareConfig.shareContentCustomizeCallback != null) {
                    shareConfig.shareContentCustomizeCallback.onShare(platform, paramsToShare);
                }
            }
        });
        // Cancellation only logs; neither listener is told about it.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareSdkUtil", "showShare() onCancel currentThreadName = " + Thread.currentThread().getName());
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("ShareSdkUtil", "showShare() onComplete currentThreadName = " + Thread.currentThread().getName());
                // The success toast and the listeners run on whichever thread delivers this
                // callback, whereas errors are posted to the handler.
                String shareSuccessStr = context.getString(R.string.duia_share_share_success);
                if (!TextUtils.isEmpty(sharePlatform.getShareSuccess())) {
                    shareSuccessStr = sharePlatform.getShareSuccess();
                }
                Toast.makeText(context, shareSuccessStr, Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onSuccess(platform, i, hashMap);
                }
                ShareUtils.ShareListener shareListener = ShareUtils.shareListener;
                if (null != shareListener) {
                    shareListener.onSuccess(platform, i, hashMap);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("ShareSdkUtil", "showShare() onError currentThreadName = " + Thread.currentThread().getName() + " " + android.util.Log.getStackTraceString(throwable));
                // Posts to the handler instead of showing a toast here, which moves failure
                // handling onto the thread that started the share.
                handler.sendEmptyMessage(1);
            }
        });
        oks.show(context);
    }

    private static String getShareImagePath(Context context) {
        // Fixed file name in the app's internal files directory, so writing it needs no external
        // storage permission.
        return context.getFilesDir().getAbsolutePath() + File.separator + "duia_util_share_icon.png";
    }


    /**
     * 分享是否需要SDCard的存储权限
     */
    public static boolean needsPermission(@NonNull ShareConfig shareConfig, @NonNull SharePlatform sharePlatform) {
        // True only when no image URL is set, a local path or a positive launcher id supplies the
        // image, and the target is QQ, QZone or unspecified (the grid). For example, an empty
        // imgUrl with imagePath set and platName QQ gives true; the same config with another named
        // platform gives false; any non-empty imgUrl gives false.
        String platName = sharePlatform.getPlatName();
        boolean platNameNotNull = !TextUtils.isEmpty(platName);
        boolean platNameIsQQOrQZone = QQ.NAME.equals(platName) || QZone.NAME.equals(platName);
        boolean imageHasSdcardPermission = TextUtils.isEmpty(shareConfig.getImgUrl()) &&
                (!TextUtils.isEmpty(shareConfig.getImagePath()) || shareConfig.getLauncherResId() > 0);//应用自带的图片路径和网络图片url都判断
        if (imageHasSdcardPermission) {
            if (platNameNotNull) {
                return platNameIsQQOrQZone;
            } else {
                return true;
            }
        }
        return false;
    }

    private static void shareWithPermission(@NonNull final Context context, @NonNull final ShareConfig shareConfig,
                                            @NonNull final SharePlatform sharePlatform, @Nullable final ShareResultListener listener) {
        android.util.Log.d("ActivityLifecycle", "requestPermissionExcuteShowShare");
        // Permission is requested only when the top activity is a FragmentActivity; otherwise the
        // share goes ahead without asking.
        if (ActivityUtils.getTopActivity() instanceof FragmentActivity) {//只有栈顶是FragmentActivity时才请求权限,否则直接分享
            PermissionUtils.requestStoragePermissionForTopActivity(new PermissionUtils.PermissionCallback() {

                @Override
                public void onResult(boolean granted) {
                    // If the user denies, nothing is shared and the listener is not called.
                    if (granted) {
                        doShare(context, shareConfig, sharePlatform, listener);
                    }
                }
            });
        } else {
            doShare(context, shareConfig, sharePlatform, listener);
        }
    }

    public static void share(@NonNull final Context context, @NonNull final ShareConfig shareConfig,
                             @NonNull final SharePlatform sharePlatform, @Nullable final ShareResultListener listener) {
        // ShareSDK reporting no platforms, whether null or empty, means sharing is unavailable: a
        // toast is shown and the listener is not called.
        if (null == ShareSDK.getPlatformList() || 0 == ShareSDK.getPlatformList().length) {
            ToastUtils.showShort(R.string.duia_share_do_not_support_share);
            return;
        }
        if (needsPermission(shareConfig, sharePlatform)) {
            shareWithPermission(context, shareConfig, sharePlatform, listener);
        } else {
            doShare(context, shareConfig, sharePlatform, listener);
        }
    }

    public static void shareWithBuilder(Context context, ShareParamsBuilder shareParamsBuilder) {
        if (null == ShareSDK.getPlatformList() || 0 == ShareSDK.getPlatformList().length) {
            ToastUtils.showShort(R.string.duia_share_do_not_support_share);
            return;
        }
        // Hands the builder's config to ShareConfig.show without running needsPermission, as share
        // does.
        ShareConfig shareConfig = shareParamsBuilder.getShareParams();
        shareConfig.show(context);
    }
}
