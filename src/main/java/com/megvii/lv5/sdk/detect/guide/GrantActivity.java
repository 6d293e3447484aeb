/*
 * Shows the consent page that comes before liveness detection. onCreate reads the liveness type,
 * video key and DetectConfig from the launching intent, then styles its views from resource names
 * resolved through ResourceHelper. The start button proceeds only once the agreement box is
 * checked. It then logs a track event and passes the same config on to the flash or action
 * detection screen. The back bar, the title and the hardware back key all go through
 * cancelDetection, which drains the queued track events, uploads them with retries, reports a user
 * cancel to DetectResultManager and closes the page. Dialog creation is routed to
 * GrantActivityDialogProxy.
 */
package com.megvii.lv5.sdk.detect.guide;

import liveness.core.base.common.utils.func.FucUtils;
import liveness.core.detect.sdk.constant.SdkInfo;
import liveness.core.detect.sdk.manager.DetectResultManager;
import liveness.core.detect.sdk.network.NetworkFactory;
import liveness.core.detect.sdk.network.UploadCallback;
import liveness.core.detect.sdk.settings.LivenessSettings;
import guide.AgreementTouchListener;
import guide.GrantLayoutTask;
import liveness.internal.engine.sdk.util.FlashDataBuilder;
import liveness.internal.engine.sdk.util.FailedType;
import liveness.core.detect.sdk.util.ResourceHelper;
import util.DensityUtil;
import liveness.internal.engine.sdk.util.TrackLogger;
import liveness.core.detect.sdk.util.ToastHelper;

import config.DetectConfig;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.util.TypedValue;

