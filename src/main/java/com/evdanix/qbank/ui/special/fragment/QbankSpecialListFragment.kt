/*
 * Lists the practice modules for the current subject and lets a logged-in user wipe this module's
 * answer records. getBasePresenter obtains the TestChapterViewModel, subscribes to its list,
 * sub-list and reset LiveData, and starts the first load. initView reads the arguments that
 * control the title, the VIP badge and the empty-data callback. Each loaded list replaces the
 * RecyclerView adapter. A tapped item stores its chapter id and position so the sub-list observer
 * can merge detail rows into the current adapter.
 */
package com.evdanix.qbank.ui.special.fragment

import util.DensityUtil
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import session.UserSession
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.bean.special.SpecialListEntity
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.view.CommonDialog
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import qbank.special.SpecialListAdapter
import viewmodel.TestChapterViewModel
import listener.ChapterItemClickListener
import app.player2.QbankActionSender
import java.util.concurrent.TimeUnit

/**
 * 专项模块
 */
class QbankSpecialListFragment : QbankBaseFragment() {

    private lateinit var specialLl: LinearLayout
    private lateinit var rv: RecyclerView
    lateinit var ll_special_layout: ConstraintLayout
    lateinit var qbank_gv_vip: ImageView
    lateinit var qbank_list_special_reset: ImageView
    var isVip = false
        private set
    var isShowTitle = true
        private set
    /**
     * This is assigned in getBasePresenter, and the click handlers and observers all dereference
     * it, so that method must run before any of them fire.
     */
    lateinit var qbankTestChapterViewModel: TestChapterViewModel
    var listener: QbankHomeNotDataListener?=null
        private set

    override fun getEmptyLayoutId(): Int
        = R.layout.nqbank_fragment_not_title

