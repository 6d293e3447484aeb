/*
 * Wraps another adapter and appends footer views after its rows. Rows keep their positions and
 * view types, so changes the wrapped adapter reports pass through the observer unchanged. Footer
 * positions get view types counting up from FOOTER_TYPE_BASE, which onCreateViewHolder maps back
 * to the footer view.
 */
package com.evdanix.qbank.adpater.wrongset

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Wraps a list adapter and shows footer views (the loading footer of the paged lists) after its rows.
 */
class HeaderFooterAdapter(adapter: RecyclerView.Adapter<*>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @Suppress("UNCHECKED_CAST")
    private val wrapped: RecyclerView.Adapter<RecyclerView.ViewHolder>? =
        adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>

    private val footers = ArrayList<View>()

    /**
     * Inner positions equal outer positions because every footer comes after all rows, so ranges
     * pass through unchanged.
     */
    private val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            notifyDataSetChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            notifyItemRangeChanged(positionStart, itemCount)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            notifyItemRangeInserted(positionStart, itemCount)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            notifyItemRangeRemoved(positionStart, itemCount)
        }
    }

    init {
        wrapped?.registerAdapterDataObserver(observer)
    }

    val footerViewsCount: Int
        get() = footers.size

    val footerView: View?
        get() = if (footers.isEmpty()) null else footers[0]

    fun getWrappedAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>? = wrapped

    fun addFooter(view: View) {
        footers.add(view)
        // The new footer is last, so it is inserted at itemCount - 1.
        notifyItemInserted(itemCount - 1)
    }

    private fun innerCount(): Int = wrapped?.itemCount ?: 0

    override fun getItemCount(): Int = innerCount() + footers.size

    override fun getItemViewType(position: Int): Int {
        val inner = innerCount()
        // E.g. with 5 rows and 2 footers, itemCount is 7 and position 6 gets type 100001, the
        // second footer.
        return if (position < inner) wrapped!!.getItemViewType(position) else FOOTER_TYPE_BASE + (position - inner)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType >= FOOTER_TYPE_BASE) {
            val footer = footers[viewType - FOOTER_TYPE_BASE]
            // Footers without layout params get full width and their own height.
            if (footer.layoutParams == null) {
                footer.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            // The footer view itself becomes the holder's item view.
            return object : RecyclerView.ViewHolder(footer) {}
        }
        return wrapped!!.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footers arrive already built, so binding does nothing for them.
        if (position < innerCount()) {
            wrapped!!.onBindViewHolder(holder, position)
        }
    }

    companion object {
        /**
         * The wrapped adapter's view types must stay below this value, or rows would be taken for
         * footers.
         */
        private const val FOOTER_TYPE_BASE = 100000
    }
}
