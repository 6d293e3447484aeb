/*
 * Builds the list of service entries for a class. It starts from a fixed default set, hides
 * entries by product rules and by the server's hide list, and keeps the visible ones. Status, open
 * flag and reason are then copied onto the status-bearing entries. The entries' own execute()
 * methods later act on those values.
 */
package com.evdanix.cyleria.ui_new.course_home.service_type;

import com.evdanix.cyleria.entity.ClassServiceAndStatusBean;
import com.evdanix.cyleria.ui.tormevel.other.ClassroomTypeHelper;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储所有服务项
 */

public class MyServiceUtilsNew {
    //不显示除去类型
    private final String HIDE_TYPE_DROPOUT = "dropout";//休学
    private final String HIDE_TYPE_SWITCH = "change";//切换班级
    private final String HIDE_TYPE_RESTUDY = "rebuild";//重学申请
    private final String HIDE_TYPE_AUDIT = "audit";//审核页

    /**
     * The order here is the display order. The device-check entry is added, as the last of nine,
     * only when the frame helper allows it; otherwise the list has eight entries.
     */
    public static List<AbsServiceNew> getDefaultService(boolean isPast) {
        List<AbsServiceNew> servicesNew = new ArrayList<>();
        servicesNew.add(new ClassNoticeNew().setPast(isPast));//班级公告
        servicesNew.add(new IntegralCenterNew().setPast(isPast));//积分中心
        servicesNew.add(new SwitchClassNew().setPast(isPast));//切换申请
        servicesNew.add(new RestudyNew().setPast(isPast));//重学申请
        servicesNew.add(new QueryResultsNew().setPast(isPast));//成绩上传
        servicesNew.add(new DropoutNew().setPast(isPast));//休学申请
        servicesNew.add(new CloseClassNew().setPast(isPast));//关闭班级
        servicesNew.add(new ConsultNew().setPast(isPast));//投诉建议
        if (TormeVelFrameHelper.getInstance().isShowClassCheck()) {
            servicesNew.add(new CheckNew().setPast(isPast));//设备检测
        }
        return servicesNew;
    }


    /**
     * Both beans are dereferenced straight away, so neither may be null, while a null or empty
     * hide list is allowed. A class type of 6 marks every entry as past.
     */
    public static List<AbsServiceNew> getServicesFromApi(ClassServiceAndStatusBean classServiceAndStatusBean, ClassListBean classListBean) {
        //后台过滤的不显示的服务项
        List<String> hideServices = classServiceAndStatusBean.getHide();
        //班级类型为6时服务项为过期状态
        List<AbsServiceNew> absServicesAll = getDefaultService(classListBean.getType()==6);
        //针对其中两个服务进行单独处理
        for (AbsServiceNew absService : absServicesAll) {
            // The points centre is hidden when the class SKU has no points support.
            if (absService instanceof  IntegralCenterNew ){//积分中心
                if (!TormeVelFrameHelper.getInstance().isSkuHasJF(classListBean.getSkuId())) {
                    absService.setShow(false);
                }
            }
            // The check entry is hidden when the classroom type is not 2, whatever the hide list.
            if (absService instanceof CheckNew){
                if (ClassroomTypeHelper.getClassroomType(classListBean) != 2) {
                    absService.setShow(false);
                }
            }
            // Alias matching uses String.equals, so it is exact and case-sensitive. A hidden entry
            // stays hidden even if other rules would show it.
            if (hideServices != null && hideServices.size() > 0) {
                for (String hideService : hideServices) {
                    if (absService.getAlias().equals(hideService)) {
                        absService.setShow(false);
                    }
                }
            }

        }
        // Filtering happens in a second pass, after every hide rule has run on every entry.
        List<AbsServiceNew> absServiceShow = new ArrayList<>();
        //筛选出需要显示的类型
        for (AbsServiceNew absService : absServicesAll) {
            if (absService.isShow()) {
                absServiceShow.add(absService);
            }
        }
        //给休学、切换班级、重学申请、关闭班级赋值状态

        for (AbsServiceNew absService : absServiceShow) {

            // Only visible entries get status data, and hidden ones keep their defaults. The
            // close-class entry receives a reason and an open flag but no status.
            if (absService instanceof DropoutNew) {
                ((DropoutNew) absService).setStatus(classServiceAndStatusBean.getClassDropOutStatus());
                ((DropoutNew) absService).setIsOpen(classServiceAndStatusBean.getDropout());
                ((DropoutNew) absService).setReason(classServiceAndStatusBean.getDropoutReason());
            } else if (absService instanceof SwitchClassNew) {
                ((SwitchClassNew) absService).setStatus(classServiceAndStatusBean.getClassStudentChangeStatus());
                ((SwitchClassNew) absService).setIsOpen(classServiceAndStatusBean.getChange());
                ((SwitchClassNew) absService).setReason(classServiceAndStatusBean.getChangeReason());
            } else if (absService instanceof RestudyNew) {
                ((RestudyNew) absService).setStatus(classServiceAndStatusBean.getClassRebuildStatus());
                ((RestudyNew) absService).setIsOpen(classServiceAndStatusBean.getRebuild());
                ((RestudyNew) absService).setReason(classServiceAndStatusBean.getRebuildReason());
            }else if (absService instanceof CloseClassNew) {
                ((CloseClassNew) absService).setReason(classServiceAndStatusBean.getCloseReason());
                ((CloseClassNew) absService).setIsOpen(classServiceAndStatusBean.getClose());
            }
        }
        // A fresh list is returned on each call, so callers may change it without affecting later
        // calls.
        return absServiceShow;
    }
}
