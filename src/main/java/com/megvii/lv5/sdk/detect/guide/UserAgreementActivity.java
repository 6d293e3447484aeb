/*
 * Shows the user agreement in a WebView with a close control. onCreate removes the title bar,
 * builds the close icon from drawable names resolved through ResourceHelper, and loads the
 * agreement address from LivenessSettings. A fixed address is used instead when that setting is
 * null or empty. Closing only finishes this page, and dialog creation goes through
 * UserAgreementDialogProxy.
 */
package com.megvii.lv5.sdk.detect.guide;

import liveness.core.base.common.utils.func.FucUtils;
import liveness.core.detect.sdk.settings.LivenessSettings;
import liveness.core.detect.sdk.util.ResourceHelper;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.megvii.lv5.sdk.R;

public class UserAgreementActivity extends Activity {
    public WebView webView;
    public ImageView closeImage;
    public LinearLayout closeLayout;

    /**
     * Lets UserAgreementDialogProxy reach Activity's own onCreateDialog for its fallback.
     */
    final Dialog createDialogSuper(int id, Bundle args) {
        return super.onCreateDialog(id, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new WebView(this).destroy();
        // requestWindowFeature must run before setContentView; the platform rejects it once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.megvii_liveness_user_agreement);

        //返回按钮的背景图片
        closeImage = findViewById(R.id.img_bar_left);

        // The pressed icon id is passed first and the normal one second, matching the consent
        // page's back icon.
        closeImage.setImageDrawable(FucUtils.getCornerDrawable(UserAgreementActivity.this,
                ResourceHelper.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_agreement_close_pressed)),
                ResourceHelper.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_agreement_close_normal))));

        //返回按钮的 LinearLayout
        closeLayout = findViewById(R.id.ll_bar_left);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only finishes this page; nothing is reported to DetectResultManager.
                finish();
            }
        });


        webView = (WebView)findViewById(R.id.web_agreement);
        LivenessSettings settings = FucUtils.getLivenessSettings(this);
        String url = settings.agreementUrl;
        // A null or empty agreementUrl falls back to the fixed address in the else branch.
        if (url != null && !("".equals(url))) {
            webView.loadUrl(url);
        }else {
            webView.loadUrl("http://liveness-sdk.example/agreement/release/agreement.html");
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        return UserAgreementDialogProxy.createPermissionDialog(this, id, args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
