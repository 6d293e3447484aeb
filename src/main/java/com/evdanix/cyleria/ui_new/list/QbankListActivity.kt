/*
 * Shows the wrong-question or collected-question chapters chosen by the presenter's mMold, where
 * "CT" selects wrong questions, in an expandable chapter list. From that list the user can open a
 * course's questions, enter a select mode to check chapters or courses for export, or clear every
 * wrong question. The activity creates a HomeworkPresenter over itself and calls loadChapters on
 * it. The presenter answers through the LanleRexCallback overrides, such as showChapterList,
 * setRefreshing, setEmpty and onLoadComplete. The flags dataLoaded, selectMode and exportEnabled,
 * together with the adapter's selectedPosition and expandedChapterId, carry state between those
 * callbacks, the click handlers and onResume.
 */
package com.evdanix.cyleria.ui_new.list

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tormevel.homework.HomeworkPresenter
import app.lanlerex.LanleRexCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.cyleria.R
import com.evdanix.cyleria.dialog.TwoBtContentDialog
import com.evdanix.cyleria.entity.LanleRexBeam
import com.evdanix.cyleria.hepler.QbankHelper
import com.evdanix.cyleria.ui_new.list.adapter.LanleRexAdapter
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper
import com.evdanix.qbank_transfer.LimitConstants
import com.evdanix.qbank_transfer.QbankCallback
import com.evdanix.qbank_transfer.QbankTransferHelper
import com.evdanix.qbank_transfer.SceneConstants
import com.evdanix.tool_core.base.ClickListener
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.helper.BindingClickHelper
import com.evdanix.tool_core.helper.ToastUtils
import ui.qbank.WrongMorePopupWindow

class QbankListActivity : DActivity(),LanleRexCallback {
    /**
     * The popup is built only when moreMenuHelper is first read, which is the first tap on the
     * more button.
     */
    private val moreMenuHelperLazy = lazy { WrongMorePopupWindow(this) }
    private val moreMenuHelper: WrongMorePopupWindow by moreMenuHelperLazy
    private lateinit var qbankListPresenter: HomeworkPresenter
    /**
     * Holds the last list passed to showChapterList. It stays null until the first load, and
     * onChapterRequested returns early while it is null.
     */
    private var chapters: List<LanleRexBeam>? = null

    private var adapter: LanleRexAdapter? = null
    /**
     * Any of showChapterList, setRefreshing or setEmpty sets this. It keeps onResume from
     * reloading before the first load has finished.
     */
    private var dataLoaded: Boolean = false
    /**
     * When true, course taps are ignored and loadChapters is called with true.
     */
    private var selectMode:Boolean = false
    /**
     * Mirrors the value from onLoadComplete. While true, the confirm button is gray and a tap only
     * shows a toast instead of submitting.
     */
    private var exportEnabled: Boolean = true



    private lateinit var mClassQbankListFinish: ImageView
    private lateinit var mClassQbankListTitle: TextView
    private lateinit var mClassQbankListIvMore: ImageView
    private lateinit var mClassQbankListError: ConstraintLayout
    private lateinit var mClassQbankListErrorInfo: TextView
    private lateinit var mClassQbankListErrorImg: ImageView
    private lateinit var mClassQbankListRecyclerView: RecyclerView
    private lateinit var mClassQbankListShade: View
    private lateinit var mClassQbankListClBottomBtn: ConstraintLayout
    private lateinit var mClassQbankListLlSelectAll: LinearLayout
    private lateinit var mClassQbankListIvSelectAllIcon: ImageView
    private lateinit var mClassQbankListTvSelectAll: TextView
    private lateinit var mClassQbankListTvConfirmExport: TextView
    private lateinit var mClassQbankListTvCancelExport: TextView

