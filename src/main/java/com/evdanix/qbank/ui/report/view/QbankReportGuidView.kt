/*
 * Overlays guide images on a report screen and places each one just above an anchor view's
 * on-screen position. Construction inflates a layout holding four ImageViews and keeps references
 * to them. Callers pick one image by the integer type returned from the companion getters.
 * setGuidImageResource swaps that image's drawable, and showGuid makes it visible and gives it
 * constraints that either right-align or centre it. Each call changes only the selected image, so
 * an image shown earlier stays visible.
 */
package com.evdanix.qbank.ui.report.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R

class QbankReportGuidView : FrameLayout {

    lateinit var rateRightImg: ImageView
    lateinit var rateCenterImg: ImageView
    lateinit var rightImg: ImageView
    lateinit var centerImg: ImageView
    lateinit var mContext: Context
    lateinit var view: View

    /**
     * Every constructor stores the context and inflates at once, so the lateinit image fields are
     * set before any other method can run.
     */
    constructor(context: Context) : super(context) {
        mContext = context
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mContext = context
        initViews()
    }

    fun initViews() {
        // Inflating with a null root drops the layout root's XML layout params, so addView gives
        // it this FrameLayout's default params instead.
        view = LayoutInflater.from(mContext).inflate(R.layout.nqbank_view_reportguid, null)
        rateRightImg = view.findViewById(R.id.qbank_report_guid_rate_right)
        rateCenterImg = view.findViewById(R.id.qbank_report_guid_rate_center)
        rightImg = view.findViewById(R.id.qbank_report_guid_right)
        centerImg = view.findViewById(R.id.qbank_report_guid_center)
        addView(view)
    }

    fun setGuidImageResource(type: Int, resId: Int) {
        val imageView: ImageView
        // A type outside 0 to 3 returns without changing any image.
        when (type) {
            TYPE_RATE_RIGHT -> {
                imageView = rateRightImg
            }
            TYPE_RATE_CENTER -> {
                imageView = rateCenterImg
            }
            TYPE_RIGHT -> {
                imageView = rightImg
            }
            TYPE_CENTER -> {
                imageView = centerImg
            }
            else -> return
        }
        imageView.setImageResource(resId)
    }

    /**
     * The parameter view shadows the inflated view field, and only the anchor's screen position is
     * read from it.
     */
    fun showGuid(view: View, type: Int) {
        val location = IntArray(2)
        // location[1] is the anchor's top in screen pixels. For example, at y = 600 on a density-3
        // screen, 37 dp is 111 px, which gives a top margin of 489 px.
        view.getLocationOnScreen(location)

        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        val imageView: ImageView
        when (type) {
            TYPE_RATE_RIGHT -> {
                imageView = rateRightImg
                layoutParams.rightToRight = R.id.qbank_fl_guid
                layoutParams.topToTop = R.id.qbank_fl_guid
                // The top margin lifts the guide image 37 dp above the anchor's on-screen top;
                // SizeUtils.dp2px is given dp and its result is used as the pixel margin, with a further 26
                // dp inset from the right edge.
                layoutParams.setMargins(0, location[1] - SizeUtils.dp2px(37F), SizeUtils.dp2px(26F), 0)
                rateRightImg.visibility = VISIBLE
            }
            TYPE_RATE_CENTER -> {
                imageView = rateCenterImg
                layoutParams.rightToRight = R.id.qbank_fl_guid
                layoutParams.topToTop = R.id.qbank_fl_guid
                // Constraining both left and right to the same view centres the image
                // horizontally, so no side margin is set.
                layoutParams.leftToLeft = R.id.qbank_fl_guid
                layoutParams.setMargins(0, location[1] - SizeUtils.dp2px(37F), 0, 0)
                rateCenterImg.visibility = VISIBLE
            }
            TYPE_RIGHT -> {
                imageView = rightImg
                layoutParams.rightToRight = R.id.qbank_fl_guid
                layoutParams.topToTop = R.id.qbank_fl_guid
                layoutParams.setMargins(0, location[1] - SizeUtils.dp2px(37F), SizeUtils.dp2px(26F), 0)
                rightImg.visibility = VISIBLE
            }
            TYPE_CENTER -> {
                imageView = centerImg
                layoutParams.rightToRight = R.id.qbank_fl_guid
                layoutParams.topToTop = R.id.qbank_fl_guid
                layoutParams.leftToLeft = R.id.qbank_fl_guid
                layoutParams.setMargins(0, location[1] - SizeUtils.dp2px(37F), 0, 0)
                centerImg.visibility = VISIBLE
            }
            else -> return
        }
        // Unknown types have already returned, so only a matched image gets new params, and its
        // branch has already made it visible.
        imageView.layoutParams = layoutParams
    }

    companion object {
        /**
         * The values 0 to 3 are private, so callers must pass the getters' results to
         * setGuidImageResource and showGuid.
         */
        private val TYPE_RATE_RIGHT = 0
        private var TYPE_RATE_CENTER = 1
        private var TYPE_RIGHT = 2
        private var TYPE_CENTER = 3

        fun getTypeRateRight(): Int {
            return TYPE_RATE_RIGHT
        }

        fun getTypeRateCenter(): Int {
            return TYPE_RATE_CENTER
        }

        fun getTypeRight(): Int {
            return TYPE_RIGHT
        }

        fun getTypeCenter(): Int {
            return TYPE_CENTER
        }
    }
}
