/*
 * Shows one tab of a class learning report: tab 0 lists VideoRecordingBean, 1 ClassLearnHWorkBean,
 * 2 UploadBean and 3 ClassLearnTkuBean items. initDataBeforeView reads the tab index and class
 * from the arguments and creates the adapter and presenter. findView binds the views and enables
 * load-more only for tab 3. Every onResume asks the presenter for the first page. The presenter
 * answers through the LearnReportView callbacks, which post numbered messages to the handler that
 * update the adapter or the progress layout. Item clicks check the class's state before asking the
 * presenter to open a paper or play a video.
 */
package com.evdanix.cyleria.ui_new.report.view

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tormevel.report.ClassReportPresenter
import app.tormevel.ui.LearnListAdapter
import com.evdanix.cyleria.R
import com.evdanix.cyleria.entity.ClassLearnHWorkBean
import com.evdanix.cyleria.entity.ClassLearnTkuBean
import com.evdanix.cyleria.entity.VideoRecordingBean
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper
import com.evdanix.module_frame.cyleria.ClassListBean
import com.evdanix.qbank_transfer.SceneConstants
import com.evdanix.tool_core.base.DFragment
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.view.ProgressFrameLayout
import com.evdanix.videotransfer.entity.UploadBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import common.CourseHelper
import session.UserSession
import com.scwang.smartrefresh.layout.api.RefreshLayout
import ui.qbank.StickyHeaderDecoration
import app.util.NetworkUtils2
class LearnReportFragment : DFragment(), LearnReportView {

    lateinit var adapter: LearnListAdapter
    lateinit var presenter: ClassReportPresenter
    /**
     * Chooses the item type, the empty-state text and the click branch; it comes from the "index"
     * argument and stays 0 when there are no arguments.
     */
    var tabIndex = 0
    /**
     * Read from the "classBean" argument; loads and most click branches dereference it with !!, so
     * the arguments must supply it.
     */
    private var classBean: ClassListBean? = null

    lateinit var recyclerView: RecyclerView
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var footer: ClassicsFooter
    lateinit var progressLoading: ProgressFrameLayout

    /**
     * Holds the most recent list passed to onDataLoaded.
     */
    var dataList: List<Any> = ArrayList()


    /**
     * Map passed to each StickyHeaderDecoration that message 4 adds.
     */
    private var nameMap = HashMap<Int, String>()
    /**
     * Message codes: 1 replaces the adapter data, 2 shows the empty view, 3 shows the error view,
     * 4 adds the sticky header decoration, 5 appends a page. A no-argument Handler binds to the
     * looper of the thread that creates it.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {
                1 -> adapter.setData((msg.obj as List<Any>).toMutableList(),tabIndex)
                2 -> {
                    // The empty-state text depends on the tab; any index outside 0 to 3 gets an
                    // empty string.
                    val msg = when (tabIndex) {
                        0 -> "暂无课程学习记录"
                        1 -> "暂无作业学习记录"
                        2 -> "暂无视频学习记录"
                        3 -> "暂无题库学习记录"
                        else -> ""
                    }
                    progressLoading.showEmpty(R.drawable.ai_v510_ic_def_empty, msg, "", null)
                }
                // Tapping the error view reloads the first page, passing false for load-more.
                3 -> progressLoading.showError(R.drawable.ai_v510_ic_def_nonet, "网络连接失败，点击重新加载", "", View.OnClickListener { presenter.loadByType(tabIndex, classBean!!, false) })
                4 -> recyclerView.addItemDecoration(StickyHeaderDecoration(nameMap))
                5 -> adapter.appendItems((msg.obj as List<Any>).toMutableList(),tabIndex)
            }
        }
    }

    override fun setNameMap(map: HashMap<Int, String>) {
        // Clearing first empties the old map object, which a decoration added earlier still refers
        // to; then the field is pointed at the new map.
        this.nameMap.clear()
        this.nameMap = map
        handler.sendEmptyMessage(4)
    }

    /**
     * isRefresh true marks a load-more result. If isFirst is also true, the footer is set to
     * no-more-data; otherwise the page is appended through message 5. Either way the load-more
     * spinner is finished. When isRefresh is false, the whole list is replaced through message 1.
     * Example: a second page of papers arrives with isRefresh=true and isFirst=false, so it is
     * appended and the spinner stops.
     */
    override fun onDataLoaded(list: List<Any>, index: Int, isFirst: Boolean, isRefresh: Boolean) {
        progressLoading.showContent()
        dataList = list
      if (isRefresh) {
          if (isFirst)
              footer.setNoMoreData(isFirst)
          else
              handler.obtainMessage(5, list).sendToTarget()
            refreshLayout.finishLoadMore()
        } else
          handler.obtainMessage(1, list).sendToTarget()
    }


    override fun emptyView() {
        handler.sendEmptyMessage(2)
    }

    /**
     * tabIndex must already be set when this runs, or load-more stays off for tab 3.
     */
    override fun findView(view: View?, savedInstanceState: Bundle?) {

        progressLoading = view!!.findViewById(R.id.progressLoading)
        recyclerView = view.findViewById(R.id.ai_report_rc_list)
        refreshLayout = view.findViewById(R.id.srl_refesh_classrecord)
        footer = view.findViewById(R.id.footer_classes)

        // Pull-to-refresh is off on every tab; only load-more can fetch further pages.
        refreshLayout.setEnableRefresh(false)
        //上拉加载只针对题库。
        if (tabIndex == 3) {
            refreshLayout.setEnableLoadMore(true)
        } else {
            refreshLayout.setEnableLoadMore(false)
        }

    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.ai_fragment_banji_report
    }

    /**
     * Attaches a vertical layout manager and the adapter created in initDataBeforeView.
     */
    override fun initDataAfterView() {
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter


    }

