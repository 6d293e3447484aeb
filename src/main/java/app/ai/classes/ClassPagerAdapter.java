/*
 * Supplies two pages to an indicator view pager, the special course page at position 0 and the
 * work page after it, and builds a tab view for each title. getFragmentForPage creates both
 * fragments lazily and keeps them in fields. getClassFragment and updateChapters therefore see a
 * fragment only after the pager has asked for it. Tab widths are computed from the measured title
 * text.
 */
package app.ai.classes;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.tormevel.TormeVelPresenter;
import app.util.CommonUtils2;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.ui_new.course.view.base.ClassBaseFragment;
import com.evdanix.cyleria.ui_new.course.view.special.SpecialCourseFragment;
import com.evdanix.cyleria.ui_new.course.view.work.WorkFragment;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

public class ClassPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private String[] tabTitles = {"课程", "作业"};
    private SpecialCourseFragment specialFragment;
    private WorkFragment workFragment;

    public ClassPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 测量选项卡文字的像素宽度
     *
     * @param textView 选项卡字体
     * @return 文字宽度
     */
    private int measureTabTextWidth(TextView textView) {
        // A missing view measures as zero, which leaves only the fixed padding in the tab width.
        if (textView == null) {
            return 0;
        }

        Rect rect = new Rect();
        String text = textView.getText().toString();
        textView.getPaint().getTextBounds(text, 0, text.length(), rect);
        // Left plus width is the right edge of the text bounds, so any left offset of the glyphs
        // is counted in the width.
        return rect.left + rect.width();
    }

    /**
     * 获取顶部选项卡对应的页面
     *
     * @param position 页面位置(课程/作业)
     */
    public ClassBaseFragment getClassFragment(int position) {
        // Any position other than 0 maps to the work page. Either field is null until the pager
        // has created that page.
        if (position == 0) {
            return specialFragment;
        } else {
            return workFragment;
        }
    }

    /**
     * 更新课程章节
     */
    public void updateChapters(List<ChapterBean> chapters, int isWorkActive) {
        if (specialFragment != null) {
            specialFragment.setChapters(chapters, isWorkActive);
        }
        if (workFragment != null) {
            // The work page receives only the chapters this presenter's filter keeps. When that
            // list is empty, it gets 2 in place of isWorkActive.
            TormeVelPresenter presenter = new TormeVelPresenter();
            List<ChapterBean> buyedChapters = presenter.filterBuyableChapters(chapters);
            workFragment.setChapters(buyedChapters, CommonUtils2.isListNotEmpty(buyedChapters) ? isWorkActive : 2);
        }
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        if (position == 0) {
            if (specialFragment == null) {
                specialFragment = new SpecialCourseFragment();
            }
            return specialFragment;
        } else {
            if (workFragment == null) {
                workFragment = new WorkFragment();
            }
            return workFragment;
        }
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(ApplicationHolder.getApplication()).inflate(R.layout.ai_view_tab_top, container, false);
        }
        TextView textView = (TextView) convertView;
        // The title must be set before measuring. The width then becomes 1.3 times the measured
        // text width plus 20dp, so a 40px title gives 52px plus the padding.
        textView.setText(tabTitles[position]);

        //动态计算tab的宽度
        textView.setWidth((int) (measureTabTextWidth(textView) * 1.3f) + CommonUtils2.dp2px(20.0f));
        return convertView;
    }
}
