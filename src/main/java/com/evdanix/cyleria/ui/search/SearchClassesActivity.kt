/*
 * Searches the class list already held by TormeVelFrameHelper for a typed word and shows the
 * matches, with pinned classes first, in a RecyclerView. The activity also keeps up to six recent
 * search words in AppPrefs as one joined string and shows them as tappable tags.
 * SearchClassesPresenter does the network work; it reports back through the lambdas passed to its
 * constructor, which route to the dialog, loading, delete, live-room and re-sort methods here. A
 * search runs off the main path through asyncWithLifecycle; its then block stores the result in
 * searchResults and fills the adapter. The matches before pinning are kept in allClasses so that
 * sortByTop can reorder them again after a pin change.
 */
package com.evdanix.cyleria.ui.search

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.evdanix.cyleria.R
import com.evdanix.cyleria.dialog.TwoBtContentDialog
import com.evdanix.cyleria.dialog.TwoBtTitleDialog
import com.evdanix.cyleria.entity.MockExamBean
import com.evdanix.cyleria.hepler.EditInputFilter
import com.evdanix.cyleria.hepler.LivingVodHelperProxy
import com.evdanix.cyleria.hepler.PayInstalmentHelper
import com.evdanix.cyleria.hepler.SobotHelper
import com.evdanix.cyleria.hepler.UrlHostHelper
import com.evdanix.cyleria.ui.home.event.DelPastClassEvent
import com.evdanix.cyleria.ui.home.view.ClassTopHelper
import com.evdanix.cyleria.ui.mycertificate.bean.OnItemClickListener
import com.evdanix.cyleria.ui.mycertificate.bean.OnItemLongClickListener
import com.evdanix.cyleria.ui_new.course.view.special.SpecialActivity
import com.evdanix.cyleria.ui_new.course_home.CourseHomeActivity
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper
import com.evdanix.module_frame.cyleria.ClassListBean
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.helper.AppPrefs
import com.evdanix.tool_core.helper.BindingClickHelper
import com.evdanix.tool_core.helper.EventBusHelper
import com.evdanix.tool_core.helper.EventTracker
import com.evdanix.tool_core.helper.ServerTime
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.view.ProgressDialog
import com.evdanix.xntongji.XnTongjiCall
import com.gyf.immersionbar.BarHide
import com.safframework.kotlin.coroutines.IO
import com.safframework.kotlin.coroutines.extension.then
import com.safframework.lifecycle.extension.asyncWithLifecycle
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

import app.tabs.ClassListAdapter
import app.callback.ShareCallback
import app.util.CommonUtils2
import app.util.DateUtils
import util.DensityUtil
import app.util.NetworkUtils2
import session.UserSession

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.ai_activity_search_classes.*
import kotlinx.coroutines.GlobalScope

/**
 * Acts as its own click, long-click and share callback, so ClassListAdapter and the helpers it is
 * passed to call back into the methods below.
 */
class SearchClassesActivity : DActivity(), OnItemClickListener<Any>,ShareCallback,OnItemLongClickListener<ClassListBean> {
    /**
     * presenter
     */
    lateinit var presenter: SearchClassesPresenter

    override fun findView(view: View?, bundle: Bundle?) {}

    override fun getCreateViewLayoutId() = R.layout.ai_activity_search_classes
    //******************* 搜索标签 *******************
    private val separator = "#@LG@#"
    /**
     * Caps the stored history: the new word plus at most five older ones.
     */
    private val maxTagCount = 6
    /**
     * Used as the EditText length filter, so no search word can exceed 50 characters.
     */
    private val maxInputLength = 50

    /**
     * Tag font size in px, set in initDataBeforeView; ellipsizeTagText measures with it.
     */
    private var tagTextSize = 0
    /**
     * Widest a tag's text may be, in px; see the worked value in initDataBeforeView.
     */
    private var maxTextWidth = 0