    /**
     * Shows the no-data panel with a mold-specific text, "暂无错题" for CT and "暂无收藏" otherwise. It
     * hides the list, shade, bottom bar and more button, so every action except back is
     * unavailable.
     */
    override fun setRefreshing(refreshing: Boolean) {
        dataLoaded = true
        val message = if (qbankListPresenter.mMold == "CT") "暂无错题" else "暂无收藏"
        mClassQbankListErrorInfo.text = message
        mClassQbankListErrorImg.setImageResource(R.drawable.class_qbank_list_error)
        mClassQbankListError.visibility = View.VISIBLE
        mClassQbankListRecyclerView.visibility = View.GONE
        mClassQbankListShade.visibility = View.GONE
        mClassQbankListClBottomBtn.visibility = View.GONE
        mClassQbankListIvMore.visibility = View.GONE
    }

    /**
     * Uses the same layout as setRefreshing, but with the network-failure text and the empty
     * image.
     */
    override fun setEmpty(empty: Boolean) {
        dataLoaded = true
        mClassQbankListErrorInfo.text = "网络连接失败"
        mClassQbankListErrorImg.setImageResource(R.drawable.class_qbank_list_empty)
        mClassQbankListError.visibility = View.VISIBLE
        mClassQbankListRecyclerView.visibility = View.GONE
        mClassQbankListShade.visibility = View.GONE
        mClassQbankListClBottomBtn.visibility = View.GONE
        mClassQbankListIvMore.visibility = View.GONE
    }

    override fun showError() {
        finish()
    }

    /**
     * Collapses and deselects every row and leaves select mode. It reloads with false and puts the
     * select-all label and icon back to their unselected form.
     */
    override fun hideError() {
        adapter?.selectedPosition = -1
        adapter?.expandedChapterId = -1

        selectMode = false
        mClassQbankListIvMore.visibility = View.VISIBLE
        qbankListPresenter.loadChapters(false)
        mClassQbankListShade.visibility = View.GONE
        mClassQbankListClBottomBtn.visibility = View.GONE
        mClassQbankListTvSelectAll.text = "全选"
        mClassQbankListIvSelectAllIcon.setImageResource(R.drawable.cyleria_wrong_unselect_all)
    }

    /**
     * Resets expansion and selection and restores the more button before reloading in normal mode.
     * The bottom bar is left to the showChapterList call that follows the reload.
     */
    fun exitSelectMode() {
        adapter?.selectedPosition= -1
        adapter?.expandedChapterId= -1
        selectMode= false
        mClassQbankListIvMore.visibility=View.VISIBLE
       qbankListPresenter.loadChapters(false)

    }
    /**
     * The right button calls onChapterRequested with null extras, so courses with a nonzero
     * aiStatus may first go through loadCourseExtra instead of being deleted at once.
     */
    fun showClearDialog(){
        val dialog: TwoBtContentDialog = TwoBtContentDialog.create(true, false, Gravity.CENTER)
        dialog.setContent("您是否要清空全部错题？")
            .setActionLeft("取消")
            .setActionRight("确定")
            .setRightColor(R.color.cl_E1BB69)
            .setRightListener(object :ClickListener{
                override fun onClick(view: View?) {
                    dialog.dismiss()
                     this@QbankListActivity.onChapterRequested(null)
                }
            })
            .show(supportFragmentManager, "")
    }
    /**
     * Hides the more button and reloads with true. The confirm text turns gray, the same color
     * onLoadComplete uses when exportEnabled is true.
     */
    fun enterSelectMode(){
        adapter?.selectedPosition= -1
        adapter?.expandedChapterId=-1

        selectMode= true
        mClassQbankListIvMore.visibility=View.GONE

        qbankListPresenter.loadChapters(true)
        mClassQbankListTvSelectAll.text="全选"
        mClassQbankListIvSelectAllIcon.setImageResource(R.drawable.cyleria_wrong_unselect_all)
        mClassQbankListTvConfirmExport.setTextColor(resources.getColor(R.color.cl_a1a1a1))

    }
    fun showToast(string: String) {
        ToastUtils.show(string, 1)
    }

