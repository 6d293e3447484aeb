/*
 * Callbacks that drive a chapter list screen: a loading indicator, an empty page, the chapter list
 * shown at a given position, a retry, and a live red-dot notice that carries a list of strings.
 */
package app.classes.view;

import com.evdanix.cyleria.entity.ChapterBean;

import java.util.ArrayList;
import java.util.List;

public interface ChapterListView {

    /**
     * 显示加载框
     */
    void showLoading();

    /**
     * 隐藏加载框
     */
    void hideLoading();

    /**
     * 显示缺省页
     */
    void showEmpty();

    /**
     * 展示课程列表
     * @param chapters
     * @param position
     */
    void showChapters(List<ChapterBean> chapters, int position);

    void onRetry();

    /**
     * 直播显示红点
     */
    void showLivingRedDialog(ArrayList<String> strings);
}
