/*
 * Shows a user's wrong-question lists in a pager with three tab labels, using two or three pages
 * depending on a save flag from the view model. initData registers for events and reads the intent
 * extras, which either set the flag directly or ask the view model to fetch it. The flag's
 * observer then builds the pager adapter and jumps to currentPage. The more button opens a popup
 * whose export entry depends on the page, the user's testing points and a server switch. Export
 * mode locks paging and tab clicks until a ChangeExportPdfStateEvent with a false state ends it.
 */
package com.evdanix.qbank.ui.wrongset

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.bean.ChangeExportPdfStateEvent
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetWrongListFragment
import com.evdanix.qbank.ui.wrongset.fragment.QbankRandomWrongListFragment
import com.evdanix.qbank.ui.wrongset.fragment.QbankWrongTopicSetFragment
import com.evdanix.qbank.view.CommonDialog
import com.evdanix.qbank.view.QbankNoScrollViewPager
import com.evdanix.qbank.view.QbankWrongMorePopupWindow
import com.evdanix.qbank_transfer.QbankServerConfig
import app.qbank.viewmodel.WrongTopicViewModel
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements View.OnClickListener only for the retry button on the network error page.
 */
class QbankWrongTopicSetActivity : QbankBaseActivity(), View.OnClickListener {

    lateinit var qbankWrongTopicSetViewModel: WrongTopicViewModel

    lateinit var viewPager: QbankNoScrollViewPager

    lateinit var tagLeft: TextView
    lateinit var tagCentre: TextView
    lateinit var tagRight: TextView

    lateinit var qbankWrongsMore: ImageView//更多
    /**
     * Set by testingPointsObserver and read only when the more popup decides whether to offer
     * export.
     */
    var hasPoints = false    //当前登陆用户是否有考点
        private set

    lateinit var netError: View
    lateinit var retry: TextView//重试按钮

    /**
     * True from startExport until exitExportMode; while set, taps on the more icon and the tab
     * labels are ignored.
     */
    var exportMode = false//导出模式
        private set

    /**
     * A one-time guide overlay, shown by showMoreGuide and hidden by a tap on itself.
     */
    lateinit var nqbank_rl_guide_wrong_more: RelativeLayout

    /**
     * 打开当前页面展示的列表位置
     */
    var currentPage = 2
        /**
         * Defaults to 2, the third page, and is replaced by the "currentPage" intent extra; -1
         * skips positioning. In the two-page layout a value of 2 lands on the last page, since
         * ViewPager clamps the index to its page count.
         */
        private set

    //记录当前登陆用户是否有考点
    private var testingPointsObserver = Observer<ArrayList<TestingPointsEntity>> { testingPoints ->
        updateHasPoints(testingPoints != null && testingPoints.size > 0)
    }

    /**
     * Replaced by the "mId" extra when present and passed to loadCtText when clearing all wrong
     * questions.
     */
    var setId: Long = QbankConfig.instance.subjectId
        private set
    /**
     * A non-zero value skips the save-flag fetch and forces the two-page layout; it is also passed
     * to loadCtText.
     */
    var type = 0
        private set
    /**
     * Replaced only when the "info" extra is non-null.
     */
    var info = HashMap<String, Any>()
        private set

    public fun updateHasPoints(hasPoints: Boolean) {
        this.hasPoints = hasPoints
    }


