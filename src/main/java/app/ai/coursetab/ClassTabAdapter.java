/*
 * Drives a two-page tab pager. The first page is an OtherFragment and the second a WorkFragment;
 * each is created on first request and then reused. Chapter data pushed through setOtherChapters
 * and setWorkChapters reaches a page only after the pager has asked for that page. Before then the
 * data is not delivered. Tab labels reuse convertView when given and are widened from their
 * measured text.
 */
package app.ai.coursetab;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.ui_new.course.view.other.OtherFragment;
import com.evdanix.cyleria.ui_new.course.view.work.WorkFragment;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

import app.util.CommonUtils2;

public class ClassTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private String[] titles = new String[]{"课程", "作业"};
    /**
     * Created in getFragmentForPage and kept, so later chapter updates reach the same instance the
     * pager shows.
     */
    private OtherFragment otherFragment;
    private WorkFragment workFragment;

    public ClassTabAdapter(FragmentManager fm) {
        super(fm);
    }

    private int measureTabWidth(TextView tv) {
        int width = 0;
        if (tv == null) {
            return width;
        }
        Rect bounds = new Rect();
        String text = tv.getText().toString();
        tv.getPaint().getTextBounds(text, 0, text.length(), bounds);
        int widthInPixels = bounds.left + bounds.width();
        return widthInPixels;
    }

    /**
     * Forwards the chapters and state code to the course page. Before getFragmentForPage has built
     * that page, the call does nothing.
     */
    public void setOtherChapters(List<ChapterBean> chapters, int stateCode){
        if(otherFragment != null){
            otherFragment.setChapters(chapters, stateCode);

        }
    }

    public void setWorkChapters(List<ChapterBean> chapters, int stateCode){
        if(workFragment != null){
            workFragment.setChapters(chapters, stateCode);
        }
    }



    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        Fragment fragment = null;
        // Any position other than 0 maps to the work page.
        if(position == 0){
            if(otherFragment == null){
                otherFragment = new OtherFragment();
            }
            fragment = otherFragment;
        }else{
            if(workFragment == null){
                workFragment = new WorkFragment();
            }
            fragment = workFragment;
        }
        return fragment;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // Reuses convertView when given and otherwise inflates from the application context. The
        // title and width are set each time, so a reused view takes the new position's text.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(ApplicationHolder.getApplication()).inflate(R.layout.ai_view_tab_top, container, false);
        }
        TextView textView = (TextView) view;
        textView.setText(titles[position]);
        // The width is the text width scaled by 1.3 plus dp2px(20f). For example, 50 px of text
        // gives 65 px plus that padding.
        int itemWidth = (int) (measureTabWidth(textView) * 1.3f) + CommonUtils2.dp2px(20f);
        textView.setWidth(itemWidth);

        return view;
    }

}
