/*
 * Provides the course header for the base class fragment. It inflates a progress header, fades its
 * study-progress block and tip arrow as the header scrolls, and requests the learn report through
 * its own presenter when the activity calls bindAppBarOffset. The presenter answers through
 * showReport, which stores the report and fills in the teacher, class and own progress numbers.
 * Tapping the progress block opens LearnReportActivity with the class and the last stored report.
 */
package com.evdanix.cyleria.ui_new.course.view.course;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.ClassLearnReportBean;
import com.evdanix.cyleria.ui_new.course.view.base.ClassBaseFragment;
import com.evdanix.cyleria.ui_new.report.view.LearnReportActivity;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import app.tormevel.TormeVelPresenter;
import app.report2.ClassReportView;
import app.util.CommonUtils2;

public class CourseFragment extends ClassBaseFragment implements ClassReportView {


    private RelativeLayout topContent;
    private LinearLayout studyProgressLayout;
    private ExpectAnim learnReportAnim;
    private ClassLearnReportBean learnReportBean;
    private TormeVelPresenter presenter;

    /**
     * Non-null during the two-second window after a report request. It is set through the
     * DisposableCallback and cleared in onDelay.
     */
    Disposable disposable;

    @Override
    public void bindAppBarOffset() {
        // Skipped, including the super call, until initDataBeforeView has created the presenter,
        // while classBean is missing, and during the two-second window.
        if (presenter != null && classBean != null && disposable == null) {
            super.bindAppBarOffset();
            // The schedule id is boxed into a Long for loadLearnReport.
            presenter.loadLearnReport(classBean.getClassId(), classBean.getSkuId(), classBean.getBaseScheduleUuid(), new Long(classBean.getClassScheduleId()));
            // blocks repeated report requests for two seconds
            BindingClickHelper.runDelayed(TimeUnit.SECONDS, 2L, new BindingClickHelper.DisposableCallback() {
                @Override
                public void getDisposable(Disposable d) {
                    disposable = d;
                }
            }, new DelayCallback() {
                @Override
                public void onDelay(Long o) {
                    disposable = null;
                }
            });

        }
    }

    @Override
    protected int getFragmentType() {
        return 1;
    }

    @Override
    protected void onHeaderScrolled(float percentage) {

    }

    @Override
    public void applyScrollOffset(float percentage, View topView) {
        // topContent is null until getTopView has bound the header, so early scroll callbacks do
        // nothing.
        if (topView == null || topContent == null) {
            return;
        }
        // Percentage 0 gives colorDark and 1 gives colorWhite.
        topView.setBackgroundColor((int) new ArgbEvaluator().evaluate(percentage, colorDark, colorWhite));
        if (topView.findViewById(R.id.ll_study_progress) != null) {
            // Built once on the first call after the header exists. Alpha goes from 1 at percent 0
            // to 0 at percent 1, so 0.25 leaves both views at about 0.75.
            if (learnReportAnim == null) {
                learnReportAnim = new
                        ExpectAnim().expect(topView.findViewById(R.id.ll_study_progress))
                        .toBe(Expectations.alpha(1), Expectations.alpha(0))
                        .expect(topView.findViewById(R.id.iv_right_tip))
                        .toBe(Expectations.alpha(1), Expectations.alpha(0))
                        .toAnimation();
            }
            learnReportAnim.setPercent(percentage);
        }
    }

    @Override
    protected View getTopView() {
        // Inflated without a parent; bindViews caches its parts before the view is returned.
        View topView = activity.getLayoutInflater().inflate(R.layout.ai_view_course_progress_layout, null);
        bindViews(topView);
        return topView;
    }

    private void bindViews(View topView) {
        topContent = topView.findViewById(R.id.rl_top_content);
        studyProgressLayout = topView.findViewById(R.id.ll_study_progress);
        BindingClickHelper.throttleClick(studyProgressLayout, new ClickListener() {
            @Override
            public void onClick(View v) {
                openLearnReport();
            }
        });
    }

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        presenter = new TormeVelPresenter(this);
    }


    @Override
    protected int getScrollRange() {
        // The header scrolls over 100dp, which is 300 px at density 3.
        return CommonUtils2.dp2px(100);
    }


    @Override
    public void showReport(ClassLearnReportBean learnReportBean) {
        // Stored even when null, so openLearnReport then sends a null report extra.
        this.learnReportBean = learnReportBean;
        if (learnReportBean != null) {
            // The font is loaded from assets again on every report.
            Typeface face = Typeface.createFromAsset(activity.getAssets(), "fonts/DINPro-Regular.otf");
            ((TextView) topFrameLayout.findViewById(R.id.tv_teacher_progress)).setTypeface(face);
            ((TextView) topFrameLayout.findViewById(R.id.tv_class_progress)).setTypeface(face);
            ((TextView) topFrameLayout.findViewById(R.id.tv_mine_progress)).setTypeface(face);
            ((TextView) topFrameLayout.findViewById(R.id.tv_teacher_progress)).setText(classBean.getProcess() + "");
            ((TextView) topFrameLayout.findViewById(R.id.tv_class_progress)).setText(learnReportBean.getClassAvg() + "");
            ((TextView) topFrameLayout.findViewById(R.id.tv_mine_progress)).setText(learnReportBean.getMyRateOfLearn() + "");
        }
    }

    public void openLearnReport() {
        // Passes the class and the stored report, which is null if no report has arrived yet.
        Intent intent = new Intent(activity, LearnReportActivity.class);
        intent.putExtra("classBean", classBean);
        intent.putExtra("learnReportBean", learnReportBean);
        startActivity(intent);
    }
}
