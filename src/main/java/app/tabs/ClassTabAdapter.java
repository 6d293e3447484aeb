/*
 * Supplies four class-list tabs to an indicator view pager. Each page is a new
 * ClassListDataNewFragment that gets its position through the "intent_int_index" argument. Each
 * tab is an inflated TextView with a fixed width per position.
 */
package app.tabs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.util.CommonUtils2;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.ui.home.ClassListDataNewFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class ClassTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {


    /**
     * The array index is the page position sent to each fragment, so reordering the titles changes
     * what each page shows.
     */
    private String[] titles = {"全部", "系统班", "专题课", "加课"};
    private Context context;

    public ClassTabAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Makes a new fragment on every call, and the adapter keeps no reference to it.
        Fragment fragment = new ClassListDataNewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("intent_int_index", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.cyleria_list_tab, container, false);
        // Positions 0 and 3 get 46dp and the two middle tabs get 64dp; any other position keeps
        // the layout's width, though getCount never yields one.
        if (position == 0) {
            textView.getLayoutParams().width = CommonUtils2.dp2px(46);
        } else if (position == 1 || position == 2) {
            textView.getLayoutParams().width = CommonUtils2.dp2px(64);
        } else if (position == 3) {
            textView.getLayoutParams().width = CommonUtils2.dp2px(46);
        }
        textView.setText(titles[position]);
        return textView;
    }
}
