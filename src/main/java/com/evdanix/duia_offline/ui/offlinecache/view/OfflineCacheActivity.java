/*
 * Hosts the offline cache screen: a two-tab pager, finished and caching, under a title bar whose
 * right-hand text toggles edit mode. Edit mode shows the bottom bar with select-all and delete,
 * and locks swiping and tab clicks. Each edit action is handed to EventBusHelper.register as a
 * coded bean, FinishDownloadEventBean when page 0 is current and DownloadingEventBean otherwise,
 * with 2 to enter, 1 to exit, 3 to select all and 4 to delete. FlagHolder events set allSelected,
 * which decides whether page 0 shows the edit label at all.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.DownloadingEventBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.FinishDownloadEventBean;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.view.NoScrollViewPager;
import com.evdanix.tool_core.view.TitleView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import app.util.CommonUtils2;

import app.classes.download.FlagHolder;
import app.offline.cache.DownloadTabAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 缓存页
 */
public class OfflineCacheActivity extends DActivity {

    private FixedIndicatorView indicatorView;
    private NoScrollViewPager viewPager;
    private DownloadTabAdapter pagerAdapter;
    private TitleView titleView;

    private LinearLayout bottomLayout;
    private TextView selectAllView, deleteView;
    /**
     * Latest enabled flag from FlagHolder; while false, page 0's title text is blank, so edit mode
     * cannot be started from the title.
     */
    private boolean allSelected;

    /**
     * Title text shown on page 0 when allowed: the modify string outside edit mode and the cancel
     * string inside it; enterEditMode and exitEditMode keep it in step.
     */
    private String editLabel = "编辑";

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_activity_banji_offline_cache;
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void findView(View mainView, Bundle savedInstanceState) {
        indicatorView = (FixedIndicatorView) FBIA(R.id.view_indicator);
        viewPager = (NoScrollViewPager) FBIA(R.id.viewPager);
        titleView = (TitleView) FBIA(R.id.title_view);
        bottomLayout = (LinearLayout) FBIA(R.id.ll_bottom_layout);
        selectAllView = (TextView) FBIA(R.id.tv_select_all);
        deleteView = (TextView) FBIA(R.id.tv_delete);
    }

