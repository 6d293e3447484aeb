/*
 * Shows a class's offline cache as tabs of fragments in a view pager under a title bar, with an
 * edit mode that adds a bottom bar for select-all and delete. Intent extras read in
 * initDataBeforeView choose what initView builds: either one tab (teacher courseware, mock exam
 * courseware or exchanged textbook), or the default record and courseware tabs plus optional
 * textbook and wrong-question tabs. The title bar's right text doubles as the edit-mode flag.
 * enterEditMode and exitEditMode swap that text and the tab-bar state, and each passes a
 * MyClassRecordEventBean state to EventBusHelper, as the select-all and delete clicks do.
 * receiveEvent keeps the select-all label in step with states 6 and 7.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.CommonUtils2;
import app.offline.cache.OfflineTabAdapter;
import config.AppConfig;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.MyClassRecordEventBean;
import com.evdanix.duia_offline.ui.offlinecache.view.MyCwareFragment;
import com.evdanix.duia_offline.ui.offlinecache.view.MyTBookFragment;
import com.evdanix.duia_offline.ui.offlinecache.view.TkPdfFragment;
import com.evdanix.module_frame.offline.OfflineFrameHelper;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.view.NoScrollViewPager;
import com.evdanix.tool_core.view.TitleView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import android.util.Pair;
/**
 * des :班级缓存管理
 * 包括录播、课件、教材、错题解析
 */
public class MyClassCacheActivity extends DActivity {

    private FixedIndicatorView indicatorView;
    private NoScrollViewPager viewPager;
    private TitleView titleView;

    /**
     * Tab titles paired with their fragments, in display order. onDeleteClick reads the title at
     * the pager's current index, so this order must match the adapter built from this list.
     */
    List<Pair<String, Fragment>> tabs = new ArrayList<>();

    private String classId;
    private int classType;
    private String classImg;

    //是否是模考大赛课件界面
    private boolean isMockCWare = false;
    //是否是兑换的电子书教材
    private boolean isExchangePdf = false;
    //是否是名师有约
    private boolean isTeacherPdf = false;


    private LinearLayout bottomLayout;
    private TextView selectAllText;
    private TextView deleteText;

