/*
 * Runs a camera liveness-check screen. A presenter reports steps, quality results and outcomes
 * through the FlashView callbacks. Each callback packs its arguments into a Bundle and posts a
 * numbered message to the handler, so view changes and native overlay updates all run on the UI
 * thread in posting order. The handler lays out the tips, recolors the blur contour and the
 * progress ring, and at step 6 switches to a waiting state. When detection ends, setFlashColor
 * packs the image, video, logs and HD frame into a native delta string and hands it to the
 * presenter for upload. For failures it then finishes with a result type, no sooner than 500 ms
 * after the wait prompt appeared. Lifecycle methods, the back key and the quit dialog log track
 * events and then either restart detection or finish with a failure type; the volatile flags
 * flashFinished and colorEnabled are shared with the presenter's callbacks.
 */
package com.megvii.lv5.sdk.detect.color;

import liveness.engine.core.base.util.ColorSplitter;
import liveness.engine.core.base.render.BlurHandles;
import liveness.engine.core.base.render.SnakeHandles;
import liveness.engine.core.base.camera.CameraHolder;
import liveness.engine.core.base.camera.CameraManager;
import internal.shared.liveness.detect.callback.ResultCallback;
import liveness.internal.engine.sdk.config.SdkConfig;
import liveness.FlashView;
import flash.FlashBlendAnimListener;
import flash.FlashLivenessPresenter;
import liveness.engine.core.base.render.LastColor;
import liveness.core.detect.sdk.settings.LivenessSettings;
import blur.ContourEffect;
import blur.LayoutConfig;
import liveness.internal.engine.sdk.util.FailedType;
import liveness.internal.engine.sdk.util.FlashDataBuilder;
import liveness.core.detect.sdk.util.ResourceHelper;
import liveness.internal.engine.sdk.util.TrackLogger;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.util.TypedValue;
import android.graphics.Color;

import com.megvii.lv5.lib.jni.MegBlur;
import com.megvii.lv5.lib.jni.MegFlashLiveDetector;
import com.megvii.lv5.lib.jni.MegSnake;
import com.megvii.lv5.sdk.R;
import com.megvii.lv5.sdk.base.DetectBaseActivity;
import com.megvii.lv5.sdk.view.CameraGLSurfaceView;

