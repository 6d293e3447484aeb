/*
 * Sets up the shared class-page fragment for homework: a header with two entries that open
 * QbankListActivity, a 100dp scroll range and a fade of that header as the page scrolls. A
 * ShareSaleLockViewEvent delivered on the main thread stores the class info; for course type 8
 * with userShare 0 it enlarges the toolbar and shows the share views. setAppBarExpanded reads the
 * same stored info to keep a 106dp strip visible when collapsing. getTopView must run before the
 * event arrives, since the handler uses shareLockView.
 */
package com.evdanix.cyleria.ui_new.course.view.work;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.ClassShortInfo;
import com.evdanix.cyleria.event.ShareSaleLockViewEvent;
import com.evdanix.cyleria.ui_new.course.view.base.ClassBaseFragment;
import com.evdanix.cyleria.ui_new.list.QbankListActivity;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.google.android.material.appbar.AppBarLayout;

import app.util.CommonUtils2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家庭作业
 */
public class WorkFragment extends ClassBaseFragment {
    private ExpectAnim expectAnim;
    private View shareLockView;
    /**
     * Last class info from the event; while it is null, setAppBarExpanded falls back to the base
     * behavior.
     */
    ClassShortInfo classInfo;
    /**
     * Toolbar height becomes 106dp in the share state and 46dp otherwise; the new height takes
     * effect at the next layout pass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShareSaleLockView(ShareSaleLockViewEvent event) {
        if (event != null && event.getClassDateInfo() != null) {
            classInfo = event.getClassDateInfo();
            if (classInfo.getClassCourseType() == 8 && classInfo.getUserShare() == 0) {
                this.toolbar.getLayoutParams().height = CommonUtils2.dp2px(106);
                this.shareTopLayout.setVisibility(View.VISIBLE);
                shareLockView.setVisibility(View.VISIBLE);
            } else {
                this.toolbar.getLayoutParams().height = CommonUtils2.dp2px(46);
                this.shareTopLayout.setVisibility(View.GONE);
                shareLockView.setVisibility(View.GONE);
            }
        }
    }
    @Override
    protected int getFragmentType() {
        return 2;
    }

    @Override
    protected View getTopView() {
        View topView = activity.getLayoutInflater().inflate(R.layout.ai_view_work_top_layout, null);
        shareLockView = topView.findViewById(R.id.view_share_lock);
        // Both entries pass learnParam and differ only in the mold extra, CT here and SC below.
        BindingClickHelper.throttleClick(topView.findViewById(R.id.rl_wdct), new ClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, QbankListActivity.class);
                intent.putExtra("learnParam", learnParam);
                intent.putExtra("mold", "CT");
                startActivity(intent);
            }
        });
        BindingClickHelper.throttleClick(topView.findViewById(R.id.rl_wdsc), new ClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, QbankListActivity.class);
                intent.putExtra("learnParam", learnParam);
                intent.putExtra("mold", "SC");
                startActivity(intent);
            }
        });
        return topView;
    }

    @Override
    protected int getScrollRange() {
        return CommonUtils2.dp2px(100);
    }

    @Override
    protected void onHeaderScrolled(float scrollFraction) {

    }

    @Override
    public void applyScrollOffset(float scrollFraction, View topView) {
        if (topView != null) {
            // Blends from colorDark at fraction 0 to colorWhite at 1.
            topView.setBackgroundColor((Integer) new ArgbEvaluator().evaluate(scrollFraction, colorDark, colorWhite));
            int idTopLayout = R.id.ll_work_top_layout;
            // Without the inner layout there is nothing to fade, so the animation is never built.
            if (topView.findViewById(idTopLayout) == null) return;
            // Built once on the first call and tied to the view found then; later calls only
            // update its percent, fading the layout from opaque at 0 to transparent at 1.
            if (expectAnim == null) {
                expectAnim = new ExpectAnim()
                        .expect(topView.findViewById(idTopLayout))
                        .toBe(
                        Expectations.alpha(1),
                        Expectations.alpha(0)
                        )
                        .toAnimation();
            }
            expectAnim.setPercent(scrollFraction);
        }
    }

    @Override
    public void setAppBarExpanded(boolean expand) {
        if(classInfo != null && classInfo.getClassCourseType() == 8 && classInfo.getUserShare() == 0){
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                // Collapsing offsets the bar by its height minus 106dp: with a 500 px bar and
                // 106dp equal to 318 px, the offset is −182 px, leaving 318 px showing.
                appBarLayoutBehavior.setTopAndBottomOffset(expand ? 0 : -(appBarLayout.getHeight() - CommonUtils2.dp2px(106)));
            }
        }else {
            super.setAppBarExpanded(expand);
        }
    }
}
