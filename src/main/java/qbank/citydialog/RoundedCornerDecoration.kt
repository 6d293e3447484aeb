/*
 * Clips a RecyclerView's drawing to a rounded rectangle. The path is built once, on the first
 * global layout, from the view's measured size and the four radii. onDraw applies it to the canvas
 * on every draw.
 */
package qbank.citydialog

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView

class RoundedCornerDecoration(recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {

    private var topLeftRadius: Int = 0

    private var topRightRadius: Int = 0

    private var bottomRightRadius: Int = 0

    private var bottomLeftRadius: Int = 0

    /**
     * The path is built once, because the layout listener removes itself after its first run.
     * Later size or radius changes do not rebuild it.
     */
    private var path: Path? = null
    private lateinit var rectF: RectF

    init {
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                rectF = RectF(
                    0f, 0f, recyclerView.measuredWidth.toFloat(), recyclerView.measuredHeight.toFloat()
                )
                path = Path()
                path!!.reset()
                // The array holds an x and a y radius per corner, in the order top-left,
                // top-right, bottom-right, bottom-left. With radii of 10dp, 10dp, 0 and 0, only
                // the top corners are rounded.
                path!!.addRoundRect(
                    rectF, floatArrayOf(
                        topLeftRadius.toFloat(), topLeftRadius.toFloat(),
                        topRightRadius.toFloat(), topRightRadius.toFloat(),
                        bottomRightRadius.toFloat(), bottomRightRadius.toFloat(),
                        bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat()
                    ), Path.Direction.CCW
                )
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    fun setCornerRadii(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) {
        topLeftRadius = topLeft
        topRightRadius = topRight
        bottomRightRadius = bottomRight
        bottomLeftRadius = bottomLeft
    }

    /**
     * rectF and path exist only after the first layout; drawing before it would fail on the
     * uninitialised rectF or null path. The rounded path is intersected with the
     * rectangle clip.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The clip is not saved or restored here, so it stays on the canvas for the rest of this
        // draw pass.
        c.clipRect(rectF)
        c.clipPath(path!!)
    }
}