    @SuppressLint("CheckResult")
    override fun initListener() {
        // throttleFirst drops repeated taps within two seconds. The filter ignores taps during
        // export mode and while upsetFlag is set, which enterExportMode sets and refreshMoreIcon
        // clears.
        RxView.clicks(qbankWrongsMore).throttleFirst(2L, TimeUnit.SECONDS).filter { !exportMode && !qbankWrongTopicSetViewModel.upsetFlag }.subscribe {
            //右上角更多弹窗--第三页、当前用户有考点且服务端开启时才提供导出
            val isErrorExportPdfEnabled =
                viewPager.currentItem == 2 && hasPoints && QbankServerConfig.getInstance(
                    context
                ).isErrorExportPdfEnabled
            mMorePopupWindow.showPopup(qbankWrongsMore, isErrorExportPdfEnabled)
        }
        RxView.clicks(nqbank_rl_guide_wrong_more).throttleFirst(
            1000L, TimeUnit.MILLISECONDS
        ).subscribe {
            nqbank_rl_guide_wrong_more.visibility = View.GONE
        }

        // A false finish flag hides the more icon; a true one leaves it as it is.
        qbankWrongTopicSetViewModel.ctFinishFlag.observe(this, Observer {
            if (!it) {
                qbankWrongsMore.visibility = View.GONE
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The selected position gets its "sel" drawable and white text, and the other two get
            // "nor" drawables and dark text. Any position outside 0..2 leaves the tabs unchanged.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    tagLeft.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_left_sel)
                    tagCentre.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_centre_nor)
                    tagRight.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_right_nor)

                    tagLeft.setTextColor(resources.getColor(R.color.qbank_c_ffffff))
                    tagCentre.setTextColor(resources.getColor(R.color.qbank_c_303133))
                    tagRight.setTextColor(resources.getColor(R.color.qbank_c_303133))

                } else if (position == 1) {
                    tagLeft.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_left_nor)
                    tagCentre.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_centre_sel)
                    tagRight.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_right_nor)

                    tagLeft.setTextColor(resources.getColor(R.color.qbank_c_303133))
                    tagCentre.setTextColor(resources.getColor(R.color.qbank_c_ffffff))
                    tagRight.setTextColor(resources.getColor(R.color.qbank_c_303133))

                } else if (position == 2) {
                    tagLeft.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_left_nor)
                    tagCentre.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_centre_nor)
                    tagRight.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_right_sel)

                    tagLeft.setTextColor(resources.getColor(R.color.qbank_c_303133))
                    tagCentre.setTextColor(resources.getColor(R.color.qbank_c_303133))
                    tagRight.setTextColor(resources.getColor(R.color.qbank_c_ffffff))
                }
            }
        })
        retry.setOnClickListener(this)
    }

    override fun initView(view: View) {
        tagLeft = view.findViewById(R.id.qbank_wrong_tag_left)
        tagCentre = view.findViewById(R.id.qbank_wrong_tag_centre)
        tagRight = view.findViewById(R.id.qbank_wrong_tag_right)
        viewPager = view.findViewById(R.id.qbank_wrong_vp)
        qbankWrongsMore = view.findViewById(R.id.qbank_wrongs_more)
        // Made visible here, but loadData and onNoData hide it again; refreshMoreIcon shows it
        // once a list is ready.
        qbankWrongsMore.visibility = View.VISIBLE
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        retry = view.findViewById(R.id.qbank_status_retry)
        nqbank_rl_guide_wrong_more = view.findViewById(R.id.nqbank_rl_guide_wrong_more)
    }


    override fun getBasePresenter(): BaseViewModel? {
        // The view model is created and observed here, and loadExtras depends on this field being
        // set before it runs.
        qbankWrongTopicSetViewModel = ViewModelProviders.of(this).get(WrongTopicViewModel::class.java)
        qbankWrongTopicSetViewModel.ctSaveFlag.observe(this, networkObserver)
        //记录当前登陆用户是否有考点
        qbankWrongTopicSetViewModel.ctTestingPoints.observe(this, testingPointsObserver)
        return qbankWrongTopicSetViewModel
    }

    /**
     * Lazy, so the popup is built on the first accepted tap of the more icon.
     */
    private val mMorePopupWindow: QbankWrongMorePopupWindow by lazy {
        QbankWrongMorePopupWindow(this)
    }

    //直接设置状态时不依赖网络
    private var directSaveFlag = false

    //无网络时显示错误页，否则按状态决定展示两个还是三个列表
    private var networkObserver = Observer<Boolean> { state ->
        if (!state && !directSaveFlag && !NetworkUtils.isConnected()) {
            netError.visibility = View.VISIBLE
        } else {
            netError.visibility = View.GONE
            val fragmentList = ArrayList<Fragment>()
            if (state) {
                fragmentList.add(QbankNewsetWrongListFragment())
                fragmentList.add(QbankRandomWrongListFragment())
                fragmentList.add(QbankWrongTopicSetFragment())
                // The offscreen limit equals the page count, so every page fragment is kept alive.
                viewPager.offscreenPageLimit = 3
                // The qbank_wrong_ll row is visible only in the three-page layout.
                val llWrong = findViewById<LinearLayout>(R.id.qbank_wrong_ll)
                llWrong.visibility = View.VISIBLE
            } else {
                fragmentList.add(QbankNewsetWrongListFragment())
                fragmentList.add(QbankRandomWrongListFragment())
                viewPager.offscreenPageLimit = 2
                val llWrong = findViewById<LinearLayout>(R.id.qbank_wrong_ll)
                llWrong.visibility = View.GONE
            }
            // A new adapter with new fragments is built on every flag emission, so a retry or a
            // repeated value rebuilds every page.
            viewPager.adapter = QbankCollectSetActivity.CollectPagerAdapter(supportFragmentManager, fragmentList)
            // Both branches add at least two fragments, so the size check always passes, and only
            // -1 leaves the pager on its first page.
            if (currentPage != -1 && fragmentList.size > 1) {
                viewPager.currentItem = currentPage
            }

        }
    }


    override fun getLayoutId2(): Int {
        return R.layout.nqbank_activity_wrong_topic_set
    }

    override fun getEmptyLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun initData(activityParentBundle: Bundle?) {
        EventBus.getDefault().register(this)
        // Extras are read first so that type, setId and info are set before the flag logic in
        // loadExtras runs.
        loadExtras()
        currentPage = intent.getIntExtra("currentPage", 2)
    }

    private fun loadExtras() {
        // A failing cast of "info" is caught and printed, leaving any fields already read in
        // place.
        try {
            val bundle = intent.extras
            if (bundle != null) {
                type = bundle.getInt("type", 0)
                setId = bundle.getLong("mId", QbankConfig.instance.subjectId)
                if (bundle.getSerializable("info") != null) {
                    info = bundle.getSerializable("info") as HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Extras are read again outside the try, so the flag choice still happens even if the
        // block above threw.
        val bundle = intent.extras
        if (bundle != null) {
            val type = bundle.getInt("type", 0)
            if (type != 0) {

                directSaveFlag = true
                // With directSaveFlag set, this false value always yields the two-page layout,
                // even offline.
                qbankWrongTopicSetViewModel.ctSaveFlag.value = false
                return
            }
        }
        // With no extras, or with "type" equal to 0, the flag is fetched for the picked subject. A
        // non-zero "type" skips that fetch and shows only the two-page layout.
        qbankWrongTopicSetViewModel.loadSaveFlag(QbankConfig.instance.subjectId)
    }


    /**
     * Hides the more icon until a list calls refreshMoreIcon.
     */
    override fun loadData() {
        qbankWrongsMore.visibility = View.GONE
    }


    @SuppressLint("NonConstantResourceId")
    fun wrongClick(view: View) {
        // Tab taps are ignored in export mode, so the pager stays on the page being exported.
        when (view.id) {
            R.id.qbank_wrongs_back_iv -> {
                finish()
            }
            R.id.qbank_wrong_tag_left -> {
                if (exportMode) {
                    return
                }
                viewPager.currentItem = 0
            }
            R.id.qbank_wrong_tag_centre -> {
                if (exportMode) {
                    return
                }
                viewPager.currentItem = 1

            }
            R.id.qbank_wrong_tag_right -> {
                if (exportMode) {
                    return
                }
                viewPager.currentItem = 2
            }
            else -> {
            }
        }
    }

    /**
     * 更多按钮是否显示
     */
    fun refreshMoreIcon() {
        // Clearing upsetFlag lets the more icon's tap filter pass again.
        qbankWrongTopicSetViewModel.upsetFlag = false
        if (exportMode) {
            qbankWrongsMore.visibility = View.GONE
        } else {
            qbankWrongsMore.visibility = View.VISIBLE
            showMoreGuide()
        }
    }

    /** A wrong-question list has nothing in it: nothing to clear or export, so the more icon goes. */
    fun onNoData() {
        qbankWrongsMore.visibility = View.GONE
    }

    fun showMoreGuide() {
        // The key defaults to false, so the first call stores true and shows the guide; every
        // later call does nothing.
        if (!SPUtils.getInstance("qbank-setting").getBoolean("QBANK_IS_SHOW_WRONG_MORE_GUIDE", false)) {
            SPUtils.getInstance("qbank-setting").put("QBANK_IS_SHOW_WRONG_MORE_GUIDE", true)
            nqbank_rl_guide_wrong_more.visibility = View.VISIBLE
        }
    }

    fun enterExportMode() {
        // Sets upsetFlag but not exportMode, so taps on the more icon stay blocked until
        // refreshMoreIcon clears it.
        qbankWrongTopicSetViewModel.upsetFlag = true
        qbankWrongsMore.visibility = View.GONE
    }

    fun exitExportMode() {
        // Reverses startExport: paging is unlocked and the view model's loading flag is set to
        // false.
        exportMode = false
        qbankWrongsMore.visibility = View.VISIBLE
        viewPager.setNoScroll(exportMode)
        qbankWrongTopicSetViewModel.setLoadingFlag(exportMode)
    }

    fun startExport() {
        // Offline, only a toast is shown and export mode is not entered.
        if (NetworkUtils.isConnected()) {
            // The key defaults to true, so the hint shows on the first connected export tap and
            // the stored false suppresses it afterwards.
            val hasClicked = SPUtils.getInstance("qbank-setting").getBoolean("qbank_first_click_export_btn", true)
            if (hasClicked) {
                //首次点击导出按钮，显示说明弹框。
                showExportHint()
                SPUtils.getInstance("qbank-setting").put("qbank_first_click_export_btn", false)
            }
            exportMode = true
            qbankWrongsMore.visibility = View.GONE
            // Paging is locked with the same value that the tab-click checks read.
            viewPager.setNoScroll(exportMode)
            qbankWrongTopicSetViewModel.setLoadingFlag(exportMode)
        } else {
            showToast(resources.getString(R.string.qbank_no_network))
        }
    }

    private fun showExportHint() {
        CommonDialog(this).setContent("错题导出功能适用的题型为：单项选择题、多项选择题、判断题。")
            .setStyle(0).setButtonText("知道了").cancelable(false)
            .setConfirmListener(NoOpClickListener()).show()
    }

    override fun onClick(v: View?) {
        // Only the retry button is registered here, and retrying re-runs loadExtras to set or
        // fetch the save flag again.
        if (v!!.id == R.id.qbank_status_retry) {
            loadExtras()
        }
    }

    fun showClearAllDialog() {
        CommonDialog(this).cancelable(false).setStyle(2)
                .setContent("您是否要清空全部错题?").setLeftText("取消").setRightText("确定")
                .setButtonListener(object : CommonDialog.ButtonListener {
                    override fun onLeft() {}
                    override fun onRight() {
                        // On confirm, the clear request is sent with the current setId, type and
                        // info; the left button does nothing.
                        qbankWrongTopicSetViewModel.loadCtText(setId, 0,0,0,type,info)
                    }
                }).show()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExportPdfStateChange(changeExportPdfStateEvent: ChangeExportPdfStateEvent) {
        // Only a false state ends export mode; a true state is ignored.
        if (!changeExportPdfStateEvent.isState) {
            exitExportMode()
        }
    }

}
