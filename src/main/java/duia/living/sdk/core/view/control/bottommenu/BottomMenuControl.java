/*
 * Builds a live-room bottom bar from a comma-separated action string: initMenu splits and filters
 * it into mFuntionList, and addFunctionMenu places the entries into the right slot, the best-right
 * slot or the expandable menu, while course or score fills the left slot. Slots carry two tags: a
 * keyed tag under VIEW_FUNTION_TAG with the function name, and a plain "show"/"hide" tag written
 * by setViewState, which showDownInput reads to restore the bar after showUpInput. Taps on slots
 * or menu buttons go through compareDrawable, which turns the icon or function name into a numeric
 * code for IBottomPopCallBack or onMicCallBack. startRotation picks which view to flip for a share
 * or night guide. startRotationAnim flips it and swaps icons and tags when the flip ends, and
 * scheduled tasks flip it back and, for share, start again later. shouldStop, set on detach, and
 * the keyboard flag end that scheduled chain at its next step.
 */
package duia.living.sdk.core.view.control.bottommenu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.evdanix.novicetips.PromptView;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;

import androidx.core.content.ContextCompat;

import duia.living.sdk.R;
import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.helper.common.PromptViewHelper;
import duia.living.sdk.core.helper.common.ThreadPoolHelper;
import duia.living.sdk.core.helper.common.livingSharePreHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.menu.AllAngleExpandableButton;
import duia.living.sdk.core.menu.ButtonData;
import duia.living.sdk.core.menu.ButtonEventListener;
import duia.living.sdk.skin.load.SkinManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import duia.living.sdk.core.helper.jump.LivingVodAction;

public class BottomMenuControl extends LinearLayout implements ClickListener{
    /**
     * Null until setOnMicCallBack is called; every call site checks it first, so a missing
     * callback silently drops the mic action.
     */
    private onMicCallBack mOnUpMicCallBack;
    /**
     * Function names shared by the action string, the keyed tags and the menu ButtonData strings;
     * replaceMicIcon swaps a mic entry between HANDSUP, MICING and "communication".
     */
    public String HANDSUP = "handsup";
    public String MICING = "micing";
    /**
     * Key under which each slot stores its function name. It is a separate slot from the plain
     * tag, which setViewState fills with "show" or "hide", so writing one never changes the other.
     */
    public int VIEW_FUNTION_TAG = R.id.bottom_function;
    /**
     * Function name a share slot carries while its share guide icon is showing; a tap on that slot
     * then sends code 19 instead of the share code 14.
     */
    public String VIEW_FUNTION_SHARE_PYQ = "sharepyq";
    /**
     * Mirrors the menu state through onExpand and onCollapse; it decides whether a flip first
     * collapses the menu and whether replaceMicIcon redraws the open menu.
     */
    private boolean mIsExpand;

