/*
 * Feeds a tabbed ViewPager with one ChapterFragmentNew per chapter, passing the chapter, its
 * index, the shared learn parameters and the list type as fragment arguments. Each tab is drawn as
 * a text label with the chapter name. The page count and the tab text both read the chapters list
 * by index, so the list must be non-null.
 */
package tormevel.chapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.LearnParamBean;
import com.evdanix.cyleria.ui.tormevel.view.ChapterFragmentNew;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.shizhefei.view.indicator.IndicatorViewPager;

import app.util.CommonUtils2;

import java.util.List;

/**
 *
 *描述 自适应fragment title滑动viewpager
 */
public class ChapterPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    /**
     * Read by position in getCount, getFragmentForPage and getViewForTab; page i always shows
     * chapters.get(i).
     */
    private List<ChapterBean> chapters;
    private LearnParamBean learnParam = null;
    private int listType;

    public ChapterPagerAdapter(FragmentManager fm, List<ChapterBean> chapters, LearnParamBean learnParam, int listType) {
        super(fm);
        this.chapters = chapters;
        this.learnParam = learnParam;
        this.listType = listType;
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_UNCHANGED makes the ViewPager keep pages it has already created in
        // place after a data change instead of rebuilding them.
        return PagerAdapter.POSITION_UNCHANGED;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        ChapterFragmentNew fragment = new ChapterFragmentNew();
        Bundle bundle = new Bundle();
        // If the list is empty or the chapter at this position is null, the fragment is returned
        // with no arguments at all.
        if (CommonUtils2.isListNotEmpty(chapters) && chapters.get(position) != null) {
            bundle.putSerializable("chapter", chapters.get(position));
            bundle.putInt("position", position);
            bundle.putSerializable("learnParamBean", learnParam);
            bundle.putInt("type", listType);
            fragment.setArguments(bundle);
        }

        return fragment;
    }


    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // Reuses a recycled tab view. New ones are inflated with the application context, and the
        // layout root is cast to TextView below.
        if (convertView == null) {
            convertView = LayoutInflater.from(ApplicationHolder.getApplication()).inflate(R.layout.ai_view_chapter_tab_top, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(chapters.get(position).getChapterName()
        );

        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        ViewGroup.MarginLayoutParams margin;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            margin = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            margin = new ViewGroup.MarginLayoutParams(layoutParams);
        }

        // Gives each tab label 20dp of space on its right, converted to pixels for the screen
        // density.
        margin.setMargins(0, 0, CommonUtils2.dp2px(20), 0);
        return textView;
    }


}
