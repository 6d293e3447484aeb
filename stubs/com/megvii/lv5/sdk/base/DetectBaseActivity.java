// Stand-in for the liveness SDK (com.megvii.lv5.sdk.base.DetectBaseActivity): the base of its detection
// screens: sets the layout, makes the presenter, then calls initView and initData. It also holds what
// its screens read: colour, size and picture ids (plain system resources), corner pictures, the quit
// dialog, the result callback (the result manager) and the quality tips (none).
package com.megvii.lv5.sdk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.megvii.lv5.sdk.R;

import liveness.core.detect.sdk.manager.DetectResultManager;

public abstract class DetectBaseActivity extends Activity {

    /** The quit dialog: its two buttons carry the ids the screens' click listeners check. */
    public class QuitDialogs {
        public AlertDialog createQuitDialog(View.OnClickListener listener) {
            LinearLayout buttons = new LinearLayout(DetectBaseActivity.this);
            TextView left = new TextView(DetectBaseActivity.this);
            left.setId(R.id.tv_megvii_dialog_left);
            left.setText(android.R.string.cancel);
            left.setOnClickListener(listener);
            TextView right = new TextView(DetectBaseActivity.this);
            right.setId(R.id.tv_megvii_dialog_right);
            right.setText(android.R.string.ok);
            right.setOnClickListener(listener);
            buttons.addView(left);
            buttons.addView(right);
            AlertDialog dialog = new AlertDialog.Builder(DetectBaseActivity.this).setView(buttons).create();
            dialog.show();
            return dialog;
        }
    }

    private Object presenter;

    public final DetectResultManager resultNotifier = DetectResultManager.ResultCallbackHolder.instance;
    public final DetectResultManager resultCallback = resultNotifier;
    public final QuitDialogs dialogUtil = new QuitDialogs();
    public final QuitDialogs dialogHelper = dialogUtil;
    public AlertDialog quitDialog;
    public AlertDialog dialog;
    public AudioManager audioManager;
    public int originalVolume;
    public Bitmap circleTopBitmap, circleBottomBitmap, circleBitmap, circleBitmapAlt;
    public int statusTextColorId = android.R.color.white, statusContourColorId = android.R.color.white, goodTextColorId = android.R.color.white, goodContourColorId = android.R.color.white;
    public int badTextColorId = android.R.color.holo_red_light, badContourColorId = android.R.color.holo_red_light, actionTextColorId = android.R.color.white, finishTextColorId = android.R.color.white;
    public int verticalTextColorId = android.R.color.white, countdownTextColorId = android.R.color.white, progressLineColorId = android.R.color.white, incompleteLineColorId = android.R.color.darker_gray;
    public int promptTextColor = android.R.color.white, promptLineColor = android.R.color.white, normalTextColor = android.R.color.white, normalLineColor = android.R.color.white;
    public int errorTextColor = android.R.color.holo_red_light, errorLineColor = android.R.color.holo_red_light, finishTextColor = android.R.color.white, finishLineColor = android.R.color.white;
    public int simpleTextColor = android.R.color.white, simpleLineColor = android.R.color.white, flashLineColor = android.R.color.white, flashLineColorAlt = android.R.color.white, verticalTextColor = android.R.color.white;
    public int statusTextSizeId = android.R.dimen.app_icon_size, actionTextSizeId = android.R.dimen.app_icon_size, finishTextSizeId = android.R.dimen.app_icon_size, verticalTextSizeId = android.R.dimen.app_icon_size;
    public int countdownTextSizeId = android.R.dimen.app_icon_size, flashTextSize = android.R.dimen.app_icon_size, finishTextSize = android.R.dimen.app_icon_size, verticalTextSize = android.R.dimen.app_icon_size;
    public int closeIconId = android.R.drawable.ic_menu_close_clear_cancel, verticalBgId = android.R.drawable.screen_background_dark_transparent, logoId = android.R.drawable.sym_def_app_icon;
    public int closeDrawable = closeIconId, closeDrawableSimple = closeIconId, verticalDrawable = verticalBgId, logoDrawable = logoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        presenter = createPresenter();
        initView();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract Object createPresenter();

    public Object getPresenter() {
        return presenter;
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /** The tip for a face-quality result: none here (no detection runs). */
    public String getTipsStringWithQualityDetectResult(int result) {
        return "";
    }

    public String getQualityTip(int result) {
        return getTipsStringWithQualityDetectResult(result);
    }
}