    override fun findView(rootView: View?, savedInstanceState: Bundle?) {
        mClassQbankListFinish = findViewById(R.id.class_qbank_list_finish)
        mClassQbankListTitle = findViewById(R.id.class_qbank_list_title)
        mClassQbankListIvMore = findViewById(R.id.class_qbank_list_iv_more)
        mClassQbankListError = findViewById(R.id.class_qbank_list_error)
        mClassQbankListErrorInfo = findViewById(R.id.class_qbank_list_error_info)
        mClassQbankListErrorImg = findViewById(R.id.class_qbank_list_error_img)
        mClassQbankListRecyclerView = findViewById(R.id.class_qbank_list_recyclerview)
        mClassQbankListShade = findViewById(R.id.class_qbank_list_shade)
        mClassQbankListClBottomBtn = findViewById(R.id.class_qbank_list_cl_bottom_btn)
        mClassQbankListLlSelectAll = findViewById(R.id.class_qbank_list_ll_select_all)
        mClassQbankListIvSelectAllIcon = findViewById(R.id.class_qbank_list_iv_select_all_icon)
        mClassQbankListTvSelectAll = findViewById(R.id.class_qbank_list_tv_select_all)
        mClassQbankListTvConfirmExport = findViewById(R.id.class_qbank_list_tv_confirm_export)
        mClassQbankListTvCancelExport = findViewById(R.id.class_qbank_list_tv_cancel_export)
    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.ai_activity_qbank_list
    }

    /**
     * The adapter must exist before the first load, because showChapterList attaches its listeners
     * through the nullable adapter reference.
     */
    override fun initDataAfterView() {
        mClassQbankListRecyclerView.setLayoutManager(LinearLayoutManager(this))
        adapter = LanleRexAdapter()
        mClassQbankListRecyclerView.setAdapter(adapter)
        qbankListPresenter.loadChapters(false)
    }

    /**
     * qbankListPresenter is lateinit, so it has to be created and filled from the intent before
     * initView or any load reads mMold.
     */
    override fun initDataBeforeView() {
        qbankListPresenter = HomeworkPresenter(this)
        qbankListPresenter.initFromIntent(intent)
    }


