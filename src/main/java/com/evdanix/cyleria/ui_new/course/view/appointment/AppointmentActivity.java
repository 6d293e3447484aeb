/*
 * Shows the class-grouping appointment screen for the class passed in the launch intent. On each
 * resume it calls the inherited showError, which asks the base presenter for interview data.
 * onInterViewSelected then sets the tip text and the bottom button from the interview type and the
 * classroom type. The button's tag holds the interview type, and onClick reads it to open either
 * the appointment list or the appointment detail for the class student id.
 */
package com.evdanix.cyleria.ui_new.course.view.appointment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.ClassInterViewBean;
import com.evdanix.cyleria.hepler.UrlHostHelper;
import com.evdanix.cyleria.ui.tormevel.other.ClassroomTypeHelper;
import com.evdanix.cyleria.ui_new.course.view.base.ClassBaseActivity;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.view.TitleView;

import app.tormevel.TormeVelPresenter;

public class AppointmentActivity extends ClassBaseActivity {
    /**
     * Built with only this activity, unlike the inherited presenter, which the base class builds
     * with two arguments.
     */
    protected TormeVelPresenter presenter2;


    private TextView tipView;
    private TextView actionView;
    /**
     * Read straight from the "classBean" extra, whereas the base classBean may come from a
     * "scheme" bundle.
     */
    private ClassListBean classBean2;
    private int intClassType;

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        TitleView titleView = (TitleView) FBIA(R.id.title_view);
        titleView.initMiddleText("预约分班",R.color.cl_303132)
                .initLeftImage(R.drawable.tc_v3_0_title_back_img_black, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        tipView = (TextView) FBIA(R.id.tv_middle);
        actionView = (TextView) FBIA(R.id.tv_bottom);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_appointment;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initDataBeforeView() {
        // The base call runs first, so the inherited presenter exists; a missing extra closes the
        // screen before presenter2 or intClassType is set.
        super.initDataBeforeView();
        classBean2 = getIntent().getParcelableExtra("classBean");
        if (classBean2 == null) {
            finish();
            return;
        }
        intClassType = ClassroomTypeHelper.getClassroomType(classBean2);
        presenter2 = new TormeVelPresenter(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        BindingClickHelper.throttleClick(actionView, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_bottom) {
            // The tag is the interview type stored by onInterViewSelected: 1 opens the appointment
            // list, and any other value, such as 2, opens the detail page.
            if ((Integer) v.getTag() == 1) {
                UrlHostHelper.jumpToAppointmentList(this,  classBean2.getClassStudentId() + "");
            } else {
                UrlHostHelper.jumpToAppointmentDetail(this, classBean2.getClassStudentId() + "");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so interview data is requested again after returning from the list
        // or detail page.
        showError();
    }

    @Override
    public void onInterViewSelected(ClassInterViewBean classInterViewBean) {
        // A null bean or type 0 hides the button; with classroom type 1 the tip asks the user to
        // wait for the teacher, otherwise it is cleared.
        if (classInterViewBean!=null && classInterViewBean.getType()!=0){
            if (intClassType==1){
                actionView.setVisibility(View.VISIBLE);
                if (classInterViewBean.getType()==1){
                    tipView.setText("课程已开启预约分班请选择自己适合的课程");
                    actionView.setText("预约分班");
                }else {
                    tipView.setText("您已预约分班");
                    actionView.setText("查看详情");
                }
            }
            // The tag is set even when the classroom type is not 1, and in that case the button's
            // visibility is left as it was.
            actionView.setTag(classInterViewBean.getType());
            BindingClickHelper.throttleClick(actionView, this);
        }else {
            if (intClassType==1){
                tipView.setText("本课程需要老师开启预约分班请耐心等候");
            }else {
                tipView.setText("");
            }
            actionView.setVisibility(View.GONE);
        }
    }
}
