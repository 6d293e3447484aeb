package app.schoolinfo;

import com.evdanix.module_frame.cyleria.SchoolInfoBean;

import app.callback.DataCallback;

/**
 * 学籍信息数据展示
 */

public interface SchoolInfoLoader {

    /**
     * 加载学籍信息
     *
     * @param schoolInfoBean 学籍信息
     * @param backCall       回调
     */
    void loadSchoolInfo(SchoolInfoBean schoolInfoBean, DataCallback backCall);

}
