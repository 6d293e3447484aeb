/*
 * Shows a paper as a ViewPager of question pages, one QbankVideoTitleFragment per title, with
 * every piece of state held in AnswerViewModel. newInstance packs the arguments, initData copies
 * them into the view model, and loadData adjusts the landscape layout, registers the LiveData
 * observers and then fetches the paper. The observers react to view-model output: titleList builds
 * or refreshes the pager, paperData fills the header and starts CountdownTimer, and pageState
 * opens dialogs whose buttons call back into submitAnswers or fetchPaper. paperUpdate and
 * userPaperId replace this fragment with a QbankVideoReportFragment in the same container. The
 * click listeners dereference views with !!, so they depend on initView having found every view
 * first.
 */
package com.evdanix.qbank.videoanswer

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.ui.answer.viewmodel.AnswerViewModel
import com.evdanix.qbank.view.CommonDialog
import com.evdanix.qbank.view.ConfirmDialog
import com.evdanix.qbank_transfer.bean.QbankVideoAnswerEvent

import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import rv.QbankStatistics

import app.player2.AnimationHelper
import app.player2.CountdownTimer
import app.player2.VideoPlayer

import org.greenrobot.eventbus.EventBus

/**
 * 视频习题详情Fragment
 */
class QbankVideoAnswerFragment : QbankBaseFragment() {

    /**
     * Assigned only as a side effect of getBasePresenter, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: AnswerViewModel
    /**
     * Built once, on the first titleList emission; later emissions only call notifyDataSetChanged,
     * so the adapter keeps the list instance it first received.
     */
    private var pagerAdapter:TitlePagerAdapter?=null

    private var contentLayout: ConstraintLayout? = null
    private var titleLayout: RelativeLayout? = null
    private var marginView: View? = null
    private var landscapeTitleLayout: ConstraintLayout? = null
    private var finishLandImage: ImageView? = null
    private var finishPortImage: ImageView? = null
    private var paperNameText: TextView? = null
    private var paperTitleNumText: TextView? = null
    private var previousImage: ImageView? = null
    private var nextImage: ImageView? = null
    private var nextTv: TextView? = null
    private var closeView: ImageView? = null
    private var titlePager: ViewPager? = null
    private var guideFrame: FrameLayout? = null
    private var guideLayout: ConstraintLayout? = null
    private var loadingBgImage: ImageView? = null
    private var loadingImage: ImageView? = null
    private var submitContainer: ConstraintLayout? = null
    private var submitButton: TextView? = null
    private var loadingRotation: RotateAnimation? = null
    private var rotateFactor = 10000

    companion object{
        /**
         * @param state 试卷的状态
         */
        fun newInstance(id: String, state: Int, pointList: ArrayList<String>?, isCloseView:Boolean = true): QbankVideoAnswerFragment {
            // The keys written here are read back by mViewModel.loadFromBundle in initData.
            // pointList may be null, and isCloseView is stored through putSerializable rather than
            // putBoolean.
            return QbankVideoAnswerFragment().apply {
                arguments = Bundle().apply {
                    putString("QBANK_ID",id)
                    putInt("QBANK_PAPER_STATE", state)
                    putSerializable("QBANK_VIDEO_POINT_LIST",pointList)
                    putSerializable("QBANK_IS_CLOSE_VIEW",isCloseView)
                }
            }
        }
    }

    override fun getLayoutId2(): Int {
        return R.layout.fragment_qbank_video_answer
    }

    /**
     * Landscape gets its own empty-data layout; portrait returns 0, and how that is handled is
     * left to QbankBaseFragment.
     */
    override fun getEmptyLayoutId(): Int {
       return if(ScreenUtils.isLandscape()){
            R.layout.nqbank_fragment_not_data_landscape
        }else{
            0
        }
    }

    /**
     * Same orientation split as getEmptyLayoutId, but for the network-error layout.
     */
    override fun getErrorLayoutId(): Int {
        return if(ScreenUtils.isLandscape()){
            R.layout.nqbank_fragment_net_error_data_landscape
        }else{
            0
        }
    }

