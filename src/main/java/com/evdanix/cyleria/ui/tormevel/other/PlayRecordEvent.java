package com.evdanix.cyleria.ui.tormevel.other;

import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.CourseBean;

/**
 * "Continue watching": a chapter click on the last watched course, delivered to the chapter list's
 * ChapterItemClickEvent handler.
 */
public class PlayRecordEvent extends ChapterItemClickEvent {
    public PlayRecordEvent(CourseBean courseBean, ChapterBean chapterBean, int clickType, int type) {
        super(courseBean, chapterBean, clickType, type);
    }
}
