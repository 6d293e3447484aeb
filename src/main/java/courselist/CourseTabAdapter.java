/*
 * Gives the indicator view pager the course tab's two tab labels and their page fragments.
 * getCount follows the titles array, and each fragment is built on first request and then reused.
 */
package courselist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.ui.course.AQbankCourseLeftFragment;
import com.evdanix.qbankapp.appqbank.ui.course.AQbankCourseRightFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 * The two pages of the main screen's course tab: the courses on offer (class packages and open
 * classes) and the user's own classes. Each page's fragment is made once and kept.
 */
public class CourseTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private final Context context;
    /**
     * pages has a fixed length of 2, so adding a title without enlarging pages makes
     * getFragmentForPage throw for the new position.
     */
    private final int[] titles = {R.string.aqbank_course_tab_courses, R.string.aqbank_course_tab_classes};
    private final Fragment[] pages = new Fragment[2];

    public CourseTabAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // Inflated only when no recycled view is passed in. The layout's root must be a
            // TextView, because the next line casts it.
            convertView = LayoutInflater.from(context).inflate(R.layout.aqbank_item_course_tab, container, false);
        }
        ((TextView) convertView).setText(titles[position]);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Position 0 gets the left fragment and any other position gets the right one. Later calls
        // return the cached instance instead of creating another.
        if (pages[position] == null) {
            pages[position] = position == 0 ? new AQbankCourseLeftFragment() : new AQbankCourseRightFragment();
        }
        return pages[position];
    }
}
