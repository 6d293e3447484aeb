/*
 * Supplies the four learning-record tabs to an indicator view pager. Titles are read from string
 * resources when the adapter is constructed, each page gets a new GartaNixFragment whose arguments
 * carry the tab title and its index, and each tab header is a TextView showing the same title.
 */
package gartanix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.ui.learningrecord.view.GartaNixFragment;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.shizhefei.view.indicator.IndicatorViewPager;

import app.util.CommonUtils2;

public class GartaNixPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private String[] tabTitles = {
            CommonUtils2.getStringRes(R.string.learning_record_course),
            CommonUtils2.getStringRes(R.string.learning_record_video),
            CommonUtils2.getStringRes(R.string.learning_record_bank),
            CommonUtils2.getStringRes(R.string.learning_record_question)
    };

    public GartaNixPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // A new fragment is created on every call; its arguments carry the title and the position,
        // which distinguish the pages.
        Fragment fragment = new GartaNixFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_String_tabname", tabTitles[position]);
        bundle.putInt("intent_int_index",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(ApplicationHolder.getApplication())
                    .inflate(R.layout.ai_view_tab_top, container, false);
        }
        // The cast assumes the tab layout's root view is a TextView; a reused convertView skips
        // inflation and only receives the new title.
        TextView textView = (TextView) convertView;
        textView.setText(tabTitles[position]);

        return textView;
    }
}
