/*
 * Shows a two-level list of testing points for the current subject, lets the user wipe this
 * module's records, and opens the answering page for a chosen point. getBasePresenter obtains the
 * view model, subscribes three LiveData observers and starts the first top-level load.
 * pointsTypeOne results go to pointsListObserver, which builds the adapter when currentId is 0 and
 * otherwise only replaces its data. pointsTypeTwo results go to pagedListObserver, which either
 * updates child rows or builds a child adapter, depending on pageType. currentId, pageType and
 * pointsItemListener are shared state: the expand and click callbacks write them and the observers
 * read them.
 */
package com.evdanix.qbank.ui.points

import util.DensityUtil
import com.jakewharton.rxbinding2.view.RxView
import session.UserSession
import app.qbank.points.TestingPointsAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.PointsListener
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.QbankIntentBuilder
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.view.CommonDialog
import app.player2.QbankActionSender
import app.player2.VipRefreshDialog
import java.util.concurrent.TimeUnit
import qbank.points.TestingPointsViewModel

class QbankTestingPointsFragmentNew : QbankBaseFragment() {
    override fun getEmptyLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_fragment_list_testing_points
    }


    /**
     * Read from the "flistener" argument in initView, and notified whenever a top-level load
     * yields a null or empty list.
     */
    var notDataListener: QbankHomeNotDataListener? = null
    var pointsAdapter: TestingPointsAdapter? = null
    /**
     * Comes from "model_vip_state". When true, the VIP badge is shown and only users with
     * UserInfoHelper.isVip can open a point.
     */
    private  var vipState = false
    /**
     * When false, the title area is hidden and the fragment itself switches the view model to
     * content or error state on empty or failed loads.
     */
    var showTitle = true
    /**
     * Decides how pagedListObserver treats a result: 2 updates child rows of the existing adapter,
     * while any other value builds a child adapter. onResume sets 2, onExpand sets 1, and
     * onPointClicked sets the click type.
     */
    var pageType = 1
    /**
     * Id of the last expanded row. At 0 the next top-level result rebuilds the adapter; above 0 it
     * only replaces the adapter's data. It is cleared on retry and after a reset.
     */
    var currentId = 0L
    lateinit var ll_layout: ConstraintLayout
    lateinit var rv: RecyclerView
    lateinit var listTestingCl: ConstraintLayout
    lateinit var qbank_list_testing_points_reset: ImageView
    lateinit var qbank_gv_vip: ImageView
    lateinit var subRecyclerView: RecyclerView
    lateinit var qbankTestingPointsViewModel: TestingPointsViewModel
    /**
     * The adapter's own callback object, stored on the first expand so pagedListObserver can pass
     * it to createChildAdapter; until then, child results with pageType other than 2 are dropped.
     */
    var pointsItemListener: PointsListener? = null

    override fun onRetry() {
        super.onRetry()
        // Clearing currentId makes the reloaded top level rebuild the adapter instead of patching
        // it.
        currentId = 0L
        refreshData()
    }

    override fun initListener() {
        // throttleFirst ignores taps within one second of the last accepted one, so a double tap
        // opens only one dialog.
        RxView.clicks(qbank_list_testing_points_reset).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            if (UserSession.isLogin()) {
                CommonDialog(context!!)
                        .setContent("本操作不可恢复，您确定删除\n本模块做题记录？")
                        .setStyle(2)
                        .setLeftText("取消")
                        .cancelable(true)
                        .setRightText("确定")
                        .setButtonListener(object : CommonDialog.ButtonListener {
                            override fun onLeft() {

                            }

                            override fun onRight() {
                                // The outcome arrives through resetSuccess, whose observer clears
                                // currentId and reloads the top level.
                                qbankTestingPointsViewModel.resetTestingPoints(QbankConfig.subjectId, 21)
                            }
                        }).show()
            } else {
                // Logged-out users get a login action instead of the confirm dialog.
                QbankActionSender.sendLogin("r_ztmkzckd_tikuregister")
            }
        }
    }

    override fun initView(view: View) {
        ll_layout = view.findViewById(R.id.ll_layout)
        qbank_gv_vip = view.findViewById(R.id.qbank_gv_vip)
        qbank_list_testing_points_reset = view.findViewById(R.id.qbank_list_testing_points_reset)
        // If reading the arguments throws, the listener stays null and vipState keeps its false
        // default.
        try {
            arguments?.let {
                notDataListener = it.getParcelable("flistener")
                vipState = it.getBoolean("model_vip_state", false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showTitle = arguments?.getBoolean("showTitle", true) ?: true
        if (showTitle) {
            ll_layout.visibility = View.VISIBLE
        } else {
            ll_layout.visibility = View.GONE
        }
        if (vipState) {
            qbank_gv_vip.visibility = View.VISIBLE

        } else {
            qbank_gv_vip.visibility = View.GONE

        }
        rv = view.findViewById(R.id.qbank_fragment_list_testing_points_rv)
        listTestingCl = view.findViewById(R.id.qbank_fragment_list_testing_cl)
        rv.layoutManager = LinearLayoutManager(activity)
        DensityUtil.dpToPx(150f)
    }

    override fun initData(bundle: Bundle?) {

    }

    /**
     * Gets the view model, subscribes the observers and starts the first top-level load.
     * qbankTestingPointsViewModel is lateinit, so onResume, refreshData and both observers depend
     * on this having run first.
     */
    override fun getBasePresenter(): BaseViewModel {
        qbankTestingPointsViewModel = ViewModelProviders.of(this).get(TestingPointsViewModel::class.java)
        qbankTestingPointsViewModel.pointsTypeOne.observe(this, pointsListObserver)
        qbankTestingPointsViewModel.pointsTypeTwo.observe(this, pagedListObserver)
        qbankTestingPointsViewModel.resetSuccess.observe(this, Observer<Boolean> { currentId = 0L
            refreshData() })
        refreshData()
        return qbankTestingPointsViewModel
    }


    /**
     * This is a member function, so a caller needs an existing instance. The returned fragment
     * carries the bundle as the arguments that initView reads.
     */
    fun newInstance(bundle: Bundle): QbankTestingPointsFragmentNew {
        val fragment = QbankTestingPointsFragmentNew()
        fragment.arguments = bundle
        return fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * pageType is set to 2 before the child reload so that its result updates the open row's
     * children. Example: with currentId 7, the children of row 7 reload, then the top level
     * reloads with id 0 and, because currentId is still 7, only patches the adapter's data.
     */
    override fun onResume() {
        super.onResume()
        pageType = 2
        qbankTestingPointsViewModel.loadTestingPoints(QbankConfig.subjectId, currentId, pageType)
        qbankTestingPointsViewModel.loadTestingPoints(QbankConfig.subjectId, 0, 1)
    }


    /**
     * Handles top-level lists. With currentId above 0 an adapter already exists, so a non-empty
     * list only swaps its data. With currentId 0, a non-empty list builds a new adapter and sets
     * it on rv.
     */
    private var pointsListObserver = object : Observer<ArrayList<TestingPointsEntity>> {
        override fun onChanged(it: ArrayList<TestingPointsEntity>) {
            if (currentId > 0) {
                if (it == null) {
                    notDataListener?.onHomeNotData()
                    listTestingCl.visibility = View.GONE
                    // A null result hides the list. Without a title, the content state is shown
                    // rather than an error.
                    if (!showTitle) {
                        qbankTestingPointsViewModel.showContent()
                    }
                    return
                } else if (it.size != 0) {
                    qbankTestingPointsViewModel.showContent()
                    listTestingCl.visibility = View.VISIBLE
                    pointsAdapter?.testingData = it
                    pointsAdapter?.notifyDataSetChanged()
                    return
                } else {
                    // An empty list falls through to the final line below, which hides the list.
                    // The error state is shown only when the title is hidden.
                    notDataListener?.onHomeNotData()
                    if (!showTitle) {
                        qbankTestingPointsViewModel.showNetError()
                    }
                }
            } else {
                it?.let {
                    if (it.size != 0) {
                        qbankTestingPointsViewModel.showContent()
                        listTestingCl.visibility = View.VISIBLE
                        // First click and open pass type 1; the second to fifth clicks pass type
                        // 2. onPointClicked stores that type as pageType only when a test actually
                        // launches.
                        pointsAdapter = TestingPointsAdapter(it, object : PointsListener {
                            override fun onFirstClick(data: TestingPointsEntity) {
                                onPointClicked(data, 1)
                            }

                            override fun onSecondClick(data: TestingPointsEntity) {
                                onPointClicked(data, 2)
                            }

                            override fun onThirdClick(data: TestingPointsEntity) {
                                onPointClicked(data, 2)
                            }

                            override fun onFourthClick(data: TestingPointsEntity) {
                                onPointClicked(data, 2)
                            }

                            override fun onFifthClick(data: TestingPointsEntity) {
                                onPointClicked(data, 2)
                            }

                            // Expanding records the row's child list, the row id and this
                            // listener. Collapsing still overwrites currentId but loads nothing.
                            override fun onExpand(id: Long, rv: RecyclerView, expanded: Boolean) {
                                subRecyclerView = rv
                                currentId = id
                                pointsItemListener = this
                                if (expanded) {
                                    qbankTestingPointsViewModel.loadTestingPoints(QbankConfig.subjectId, id, 2)
                                    // Setting pageType to 1 routes pagedListObserver's handling to
                                    // createChildAdapter rather than updateChildData.
                                    pageType = 1
                                }
                            }

                            override fun onOpenClick(data: TestingPointsEntity) {
                                onPointClicked(data, 1)
                            }
                        })
                        // Returning skips the final line that hides the list.
                        rv.adapter = pointsAdapter
                        return
                    } else {
                        notDataListener?.onHomeNotData()
                        if (!showTitle) {
                            qbankTestingPointsViewModel.showNetError()
                        }
                    }

                } ?: kotlin.run {
                    notDataListener?.onHomeNotData()
                    if (!showTitle) {
                        qbankTestingPointsViewModel.showContent()
                    }
                }
            }
            // Reached by every empty or null result except the patch-mode null case, which has
            // already hidden the list and returned.
            listTestingCl.visibility = View.GONE
        }
    }


    /**
     * Handles second-level lists. With pageType 2, a non-empty list is passed to updateChildData.
     * Otherwise a child adapter is built, but only once an expand has stored pointsItemListener.
     */
    private var pagedListObserver = object : Observer<ArrayList<TestingPointsEntity>> {
        override fun onChanged(list: ArrayList<TestingPointsEntity>) {
            if (pageType == 2) {
                list?.let {
                    if (it.size > 0) {
                        qbankTestingPointsViewModel.showContent()
                        listTestingCl.visibility = View.VISIBLE
                        pointsAdapter?.updateChildData(it)
                    } else {
                        listTestingCl.visibility = View.GONE
                        if (!showTitle) {
                            qbankTestingPointsViewModel.showNetError()
                        }
                    }
                } ?: kotlin.run {
                    listTestingCl.visibility = View.GONE
                    if (!showTitle) {
                        qbankTestingPointsViewModel.showNetError()
                    }
                }
            } else {
                list?.let {
                    pointsItemListener?.let {
                        pointsAdapter?.createChildAdapter(list, it)
                        pointsAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }


    /**
     * With vipState on and a non-VIP user, the sp_qbank_have_integral_shop flag in the
     * qbank-setting prefs chooses the integral exchange dialog over the VIP-only dialog. type
     * becomes pageType only after startTestingPoint runs.
     */
    fun onPointClicked(data: TestingPointsEntity, type: Int) {
        if (UserSession.isLogin()) {
            var paperType: Int
            var paperId: Long
            var igUserPaperId = ""
            if (vipState) {
                if (!UserInfoHelper.isVip) {
                    val isCommodityVip = SPUtils.getInstance("qbank-setting").getBoolean("sp_qbank_have_integral_shop", false)
                    if (isCommodityVip) {
                        VipRefreshDialog.showIntegralExchangeDialog(context, fragmentManager)
                    } else {
                        showVipOnlyDialog()
                    }
                } else {
                    paperType = data.getLastDoStatus()
                    paperId = data.getId()
                    // A null last-do user paper id is sent as an empty string.
                    igUserPaperId = data.getLastDoUserPaperId() ?: ""
                    startTestingPoint(paperType, paperId, igUserPaperId)
                    pageType = type
                }
            } else {
                paperType = data.getLastDoStatus()
                paperId = data.getId()
                igUserPaperId = data.getLastDoUserPaperId() ?: ""
                startTestingPoint(paperType, paperId, igUserPaperId)
                pageType = type
            }
        } else {
            QbankActionSender.sendLogin("r_ztmkzckd_tikuregister")
        }
    }

    fun startTestingPoint(paperType: Int, paperId: Long, userPagerId: String) {
        // status 100 is sent to the answering page as -1
        val type = if (paperType == 100) -1 else paperType
        // paperId is sent as its decimal string. The cast of activity to Context needs the
        // fragment to be attached.
        QbankIntentBuilder(activity as Context, 21, type)
                .setPaperId(paperId.toString() + "")
                .setUserPaperId(userPagerId)
                .launch()
    }

    /**
     * 提示点击vip进行学习
     */
    fun showVipOnlyDialog() {
        CommonDialog(activity!!)
                .setContent("本项目只有VIP成员可以学习哈!")
                .setStyle(1)
                .setButtonText("点击咨询")
                .setIcon(R.drawable.nqbank_dialog_common_consult)
                .setCloseVisible(true)
                .cancelable(false)
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onClick() {
                        // Consultation opens only when QbankConfig.isLoggedIn; otherwise a toast
                        // is shown.
                        if (QbankConfig.isLoggedIn) {
                            QbankActionSender.sendConsult("c_guide_vip")
                        } else {
                            showToast("暂未开通咨询功能")
                        }
                    }
                })
                .show()
    }

    /**
     * Online, the empty state is shown while the top level loads with id 0. currentId is left
     * alone, so callers clear it when they want a rebuild. Offline, nothing is loaded, and without
     * a title the content state is shown.
     */
    override fun refreshData() {
        if (NetworkUtils.isConnected()) {
            qbankTestingPointsViewModel.showEmptyState()
            qbankTestingPointsViewModel.loadTestingPoints(QbankConfig.subjectId, 0, 1)
        } else {
            if (!showTitle) {
                qbankTestingPointsViewModel.showContent()
            }
        }
    }

    override fun loadData() {
    }
}