    /**
     * The left slot shows course or score, set by initMenu. The right slot shows entry 0 of
     * mFuntionList, or datum. The best-right slot shows the next entry, or a guide icon while a
     * flip is in effect.
     */
    private ImageView mIv_left_menu, mIv_right_menu, mIv_best_right_menu;
    /**
     * Chat input whose cursor is shown only in the raised typing mode.
     */
    private EditText mEv_input_chat;
    private ImageView iv_right_upemoji, iv_right_upsend;
    /**
     * Consult animation view, which takes the right slot's place when consult applies. A tap on it
     * always sends code 10, whatever its keyed tag holds.
     */
    private LottieAnimationView lottie_zx;
    private Context mContext;
    /**
     * Whenever addFunctionMenu fills it, its first button is the menu_open entry, followed by the
     * remaining functions.
     */
    public AllAngleExpandableButton mAllExpandButton;
    /**
     * Wrapper that addFunctionMenu sets GONE when neither the best-right slot nor the menu has an
     * entry.
     */
    private FrameLayout mF_morefunction;
    /**
     * An empty string when ACTION_CONFIG_NO_SHARE is set, so the share entry is not offered; the
     * value is replaced by setActionData and, for type 2, by the fixed menu in initMenu.
     */
    String actionMenu = LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_CONFIG_NO_SHARE) ? "" : "share";
    /**
     * Rebuilt by every initMenu call. startRotation reads its size to tell whether the extra
     * entries sit in the menu or only in best-right, and does nothing while the list is null or
     * empty.
     */
    private List<String> mFuntionList;
    /**
     * Set in onDetachedFromWindow and never cleared here. Every step of the flip chain checks it,
     * so tasks already queued on the main thread return without touching views.
     */
    boolean shouldStop = false;
    /**
     * Guide views supplied by setNightLightProomptView and setShareProomptView and handed to
     * PromptViewHelper; they may still be null when a flip starts.
     */
    PromptView nightProomptView;
    PromptView lightProomptView;
    PromptView shareProomptView;
    /**
     * Share subscriptions released by disposeTnterval; either may be null.
     */
    private Disposable mdDisposableShare, mdDisposableShareRe;

    /**
     * Flip types for startRotation. SHARE, TONIGHT and TOLIGHT turn a view into a guide icon and
     * schedule the matching RECOVER_ type, which turns it back.
     */
    public static int SHARE = 1,
            RECOVER_SHARE = 2,
            TONIGHT = 4,
            TOLIGHT = 5,
            RECOVER_TONIGHTORTOLIGHT = 6;
    /**
     * Fallback type that startRotation uses for any other value; its flip hides the best-right
     * slot and shows the menu again.
     */
    private static int MENURECOVER = 3;
    /**
     * Static, so one value is shared by every instance. It is set by each startRotationAnim call
     * that passes the first check, and showDownInput reads it to keep the menu hidden while a
     * share flip is current.
     */
    private static int CURRENT_ANIM_TYPE;//正在动画的类型

    /**
     * Receives the emoji and send taps from onClick; either tap is dropped while this is null.
     */
    IBottomMenulCallBack  mMenuCallBack;

    public interface IBottomMenulCallBack {
        void upEmojiViewChange(ImageView imageView);
        void upSendMessage(ImageView imageView);
    }

    public interface IBottomMenulCallBackForAct{
        void upEmojiViewShow();
    }
    //主界面功能回调
    IBottomPopCallBack iBottomPopCallBack;
    /**
     * Receives numeric function codes from onClick and compareDrawable. It is also handed to
     * PromptViewHelper.showShareJFGuide when a share guide starts.
     */
    public interface IBottomPopCallBack {
        void function(int id);
    }

    /**
     * Each constructor stores the context before build, because build and the drawable lookups
     * read mContext.
     */
    public BottomMenuControl(Context context) {
        super(context);
        this.mContext=context;
        build();
    }

    public BottomMenuControl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        build();
    }

    public BottomMenuControl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        build();
    }
    /**
     * Releases both share subscriptions; the null checks let it run before either has been set, as
     * onDetachedFromWindow does.
     */
    public void disposeTnterval(){
        if(mdDisposableShare!=null){
            mdDisposableShare.dispose();
        }
        if(mdDisposableShareRe!=null){
            mdDisposableShareRe.dispose();
        }
    }
    /**
     * Inflates the bar into this layout, binds the six tappable views to onClick, then lays out
     * the functions from the current actionMenu.
     */
    private void build() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        // Passing this as root attaches the layout and returns this view, so inflate.findViewById
        // and the plain findViewById used for the menu search the same tree.
        View inflate = mLayoutInflater.inflate(R.layout.lv_layout_bottom_menu, this);
        iv_right_upemoji = inflate.findViewById(R.id.iv_right_upemoji);
        mIv_left_menu = inflate.findViewById(R.id.iv_left_menu);
        mIv_right_menu = inflate.findViewById(R.id.iv_right_menu);
        lottie_zx = inflate.findViewById(R.id.lottie_zx);
        mIv_best_right_menu = inflate.findViewById(R.id.iv_best_right_menu);
        mEv_input_chat = inflate.findViewById(R.id.ev_input_chat);
        iv_right_upsend = inflate.findViewById(R.id.iv_right_upsend);
        mAllExpandButton = findViewById(R.id.living_function_menu);
        mF_morefunction = inflate.findViewById(R.id.f_morefunction);

        BindingClickHelper.bindClick(mIv_left_menu,this);
        BindingClickHelper.bindClick(mIv_right_menu,this);
        BindingClickHelper.bindClick(mIv_best_right_menu,this);
        BindingClickHelper.bindClick(iv_right_upemoji,this);
        BindingClickHelper.bindClick(iv_right_upsend,this);
        BindingClickHelper.bindClick(lottie_zx,this);

        // Runs with the field value of actionMenu, which is "share" or empty; setActionData later
        // rebuilds the bar from the string it is given.
        initMenu();

    }

    /**
     * Can be called again: each call creates a new list, map and ButtonData list, and replaces the
     * menu's listener.
     */
    public void initMenu() {
        // The insertion order of this map becomes the order of the menu buttons.
        final LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
        mFuntionList = new ArrayList<>(Arrays.asList(actionMenu.split(",")));

        final ArrayList<ButtonData> buttonDatas = new ArrayList<>();
        // Names in this list never reach the right, best-right or menu slots. course and score are
        // still read from the raw actionMenu by the left-slot check, and consult and datum by
        // addFunctionMenu.
        ArrayList<String> strings = new ArrayList<>();
        strings.add("courseClose");
        strings.add("gradeClose");
        strings.add("gift");
        strings.add("score");
        strings.add("course");
        strings.add("grade");
        strings.add("consult");
        strings.add("datum");
        // quiz is filtered out unless isShowQuiz is true. share is filtered out whenever
        // ACTION_CONFIG_NO_SHARE is present, even if the action string names it.
        if(!LVDataTransfer.getInstance().getDataBean().isShowQuiz) {
            strings.add("quiz");
        }
        if(LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_CONFIG_NO_SHARE)) {
            strings.add("share");
        }
        // removeAll drops every occurrence of each name. Example: "course,share,quiz,night" with
        // isShowQuiz true and sharing allowed leaves [share, quiz, night], and the left slot still
        // shows the course icon.
        mFuntionList.removeAll(strings);
        Log.e("底部功能菜单","initMenu:去除无用的功能后的功能 "+ mFuntionList.toString());

        //type为2时使用固定菜单
        if(LVDataTransfer.getInstance().getLvData().type==2){
            actionMenu = "share,night,gift";
        }
        // contains() tests substrings of the whole string, so any name containing "course", such
        // as courseClose, also selects the course icon; course wins when both course and score
        // appear.
        if(actionMenu.contains("course")) { //课件
            setViewState(mIv_left_menu, View.VISIBLE);
            mIv_left_menu.setTag(VIEW_FUNTION_TAG, "course");
            mIv_left_menu.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.lv_icon_living_menu_course));
        } else if (actionMenu.contains("score")) {
            setViewState(mIv_left_menu, View.VISIBLE);
            mIv_left_menu.setTag(VIEW_FUNTION_TAG, "score");
            mIv_left_menu.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.lv_icon_living_menu_grade));
        } else {
            setViewState(mIv_left_menu, View.GONE);
        }
        // Places the filtered entries into the slots and fills map with the menu entries.
        addFunctionMenu(map, mFuntionList);
        //遍历map，并添加到List<ButtonData>buttonDatas
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            ButtonData buttonData = ButtonData.buildIconButton(mContext, entry.getValue(), entry.getKey());
            buttonDatas.add(buttonData);
        }
        mAllExpandButton.setButtonDatas(buttonDatas);
        mAllExpandButton.setButtonEventListener(new ButtonEventListener() {
            @Override
            public void onButtonClicked(int index) {
                // The button's function string decides the action when its icon does not match; an
                // empty string replaces null so the equals checks in compareDrawable never see
                // null.
                compareDrawable(buttonDatas.get(index).getIcon(), !TextUtils.isEmpty(buttonDatas.get(index).getStrFuction()) ? buttonDatas.get(index).getStrFuction() : "");
            }
            @Override
            public void onExpand() {
                // Refreshes the mic entry each time the menu opens: type 20 shows the
                // communication icon, 22 the handsup icon and 21 the micing icon. Any other value
                // leaves the icons as they are.
                if(LivingConstant.MIC_CURRENT_TYPE==20){
                    setMicDownIcon();
                }else if(LivingConstant.MIC_CURRENT_TYPE==22){
                    setMicHandsup();
                }else if(LivingConstant.MIC_CURRENT_TYPE==21){
                    setMicINGIcon();
                }
                mIsExpand=true;

            }

            @Override
            public void onCollapse() {
                mIsExpand=false;
            }
        });
    }

    /**
     * Applies the stored mic state to whatever slot or button holds a mic function: 1 gives
     * handsup, 2 micing and 0 communication. Other values change nothing.
     */
    private void setSkinMicIcon() {
        switch (LVDataTransfer.getInstance().getDataBean().currentMicState){
            case 1:
                setMicHandsup();
                break;
            case 2:
                setMicINGIcon();
                break;
            case 0:
                setMicDownIcon();
                break;
        }
    }

    public void setBottomMenuCallBack(IBottomMenulCallBack menuCallBack){
        mMenuCallBack =menuCallBack;
    }
    public void setOnMicCallBack(onMicCallBack onUpMicCallBack){
        mOnUpMicCallBack=onUpMicCallBack;
    }
    /**
     * Set this before share flips start, because the share guide receives the callback held at
     * that moment.
     */
    public void setBottomPopCallBack(IBottomPopCallBack bottomPopCallBack) {
        iBottomPopCallBack = bottomPopCallBack;
    }

    /**
     * Records in preferences that the course bounce has run, then moves the left slot 30 px up and
     * back over 500 ms. It starts from the current translationY, so the slot ends where it began.
     */
    public void startCourseMenuAnim() {
        livingSharePreHelper.setCourseMenuAnimIsStart(true);
        float translationY = mIv_left_menu.getTranslationY();
        ObjectAnimator rotationY = ObjectAnimator.ofFloat(mIv_left_menu, "translationY", translationY,translationY - 30, translationY);
        rotationY.setDuration(500);
        rotationY.start();
    }

    /**
     * Entry point of every flip. It returns at once when stopped, while the keyboard shows, or
     * when no functions exist, and collapses an open menu. After 300 ms on the main thread it
     * picks the view to flip from the slot layout built by addFunctionMenu.
     */
    public void startRotation(int type) {
        if (shouldStop || LVDataTransfer.getInstance().getDataBean().isShowKeybord) {
            return;
        }
        if(mFuntionList==null||mFuntionList.size()<=0){
            return;
        }
        if (mIsExpand) {
            mAllExpandButton.collapse();
        }
        ThreadPoolHelper.Companion.getInstance().scheduleMainThread(() -> {
            // This condition matches the one in addFunctionMenu: when consult (with ACTION_CONFIG_XN)
            // or datum takes the right slot and ACTION_VIP is absent, every entry of mFuntionList
            // sits in the best-right slot or the expandable list. Otherwise the first entry sits
            // on mIv_right_menu, so the size thresholds differ by one (1 here, 2 below).
            if ((actionMenu.contains("consult")&&LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_CONFIG_XN)||actionMenu.contains("datum"))&&!LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP)) {
                // With one extra entry, best-right holds it and no menu exists, so that slot flips
                // for every type with no menu to restore.
                if (mFuntionList.size() <= 1) {
                    startRotationAnim(mIv_best_right_menu, type, false, false);
                    Log.e("底部导航", "startRotation mIv_best_right_menu type>>" + type + ">>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                } else {
                    if (type == SHARE) {
                        startRotationAnim(mAllExpandButton, type, true, false);
                        Log.e("底部导航", "startRotation mAllExpandButton SHARE>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    } else if (type == TONIGHT) {
                        startRotationAnim(mAllExpandButton, type, true, false);
                        Log.e("底部导航", "startRotation mAllExpandButton TONIGHT>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    } else if (type == TOLIGHT) {
                        startRotationAnim(mAllExpandButton, type, true, false);
                        Log.e("底部导航", "startRotation mAllExpandButton TOLIGHT>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    } else if (type == RECOVER_SHARE) {
                        // Hides the share tip before the slot turns back.
                        if(shareProomptView!= null) {
                            shareProomptView.hideTip();
                        }
                        startRotationAnim(mIv_best_right_menu, RECOVER_SHARE, true, false);
                        Log.e("底部导航", "startRotation mIv_best_right_menu RECOVER_SHARE>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    } else if (type == RECOVER_TONIGHTORTOLIGHT) {
                        startRotationAnim(mIv_best_right_menu, RECOVER_TONIGHTORTOLIGHT, true, false);
                        Log.e("底部导航", "startRotation mIv_best_right_menu RECOVER_TONIGHTORTOLIGHT>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    } else {
                        startRotationAnim(mIv_best_right_menu, MENURECOVER, true, false);
                        Log.e("底部导航", "startRotation mIv_best_right_menu MENURECOVER>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());

                    }

                }
            } else {
                // At most two entries and no menu: entry 0 is on mIv_right_menu and entry 1, if
                // present, is on best-right.
                if (mFuntionList.size() <= 2) {
                    // getTag() reads the plain show/hide tag, which exists once setViewState has
                    // run on the slot; the function name comes from the keyed tag.
                    if (mIv_right_menu.getTag() != null &&("share".equals(mIv_right_menu.getTag(VIEW_FUNTION_TAG)) || VIEW_FUNTION_SHARE_PYQ.equals(mIv_right_menu.getTag(VIEW_FUNTION_TAG)))) {
                        // The right slot holds share, so a night guide goes to the best-right
                        // slot.
                        if (type != SHARE&&type != RECOVER_SHARE) {
                            startRotationAnim(mIv_best_right_menu, type, false, false);
                            Log.e("底部导航", "22222 startRotation 说明第二个是mIv_best_right_menu 去操控 type>>" + type+">>"+Thread.currentThread().getStackTrace()[2].getLineNumber());

                        }else {
                            // Share flips stay on the right slot. With two entries and share
                            // first, ifisMIv_right_menu is true and the end handler swaps share
                            // and sharepyq through its right-slot path; with one entry, the
                            // ImageView path does the same swap.
                            if(mFuntionList.size()==1){
                                startRotationAnim(mIv_right_menu, type, false, false);
                            }else if(mFuntionList.size()==2){
                                if(mFuntionList.get(0).equals("share")){
                                    startRotationAnim(mIv_right_menu, type, false, true);
                                }else {
                                    startRotationAnim(mIv_right_menu, type, false, false);
                                }
                            }
                            Log.e("底部导航", "22222 startRotation mIv_right_menu是分享，并且分享翻转或者回转 type>>" + type+">>"+Thread.currentThread().getStackTrace()[2].getLineNumber());

                        }
                    }else if (mIv_right_menu.getTag() != null &&"night".equals(mIv_right_menu.getTag(VIEW_FUNTION_TAG))){//日夜切换
                        if (type == SHARE||type == RECOVER_SHARE) {
                            startRotationAnim(mIv_best_right_menu, type, false, false);
                            Log.e("底部导航", "22222 startRotation mIv_right_menu是夜间，并且分享翻转或者回转，操控的是mIv_best_right_menu type>>" + type+">>"+Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }else{
                            startRotationAnim(mIv_right_menu, type, false, true);
                            Log.e("底部导航", "22222 startRotation mIv_right_menu是夜间，操控mIv_right_menu type>>" + type+">>"+Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }

                    } else {
                        startRotationAnim(mIv_best_right_menu, type, false, false);
                        Log.e("底部导航", "22222 startRotation mIv_best_right_menu type>>" + type+">>"+Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                } else {
                    if (type == SHARE) {
                        if (mIv_right_menu.getTag() != null &&("share".equals(mIv_right_menu.getTag(VIEW_FUNTION_TAG)) || VIEW_FUNTION_SHARE_PYQ.equals(mIv_right_menu.getTag(VIEW_FUNTION_TAG)))) {//分享
                            startRotationAnim(mIv_right_menu, type, true, true);
                            Log.e("底部导航", "22222 startRotation mIv_right_menu SHARE>>" + type+">>"+Thread.currentThread().getStackTrace()[2].getLineNumber());
                        } else {
                            startRotationAnim(mAllExpandButton, type, true, false);
                            Log.e("底部导航", "22222 startRotation mAllExpandButton SHARE>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    } else if (type == TONIGHT) {
                        if (mIv_right_menu.getTag() != null &&("night".equals(mIv_right_menu.getTag(VIEW_FUNTION_TAG)))) {//日夜切换
                            startRotationAnim(mIv_right_menu, type, true, true);
                            Log.e("底部导航", "22222 startRotation mIv_right_menu 切换成夜间模式>>" + type + ">>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        } else {
                            startRotationAnim(mAllExpandButton, type, true, false);
                            Log.e("底部导航", "22222 startRotation mAllExpandButton 切换成夜间模式>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }

                    } else if (type == TOLIGHT) {
                        if (mIv_right_menu.getTag() != null &&("night".equals(mIv_right_menu.getTag(VIEW_FUNTION_TAG)))) {//日夜切换
                            startRotationAnim(mIv_right_menu, type, true, true);
                            Log.e("底部导航", "22222 startRotation mIv_right_menu 切换成夜间模式>>" + type + ">>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        } else {
                            startRotationAnim(mAllExpandButton, type, true, false);
                            Log.e("底部导航", "22222 startRotation mAllExpandButton 切换成夜间模式>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }

                    } else if (type == RECOVER_SHARE) {
                        if(shareProomptView!= null) {
                            shareProomptView.hideTip();
                        }
                        if (mIv_right_menu.getTag() != null &&("share".equals(mIv_right_menu.getTag(VIEW_FUNTION_TAG)) || VIEW_FUNTION_SHARE_PYQ.equals(mIv_right_menu.getTag(VIEW_FUNTION_TAG)))) {//分享
                            startRotationAnim(mIv_right_menu, type, true, true);
                            Log.e("底部导航", "22222 startRotation mIv_right_menu RECOVER_SHARE>>" + type+">>"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
                        } else {
                            startRotationAnim(mIv_best_right_menu, RECOVER_SHARE, true, false);
                            Log.e("底部导航", "22222 startRotation mIv_best_right_menu RECOVER_SHARE>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }

                    } else if (type == RECOVER_TONIGHTORTOLIGHT) {
                        if (mIv_right_menu.getTag() != null &&("night".equals(mIv_right_menu.getTag(VIEW_FUNTION_TAG)))) {//日夜切换
                            startRotationAnim(mIv_right_menu, type, true, true);
                            Log.e("底部导航", "22222 startRotation mIv_right_menu RECOVER_TONIGHTORTOLIGHT>>" + type + ">>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        } else {
                            startRotationAnim(mIv_best_right_menu, RECOVER_TONIGHTORTOLIGHT, true, false);
                            Log.e("底部导航", "22222 startRotation mIv_best_right_menu RECOVER_TONIGHTORTOLIGHT>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }

                    } else {
                        startRotationAnim(mIv_best_right_menu, MENURECOVER, true, false);
                        Log.e("底部导航", "22222 startRotation mIv_best_right_menu MENURECOVER>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                }
            }


        },300, TimeUnit.MILLISECONDS);
    }

    /**
     * @param ifHasAllExpandButton     是否有列表
     * @param ifisMIv_right_menu  是否由mIv_right_menu执行动画
     */
    private void startRotationAnim(View viewMain, int type, boolean ifHasAllExpandButton, boolean ifisMIv_right_menu) {
        // Rechecked here because 300 ms or more may have passed since startRotation queued the
        // call.
        if (shouldStop  || LVDataTransfer.getInstance().getDataBean().isShowKeybord) {
            return;
        }
        View mView=viewMain;
        // A share flip shows the share guide and schedules its own recovery after
        // shareContinueTime seconds; that task also calls goShareGuide and doShareRepeat. Example:
        // a continue time of 5 and an interval of 60 flip the icon at 0.3 s, ask to turn it back
        // at 5.3 s and request the next share at 65.3 s.
        if(type == SHARE){
            PromptViewHelper.getInstance().showShareJFGuide(shareProomptView,ifisMIv_right_menu,iBottomPopCallBack);
            ThreadPoolHelper.Companion.getInstance().scheduleMainThread(() -> {
                if (shouldStop  || LVDataTransfer.getInstance().getDataBean().isShowKeybord) {
                    return;
                }
                startRotation(RECOVER_SHARE);
                PromptViewHelper.getInstance().goShareGuide();
                Log.e("引导","goShareGuide   -----------"+Thread.currentThread().getStackTrace()[2].getLineNumber());
                doShareRepeat();
            },LVDataTransfer.getInstance().getDataBean().shareContinueTime, TimeUnit.SECONDS);
        }else if (type == TONIGHT || type == TOLIGHT){
            // Night and light guides turn back after a fixed 3 s and do not repeat.
            PromptViewHelper.getInstance().showToNightOrLightGuide(nightProomptView,lightProomptView,ifisMIv_right_menu);
            ThreadPoolHelper.Companion.getInstance().scheduleMainThread(() -> startRotation(RECOVER_TONIGHTORTOLIGHT),3, TimeUnit.SECONDS);
        }
        // Recorded before the null-view return below, so it changes even when no flip runs.
        CURRENT_ANIM_TYPE = type;

        // With ifisMIv_right_menu true and a share name on the right slot, the right slot flips
        // instead of viewMain. With night there, no view flips, and only the guide and the
        // recovery scheduled above take effect.
        if(ifisMIv_right_menu&&mIv_right_menu.getTag()!=null&&(mIv_right_menu.getTag(VIEW_FUNTION_TAG).equals("share")||mIv_right_menu.getTag(VIEW_FUNTION_TAG).equals(VIEW_FUNTION_SHARE_PYQ)||mIv_right_menu.getTag(VIEW_FUNTION_TAG).equals("night"))) {
            if (mIv_right_menu.getTag(VIEW_FUNTION_TAG).equals("night")){
                mView=   null;
            }else {
                mView=mIv_right_menu;
            }
        }
        if(mView==null){
            return;
        }
        // Collapses an open menu so its buttons do not stay spread out while the flip runs.
        if (mIsExpand && mAllExpandButton != null) {
            mAllExpandButton.collapse();
        }

        final   int DURATION = 700;

        // A full 0 to 360 degree turn about the vertical axis over 700 ms, so the view ends facing
        // forward; the icon swap waits for the end callback.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mView, "rotationY", 0f, 360f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();

        View finalMView = mView;
        // Adding the listener right after start() still catches the end, because the animation
        // advances on later frames.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Waits 50 ms after the flip ends, then checks the stop and keyboard flags again
                // before changing any slot.
                ThreadPoolHelper.Companion.getInstance().scheduleMainThread(() -> {
                    if (shouldStop  || LVDataTransfer.getInstance().getDataBean().isShowKeybord) {
                        return;
                    }
                    // Right-slot path, taken only when the flip was aimed at the right slot and
                    // that slot holds share, sharepyq or night. It swaps the slot's icon and keyed
                    // tag and returns; types other than SHARE, TONIGHT, TOLIGHT and RECOVER_SHARE
                    // leave the slot unchanged.
                    if(mIv_right_menu.getTag()!=null&&("share".equals(mIv_right_menu.getTag(VIEW_FUNTION_TAG))||VIEW_FUNTION_SHARE_PYQ.equals(mIv_right_menu.getTag(VIEW_FUNTION_TAG))||"night".equals(mIv_right_menu.getTag(VIEW_FUNTION_TAG)))&&ifisMIv_right_menu){
                        if (type == SHARE) {
                            setViewState(mIv_right_menu, View.VISIBLE);
                            mIv_right_menu.setImageResource(R.drawable.lv_icon_living_menu_sharepyq);
                            mIv_right_menu.setTag(VIEW_FUNTION_TAG, VIEW_FUNTION_SHARE_PYQ);
                        }else if(type == TONIGHT || type == TOLIGHT){
                            setViewState(mIv_right_menu, View.VISIBLE);
                            mIv_right_menu.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.lv_icon_skin_night));
                            mIv_right_menu.setTag(VIEW_FUNTION_TAG, "night");
                        }else if (type == RECOVER_SHARE) {
                            setViewState(mIv_right_menu, View.VISIBLE);
                            mIv_right_menu.setImageDrawable( SkinManager.getInstance().getDrawable(R.drawable.lv_icon_living_menu_share));
                            mIv_right_menu.setTag(VIEW_FUNTION_TAG, "share");
                        }
                        return;
                    }
                    // The menu was flipped. Forward types hide it and show the guide icon on
                    // best-right in its place. Recover types show the menu again when
                    // ifHasAllExpandButton is true, and otherwise leave best-right with the plain
                    // share or night icon.
                    if (finalMView instanceof AllAngleExpandableButton) {  //列表情况
                        if (type == SHARE) {
                            setViewState(finalMView, View.GONE);
                            setViewState(mIv_best_right_menu, View.VISIBLE);
                            mIv_best_right_menu.setImageResource(R.drawable.lv_icon_living_menu_sharepyq);
                            mIv_best_right_menu.setTag(VIEW_FUNTION_TAG, VIEW_FUNTION_SHARE_PYQ);
                            Log.e("底部导航", "onAnimationEnd AllAngleExpandableButton SHARE>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        } else if (type == TONIGHT) {
                            setViewState(finalMView, View.GONE);
                            setViewState(mIv_best_right_menu, View.VISIBLE);
                            mIv_best_right_menu.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.lv_icon_skin_night));
                            mIv_best_right_menu.setTag(VIEW_FUNTION_TAG, "night");
                            Log.e("底部导航", "onAnimationEnd AllAngleExpandableButton TONIGHT>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }else if (type == TOLIGHT) {
                            setViewState(finalMView, View.GONE);
                            setViewState(mIv_best_right_menu, View.VISIBLE);
                            mIv_best_right_menu.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.lv_icon_skin_night));
                            mIv_best_right_menu.setTag(VIEW_FUNTION_TAG, "night");
                            Log.e("底部导航", "onAnimationEnd AllAngleExpandableButton TOLIGHT>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }else if (type == RECOVER_SHARE) {
                            if (ifHasAllExpandButton) {
                                setViewState(finalMView, View.VISIBLE);
                                setViewState(mIv_best_right_menu, View.GONE);
                                Log.e("底部导航", "onAnimationEnd ifHasAllExpandButton RECOVER_SHARE 1>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            } else {
                                setViewState(finalMView, View.GONE);
                                setViewState(mIv_best_right_menu, View.VISIBLE);
                                mIv_best_right_menu.setImageDrawable( SkinManager.getInstance().getDrawable(R.drawable.lv_icon_living_menu_share));
                                mIv_best_right_menu.setTag(VIEW_FUNTION_TAG, "share");
                                Log.e("底部导航", "onAnimationEnd mIv_best_right_menu RECOVER_SHARE 2>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());

                            }
                        }else if (type == RECOVER_TONIGHTORTOLIGHT) {
                            if (ifHasAllExpandButton) {
                                setViewState(finalMView, View.VISIBLE);
                                setViewState(mIv_best_right_menu, View.GONE);
                                Log.e("底部导航", "onAnimationEnd ifHasAllExpandButton RECOVER_SHARE 1>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            } else {
                                setViewState(finalMView, View.GONE);
                                setViewState(mIv_best_right_menu, View.VISIBLE);
                                mIv_best_right_menu.setImageDrawable( SkinManager.getInstance().getDrawable(R.drawable.lv_icon_skin_night));
                                mIv_best_right_menu.setTag(VIEW_FUNTION_TAG, "night");
                                Log.e("底部导航", "onAnimationEnd mIv_best_right_menu RECOVER_SHARE 2>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            }
                        }else {
                            return;
                        }
                    } else if (finalMView instanceof ImageView) {
                        if (type == SHARE) {
                            // If the right slot still holds plain share, the guide icon goes there
                            // even though another view flipped; otherwise the flipped view takes
                            // it.
                            if (mIv_right_menu.getTag()!=null&&"share".equals(mIv_right_menu.getTag(VIEW_FUNTION_TAG))) {
                                setViewState(mIv_right_menu, View.VISIBLE);
                                mIv_right_menu.setImageResource(R.drawable.lv_icon_living_menu_sharepyq);
                                mIv_right_menu.setTag(VIEW_FUNTION_TAG, VIEW_FUNTION_SHARE_PYQ);
                                Log.e("底部导航", "222222 onAnimationEnd mIv_right_menu SHARE>0>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            } else {
                                setViewState(finalMView, View.VISIBLE);
                                ((ImageView) finalMView).setImageResource(R.drawable.lv_icon_living_menu_sharepyq);
                                ((ImageView) finalMView).setTag(VIEW_FUNTION_TAG, VIEW_FUNTION_SHARE_PYQ);
                                Log.e("底部导航", "222222 onAnimationEnd mIv_best_right_menu SHARE>1>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            }

                        }else if (type == TONIGHT) {
                            ((ImageView) finalMView).setImageDrawable( SkinManager.getInstance().getDrawable(R.drawable.lv_icon_skin_night));
                            ((ImageView) finalMView).setTag(VIEW_FUNTION_TAG, "night");
                            Log.e("底部导航", "222222 onAnimationEnd mIv_best_right_menu TONIGHT>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }else if (type == TOLIGHT) {
                            ((ImageView) finalMView).setImageDrawable( SkinManager.getInstance().getDrawable(R.drawable.lv_icon_skin_night));
                            ((ImageView) finalMView).setTag(VIEW_FUNTION_TAG, "night");
                            Log.e("底部导航", "222222 onAnimationEnd mIv_best_right_menu TOLIGHT>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }else if (type == RECOVER_SHARE) {
                            // The menu existed before the flip, so the menu returns and the
                            // flipped slot hides.
                            if (ifHasAllExpandButton) {
                                setViewState(mAllExpandButton, View.VISIBLE);
                                setViewState(finalMView, View.GONE);
                                Log.e("底部导航", "222222 onAnimationEnd ifHasAllExpandButton RECOVER_SHARE 1>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            } else {
                                // With no menu, the share name is restored where the guide icon
                                // sits: on the right slot if it shows sharepyq, otherwise on the
                                // flipped view.
                                if (mIv_right_menu.getTag()!=null&&VIEW_FUNTION_SHARE_PYQ.equals(mIv_right_menu.getTag(VIEW_FUNTION_TAG))) {
                                    setViewState( mIv_right_menu, View.VISIBLE);
                                    mIv_right_menu.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.lv_icon_living_menu_share));
                                    mIv_right_menu.setTag(VIEW_FUNTION_TAG, "share");
                                    Log.e("底部导航", "222222 onAnimationEnd mIv_right_menu SHARE>0>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                                } else {
                                    setViewState(finalMView, View.VISIBLE);
                                    setViewState(mAllExpandButton, View.GONE);
                                    ((ImageView) finalMView).setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.lv_icon_living_menu_share));
                                    ((ImageView) finalMView).setTag(VIEW_FUNTION_TAG, "share");
                                    Log.e("底部导航", "222222 onAnimationEnd mIv_best_right_menu RECOVER_SHARE 2>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());

                                }

                            }
                        }else if (type == RECOVER_TONIGHTORTOLIGHT) {
                            if (ifHasAllExpandButton) {
                                setViewState( mAllExpandButton, View.VISIBLE);
                                setViewState(finalMView, View.GONE);
                                Log.e("底部导航", "222222 onAnimationEnd RECOVER_SHARE 1>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            } else {//有日夜切换
                                setViewState(finalMView, View.VISIBLE);
                                setViewState(mAllExpandButton, View.GONE);
                                ((ImageView) finalMView).setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.lv_icon_skin_night));
                                ((ImageView) finalMView).setTag(VIEW_FUNTION_TAG, "night");
                                Log.e("底部导航", "222222 onAnimationEnd RECOVER_SHARE 2>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());


                            }
                        }else if (type == MENURECOVER) {
                            setViewState(finalMView, View.GONE);
                            setViewState( mAllExpandButton, View.VISIBLE);
                            Log.e("底部导航", "222222 onAnimationEnd MENURECOVER>>" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }else {
                            return;
                        }
                    } else {
                        return;
                    }
                },50, TimeUnit.MILLISECONDS);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    //显示顶部移上来视图，隐藏移下来视图
    public void showUpInput() {
        mEv_input_chat.setCursorVisible(true);
        //移上来更新表情和发送
        mIv_left_menu.setVisibility(View.GONE);
        mIv_right_menu.setVisibility(View.GONE);
        iv_right_upemoji.setVisibility(View.VISIBLE);
        mIv_best_right_menu.setVisibility(View.GONE);
        iv_right_upsend.setVisibility(View.VISIBLE);
        mAllExpandButton.setVisibility(View.GONE);
        lottie_zx.setVisibility(View.GONE);
    }

    //显示顶部移下来简版视图，隐藏移上来视图
    public void showDownInput() {
        mEv_input_chat.setCursorVisible(false);
        //移下来更新表情和发送
        if (mIv_left_menu.getTag() != null&&!TextUtils.isEmpty(mIv_left_menu.getTag().toString())&& mIv_left_menu.getTag().toString().equals("show")){
            mIv_left_menu.setVisibility(View.VISIBLE);
        }else {
            mIv_left_menu.setVisibility(View.GONE);
        }
        if (mIv_right_menu.getTag() != null&&!TextUtils.isEmpty(mIv_right_menu.getTag().toString())  && mIv_right_menu.getTag().toString().equals("show")){
            mIv_right_menu.setVisibility(View.VISIBLE);
        }else {
            mIv_right_menu.setVisibility(View.GONE);
        }
        if (lottie_zx.getTag() != null&&!TextUtils.isEmpty(lottie_zx.getTag().toString())  && lottie_zx.getTag().toString().equals("show")){
            lottie_zx.setVisibility(View.VISIBLE);
        }else {
            lottie_zx.setVisibility(View.GONE);
        }
        if (mIv_best_right_menu.getTag() != null&&!TextUtils.isEmpty(mIv_best_right_menu.getTag().toString())  && mIv_best_right_menu.getTag().toString().equals("show")){
            mIv_best_right_menu.setVisibility(View.VISIBLE);
        }else {
            mIv_best_right_menu.setVisibility(View.GONE);
        }

        if (iv_right_upemoji.getVisibility() == View.VISIBLE) {
            iv_right_upemoji.setVisibility(View.GONE);
        }
        if (iv_right_upsend.getVisibility() == View.VISIBLE) {
            iv_right_upsend.setVisibility(View.GONE);
        }

        // The menu also stays hidden while the current flip type is SHARE, because the best-right
        // slot stands in for it then.
        if ((mAllExpandButton.getTag() != null&&!TextUtils.isEmpty(mAllExpandButton.getTag().toString())  && mAllExpandButton.getTag().toString().equals("show"))){
            //如果底部要分享,则弹键盘不显示底部菜单
            if(CURRENT_ANIM_TYPE!=SHARE){
                mAllExpandButton.setVisibility(View.VISIBLE);
            }

        }else {
            mAllExpandButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fades the view in over 500 ms; visibility is set at once, and fillAfter keeps the final
     * alpha.
     */
    public void setShowAnimation(View view) {
        if (view != null) {
            AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
            alpha.setDuration(500);
            alpha.setFillAfter(true); // Tell it to persist after the animation ends
            view.startAnimation(alpha);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades out over 800 ms and sets GONE at once. fillAfter keeps the zero alpha applied, so
     * showing the view again needs a new animation such as setShowAnimation, not setVisibility
     * alone.
     */
    public void setHideAnimation(View view) {
        if (view != null) {
            AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
            alpha.setDuration(800);
            alpha.setFillAfter(true); // Tell it to persist after the animation ends
            view.startAnimation(alpha);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Slot layout. With consult or datum (and no ACTION_VIP), that function takes the right slot;
     * one extra entry goes to best-right, and two or more go to the expandable menu. Without it,
     * entry 0 takes the right slot, entry 1 takes best-right when there are exactly two, and
     * entries 1 and up go to the menu when there are three or more.
     */
    private void addFunctionMenu(Map<String, Integer> map,  List<String> mFuntionList) {
        // With ACTION_VIP the consult animation is hidden, and the consult and datum layout below
        // is skipped.
        if(LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP)) {
            setViewState(lottie_zx, View.GONE);
        }
        // startRotation repeats this same test; both must change together, or flips will target a
        // slot that holds something else.
        if (((actionMenu.contains("consult") && LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_CONFIG_XN))||actionMenu.contains("datum")) && !LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP)) {
            if(actionMenu.contains("consult")) {  //咨询
                setViewState(mIv_right_menu, View.GONE);
                setViewState(lottie_zx, View.VISIBLE);
                // isSkinStatus picks zx_fengche.json when true and zx_fengche_night.json when
                // false; the animation then loops without end.
                if(LVDataTransfer.getInstance().getDataBean().isSkinStatus) {
                    lottie_zx.setAnimation( "zx_fengche.json");
                }else {
                    lottie_zx.setAnimation( "zx_fengche_night.json");
                }
                lottie_zx.loop(true);
                lottie_zx.playAnimation();
                // Only the keyed tag is set here; onClick sends code 10 for this view without
                // reading it.
                lottie_zx.setTag(VIEW_FUNTION_TAG, "consult");
            }else {
                setViewState(mIv_right_menu, View.VISIBLE);
                setViewState(lottie_zx, View.GONE);
                // compareDrawable matches this slot through its datum tag and sends code 23.
                mIv_right_menu.setImageResource(R.drawable.lv_icon_living_control_data);
                mIv_right_menu.setTag(VIEW_FUNTION_TAG, "datum");
            }
            setViewState(mF_morefunction, View.VISIBLE);
            // One extra entry goes straight to best-right, with no menu. Example: "datum,share"
            // leaves [share], so datum is on the right slot and share on best-right.
            if (mFuntionList.size() == 1) {
                setViewState(mIv_best_right_menu, View.VISIBLE);
                setViewState(mAllExpandButton, View.GONE);
                setAction(mIv_best_right_menu, mFuntionList, 0);
            } else if (mFuntionList.size() > 1) {
                setViewState(mAllExpandButton, View.VISIBLE);
                setViewState(mIv_best_right_menu, View.GONE);
                // menu_open goes in first so it becomes the first button. The loop then adds
                // entries from last to first and skips names that setFuntionIcon does not know.
                map.put("menu_open", R.drawable.lv_icon_living_menu_open);
                for (int i = mFuntionList.size() - 1; i >= 0; i--) {
                    setFuntionIcon(map, mFuntionList, i);
                }
            } else {
                setViewState(mIv_best_right_menu, View.GONE);
                setViewState(mF_morefunction, View.GONE);
            }
        } else {
            // Without consult or datum, entry 0 takes the right slot whenever the list is not
            // empty. Example: [share, night] puts share on the right slot and night on best-right.
            if (mFuntionList.size() == 0) {
                setViewState(mIv_right_menu, View.GONE);
                setViewState(mIv_best_right_menu, View.GONE);
                setViewState(mAllExpandButton, View.GONE);
                setViewState(mF_morefunction, View.GONE);
                return;
            } else {
                setAction(mIv_right_menu, mFuntionList, 0);
                setViewState(mIv_right_menu, View.VISIBLE);
                setViewState(mF_morefunction, View.VISIBLE);
                if (mFuntionList.size() == 1) {
                    setViewState(mIv_best_right_menu, View.GONE);
                    setViewState(mAllExpandButton, View.GONE);
                    setViewState(mF_morefunction, View.GONE);
                    return;
                } else if (mFuntionList.size() > 2) {
                    setViewState(mAllExpandButton, View.VISIBLE);
                    setViewState(mIv_best_right_menu, View.GONE);
                    map.put("menu_open", R.drawable.lv_icon_living_menu_open);
                    // Stops at index 1 because entry 0 already sits on the right slot.
                    for (int i = mFuntionList.size() - 1; i >= 1; i--) {
                        setFuntionIcon(map, mFuntionList, i);
                    }
                } else if (mFuntionList.size() == 2) {
                    setViewState(mAllExpandButton, View.GONE);
                    setViewState(mIv_best_right_menu, View.VISIBLE);
                    setAction(mIv_best_right_menu, mFuntionList, mFuntionList.size() - 1);
                }
            }
        }
    }
    /**
     * Matches the name case-insensitively, stores its canonical lower-case form in the keyed tag
     * and sets the skinned icon. Unknown names leave the view's icon and tag as they were, and
     * quiz is ignored when type is 2.
     */
    public void setAction(ImageView mImageView, List<String> mFuntionList, int position) {
        if (mFuntionList.get(position).equalsIgnoreCase("share")) {
            mImageView.setTag(VIEW_FUNTION_TAG, "share");
            mImageView.setImageDrawable( SkinManager.getInstance().getDrawable( R.drawable.lv_icon_living_menu_share));
        } else if (mFuntionList.get(position).equalsIgnoreCase("score")) {
            mImageView.setTag(VIEW_FUNTION_TAG, "score");
            mImageView.setImageDrawable( SkinManager.getInstance().getDrawable( R.drawable.lv_icon_living_menu_grade));
        } else if (mFuntionList.get(position).equalsIgnoreCase("quiz")&&LVDataTransfer.getInstance().getLvData().type != 2) {
            mImageView.setTag(VIEW_FUNTION_TAG, "quiz");
            mImageView.setImageDrawable( SkinManager.getInstance().getDrawable( R.drawable.lv_icon_living_menu_quiz));
        } else if (mFuntionList.get(position).equalsIgnoreCase("outline")) {
            mImageView.setTag(VIEW_FUNTION_TAG, "outline");
            mImageView.setImageDrawable( SkinManager.getInstance().getDrawable( R.drawable.lv_icon_living_menu_outline));
        } else if (mFuntionList.get(position).equalsIgnoreCase(HANDSUP)) {
            mImageView.setTag(VIEW_FUNTION_TAG, HANDSUP);
            mImageView.setImageDrawable( SkinManager.getInstance().getDrawable( R.drawable.lv_icon_living_menu_handsup));
        } else if (mFuntionList.get(position).equalsIgnoreCase(MICING)) {
            mImageView.setTag(VIEW_FUNTION_TAG, MICING);
            mImageView.setImageDrawable( SkinManager.getInstance().getDrawable( R.drawable.lv_icon_living_menu_micing));
        } else if (mFuntionList.get(position).equalsIgnoreCase("communication")) {
            mImageView.setTag(VIEW_FUNTION_TAG, "communication");
            mImageView.setImageDrawable( SkinManager.getInstance().getDrawable( R.drawable.lv_icon_living_menu_communication));
            // Right after communication is placed, the stored mic state may swap this slot to
            // handsup or micing, because setSkinMicIcon goes through replaceMicIcon, which reads
            // this keyed tag.
            setSkinMicIcon();
        } else if (mFuntionList.get(position).equalsIgnoreCase("night")) {
            mImageView.setTag(VIEW_FUNTION_TAG, "night");
            mImageView.setImageDrawable( SkinManager.getInstance().getDrawable( R.drawable.lv_icon_skin_night));
        }
    }

    /**
     * Writes the plain tag that showDownInput reads: "hide" for GONE, and "show" for VISIBLE and
     * also for INVISIBLE.
     */
    private void setViewState(View view, int state) {
        view.setTag(state == View.GONE ? "hide" : "show");
        view.setVisibility(state);
    }

    public EditText getmEv_input_chat() {
        return mEv_input_chat;
    }

    public ImageView getIv_right_upemoji() {
        return iv_right_upemoji;
    }

    /**
     * The three function slots pass their icon and keyed tag to compareDrawable. Emoji and send go
     * to mMenuCallBack, the consult animation sends code 10, and any other view is ignored.
     */
    @Override
    public void onClick(View v) {
        Drawable drawable = null;
        String stringType = "";
        int viewId=v.getId();
        if(viewId== R.id.iv_left_menu){
            drawable = mIv_left_menu.getDrawable();
            // A missing or empty keyed tag leaves stringType empty, so only the icon can match.
            if (mIv_left_menu.getTag(VIEW_FUNTION_TAG) != null&&!TextUtils.isEmpty(mIv_left_menu.getTag(VIEW_FUNTION_TAG).toString()))
                stringType = mIv_left_menu.getTag(VIEW_FUNTION_TAG).toString();
        }else if(viewId==R.id.iv_right_menu){
            drawable = mIv_right_menu.getDrawable();
            if (mIv_right_menu.getTag(VIEW_FUNTION_TAG) != null&&!TextUtils.isEmpty(mIv_right_menu.getTag(VIEW_FUNTION_TAG).toString()))
                stringType = mIv_right_menu.getTag(VIEW_FUNTION_TAG).toString();
        }else if(viewId==R.id.iv_best_right_menu){
            drawable = mIv_best_right_menu.getDrawable();
            if (mIv_best_right_menu.getTag(VIEW_FUNTION_TAG) != null&&!TextUtils.isEmpty(mIv_best_right_menu.getTag(VIEW_FUNTION_TAG).toString()))
                stringType = mIv_best_right_menu.getTag(VIEW_FUNTION_TAG).toString();
        }else if(viewId==R.id.iv_right_upemoji){
            if(mMenuCallBack != null) mMenuCallBack.upEmojiViewChange(iv_right_upemoji);
            return;
        }else if(viewId==R.id.iv_right_upsend){
            if(mMenuCallBack != null)mMenuCallBack.upSendMessage(iv_right_upsend);
            return;
        }else if(viewId==R.id.lottie_zx){
            if (iBottomPopCallBack != null) {
                iBottomPopCallBack.function(10);
            }
            return;
        }else {
            return;
        }
        compareDrawable(drawable,stringType);

    }

    /**
     * Checks run in a fixed order and the first match wins; each accepts either the icon resource
     * or the function name. Nothing happens while iBottomPopCallBack is null, including the mic
     * actions. Codes sent: share 14, score 16, quiz 13, outline 15, course 11, sharepyq 19, datum
     * 23, night 24.
     */
    private void compareDrawable(Drawable drawable,String stringType) {
        if (iBottomPopCallBack != null) {
            if (isDrawableFuntion(drawable, R.drawable.lv_icon_living_menu_share) || stringType.equals("share")) {
                iBottomPopCallBack.function(14);
            } else if (isDrawableFuntion(drawable, R.drawable.lv_icon_living_menu_grade) || stringType.equals("score")) {
                iBottomPopCallBack.function(16);
            } else if(isDrawableFuntion(drawable,R.drawable.lv_icon_living_menu_quiz)||stringType.equals("quiz")){
                iBottomPopCallBack.function(13);
            }
            else if (isDrawableFuntion(drawable, R.drawable.lv_icon_living_menu_outline)||stringType.equals("outline")) {
                    iBottomPopCallBack.function(15);
            }
            else if(isDrawableFuntion(drawable, R.drawable.lv_icon_living_menu_course)||stringType.equals("course")){
                iBottomPopCallBack.function(11);
            } else if(isDrawableFuntion(drawable, R.drawable.lv_icon_living_menu_sharepyq)||stringType.equals(VIEW_FUNTION_SHARE_PYQ)){
                iBottomPopCallBack.function(19);
            }
            else if (isDrawableFuntion(drawable, R.drawable.lv_icon_living_menu_micing)||stringType.equals(MICING)) {
                    if(mOnUpMicCallBack==null)return;
                    mOnUpMicCallBack.onUpMic(18);
            }  else if (isDrawableFuntion(drawable, R.drawable.lv_icon_living_menu_handsup)||stringType.equals(HANDSUP)) {
                    if(mOnUpMicCallBack!=null) {
                        mOnUpMicCallBack.onUpMic(12);
                    }
                    LVDataTransfer.getInstance().getDataBean().currentMicState=0;
            } else if (isDrawableFuntion(drawable, R.drawable.lv_icon_living_menu_communication)||stringType.equals("communication")) {
                if(LVDataTransfer.getInstance().getDataBean().currentMicState!=0) {
                    checkHandupState();
                } else {
                    if(mOnUpMicCallBack==null)return;
                    mOnUpMicCallBack.onUpMic(17);
                }
            } else if(isDrawableFuntion(drawable, R.drawable.dialog_new_comming_zl)||stringType.equals("datum")) {
                iBottomPopCallBack.function(23);
            } else if(isDrawableFuntion(drawable, R.drawable.lv_icon_skin_night)||stringType.equals("night")) {
                iBottomPopCallBack.function(24);
                // Disables skinClick on the menu for 500 ms after a night toggle; the Handler is
                // bound to the looper of the thread handling the tap.
                mAllExpandButton.skinClick = false;
                android.os.Handler handler = new android.os.Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        mAllExpandButton.skinClick = true;
                    }
                }, 500);
            }
        }
    }

    /**
     * 根据当前连麦状态回调
     */
    private void checkHandupState() {
        if(mOnUpMicCallBack!=null) {
            switch (LVDataTransfer.getInstance().getDataBean().currentMicState) {
                case 0:
                    mOnUpMicCallBack.onUpMic(17);
                    break;
                case 1:
                    mOnUpMicCallBack.onUpMic(12);
                    break;
                case 2:
                    mOnUpMicCallBack.onUpMic(18);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Drawables loaded from the same resource through the same Resources normally share a constant
     * state, so matching one tells whether the drawable came from drawableId. The six lookups use
     * the view's context, the stored context and the application, each through ContextCompat and
     * through Resources. A null drawable or constant state gives false.
     */
    public boolean isDrawableFuntion(Drawable darwable, int drawableId) {
        if(darwable==null|| darwable.getConstantState() ==null){
            return false;
        }
        return  darwable.getConstantState().equals(getDrawableOther(getContext(), drawableId).getConstantState())
                ||  darwable.getConstantState().equals(getDrawable(getContext(), drawableId).getConstantState())
                ||  darwable.getConstantState().equals(getDrawable( ApplicationHolder.getApplication(), drawableId).getConstantState())
                ||  darwable.getConstantState().equals(getDrawableOther(ApplicationHolder.getApplication(), drawableId).getConstantState())
                ||  darwable.getConstantState().equals(getDrawable( mContext, drawableId).getConstantState())
                ||  darwable.getConstantState().equals(getDrawableOther(mContext, drawableId).getConstantState());
    }

    /**
     * Loads through ContextCompat, which applies the given context's theme.
     */
    private Drawable getDrawable(Context mContext, @DrawableRes int drawableId) {
        return ContextCompat.getDrawable(mContext,drawableId);
    }

    /**
     * Loads through the context's Resources directly, with no theme.
     */
    private Drawable getDrawableOther(Context mContext, @DrawableRes int drawableId) {
        return mContext.getResources().getDrawable(drawableId);
    }

    /**
     * A non-empty string is copied and the bar rebuilt. Null or empty hides the right, best-right
     * and menu views, but keeps the left slot, the consult view and the previous mFuntionList.
     */
    public void setActionData(String actionMenu) {
        Log.e("底部功能菜单", "initMenu: 接口返回 " + actionMenu);

        if (!TextUtils.isEmpty(actionMenu)) {
            this.actionMenu = new String(actionMenu);
            initMenu();
        }else {//无数据时隐藏
            setViewState(mIv_best_right_menu, View.GONE);
            setViewState(mAllExpandButton, View.GONE);
            setViewState(mIv_right_menu, View.GONE);
        }
    }

    /**
     * Builds one menu entry: the key is the canonical function name and the value its icon, with
     * night using the lv_icon_fun_skin_night variant. Names that differ only in case share a key,
     * so repeats overwrite one entry, and unknown names add nothing.
     */
    private void setFuntionIcon(Map<String, Integer> map,  List<String> mFuntionList, int i) {
        int drawableId;
        String key = "share";
        if (mFuntionList.get(i).equalsIgnoreCase("share")) {
            drawableId = R.drawable.lv_icon_living_menu_share;
        } else if (mFuntionList.get(i).equalsIgnoreCase("score")) {
            drawableId = R.drawable.lv_icon_living_menu_grade;
            key = "score";
        } else if (mFuntionList.get(i).equalsIgnoreCase("quiz")&&LVDataTransfer.getInstance().getLvData().type != 2) {
            drawableId = R.drawable.lv_icon_living_menu_quiz;
            key = "quiz";
        } else if (mFuntionList.get(i).equalsIgnoreCase("outline")) {
            drawableId = R.drawable.lv_icon_living_menu_outline;
            key = "outline";
        } else if (mFuntionList.get(i).equalsIgnoreCase(HANDSUP)) {
            drawableId = R.drawable.lv_icon_living_menu_handsup;
            key = HANDSUP;
        } else if (mFuntionList.get(i).equalsIgnoreCase(MICING)) {
            drawableId = R.drawable.lv_icon_living_menu_micing;
            key = MICING;
        } else if (mFuntionList.get(i).equalsIgnoreCase("communication")) {
            drawableId = R.drawable.lv_icon_living_menu_communication;
            key = "communication";
        } else if (mFuntionList.get(i).equalsIgnoreCase("night")) {
            drawableId = R.drawable.lv_icon_fun_skin_night;
            key = "night";
        } else {
            return;
        }
        map.put(key, drawableId);
    }

    /**
     * Requests the next share flip shareIntervalTime seconds later, but only when both shareTime
     * and shareContinueTime are non-zero; the chain ends once startRotation refuses to start.
     */
    private void doShareRepeat() {
        if (LVDataTransfer.getInstance().getDataBean().shareTime != 0&&LVDataTransfer.getInstance().getDataBean().shareContinueTime != 0){
            ThreadPoolHelper.Companion.getInstance().scheduleMainThread(() -> startRotation(SHARE),LVDataTransfer.getInstance().getDataBean().shareIntervalTime, TimeUnit.SECONDS);
        }
    }

    /**
     * The night and light guide views passed to PromptViewHelper on TONIGHT and TOLIGHT flips.
     */
    public void setNightLightProomptView(PromptView nightProomptView,PromptView lightProomptView) {
        this.nightProomptView=nightProomptView;
        this.lightProomptView=lightProomptView;
    }
    public void setShareProomptView(PromptView shareProomptView) {
        this.shareProomptView=shareProomptView;

    }

    /**
     * Sets shouldStop before disposing, so any task already queued on the main thread returns at
     * its next check. Nothing here clears the flag, so a re-attached bar does not flip again.
     */
    @Override
    protected void onDetachedFromWindow() {
        shouldStop = true;
        disposeTnterval();
        super.onDetachedFromWindow();
    }

    /**
     * Each replaceMicIcon call changes at most one menu button but may also update both slots.
     * Example: a menu holding handsup turns it into micing on the first call, and the second call
     * then finds no communication entry.
     */
    public void setMicINGIcon() {
        replaceMicIcon(R.drawable.lv_icon_living_menu_handsup, R.drawable.lv_icon_living_menu_micing, HANDSUP, MICING);
        replaceMicIcon(R.drawable.lv_icon_living_menu_communication, R.drawable.lv_icon_living_menu_micing, "communication", MICING);
    }

    public void setMicHandsup() {
        replaceMicIcon(R.drawable.lv_icon_living_menu_communication, R.drawable.lv_icon_living_menu_handsup, "communication", HANDSUP);
        replaceMicIcon(R.drawable.lv_icon_living_menu_micing, R.drawable.lv_icon_living_menu_handsup, MICING, HANDSUP);
    }

    /**
     * Called when the menu opens with mic type 20, turning micing or handsup back into
     * communication.
     */
    public void setMicDownIcon() {
        replaceMicIcon(R.drawable.lv_icon_living_menu_micing, R.drawable.lv_icon_living_menu_communication, MICING, "communication");
        replaceMicIcon(R.drawable.lv_icon_living_menu_handsup, R.drawable.lv_icon_living_menu_communication, HANDSUP, "communication");
    }

    /**
     * Matches a menu button by its icon, compared with the skinned old drawable, or by its
     * function string; only the first match changes. The right and best-right slots are then
     * checked separately, by icon or by keyed tag.
     */
    private void replaceMicIcon(int drawableOldId, int drawableNewId, String strFuctionOld, String strFuctionNew) {
        List<ButtonData> buttonDatas = mAllExpandButton.getButtonDatas();
        if (buttonDatas != null && buttonDatas.size() > 0) {
            for (int i = 0; i < buttonDatas.size(); i++) {
                if (mAllExpandButton.getButtonDatas().get(i).getIcon().getConstantState().equals(SkinManager.getInstance().getDrawable(drawableOldId).getConstantState())
                        || mAllExpandButton.getButtonDatas().get(i).getStrFuction().equals(strFuctionOld)) {
                    mAllExpandButton.getButtonDatas().get(i).setIcon(SkinManager.getInstance().getDrawable(drawableNewId));
                    mAllExpandButton.getButtonDatas().get(i).setStrFuction(strFuctionNew);
                    break;
                }
            }
            if (mIsExpand) {
                mAllExpandButton.startRotateAnimator(true);
            }
        }
        // && binds tighter than ||, so the null check guards only the tag comparison, while the
        // icon comparison always runs.
        if (isDrawableFuntion(mIv_right_menu.getDrawable(), drawableOldId)||mIv_right_menu.getTag(VIEW_FUNTION_TAG) != null&& mIv_right_menu.getTag(VIEW_FUNTION_TAG).toString().equals(strFuctionOld)){
            mIv_right_menu.setImageDrawable(SkinManager.getInstance().getDrawable(drawableNewId));
            mIv_right_menu.setTag(VIEW_FUNTION_TAG, strFuctionNew);
        }
        if(isDrawableFuntion(mIv_best_right_menu.getDrawable(), drawableOldId)||mIv_best_right_menu.getTag(VIEW_FUNTION_TAG) != null&& mIv_best_right_menu.getTag(VIEW_FUNTION_TAG).toString().equals(strFuctionOld)){
            mIv_best_right_menu.setImageDrawable(SkinManager.getInstance().getDrawable(drawableNewId));
            mIv_best_right_menu.setTag(VIEW_FUNTION_TAG, strFuctionNew);
        }
    }

    /**
     * onUpMic receives 12 for handsup, 18 for micing, and 17 for communication with mic state 0.
     */
    public interface onMicCallBack{
        public void onUpMic(int id);
    }

}
