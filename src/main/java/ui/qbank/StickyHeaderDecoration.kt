/*
 * Draws grouped section headers for a RecyclerView. Each map key is the adapter position that
 * starts a group, and its value is that group's header text. getItemOffsets reserves headerHeight
 * above each group-start item, and onDraw paints a header into that gap beneath the items.
 * onDrawOver paints a pinned header for the first visible item's group, and findHeaderText maps an
 * item to its group. When the last item of a group scrolls above the pinned header's bottom, the
 * canvas is shifted up so the next group's header appears to push the pinned one away.
 */
package ui.qbank

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils2
import com.evdanix.cyleria.R
import com.evdanix.tool_core.helper.ApplicationHolder

class StickyHeaderDecoration(private val mList: Map<Int, String>) : RecyclerView.ItemDecoration() {

    /**
     * 分组标题高度
     */
    private val headerHeight: Int = CommonUtils2.dp2px(40f)

    /**
     * 从保存的数据中从后向前找到离当前位置最近的头部并返回
     *
     * @param position 要查找的item的索引
     * @return 当前分组的头部内容
     */
    fun findHeaderText(position: Int): String? {
        // Scans backwards and returns the first key found. For example, with keys {0:"A", 5:"B"},
        // position 7 checks 7, 6 and 5 and returns "B". A position before the first key returns
        // null.
        for (i in position downTo 0) {
            if (mList.containsKey(i)) {
                return mList[i]
            }
        }
        return null
    }

    /**
     * 头部背景的画笔
     */
    private val backgroundPaint = Paint().apply {
        isAntiAlias = true
        color = CommonUtils2.getDimen(R.color.cl_ffffff)
    }

    /**
     * 头部文字的画笔
     */
    private val mTextPaint = Paint().apply {
        isAntiAlias = true
        color = CommonUtils2.getDimen(R.color.cl_909399)
        textSize = ApplicationHolder.getApplication().resources.getDimension(R.dimen.ai_report_t_size_14)
    }

    private val textHeight: Int
    private val textBottom: Int
    private val textStartMargin: Int = CommonUtils2.dp2px(30f)

    /**
     * textHeight is the full font box from top to bottom, and textBottom is how far that box
     * reaches below the baseline. Both feed the centring formula: with headerHeight 120,
     * textHeight 50 and textBottom 10, the baseline sits at headerBottom - 35 - 10, leaving 35
     * pixels above and below the text box.
     */
    init {
        // 根据文字画笔的字体度量计算文字高度和底部偏移
        val fontMetrics = mTextPaint.fontMetrics
        textHeight = (fontMetrics.bottom - fontMetrics.top).toInt()
        textBottom = fontMetrics.bottom.toInt()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapterPosition = parent.getChildAdapterPosition(view)
        // Only group-start positions get a top offset, and the gap it creates is the space that
        // onDraw paints into.
        if (mList.containsKey(adapterPosition)) {
            //留出分组头部的空间
            outRect.set(0, headerHeight, 0, 0)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        //遍历RecyclerView的所有可见的itemView来绘制分组头部
        for (i in 0..(parent.childCount - 1)) {
            val view: View = parent.getChildAt(i)
            val params = view.layoutParams as RecyclerView.LayoutParams
            val position = params.viewLayoutPosition
            if (mList.containsKey(position)) {
                //在这个itemView的上方绘制一个头部并带有文字
                val viewTop = view.top - params.topMargin
                val headerBottom = viewTop
                c.drawRect(
                    parent.paddingLeft.toFloat(),
                    (headerBottom - headerHeight).toFloat(),
                    (parent.right - parent.paddingRight).toFloat(),
                    headerBottom.toFloat(),
                    backgroundPaint
                )
                val headerTxt: String? = mList[position]
                c.drawText(
                    headerTxt,
                    (view.paddingLeft + textStartMargin).toFloat(),
                    (headerBottom - (headerHeight - textHeight) / 2 - textBottom).toFloat(),
                    mTextPaint
                )
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // The cast throws if the list is not laid out by a LinearLayoutManager.
        val layoutManager = parent.layoutManager as LinearLayoutManager

        //找到列表中第一个可见item在adapter中的位置
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
            return
        }

        //找到此itemView
        val itemView = parent.findViewHolderForAdapterPosition(firstVisibleItemPosition)!!.itemView

        //找到此itemView在adapter中的分组头部内容
        var headerTxt = findHeaderText(firstVisibleItemPosition)
        // No preceding header or empty text means nothing is pinned.
        if (headerTxt.isNullOrEmpty()) {
            return
        }


        //找到下一个item所属的分组内容
        var nextHeaderTxt = findHeaderText(firstVisibleItemPosition + 1)

        var canvasTransLate = false
        val headerBottom = parent.paddingTop + headerHeight
        // The shift applies only when the next item begins another group. For example, with
        // paddingTop 0 and headerHeight 120, an item with top -80 and height 150 has its bottom at
        // 70, so the canvas moves by -50 and the header's bottom meets the item's bottom.
        if (nextHeaderTxt != null && headerTxt != nextHeaderTxt) {
            //也就是说，找到此分组的最后一个item，因为可能达不到分组头部的高度，导致第一个itemView超过头部的大小了
            if (((itemView.height + itemView.top) < headerBottom)) {
                //当两组头部即将交汇时，记录画布原点
                c.save()
                canvasTransLate = true
                //这里就是实现头部覆盖效果的代码了，简单的对画布进行位移
                c.translate(0f, (itemView.height + itemView.top - headerBottom).toFloat())
            }
        }

        //绘制当前分组的头部
        c.drawRect(
            parent.paddingLeft.toFloat(),
            parent.paddingTop.toFloat(),
            (parent.right - parent.paddingRight).toFloat(),
            (parent.paddingTop + headerHeight).toFloat(),
            backgroundPaint
        )

        // Uses the same baseline formula as onDraw, relative to the pinned header's bottom.
        c.drawText(headerTxt, (itemView.paddingLeft + textStartMargin).toFloat(), (headerBottom - textBottom - (headerHeight - textHeight) / 2).toFloat(), mTextPaint)

        // Restores only when save was called, keeping save and restore paired.
        if (canvasTransLate) {
            //恢复画布原点
            c.restore()
        }
    }

}
