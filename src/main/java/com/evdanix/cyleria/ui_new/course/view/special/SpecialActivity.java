/*
 * Shows one course as a row of tabs over a pager that cannot be swiped, under a top bar whose
 * back, download and service icons each come as a white and a black copy. As the page scrolls,
 * setProgress blends the bar and status-bar colour, crossfades each white/black pair through
 * expectAnim, and restyles the tab strip when progress reaches exactly 0 or 1. The red-packet
 * dialog and the star-kids dialog animate in from a point on the top bar and shrink back to it on
 * dismiss. That point is computed from the flags showServiceTab, showDownload and hasRedpack,
 * which the visibility methods keep up to date. The views and expectAnim built in findView must
 * exist before setProgress or setDownloadVisible run, since both use them without null checks.
 */
package com.evdanix.cyleria.ui_new.course.view.special;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evdanix.cyleria.R;
import com.evdanix.cyleria.dialog.CourseStarKidsDialog;
import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.ClassShortInfo;
import com.evdanix.cyleria.event.HandleDownShowEvent;
import com.evdanix.cyleria.hepler.SobotHelper;
import com.evdanix.cyleria.ui.tormevel.other.ClassroomTypeHelper;
import com.evdanix.cyleria.ui_new.course.view.base.ClassBaseActivity;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.tool_core.dialog.CourseLivingRedDialog;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.ProgressDialog;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.gyf.immersionbar.ImmersionBar;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;

import app.callback.ShareCallback;
import app.callback.ViewClickListener;
import app.callback.ViewEventListener;
import app.ai.classes.ClassInfoListener;
import app.ai.classes.ClassPagerAdapter;
import app.ai.coursetab.TabRefreshListener;
import app.util.CommonUtils2;
import app.util.NetworkUtils2;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.Disposable;

/**
 * Description：通用课程tab Activity
 */
public class SpecialActivity extends ClassBaseActivity implements ClassInfoListener, ShareCallback {

    /**
     * 指示器
     */
    private FixedIndicatorView indicator;
    /**
     * Each icon comes in a white and a black copy; expectAnim shows one copy or the other
     * depending on the scroll progress.
     */
    private ImageView backBlack, backWhite, downloadBlack, downloadWhite, zxBlack, zxWhite, startKidsTip;

    private View downloadDivider, zxDivider,topLayout;

    private LottieAnimationView redGifView;

    /**
     * Set from classBean's red-packet notice; the star-kids dialog uses it to move its target
     * point left when the red-packet icon is shown.
     */
    private boolean hasRedpack;

