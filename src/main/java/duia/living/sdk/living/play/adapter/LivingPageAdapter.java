/*
 * Feeds a list of fragments to an indicator view pager, one page per fragment, with a blank
 * TextView as each tab. A null list is treated as having no pages, and asking for a fragment then
 * returns null.
 */
package duia.living.sdk.living.play.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

public class LivingPageAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private Context context;
    private List<Fragment> fragments;

    public LivingPageAdapter(FragmentManager fragmentManager, Context context, List<Fragment> fragments) {
        super(fragmentManager);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // The tab label is always empty, so any visible tab text must come from elsewhere.
        TextView textView = new TextView(context);
        textView.setText("");
        return textView;
    }
}