    /**
     * isShow only reaches the portrait path, where it is passed on to the base dialog; the
     * landscape branch always shows the spinner.
     */
    override fun showLoadingDialog(isShow: Boolean) {
        if(ScreenUtils.isLandscape()){
            loadingBgImage?.visibility= View.VISIBLE
            loadingImage?.visibility=View.VISIBLE
            // Landscape only: a custom spinner is shown over the content instead of the base
            // dialog. The rotation runs from rotateFactor*360 degrees down to 0 over
            // rotateFactor*2000 ms, so one turn takes 2000 ms; with rotateFactor 10000 that is
            // 3,600,000 degrees over 20,000,000 ms. The animation is built, configured and started
            // on loadingImage here.
            loadingRotation = RotateAnimation(rotateFactor *360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.5f)
            loadingRotation?.interpolator = LinearInterpolator()
            loadingRotation?.repeatCount = Animation.INFINITE
            loadingRotation?.duration = (rotateFactor*2000).toLong()
            loadingRotation?.fillAfter = true
            loadingImage?.setImageResource(R.drawable.nqbank_loading_iv)
            loadingImage?.startAnimation(loadingRotation)
        } else{
            super.showLoadingDialog(isShow)
        }
    }

    /**
     * Undoes the landscape spinner from showLoadingDialog by hiding both images and cancelling the
     * stored rotation; portrait delegates to the base dialog.
     */
    override fun dismissProgressDialog() {
        if(ScreenUtils.isLandscape()){
            loadingBgImage?.visibility= View.GONE
            loadingImage?.visibility=View.GONE
            loadingRotation?.cancel()
        } else{
            super.dismissProgressDialog()
        }
    }

    override fun getBasePresenter(): BaseViewModel {
        // Scoped to this fragment, so the same AnswerViewModel instance is returned for the
        // fragment's lifetime, and it is cached in mViewModel on the way out.
        return ViewModelProviders.of(this).get(AnswerViewModel::class.java).also { mViewModel = it }
    }

    override fun initView(contentView: View?) {
        // If contentView is null, every field stays null and the !! calls in initListener throw.
        contentLayout = contentView?.findViewById(R.id.qbank_vanswer_cl_content)
        submitContainer = contentView?.findViewById(R.id.qbank_vanswer_submit_container)
        titleLayout = contentView?.findViewById(R.id.qbank_vanswer_rl_title)
        marginView = contentView?.findViewById(R.id.qbank_vanswer_v_margin)
        finishLandImage = contentView?.findViewById(R.id.qbank_vanswer_title_iv_finish_land)
        finishPortImage = contentView?.findViewById(R.id.qbank_vanswer_title_iv_finish_port)
        landscapeTitleLayout = contentView?.findViewById(R.id.qbank_vanswer_cl_landscape_title)
        paperNameText = contentView?.findViewById(R.id.qbank_vanswer_tv_paper_name)
        paperTitleNumText = contentView?.findViewById(R.id.qbank_vanswer_tv_paper_title_num)
        previousImage = contentView?.findViewById(R.id.qbank_vanswer_iv_previous)
        nextTv = contentView?.findViewById(R.id.qbank_vanswer_tv_next)
        nextImage = contentView?.findViewById(R.id.qbank_vanswer_iv_next)
        closeView = contentView?.findViewById(R.id.qbank_vanswer_title_iv_close)
        titlePager = contentView?.findViewById(R.id.qbank_vanswer_vp_title)
        guideFrame = contentView?.findViewById(R.id.qbank_vanswer_fl_guide)
        guideLayout = contentView?.findViewById(R.id.qbank_vanswer_cl_guide1)
        loadingBgImage = contentView?.findViewById(R.id.qbank_loading_image_bg)
        loadingImage = contentView?.findViewById(R.id.qbank_loading_image)
        submitButton = contentView?.findViewById(R.id.qbank_vanswer_submit_btn)
    }

