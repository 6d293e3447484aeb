package duia.living.sdk.chat.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class DuiaImgPagerAdapter extends PagerAdapter {
    private List<View> mListViews;

    public DuiaImgPagerAdapter(List<View> mListViews) {
        this.mListViews = mListViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The modulo matches instantiateItem; with getCount equal to the list size the index
        // already stays in range, and an empty list would fail here with a division by zero.
        container.removeView(mListViews.get(position % mListViews.size()));
    }

    @Override
    public int getCount() {
        return mListViews == null ? 0 : mListViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View view = mListViews.get(position % mListViews.size());
        // Adding at index 0 puts the page behind any views already in the container.
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
