package com.evdanix.module_frame.cyleria;

import androidx.annotation.ColorRes;

/**
 * Extends AiBasicsCallBack with home and class-list hooks: tip handling, list item background and
 * ad position, resetting the status bar to a color resource, list refresh and admin-role setup.
 */
public interface TormeVelHomeCallBack extends AiBasicsCallBack {

    void handleClassHomeTip();
    boolean isAdapterFirstItemBgWrite();
    boolean isSkuHasBaoban();
    void resetImmersionBar(@ColorRes int colorRes);
    boolean isClassFragmentShow();
    void notifyListDataRefresh();
    int getClassListAdPosition(); // 班级列表广告位
    void setUserAdminRole();
}
