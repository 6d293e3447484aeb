/*
 * Sets up the class learning-record screen: a white title bar whose back icon closes the activity,
 * and a tab indicator bound to a ViewPager whose pages come from GartaNixPagerAdapter. The shared
 * audio player is initialised in initDataBeforeView, and initView reads the views that findView
 * stored, so findView must run first.
 */
package com.evdanix.cyleria.ui.learningrecord;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.cyleria.R;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.view.TitleView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import app.util.CommonUtils2;
import gartanix.GartaNixPagerAdapter;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * 班级学习记录
 */

public class LearningRecordActivity extends DActivity {

    private FixedIndicatorView indicatorView;
    private ViewPager viewPager;
    private TitleView titleView;

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        // Caches the indicator, pager and title bar in fields; initView dereferences all three
        // without null checks.
        indicatorView = (FixedIndicatorView) FBIA(R.id.view_indicator);
        viewPager = (ViewPager) FBIA(R.id.viewPager);
        titleView = (TitleView) FBIA(R.id.title_view);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_banji_learning_record;
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initDataBeforeView() {
        // Prepares the shared audio player when the screen is created, before its record pages
        // start.
        TormeVelFrameHelper.getInstance().initAudioPlayer();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        titleView.setBgColorRes(R.color.white)
                .initMiddleText(getString(R.string.learning_record_title), R.color.cl_333333)
                .initLeftImageView(R.drawable.tc_v3_0_title_back_img_black, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        // One colour pair drives both the tab text transition and the sliding bar, so the selected
        // tab and its underline always match.
        int seleColor = CommonUtils2.getColor(R.color.cl_e1bb69);
        int unseleColor = CommonUtils2.getColor(R.color.cl_999999);
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(seleColor, unseleColor));
        // The underline bar uses the selected colour, is 2dp thick and is narrowed to 28dp.
        ColorBar scrollBar = new ColorBar(getApplicationContext(), seleColor, CommonUtils2.dp2px(2.0F));
        scrollBar.setWidth(CommonUtils2.dp2px(28.0F));
        // Keeps up to six pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(6);
        indicatorView.setScrollBar(scrollBar);
        // Binding indicator and pager together keeps tab selection and page swipes in sync; the
        // adapter then supplies both.
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        indicatorViewPager.setAdapter(new GartaNixPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void onClick(View view) {

    }


}
