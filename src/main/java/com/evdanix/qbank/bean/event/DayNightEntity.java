/*
 * Carries one int skin type; the only constructor requires it, so there is no no-argument
 * constructor.
 */
package com.evdanix.qbank.bean.event;

/**
 * 描述:日夜间模式
 */

public class DayNightEntity {

    int SkinType;

    public DayNightEntity(int skinType) {
        SkinType = skinType;
    }

    public int getSkinType() {
        return SkinType;
    }

    public void setSkinType(int skinType) {
        SkinType = skinType;
    }
}
