package com.evdanix.cyleria.entity;

/**
 * The user's state for one schedule item, keyed in ChapterRefreshEvent's map; filled from JSON.
 */
public class ScheduleUserInfoBean {
}