    fun goPreviousPage(){
        // A missing pager counts as item 0, so nothing moves; otherwise the pager steps back one
        // page.
        if ((titlePager?.currentItem ?: 0) > 0) {
            titlePager?.currentItem = (titlePager?.currentItem ?: 0) - 1
        }
    }

    fun goNextPage(){
        // Callers reach this only when currentItem is not the last index; for example, with 5
        // titles, item 3 moves to 4.
        if ((titlePager?.currentItem ?: 0) <= mViewModel.titles2.size-1) {
            titlePager?.currentItem = (titlePager?.currentItem ?: 0) + 1
        }
    }

    /**
     * 第一次进入有引导页
     */
    fun showGuideIfNeeded(titleEntity: TitleEntity){
        // The flag in the qbank-setting store defaults to true and is cleared the first time a
        // title with type model 2 is shown, so guideLayout appears at most once while the stored
        // flag stays false.
        if(SPUtils.getInstance("qbank-setting").getBoolean("QBANK_VIDEO_IS_NEED_GUIDE1",true)&&titleEntity.getTypeModel()==2){
            SPUtils.getInstance("qbank-setting").put("QBANK_VIDEO_IS_NEED_GUIDE1",false)
            if(guideLayout!=null){
                guideLayout?.visibility=View.VISIBLE
            }
        }
    }