    @Override
    public void initView(View mainView, Bundle savedInstanceState) {
        titleView.setBgColorRes(R.color.white).initMiddleText(getString(R.string.offline_cache_title), R.color.cl_333333)//
                .initLeftImageView(R.drawable.offline_title_back, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).initRightTextView(getString(R.string.offline_cache_modify), R.color.offline_topic_cl, 14, 16, new TitleView.ClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is decided by comparing the current title text with the cancel and
                // modify strings; a blank title matches neither, so the tap does nothing.
                if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel))) {
                    exitEditMode();//退出编辑模式
                } else if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_modify))) {
                    enterEditMode();//进入编辑模式
                }
            }
        });
        //滑块颜色
        int nCl = CommonUtils2.getDimen(R.color.cl_333333);
        int sCl = CommonUtils2.getDimen(R.color.cl_999999);
        indicatorView.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(
                nCl, sCl));
        // The indicator bar is 2dp thick and 40.5dp wide in the offline indicator colour.
        ColorBar scrollBar = new ColorBar(getApplicationContext(), CommonUtils2.getDimen(R.color.offline_indicator_cl), CommonUtils2.dp2px(2.0f));
        scrollBar.setWidth(CommonUtils2.dp2px(40.5f));//滚动条的长度
        // Keeps the other tab's page alive while it is off screen instead of destroying it.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page 0 can show the edit label; page 1 always clears it, so edit mode is
                // started from the finished tab.
                if (position == 0) {
                    titleView.setRightTvStr(allSelected ? editLabel : "");
                } else {
                    titleView.setRightTvStr("");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        indicatorView.setScrollBar(scrollBar);
        final String[] pageTab = {CommonUtils2.getStringRes(R.string.offline_cache_finish),
                CommonUtils2.getStringRes(R.string.offline_cache_caching)};
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        pagerAdapter = new DownloadTabAdapter(getSupportFragmentManager(), pageTab);
        indicatorViewPager.setAdapter(pagerAdapter);
        indicatorView.setItemClickable(true);

    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(selectAllView, this);
        BindingClickHelper.bindClick(deleteView, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_all) {
            sendSelectAllEvent();
        } else if (id == R.id.tv_delete) {
            sendDeleteEvent();
        }
    }

    /**
     * 下载状态改变改变通知
     * 更改状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownChangeTypeEvent(FlagHolder holder) {
        // If page 1 is current, only allSelected is stored and the title is left alone; page 0
        // picks the value up in onPageSelected.
        allSelected = holder.getEnabled();
        if (viewPager.getCurrentItem() == 0) {//显示
            titleView.setRightTvStr(allSelected ? editLabel : "");
            // Runs even outside edit mode, so code 1 is sent to page 0 each time the flag arrives
            // false there.
            if (!allSelected) {//退出编辑模式
                exitEditMode();
            }
        }
    }

    /**
     * 更改全选按钮状态
     *
     * @param allDownloaded
     */
    public void updateSelectAllText(boolean allDownloaded) {
        // The label only changes while the bottom bar is visible; true gives 取消全选 and false gives
        // 全选.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            String txtContent = allDownloaded ? "取消全选" : "全选";
            selectAllView.setText(txtContent);
        }
    }

    /**
     * 发送删除事件
     */
    public void sendDeleteEvent() {
        // Delete and select-all go to whichever tab is current, as code 4 here and 3 in
        // sendSelectAllEvent.
        if (viewPager.getCurrentItem() == 0) {//已缓存
            FinishDownloadEventBean eventBean = new FinishDownloadEventBean(4);
            EventBusHelper.register(eventBean);
        } else {//下载中
            DownloadingEventBean eventBean = new DownloadingEventBean(4);
            EventBusHelper.register(eventBean);
        }
    }

    /**
     * 发送全选事件
     */
    public void sendSelectAllEvent() {
        if (viewPager.getCurrentItem() == 0) {//已缓存
            FinishDownloadEventBean eventBean = new FinishDownloadEventBean(3);
            EventBusHelper.register(eventBean);
        } else {//下载中
            DownloadingEventBean eventBean = new DownloadingEventBean(3);
            EventBusHelper.register(eventBean);
        }
    }

    public void enterEditMode() {
        // The select-all label is reset to 全选 on each entry, and swiping and tab clicks are
        // disabled so the current item, which picks the event type, stays fixed during edit mode.
        editLabel = getString(R.string.offline_cache_cancel);
        titleView.setRightTvStr(editLabel);
        selectAllView.setText("全选");
        bottomLayout.setVisibility(View.VISIBLE);
        viewPager.setScroll(false);
        indicatorView.setItemClickable(false);

        //发送编辑事件
        if (viewPager.getCurrentItem() == 0) {//已缓存
            FinishDownloadEventBean eventBean = new FinishDownloadEventBean(2);
            EventBusHelper.register(eventBean);
        } else {//下载中
            DownloadingEventBean eventBean = new DownloadingEventBean(2);
            EventBusHelper.register(eventBean);
        }
    }

    public void exitEditMode() {
        editLabel = getString(R.string.offline_cache_modify);
        // The modify label comes back only when allSelected is true; otherwise the title is left
        // blank.
        titleView.setRightTvStr(allSelected ? editLabel : "");
        bottomLayout.setVisibility(View.GONE);
        viewPager.setScroll(true);
        indicatorView.setItemClickable(true);

        if (viewPager.getCurrentItem() == 0) {//已缓存
            FinishDownloadEventBean eventBean = new FinishDownloadEventBean(1);
            EventBusHelper.register(eventBean);
        } else {//下载中
            DownloadingEventBean eventBean = new DownloadingEventBean(1);
            EventBusHelper.register(eventBean);
        }

    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode first; a second press, with the title no longer showing cancel,
        // closes the screen.
        if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel))) {
            exitEditMode();//退出编辑模式
        } else {
            super.onBackPressed();
        }
    }

}
