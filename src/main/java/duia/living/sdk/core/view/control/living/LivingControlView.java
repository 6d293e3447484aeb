/*
 * Builds the control overlay that sits over a live-class player. It inflates the layout, sends
 * every button tap to onClick, and turns most taps into command objects that all share one
 * LivingControlAction. A 5-second CountDownTimer hides the overlay's "others" layer and the status
 * bar; showing the overlay or closing a popup restarts it, and giving the chat box focus stops it.
 * Portrait and landscape layouts are applied by an application-level ComponentCallbacks and by
 * fullScreen(), and "show"/"hide" tags on the function buttons carry their enabled state across
 * these switches. Touches forwarded to exchangeOnTouch drive swipe gestures for volume and
 * brightness, and a shared screen-lock state of 2 blocks them.
 */
package duia.living.sdk.core.view.control.living;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import androidx.core.util.Pair;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;

import duia.living.sdk.R;
import duia.living.sdk.R;
import duia.living.sdk.core.base.BaseViewBuilder;
import com.evdanix.tool_core.base.DActivity;
import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.dialog.LivingEmojiPopup;
import duia.living.sdk.core.dialog.LivingScreenLockDialog;
import duia.living.sdk.core.guide.core.Controller;
import duia.living.sdk.core.helper.common.LivingStatusBarHelper;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.ThreadPoolHelper;
import duia.living.sdk.core.helper.common.livingSharePreHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.LightnessControl;
import duia.living.sdk.core.utils.LivingDialogUtils;
import duia.living.sdk.core.utils.PlayTypeUtils;
import duia.living.sdk.core.view.control.ContorlActionCallBack;
import duia.living.sdk.core.view.control.ControlBackConmmand;
import duia.living.sdk.core.view.control.ControlConsultConmmand;
import duia.living.sdk.core.view.control.ControlDanmakuConmmand;
import duia.living.sdk.core.view.control.ControlFloatWindowCommand;
import duia.living.sdk.core.view.control.ControlFullScreenConmmand;
import duia.living.sdk.core.view.control.ControlGiftCommand;
import duia.living.sdk.core.view.control.ControlMicCommand;
import duia.living.sdk.core.view.control.ControlQuizCommand;
import duia.living.sdk.core.view.control.ControlRatioCommand;
import duia.living.sdk.core.view.control.ControlReloadVideoConmmand;
import duia.living.sdk.core.view.control.ControlShareConmmand;
import duia.living.sdk.core.view.control.ControlToggleConmmand;
import duia.living.sdk.core.view.control.LivingStateLayout;

import session.UserSession;
import app.util.CommonUtils2;
import app.util.PrefsHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.ui.widget.DanmakuView;
import duia.living.sdk.core.helper.jump.LivingVodAction;

/**
 * Implements LivingControlViewImpl for the player side, ClickListener for the buttons bound in
 * build(), and OnGestureListener for the swipe gestures that reach the detector only through
 * exchangeOnTouch.
 */
public class LivingControlView extends RelativeLayout implements LivingControlViewImpl, ClickListener, GestureDetector.OnGestureListener
{

    /**
     * Values stored in GESTURE_FLAG. The first onScroll of a gesture picks one of them, and later
     * onScroll calls act on it. A value of 0, set on ACTION_UP, means no gesture is active.
     */
    private static final int GESTURE_MODIFY_PROGRESS = 1;
    private static final int GESTURE_MODIFY_VOLUME = 2;
    private static final int GESTURE_MODIFY_BRIGHTNESS = 3;
    /**
     * Scroll thresholds in dp. onScroll converts STEP_VOLUME and STEP_LIGHT with dp2px and
     * compares them with a single event's distanceY, so a slow drag whose steps stay under the
     * threshold changes nothing.
     */
    private static final float STEP_PROGRESS = 2.0F;
    private static final float STEP_VOLUME = 2.0F;
    private static final float STEP_LIGHT = 2.0F;
    /**
     * Builder handed in through setViewBuilder and returned as-is by getViewBuilder.
     */
    BaseViewBuilder view;
    private EditText mLivingLSpeak;
    private ImageView mIv_living_upmic, mIv_right_upemoji, mIv_kou1_face, mIv_kou2_face;
    private TextView mTv_send_chat;
    private LinearLayout mIv_living_gift, mIv_living_quiz, mIv_living_ratio;
    private ImageView mIv_living_consult_or_data;
    private FrameLayout mFl_living_l_function_layout, mRl_livingcontrol_rootview;
    ImageView iv_living_ppt_right_click_l;
    ImageView iv_living_ppt_left_click_l;
    ImageView iv_living_ppt_location;
    ImageView full_screen;
    private ImageView living_float_window;
    ImageView living_back;
    ImageView iv_living_more;
    private ImageView mLiving_toggle;
    private LinearLayout ll_living_share;
    LinearLayout ll_living_layout_more, ll_living_layout_more_child;
    private ImageView mLiving_share;
    private ImageView mLiving_danmaku;
    private TextView mTv_living_ppt_num;
    private RelativeLayout mLivingcontrolOthers;
    private RelativeLayout mLiving_contro_bottom_layout;
    private LivingChatControlCallBack mChatControlCallBack;
    private Controller mDanmuGuide; //弹幕引导
    /**
     * Gift command. Like every other command field, build() creates it around the shared
     * livingControlAction, and onClick or a public entry point runs it.
     */
    private ControlGiftCommand mCommand;
    private ControlConsultConmmand mConsultConmmand;
    private ControlQuizCommand mQuizCommand;
    private ControlRatioCommand mRatioCommand;
    private ControlToggleConmmand mToggleConmmand;
    private ControlDanmakuConmmand mDanmakuConmmand;
    private ControlShareConmmand mShareConmmand;
    private ControlReloadVideoConmmand mReloadVideoConmmand;
    /**
     * Danmaku layer. Its visibility follows the "show"/"hide" tag on mLiving_danmaku when the
     * landscape layout is applied, and it is always hidden in portrait.
     */
    private DanmakuView mLiving_danmakuView;
    /**
     * The auto-hide countdown. At most one is live at a time, because startTimer cancels the
     * previous one before creating a new one.
     */
    private CountDownTimer mDownTimer;
    private Controller mPPTModeGuide;
    ImageView living_control_guide_ppt_location; //PPT位置调整提示语
    private ImageView gesture_iv_player_volume;
    private RelativeLayout gesture_volume_layout;
    private TextView geture_tv_volume_percentage;// 音量百分比
    private RelativeLayout gesture_light_layout;
    private TextView geture_tv_light_percentage;// 亮度百分比
    /**
     * Cached music-stream volume. It is re-read from AudioManager before each volume step, so a
     * volume changed outside this view is not overwritten with a stale value.
     */
    private int currentVolume;
    /**
     * Music-stream maximum, read once in build(). It is the divisor for the percentage shown
     * during volume drags.
     */
    private int maxVolume;
    private GestureDetector gestureDetector;
    ImageView iv_living_lock;
    /**
     * True from onDown until the end of the first non-locked onScroll of a gesture. That first
     * call only chooses the gesture mode; later calls apply it.
     */
    private boolean firstScroll = false;
    ContorlActionCallBack mCallback;
    ContorlBackActionCallBack mBackActionCallBack;
    LivingControlAction livingControlAction;
    ControlMicCommand controlMicCommand;
    private ControlFloatWindowCommand controlFloatWindowCommand;
    ControlFullScreenConmmand controlFullScreenConmmand;
    ControlBackConmmand backConmmand;
    PrefsHelper spUtils;
    /**
     * Emoji entries supplied by bindEmojiData. They are passed to LivingEmojiPopup only when the
     * popup is first created, so a later bindEmojiData call does not reach a popup that already
     * exists.
     */
    List<Pair<String, Drawable>> list;
    /**
     * Status view placed into the root LivingStateLayout in build(). It is built with the
     * application context rather than this view's context.
     */
    LivingStatusView mLivingStatusView = new LivingStatusView(ApplicationHolder.getApplication());
    LivingEmojiPopup mPopup;
    /**
     * Listener that applies the orientation layouts. setActionCallBack creates and registers it on
     * the application, and destroy() removes it.
     */
    ComponentCallbacks mComponentCallbacks;
    /**
     * Constructor context. Dialog code casts it to DActivity to get a fragment manager. destroy()
     * sets it to null.
     */
    Context context;
    private ProgressBar pb_light, pb_voice;
    private int GESTURE_FLAG = 0;// 1,调节进度，2，声音,3.亮度
    /**
     * Uptime stamps of the last two root taps, oldest first. setOnControlRootClickListener shifts
     * the array and appends the new stamp to detect a double tap.
     */
    private long[] mHits = new long[2];
    /**
     * Key for a second tag on the consult-or-data button. The tag holds its mode ("consult" or
     * "datum") and is kept separate from the plain show/hide tag.
     */
    public int VIEW_FUNTION_TAG = R.id.control_function;
    PrefsHelper markTimeSpUtils;
    /**
     * 触摸的X
     */
    float xDown, xUp;
    /**
     * 触摸的Y
     */
    float yDown, yUp;
    /**
     * Looked up in build(). If the service is unavailable it is null, and maxVolume and
     * currentVolume stay 0.
     */
    private AudioManager audiomanager;