    public override fun initDataBeforeView() {
        // The lambdas are positional, so their order must match the presenter constructor: planner
        // dialog, show loading, hide loading, delete result, course live, mock live, re-sort after
        // pinning.
        presenter = SearchClassesPresenter({
            showPlannerDialog(it)
        },{
            showShareLoading()
        },{
            hideShareLoading()
        },{ csId, error ->
            deleteClass(csId, error)
        }, { classBean, courseExtraInfoBean ->
            openCourseLiving(classBean, courseExtraInfoBean)
        }, { classBean, mockExamBean ->
            openMockLiving(classBean, mockExamBean)
        },{
            sortByTop(it)
        })

        tagTextSize = CommonUtils2.sp2px(13f)
        // Screen width less 20dp and 30dp of margins; where 50dp is 150px, a 1080px-wide screen
        // leaves 930px for a tag's text.
        maxTextWidth =
            (DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, (20f)) - DensityUtil.dp2px(
                this,
                30f
            ))
    }

    /**
     * view
     */
    public override fun initView(v: View?, savedInstanceState: Bundle?) {
        rlv_search_classes.layoutManager = LinearLayoutManager(this)
        rlv_search_classes.isNestedScrollingEnabled = true
        // Keeps the list from taking focus in touch mode, so the search field stays the focused
        // view.
        rlv_search_classes.isFocusableInTouchMode = false

    }


    @SuppressLint("ClickableViewAccessibility")
    public override fun initListener() {
        BindingClickHelper.bindClick(tv_cancel, this)
        BindingClickHelper.bindClick(iv_del, this)
        BindingClickHelper.bindClick(iv_search_his_del, this)

        //文字过滤
        et_search.filters = arrayOf(EditInputFilter(), InputFilter.LengthFilter(maxInputLength));

        // Shows the cursor on touch and moves it to the end of the trimmed text; returning false
        // lets the EditText still handle the touch itself.
        et_search.setOnTouchListener { _, _ ->
            et_search.isCursorVisible = true
            if (CommonUtils2.isValidString(et_search.text.toString().trim())) {
                et_search.setSelection(et_search.text.toString().trim().length)
            }
            false
        }

        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The clear button is shown only while the trimmed text is non-empty, so a field
                // of spaces hides it.
                if (!TextUtils.isEmpty(et_search.text.toString().trim()))
                    iv_del.visibility = View.VISIBLE
                else
                    iv_del.visibility = View.GONE
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        // Only the Enter key's ACTION_DOWN starts a search, so one key press does not search
        // twice; returning false leaves the key event to default handling.
        et_search.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                val text = et_search.text.toString().trim()
                if (CommonUtils2.isValidString(text)) {
                    // Builds the new history with the entered word first, then older tags in
                    // order, skipping a copy of the word and stopping at six. With history
                    // a,b,c,d,e,f and input c, it stores c,a,b,d,e,f: c counts 1, a 2, b 3, c is
                    // skipped, d 4, e 5, f 6.
                    val sb = StringBuffer()
                    sb.append(text)
                    var count = 1
                    if (CommonUtils2.isListNotEmpty(historyTags)) {
                        for (i in historyTags!!.indices) {
                            if (count >= maxTagCount)
                                break
                            if (historyTags!![i] != text) {
                                sb.append(separator).append(historyTags!![i])
                                count++
                            }
                        }
                    }
                    // History is written before the search runs, so even a search with no matches
                    // is remembered.
                    AppPrefs.setTormeVelSearchTag(sb.toString())
                    searchClasses(text)
                } else {
                    // Empty input returns to the history view and warns the user instead of
                    // searching.
                    showState(1)
                    ToastUtils.showCenter("搜索内容不能为空！")
                }
            }
            false
        }

    }

    /**
     * Starts in the history state, which also reads the stored tags.
     */
    public override fun initDataAfterView() {
        showState(1)
    }

    override fun onClick(v: View?) {
        // Every click first hides the keyboard and the cursor.
        hideKeyboard()

        when (v?.id) {
            R.id.tv_cancel -> {
                finish()
            }
            R.id.iv_del -> {
                et_search.setText("")
                showState(1)
            }
            R.id.iv_search_his_del -> {
                // The confirm dialog opens only when history exists; confirming clears the stored
                // string and reloads the history view, which then hides itself.
                if (CommonUtils2.isListNotEmpty(historyTags)) {
                    val showDialog = TwoBtTitleDialog.create(true, false, Gravity.CENTER)
                    showDialog.setActionLeft("取消")
                        .setActionRight("确认")
                        .setRightColor(R.color.cl_e3be77)
                        .setTitle("确认删除全部搜索历史？")
                        // 右点击事件
                        .setRightListener {
                            AppPrefs.setTormeVelSearchTag("")
                            showState(1)
                        }
                    showDialog.show(supportFragmentManager, "")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release its work when the activity goes away.
        presenter.reset()
    }

    /**
     * State 1 shows history and clears searchResults, state 2 shows the result list, state 3 shows
     * only state_search for loading or empty. Any other value changes nothing. State 3 returns
     * early so state_search is not hidden again at the end.
     */
    private fun showState(state: Int) {
        when (state) {
            1 -> {
                loadHistoryTags()
                cl_result.visibility = View.GONE
                searchResults = ArrayList()
            }
            2 -> {
                cl_history.visibility = View.GONE
                cl_result.visibility = View.VISIBLE
            }
            3 -> {
                cl_history.visibility = View.GONE
                cl_result.visibility = View.GONE
                state_search.visibility = View.VISIBLE
                return
            }
            else -> return
        }
        state_search.visibility = View.GONE
    }

    private fun loadHistoryTags() {
        // Rebuilds historyTags and the tag adapter from AppPrefs on each call, so the tags always
        // match what is stored.
        val tagth = AppPrefs.getTormeVelSearchTag()
        if (CommonUtils2.isValidString(tagth)) {
            cl_history.visibility = View.VISIBLE
            historyTags = tagth.split(separator).toMutableList()
            tfl_tag.adapter = object : TagAdapter<String>(historyTags) {
                override fun getView(parent: FlowLayout, position: Int, t: String): View {
                    val tv = View.inflate(
                        parent.context,
                        R.layout.ai_view_search_classes_tag,
                        null
                    )
                    val tv_tag = tv.findViewById<TextView>(R.id.tv_search_tag)
                    tv_tag.text = ellipsizeTagText(t)
                    return tv
                }
            }
            // Tapping a tag fills the field with that word and searches it right away, without
            // changing the stored history order.
            tfl_tag.setOnTagClickListener { _, position, _ ->
                et_search.setText(historyTags!![position])
                searchClasses(historyTags!![position])
                true
            }
        } else {
            // Null marks no history; the delete button and key listener check for this before
            // touching the list.
            historyTags = null
            cl_history.visibility = View.GONE
        }
    }

    /**
     * 按可用宽度截断过长的标签文字
     */
    private fun ellipsizeTagText(data: String): String {
        // Measures with the same text size as the tag view so the cut matches what is drawn.
        val paint = TextPaint()
        paint.textSize = tagTextSize.toFloat()
        if (TextUtils.isEmpty(data)) return ""
        // Drops one trailing character at a time and appends "..." until the result is narrower
        // than maxTextWidth. For a 20-character word that is too wide, it tries the first 19 plus
        // "...", then 18, and so on. If not even one character fits, it returns an empty string;
        // text that already fits is returned unchanged.
        var end = data.length - 1
        if (paint.measureText(data) > maxTextWidth) {
            while (end > 0) {
                val substring = data.substring(0, end)
                val sb = StringBuilder()
                sb.append(substring).append("...")
                val text = sb.toString()
                if (paint.measureText(text) < maxTextWidth) {
                    return text
                }
                end--
            }
            return ""
        }
        return data
    }

    private fun hideKeyboard() {
        // Clearing focus and the cursor together pairs with the touch listener, which turns the
        // cursor back on.
        et_search.clearFocus()
        et_search.isCursorVisible = false
        CommonUtils2.hideKeyboard(this)
    }

    /**
     * 搜索历史合集
     */
    var historyTags: MutableList<String>? = mutableListOf()
        private set

    private fun searchClasses(text: String) {
        hideKeyboard()
        // State 3 with showLoading covers both lists until the then block decides between results
        // and the empty view.
        showState(3)
        state_search.showLoading()
        GlobalScope.asyncWithLifecycle(this@SearchClassesActivity, IO) {
            //按老师名称和课程名搜索
            var classBeans: MutableList<ClassListBean> = mutableListOf()
            // Matches are case-sensitive substrings: a class matches when its classTypeTitle
            // contains the text, otherwise when any teacher name does; the teacher loop stops at
            // the first hit.
            val workLists = TormeVelFrameHelper.getInstance().workLists
            if (CommonUtils2.isListNotEmpty(workLists)) {
                workLists.forEach { classBean ->
                    var flag = false
                    if (CommonUtils2.isValidString(classBean.classTypeTitle)) {
                        flag = classBean.classTypeTitle.contains(text)
                    }
                    if (!flag && CommonUtils2.isListNotEmpty(classBean.teacherInfo)) {
                        for (teacherInfo in classBean.teacherInfo) {
                            if (CommonUtils2.isValidString(teacherInfo.teacherName)) {
                                flag = teacherInfo.teacherName.contains(text)
                                if (flag) break
                            }
                        }
                    }
                    if (flag) classBeans.add(classBean)
                }
            }
            // Keeps the matches in their original order before pinning, for sortByTop to reorder
            // later.
            allClasses = classBeans
            if (CommonUtils2.isListNotEmpty(classBeans)) {
                // Puts pinned classes first in the order of classTopIds, marking them with
                // setTop(1), then the rest in match order with setTop(0). With matches A(id 5),
                // B(id 7), C(id 9) and pinned ids 9,5, the list becomes C, A, B.
                val classTopIds = TormeVelFrameHelper.getInstance().classTopIds
                var tops = mutableListOf<ClassListBean>()
                for (classId in classTopIds) {
                    for (classBean in classBeans) {
                        if (classId != null && classBean.classStudentId == classId) {
                            classBean.setTop(1)
                            tops.add(classBean)
                            break
                        }
                    }
                }
                for (classBean in classBeans) {
                    if (!classTopIds.contains(classBean.classStudentId.toInt())) {
                        classBean.setTop(0)
                        tops.add(classBean)
                    }
                }
                classBeans = tops
            }
            classBeans
        }.then {
            // A non-empty result replaces searchResults and creates the adapter once, reusing it
            // with setDataList on later searches; an empty one keeps state 3 and turns the loading
            // view into the empty view.
            if (CommonUtils2.isListNotEmpty(it)) {
                searchResults = it
                showState(2)
                if (adapter == null) {
                    adapter = ClassListAdapter(this, searchResults as MutableList<Any>, true, this,this)
                    rlv_search_classes.adapter = adapter
                } else {
                    adapter!!.setDataList(searchResults as MutableList<Any>)
                    adapter!!.notifyDataSetChanged()
                }
            } else {
                searchResults = mutableListOf()
                state_search.showEmpty(R.drawable.ai_v535_ic_search_empty, "暂无数据", "", null)
            }
        }
    }

    var adapter: ClassListAdapter? = null
    private var searchResults: MutableList<ClassListBean> = mutableListOf()
    private var allClasses: MutableList<ClassListBean> = mutableListOf()


    override fun OnItemClick(position: Int, data: Any?, clickViewType: Int) {
        // The cast throws ClassCastException for any item that is not a ClassListBean.
        data as ClassListBean
        when (clickViewType) {
            16711940 -> {
                ToastUtils.showCenter(getString(R.string.cyleria_leave_class_tip))
            }
            16711942 -> {
                ToastUtils.showCenter(getString(R.string.cyleria_pay_past_tip))
            }
            else -> {
                // These click types with courseType 1, or the other listed type alone, lead to a
                // check: classCourseType 8 goes to presenter.checkStudentStatus, whose planner
                // callback may show the planner dialog; any other type shows the delete dialog.
                // The return keeps the later branches from running.
                if ((clickViewType == 16711939 && data.courseType == 1) || clickViewType == 16711957) {
                    if (data.classCourseType == 8) {
                        presenter.checkStudentStatus(data)
                    } else {
                        showDeleteDialog(data)
                    }
                    return
                }
                if (clickViewType == 16711956) {
                    // No later branch matches this click type, so only the payment page opens.
                    PayInstalmentHelper.jumpToPaymentOrder(this, data.orderId.toString() + "")
                }

                // 跳转到班级首页
                if (clickViewType == 16715793 || clickViewType == 16711939) {
                    val intent: Intent =
                        if (data.courseType == 1) {
                            Intent(this, SpecialActivity::class.java)
                        } else {
                            Intent(this, CourseHomeActivity::class.java)
                        }
                    intent.putExtra("classId", data.classId.toInt())
                    intent.putExtra("classBean", data)
                    startActivity(intent)
                    return
                }
                //跳转到课程直播
                if (clickViewType == 16711941) {
                    // Live-room data is fetched only with a network; the presenter then calls
                    // openCourseLiving through its callback.
                    if (NetworkUtils2.isNetworkAvailable(this)) {
                        presenter.loadCourseExtraInfo(data)
                    } else {
                        ToastUtils.showCenter(getString(R.string.ai_str_duia_d_net_error_tip))
                    }
                }
                //跳转到模考直播
                else if (clickViewType == 16711938) {
                    // Same network check; the presenter hands its result to openMockLiving.
                    if (NetworkUtils2.isNetworkAvailable(this)) {
                        presenter.loadMockExam(data)
                    } else {
                        ToastUtils.showCenter(getString(R.string.ai_str_duia_d_net_error_tip))
                    }
                }
                //跳转到预约详情
                else if (clickViewType == 16711945) {
                    UrlHostHelper.jumpToAppointmentDetail(this, data.classStudentId.toString()+"")
                }
                //跳转到预约列表
                else if (clickViewType == 16711944) {
                    UrlHostHelper.jumpToAppointmentList(this, data.classStudentId.toString()+"")
                }
                //跳转到教务服务
                else if (clickViewType == 16711943) {
                    if (NetworkUtils2.isNetworkAvailable(this)) {
                        // The service is opened only when hasService is 1; otherwise the user gets
                        // a toast.
                        if (data.hasService == 1) {
                            SobotHelper.serviceByNet(
                                this,
                                15855875,
                                data.skuId.toLong(),
                                this,
                                data.classScheduleId.toString() + ""
                            )
                        } else {
                            ToastUtils.showCenter("暂未开通教务服务")
                        }
                    } else {
                        ToastUtils.showCenter(getString(R.string.ai_str_duia_d_net_error_tip))
                    }
                }
            }

        }
    }

    /**
     * 删除过期的班级
     */
    private fun deleteClass(csId: Long, error: String?) {
        // Reached through the presenter's delete-result callback; a non-empty error string means
        // the delete failed and only that message is shown.
        if (CommonUtils2.isValidString(error)) {
            ToastUtils.showCenter(error!!)
        } else {
            ToastUtils.showCenter("删除成功")
            // Hands a DelPastClassEvent with the deleted id to EventBusHelper.register.
            EventBusHelper.register(DelPastClassEvent(csId))
            var data: ClassListBean? = null
            // Removes only the first result whose classStudentId equals csId; if none matches, the
            // list stays as it was.
            for (classBean in searchResults) {
                if (classBean.classStudentId.toLong() == csId) {
                    data = classBean
                    break
                }
            }
            if (data != null) {
                searchResults.remove(data)
            }
            // Switches to the empty view once the last result is gone, otherwise redraws the list.
            if (searchResults.size == 0) {
                showState(3)
                state_search.showEmpty(R.drawable.ai_v535_ic_search_empty, "暂无数据", "", null)
            } else
                rlv_search_classes.adapter?.notifyDataSetChanged()
        }
    }


    /**
     * 打开直播
     */
    private fun openCourseLiving(classBean: ClassListBean, courseExtraInfoBean: CourseExtraInfoBean?) {
        // Does nothing when the presenter delivered no extra info.
        courseExtraInfoBean?.let {
            //面试课
            if ("INTERVIEW_CLASS".equals(it.classType, true)) {
                //V
                if (it.type == 2) {
                    ToastUtils.showCenter("请到官网上课")
                    return
                }
                //N
                LivingVodHelperProxy.toMNChapterLiving(
                    classBean.classId,
                    classBean.todayCourseId,
                    it
                )
            } else {
                //跳转到直播
                val bjCode: String = classBean.classTypeId.toString() + ""
                TormeVelFrameHelper.playCourseLiving(
                    false, 0, classBean.classId,
                    classBean.todayCourseId, classBean.classTypeTitle,
                    courseExtraInfoBean.scheduleChapterName,
                    courseExtraInfoBean.scheduleLectureName, courseExtraInfoBean.startTime,
                    courseExtraInfoBean.endTime, bjCode,
                    classBean.classChat == 1, classBean.redpackNotice,
                    courseExtraInfoBean.type, courseExtraInfoBean,classBean.skuId
                )
            }
            // Tracking runs after either live path that did not return early.
            EventTracker.trackEnterCourseLiving(
                "班级列表",
                "1"
            )
        }

    }

    /**
     * 打开模考直播
     */
    private fun openMockLiving(classBean: ClassListBean, mockExamBean: MockExamBean?) {
        // Copies class id, today's course id, name and start and end times, as HH:mm, from the
        // class into the mock bean before any check; the safe calls skip this when the bean is
        // null.
        mockExamBean?.classId = classBean.classId
        mockExamBean?.classStartTime = DateUtils.format(classBean.todayCourseStartTime, "HH:mm")
        mockExamBean?.classEndTime = DateUtils.format(classBean.todayCourseEndTime, "HH:mm")
        mockExamBean?.id = classBean.todayCourseId
        mockExamBean?.name = classBean.todayCourseName

        // A room opens only for type 1 with a ccRoomId or type 2 with a liveRoomId; a null bean,
        // any other type or a missing room id shows the failure toast.
        if (mockExamBean != null && ((mockExamBean.type == 1 && CommonUtils2.isValidString(mockExamBean.ccRoomId)) ||
                    (mockExamBean.type == 2 && CommonUtils2.isValidString(mockExamBean.liveRoomId)))
        ) {
            TormeVelFrameHelper.playMockLiving(
                mockExamBean.classStartTime,
                mockExamBean.classEndTime,
                mockExamBean.classId,
                mockExamBean.id.toLong(),
                mockExamBean.type,
                mockExamBean.ccRoomId,
                mockExamBean.playPass,
                mockExamBean.genseeId,
                mockExamBean.name,
                mockExamBean.authorityUserId,
                mockExamBean.teacherName,
                mockExamBean.liveRoomSignature,
                1,
                false,
                mockExamBean.redpackNotice,classBean.skuId
            )
        } else {
            ToastUtils.showCenter("打开直播失败！")
        }
    }


    /**
     * 已过期界面弹窗提示
     */
    private fun showDeleteDialog(datum: ClassListBean) {
        val showDialog = TwoBtContentDialog.create(false, false, Gravity.CENTER)
        showDialog.setDismissListener { }
        showDialog.setContent("该班级已过期，不能继续学习")
            .setActionLeft("取消")
            .setActionRight("删除班级")
            .setRightColor(R.color.cl_E1BB69)
            .setRightListener {
                showDialog.dismiss()
                // The dialog closes first, then the presenter checks the class by classStudentId;
                // a delete result comes back through deleteClass.
                presenter.checkCourseStatus(datum.classStudentId.toLong())
            }
            .show(supportFragmentManager, "")
    }

    private var progressDialog: ProgressDialog? = null
    override fun showShareLoading() {
        // The dialog is built once and reused on every later call.
        if (progressDialog == null) {
            progressDialog = ProgressDialog()
            progressDialog!!.setCanceledOnTouchOutside(true)
            progressDialog?.setMessage("加载中...")
        }
        progressDialog?.show(supportFragmentManager, null)
    }

    override fun onShareSubscribe(disposable: Disposable?) {

    }

    override fun hideShareLoading() {
        // Safe to call before any show, since a null dialog is skipped.
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
    }

    override fun OnItemLongClick(position: Int, bean: ClassListBean?, clickViewType: Int) {
        // The popup is built once; the lambda given to initPop sets white system bars, undoing the
        // dimmed colour set below when the popup is shown.
        if (popupWindow == null) {
            popupWindow = ClassTopHelper.initPop(this){
                mImmersionBar?.run {
                    fitsSystemWindows(true)
                        .statusBarColor(R.color.cl_ffffff)
                        .navigationBarColor(R.color.cl_ffffff)
                        .hideBar(BarHide.FLAG_SHOW_BAR)
                        .init()
                }
            }
            popupRoot = popupWindow!!.contentView.findViewById(R.id.cl_pop_root)
        }
        // Binds the pressed class to the popup each time. Its action flips the pin: a class with
        // isTop 0 is sent as 1 and any other value as 0. A null bean throws here.
        ClassTopHelper.resetPopData(this,popupWindow!!.contentView,bean!!){
            presenter.loadClassList(bean.classStudentId,if (bean.isTop()==0)1 else 0)
            popupWindow!!.dismiss()
        }
        // Shown centred over the content view, then scaled from 0.8 to full size in both axes over
        // 200ms.
        popupWindow!!.showAtLocation(window.decorView.findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)
        ObjectAnimator.ofPropertyValuesHolder(
            popupRoot,
            PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1f),
            PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f))
            .setDuration(200).start()
        // Darkens the status and navigation bars to match the popup's backdrop.
        mImmersionBar?.run {
            fitsSystemWindows(true)
                .statusBarColor(R.color.cl_99000000)
                .navigationBarColor(R.color.cl_99000000)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init()
        }
    }

    private var popupRoot:View?=null
    var popupWindow: PopupWindow?=null
        private set

    private fun sortByTop(classTopIds:List<Int>?){
        // Nothing is reordered before the first search has built the adapter or when it found no
        // classes.
        if (adapter==null || !CommonUtils2.isListNotEmpty(allClasses)){
            return
        }
        // The passed list is not used; the current pinned ids are read again from
        // TormeVelFrameHelper.
        val classTopIds = TormeVelFrameHelper.getInstance().classTopIds
        var tops = mutableListOf<ClassListBean>()
        // Same pinned-first order as in searchClasses, built from allClasses so classes pinned or
        // unpinned since the search move to their new place.
        for (classId in classTopIds) {
            for (classBean in allClasses) {
                if (classId != null && classBean.classStudentId == classId) {
                    classBean.setTop(1)
                    tops.add(classBean)
                    break
                }
            }
        }
        for (classBean in allClasses) {
            if (!classTopIds.contains(classBean.classStudentId.toInt())) {
                classBean.setTop(0)
                tops.add(classBean)
            }
        }
        searchResults = tops
        adapter!!.setDataList(searchResults as MutableList<Any>)
        // Redraws every row, since any row's position or pin mark may have changed.
        adapter!!.notifyItemRangeChanged(0,searchResults.size)
    }

    private fun showPlannerDialog(isShow:Boolean){
        // True shows the planner dialog; false falls back to the expired-class delete dialog for
        // the presenter's current class.
        if (isShow){
            val showDialog = TwoBtTitleDialog.create(
                false,false,Gravity.CENTER)
            showDialog.setDismissListener { }
            showDialog.setTitle("联系学习规划师\n课程服务期可延长7天")
                .setActionLeft("取消")
                .setActionRight("联系规划师")
                .setLine(2)
                .setRightColor(R.color.cl_e3be77)
                .setLeftListener{
                    // Each button logs a consultation for the presenter's class, if any; the calls
                    // differ only in the last argument, 2 for the left button and 1 for the right.
                    presenter.classListBean?.let {
                        XnTongjiCall.consultation(
                            this,
                            it.skuId,
                            "study_index",
                            "c_lbbjgqzx_studyconsult",
                            "econsult",
                            ServerTime.getCurrentTime().toString(),
                            UserSession.getUserId().toString() + "",
                            UserSession.getUserName(),
                            "-1",
                            5,
                            it.classId,
                            it.classTypeTitle,2
                        )
                    }

                }
                .setRightListener {
                    showDialog.dismiss()
                    // Only the right button closes the dialog itself and tells the user that a
                    // planner will call back.
                    ToastUtils.showCenter("3小时内学习规划师会联系你")
                    presenter.classListBean?.let {
                        XnTongjiCall.consultation(
                            this,
                            it.skuId,
                            "study_index",
                            "c_lbbjgqzx_studyconsult",
                            "econsult",
                            ServerTime.getCurrentTime().toString(),
                            UserSession.getUserId().toString() + "",
                            UserSession.getUserName(),
                            "-1",
                            5,
                            it.classId,
                            it.classTypeTitle,1
                        )
                    }
                }
                .show(supportFragmentManager, "")
        }else{
            presenter.classListBean?.let {
                showDeleteDialog(it)
            }
        }
    }
}
