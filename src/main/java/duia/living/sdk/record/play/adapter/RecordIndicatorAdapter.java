/*
 * Supplies the pages and tabs for an IndicatorViewPager in record playback. Each page is the
 * fragment at the same position in the list given at construction. Each tab is a TextView inflated
 * from lv_view_indicator with its text cleared. The page count follows the list size, and a null
 * list counts as one page.
 */
package duia.living.sdk.record.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.shizhefei.view.indicator.IndicatorViewPager;

import duia.living.sdk.R;

import java.util.List;

public class RecordIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private List<Fragment> fragments;

    Context context;

    public RecordIndicatorAdapter(FragmentManager fm, Context context, List<Fragment> data) {
        super(fm);
        this.fragments = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return fragments == null ? 1 : fragments.size();
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragments.get(position);
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // Inflates only when the pager passes no recycled view; otherwise the passed view is
            // reused as is.
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_view_indicator, container, false);
        }

        // The cast needs the root of lv_view_indicator to be a TextView.
        TextView textView = (TextView) convertView;
        // Cleared on every call, recycled views included, so no tab shows a title.
        textView.setText("");
        return convertView;
    }
}