    /**
     * These flags mirror whether the service and download icons are visible. The dialog animations
     * read them to work out how far right the target point sits.
     */
    private boolean showServiceTab = true, showDownload = true;
    private ExpectAnim expectAnim;
    /**
     * Holds only 0 or 1, and changes only when setProgress receives exactly 0 or 1. New pages
     * receive it as their header state.
     */
    private int tabPosition = 0;
    private IndicatorViewPager indicatorPagerHelper;
    private ClassPagerAdapter pagerAdapter;
    /**
     * Cache of the last red-packet URLs, so that tapping the icon again can reopen the dialog
     * without a new request.
     */
    private ArrayList<String> redpackUrls;
    private CourseLivingRedDialog livingRedDialog;
    private ProgressDialog loadingDialog;
    /**
     * Short class info from onClassShortLoaded; it may still be null when onCourseBound builds the
     * dialog.
     */
    ClassShortInfo classInfo;
    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_special_course;
    }

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        // Without a class bean the activity finishes; otherwise the SKU info held by the frame
        // helper is synced and reset for this SKU.
        if (classBean==null){
            finish();
        }else{
            TormeVelFrameHelper.getInstance().syncSkuInfo(classBean.getSkuId());
            TormeVelFrameHelper.getInstance().resetTkSkuInfo(classBean.getSkuId());
        }
    }
    @Override
    public void initDataAfterView() {
        super.initDataAfterView();

        //设置缓存按钮是否显示
        if (classBean == null || ClassroomTypeHelper.getClassroomType(classBean) == 1 || classBean.getClassCourseType() == 11 || classBean.getDownloadInterval() == 99999) {
            setDownloadVisible(false);
        } else {
            setDownloadVisible(true);
        }

        // With no bean, hasRedpack keeps its default of false and redGifView keeps its layout
        // visibility.
        if (classBean != null) {
            if (classBean.getRedpackNotice() != 0) {
                redGifView.setVisibility(View.VISIBLE);
                hasRedpack = true;
            } else {
                redGifView.setVisibility(View.GONE);
                hasRedpack = false;
            }
        }
    }


    @Override
    public void setProgress(float progress) {
        // Progress is compared with the int tabPosition, so the strip is restyled only on the
        // first exact 0 or 1 after a change, not on every frame. Values in between change only the
        // colours and the crossfade.
        if(progress == 0f){
            if(progress != tabPosition){
                tabPosition = 0;
                updateSlideBackground();
            }
        }else if(progress == 1f){
            if(progress != tabPosition){
                tabPosition = 1;
                updateSlideBackground();
            }
        }

        // ArgbEvaluator blends from statusBarColor at 0 to lightColor at 1, so a progress of 0.5
        // gives the midpoint colour. The bar and the status bar get the same value, and the
        // status-bar icons switch to dark automatically.
        topLayout.setBackgroundColor((int)new ArgbEvaluator().evaluate(progress,statusBarColor,lightColor));
        ImmersionBar.with(this).autoDarkModeEnable(true, 0.2f).statusBarColorInt((int)new ArgbEvaluator().evaluate(progress,statusBarColor,lightColor)).init();
        expectAnim.setPercent(progress);
    }
    /**
     * 显示红包动画弹框
     * @param redpackUrls
     */
    @Override
    public void showLivingRedDialog(final ArrayList<String> redpackUrls) {
        this.redpackUrls = redpackUrls;
        // An empty or null list only shows the network error toast, and the cached list is then
        // empty too.
        if (CommonUtils2.isListNotEmpty(redpackUrls)) {
            livingRedDialog = CourseLivingRedDialog.newInstance(true,
                    false, Gravity.CENTER)
                    .setRedpackUrls(redpackUrls);
            livingRedDialog.setWidth(1f);
            livingRedDialog.setHeight(1f);
            livingRedDialog.setAnimations(0);
            livingRedDialog.setShowListener(new ViewEventListener() {
                @Override
                public void onViewEvent(final View view) {
                    if (view != null) {
                        // Vertical offset up to the top bar. For example, with a real screen
                        // height of 2400, a status bar of 50 and dp2px returning twice its
                        // argument: 1200 - 50 - 28 = 1122, used as -1122.
                        int yZhen = CommonUtils2.getRealScreenHeight() / 2 - CommonUtils2.getStatusBarHeight(SpecialActivity.this) - CommonUtils2.dp2px(20f - 6);
                        // Horizontal offset to the icon, measured from the screen centre. Each
                        // visible icon pulls the point left. With width 1080, both icons shown and
                        // doubling dp2px: 540 - 70 - 60 - 47 = 363.
                        final float xdp = CommonUtils2.getRealScreenWidth() / 2f -
                                (showServiceTab ? CommonUtils2.dp2px(35f) : 0) -
                                (showDownload ? CommonUtils2.dp2px(30) : 0) - CommonUtils2.dp2px(23.5f);
                        // The four keyframes fall at thirds of the 900 ms run. Scale stays 0 until
                        // the last third, so only the final leg can be seen: it travels from the
                        // top-bar point back to the centre while growing from 0 to 1 and fading
                        // from 0.2 to 1.
                        PropertyValuesHolder valuesHolder1 = PropertyValuesHolder.ofFloat("translationX", 0, xdp, xdp, 0);
                        PropertyValuesHolder valuesHolder2 = PropertyValuesHolder.ofFloat("translationY", 0, -yZhen, -yZhen, 0);
                        PropertyValuesHolder valuesHolder3 = PropertyValuesHolder.ofFloat("scaleY", 0, 0, 0, 1);
                        PropertyValuesHolder valuesHolder4 = PropertyValuesHolder.ofFloat("scaleX", 0, 0, 0, 1);
                        PropertyValuesHolder valuesHolder5 = PropertyValuesHolder.ofFloat("alpha", 0, 0, .2f, 1);

                        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, valuesHolder1, valuesHolder2, valuesHolder3, valuesHolder4, valuesHolder5);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(animator);
                        animatorSet.setDuration(900);
                        animatorSet.setInterpolator(new DecelerateInterpolator());
                        animatorSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                livingRedDialog.setAnimations(0);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });

                        animatorSet.start();
                    }
                }
            });


            livingRedDialog.setAnimDismissListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (view != null) {
                        // The dismiss path subtracts 18dp here, where the show path subtracts
                        // 14dp, so the two points differ by 4dp vertically.
                        int yZhen = CommonUtils2.getRealScreenHeight() / 2 - CommonUtils2.getStatusBarHeight(SpecialActivity.this) - CommonUtils2.dp2px(20f - 2);

                        // Single-value holders animate from the view's current state to the
                        // top-bar point, ending almost invisible at scale 0.05 and alpha 0.2.
                        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                                PropertyValuesHolder.ofFloat("translationX", CommonUtils2.getRealScreenWidth() / 2f -
                                        (showServiceTab ? CommonUtils2.dp2px(35f) : 0) -
                                        (showDownload ? CommonUtils2.dp2px(30) : 0) - CommonUtils2.dp2px(23.5f)),
                                PropertyValuesHolder.ofFloat("translationY", -yZhen),
                                PropertyValuesHolder.ofFloat("scaleY", .05f),
                                PropertyValuesHolder.ofFloat("scaleX", .05f),
                                PropertyValuesHolder.ofFloat("alpha", .2f));

                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(animator);
                        animatorSet.setDuration(500);
                        animatorSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                livingRedDialog.setAnimations(0);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The animation-dismiss handler is cleared before dismiss, so the
                                // dialog no longer holds it once it closes.
                                livingRedDialog.setAnimDismissListener(null);
                                livingRedDialog.dismiss();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        animatorSet.start();
                    } else {
                        // With no view to animate, the dialog closes at once.
                        livingRedDialog.setAnimDismissListener(null);
                        livingRedDialog.dismiss();
                    }
                }
            });
            livingRedDialog.show(getSupportFragmentManager(), "");
        } else {
            ToastUtils.showCenter(getString(R.string.net_error_tip));
        }
    }

    @Override
    public void onShareSubscribe(Disposable disposable) {

    }

    @Override
    public void showShareLoading() {
        // The dialog is created lazily on the first call and reused afterwards; hide does nothing
        // if show never ran.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog();
            loadingDialog.setCanCancel(true);
            loadingDialog.setContentText("加载中...");
        }
        loadingDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void hideShareLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Called by the presenter or, with a null listener, from the tip icon. The listener's refresh
     * runs only when the dialog is dismissed.
     */
    @Override
    public void onCourseBound(final TabRefreshListener listener) {
        final CourseStarKidsDialog dialog = CourseStarKidsDialog
                .newInstance(true, true, Gravity.CENTER)
                .setClassInfo(classInfo);
        dialog.setWidth(1f);
        dialog.setHeight(1f);
        dialog.setAnimations(0);
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(listener != null){
                    listener.refresh();
                }
            }
        });
        dialog.setShowListener(new ViewEventListener() {
            @Override
            public void onViewEvent(final View view) {
                if (view != null) {
                    int yZhen = CommonUtils2.getRealScreenHeight() / 2 - CommonUtils2.getStatusBarHeight(SpecialActivity.this) - CommonUtils2.dp2px(20f - 6);
                    // Same target as the red-packet dialog, but moved a further 32dp left when the
                    // red-packet icon is shown. With the example numbers above and a red packet
                    // present: 363 - 64 = 299.
                    final float xdp = CommonUtils2.getRealScreenWidth() / 2f -
                            (hasRedpack ? CommonUtils2.dp2px(32f) : 0) -
                            (showServiceTab ? CommonUtils2.dp2px(35f) : 0) -
                            (showDownload ? CommonUtils2.dp2px(30) : 0) - CommonUtils2.dp2px(23.5f);
                    PropertyValuesHolder valuesHolder1 = PropertyValuesHolder.ofFloat("translationX", 0, xdp, xdp, 0);
                    PropertyValuesHolder valuesHolder2 = PropertyValuesHolder.ofFloat("translationY", 0, -yZhen, -yZhen, 0);
                    PropertyValuesHolder valuesHolder3 = PropertyValuesHolder.ofFloat("scaleY", 0, 0, 0, 1);
                    PropertyValuesHolder valuesHolder4 = PropertyValuesHolder.ofFloat("scaleX", 0, 0, 0, 1);
                    PropertyValuesHolder valuesHolder5 = PropertyValuesHolder.ofFloat("alpha", 0, 0, .2f, 1);

                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, valuesHolder1, valuesHolder2, valuesHolder3, valuesHolder4, valuesHolder5);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(animator);
                    animatorSet.setDuration(900);
                    animatorSet.setInterpolator(new DecelerateInterpolator());
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            dialog.setAnimations(0);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    animatorSet.start();
                }
            }
        });


        dialog.setAnimDismissListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (view != null) {
                    int yZhen = CommonUtils2.getRealScreenHeight() / 2 - CommonUtils2.getStatusBarHeight(SpecialActivity.this) - CommonUtils2.dp2px(20f - 2);

                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                            PropertyValuesHolder.ofFloat("translationX", CommonUtils2.getRealScreenWidth() / 2f -
                                    (hasRedpack ? CommonUtils2.dp2px(32f) : 0) -
                                    (showServiceTab ? CommonUtils2.dp2px(35f) : 0) -
                                    (showDownload ? CommonUtils2.dp2px(30) : 0) - CommonUtils2.dp2px(23.5f)),
                            PropertyValuesHolder.ofFloat("translationY", -yZhen),
                            PropertyValuesHolder.ofFloat("scaleY", .05f),
                            PropertyValuesHolder.ofFloat("scaleX", .05f),
                            PropertyValuesHolder.ofFloat("alpha", .2f));

                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(animator);
                    animatorSet.setDuration(500);
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            dialog.setAnimations(0);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            dialog.setAnimDismissListener(null);
                            dialog.dismiss();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animatorSet.start();
                } else {
                    dialog.setAnimDismissListener(null);
                    dialog.dismiss();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onClassShortLoaded(ClassShortInfo classInfo) {
        this.classInfo = classInfo;
        // The tip icon is shown only when info exists and has a valid study QR image string.
        startKidsTip.setVisibility(classInfo == null || !CommonUtils2.isValidString(classInfo.getStudyQrImgs()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showChapters(List<ChapterBean> list, int firstSelect) {
        super.showChapters(list, firstSelect);
        if(pagerAdapter != null){
            pagerAdapter.updateChapters(list,firstSelect);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // The state value is used directly as a visibility, so VISIBLE and INVISIBLE both count as
        // showing download. Only the two icons are null-checked before the divider is set.
        if (downloadBlack != null && downloadWhite != null) {
            downloadWhite.setVisibility(state);
            downloadBlack.setVisibility(state);
            downloadDivider.setVisibility(state);
            showDownload = state != View.GONE;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back_black || id == R.id.iv_back_white) {
            finish();
        } else if(id == R.id.iv_download_black|| id == R.id.iv_download_white){
            openOfflineCache();
        }else if(id == R.id.iv_zx_black || id == R.id.iv_zx_white){
            startService();
        }else if(id == R.id.sdv_red_gif){
            //没有红包数据时重新请求
            if(!CommonUtils2.isListNotEmpty(redpackUrls)){
                presenter.showLivePlayRedDialog();
            }else{
                showLivingRedDialog(redpackUrls);
            }
        }else if(id == R.id.iv_startkids_tip){
            onCourseBound(null);
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        initViews();
        initIndicator();
        initExpectAnim();
    }

    private void initViews() {
        backBlack = (ImageView) FBIA(R.id.iv_back_black);
        backWhite = (ImageView) FBIA(R.id.iv_back_white);
        downloadBlack = (ImageView) FBIA(R.id.iv_download_black);
        downloadWhite = (ImageView) FBIA(R.id.iv_download_white);
        downloadDivider = FBIA(R.id.v_right_2);
        zxBlack = (ImageView) FBIA(R.id.iv_zx_black);
        zxWhite = (ImageView) FBIA(R.id.iv_zx_white);
        zxDivider = FBIA(R.id.v_right_3);
        redGifView = (LottieAnimationView) FBIA(R.id.sdv_red_gif);
        startKidsTip = (ImageView) FBIA(R.id.iv_startkids_tip);
        topLayout = FBIA(R.id.rl_top_layout);
        // With no bean, showServiceTab stays true and the service icons keep their layout
        // visibility.
        if (classBean != null) {
            if (classBean.getHasService() != 1) {
                zxBlack.setVisibility(View.GONE);
                zxWhite.setVisibility(View.GONE);
                zxDivider.setVisibility(View.GONE);
                showServiceTab = false;
            }
        }
    }

    private void initIndicator() {
        indicator = (FixedIndicatorView) FBIA(R.id.view_indicator);
        SViewPager viewPager = (SViewPager) FBIA(R.id.viewPager);
        // Selected and unselected tabs are both white, at sizes 19.5 and 15; updateSlideBackground
        // swaps in the dark variant.
        indicator.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(CommonUtils2.getDimen(R.color.cl_ffffff), CommonUtils2.getDimen(R.color.cl_ffffff))
                .setSize(19.5f, 15f));
        com.shizhefei.view.indicator.slidebar.LayoutBar scrollBar = new com.shizhefei.view.indicator.slidebar.LayoutBar(this,
                R.layout.ai_view_tab_bottom_layout,
                com.shizhefei.view.indicator.slidebar.ScrollBar.Gravity.BOTTOM_FLOAT);

        // Keeps up to three neighbouring pages alive. With swiping off, pages change only through
        // the indicator.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCanScroll(false);

        indicator.setScrollBar(scrollBar);

        indicatorPagerHelper = new IndicatorViewPager(indicator, viewPager);
        pagerAdapter = new ClassPagerAdapter(getSupportFragmentManager());
        indicatorPagerHelper.setAdapter(pagerAdapter);
        indicatorPagerHelper.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // A preItem below 0 means there is no previous tab to un-bold.
                if(preItem >= 0){
                    ((TextView)indicatorPagerHelper.getIndicatorView().getItemView(preItem)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                ((TextView)indicatorPagerHelper.getIndicatorView().getItemView(currentItem)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                try {
                    // Passes the current bar state to the newly shown page's header. Any failure,
                    // such as a page that is not a class fragment, is silently ignored.
                    pagerAdapter.getClassFragment(currentItem).setHeaderState(tabPosition);
                }catch (Exception e){}
            }
        });
        ((TextView)indicatorPagerHelper.getIndicatorView().getItemView(viewPager.getCurrentItem())).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
    private void updateSlideBackground() {
        if(indicator == null){
            return;
        }

        // State 0 uses white text and the light slider shape; state 1 uses the dark colour and the
        // black shape. requestLayout makes the strip redraw with the new listener.
        if(tabPosition == 0){
            indicator.setOnTransitionListener(new OnTransitionTextListener()
                    .setColor(CommonUtils2.getDimen(R.color.cl_ffffff), CommonUtils2.getDimen(R.color.cl_ffffff))
                    .setSize(19.5f, 15f));
            indicator.getScrollBar().getSlideView().setBackgroundResource(R.drawable.ai_tab_bottom_shape);
        }else{
            indicator.setOnTransitionListener(new OnTransitionTextListener()
                    .setColor(CommonUtils2.getDimen(R.color.cl_13110f), CommonUtils2.getDimen(R.color.cl_13110f))
                    .setSize(19.5f, 15f));
            indicator.getScrollBar().getSlideView().setBackgroundResource(R.drawable.ai_tab_bottom_shape_black);
        }
        indicator.requestLayout();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Every button is routed through throttleClick to onClick.
        BindingClickHelper.throttleClick(backBlack,this);
        BindingClickHelper.throttleClick(backWhite,this);
        BindingClickHelper.throttleClick(downloadBlack,this);
        BindingClickHelper.throttleClick(downloadWhite,this);
        BindingClickHelper.throttleClick(zxBlack,this);
        BindingClickHelper.throttleClick(zxWhite,this);
        BindingClickHelper.throttleClick(redGifView,this);
        BindingClickHelper.throttleClick(startKidsTip,this);
    }

    /**
     * Runs on the main thread and reapplies the download rule from initDataAfterView, except that
     * a null bean hides download.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleDownShowEvent(HandleDownShowEvent event) {
        if (classBean != null) {
            if (ClassroomTypeHelper.getClassroomType(classBean) == 1 || classBean.getDownloadInterval() == 99999 || classBean.getClassCourseType() == 11) {
                setDownloadVisible(false);
            } else {
                setDownloadVisible(true);
            }
        } else {
            setDownloadVisible(false);
        }
    }

    //设置下载按钮是否显示
    private void setDownloadVisible(boolean isVisi) {
        if (!isVisi) {
            downloadWhite.setVisibility(View.GONE);
            downloadBlack.setVisibility(View.GONE);
            downloadDivider.setVisibility(View.GONE);
            showDownload = false;
        } else {
            downloadWhite.setVisibility(View.VISIBLE);
            downloadBlack.setVisibility(View.VISIBLE);
            downloadDivider.setVisibility(View.VISIBLE);
            showDownload = true;
        }
    }

    private void startService(){
        // Without a network connection, a toast is shown and nothing else happens.
        if(!NetworkUtils2.isNetworkAvailable(this)){
            ToastUtils.showCenter(getString(R.string.ai_str_duia_d_net_error_tip));
            return;
        }
        if (classBean.getHasService() == 1) {
            // The schedule id is passed as a string, built by appending an empty string to it.
            SobotHelper.serviceByNet(this, 15855875, classBean.getSkuId(), this, classBean.getClassScheduleId() + "");
        } else {
            ToastUtils.showCenter( "暂未开通教务服务");
        }
    }

    private void initExpectAnim() {
        // At percent 0 the white copies are visible; at 1 the black ones are. setProgress drives
        // the value between them.
        expectAnim = new ExpectAnim()
                .expect(backWhite).toBe(Expectations.visible(), Expectations.invisible())
                .expect(backBlack).toBe(Expectations.invisible(), Expectations.visible())
                .expect(downloadWhite).toBe(Expectations.visible(), Expectations.invisible())
                .expect(downloadBlack).toBe(Expectations.invisible(), Expectations.visible())
                .toAnimation();
        // Service icons are added to the crossfade only when the class offers the service,
        // matching initViews, which hides them otherwise.
        if (classBean != null && classBean.getHasService() == 1) {
            expectAnim.expect(zxWhite).toBe(Expectations.visible(), Expectations.invisible())
                    .expect(zxBlack).toBe(Expectations.invisible(), Expectations.visible());

        }
    }

}