    /**
     * Changes the label only while the bottom bar is visible, that is in edit mode; otherwise the
     * call does nothing.
     */
    public void setSelectAllText(boolean isSelectAll) {
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            selectAllText.setText(isSelectAll ? "取消全选" : "全选");
        }
    }

    /**
     * Single-tab modes skip the tab lookup: mock and teacher courseware use state 9 and exchanged
     * textbooks use state 10. Otherwise the current tab's title picks the state: 录播 8, 课件 9, 教材
     * 10, 错题 11. With tabs [录播, 课件, 教材, 错题] and current item 2, the state is 10. An empty tab list
     * or an unknown title sends nothing. In the record fragment, state 8 leads to deleteSelected.
     */
    public void onDeleteClick() {
        if (isMockCWare || isTeacherPdf) {
            EventBusHelper.register(new MyClassRecordEventBean(9));
            return;
        } else if (isExchangePdf) {
            EventBusHelper.register(new MyClassRecordEventBean(10));
            return;
        }

        if (viewPager == null || tabs == null || tabs.size() <= 0) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        String title = tabs.get(currentItem).first;
        if (!CommonUtils2.isValidString(title)) {
            return;
        }
        MyClassRecordEventBean bean = null;
        if ("录播".equals(title)) {
            bean = new MyClassRecordEventBean(8);
        } else if ("课件".equals(title)) {
            bean = new MyClassRecordEventBean(9);
        } else if ("教材".equals(title)) {
            bean = new MyClassRecordEventBean(10);
        } else if ("错题".equals(title)) {
            bean = new MyClassRecordEventBean(11);
        }
        if (null == bean) {
            return;
        }
        EventBusHelper.register(bean);
    }

    /**
     * The label text, not a stored flag, decides the action. "全选" sends state 3 and flips the
     * label to cancel; any other text sends state 5 and flips it back. The record fragment answers
     * both states with selectAll, which toggles the checks in its adapter.
     */
    public void onSelectAllClick() {
        String text = selectAllText.getText().toString();
        if (text.equals("全选")) {
            EventBusHelper.register(new MyClassRecordEventBean(3));
            selectAllText.setText("取消全选");
        } else {
            EventBusHelper.register(new MyClassRecordEventBean(5));
            selectAllText.setText("全选");
        }
    }

    /**
     * Turns off swiping and tab clicks while editing, so the current item that onDeleteClick reads
     * cannot change under a selection. The cancel string set as right text is what the title click
     * and onBackPressed test to detect edit mode. State 2 puts the record fragment into select
     * mode.
     */
    public void enterEditMode() {
        titleView.setRightTvStr(getString(R.string.offline_cache_cancel));
        bottomLayout.setVisibility(View.VISIBLE);
        viewPager.setScroll(false);
        indicatorView.setItemClickable(false);
        EventBusHelper.register(new MyClassRecordEventBean(2));
    }

    /**
     * Also resets the select-all label, so the next edit starts from "全选". State 1 makes the
     * record fragment clear its checks and leave select mode.
     */
    public void exitEditMode() {
        selectAllText.setText("全选");
        titleView.setRightTvStr(getString(R.string.offline_cache_modify));
        bottomLayout.setVisibility(View.GONE);
        viewPager.setScroll(true);
        indicatorView.setItemClickable(true);
        EventBusHelper.register(new MyClassRecordEventBean(1));
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        indicatorView = (FixedIndicatorView) FBIA(R.id.view_indicator);
        viewPager = (NoScrollViewPager) FBIA(R.id.viewPager);
        titleView = (TitleView) FBIA(R.id.title_view);
        bottomLayout = (LinearLayout) FBIA(R.id.ll_bottom_layout);
        selectAllText = (TextView) FBIA(R.id.tv_select_all);
        deleteText = (TextView) FBIA(R.id.tv_delete);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_activity_banji_offline_cache;
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initDataBeforeView() {
        classId = getIntent().getStringExtra("classId");
        classType = getIntent().getIntExtra("classType", 0);
        classImg = getIntent().getStringExtra("classImg");

        isMockCWare = getIntent().getBooleanExtra("isMockCWare", false);
        isTeacherPdf = getIntent().getBooleanExtra("isTeacherPdf", false);
        isExchangePdf = getIntent().getBooleanExtra("isExchangePdf", false);

        // An absent or invalid classId becomes "0", so the Integer.parseInt calls in initView get
        // a number string in that case.
        if (!CommonUtils2.isValidString(classId)) {
            classId = "0";
        }
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(selectAllText, this);
        BindingClickHelper.bindClick(deleteText, this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        String titleText = getString(R.string.offline_my_class_cache_title);
        // Each of the three single-content flags hides the tab indicator and its divider views,
        // since only one tab is added below. Teacher wins over mock when choosing the title.
        if (isMockCWare || isExchangePdf || isTeacherPdf) {
            if (isTeacherPdf) {
                titleText = "名师有约缓存";
            } else {
                titleText = isMockCWare ? "模考大赛缓存" : "电子书教材缓存";
            }
            indicatorView.setVisibility(View.GONE);
            FBIA(R.id.v_offline_replace).setVisibility(View.INVISIBLE);
            FBIA(R.id.second_line).setVisibility(View.INVISIBLE);
            FBIA(R.id.v_offline_replace2).setVisibility(View.INVISIBLE);
        }
        titleView
                .setBgColorRes(R.color.white)
                .initMiddleText(titleText, R.color.cl_333333)
                .setLeftIcon(R.drawable.offline_title_back, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyClassCacheActivity.this.finish();
                    }
                })
                .setRightText(getString(R.string.offline_cache_modify), R.color.offline_topic_cl, 14, 16,
                        new TitleView.ClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The right text is compared with the string resources to tell the
                                // two modes apart; text equal to neither does nothing.
                                if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel))) {
                                    exitEditMode();
                                } else if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_modify))) {
                                    enterEditMode();
                                }
                            }

                        });
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().
                setColor(CommonUtils2.getDimen(R.color.cl_333333), CommonUtils2.getDimen(R.color.cl_999999)));

        com.shizhefei.view.indicator.slidebar.ColorBar slideBar = new com.shizhefei.view.indicator.slidebar.ColorBar(this.getApplicationContext(), CommonUtils2.getDimen(R.color.offline_indicator_cl), CommonUtils2.dp2px(2f));
        slideBar.setWidth(CommonUtils2.dp2px(40.5f));

        // A limit of 4 is at least the most tabs this screen adds, so every tab's fragment stays
        // attached while the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        indicatorView.setScrollBar(slideBar);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        tabs.clear();
        Fragment recordFragment = new MyClassRecordFragment();
        Bundle recordArgs = new Bundle();

        // All five fragments get their arguments here, although only those added to tabs below are
        // shown.
        recordArgs.putInt("classId", Integer.parseInt(classId));
        recordArgs.putString("classImg", classImg);
        recordFragment.setArguments(recordArgs);
        Fragment cwareFragment = new MyCwareFragment();
        Bundle cwareArgs = new Bundle();
        if (CommonUtils2.isValidString(classId)) {
            cwareArgs.putInt("classId", Integer.parseInt(classId));
        }
        cwareArgs.putBoolean("isMockCWare", isMockCWare);
        cwareFragment.setArguments(cwareArgs);
        Fragment tbookFragment = new MyTBookFragment();
        Bundle tbookArgs = new Bundle();
        tbookArgs.putInt("classId", Integer.parseInt(classId));
        tbookArgs.putInt("classType", classType);
        tbookArgs.putBoolean("isExchangePdf", isExchangePdf);
        tbookFragment.setArguments(tbookArgs);

        Fragment tkBookFragment = new TkPdfFragment();
        Bundle tkPdfArgs = new Bundle();
        // TkPdfFragment receives the class id under "only_id" with type 5, not under "classId".
        tkPdfArgs.putInt("only_id", Integer.parseInt(classId));
        tkPdfArgs.putInt("only_type", 5);
        tkBookFragment.setArguments(tkPdfArgs);

        //名师有约
        Fragment familyCWareFragment = new MyCwareFragment();
        Bundle teacherCwareArgs = new Bundle();
        if (CommonUtils2.isValidString(classId)) {
            teacherCwareArgs.putInt("classId", Integer.parseInt(classId));
        }
        teacherCwareArgs.putBoolean("isTeacherPdf", isTeacherPdf);
        familyCWareFragment.setArguments(teacherCwareArgs);


        // Flags are checked in the order teacher, mock, exchange, so only the first set one
        // applies. For example, isMockCWare and isExchangePdf both true give one 课件 tab with the
        // mock courseware fragment. With no flag set, 录播 and 课件 are always added. 教材 is added only
        // when the offline callback exists and isShowBook returns true, and 错题 unless the app type
        // is 6, 7 or 46.
        if (isTeacherPdf) {
            tabs.add(new Pair<>("课件", familyCWareFragment));
        } else if (isMockCWare) {
            tabs.add(new Pair<>("课件", cwareFragment));
        } else if (isExchangePdf) {
            tabs.add(new Pair<>("教材", tbookFragment));
        } else {
            tabs.add(new Pair<>("录播", recordFragment));
            tabs.add(new Pair<>("课件", cwareFragment));
            if (OfflineFrameHelper.getInstance().getCallBack() != null
                    && OfflineFrameHelper.getInstance().getCallBack().isShowBook()) {
                tabs.add(new Pair<>("教材", tbookFragment));
            }
            if (AppConfig.getAppType() != 6 && AppConfig.getAppType() != 7 && AppConfig.getAppType() != 46) {
                tabs.add(new Pair<>("错题", tkBookFragment));
            }
        }

        indicatorViewPager.setAdapter(new OfflineTabAdapter(this, getSupportFragmentManager(), tabs));
    }

    @Override
    public void onBackPressed() {
        // While editing, back leaves edit mode instead of closing the screen.
        if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel))) {
            exitEditMode();
        } else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_all) {
            onSelectAllClick();
        } else if (id == R.id.tv_delete) {
            onDeleteClick();
        }
    }

    /**
     * Reacts only to state 7 (label becomes cancel-all) and state 6 (label becomes select-all);
     * other states pass through. Priority 100 orders this subscriber among those on the same
     * thread mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void receiveEvent(MyClassRecordEventBean event) {
        switch (event.getState()) {
            case 7:
                selectAllText.setText("取消全选");
                break;
            case 6:
                selectAllText.setText("全选");
                break;
        }
    }

}
