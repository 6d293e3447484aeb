/*
 * Fills one class-list row from a ClassListBean: a title, up to three teachers, the current or
 * next lesson, a progress group and a tap action. create inflates the row, then bind runs with the
 * item's position and the list size, which only steer spacing and background. Lesson text goes
 * through bindCourseInfo, which also rearranges name and time when they are too wide together, and
 * updateProgress shows or hides the progress views.
 */
package app.tormevel.list

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.duia.courses.R
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper
import com.evdanix.module_frame.cyleria.ClassListBean
import com.facebook.drawee.view.SimpleDraweeView
import app.util.CommonUtils2
import app.util.DateUtils
import app.util.UrlUtils
import util.DensityUtil
import util.ViewUtils

/**
 * Holds the item layout's views, looked up once when the holder is built; each bind reuses them
 * for whichever bean the row shows next, so every bind has to overwrite what the last one set.
 */
class TormeVelViewHolder(itemView: View) : BeanViewHolder<ClassListBean>(itemView) {

    /**
     * Each lookup is stored in a non-null property, so a layout missing any of these IDs makes
     * construction throw rather than fail later inside bind.
     */
    private val classTypeTitle: TextView = itemView.findViewById(R.id.tv_class_type_title)

    private val courseName: TextView = itemView.findViewById(R.id.tv_course_name)

    private val courseTime: TextView = itemView.findViewById(R.id.tv_course_time)

    private val progressTip: TextView = itemView.findViewById(R.id.tv_progress_tip)

    private val progressBar: ProgressBar =
        itemView.findViewById(R.id.ssx_course_cyleria_progress)

    private val progressPercent: TextView = itemView.findViewById(R.id.ssx_course_tv_pb_percent)

    /**
     * The three avatar and name pairs are slots filled in order from bean.teacherInfo; unused
     * slots are left INVISIBLE, so they keep their space in the layout.
     */
    private val teacherImageFirst: SimpleDraweeView = itemView.findViewById(R.id.sdv_teacher_img)

    private val teacherImageSecond: SimpleDraweeView = itemView.findViewById(R.id.sdv_teacher_img1)

    private val teacherImageThird: SimpleDraweeView = itemView.findViewById(R.id.sdv_teacher_img2)

    private val teacherNameFirst: TextView = itemView.findViewById(R.id.tv_teacher_name)

    private val teacherNameSecond: TextView = itemView.findViewById(R.id.tv_teacher_name1)

    private val teacherNameThird: TextView = itemView.findViewById(R.id.tv_teacher_name2)

    private val rootLayout: ConstraintLayout = itemView.findViewById(R.id.cl_root)

    private val actionIcon: ImageView = itemView.findViewById(R.id.ssx_course_iv_action)

