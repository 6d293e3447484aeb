package com.evdanix.cyleria.entity;

/**
 * Share text of the study-calendar check-in ("daka"); DakaShareContentEntity is the text for one day count.
 */
public class DakaShareMsgEntity {

    /**
     * Share content for a number of check-in days.
     */
    public static class DakaShareContentEntity {
    }
}
