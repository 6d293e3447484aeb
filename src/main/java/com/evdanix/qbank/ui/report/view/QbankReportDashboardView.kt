package com.evdanix.qbank.ui.report.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The dial at the top of the mock exam report: a 240° arc filled in the share of the full mark
 * that the user scored, with the score written in the middle.
 */
class QbankReportDashboardView : View {

    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    var score = 0.0
        private set
    var fullMark = 0.0
        private set

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        arcPaint.style = Paint.Style.STROKE
        arcPaint.strokeCap = Paint.Cap.ROUND
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.color = Color.parseColor("#303133")
    }

    /** The user's score and the paper's full mark. */
    fun setData(score: Double, fullMark: Double) {
        this.score = score
        this.fullMark = fullMark
        invalidate()
    }

    /** The share of the full mark scored, 0 to 1. */
    fun getRatio(): Float = if (fullMark <= 0) 0f else (score / fullMark).toFloat().coerceIn(0f, 1f)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val stroke = Math.max(4f, Math.min(width, height) / 12f)
        arcPaint.strokeWidth = stroke
        rect.set(stroke, stroke, width - stroke, height - stroke)
        arcPaint.color = Color.parseColor("#E4E7ED")
        canvas.drawArc(rect, 150f, 240f, false, arcPaint)
        arcPaint.color = Color.parseColor("#FF9C2A")
        canvas.drawArc(rect, 150f, 240f * getRatio(), false, arcPaint)
        textPaint.textSize = Math.max(12f, height / 5f)
        val text = if (score == Math.floor(score)) score.toLong().toString() else String.format("%.1f", score)
        canvas.drawText(text, width / 2f, height / 2f + textPaint.textSize / 3, textPaint)
    }
}
