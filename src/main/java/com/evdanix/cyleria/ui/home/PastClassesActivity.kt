/*
 * Shows the user's past system classes in a vertical list, switching a progress layout between
 * loading, content and empty states. initDataBeforeView builds the presenter with three callbacks,
 * and initDataAfterView starts the load; if the presenter has not been built yet, the safe call
 * loads nothing. Tapping a class row opens its course home screen.
 */
package com.evdanix.cyleria.ui.home

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.tabs.ClassListAdapter
import app.util.CommonUtils2

import classlist2.PastClassListPresenter

import com.evdanix.cyleria.R
import com.evdanix.cyleria.ui.mycertificate.bean.OnItemClickListener
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper
import com.evdanix.module_frame.cyleria.ClassListBean
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.view.ProgressFrameLayout
import com.evdanix.tool_core.view.TitleView

class PastClassesActivity : DActivity(), OnItemClickListener<Any?> {
    private var titleView: TitleView? = null
    var progressLayout: ProgressFrameLayout? = null
        private set
    private var recyclerView: RecyclerView? = null
    private var presenter: PastClassListPresenter? = null
    private var adapter: ClassListAdapter? = null

    override fun findView(view: View?, extras: Bundle?) {
        titleView = FBIA<View>(R.id.title_view) as TitleView?
        progressLayout = FBIA<View>(R.id.state_past_class) as ProgressFrameLayout?
        recyclerView = FBIA<View>(R.id.rlv_course_home) as RecyclerView?
    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.ai_activity_past_class_list
    }

    override fun initDataAfterView() {
        presenter?.loadClassList()
    }

    override fun initDataBeforeView() {
        // The first two lambdas only switch progressLayout to its loading or content state; the
        // third receives the loaded list and fills or empties the screen.
        presenter = PastClassListPresenter({ progressLayout?.showLoading() }, { progressLayout?.showContent() }, { classListDTO ->
            if (CommonUtils2.isListNotEmpty(classListDTO)) {
                // The adapter is created and attached only on the first non-empty result; later
                // results reuse it, so the RecyclerView keeps one adapter instance.
                if (adapter == null) {
                    adapter = ClassListAdapter(
                        this@PastClassesActivity,
                        classListDTO,
                        true,
                        this@PastClassesActivity,
                        null
                    )
                    recyclerView?.adapter = adapter
                } else {
                    // The adapter's current backing list is cleared before the new data is set, so
                    // rows from the previous load do not remain.
                    run {
                        val mDataArrayList = adapter?.getmDataArrayList()
                        mDataArrayList?.clear()
                    }
                    adapter?.setDataList(classListDTO)
                    // A full refresh is used because the old and new lists are not compared row by
                    // row.
                    adapter?.notifyDataSetChanged()
                }
            } else {
                // A null or empty result does not touch the adapter; it only switches the progress
                // layout to its empty state with this icon and message.
                progressLayout?.showEmpty(R.drawable.ai_v510_ic_def_empty, "暂无过期系统班", "", null)
            }
        })
    }

    override fun initListener() {}

    override fun initView(view: View?, extras: Bundle?) {
        titleView?.setMiddleText("过期系统班", 18, R.color.cl_333333)?.setLeftImageDefault(
            R.drawable.tc_v3_0_title_back_img_black
        ) { finish() }
        recyclerView?.layoutManager = LinearLayoutManager(this)
        // Turns off item animations for the list.
        recyclerView?.itemAnimator = null
    }

    override fun onClick(view: View?) {}
    override fun OnItemClick(position: Int, `object`: Any?, fastClick: Int) {
        // Only ClassListBean rows open the course home screen; null and any other item type are
        // ignored.
        if (`object` is ClassListBean) {
            val classListDTO = `object`
            TormeVelFrameHelper.jumpSysCourseHomeActivity(classListDTO)
        }
    }
}
