// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview.SwipeMenuAdapter): wraps the list's adapter
// so each row comes with the menu its SwipeMenuCreator builds.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

public class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuLayout.OnMenuItemClick {

    private final ListAdapter mAdapter;
    private final Context mContext;
    private final SwipeMenuListView listView;

    public SwipeMenuAdapter(Context context, ListAdapter adapter, SwipeMenuListView listView) {
        mAdapter = adapter;
        mContext = context;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout;
        if (convertView instanceof SwipeMenuLayout) {
            layout = (SwipeMenuLayout) convertView;
            View old = layout.getContentView();
            View content = mAdapter.getView(position, old, parent);
            // When the wrapped adapter returns a new view for a recycled row, this stub puts that
            // view into the layout. The library's adapter keeps the old content view and always
            // closes the menu.
            if (content != old) {
                layout.setContentView(content);
            } else {
                layout.closeMenu();
            }
        } else {
            View content = mAdapter.getView(position, null, parent);
            SwipeMenu menu = new SwipeMenu(mContext);
            menu.setViewType(getItemViewType(position));
            if (listView.getMenuCreator() != null) {
                listView.getMenuCreator().create(menu);
            }
            layout = new SwipeMenuLayout(mContext, content, menu, this);
            layout.setSwipeDirection(listView.getSwipeDirection());
        }
        layout.setPosition(position);
        return layout;
    }

    @Override
    public void onItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
        SwipeMenuListView.OnMenuItemClickListener listener = listView.getOnMenuItemClickListener();
        boolean keepOpen = listener != null && listener.onMenuItemClick(layout.getPosition(), menu, index);
        if (!keepOpen) {
            layout.closeMenu();
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return mAdapter;
    }
}