    /**
     * Each constructor stores the context and runs build(), so the overlay is fully wired whether
     * it is created in code or inflated from XML.
     */
    public LivingControlView(Context context)
    {
        super(context);
        this.context = context;
        build();
    }

    public LivingControlView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        build();
    }

    public LivingControlView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        build();
    }

    /**
     * Sets up the overlay in a fixed order: read the volume, inflate and look up the children,
     * restore danmaku visibility, bind clicks, attach the status view, create the commands, start
     * the timer and the gesture detector, then apply play-type and share settings. Views must be
     * looked up before setMicIcon and the focus listener touch them, and commands must exist
     * before any tap can reach onClick.
     */
    private void build()
    {
        audiomanager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audiomanager != null)
        {
            maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取系统最大音量
            currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
        }
        // Inflates with this view as the parent, so the layout's children become children of this
        // RelativeLayout and the findViewById calls below can find them.
        LayoutInflater
                .from(context).inflate(R.layout.lv_layout_contro_livingview, this);
        living_control_guide_ppt_location = findViewById(R.id.living_control_guide_ppt_location);
        full_screen = findViewById(R.id.living_full_screen);
        living_float_window = findViewById(R.id.living_float_window);
        living_back = findViewById(R.id.living_back);
        mLiving_toggle = findViewById(R.id.living_toggle);
        ll_living_share = findViewById(R.id.ll_living_share);
        mLiving_danmaku = findViewById(R.id.iv_living_danmaku);
        mRl_livingcontrol_rootview = findViewById(R.id.rl_livingcontrol_rootview);
        mLivingcontrolOthers = findViewById(R.id.rl_livingcontrol_others);
        mLiving_share = findViewById(R.id.living_share);
        iv_living_more = findViewById(R.id.iv_living_more);
        ll_living_layout_more = findViewById(R.id.ll_living_layout_more);
        ll_living_layout_more_child = findViewById(R.id.ll_living_layout_more_child);
        mTv_living_ppt_num = findViewById(R.id.tv_living_ppt_num);
        mLivingLSpeak = findViewById(R.id.et_living_l_speak);
        mIv_living_gift = findViewById(R.id.iv_living_gift_funtion);
        mIv_living_upmic = findViewById(R.id.iv_living_upmic);
        mIv_living_consult_or_data = findViewById(R.id.iv_living_consult_or_data);
        mIv_living_ratio = findViewById(R.id.iv_living_ratio);
        mIv_living_quiz = findViewById(R.id.iv_living_quiz);
        mIv_right_upemoji = findViewById(R.id.iv_control_right_upemoji);
        mTv_send_chat = findViewById(R.id.tv_send_chat);
        mLiving_contro_bottom_layout = findViewById(R.id.living_contro_bottom_layout);
        mIv_kou1_face = findViewById(R.id.iv_control_kou1_face);
        mIv_kou2_face = findViewById(R.id.iv_control_kou2_face);
        mLiving_danmakuView = findViewById(R.id.living_danmakuView);
        mFl_living_l_function_layout = findViewById(R.id.fl_living_l_function_layout);
        iv_living_ppt_left_click_l = findViewById(R.id.iv_living_ppt_left_click_l);
        iv_living_ppt_right_click_l = findViewById(R.id.iv_living_ppt_right_click_l);
        iv_living_ppt_location = findViewById(R.id.iv_living_ppt_location);
        gesture_volume_layout = findViewById(R.id.gesture_volume_layout);
        gesture_light_layout = findViewById(R.id.gesture_light_layout);
        geture_tv_light_percentage = findViewById(R.id.geture_tv_light_percentage);
        gesture_iv_player_volume = findViewById(R.id.gesture_iv_player_volume);
        geture_tv_volume_percentage = findViewById(R.id.geture_tv_volume_percentage);
        iv_living_lock = findViewById(R.id.iv_living_lock);
        pb_light = findViewById(R.id.pb_light);
        pb_voice = findViewById(R.id.pb_voice);
        //弹幕默认显示
        if (spUtils == null)
        {
            spUtils = new PrefsHelper(ApplicationHolder.getApplication(), "living_sp");
        }
        boolean showDanmu = spUtils.getBoolean("danmuShow", true);
        if (showDanmu)
        {
            mLiving_danmaku.setTag("show");
            mLiving_danmaku.setImageResource(R.drawable.lv_icon_living_dm_show);
            mLiving_danmakuView.show();
        } else
        {
            mLiving_danmaku.setTag("hide");
            mLiving_danmaku.setImageResource(R.drawable.lv_icon_living_dm_hide);
            mLiving_danmakuView.hide();
        }
        // Taps reach onClick only for views bound here. A view missing from this list never
        // reaches its onClick branch, even if that branch exists.
        BindingClickHelper.bindClick(mTv_send_chat, this);
        BindingClickHelper.bindClick(mIv_right_upemoji, this);
        BindingClickHelper.bindClick(mIv_kou1_face, this);
        BindingClickHelper.bindClick(mIv_kou2_face, this);
        BindingClickHelper.bindClick(mIv_right_upemoji, this);
        BindingClickHelper.bindClick(full_screen, this);
        BindingClickHelper.bindClick(living_back, this);
        BindingClickHelper.bindClick(mLiving_toggle, this);
        BindingClickHelper.bindClick(mLiving_danmaku, this);
        BindingClickHelper.bindClick(ll_living_share, this);
        BindingClickHelper.bindClick(mLiving_share, this);
        BindingClickHelper.bindClick(ll_living_layout_more, this);
        BindingClickHelper.bindClick(iv_living_more, this);
        BindingClickHelper.bindClick(mLivingLSpeak, this);
        BindingClickHelper.bindClick(mIv_living_gift, this);
        BindingClickHelper.bindClick(mIv_living_upmic, this);
        BindingClickHelper.bindClick(living_float_window, this);
        BindingClickHelper.bindClick(mIv_living_ratio, this);
        BindingClickHelper.bindClick(mIv_living_consult_or_data, this);
        BindingClickHelper.bindClick(mIv_living_quiz, this);
        BindingClickHelper.bindClick(mFl_living_l_function_layout, this);
        BindingClickHelper.bindClick(iv_living_lock, this);

        ((LivingStateLayout) getControlRootView()).setStatusView(mLivingStatusView);
        mLivingStatusView.setControlView(this);
        //各个动作总入口
        livingControlAction = new LivingControlAction();
        // Each command is built around the same livingControlAction and later receives this view
        // through execute(getControlView()), so the views above must already be looked up.
        controlMicCommand = new ControlMicCommand(livingControlAction);
        controlFullScreenConmmand = new ControlFullScreenConmmand(livingControlAction);
        backConmmand = new ControlBackConmmand(livingControlAction);
        mToggleConmmand = new ControlToggleConmmand(livingControlAction);
        mDanmakuConmmand = new ControlDanmakuConmmand(livingControlAction);
        controlFloatWindowCommand = new ControlFloatWindowCommand(livingControlAction);
        mShareConmmand = new ControlShareConmmand(livingControlAction);
        mCommand = new ControlGiftCommand(livingControlAction);
        mConsultConmmand = new ControlConsultConmmand(livingControlAction);
        mQuizCommand = new ControlQuizCommand(livingControlAction);
        mRatioCommand = new ControlRatioCommand(livingControlAction);
        mReloadVideoConmmand = new ControlReloadVideoConmmand(livingControlAction);
        // The auto-hide countdown starts as soon as the view is built, so the overlay hides 5
        // seconds after creation unless something restarts or stops the timer.
        startTimer();
        // Uses the application context for the detector. Long press is enabled, but onLongPress
        // does nothing.
        gestureDetector = new GestureDetector(ApplicationHolder.getApplication(), this);
        gestureDetector.setIsLongpressEnabled(true);

        // Starts the mic button in state 20, which sets the lv_icon_living_up_mic icon and also
        // writes 20 into LivingConstant.MIC_CURRENT_TYPE.
        setMicIcon(20);
        // While the chat box has focus the auto-hide timer is stopped, so the controls stay up
        // during typing. Losing focus restarts a full 5-second countdown.
        mLivingLSpeak.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    stopTimer();
                } else
                {
                    startTimer();
                }
            }
        });

        // The PPT page arrows are shown only for the CCOnLine and CCOffLine play types and are
        // GONE for all others.
        if (PlayTypeUtils.PlayType() == PlayTypeUtils.playType.CCOnLine
                || PlayTypeUtils.PlayType() == PlayTypeUtils.playType.CCOffLine)
        {
            iv_living_ppt_right_click_l.setVisibility(VISIBLE);
            iv_living_ppt_left_click_l.setVisibility(VISIBLE);
        } else
        {
            iv_living_ppt_right_click_l.setVisibility(GONE);
            iv_living_ppt_left_click_l.setVisibility(GONE);
        }

        // If the data carries ACTION_CONFIG_NO_SHARE, both share entry points are hidden. The
        // portrait branch of the orientation listener checks the same action before showing share
        // again.
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_CONFIG_NO_SHARE))
        {
            mLiving_share.setVisibility(View.GONE);
            ll_living_share.setVisibility(View.GONE);
        }
    }

    /**
     * The show* methods only tag a function as enabled. The button becomes visible the next time
     * the landscape layout is applied, because that layout treats any tag other than "hide" as
     * enabled.
     */
    public void showFunctionGift()
    {
        mIv_living_gift.setTag("show");
    }

    public void showFunctionMIC()
    {
        mIv_living_upmic.setTag("show");
    }

    public void showFunctionQuiz()
    {
        mIv_living_quiz.setTag("show");
    }

    /**
     * type sets both the stored mode and the icon. "consult" and "datum" each get their own icon.
     * Any other value keeps the current icon but is still stored, and then matches neither branch
     * in onClick.
     */
    public void showFunctionConsultOrData(String type)
    {
        mIv_living_consult_or_data.setTag("show");
        mIv_living_consult_or_data.setTag(VIEW_FUNTION_TAG, type);
        if (type.equals("consult"))
        {
            mIv_living_consult_or_data.setImageResource(R.drawable.lv_icon_living_control_consult_l);
        } else if (type.equals("datum"))
        {
            mIv_living_consult_or_data.setImageResource(R.drawable.dialog_new_comming_zl);
        }
    }

    /**
     * Unlike the other show/hide functions, this hides the button at once as well as tagging it
     * "hide", so the landscape layout also keeps it GONE.
     */
    public void hideFunctionConsultOrData()
    {
        mIv_living_consult_or_data.setTag("hide");
        mIv_living_consult_or_data.setVisibility(View.GONE);
    }

    /**
     * 显示PPT位置控制指引
     */
    public void showLocationGuide()
    {
        //是否展示过
        if (!LVDataTransfer.getInstance().getDataBean().isPPtLocationGuideShow)
        {
            int[] pptLocaionPosition = new int[2];
            iv_living_ppt_location.getLocationOnScreen(pptLocaionPosition);
            // The guide appears 20 px to the right of the location button's left edge, measured
            // within the parent, and is hidden again after 3 seconds on the main thread. The shown
            // flag is saved both in preferences and in the in-memory data bean, and only the
            // in-memory flag is checked above.
            living_control_guide_ppt_location.setVisibility(VISIBLE);
            try
            {
                // The cast assumes the guide's parent is a RelativeLayout. Any exception is
                // printed, and the guide still shows at its current position.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) living_control_guide_ppt_location.getLayoutParams();
                layoutParams.setMargins(iv_living_ppt_location.getLeft() + 20, 0, 0, 0);
                living_control_guide_ppt_location.setLayoutParams(layoutParams);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            ThreadPoolHelper.Companion.getInstance().scheduleMainThread(() -> {
                living_control_guide_ppt_location.setVisibility(GONE);
            }, 3, TimeUnit.SECONDS);
            livingSharePreHelper.setLivingPPTLocationGuide(ApplicationHolder.getApplication(), true);
            LVDataTransfer.getInstance().getDataBean().isPPtLocationGuideShow = true;
        }
    }

    /**
     * Animates the chat input's horizontal scale to 1 over 200 ms. When the animation ends it
     * shows the input along with the emoji, mIv_kou1_face, mIv_kou2_face and send buttons.
     */
    public void onDanmuShow()
    {

        getmLivingLSpeak().animate().scaleXBy(0).scaleX(1).setDuration(200).withEndAction(new Runnable()
        {
            @Override
            public void run()
            {
                getmLivingLSpeak().setVisibility(View.VISIBLE);
                mIv_kou1_face.setVisibility(VISIBLE);
                mIv_kou2_face.setVisibility(VISIBLE);
                mIv_right_upemoji.setVisibility(VISIBLE);
                mTv_send_chat.setVisibility(VISIBLE);
            }
        }).start();

    }

    /**
     * Mirror of onDanmuShow: after the scale reaches 0 it hides the same five views. A VISIBLE set
     * on them in the meantime is overridden when the 200 ms animation ends.
     */
    public void onDanmuHide()
    {

        getmLivingLSpeak().animate().scaleXBy(1).scaleX(0).setDuration(200).withEndAction(new Runnable()
        {
            @Override
            public void run()
            {
                getmLivingLSpeak().setVisibility(View.GONE);
                mIv_kou1_face.setVisibility(GONE);
                mIv_kou2_face.setVisibility(GONE);
                mIv_right_upemoji.setVisibility(GONE);
                mTv_send_chat.setVisibility(GONE);
            }
        }).start();
    }

    /**
     * Returns true only when the side function panel is VISIBLE. INVISIBLE and GONE both count as
     * not shown.
     */
    public boolean getFunctionLayoutIsShow()
    {
        if (mFl_living_l_function_layout.getVisibility() != VISIBLE)
        {
            return false;
        } else
        {
            return true;
        }
    }

    @Override
    public void showFunctionLayout(View contentView)
    {
        // The previous parent of contentView is emptied entirely, not just of this view, because a
        // view can be attached to only one parent before addView below.
        ViewGroup vp = (ViewGroup) contentView.getParent();
        if (vp != null)
        {
            vp.removeAllViews();
        }
        // The right-in animation starts and the panel becomes visible before its content is
        // swapped. The panel holds at most one child, since it is emptied before each add.
        mFl_living_l_function_layout.clearAnimation();
        Animation myAnimation = AnimationUtils.loadAnimation(ApplicationHolder.getApplication(), R.anim.v5_dialog_right_in);
        mFl_living_l_function_layout.startAnimation(myAnimation);
        mFl_living_l_function_layout.setVisibility(View.VISIBLE);
        mFl_living_l_function_layout.removeAllViews();
        mFl_living_l_function_layout.addView(contentView);
    }

    @Override
    public void hideFunctionLayout()
    {
        // The panel stays visible and keeps its content until the right-out animation ends. Only
        // then is it set GONE and emptied, so a showFunctionLayout call during the 150-ish ms exit
        // can be emptied by this pending end callback.
        mFl_living_l_function_layout.clearAnimation();
        Animation myAnimation = AnimationUtils.loadAnimation(ApplicationHolder.getApplication(), R.anim.v5_dialog_right_out);
        mFl_living_l_function_layout.startAnimation(myAnimation);
        myAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                mFl_living_l_function_layout.setVisibility(View.GONE);
                mFl_living_l_function_layout.removeAllViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
    }

    @Override
    public void showLoading()
    {
        // Logs a line number from the current stack trace with the state name, to trace which call
        // asked for the loading state.
        Log.e("LivingControlView", "(showLoading:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> showLoading");
        // The loading and network-error states hide the status bar before switching the state
        // layout. showContent and showLivingEnd leave the status bar as it is.
        LivingStatusBarHelper.hideStatusBar(getActivity());
        ((LivingStateLayout) getControlRootView()).showLivingLoading();
    }

    @Override
    public void showContent()
    {
        Log.e("LivingControlView", "(showContent:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> showcontent");
        ((LivingStateLayout) getControlRootView()).showContent();
    }

    @Override
    public void showNetError()
    {
        LivingStatusBarHelper.hideStatusBar(getActivity());
        ((LivingStateLayout) getControlRootView()).showLivingNetFailure();
    }

    @Override
    public void showLivingEnd()
    {
        ((LivingStateLayout) getControlRootView()).showLivingEnd();
    }

    @Override
    public ViewGroup getControlRootView()
    {
        return mRl_livingcontrol_rootview;
    }

    @Override
    public void setToggleTypeView(int type)
    {
        // Orientation is read from the application's resources, not this view's. Type 2, 1 and 0
        // map to the video, PPT and toggle icons, with separate video and PPT icons for portrait
        // and landscape but the same toggle icon in both. Any other type leaves the icon
        // unchanged.
        if (ApplicationHolder.getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            if (mLiving_toggle == null)
            {
                return;
            }
            if (type == 2)
            {
                mLiving_toggle.setImageResource(R.drawable.lv_icon_living_p_video);
            } else if (type == 1)
            {
                mLiving_toggle.setImageResource(R.drawable.lv_icon_living_p_ppt);
            } else if (type == 0)
            {
                mLiving_toggle.setImageResource(R.drawable.lv_icon_living_p_toggle);
            }

        } else
        {
            if (mLiving_toggle == null)
            {
                return;
            }
            if (type == 2)
            {
                mLiving_toggle.setImageResource(R.drawable.lv_icon_living_l_video);
            } else if (type == 1)
            {
                mLiving_toggle.setImageResource(R.drawable.lv_icon_living_l_ppt);
            } else if (type == 0)
            {
                mLiving_toggle.setImageResource(R.drawable.lv_icon_living_p_toggle);
            }
        }

    }

    @Override
    public void setViewBuilder(BaseViewBuilder view)
    {
        this.view = view;
    }

    @Override
    public BaseViewBuilder getViewBuilder()
    {
        return view;
    }

    @Override
    public LivingControlView getControlView()
    {
        return this;
    }

    @Override
    public ImageView getToggleView()
    {
        return mLiving_toggle;
    }

    @Override
    public ImageView getShareView()
    {
        return mLiving_share;
    }

    @Override
    public LinearLayout getShareMoreView()
    {
        return ll_living_share;
    }

    @Override
    public TextView getPPTNumView()
    {
        return mTv_living_ppt_num;
    }

    @Override
    public void setActionCallBack(ContorlActionCallBack callback)
    {
        this.mCallback = callback;
        // The component callback is created and registered only once; the setter can be called
        // again, and destroy() unregisters it.
        if (mComponentCallbacks == null)
        {
            // On every application configuration change, applies the portrait or landscape layout.
            // It follows the same rules as fullScreen(), but here it also toggles the lock and
            // more buttons, restores share in portrait unless disabled, swaps the PPT arrow
            // images, and leaves the PPT location icon alone.
            mComponentCallbacks = new ComponentCallbacks()
            {
                @Override
                public void onConfigurationChanged(Configuration newConfig)
                {
                    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)//横屏切竖屏
                    {
                        // Portrait hides the lock and more buttons, every landscape-only control
                        // and the danmaku layer itself. It also removes any guides still on screen
                        // so they are not left over the smaller layout.
                        iv_living_lock.setVisibility(GONE);
                        iv_living_more.setVisibility(View.GONE);
                        if (mDanmuGuide != null)
                        {
                            mDanmuGuide.remove();
                        }
                        if (mPPTModeGuide != null)
                        {
                            mPPTModeGuide.remove();
                        }
                        mLiving_danmakuView.hide();
                        if (!LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_CONFIG_NO_SHARE))
                        {
                            mLiving_share.setVisibility(VISIBLE);
                        }
                        iv_living_ppt_right_click_l.setImageResource(R.drawable.lv_icon_living_ppt_right_l);
                        iv_living_ppt_left_click_l.setImageResource(R.drawable.lv_icon_living_ppt_left_l);

                        full_screen.setImageResource(R.drawable.lv_icon_living_full_screen);
                        // The toggle is shown again only when ifZMGX is false. Otherwise it keeps
                        // whatever visibility it had before.
                        if (!(LVDataTransfer.getInstance().getDataBean()).ifZMGX) //非亲授班
                        {
                            mLiving_toggle.setVisibility(VISIBLE);
                            mLiving_toggle.setImageResource(R.drawable.lv_icon_living_p_toggle);
                        }


                        GenOrCCRatioIsShow(GONE);
                        mIv_living_consult_or_data.setVisibility(GONE);
                        mLiving_danmaku.setVisibility(GONE);
                        mIv_right_upemoji.setVisibility(GONE);
                        mIv_kou1_face.setVisibility(GONE);
                        mIv_kou2_face.setVisibility(GONE);
                        mTv_send_chat.setVisibility(GONE);

                        mIv_living_gift.setVisibility(GONE);
                        mIv_living_upmic.setVisibility(GONE);
                        mLivingLSpeak.setVisibility(GONE);
                        mIv_living_quiz.setVisibility(GONE);
                    } else //竖屏切横屏
                    {
                        // Landscape restores controls from their tags. The danmaku layer follows
                        // its show/hide tag; quiz, gift and mic are visible unless tagged "hide";
                        // the consult-or-data button shows only if it is tagged "show" and the
                        // data lacks ACTION_VIP.
                        iv_living_more.setVisibility(VISIBLE);
                        GenOrCCRatioIsShow(VISIBLE);
                        if (mLiving_danmaku.getTag().equals("hide"))
                        {
                            mLiving_danmakuView.hide();
                        } else
                        {
                            mLiving_danmakuView.show();
                        }
                        iv_living_ppt_right_click_l.setImageResource(R.drawable.lv_icon_living_ppt_right_p);
                        iv_living_ppt_left_click_l.setImageResource(R.drawable.lv_icon_living_ppt_left_p);
                        mLiving_share.setVisibility(GONE);
                        mIv_kou1_face.setVisibility(VISIBLE);
                        mIv_kou2_face.setVisibility(VISIBLE);

                        iv_living_lock.setVisibility(VISIBLE);
                        full_screen.setImageResource(R.drawable.lv_icon_living_landscape_icon);

                        if ((LVDataTransfer.getInstance().getDataBean()).ifZMGX //亲授班，隐藏摄像头按钮
                                || LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CAST_ONLINE)
                                || LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CAST_OFFLINE)
                        )
                        {
                            mLiving_toggle.setVisibility(GONE);
                        } else
                        {
                            mLiving_toggle.setVisibility(VISIBLE);
                            mLiving_toggle.setImageResource(R.drawable.lv_icon_living_p_toggle);
                        }

                        mLiving_danmaku.setVisibility(VISIBLE);
                        mTv_send_chat.setVisibility(VISIBLE);
                        mIv_right_upemoji.setVisibility(VISIBLE);
                        if (mIv_living_consult_or_data.getTag().equals("show")
                                && !LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP)
                        )
                        {
                            mIv_living_consult_or_data.setVisibility(VISIBLE);
                        } else
                        {
                            mIv_living_consult_or_data.setVisibility(GONE);
                        }

                        // Animates the chat row in or out to match the danmaku tag. When the tag
                        // is "hide", the VISIBLE set on mLivingLSpeak below is replaced by GONE
                        // once the 200 ms hide animation ends.
                        if (mLiving_danmaku.getTag().equals("show"))
                        {
                            onDanmuShow();
                        } else
                        {
                            onDanmuHide();
                        }
                        if (mIv_living_quiz.getTag().equals("hide"))
                        {
                            mIv_living_quiz.setVisibility(GONE);
                        } else
                        {
                            mIv_living_quiz.setVisibility(VISIBLE);
                        }
                        if (mIv_living_gift.getTag().equals("hide"))
                        {
                            mIv_living_gift.setVisibility(GONE);
                        } else
                        {
                            mIv_living_gift.setVisibility(VISIBLE);
                        }
                        if (mIv_living_upmic.getTag().equals("hide"))
                        {
                            mIv_living_upmic.setVisibility(GONE);
                        } else
                        {
                            mIv_living_upmic.setVisibility(VISIBLE);
                        }
                        mLivingLSpeak.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onLowMemory()
                {
                }
            };
            // Registered on the application rather than the view, so it keeps receiving
            // configuration changes even while this view is detached, until destroy() unregisters
            // it.
            ApplicationHolder.getApplication().registerComponentCallbacks(mComponentCallbacks);
        }
    }

    @Override
    public ContorlActionCallBack getActionCallBack()
    {
        return mCallback;
    }

    /**
     * 横竖屏模式切换
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // After a change into landscape that was not started by the manual full-screen action
        // (isManualCutFullScreen is false), the lock dialog is shown. This needs context to still
        // be a DActivity.
        if (!LVDataTransfer.getInstance().getDataBean().isManualCutFullScreen && !LivingUtils.isPortrait())
        {
            LivingScreenLockDialog.Companion.getInstance()
                    .showDialog(
                            ((DActivity) context).getSupportFragmentManager(),
                            lockStatus);
        }

    }

    @Override
    public void onClick(View view)
    {
        // Dispatches by view id. Most branches only pass this view to a command, while the emoji,
        // gift, lock and more branches do their own checks or animations first.
        int viewID = view.getId();
        if (R.id.living_full_screen == viewID)
        {//全屏
            controlFullScreenConmmand.execute(this.getControlView());
        } else if (viewID == R.id.living_back)
        {//退出全屏
            backConmmand.execute(getControlView());
        } else if (viewID == R.id.living_toggle)
        {//ppt 和摄像头切换
            mToggleConmmand.execute(this.getControlView());
        } else if (viewID == R.id.iv_living_danmaku)
        {//弹幕开关
            mDanmakuConmmand.execute(this.getControlView());
        } else if (viewID == R.id.living_share)
        {//分享
            // The top-bar share button toggles the overlay first and then runs the share command.
            // The ll_living_share entry instead closes the more panel first.
            setLivingControlShowOrHide();
            mShareConmmand.execute(this.getControlView());
        } else if (viewID == R.id.iv_control_right_upemoji)
        {
            // Gate for the emoji popup, checked in this order: network, ACTION_OTHERCLASS, live
            // ended, login, room mute, and talkType 0. Every failure shows a toast except two: the
            // live-ended case returns silently, and the logged-out case opens a login dialog.
            if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication()))
            {
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
                return;
            }
            //禁言、踢出状态
            if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_OTHERCLASS))
            {
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_other_canotspeak));
                return;
            }

            if (LVDataTransfer.getInstance().getDataBean().isLivingEnd)
            {
                return;
            }
            if (UserSession.isLogin())
            {
                if (!(LVDataTransfer.getInstance().getDataBean()).isRoomMute)
                {
                    if (LVDataTransfer.getInstance().getLvData().talkType != 0)
                    {
                        // A second tap closes the open popup. Otherwise the popup is created on
                        // first use with the current emoji list and reused afterwards.
                        if (mPopup != null && mPopup.isShowing())
                        {
                            mPopup.dismiss();
                        } else
                        {
                            if (mPopup == null)
                            {
                                mPopup = new LivingEmojiPopup(getActivity(), list, mChatControlCallBack);
                            }
                            // Placed at the top-left gravity, 78 dp in from the left and 100 dp
                            // above the real screen height, anchored through the chat input's
                            // window.
                            mPopup.showAtLocation(mLivingLSpeak, Gravity.LEFT | Gravity.TOP, CommonUtils2.dp2px(78), CommonUtils2.getRealScreenHeight() - CommonUtils2.dp2px(100));
                            // While the popup is up, the auto-hide timer is stopped, the two face
                            // buttons are hidden, the overlay is forced visible and the status bar
                            // is made transparent. Dismissing it shows the faces again and
                            // restarts the 5-second timer.
                            if (mPopup.isShowing())
                            {
                                stopTimer();
                                mIv_kou1_face.setVisibility(GONE);
                                mIv_kou2_face.setVisibility(GONE);
                                mLivingcontrolOthers.setVisibility(VISIBLE);
                                LivingStatusBarHelper.TransparentStatusBar(getActivity());
                            }
                            mPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
                            {
                                @Override
                                public void onDismiss()
                                {
                                    mIv_kou1_face.setVisibility(VISIBLE);
                                    mIv_kou2_face.setVisibility(VISIBLE);
                                    startTimer();
                                }
                            });
                        }
                    } else
                    {
                        ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_talkType_nospeak));
                    }
                } else
                {
                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_forbid_speak));
                }
            } else
            {
                LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_SPEAK, ((DActivity) context).getSupportFragmentManager(), "登录后发言", "老师才知道你的名字哦");
            }
        } else if (viewID == R.id.iv_living_ratio)
        {//画面比例
            // The ratio command runs only after the more panel's close animation ends. If the
            // panel's inner child is not VISIBLE, hideMoreLayout does nothing and the command is
            // not run.
            hideMoreLayout(new MoreLayoutCloseListener()
            {
                @Override
                public void close()
                {
                    mRatioCommand.execute(getControlView());
                }
            });
        } else if (viewID == R.id.iv_living_gift_funtion)
        {//礼物
            // Gift uses the same gate as the emoji button without the talkType check. When every
            // check passes, the more panel closes first, then the overlay toggles and the gift
            // command runs.
            if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication()))
            {
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
                return;
            }
            if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_OTHERCLASS))//禁言状态
            {
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_other_canotsendgift));
                return;
            }
            if (LVDataTransfer.getInstance().getDataBean().isLivingEnd)
            {
                return;
            }
            if (UserSession.isLogin())
            {
                if (!(LVDataTransfer.getInstance().getDataBean()).isRoomMute)
                {
                    hideMoreLayout(new MoreLayoutCloseListener()
                    {
                        @Override
                        public void close()
                        {
                            setLivingControlShowOrHide();
                            mCommand.execute(getControlView());
                        }
                    });
                } else
                {
                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_forbid_sendgift));
                }
            } else
            {
                LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_SPEAK, ((DActivity) context).getSupportFragmentManager(), "登录后发礼物", "老师才知道你的名字哦");
            }
        } else if (viewID == R.id.iv_living_upmic)
        {//上麦
            controlMicCommand.execute(this.getControlView());
        } else if (viewID == R.id.iv_living_quiz)
        {//测试
            setLivingControlShowOrHide();
            mQuizCommand.execute(this.getControlView());
        } else if (viewID == R.id.fl_living_l_function_layout)
        {//功能 点击消失
            hideFunctionLayout();
        } else if (viewID == R.id.iv_living_consult_or_data)
        {//咨询
            // The mode comes from the VIEW_FUNTION_TAG tag set by showFunctionConsultOrData.
            // "datum" goes to the action callback's onData instead of a command, so
            // setActionCallBack must have been called by then.
            if (mIv_living_consult_or_data.getTag(VIEW_FUNTION_TAG).equals("consult"))
            {
                mConsultConmmand.execute(LivingControlView.this);
            } else if (mIv_living_consult_or_data.getTag(VIEW_FUNTION_TAG).equals("datum"))
            {
                getActionCallBack().onData();
            }
        } else if (viewID == R.id.tv_send_chat)
        {//发送聊天信息
            // Send and face taps are ignored until setLivingChatControlCallBack has supplied a
            // callback. The send callback receives the EditText itself, not its text.
            if (mChatControlCallBack != null)
            {
                mChatControlCallBack.onSpeak(getmLivingLSpeak());
            }
        } else if (viewID == R.id.iv_control_kou1_face)
        {//发送嘴巴表情1
            if (mChatControlCallBack != null)
            {
                mChatControlCallBack.onChatKou(1);
            }
        } else if (viewID == R.id.iv_control_kou2_face)
        {//发送嘴巴表情2
            if (mChatControlCallBack != null)
            {
                mChatControlCallBack.onChatKou(2);
            }
        } else if (viewID == R.id.iv_living_lock)
        {
            //锁屏逻辑
            mLivingcontrolOthers.setVisibility(View.GONE);
            // Lock state 2 in the shared data bean makes onScroll ignore swipes and makes
            // setLivingControlShowOrHide show the lock dialog instead of toggling. The icon
            // switches to lv_living_unlock while locked.
            LVDataTransfer.getInstance().getDataBean().screenLockState = 2;
            iv_living_lock.setImageResource(R.drawable.lv_living_unlock);
            LivingScreenLockDialog.Companion.getInstance()
                    .showDialog(
                            ((DActivity) context).getSupportFragmentManager(),
                            lockStatus);
        } else if (viewID == R.id.living_float_window)
        {//悬浮窗
            controlFloatWindowCommand.execute(this.getControlView());
        } else if (viewID == R.id.iv_living_more)
        {//"更多"
            // The more panel slides in from 148 dp to the right over 150 ms. hideMoreLayout plays
            // the same slide in reverse.
            ll_living_layout_more.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(ll_living_layout_more_child, "translationX", CommonUtils2.dp2px(148), 0).setDuration(150);
            animator.start();

        } else if (viewID == R.id.ll_living_layout_more)
        {
            hideMoreLayout(null);
        } else if (viewID == R.id.ll_living_share)
        {
            hideMoreLayout(new MoreLayoutCloseListener()
            {
                @Override
                public void close()
                {
                    setLivingControlShowOrHide();
                    mShareConmmand.execute(LivingControlView.this.getControlView());
                }
            });
        }
    }

    /**
     * Sets the ratio button's visibility. Portrait always hides it, ifZMGX leaves it untouched,
     * and otherwise isShow applies only when the data has ACTION_TYPE_CC_ONLINE or
     * ACTION_TYPE_CC_OFFLINE; every other play type keeps it GONE.
     */
    public void GenOrCCRatioIsShow(int isShow)
    {
        if (LivingUtils.isPortrait())//竖屏
        {
            mIv_living_ratio.setVisibility(View.GONE);
            return;
        }
        if ((LVDataTransfer.getInstance().getDataBean()).ifZMGX)
        {
            return;
        }
        if ((LVDataTransfer.getInstance().getLvData()).containAction(LivingVodAction.ACTION_TYPE_CC_ONLINE)
                || (LVDataTransfer.getInstance().getLvData()).containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE))
        {
            mIv_living_ratio.setVisibility(isShow);
        } else
        {
            mIv_living_ratio.setVisibility(View.GONE);
        }
    }

    void hideMoreLayout(final MoreLayoutCloseListener listener)
    {
        // Checks the inner child's visibility, not the outer panel's. When the child is not
        // VISIBLE, nothing animates and listener is never called.
        if (ll_living_layout_more_child.getVisibility() == View.VISIBLE)
        {
            ObjectAnimator animator = ObjectAnimator.ofFloat(ll_living_layout_more_child, "translationX", 0, CommonUtils2.dp2px(148)).setDuration(150);
            animator.start();
            // The listener is added right after start() but still receives the end, because the
            // animation advances only on later frames. At the end the outer panel is hidden and
            // then listener runs; a null listener just closes the panel.
            animator.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animator)
                {
                }

                @Override
                public void onAnimationEnd(Animator animator)
                {
                    ll_living_layout_more.setVisibility(View.GONE);
                    if (listener != null)
                    {
                        listener.close();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator)
                {
                }

                @Override
                public void onAnimationRepeat(Animator animator)
                {
                }
            });

        }
    }

    /**
     * Action run once the more panel has finished sliding out, so the next step starts after the
     * panel is gone.
     */
    interface MoreLayoutCloseListener
    {
        public void close();
    }

    @Override
    public void onGoBackAciton()
    {
        // Lets code outside the click path run the back or consult command exactly as the matching
        // button would, with this view as the argument.
        if (backConmmand != null)
        {
            backConmmand.execute(this.getControlView());
        }
    }

    @Override
    public void onConsultAciton()
    {
        if (mConsultConmmand != null)
        {
            mConsultConmmand.execute(this.getControlView());
        }
    }

    @Override
    public ContorlBackActionCallBack getBackActionCallBack()
    {
        return mBackActionCallBack;
    }

    @Override
    public void setBackActionCallBack(ContorlBackActionCallBack mBackActionCallBack)
    {
        this.mBackActionCallBack = mBackActionCallBack;
    }

    public void setLivingChatControlCallBack(LivingChatControlCallBack callback)
    {
        this.mChatControlCallBack = callback;
    }

    public EditText getmLivingLSpeak()
    {
        return mLivingLSpeak;
    }

    @Override
    public LinearLayout getGift()
    {
        return mIv_living_gift;
    }

    @Override
    public ImageView getUpMic()
    {
        return mIv_living_upmic;
    }

    public Activity getActivity()
    {
        // The view's context must be a DActivity, or this cast throws ClassCastException.
        // Status-bar and popup code depend on it.
        DActivity activity = (DActivity) getContext();
        return activity;
    }

    /**
     * Runs the share command directly, without toggling the overlay or closing the more panel as
     * the share buttons do.
     */
    public void showFunctionShare()
    {
        if (mShareConmmand != null)
        {
            mShareConmmand.execute(this);
        }
    }

    @Override
    public ImageView getDanmakuIcon()
    {
        return mLiving_danmaku;
    }

    @Override
    public DanmakuView getDanmakuView()
    {
        return mLiving_danmakuView;
    }

    public void startTimer()
    {
        // Cancels any running countdown, then starts a new 5-second one whose ticks do nothing.
        // For example, showing the overlay at t=0 and focusing the chat box at t=3 s stops the
        // countdown; unfocusing at t=10 s starts a fresh 5 s, so the overlay hides at t=15 s.
        stopTimer();
        mDownTimer = new CountDownTimer(5000, 1000)
        {

            @Override
            public void onTick(long l)
            {

            }

            @Override
            public void onFinish()
            {
                // At the end the overlay is hidden only if it is still visible, so a countdown
                // that outlives a manual hide just finishes with no effect.
                if (mLivingcontrolOthers.getVisibility() == View.VISIBLE)
                {
                    mLivingcontrolOthers.setVisibility(View.GONE);
                    LivingStatusBarHelper.hideStatusBar(getActivity());
                }
            }
        }.start();

    }

    public void stopTimer()
    {
        // Does nothing when no timer has been made yet. A cancelled timer stays in the field, and
        // cancelling it again has no effect.
        if (mDownTimer != null)
        {
            mDownTimer.cancel();
        }
    }

    public void setLivingControlShowOrHide()
    {
        // Toggles the overlay only when the state layout shows CONTENT, so in the loading, error
        // and end states a tap does nothing. While the screen is locked (state 2), the lock dialog
        // is shown instead.
        if (((LivingStateLayout) getControlRootView()).getCurrentStateView() == LivingStateLayout.CONTENT)
        {//内容
            if (LVDataTransfer.getInstance().getDataBean().screenLockState == 2)
            {
                LivingScreenLockDialog
                        .Companion.getInstance()
                        .showDialog(
                                ((DActivity) context).getSupportFragmentManager(),
                                lockStatus);
                return;
            }
            // Hiding fades alpha to 0 over 300 ms, then hides the status bar and sets GONE.
            // Showing sets VISIBLE at once while alpha rises to 1, makes the status bar
            // transparent and restarts the 5 s timer. A view that is INVISIBLE matches neither
            // branch.
            mLivingcontrolOthers.clearAnimation();
            if (mLivingcontrolOthers.getVisibility() == View.VISIBLE)
            {
                stopTimer();
                mLivingcontrolOthers.animate().alpha(0).setDuration(300).withEndAction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        LivingStatusBarHelper.hideStatusBar(getActivity());
                        mLivingcontrolOthers.setVisibility(View.GONE);
                    }
                }).start();
            } else if (mLivingcontrolOthers.getVisibility() == View.GONE)
            {
                mLivingcontrolOthers.animate().alpha(1).setDuration(300).start();
                mLivingcontrolOthers.setVisibility(View.VISIBLE);
                LivingStatusBarHelper.TransparentStatusBar(getActivity());
                startTimer();
            }
        }

    }

    public void setLivingControlHide()
    {
        // Hides at once, without the fade. The timer is not touched, so a running countdown later
        // finds the overlay already hidden and does nothing.
        if (mLivingcontrolOthers != null)
        {
            mLivingcontrolOthers.setVisibility(View.GONE);
            LivingStatusBarHelper.hideStatusBar(getActivity());
        }
    }

    /**
     * 点击控制层根布局：双击交给回调处理，单击切换控制层显示
     */
    public void setOnControlRootClickListener()
    {
        // Dismisses the keyboard before judging the tap, so any root tap also closes chat input
        // typing.
        CommonUtils2.hideKeyboard(getActivity());
        // Shifting drops the oldest stamp and appends the current uptime, so mHits[0] holds the
        // previous tap. For example, taps at 1000 ms and 1250 ms differ by 250 < 300: a double
        // tap, reported as true, with the overlay left as is. Taps 400 ms apart report false and
        // toggle the overlay.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[mHits.length - 1] - mHits[0] < 300)
        {
            if (mCallback != null)
            {
                mCallback.onClickContorl(true);
            }
        } else
        {
            if (mCallback != null)
            {
                mCallback.onClickContorl(false);
            }
            setLivingControlShowOrHide();
        }
    }

    /**
     * 设置顶部语音连麦icon
     */
    public void setMicIcon(int mic_type)
    {
        // The mic state is stored both as a keyed tag on the button and in
        // LivingConstant.MIC_CURRENT_TYPE. States 20, 22 and 21 select lv_icon_living_up_mic,
        // lv_icon_living_handsup_mic and lv_icon_living_ing_mic. Any other value is stored but
        // leaves the icon unchanged.
        getUpMic().setTag(R.id.mic_type, mic_type);
        LivingConstant.MIC_CURRENT_TYPE = mic_type;
        if (mic_type == 20)
        {
            getUpMic().setImageDrawable(ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.lv_icon_living_up_mic));
        } else if (mic_type == 22)
        {
            getUpMic().setImageDrawable(ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.lv_icon_living_handsup_mic));
        } else if (mic_type == 21)
        {
            getUpMic().setImageDrawable(ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.lv_icon_living_ing_mic));
        }

    }

    @Override
    public ImageView getIvLivingPptLocation()
    {
        return iv_living_ppt_location;
    }

    @Override
    public ImageView getIvLivingPptRightClickL()
    {
        return iv_living_ppt_right_click_l;
    }

    @Override
    public ImageView getIvLivingPptLeftClickL()
    {
        return iv_living_ppt_left_click_l;
    }

    public boolean exchangeOnTouch(View view, MotionEvent event)
    {
        // The owner must forward the touch stream here for gestures to work. ACTION_UP stops the
        // auto-hide timer, records the lift point, resets the mode to 0 and hides both level
        // panels. ACTION_DOWN records the start point. Every event is passed to the detector, and
        // its result is returned.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            stopTimer();
            xUp = event.getX();
            yUp = event.getY();
            GESTURE_FLAG = 0;
            gesture_volume_layout.setVisibility(View.GONE);
            gesture_light_layout.setVisibility(View.GONE);
        }
        // 手指按下的时候，记录开始位置
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            xDown = event.getX();
            yDown = event.getY();
        }
        return gestureDetector.onTouchEvent(event);
    }

    //********************手势操作**********************
    @Override
    public boolean onDown(MotionEvent e)
    {
        // Marks the next onScroll as the first step of this gesture, the one that chooses the
        // mode.
        firstScroll = true;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        //锁屏
        if(LVDataTransfer.getInstance().getDataBean().screenLockState == 2){
            return false;
        }
        if (firstScroll)
        {
            // The dominant axis of the first step picks the mode. For example, a first step with
            // distanceX 3 and distanceY 12 starting at x 1500 on a screen 1920 px wide is vertical
            // on the right half, so it chooses volume. The same step at x 400 chooses brightness.
            if (Math.abs(distanceX) >= Math.abs(distanceY))
            {
                // Horizontal drags only count as progress when they begin more than 60dp away
                // from the top and bottom edges.
                int startY = (int) e1.getY();
                final int height = getHeight();
                if (startY > CommonUtils2.dp2px(60)
                        && startY < (height - CommonUtils2.dp2px(60)))
                {
                    try
                    {
                        gesture_volume_layout.setVisibility(View.GONE);
                        gesture_light_layout.setVisibility(View.GONE);
                        GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
                    } catch (IllegalStateException e)
                    {
                        e.printStackTrace();
                    }
                }
            } else
            {
                // Compared with half of the real screen width, not this view's width, so the split
                // follows the physical display.
                int startX = (int) e1.getX();
                //在右边滑动
                if (startX > (CommonUtils2.getRealScreenWidth() / 2))
                {
                    gesture_volume_layout.setVisibility(View.VISIBLE);
                    gesture_light_layout.setVisibility(View.GONE);
                    GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
                } else//左边滑动
                {
                    gesture_volume_layout.setVisibility(View.GONE);
                    gesture_light_layout.setVisibility(View.VISIBLE);
                    GESTURE_FLAG = GESTURE_MODIFY_BRIGHTNESS;
                }
            }
        } else
        {
            // On later steps, an event acts only when its vertical movement outweighs its
            // horizontal movement.
            if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME)//声音
            {
                currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
                // 当前滑动大于第二个参数时，才会触发滑动事件。否则会很敏感，
                if (Math.abs(distanceY) > Math.abs(distanceX))
                {
                    // distanceY is the previous y minus the current y, so dragging upward gives a
                    // positive value and raises the volume. Each qualifying event moves the volume
                    // by exactly one unit, capped at maxVolume and floored at 0.
                    if (distanceY >= CommonUtils2.dp2px(STEP_VOLUME))
                    {// 音量调大,注意横屏时的坐标体系,尽管左上角是原点，但横向向右滑动为正，反向为负
                        if (currentVolume < maxVolume)
                        {// 为避免调节过快，distanceY应大于一个设置的值
                            currentVolume++;
                        }
                        gesture_iv_player_volume.setImageResource(R.drawable.living_ssx_player_volume);
                    } else if (distanceY <= -CommonUtils2.dp2px(STEP_VOLUME))
                    {// 音量调小
                        if (currentVolume > 0)
                        {
                            currentVolume--;
                            if (currentVolume == 0)
                            {// 静音，设定静音独有的图片
                                gesture_iv_player_volume.setImageResource(R.drawable.living_ssx_player_silence);
                            }
                        }
                    }
                    // Integer percentage, for example volume 7 of max 15 gives 700 / 15 = 46%. The
                    // level is written to the music stream with flags 0, so no system volume UI
                    // appears.
                    int percentage = (currentVolume * 100) / maxVolume;
                    geture_tv_volume_percentage.setText(percentage + "%");
                    pb_voice.setProgress(percentage);
                    // 变更声音
                    audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                }
            } else if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHTNESS)//亮度
            {
                // 当前滑动大于第二个参数时，才会触发滑动事件。否则会很敏感，
                currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值

                if (Math.abs(distanceY) > Math.abs(distanceX))
                {
                    // Brightness moves in steps of 10 on a 0–255 scale and is clamped: 250 going
                    // up becomes 255, and 6 going down becomes 0. A reading outside 0–255 is
                    // forced to 255 if it is 256 or more, or to 0 if it is negative.
                    int currentLight = LightnessControl.GetLightness((Activity) getContext());
                    if (currentLight >= 0 && currentLight <= 255)
                    {// 当亮度在合法范围内，触屏滑动调节亮度
                        if (distanceY >= CommonUtils2.dp2px(STEP_LIGHT))
                        {// 亮度增大
                            if (currentLight > 245)
                            {
                                LightnessControl.SetLightness((Activity) getContext(), 255);
                            } else
                            {
                                int light = currentLight + 10;
                                LightnessControl.SetLightness((Activity) getContext(), light);
                            }

                        } else if (distanceY <= -CommonUtils2.dp2px(STEP_LIGHT))
                        {// 亮度调小
                            if (currentLight < 10)
                            {
                                LightnessControl.SetLightness((Activity) getContext(), 0);

                            } else
                            {
                                int light = currentLight - 10;
                                LightnessControl.SetLightness((Activity) getContext(), light);
                            }
                        }
                    } else
                    {
                        if (currentLight >= 0)
                            LightnessControl.SetLightness((Activity) getContext(), 255);
                        else
                            LightnessControl.SetLightness((Activity) getContext(), 0);
                    }
                    // The percentage is re-read after the change, so it shows what
                    // LightnessControl actually holds. For example, 128 gives 128 * 100 / 255 =
                    // 50%.
                    int percentage = LightnessControl.GetLightness((Activity) getContext()) * 100 / 255;
                    pb_light.setProgress(percentage);
                    geture_tv_light_percentage.setText(percentage + "%");
                }
            }
        }
        // Cleared after every call that is not locked, so only the first step of a gesture chooses
        // a mode. Returning false leaves the event unconsumed.
        firstScroll = false;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }

    @Override
    public void reloadVideo()
    {
        // Runs the reload command on this view. Nothing here resets the overlay's state first.
        if (mReloadVideoConmmand != null)
        {
            mReloadVideoConmmand.execute(getControlView());
        }
    }

    public void showScreenLockDialog()
    {
        // Shows the lock dialog with the shared lockStatus listener, the same path the lock button
        // and a locked tap use.
        LivingScreenLockDialog
                .Companion.getInstance()

                .showDialog(
                        ((DActivity) context).getSupportFragmentManager(),
                        lockStatus);
    }

    public void fullScreen()
    {
        // Applies the layout for the current orientation at once, using LivingUtils.isPortrait().
        // It follows the same rules as the configuration listener and also swaps the PPT location
        // icon between its portrait and landscape images.
        if (LivingUtils.isPortrait())//竖屏
        {
            if (mDanmuGuide != null)
            {
                mDanmuGuide.remove();
            }
            if (mPPTModeGuide != null)
            {
                mPPTModeGuide.remove();
            }
            mLiving_danmakuView.hide();

            full_screen.setImageResource(R.drawable.lv_icon_living_full_screen);

            if (!(LVDataTransfer.getInstance().getDataBean()).ifZMGX) //非亲授班
            {
                mLiving_toggle.setVisibility(VISIBLE);
                mLiving_toggle.setImageResource(R.drawable.lv_icon_living_p_toggle);
            }


            // Only this path sets the PPT location icon, so it matches the orientation only after
            // fullScreen() has run.
            iv_living_ppt_location.setImageResource(R.drawable.lv_icon_living_ppt_location_s);

            GenOrCCRatioIsShow(GONE);
            mIv_living_consult_or_data.setVisibility(GONE);
            mLiving_danmaku.setVisibility(GONE);
            mIv_right_upemoji.setVisibility(GONE);
            mIv_kou1_face.setVisibility(GONE);
            mIv_kou2_face.setVisibility(GONE);
            mTv_send_chat.setVisibility(GONE);

            mIv_living_gift.setVisibility(GONE);
            mIv_living_upmic.setVisibility(GONE);
            mLivingLSpeak.setVisibility(GONE);
            mIv_living_quiz.setVisibility(GONE);
        } else
        {

            // Landscape restores each control from its tag. The ratio button uses the CC-only rule
            // in GenOrCCRatioIsShow, and the consult-or-data button needs a "show" tag and no
            // ACTION_VIP.
            GenOrCCRatioIsShow(VISIBLE);
            if (mLiving_danmaku.getTag().equals("hide"))
            {
                mLiving_danmakuView.hide();
            } else
            {
                mLiving_danmakuView.show();
            }
            mIv_kou1_face.setVisibility(VISIBLE);
            mIv_kou2_face.setVisibility(VISIBLE);
            full_screen.setImageResource(R.drawable.lv_icon_living_landscape_icon);
            iv_living_ppt_location.setImageResource(R.drawable.lv_icon_living_ppt_location);
            if ((LVDataTransfer.getInstance().getDataBean()).ifZMGX //亲授班，隐藏摄像头按钮
                    || LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CAST_ONLINE)
                    || LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CAST_OFFLINE)
            )
            {
                mLiving_toggle.setVisibility(GONE);
            } else
            {
                mLiving_toggle.setVisibility(VISIBLE);
                mLiving_toggle.setImageResource(R.drawable.lv_icon_living_p_toggle);
            }
            mLiving_danmaku.setVisibility(VISIBLE);
            mTv_send_chat.setVisibility(VISIBLE);
            mIv_right_upemoji.setVisibility(VISIBLE);

            if (mIv_living_consult_or_data.getTag().equals("show")
                    && !LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP)
            )
            {
                mIv_living_consult_or_data.setVisibility(VISIBLE);
            } else
            {
                mIv_living_consult_or_data.setVisibility(GONE);
            }

            // Animates the chat row to match the danmaku tag. With "hide", mLivingLSpeak is set
            // VISIBLE below but ends GONE once the 200 ms animation finishes.
            if (mLiving_danmaku.getTag().equals("show"))
            {
                onDanmuShow();
            } else
            {
                onDanmuHide();
            }
            if (mIv_living_quiz.getTag().equals("hide"))
            {
                mIv_living_quiz.setVisibility(GONE);
            } else
            {
                mIv_living_quiz.setVisibility(VISIBLE);
            }
            if (mIv_living_gift.getTag().equals("hide"))
            {
                mIv_living_gift.setVisibility(GONE);
            } else
            {
                mIv_living_gift.setVisibility(VISIBLE);
            }
            if (mIv_living_upmic.getTag().equals("hide"))
            {
                mIv_living_upmic.setVisibility(GONE);
            } else
            {
                mIv_living_upmic.setVisibility(VISIBLE);
            }
            mLivingLSpeak.setVisibility(VISIBLE);
        }
    }

    /**
     * Receives the lock dialog's choice. Status 1 fades the overlay in, makes the status bar
     * transparent and restarts the timer; any other value hides the overlay and stops the timer.
     * The icon ends as lv_living_unlock for 2 and lv_icon_living_lock for anything else, so status
     * 1 restores the lock image.
     */
    LivingScreenLockDialog.LockStatus lockStatus = new LivingScreenLockDialog.LockStatus()
    {
        @Override
        public void clickLock(int status)
        {//status 1:开锁    2 关锁
            if (status == 1)
            {
                mLivingcontrolOthers.animate().alpha(1).setDuration(300).start();
                mLivingcontrolOthers.setVisibility(VISIBLE);
                LivingStatusBarHelper.TransparentStatusBar(getActivity());

                startTimer();
            } else
            {
                setLivingControlHide();
                stopTimer();
            }
            iv_living_lock.setImageResource(
                    status == 2 ? R.drawable.lv_living_unlock : R.drawable.lv_icon_living_lock);
        }
    };

    /**
     * Only stores the list. It reaches the emoji popup when that popup is first built on the first
     * emoji tap.
     */
    public void bindEmojiData(List<Pair<String, Drawable>> data)
    {
        this.list = data;
    }

    /**
     * Unregisters the application-level configuration listener so it no longer holds this view,
     * and clears context. The methods that cast context to DActivity need it to be non-null, so
     * they are not meant to run after this.
     */
    public void destroy()
    {
        context = null;
        if (mComponentCallbacks != null)
        {
            ApplicationHolder.getApplication().unregisterComponentCallbacks(mComponentCallbacks);
            mComponentCallbacks = null;
        }
    }
}