    override fun initListener() {
        // throttleFirst drops taps that arrive within 1000 ms of an accepted one, so a double tap
        // opens only one dialog.
        RxView.clicks(qbank_list_special_reset).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Any?> {
            override fun accept(o: Any?) {
                if (UserSession.isLogin()) {
                    CommonDialog(context!!)
                            .setContent("本操作不可恢复，您确定删除\n本模块做题记录？")
                            .setStyle(2)
                            .setLeftText("取消")
                            .cancelable(true)
                            .setRightText("确定")
                            .setButtonListener(object : CommonDialog.ButtonListener {
                                override fun onLeft() {}
                                override fun onRight() {
                                    // The 8 passed with the subject id selects which module's
                                    // records resetRecord clears.
                                    qbankTestChapterViewModel.resetRecord(QbankConfig.instance.subjectId, 8)
                                }
                            })
                            .show()
                }else{
                    // Users who are not logged in get a login request instead of the confirmation
                    // dialog, and no records are touched.
                    QbankActionSender.sendLogin("r_ztmkzczx_tikuregister")
                }
            }
        })
    }

    public override fun initView(view: View) {
        ll_special_layout = view.findViewById(R.id.ll_special_layout)
        qbank_gv_vip = view.findViewById(R.id.qbank_gv_vip)
        qbank_list_special_reset = view.findViewById(R.id.qbank_list_special_reset)
        try {
            val bundle = arguments
            if (null != bundle) {
                // The listener arrives as a Parcelable, and the safe cast leaves listener null
                // when the stored object is not a QbankHomeNotDataListener. Any exception from
                // reading the bundle is only logged.
                val fak = bundle.getParcelable<Parcelable>("flistener")
                listener = fak as? QbankHomeNotDataListener
                isVip = bundle.getBoolean("model_vip_state", false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // showTitle defaults to true when it is absent or there are no arguments, and this also
        // changes how listObserver reports empty and failed loads.
        isShowTitle = if (null != arguments)
            arguments!!.getBoolean("showTitle", true)
        else
            true
        if (isShowTitle) {
            ll_special_layout.visibility = View.VISIBLE
        } else {
            ll_special_layout.visibility = View.GONE
        }
        if (isVip) {
            qbank_gv_vip.visibility = View.VISIBLE
        } else {
            qbank_gv_vip.visibility = View.GONE
        }
        rv = view.findViewById(R.id.qbank_fragment_list_special_rv)
        specialLl = view.findViewById(R.id.qbank_fragment_special_ll)
        rv.layoutManager = LinearLayoutManager(activity)
        DensityUtil.dpToPx(150f)
    }

    override fun getBasePresenter(): BaseViewModel {
        // The ViewModel is scoped to this fragment, and the observers are bound to its lifecycle,
        // so they stop receiving updates once it is destroyed.
        qbankTestChapterViewModel = ViewModelProviders.of(this).get(TestChapterViewModel::class.java)
        qbankTestChapterViewModel.getSpecialListLiveData().observe(this, listObserver)
        qbankTestChapterViewModel.getSubListLiveData().observe(this, accuracyObserver)
        // Any value posted after a reset, true or false, reloads the list with the same arguments
        // as the initial load.
        qbankTestChapterViewModel.getResetLiveData().observe(this, object : Observer<Boolean> {
            override fun onChanged(b: Boolean) {
                qbankTestChapterViewModel.loadSpecialList(QbankConfig.instance.subjectId, 0, 1)
            }
        })
        qbankTestChapterViewModel.loadSpecialList(QbankConfig.instance.subjectId, 0, 1)
        return qbankTestChapterViewModel
    }

    public override fun getLayoutId2(): Int
        = R.layout.nqbank_fragment_list_special

    public override fun onRetry() {
        super.onRetry()
        qbankTestChapterViewModel.loadSpecialList(QbankConfig.instance.subjectId, 0, 1)
    }

    override fun initData(bundle: Bundle?) {}

    /**
     * rv never shows this empty adapter, because rv.adapter is assigned only in listObserver with
     * one built from loaded data. This adapter is created before initView reads the VIP flag, so
     * it carries isVip as false.
     */
    var adapter: SpecialListAdapter = SpecialListAdapter(ArrayList<SpecialListEntity>(), null, isVip, fragmentManager)
    var list: ArrayList<SpecialListEntity> = ArrayList<SpecialListEntity>()
    var chapterId: Long = 0
    /**
     * chapterId and position record the last tapped item and stay 0 until a tap. accuracyObserver
     * reads position to find that item's accuracy.
     */
    var position = 0

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A non-empty list shows content and installs a fresh adapter wired to itemClickListener. An
     * empty or null list hides the container and notifies listener if one was supplied.
     */
    private val listObserver = object : Observer<ArrayList<SpecialListEntity>> {
        override fun onChanged(list: ArrayList<SpecialListEntity>) {
            if (null != list) {
                this@QbankSpecialListFragment.list = list
                if (list.size != 0) {
                    qbankTestChapterViewModel.showContent()
                    specialLl.visibility = View.VISIBLE
                    adapter = SpecialListAdapter(list, itemClickListener, isVip, fragmentManager)
                    rv.adapter = adapter
                } else {
                    // When the title bar is shown, the empty state is not raised, and only the
                    // container is hidden.
                    if (!isShowTitle) {
                        qbankTestChapterViewModel.showEmpty()
                    }
                    specialLl.visibility = View.GONE
                    if (listener != null)
                        listener!!.onHomeNotData()
                }
            } else {
                // A null result counts as a failure and is reported through showError, under the
                // same title rule as the empty case.
                if (!isShowTitle) {
                    qbankTestChapterViewModel.showError()
                }
                specialLl.visibility = View.GONE
                if (listener != null)
                    listener!!.onHomeNotData()
            }
        }
    }
    val itemClickListener: ChapterItemClickListener = object : ChapterItemClickListener {
        override fun onItemClick(chapterId: Long, position: Int) {
            this@QbankSpecialListFragment.chapterId = chapterId
            this@QbankSpecialListFragment.position = position
            // onResume repeats this same call, so returning to the screen reloads the last tapped
            // chapter, or chapter 0 before any tap.
            qbankTestChapterViewModel.loadSpecialList(QbankConfig.instance.subjectId, chapterId, 2)
        }
    }

    private val accuracyObserver = object : Observer<java.util.ArrayList<SpecialListEntity>> {
        override fun onChanged(list: java.util.ArrayList<SpecialListEntity>) {
            try {
                if (list != null && list.size > 0) {
                    // The sub-list is bound with the accuracy of the item at the stored position,
                    // converted to Int. If that index is out of range for the current list, the
                    // exception is caught and logged, and nothing is bound.
                    adapter.bindSubList(list, this@QbankSpecialListFragment.list.get(position)!!.accuracy.toInt())
                    adapter.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        qbankTestChapterViewModel.loadSpecialList(QbankConfig.instance.subjectId, this.chapterId, 2)
    }

    override fun loadData() {}
    /**
     * This is an instance method: it builds a separate fragment with the bundle as its arguments
     * and leaves this one unchanged.
     */
    fun newInstance(bundle: Bundle): QbankSpecialListFragment {
        val qbankSpecialListFragment = QbankSpecialListFragment()
        qbankSpecialListFragment.arguments = bundle
        return qbankSpecialListFragment
    }
}
