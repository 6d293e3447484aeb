package com.evdanix.cyleria.ui.tormevel.other;

/**
 * Posted (made by reflection from module_frame's TormeVelFrameHelper.handleCourseRefreshTip) to
 * tell the class screens that the course times changed and the tip should be refreshed.
 */
public class NoticeClassEvent {
    public NoticeClassEvent() {
    }
}
