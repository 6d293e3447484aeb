/*
 * RecyclerView whose height is capped at the qbank_maxHeight attribute, measured with an AT_MOST
 * spec whenever the cap is positive.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R

class MaxHeightRecyclerView : RecyclerView {
    var mMaxHeight: Int = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int)
            : super(context, attrs, defStyle) {
        readAttributes(context, attrs)
    }


    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val arr = context.obtainStyledAttributes(attrs, R.styleable.qbank_MaxHeightRecyclerView)

        // getLayoutDimension also accepts match_parent and wrap_content, which come back negative
        // and so leave the cap off in onMeasure.
        mMaxHeight = arr.getLayoutDimension(
                R.styleable.qbank_MaxHeightRecyclerView_qbank_maxHeight,
                mMaxHeight)

        arr.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Example: a 300px cap turns any incoming height spec, even EXACTLY, into AT_MOST 300, so
        // shorter content still wraps.
        val actualHeightSpec = if (mMaxHeight > 0)
            MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST)
        else
            heightSpec

        super.onMeasure(widthSpec, actualHeightSpec)
    }
}
