/*
 * Base for pages inside VideoPlayActivity. The constructor reads the chapter id, page index and
 * dicCodeId from the activity, loads the current user and that user's chapters from local DAOs,
 * then builds the page view through createView. refreshChapters reloads the chapters the same way.
 */
package id;

import android.content.Context;
import android.view.View;

import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.Video;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放页面基类
 */
public abstract class BaseVideoPage {
    public Context context;
    public View view;
    public List<Chapters> chapters;
    public long videoId;
    public int position;
    public final int chapterCount;
    private UserVideoInfo userInfo;

    public BaseVideoPage(Context context) {
        this.context = context;
        // The context must be a VideoPlayActivity, or the cast throws ClassCastException.
        VideoPlayActivity videoPlayActivity = (VideoPlayActivity) context;
        this.videoId = videoPlayActivity.chapterId;

        chapters = new ArrayList<>();
        chapters.clear();

        userInfo = UserVideoInfoDao.getInstence().getUser(context);

        Video data = VideoListDao.getInstence(context).getData(context, userInfo);
        // Without saved video data, chapters stays an empty list.
        if (data != null) chapters = data.getChapters();

        // createView runs before chapterCount and position are assigned, so a subclass's
        // createView still sees both at 0.
        view = createView();
        chapterCount = videoPlayActivity.getPageIndex();
        position = videoPlayActivity.dicCodeId;
    }

    public View getView2() {
        return view;
    }


    /******************************************************
     * 用于子类定义，创建视图
     *
     * @return view
     ******************************************************/
    public abstract View createView();

    protected void refreshChapters() {
        // Clearing first leaves chapters empty when no saved data is found.
        chapters.clear();
        userInfo = UserVideoInfoDao.getInstence().getUser(context);
        Video data = VideoListDao.getInstence(context).getData(context, userInfo);
        if (data != null) chapters = data.getChapters();
    }

}
