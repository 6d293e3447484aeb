/*
 * Builds and fills a full-screen popup for one class entry. initPop inflates the layout into a
 * dimmed, focusable PopupWindow that closes when its root is tapped. resetPopData writes a
 * ClassListBean into a view holding the same ids: the title, up to three teachers, a status tip, a
 * progress section and the pin button. The private helpers showTip, showProgress and
 * showWarrantyInfo each rewrite a fixed set of views, so resetPopData calls them in sequence and a
 * later call overwrites what an earlier one set.
 */
package com.evdanix.cyleria.ui.home.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import app.util.CommonUtils2
import app.util.DateUtils
import app.util.UrlUtils
import com.evdanix.cyleria.R
import com.evdanix.module_frame.cyleria.ClassListBean
import com.evdanix.tool_core.base.ClickListener
import com.evdanix.tool_core.helper.BindingClickHelper
import com.evdanix.tool_core.helper.ServerTime
import com.facebook.drawee.view.SimpleDraweeView
import androidx.core.content.ContextCompat
import util.DensityUtil
import util.ViewUtils

/**
 * Holds no state; every function sits in the companion and looks its views up by id on each call.
 */
class ClassTopHelper {

    companion object {

        /**
         * The percentage, name and bar show only when visible is true and progress is not
         * negative, so the -1 used on reset hides all three. The bar max is fixed at 100, so
         * progress acts as a percent: 45 shows "45%" and fills 45 of 100.
         */
        @SuppressLint("SetTextI18n")
        private fun showProgress(progress: Int, visible: Boolean, view: View, name: String) {
            if (visible && progress >= 0) {
                view.findViewById<View>(R.id.tv_pop_pb_tip).visibility = View.VISIBLE
                view.findViewById<View>(R.id.tv_pop_pb_name).visibility = View.VISIBLE
                view.findViewById<View>(R.id.pb_pop_progress).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_pop_pb_tip).text = "${progress}%"
                view.findViewById<TextView>(R.id.tv_pop_pb_name).text = name
                view.findViewById<ProgressBar>(R.id.pb_pop_progress).apply {
                    max = 100
                    this.progress = progress
                }
            } else {
                view.findViewById<View>(R.id.tv_pop_pb_tip).visibility = View.GONE
                view.findViewById<View>(R.id.tv_pop_pb_name).visibility = View.GONE
                view.findViewById<View>(R.id.pb_pop_progress).visibility = View.GONE
            }
        }

        /**
         * Picks a one-line or a two-line layout by measuring tip and time with each TextView's own
         * paint. A type above 0 shows the icon and sets its image only for 2 or 3; other positive
         * values show the icon with its image unchanged.
         */
        @SuppressLint("CutPasteId", "SetTextI18n")
        private fun showTip(context: Context, view: View, type: Int, tip: String, time: String) {
            // dp300 holds 290 dp in pixels as the width budget, and dp94 holds 71 dp, added to the
            // measured widths as a fixed allowance.
            val dp300 = DensityUtil.dpToPx(context, 290f)
            val dp94 = DensityUtil.dpToPx(context, 71f)
            // An invalid tip or time counts as zero width, and a valid time gets 18 dp extra for
            // the gap before it.
            val tipWidth = if (CommonUtils2.isValidString(tip)) view.findViewById<TextView>(R.id.tv_pop_tip_max).paint.measureText(tip) else 0f
            val timeWidth =
                if (CommonUtils2.isValidString(time)) view.findViewById<TextView>(R.id.tv_pop_time_max).paint
                    .measureText(time) + DensityUtil.dpToPx(context, 18f) else 0f
            val typeWidth: Int
            // For example, with a budget of 870 px, an allowance of 213 px, the icon at 84 px and
            // a time of 254 px including its gap, the tip must measure under 319 px for the single
            // line.
            if (type > 0) {
                typeWidth = DensityUtil.dpToPx(context, 28f)
                view.findViewById<ImageView>(R.id.iv_pop_mokao).apply {
                    visibility = View.VISIBLE
                    when (type) {
                        2 -> setImageResource(R.drawable.ai_v468_ic_mokao)
                        3 -> setImageResource(R.drawable.ai_v468_ic_jiake)
                    }
                }
            } else {
                view.findViewById<View>(R.id.iv_pop_mokao).visibility = View.GONE
                typeWidth = 0
            }
            // Everything fits on one line: show tip and time together, otherwise use the two-line views
            if (dp300 > tipWidth + timeWidth + typeWidth + dp94) {
                view.findViewById<View>(R.id.tv_pop_tip_max).visibility = View.GONE
                view.findViewById<View>(R.id.tv_pop_time_max).visibility = View.GONE
                // On reset, tip and time are empty, both widths are 0, and this branch sets the
                // text to just the three spaces.
                view.findViewById<TextView>(R.id.tv_pop_tip).apply {
                    visibility = View.VISIBLE
                    text = "$tip   $time"
                }
            } else {
                view.findViewById<View>(R.id.tv_pop_tip_max).visibility = View.VISIBLE
                view.findViewById<View>(R.id.tv_pop_time_max).visibility = View.VISIBLE
                view.findViewById<View>(R.id.tv_pop_tip).visibility = View.GONE
                // In the two-line form, tip and time go to separate views, and the one-line view
                // is hidden.
                view.findViewById<TextView>(R.id.tv_pop_tip_max).text = "$tip"
                view.findViewById<TextView>(R.id.tv_pop_time_max).text = "$time"
            }
        }

