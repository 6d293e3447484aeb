/*
 * Declares the MVP contract for the course home screen. IModel lists the data and update calls,
 * most of which deliver their result asynchronously through an MVPModelCallbacks. IView lists what
 * the screen must show, reset or open in response. The constants at the end are shared by every
 * implementer.
 */
package com.evdanix.cyleria.ui_new.course_home.contract;

import com.evdanix.cyleria.entity.ClassBBSInfoBean;
import com.evdanix.cyleria.entity.ClassLittleInfo;
import com.evdanix.cyleria.entity.ClassServiceAndStatusBean;
import com.evdanix.cyleria.entity.ClassShortInfo;
import com.evdanix.cyleria.entity.ExtensionEntranceBean;
import com.evdanix.cyleria.entity.FeedbackBean;
import com.evdanix.cyleria.entity.MockExamPackBean;
import com.evdanix.cyleria.entity.NoticeBean;
import com.evdanix.cyleria.ui_new.course_home.bean.InsuranceBean;
import com.evdanix.module_frame.cyleria.TeacherDialogueBean;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public interface CourseHomeContract {
    interface IModel {
        /**
         * The result arrives as a ClassServiceAndStatusBean through the callbacks rather than as a
         * return value.
         */
        void getClassServiceAndStatus(long countdownEndTime, long classId, long skuId, long studentId, MVPModelCallbacks<ClassServiceAndStatusBean> callbacks);

        void getClassLittleInfo(long sku, MVPModelCallbacks<ClassLittleInfo> callbacks);

        void getClassShortInfo(int classRoomType, long sku, long chapterId, MVPModelCallbacks<ClassShortInfo> callbacks);

        void getClassBBS(long newTime, int graduateOne, int pageNum, MVPModelCallbacks<ClassBBSInfoBean> callbacks);

        //加载保险
        void getNewInsurance(long skuId, MVPModelCallbacks<InsuranceBean> callbacks);

        /**
         * Takes a raw MVPModelCallbacks, so this signature does not fix the result type;
         * saveNotice does the same.
         */
        void getNewNotice(int skuId, int bgr, int classRoomType, int courseId, MVPModelCallbacks callbacks);

        //调用修改状态接口
        void saveNotice(int skuId, int bgr, int classRoomType, int noticeId, MVPModelCallbacks callbacks);

        void saveUserSubscribe(long skuId, int type, long typeId, MVPModelCallbacks<String> callbacks);

        //获取尊师私信
        void getFamousDialogue(long skuId, int type, long typeId, MVPModelCallbacks<TeacherDialogueBean> callbacks);

        //获取模拟考试
        void getMockList(long campId, long courseId, long skuId, MVPModelCallbacks<MockExamPackBean> callbacks);

        /**
         * Unlike the other model calls it takes no callback, so any result must reach the caller
         * some other way.
         */
        void getPageData(long type, long productId, long skuId, long courseId, long classId);

        //获取课程讲义
        void getTextDownBean(long skuId, long classId, int classRoomType, MVPModelCallbacks<TextDownBean> callbacks);

        //关闭班级
        void closeClass(long type, long productId, long skuId, long courseId, MVPModelCallbacks<String> callbacks);

        //获取我推广的显示入口
        void getExtensionEntrance(int skuId, long campsId, MVPModelCallbacks<ExtensionEntranceBean> callbacks);

        /**
         * Releases the model; the contract sets no rule for calls made after it.
         */
        void destroy();
    }

    /**
     * Apart from resetPdf's int and a few data-carrying show methods, the reset and show methods
     * take no arguments, so the view must already hold whatever it redraws.
     */
    interface IView {
        void finishActivity();

        void showNewNoticeDialog(NoticeBean servicePDateEntity);

        void jumpInsurance(InsuranceBean entity);

        void showShareLoading();

        void hideShareLoading();

        void showServiceFeedbackDialog(FeedbackBean data);

        void resetBanner();

        void resetTitleTip();

        void resetService();

        void resetPdf(int isHandout);

        void resetMock();

        void handleFirstDialog(int type);

        void resetTcp();

        void resetSub();

        void resetTeacherDialogue();

        void showWxBindEntrance();

        void showWxBindDialog();

        void showWxUnbindDialog();

        void showSwitchClassIcon();

        void showSwitchClassDialog();

        void showSwitchClassFailDialog();

        void showRestudyDialog();

        void showExtensionDialog();

        void showExtensionEntrance(boolean show);

        /**
         * Receives an ArrayList of strings as the dialog's data.
         */
        void showLivingRedDialog(ArrayList<String> list);

        void getOtherDialogData();

        void showDropoutDialog();

        void showDropoutFailDialog();

        void showRestudyToPayDialog();

        void showRestudyFailDialog();

    }


    @Retention(RetentionPolicy.SOURCE)
    @interface TD_STATUS {
    }

    /**
     * Interface fields are implicitly public static final, so TD_SUB and TD_CANCEL are distinct
     * compile-time constants, 0 and 1.
     */
    int TD_SUB = 0;
    int TD_CANCEL = 1;
    /**
     * As a compile-time constant String, it is inlined at each use.
     */
    String HIDE_ = "dropout";

}
