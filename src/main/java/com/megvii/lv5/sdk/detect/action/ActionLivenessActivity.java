/*
 * Runs the action-liveness screen, in which the user performs a queue of face actions while
 * prompts, voice, a countdown and native blur and progress-line effects guide them. The presenter
 * reports progress through the ActionLivenessView callbacks (setPosition, setColor, setSize,
 * setCountdownTimeout, setHandle, shutdownHack, setStage, onUploadFinished). Most of them pack
 * their arguments into a Bundle and post a numbered message to `handler`, so view and
 * native-render updates run on the handler's looper and not on the caller's thread. State shared
 * across these paths is mainly isFinished, startTime, retryCount and the actionQueue array, which
 * is shuffled in place on each retry. A run ends through setStage, which collects images and
 * native delta info and uploads them, and finishState, which reports to resultNotifier once and
 * finishes; releaseResources then tears everything down once.
 */
package com.megvii.lv5.sdk.detect.action;

import liveness.engine.core.base.util.ColorSplitter;
import liveness.engine.core.base.render.BlurHandles;
import liveness.engine.core.base.render.SnakeHandles;
import liveness.engine.core.base.camera.CameraHolder;
import liveness.engine.core.base.camera.CameraManager;
import liveness.internal.engine.sdk.config.SdkConfig;
import liveness.internal.engine.sdk.detect.ActionLivenessView;
import liveness.internal.engine.sdk.detect.action.ActionPresenter;
import action.BlendAnimListener;
import action.ProgressAnimListener;
import liveness.internal.engine.sdk.detect.action.RotateListener;
import blur.ContourEffect;
import blur.LayoutConfig;
import liveness.engine.core.base.render.LastColor;
import liveness.internal.engine.sdk.setting.ActionThresholds;
import liveness.internal.engine.sdk.setting.DetectParams;
import liveness.core.detect.sdk.settings.LivenessSettings;
import liveness.internal.engine.sdk.setting.QualityThresholds;
import liveness.internal.engine.sdk.util.AnimationHelper;
import liveness.internal.engine.sdk.util.CompletionListener;
import liveness.internal.engine.sdk.util.CountDown;
import liveness.internal.engine.sdk.util.DrawableUpdater;
import liveness.internal.engine.sdk.util.FailedType;
import liveness.internal.engine.sdk.util.FlashDataBuilder;
import liveness.internal.engine.sdk.util.HideRunnable;
import util.Logger2;
import liveness.internal.engine.sdk.util.ResetRunnable;
import liveness.core.detect.sdk.util.ResourceHelper;
import liveness.internal.engine.sdk.util.RotateAnimation2;
import liveness.internal.engine.sdk.util.TrackLogger;
import liveness.internal.engine.sdk.util.VoicePlayer;
import presenter.BasePresenter;
import model.ActionModel;
import config.DetectConfig;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.megvii.lv5.lib.jni.MegActionLiveDetector;
import com.megvii.lv5.lib.jni.MegBlur;
import com.megvii.lv5.lib.jni.MegSnake;
import com.megvii.lv5.sdk.R;
import com.megvii.lv5.sdk.base.DetectBaseActivity;
import com.megvii.lv5.sdk.view.CameraGLSurfaceView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionLivenessActivity extends DetectBaseActivity implements ActionLivenessView, View.OnClickListener {

    public static final int VOICE_DELAY = 0;
    public CameraGLSurfaceView cameraView;
    public AnimationHelper animHelper;
    public DetectConfig detectConfig;
    public LivenessSettings livenessConfig;
    public String bizToken;
    public ImageView animationImage;
    public VoicePlayer voicePlayer;

    public TextView actionTips;
    public TextView statusTips;
    public TextView finishTips;
    public TextView verticalTips;
    public TextView countdownText;
    public ImageView verticalBg;
    public ImageView logoImage;
    public ImageView closeButton;
    public LinearLayout closeLayout;
    public CountDown countDownTimer;

    public ImageView circleTopLeft;
    public ImageView circleBottomRight;
    public ImageView circleTopRight;
    public ImageView circleBottomLeft;

    public int retryCount = 0;

    public AnimationDrawable currentAnimation;

    /**
     * Default only; initData overwrites it with the livenessType from the loaded settings, and it
     * is sent as the "liveness" property of every tracking event.
     */
    public int livenessType = 2;
    /**
     * Read in initData from the "megvii_liveness_platform" preference, which defaults to 1; it
     * also selects platformName and is passed on in getDetectParams.
     */
    public int platformType = 0;
    public String platformName = "";
    /**
     * Same array reference as livenessConfig.actionQueue, so the in-place shuffle done on retry
     * also changes the settings' queue, and the presenter's detectState is pointed at it.
     */
    public int[] actionQueue;
    public int verticalDetection;
    public View.OnClickListener dialogListener;
    public String videoKey;
    /**
     * When true, message 105 colours status tips with the status colours whatever the quality
     * result; nothing in this class sets it to false.
     */
    public boolean colorTipsEnabled = true;

    /**
     * Volatile because setCountdownTimeout sets it from the caller's thread, while the quit
     * dialog, back key, onPause and onResume read it on the main thread; once true, retry, the
     * background failure and camera reopening are skipped.
     */
    public volatile boolean isFinished = false;
    /**
     * Stamped when message 106 arrives; setStage and onUploadFinished hold the finish message 107
     * until at least 500 ms have passed since this time.
     */
    public long startTime = 0L;

    /**
     * Built with the no-argument Handler constructor while the activity is created, so it uses
     * that thread's looper; every case below touches views or native render handles and relies on
     * running there.
     */
    public Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100: {
                    // Message 100, posted 200 ms after onResume opens the camera, positions the
                    // tip views from the LayoutConfig singleton values.
                    LayoutConfig layoutConfig = LayoutConfig.instance;

                    RelativeLayout.LayoutParams actionLp = (RelativeLayout.LayoutParams) actionTips.getLayoutParams();
                    actionLp.setMargins(0, (int) layoutConfig.actionTipsTop, 0, 0);
                    actionTips.setLayoutParams(actionLp);
                    actionTips.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams finishLp = (RelativeLayout.LayoutParams) finishTips.getLayoutParams();
                    finishLp.setMargins(0, (int) layoutConfig.finishTipsTop, 0, 0);
                    finishTips.setLayoutParams(finishLp);
                    finishTips.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams statusLp = (RelativeLayout.LayoutParams) statusTips.getLayoutParams();
                    statusLp.setMargins(0, (int) layoutConfig.statusTipsTop, 0, 0);
                    statusTips.setLayoutParams(statusLp);
                    statusTips.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams verticalBgLp = (RelativeLayout.LayoutParams) verticalBg.getLayoutParams();
                    verticalBgLp.topMargin = (int) layoutConfig.verticalBgTop;
                    verticalBgLp.width = (int) layoutConfig.verticalBgWidth;
                    verticalBgLp.height = (int) layoutConfig.verticalBgHeight;
                    verticalBg.setLayoutParams(verticalBgLp);

                    RelativeLayout.LayoutParams countdownTextLp = (RelativeLayout.LayoutParams) countdownText.getLayoutParams();
                    countdownTextLp.setMargins(0, (int) layoutConfig.countdownTop, 0, 0);
                    countdownText.setLayoutParams(countdownTextLp);

                    animationImage.setY(layoutConfig.animationY);
                    // Top edge of the face area: with faceCenterY 800 and faceSize 400 this gives
                    // 800 - 200 = 600, used as the top margin for both head tip images.
                    float tipImageCenterY = layoutConfig.faceCenterY - layoutConfig.faceSize / 2f;
                    RelativeLayout.LayoutParams lpShakeTip = (RelativeLayout.LayoutParams) shakeTipsImage.getLayoutParams();
                    // Height is 1.5 times the face size, so faceSize 400 gives 600 and a width of
                    // 600 × 1.3636364 ≈ 818; the nod image below uses the same height with width
                    // 600 × 1.5 = 900.
                    lpShakeTip.height = (int) (layoutConfig.faceSize * 1.5);
                    lpShakeTip.width = (int) (lpShakeTip.height * 1.3636364F);
                    lpShakeTip.topMargin = (int) tipImageCenterY;
                    shakeTipsImage.setLayoutParams(lpShakeTip);
                    shakeTipsImage.requestLayout();

                    RelativeLayout.LayoutParams lpNodTip = (RelativeLayout.LayoutParams) nodTipsImage.getLayoutParams();
                    lpNodTip.height = (int) (layoutConfig.faceSize * 1.5);
                    lpNodTip.width = (int) (lpNodTip.height * 1.5F);
                    lpNodTip.topMargin = lpShakeTip.topMargin;
                    nodTipsImage.setLayoutParams(lpNodTip);
                    nodTipsImage.requestLayout();
                }
                break;
                case 102: {
                    // Message 102 starts one action: actionIndex is its position in the queue and
                    // currentAction its id, which picks the voice, text and looping animation.
                    Bundle bundle = msg.getData();
                    int actionNumber = bundle.getInt("actionIndex");
                    int curActionId = bundle.getInt("currentAction");
                    ActionLivenessActivity activity = ActionLivenessActivity.this;
                    countdownText.setVisibility(View.VISIBLE);
                    animationImage.setVisibility(View.VISIBLE);
                    actionTips.setVisibility(View.VISIBLE);
                    statusTips.setVisibility(View.GONE);
                    // Resets the player first so a prompt still playing from the previous step
                    // stops before the new one is queued; failures are only printed.
                    try {
                        MediaPlayer mediaPlayer = voicePlayer.mediaPlayer;
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int promptVoiceId;
                    String promptText;
                    if (1 == curActionId) {
                        promptVoiceId = ResourceHelper.getInstance(activity).getRawId(getResources().getString(R.string.key_meglive_eye_blink_m4a));
                        promptText = getResources().getString(ResourceHelper.getInstance(activity).getStringId(getString(R.string.key_liveness_home_promptBlink_text)));
                        currentAnimation = eyeAnimation;
                    } else if (2 == curActionId) {
                        promptVoiceId = ResourceHelper.getInstance(activity).getRawId(getResources().getString(R.string.key_meglive_mouth_open_m4a));
                        promptText = getResources().getString(ResourceHelper.getInstance(activity).getStringId(getString(R.string.key_liveness_home_promptOpenMouth_text)));
                        currentAnimation = mouthAnimation;
                    } else if (3 == curActionId) {
                        promptVoiceId = ResourceHelper.getInstance(activity).getRawId(getResources().getString(R.string.key_meglive_yaw_m4a));
                        promptText = getResources().getString(ResourceHelper.getInstance(activity).getStringId(getString(R.string.key_liveness_home_promptShakeHead_text)));
                        currentAnimation = shakeAnimation;
                    } else if (4 != curActionId) {
                        promptText = "";
                        promptVoiceId = -1;
                    } else {
                        promptVoiceId = ResourceHelper.getInstance(activity).getRawId(getResources().getString(R.string.key_meglive_pitch_down_m4a));
                        promptText = getResources().getString(ResourceHelper.getInstance(activity).getStringId(getString(R.string.key_liveness_home_promptNod_text)));
                        currentAnimation = nodAnimation;
                    }
                    AnimationHelper helper = animHelper;
                    ((Activity) helper.context).runOnUiThread(new DrawableUpdater(helper, currentAnimation, LayoutConfig.instance.animationY));
                    // After the first action the "well done" voice plays first and the action
                    // prompt is chained via a completion listener; for the first action (index 0)
                    // the prompt plays at once. If the player is null after play, the prompt is
                    // not chained.
                    if (actionNumber != 0) {
                        voicePlayer.play(ResourceHelper.getInstance(activity).getRawId(getResources().getString(R.string.key_meglive_well_done_m4a)));
                        if (promptVoiceId != -1) {
                            // the action prompt follows once the "well done" voice has finished
                            MediaPlayer mediaPlayer = voicePlayer.mediaPlayer;
                            if (mediaPlayer != null) {
                                mediaPlayer.setOnCompletionListener(new CompletionListener(voicePlayer, promptVoiceId));
                            }
                        }
                    } else if (promptVoiceId != -1) {
                        voicePlayer.play(promptVoiceId);
                    }
                    actionTips.setText(promptText);
                    // The countdown restarts for every action, so each action gets the full
                    // timeout.
                    countDownTimer.start();
                }
                break;
                case 104: {
                    Bundle bundle = msg.getData();
                    int curStep = bundle.getInt("curStep");
                    int actionIndex = bundle.getInt("actionIndex");
                    bundle.getInt("detectResult");
                    // Message 104 only forwards the step and action index to updateColor.
                    updateColor(curStep, actionIndex);
                }
                break;
                case 105: {
                    Bundle bundle = msg.getData();
                    // Message 105 shows a quality or waiting hint: tipsType 4 shows the waiting
                    // text in finishTips, tipsType 2 maps qualityResult to a hint; any other type
                    // leaves tips empty, so only the visibility changes just below apply.
                    int tipsType = bundle.getInt("tipsType");
                    int qualityResult = bundle.getInt("qualityResult");

                    countdownText.setVisibility(View.GONE);
                    animationImage.setVisibility(View.GONE);
                    statusTips.setVisibility(View.VISIBLE);
                    actionTips.setVisibility(View.GONE);
                    finishTips.setVisibility(View.GONE);
                    String tips = "";
                    if (tipsType == 4) {
                        verticalBg.setVisibility(View.GONE);
                        verticalTips.setVisibility(View.GONE);
                        tips = getResources().getString(ResourceHelper.getInstance(ActionLivenessActivity.this).getStringId(
                                getString(R.string.key_liveness_home_promptWait_text)));

                    } else if (tipsType == 2) {
                        // Result 15 shows the vertical hint with its background and switches the
                        // blur to type 3; every other result hides them and uses type 2, both at
                        // strength 1.
                        if (qualityResult == 15) {
                            verticalTips.setText(getResources().getString(ResourceHelper.getInstance(
                                    ActionLivenessActivity.this).getStringId(getString(R.string.key_livenessHomePromptVerticalText))));
                            verticalTips.setVisibility(View.VISIBLE);
                            verticalBg.setVisibility(View.VISIBLE);
                            BlurHandles.BlurHandleHolder.instance
                                    .setBlurType(3, 1f);
                        } else {
                            verticalTips.setVisibility(View.GONE);
                            verticalBg.setVisibility(View.GONE);
                            BlurHandles.BlurHandleHolder.instance
                                    .setBlurType(2, 1f);
                        }

                        tips = getTipsStringWithQualityDetectResult(qualityResult);
                    }

                    if (!TextUtils.isEmpty(tips)) {
                        if (tipsType == 4) {
                            statusTips.setVisibility(View.GONE);
                            actionTips.setVisibility(View.GONE);
                            finishTips.setVisibility(View.VISIBLE);

                            finishTips.setText(tips);
                        } else {
                            int[] contourColorMs;
                            // Colour choice: with colorTipsEnabled the status colours are used;
                            // otherwise result 14 takes the good colours and any other result the
                            // bad colours, for both the text and the contour.
                            if (colorTipsEnabled) {
                                statusTips.setText(tips);
                                statusTips.setTextColor(getResources().getColor(statusTextColorId));
                                contourColorMs = ColorSplitter.splitColor(getResources().getColor(statusContourColorId));
                            } else if (qualityResult == 14) {
                                statusTips.setText(tips);
                                statusTips.setTextColor(getResources().getColor(goodTextColorId));
                                contourColorMs = ColorSplitter.splitColor(getResources().getColor(goodContourColorId));
                            } else {
                                statusTips.setText(tips);
                                statusTips.setTextColor(getResources().getColor(badTextColorId));
                                contourColorMs = ColorSplitter.splitColor(getResources().getColor(badContourColorId));
                            }
                            long blurHandle = BlurHandles.BlurHandleHolder.instance.blur.handle;
                            // A zero blur handle means no native blur object, so the contour
                            // colour is skipped; the same guard appears before every MegBlur and
                            // MegSnake call in this class.
                            if (blurHandle != 0L) {
                                MegBlur.nativeSetColorContour(blurHandle,
                                        contourColorMs[0],
                                        contourColorMs[1],
                                        contourColorMs[2]);
                            }
                        }
                    }
                }
                break;
                case 106: {
                    startTime = System.currentTimeMillis();
                }
                break;
                case 107: {
                    Bundle bundle = msg.getData();
                    String bizToken = bundle.getString("bizToken");
                    // Message 107 ends the screen with the failure type and token carried in the
                    // bundle.
                    FailedType failedType = (FailedType) bundle.getSerializable("failedType");
                    finishState(failedType, bizToken);
                }
                break;
                case 110: {
                    // Message 110 is posted first by setStage so detection, camera preview,
                    // countdown and voice stop before results are gathered.
                    pauseDetection();
                }
                break;
                case 111: {
                    // Message 111 is the camera watchdog posted 2 s after setRunning(true); if the
                    // presenter still holds no camera data, the run is closed as
                    // DEVICE_NOT_SUPPORT.
                    if (((ActionPresenter) getPresenter()).cameraData == null) {
                        setStage(4);
                        finishState(FailedType.DEVICE_NOT_SUPPORT, bizToken);
                    }
                }
                break;
                case 112: {
                    // Message 112, posted by shutdownHack, sets the blur blend strength to 0.
                    long blurHandle = BlurHandles.BlurHandleHolder.instance.blur.handle;
                    if (blurHandle != 0L) {
                        MegBlur.nativeSetBlendStrength(blurHandle, 0f);
                    }
                }
                break;
                case 113: {
                    // Message 113 always cancels the countdown, then acts by step: 0 restores the
                    // close button per settings, 3 reconfigures the mask and contour effect, 6
                    // hides every hint and the close button; other steps only cancel.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    Bundle data = msg.getData();
                    int step = data.getInt("actionStep");
                    switch (step) {
                        case 0:
                            updateCloseVisibility();
                            break;
                        case 3: {

                            verticalBg.setVisibility(View.GONE);
                            verticalTips.setVisibility(View.GONE);

                            ContourEffect contourEffect = ContourEffect.instance;
                            // The contour is pulsed before its strokeWidth is passed to the native
                            // mask calls below.
                            contourEffect.pulse();

                            BlurHandles blurHandles = BlurHandles.BlurHandleHolder.instance;
                            long blurHandle = blurHandles.blur.handle;
                            if (blurHandle != 0L) {
                                MegBlur.nativeSetTextureMaskBlur(blurHandle, contourEffect.strokeWidth, 275, 303);
                            }

                            LayoutConfig layoutConfig = LayoutConfig.instance;
                            long transformBlurHandle = blurHandles.blur.handle;
                            if (transformBlurHandle != 0L) {
                                MegBlur.nativeSetTransformMaskBlur(transformBlurHandle,
                                        (int) layoutConfig.maskCenterX,
                                        (int) (layoutConfig.maskCenterY * 1f),
                                        layoutConfig.maskSize * 1.0f / 275.0f * 1.18f);
                            }
                            long colorHandle = blurHandles.blur.handle;
                            if (colorHandle != 0L) {
                                MegBlur.nativeSetTextureMaskColor(colorHandle, contourEffect.strokeWidth, 275, 303);
                            }
                            long transformColorHandle = blurHandles.blur.handle;
                            if (transformColorHandle != 0L) {
                                MegBlur.nativeSetTransformMaskColor(transformColorHandle,
                                        (int) layoutConfig.maskCenterX,
                                        (int) (layoutConfig.maskCenterY * 1f),
                                        layoutConfig.maskSize * 1.0f / 275.0f * 1.18f);
                            }
                            // After the masks are set, the blur switches to type 1 at 0.3, its
                            // blend colour comes from the contour's strokeHeight split into
                            // components, and the blend strength starts at 0.
                            contourEffect.applyTextureContour(0);

                            blurHandles.setBlurType(1, 0.3f);
                            int[] contourColors = ColorSplitter.splitColor(contourEffect.strokeHeight);
                            blurHandles.setBlendColor(0.5f, contourColors[0], contourColors[1], contourColors[2]);
                            contourEffect.setBlendStrength(0f);

                        }
                        break;
                        case 6:
                            hideNodTips();
                            hideShakeTips();

                            verticalBg.setVisibility(View.GONE);
                            verticalTips.setVisibility(View.GONE);
                            countdownText.setVisibility(View.GONE);
                            closeLayout.setVisibility(View.GONE);
                            break;
                    }
                }
                break;
                case 114: {
                    // Message 114 animates 0 to 1 over the given duration; BlendAnimListener
                    // receives each frame with this activity.
                    long blendDuration = msg.getData().getLong("duration");
                    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                    animator.setDuration(blendDuration);
                    animator.addUpdateListener(new BlendAnimListener(ActionLivenessActivity.this));
                    animator.start();
                }
                break;
                default:
                    break;
            }
        }
    };
    public ImageView shakeTipsImage;
    public ImageView nodTipsImage;
    public AnimationDrawable mouthAnimation;
    public AnimationDrawable eyeAnimation;
    public AnimationDrawable nodAnimation;
    public AnimationDrawable shakeAnimation;
    public ImageView colorShade;
    public boolean isDestroyed = false;

    /**
     * Click handler for the close area and the two quit-dialog buttons; it holds the activity
     * weakly so the listener does not keep a finished activity reachable.
     */
    public static class QuitClickListener implements View.OnClickListener {
        public WeakReference<ActionLivenessActivity> activityRef;

        public QuitClickListener(ActionLivenessActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View v) {
            final ActionLivenessActivity activity = activityRef.get();
            // Clicks arriving after the activity is collected or finishing are ignored.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (v.getId() == R.id.ll_action_close) {

                // Close area: opens the quit dialog, which also pauses detection.
                activity.requestQuit();

            } else if (v.getId() == R.id.tv_megvii_dialog_left) {
                AlertDialog dialog = activity.quitDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Left dialog button cancels quitting: unless the run already finished, detection
                // restarts from scratch with a new action order and retryCount goes up, which
                // getStage reports.
                if (!activity.isFinished) {

                    activity.retryCount++;

                    AnimationHelper helper = activity.animHelper;
                    ((Activity) helper.context).runOnUiThread(new ResetRunnable(helper));

                    Logger2.debug("actionQueue", Arrays.toString(activity.actionQueue));
                    final int[] queue = activity.actionQueue;
                    if (queue != null && queue.length > 1) {
                        // Fisher–Yates shuffle in place: for [1,2,3], i=3 swaps index 2 with a
                        // random index 0..2, then i=2 swaps index 1 with index 0 or 1. Null or
                        // single-element queues are left as they are.
                        for (int i = queue.length; i > 1; i--) {
                            int i1 = i - 1;
                            int i2 = new Random().nextInt(i);
                            int tmp = queue[i2];
                            queue[i2] = queue[i1];
                            queue[i1] = tmp;
                        }
                    }

                    Logger2.debug("actionQueue", Arrays.toString(activity.actionQueue));
                    ActionPresenter presenter = (ActionPresenter) activity.getPresenter();
                    int[] newQueue = activity.actionQueue;
                    try {
                        Logger2.debug("ActionDetect", "resetDetect...");
                        // Presenter counters go back to -1 before the model is reset and the
                        // native detector is stopped and started again, so the restarted run
                        // begins before its first action.
                        presenter.currentStep = -1;
                        presenter.actionIndex = -1;
                        presenter.currentAction = -1;
                        presenter.lastResult = -1;
                        presenter.detectState.actionQueue = newQueue;
                        ((ActionModel) presenter.getModel()).reset();
                        ActionModel model = (ActionModel) presenter.getModel();
                        if (model.handle != 0L) {
                            MegActionLiveDetector.getInstance().nativeStopActionLiveDetect(model.handle);
                        }
                        ActionModel restartModel = (ActionModel) presenter.getModel();
                        if (restartModel.handle != 0L) {
                            MegActionLiveDetector.getInstance().nativeStartActionLiveDetect(restartModel.handle);
                        }
                        presenter.frameList.clear();
                        // The image directory is deleted and recreated so files from the aborted
                        // attempt do not remain for the new one; any exception here is printed and
                        // the restart below still runs.
                        File imageDir = new File(presenter.imageDir);
                        if (imageDir.exists()) {
                            ColorSplitter.deleteDir(imageDir);
                        }
                        imageDir.mkdir();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The camera render is reset before detection restarts with the reshuffled
                    // queue.
                    activity.cameraView.getCameraRender().reset();
                    ((ActionPresenter) activity.getPresenter()).startDetect();
                }
                // System UI is hidden again whether or not detection restarted, and the cancel
                // click is logged.
                ColorSplitter.hideSystemUi(activity);

                String bizToken = activity.bizToken;
                int livenessType = activity.livenessType;
                JSONObject event;
                try {
                    event = new JSONObject();
                    event.put("type", "track");
                    event.put("project", SdkConfig.projectName);
                    event.put("event_id", UUID.randomUUID().toString());
                    event.put("time", System.currentTimeMillis());
                    event.put("event", "click_cancel_quit");
                    JSONObject properties = new JSONObject();
                    properties.put("liveness", livenessType);
                    properties.put("biz_token", bizToken);
                    properties.put("try_times", 0);
                    event.put("properties", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                    event = null;
                }
                TrackLogger.addEvent(event);
            } else if (v.getId() == R.id.tv_megvii_dialog_right) {

                AlertDialog dialog = activity.quitDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                String bizToken = activity.bizToken;
                int livenessType = activity.livenessType;
                JSONObject event;
                try {
                    event = new JSONObject();
                    event.put("type", "track");
                    event.put("project", SdkConfig.projectName);
                    event.put("event_id", UUID.randomUUID().toString());
                    event.put("time", System.currentTimeMillis());
                    event.put("event", "click_confirm_quit");
                    JSONObject properties = new JSONObject();
                    properties.put("liveness", livenessType);
                    properties.put("biz_token", bizToken);
                    properties.put("try_times", 0);
                    event.put("properties", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                    event = null;
                }
                TrackLogger.addEvent(event);

                // Right dialog button confirms quitting: the click is logged and, unless the run
                // already finished, results are uploaded through setStage(4) and the screen closes
                // as USER_CANCEL.
                if (!activity.isFinished) {
                    activity.setStage(4);
                    activity.finishState(FailedType.USER_CANCEL, activity.bizToken);
                }
            }
        }
    }

    /** Owner of the posted head-tip tasks: the screen they animate. */
    public static class HintHandler {
        /**
         * Activity whose head-tip views the posted tasks act on.
         */
        public final ActionLivenessActivity outer;

        public HintHandler(ActionLivenessActivity outer) {
            this.outer = outer;
        }
    }

    /**
     * Starts a looping 0 to 180 degree swing around the view's centre, 1000 ms each way with
     * REVERSE repeat, so it rocks back and forth until cleared. It does nothing while the view
     * already has an animation; hideNodTips and hideShakeTips clear it so a later call can start
     * again. The pivot uses the size at call time, so a view not yet laid out pivots at 0,0.
     */
    public static void startRotateAnimation(final ActionLivenessActivity activity, ImageView iv, final int i) {
        if (iv != null && iv.getAnimation() == null) {
            final RotateAnimation2 rotateAnimation = new RotateAnimation2(activity, 0f, 180f, iv.getWidth() / 2f, iv.getHeight() / 2f, 1f, true, i);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(-1);
            rotateAnimation.setRepeatMode(Animation.REVERSE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setAnimationListener(new RotateListener(activity));
            iv.startAnimation(rotateAnimation);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_action_liveness;
    }

    @Override
    public void initData() {
        // Requires initView to have run, since it uses the views found there, and requires the
        // intent to carry a detectConfig, which is dereferenced at once.
        videoKey = getIntent().getStringExtra("videoKey");
        detectConfig = (DetectConfig) getIntent().getSerializableExtra("detectConfig");
        verticalDetection = detectConfig.getVerticalDetection();
        voicePlayer = new VoicePlayer(this);
        shakeTipsImage.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId(getString(R.string.key_liveness_action_shake_tips_icon))));
        nodTipsImage.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId(getString(R.string.key_liveness_action_nod_tips_icon))));
        // Each prompt animation loops its frames at 500 ms apiece; mouth, eye and nod alternate
        // two frames (1 s per cycle), while shake goes normal, left, normal, right (2 s per
        // cycle).
        mouthAnimation = new AnimationDrawable();
        mouthAnimation.addFrame(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId(getString(R.string.key_mouth_close))), 500);
        mouthAnimation.addFrame(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId(getString(R.string.key_mouth_open))), 500);
        mouthAnimation.setOneShot(false);

        eyeAnimation = new AnimationDrawable();
        eyeAnimation.addFrame(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId(getString(R.string.key_eye_open))), 500);
        eyeAnimation.addFrame(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId(getString(R.string.key_eye_close))), 500);
        eyeAnimation.setOneShot(false);

        nodAnimation = new AnimationDrawable();
        nodAnimation.addFrame(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId(getString(R.string.key_nod_up))), 500);
        nodAnimation.addFrame(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId(getString(R.string.key_nod_down))), 500);
        nodAnimation.setOneShot(false);

        shakeAnimation = new AnimationDrawable();
        shakeAnimation.addFrame(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId(getString(R.string.key_action_normal))), 500);
        shakeAnimation.addFrame(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId(getString(R.string.key_shakehead_left))), 500);
        shakeAnimation.addFrame(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId(getString(R.string.key_action_normal))), 500);
        shakeAnimation.addFrame(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId(getString(R.string.key_shakehead_right))), 500);
        shakeAnimation.setOneShot(false);

        LivenessSettings settings = ColorSplitter.loadSettings(this.getContext());
        livenessConfig = settings;
        livenessType = settings.livenessType;
        // Preference value 1 selects "liveness-sdk" as platformName; any other value selects
        // "FaceIDZFAC".
        platformType = ((Integer) ColorSplitter.getPreference(this.getContext(), "megvii_liveness_platform", Integer.valueOf(1))).intValue();
        platformName = platformType == 1 ? "liveness-sdk" : "FaceIDZFAC";
        actionQueue = livenessConfig.actionQueue;
        bizToken = ColorSplitter.getBizToken(this.getContext());

        colorShade.setVisibility(View.GONE);

        // The animation image is looked up here and not in initView, and the AnimationHelper wraps
        // it for the posted show, hide and reset tasks.
        animationImage = (ImageView) findViewById(R.id.image_animation);
        animHelper = new AnimationHelper(this, animationImage);


        closeButton.setImageDrawable(getResources().getDrawable(closeIconId));
        verticalBg.setImageDrawable(getResources().getDrawable(verticalBgId));
        statusTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(statusTextSizeId));
        actionTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(actionTextSizeId));
        actionTips.setTextColor(getResources().getColor(actionTextColorId));
        finishTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(finishTextSizeId));
        finishTips.setTextColor(getResources().getColor(finishTextColorId));
        verticalTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(verticalTextSizeId));
        verticalTips.setTextColor(getResources().getColor(verticalTextColorId));
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(countdownTextSizeId));
        countdownText.setTextColor(getResources().getColor(countdownTextColorId));

        // The logo is shown only when the config asks for it.
        if (!detectConfig.isShowLogo()) {
            logoImage.setVisibility(View.GONE);
        } else {
            logoImage.setImageDrawable(getResources().getDrawable(logoId));
            logoImage.setVisibility(View.VISIBLE);
        }

        updateCloseVisibility();

        String bizToken = this.bizToken;
        int livenessType = this.livenessConfig.livenessType;
        int tryTimes = 0;
        JSONObject event;
        try {
            event = new JSONObject();
            event.put("type", "track");
            event.put("project", SdkConfig.projectName);
            event.put("event_id", UUID.randomUUID().toString());
            event.put("time", System.currentTimeMillis());
            event.put("event", "enter_page");
            JSONObject properties = new JSONObject();
            properties.put("liveness", livenessType);
            properties.put("biz_token", bizToken);
            properties.put("try_times", tryTimes);
            event.put("properties", properties);
        } catch (JSONException e) {
            e.printStackTrace();
            event = null;
        }
        TrackLogger.addEvent(event);
        // Target volume is clamped to 0..100 and scaled to the stream maximum: 60 with a maximum
        // of 15 gives (int)(0.6 × 15) = 9. The volume is only raised, never lowered, and
        // originalVolume is kept so onPause can restore it; errors are swallowed.
        if (detectConfig.isAutoAdjustVolume()) {
            int volume = detectConfig.getSuggestVolume();
            if (volume > 100) {
                volume = 100;
            }
            try {
                if (volume < 0) volume = 0;
                audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int index = (int) ((volume / 100f) * maxVolume);
                if (originalVolume < index) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, AudioManager.FLAG_PLAY_SOUND);
                }
                Logger2.debug("changeVolume", "maxVolume:" + maxVolume + ",currentVolume:" + originalVolume);
            } catch (Exception e) {
            }
        }

        // Timeout is in seconds and the countdown in milliseconds with 1 s ticks: a timeout of 10
        // gives 10000 ms.
        countDownTimer = new CountDown(countdownText, this.livenessConfig.timeout * 1000, 1000L, new CountDown.Callback() {
        });
    }

    @Override
    public BasePresenter createPresenter() {
        return new ActionPresenter();
    }

    @Override
    public DetectConfig getUserDetectConfig() {
        return detectConfig;
    }

    @Override
    public DetectParams getDetectParams() {
        DetectParams params = new DetectParams();
        LivenessSettings settings = this.livenessConfig;
        params.detectMode = settings.detectMode;
        params.livenessType = settings.livenessType;
        params.bizToken = bizToken;
        params.timeout = settings.timeout;
        params.rectModel = Base64.decode((String) ColorSplitter.getPreference(this, "rect_model", ""), Base64.DEFAULT);
        params.landmarkModel = Base64.decode((String) ColorSplitter.getPreference(this, "lmk_model", ""), Base64.DEFAULT);
        params.actionModel = Base64.decode((String) ColorSplitter.getPreference(this, "action_model", ""), Base64.DEFAULT);
        settings = this.livenessConfig;
        params.actionCount = settings.actionCount;
        params.actionQueue = settings.actionQueue;
        params.verticalDetection = verticalDetection;
        params.platformType = platformType;
        params.recordMode = settings.recordMode;

        QualityThresholds thresholds = new QualityThresholds();
        thresholds.centerOffset = settings.centerOffset;
        thresholds.confidence = settings.confidence;
        thresholds.brightnessMax = settings.brightnessMax;
        thresholds.integrity = settings.integrity;
        thresholds.yawMax = settings.yawMax;
        thresholds.brightnessMin = settings.brightnessMin;
        thresholds.mouthOcclusion = settings.mouthOcclusion;
        thresholds.pitchMax = settings.pitchMax;
        thresholds.eyeOcclusion = settings.eyeOcclusion;
        thresholds.occlusion = settings.occlusion;
        thresholds.blurThreshold = settings.blurThreshold;
        thresholds.faceMaxSize = settings.faceMaxSize;
        thresholds.faceMinSize = settings.faceMinSize;
        // qualityMode is forced to 0 when qualityCheck is 0, otherwise the configured mode is
        // used; the same rule applies to the action copy below.
        thresholds.qualityMode = settings.qualityCheck == 0 ? 0 : settings.qualityMode;
        params.qualityThresholds = thresholds;

        // The action-phase thresholds are a separate object with the same values, so changing one
        // set later does not alter the other.
        QualityThresholds actionThresholdsCopy = new QualityThresholds();
        actionThresholdsCopy.centerOffset = thresholds.centerOffset;
        actionThresholdsCopy.confidence = thresholds.confidence;
        actionThresholdsCopy.brightnessMax = thresholds.brightnessMax;
        actionThresholdsCopy.integrity = thresholds.integrity;
        actionThresholdsCopy.yawMax = thresholds.yawMax;
        actionThresholdsCopy.brightnessMin = thresholds.brightnessMin;
        actionThresholdsCopy.mouthOcclusion = thresholds.mouthOcclusion;
        actionThresholdsCopy.pitchMax = thresholds.pitchMax;
        actionThresholdsCopy.eyeOcclusion = thresholds.eyeOcclusion;
        actionThresholdsCopy.occlusion = thresholds.occlusion;
        actionThresholdsCopy.blurThreshold = thresholds.blurThreshold;
        actionThresholdsCopy.faceMaxSize = thresholds.faceMaxSize;
        actionThresholdsCopy.faceMinSize = thresholds.faceMinSize;
        actionThresholdsCopy.qualityMode = settings.qualityCheck == 0 ? 0 : settings.qualityMode;
        params.actionQualityThresholds = actionThresholdsCopy;

        ActionThresholds actionThresholds = new ActionThresholds();
        actionThresholds.blinkOpen = settings.blinkOpen;
        actionThresholds.mouthClose = settings.mouthClose;
        actionThresholds.yawRight = settings.yawRight;
        LivenessSettings current = this.livenessConfig;
        actionThresholds.pitchDown = current.pitchDown;
        actionThresholds.blinkClose = current.blinkClose;
        actionThresholds.yawLeft = current.yawLeft;
        actionThresholds.pitchUp = current.pitchUp;
        actionThresholds.mouthOpen = current.mouthOpen;
        params.actionThresholds = actionThresholds;
        return params;
    }

    @Override
    public void initView() {
        cameraView = (CameraGLSurfaceView) findViewById(R.id.livess_layout_cameraview);
        cameraView.setVisibility(View.VISIBLE);
        this.dialogListener = new QuitClickListener(this);
        logoImage = (ImageView) findViewById(R.id.iv_megvii_powerby);
        closeButton = (ImageView) findViewById(R.id.iv_liveness_homepage_close);
        closeLayout = (LinearLayout) findViewById(R.id.ll_action_close);
        closeLayout.setOnClickListener(this.dialogListener);
        actionTips = (TextView) findViewById(R.id.tv_action_tips);
        finishTips = (TextView) findViewById(R.id.tv_finish_tips);
        statusTips = (TextView) findViewById(R.id.tv_status_tips);
        verticalTips = (TextView) findViewById(R.id.tv_vertical_tips);
        countdownText = (TextView) findViewById(R.id.tv_the_countdown);
        verticalBg = (ImageView) findViewById(R.id.iv_bg_vertical);
        circleTopLeft = (ImageView) findViewById(R.id.tv_circle_topleft);
        circleTopLeft.setImageBitmap(circleTopBitmap);
        circleBottomRight = (ImageView) findViewById(R.id.tv_circle_bottomright);
        circleBottomRight.setImageBitmap(circleBottomBitmap);
        colorShade = ((ImageView) findViewById(R.id.iv_bg_color_shade));
        circleTopRight = (ImageView) findViewById(R.id.tv_circle_topright);
        circleTopRight.setImageBitmap(circleTopBitmap);
        circleBottomLeft = (ImageView) findViewById(R.id.tv_circle_bottomleft);
        circleBottomLeft.setImageBitmap(circleBottomBitmap);
        shakeTipsImage = (ImageView) findViewById(R.id.image_animation_shake);
        nodTipsImage = (ImageView) findViewById(R.id.image_animation_nod);
    }

    /**
     * Hides the nod hint and clears its animation, which lets startRotateAnimation start a fresh
     * one later.
     */
    public final void hideNodTips() {
        nodTipsImage.setVisibility(View.GONE);
        nodTipsImage.clearAnimation();
    }

    public final void hideShakeTips() {
        shakeTipsImage.setVisibility(View.GONE);
        shakeTipsImage.clearAnimation();
    }

    @Override
    public void setStage(int i) {
        String extraInfo = "";
        // Posted before anything else so detection is paused on the handler thread while results
        // are collected.
        sendHandlerMessage(110, new Bundle());
        int resultType = i != 0 ? 2 : 1;

        ActionPresenter pre = (ActionPresenter) getPresenter();
        try {
            File hardFile = null;
            File bestFile = null;
            byte[] hardData = null;
            byte[] bestData = null;

            if ((!TextUtils.isEmpty(pre.hardImagePath)) && pre.fileExists(pre.hardImagePath)) {
                hardFile = new File(pre.hardImagePath);
            }
            // The hard image is read and deleted whenever it exists, even when the run failed and
            // the bytes will not be sent.
            if (hardFile != null) {
                hardData = ColorSplitter.Base64Compat(hardFile);
                hardFile.delete();
            }

            int code;
            if (i == 0) {
                // The best image is only looked for on success.
                if (pre.fileExists(pre.bestImagePath)) {
                    bestFile = new File(pre.bestImagePath);
                }
                code = 0;
            } else if (i == 1) {
                code = 3002;
            } else {
                code = 3003;
            }

            String deltaInfo = FlashDataBuilder.build(
                    i,
                    code,
                    pre.detectState.actionQueue,
                    ((ActionLivenessView) pre.getView()).getStage()
            );
            // Cached tracking events are read and then cleared, so each event goes out with one
            // result only.
            String trackInfo = TrackLogger.getCachedEvents();
            TrackLogger.clearEvents();

            if (bestFile != null) {
                bestData = ColorSplitter.Base64Compat(bestFile);
                bestFile.delete();
            }

            byte[] phoneData = null;
            // The HD frame is taken from the queue only when collectHdFrame is set; otherwise, or
            // if the queue is empty, an empty array is sent.
            if (pre.livenessConfig.collectHdFrame) {
                phoneData = pre.mFrameDataQueueHD.poll();
            }
            if (phoneData == null) {
                phoneData = "".getBytes();
            }

            ActionModel model = (ActionModel) pre.getModel();

            // Best and hard images reach the native call only on success; on failure both slots
            // carry empty arrays.
            boolean hardfaceStatus = (i == 0);
            if (bestData == null) {
                bestData = "".getBytes();
            }
            CameraManager cameraManager = pre.mCameraManager;
            int previewWidth = cameraManager.previewWidth;
            int previewHeight = cameraManager.previewHeight;

            if (model.handle != 0L) {
                // images are only sent along with a finished detection
                byte[] bestBytes = hardfaceStatus ? bestData : null;
                byte[] hardBytes = hardfaceStatus ? hardData : null;
                extraInfo = MegActionLiveDetector.getInstance().getActionDeltaInfo(
                        model.handle,
                        deltaInfo,
                        hardfaceStatus,
                        trackInfo,
                        "",
                        bestBytes == null ? "".getBytes() : bestBytes,
                        hardBytes == null ? "".getBytes() : hardBytes,
                        phoneData,
                        previewWidth,
                        previewHeight);
            }
        } catch (Throwable ignored) {
        }

        ((ActionPresenter) getPresenter()).uploadResult(detectConfig.getHost(), resultType, extraInfo, i);
        // On failure the finish message is posted here, LIVENESS_TIME_OUT for 1 and
        // LIVENESS_FAILURE otherwise; on success finishing is left to onUploadFinished. With
        // startTime 200 ms ago the message is delayed 300 ms so the screen stays up at least 500
        // ms.
        if (i != 0) {
            Bundle bundle = new Bundle();
            bundle.putString("bizToken", bizToken);
            bundle.putSerializable("failedType", i == 1 ? FailedType.LIVENESS_TIME_OUT : (i == 0 ? FailedType.LIVENESS_FINISH : FailedType.LIVENESS_FAILURE));
            long duration = System.currentTimeMillis() - startTime;
            if (duration >= 500L) {
                sendHandlerMessage(107, bundle);
            } else {
                sendHandlerMessageDelayed(107, bundle, 500L - duration);
            }
        }
    }

    @Override
    public void setSize(int tipsType, int qualityResult) {
        Bundle bundle = new Bundle();
        bundle.putInt("tipsType", tipsType);
        bundle.putInt("qualityResult", qualityResult);
        sendHandlerMessage(105, bundle);
    }

    @Override
    public void setColor(int curStep, int actionIndex, int detectResult) {
        Bundle bundle = new Bundle();
        bundle.putInt("curStep", curStep);
        bundle.putInt("actionIndex", actionIndex);
        bundle.putInt("detectResult", detectResult);
        sendHandlerMessage(104, bundle);
    }

    @Override
    public void setHandle(long duration) {
        Bundle bundle = new Bundle();
        bundle.putLong("duration", duration);
        sendHandlerMessage(114, bundle);
    }

    @Override
    public void showResult(CameraManager camera, LastColor.ColorType recordColor) {
        cameraView.configure(camera, recordColor);
    }

    @Override
    public void setRunning(boolean z) {
        // When the camera starts, detection begins and a 2 s watchdog (message 111) checks that
        // frames arrived; when it fails, results are uploaded and the screen closes as
        // DEVICE_NOT_SUPPORT.
        if (z) {
            ((ActionPresenter) (getPresenter())).startDetect();
            sendHandlerMessageDelayed(111, new Bundle(), 2000L);
        } else {
            setStage(4);
            finishState(FailedType.DEVICE_NOT_SUPPORT, bizToken);
        }
    }

    @Override
    public String getResultState() {
        return videoKey;
    }

    @Override
    public void shutdownHack() {
        sendHandlerMessage(112, new Bundle());
    }

    @Override
    public void setCountdownTimeout(int step) {
        // Step 6 marks the run finished right away on the caller's thread, before message 113 is
        // handled, so a quit click or back press in between is already ignored.
        if (step == 6) {
            isFinished = true;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("actionStep", step);
        sendHandlerMessage(113, bundle);
    }

    @Override
    public void setPosition(int actionIndex, int currentAction) {
        Bundle bundle = new Bundle();
        bundle.putInt("actionIndex", actionIndex);
        bundle.putInt("currentAction", currentAction);
        sendHandlerMessage(102, bundle);
    }

    @Override
    public void onUploadFinished(boolean confirmed) {
        Bundle bundle = new Bundle();
        FailedType type;
        if (confirmed) {
            type = FailedType.LIVENESS_FINISH;
        } else {
            type = FailedType.DATA_UPLOAD_FAIL;
        }
        bundle.putString("bizToken", bizToken);
        bundle.putSerializable("failedType", type);
        long time = System.currentTimeMillis() - startTime;
        if (time >= 500L) {
            sendHandlerMessage(107, bundle);
        } else {
            sendHandlerMessageDelayed(107, bundle, 500L - time);
        }
    }

    @Override
    public int getStage() {
        // Reports how many times the user cancelled quitting and restarted; setStage passes it
        // into the flash data.
        return retryCount;
    }

    /**
     * A new Message is built for each post, carrying the bundle as its data.
     */
    public final void sendHandlerMessage(int type, Bundle bundle) {
        Message msg = new Message();
        msg.what = type;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    public final void sendHandlerMessageDelayed(int what, Bundle bundle, long delay) {
        Message msg = new Message();
        msg.what = what;
        msg.setData(bundle);
        handler.sendMessageDelayed(msg, delay);
    }

    public final void finishState(FailedType failedType, String bizToken) {
        // finish() makes isFinishing() report true, so a second call, such as a delayed message
        // 107 after a direct finishState, neither notifies again nor finishes twice.
        if (!isFinishing()) {
            resultNotifier.notifyResult(failedType, bizToken, ((ActionPresenter) getPresenter()).extraData);
            finish();
        }
    }

    @Override
    public void finishDetection() {
    }

    /**
     * Hides both head hints, then updates the native progress line by step: 3 advances it, 6 fills
     * it and recolours it, 0 empties it; other steps only hide the hints.
     */
    public final void updateColor(int curStep, int actionIndex) {

        hideNodTips();

        hideShakeTips();

        if (curStep == 3) {
            // Progress moves from (index-1)/count to index/count over 300 ms: with actionCount 3
            // and index 2 it goes from 1/3 to 2/3; index 0 gives -1/3, clamped to 0, and an end of
            // 0.
            float step = 1f / livenessConfig.actionCount;
            float snakeViewEnd = actionIndex * step;
            float snakeViewStart = step * (actionIndex - 1);
            if (snakeViewStart < 0) {
                snakeViewStart = 0;
            }

            int colorMs = getResources().getColor(progressLineColorId);
            int[] colorMss = ColorSplitter.splitColor(colorMs);
            long snakeHandle = SnakeHandles.SnakeHandleHolder.instance.snake.handle;
            if (snakeHandle != 0L) {
                MegSnake.nativeSetLineColor(snakeHandle, colorMss[0], colorMss[1], colorMss[2], colorMss[3]);
            }
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(300);
            animator.addUpdateListener(new ProgressAnimListener(this, snakeViewStart, snakeViewEnd));
            animator.start();
        } else if (curStep == 6) {
            // Step 6 switches the line to mode 1, sets progress to full and paints it in the
            // incomplete-line colour.
            SnakeHandles snakeHandles = SnakeHandles.SnakeHandleHolder.instance;
            long modeHandle = snakeHandles.snake.handle;
            if (modeHandle != 0L) {
                MegSnake.nativeSetMode(modeHandle, 1);
            }
            long progressHandle = snakeHandles.snake.handle;
            if (progressHandle != 0L) {
                MegSnake.nativeSetProgress(progressHandle, 1f);
            }
            int incompleteMs = getResources().getColor(incompleteLineColorId);
            int[] incompleteMss = ColorSplitter.splitColor(incompleteMs);
            long colorHandle = snakeHandles.snake.handle;
            if (colorHandle != 0L) {
                MegSnake.nativeSetLineColor(colorHandle, incompleteMss[0], incompleteMss[1], incompleteMss[2], incompleteMss[3]);
            }
        } else if (curStep == 0) {
            long snakeHandle = SnakeHandles.SnakeHandleHolder.instance.snake.handle;
            if (snakeHandle != 0L) {
                MegSnake.nativeSetProgress(snakeHandle, 0f);
            }
        }
    }

    /**
     * Tears everything down once; isDestroyed guards against the second call, since both onPause
     * (when finishing) and onDestroy call it.
     */
    public final void releaseResources() {
        if (isDestroyed) {
            return;
        }
        ((ActionPresenter) getPresenter()).stopDetect();
        ((ActionPresenter) getPresenter()).closeCamera();
        cameraView.onPause();
        ((ActionPresenter) getPresenter()).detach();
        // Pending messages are dropped so no handler case runs against views or native handles
        // after teardown.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (voicePlayer != null) {
            try {
                // The player's callback is cleared before reset and release so no completion
                // chains another prompt.
                voicePlayer.callback = null;
                MediaPlayer mediaPlayer = voicePlayer.mediaPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    voicePlayer.mediaPlayer.release();
                    voicePlayer.mediaPlayer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (quitDialog != null) {
            quitDialog.dismiss();
        }
        isDestroyed = true;

    }

    /**
     * Stops everything that advances the run: countdown, hint animations, detection, camera
     * preview if open, the prompt animation and the voice; errors in stopping the preview or the
     * voice are only printed.
     */
    public final void pauseDetection() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        hideNodTips();

        hideShakeTips();

        ((ActionPresenter) getPresenter()).stopDetect();

        ActionPresenter presenter = (ActionPresenter) (getPresenter());
        try {
            CameraManager cameraManager = presenter.mCameraManager;
            if (cameraManager != null) {
                CameraHolder holder = cameraManager.cameraImpl;
                if (holder.isCameraOpen(holder.camera)) {
                    holder.camera.stopPreview();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnimationHelper helper = animHelper;
        ((Activity) helper.context).runOnUiThread(new HideRunnable(helper));
        try {
            MediaPlayer mediaPlayer = voicePlayer.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateCloseVisibility() {
        if (livenessConfig.showCloseButton) {
            closeLayout.setVisibility(View.VISIBLE);
        } else {
            closeLayout.setVisibility(View.GONE);
        }
    }

    public void requestQuit() {
        // Does nothing once the run has finished.
        if (isFinished) {
            return;
        }
        // A new dialog is created only when none is showing, so repeated back presses do not stack
        // dialogs; detection pauses while it is up and resumes only through the dialog's cancel
        // button.
        if (quitDialog == null || !quitDialog.isShowing()) {

            quitDialog = dialogUtil.createQuitDialog(this.dialogListener);
            pauseDetection();
            String bizToken = this.bizToken;
            int livenessType = this.livenessType;
            JSONObject event;
            try {
                event = new JSONObject();
                event.put("type", "track");
                event.put("project", SdkConfig.projectName);
                event.put("event_id", UUID.randomUUID().toString());
                event.put("time", System.currentTimeMillis());
                event.put("event", "click_quit_icon");
                JSONObject properties = new JSONObject();
                properties.put("liveness", livenessType);
                properties.put("biz_token", bizToken);
                properties.put("try_times", 0);
                event.put("properties", properties);
            } catch (JSONException e) {
                e.printStackTrace();
                event = null;
            }
            TrackLogger.addEvent(event);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to the quit dialog and consumed, so it never closes the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            requestQuit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        try {
            if (audioManager != null) {
                // Restores the volume saved in initData before anything else.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, AudioManager.FLAG_PLAY_SOUND);
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            hideNodTips();
            hideShakeTips();
            // Leaving the screen without finishing counts as a failure: the event is logged and,
            // unless the run already finished, results are uploaded and the screen closes as
            // GO_TO_BACKGROUND.
            if (!isFinishing()) {
                String bizToken = this.bizToken;
                int livenessType = this.livenessType;
                JSONObject event;
                try {
                    event = new JSONObject();
                    event.put("type", "track");
                    event.put("project", SdkConfig.projectName);
                    event.put("event_id", UUID.randomUUID().toString());
                    event.put("time", System.currentTimeMillis());
                    event.put("event", "fail_liveness:go_to_background");
                    JSONObject properties = new JSONObject();
                    properties.put("liveness", livenessType);
                    properties.put("biz_token", bizToken);
                    properties.put("try_times", 0);
                    event.put("properties", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                    event = null;
                }
                TrackLogger.addEvent(event);
                if (!isFinished) {
                    setStage(4);
                    finishState(FailedType.GO_TO_BACKGROUND, this.bizToken);
                }
            }
            // finishState above calls finish(), so this check is then true and resources are
            // released in the same onPause; any exception in this method is printed and
            // super.onPause still runs.
            if (isFinishing()) {
                releaseResources();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A finished run does not reopen the camera.
        if (isFinished) {
            return;
        }

        ((ActionPresenter) (getPresenter())).openCamera();
        Bundle bundle = new Bundle();
        bundle.putInt("cameraWidth", ((ActionPresenter) (getPresenter())).getCameraWidth());
        bundle.putInt("cameraHeight", ((ActionPresenter) (getPresenter())).getCameraHeight());
        // Layout message 100 is delayed 200 ms after opening the camera; the camera size goes into
        // the bundle, though case 100 takes its values from LayoutConfig.
        sendHandlerMessageDelayed(100, bundle, 200L);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases again in case onPause did not; the isDestroyed guard makes a repeat call do
        // nothing.
        releaseResources();
    }
}
