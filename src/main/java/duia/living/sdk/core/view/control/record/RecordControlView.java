/*
 * Drives the on-screen controls for recorded-video playback: it inflates its layout, routes every
 * control click through onClick to a command object built on one shared RecordControlAction, and
 * keeps two control sets, portrait and landscape, in step (play-state tags, seek bars and time
 * labels) whenever the orientation changes. Touches come in through exchangeOnTouch, which records
 * the down and up points, handles taps and double taps on ACTION_UP, and passes every event on to
 * a GestureDetector. The detector's onDown and onScroll use the play position from
 * setRecordPlayPos to preview a seek, or to change the music stream volume or the screen
 * brightness. The control layer hides itself through a 5-second CountDownTimer, and it respects
 * the screen-lock state kept in LVDataTransfer's data bean. The seek bars and gestures use
 * mCallback as a RecordControlCallBack, so setActionCallBack should supply one before use;
 * destroy() unregisters the configuration listener that setActionCallBack registers.
 */
package duia.living.sdk.core.view.control.record;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;

import duia.living.sdk.R;
import duia.living.sdk.core.base.BaseViewBuilder;
import com.evdanix.tool_core.base.DActivity;
import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.dialog.LivingScreenLockDialog;
import duia.living.sdk.core.guide.core.Controller;
import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.common.LivingStatusBarHelper;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.TimeUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.LightnessControl;
import duia.living.sdk.core.view.control.ContorlActionCallBack;
import duia.living.sdk.core.view.control.ControlBackConmmand;
import duia.living.sdk.core.view.control.ControlConsultConmmand;
import duia.living.sdk.core.view.control.ControlDanmakuConmmand;
import duia.living.sdk.core.view.control.ControlFloatWindowCommand;
import duia.living.sdk.core.view.control.ControlFullScreenConmmand;
import duia.living.sdk.core.view.control.ControlQuizCommand;
import duia.living.sdk.core.view.control.ControlRatioCommand;
import duia.living.sdk.core.view.control.ControlReloadVideoConmmand;
import duia.living.sdk.core.view.control.ControlShareConmmand;
import duia.living.sdk.core.view.control.ControlToggleConmmand;
import duia.living.sdk.core.view.control.LivingStateLayout;
import duia.living.sdk.core.view.control.living.ContorlBackActionCallBack;
import duia.living.sdk.core.view.control.record.controlcommand.ControlBeisuConmmand;
import duia.living.sdk.core.view.control.record.controlcommand.ControlDaGangCommand;
import duia.living.sdk.core.view.control.record.controlcommand.ControlFastBackCommand;
import duia.living.sdk.core.view.control.record.controlcommand.ControlFastForwardCommand;
import duia.living.sdk.core.view.control.record.controlcommand.ControlPlayNextConmmand;
import duia.living.sdk.core.view.control.record.controlcommand.ControlPlayOnBackConmmand;
import duia.living.sdk.core.view.control.record.controlcommand.ControlPlayOrPauseConmmand;
import duia.living.sdk.core.view.control.record.controlcommand.ControlSuiTangKaoCommand;

import app.util.CommonUtils2;
import app.util.PrefsHelper;

import master.flame.danmaku.ui.widget.DanmakuView;
import duia.living.sdk.core.helper.jump.LivingVodAction;

/**
 * 点播交互控制
 * 播放中的交互（显示，点击切换交互显示隐藏，各种交互的展示点击回调）
 * 时间进度条的改变，播放暂停的改变进行展示，
 * 播放速度，PPT的名字的展示，手势调节进度、音量和亮度
 */
public class RecordControlView extends RelativeLayout implements RecordControlViewImpl, GestureDetector.OnGestureListener, ClickListener {
    /*** 播放结束页是否正在显示*/
    public boolean mPlayEndViewIsShow;
    /**
     * View id used only as the key for the keyed tag on the consult/data button; that keyed tag
     * holds "consult" or "datum", while the plain tag holds "show" or "hide".
     */
    public int VIEW_FUNTION_TAG = R.id.control_function;
    /*** 亮度、音量调节标识*/
    private static final int GESTURE_MODIFY_BRIGHTNESS = 3;
    /**
     * These values are stored in GESTURE_FLAG; 0 means no gesture mode has been chosen yet, which
     * is the value ACTION_UP restores.
     */
    private static final int GESTURE_MODIFY_VOLUME = 2;
    /*** 进度调节标识*/
    private static final int GESTURE_MODIFY_PROGRESS = 1;
    /*** 每次调节的滑动阈值(dp)*/
    private static final float STEP_PROGRESS = 2f;
    /**
     * Each threshold is turned into pixels with dp2px and compared with the distance of a single
     * scroll event, not with the whole swipe; a large enough event moves volume by one step,
     * brightness by 10 or progress by 6 s, however far past the threshold it goes.
     */
    private static final float STEP_VOLUME = 2f;
    private static final float STEP_LIGHT = 2f;
    /**
     * Returned and replaced through getViewBuilder/setViewBuilder only; nothing else in this class
     * reads it.
     */
    BaseViewBuilder mViewBuilder;
    ControlFullScreenConmmand controlFullScreenConmmand;
    /**
     * Set by setBackActionCallBack and returned by getBackActionCallBack; not used directly in
     * this class.
     */
    ContorlBackActionCallBack mBackActionCallBack;
    /**
     * Cast to RecordControlCallBack by the seek bar listeners, playNext, showBeisu, the double-tap
     * icon handler and playSeting; the tap handling in exchangeOnTouch checks it for null first.
     */
    ContorlActionCallBack mCallback;
    private DanmakuView mRecord_danmakuView;
    private ImageView mRecord_danmaku;
    private ImageView mRecord_playonback;
    private ImageView mRecord_share;
    private LinearLayout ll_record_share;
    private LinearLayout ll_record_playonback;
    private ImageView mRecord_toggle;
    private LivingStateLayout mRecordRootView;
    private ImageView mRecord_full_screen;
    private ImageView mRecordFloatWindow;
    private ImageView mRecord_back;
    private RelativeLayout mRl_record__others;
    private ImageView mIv_record_p_playorpause;
    private ImageView mIv_record_beisu;
    private SeekBar mRecord_p_seekbar;
    private ConstraintLayout mLl_record_p_bottom;
    private ImageView mIv_record_consult_or_data;
    private FrameLayout mFl_record_l_bottom;
    private ImageView mL_playorpause;
    private SeekBar mL_seekbar;
    private ImageView mRecord_l_toggle;
    private ImageView mL_full_screen;
    private ImageView record_float_window_l;
    private RelativeLayout gesture_progress_layout;
    private TextView mTvGetureProgressTime;
    private LinearLayout mIv_record_dagang;
    private LinearLayout mIv_record_quiz;
    private ImageView iv_record_suitangkao;
    private LinearLayout iv_record_ratio;
    private ControlBackConmmand mBackConmmand;
    private ControlDanmakuConmmand mDanmakuConmmand;
    private ControlToggleConmmand mToggleConmmand;
    private ControlShareConmmand mShareConmmand;
    private ControlFloatWindowCommand showFloatWindowCommand;
    private ControlPlayOnBackConmmand mPlayOnBackConmmand;
    private ControlBeisuConmmand mBeisuConmmand;
    private ControlPlayOrPauseConmmand mPlayOrPauseConmmand;
    private ControlConsultConmmand mConsultConmmand;
    private ControlDaGangCommand mDaGangCommand;
    private ControlQuizCommand mQuizCommand;
    private ControlSuiTangKaoCommand mSuiTangKaoCommand;
    private ControlRatioCommand mRatioCommand;
    private ControlReloadVideoConmmand mReloadVideoConmmand;
    private FrameLayout mFl_record_l_function_layout;
    private ControlFastBackCommand mFastBackCommand;
    private ControlFastForwardCommand mFastForwardCommand;
    /**
     * Attached to the RecordSubject singleton in build() and detached in onDetachedFromWindow().
     */
    RecordPlayObserver mPlayObserver = new RecordPlayObserver();
    /**
     * Created with the application context and installed as the state view of the root
     * LivingStateLayout in build(); the speed and play-next listeners are registered on it.
     */
    RecordStatusView mRecordStatusView = new RecordStatusView(ApplicationHolder.getApplication());
    /**
     * Preferences store "living_sp"; build() reads its "danmuShow" flag (default true) to restore
     * the danmaku on/off state.
     */
    PrefsHelper spUtils;
    PrefsHelper markTimeSpUtils;
    private AudioManager audiomanager;
    /**
     * Volumes of AudioManager.STREAM_MUSIC; both are read once in build(), and onScroll reads
     * currentVolume again before each volume step.
     */
    private int maxVolume, currentVolume;
    private RelativeLayout gesture_volume_layout, gesture_light_layout;
    private TextView geture_tv_volume_percentage, geture_tv_light_percentage;
    private ProgressBar pb_voice, pb_light;
    private ImageView gesture_iv_player_volume;
    private TextView tv_record_ppt_name;
    LinearLayout ll_layout_more;
    ImageView iv_record_more;
    LinearLayout ll_layout_more_child;
    ImageView iv_icon_fast_back, iv_icon_fast_forward, iv_icon_fast_back_l, iv_icon_fast_forward_l;
    ConstraintLayout cl_record_fast_back, cl_record_fast_back_l, cl_record_fast_forward, cl_record_fast_forward_l;
    /**
     * Auto-hide timer; startTimer replaces it and stopTimer cancels it, so at most one countdown
     * is pending at a time.
     */
    private CountDownTimer mDownTimer;
    /**
     * Application-level configuration listener; non-null from the first setActionCallBack call
     * until destroy().
     */
    private ComponentCallbacks componentCallbacks;
    private int videoTotalTime;   //视频总时长，单位：s
    /**
     * In seconds. onDown copies it from changeingplayPos, horizontal scrolls move it in 6-second
     * steps, and playSeting sends it as milliseconds when a horizontal swipe ends.
     */
    private int mCurrentPlayPos;  //中途改变进度后的，待下一步进行的播放位置

