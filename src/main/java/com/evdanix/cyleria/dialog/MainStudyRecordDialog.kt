/*
 * A bottom-anchored dialog shows one course's study statistics: the total video length in minutes,
 * plus watch progress bars and watched minutes in three rows. A caller builds it with
 * Factory.create, then calls showWithCourse, which stores the course and mode before showing it.
 * onActivityCreated reads those two fields once the view exists and fills every label and bar in a
 * single pass. Millisecond values become whole minutes, negatives are clamped to 0, and anything
 * above 999 is shown as "999+". recordMode hides two rows and changes which course fields feed the
 * third.
 */
package com.evdanix.cyleria.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import app.util.CommonUtils2
import com.evdanix.cyleria.R
import com.evdanix.cyleria.entity.CourseBean
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.BindingClickHelper

class MainStudyRecordDialog: BaseDialogHelper() {

    /**
     * Set only by showWithCourse; when it is null, the course-guarded blocks below leave their
     * views at their layout defaults.
     */
    private var course: CourseBean? = null
    /**
     * True hides rows 2 and 3 and makes row 3 read the r-prefixed fields instead of watchProgress
     * and watchTime.
     */
    private var recordMode = false

    companion object Factory{
        /**
         * Presets the dialog so back and outside touches cancel it, and it slides in from the
         * bottom with the given animation style.
         */
        fun create() : MainStudyRecordDialog{
            return MainStudyRecordDialog().apply {
                setCanceledBack(true)
                setCanceledOnTouchOutside(true)
                setGravity(Gravity.BOTTOM)
                setWidth(1f)
                setAnimations(R.style.al_work_report_progressDialogAnim)
            }
        }

    }

