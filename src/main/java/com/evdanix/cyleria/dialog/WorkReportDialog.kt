/*
 * Shows a bottom dialog with a course's practice report, filled from whatever state a show method
 * stored before the dialog opened. Each of the three show methods sets the title and mode, plus
 * either a report summary or a list of AI info entries, and then calls show. When the activity is
 * created, the stored fields decide the layout: a score summary with an optional knowledge-point
 * pager, an AI info pager, or an empty state. With more than one page, a swipe hint plays once,
 * and a shared-preferences flag records that it has been shown.
 */
package com.evdanix.cyleria.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import app.slide.PrefsStore
import tormevel.chapter.WorkReportAdapter
import com.evdanix.cyleria.R
import com.evdanix.qbank_transfer.bean.AiInfoEntity
import com.evdanix.qbank_transfer.bean.ReportPopEntity
import com.evdanix.tool_core.base.ClickListener
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.BindingClickHelper
import kotlin.math.roundToInt
/**
 * 工作报告弹窗
 */
class WorkReportDialog :BaseDialogHelper() {

    /**
     * Only the showWithAiInfos path sets this list, and it is used only when reportEntity is null.
     */
    private var aiInfoList: List<AiInfoEntity>? = null
    private var reportEntity: ReportPopEntity? = null
    /**
     * A value of 1 turns on the ViewPager2 and its page counter; any other value, or null, hides
     * the counter.
     */
    private var mode :Int? = null
    private var courseName:String? = null
    /**
     * Name of the preference file and key that record whether the swipe hint has already played.
     */
    private val spName = "spname_openbook"
    private val guideKey = "isShowChapterReportGuide"

    // 引导滑动动画
    private var guideAnimator :ObjectAnimator? = null

    /**
     * Leaves reportEntity and aiInfoList unset, so a fresh instance opens in the empty "no topic"
     * state.
     */
    fun showForCourse(courseName:String,mode:Int,fragmentManager: FragmentManager,tag:String){
        this.courseName = courseName
        this.mode = mode
        showDialog(fragmentManager,tag)
    }

    /**
     * The report takes priority in onActivityCreated, so the summary view is shown even if
     * aiInfoList is also set.
     */
    fun showWithReport (courseName:String,reportEntity:ReportPopEntity,mode:Int,fragmentManager: FragmentManager,tag:String) {
        this.courseName = courseName
        this.mode = mode
        this.reportEntity = reportEntity
        showDialog(fragmentManager,tag)
    }

    private fun showDialog(fragmentManager: FragmentManager, tag: String) {
        show(fragmentManager, tag)
    }

    fun getReportEntity():ReportPopEntity? {
        return this.reportEntity
    }

    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View? {
        return inflater?.inflate(R.layout.ai_dialog_work_report,container,false)
    }

    fun showWithAiInfos(courseName: String, aiInfos: List<AiInfoEntity>?, mode: Int, fragmentManager: FragmentManager, tag: String) {
        this.courseName = courseName
        this.mode = mode
        this. aiInfoList = aiInfos
        showDialog(fragmentManager, tag)
    }