    /**
     * Raw coordinates of the last ACTION_DOWN and ACTION_UP in exchangeOnTouch, compared to decide
     * whether a finished touch was a horizontal swipe.
     */
    float xDown, xUp, yDown, yUp;
    /*** 记录双击的动作，如果动作时间在300间隔内，就走双击事件*/
    private long[] mHits = new long[2];
    /*** 当前播放位置，单位：s*/
    private int changeingplayPos;
    /**
     * Receives events only through exchangeOnTouch; this view is its listener, so onDown and
     * onScroll below run from there.
     */
    private GestureDetector gestureDetector;
    /**
     * 手势标识，确定是 进度调节，声音调节，亮度调节。
     */
    private int GESTURE_FLAG = 0;


    /**
     * Onboarding guides; removed when the controls switch to the portrait layout, if they are set.
     */
    private Controller mRecordDanmuGuide;
    private Controller mPPTModeGuide;
    /**
     * Constructor context; cast to DActivity wherever a fragment manager is needed for the lock
     * dialog.
     */
    Context context;

    /**
     * Set true by onDown and false at the end of each onScroll, so only the first scroll event of
     * a touch picks the gesture mode.
     */
    private boolean firstScroll = false;    //每次触摸屏滑动时的第一次scroll事件
    /**
     * Play-in-background state; setBackPlayTag changes it and picks the matching icon.
     */
    String backPlayTag = "noPlayOnBack";


