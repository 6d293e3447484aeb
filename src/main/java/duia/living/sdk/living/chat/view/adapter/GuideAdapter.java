/*
 * Shows a fixed list of ready-made views as ViewPager pages, adding each page's view when the
 * pager creates it and removing it when the pager drops it, so each page object is the view
 * itself.
 */
package duia.living.sdk.living.chat.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class GuideAdapter extends PagerAdapter {
    List<View> mList;//这里是views集合
    public GuideAdapter(List<View> list) {
        super();
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added with no check for an existing parent, so each view must not already be
        // attached elsewhere when its page is created.
        View v = mList.get(position);
        container.addView(v);
        return v;
    }
}
