/*
 * Starts a caller-chosen activity class with intent extras that describe the video to play. The
 * extras are the lecture name, id, ccVideoId and chapterId, plus the play progress, the chapter
 * rank and a fromapp flag that is always true. Each method sets FLAG_ACTIVITY_NEW_TASK, so the
 * Context may be an Application or Service as well as an Activity. The extra key names must match
 * what the receiving activity reads.
 */
package app.util3;

import android.content.Context;
import android.content.Intent;

import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.Lecture;

public class VideoIntentUtils {
    /**
     * 根据lecture启动videoActivity，lecture为空时不传视频信息
     */
    public static void startVideoActivity(Context context, Class<?> cls, long classId
            , Lecture lecture, String chapterRank, long playProgress,String isJpush) {
        // With a null lecture, only progress, chapterRank and fromapp are sent, so the receiver
        // gets no "id" extra.
        Intent i = new Intent(context, cls);
        if (lecture != null) {
            i.putExtra("videoName", lecture.getLectureName());
            i.putExtra("id", lecture.getId());
            i.putExtra("ccVideoId", lecture.getCcVideoId());
            // The cast stores chapterId as a long, so the receiver must read it as a long.
            i.putExtra("chapterId", (long) lecture.getChapterId());
        }
        i.putExtra("play_progress", playProgress);
        i.putExtra("chapterRank", chapterRank);
        i.putExtra("fromapp",true);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * 根据视频id启动videoActivity
     */
    public static void startVideoActivityById(Context context, Class<?> cls, long videoId
            , String chapterRank, long playProgress) {
        Intent i = new Intent(context, cls);
        // Here the id comes straight from videoId, stored as a long.
        i.putExtra("id", videoId);
        i.putExtra("play_progress", playProgress);
        i.putExtra("chapterRank", chapterRank);
        i.putExtra("fromapp",true);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }



    /**
     * 通过讲座启动videoActivity
     */
    public static void startVideoActivityWithCourse(Context context, Class<?> cls,
                                                    Course course, long videoId, Lecture lecture,
                                                    String chapterRank, long playProgress) {
        Intent i = new Intent(context, cls);
        // Intent extras are keyed, so when a lecture is given, its id replaces this videoId under
        // "id".
        i.putExtra("id", videoId);
        if (lecture != null) {
            i.putExtra("videoName", lecture.getLectureName());
            i.putExtra("id", lecture.getId());
            i.putExtra("chapterId", (long) lecture.getChapterId());
            i.putExtra("ccVideoId", lecture.getCcVideoId());
        }

        i.putExtra("play_progress", playProgress);
        i.putExtra("chapterRank", chapterRank);
        i.putExtra("fromapp",true);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

}
