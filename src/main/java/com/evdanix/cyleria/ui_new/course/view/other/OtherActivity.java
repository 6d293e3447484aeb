/*
 * Shows a special course screen built from a class id and an OtherClassBean passed in the
 * launching intent. initDataBeforeView looks up the matching class, builds a LearnParamBean from
 * both objects and writes it back onto the intent. findView then sets up the header buttons and a
 * tab indicator bound to a pager whose ClassTabAdapter holds the tab fragments. refreshData asks
 * the presenter to submit a study record and load local chapters, and showChapters hands the
 * result to the adapter. initTopViews reads classBean, so it only hides the download button if
 * initDataBeforeView has already run.
 */
package com.evdanix.cyleria.ui_new.course.view.other;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.LearnParamBean;
import com.evdanix.cyleria.entity.OtherClassBean;
import com.evdanix.cyleria.event.HandleDownShowEvent;
import com.evdanix.cyleria.ui_new.course.view.base.ClassBaseActivity;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;

import app.ai.coursetab.ClassTabAdapter;
import app.util.CommonUtils2;
import app.util.DateUtils;
import session.UserSession;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherActivity extends ClassBaseActivity {
    /**
     * Read from the intent extra "classId" with a default of 0, then used to look up classBean.
     */
    private int classId;
    private ImageView backImage, downloadImage, zxImage;
    //课表数据
    private OtherClassBean otherClassBean;
    IndicatorViewPager indicatorHelper;

    ClassTabAdapter pagerAdapter;

    /**
     * Null until buildLearnParam succeeds; refreshData reads it, so that method relies on the
     * build having run.
     */
    LearnParamBean learnParam2;

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        initLoadingView(R.id.o_progress_layout);
        initTopViews();
        initIndicator();
    }

    private void initTopViews() {
        backImage = (ImageView) FBIA(R.id.iv_back_white);
        downloadImage = (ImageView) FBIA(R.id.iv_download_white);
        // The download button is hidden when the course type is 11 or the download interval is
        // 99999; a null classBean leaves it visible.
        if (classBean != null && (classBean.getClassCourseType() == 11 || classBean.getDownloadInterval() == 99999)) {
            downloadImage.setVisibility(View.GONE);
        }
        zxImage = (ImageView) FBIA(R.id.iv_zx_white);
        zxImage.setVisibility(View.GONE);


    }

    private void initIndicator() {
        FixedIndicatorView indicator = (FixedIndicatorView) FBIA(R.id.view_indicator);
        SViewPager viewPager = (SViewPager) FBIA(R.id.viewPager);
        // The selected and unselected colours are the same white, so only the text size marks the
        // current tab: 19.5 when selected, 15 otherwise.
        indicator.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(CommonUtils2.getColor(R.color.cl_ffffff), CommonUtils2.getColor(R.color.cl_ffffff))
                .setSize(19.5f, 15f));
        com.shizhefei.view.indicator.slidebar.LayoutBar slideBar = new com.shizhefei.view.indicator.slidebar.LayoutBar(this,
                R.layout.ai_view_tab_bottom_layout, com.shizhefei.view.indicator.slidebar.ScrollBar.Gravity.BOTTOM_FLOAT);
        viewPager.setOffscreenPageLimit(3);
        // Swiping is off, so pages change only by tapping the indicator.
        viewPager.setCanScroll(false);
        indicator.setScrollBar(slideBar);
        indicatorHelper = new IndicatorViewPager(indicator, viewPager);
        pagerAdapter = new ClassTabAdapter(getSupportFragmentManager());
        indicatorHelper.setAdapter(pagerAdapter);
        indicatorHelper.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // preItem can be negative when there is no earlier page, so the un-bolding step is
                // skipped in that case.
                if (preItem >= 0)
                    ((TextView) indicatorHelper.getIndicatorView().getItemView(preItem)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ((TextView) indicatorHelper.getIndicatorView().getItemView(currentItem)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        });
        ((TextView) indicatorHelper.getIndicatorView().getItemView(viewPager.getCurrentItem())).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void refreshData() {
        if (presenter != null) {
            //提交学习记录
            presenter.submitRecord(learnParam2.getClassTypeId(), otherClassBean.getClassId(), DateUtils.parseDate(otherClassBean.getClassDate(), "yyyy-MM-dd"));
            //请求数据
            presenter.loadLocalChapters((int) UserSession.getUserId(), learnParam2.getClassId(), learnParam2.getClassStudentId(), (int) UserSession.getStudentId(), learnParam2.getAuditClassId(), 1, learnParam2.getSkuId());
        }
    }


    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_special_course;
    }

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        //获取课程ID
        classId = getIntent().getIntExtra("classId", 0);
        //获取特训课程信息
        otherClassBean = (OtherClassBean) getIntent().getSerializableExtra("otherClassBean");
        buildLearnParam();
    }


    @Override
    public void initListener() {
        super.initListener();
        BindingClickHelper.throttleClick(backImage, this);
        BindingClickHelper.throttleClick(downloadImage, this);
    }

    private void buildLearnParam() {
        // If the class is not found or the intent has no otherClassBean, the activity finishes and
        // returns before learnParam2 is built.
        classBean = TormeVelFrameHelper.findClassById(classId);
        if (classBean == null || otherClassBean == null) {
            finish();
            return;
        }
        //组装学习页面需要的学习参数
        learnParam2 = new LearnParamBean();
        learnParam2.setUserId((int) UserSession.getUserId());
        learnParam2.setStudentId((int) UserSession.getStudentId());
        learnParam2.setSkuId(classBean.getSkuId());
        learnParam2.setClassId(classId);
        learnParam2.setAuditClassId(otherClassBean.getClassId());
        learnParam2.setClassScheduleId(otherClassBean.getClassScheduleId());
        learnParam2.setClassStudentId(classBean.getClassStudentId());
        learnParam2.setPayTermsStatus(classBean.getPayTermsStatus());
        learnParam2.setClassTypeId(classBean.getClassTypeId());
        learnParam2.setClassName(classBean.getClassTypeTitle());
        learnParam2.setClassNo(otherClassBean.getClassNo());
        learnParam2.setClassImg(classBean.getClassTypeCoverAppUrl());
        learnParam2.setClassTypeCoverWebUrl(classBean.getClassTypeCoverWebUrl());
        learnParam2.setBaseScheduleUuid(otherClassBean.getBaseScheduleUuid());
        learnParam2.setInterviewTag(0);
        learnParam2.setDownloadInterval(classBean.getDownloadInterval());
        // Stored on this activity's intent under "learnParamBean", where any code that reads the
        // intent can fetch it.
        getIntent().putExtra("learnParamBean", learnParam2);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back_white) {//返回
            finish();
        } else if (v.getId() == R.id.iv_download_white) {//离线缓存
            openOfflineCache();
        }
    }

    /**
     * Runs on the main thread. It sets visibility from the 99999 download interval only, so it can
     * show the button again for course type 11.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleDownShowEvent(HandleDownShowEvent event) {
        downloadImage.setVisibility(classBean.getDownloadInterval() == 99999 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showChapters(List<ChapterBean> chaptersBeen, int same) {
        super.showChapters(chaptersBeen, same);
        if (pagerAdapter != null) {
            // The same chapter list and flag go to both the other-chapters and work-chapters
            // setters.
            pagerAdapter.setOtherChapters(chaptersBeen, same);
            pagerAdapter.setWorkChapters(chaptersBeen, same);
        }
    }
}