    private fun observeViewModel4(){
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible title page resumed. A null
        // list throws at it!!.
        mViewModel.titleList.observe(this, Observer {
            if(pagerAdapter ==null){
                pagerAdapter = TitlePagerAdapter(it!!,childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
                titlePager!!.adapter = pagerAdapter
            }else{
                // Because getItemPosition returns POSITION_NONE, this makes the pager destroy and
                // recreate every page.
                pagerAdapter!!.notifyDataSetChanged()
            }
        })

        mViewModel.paperData.observe(this, Observer {
            paperNameText?.text = it.name
            // Precondition: titles2 must already hold an entry at the pager's current index when
            // paper data arrives, since it is indexed directly a few lines below.
            updatePageIndicator(titlePager!!.currentItem)
            updateSubmitVisibility(titlePager!!.currentItem)
            showGuideIfNeeded(mViewModel.titles2[titlePager!!.currentItem])
            // The timer is also started in onResume and stopped in onPause, so it runs only while
            // the fragment is in the foreground.
            CountdownTimer.getInstance().start(mViewModel.paper, mViewModel.mode, mViewModel.paperStatus)
            // Status 100 shows both finish images, landscape and portrait; any other status hides
            // them.
            if (mViewModel.paperStatus == 100) {
                finishLandImage?.visibility = View.VISIBLE
                finishPortImage?.visibility = View.VISIBLE
            } else {
                finishLandImage?.visibility = View.GONE
                finishPortImage?.visibility = View.GONE
            }
        })


        /**
         * 试卷状态更新
         */
        mViewModel.paperUpdate.observe(this, Observer {
            // The flag is cleared for every paper update, before the code branches on the result.
            mViewModel.isSubmitting = false
            // Status 2 or no paper ends the activity; any other status goes on to open the report.
            if(it==null||it.status==2){
                finishAnswer()
            }else{
                val fragment = QbankVideoReportFragment.newInstance(it.userPaperId,mViewModel.videoPointList)
                // The report takes this fragment's container id, which requires view to be
                // attached; if it is not, the cast throws. setMaxLifecycle(RESUMED) lets the new
                // fragment reach the resumed state.
                val parent = view?.parent as ViewGroup
                requireActivity().supportFragmentManager
                    .beginTransaction()
                    .remove(this)
                    .add(parent.id, fragment)
                    .setMaxLifecycle(fragment,Lifecycle.State.RESUMED)
                    .show(fragment)
                    .commit()
            }
        })

        // Performs the same swap to the report as paperUpdate, but takes the id straight from the
        // LiveData value, with no status check.
        mViewModel.userPaperId.observe(this, Observer {
            val videoReportFragment = QbankVideoReportFragment.newInstance(it,mViewModel.videoPointList)
            val parent = view?.parent as ViewGroup
            requireActivity().supportFragmentManager
                .beginTransaction()
                .remove(this)
                .add(parent.id, videoReportFragment)
                .setMaxLifecycle(videoReportFragment,Lifecycle.State.RESUMED)
                .show(videoReportFragment)
                .commit()
        })


        // Each emission is used directly as the visibility constant for guideFrame, and it clears
        // QBANK_VIDEO_IS_NEED_GUIDE, a different key from the GUIDE1 flag used by
        // showGuideIfNeeded.
        mViewModel.scrollPosition.observe(this, Observer {
            SPUtils.getInstance("qbank-setting").put("QBANK_VIDEO_IS_NEED_GUIDE",false)
            guideFrame?.visibility = it
        })

        mViewModel.pageState.observe(this, Observer {
            // Only positive codes open a dialog. Posting -1 at the end resets the value, so an
            // observer that receives the latest value again does not reopen the dialog, and the >
            // 0 guard ignores the reset itself.
            if (it!! > 0) {
                when(it){
                    1 -> {
                        // Code 1: the left button submits with 3, and the right button only closes
                        // the dialog. In landscape, a title is added, and setTitleText's return
                        // value replaces the builder.
                        var confirmDialog = CommonDialog(requireActivity())
                            .setContent("您尚未作答，是否交卷？")
                            .setStyle(2)
                            .setLeftText("交卷")
                            .cancelable(false)
                            .setRightText("继续做题")
                            .setButtonListener(object : CommonDialog.ButtonListener {
                                override fun onLeft() {
                                    mViewModel.submitAnswers(3)
                                }

                                override fun onRight() {

                                }
                            })
                        if(ScreenUtils.isLandscape()){
                            confirmDialog = confirmDialog.setTitleText("交卷")
                        }
                        confirmDialog.show()
                    }
                    2 -> {
                        // Code 2 behaves exactly like code 1 and differs only in the message.
                        var confirmDialog = CommonDialog(requireActivity())
                            .setContent("您还有试题尚未完成，是否交卷？")
                            .setStyle(2)
                            .setLeftText("交卷")
                            .cancelable(false)
                            .setRightText("继续做题")
                            .setButtonListener(object : CommonDialog.ButtonListener {
                                override fun onLeft() {
                                    mViewModel.submitAnswers(3)
                                }

                                override fun onRight() {

                                }
                            })
                        if(ScreenUtils.isLandscape()){
                            confirmDialog = confirmDialog.setTitleText("交卷")
                        }
                        confirmDialog.show()
                    }
                    3 -> {
                        // Code 3 reverses the buttons: submitting is on the right, and the left
                        // button only closes the dialog.
                        var confirmDialog = CommonDialog(requireActivity())
                            .setContent("是否继续交卷？")
                            .setStyle(2)
                            .setLeftText("检查")
                            .cancelable(false)
                            .setRightText("交卷")
                            .setButtonListener(object : CommonDialog.ButtonListener {
                                override fun onLeft() {

                                }

                                override fun onRight() {
                                    mViewModel.submitAnswers(3)
                                }
                            })
                        if(ScreenUtils.isLandscape()){
                            confirmDialog = confirmDialog.setTitleText("交卷")
                        }
                        confirmDialog.show()
                    }
                    4 -> {
                            // Code 4: the left button leaves through finishAnswer, and the right
                            // button retries with submitAnswers(2). Code 5 below retries with 3
                            // instead.
                            CommonDialog(requireActivity())
                                .setContent("当前无网络,如您退出,做题记录将不被保存,请谅解!")
                                .setStyle(2)
                                .setLeftText("放弃练习")
                                .cancelable(false)
                                .setRightText("再次提交")
                                .setButtonListener(object : CommonDialog.ButtonListener {
                                    override fun onLeft() {
                                        finishAnswer()
                                    }

                                    override fun onRight() {
                                        mViewModel.submitAnswers(2)
                                    }
                                })
                                .show()
                    }
                    5 -> {
                            CommonDialog(requireActivity())
                                .setContent("世界上最闹心的事情就是准备提交报告了，网络却断了。")
                                .setStyle(2)
                                .setLeftText("放弃练习")
                                .cancelable(false)
                                .setRightText("再次提交")
                                .setButtonListener(object : CommonDialog.ButtonListener {
                                    override fun onLeft() {
                                        finishAnswer()
                                    }

                                    override fun onRight() {
                                        mViewModel.submitAnswers(3)
                                    }
                                })
                                .show()
                    }
                    8 -> {
                            // Code 8 uses the single-button style 0, and its confirm button leaves
                            // through finishAnswer.
                            CommonDialog(requireActivity())
                                .setContent("试卷重复提交!")
                                .setStyle(0)
                                .setButtonText("确定")
                                .cancelable(false)
                                .setConfirmListener(object : CommonDialog.ConfirmListener {
                                    override fun onClick() {
                                        finishAnswer()
                                    }
                                })
                                .show()
                    }

                    9 -> {
                        // Codes 9 to 11 use ConfirmDialog, whose action fires when the dialog is
                        // dismissed: 9 refetches the paper, 10 submits with 2, and 11 submits with
                        // 3.
                        ConfirmDialog(requireActivity()).setConfirmListener(object : ConfirmDialog.DialogDismissListener {
                            override fun onDismiss(dialog: DialogInterface) {
                                mViewModel.fetchPaper()
                            }
                        }).show()
                    }

                    10 -> {
                        ConfirmDialog(requireActivity()).setConfirmListener(object : ConfirmDialog.DialogDismissListener{
                            override fun onDismiss(dialog: DialogInterface) {
                                mViewModel.submitAnswers(2)
                            }
                        }).show()
                    }

                    11 -> {
                        ConfirmDialog(requireActivity()).setConfirmListener(object : ConfirmDialog.DialogDismissListener{
                            override fun onDismiss(dialog: DialogInterface) {
                                mViewModel.submitAnswers(3)
                            }
                        }).show()
                    }
                }
                mViewModel.pageState.postValue(-1)
            }
        })
    }

    override fun initListener() {
        // throttleFirst passes the first click in each window and drops the rest. The window is 2
        // seconds for the close, finish and margin views and 200 ms for navigation. The close view
        // and the landscape margin view share onSubmitClick.
        RxView.clicks(closeView!!)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(Consumer<Any> { onSubmitClick() })

        // Both finish images, which are visible only when the status is 100, go through
        // popFragments.
        RxView.clicks(finishLandImage!!)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(Consumer<Any> { popFragments() })

        RxView.clicks(finishPortImage!!)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(Consumer<Any> { popFragments() })

        RxView.clicks(marginView!!)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(Consumer<Any> { onSubmitClick() })

        RxView.clicks(previousImage!!)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(Consumer<Any> {
                if(titlePager!!.currentItem>0){
                    goPreviousPage()
                }
            })

        RxView.clicks(nextTv!!)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(Consumer<Any> {
                // On the last title, the next controls do not move the pager; unless the status is
                // 100, they call updatePageState. On any other title they advance one page.
                if (titlePager?.currentItem == mViewModel.titles2.size - 1) {
                    if (mViewModel.paperStatus != 100) {
                        mViewModel.updatePageState()
                    }
                }else{
                    goNextPage()
                }
            })

        RxView.clicks(nextImage!!)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(Consumer<Any> {
                // Mirrors the nextTv handler, so the arrow image and the text both act the same on
                // the last page.
                if (titlePager?.currentItem == mViewModel.titles2.size - 1) {
                    if (mViewModel.paperStatus != 100) {
                        mViewModel.updatePageState()
                    }
                }else{
                    goNextPage()
                }
            })


        RxView.clicks(guideFrame!!)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(Consumer<Any> {
                if(pagerAdapter!=null){
                    // Before the touch overlay is hidden, the page currently shown by the pager
                    // has its pause state cleared through the adapter's tracked fragment.
                    pagerAdapter?.currentFragment?.clearPauseState()
                }
                guideFrame?.visibility = View.GONE
            })

        RxView.clicks(guideLayout!!)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(Consumer<Any> {
                // The first-run guide is dismissed by tapping anywhere on it.
                guideLayout?.visibility = View.GONE
            })

        RxView.clicks(submitButton!!)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(Consumer<Any> {
                // Submitting from the portrait bar takes the same path as pressing next on the
                // last page.
                if (mViewModel.paperStatus != 100) {
                    mViewModel.updatePageState()
                }
            })
        titlePager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Scrolling hides the soft keyboard of whichever view has focus. requireActivity
                // throws when the fragment is detached, and any such exception is caught and
                // printed.
                try{
                    val view = requireActivity().currentFocus
                    if(view!=null){
                        val manager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        manager?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }

            override fun onPageSelected(position: Int) {
                // jumpPosition records the selected page in the view model; then the indicator,
                // the submit bar and the first-run guide are refreshed for that page.
                mViewModel.jumpPosition = position
                updatePageIndicator(position)
                updateSubmitVisibility(position)
                showGuideIfNeeded(mViewModel.titles2[position])
            }

            override fun onPageScrollStateChanged(state: Int) {
                // isDone is set on DRAGGING and cleared on SETTLING, so it is still true at IDLE
                // only when a drag ends without settling. On the last item, with a status other
                // than 100, that calls updatePageState. Every IDLE then clears the flag.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // With no adapter, minus yields null and the comparison is false.
                    val isLastItem = titlePager?.currentItem == pagerAdapter?.count?.minus(1)
                    if (isLastItem && mViewModel.isDone && mViewModel.paperStatus != 100) {
                        mViewModel.updatePageState()
                    }
                    mViewModel.isDone = false
                }else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    mViewModel.isDone = false
                }else if(state == ViewPager.SCROLL_STATE_DRAGGING){
                    mViewModel.isDone = true
                }
            }
        })
    }

    override fun loadData() {
        // Landscape records a statistics parameter, swaps the portrait title bar for the margin
        // view and the landscape title, and fixes the content width at 500 dp; portrait clears the
        // statistics parameters.
        if(ScreenUtils.isLandscape()){
            QbankStatistics.getInstance().putParam("landscape", 1)
            titleLayout?.visibility = View.GONE
            marginView?.visibility = View.VISIBLE
            landscapeTitleLayout?.visibility = View.VISIBLE
            val lp = contentLayout?.layoutParams
            lp?.width= SizeUtils.dp2px(500f)
            contentLayout?.layoutParams = lp
        } else{
            QbankStatistics.getInstance().clearParams()
        }
        // Observers are registered before the first fetch. refreshData only refetches, so
        // observers are never registered twice.
        observeViewModel4()
        mViewModel.fetchPaper()
    }

    override fun refreshData() {
        mViewModel.fetchPaper()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared VideoPlayer singleton when this fragment is destroyed.
        VideoPlayer.getInstance().release()
    }

    override fun onPause() {
        super.onPause()
        // Pausing stops the timer and, when titles are loaded, the status is not 100 and answers
        // are editable, saves them with submitAnswers(2, false).
        CountdownTimer.getInstance().stop()
        if(!mViewModel.titles2.isNullOrEmpty()){
            if (mViewModel.paperStatus != 100 && mViewModel.isAnswerEditable) {
                mViewModel.submitAnswers(2,false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the timer from the view model's current paper, mode and status, the same call
        // the paperData observer makes.
        CountdownTimer.getInstance().start(mViewModel.paper, mViewModel.mode, mViewModel.paperStatus)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // With no arguments, nothing is loaded into the view model.
        arguments?.let {
            mViewModel.loadFromBundle(it)
        }
    }


    private fun popFragments(){
        // Removes this fragment from the activity's manager, then scans its fragments for the
        // first QbankVideoReportFragment.
        val fragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
        fragmentTransaction.remove(this).commit()
        val fragmentManager = requireActivity().supportFragmentManager
        for (fragment in fragmentManager.fragments) {
            if (fragment is QbankVideoReportFragment) {
                fragmentTransaction.show(fragment)
                break
            }
        }
    }

    private fun finishAnswer() {
        // Removes this fragment, finishes the host activity and posts QbankVideoAnswerEvent(2) on
        // the default EventBus for any subscriber.
        requireActivity().supportFragmentManager.beginTransaction().remove(this).commit()
        activity?.finish()
        EventBus.getDefault().post(QbankVideoAnswerEvent(2))
    }

    private fun updateSubmitVisibility(position: Int) {
        // Portrait only. Reaching the last page shows the submit bar with an enter animation.
        // Leaving the last page hides the bar only if it is visible, so moving between middle
        // pages changes nothing.
        if(ScreenUtils.isLandscape()){
            return
        }
        if(position == mViewModel.titles2.size - 1){
            submitContainer?.visibility= View.VISIBLE
            submitContainer?.animation = AnimationHelper.createBottomEnterAnimation()
        }else if(submitContainer!=null&&submitContainer?.visibility== View.VISIBLE){
            submitContainer?.visibility= View.GONE
            submitContainer?.animation = AnimationHelper.createBottomExitAnimation()
        }
    }

    private fun updatePageIndicator(position: Int) {
        //更新下方的页码
        val str =SpannableString("${position+1}/${mViewModel.titles2.size}")
        str.setSpan(ForegroundColorSpan(requireActivity().resources.getColor(R.color.qbank_color_main)), 0, (position + 1).toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        str.setSpan(ForegroundColorSpan(Color.parseColor("#C1C3C9")), (position + 1).toString().length,str.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        paperTitleNumText?.text = str

        // The first page shows the disabled previous icon.
        if (position ==  0) {
            previousImage?.setImageResource(R.drawable.qbank_vanswer_drawable_un_previous)
        } else {
            previousImage?.setImageResource(R.drawable.qbank_vanswer_drawable_previous)
        }
        // On the last page with status 100, the un_next1 icon is shown and nextTv is hidden. On
        // the last page with any other status, the un_next icon is shown and nextTv appears. Every
        // other page shows the normal next icon.
        if (position == mViewModel.titles2.size - 1) {
            if (mViewModel.paperStatus == 100) {
                nextImage?.run {
                    setImageResource(R.drawable.qbank_vanswer_drawable_un_next1)
                }
                nextTv?.visibility = View.GONE
            } else {
                nextImage?.run {
                    setImageResource(R.drawable.qbank_vanswer_drawable_un_next)
                }
                nextTv?.visibility = View.VISIBLE
            }
        } else {
            nextImage?.run {
                setImageResource(R.drawable.qbank_vanswer_drawable_next)
            }
            nextTv?.visibility = View.GONE
        }
    }

    fun onSubmitClick(){
        // With no titles, or with status 100, the fragment leaves immediately; otherwise it
        // submits with 2 and stays open.
        if(mViewModel.titles2.isNullOrEmpty()||mViewModel.paperStatus==100){
            finishAnswer()
        }else{
            mViewModel.submitAnswers(2)
        }
    }

    /**
     * Each page is created from its index alone; the titles list only supplies the count.
     */
    inner class TitlePagerAdapter(private val titles: ArrayList<TitleEntity>, fm: FragmentManager, behavior:Int) :
        FragmentStatePagerAdapter(fm, behavior) {

        /**
         * Updated by the pager through setPrimaryItem and read by the guideFrame click handler;
         * only the adapter can write it.
         */
        var currentFragment:QbankVideoTitleFragment?=null
            private set

        override fun getItem(position: Int): Fragment = createFragment(position)

        fun createFragment(position:Int): Fragment {
            return QbankVideoTitleFragment.newInstance(position)
        }

        override fun getCount(): Int {
            return titles.size
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE for every item makes notifyDataSetChanged rebuild all pages instead of
            // reusing them.
            return PagerAdapter.POSITION_NONE
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            // The cast holds because createFragment builds only QbankVideoTitleFragment pages.
            currentFragment = `object` as QbankVideoTitleFragment
            super.setPrimaryItem(container, position, `object`)
        }
    }
}
