// Stand-in for the grid pager widget (com.gridviewpager.GridViewPager) that the question-bank home uses for
// its module entries: pages of a grid (columns x rows) of HomeModelInfoEntity items, each shown as its
// module name; a click reports the item to the ModelClickListener and the OnItemClickListener.
package com.gridviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.qbank.bean.home.HomeModelInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class GridViewPager extends LinearLayout {

    private int columnCount = 4;
    private int rowCount = 2;
    private final List<HomeModelInfoEntity> data = new ArrayList<>();
    private ModelClickListener modelClickListener;
    private OnItemClickListener gridItemClickListener;
    private final ViewPager viewPager;

    public GridViewPager(Context context) {
        this(context, null);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // the pager adds its pages as it measures: the first measure after setData has them too
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int height = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    height = Math.max(height, child.getMeasuredHeight());
                }
                if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && height > 0) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public GridViewPager setColumnCount(int columnCount) {
        this.columnCount = Math.max(1, columnCount);
        return this;
    }

    public GridViewPager setRowCount(int rowCount) {
        this.rowCount = Math.max(1, rowCount);
        return this;
    }

    public GridViewPager setModelClickListener(ModelClickListener listener) {
        this.modelClickListener = listener;
        return this;
    }

    public GridViewPager setGridItemClickListener(OnItemClickListener listener) {
        this.gridItemClickListener = listener;
        return this;
    }

    public GridViewPager setData(List<HomeModelInfoEntity> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        viewPager.setAdapter(new GridPagerAdapter());
        return this;
    }

    public List<HomeModelInfoEntity> getData() {
        return data;
    }

    private int pageSize() {
        return columnCount * rowCount;
    }

    private View createPage(final int page) {
        Context context = getContext();
        LinearLayout pageView = new LinearLayout(context);
        pageView.setOrientation(VERTICAL);
        int start = page * pageSize();
        int end = Math.min(data.size(), start + pageSize());
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = start; i < end; i++) {
            if ((i - start) % columnCount == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                pageView.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final HomeModelInfoEntity item = data.get(i);
            final int position = i - start;
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, padding, 0, padding);
            cell.setText(item.getModelName());
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (modelClickListener != null) {
                        modelClickListener.onModelClick(item.getCode(), 0, item);
                    }
                    if (gridItemClickListener != null) {
                        gridItemClickListener.onItemClick(page, position, item);
                    }
                }
            });
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (row != null) {
            for (int filled = row.getChildCount(); filled < columnCount; filled++) {
                row.addView(new View(context), new LayoutParams(0, 1, 1));
            }
        }
        return pageView;
    }

    private class GridPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return (data.size() + pageSize() - 1) / pageSize();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = createPage(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    public interface ModelClickListener {
        void onModelClick(int code, int versionCode, HomeModelInfoEntity homeModelInfo);
    }

    public interface OnItemClickListener {
        void onItemClick(int page, int position, HomeModelInfoEntity modelinfo);
    }
}
