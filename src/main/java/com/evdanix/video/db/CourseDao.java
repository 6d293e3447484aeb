package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.Course;

/**
 * Course look-ups of the player: a course by its id or by its dictionary code, from the video
 * database's course table (through {@link VideoListDao}).
 */
public class CourseDao {

    private static final CourseDao INSTANCE = new CourseDao();

    private CourseDao() {
    }

    public static CourseDao getInstance() {
        return INSTANCE;
    }

    public Course getCourseByCourseId(Context context, int courseId) {
        return VideoListDao.getInstence(context).getCourseById(context, -1, courseId);
    }

    public Course getCourseByDicCodeId(Context context, int dicCodeId) {
        return VideoListDao.getInstence(context).getCourseById(context, dicCodeId, -1);
    }
}