    /**
     * The click listener is replaced on each call, so a tap always uses the bean most recently
     * bound to this row rather than an earlier one.
     */
    fun bind(bean: ClassListBean, position: Int, count: Int) {
        //设置每个item的margin
        (teacherNameFirst.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
            if (position == count - 1) {
                // The last row, e.g. position 9 when count is 10, gets the smaller 25dp bottom
                // margin under the first teacher name; every other row gets 50dp.
                DensityUtil.dp2px(itemView.context, 25f)
            } else {
                DensityUtil.dp2px(itemView.context, 50f)
            }

        //设置title与位置
        if (position == 0) {//第一个item 背景需要改
            // Both branches set the background and the title margin, 15dp for the first row and
            // 32dp for the rest, so a recycled row never keeps the other case's look.
            rootLayout.setBackgroundColor(rootLayout.context.resources.getColor(R.color.ssx_course_free_btn))
            val layoutParams = classTypeTitle.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = DensityUtil.dp2px(itemView.context, 15f)
            // Assigning the params back through the setter makes the view request a new layout
            // with the changed margin.
            classTypeTitle.layoutParams = layoutParams
        } else {
            rootLayout.setBackgroundResource(R.drawable.ssx_course_item_cyleria_bg)
            val layoutParams = classTypeTitle.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = DensityUtil.dp2px(itemView.context, 32f)
            classTypeTitle.layoutParams = layoutParams
        }
        classTypeTitle.text = bean.classTypeTitle

        //老师信息
        teacherImageFirst.visibility = View.INVISIBLE
        teacherImageSecond.visibility = View.INVISIBLE
        teacherImageThird.visibility = View.INVISIBLE
        teacherNameFirst.visibility = View.INVISIBLE
        teacherNameSecond.visibility = View.INVISIBLE
        teacherNameThird.visibility = View.INVISIBLE
        // The six views were hidden just above this check, so when isListNotEmpty is false every
        // slot stays hidden, even on a row that showed teachers for its previous item.
        if (CommonUtils2.isListNotEmpty(bean.teacherInfo)) {
            // Only the first three teachers are shown: a list of five gives size 3, a list of two
            // gives size 2.
            val size =
                if (bean.teacherInfo.size > 3) {
                    3
                } else bean.teacherInfo.size
            //所有头像均按第一个头像的尺寸加载
            when (size) {
                1 -> {
                    teacherImageFirst.visibility = View.VISIBLE
                    teacherNameFirst.visibility = View.VISIBLE
                    // A name that fails isValidString is replaced by a fixed fallback label, so a
                    // visible slot never shows blank text.
                    teacherNameFirst.text = if (CommonUtils2.isValidString(bean.teacherInfo[0].teacherName))
                        bean.teacherInfo[0].teacherName
                    else {
                        "星河学堂老师"
                    }
                    // The picture URL is passed through buildEncodedUrl before Uri.parse, and the
                    // same default teacher drawable fills both drawable arguments.
                    ViewUtils.loadImageWithSize(
                        itemView.context,
                        teacherImageFirst,
                        Uri.parse(UrlUtils.buildEncodedUrl(bean.teacherInfo[0].teacherPicUrl)),
                        teacherImageFirst.layoutParams.width,
                        teacherImageFirst.layoutParams.height,
                        itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                        itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                        true, 0, 0, 0
                    )
                }
                2 -> {
                    teacherImageFirst.visibility = View.VISIBLE
                    teacherImageSecond.visibility = View.VISIBLE
                    teacherNameFirst.visibility = View.VISIBLE
                    teacherNameSecond.visibility = View.VISIBLE
                    teacherNameFirst.text = if (CommonUtils2.isValidString(bean.teacherInfo[0].teacherName))
                        bean.teacherInfo[0].teacherName
                    else {
                        "星河学堂老师"
                    }
                    teacherNameSecond.text = if (CommonUtils2.isValidString(bean.teacherInfo[1].teacherName))
                        bean.teacherInfo[1].teacherName
                    else {
                        "星河学堂老师"
                    }
                    ViewUtils.loadImageWithSize(
                        itemView.context,
                        teacherImageFirst,
                        Uri.parse(UrlUtils.buildEncodedUrl(bean.teacherInfo[0].teacherPicUrl)),
                        teacherImageFirst.layoutParams.width,
                        teacherImageFirst.layoutParams.height,
                        itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                        itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                        true, 0, 0, 0
                    )
                    ViewUtils.loadImageWithSize(
                        itemView.context,
                        teacherImageSecond,
                        Uri.parse(UrlUtils.buildEncodedUrl(bean.teacherInfo[1].teacherPicUrl)),
                        teacherImageFirst.layoutParams.width,
                        teacherImageFirst.layoutParams.height,
                        itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                        itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                        true, 0, 0, 0
                    )

                }
                // This branch repeats the two-teacher steps for a third slot, so a change to how
                // one slot is filled has to be made in all three branches.
                3 -> {
                    teacherImageFirst.visibility = View.VISIBLE
                    teacherImageSecond.visibility = View.VISIBLE
                    teacherImageThird.visibility = View.VISIBLE
                    teacherNameFirst.visibility = View.VISIBLE
                    teacherNameSecond.visibility = View.VISIBLE
                    teacherNameThird.visibility = View.VISIBLE
                    teacherNameFirst.text = if (CommonUtils2.isValidString(bean.teacherInfo[0].teacherName))
                        bean.teacherInfo[0].teacherName
                    else {
                        "星河学堂老师"
                    }
                    teacherNameSecond.text = if (CommonUtils2.isValidString(bean.teacherInfo[1].teacherName))
                        bean.teacherInfo[1].teacherName
                    else {
                        "星河学堂老师"
                    }
                    teacherNameThird.text = if (CommonUtils2.isValidString(bean.teacherInfo[2].teacherName))
                        bean.teacherInfo[2].teacherName
                    else {
                        "星河学堂老师"
                    }
                    ViewUtils.loadImageWithSize(
                        itemView.context,
                        teacherImageFirst,
                        Uri.parse(UrlUtils.buildEncodedUrl(bean.teacherInfo[0].teacherPicUrl)),
                        teacherImageFirst.layoutParams.width,
                        teacherImageFirst.layoutParams.height,
                        itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                        itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                        true, 0, 0, 0
                    )
                    ViewUtils.loadImageWithSize(
                        itemView.context,
                        teacherImageSecond,
                        Uri.parse(UrlUtils.buildEncodedUrl(bean.teacherInfo[1].teacherPicUrl)),
                        teacherImageFirst.layoutParams.width,
                        teacherImageFirst.layoutParams.height,
                        itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                        itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                        true, 0, 0, 0
                    )
                    ViewUtils.loadImageWithSize(
                        itemView.context,
                        teacherImageThird,
                        Uri.parse(UrlUtils.buildEncodedUrl(bean.teacherInfo[2].teacherPicUrl)),
                        teacherImageFirst.layoutParams.width,
                        teacherImageFirst.layoutParams.height,
                        itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                        itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                        true, 0, 0, 0
                    )
                }
            }
        }

        //progress tip
        progressTip.text = if (bean.hasAllCourseStatus == 2) {
            "学习进度"
        } else {
            "授课进度"
        }
        // Only types 1, 2 and 6 have a branch; any other type leaves the course text, action icon
        // and progress views as the previous bind left them.
        when (bean.type) {
            1 -> {
                val courseName: String
                val courseTime: String
                actionIcon.visibility = View.VISIBLE
                actionIcon.setImageResource(R.drawable.ssx_course_join_study)
                // The join icon and an empty course line are set before any branch runs; the empty
                // time string makes bindCourseInfo hide the time view.
                bindCourseInfo("", "")
                // A lesson today whose status is not 3 is shown. Status 3 falls through to the
                // next lesson, and if there is none the course text stays cleared.
                if (bean.isHasTodayCourse) {
                    if (bean.todayCourseStatus != 3) {
                        courseName = bean.todayCourseName
                        courseTime =
                            DateUtils.formatCourseTime(bean.todayCourseStartTime, bean.todayCourseEndTime)
                        bindCourseInfo(courseName, courseTime)
                        // A today status of 2 swaps the join icon set above for the living icon;
                        // other statuses keep the join icon.
                        if (bean.todayCourseStatus == 2) {
                            actionIcon.setImageResource(R.drawable.ssx_course_class_living)
                        }
                    } else {
                        if (bean.isHasNextCourseStartTime) {
                            courseName = bean.nextCourseName
                            courseTime =
                                DateUtils.formatCourseTime(bean.nextCourseStartTime, bean.nextCourseEndTime)
                            bindCourseInfo(courseName, courseTime)
                        }
                    }
                } else {
                    // With no lesson today and no next start time, bindCourseInfo is not called
                    // again and the course text stays cleared.
                    if (bean.isHasNextCourseStartTime) {
                        courseName = bean.nextCourseName
                        courseTime =
                            DateUtils.formatCourseTime(bean.nextCourseStartTime, bean.nextCourseEndTime)
                        bindCourseInfo(courseName, courseTime)
                    }
                }
                // Types 1 and 2 show the progress group with bean.process, while type 6 hides it.
                updateProgress(true, bean.process)
            }
            2 -> {
                actionIcon.visibility = View.VISIBLE
                actionIcon.setImageResource(R.drawable.ssx_course_join_study)
                // Type 2 shows a fixed message with no time, so the time view is hidden and the
                // name has the line to itself.
                bindCourseInfo("直播课已结束", "")
                updateProgress(true, bean.process)
            }
            6 -> {
                bindCourseInfo("班级已过期", "")
                // Type 6 removes the action icon with GONE rather than INVISIBLE; the 0 passed
                // next is not used, since withProgress is false.
                actionIcon.visibility = View.GONE
                updateProgress(false, 0)
            }
        }

        itemView.setOnClickListener {
            // An item of type 6 with a nonzero courseType only shows a short toast; type 6 with
            // courseType 0, and every other type, passes the context and bean to
            // jumpTormeVelActivity.
            if (bean.type == 6 && bean.courseType != 0) {
                Toast.makeText(itemView.context, "该课程已过期", Toast.LENGTH_SHORT).show()
            } else {
                TormeVelFrameHelper.jumpTormeVelActivity(itemView.context, bean)
            }
        }
    }

    /**
     * Sets the course name and time, then picks one of two layouts by measuring both strings with
     * their own TextView paints and comparing the sum with the screen width.
     */
    private fun bindCourseInfo(courseNameText: String, courseTimeText: String) {
        var totalWidth = 0F
        courseName.text = courseNameText
        // An empty time hides its view with GONE, so the time takes no space and the name stands
        // alone.
        if (TextUtils.isEmpty(courseTimeText)) {
            courseTime.visibility = View.GONE
        } else {
            courseTime.visibility = View.VISIBLE
            courseTime.text = courseTimeText
        }

        //名称与时间总宽度超过屏幕宽度时调整布局
        val rootWidth = DensityUtil.getScreenWidth(itemView.context)
        // Widths are in pixels; a string that fails isValidString counts as zero width.
        var nameWidth = 0F
        var timeWidth = 0F
        if (CommonUtils2.isValidString(courseNameText)) {
            nameWidth = courseName.paint.measureText(courseNameText)
        }
        if (CommonUtils2.isValidString(courseTimeText)) {
            timeWidth = courseTime.paint.measureText(courseTimeText)
            val padding = DensityUtil.dp2px(itemView.context, 15f)
        }
        // For example, on a 1080px screen a 700px name plus a 400px time gives 1100, at least
        // rootWidth, so the wide layout is used; 600 plus 300 gives 900 and the compact one.
        totalWidth = nameWidth + timeWidth
        val layoutParamsTime = courseTime.layoutParams as ConstraintLayout.LayoutParams
        val layoutParamsName = courseName.layoutParams as ConstraintLayout.LayoutParams
        if (rootWidth <= totalWidth) {
            // In the wide case the time is pinned to cl_root's right edge and a width of 0 lets
            // the name's constraints size it; the other branch restores wrap-content and clears
            // the right constraint with -1, so a recycled row can switch back.
            layoutParamsTime.rightToRight = R.id.cl_root
            layoutParamsName.width = 0
        } else {
            layoutParamsName.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParamsTime.rightToRight = -1
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateProgress(withProgress: Boolean, progress: Int) {
        // The bar and the percent label get the same value, e.g. 40 sets the bar to 40 and the
        // label to 40%; ProgressBar clamps the bar to its range, but the label prints the raw
        // number.
        if (withProgress) {
            progressTip.visibility = View.VISIBLE
            progressBar.visibility = View.VISIBLE
            progressPercent.visibility = View.VISIBLE
            progressBar.progress = progress
            progressPercent.text = "$progress%"
        } else {
            // All three progress views are removed with GONE, so the row closes up without them.
            progressBar.visibility = View.GONE
            progressPercent.visibility = View.GONE
            progressTip.visibility = View.GONE
        }
    }

    companion object {

        /**
         * Inflates the item layout with no parent and wraps it; every field lookup in the holder
         * expects this layout's IDs.
         */
        fun create(context: Context): TormeVelViewHolder {
            val view = View.inflate(context, R.layout.ssx_course_item_cyleria,
                    null)
            return TormeVelViewHolder(view)
        }
    }

}
