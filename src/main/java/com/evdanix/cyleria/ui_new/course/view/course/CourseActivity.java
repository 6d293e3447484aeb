/*
 * Runs the course screen. It binds the title bar, places one CourseFragment in fl_container, and
 * passes chapter lists and interview selections from the base activity to that fragment. A scroll
 * progress from 0 to 1 drives setProgress, which blends the title bar and status bar colors and
 * cross-fades the white and black back and download icons through an ExpectAnim built in findView.
 * After dismissDialog, either the fragment loads the learn report and binds its header offset, or
 * the bar is fixed at progress 1. The red packet icon opens a dialog whose show and dismiss
 * animations aim at the icon's position, which shifts when the download icons are hidden.
 */
package com.evdanix.cyleria.ui_new.course.view.course;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.ClassInterViewBean;
import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.cyleria.event.HandleDownShowEvent;
import com.evdanix.cyleria.ui_new.course.view.base.ClassBaseActivity;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.tool_core.dialog.CourseLivingRedDialog;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.gyf.immersionbar.ImmersionBar;

import app.tormevel.TormeVelPresenter;
import app.callback.ViewClickListener;
import app.callback.ViewEventListener;
import app.util.CommonUtils2;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseActivity extends ClassBaseActivity {


    private TextView titleView;
    private ImageView backBlackIcon;
    private ImageView backWhiteIcon;
    private ImageView downloadBlackIcon;
    private ImageView downloadWhiteIcon;
    private LottieAnimationView redGifView;
    private View rightView;
    private View rlTopLayout;
    protected TormeVelPresenter presenter3;

    /**
     * Set in addCourseFragment and may stay null, so every use below checks it first.
     */
    private CourseFragment courseFragment;
    /**
     * Built in initExpectAnim after bindViews; setProgress calls setPercent on it without a null
     * check, so it must exist before the first setProgress call.
     */
    private ExpectAnim expectAnim;

    private CourseLivingRedDialog livingRedDialog;
    /**
     * The last list handed to showLivingRedDialog; while it is non-empty, a tap on the icon
     * reopens the dialog from it without asking the presenter.
     */
    private ArrayList<String> redPackUrls;
    /**
     * Mirrors the last setRightIconsVisible call; the dialog animations subtract a 30dp
     * download-icon slot from the horizontal offset only when this is true.
     */
    private boolean iconsVisible = true;

    @Override
    public void onClick(View v) {
        // The white and black variants of each icon share one action, because the cross-fade in
        // setProgress shows one or the other.
        int id = v.getId();
        if (id == R.id.iv_back_black || id == R.id.iv_back_white) {
            finish();
        } else if (id == R.id.iv_download_black || id == R.id.iv_download_white) {
            openOfflineCache();
        } else if (id == R.id.sdv_red_gif) {
            if (CommonUtils2.isListNotEmpty(redPackUrls)) {
                showLivingRedDialog(redPackUrls);
            } else {
                // With no cached URLs the request is left to the presenter instead of opening an
                // empty dialog.
                presenter.showLivePlayRedDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleDownShowEvent(HandleDownShowEvent event) {
        // Icons stay visible unless the class's download interval equals 99999, the same value
        // that hides them in bindViews and blocks the learn report.
        setRightIconsVisible(classBean.getDownloadInterval() != 99999);
    }

    /**
     * The download pair and the v_right_2 spacer always change together, and the state is saved
     * for the red dialog's offset maths.
     */
    private void setRightIconsVisible(boolean show) {
        if (show) {
            downloadWhiteIcon.setVisibility(View.VISIBLE);
            downloadBlackIcon.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
            iconsVisible = true;
        } else {
            downloadWhiteIcon.setVisibility(View.GONE);
            downloadBlackIcon.setVisibility(View.GONE);
            rightView.setVisibility(View.GONE);
            iconsVisible = false;
        }
    }

    @Override
    public void setProgress(float progress) {
        // At progress 0 the background is statusBarColor and the title is lightColor; at 1 they
        // are swapped. At 0.5 each color channel is halfway between the two, and the same
        // background blend is applied to the system status bar.
        rlTopLayout.setBackgroundColor((int) new ArgbEvaluator().evaluate(progress, statusBarColor, lightColor));
        titleView.setTextColor((int) new ArgbEvaluator().evaluate(progress, lightColor, statusBarColor));
        ImmersionBar.with(this).autoDarkModeEnable(true, 0.2f).statusBarColorInt((int) new ArgbEvaluator().evaluate(progress, statusBarColor, lightColor)).init();
        // At percent 0 the white icons are visible and the black ones invisible; at 1 this is
        // reversed.
        expectAnim.setPercent(progress);
    }

    @Override
    public void showChapters(List<ChapterBean> chapterBeans, int sclassId) {
        super.showChapters(chapterBeans, sclassId);
        if (CommonUtils2.isListNotEmpty(chapterBeans)) {
            showEmpty();
        } else {
            hideLoading();
        }
        // The fragment may be null if none could be found in the container.
        if (courseFragment != null) {
            courseFragment.setChapters(chapterBeans, sclassId);
        }
    }

    @Override
    public void onInterViewSelected(ClassInterViewBean bean) {
        super.onInterViewSelected(bean);
        if (courseFragment != null) {
            courseFragment.updateInterviewButton(bean);
        }
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        // The report path runs only when the learn report applies and the fragment exists;
        // otherwise the header is forced to its fully scrolled colors.
        if (shouldShowLearnReport(chapters) && courseFragment != null) {
            courseFragment.bindAppBarOffset();
        } else {
            setProgress(1f);
        }
    }

    /**
     * Returns false if the global report flag is off, the course type is 11, or the download
     * interval is 99999. Otherwise it needs a non-empty chapter list, a class whose SKU has both
     * TK and SP, and a start time not before a fixed cutoff. It then scans the lessons and returns
     * true as soon as one video and one homework lesson have both been seen. In every other case
     * isMulu stays false.
     */
    private boolean shouldShowLearnReport(List<ChapterBean> chapterList) {
        boolean isMulu = false;
        boolean isVideo = false;
        boolean isHomework = false;
        if (!TormeVelFrameHelper.getInstance().isShowLearnReport()) {
            return false;
        }
        if (classBean != null && (classBean.getClassCourseType() == 11 || classBean.getDownloadInterval() == 99999)) {
            return false;
        }

        if (CommonUtils2.isListNotEmpty(chapterList) && classBean != null
                && TormeVelFrameHelper.getInstance().isSkuHasTK(classBean.getSkuId())
                && TormeVelFrameHelper.getInstance().isSkuHasSP(classBean.getSkuId())) {
            // The cutoff is parsed on every call; classes that start before it never get the
            // report.
            long start = DateUtils.stringToMillis("2019-09-25", "yyyy-MM-dd");
            if (classBean.getClassStartTime() < start) {
                return false;
            }
            // the report needs at least one video lesson and one lesson with homework
            for (ChapterBean chapterBean : chapterList) {
                for (CourseBean bean : chapterBean.getCourseList()) {
                    if (!isVideo) {
                        // Only play types 1 and 7 count as video.
                        isVideo = bean.getPlayType() == 1 || bean.getPlayType() == 7;
                    }
                    if (!isHomework) {
                        // A lesson counts as homework when its homework status is non-zero and,
                        // with aiStatus 1, examPointsNum is above 0; with any other aiStatus it
                        // needs a valid testPaperId.
                        isHomework = bean.getHomeworkStatus() != 0 && (bean.getAiStatus() == 1 ? bean.getExamPointsNum() > 0 : CommonUtils2.isValidString(bean.getTestPaperId()));
                    }
                    if (isVideo && isHomework) {
                        return true;
                    }
                }
            }
            if (isVideo && isHomework) {
                isMulu = true;
            }
        }
        return isMulu;
    }

    @Override
    public void findView(View contentView, Bundle savedInstanceState) {
        // bindViews has to run before initExpectAnim, because the animation targets the icon
        // fields it assigns.
        initLoadingView(R.id.progress_layout);
        bindViews();
        initExpectAnim();
        addCourseFragment(savedInstanceState);
    }

    private void initExpectAnim() {
        // For each icon the first expectation is its state at percent 0 and the second its state
        // at percent 1.
        expectAnim = new ExpectAnim()
                .expect(backWhiteIcon).toBe(Expectations.visible(), Expectations.invisible())
                .expect(backBlackIcon).toBe(Expectations.invisible(), Expectations.visible())
                .expect(downloadWhiteIcon).toBe(Expectations.visible(), Expectations.invisible())
                .expect(downloadBlackIcon).toBe(Expectations.invisible(), Expectations.visible())
                .toAnimation();
    }

    private void bindViews() {
        rlTopLayout = FBIA(R.id.rl_top_layout);
        titleView = (TextView) FBIA(R.id.tv_title);
        backBlackIcon = (ImageView) FBIA(R.id.iv_back_black);
        backWhiteIcon = (ImageView) FBIA(R.id.iv_back_white);
        downloadBlackIcon = (ImageView) FBIA(R.id.iv_download_black);
        downloadWhiteIcon = (ImageView) FBIA(R.id.iv_download_white);
        rightView = FBIA(R.id.v_right_2);
        redGifView = (LottieAnimationView) FBIA(R.id.sdv_red_gif);
        // Same condition as in shouldShowLearnReport, so the download icons are hidden even before
        // any HandleDownShowEvent arrives.
        if (classBean != null && (classBean.getClassCourseType() == 11 || classBean.getDownloadInterval() == 99999)) {
            setRightIconsVisible(false);
        }
        if (classBean != null) {
            // The red packet icon shows only for a non-zero redpackNotice; with no class the
            // layout's own visibility stays.
            redGifView.setVisibility(classBean.getRedpackNotice() != 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void addCourseFragment(Bundle savedInstanceState) {
        // On a fresh start an existing fragment in the container is removed in its own committed
        // transaction and the back stack is popped. It is then added again in a new transaction;
        // if none exists a new one is created.
        if (savedInstanceState == null) {
            FragmentTransaction trans;
            FragmentManager fm = getSupportFragmentManager();
            trans = fm.beginTransaction();
            if (fm.findFragmentById(R.id.fl_container) == null) {
                courseFragment = new CourseFragment();
            } else {
                courseFragment = (CourseFragment) fm.findFragmentById(R.id.fl_container);
                trans.remove(courseFragment);
                fm.popBackStack();
                trans.commit();
                trans = fm.beginTransaction();
            }
            trans.add(R.id.fl_container, courseFragment);
            trans.commit();
        } else {
            // On recreation the FragmentManager has already restored the fragment, so it is only
            // looked up and no second copy is added.
            courseFragment = (CourseFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        }
    }


    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_course;
    }

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        presenter3 = new TormeVelPresenter(this);
        // Without a class the screen has nothing to show and closes itself.
        if (classBean == null) {
            finish();
        }
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        titleView.setText("主线课程");
    }

    @Override
    public void initListener() {
        super.initListener();
        // Clicks are throttled and all go to onClick.
        BindingClickHelper.throttleClick(backBlackIcon, this);
        BindingClickHelper.throttleClick(backWhiteIcon, this);
        BindingClickHelper.throttleClick(downloadBlackIcon, this);
        BindingClickHelper.throttleClick(downloadWhiteIcon, this);
        BindingClickHelper.throttleClick(redGifView, this);
        // The header starts in its fully scrolled colors; this relies on expectAnim already being
        // built.
        setProgress(1f);
    }


    @Override
    public void showLivingRedDialog(ArrayList<String> urls) {
        // The list is stored even when empty, so an empty result clears the cache and the next
        // icon tap goes back to the presenter.
        redPackUrls = urls;
        if (CommonUtils2.isListNotEmpty(urls)) {

            livingRedDialog = CourseLivingRedDialog.getInstance(true, false, Gravity.CENTER).setRedPackUrls
                    (urls);
            // Full-size dialog with window animations turned off, so only the animators below move
            // it.
            livingRedDialog.setWidth(1f);
            livingRedDialog.setHeight(1f);
            livingRedDialog.setAnimations(0);
            livingRedDialog.setShowListener(new ViewEventListener() {
                @Override
                public void onViewEvent(View view) {
                    if (view != null) {
                        // grow the dialog out of the red packet icon in the title bar
                        int statusHeight = CommonUtils2.getStatusBarHeight
                                (CourseActivity
                                        .this);
                        int redHeight = CommonUtils2.dp2px(14);
                        int height = CommonUtils2.getRealScreenHeight();
                        // Vertical distance from screen centre up to the icon. Example: a 1920 px
                        // screen, a 72 px status bar and 14dp of 42 px at density 3 give 1920/2 −
                        // 72 − 42 = 846 px.
                        int animHeight = height / 2 - statusHeight - redHeight;

                        int redRightWidth = CommonUtils2.dp2px(23.5f);
                        int titleRightWidth = iconsVisible ? CommonUtils2.dp2px(30) : 0;
                        int width = CommonUtils2.getRealScreenWidth();
                        // Horizontal distance from centre to the icon. Example: a 1080 px width,
                        // about 70 px for 23.5dp and 90 px for 30dp give 540 − 90 − 70 ≈ 380 px;
                        // with the icons hidden the 90 px is dropped.
                        float animWidth = width / 2f - titleRightWidth - redRightWidth;

                        // There are four evenly spaced keyframes at 0, 1/3, 2/3 and 1. At scale 0
                        // the view jumps unseen to the icon and waits there. In the last third it
                        // travels back to the centre while scale grows from 0 to 1 and alpha from
                        // 0.2 to 1.
                        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat
                                ("translationX", 0, animWidth, animWidth, 0);
                        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat
                                ("translationY", 0, -animHeight, -animHeight, 0);
                        PropertyValuesHolder pvh3y = PropertyValuesHolder.ofFloat
                                ("scaleY", 0, 0, 0, 1);
                        PropertyValuesHolder pvh3x = PropertyValuesHolder.ofFloat
                                ("scaleX", 0, 0, 0, 1);
                        PropertyValuesHolder pvh4 = PropertyValuesHolder.ofFloat(
                                "alpha", 0, 0, 0.2f, 1);
                        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvh1, pvh2, pvh3y, pvh3x, pvh4);
                        AnimatorSet set = new AnimatorSet();
                        set.play(objectAnimator);
                        set.setDuration(900);
                        set.setInterpolator(new
                                DecelerateInterpolator());
                        set.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                // Window animations are turned off again at the start, so nothing
                                // else moves the dialog alongside the animator.
                                livingRedDialog.setAnimations(0);

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        set.start();
                    }
                }
            });
            livingRedDialog.setAnimDismissListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (view != null) {
                        // shrink the dialog back towards the red packet icon before dismissing
                        int statusHeight = CommonUtils2.getStatusBarHeight(CourseActivity.this);
                        // Uses 18dp where the show animation used 14dp, so the end point is 4dp
                        // off vertically from where the show animation began.
                        int redHeight = CommonUtils2.dp2px(18);
                        int height = CommonUtils2.getRealScreenHeight();
                        int animHeight = height / 2 - statusHeight - redHeight;

                        int redRightWidth = CommonUtils2.dp2px(23.5f);
                        int titleRightWidth = iconsVisible ? CommonUtils2.dp2px(30) : 0;
                        int width = CommonUtils2.getRealScreenWidth();
                        float animWidth = width / 2f - titleRightWidth - redRightWidth;
                        // Single-value holders animate from the view's current values to the icon
                        // offset. Over 500 ms the view shrinks to 5% and fades to alpha 0.2, and
                        // only then is the dialog dismissed.
                        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                                PropertyValuesHolder.ofFloat("translationX", animWidth),
                                PropertyValuesHolder.ofFloat("translationY", -animHeight),
                                PropertyValuesHolder.ofFloat("scaleY", 0.05f),
                                PropertyValuesHolder.ofFloat("scaleX", 0.05f),
                                PropertyValuesHolder.ofFloat("alpha", 0.2f));

                        AnimatorSet set = new AnimatorSet();
                        set.play(animator);
                        set.setDuration(500);
                        set.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                livingRedDialog.setAnimations(0);
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                livingRedDialog.setAnimDismissListener(null);
                                livingRedDialog.dismiss();
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {
                            }
                        });
                        set.start();
                    } else {
                        // Without a view there is nothing to animate, so the dialog closes at
                        // once.
                        livingRedDialog.setAnimDismissListener(null);
                        livingRedDialog.dismiss();
                    }


                }
            });
            livingRedDialog.show(getSupportFragmentManager(), "");
        } else {
            // A null or empty URL list shows a network error toast instead of a dialog.
            ToastUtils.showCenter(getString(R.string.net_error_tip));
        }

    }


}
