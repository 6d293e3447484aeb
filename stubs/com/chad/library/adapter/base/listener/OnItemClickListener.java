// Stand-in for BaseRecyclerViewAdapterHelper 2.x: com.chad.library.adapter.base.listener.OnItemClickListener
// (an item-click listener whose onItemClick hands over to onSimpleItemClick). In this stand-in it is the
// adapter's item-click listener type, so it can be given to setOnItemClickListener.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemClick(adapter, view, position);
    }

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);
}
