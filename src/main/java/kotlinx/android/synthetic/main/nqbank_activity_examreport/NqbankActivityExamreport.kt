// What the Kotlin Android Extensions plugin generated for layout nqbank_activity_examreport (the plugin is gone).
package kotlinx.android.synthetic.main.nqbank_activity_examreport

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.ui.report.view.QbankCircleShadeProgressbar
import com.evdanix.qbank.ui.report.view.QbankReportGuidView
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.github.mikephil.charting.charts.LineChart
import com.evdanix.qbank.R

/**
 * Each property here is a getter that runs Activity.findViewById on every read and keeps nothing,
 * so code that touches one view many times can hold it in a local.
 */
val Activity.qbank_cl_e_line: ConstraintLayout
    get() = findViewById<ConstraintLayout>(R.id.qbank_cl_e_line)!!

/**
 * The property is visible on any Activity that imports this package, not only the one showing this
 * layout; in another activity, or before setContentView, the lookup is null and !! throws
 * NullPointerException.
 */
val Activity.qbank_examreport_iv_duia_top_img: ImageView
    get() = findViewById<ImageView>(R.id.qbank_examreport_iv_duia_top_img)!!

/**
 * The type argument only states the expected class; if the layout puts a view of another class
 * under this id, the read fails with ClassCastException.
 */
val Activity.qbank_gui_exam: QbankReportGuidView
    get() = findViewById<QbankReportGuidView>(R.id.qbank_gui_exam)!!

val Activity.qbank_iv_e_s_nan: ImageView
    get() = findViewById<ImageView>(R.id.qbank_iv_e_s_nan)!!

/**
 * LineChart is the MPAndroidChart chart view; the getter only finds it and sets no data or styling
 * on it.
 */
val Activity.qbank_lc_e_line: LineChart
    get() = findViewById<LineChart>(R.id.qbank_lc_e_line)!!

val Activity.qbank_ll_e_back: LinearLayout
    get() = findViewById<LinearLayout>(R.id.qbank_ll_e_back)!!

val Activity.qbank_ll_e_share: LinearLayout
    get() = findViewById<LinearLayout>(R.id.qbank_ll_e_share)!!

/**
 * findViewById searches the window's views depth-first and returns the first match, so if this id
 * appeared twice, only the first view would ever come back.
 */
val Activity.qbank_nsv_report_exam: NestedScrollView
    get() = findViewById<NestedScrollView>(R.id.qbank_nsv_report_exam)!!

val Activity.qbank_qsp_r_score_progressbr: QbankCircleShadeProgressbar
    get() = findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_score_progressbr)!!

val Activity.qbank_qv_e_cardview: QbankAnswerCardView
    get() = findViewById<QbankAnswerCardView>(R.id.qbank_qv_e_cardview)!!

val Activity.qbank_rv_e_knowlist: RecyclerView
    get() = findViewById<RecyclerView>(R.id.qbank_rv_e_knowlist)!!

val Activity.qbank_tv_e_a_consoult: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_e_a_consoult)!!

val Activity.qbank_tv_e_a_goon: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_e_a_goon)!!

/**
 * qbank_tv_e_a_goon and qbank_tv_e_acenter_goon are different ids and different views, despite the
 * near-identical names.
 */
val Activity.qbank_tv_e_acenter_goon: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_e_acenter_goon)!!

val Activity.qbank_tv_e_allresolution: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_e_allresolution)!!

val Activity.qbank_tv_e_ascore: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_e_ascore)!!

val Activity.qbank_tv_e_know: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_e_know)!!

val Activity.qbank_tv_e_maxscore: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_e_maxscore)!!

val Activity.qbank_tv_e_overstudent: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_e_overstudent)!!

val Activity.qbank_tv_e_s_diff: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_e_s_diff)!!

val Activity.qbank_tv_e_time: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_e_time)!!

val Activity.qbank_tv_e_type: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_e_type)!!

val Activity.qbank_tv_e_wrongresolution: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_e_wrongresolution)!!

/**
 * qbank_tv_r_score, qbank_tv_r_score_decimal and qbank_tv_r_score_point are three separate
 * TextViews, each found by its own lookup; writing one leaves the other two as they were.
 */
val Activity.qbank_tv_r_score: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_r_score)!!

val Activity.qbank_tv_r_score_decimal: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_r_score_decimal)!!

val Activity.qbank_tv_r_score_point: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_r_score_point)!!

val Activity.share_exam_view_content: FrameLayout
    get() = findViewById<FrameLayout>(R.id.share_exam_view_content)!!
