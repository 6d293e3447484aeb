/*
 * Splits this RelativeLayout between its first two children and lets the user drag a handle to
 * move the boundary. Once the layout is measured, setupLayout gives each child half the height,
 * adds a MoveImageView handle and a one-pixel divider above the second child, and wires the
 * handle's callback so the top child takes the dragged height and the bottom child the rest.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R

class AnswerContentLayout : RelativeLayout {
    lateinit var iv: MoveImageView
    lateinit var viewTop: View
    lateinit var viewBottom: View
    lateinit var lineView: View
    /**
     * Total measured height, -1 until setupLayout runs; the bottom child's height is this minus
     * the top height.
     */
    var layoutHeight = -1

    constructor(context: Context) : super(context) {
        registerMeasureListener(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        registerMeasureListener(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        registerMeasureListener(context)
    }

    private fun changeButtomHeight(height: Int) {
        Log.e("changeButtomHeight", height.toString())
        val params = viewBottom.layoutParams
        params.height = height
        viewBottom.layoutParams = params

    }

    private fun changeTopHeight(height: Int) {
        val params = viewTop.layoutParams
        params.height = height
        viewTop.layoutParams = params
    }


    /**
     * Setup needs the measured height, so it runs from the SizeUtils size callback rather than in
     * the constructor.
     */
    private fun registerMeasureListener(context: Context) {
        SizeUtils.forceGetViewSize(this, object : SizeUtils.OnGetSizeListener {
            override fun onGetSize(view: View) {
                setupLayout(view.measuredHeight)
            }
        })


    }

    private fun setupLayout(contentHeight: Int) {
        val context = context
        iv = MoveImageView(context, contentHeight)
        // Example: with layoutHeight 1000 and a drag to 400, top becomes 400 and bottom 600, so
        // the two keep summing to the full height.
        iv.setHeightChangeListener { height: Int ->
            changeTopHeight(height)
            changeButtomHeight(layoutHeight - height)
        }
        // Expects at least two children, the first being the top pane and the second the bottom
        // pane.
        viewTop = getChildAt(0)
        viewBottom = getChildAt(1)
        layoutHeight = contentHeight
        val paramsTop = viewTop.layoutParams as LayoutParams
        paramsTop.height = layoutHeight / 2//设置动态高度
        viewTop.layoutParams = paramsTop
        val paramsbuttom = viewBottom.layoutParams
        paramsbuttom.height = layoutHeight / 2//设置动态高度
        viewBottom.layoutParams = paramsbuttom
        //设置ImageView
        val width = SizeUtils.dp2px(82f)
        val height = SizeUtils.dp2px(27f)
        val lp = LayoutParams(width, height)
        // Anchored above the bottom child, so the handle sits on the boundary between the panes.
        lp.addRule(RelativeLayout.ABOVE, viewBottom.id)
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL) //设置显示在中间
        iv.setBackgroundResource(R.drawable.nqbank_tuku_chouti_daynight)
        addView(iv, lp)
        //设置分割线
        lineView = View(getContext())
        val lineparams = LayoutParams(LayoutParams.MATCH_PARENT, 1)
        lineparams.addRule(RelativeLayout.ABOVE, viewBottom.id)
        lineView.setBackgroundColor(context.resources.getColor(R.color.nqbank_daynight_group32))
        addView(lineView, lineparams)


    }
}
