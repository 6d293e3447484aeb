/*
 * Bundles a UserSetting with the user id it belongs to, a sequence number and a change descriptor
 * string. All four start null until set.
 */
package com.bokecc.sskt.base.bean;

public class UserSettingResult {
    private Integer mSettingSeq;
    private String mUserId;
    private UserSetting mUserSetting;
    private String mChanged;

    public String getChanged() {
        return mChanged;
    }

    /**
     * The sequence is a boxed Integer and may be null. Unboxing it to int before setSettingSeq has
     * been called throws NullPointerException.
     */
    public Integer getSettingSeq() {
        return mSettingSeq;
    }

    public String getUserId() {
        return mUserId;
    }

    public UserSetting getUserSetting() {
        return mUserSetting;
    }

    public void setChanged(String changed) {
        this.mChanged = changed;
    }

    public void setSettingSeq(Integer settingSeq) {
        this.mSettingSeq = settingSeq;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.mUserSetting = userSetting;
    }
}
