/*
 * Feeds an indicator pager from a list of title and fragment pairs. Each pair's title becomes its
 * tab text and its fragment becomes the page.
 */
package app.offline.cache;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.duia_offline.R;
import com.shizhefei.view.indicator.IndicatorViewPager;

import android.util.Pair;
import java.util.List;

/**
 * 离线缓存 appBar适配器
 */
public class OfflineTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private List<? extends Pair<String, ? extends Fragment>> tabs;
    private Context context;

    public OfflineTabAdapter(Context context, FragmentManager fm, List<? extends Pair<String, ? extends Fragment>> tabs) {
        super(fm);
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        // A null list yields no pages.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Returns the supplied fragment instance itself rather than creating one, so each pair's
        // fragment backs one page.
        return tabs.get(position).second;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.offline_view_tab_top, container, false);
        }
        // The tab layout's root must be a TextView for this cast.
        TextView textView = (TextView) convertView;
        textView.setText(tabs.get(position).first);
        return convertView;
    }
}
