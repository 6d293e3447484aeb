// Stand-in for the share SDK's one-key share UI (cn.sharesdk.onekeyshare.OnekeyShare): collects the content,
// lets the user pick a platform (a plain list dialog when none is set and the context is an activity) and
// shares through that platform, which answers the callback with onError here; with no platform picked the
// callback gets onCancel.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private final Platform.ShareParams params = new Platform.ShareParams();
    private final Set<String> hiddenPlatforms = new HashSet<>();
    private String platform;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;
    /**
     * Stored but never read, so every share goes straight to the platform with no edit page; in
     * the SDK a silent share skips the edit page that a non-silent share shows first.
     */
    private boolean silent;
    private boolean disableSSO;

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setImageData(Bitmap bitmap) {
        params.setImageData(bitmap);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setComment(String comment) {
        params.setComment(comment);
    }

    public void setSite(String site) {
        params.setSite(site);
    }

    public void setSiteUrl(String siteUrl) {
        params.setSiteUrl(siteUrl);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public PlatformActionListener getCallback() {
        return callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void addHiddenPlatform(String platform) {
        hiddenPlatforms.add(platform);
    }

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void show(Context context) {
        if (platform != null) {
            shareTo(ShareSDK.getPlatform(platform));
            return;
        }
        final List<Platform> choices = new ArrayList<>();
        for (Platform p : ShareSDK.getPlatformList()) {
            if (!hiddenPlatforms.contains(p.getName())) {
                choices.add(p);
            }
        }
        if (!(context instanceof Activity) || choices.isEmpty()) {
            if (callback != null) {
                callback.onCancel(null, Platform.ACTION_SHARE);
            }
            return;
        }
        String[] names = new String[choices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = choices.get(i).getName();
        }
        new AlertDialog.Builder(context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareTo(choices.get(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callback != null) {
                            callback.onCancel(null, Platform.ACTION_SHARE);
                        }
                    }
                })
                .show();
    }

    private void shareTo(Platform target) {
        if (target == null) {
            if (callback != null) {
                callback.onCancel(null, Platform.ACTION_SHARE);
            }
            return;
        }
        Platform.ShareParams toShare = new Platform.ShareParams(params.toMap());
        if (customizeCallback != null) {
            customizeCallback.onShare(target, toShare);
        }
        if (disableSSO) {
            target.SSOSetting(true);
        }
        target.setPlatformActionListener(callback);
        target.share(toShare);
    }
}
