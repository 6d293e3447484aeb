/*
 * Shows the score report for a set of questions tied to a video and sends the user on to the next
 * step. initData reads the arguments that newInstance packs. loadData registers the report
 * observer and asks ReportStatsViewModel to load the report for the user paper id. When the report
 * arrives, the observer fills the text views and uses the paper's position in the point list to
 * choose what the next button does. The three answer actions each build a QbankVideoAnswerFragment
 * and put it in the container that holds this fragment's view.
 */
package com.evdanix.qbank.videoanswer

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank_transfer.bean.QbankVideoAnswerEvent
import app.report.ReportStatsViewModel
import app.player2.ScoreStars
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

/**
 * Describe:视频答题后的报告界面
 */

class QbankVideoReportFragment : QbankBaseFragment() {

    /**
     * Ordered paper ids for the video's points. It is passed on to every answer fragment opened
     * from here, and it is null when the argument is missing or is not an ArrayList.
     */
    var mVideoPointList: ArrayList<String>? = null

    private var contentLayout: ConstraintLayout? = null
    private var closeView: ImageView? = null
    private var paperNameText: TextView? = null
    private var timeText: TextView? = null
    private var titleCountText: TextView? = null
    private var finishCountText: TextView? = null
    private var rightCountText: TextView? = null
    private var accuracyText: TextView? = null
    private var nextButton: TextView? = null
    private var doExerciseText: TextView? = null
    private var analysisText: TextView? = null

    private var loadingBgImage: ImageView? = null
    private var loadingImage: ImageView? = null
    private var loadingAnimation: RotateAnimation? = null
    /**
     * Scales both the start angle and the duration of the loading spin. With 10000, the spin
     * covers 3,600,000 degrees in 20,000,000 ms, which is one turn every 2 seconds at a constant
     * speed.
     */
    private var rotateFactor: Int = 10000

    lateinit var mViewModel: ReportStatsViewModel

    lateinit var mUserPaperId: String //用户试卷号
    lateinit var mPaperId: String //试卷id

    /**
     * The click handler acts only on 1 (post event 1 and close) and 2 (open the next point's
     * questions).
     */
    var nextAction = 1

    /**
     * Set only when a later item exists, so index + 1 stays in range whenever nextAction is 2.
     */
    var mCurrentPointIndex: Int = 0

    private fun observeViewModel() {
        mViewModel.reportLiveData.observe(this, Observer<ReportEntity> {
            // The paper id comes only from the loaded report, so the next button's role can be
            // worked out only after this point.
            mPaperId = it.id
            updateNextButtonText()
            contentLayout?.visibility = View.VISIBLE
            paperNameText?.text = it.name
            timeText?.text = "交卷时间：" + TimeUtils.millis2String(it.recordTime)
            titleCountText?.text = it.count.toString()
            // Finished means answered right or wrong, so questions left unanswered count toward
            // the total but not here.
            finishCountText?.text = (it.rightCount + it.errorCount).toString()
            rightCountText?.text = it.rightCount.toString()
            accuracyText?.text = "${ScoreStars.formatScore(calcCorrectRate(it))}%"
        })
    }

