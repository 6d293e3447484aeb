package app.schoolinfo;

import com.evdanix.module_frame.cyleria.ResumeJobIntensionBean;
import com.evdanix.module_frame.cyleria.SchoolInfoBean;

/**
 * 展示界面
 */

public interface SchoolInfoView {

    /**
     * 展示学籍信息
     * @param schoolInfoBean 学籍信息
     */
    void onSchoolInfo(SchoolInfoBean schoolInfoBean);

    /**
     * 提示框
     * @param msg 消息
     */
    void onToast(String msg);

    /**
     * 错误提示
     * @param message 错误消息
     */
    void onWarning(String message);


    /**
     * 展示求职意向
     * @param bean 求职意向
     */
    void onResumeJobIntention(ResumeJobIntensionBean bean);

    /**
     * tip
     * @param tip 展示tip
     */
    void onTip(String tip);

}