import config.DetectConfig;
import model.FlashModel;
import presenter.BasePresenter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashLivenessActivity extends DetectBaseActivity implements FlashView, View.OnClickListener {
    public static final int DEFAULT_MODE;
    /**
     * Set in initView to a DialogClickListener and shared by the close layout and the quit dialog
     * built in showQuitDialog, so one onClick routes close, cancel-quit and confirm-quit by view
     * id.
     */
    public View.OnClickListener clickListener;
    public Context appContext;
    /**
     * Last quality prompt chosen by getQualityTip for message 102; kept so the same text is shown
     * until the next quality report.
     */
    public String qualityTip;
    /**
     * Read in initData and passed unchanged to every result callback and every track event this
     * class builds.
     */
    public String bizToken;
    /**
     * Copied from the caller's DetectConfig in initData and only handed back through
     * getFlashStage.
     */
    public int verticalDetection;
    /**
     * Taken from the "videoKey" intent extra in initData and only handed back through
     * getFlashText.
     */
    public String videoKey;
    public CameraGLSurfaceView cameraView;
    public ImageView closeImage;
    public ImageView logoImage;
    public LinearLayout closeLayout;
    public ImageView verticalBgImage;
    public ImageView colorShadeImage;
    public ImageView circleTopLeft;
    public ImageView circleBottomRight;
    public ImageView circleTopRight;
    public ImageView circleBottomLeft;
    public TextView flashTipsText;
    public TextView finishTipsText;
    public TextView verticalTipsText;
    public DetectConfig userDetectConfig;
    public LivenessSettings settings;
    /**
     * Replaced in initData by settings.livenessType; the value is reported as "liveness" in every
     * track event.
     */
    public int livenessMode = 1;
    public String promptText = "";
    /**
     * Stamped when the step-6 wait prompt is shown. setFlashColor and setFlashSound hold the
     * finish message until 500 ms after this time. While it is still 0 the elapsed time is huge,
     * so finishing is not delayed.
     */
    public long finishShownTime = 0L;
    /**
     * Read from settings in initData; during step 5 it hides the four corner circles and selects
     * the simple text and line colors.
     */
    public boolean simpleMode = false;
    /**
     * Set by setFlashColors at step 6, before the message is even posted, so checks on any thread
     * see it at once. Once true, onResume no longer reopens the camera, onPause no longer fails
     * the session, the quit dialog is not offered, and confirm or cancel in the dialog change
     * nothing.
     */
    public volatile boolean flashFinished = false;
    /**
     * True until step 5 begins or message 105 arrives. While true, quality and too-bright prompts
     * always use the prompt colors; afterwards they use the normal or error colors.
     */
    public volatile boolean colorEnabled = true;
    /**
     * Message codes: 100 layout, 101 camera-data check, 102 quality prompt, 103 step change, 104
     * final result, 105 disable prompt colors, 106 stop blend, 107 blend animation, 108 stop
     * camera. Every Bundle key read here is written by the posting method of the same code.
     */
    public Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 100: {
                    // Case 100 is posted 200 ms after onResume, once the view is laid out. It
                    // places the flash and finish tips and sizes the vertical background from the
                    // values held in LayoutConfig.
                    LayoutConfig layoutConfig = LayoutConfig.INSTANCE;
                    float centerY = layoutConfig.circleCenterY;
                    int maxSize = (int) FlashLivenessActivity.this.getResources().getDimension(R.dimen.liveness_progress_maxsize);
                    RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(-2, -2);
                    progressParams.addRule(14);
                    progressParams.setMargins(0, (int) (centerY - maxSize / 2), 0, 0);
                    RelativeLayout.LayoutParams flashTipsParams = (RelativeLayout.LayoutParams) FlashLivenessActivity.this.flashTipsText.getLayoutParams();
                    flashTipsParams.setMargins(0, (int) layoutConfig.flashTipsTop, 0, 0);
                    FlashLivenessActivity.this.flashTipsText.setLayoutParams(flashTipsParams);
                    FlashLivenessActivity.this.flashTipsText.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams finishTipsParams = (RelativeLayout.LayoutParams) FlashLivenessActivity.this.finishTipsText.getLayoutParams();
                    finishTipsParams.setMargins(0, (int) layoutConfig.finishTipsTop, 0, 0);
                    FlashLivenessActivity.this.finishTipsText.setLayoutParams(finishTipsParams);
                    FlashLivenessActivity.this.finishTipsText.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams verticalBgParams = (RelativeLayout.LayoutParams) FlashLivenessActivity.this.verticalBgImage.getLayoutParams();
                    verticalBgParams.topMargin = (int) layoutConfig.verticalBgTop;
                    verticalBgParams.width = (int) layoutConfig.verticalBgWidth;
                    verticalBgParams.height = (int) layoutConfig.verticalBgHeight;
                    FlashLivenessActivity.this.verticalBgImage.setLayoutParams(verticalBgParams);
                    return;
                }
                case 101:
                    // Case 101 is posted 2 s after detection starts. If the presenter still has no
                    // camera data by then, the device is treated as unsupported: a failure with
                    // code 4 is uploaded and the activity finishes at once.
                    if (((FlashLivenessPresenter) FlashLivenessActivity.this.getPresenter()).cameraData == null) {
                        FlashLivenessActivity.this.setFlashColor(4);
                        FlashLivenessActivity flashLivenessActivity = FlashLivenessActivity.this;
                        flashLivenessActivity.finishWithResult(FailedType.DEVICE_NOT_SUPPORT, flashLivenessActivity.bizToken);
                    }
                    return;
                case 102: {
                    Bundle bundle = message.getData();
                    int step = bundle.getInt("curStep");
                    int qualityResult = bundle.getInt("qualityResult");
                    // Only quality reports for step 2 change the screen; reports for any other
                    // step are ignored.
                    if (step == 2) {
                        // Quality 15 shows the vertical-hold prompt and switches the blur to level
                        // 3; every other quality hides that prompt and uses level 2.
                        if (qualityResult == 15) {
                            FlashLivenessActivity flashLivenessActivity = FlashLivenessActivity.this;
                            flashLivenessActivity.verticalTipsText.setText(flashLivenessActivity.getResources().getString(ResourceHelper.getInstance(FlashLivenessActivity.this.appContext).getResourceId(FlashLivenessActivity.this.getString(R.string.key_livenessHomePromptVerticalText))));
                            FlashLivenessActivity.this.verticalTipsText.setVisibility(View.VISIBLE);
                            FlashLivenessActivity.this.verticalBgImage.setVisibility(View.VISIBLE);
                            BlurHandles.BlurHandleHolder.INSTANCE.updateBlur(3, 1.0f);
                        } else {
                            FlashLivenessActivity.this.verticalTipsText.setVisibility(View.GONE);
                            FlashLivenessActivity.this.verticalBgImage.setVisibility(View.GONE);
                            BlurHandles.BlurHandleHolder.INSTANCE.updateBlur(2, 1.0f);
                        }
                        FlashLivenessActivity flashLivenessActivity = FlashLivenessActivity.this;
                        flashLivenessActivity.qualityTip = flashLivenessActivity.getQualityTip(qualityResult);
                        // Example: quality 14 arriving after step 5 has cleared colorEnabled gets
                        // the normal text and line colors, and any other quality gets the error
                        // colors. While colorEnabled is still true, every quality gets the prompt
                        // colors.
                        if (flashLivenessActivity.colorEnabled) {
                            flashLivenessActivity.setTipText(flashLivenessActivity.flashTipsText, flashLivenessActivity.qualityTip, flashLivenessActivity.getResources().getColor(flashLivenessActivity.promptTextColor));
                            // splitColor breaks a packed color into components; the first three
                            // are passed to the contour as red, green and blue.
                            int[] rgb = ColorSplitter.splitColor(flashLivenessActivity.getResources().getColor(flashLivenessActivity.promptLineColor));
                            BlurHandles blurHandles = BlurHandles.BlurHandleHolder.INSTANCE;
                            long blurHandle = blurHandles.engine.handle;
                            // A zero handle means there is no native blur engine to call, so only
                            // the tip text changes.
                            if (blurHandle != 0L) {
                                MegBlur.nativeSetColorContour(blurHandle, rgb[0], rgb[1], rgb[2]);
                            }
                            return;
                        }
                        if (qualityResult == 14) {
                            flashLivenessActivity.setTipText(flashLivenessActivity.flashTipsText, flashLivenessActivity.qualityTip, flashLivenessActivity.getResources().getColor(flashLivenessActivity.normalTextColor));
                            int[] rgb = ColorSplitter.splitColor(flashLivenessActivity.getResources().getColor(flashLivenessActivity.normalLineColor));
                            BlurHandles blurHandles = BlurHandles.BlurHandleHolder.INSTANCE;
                            long blurHandle = blurHandles.engine.handle;
                            if (blurHandle != 0L) {
                                MegBlur.nativeSetColorContour(blurHandle, rgb[0], rgb[1], rgb[2]);
                            }
                            return;
                        }
                        flashLivenessActivity.setTipText(flashLivenessActivity.flashTipsText, flashLivenessActivity.qualityTip, flashLivenessActivity.getResources().getColor(flashLivenessActivity.errorTextColor));
                        int[] rgb = ColorSplitter.splitColor(flashLivenessActivity.getResources().getColor(flashLivenessActivity.errorLineColor));
                        BlurHandles blurHandles = BlurHandles.BlurHandleHolder.INSTANCE;
                        long blurHandle = blurHandles.engine.handle;
                        if (blurHandle != 0L) {
                            MegBlur.nativeSetColorContour(blurHandle, rgb[0], rgb[1], rgb[2]);
                        }
                    }
                    return;
                }
                case 103: {
                    Bundle bundle = message.getData();
                    int step = bundle.getInt("curStep");
                    // For every step except 5 and 6, the contour is reset to white and the snake
                    // progress to zero. The color change is queued to the camera view through
                    // queueEvent instead of running here.
                    if (step != 5 && step != 6) {
                        FlashLivenessActivity.this.cameraView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                ContourEffect contourEffect = ContourEffect.instance;
                                int[] white = ColorSplitter.splitColor(Color.WHITE);
                                contourEffect.applyColor(white[0], white[1], white[2]);
                            }
                        });
                        long snakeHandle = SnakeHandles.SnakeHandleHolder.INSTANCE.engine.handle;
                        if (snakeHandle != 0L) {
                            MegSnake.nativeSetProgress(snakeHandle, 0.0f);
                        }
                    }
                    FlashLivenessActivity flashLivenessActivity = FlashLivenessActivity.this;
                    // The corner circles are hidden only in simple mode during step 5; any other
                    // step, or non-simple mode, shows them again.
                    if (flashLivenessActivity.simpleMode && step == 5) {
                        flashLivenessActivity.circleTopLeft.setVisibility(View.GONE);
                        FlashLivenessActivity.this.circleBottomRight.setVisibility(View.GONE);
                        FlashLivenessActivity.this.circleTopRight.setVisibility(View.GONE);
                        FlashLivenessActivity.this.circleBottomLeft.setVisibility(View.GONE);
                    } else {
                        flashLivenessActivity.circleTopLeft.setVisibility(View.VISIBLE);
                        FlashLivenessActivity.this.circleBottomRight.setVisibility(View.VISIBLE);
                        FlashLivenessActivity.this.circleTopRight.setVisibility(View.VISIBLE);
                        FlashLivenessActivity.this.circleBottomLeft.setVisibility(View.VISIBLE);
                    }
                    // Step 5 is the flashing stage. It turns prompt colors off for the rest of the
                    // session, hides the vertical prompt, and shows the stay-still text in either
                    // the simple or the normal colors.
                    if (step == 5) {
                        FlashLivenessActivity.setColorEnabled(FlashLivenessActivity.this, false);
                        FlashLivenessActivity.this.verticalBgImage.setVisibility(View.GONE);
                        FlashLivenessActivity.this.verticalTipsText.setVisibility(View.GONE);
                        FlashLivenessActivity stillActivity = FlashLivenessActivity.this;
                        if (stillActivity.simpleMode) {
                            stillActivity.setTipText(stillActivity.flashTipsText, stillActivity.getResources().getString(ResourceHelper.getInstance(FlashLivenessActivity.this.appContext).getResourceId(FlashLivenessActivity.this.getString(R.string.key_liveness_home_promptStayStill_text))), FlashLivenessActivity.this.getResources().getColor(FlashLivenessActivity.this.simpleTextColor));
                            int[] rgb = ColorSplitter.splitColor(FlashLivenessActivity.this.getResources().getColor(FlashLivenessActivity.this.simpleLineColor));
                            BlurHandles blurHandles = BlurHandles.BlurHandleHolder.INSTANCE;
                            long blurHandle = blurHandles.engine.handle;
                            if (blurHandle != 0L) {
                                MegBlur.nativeSetColorContour(blurHandle, rgb[0], rgb[1], rgb[2]);
                            }
                        } else {
                            stillActivity.setTipText(stillActivity.flashTipsText, stillActivity.getResources().getString(ResourceHelper.getInstance(FlashLivenessActivity.this.appContext).getResourceId(FlashLivenessActivity.this.getString(R.string.key_liveness_home_promptStayStill_text))), FlashLivenessActivity.this.getResources().getColor(FlashLivenessActivity.this.normalTextColor));
                            int[] rgb = ColorSplitter.splitColor(FlashLivenessActivity.this.getResources().getColor(FlashLivenessActivity.this.normalLineColor));
                            BlurHandles blurHandles = BlurHandles.BlurHandleHolder.INSTANCE;
                            long blurHandle = blurHandles.engine.handle;
                            if (blurHandle != 0L) {
                                MegBlur.nativeSetColorContour(blurHandle, rgb[0], rgb[1], rgb[2]);
                            }
                        }
                        FlashLivenessActivity drawableActivity = FlashLivenessActivity.this;
                        LivenessSettings livenessSettings = drawableActivity.settings;
                        // The simple-mode close icon is used only when both a custom close icon
                        // and simple mode are set in the settings.
                        if (livenessSettings.customCloseIcon && livenessSettings.simpleMode) {
                            drawableActivity.closeImage.setImageDrawable(drawableActivity.getResources().getDrawable(drawableActivity.closeDrawableSimple));
                        }
                        float progress = bundle.getFloat("progress");
                        // The step's color may be absent; when it is null the contour keeps its
                        // previous color. A non-null array must hold at least three components.
                        final int[] color = bundle.getIntArray("color");
                        if (color != null) {
                            FlashLivenessActivity.this.cameraView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    ContourEffect contourEffect = ContourEffect.instance;
                                    contourEffect.applyColor(color[0], color[1], color[2]);
                                }
                            });
                            int red = color[0];
                            int green = color[1];
                            int blue = color[2];
                        }
                        ContourEffect contourEffect = ContourEffect.instance;
                        Resources resources;
                        int lineColorRes;
                        // The contour line color depends on the ContourEffect mode: mode 1 uses
                        // the alternate flash line color and every other mode uses the regular
                        // one.
                        if (contourEffect.mode == 1) {
                            resources = FlashLivenessActivity.this.getResources();
                            lineColorRes = FlashLivenessActivity.this.flashLineColorAlt;
                        } else {
                            resources = FlashLivenessActivity.this.getResources();
                            lineColorRes = FlashLivenessActivity.this.flashLineColor;
                        }
                        contourEffect.setLineColor(resources.getColor(lineColorRes));
                        // Progress comes straight from the presenter's setFlashColors call for
                        // this step.
                        contourEffect.setProgress(progress);
                        return;
                    }
                    // Step 1 only gets the white reset and the circle visibility handled above.
                    if (step == 1) {
                        return;
                    }
                    // Step 6 is the finishing state. It hides the close button and tips, shows the
                    // finish tip after 200 ms, fills the snake ring, switches it to mode 1, colors
                    // it with the finish line color, and shows the wait text.
                    if (step == 6) {
                        FlashLivenessActivity.this.closeLayout.setVisibility(View.GONE);
                        FlashLivenessActivity.this.flashTipsText.setVisibility(View.GONE);
                        FlashLivenessActivity.this.finishTipsText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                FlashLivenessActivity.this.finishTipsText.setVisibility(View.VISIBLE);
                            }
                        }, 200L);
                        SnakeHandles snakeHandles = SnakeHandles.SnakeHandleHolder.INSTANCE;
                        long progressHandle = snakeHandles.engine.handle;
                        if (progressHandle != 0L) {
                            MegSnake.nativeSetProgress(progressHandle, 1.0f);
                        }
                        long modeHandle = snakeHandles.engine.handle;
                        if (modeHandle != 0L) {
                            MegSnake.nativeSetMode(modeHandle, 1);
                        }
                        int[] rgba = ColorSplitter.splitColor(FlashLivenessActivity.this.getResources().getColor(FlashLivenessActivity.this.finishLineColor));
                        int red = rgba[0];
                        int green = rgba[1];
                        int blue = rgba[2];
                        int alpha = rgba[3];
                        long lineHandle = snakeHandles.engine.handle;
                        if (lineHandle != 0L) {
                            MegSnake.nativeSetLineColor(lineHandle, red, green, blue, alpha);
                        }
                        FlashLivenessActivity finishActivity = FlashLivenessActivity.this;
                        finishActivity.setTipText(finishActivity.finishTipsText, finishActivity.getResources().getString(ResourceHelper.getInstance(FlashLivenessActivity.this.appContext).getResourceId(FlashLivenessActivity.this.getString(R.string.key_liveness_home_promptWait_text))), FlashLivenessActivity.this.getResources().getColor(FlashLivenessActivity.this.finishTextColor));
                        // This stamp starts the 500 ms minimum that the wait prompt stays on
                        // screen before a result message 104 is handled.
                        FlashLivenessActivity.this.finishShownTime = System.currentTimeMillis();
                        return;
                    }
                    // Step 0 restores the starting state: flash tips visible, finish tip hidden,
                    // and the regular custom close icon if one is configured.
                    if (step == 0) {
                        FlashLivenessActivity.this.flashTipsText.setVisibility(View.VISIBLE);
                        FlashLivenessActivity.this.finishTipsText.setVisibility(View.GONE);
                        FlashLivenessActivity startActivity = FlashLivenessActivity.this;
                        if (startActivity.settings.customCloseIcon) {
                            startActivity.closeImage.setImageDrawable(startActivity.getResources().getDrawable(startActivity.closeDrawable));
                        }
                        return;
                    }
                    // Step 3 shows the too-bright prompt and follows the same color rule as
                    // quality reports: prompt colors while colorEnabled is true, error colors
                    // after.
                    if (step == 3) {
                        FlashLivenessActivity.this.flashTipsText.setVisibility(View.VISIBLE);
                        FlashLivenessActivity.this.finishTipsText.setVisibility(View.GONE);
                        if (FlashLivenessActivity.this.colorEnabled) {
                            FlashLivenessActivity brightActivity = FlashLivenessActivity.this;
                            brightActivity.setTipText(brightActivity.flashTipsText, brightActivity.getResources().getString(ResourceHelper.getInstance(FlashLivenessActivity.this.appContext).getResourceId(FlashLivenessActivity.this.getString(R.string.key_liveness_too_bright_text))), FlashLivenessActivity.this.getResources().getColor(FlashLivenessActivity.this.promptTextColor));
                            int[] rgb = ColorSplitter.splitColor(FlashLivenessActivity.this.getResources().getColor(FlashLivenessActivity.this.promptLineColor));
                            BlurHandles blurHandles = BlurHandles.BlurHandleHolder.INSTANCE;
                            long blurHandle = blurHandles.engine.handle;
                            if (blurHandle != 0L) {
                                MegBlur.nativeSetColorContour(blurHandle, rgb[0], rgb[1], rgb[2]);
                            }
                            return;
                        }
                        FlashLivenessActivity brightActivity = FlashLivenessActivity.this;
                        brightActivity.setTipText(brightActivity.flashTipsText, brightActivity.getResources().getString(ResourceHelper.getInstance(FlashLivenessActivity.this.appContext).getResourceId(FlashLivenessActivity.this.getString(R.string.key_liveness_too_bright_text))), FlashLivenessActivity.this.getResources().getColor(FlashLivenessActivity.this.errorTextColor));
                        int[] rgb = ColorSplitter.splitColor(FlashLivenessActivity.this.getResources().getColor(FlashLivenessActivity.this.errorLineColor));
                        BlurHandles blurHandles = BlurHandles.BlurHandleHolder.INSTANCE;
                        long blurHandle = blurHandles.engine.handle;
                        if (blurHandle != 0L) {
                            MegBlur.nativeSetColorContour(blurHandle, rgb[0], rgb[1], rgb[2]);
                        }
                    }
                    return;
                }
                // Case 104 delivers the final result; the failure type and token come from
                // setFlashColor or setFlashSound.
                case 104: {
                    Bundle bundle = message.getData();
                    String token = bundle.getString("bizToken");
                    FailedType failedType = (FailedType) bundle.getSerializable("failedType");
                    FlashLivenessActivity.this.finishWithResult(failedType, token);
                    return;
                }
                case 105:
                    // Case 105 comes from finishFlash and turns the prompt colors off without
                    // changing anything on screen.
                    FlashLivenessActivity.setColorEnabled(FlashLivenessActivity.this, false);
                    return;
                case 106: {
                    // Case 106 comes from stopFlash and sets the native blend strength to 0 when a
                    // blur engine exists.
                    long blurHandle = BlurHandles.BlurHandleHolder.INSTANCE.engine.handle;
                    if (blurHandle != 0L) {
                        MegBlur.nativeSetBlendStrength(blurHandle, 0.0f);
                    }
                    return;
                }
                case 107: {
                    // Case 107 comes from setFlashHandle. It runs a fresh 0-to-1 animation over
                    // the given duration, and each frame goes to a FlashBlendAnimListener that
                    // holds this activity.
                    long duration = message.getData().getLong("duration");
                    FlashLivenessActivity flashLivenessActivity = FlashLivenessActivity.this;
                    ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    animator.setDuration(duration);
                    animator.addUpdateListener(new FlashBlendAnimListener(flashLivenessActivity));
                    animator.start();
                    return;
                }
                case 108:
                    // Case 108 is posted first by setFlashColor. The preview and detection
                    // therefore stop on the UI thread after the current message, even when
                    // setFlashColor was itself called from a handler case.
                    FlashLivenessActivity.this.stopCamera();
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Guards releaseResources, so a second call after release does nothing.
     */
    public boolean released = false;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Static setter used from inside the handler; it returns the value it stored.
     */
    public static boolean setColorEnabled(FlashLivenessActivity flashLivenessActivity, boolean enabled) {
        flashLivenessActivity.colorEnabled = enabled;
        return enabled;
    }

    @Override
    public void stopFlash() {
        // Only queues message 106; the blend change happens later on the UI thread.
        postMessage(106, new Bundle());
    }

    @Override
    public void setFlashColor(int i) {
        String deltaInfo = "";
        postMessage(108, new Bundle());
        // Upload type 1 is used only for success; every failure uses type 2.
        int uploadType = i != 0 ? 2 : 1;
        FlashLivenessPresenter flashLivenessPresenter = (FlashLivenessPresenter) getPresenter();
        try {
            boolean noVideoPath = TextUtils.isEmpty(flashLivenessPresenter.videoPath);
            byte[] selectedImage = null;
            File videoFile;
            // The video is used only when its path is non-empty and the presenter reports that the
            // file exists; otherwise videoFile stays null.
            if (!noVideoPath && flashLivenessPresenter.fileExists(flashLivenessPresenter.videoPath)) {
                videoFile = new File(flashLivenessPresenter.videoPath);
            } else {
                videoFile = null;
            }
            File imageFile;
            // The captured image is read only on success; for any failure imageFile stays null.
            if (i == 0 && flashLivenessPresenter.fileExists(flashLivenessPresenter.imagePath)) {
                imageFile = new File(flashLivenessPresenter.imagePath);
            } else {
                imageFile = null;
            }
            int errorCode;
            // Example: i = 0 gives 0, i = 1 gives 3002, and i = 4 (or any other value) falls
            // through to 3003.
            if (i == 0) {
                errorCode = 0;
            } else {
                errorCode = 3003;
                if (i == 1) {
                    errorCode = 3002;
                }
            }
            String flashData = FlashDataBuilder.build(i, errorCode, flashLivenessPresenter.detectInfo, FlashLivenessPresenter.VERSION_INFO, flashLivenessPresenter.flashConfig);
            byte[] imageData;
            // Each file is read into memory and then deleted, so a later attempt cannot pick up
            // data from this one.
            if (imageFile != null) {
                imageData = ColorSplitter.readFile(imageFile);
                imageFile.delete();
            } else {
                imageData = null;
            }
            byte[] videoData;
            if (videoFile != null) {
                videoData = ColorSplitter.readFile(videoFile);
                videoFile.delete();
            } else {
                videoData = null;
            }
            // Logs are taken and then cleared, so the next upload starts with an empty log.
            String logs = TrackLogger.getLogs();
            TrackLogger.clearLogs();
            byte[] hdFrame;
            if (flashLivenessPresenter.settings.uploadHdFrame) {
                // poll() returns a queued HD frame, or null at once when none has arrived yet.
                hdFrame = flashLivenessPresenter.mFrameDataQueueHD.poll();
            } else {
                hdFrame = null;
            }
            // The native call gets an empty array rather than null when HD upload is off or no
            // frame is queued.
            byte[] hdFrameData = hdFrame == null ? "".getBytes() : hdFrame;
            FlashModel model = (FlashModel) flashLivenessPresenter.getModel();
            boolean success;
            if (i == 0) {
                success = true;
            } else {
                success = false;
            }
            if (imageData == null) {
                imageData = "".getBytes();
            }
            CameraManager cameraManager = flashLivenessPresenter.mCameraManager;
            int previewWidth = cameraManager.previewWidth;
            int previewHeight = cameraManager.previewHeight;
            // Delta info is built only when the native model handle is non-zero; otherwise
            // deltaInfo stays the empty string it started as. On success both the image and the
            // video are passed. On failure the video is dropped, selectedImage stays null, and
            // both are sent as empty arrays.
            if (model.handle != 0L) {
                if (!success) {
                    videoData = null;
                } else {
                    selectedImage = imageData;
                }
                byte[] imageBytes = selectedImage == null ? "".getBytes() : selectedImage;
                byte[] videoBytes = videoData == null ? "".getBytes() : videoData;
                deltaInfo = MegFlashLiveDetector.getInstance().getFlashDeltaInfo(model.handle, flashData, success, logs, "", imageBytes, videoBytes, hdFrameData, previewWidth, previewHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((FlashLivenessPresenter) getPresenter()).uploadResult(this.userDetectConfig.getHost(), uploadType, deltaInfo, i);
        // Only failures finish from here; a success finishes when setFlashSound is called with the
        // upload outcome.
        if (i != 0) {
            String token = this.bizToken;
            Bundle bundle = new Bundle();
            bundle.putString("bizToken", token);
            // i = 1 maps to a timeout; every other non-zero code maps to a general liveness
            // failure.
            bundle.putSerializable("failedType", i == 1 ? FailedType.LIVENESS_TIME_OUT : i == 0 ? FailedType.LIVENESS_FINISH : FailedType.LIVENESS_FAILURE);
            // Example: if the wait prompt appeared 200 ms ago, elapsed is 200, so message 104 is
            // delayed by 300 ms. If the prompt was never shown, elapsed is at least 500 and the
            // message is posted at once.
            long elapsed = System.currentTimeMillis() - this.finishShownTime;
            if (elapsed >= 500L) {
                postMessage(104, bundle);
            } else {
                postMessageDelayed(104, bundle, 500L - elapsed);
            }
        }
    }

    @Override
    public void setFlashColors(int curStep, float progress, int[] colors) {
        // The flag is set here, on the calling thread, so lifecycle and dialog checks see the
        // finished state before message 103 is handled.
        if (curStep == 6) {
            this.flashFinished = true;
        }
        Bundle bundle = new Bundle();
        bundle.putIntArray("color", colors);
        bundle.putInt("curStep", curStep);
        bundle.putFloat("progress", progress);
        postMessage(103, bundle);
    }

    @Override
    public void setFlashSize(int curStep, int qualityResult) {
        Bundle bundle = new Bundle();
        bundle.putInt("curStep", curStep);
        bundle.putInt("qualityResult", qualityResult);
        postMessage(102, bundle);
    }

    @Override
    public void setFlashHandle(long duration) {
        Bundle bundle = new Bundle();
        bundle.putLong("duration", duration);
        postMessage(107, bundle);
    }

    @Override
    public void showFlashResult(CameraManager cameraManager, LastColor.ColorType colorType) {
        this.cameraView.configure(cameraManager, colorType);
    }

    @Override
    public void setFlashRunning(boolean opened) {
        if (opened) {
            ((FlashLivenessPresenter) getPresenter()).startDetect();
            postMessageDelayed(101, new Bundle(), 2000L);
        } else {
            setFlashColor(4);
            finishWithResult(FailedType.DEVICE_NOT_SUPPORT, this.bizToken);
        }
    }

    @Override
    public void setFlashSound(boolean uploaded) {
        Bundle bundle = new Bundle();
        FailedType failedType = uploaded ? FailedType.LIVENESS_FINISH : FailedType.DATA_UPLOAD_FAIL;
        bundle.putString("bizToken", this.bizToken);
        bundle.putSerializable("failedType", failedType);
        long elapsed = System.currentTimeMillis() - this.finishShownTime;
        if (elapsed >= 500L) {
            postMessage(104, bundle);
        } else {
            postMessageDelayed(104, bundle, 500L - elapsed);
        }
    }

    @Override
    public String getFlashText() {
        return this.videoKey;
    }

    @Override
    public int getFlashStage() {
        return this.verticalDetection;
    }

    @Override
    public void finishFlash() {
        postMessage(105, new Bundle());
    }

    @Override
    public DetectConfig getUserDetectConfig() {
        return this.userDetectConfig;
    }

    @Override
    public BasePresenter createPresenter() {
        return new FlashLivenessPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_flash_liveness;
    }

    @Override
    public void initData() {
        this.bizToken = ColorSplitter.getBizToken(getContext());
        this.videoKey = getIntent().getStringExtra("videoKey");
        this.userDetectConfig = (DetectConfig) getIntent().getSerializableExtra("detectConfig");
        this.settings = ColorSplitter.getSettings(this);
        this.livenessMode = this.settings.livenessType;
        // The color shade layer always starts hidden here.
        this.colorShadeImage.setVisibility(View.GONE);
        this.verticalDetection = this.userDetectConfig.getVerticalDetection();
        this.verticalBgImage.setImageDrawable(getResources().getDrawable(this.verticalDrawable));
        this.flashTipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(this.flashTextSize));
        this.finishTipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(this.finishTextSize));
        this.finishTipsText.setTextColor(getResources().getColor(this.finishTextColor));
        this.verticalTipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(this.verticalTextSize));
        this.verticalTipsText.setTextColor(getResources().getColor(this.verticalTextColor));
        // The logo is shown with the configured drawable only when the detect config asks for it;
        // otherwise it is removed from layout.
        if (!this.userDetectConfig.isShowLogo()) {
            this.logoImage.setVisibility(View.GONE);
        } else {
            this.logoImage.setImageDrawable(getResources().getDrawable(this.logoDrawable));
            this.logoImage.setVisibility(View.VISIBLE);
        }
        this.simpleMode = ColorSplitter.getSettings(this).simpleMode;
        String token = this.bizToken;
        int liveness = this.livenessMode;
        JSONObject jSONObject;
        // Builds an "enter_page" track event. If building the JSON throws, null is handed to
        // TrackLogger.track instead of a partial object.
        try {
            jSONObject = new JSONObject();
            jSONObject.put("type", "track");
            jSONObject.put("project", SdkConfig.projectName);
            jSONObject.put("event_id", UUID.randomUUID().toString());
            jSONObject.put("time", System.currentTimeMillis());
            jSONObject.put("event", "enter_page");
            JSONObject properties = new JSONObject();
            properties.put("liveness", liveness);
            properties.put("biz_token", token);
            properties.put("try_times", 0);
            jSONObject.put("properties", properties);
        } catch (JSONException e) {
            e.printStackTrace();
            jSONObject = null;
        }
        TrackLogger.track(jSONObject);
    }

    @Override
    public void initView() {
        this.appContext = getApplicationContext();
        CameraGLSurfaceView cameraGLSurfaceView = (CameraGLSurfaceView) findViewById(R.id.liveness_layout_cameraView);
        this.cameraView = cameraGLSurfaceView;
        cameraGLSurfaceView.setVisibility(View.VISIBLE);
        // The listener holds the activity only through a weak reference.
        this.clickListener = new DialogClickListener(this);
        this.flashTipsText = (TextView) findViewById(R.id.tv_flash_tips);
        this.finishTipsText = (TextView) findViewById(R.id.tv_finish_tips);
        this.verticalTipsText = (TextView) findViewById(R.id.tv_vertical_tips);
        this.logoImage = (ImageView) findViewById(R.id.iv_megvii_powerby);
        this.closeImage = (ImageView) findViewById(R.id.iv_liveness_homepage_close);
        this.closeLayout = (LinearLayout) findViewById(R.id.ll_detect_close);
        this.closeLayout.setOnClickListener(this.clickListener);
        this.verticalBgImage = (ImageView) findViewById(R.id.iv_bg_vertical);
        this.circleTopLeft = (ImageView) findViewById(R.id.tv_circle_topleft);
        // The top-left and top-right circles use circleBitmap; the bottom-right and bottom-left
        // circles use circleBitmapAlt.
        this.circleTopLeft.setImageBitmap(this.circleBitmap);
        this.circleBottomRight = (ImageView) findViewById(R.id.tv_circle_bottomright);
        this.circleBottomRight.setImageBitmap(this.circleBitmapAlt);
        this.colorShadeImage = (ImageView) findViewById(R.id.iv_bg_color_shade);
        this.circleTopRight = (ImageView) findViewById(R.id.tv_circle_topright);
        this.circleTopRight.setImageBitmap(this.circleBitmap);
        this.circleBottomLeft = (ImageView) findViewById(R.id.tv_circle_bottomleft);
        this.circleBottomLeft.setImageBitmap(this.circleBitmapAlt);
    }

    @Override
    public void onClick(View view) {
        isFinishing();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        showQuitDialog();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (!isFinishing()) {
                String token = this.bizToken;
                int liveness = this.livenessMode;
                JSONObject jSONObject;
                try {
                    jSONObject = new JSONObject();
                    jSONObject.put("type", "track");
                    jSONObject.put("project", SdkConfig.projectName);
                    jSONObject.put("event_id", UUID.randomUUID().toString());
                    jSONObject.put("time", System.currentTimeMillis());
                    jSONObject.put("event", "fail_liveness:go_to_background");
                    JSONObject properties = new JSONObject();
                    properties.put("liveness", liveness);
                    properties.put("biz_token", token);
                    properties.put("try_times", 0);
                    jSONObject.put("properties", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                    jSONObject = null;
                }
                TrackLogger.track(jSONObject);
                if (!this.flashFinished) {
                    setFlashColor(4);
                    finishWithResult(FailedType.GO_TO_BACKGROUND, this.bizToken);
                }
            }
            // finishWithResult above calls finish(), so this second check is true in the same
            // pause and resources are released at once. A pause that is not finishing and follows
            // step 6 keeps them.
            if (isFinishing()) {
                releaseResources();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.flashFinished) {
            ((FlashLivenessPresenter) getPresenter()).openCamera();
            postMessageDelayed(100, new Bundle(), 200L);
        }
    }

    public final void postMessage(int what, Bundle bundle) {
        // A new Message is built for each post; it runs on the handler's thread in the order
        // posted.
        Message message = new Message();
        message.what = what;
        message.setData(bundle);
        this.handler.sendMessage(message);
    }

    /**
     * The delay is in milliseconds; releaseResources drops these messages if they are still
     * pending.
     */
    public final void postMessageDelayed(int what, Bundle bundle, long delay) {
        Message message = new Message();
        message.what = what;
        message.setData(bundle);
        this.handler.sendMessageDelayed(message, delay);
    }

    public final void finishWithResult(FailedType failedType, String str) {
        // The isFinishing guard stops a second result callback, for example when onPause and a
        // queued message 104 both try to finish. The third callback argument is always null here.
        if (!isFinishing()) {
            ResultCallback callback = this.resultCallback;
            callback.onResult(failedType, str, null);
            finish();
        }
    }

    public final void setTipText(TextView textView, String text, int color) {
        // A null or empty text is shown as an empty string, while the color is applied in either
        // case.
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
        textView.setTextColor(color);
    }

    public final void releaseResources() {
        // Detection is stopped before the camera closes, and the view is paused before the
        // presenter detaches. All pending messages are then removed, so a delayed 101 or 104
        // cannot run after release.
        if (!this.released) {
            ((FlashLivenessPresenter) getPresenter()).stopDetect();
            ((FlashLivenessPresenter) getPresenter()).closeCamera();
            this.cameraView.onPause();
            ((FlashLivenessPresenter) getPresenter()).detach();
            Handler messageHandler = this.handler;
            if (messageHandler != null) {
                messageHandler.removeCallbacksAndMessages(null);
            }
            AlertDialog alertDialog = this.dialog;
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            this.released = true;
        }
    }

    public final void stopCamera() {
        // Stops the preview only when a camera manager exists and its camera reports open; any
        // error there is printed. Detection is stopped in every case.
        BasePresenter presenter = (FlashLivenessPresenter) getPresenter();
        try {
            CameraManager cameraManager = presenter.mCameraManager;
            if (cameraManager != null) {
                CameraHolder cameraHolder = cameraManager.cameraHolder;
                if (cameraHolder.isCameraOpen(cameraHolder.camera)) {
                    cameraHolder.camera.stopPreview();
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        ((FlashLivenessPresenter) getPresenter()).stopDetect();
    }

    public void showQuitDialog() {
        // After step 6 the quit flow is disabled entirely.
        if (this.flashFinished) {
            return;
        }
        AlertDialog currentDialog = this.dialog;
        // A new dialog is built, the camera stopped and click_quit_icon logged only when no dialog
        // exists or the current one is not showing, so repeated presses do not stack dialogs.
        if (currentDialog == null || !currentDialog.isShowing()) {
            this.dialog = this.dialogHelper.createQuitDialog(this.clickListener);
            stopCamera();
            String token = this.bizToken;
            int liveness = this.livenessMode;
            JSONObject jSONObject;
            try {
                jSONObject = new JSONObject();
                jSONObject.put("type", "track");
                jSONObject.put("project", SdkConfig.projectName);
                jSONObject.put("event_id", UUID.randomUUID().toString());
                jSONObject.put("time", System.currentTimeMillis());
                jSONObject.put("event", "click_quit_icon");
                JSONObject properties = new JSONObject();
                properties.put("liveness", liveness);
                properties.put("biz_token", token);
                properties.put("try_times", 0);
                jSONObject.put("properties", properties);
            } catch (JSONException e) {
                e.printStackTrace();
                jSONObject = null;
            }
            TrackLogger.track(jSONObject);
        }
    }

    /**
     * Handles the close button and both quit-dialog buttons. It does nothing once the activity is
     * gone or finishing.
     */
    public static class DialogClickListener implements View.OnClickListener {
        public WeakReference<FlashLivenessActivity> fluLivenessActivity;

        public DialogClickListener(FlashLivenessActivity flashLivenessActivity) {
            this.fluLivenessActivity = new WeakReference<>(flashLivenessActivity);
        }

        @Override
        public void onClick(View view) {
            FlashLivenessActivity flashLivenessActivity = this.fluLivenessActivity.get();
            if (flashLivenessActivity != null && !flashLivenessActivity.isFinishing()) {
                // The close layout opens the quit dialog.
                if (view.getId() == R.id.ll_detect_close) {
                    flashLivenessActivity.showQuitDialog();
                } else if (view.getId() == R.id.tv_megvii_dialog_left) {
                    AlertDialog alertDialog = flashLivenessActivity.dialog;
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    if (!flashLivenessActivity.flashFinished) {
                        FlashLivenessPresenter flashLivenessPresenter = (FlashLivenessPresenter) flashLivenessActivity.getPresenter();
                        FlashModel model = (FlashModel) flashLivenessPresenter.getModel();
                        if (model.handle != 0L) {
                            MegFlashLiveDetector.getInstance().nativeFlashDetectReset(model.handle);
                        }
                        flashLivenessPresenter.frameRecords.clear();
                        flashLivenessPresenter.currentStep = -1;
                        flashLivenessPresenter.currentQuality = -1;
                        flashLivenessPresenter.resetFlashData();
                        // The image directory is deleted if it exists and then recreated empty, so
                        // frames from the abandoned attempt are not reused.
                        File file = new File(flashLivenessPresenter.imageDir);
                        if (file.exists()) {
                            ColorSplitter.deleteDir(file);
                        }
                        file.mkdir();
                        LastColor lastColor = flashLivenessActivity.cameraView.cameraRender;
                        if (lastColor != null) {
                            lastColor.reset();
                        }
                        ((FlashLivenessPresenter) flashLivenessActivity.getPresenter()).startDetect();
                    }
                    ColorSplitter.applyScreenSettings(flashLivenessActivity);
                    String bizToken = flashLivenessActivity.bizToken;
                    int liveness = flashLivenessActivity.livenessMode;
                    JSONObject jSONObject;
                    try {
                        jSONObject = new JSONObject();
                        jSONObject.put("type", "track");
                        jSONObject.put("project", SdkConfig.projectName);
                        jSONObject.put("event_id", UUID.randomUUID().toString());
                        jSONObject.put("time", System.currentTimeMillis());
                        // Logged whether or not detection was restarted.
                        jSONObject.put("event", "click_cancel_quit");
                        JSONObject properties = new JSONObject();
                        properties.put("liveness", liveness);
                        properties.put("biz_token", bizToken);
                        properties.put("try_times", 0);
                        jSONObject.put("properties", properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jSONObject = null;
                    }
                    TrackLogger.track(jSONObject);
                } else if (view.getId() == R.id.tv_megvii_dialog_right) {
                    AlertDialog alertDialog2 = flashLivenessActivity.dialog;
                    if (alertDialog2 != null) {
                        alertDialog2.dismiss();
                    }
                    String bizToken2 = flashLivenessActivity.bizToken;
                    int liveness2 = flashLivenessActivity.livenessMode;
                    JSONObject jSONObject3;
                    try {
                        jSONObject3 = new JSONObject();
                        jSONObject3.put("type", "track");
                        jSONObject3.put("project", SdkConfig.projectName);
                        jSONObject3.put("event_id", UUID.randomUUID().toString());
                        jSONObject3.put("time", System.currentTimeMillis());
                        jSONObject3.put("event", "click_confirm_quit");
                        JSONObject properties2 = new JSONObject();
                        properties2.put("liveness", liveness2);
                        properties2.put("biz_token", bizToken2);
                        properties2.put("try_times", 0);
                        jSONObject3.put("properties", properties2);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        jSONObject3 = null;
                    }
                    TrackLogger.track(jSONObject3);
                    if (!flashLivenessActivity.flashFinished) {
                        flashLivenessActivity.setFlashColor(4);
                        flashLivenessActivity.finishWithResult(FailedType.USER_CANCEL, flashLivenessActivity.bizToken);
                    }
                }
            }
        }
    }
}
