/*
 * Shows the teacher dialogue list for one class and SKU, which are read from the launching intent.
 * Loading, subscribing, exam queries and PDF state are handed to a presenter. The presenter is
 * built with callbacks into this activity, so its results come back through showList, the refresh
 * lambda and showLivingRedDialog. initDataBeforeView must run before onResume, because onResume
 * uses the presenter and ids to reload on every visit. Courseware clicks, and download events
 * delivered on the main thread, update each item's statePdf and redraw the rows.
 */
package com.evdanix.cyleria.ui_new.teacher_dialogue

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.CoursewareDownloader
import app.callback.ShareCallback
import app.popup.PuwManager
import app.textdown.TaskEvent
import app.util.CommonUtils2
import com.evdanix.cyleria.R
import com.evdanix.tool_core.dialog.OneBtTitleDialog
import com.evdanix.cyleria.hepler.CourseWareRecordHelper
import com.evdanix.cyleria.ui.tormevel.other.TextDownCallback
import com.evdanix.cyleria.ui.mycertificate.bean.OnItemClickListener
import com.evdanix.module_frame.cyleria.TeacherDialogueBean
import com.evdanix.textdown.TextDownBean
import com.evdanix.textdown.download.courseware.TextDownTaskInfo
import com.evdanix.tool_core.base.ClickListener
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.dialog.CourseLivingRedDialog
import com.evdanix.tool_core.helper.SchemeHelper
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.view.ProgressDialog
import com.evdanix.tool_core.view.ProgressFrameLayout
import com.evdanix.tool_core.view.TitleView
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 老师对话列表界面
 * */
class TeacherDialogueListActivity : DActivity(), OnItemClickListener<TeacherDialogueBean>, ShareCallback {
    /**
     * Views are nullable and are assigned in findView through FBIA. initView then dereferences
     * titleView and recyclerView with !!.
     */
    private var recyclerView: RecyclerView? = null
    private var stateLayout: ProgressFrameLayout? = null
    private var titleView: TitleView? = null

    /**
     * Created in initDataBeforeView and detached in onDestroy. The setter is private, so only this
     * activity replaces it.
     */
    var presenter: TeacherDialoguePresenter? = null
        private set
    var adapter: TeacherDialogueAdapter? = null
        private set
    private var loadingDialog: ProgressDialog? = null

    /**
     * The default is -1. onResume loads only when both classId and skuId are above zero, and
     * otherwise shows the empty state.
     */
    private var classId = -1
    var skuId = -1
        private set
    var className: String = ""
        private set

    /**
     * Used by both empty paths: a null or empty list from the presenter, and invalid ids in
     * onResume.
     */
    private val EMPTY_TIP = "暂无课程"

    override fun findView(view: View?, savedInstanceState: Bundle?) {
        recyclerView = FBIA(R.id.rlv_tdl_list) as RecyclerView?
        stateLayout = FBIA(R.id.state_layout) as ProgressFrameLayout?
        titleView = FBIA(R.id.tdl_title) as TitleView?
    }

    override fun getCreateViewLayoutId(): Int = R.layout.ai_activity_teacher_dialogue_list

    override fun hideShareLoading() {
        loadingDialog?.run {
            dismiss()
        }
    }

    override fun initDataAfterView() {
    }

    override fun initDataBeforeView() {
        // The callbacks are passed in order: show loading, hide loading, new list, redraw the
        // current rows, and red-packet dialog.
        presenter = TeacherDialoguePresenter(::showShareLoading, ::hideShareLoading,
                { showList(it) },//更新数据
                {//刷新列表
                    // Redraws every row already in the adapter without replacing the list, so the
                    // presenter's in-place bean changes become visible.
                    if (CommonUtils2.isListNotEmpty(adapter?.dataArrayList)) {
                        adapter?.run {
                            notifyItemRangeChanged(0, dataArrayList!!.size)
                        }
                    }
                },
                { showLivingRedDialog(it) }//显示红包
        )
        classId = intent.getIntExtra("classId", -1)
        skuId = intent.getIntExtra("skuId", -1)
        className = intent.getStringExtra("className")
    }

