/*
 * Builds the offline cache pager from a title array. Each page's fragment is chosen by matching
 * its title against two string resources, and each title gets a plain text tab.
 */
package app.offline.cache;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.util.CommonUtils2;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.DownloadedFragment;
import com.evdanix.duia_offline.ui.offlinecache.view.CacheingFragment;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class DownloadTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private String[] tabTitles;

    public DownloadTabAdapter(FragmentManager fm, String[] tabTitles) {
        super(fm);
        this.tabTitles = tabTitles;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Titles are compared against the localized resource text, so they must equal those
        // strings exactly, and a title matching neither yields null. Each call creates a new
        // fragment; the finished page gets an empty argument bundle.
        if (tabTitles[position].equals(CommonUtils2.getStringRes(R.string.offline_cache_finish))) {
            Fragment mFragment = new DownloadedFragment();
            Bundle bundle = new Bundle();
            mFragment.setArguments(bundle);
            return mFragment;
        } else if (tabTitles[position].equals(CommonUtils2.getStringRes(R.string.offline_cache_caching))) {

            return new CacheingFragment();
        }
        return null;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(ApplicationHolder.getApplication()).inflate(R.layout.offline_view_tab_top, container, false);
        }
        // The inflated tab layout must have a TextView at its root for this cast.
        TextView textView = (TextView) convertView;
        textView.setText(tabTitles[position]);

        return convertView;
    }
}
