/*
 * Hosts the homework screen: a title bar above a container that holds a WorkFragment showing
 * chapters. findView binds the views, builds a cross-fade between the white and black back
 * buttons, then adds or recovers the fragment; that order matters because the animation needs the
 * bound buttons. Chapter data arriving through showChapters is handed to the fragment, and scroll
 * progress from setProgress blends the bar, title and status bar colors and drives the back-button
 * cross-fade.
 */
package com.evdanix.cyleria.ui_new.course.view.work;

import android.animation.ArgbEvaluator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.ui_new.course.view.base.ClassBaseActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.gyf.immersionbar.ImmersionBar;

import app.util.CommonUtils2;

import java.util.List;

public class WorkActivity extends ClassBaseActivity {

    private ConstraintLayout topLayout;
    private TextView titleView;
    private ImageView backBlackView;
    private ImageView backWhiteView;
    private ImageView downloadBlackView;
    private ImageView downloadWhiteView;
    private ExpectAnim expectAnim;

    /**
     * Set in initFragment; after recreation it is whatever the container holds, possibly null,
     * which showChapters guards against.
     */
    private WorkFragment workFragment;

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        initViews();
        initExpectAnim();
        initFragment(savedInstanceState);
    }

    private void initFragment(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the fragment itself, so nothing is added
        // here and workFragment is looked up from the container.
        if (savedInstanceState == null) {
            FragmentManager mFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            int idFragContent = R.id.fl_container;
            // If the container already holds a fragment, that instance is removed, the back stack
            // popped and the removal committed, then the same instance is added again in a fresh
            // transaction.
            if (mFragmentManager.findFragmentById(idFragContent) == null) {
                workFragment = new WorkFragment();
            } else {
                fragmentTransaction.remove(workFragment = (WorkFragment) mFragmentManager.findFragmentById(idFragContent));
                mFragmentManager.popBackStack();
                fragmentTransaction.commit();
                fragmentTransaction = mFragmentManager.beginTransaction();
            }
            fragmentTransaction.add(idFragContent, workFragment);
            fragmentTransaction.commit();
        } else {
            workFragment = (WorkFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        }
    }

    private void initViews() {
        topLayout = (ConstraintLayout) FBIA(R.id.rl_top_layout);
        titleView = (TextView) FBIA(R.id.tv_title);
        backBlackView = (ImageView) FBIA(R.id.iv_back_black);
        backWhiteView = (ImageView) FBIA(R.id.iv_back_white);
        downloadBlackView = (ImageView) FBIA(R.id.iv_download_black);
        downloadWhiteView = (ImageView) FBIA(R.id.iv_download_white);
    }

    /**
     * At percent 0 the white back icon shows and the black one is hidden; at 1 the reverse.
     */
    private void initExpectAnim() {
        expectAnim = new ExpectAnim()
                .expect(backWhiteView)
                .toBe(
                        Expectations.visible(),
                        Expectations.invisible()
                )
                .expect(backBlackView)
                .toBe(
                        Expectations.invisible(),
                        Expectations.visible()
                )
                .toAnimation();
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_course;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initLoadingView(R.id.progress_layout);
        titleView.setText("家庭作业");
        // This screen offers no download, so both icon variants stay hidden.
        downloadBlackView.setVisibility(View.GONE);
        downloadWhiteView.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Both back icons send throttled clicks to onClick below, which closes the activity.
        BindingClickHelper.throttleClick(backBlackView, this);
        BindingClickHelper.throttleClick(backWhiteView, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back_black) {
            finish();
        } else if (id == R.id.iv_back_white) {
            finish();
        }
    }

    @Override
    public void showChapters(List<ChapterBean> dataList, int posType) {
        super.showChapters(dataList, posType);

        if (CommonUtils2.isListNotEmpty(dataList)) {
            showEmpty();
        } else {
            hideLoading();
        }

        /*刷新fragment显示的数据*/
        if (workFragment != null) {
            workFragment.setChapters(dataList, posType);
        }
    }

    /**
     * 根据滑动进度更新标题栏、状态栏颜色和返回按钮
     */
    @Override
    public void setProgress(float progress) {
        // progress runs from 0 to 1: at 0 the bar takes statusBarColor and the title lightColor,
        // at 1 they swap; 0.5 gives the midpoint blend of each pair.
        topLayout.setBackgroundColor((Integer) new ArgbEvaluator().evaluate(progress, statusBarColor, lightColor));
        titleView.setTextColor((Integer) new ArgbEvaluator().evaluate(progress, lightColor, statusBarColor));
        // The status bar follows the same blend as the bar background, with ImmersionBar choosing
        // dark or light icons automatically.
        ImmersionBar.with(this)
                .autoDarkModeEnable(true, 0.2f)
                .statusBarColorInt((Integer) new ArgbEvaluator().evaluate(progress, statusBarColor, lightColor))
                .init();

        // Moves the back-icon cross-fade in step with the colors.
        expectAnim.setPercent(progress);
    }
}
