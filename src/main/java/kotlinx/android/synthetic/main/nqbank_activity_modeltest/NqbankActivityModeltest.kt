// What the Kotlin Android Extensions plugin generated for layout nqbank_activity_modeltest (the plugin is gone).
package kotlinx.android.synthetic.main.nqbank_activity_modeltest

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.evdanix.qbank.ui.report.view.QbankReportDashboardView
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.evdanix.qbank.R

/**
 * Reading any property here performs a fresh findViewById on the activity; none of the results is
 * kept between reads.
 */
val Activity.bottombtn: LinearLayout
    get() = findViewById<LinearLayout>(R.id.bottombtn)!!

/**
 * This works only after setContentView has inflated this layout into the activity; earlier, or in
 * an activity that shows another layout, the lookup is null and !! throws.
 */
val Activity.lianxiAgain: TextView
    get() = findViewById<TextView>(R.id.lianxiAgain)!!

val Activity.poster_view_content: FrameLayout
    get() = findViewById<FrameLayout>(R.id.poster_view_content)!!

val Activity.qbank_mockreport_iv_duia_top_img: ImageView
    get() = findViewById<ImageView>(R.id.qbank_mockreport_iv_duia_top_img)!!

/**
 * The plain View type exposes only View members; using this as a narrower widget needs a cast by
 * the caller.
 */
val Activity.qbank_modeltest_back: View
    get() = findViewById<View>(R.id.qbank_modeltest_back)!!

val Activity.qbank_qcv_modeltest_card: QbankAnswerCardView
    get() = findViewById<QbankAnswerCardView>(R.id.qbank_qcv_modeltest_card)!!

val Activity.qbank_report_exam_game_cl: ConstraintLayout
    get() = findViewById<ConstraintLayout>(R.id.qbank_report_exam_game_cl)!!

/**
 * If the layout declared another class under this id, the read would fail with ClassCastException
 * rather than return null.
 */
val Activity.qbank_report_exam_game_dashboard: QbankReportDashboardView
    get() = findViewById<QbankReportDashboardView>(R.id.qbank_report_exam_game_dashboard)!!

val Activity.qbank_report_exam_game_full_mark: ImageView
    get() = findViewById<ImageView>(R.id.qbank_report_exam_game_full_mark)!!

val Activity.qbank_report_exam_game_iv_accuracy: ImageView
    get() = findViewById<ImageView>(R.id.qbank_report_exam_game_iv_accuracy)!!

val Activity.qbank_report_exam_game_my_ranking: TextView
    get() = findViewById<TextView>(R.id.qbank_report_exam_game_my_ranking)!!

val Activity.qbank_report_exam_game_point_grade: TextView
    get() = findViewById<TextView>(R.id.qbank_report_exam_game_point_grade)!!

val Activity.qbank_report_exam_game_point_num: TextView
    get() = findViewById<TextView>(R.id.qbank_report_exam_game_point_num)!!

val Activity.qbank_report_exam_game_ranking: TextView
    get() = findViewById<TextView>(R.id.qbank_report_exam_game_ranking)!!

val Activity.qbank_report_exam_game_time: TextView
    get() = findViewById<TextView>(R.id.qbank_report_exam_game_time)!!

val Activity.qbank_report_exam_game_title_num: TextView
    get() = findViewById<TextView>(R.id.qbank_report_exam_game_title_num)!!

/**
 * The six accuracy item getters are independent lookups with ids ending in 1 to 6; there is no
 * indexed accessor, so code that handles them together has to name each one.
 */
val Activity.qbank_report_exam_game_tv_accuracy_item1: TextView
    get() = findViewById<TextView>(R.id.qbank_report_exam_game_tv_accuracy_item1)!!

val Activity.qbank_report_exam_game_tv_accuracy_item2: TextView
    get() = findViewById<TextView>(R.id.qbank_report_exam_game_tv_accuracy_item2)!!

val Activity.qbank_report_exam_game_tv_accuracy_item3: TextView
    get() = findViewById<TextView>(R.id.qbank_report_exam_game_tv_accuracy_item3)!!

val Activity.qbank_report_exam_game_tv_accuracy_item4: TextView
    get() = findViewById<TextView>(R.id.qbank_report_exam_game_tv_accuracy_item4)!!

val Activity.qbank_report_exam_game_tv_accuracy_item5: TextView
    get() = findViewById<TextView>(R.id.qbank_report_exam_game_tv_accuracy_item5)!!

val Activity.qbank_report_exam_game_tv_accuracy_item6: TextView
    get() = findViewById<TextView>(R.id.qbank_report_exam_game_tv_accuracy_item6)!!

val Activity.qbank_report_exam_game_tv_custom: TextView
    get() = findViewById<TextView>(R.id.qbank_report_exam_game_tv_custom)!!

val Activity.qbank_report_exam_game_tv_fallibility: TextView
    get() = findViewById<TextView>(R.id.qbank_report_exam_game_tv_fallibility)!!

val Activity.qbank_report_exam_game_use_time: TextView
    get() = findViewById<TextView>(R.id.qbank_report_exam_game_use_time)!!

/**
 * This is the AndroidX NestedScrollView; a platform ScrollView under this id would not pass the
 * cast, as neither class extends the other.
 */
val Activity.qbank_sv_modeltest: NestedScrollView
    get() = findViewById<NestedScrollView>(R.id.qbank_sv_modeltest)!!

val Activity.report_title: TextView
    get() = findViewById<TextView>(R.id.report_title)!!

val Activity.share_report: TextView
    get() = findViewById<TextView>(R.id.share_report)!!

/**
 * findViewById returns the first view with this id in a depth-first search of the window, so a
 * duplicate id deeper in the hierarchy is never reached.
 */
val Activity.share_view_content: FrameLayout
    get() = findViewById<FrameLayout>(R.id.share_view_content)!!

/**
 * As an extension on Activity, this property is callable in every activity that imports this
 * package; nothing in the type ties it to the activity that shows this layout.
 */
val Activity.toCheck: TextView
    get() = findViewById<TextView>(R.id.toCheck)!!