        /**
         * The first block hides the percentage, name and bar; the name view is then made visible
         * again to hold the text. The result is the text in the name slot with no bar or
         * percentage.
         */
        @SuppressLint("CutPasteId")
        private fun showWarrantyInfo(view: View, text: String) {
            view.findViewById<View>(R.id.tv_pop_pb_tip).visibility = View.GONE
            view.findViewById<View>(R.id.tv_pop_pb_name).visibility = View.GONE
            view.findViewById<View>(R.id.pb_pop_progress).visibility = View.GONE
            view.findViewById<View>(R.id.tv_pop_pb_name).apply {
                visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_pop_pb_name).text = text
            }
        }

        /**
         * Width and height of -1 make the popup match its parent, so the dim background covers the
         * window. The popup is returned without being shown, and the caller's listener runs on
         * every dismissal.
         */
        fun initPop(context: Context, listener: PopupWindow.OnDismissListener): PopupWindow {
            val view: View = View.inflate(context, R.layout.ai_pop_class_top, null)
            val popupWindow = PopupWindow(view, -1, -1, true)
            popupWindow.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(context, R.color.cl_99000000)
                )
            )
            popupWindow.isTouchable = true
            popupWindow.isFocusable = true
            popupWindow.isOutsideTouchable = true
            popupWindow.setOnDismissListener(listener)
            // A click on the root dismisses the popup, which also runs the dismiss listener set
            // above.
            val fl_pop_root: View = view.findViewById(R.id.fl_pop_root)
            BindingClickHelper.bindClick(fl_pop_root, object : ClickListener {
                override fun onClick(view: View) {
                    popupWindow.dismiss()
                }
            })
            return popupWindow
        }

        /**
         * Steps run in a fixed order: title and teachers, then a reset of tip and progress, then
         * the type-specific state. Overrides follow for all-courses status, suspension and service
         * period, and the pin button comes last. A later step that calls showTip or showProgress
         * replaces what an earlier one set.
         */
        @SuppressLint("UseCompatLoadingForDrawables")
        fun resetPopData(context: Context, view: View, bean: ClassListBean, clickListener: ClickListener) {
            view.findViewById<TextView>(R.id.tv_pop_course_name).text = bean.classTypeTitle
            // Image and name lists are indexed in parallel, so slot n always pairs teacher n's
            // picture with teacher n's name.
            val imgList: List<SimpleDraweeView> = listOf(view.findViewById(R.id.sdv_pop_teacher_img_1), view.findViewById(R.id.sdv_pop_teacher_img_2), view.findViewById(R.id.sdv_pop_teacher_img_3))
            val nameList: List<TextView> = listOf(view.findViewById(R.id.tv_pop_teacher_name_1), view.findViewById(R.id.tv_pop_teacher_name_2), view.findViewById(R.id.tv_pop_teacher_name_3))
            // There are always three teacher slots. Teachers beyond the third are ignored, and
            // slots past the list size are hidden, all of them when the list is empty or null.
            for (index in 0..2) {
                if (CommonUtils2.isListNotEmpty(bean.teacherInfo) && index < bean.teacherInfo.size) {
                    imgList[index].visibility = View.VISIBLE
                    nameList[index].visibility = View.VISIBLE
                    // A default name is used when the teacher's name is not a valid string.
                    var teach_name = "示例学堂讲师"
                    if (CommonUtils2.isValidString(bean.teacherInfo[index].teacherName)) teach_name = bean.teacherInfo[index].teacherName
                    nameList[index].text = teach_name
                    // The picture is requested at the view's layout-param width and height, and
                    // the teacher default drawable is passed to both drawable parameters.
                    ViewUtils.loadImageWithSize(
                        context,
                        imgList[index],
                        Uri.parse(UrlUtils.buildEncodedUrl(bean.teacherInfo[index].teacherPicUrl)),
                        imgList[index].layoutParams.width,
                        imgList[index].layoutParams.height,
                        context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                        context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                        true,
                        0,
                        0, 0
                    )
                } else {
                    imgList[index].visibility = View.GONE
                    nameList[index].visibility = View.GONE
                }
            }
            // The progress name depends only on hasAllCourseStatus: 2 picks the first string, and
            // any other value the second.
            val label = if (bean.hasAllCourseStatus == 2) "学习进度" else "授课进度"
            // The popup is reused, so the previous class's tip and progress are cleared first.
            showTip(context, view, 0, "", "")
            showProgress(-1, false, view, label)
            when (bean.type) {
                1 -> {
                // For type 1, a finished today's course (status 3) falls through to the next
                // course, if one exists. Otherwise today's course is shown. If neither applies,
                // the tip stays empty.
                if (bean.isHasTodayCourse) {
                    if (bean.todayCourseStatus == 3) {
                        if (bean.isHasNextCourseStartTime) {
                            val time = DateUtils.formatDateRange(bean.nextCourseStartTime, bean.nextCourseEndTime)
                            showTip(context, view, bean.nextLiveType, bean.nextCourseName, time)
                        }
                    } else {
                        val time = DateUtils.formatDateRange(bean.todayCourseStartTime, bean.todayCourseEndTime)
                        showTip(context, view, bean.nextLiveType, bean.todayCourseName, time)
                    }
                } else {
                    if (bean.isHasNextCourseStartTime) {
                        val time = DateUtils.formatDateRange(bean.nextCourseStartTime, bean.nextCourseEndTime)
                        showTip(context, view, bean.nextLiveType, bean.nextCourseName, time)
                    }
                }
                // Type 1 always asks for the progress to be visible, so the bar shows whenever
                // process is 0 or more, even when no tip was set.
                showProgress(bean.process, true, view, label)
            }/*直播课*/2 -> {
                // Type 2 shows a fixed tip with no time, and the progress is visible.
                showTip(context, view, 0, "直播课已结束", "")
                showProgress(bean.process, true, view, label)
            }/*预约分班*/3 -> {
                // An apStatus of -1 shows neither a tip nor the progress.
                if (bean.apStatus != -1) {
                    // An apStatus outside 0 to 3 (other than -1) leaves the tip empty from the
                    // reset. Because showProgress is called with visible false, types 3 to 6 hide
                    // the progress.
                    when (bean.apStatus) {
                        0 -> showTip(context, view, 0, "本课程需要老师开启预约分班", "")
                        1 -> showTip(context, view, 0, "请通过预约分班选择合适的班级", "")
                        2 -> showTip(context, view, 0, "您已预约分班", "")
                        3 -> showTip(context, view, 0, "", "")
                    }
                    showProgress(bean.process, false, view, label)
                }
            }/*分期支付*/4 -> {
                // A tip appears only when payTermsStatus is 1 and a next term is due. A
                // payTermsDate earlier than the server's current time selects the first message,
                // otherwise the second.
                if (bean.payTermsStatus == 1) {
                    if (bean.isNeedPayNextTerms) {
                        val currentTime = ServerTime.getCurrentTime()
                        showTip(
                            context,
                            view,
                            0,
                            if (bean.payTermsDate < currentTime) "本班级分期已过期，请补款后继续学习" else "本班级已过最后支付时间，不能继续学习",
                            "")
                    }
                }
                showProgress(bean.process, false, view, label)
            }/*休学*/5 -> {
                if (bean.dropoutStatus == 1) { /*1.休学*/
                    // Dashes in the end date become slashes, so a value shaped "YYYY-MM-DD" is
                    // shown as "YYYY/MM/DD".
                    showTip(context, view, 0, "休学中，${bean.dropOutEndDate.replace("-", "/")}休学到期", "")
                }
                showProgress(bean.process, false, view, label)
            }/*过期*/6 -> {
                showTip(context, view, 0, "班级已过期", "")
                showProgress(bean.process, false, view, label)
            }
            }
            // This runs after the type branch, so for status 2 it clears any type-specific tip
            // (such as type 3's) and shows the progress. Type 6 keeps its own tip.
            if (bean.hasAllCourseStatus == 2 && bean.type != 6) {
                showTip(context, view, 0, "", "")
                showProgress(bean.process, true, view, label)
            }
            // Suspension replaces only the tip, and the progress keeps the state the earlier steps
            // gave it.
            if (bean.suspend == 1) {
                showTip(context, view, 0, "本班级暂时无法进入，请联系教务", "")
            }
            // This runs after the suspension step, so a service-period text replaces the
            // suspension tip. courseType 1 picks the plain wording, and every other value the
            // resit wording.
            if (bean.classCourseType == 11 && bean.type != 6) {
                val content = when (bean.courseType) {
                    1 -> "服务期至${DateUtils.formatStopTime(bean.classStopTime)}"
                    else -> "重修服务期至${DateUtils.formatStopTime(bean.classStopTime)}"
                }
                // For a live class with a next type above 1, the text goes through
                // showWarrantyInfo instead of the tip area: it shows in the progress label, and
                // the bar and percentage are hidden.
                if (bean.type == 1 && bean.nextLiveType > 1) {
                    // On this path, the tip left by earlier steps stays in place.
                    showWarrantyInfo(view, content)
                } else {
                    showTip(context, view, 0, content, "")
                    showProgress(bean.process, false, view, label)
                }
            }
            // isTop 0 hides the pin icon and shows one button label; any other value shows the
            // icon and the other label.
            view.findViewById<TextView>(R.id.tv_pop_bt).text = if (bean.isTop == 0) "置顶课程" else "取消置顶"
            view.findViewById<View>(R.id.iv_pop_top).visibility = if (bean.isTop == 0) View.GONE else View.VISIBLE
            // The caller's listener is bound to the button on every reset.
            BindingClickHelper.bindClick(view.findViewById(R.id.tv_pop_bt), clickListener)
        }
    }
}