    /**
     * Finds mPaperId in the point list. For list [a, b, c] and id b, index 1 is below 2, so
     * nextAction becomes 2 with index 1. For id c, the button reads "watch next lesson" with
     * nextAction 1. If the id is absent or the list is null, the button keeps its previous text
     * and visibility.
     */
    private fun updateNextButtonText(){
        // A null list makes the safe call yield null, which is not false, so the scan is skipped.
        if (mVideoPointList?.isNullOrEmpty() == false) {
            for (i in mVideoPointList!!.indices) {
                if (mVideoPointList!![i] == mPaperId) {
                    if (i < mVideoPointList!!.size -1){
                        nextAction = 2
                        nextButton?.text = "下个考点练习"
                        mCurrentPointIndex = i
                    } else {
                        nextButton?.text = "看下节课程"
                        nextAction = 1
                    }
                    nextButton?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun getEmptyLayoutId(): Int {
        // Only landscape gets its own empty layout; portrait returns 0.
        return if (ScreenUtils.isLandscape()) R.layout.nqbank_fragment_not_data_landscape else 0
    }

    override fun getErrorLayoutId(): Int {
        return if (ScreenUtils.isLandscape()) R.layout.nqbank_fragment_net_error_data_landscape else 0
    }

    override fun showLoadingDialog(isLandscape: Boolean) {
        if (ScreenUtils.isLandscape()) {
            loadingBgImage?.visibility = View.VISIBLE
            loadingImage?.visibility = View.VISIBLE
            // Rotates from the large angle down to 0 about the view's centre, so the image spins
            // in the decreasing-angle direction.
            loadingAnimation = RotateAnimation((rotateFactor * 360).toFloat(), 0f
                    , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            loadingAnimation?.interpolator = LinearInterpolator()
            loadingAnimation?.repeatCount = Animation.INFINITE
            loadingAnimation?.duration = (2000 * rotateFactor).toLong()
            // Keeps the final frame applied after the animation ends.
            loadingAnimation?.fillAfter = true
            loadingImage?.setImageResource(R.drawable.nqbank_loading_iv)
            loadingAnimation?.let { loadingImage?.startAnimation(it) }
        } else {
            super.showLoadingDialog(isLandscape)
        }
    }

    override fun dismissProgressDialog() {
        if (ScreenUtils.isLandscape()) {
            loadingBgImage?.visibility = View.GONE
            loadingImage?.visibility = View.GONE
            // Cancelling stops the infinite repeat that showLoadingDialog started.
            loadingAnimation?.cancel()
        } else {
            super.dismissProgressDialog()
        }
    }

    override fun initListener() {
        // throttleFirst lets only the first click in each 2-second window through, so quick taps
        // cannot start repeated transactions.
        RxView.clicks(closeView!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            closeReport()
        }
        RxView.clicks(nextButton!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            if (nextAction == 1) {
                EventBus.getDefault().post(QbankVideoAnswerEvent(1))
                closeReport()
            } else if (nextAction == 2){
                // Safe to index because nextAction is set to 2 only when the current index is
                // below size - 1.
                val paperId = mVideoPointList!![mCurrentPointIndex + 1]
                val answerFragment = QbankVideoAnswerFragment.newInstance(paperId, -1,  mVideoPointList)
                // The parent of this fragment's view is the host container, so replace swaps this
                // report out for the answer screen.
                val container = view?.parent as ViewGroup
                requireActivity().supportFragmentManager.beginTransaction()
                        .replace(container.id, answerFragment)
                        .setMaxLifecycle(answerFragment, Lifecycle.State.RESUMED)
                        .show(answerFragment)
                        .commit()
            }
        }

        RxView.clicks(doExerciseText!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            val answerFragment = QbankVideoAnswerFragment.newInstance(mPaperId, -1, mVideoPointList)
            val container = view?.parent as ViewGroup
            requireActivity().supportFragmentManager.beginTransaction()
                    .replace(container.id, answerFragment)
                    .setMaxLifecycle(answerFragment, Lifecycle.State.RESUMED)
                    .show(answerFragment)
                    .commit()
        }

        RxView.clicks(analysisText!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            // Unlike the other two actions, this one opens the user paper id with 100 and false.
            // The report is hidden rather than removed, so it stays in the fragment manager.
            val answerFragment = QbankVideoAnswerFragment.newInstance(mUserPaperId, 100, mVideoPointList, false)
            val container = view?.parent as ViewGroup
            requireActivity().supportFragmentManager.beginTransaction()
                    .hide(this)
                    .add(container.id, answerFragment)
                    .setMaxLifecycle(answerFragment, Lifecycle.State.RESUMED)
                    .show(answerFragment)
                    .commit()
        }
    }

    override fun initView(view: View?) {
        contentLayout = view?.findViewById(R.id.qbank_vreport_cl_content)
        closeView = view?.findViewById(R.id.qbank_vreport_title_iv_close)
        paperNameText = view?.findViewById(R.id.qbank_vreport_tv_name)
        timeText = view?.findViewById(R.id.qbank_vreport_tv_time)
        titleCountText = view?.findViewById(R.id.qbank_vreport_tv_title_count)
        finishCountText = view?.findViewById(R.id.qbank_vreport_tv_title_finish_count)
        rightCountText = view?.findViewById(R.id.qbank_vreport_tv_title_right_count)
        accuracyText = view?.findViewById(R.id.qbank_vreport_paper_accuracy)
        nextButton = view?.findViewById(R.id.qbank_vreport_tv_paper_next)
        doExerciseText = view?.findViewById(R.id.qbank_vreport_tv_paper_do_exercise)
        analysisText = view?.findViewById(R.id.qbank_vreport_tv_analysis)
        // The loading views are looked up only in landscape, which matches the landscape-only
        // branches that use them.
        if (ScreenUtils.isLandscape()) {
            loadingBgImage = view?.findViewById(R.id.qbank_loading_image_bg)
            loadingImage = view?.findViewById(R.id.qbank_loading_image)
        }
    }

    override fun getBasePresenter(): BaseViewModel? {
        // mViewModel is assigned only here, and both loadData and refreshData read it.
        mViewModel = ViewModelProviders.of(this).get(ReportStatsViewModel::class.java)
        return mViewModel
    }

    override fun getLayoutId2(): Int {
        return R.layout.fragment_qbank_video_report
    }

    override fun refreshData() {
        super.refreshData()
        // Reloads the same user paper; the observer registered in loadData then refreshes the
        // views.
        mViewModel.loadReport(mUserPaperId)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val model = arguments
        // Both !! throw if the arguments or the id are missing; newInstance always puts the id in.
        mUserPaperId = model!!.getString("QBANK_USERPAPERNUMBER")!!
        mVideoPointList = model["QBANK_VIDEO_POINT_LIST"] as? ArrayList<String>
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadData() {
        // The observer is registered with this fragment as lifecycle owner before the load is
        // requested.
        observeViewModel()
        mViewModel.loadReport(mUserPaperId)
    }

    /**
     * Removes this fragment, finishes the host activity, then posts event 2. After a next click
     * with action 1, listeners therefore get event 1 and then event 2.
     */
    fun closeReport() {
        requireActivity().supportFragmentManager.beginTransaction().remove(this).commit()
        activity?.finish()
        EventBus.getDefault().post(QbankVideoAnswerEvent(2))
    }

    /**
     * The rate is a percentage of all questions. For 7 right out of 20: 7 * (100.00 / 20) = 35.0.
     * No right answers returns 0.0 without dividing.
     */
    fun calcCorrectRate(it: ReportEntity): Double {
        val correctRate = if (it.rightCount > 0) {
            it.rightCount * (100.00 / it.count)
        } else {
            0.0
        }
        return correctRate
    }


    companion object {
        /**
         * Stores the ids under the same keys that initData reads back.
         */
        fun newInstance(userPaperId: String, videoPaperIdList: ArrayList<String>?) = QbankVideoReportFragment().apply {
            arguments = Bundle().apply {
                putString("QBANK_USERPAPERNUMBER", userPaperId)
                putSerializable("QBANK_VIDEO_POINT_LIST", videoPaperIdList)
            }
        }
    }

}
