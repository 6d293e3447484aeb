/*
 * Keeps its own copy of the page data in mDatas. Holder creation and binding are passed on to the
 * abstract onCreateHolder and onBindView, along with the item, its position and the list size.
 * setDatas replaces the copy and calls notifyDataSetChanged, which a Banner observing this adapter
 * turns into an indicator update.
 */
package com.android.duia.courses.customize.banner.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter of a banner page list: subclasses make the holder and bind one item.
 */
abstract class BannerAdapter<T, VH : RecyclerView.ViewHolder>(datas: List<T>?) : RecyclerView.Adapter<VH>() {
    protected var mDatas: MutableList<T> = ArrayList()

    init {
        if (datas != null) mDatas.addAll(datas)
    }

    fun setDatas(datas: List<T>?) {
        mDatas.clear()
        if (datas != null) mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * getOrNull returns null for a position outside the list instead of throwing.
     */
    fun getData(position: Int): T? = mDatas.getOrNull(position)

    fun getRealCount(): Int = mDatas.size

    override fun getItemCount(): Int = mDatas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = onCreateHolder(parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int) {
        onBindView(holder, mDatas[position], position, mDatas.size)
    }

    abstract fun onCreateHolder(parent: ViewGroup?, viewType: Int): VH

    abstract fun onBindView(holder: VH?, data: T?, position: Int, size: Int)
}
