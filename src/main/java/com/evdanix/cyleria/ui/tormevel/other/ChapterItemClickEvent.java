package com.evdanix.cyleria.ui.tormevel.other;

import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.CourseBean;

/**
 * A click in a chapter list. clickType: 0 opens the course, 1 courseware, 2 homework, 3 exam-point
 * review, 4 upgrades the class; type is the chapter list type, so only that list handles it.
 */
public class ChapterItemClickEvent {
    private final CourseBean courseBean;
    private final ChapterBean chapterBean;
    private final int clickType;
    private final int type;

    public ChapterItemClickEvent(ChapterBean chapterBean, int clickType, int type) {
        this(null, chapterBean, clickType, type);
    }

    public ChapterItemClickEvent(CourseBean courseBean, ChapterBean chapterBean, int clickType, int type) {
        this.courseBean = courseBean;
        this.chapterBean = chapterBean;
        this.clickType = clickType;
        this.type = type;
    }

    public CourseBean getCourseBean() {
        return courseBean;
    }

    public ChapterBean getChapterBean() {
        return chapterBean;
    }

    public int getClickType() {
        return clickType;
    }

    public int getType() {
        return type;
    }
}