    /**
     * Use this instead of a bare show: onActivityCreated reads course and recordMode, so both must
     * be assigned before the view is built.
     */
    fun showWithCourse(course: CourseBean, isRecordMode:Boolean,fragmentManager: FragmentManager, tag:String){
        this.course = course
        this.recordMode = isRecordMode
        show(fragmentManager,tag)
    }

    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View? {
        return inflater?.inflate(R.layout.ai_dialog_main_study_reocrd,container,false);
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val closeView: AppCompatImageView? = view?.findViewById(R.id.main_study_recpord_close);
        BindingClickHelper.throttleClick(closeView, object :com.evdanix.tool_core.base.ClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

        val titleView: AppCompatTextView? = view?.findViewById(R.id.main_study_recpord_title);
        titleView?.text = course?.courseName

        // A non-null videoTime is tried first as milliseconds; a null or non-positive value falls
        // back to videoLength read as "minutes:seconds".
        val totleTime: String? = course?.videoTime
        // Shared overflow text for every minutes label that would exceed three digits.
        val totleTotleTime: String = "999+"
        if (totleTime != null) {
            // A null videoTime counts as 0, which sends control to the videoLength fallback below.
            val videoTime = if (course?.videoTime != null) course?.videoTime!!.toInt() else 0
            if (videoTime > 0) {
                if (course?.videoTime != null) {
                    // milliseconds to minutes
                    var time: Int = course!!.videoTime.toInt() / 1000 / 60
                    when {
                        time < 0 -> {
                            time = 0
                        }
                    }
                    val totleTimeView1: AppCompatTextView? = view?.findViewById(R.id.main_study_record_totle_time);
                    // The same total is written into three labels, one per row, so each row shows
                    // its own copy.
                    totleTimeView1!!.text = if (time > 999) totleTotleTime else time.toString()
                    val totleTimeView2: AppCompatTextView? = view?.findViewById(R.id.main_study_record_totle_time2);
                    totleTimeView2!!.text = if (time > 999) totleTotleTime else time.toString()
                    val totleTimeView3: AppCompatTextView? = view?.findViewById(R.id.main_study_record_totle_time3);
                    totleTimeView3!!.text = if (time > 999) totleTotleTime else time.toString()
                }
            } else {
                // Reached when videoTime parses to 0 or less. If videoLength is also null, the
                // total labels keep their layout text.
                if (course?.videoLength != null) {

                    var time = "0"
                    val length: String? = course?.videoLength
                    if (!TextUtils.isEmpty(length)) {
                        // minutes are the part before the first ':'
                        time = length!!.substringBefore(":", "0")
                    }
                    val videoLenght = time!!.toInt()
                    val totleTimeView1: AppCompatTextView? = view?.findViewById(R.id.main_study_record_totle_time);
                    totleTimeView1!!.text = if (videoLenght > 999) totleTotleTime else videoLenght.toString()
                    val totleTimeView2: AppCompatTextView? = view?.findViewById(R.id.main_study_record_totle_time2);
                    totleTimeView2!!.text = if (videoLenght > 999) totleTotleTime else videoLenght.toString()
                    val totleTimeView3: AppCompatTextView? = view?.findViewById(R.id.main_study_record_totle_time3);
                    totleTimeView3!!.text = if (videoLenght > 999) totleTotleTime else videoLenght.toString()
                }
            }
        } else {
            // Same videoLength parsing as the fallback above, used when videoTime is null.
            if (course?.videoLength != null) {
                var time = "0"
                val length: String? = course?.videoLength
                if (!TextUtils.isEmpty(length)) {
                    time = length!!.substringBefore(":", "0")
                }
                val videoLenght = time.toInt()
                val totleTimeView1: AppCompatTextView? = view?.findViewById(R.id.main_study_record_totle_time);
                totleTimeView1!!.text = if (videoLenght > 999) totleTotleTime else videoLenght.toString()
                val totleTimeView2: AppCompatTextView? = view?.findViewById(R.id.main_study_record_totle_time2);
                totleTimeView2!!.text = if (videoLenght > 999) totleTotleTime else videoLenght.toString()
                val totleTimeView3: AppCompatTextView? = view?.findViewById(R.id.main_study_record_totle_time3);
                totleTimeView3!!.text = if (videoLenght > 999) totleTotleTime else videoLenght.toString()
            }
        }
        // INVISIBLE keeps the rows' layout space, so the remaining row does not shift. The first
        // label is replaced with a fixed caption.
        if (recordMode) {
            val clView3: ConstraintLayout? = view?.findViewById(R.id.main_study_record_cl3);
            clView3?.visibility = View.INVISIBLE
            val clView2: ConstraintLayout? = view?.findViewById(R.id.main_study_record_cl2);
            clView2?.visibility = View.INVISIBLE
            val tv1: AppCompatTextView? = view?.findViewById(R.id.main_study_record_tv1);
            tv1?.text = "学习记录"
        }
        // Outside record mode, with oldDataStatus exactly "1", row 3 mirrors row 1's sources.
        // Otherwise, including every record-mode case, row 3 comes from rWatchPercentage and
        // rWatchTime.
        if (!recordMode && course?.oldDataStatus == "1") {
            // The hint appears only for type 1 courses that have a lectureId; otherwise it keeps
            // its layout visibility.
            if (course != null && course?.type == 1 && (course?.lectureId != null)) {
                val hintView: AppCompatTextView? = view?.findViewById(R.id.main_study_record_hint);
                hintView!!.visibility = View.VISIBLE
            }
            if (course != null) {
                val strQD: String? = course?.watchProgress
                if (strQD != null) {
                    val qdProgressView: ProgressBar? = view?.findViewById(R.id.main_study_record_progress3);
                    // The bar gets the parsed number only when CommonUtils2.isValidString accepts
                    // the string; otherwise it shows 0.
                    qdProgressView!!.progress = if (CommonUtils2.isValidString(strQD)) strQD.toInt() else 0;
                }
            }
            if (course != null) {
                val qdWatchTime = course?.watchTime
                if (qdWatchTime != null) {
                    // Example: "125000" gives 125000 / 1000 / 60 = 2 minutes.
                    var qdTime = qdWatchTime.toInt() / 1000 / 60
                    if (qdTime < 0) {
                        qdTime = 0
                    }
                    val totleLookView: AppCompatTextView? = view?.findViewById(R.id.main_study_record_look_time3);
                    if (qdTime > 999) {
                        totleLookView!!.setText("999+")
                    } else {
                        totleLookView!!.setText(qdTime.toString())
                    }

                }
            }
        } else {
            // Same two steps as above, but fed by the r-prefixed fields.
            if (course != null) {
                val zdWatchProgress: String? = course?.rWatchPercentage;
                if (zdWatchProgress != null) {
                    val zdProgressView: ProgressBar? = view?.findViewById(R.id.main_study_record_progress3);
                    zdProgressView!!.progress = if (CommonUtils2.isValidString(zdWatchProgress)) zdWatchProgress.toInt() else 0;
                }
            }
            if (course != null) {
                val zdWatchTime: String? = course?.rWatchTime;
                if (zdWatchTime != null) {
                    var zdTime = zdWatchTime.toInt() / 1000 / 60
                    if (zdTime < 0) {
                        zdTime = 0
                    }
                    val totleLookView: AppCompatTextView? = view?.findViewById(R.id.main_study_record_look_time3);
                    totleLookView!!.text = if (zdTime > 999) "999+" else zdTime.toString()
                }
            }
        }

        // Row 1 always uses watchProgress and watchTime, whatever the mode.
        if (course != null) {
            val qdWatchProgress: String? = course?.watchProgress;
            if (qdWatchProgress != null) {
                val totleProgressView:ProgressBar? = view?.findViewById(R.id.main_study_record_progress);
                totleProgressView!!.progress = if (CommonUtils2.isValidString(qdWatchProgress)) qdWatchProgress.toInt() else 0;
            }
        }
        if (course != null) {
            // The 0 is never shown; when watchTime is null, the label is left untouched.
            var qdTime = 0
            val qdWatchTime: String? = course?.watchTime;
            if (qdWatchTime != null) {
                qdTime = qdWatchTime.toInt() / 1000 / 60
                when {
                    qdTime < 0 -> qdTime = 0
                }
                val totleLookView: AppCompatTextView? = view?.findViewById(R.id.main_study_record_look_time);
                totleLookView!!.text = if (qdTime > 999) "999+" else qdTime.toString()
            }
        }

        // Row 2 is filled from the l-prefixed fields even in record mode, where the row is
        // invisible.
        if (course != null) {
            val zdWatchProgress: String? = course?.lWatchPercentage;
            if (zdWatchProgress != null) {
                val zdProgressView: ProgressBar? = view?.findViewById(R.id.main_study_record_progress2);
                zdProgressView!!.progress = if (CommonUtils2.isValidString(zdWatchProgress)) zdWatchProgress.toInt() else 0;
            }
        }
        if (course != null) {
            var zdTime = 0
            val zdWatchTime: String? = course?.lWatchTime;
            if (zdWatchTime != null) {
                zdTime = zdWatchTime.toInt() / 1000 / 60
                when {
                    zdTime < 0 -> zdTime = 0
                }
                val totleLookView: AppCompatTextView? = view?.findViewById(R.id.main_study_record_look_time2);
                totleLookView!!.text = if (zdTime > 999) totleTotleTime else zdTime.toString()
            }
        }
    }

    /**
     * Adds nothing to the base teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
