// What the Kotlin Android Extensions plugin generated for layout nqbank_activity_noaieport (the plugin is gone).
package kotlinx.android.synthetic.main.nqbank_activity_noaieport

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.evdanix.qbank.ui.report.view.QbankCircleShadeProgressbar
import com.evdanix.qbank.ui.report.view.QbankReportGuidView
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.github.mikephil.charting.charts.LineChart
import com.evdanix.qbank.R

/**
 * Each property is a getter, not a stored field: it calls findViewById on every read and throws
 * NullPointerException through !! when the id is missing from the current content view.
 */
val Activity.qbank_cl_line_na: ConstraintLayout
    get() = findViewById<ConstraintLayout>(R.id.qbank_cl_line_na)!!

val Activity.qbank_gui_noai: QbankReportGuidView
    get() = findViewById<QbankReportGuidView>(R.id.qbank_gui_noai)!!

val Activity.qbank_iv_na_s_nan: ImageView
    get() = findViewById<ImageView>(R.id.qbank_iv_na_s_nan)!!

/**
 * LineChart is the MPAndroidChart chart view; the getter only returns it and leaves data, axes and
 * styling to the caller.
 */
val Activity.qbank_lc_na_line: LineChart
    get() = findViewById<LineChart>(R.id.qbank_lc_na_line)!!

val Activity.qbank_ll_na_back: LinearLayout
    get() = findViewById<LinearLayout>(R.id.qbank_ll_na_back)!!

val Activity.qbank_ll_na_share: LinearLayout
    get() = findViewById<LinearLayout>(R.id.qbank_ll_na_share)!!

/**
 * The first view with this id found depth-first in the window is returned, so an id repeated in an
 * included layout would hide the later copies.
 */
val Activity.qbank_nsv_report_noai: NestedScrollView
    get() = findViewById<NestedScrollView>(R.id.qbank_nsv_report_noai)!!

/**
 * A view of a class other than QbankCircleShadeProgressbar under this id makes the read fail with
 * ClassCastException.
 */
val Activity.qbank_qsp_r_rate_progressbr: QbankCircleShadeProgressbar
    get() = findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr)!!

val Activity.qbank_qv_na_cardview: QbankAnswerCardView
    get() = findViewById<QbankAnswerCardView>(R.id.qbank_qv_na_cardview)!!

val Activity.qbank_report_iv_duia_top_img: ImageView
    get() = findViewById<ImageView>(R.id.qbank_report_iv_duia_top_img)!!

val Activity.qbank_tv_na_a_consoult: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_na_a_consoult)!!

val Activity.qbank_tv_na_a_goon: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_na_a_goon)!!

val Activity.qbank_tv_na_acenter_goon: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_na_acenter_goon)!!

/**
 * qbank_tv_na_allresolution and qbank_tv_na_wrongresolution are found independently; code that
 * uses both does two window searches per use, which a local variable avoids when a view is used
 * often.
 */
val Activity.qbank_tv_na_allresolution: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_na_allresolution)!!

val Activity.qbank_tv_na_ascore: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_na_ascore)!!

val Activity.qbank_tv_na_maxscore: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_na_maxscore)!!

val Activity.qbank_tv_na_overstudent: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_na_overstudent)!!

val Activity.qbank_tv_na_s_diff: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_na_s_diff)!!

val Activity.qbank_tv_na_time: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_na_time)!!

val Activity.qbank_tv_na_wrongresolution: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_na_wrongresolution)!!

/**
 * qbank_tv_r_rate_rightrate and qbank_tv_r_rate_rightratesymbol are two separate TextViews found
 * by two lookups; setting one leaves the other as it was.
 */
val Activity.qbank_tv_r_rate_rightrate: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_r_rate_rightrate)!!

val Activity.qbank_tv_r_rate_rightratesymbol: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_r_rate_rightratesymbol)!!

/**
 * Any activity that imports this package can call this property, but only one that is showing this
 * layout gets a view back.
 */
val Activity.share_noai_view_content: FrameLayout
    get() = findViewById<FrameLayout>(R.id.share_noai_view_content)!!