    override fun initImmersionBar() {
        com.gyf.immersionbar.ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.cl_13110f).navigationBarEnable(false).fullScreen(false).init()
    }

    override fun initListener() {
        BindingClickHelper.bindClick(mClassQbankListFinish,this)
        BindingClickHelper.bindClick(mClassQbankListLlSelectAll,this)
        BindingClickHelper.bindClick(mClassQbankListTvCancelExport,this)
        BindingClickHelper.bindClick(mClassQbankListTvConfirmExport,this)
        BindingClickHelper.bindClick(mClassQbankListIvMore,this)
    }

    /**
     * Only the wrong-question mold shows the more button, which gives the clear and select
     * actions.
     */
    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        if (qbankListPresenter.mMold == "CT") {
            mClassQbankListTitle.setText("我的错题")
            mClassQbankListIvMore.setVisibility(View.VISIBLE)
        } else {
            mClassQbankListTitle.setText("我的收藏")
            mClassQbankListIvMore.setVisibility(View.GONE)
        }
    }

    /**
     * The select-all label is cleared when everything is checked. The select-all click reads that
     * label text to decide which way to toggle next.
     */
    override fun onLoadComplete(exportEnabled: Boolean, selectAll: Boolean) {
        this.exportEnabled = exportEnabled
        val exportTextColor = if (exportEnabled) R.color.cl_a1a1a1 else R.color.cl_303133
        mClassQbankListTvConfirmExport.setTextColor(resources.getColor(exportTextColor))
        if (selectAll) {
            mClassQbankListTvSelectAll.setText("")
            mClassQbankListIvSelectAllIcon.setImageResource(R.drawable.cyleria_wrong_select_all)
        } else {
            mClassQbankListTvSelectAll.setText("全选")
            mClassQbankListIvSelectAllIcon.setImageResource(R.drawable.cyleria_wrong_unselect_all)
        }
    }

    /**
     * Each call attaches new listeners that capture this list, so positions always index the
     * latest data. The bottom bar's visibility follows showBottomBar.
     */
    override fun showChapterList(list:List<LanleRexBeam>, showBottomBar:Boolean) {
        chapters = list
        mClassQbankListError.visibility = View.GONE
        mClassQbankListRecyclerView.visibility = View.VISIBLE
        if (showBottomBar) {
            mClassQbankListShade.visibility = View.VISIBLE
            mClassQbankListClBottomBtn.visibility = View.VISIBLE
        } else {
            mClassQbankListShade.visibility = View.GONE
            mClassQbankListClBottomBtn.visibility = View.GONE
        }
        dataLoaded = true

        adapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view:View, position:Int) {

                // Tapping the selected row again clears the selection. For example, with
                // selectedPosition 2, tapping position 2 sets it to -1, while tapping position 3
                // sets it to 3.
                this@QbankListActivity.adapter?.selectedPosition = if(this@QbankListActivity.adapter?.selectedPosition==position) -1 else position
                // Expansion toggles by chapterId rather than by position. Tapping an already
                // expanded chapter collapses it back to -1.
                this@QbankListActivity.adapter?.expandedChapterId = if(this@QbankListActivity.adapter?.expandedChapterId!=list[position].chapterId) list[position].chapterId else -1

                adapter.notifyDataSetChanged()


            }
        }
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view:View, position:Int) {
                // Only the chapter checkbox is handled here. Its new state is copied onto every
                // course in that chapter.
                if (view.id == R.id.class_qbank_list_exported_select_iv) {
                    val bean: LanleRexBeam = adapter!!.getData().get(position) as LanleRexBeam
                    bean.isCheck= !bean.isCheck//切换选中状态
                    for ( course: LanleRexBeam.CourseListBean in bean.courseList) {
                        course.isCheck=bean.isCheck
                    }
                    // The presenter is asked to recompute the check state after each change.
                    qbankListPresenter.updateCheckState()
                    adapter.notifyDataSetChanged()
                }
            }
        })
        adapter?.setOnRvClickListener(object :LanleRexAdapter.OnRvClickListener{
            override fun onRvItemClick(
                adapter: BaseQuickAdapter<LanleRexBeam.CourseListBean, *>?,
                view: View?,
                position: Int
            ) {
                val course:LanleRexBeam.CourseListBean = adapter!!.data.get(position)
                // Taps count only outside select mode. A course with aiStatus 0 opens directly,
                // and any other status first goes through loadCourseExtra with mode 1.
                if (!selectMode){
                    if (course.aiStatus==0){
                        onCourseClicked(false,course,null)
                    }else {
                        qbankListPresenter.loadCourseExtra(course,1)
                    }
                }//非编辑模式

            }

        })
        // Toggles one course's check box on its own, without touching its chapter's isCheck.
        adapter?.setOnCourseExportClickListener(object :LanleRexAdapter.OnCourseExportClickListener{
            override fun onCourseExportItemClick(
                adapter: BaseQuickAdapter<LanleRexBeam.CourseListBean, *>?,
                view: View?,
                position: Int
            ) {
                val course:LanleRexBeam.CourseListBean = adapter!!.data.get(position)
                course.isCheck = !course.isCheck//切换选中状态
                qbankListPresenter.updateCheckState()
                this@QbankListActivity.adapter?.notifyDataSetChanged()
            }

        })
        // The adapter's selectable flag is set before setNewData so that the new rows are bound in
        // the current mode.
        adapter?.selectable = selectMode
        adapter?.setNewData(list)
    }

    override fun onClick(view: View?) {
        if(view?.id==R.id.class_qbank_list_finish){
            finish()
        }else if (view?.id==R.id.class_qbank_list_iv_more){
            // The popup receives the frame helper's isShowExportQBank flag.
            moreMenuHelper.show(mClassQbankListIvMore, TormeVelFrameHelper.getInstance().isShowExportQBank)
        }else if (view?.id==R.id.class_qbank_list_ll_select_all){
            var check:Boolean = false
            // The label text works as the select-all state: "全选" means nothing is selected yet, so
            // the tap checks all, and any other text unchecks all.
            if (mClassQbankListTvSelectAll.text=="全选"){
                mClassQbankListTvSelectAll.text=""
                mClassQbankListIvSelectAllIcon.setImageResource(R.drawable.cyleria_wrong_select_all)
                check=true
            }else{
                mClassQbankListTvSelectAll.text="全选"
                mClassQbankListIvSelectAllIcon.setImageResource(R.drawable.cyleria_wrong_unselect_all)
                check=false
            }
            qbankListPresenter.checkAll(check)
            adapter?.notifyDataSetChanged()
        }else if (view?.id==R.id.class_qbank_list_tv_confirm_export){
            // Submits only when exportEnabled is false. Otherwise a toast asks the user to select
            // questions first.
            if (!exportEnabled){
                qbankListPresenter.submitHomework()
            }else{

                showToast("请先选中要导出的题目！")
            }
        }else if (view?.id==R.id.class_qbank_list_tv_cancel_export){

            exitSelectMode()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads when returning from another screen, but not before the first result and not in
        // select mode, where a reload would drop the current checks.
        if (dataLoaded && !selectMode) {
            qbankListPresenter.loadChapters(false)
        }
    }

    /**
     * Both molds open the list-answer screen through QbankHelper. The scene code depends on the
     * mold. A call with fromPaperSubmit passes paper id "0" for CT or "00" otherwise, mode 18 and
     * the given extras. A plain tap passes the course's testPaperId, mode 1 and no extras.
     */
    override fun onCourseClicked(
        fromPaperSubmit: Boolean,
        course: LanleRexBeam.CourseListBean,
        extras: HashMap<String, Any>?
    ) {
        val sceneExport: Int
        val sceneCode: Int
        if (qbankListPresenter.mMold == "CT") {
            sceneCode = if (fromPaperSubmit) SceneConstants.codes.wrongScene() else SceneConstants.codes.wrongScene()
            QbankHelper.goListAnswer(
                this,
                sceneCode,
                if (fromPaperSubmit) LimitConstants.limits.listLimit() else LimitConstants.limits.listLimit(),
                if (fromPaperSubmit) "0" else course.testPaperId,
                if (fromPaperSubmit) 18 else 1,
                if (fromPaperSubmit) extras else null
            )
        } else {
            sceneExport = if (fromPaperSubmit) SceneConstants.codes.collectScene() else SceneConstants.codes.collectScene()
            QbankHelper.goListAnswer(
                this,
                sceneExport,
                if (fromPaperSubmit) LimitConstants.limits.listLimit() else LimitConstants.limits.listLimit(),
                if (fromPaperSubmit) "00" else course.testPaperId,
                if (fromPaperSubmit) 18 else 1,
                if (fromPaperSubmit) extras else null
            )
        }
    }

    /**
     * Builds a comma-separated list of testPaperIds for every course with aiStatus 0. A null
     * chapters list or an empty one does nothing.
     */
    override fun onChapterRequested(extras: HashMap<String, Any>?) {
        val list = chapters ?: return
        if (list.isNotEmpty()) {
            val exportId = java.lang.StringBuilder()
            var exportCourse: LanleRexBeam.CourseListBean? = null
            for (chapter in list) {
                for (course in chapter.courseList) {
                    if (course.aiStatus == 0) {
                        exportId.append(course.testPaperId).append(",")
                    } else if (extras == null) {
                        exportCourse = course
                    }
                }
            }
            // A recorded course sends the request through loadCourseExtra with mode 2, and nothing
            // is deleted on this call.
            if (exportCourse != null) {
                qbankListPresenter.loadCourseExtra(exportCourse, 2)
            } else {
                // The trailing comma is removed before sending, so ids a and b give "a,b,", which
                // becomes "a,b". When no course had aiStatus 0, an empty id string is sent.
                QbankTransferHelper.getInstance().deleteWrongQuestions(exportId.toString().removeSuffix(","), extras, object : QbankCallback<String> {
                    override fun onError() {
                        showToast("删除失败")
                    }
                    override fun onSuccess(data: String) {
                        // The chapters are reloaded in normal mode after a successful delete.
                        qbankListPresenter.loadChapters(false)
                    }
                })
            }
        }

    }

    companion object

}