    private fun showList(list: ArrayList<TeacherDialogueBean>?) {
        // A null or empty result switches to the empty view and leaves any existing adapter data
        // untouched.
        if (!CommonUtils2.isListNotEmpty(list)) {
            stateLayout?.showEmpty(R.drawable.ai_v510_ic_def_empty, EMPTY_TIP, "", null)
            return
        }
        // The list goes through the presenter's syncDownState before any adapter receives it.
        presenter?.syncDownState(list!!)
        stateLayout?.showContent()
        // The adapter is created once, with this activity as its click listener. Later results are
        // swapped into the same adapter.
        if (adapter == null) {
            adapter = TeacherDialogueAdapter(this, skuId, list!!, this)
            recyclerView?.adapter = adapter
        } else {
            adapter?.run {
                // 使用toString比较内容
                if (list.toString() != dataArrayList.toString()) {
                    dataArrayList = list!!
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun initListener() {
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        titleView!!
                .setBgColorRes(R.color.cl_ffffff)
                .setLeftImage(R.drawable.tc_v3_0_title_back_img_black,
                        10,
                        17,
                        object : TitleView.ClickListener {
                            override fun onClick(view: View?) {
                                finish()
                            }
                        })
                .initMiddleText("佳课有约", R.color.cl_303133)
                .setRightImageSimple(R.drawable.ai_course_top_dowload_black, object : TitleView.ClickListener {
                    override fun onClick(view: View?) {
                        // Opens the download page with downType 2. The current beans are attached
                        // only when the adapter holds a non-empty list.
                        val intent: Intent = SchemeHelper.createSchemeIntent(61574, null)
                        intent.putExtra("downType", 2)
                        if (CommonUtils2.isListNotEmpty(adapter?.dataArrayList)) {
                            intent.putParcelableArrayListExtra("dialogueBeans", adapter!!.dataArrayList)
                        }
                        startActivity(intent)
                    }
                })
        recyclerView!!.run {
            layoutManager = LinearLayoutManager(this@TeacherDialogueListActivity)
            // Adds a top gap above the first row only.
            addItemDecoration(TopSpacingDecoration())
        }
    }


    override fun onClick(view: View?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached after super.onDestroy so it stops calling back into a finished
        // activity.
        presenter?.detach()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//下载完成
    fun onEvent(event: TaskEvent?) {
        // Only status 0 with a current task is handled, matching the "下载完成" note. Every other
        // event is ignored.
        if (event == null || event.status != 0 || event.currentTask == null) {
            return
        }
        val task = event.currentTask
        if (CommonUtils2.isListNotEmpty(adapter?.dataArrayList)){
            val list = adapter!!.dataArrayList
            // Matches the task's courseId, converted to Int, against bean ids. Only the first
            // match is marked, and with no match nothing changes.
            val bean = list.firstOrNull{ it.id == task.courseId.toInt()}
            if (bean == null) return
            bean.statePdf = 2
            // The whole visible range is redrawn, not just the matched row.
            adapter?.run {  notifyItemRangeChanged(0, list.size) }
        }
    }

    /**
     * List item点击事件
     */
    override fun OnItemClick(position: Int, teacherDialogueBean: TeacherDialogueBean, type: Int) {
        // The adapter passes type codes 86, 83 and 82. Any other type does nothing.
        when (type) {
            86 -> {
                presenter?.loadExamQuery()
            }
            83 -> {
                presenter?.toggleSubscribe(teacherDialogueBean)
            }
            82 -> {//下载课件
                // After a successful download, the presenter's updateStatePdf runs on the
                // adapter's current list with true.
                val callback = object : TextDownCallback {
                    override fun onSuccess(info: TextDownTaskInfo) {
                        presenter?.updateStatePdf(className, skuId, teacherDialogueBean.classId, adapter?.dataArrayList, true)
                    }
                }

                // A positive statePdf means a local record may exist. It is looked up by this
                // activity's classId and the item id.
                if (teacherDialogueBean.statePdf > 0) {
                    val bean: TextDownBean? = presenter?.findDownloadedPdf(classId, teacherDialogueBean.id)
                    if (bean != null) {
                        // If the stored URL differs from the encoded pptUrl, the courseware has
                        // changed, so the record is deleted and a redownload is offered.
                        if (bean.downloadUrl == CommonUtils2.encodeUrl(teacherDialogueBean.pptUrl)) {
                            // downState 1 opens the saved file by name and path. Any other state
                            // only shows the "下载中" toast.
                            if (bean.downState == 1) {
                                val intent: Intent = SchemeHelper.createSchemeIntent(61569, null)
                                intent.putExtra("fileName", bean.fileName)
                                intent.putExtra("filePath", bean.filePath)
                                startActivity(intent)
                            } else {
                                ToastUtils.showShortFormatted("下载中")
                            }
                        } else {
                            // The old record is deleted before the dialog appears. The new
                            // download starts only when the user taps the action button.
                            CourseWareRecordHelper.delRecord(bean.filePath,classId, teacherDialogueBean.id, teacherDialogueBean.name, teacherDialogueBean.name)
                            OneBtTitleDialog.newInstance(false, false, Gravity.CENTER)
                                    .setAction("知道了")
                                    .setTitle("老师更新了课件内容，需要重新缓存")
                                    .setActionListener(object : ClickListener {
                                        override fun onClick(view: View?) {
                                            CoursewareDownloader.addDownloadTask(this@TeacherDialogueListActivity, null, teacherDialogueBean.classId, teacherDialogueBean.id, teacherDialogueBean.orderNum,
                                                    className, teacherDialogueBean.name, teacherDialogueBean.pptUrl, callback)
                                        }
                                    }).show(supportFragmentManager, null)
                        }
                        // Returning here stops the download at the end from also starting once a
                        // record was handled.
                        return
                    }
                }
                // Reached when statePdf is zero or below, or when no record was found for a
                // positive statePdf.
                CoursewareDownloader.addDownloadTask(this, null, teacherDialogueBean.classId, teacherDialogueBean.id, teacherDialogueBean.orderNum,
                        className, teacherDialogueBean.name, teacherDialogueBean.pptUrl, callback)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume. The loading view appears only when nothing is shown yet, so
        // returning to the page keeps the old rows visible while they refresh.
        if (classId > 0 && skuId > 0) {
            if (adapter == null || !CommonUtils2.isListNotEmpty(adapter?.dataArrayList)) {
                stateLayout?.showLoading()
            }
            presenter?.loadDialogues(classId, skuId, className)
        } else {
            stateLayout?.showEmpty(R.drawable.ai_v510_ic_def_empty, EMPTY_TIP, "", null)
        }
    }

    override fun onShareSubscribe(disposable: Disposable?) {
    }

    /**
     * 直播红包弹窗
     */
    fun showLivingRedDialog(list: ArrayList<String>?) {
        // An empty or null list shows the network-error toast instead of a dialog.
        if (CommonUtils2.isListNotEmpty(list)) {
            val helper = CourseLivingRedDialog.newInstance(true, false, Gravity.CENTER).setDataList(list)
            helper.setDismissListener(DialogDismissListener)
            helper.show(supportFragmentManager, "")
            // Other popups are blocked while the red-packet dialog is open. DialogDismissListener
            // allows them again on dismiss.
            PuwManager.getInstance().forbidShow()//禁止展示
        } else {
            ToastUtils.showCenter(getString(R.string.ai_str_duia_d_net_error_tip))
        }
    }

    /**
     * A single stateless object shared by every activity instance. It only re-enables PuwManager
     * popups.
     */
    object DialogDismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(di: DialogInterface?) {
            PuwManager.getInstance().allowShow()
        }
    }

    override fun showShareLoading() {
        // The dialog is built once and reused. Touching outside it can cancel it.
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog()
            loadingDialog?.setTouchOutsideCancelable(true)
            loadingDialog?.setMessageText("加载中...")
        }
        loadingDialog?.show(supportFragmentManager, null)
    }

    class TopSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val pos = parent.getChildAdapterPosition(view)
            // Only adapter position 0 gets an 8dp top offset. Every other row keeps the zero
            // offsets set by the superclass.
            if (pos == 0) {
                outRect.top = CommonUtils2.dp2px(8f)
            }
        }
    }
}