    override fun initDataBeforeView() {
        val bundle = arguments
        if (null != bundle) {
            tabIndex = bundle.getInt("index")
            classBean = bundle.getParcelable("classBean")
        }
        adapter = LearnListAdapter()
        presenter = ClassReportPresenter(this)
    }

    override fun initListener() {

        // Acts only on tab 3. When offline it shows a toast and finishes the spinner itself,
        // because no presenter callback will arrive to do so.
        refreshLayout.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                if (tabIndex == 3) {
                    if (NetworkUtils2.isNetworkConnected(this@LearnReportFragment.activity)) {
                        presenter.loadByType(tabIndex, classBean!!, true)
                    } else {
                        ToastUtils.showCenter("网络连接失败，请检查网络设置")
                        refreshLayout.finishLoadMore()
                    }
                }
            }
        })

        // Each branch casts the clicked item of adapter.list to the bean type of the current tab.
        adapter.setOnItemClickListener(object : LearnListAdapter.OnItemClickListener2 {
            override fun onItemClick(position: Int) {
                //点击跳转到对应的详情。
                when (tabIndex) {

                    3 -> {
                        val tkBean = adapter.list[position] as ClassLearnTkuBean
                        val paperType = tkBean.paperType
                        // Mock-contest papers require the class to still exist and not be type 6 or
                        // hidden; real-exam and mock papers require VIP only when skuId is positive.
                        if (paperType == SceneConstants.mockContest) {
                            val classNew =TormeVelFrameHelper.findClassById(classBean!!.classId)
                            if (classNew == null || classNew.type == 6 || classNew.isShow == 1) {
                                ToastUtils.showCenter("班级已过期")
                                return
                            }
                        } else if (tkBean.paperType == SceneConstants.realExamPaper
                                || tkBean.paperType == SceneConstants.mockPaper) {
                            if (classBean!!.skuId > 0) {
                                if (!UserSession.isVip(classBean!!.skuId.toLong())) {
                                    ToastUtils.showShortFormatted("只有本项目的VIP学员才可以学习")
                                    return
                                }
                            }
                        }


                        // Before the paper opens, the question-bank SKU and subject are reset; the
                        // subject name is looked up from the class's skuId and the item's subId.
                        TormeVelFrameHelper.getInstance().resetTkSkuInfo(classBean!!.skuId)
                        TormeVelFrameHelper.getInstance().resetTkSubjectData(classBean!!.skuId, CourseHelper.getSubjectName(this@LearnReportFragment.activity, classBean!!.skuId.toLong(), tkBean.subId.toLong()), tkBean.subId)

                        presenter.openTkuPaper(tkBean, classBean!!.classId)
                    }

                    // The checks run in this order: class not found, suspended (suspend == 1),
                    // expired (type 6 or isShow 1), instalment expired (type 4); only a class
                    // passing all of them plays the recording. Example: a class with suspend 0 and
                    // type 4 gets the instalment-expired toast.
                    0 -> {
                        val bean = adapter.list[position] as VideoRecordingBean
                        val bjinfo = TormeVelFrameHelper.findClassById(bean.classId)
                        if (bjinfo == null) {
                            ToastUtils.showCenter("旁听班级暂不支持")
                            return
                        }
                        val endTime = bjinfo.suspend
                        if (endTime == 1) {
                            ToastUtils.showCenter("本班级暂时无法进入，请联系教务")
                            return
                        }
                        if (bjinfo?.type == 6 || bjinfo?.isShow == 1) {
                            ToastUtils.showCenter("班级已过期")
                        } else {
                            if (bjinfo.type == 4) {
                                ToastUtils.showCenter("该班级分期已过期，不能继续学习")
                            } else {
                                presenter.playRecord(bean, bjinfo.classStudentId, bjinfo.classTypeId)
                            }
                        }

                    }

                    // Uploaded videos play directly with the tab's skuId; no class check runs.
                    2 -> {
                        val uploadBean = adapter.list[position] as UploadBean
                        presenter.playUploadedVideo(uploadBean, classBean!!.skuId)
                    }
                    // AI-type homework goes straight to the exam with the class found by id. Other
                    // homework re-reads the class, applies the same expiry check as tab 3 and
                    // resets the SKU before opening the paper.
                    1 ->{
                        val bjinfo = TormeVelFrameHelper.findClassById(classBean!!.classId)
                        val homeworkBean = adapter.list[position] as ClassLearnHWorkBean
                        if (homeworkBean.isAItype()) {
                            presenter.startHomeworkExam(homeworkBean, bjinfo!!.classStudentId, bjinfo.classTypeId, bjinfo)
                        } else {
                            val bean = TormeVelFrameHelper.findClassById(bjinfo!!.classId)
                            if (bean == null || bean.type == 6 || bean.isShow == 1) {
                                ToastUtils.showCenter("班级已过期")
                                return
                            }
                            TormeVelFrameHelper.getInstance().resetTkSkuInfo(bean.skuId)
                            presenter.openHomeworkPaper(homeworkBean, bean.classId, bean.skuId)
                        }
                    }
                }

            }
        })
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

    }

    override fun onClick(v: View?) {

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops queued messages so none of them touch views after the view is gone.
        handler.removeCallbacksAndMessages(null)
        nameMap.clear()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the fragment reloads the first page and replaces
        // the list through message 1.
        presenter.loadByType(tabIndex, classBean!!, false)
    }

    override fun showErrorIfEmpty() {
        // When items are already shown, only the load-more spinner is finished; the error view
        // (message 3) appears only for an empty list.
        if(adapter.list.size > 0){
            refreshLayout.finishLoadMore()
            return
        }
        handler.sendEmptyMessage(3)
    }
}