import com.megvii.lv5.lib.jni.MegDelta;
import com.megvii.lv5.sdk.R;
import com.megvii.lv5.sdk.detect.action.ActionLivenessActivity;
import com.megvii.lv5.sdk.detect.color.FlashLivenessActivity;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GrantActivity extends Activity implements View.OnClickListener
{
    /**
     * Set unchecked in onCreate and flipped by onClick through the surrounding hot area; its
     * checked state decides whether the start button launches detection or shows the reminder
     * toast.
     */
    public CheckBox checkbox_user_agreement;
    public RelativeLayout relativeLayout;
    public Button button_begin_detect;
    public LinearLayout linearLayout_checkboxHotArea;
    //用户协议链接文字
    public TextView tv_user_agreement_link;
    //返回按钮的 LinearLayout
    public LinearLayout ll_bar_left;
    //返回按钮的 ImageView
    public ImageView img_bar_left;
    //标题的Text
    public TextView tv_bar_title;
    //顶部提示语
    public TextView tv_megvii_guide_title;
    //底部提示语
    public TextView tv_megvii_guide_tips;
    //图片展示布局
    public RelativeLayout iv_megvii_image_layout;
    //图片展示区域
    public ImageView iv_megvii_image;
    //用户协议布局
    public LinearLayout ll_megvii_user_agreement;
    //水印logo
    public ImageView iv_megvii_powerby;
    /**
     * Detection mode from the intent, 2 when the extra is missing. In onClick, 1 and 3 open the
     * flash screen and 2 the action screen. In cancelDetection, 2 builds action data and any other
     * value builds flash data.
     */
    public int livenessType;
    public ToastHelper mToastHelper;
    /**
     * The launching intent must carry this under detect_config, because onCreate, cancelDetection,
     * uploadWithRetry and onClick all dereference it.
     */
    public DetectConfig detectConfig;
    //重试次数
    public int retryCount = 0;
    //最大重试次数
    public int maxRetryCount = 3;
    public static final int NO_ERROR = 0;
    //录制好的视频的 key
    public String videoKey;
    /**
     * Supplies actionParam for the cancel payload when livenessType is 2.
     */
    public LivenessSettings mSettings;

    /**
     * Exposes Activity's own onCreateDialog so GrantActivityDialogProxy, which cannot call super
     * on this class, can fall back to the platform default.
     */
    final Dialog createDialogSuper(int id, Bundle args) {
        return super.onCreateDialog(id, args);
    }

    /**
     * Runs before onCreate. Pinning fontScale at 1 makes sp sizes ignore the system font-size
     * setting, both in the layout and in the getDimension calls in onCreate.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        if (newBase.getResources().getConfiguration().fontScale != 1.0f){
            //将Configuration的fontScale重置为1，fontScale默认为1
            Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
            configuration.fontScale=1.0f;
            // The override is applied before super.attachBaseContext, while this activity has no
            // resources of its own yet; the platform refuses an override once those resources
            // exist.
            applyOverrideConfiguration(configuration);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.megvii_liveness_guide_activity);

        // A missing extra gives 2. videoKey may be null, and it is forwarded to the detection
        // screen as read.
        livenessType = getIntent().getIntExtra("liveness_type",2);
        videoKey = getIntent().getStringExtra("videoKey");
        // Extras are read here as liveness_type and detect_config, but onClick forwards them to
        // the detection screens as livenessType and detectConfig.
        detectConfig = (DetectConfig) getIntent().getSerializableExtra("detect_config");
        relativeLayout = findViewById(R.id.rl_megvii_liveness_guide_main);

        //返回按钮的背景图片
        img_bar_left = findViewById(R.id.img_bar_left);
        // Each asset on this page is found in two steps: a key string from R.string names a
        // resource, and ResourceHelper turns that name into an id. Here the highlight id is passed
        // first and the normal id second.
        img_bar_left.setImageDrawable(FucUtils.getCornerDrawable(GrantActivity.this, ResourceHelper.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_home_back_highlight)),
                ResourceHelper.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_home_back_normal))));

        //顶部提示语
        tv_megvii_guide_title = (TextView) findViewById(R.id.tv_megvii_liveness_guide_title);
        tv_megvii_guide_title.setText(getResources().getString(ResourceHelper.getInstance(this).getStringId(getString(R.string.key_liveness_home_agreementpage_top_title_text))));
        // getDimension already returns pixels, so the size is not converted twice.
        tv_megvii_guide_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(ResourceHelper.getInstance(this).getDimenId(getResources().getString(R.string.key_liveness_home_agreementpage_title_text_size))));

        checkbox_user_agreement = findViewById(R.id.cb_megvii_liveness_user_agreement);
        // bgId_0 is the checked image and bgId_1 the unchecked one.
        int bgId_0 = ResourceHelper.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_agreement_selected));
        int bgId_1 = ResourceHelper.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_agreement_noselected));
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match. The checked entry must
        // therefore come before the empty catch-all set; in the reverse order, the unchecked image
        // would always show.
        stateListDrawable.addState(new int[]{android.R.attr.state_checked},getResources().getDrawable(bgId_0));
        stateListDrawable.addState(new int[]{},getResources().getDrawable(bgId_1));
        checkbox_user_agreement.setBackground(stateListDrawable);

        button_begin_detect = findViewById(R.id.bt_megvii_liveness_begin_detect);
        button_begin_detect.setOnClickListener(this);
        button_begin_detect.setText(getResources().getString(ResourceHelper.getInstance(this).getStringId(getString(R.string.key_liveness_home_agreementpage_bottom_button_title_text))));
        // The normal fill uses the before-click colour and the pressed fill the after-click
        // colour. The same pair also colours the agreement link and the bar title.
        int bgResourceID = ResourceHelper.getInstance(this).getColorId(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_before_click_color));
        int bgHighResourceID = ResourceHelper.getInstance(this).getColorId(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_after_click_color));
        // Corner radius of 40, converted by DensityUtil.dip2px and shared by both button shapes.
        int radius = DensityUtil.dip2px(this,40);

        StateListDrawable bg = new StateListDrawable();
        GradientDrawable gradientDrawableHigh = new GradientDrawable();
        gradientDrawableHigh.setShape(GradientDrawable.RECTANGLE);
        gradientDrawableHigh.setCornerRadius(radius);
        gradientDrawableHigh.setColor(getResources().getColor(bgHighResourceID));
        // The pressed entry again precedes the empty set, for the same first-match reason as the
        // checkbox.
        bg.addState(new int[]{android.R.attr.state_pressed},gradientDrawableHigh);

        //无状态时默认的背景颜色
        GradientDrawable gradientDrawableNormal = new GradientDrawable();
        gradientDrawableNormal.setShape(GradientDrawable.RECTANGLE);
        gradientDrawableNormal.setCornerRadius(radius);
        gradientDrawableNormal.setColor(getResources().getColor(bgResourceID));
        bg.addState(new int[]{},gradientDrawableNormal);
        button_begin_detect.setBackground(bg);

        linearLayout_checkboxHotArea = findViewById(R.id.linearlayout_checkbox_hot_area);
        linearLayout_checkboxHotArea.setOnClickListener(this);
        tv_user_agreement_link = findViewById(R.id.tv_user_agreement_link);
        tv_user_agreement_link.setText(getResources().getString(ResourceHelper.getInstance(this).getStringId(getString(R.string.key_liveness_home_agreement_text))));
        // The link text takes the button's before-click colour.
        tv_user_agreement_link.setTextColor(getResources().getColor(ResourceHelper.getInstance(this).getColorId(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_before_click_color))));

        // A transparent highlight keeps a tap on the link text from leaving a coloured highlight
        // behind.
        tv_user_agreement_link.setHighlightColor(getResources().getColor(android.R.color.transparent));

        tv_user_agreement_link.setOnTouchListener(new AgreementTouchListener(this));

        //返回按钮的 LinearLayout
        ll_bar_left=  findViewById(R.id.ll_bar_left);
        // The back layout and the title both send clicks to onClick, which treats either one as a
        // cancel.
        ll_bar_left.setOnClickListener(this);

        //标题的Text
        tv_bar_title= findViewById(R.id.tv_bar_title);
        tv_bar_title.setOnClickListener(this);
        //解决标题字体颜色根据点击状态改变
        ColorStateList titleColorStateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}},
                new int[]{getResources().getColor(ResourceHelper.getInstance(this).getColorId(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_after_click_color))),
                        getResources().getColor(ResourceHelper.getInstance(this).getColorId(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_before_click_color))) });
        // A pressed title uses the after-click colour and any other state the before-click colour;
        // the pressed set is listed first because the first match wins.
        tv_bar_title.setTextColor(titleColorStateList);

        //底部提示语
        tv_megvii_guide_tips = (TextView) findViewById(R.id.tv_megvii_liveness_guide_tips);
        tv_megvii_guide_tips.setText(getResources().getString(ResourceHelper.getInstance(this).getStringId(getString(R.string.key_liveness_home_agreementpage_bottom_title_text))));
        tv_megvii_guide_tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(ResourceHelper.getInstance(this).getDimenId(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_title_text_size))));

        //中心图片区域
        iv_megvii_image_layout = (RelativeLayout) findViewById(R.id.rl_megvii_liveness_image);
        iv_megvii_image = (ImageView) findViewById(R.id.iv_megvii_liveness_image);
        iv_megvii_image.setImageDrawable(getResources().getDrawable(ResourceHelper.getInstance(this).getDrawableId(getResources().getString(R.string.key_agreement_image_center))));

        // Starting unchecked means the start button shows the reminder toast until the user ticks
        // the box.
        checkbox_user_agreement.setChecked(false);

        //用户协议布局
        ll_megvii_user_agreement= (LinearLayout) findViewById(R.id.ll_megvii_liveness_agreement);

        iv_megvii_powerby = (ImageView) findViewById(R.id.iv_megvii_powerby);
        // Visibility is set in both branches, so the logo follows isShowLogo whatever the layout
        // default is.
        boolean showLogo = detectConfig.isShowLogo();
        if (!showLogo){
            iv_megvii_powerby.setVisibility(View.GONE);
        }else{
            iv_megvii_powerby.setVisibility(View.VISIBLE);
        }

        mToastHelper = new ToastHelper(getApplicationContext());
        // Upper bound for uploadWithRetry. FucUtils.getParam receives 3 as its last argument, the
        // same as the field's initial value.
        maxRetryCount = (int) FucUtils.getParam(this, "megvii_liveness_retry_count", 3);
        mSettings = FucUtils.getLivenessSettings(getApplicationContext());

        //再次查询各图标资源，结果未使用
        ResourceHelper.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_agreement_noselected));
        ResourceHelper.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_agreement_selected));
        ResourceHelper.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_home_back_highlight));
        ResourceHelper.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_home_back_normal));
    }

    /**
     * Shared cancel path for the back bar, the title and the back key. It queues a
     * protocol_page_click_back event with try_times 0, builds the detection data, uploads the
     * packed payload, reports USER_CANCEL and finishes. If the JSON cannot be built, the event is
     * passed to TrackLogger as null.
     */
    public final void cancelDetection() {
        String bizToken = detectConfig.getBizToken();
        int livenessType = this.livenessType;
        JSONObject event;
        try {
            event = new JSONObject();
            event.put("type", "track");
            event.put("project", SdkInfo.projectName);
            event.put("event_id", UUID.randomUUID().toString());
            event.put("time", System.currentTimeMillis());
            event.put("event", "protocol_page_click_back");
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
        String data;
        // livenessType 2 builds action data carrying mSettings.actionParam; 1, 3 or any other
        // value builds flash data.
        if (livenessType == 2) {
            data = FlashDataBuilder.buildActionData(4, 3003, mSettings.actionParam, 0);
        }else {
            data = FlashDataBuilder.buildFlashData(4, 3003, 0.0F, "", 0);
        }
        // Reading and then clearing drains every event queued so far, including earlier checkbox
        // events. They all go out in this one payload and are not sent again with a later one.
        String trackData = TrackLogger.getEvents();
        TrackLogger.clearEvents();
        // 上传埋点信息
        uploadWithRetry(MegDelta.getDeltaWithoutVideo(trackData, data, ""));
        FailedType failedType = FailedType.USER_CANCEL;
        // Reports USER_CANCEL with empty strings through the shared DetectResultManager holder,
        // then closes the page.
        DetectResultManager.ResultCallbackHolder.instance.notifyResult(failedType, "", "");

        GrantActivity.this.finish();
        finish();
    }
    /**
     * Sends the payload as bytes to detectConfig's host under its biz token and resends the same
     * string on a bad response. retryCount belongs to this activity instance, so it counts across
     * every call made on it. onFailure ends the chain without resending.
     */
    public final void uploadWithRetry(String deltaString) {
        String bizToken = detectConfig.getBizToken();
        byte[] delta = deltaString.getBytes();
        NetworkFactory.getInstance().uploadDelta(DetectResultManager.ResultCallbackHolder.instance.appContext, detectConfig.getHost(), bizToken, 2, delta, new UploadCallback() {
            @Override
            public void onResponse(int code, byte[] response) {
                new String(response);
                // Any non-negative code other than 500 counts as accepted: for example, 200 or 404
                // ends the chain. A negative code or 500 goes on to the retry check.
                if (code >= 0 && code != 500) {
                    // 上传成功，无需重试
                } else if (retryCount++ < maxRetryCount) {
                    uploadWithRetry(deltaString);
                }
            }
            @Override
            public void onFailure(String reason) {
                // 请求失败时不重试
            }
        });
    }

    /**
     * Dispatches by view id: the start button, the checkbox hot area, or the back bar and title.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.bt_megvii_liveness_begin_detect){
            // Without consent, nothing is logged or launched; only the reminder toast shows.
            if (checkbox_user_agreement.isChecked()){

//                当前界面内容|检测类型		            协议页面：点击继续
                String bizToken = detectConfig.getBizToken();
                int livenessType = this.livenessType;
                JSONObject event;
                try {
                    event = new JSONObject();
                    event.put("type", "track");
                    event.put("project", SdkInfo.projectName);
                    event.put("event_id", UUID.randomUUID().toString());
                    event.put("time", System.currentTimeMillis());
                    event.put("event", "protocol_page_click_button");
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

                // Switches on the field. 1 and 3 open FlashLivenessActivity and 2 opens
                // ActionLivenessActivity; any other value starts nothing, but the page still
                // finishes below.
                switch (this.livenessType){
                    case 1:
                    case 3:
                        Intent intent = new Intent(this, FlashLivenessActivity.class);
                        intent.putExtra("detectConfig",detectConfig);
                        intent.putExtra("livenessType",livenessType);
                        intent.putExtra("videoKey",videoKey);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case 2:
                        Intent intent1 = new Intent(this, ActionLivenessActivity.class);
                        intent1.putExtra("detectConfig",detectConfig);
                        intent1.putExtra("livenessType",livenessType);
                        intent1.putExtra("videoKey",videoKey);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                        break;
                }
                // The consent page finishes after the hand-off, so it does not stay open behind
                // the detection screen.
                GrantActivity.this.finish();
            }else{
                Context applicationContext = getApplicationContext();
                // ToastHelper.toast is a static cache. The custom toast is inflated once, shown
                // again on later taps, and cleared in onDestroy.
                if (ToastHelper.toast == null) {
                    Toast toast = new Toast(applicationContext);
                    toast.setView(((LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.megvii_liveness_agreement_toast, null));
                    // Centred, then moved 250 pixels down by the y offset.
                    toast.setGravity(Gravity.CENTER, 0, 250);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    ToastHelper.toast = toast;
                }
                ToastHelper.toast.show();
            }
        }else if (id == R.id.linearlayout_checkbox_hot_area){
            // Only the change from unchecked to checked is tracked; unticking is silent.
            if(!checkbox_user_agreement.isChecked()){
//                当前界面内容|检测类型		            协议页面：点击勾选框
                String bizToken = detectConfig.getBizToken();
                int livenessType = this.livenessType;
                JSONObject event;
                try {
                    event = new JSONObject();
                    event.put("type", "track");
                    event.put("project", SdkInfo.projectName);
                    event.put("event_id", UUID.randomUUID().toString());
                    event.put("time", System.currentTimeMillis());
                    event.put("event", "protocol_page_click_check");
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

                checkbox_user_agreement.setChecked(true);
            }else{
                checkbox_user_agreement.setChecked(false);
            }

        }else if (id == R.id.ll_bar_left || id == R.id.tv_bar_title ) {
//            当前界面内容|检测类型		            协议页面：点击返回
            cancelDetection();
        }

    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // The permission-dialog choice lives in GrantActivityDialogProxy; its fallback comes back
        // through createDialogSuper.
        return GrantActivityDialogProxy.createPermissionDialog(this, id, args);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //用户点击返回键时将状态设为取消
        if (keyCode == KeyEvent.KEYCODE_BACK) {

//            当前界面内容|检测类型		            协议页面：点击返回
            cancelDetection();
            // Returning true consumes the back key, so the default back handling does not also
            // run; cancelDetection does the finishing.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the static reference means a later instance of this page inflates its own toast
        // instead of reusing this one.
        if(ToastHelper.toast != null){
            ToastHelper.toast = null;
        }
        mToastHelper = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting to the button's queue runs GrantLayoutTask on the UI thread after this resume
        // pass returns.
        button_begin_detect.post(new GrantLayoutTask(this));
    }
}