    /**
     * Every constructor stores the context and then runs build(), so the view is fully wired
     * however it is created.
     */
    public RecordControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        build();
    }

    public RecordControlView(Context context) {
        super(context);
        this.context = context;
        build();
    }

    public RecordControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        build();
    }

    /**
     * This initializer runs before each constructor body, so the subject already exists when
     * build() attaches the observer.
     */
    final RecordSubject mRecordSubject = RecordSubject.getRecordSubject();

    /**
     * Inflates the layout, looks up the views, restores the danmaku state, binds the clicks,
     * installs the seek bar listeners, builds the commands, starts the auto-hide timer and creates
     * the gesture detector. The inflate has to come before the view lookups, and the command
     * objects have to exist before any click arrives.
     */
    private void build() {
        // When no audio manager is returned, maxVolume and currentVolume keep their default of 0.
        audiomanager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audiomanager != null) {
            maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取系统最大音量
            currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
        }
        // Inflates with this view as the parent, so the findViewById calls below search the
        // inflated children.
        LayoutInflater.from(context)
                .inflate(R.layout.lv_layout_control_recordview, this);
        mRecord_back = (ImageView) findViewById(R.id.record_back);
        mRecord_full_screen = (ImageView) findViewById(R.id.record_full_screen);
        mRecordFloatWindow = (ImageView) findViewById(R.id.record_float_window);
        mRecord_toggle = (ImageView) findViewById(R.id.record_toggle);
        ll_record_share = (LinearLayout) findViewById(R.id.ll_record_share);
        mRecord_playonback = (ImageView) findViewById(R.id.record_playonback);
        ll_record_playonback = (LinearLayout) findViewById(R.id.ll_record_playonback);
        mRecord_share = (ImageView) findViewById(R.id.record_share);
        tv_record_ppt_name = (TextView) findViewById(R.id.tv_record_ppt_num);
        mRecord_danmaku = (ImageView) findViewById(R.id.record_danmaku);
        mRecordRootView = (LivingStateLayout) findViewById(R.id.rl_record_rootView);
        mRl_record__others = (RelativeLayout) findViewById(R.id.rl_record__others);

        mIv_record_beisu = (ImageView) findViewById(R.id.iv_record_beisu);
        mIv_record_p_playorpause = (ImageView) findViewById(R.id.iv_record_playorpause);
        mRecord_p_seekbar = (SeekBar) findViewById(R.id.record_seekbar);
        mLl_record_p_bottom = (ConstraintLayout) findViewById(R.id.ll_record_p_bottom);
        ll_layout_more = (LinearLayout) findViewById(R.id.ll_layout_more);
        mIv_record_consult_or_data = (ImageView) findViewById(R.id.iv_record_consult_or_data);
        mFl_record_l_bottom = (FrameLayout) findViewById(R.id.fl_record_l_bottom);
        mL_playorpause = (ImageView) findViewById(R.id.iv_record_l_playorpause);
        mL_seekbar = (SeekBar) findViewById(R.id.record_l_seekbar);
        mRecord_l_toggle = (ImageView) findViewById(R.id.record_l_toggle);
        mL_full_screen = (ImageView) findViewById(R.id.record_l_full_screen);
        record_float_window_l = (ImageView) findViewById(R.id.record_float_window_l);
        gesture_progress_layout = (RelativeLayout) findViewById(R.id.gesture_progress_layout);
        mTvGetureProgressTime = (TextView) findViewById(R.id.tv_geture_progress_time);

        mIv_record_dagang = (LinearLayout) findViewById(R.id.iv_record_dagang);
        mIv_record_quiz = (LinearLayout) findViewById(R.id.iv_record_quiz);
        iv_record_suitangkao = (ImageView) findViewById(R.id.iv_record_suitangkao);
        iv_record_ratio = (LinearLayout) findViewById(R.id.iv_record_ratio);
        mRecord_danmakuView = (DanmakuView) findViewById(R.id.record_danmakuView);
        mFl_record_l_function_layout = (FrameLayout) findViewById(R.id.fl_record_l_function_layout);
        iv_record_lock = (ImageView) findViewById(R.id.iv_record_lock);
        cl_record_fast_back = (ConstraintLayout) findViewById(R.id.cl_record_fast_back);
        cl_record_fast_forward = (ConstraintLayout) findViewById(R.id.cl_record_fast_forward);
        iv_icon_fast_back = (ImageView) findViewById(R.id.iv_icon_fast_back);
        iv_icon_fast_forward = (ImageView) findViewById(R.id.iv_icon_fast_forward);
        cl_record_fast_back_l = (ConstraintLayout) findViewById(R.id.cl_record_fast_back_l);
        cl_record_fast_forward_l = (ConstraintLayout) findViewById(R.id.cl_record_fast_forward_l);
        iv_icon_fast_back_l = (ImageView) findViewById(R.id.iv_icon_fast_back_l);
        iv_icon_fast_forward_l = (ImageView) findViewById(R.id.iv_icon_fast_forward_l);

        ll_layout_more_child = (LinearLayout) findViewById(R.id.ll_layout_more_child);
        gesture_volume_layout = (RelativeLayout) findViewById(R.id.gesture_volume_layout);
        gesture_light_layout = (RelativeLayout) findViewById(R.id.gesture_light_layout);

        geture_tv_light_percentage = (TextView) findViewById(R.id.geture_tv_light_percentage);
        gesture_iv_player_volume = (ImageView) findViewById(R.id.gesture_iv_player_volume);
        geture_tv_volume_percentage = (TextView) findViewById(R.id.geture_tv_volume_percentage);
        pb_light = (ProgressBar) findViewById(R.id.pb_light);
        pb_voice = (ProgressBar) findViewById(R.id.pb_voice);

        iv_record_more = (ImageView) findViewById(R.id.iv_record_more);
        ((LivingStateLayout) getControlRootView()).setStatusView(mRecordStatusView);
        // The status view keeps a reference back to this control view.
        mRecordStatusView.setControlView(this);

        if (null == spUtils) {
            spUtils = new PrefsHelper(ApplicationHolder.getApplication(),"living_sp");
        }
        // The tag written here ("show" or "hide") is what the orientation sync reads later to
        // decide whether the DanmakuView is shown in landscape.
        if (spUtils.getBoolean("danmuShow", true)) {
            mRecord_danmaku.setTag("show");
            mRecord_danmaku.setImageResource(R.drawable.lv_icon_living_dm_show);
            mRecord_danmakuView.show();
        } else {
            mRecord_danmaku.setTag("hide");
            mRecord_danmaku.setImageResource(R.drawable.lv_icon_living_dm_hide);
            mRecord_danmakuView.hide();
        }

        // Each bound view reports to onClick below, which dispatches on the view id.
        BindingClickHelper.bindClick(mRecord_back, this);
        BindingClickHelper.bindClick(mRecord_full_screen, this);
        BindingClickHelper.bindClick(mRecord_toggle, this);
        BindingClickHelper.bindClick(mRecord_playonback, this);
        BindingClickHelper.bindClick(ll_record_playonback, this);
        BindingClickHelper.bindClick(mRecord_share, this);
        BindingClickHelper.bindClick(mRecord_danmaku, this);
        BindingClickHelper.bindClick(mRecordFloatWindow, this);

        BindingClickHelper.bindClick(cl_record_fast_back, this);
        BindingClickHelper.bindClick(cl_record_fast_forward, this);
        BindingClickHelper.bindClick(cl_record_fast_back_l, this);
        BindingClickHelper.bindClick(cl_record_fast_forward_l, this);

        BindingClickHelper.bindClick(mIv_record_beisu, this);
        BindingClickHelper.bindClick(mIv_record_p_playorpause, this);
        BindingClickHelper.bindClick(mIv_record_consult_or_data, this);
        BindingClickHelper.bindClick(mL_playorpause, this);
        BindingClickHelper.bindClick(mRecord_l_toggle, this);
        BindingClickHelper.bindClick(iv_record_more, this);
        BindingClickHelper.bindClick(ll_layout_more, this);
        BindingClickHelper.bindClick(mL_full_screen, this);
        BindingClickHelper.bindClick(record_float_window_l, this);
        BindingClickHelper.bindClick(mIv_record_dagang, this);
        BindingClickHelper.bindClick(mIv_record_quiz, this);
        BindingClickHelper.bindClick(iv_record_ratio, this);
        BindingClickHelper.bindClick(iv_record_suitangkao, this);
        BindingClickHelper.bindClick(mFl_record_l_function_layout, this);
        BindingClickHelper.bindClick(iv_record_lock, this);
        BindingClickHelper.bindClick(ll_record_share, this);
        // The PPT-name label starts with the title of the current lesson from LVDataTransfer.
        tv_record_ppt_name.setText(LVDataTransfer.getInstance().getLvData().title);

        // From here on the shared RecordSubject delivers play updates to mPlayObserver, until this
        // view is detached from the window.
        mRecordSubject.attach(mPlayObserver);

        mRecord_p_seekbar.setProgress(0);

        // Portrait seek bar: while the user drags, each change is passed to onChangeProgress; on
        // release the callback gets onSeekBarStopTouch first, and then the subject is told the new
        // position with this view as the source.
        mRecord_p_seekbar.setOnSeekBarChangeListener(new RecordSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                super.onProgressChanged(seekBar, progress, fromUser);
                if (fromUser) ((RecordControlCallBack) mCallback).onChangeProgress(progress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ((RecordControlCallBack) mCallback).onSeekBarStopTouch(seekBar.getProgress());
                mRecordSubject.setSeekBarPos(RecordControlView.this, seekBar.getProgress());
            }
        });
        // Landscape seek bar: same calls as the portrait bar, except that on release the subject
        // is notified before the callback.
        mL_seekbar.setOnSeekBarChangeListener(new RecordSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                super.onProgressChanged(seekBar, progress, fromUser);
                if (fromUser)
                    ((RecordControlCallBack) mCallback).onChangeProgress(progress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mRecordSubject.setSeekBarPos(RecordControlView.this, seekBar.getProgress());
                ((RecordControlCallBack) mCallback).onSeekBarStopTouch(seekBar.getProgress());
            }
        });
        // A single action object is shared by every command below, so they all act on the same
        // player-side handler.
        recordControlAction = new RecordControlAction();

        mShareConmmand = new ControlShareConmmand(recordControlAction);
        controlFullScreenConmmand = new ControlFullScreenConmmand(recordControlAction);
        mToggleConmmand = new ControlToggleConmmand(recordControlAction);
        mBackConmmand = new ControlBackConmmand(recordControlAction);
        mDanmakuConmmand = new ControlDanmakuConmmand(recordControlAction);
        mBeisuConmmand = new ControlBeisuConmmand(recordControlAction);
        // Kept only as a local; it is executed once at the end of build() with this view.
        ControlPlayNextConmmand controlPlayNextConmmand = new ControlPlayNextConmmand(recordControlAction);
        mPlayOrPauseConmmand = new ControlPlayOrPauseConmmand(recordControlAction);
        mPlayOnBackConmmand = new ControlPlayOnBackConmmand(recordControlAction);
        showFloatWindowCommand = new ControlFloatWindowCommand(recordControlAction);

        mConsultConmmand = new ControlConsultConmmand(recordControlAction);
        mDaGangCommand = new ControlDaGangCommand(recordControlAction);
        mQuizCommand = new ControlQuizCommand(recordControlAction);
        mSuiTangKaoCommand = new ControlSuiTangKaoCommand(recordControlAction);
        mRatioCommand = new ControlRatioCommand(recordControlAction);
        mReloadVideoConmmand = new ControlReloadVideoConmmand(recordControlAction);
        mFastBackCommand = new ControlFastBackCommand(recordControlAction);
        mFastForwardCommand = new ControlFastForwardCommand(recordControlAction);
        // Starts the 5-second auto-hide countdown for the control layer that is visible after
        // inflation.
        startTimer();
        // Built with the application context; long-press detection is switched on.
        gestureDetector = new GestureDetector(ApplicationHolder.getApplication(), this);
        gestureDetector.setIsLongpressEnabled(true);

        controlPlayNextConmmand.execute(getControlView());

        // When the lesson data carries the no-share action, both share entries, the icon and the
        // more-panel row, are hidden.
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_CONFIG_NO_SHARE)) {
            mRecord_share.setVisibility(GONE);
            ll_record_share.setVisibility(GONE);
        }
    }


    /**
     * Has no initializer, so it keeps the value build() assigns even though it is declared after
     * the constructors.
     */
    RecordControlAction recordControlAction;

    /**
     * 获取到控制总View
     *
     * @return 控制总View
     */
    @Override
    public RecordControlView getControlView() {
        return this;
    }


    @Override
    public void showRecordPlayEndView() {
        // The flag set here blocks the portrait toggle click and the tap and double-tap handling
        // in exchangeOnTouch until hideRecordPlayEndView clears it.
        mPlayEndViewIsShow = true;
        ((LivingStateLayout) getControlRootView()).showRecordPlayEnd();
    }


    @Override
    public void hideRecordPlayEndView() {
        // Switches back to the content state only if the play-end page was marked as shown, so a
        // loading or error page is not replaced by this call.
        if (mPlayEndViewIsShow) {
            mPlayEndViewIsShow = false;
            showContent();
        }
    }

    /**
     * 获取到背景的View
     *
     * @return 背景的View
     */
    @Override
    public ViewGroup getControlRootView() {
        return mRecordRootView;
    }

    /**
     * 展示Loading
     */
    @Override
    public void showLoading() {
        // Hides the status bar before switching the root layout to its loading state.
        Activity mActivity = getActivity();
        LivingStatusBarHelper.hideStatusBar(mActivity);
        ((LivingStateLayout) getControlRootView()).showRecordLoading();
    }

    /**
     * 展示没网的错误页面
     */
    @Override
    public void showNetError() {
        Activity mActivity = getActivity();
        LivingStatusBarHelper.hideStatusBar(mActivity);
        ((LivingStateLayout) getControlRootView()).showRecordNetFailure();
    }

    /**
     * 展示Control的View
     */
    @Override
    public void showContent() {
        ((LivingStateLayout) getControlRootView()).showContent();
    }

    /**
     * Works only when the view was created with a DActivity context; any other context fails the
     * cast.
     */
    public Activity getActivity() {
        return (DActivity) getContext();
    }

    /**
     * 获取到时间戳的Textview(左边的，为当前)
     *
     * @return 时间戳的Textview
     */
    @Override
    public TextView get_P_CurrentTimeView() {
        // Looked up by id on every call rather than cached; the same holds for the other time
        // labels below.
        return findViewById(R.id.tv_record_current);
    }

    /**
     * 获取到时间戳的Textview(右边的，为总时间)
     *
     * @return 时间戳的Textview
     */
    @Override
    public TextView get_P_SumTimeView() {
        return findViewById(R.id.tv_record_sumtime);
    }

    /**
     * 获取到开始ImageView(竖屏播放)
     *
     * @return ImageView
     */
    @Override
    public ImageView get_P_PlayOrPauseView() {
        return mIv_record_p_playorpause;
    }

    /**
     * 获取到开始ImageView（横屏播放）
     *
     * @return ImageView
     */
    @Override
    public ImageView get_L_PlayOrPauseView() {
        return mL_playorpause;
    }

    /**
     * 获取到seekBar（横屏下）
     *
     * @return seekBar
     */
    @Override
    public SeekBar get_L_SeekBarView() {
        return mL_seekbar;
    }

    /**
     * 获取到seekBar（竖屏下）
     *
     * @return seekBar
     */
    @Override
    public SeekBar get_P_SeekBarView() {
        return mRecord_p_seekbar;
    }

    /**
     * 获取到总时间戳（横屏下）
     *
     * @return 时间戳的Textview
     */
    @Override
    public TextView get_l_CurrentOrSumTimeView() {
        // Landscape time label; after an orientation sync its text has the form current + "/" +
        // sum.
        return findViewById(R.id.tv_record_l_current_sum);
    }

    @Override
    public void setActionCallBack(ContorlActionCallBack callBack) {
        // The callback is replaced on every call, but the configuration listener below is created
        // and registered only while none exists.
        this.mCallback = callBack;
        if (null == componentCallbacks) {
            // Built and registered only once; setActionCallBack can be called again, and destroy()
            // unregisters it.
            componentCallbacks = new ComponentCallbacks() {

                @Override
                public void onConfigurationChanged(Configuration newConfig) {

                    // Portrait branch: hides the landscape-only controls, shows the portrait
                    // bottom bar, and copies the play state, seek position and current time over
                    // from the landscape set.
                    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

                        mRecord_playonback.setVisibility(VISIBLE);
                        iv_record_more.setVisibility(GONE);
                        tv_record_ppt_name.setVisibility(GONE);
                        cl_record_fast_back.setVisibility(VISIBLE);
                        cl_record_fast_forward.setVisibility(VISIBLE);
                        cl_record_fast_back_l.setVisibility(INVISIBLE);
                        cl_record_fast_forward_l.setVisibility(INVISIBLE);

                        if (mRecordDanmuGuide != null) {
                            mRecordDanmuGuide.remove();
                        }
                        if (mPPTModeGuide != null) {
                            mPPTModeGuide.remove();
                        }
                        getDanmakuView().hide();
                        GenOrCCRatioIsShow(GONE);
                        iv_record_lock.setVisibility(GONE);

                        mRecord_full_screen.setImageResource(R.drawable.lv_icon_living_full_screen);
                        mRecord_toggle.setImageResource(R.drawable.lv_icon_living_p_toggle);
                        mIv_record_consult_or_data.setVisibility(GONE);
                        mRecord_danmaku.setVisibility(GONE);
                        iv_record_suitangkao.setVisibility(GONE);

                        mIv_record_dagang.setVisibility(GONE);
                        mIv_record_quiz.setVisibility(GONE);

                        mLl_record_p_bottom.setVisibility(VISIBLE);
                        mFl_record_l_bottom.setVisibility(GONE);
                        // The play-state tag ("play", "replay" or "pause") travels from one play
                        // button to the other, and the icon is chosen from it; any other tag
                        // leaves the previous icon in place.
                        mIv_record_p_playorpause.setTag(mL_playorpause.getTag());

                        if (mIv_record_p_playorpause.getTag().equals("play")) {
                            mIv_record_p_playorpause.setImageResource(R.drawable.lv_icon_record_p_play_state);
                        } else if (mIv_record_p_playorpause.getTag().equals("replay")) {
                            mIv_record_p_playorpause.setImageResource(R.drawable.lv_icon_record_p_replay);
                        } else if (mIv_record_p_playorpause.getTag().equals("pause")) {
                            mIv_record_p_playorpause.setImageResource(R.drawable.lv_icon_record_pause_state);
                        }
                        mRecord_p_seekbar.setProgress(mL_seekbar.getProgress());
                        mRecord_p_seekbar.setMax(mL_seekbar.getMax());
                        // Takes the current time from the landscape "current/sum" label; for
                        // example "03:15/45:00" gives "03:15". If there is no "/", the whole text
                        // is used.
                        String[] mTime = get_l_CurrentOrSumTimeView().getText().toString().split("/");
                        if (mTime.length > 0) {
                            get_P_CurrentTimeView().setText(mTime[0].toString());
                        }

                    } else {
                        // Landscape branch: shows the more button, the PPT name, the lock and the
                        // landscape fast buttons, then copies state from the portrait set.
                        mRecord_playonback.setVisibility(GONE);
                        iv_record_more.setVisibility(VISIBLE);
                        tv_record_ppt_name.setVisibility(VISIBLE);
                        cl_record_fast_back.setVisibility(INVISIBLE);
                        cl_record_fast_forward.setVisibility(INVISIBLE);
                        cl_record_fast_back_l.setVisibility(VISIBLE);
                        cl_record_fast_forward_l.setVisibility(VISIBLE);

                        GenOrCCRatioIsShow(VISIBLE);
                        // Restores the danmaku view from the on/off tag set in build() and kept by
                        // the danmaku command.
                        if (mRecord_danmaku.getTag().equals("hide")) {
                            getDanmakuView().hide();
                        } else {
                            getDanmakuView().show();
                        }

                        iv_record_lock.setVisibility(VISIBLE);
                        mRecord_full_screen.setImageResource(R.drawable.lv_icon_living_landscape_icon);

                        // The landscape toggle is shown only when the lesson is not ifZMGX and has
                        // neither cast action; otherwise it is hidden.
                        if (!LVDataTransfer.getInstance().getDataBean().ifZMGX && !LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CAST_ONLINE) && !LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CAST_OFFLINE)) {
                            mRecord_l_toggle.setVisibility(VISIBLE);
                            mRecord_l_toggle.setImageResource(R.drawable.lv_icon_living_p_toggle);
                        } else {
                            mRecord_l_toggle.setVisibility(GONE);
                        }
                        mRecord_danmaku.setVisibility(VISIBLE);
                        setSTKShowOrHide();

                        // The consult/data button is shown only after showFunctionConsultOrData
                        // has tagged it "show", and only when the lesson data lacks the VIP
                        // action.
                        if (mIv_record_consult_or_data.getTag().equals("show") && !LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP)) {
                            mIv_record_consult_or_data.setVisibility(VISIBLE);
                        } else {
                            mIv_record_consult_or_data.setVisibility(GONE);
                        }
                        // The dagang and quiz tags begin as "hide" in the layout; any tag other than
                        // "show", unset included, keeps them hidden.
                        if (!"show".equals(mIv_record_dagang.getTag())) {
                            mIv_record_dagang.setVisibility(GONE);
                        } else {
                            mIv_record_dagang.setVisibility(VISIBLE);
                        }
                        if (!"show".equals(mIv_record_quiz.getTag())) {
                            mIv_record_quiz.setVisibility(GONE);
                        } else {
                            mIv_record_quiz.setVisibility(VISIBLE);
                        }
                        mLl_record_p_bottom.setVisibility(GONE);
                        mFl_record_l_bottom.setVisibility(VISIBLE);
                        // Copies the portrait play state into the landscape button before choosing
                        // its icon.
                        mL_playorpause.setTag(mIv_record_p_playorpause.getTag());

                        if (mL_playorpause.getTag().equals("play")) {
                            mL_playorpause.setImageResource(R.drawable.lv_icon_record_l_play_state);
                        } else if (mL_playorpause.getTag().equals("replay")) {
                            mL_playorpause.setImageResource(R.drawable.lv_icon_record_l_replay);
                        } else if (mL_playorpause.getTag().equals("pause")) {
                            mL_playorpause.setImageResource(R.drawable.lv_icon_record_pause_state);
                        }
                        get_l_CurrentOrSumTimeView().setText(get_P_SumTimeView().getText().toString() + "/" + get_P_CurrentTimeView().getText().toString());
                        // Padding is in pixels, 20 on each side, and is set on every switch to
                        // landscape.
                        mL_seekbar.setPadding(20, 0, 20, 0);
                        mL_full_screen.setImageResource(R.drawable.lv_icon_living_landscape_icon);
                        mL_seekbar.setProgress(mRecord_p_seekbar.getProgress());
                        mL_seekbar.setMax(mRecord_p_seekbar.getMax());
                        // The last text written to the landscape label is current + "/" + sum,
                        // read from the portrait labels; the portrait branch splits on that order.
                        TextView tv = findViewById(R.id.tv_record_l_current_sum);
                        tv.setText(((TextView) findViewById(R.id.tv_record_current)).getText() + "/" + ((TextView) findViewById(R.id.tv_record_sumtime)).getText());
                    }
                }

                @Override
                public void onLowMemory() {

                }
            };
            // Registered on the Application, not on the view, so it keeps receiving configuration
            // changes while detached and stays registered until destroy() runs.
            ApplicationHolder.getApplication().registerComponentCallbacks(componentCallbacks);
        }
    }

    private void setSTKShowOrHide() {
    }

    /**
     * 返回事件的回调接口
     *
     * @param callBack 回调接口
     */
    @Override
    public void setBackActionCallBack(ContorlBackActionCallBack callBack) {
        // Stored for getBackActionCallBack.
        this.mBackActionCallBack = callBack;
    }

    /**
     * 播放下一个
     */
    @Override
    public void playNext() {
        // Starts nothing by itself: it only installs the status view's play-next listener. A later
        // tap there sets the PPT-name label to the next title and then asks the callback to play
        // the next item.
        mRecordStatusView.setplayNextClickListener(new RecordStatusView.playNextClickLister() {
            @Override
            public void playNext() {
                getPPTNumView().setText(LVDataTransfer.getInstance().getLvData().nextTitle);
                ((RecordControlCallBack) getActionCallBack()).playNext();
            }
        });
    }

    /**
     * 再来一次播放视频
     */
    @Override
    public void reloadVideo() {
        // Runs the reload command with this view; the null check only covers calls made before
        // build() created it.
        if (null != mReloadVideoConmmand)
            mReloadVideoConmmand.execute(getControlView());
    }


    /**
     * 显示面板的pop
     *
     * @param view 显示在面板上的view
     */
    @Override
    public void showFunctionLayout(View view) {
        // A view can have only one parent, so the view is first removed from any current parent,
        // and every other child of that parent is cleared with it, before it slides into the
        // function panel.
        ViewGroup mParent = (ViewGroup) view.getParent();
        if (mParent != null) {
            mParent.removeAllViews();
        }
        // Stops any running slide animation on the panel before the slide-in starts, then replaces
        // the panel content with the given view.
        mFl_record_l_function_layout.clearAnimation();


        mFl_record_l_function_layout.startAnimation(AnimationUtils.loadAnimation(ApplicationHolder.getApplication(), R.anim.v5_dialog_right_in));
        mFl_record_l_function_layout.setVisibility(VISIBLE);
        mFl_record_l_function_layout.removeAllViews();
        mFl_record_l_function_layout.addView(view);
    }

    /***
     * 隐藏控制栏popWindow
     */
    @Override
    public void hideFunctionLayout() {
        // Content is removed and the panel hidden only when the slide-out ends, so the view stays
        // visible while it slides away.
        mFl_record_l_function_layout.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(ApplicationHolder.getApplication(), R.anim.v5_dialog_right_out);
        mFl_record_l_function_layout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFl_record_l_function_layout.setVisibility(GONE);
                mFl_record_l_function_layout.removeAllViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
    }

    /**
     * 获取到PPT名称的TextView
     *
     * @return PPT名称的TextView
     */
    @Override
    public TextView getPPTNumView() {
        // Label set to the lesson title in build() and to the next title by the play-next
        // listener.
        return tv_record_ppt_name;
    }

    /**
     * 点击背景之后，控制层的交互显示隐藏
     */
    public void setShowOrHide() {
        // Acts only while the root layout shows its content; loading, error, speed or play-end
        // states ignore the tap.
        if (mRecordRootView.getCurrentStateView() != LivingStateLayout.CONTENT) {
            return;
        }
        // While the screen is locked (state 2), a tap reopens the lock dialog instead of showing
        // the controls.
        if (LVDataTransfer.getInstance().getDataBean().screenLockState == 2) {
            LivingScreenLockDialog.Companion.getInstance().showDialog(((DActivity) context).getSupportFragmentManager(), this.lockStatus);
            return;
        }
        // A visible layer fades out over 300 ms, then is hidden with the status bar and the timer
        // stopped. A hidden (GONE) layer is made visible at once while its alpha animates back to
        // 1, and the timer restarts. An INVISIBLE layer is left as it is.
        mRl_record__others.clearAnimation();
        if (mRl_record__others.getVisibility() == VISIBLE) {
            stopTimer();
            mRl_record__others.animate().alpha(0.f).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    LivingStatusBarHelper.hideStatusBar(getActivity());
                    mRl_record__others.setVisibility(GONE);
                }
            }).start();
        } else if (mRl_record__others.getVisibility() == GONE) {
            mRl_record__others.animate().alpha(1.f).setDuration(300).start();
            LivingStatusBarHelper.TransparentStatusBar(getActivity());
            mRl_record__others.setVisibility(VISIBLE);
            startTimer();
        }
    }

    /**
     * 控制层进行播放暂停icon
     */
    public void setPlayStateIcon(String string) {
        // Updates only the play button of the current orientation; the other button picks up the
        // tag on the next orientation sync. "pause" and "replay" return early, and "replay" also
        // shows the play-end page. Any other string is treated as "play" and falls through to hide
        // the play-end page.
        int i = ApplicationHolder.getApplication().getResources().getConfiguration().orientation;
        if (i == Configuration.ORIENTATION_PORTRAIT) {
            ImageView mIv_playOrPause = get_P_PlayOrPauseView();
            if (null == mIv_playOrPause) {
                return;
            }
            if (string.equals("pause")) {
                mIv_playOrPause.setImageResource(R.drawable.lv_icon_record_pause_state);
                mIv_playOrPause.setTag("pause");
                return;
            } else if (string.equals("replay")) {
                mIv_playOrPause.setImageResource(R.drawable.lv_icon_record_p_replay);
                mIv_playOrPause.setTag("replay");
                showRecordPlayEndView();
                return;
            } else {
                mIv_playOrPause.setImageResource(R.drawable.lv_icon_record_p_play_state);
                mIv_playOrPause.setTag("play");
            }
        } else {
            ImageView mIv_playOrPause = get_L_PlayOrPauseView();
            if (null == mIv_playOrPause) {
                return;
            }
            if (string.equals("pause")) {
                mIv_playOrPause.setImageResource(R.drawable.lv_icon_record_pause_state);
                mIv_playOrPause.setTag("pause");
                return;
            } else if (string.equals("replay")) {
                mIv_playOrPause.setImageResource(R.drawable.lv_icon_record_l_replay);
                mIv_playOrPause.setTag("replay");
                showRecordPlayEndView();
                return;
            } else {
                mIv_playOrPause.setImageResource(R.drawable.lv_icon_record_l_play_state);
                mIv_playOrPause.setTag("play");
            }
        }
        hideRecordPlayEndView();
    }

    /**
     * 获取到播放状态的播放
     *
     * @return 播放状态的文字
     */
    public String getCurrentPlayState() {
        // Reads the plain tag of the current orientation's play button, so it returns "play",
        // "pause" or "replay" as written by setPlayStateIcon or the orientation sync.
        int i = ApplicationHolder.getApplication().getResources().getConfiguration().orientation;
        ImageView mIv_playOrPause = i == Configuration.ORIENTATION_PORTRAIT ? get_P_PlayOrPauseView() : get_L_PlayOrPauseView();
        return mIv_playOrPause.getTag().toString();
    }

    /**
     * 进行设置速度
     */
    @Override
    public void showBeisu() {
        // Resets the speed screen, shows it, and installs the handler for a chosen speed: it
        // reports the speed to the callback, returns to the content state and restores the
        // transparent status bar.
        mRecordStatusView.initBeisuState();
        ((LivingStateLayout) getControlView().getControlRootView()).showRecordBeisu();
        mRecordStatusView.setBeisuClickLister(new RecordStatusView.onBeisuClickLister() {
            @Override
            public void onBeisuClick(float speed) {
                ((RecordControlCallBack) getActionCallBack()).changeBeisu(speed);
                ((LivingStateLayout) getControlRootView()).showContent();//关闭选择速度界面
                LivingStatusBarHelper.TransparentStatusBar((DActivity) getControlView().getControlRootView().getContext());
            }
        });
        // A tap on the speed screen's root background closes it without changing the speed.
        View mView = mRecordStatusView.getRecordBeisuView().findViewById(R.id.rl_p_beisu_root);
        mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
    }

    @Override
    public void resetBeisu() {
        // The shared current speed is set to 1.0 before the speed screen is reset.
        LivingConstant.current_speed = 1.0F;
        mRecordStatusView.initBeisuState();
    }

    @Override
    public void onGoBackAciton() {
        // Back first closes the more panel if it is showing; only a second back runs the back
        // command.
        if (ll_layout_more.getVisibility() == VISIBLE) {
            hideMoreLayout(null);
        } else {
            mBackConmmand.execute(getControlView());
        }
    }

    @Override
    public void onConsultAciton() {
        // Syncs the control set with the current orientation before the consult command runs.
        FullScreen();
        if (null != mConsultConmmand)
            mConsultConmmand.execute(getControlView());
    }

    /**
     * 隐藏对话共跟功能按钮
     */
    public void hideFunctionConsultOrData() {
        // The "hide" tag keeps the button hidden on later landscape syncs, not just now.
        mIv_record_consult_or_data.setTag("hide");
        mIv_record_consult_or_data.setVisibility(GONE);
    }

    /**
     * 显示对话共跟功能按钮
     */
    public void showFunctionConsultOrData(String tag) {
        // Does not change visibility; the "show" tag takes effect on the next landscape sync. The
        // keyed tag records which action a click runs, and a kind other than "consult" or "datum"
        // keeps the previous image.
        mIv_record_consult_or_data.setTag("show");
        mIv_record_consult_or_data.setTag(VIEW_FUNTION_TAG, tag);
        if (tag.equals("consult")) {
            mIv_record_consult_or_data.setImageResource(R.drawable.lv_icon_living_control_consult_l);
        } else if (tag.equals("datum")) {
            mIv_record_consult_or_data.setImageResource(R.drawable.dialog_new_comming_zl);
        }
    }

    /**
     * 切换按钮的图标
     *
     * @param type 0:默认切换图标 1:PPT图标 2:视频图标
     */

    @Override
    public void setToggleTypeView(int type) {
        // Type 0 is the default toggle icon, 1 the PPT icon and 2 the video icon. Portrait and
        // landscape use different PPT and video drawables, and any other type leaves the icon as
        // it is.
        ImageView mToggleView;
        int i = ApplicationHolder.getApplication().getResources().getConfiguration().orientation;
        if (i == Configuration.ORIENTATION_PORTRAIT) {
            mToggleView = getToggleView();
            if (null == mToggleView) {
                return;
            }
            if (type == 1) {
                mToggleView.setImageResource(R.drawable.lv_icon_living_p_ppt);
            } else if (type == 0) {
                mToggleView.setImageResource(R.drawable.lv_icon_living_p_toggle);
            } else if (type == 2) {
                mToggleView.setImageResource(R.drawable.lv_icon_living_p_video);
            }
        } else {
            mToggleView = mRecord_l_toggle;
            if (null == mToggleView) {
                return;
            }
            if (type == 0) {
                mToggleView.setImageResource(R.drawable.lv_icon_living_p_toggle);
            } else if (type == 1) {
                mToggleView.setImageResource(R.drawable.lv_icon_living_l_ppt);
            } else if (type == 2) {
                mToggleView.setImageResource(R.drawable.lv_icon_living_l_video);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops play updates for this view once it leaves the window; the application
        // configuration listener is removed separately by destroy().
        if (null != mRecordSubject && null != mPlayObserver) {
            mRecordSubject.detach(mPlayObserver);
        }
    }

    @Override
    public BaseViewBuilder getViewBuilder() {
        return mViewBuilder;
    }

    @Override
    public void setViewBuilder(BaseViewBuilder viewBuilder) {
        this.mViewBuilder = viewBuilder;
    }

    /*** 按当前屏幕方向同步横竖屏控制栏的显示状态*/
    public void FullScreen() {
        // Runs the same portrait or landscape sync as the configuration listener, chosen by
        // ScreenUtils.isOrientation(). This version does not touch the play-in-background, more,
        // PPT-name, lock or fast-seek buttons, and in landscape it hides dagang and quiz only when
        // their tag equals "hide".
        TextView mTextView;
        CharSequence mCharSequence;
        if (ScreenUtils.isOrientation()) {
            if (null != mRecordDanmuGuide) {
                mRecordDanmuGuide.remove();
            }
            if (null != mPPTModeGuide) {
                mPPTModeGuide.remove();
            }

            getDanmakuView().hide();
            GenOrCCRatioIsShow(GONE);

            mRecord_full_screen.setImageResource(R.drawable.lv_icon_living_full_screen);
            mRecord_toggle.setImageResource(R.drawable.lv_icon_living_p_toggle);
            mIv_record_consult_or_data.setVisibility(GONE);
            mRecord_danmaku.setVisibility(GONE);
            iv_record_suitangkao.setVisibility(GONE);

            mIv_record_dagang.setVisibility(GONE);
            mIv_record_quiz.setVisibility(GONE);

            mLl_record_p_bottom.setVisibility(VISIBLE);
            mFl_record_l_bottom.setVisibility(GONE);
            mIv_record_p_playorpause.setTag(mL_playorpause.getTag());
            if (mIv_record_p_playorpause.getTag().equals("play")) {
                mIv_record_p_playorpause.setImageResource(R.drawable.lv_icon_record_p_play_state);
            } else if (mIv_record_p_playorpause.getTag().equals("replay")) {
                mIv_record_p_playorpause.setImageResource(R.drawable.lv_icon_record_p_replay);
            } else if (mIv_record_p_playorpause.getTag().equals("pause")) {
                mIv_record_p_playorpause.setImageResource(R.drawable.lv_icon_record_pause_state);
            }
            mRecord_p_seekbar.setProgress(mL_seekbar.getProgress());
            mRecord_p_seekbar.setMax(mL_seekbar.getMax());
            mTextView = get_P_CurrentTimeView();
            // Only the part before the first "/" of the landscape label, which is the current
            // time, goes to the portrait label.
            mCharSequence = get_l_CurrentOrSumTimeView().getText().toString().split("/")[0];
        } else {
            // Landscape path: restores the ratio button, the danmaku, the toggle and the consult,
            // dagang and quiz buttons from their tags, then copies the portrait play state, seek
            // position and time text over.
            GenOrCCRatioIsShow(VISIBLE);

            if (mRecord_danmaku.getTag().equals("hide")) {
                getDanmakuView().hide();
            } else {
                getDanmakuView().show();
            }

            mRecord_full_screen.setImageResource(R.drawable.lv_icon_living_landscape_icon);

            if (!LVDataTransfer.getInstance().getDataBean().ifZMGX && !LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CAST_ONLINE) && !LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CAST_OFFLINE)) {
                mRecord_l_toggle.setVisibility(VISIBLE);
                mRecord_l_toggle.setImageResource(R.drawable.lv_icon_living_p_toggle);
            } else {
                mRecord_l_toggle.setVisibility(GONE);
            }
            mRecord_danmaku.setVisibility(VISIBLE);
            setSTKShowOrHide();

            if (mIv_record_consult_or_data.getTag().equals("show") && !LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP)) {
                mIv_record_consult_or_data.setVisibility(VISIBLE);
            } else {
                mIv_record_consult_or_data.setVisibility(GONE);
            }
            if (mIv_record_dagang.getTag().equals("hide")) {
                mIv_record_dagang.setVisibility(GONE);
            } else {
                mIv_record_dagang.setVisibility(VISIBLE);
            }
            if (mIv_record_quiz.getTag().equals("hide")) {
                mIv_record_quiz.setVisibility(GONE);
            } else {
                mIv_record_quiz.setVisibility(VISIBLE);
            }
            mLl_record_p_bottom.setVisibility(GONE);
            mFl_record_l_bottom.setVisibility(VISIBLE);
            mL_playorpause.setTag(mIv_record_p_playorpause.getTag());
            if (mL_playorpause.getTag().equals("play")) {
                mL_playorpause.setImageResource(R.drawable.lv_icon_record_l_play_state);
            } else if (mL_playorpause.getTag().equals("replay")) {
                mL_playorpause.setImageResource(R.drawable.lv_icon_record_l_replay);
            } else if (mL_playorpause.getTag().equals("pause")) {
                mL_playorpause.setImageResource(R.drawable.lv_icon_record_pause_state);
            }
            get_l_CurrentOrSumTimeView().setText(get_P_SumTimeView().getText().toString() + "/" + get_P_CurrentTimeView().getText().toString());
            mL_seekbar.setPadding(20, 0, 20, 0);
            mL_full_screen.setImageResource(R.drawable.lv_icon_living_landscape_icon);
            mL_seekbar.setProgress(mRecord_p_seekbar.getProgress());
            mL_seekbar.setMax(mRecord_p_seekbar.getMax());
            mTextView = findViewById(R.id.tv_record_l_current_sum);
            mCharSequence = ((TextView) findViewById(R.id.tv_record_current)).getText() + "/" + ((TextView) findViewById(R.id.tv_record_sumtime)).getText();
        }
        // In portrait this copies only the current-time part of the landscape "current/sum" text
        // into the current-time label.
        mTextView.setText(mCharSequence);
    }


    /**
     * Dispatches on the clicked view's id. The entries in the more panel (play in background,
     * ratio, dagang, quiz, share) run their command only after hideMoreLayout has animated the
     * panel closed, and only if the panel child's own visibility is VISIBLE.
     */
    @Override
    public void onClick(View v) {
        if (R.id.record_back == v.getId()) {
            mBackConmmand.execute(getControlView());
        } else if (R.id.record_full_screen == v.getId() || R.id.record_l_full_screen == v.getId()) {
            controlFullScreenConmmand.execute(getControlView());
        } else if (R.id.record_toggle == v.getId()) {
            // The portrait toggle does nothing while the play-end page is shown.
            if (mPlayEndViewIsShow) {
                return;
            }
            mToggleConmmand.execute(getControlView());
        } else if (R.id.record_share == v.getId()) {
            mShareConmmand.execute(getControlView());
        } else if (R.id.record_danmaku == v.getId()) {
            mDanmakuConmmand.execute(getControlView());
        } else if (R.id.iv_record_beisu == v.getId()) {
            // Toggles the control layer before opening the speed selection.
            setShowOrHide();
            mBeisuConmmand.execute(getControlView());
        } else if (R.id.iv_record_playorpause == v.getId()) {
            mPlayOrPauseConmmand.execute(getControlView());
        } else if (R.id.record_playonback == v.getId() || R.id.ll_record_playonback == v.getId()) {
            // The command runs from the panel's slide-out end listener, not at click time.
            MoreLayoutCloseListener listener = new MoreLayoutCloseListener() {
                @Override
                public void close() {
                    mPlayOnBackConmmand.execute(getControlView());
                }
            };
            hideMoreLayout(listener);
        } else if (R.id.iv_record_ratio == v.getId()) {
            MoreLayoutCloseListener listener = new MoreLayoutCloseListener() {
                @Override
                public void close() {
                    mRatioCommand.execute(getControlView());
                }
            };
            hideMoreLayout(listener);
        } else if (R.id.record_float_window == v.getId() || R.id.record_float_window_l == v.getId()) {
            showFloatWindowCommand.execute(getControlView());
        } else if (R.id.iv_record_l_playorpause == v.getId()) {
            mPlayOrPauseConmmand.execute(getControlView());
        } else if (R.id.record_l_toggle == v.getId()) {
            mToggleConmmand.execute(getControlView());
        } else if (R.id.iv_record_dagang == v.getId()) {
            MoreLayoutCloseListener listener = new MoreLayoutCloseListener() {
                @Override
                public void close() {
                    setShowOrHide();
                    mDaGangCommand.execute(getControlView());
                }
            };
            hideMoreLayout(listener);
        } else if (R.id.iv_record_quiz == v.getId()) {
            MoreLayoutCloseListener listener = new MoreLayoutCloseListener() {
                @Override
                public void close() {
                    mQuizCommand.execute(getControlView());
                }
            };
            hideMoreLayout(listener);
        } else if (R.id.iv_record_suitangkao == v.getId()) {
            mSuiTangKaoCommand.execute(getControlView());
        } else if (R.id.fl_record_l_function_layout == v.getId()) {//点击了进行消除
            hideFunctionLayout();
        } else if (R.id.iv_record_consult_or_data == v.getId()) {
            // The keyed tag written by showFunctionConsultOrData decides whether the click opens
            // consult or asks the callback for the data page.
            if (mIv_record_consult_or_data.getTag(VIEW_FUNTION_TAG).equals("consult")) {
                mConsultConmmand.execute(getControlView());
            } else if (mIv_record_consult_or_data.getTag(VIEW_FUNTION_TAG).equals("datum")) {
                getActionCallBack().onData();
            }
        } else if (R.id.iv_record_lock == v.getId()) {
            // Locking hides the control layer, records state 2 in the shared data bean (which
            // onScroll and setShowOrHide check), and opens the lock dialog with lockStatus as its
            // callback.
            mRl_record__others.setVisibility(View.GONE);
            iv_record_lock.setImageResource(R.drawable.lv_living_unlock);
            LVDataTransfer.getInstance().getDataBean().screenLockState = 2;
            LivingScreenLockDialog.Companion.getInstance().showDialog(((DActivity) context).getSupportFragmentManager(), this.lockStatus);
        } else if (R.id.cl_record_fast_back == v.getId() || R.id.cl_record_fast_back_l == v.getId()) {
            // Spins the fast-back icon of the current orientation from 360° to 0° over 500 ms at
            // linear speed while the rewind command runs; fast-forward below spins from 0° to
            // 360°.
            ObjectAnimator animatorFastBack = ObjectAnimator.ofFloat(LivingUtils.isPortrait() ? iv_icon_fast_back : iv_icon_fast_back_l, "rotation", 360f, 0F);
            animatorFastBack.setDuration(500);
            LinearInterpolator lir = new LinearInterpolator();
            animatorFastBack.setInterpolator(lir);
            animatorFastBack.start();
            mFastBackCommand.execute(getControlView());
        } else if (R.id.cl_record_fast_forward == v.getId() || R.id.cl_record_fast_forward_l == v.getId()) {
            ObjectAnimator animatorForward = ObjectAnimator.ofFloat(LivingUtils.isPortrait() ? iv_icon_fast_forward : iv_icon_fast_forward_l, "rotation", 0F, 360f);
            animatorForward.setDuration(500);
            LinearInterpolator lir = new LinearInterpolator();
            animatorForward.setInterpolator(lir);
            animatorForward.start();
            mFastForwardCommand.execute(getControlView());
        } else if (R.id.iv_record_more == v.getId()) {
            ll_layout_more.setVisibility(VISIBLE);
            // Shows the more panel, then slides its child in from 148 dp to the right over 150 ms;
            // hideMoreLayout reverses this.
            ObjectAnimator animator = ObjectAnimator.ofFloat(ll_layout_more_child, "translationX", CommonUtils2.dp2px(148.0F), 0).setDuration(150);
            animator.start();
        } else if (R.id.ll_layout_more == v.getId()) {
            // A tap on the panel's backdrop closes it without running any command.
            hideMoreLayout(null);
        } else if (R.id.ll_record_share == v.getId()) {
            MoreLayoutCloseListener listener = new MoreLayoutCloseListener() {
                @Override
                public void close() {
                    mShareConmmand.execute(getControlView());
                }
            };
            hideMoreLayout(listener);
        }
    }

    /***
     更多面板的隐藏，动画结束后回调
     */
    void hideMoreLayout(MoreLayoutCloseListener listener) {
        // Returns without animating, and without calling the listener, when the panel child's own
        // visibility flag is not VISIBLE.
        if (ll_layout_more_child.getVisibility() != VISIBLE) {
            return;
        }
        // Slides the child 148 dp to the right over 150 ms; the outer panel is hidden, and the
        // listener called, only in onAnimationEnd.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ll_layout_more_child, "translationX", 0, CommonUtils2.dp2px(148.0F)).setDuration(150);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ll_layout_more.setVisibility(GONE);
                if (listener != null) {
                    listener.close();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Assigned in build(); the lock callback below switches its icon.
     */
    ImageView iv_record_lock;
    /**
     * Called from the lock dialog. Status 1 fades the control layer back in and restarts the
     * timer; any other status hides a visible layer and stops the timer. The icon becomes the
     * unlock drawable only for status 2.
     */
    LivingScreenLockDialog.LockStatus lockStatus = new LivingScreenLockDialog.LockStatus() {
        @Override
        public void clickLock(int status) {
            if (status == 1) {/*解锁*/
                mRl_record__others.animate().alpha(1.f).setDuration(300).start();
                LivingStatusBarHelper.TransparentStatusBar((getActivity()));
                mRl_record__others.setVisibility(VISIBLE);
                startTimer();
            } else {
                if (mRl_record__others.getVisibility() == VISIBLE) {
                    mRl_record__others.setVisibility(GONE);
                    LivingStatusBarHelper.hideStatusBar((getActivity()));
                    stopTimer();
                }
            }
            iv_record_lock.setImageResource(status == 2 ? R.drawable.lv_living_unlock : R.drawable.lv_icon_living_lock);

        }
    };

    @Override
    public void setRecordPlayPos(int currentTime, int duration) {
        // Both inputs are milliseconds and are stored as whole seconds by integer division; for
        // example 125900 ms becomes 125 s.
        changeingplayPos = currentTime / 1000;
        videoTotalTime = duration / 1000;
    }

    /**
     * 每次触摸屏幕时首先调用，记录本次手势开始时的播放位置
     */
    @Override
    public boolean onDown(MotionEvent e) {
        // Its true is what exchangeOnTouch returns for ACTION_DOWN. Each touch starts its seek
        // preview from the latest reported position.
        firstScroll = true;
        mCurrentPlayPos = changeingplayPos;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * 滑动手势：横向调节进度，右半屏纵向调节音量，左半屏纵向调节亮度
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // No gesture mode is chosen or applied while the screen is locked.
        if (LVDataTransfer.getInstance().getDataBean().screenLockState == 2) {
            return false;
        }
        // The first scroll event of a touch fixes the mode for the rest of it: mostly horizontal
        // means progress, mostly vertical means volume or brightness.
        if (firstScroll) {    //一次触摸事件中的第一次scroll
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {    //左右滑动
                int startY = (int) e1.getY();
                int screenHeight = getHeight();
				// Progress mode starts only if the touch began more than 60 dp from both the top
				// and the bottom of this view; for example, at 3x density (180 px) in a 900 px
				// tall view, the start y must lie between 180 and 720. Otherwise the mode stays
				// unset and the scroll changes nothing.
				if(startY>CommonUtils2.dp2px(60)&&startY<screenHeight- CommonUtils2.dp2px(60)){
					try {
						gesture_volume_layout.setVisibility(GONE);
						gesture_light_layout.setVisibility(GONE);
						gesture_progress_layout.setVisibility(VISIBLE);
						GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}

            } else {
                int screenWidth = CommonUtils2.getRealScreenWidth();
                int startX = (int) e1.getX();
                // The side is judged by the start x against half of the real screen width: the
                // right half changes volume and the left half brightness.
                if (startX > screenWidth / 2) {        //右半屏幕
                    gesture_volume_layout.setVisibility(VISIBLE);
                    gesture_light_layout.setVisibility(GONE);
                    gesture_progress_layout.setVisibility(GONE);
                    GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
                } else {                            //左半屏幕
                    gesture_volume_layout.setVisibility(GONE);
                    gesture_light_layout.setVisibility(VISIBLE);
                    gesture_progress_layout.setVisibility(GONE);
                    GESTURE_FLAG = GESTURE_MODIFY_BRIGHTNESS;
                }
            }
        }
        if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
			try{
				// 快进或倒退
				if (Math.abs(distanceX) > Math.abs(distanceY)&&videoTotalTime>0) {
					// 手势向左滑距离大于阈值，后退
					if (distanceX >= CommonUtils2.dp2px(STEP_PROGRESS)) {
						if(mCurrentPlayPos>10)
							mCurrentPlayPos-=6;
					}
					// 手势向右滑距离大于阈值，快进
					else if (distanceX <= -CommonUtils2.dp2px(STEP_PROGRESS)) {
						if(mCurrentPlayPos < videoTotalTime-10){
							mCurrentPlayPos+=6;
						}
					}
				}
				// Only the preview label changes here; the actual seek is sent by playSeting when
				// the finger lifts.
				mTvGetureProgressTime.setText(TimeUtils.getTimeStr(mCurrentPlayPos) + " / " + TimeUtils.getTimeStr(videoTotalTime));
			} catch (IllegalStateException i) {
				i.printStackTrace();
			}
        }
		else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
            // The volume is read again on each event, so changes made elsewhere, such as with
            // hardware keys, are the base for the next step.
            currentVolume=audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                // Positive distanceY means the finger moved up, which raises the volume by one
                // step up to maxVolume; moving down lowers it by one step down to 0, where the
                // mute icon is set.
                if (distanceY >= CommonUtils2.dp2px(STEP_VOLUME)) {
                    if (currentVolume < maxVolume) {// 为避免调节过快，distanceY应大于一个设定值
                        currentVolume++;
                    }
                    gesture_iv_player_volume.setImageResource(R.drawable.living_ssx_player_volume);
                } else if (distanceY <= -CommonUtils2.dp2px(STEP_VOLUME)) {
                    if (currentVolume > 0) {
                        currentVolume--;
                        if (currentVolume == 0) {// 静音，设定静音独有的图片
                            gesture_iv_player_volume.setImageResource(R.drawable.living_ssx_player_silence);
                        }
                    }
                }
                // For example, with maxVolume 15 and currentVolume 7, (7 × 100) / 15 = 46, so
                // "46%" is shown.
                int percentage = (currentVolume * 100) / maxVolume;
                geture_tv_volume_percentage.setText(percentage + "%");
                pb_voice.setProgress(percentage);
                // Flag 0 applies the volume without showing the system volume UI.
                audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }
        } else if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHTNESS) {

            currentVolume=audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (Math.abs(distanceY) > Math.abs(distanceX)) {

                // Brightness runs from 0 to 255 and moves 10 per qualifying event, clamped at the
                // ends: 250 upward becomes 255, and 5 downward becomes 0.
                int systemBright = LightnessControl.GetLightness(((Activity) getContext()));

                if(systemBright>=0 && systemBright<=255)
                {


                if (distanceY >= CommonUtils2.dp2px(STEP_LIGHT)) {
                    if(systemBright>245)
                    {
                        LightnessControl.SetLightness((Activity) getContext(), 255);
                    }
                    else {
                        LightnessControl.SetLightness((Activity) getContext(), systemBright + 10);
                    }
                } else if (distanceY <= -CommonUtils2.dp2px(STEP_LIGHT)) {
                    if(systemBright<10)
                    {
                        LightnessControl.SetLightness((Activity) getContext(), 0);
                    }else {
                        LightnessControl.SetLightness((Activity) getContext(), systemBright - 10);
                    }
                }


                }
                else if(systemBright>=0)
                {
                    LightnessControl.SetLightness((Activity) getContext(), 255);
                }
                else
                {
                    LightnessControl.SetLightness((Activity) getContext(), 0);
                }

                // The percentage comes from the value read back after setting it; for example, 128
                // gives (128 × 100) / 255 = 50%.
                int percentage = (LightnessControl.GetLightness(((Activity) getContext()))*100) / 255;

                pb_light.setProgress(percentage);
                geture_tv_light_percentage.setText(percentage + "%");

            }
        }

        firstScroll = false;// 第一次scroll执行完成，修改标志
        // Returns false, so the scroll is not reported as consumed to the caller of
        // gestureDetector.onTouchEvent.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public ImageView getShareView() {
        // Share icon in the top bar; getShareMoreView returns the share row in the more panel.
        return mRecord_share;
    }

    @Override
    public LinearLayout getShareMoreView() {
        return ll_record_share;
    }

    @Override
    public ImageView getToggleView() {
        return mRecord_toggle;
    }

    /**
     * Portrait full-screen button; its image switches between the full-screen and landscape icons
     * during orientation syncs.
     */
    public ImageView getRecord_full_screen() {
        return mRecord_full_screen;
    }

    /*
       弹幕控制
        */
    @Override
    public ImageView getDanmakuIcon() {
        // Icon whose tag ("show" or "hide") records the danmaku on/off state.
        return mRecord_danmaku;
    }

    @Override
    public DanmakuView getDanmakuView() {
        return mRecord_danmakuView;
    }

    @Override
    public ImageView getBeisuView() {
        return mIv_record_beisu;
    }


    /**
     * 功能面板是否展示
     *
     * @return 功能面板是否展示
     */
    public boolean getFunctionLayoutIsShow() {
        // True while the landscape function panel is visible, including during its slide-out
        // animation, because it is hidden only when that animation ends.
        return mFl_record_l_function_layout.getVisibility() == VISIBLE;
    }


    @Override
    public ContorlActionCallBack getActionCallBack() {
        return mCallback;
    }

    @Override
    public ContorlBackActionCallBack getBackActionCallBack() {
        return mBackActionCallBack;
    }

    /**
     * Safe to call before any timer exists; a cancelled timer's onFinish does not run.
     */
    private void stopTimer() {
        if (mDownTimer != null) {
            mDownTimer.cancel();
        }
    }

    /*** 5秒后自动隐藏控制栏*/
    public void startTimer() {
        stopTimer();
        // Counts 5 s with 1 s ticks that do nothing; when it finishes, a still-visible control
        // layer is hidden along with the status bar.
        mDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (mRl_record__others.getVisibility() == VISIBLE) {
                    mRl_record__others.setVisibility(View.GONE);
                    LivingStatusBarHelper.hideStatusBar((getActivity()));
                }
            }
        }.start();
    }

    /**
     * Callback that hideMoreLayout runs after its slide-out ends, used so that panel entries act
     * only once the panel is gone.
     */
    interface MoreLayoutCloseListener {
        void close();
    }

    /***
     * 是否展示手机横屏竖屏的转换按钮
     * @param goneOrVisible
     */
    public void GenOrCCRatioIsShow(int goneOrVisible) {
        // Portrait hides the ratio button whatever is passed. ifZMGX leaves it unchanged. CC
        // online or offline lessons get the requested visibility, and all other lessons hide it.
        if (LivingUtils.isPortrait()) {
            iv_record_ratio.setVisibility(GONE);
            return;
        }
        if (LVDataTransfer.getInstance().getDataBean().ifZMGX) {
            return;
        }

        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_ONLINE)
                || LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE)) {
            iv_record_ratio.setVisibility(goneOrVisible);
            return;
        }
        iv_record_ratio.setVisibility(GONE);
    }

    /**
     * Only marks the dagang entry; it becomes visible on the next landscape sync. showFunctionQuiz
     * works the same way.
     */
    public void showFunctionDaGang() {
        mIv_record_dagang.setTag("show");
    }

    public void showFunctionQuiz() {
        mIv_record_quiz.setTag("show");
    }

    /**
     * Runs the share command at once, bypassing the more panel.
     */
    public void showFunctionShare() {
        if (null != mShareConmmand) {
            mShareConmmand.execute(this);
        }
    }

    /**
     * Unregisters the application-level configuration listener and clears it, so a later
     * setActionCallBack registers a new one.
     */
    public void destroy() {
        if (null != componentCallbacks) {
            ApplicationHolder.getApplication().unregisterComponentCallbacks(componentCallbacks);
            componentCallbacks = null;
        }
    }

    /**
     * Called with each touch event for the video area. On ACTION_UP it finishes a horizontal
     * swipe, tells taps from double taps, resets the gesture mode and hides all gesture overlays.
     * On ACTION_DOWN it records the start point, and every event is then passed to the gesture
     * detector.
     */
    public boolean exchangeOnTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The auto-hide timer stops on every lift; it restarts only when a single tap shows
            // the controls again.
            stopTimer();
            xUp = event.getX();
            yUp = event.getY();
            // A lift counts as a horizontal swipe when it moved more than 10 px sideways and more
            // sideways than vertically; playSeting then seeks to mCurrentPlayPos, which is the
            // onDown position if no progress steps were taken.
            if (Math.abs(xUp - xDown) > 10) {
                if (Math.abs(yUp - yDown) < Math.abs(xUp - xDown)) {
                    playSeting();
                }
            }

            GESTURE_FLAG = 0;
            gesture_progress_layout.setVisibility(GONE);
            // mHits keeps the last two lift times. Every lift, swipes included, is checked: two
            // within 300 ms make a double tap. For example, lifts at 1000 and 1250 ms differ by
            // 250, which is a double tap. A third lift at 1450 ms pairs with 1250 and counts
            // again.
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            if (mHits[mHits.length - 1] - mHits[0] < 300) {//双击，暂停或播放
                if (!mPlayEndViewIsShow) {

                    // A double tap reports onClickContorl(true) unless the root layout is loading;
                    // if reading the state throws, it is reported anyway.
                    if (mCallback != null) {
                        try {
                            LivingStateLayout livingStateLayout = (LivingStateLayout) getControlRootView();
                            if (livingStateLayout.CURRENT_STATE_VIEW != LivingStateLayout.LOADING)
                                mCallback.onClickContorl(true);
                        } catch (Exception e) {
                            mCallback.onClickContorl(true);
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // The first lift of a double tap has already passed through this single-tap
                // branch, so the control layer toggles before the double tap is handled.
                if (!mPlayEndViewIsShow) {
                    setShowOrHide();
                    if (mCallback != null) mCallback.onClickContorl(false);
                }
            }
            GESTURE_FLAG = 0;
            gesture_volume_layout.setVisibility(GONE);
            gesture_progress_layout.setVisibility(GONE);
            gesture_light_layout.setVisibility(GONE);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            xDown = event.getX();
            yDown = event.getY();
        }
        // The detector sees the event after this method's own handling, so onDown runs on
        // ACTION_DOWN after xDown and yDown are recorded.
        return gestureDetector.onTouchEvent(event);
    }


    /***
     * 设备双击后设置播放暂停状态的icon
     * @param selected
     */
    public void setDoubleClickRecordStateIcon(Boolean selected) {
        // True pauses: pause icon, onPause on the callback and a centred toast. False plays: play
        // icon, onPlay, and the play-end page is cleared.
        if (selected) {
            setPlayStateIcon("pause");
            ((RecordControlCallBack) getActionCallBack()).onPause();
            ToastUtils.showCenter("已暂停");
        } else {
            setPlayStateIcon("play");
            ((RecordControlCallBack) getActionCallBack()).onPlay();
            hideRecordPlayEndView();
        }
    }

    /*** 横向滑动结束后，跳转到手势调节后的播放位置*/
    private void playSeting() {
        // Clears the gesture mode and overlay, then seeks only when a duration is known and a
        // callback is set; seconds become milliseconds, so 125 s is sent as 125000.
        GESTURE_FLAG = 0;
        gesture_progress_layout.setVisibility(GONE);
        if (videoTotalTime > 0 && mCallback != null) {
            ((RecordControlCallBack) mCallback).onSeekBarStopTouch(mCurrentPlayPos * 1000);
        }
    }

    public void showScreenLockDialog() {
        // Opens the lock dialog with the same lockStatus callback used by the lock button.
        LivingScreenLockDialog.Companion.getInstance().showDialog(((DActivity) context).getSupportFragmentManager(), this.lockStatus);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The view's own configuration hook, separate from the Application listener: when the
        // device ends up in landscape without a manual full-screen switch, the lock dialog is
        // offered.
        if (!LVDataTransfer.getInstance().getDataBean().isManualCutFullScreen && !LivingUtils.isPortrait()) {
            LivingScreenLockDialog.Companion.getInstance().showDialog(((DActivity) context).getSupportFragmentManager(), this.lockStatus);
        }
    }

    public void setBackPlayTag(String tag) {
        // "noPlayOnBack" selects the normal icon and any other tag the alternate one; the tag is
        // stored for getBackPlayTag.
        if (tag.equals("noPlayOnBack")) {
            mRecord_playonback.setImageResource(R.drawable.lv_icon_function_playonback);
        } else {
            mRecord_playonback.setImageResource(R.drawable.lv_icon_function_playonback_g);
        }
        this.backPlayTag = tag;
    }

    public String getBackPlayTag() {
        // Starts as "noPlayOnBack" until setBackPlayTag changes it.
        return backPlayTag;
    }
}
