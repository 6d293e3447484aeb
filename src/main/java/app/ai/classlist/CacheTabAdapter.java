/*
 * Supplies a two-tab pager in which both tabs show a VideoPdfCacheFragment. The pages differ only
 * by their page index, and both receive the same download type through their arguments. Each tab
 * label is inflated fresh on every call and widened from its measured text width, so the title
 * gets padding on both sides.
 */
package app.ai.classlist;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.ui.addofflinecache.view.VideoPdfCacheFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

import app.util.CommonUtils2;

public class CacheTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    /**
     * The array length fixes the page count, and each title is read by tab position.
     */
    private String[] titles = new String[]{"课程", "课件"};
    private Context context;
    /**
     * Passed unchanged to every page fragment under the "downType" key.
     */
    private int downType;

    public CacheTabAdapter(FragmentManager fm, Context c, int downType) {
        super(fm);
        context = c;
        this.downType = downType;
    }

    /**
     * Returns the pixel extent of the label's current text, taken from its paint's bounds. A null
     * view yields 0.
     */
    private int measureTabWidth(TextView tv) {
        int width = 0;
        if (tv == null) {
            return width;
        }

        Rect bounds = new Rect();
        String text = tv.getText().toString();
        tv.getPaint().getTextBounds(text, 0, text.length(), bounds);

        // Adding bounds.left counts any offset before the first glyph, not just the ink width.
        int widthInPixels = bounds.left + bounds.width();

        return widthInPixels;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getFragmentForPage(int position) {

        // A new fragment is built on each call. Its arguments carry downType and the position as
        // "index", so the fragment reads both from its Bundle.
        VideoPdfCacheFragment fragment = new VideoPdfCacheFragment();
        Bundle args = new Bundle();
        args.putInt("downType", downType);
        args.putInt("index", position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        View view = LayoutInflater.from(context).inflate(R.layout.cyleria_list_tab, container, false);
        TextView textView = (TextView) view;
        textView.setText(titles[position]);

        // Example: text measuring 40 px becomes 52 px after scaling by 1.3, plus whatever dp2px
        // returns for 30 dp.
        int itemWidth = (int) (measureTabWidth(textView) * 1.3f) + CommonUtils2.dp2px(30f);

        textView.setWidth(itemWidth);

        return view;
    }

}
