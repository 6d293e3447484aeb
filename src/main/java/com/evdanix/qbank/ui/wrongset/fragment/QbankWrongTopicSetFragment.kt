/*
 * Shows the wrong-question list for the current subject and adds a PDF export mode on top of it.
 * getBasePresenter gets the activity-scoped WrongTopicViewModel and subscribes this fragment's
 * observers to it. initData reads the host intent's extras, and initView binds the views and
 * starts the first load. refreshData then asks the view model for the list, passing the current
 * exportMode. The loadingFlag stream switches export mode on and off, and select-all and submit
 * act on the export marks held in the adapter's data. Item clicks and select-all state live in
 * WrongTopicItemListener and SelectAllStateUpdater, which reach back into this fragment's public
 * fields.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.player2.ExportPointsUtil
import app.player2.PdfExportHelper
import app.qbank.viewmodel.WrongTopicViewModel
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.wrongset.WrongTopicAdapter
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.QbankIntentBuilder
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.bean.ExportPdfVo
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity
import com.jakewharton.rxbinding2.view.RxView
import listener.ItemActionListener
import java.util.concurrent.TimeUnit

class QbankWrongTopicSetFragment : QbankBaseFragment() {

    private val testingPointsObserver: Observer<ArrayList<TestingPointsEntity>> = TestingPointsObserver(this)


    /**
     * Reacts to results from the ctTextMode0 stream. Only the exact success text counts as
     * success, and any other text shows a failure toast. On success the fragment clears the
     * selection and shows the empty view in place of the list, without fetching again.
     */
    private val deleteObserver = Observer<String> { s ->
        if (s == "删除成功") {
            selectedItems.clear()
            try {
                adapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // These three lines force the "no data" state: the list and the network error view are
            // hidden, and only the empty view stays visible.
            recyclerView.visibility = View.GONE
            netError.visibility = View.GONE
            notData.visibility = View.VISIBLE

        } else {
            showToast("删除失败")
        }
    }

    var type: Int = 0
        private set
    /**
     * Falls back to the picked subject id until initData reads an "mId" extra from the host
     * activity's intent.
     */
    var mId: Long = QbankConfig.subjectId
        private set
    var info: HashMap<String, Any> = HashMap()
        private set

    /**
     * Reacts to the ctTextMode1 stream, and the next two observers do the same for ctTextMode2 and
     * ctTextMode3. Each one refetches the list on the success text and shows a failure toast
     * otherwise.
     */
    private val refreshOnDeleteObserver = Observer<String> { s ->
        if (s == "删除成功") {
            refreshData()
        } else {
            showToast("删除失败")
        }
    }

    private val refreshOnDeleteObserver2 = Observer<String> { s ->
        if (s == "删除成功") {

            refreshData()
        } else {
            showToast("删除失败")
        }
    }

    private val refreshOnDeleteObserver3 = Observer<String> { s ->
        if (s == "删除成功") {

            refreshData()
        } else {
            showToast("删除失败")
        }
    }


    /**
     * 导出pdf模式切换
     */
    private val exportModeObserver = Observer<Boolean> { isAppStartLoad ->
        if (!NetworkUtils.isConnected()) {
            netError.visibility = View.VISIBLE
            return@Observer
        }
        netError.visibility = View.GONE
        // A true value enters export mode (exportMode 1) and resets select-all to unchecked, so a
        // new export session starts with nothing shown as all-selected. A false value leaves
        // export mode (exportMode 0) and hides the export buttons and the shade. A null value
        // throws here.
        if (isAppStartLoad!!) {
            exportMode = 1
            llExportBtnLayout.visibility = View.VISIBLE
            shadowView.visibility = View.VISIBLE
            //全选
            tvChoiceAll.text = "全选"
            qbankWrongIvChoiceAllIcon.setImageResource(R.drawable.qbank_exported_error_unselect_all)
            allChecked = false
        } else {
            exportMode = 0
            llExportBtnLayout.visibility = View.GONE
            shadowView.visibility = View.GONE
        }
        // Refetches in both branches, because the list request carries exportMode and the rows
        // depend on it.
        refreshData()
    }


    /**
     * Read by refreshData and sent with every list request. It is set only by exportModeObserver.
     */
    var exportMode: Int = 0  //  控制模式,  1为导出模式, 0默认

    /**
     * Each ExportPdfVo emitted by the view model goes straight to PdfExportHelper together with
     * the host activity.
     */
    private val exportPdfObserver = Observer<ExportPdfVo> { exportPdfVo -> PdfExportHelper.exportPdf(requireActivity(), exportPdfVo, null) }


    lateinit var adapter: WrongTopicAdapter

    /**
     * testingPointsData and topicSetData are replaced by WrongTopicItemListener with the list the
     * user last clicked in. selectedItems is emptied after a successful deletion.
     */
    var testingPointsData: ArrayList<TestingPointsEntity> = ArrayList()
    var topicSetData: ArrayList<TestingPointsEntity> = ArrayList()
    var selectedItems: ArrayList<TestingPointsEntity> = ArrayList()

    /**
     * 题集列表点击的位置
     */
    var topicSetIndex = -1


    /**
     * 错题列表点击的位置
     */
    var wrongTopicIndex = -1


    /**
     * 考点列表点击的位置
     */
    var testingPointsIndex = -1

    var isLoaded: Boolean = false


    lateinit var notData: View
    lateinit var netError: View
    lateinit var retry: TextView
    lateinit var recyclerView: RecyclerView
    /**
     * testingRecyclerView and itemActionListener are assigned by
     * WrongTopicItemListener.onNestedListBound when a nested list is bound.
     */
    lateinit var testingRecyclerView: RecyclerView
    lateinit var itemActionListener: ItemActionListener


    lateinit var qbankWrongTopicSetViewModel: WrongTopicViewModel

    lateinit var shadowView: View
    /**
     * 导出模式下的按钮
     */
    lateinit var llExportBtnLayout: ConstraintLayout


    /**
     * 导出模式-全选、全不选
     */
    lateinit var qbankWrongLlChoiceAll: LinearLayout
    lateinit var tvChoiceAll: TextView
    lateinit var qbankWrongIvChoiceAllIcon: ImageView
    /**
     * Mirrors the select-all control. The select-all click toggles it, entering export mode resets
     * it to false, and SelectAllStateUpdater recomputes it from the adapter's data.
     */
    var allChecked: Boolean = false

    lateinit var tvSubmitExport: TextView
    lateinit var tvCancelExport: TextView

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_fragment_wrong_topic_set
    }

    override fun getEmptyLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun getBasePresenter(): BaseViewModel? {
        // Scoped to the activity, so this fragment shares one view model instance with the host
        // activity and anything else that asks the same activity for it. refreshData uses this
        // lateinit field, so this method has to run before the first refresh.
        qbankWrongTopicSetViewModel = ViewModelProviders.of(requireActivity()).get(WrongTopicViewModel::class.java)

        // Every stream is observed with the fragment as lifecycle owner, so updates arrive only
        // while the fragment is at least started.
        qbankWrongTopicSetViewModel.ctTestingPoints.observe(this, testingPointsObserver)

        qbankWrongTopicSetViewModel.ctTextMode0.observe(this, deleteObserver)
        qbankWrongTopicSetViewModel.ctTextMode1.observe(this, refreshOnDeleteObserver)
        qbankWrongTopicSetViewModel.ctTextMode2.observe(this, refreshOnDeleteObserver2)
        qbankWrongTopicSetViewModel.ctTextMode3.observe(this, refreshOnDeleteObserver3)


        qbankWrongTopicSetViewModel.loadingFlag.observe(this, exportModeObserver)

        qbankWrongTopicSetViewModel.exportPdfData.observe(this, exportPdfObserver)
        return qbankWrongTopicSetViewModel
    }

    /**
     * Kept empty. Loading starts from initView, the retry button, exportModeObserver, the delete
     * observers and onResume.
     */
    override fun loadData() {

    }

    override fun initData(bundle: Bundle?) {
        try {
            // A missing activity or an "info" extra that is not a HashMap both throw. The catch
            // then leaves the remaining fields at their defaults.
            val intent = activity!!.intent
            val bundle1 = intent.extras
            if (bundle1 != null) {
                type = bundle1.getInt("type", 0)
                // Missing extras keep their defaults: type 0, and mId as the picked subject id.
                mId = bundle1.getLong("mId", QbankConfig.subjectId)
                // "info" replaces the empty default map only when the extra is present.
                if (null != bundle1.getSerializable("info")) {
                    info = bundle1.getSerializable("info") as HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun initView(view: View) {
        recyclerView = view.findViewById(R.id.qbank_list_wrong_rv)
        recyclerView.setLayoutManager(LinearLayoutManager(activity))

        notData = view.findViewById(R.id.qbank_not_data_wrong_set)
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        retry = view.findViewById(R.id.qbank_status_retry)
        shadowView = view.findViewById(R.id.v_shadow)
        llExportBtnLayout = view.findViewById(R.id.ll_export_btn_layout)

        qbankWrongLlChoiceAll = view.findViewById(R.id.qbank_wrong_ll_choice_all)
        tvChoiceAll = view.findViewById(R.id.tv_choice_all)
        qbankWrongIvChoiceAllIcon = view.findViewById(R.id.qbank_wrong_iv_choice_all_icon)
        tvSubmitExport = view.findViewById(R.id.tv_submit_export)
        tvCancelExport = view.findViewById(R.id.tv_cancel_export)


        // The first load runs as soon as the views exist, because refreshData writes to netError.
        refreshData()
    }


    fun hasAdapter() = ::adapter.isInitialized

    override fun refreshData() {
        if (NetworkUtils.isConnected()) {
            netError.setVisibility(View.GONE)
            // The list request always uses QbankConfig.subjectId, not mId, and passes the
            // current exportMode.
            qbankWrongTopicSetViewModel.loadCtTestingPoints(QbankConfig.subjectId, 0, 0, exportMode)
        } else {
            netError.setVisibility(View.VISIBLE)
        }
    }

    override fun initListener() {
        retry.setOnClickListener { v -> refreshData() }

        // Does nothing when the adapter has no rows. Otherwise it flips between marking every row
        // for export and clearing every mark, then redraws the list so the marks show.
        qbankWrongLlChoiceAll.setOnClickListener { v ->

            val data = adapter?.data
            if (data != null && data!!.size > 0) {
                if (allChecked) {
                    tvChoiceAll.text = "全选"
                    qbankWrongIvChoiceAllIcon.setImageResource(R.drawable.qbank_exported_error_unselect_all)
                    allChecked = false
                    ExportPointsUtil.unmarkAllForExport(data)
                } else {
                    // When everything is selected the label is cleared and only the selected icon
                    // shows the state.
                    tvChoiceAll.text = ""
                    qbankWrongIvChoiceAllIcon.setImageResource(R.drawable.qbank_exported_error_select_all)
                    allChecked = true
                    ExportPointsUtil.markAllForExport(data)
                }
                adapter.notifyDataSetChanged()
            }
        }

        // throttleFirst lets only the first tap in each one-second window through. For example,
        // taps at 0.0 s, 0.4 s and 1.2 s trigger the handler at 0.0 s and at 1.2 s.
        RxView.clicks(tvSubmitExport!!)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe { _ ->
                    val ids = ExportPointsUtil.getExportIds(adapter.data)
                    // If no row is marked, the ids string is empty or null, so the user sees a
                    // prompt and no export request is made.
                    if (TextUtils.isEmpty(ids)) {
                        showToast("请先选中要导出的题目！")
                        return@subscribe
                    }
                    qbankWrongTopicSetViewModel.exportPdf(QbankConfig.subjectId, ids)
                }
        RxView.clicks(tvCancelExport!!)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe { _ ->
                    (activity as QbankWrongTopicSetActivity).exitExportMode()

                }


    }

    /**
     * 打开考点练习
     */
    fun launchPaper(pointId: Long) {
        // Always uses the current subject id as the paper id and list type 0, with pointId as the
        // chosen point.
        QbankIntentBuilder(activity as Context, -100, -1)
                .setPaperId(QbankConfig.subjectId.toString())
                .setPointId(pointId)
                .setListType(0)
                .launch()
    }

    override fun onResume() {
        super.onResume()
        // Refetches on return only when the shared ListLiveDataManager reports a change. The flag
        // is not reset here.
        if (ListLiveDataManager.instance.isChange) {
            refreshData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



}
