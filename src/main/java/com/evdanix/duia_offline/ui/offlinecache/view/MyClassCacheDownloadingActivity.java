/*
 * Hosts the offline-cache screen, which shows downloading content in tabs and runs an edit mode
 * together with its fragments. Intent flags read in initDataBeforeView pick one of two layouts.
 * One is a single-tab mode (mock courseware, exchanged textbook, question-bank PDF or teacher PDF)
 * with the indicator hidden. The other is the full set of recordings, courseware, an optional
 * textbook tab and a question tab. currentTab, kept 1-based by the page listener, tags each
 * DownloadingEventBean handed to EventBusHelper.register so fragments can tell which tab an edit
 * action targets. The title's right-hand text doubles as the edit-mode flag: taps and back presses
 * read it to decide whether to enter or exit edit mode.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.DownloadingEventBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.DownloadingFragment;
import com.evdanix.module_frame.offline.OfflineFrameHelper;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.view.NoScrollViewPager;
import com.evdanix.tool_core.view.TitleView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import app.offline.cache.OfflineTabAdapter;
import event.ToggleEvent;
import app.util.CommonUtils2;
import config.AppConfig;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import tab.TabInfo;
import download.CacheManager;
import org.greenrobot.eventbus.EventBus;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyClassCacheDownloadingActivity extends DActivity {
    private TitleView titleView;
    private LinearLayout bottomLayout;
    private TextView selectAllView;
    private TextView deleteView;
    private FixedIndicatorView indicatorView;
    private NoScrollViewPager viewPager;

    /**
     * 1-based number of the visible tab; it starts at 1 because the first page is shown before any
     * page change fires, and with a single page it normally stays 1.
     */
    private int currentTab = 1;
    /**
     * Mode flags read from the launching intent; any one of them switches the screen to a single
     * tab with a fixed title.
     */
    private boolean mockCWare = false;
    private boolean exchangePdf = false;
    private boolean tkPdf=false;
    private boolean teacherPdf=false;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_activity_banji_myclass_cache;
    }

    @Override
    public void initDataBeforeView() {
        mockCWare = getIntent().getBooleanExtra("isMockCWare", false);
        exchangePdf = getIntent().getBooleanExtra("isExchangePdf", false);
        tkPdf = getIntent().getBooleanExtra("isTkPdf", false);
        teacherPdf = getIntent().getBooleanExtra("isTeacherPdf", false);
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        this.titleView = (TitleView) FBIA(R.id.title_view);
        this.bottomLayout = (LinearLayout) FBIA(R.id.ll_bottom_layout);
        this.selectAllView = (TextView) FBIA(R.id.tv_select_all);
        this.deleteView = (TextView) FBIA(R.id.tv_delete);
        this.indicatorView = (FixedIndicatorView) FBIA(R.id.view_indicator);
        this.viewPager = (NoScrollViewPager) FBIA(R.id.viewPager);
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(selectAllView, this);
        BindingClickHelper.bindClick(deleteView, this);
        // Only page selection matters here; the two scroll callbacks are left empty.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int currentItem) {
                // Converts the 0-based page index to the 1-based tab number used by
                // sendDeleteEvent and by every event source; selecting the second page (index 1)
                // gives 2, which maps to delete code 8 in the full tab set.
                currentTab = currentItem + 1;
                // On every tab switch the cache manager is refreshed and a ToggleEvent is posted,
                // so subscribers can react to the change.
                CacheManager.instance.refresh();
                EventBus.getDefault().post(new ToggleEvent());
            }
        });
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        String title;
        // A single-content mode gets a fixed title and hides the indicator and the top lines,
        // because only one tab is added below; mockCWare is checked first if several flags are
        // set.
        if (mockCWare || exchangePdf || tkPdf || teacherPdf) {
            if (mockCWare) {
                title = "模考大赛缓存";
            } else if (exchangePdf) {
                title = "电子教材缓存";
            } else if (tkPdf) {
                title = "题库错题缓存";
            } else if (teacherPdf) {
                title = "名师有约缓存";
            }else {
                title = "";
            }
            FBIA(R.id.top_line).setVisibility(View.INVISIBLE);
            FBIA(R.id.top_replace).setVisibility(View.GONE);
            FBIA(R.id.top_line_bottom).setVisibility(View.INVISIBLE);
            indicatorView.setVisibility(View.GONE);
        } else {
            title = getString(R.string.offline_my_class_cache_title);
        }
        titleView.setBgColorRes(R.color.white)
                .initMiddleText(title, R.color.cl_333333)
                .setLeftIcon(R.drawable.tc_v3_0_title_back_img_black, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setRightText(getString(R.string.offline_cache_modify),
                        R.color.offline_topic_cl,
                        14,
                        16,
                        new TitleView.ClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The right-hand text is the only edit-mode state: the cancel
                                // string means editing is active, so a tap exits, while the modify
                                // string means a tap enters.
                                if (titleView.getRightTvStr()
                                        .equals(getString(R.string.offline_cache_cancel))) {
                                    exitEditMode();
                                } else if (titleView.getRightTvStr()
                                        .equals(getString(R.string.offline_cache_modify))) {
                                    enterEditMode();
                                }
                            }
                        });

        // Colors for selected and unselected tab text, plus a 2dp-high, 40.5dp-wide bar under the
        // selected tab.
        int selectedColor = CommonUtils2.getDimen(R.color.cl_333333);
        int checkColor = CommonUtils2.getDimen(R.color.cl_999999);
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(selectedColor, checkColor));
        ColorBar scrollBar = new ColorBar(getApplicationContext(), CommonUtils2.getDimen(R.color.offline_indicator_cl), CommonUtils2.dp2px(2.0F));
        scrollBar.setWidth(CommonUtils2.dp2px(40.5f));
        indicatorView.setScrollBar(scrollBar);
        IndicatorViewPager indicatorPager = new IndicatorViewPager(indicatorView, viewPager);

        List<TabInfo<?>> tabs = new ArrayList<>();
        // Every fragment is created up front with its own argument bundle, though only the ones
        // matching the mode are added as tabs.
        DownloadingFragment recordFragment = new DownloadingFragment();
        DownloadingCwareFragment cwareFragment = new DownloadingCwareFragment();
        Bundle cwareBundle = new Bundle();
        cwareBundle.putBoolean("isMockCWare", mockCWare);
        cwareFragment.setArguments(cwareBundle);
        DownloadingTbookFragment bookFragment = new DownloadingTbookFragment();
        Bundle bookBundle = new Bundle();
        bookBundle.putBoolean("isExchangePdf", exchangePdf);
        bookFragment.setArguments(bookBundle);
        DownloadingTbookFragment tkPdfFragment = new DownloadingTbookFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTkPdf", tkPdf);
        tkPdfFragment.setArguments(bundle);
        DownloadingTbookFragment questionFragment = new DownloadingTbookFragment();
        Bundle questionBundle = new Bundle();
        // The question tab reuses the textbook fragment class and is told apart only by the
        // isWQestion argument.
        questionBundle.putBoolean("isWQestion", true);
        questionFragment.setArguments(questionBundle);
        DownloadingCwareFragment teacherPdfFragment = new DownloadingCwareFragment();
        Bundle teacherBundle = new Bundle();
        teacherBundle.putBoolean("isTeacherPdf",teacherPdf);
        teacherPdfFragment.setArguments(teacherBundle);
        // Each single-content mode adds exactly one tab; otherwise recordings and courseware are
        // always added, the textbook tab depends on the frame callback and the question tab on the
        // product type.
        if (teacherPdf) {
            tabs.add(new TabInfo<>("课件", teacherPdfFragment));
        } else if (mockCWare) {
            tabs.add(new TabInfo<>("课件", cwareFragment));
        } else if (exchangePdf) {
            tabs.add(new TabInfo<>("教材", bookFragment));
        } else if (tkPdf) {
            tabs.add(new TabInfo<>("教材", tkPdfFragment));
        } else {
            tabs.add(new TabInfo("录播", recordFragment));
            tabs.add(new TabInfo("课件", cwareFragment));
            if (OfflineFrameHelper.getInstance().getCallBack().isShowBook()) {
                tabs.add(new TabInfo("教材", bookFragment));
            }
            // 部分产品不显示错题
            if(!(AppConfig.getProductType() == 6||AppConfig.getProductType() == 7||AppConfig.getProductType() == 46)){
                tabs.add(new TabInfo<>("错题", questionFragment));
            }
        }
        indicatorPager.setAdapter(new OfflineTabAdapter(this, getSupportFragmentManager(), tabs));
        // The off-screen limit of 5 exceeds the at most four tabs built above.
        indicatorPager.setPageOffscreenLimit(5);
        indicatorView.setItemClickable(true);

    }
    @Override
    public void onBackPressed() {
        // In edit mode the back key only leaves edit mode; a second press then closes the screen.
        if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel))) {
            exitEditMode();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_all) {
            onSelectAllClick();
        } else if (id == R.id.tv_delete) {
            sendDeleteEvent();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the cache manager before the activity goes away; it was refreshed on each tab
        // change.
        CacheManager.instance.release();
        super.onDestroy();
    }

    /**
     * Shows the bottom bar, resets its label to 全选, and locks both swiping and indicator taps so
     * currentTab cannot change while items are selected; state 2 tagged with currentTab tells the
     * fragments to enter selection.
     */
    public void enterEditMode() {
        titleView.setRightTvStr(getString(R.string.offline_cache_cancel));
        selectAllView.setText("全选");
        bottomLayout.setVisibility(View.VISIBLE);
        viewPager.setScroll(false);
        indicatorView.setItemClickable(false);
        DownloadingEventBean eventBean = new DownloadingEventBean(2);
        eventBean.setSource(currentTab);
        EventBusHelper.register(eventBean);
    }

    /**
     * Reverses enterEditMode: unlocks tab switching, restores the modify label, hides the bottom
     * bar and sends state 1 for the current tab.
     */
    public void exitEditMode() {
        viewPager.setScroll(true);
        indicatorView.setItemClickable(true);
        titleView.setRightTvStr(getString(R.string.offline_cache_modify));
        bottomLayout.setVisibility(View.GONE);
        DownloadingEventBean eventBean = new DownloadingEventBean(1);
        eventBean.setSource(currentTab);
        EventBusHelper.register(eventBean);
    }

    /**
     * Toggles the label between 全选 and 取消全选, sending state 3 to select everything or state 11 to
     * clear the selection, both tagged with the current tab.
     */
    public void onSelectAllClick() {
        DownloadingEventBean event;
        if (selectAllView.getText().toString().equals("全选")) {
            selectAllView.setText("取消全选");
            event = new DownloadingEventBean(3);
        } else {
            selectAllView.setText("全选");
            event = new DownloadingEventBean(11);
        }
        event.setSource(currentTab);
        EventBusHelper.register(event);
    }

    public void sendDeleteEvent() {
        DownloadingEventBean downloadingEventBean=null;
        // The delete event code depends on the content type: 8 for course files, 9 for books, 4
        // for recordings. In the full tab set, a fourth tab (wrong questions) is a book list, so it
        // also uses 9.
        if(mockCWare||teacherPdf){
            downloadingEventBean = new DownloadingEventBean(8);
        }else if (exchangePdf || tkPdf) {
            downloadingEventBean = new DownloadingEventBean(9);
        } else {
            // With the textbook tab hidden the question tab is tab 3, and with it shown it is tab
            // 4, so both numbers map to 9; a tab number outside 1 to 4 leaves the bean null and
            // nothing is sent.
            switch (currentTab) {
                case 1:
                    downloadingEventBean = new DownloadingEventBean(4);
                    break;
                case 2:
                    downloadingEventBean = new DownloadingEventBean(8);
                    break;
                case 3:
                case 4:
                    downloadingEventBean = new DownloadingEventBean(9);
                    break;
            }
        }

        if (downloadingEventBean != null) {
            downloadingEventBean.setSource(currentTab);
            EventBusHelper.register(downloadingEventBean);
        }
    }
    /*更新全选按钮文字*/
    public void setSelectAllText(boolean isShow) {
        // Acts only while the bottom bar is visible and the first tab is current; calls in any
        // other situation leave the label unchanged.
        if (bottomLayout.getVisibility() == View.VISIBLE&&currentTab==1) {
            String s = isShow ? "取消全选" : "全选";
            selectAllView.setText(s);
        }
    }

    /**
     * Keeps the select-all label in line with item-by-item selection: state 6 resets it to 全选,
     * state 7 sets 取消全选, and other states are ignored; priority 100 puts this ahead of
     * lower-priority main-thread subscribers.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(DownloadingEventBean myClassRecordEventBean) {
        switch (myClassRecordEventBean.getState()) {
            case 6:
                selectAllView.setText("全选");
                break;
            case 7:
                selectAllView.setText("取消全选");
                break;
        }
    }
}