    /**
     * The fields must be set by a show method before this runs, because the layout is chosen here
     * from them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //关闭
        view?.findViewById<AppCompatImageView>(R.id.work_report_close).let {
            BindingClickHelper.throttleClick(it,object : ClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })
        }
        //设置标题
        view?.findViewById<AppCompatTextView>(R.id.work_report_title)?.text = courseName
        if (reportEntity == null) {
            if (aiInfoList != null) {
                view?.findViewById<AppCompatTextView>(R.id.work_report_item_no_topic_tv)?.visibility = View.VISIBLE
                view?.findViewById<ConstraintLayout>(R.id.work_report_item_no_topic_cl)?.visibility = View.GONE
                if (mode==1) {
                    view?.findViewById<ViewPager2>(R.id.work_report_vp)?.let {  viewpager ->
                        viewpager.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
                            override fun onPageSelected(position: Int) {
                                // The counter is one-based, so the third page of five reads "3/5".
                                view?.findViewById<AppCompatTextView>(R.id.work_report_page_num)?.text = "${position+1}/${aiInfoList?.size}"
                            }
                        })
                        // reportEntity is null on this branch, so the adapter gets null point
                        // infos and pages over aiInfoList.
                        val adapter = WorkReportAdapter(reportEntity?.pointInfos, aiInfoList)
                        viewpager.adapter = adapter
                    }
                    // If finding the hint view fails, the exception is caught and ignored, so the
                    // pager stays usable without the hint.
                    try {
                        // A single page needs no swipe hint, so the hint plays only for two or
                        // more entries.
                        if (aiInfoList!!.size > 1) {
                            playGuideAnimation(view?.findViewById<AppCompatImageView>(R.id.work_report_guide)!!)
                        }
                    } catch (e :Exception) {
                    }
                } else {
                    // When mode is not 1, no pager is set up, so the page counter is hidden.
                    view?.findViewById<AppCompatTextView>(R.id.work_report_item_no_topic_tv)?.visibility = View.VISIBLE
                    view?.findViewById<ConstraintLayout>(R.id.work_report_item_no_topic_cl)?.visibility = View.GONE
                    view?.findViewById<AppCompatTextView>(R.id.work_report_page_num)?.visibility = View.GONE
                }
            }else {
                //没有做题数据的情况
                view?.findViewById<AppCompatTextView>(R.id.work_report_item_no_topic_tv)?.visibility = View.VISIBLE
                view?.findViewById<ConstraintLayout>(R.id.work_report_item_no_topic_cl)?.visibility = View.GONE
                view?.findViewById<AppCompatTextView>(R.id.work_report_page_num)?.visibility = View.GONE
            }
        } else {
            // A report is present, so the empty-state text is hidden and the summary block is
            // shown.
            view?.findViewById<AppCompatTextView>(R.id.work_report_item_no_topic_tv)?.visibility = View.GONE
            view?.findViewById<ConstraintLayout>(R.id.work_report_item_no_topic_cl)?.visibility = View.VISIBLE
            //正确率
            view?.findViewById<AppCompatTextView>(R.id.work_report_item_right_num)?.text = reportEntity?.correct?.let { formatCorrectRate(it) }
            //共做的题目
            view?.findViewById<AppCompatTextView>(R.id.work_report_item_total_topic)?.text = "共${reportEntity?.count}道试题，答对"
            //共做-答对
            view?.findViewById<AppCompatTextView>(R.id.work_report_item_total_right)?.text = reportEntity?.rightCount.toString()
            //知识点解析
            if (mode==1) {
                val size = reportEntity?.pointInfos?.size
                // size is null when reportEntity has no pointInfos, and the guide is then skipped; unlike
                // the aiInfoList branch there is no try/catch around this call.
                if (size != null && size > 1) {
                    playGuideAnimation(view?.findViewById<AppCompatImageView>(R.id.work_report_guide)!!)
                }
                view?.findViewById<ViewPager2>(R.id.work_report_vp)?.let { viewpager ->
                    viewpager.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
                        override fun onPageSelected(position: Int) {
                            // Reads the size through getReportEntity, which returns the same
                            // field, so five point infos give "1/5" to "5/5".
                            view?.findViewById<AppCompatTextView>(R.id.work_report_page_num)?.text = "${position+1}/${getReportEntity()?.pointInfos?.size}"
                        }
                    })
                    // Both lists are passed, so any aiInfoList left over from an earlier show call
                    // also reaches the adapter.
                    val adapter = WorkReportAdapter(reportEntity?.pointInfos, aiInfoList)
                    viewpager.adapter = adapter
                }
            } else {
                view?.findViewById<AppCompatTextView>(R.id.work_report_page_num)?.visibility = View.GONE
            }
        }
    }

    private fun playGuideAnimation(imageView: View){
        //记录引导是否已展示
        val prefsStore = PrefsStore(activity, spName)
        // A missing key reads as false, so the hint plays the first time and is skipped after the
        // flag is written.
        if (!prefsStore.readBoolean(guideKey,false)) {
            //未展示过引导，播放动画，只显示一次
            guideAnimator = ObjectAnimator.ofFloat(imageView, "translationX", 0F,-200F,0F,0F)
            guideAnimator?.let {animator ->
                animator.duration = 2*1000
                // One repeat means two runs of 2000 ms each, so the hint takes about 4 s after the
                // 500 ms delay.
                animator.repeatCount = 1
                animator.startDelay = 500
                animator.start()
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        // Hides the hint once both runs finish.
                        imageView.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        imageView.visibility = View.VISIBLE
                        // The flag is written when the animation starts, not when it ends, so
                        // closing the dialog mid-hint still counts as shown.
                        prefsStore.writeBoolean(guideKey,true)
                    }
                })
            }
        }
    }

    /**
     * 正确率为0：0%
     * 正确率0-1.5%：1%
     * 正确率1.5-98.5%：四舍五入
     * 正确率98.5-100%：99%
     * 正确率100%：100%
     */
    private fun formatCorrectRate(correct :Double):String {
        // Callers pass a percentage from 0 to 100. NaN fails every comparison, so it returns this
        // empty string.
        var correctStr ="";
        if(correct<=0) {
            correctStr = "0"
        } else if(correct>0 && correct<1.5) {
            correctStr = "1"
        } else if(correct>=1.5 && correct <98.5) {
            // roundToInt rounds halves up, so 57.5 becomes "58" and 57.4 becomes "57".
            correctStr = correct.roundToInt().toString()
        } else if(correct>=98.5 && correct<100) {
            correctStr = "99"
        } else if(correct>=100) {
            correctStr = "100"
        }
        return correctStr
    }

    companion object {
        /**
         * Builds a full-width dialog at the bottom of the screen that closes on the back button or
         * an outside touch; callers then use one of the show methods.
         */
        fun newInstance() :WorkReportDialog {
            val dialog = WorkReportDialog()
            dialog.apply {
                setCanceledBack(true)
                setCanceledOnTouchOutside(true)
                setGravity(Gravity.BOTTOM)
                setWidth(1F)
                setAnimations(R.style.al_work_report_progressDialogAnim)
            }
            return dialog
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the animator reference so the destroyed dialog no longer holds it; the animation
        // itself is not cancelled here.
        guideAnimator = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
