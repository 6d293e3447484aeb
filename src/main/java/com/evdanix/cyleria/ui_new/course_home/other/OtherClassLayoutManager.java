/*
 * Shows and hides a white, round-cornered panel with a tab strip over a ViewPager of class pages,
 * plus a shadow view behind it. The caller passes in the already-inflated panel and shadow, and
 * the constructor wires them up at once. show() and dismiss() each wait 200 ms, then set the
 * visibility of both views together and play a 200 ms vertical slide on the panel. Tapping the
 * cancel text or the shadow calls dismiss().
 */
package com.evdanix.cyleria.ui_new.course_home.other;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.cyleria.R;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import app.otherclass.ClassTabAdapter;

import app.util.CommonUtils2;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class OtherClassLayoutManager {
    private RelativeLayout parentView;
    private View v_other_shadow;
    private ClassListBean classListBean;
    FragmentManager fragmentManager;
    IndicatorViewPager indicatorViewPager;
    private int jumpType;


    /**
     * The panel must already contain views with ids view_indicator, viewPager_middle and
     * tv_cancel, because init() looks them up right away.
     */
    public OtherClassLayoutManager(FragmentManager fragmentManager, View v_other_shadow, RelativeLayout parentView, ClassListBean classListBean,int jumpType) {
        this.fragmentManager = fragmentManager;
        this.parentView = parentView;
        this.v_other_shadow = v_other_shadow;
        this.classListBean = classListBean;
        this.jumpType = jumpType;
        init();
    }

    private void init() {
        // In Android, setting a click listener, even a null one, marks the view clickable. Taps on
        // the panel are then consumed by it instead of reaching the shadow underneath, which would
        // dismiss.
        parentView.setOnClickListener(null);
        parentView.setBackground(CommonUtils2.getRoundDrawable(20,0, R.color.cl_ffffff, R.color.cl_ffffff));
        FixedIndicatorView indicatorView = parentView.findViewById(R.id.view_indicator);
        // Tab titles are drawn in the first color when selected and in the second otherwise.
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(CommonUtils2.getDimen(R.color.cl_e1bb69), CommonUtils2.getDimen(R.color.cl_666666)));
        // The underline bar is 2 dp thick and 31 dp wide, and floats at the bottom of the tab
        // strip.
        com.shizhefei.view.indicator.slidebar.ColorBar slideBar = new com.shizhefei.view.indicator.slidebar.ColorBar(ApplicationHolder.getApplication(), CommonUtils2.getDimen(R.color.cl_e1bb69), CommonUtils2.dp2px(2f));
        slideBar.setWidth(CommonUtils2.dp2px(31f));
        slideBar.setGravity(com.shizhefei.view.indicator.slidebar.ScrollBar.Gravity.BOTTOM_FLOAT);
        indicatorView.setScrollBar(slideBar);
        ViewPager viewPager = parentView.findViewById(R.id.viewPager_middle);
        // Keeps two pages on each side of the current one alive, so switching between nearby tabs
        // does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        // IndicatorViewPager keeps the tab strip and the pager in step. The adapter builds the
        // pages from classListBean and jumpType.
        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        indicatorViewPager.setAdapter(new ClassTabAdapter(fragmentManager, classListBean,jumpType));
        BindingClickHelper.bindClick((TextView) parentView.findViewById(R.id.tv_cancel), new ClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        BindingClickHelper.bindClick(v_other_shadow, new ClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The animation moves from 0 to 1 times the panel's own height downward. The null check makes
     * a call on a manager without a panel do nothing.
     */
    public void dismiss(){
        final TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        ctrlAnimation.setDuration(200);
        if (parentView != null) {
            parentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v_other_shadow.setVisibility(View.GONE);
                    parentView.setVisibility(View.GONE);
                    parentView.startAnimation(ctrlAnimation);
                }
            },200);

        }
    }

    /**
     * True only when the panel exists and is VISIBLE. The shadow's state is not checked.
     */
    public boolean isShow(){
        return parentView!=null&&parentView.getVisibility()== View.VISIBLE;
    }

    public void show(){
        // This is the reverse of dismiss(). The panel starts one of its own heights lower and
        // slides up into place.
        final TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        ctrlAnimation.setDuration(200);
        // Unlike dismiss(), there is no null check here, so parentView must be set.
        parentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                v_other_shadow.setVisibility(View.VISIBLE);
                parentView.setVisibility(View.VISIBLE);
                parentView.startAnimation(ctrlAnimation);
            }
        },200);
    }
}
