/*
 * Shows a paged list of answer records, with pull-to-refresh and scroll-to-end paging. Every
 * request goes through recordViewModel.loadRecords, and results arrive on recordViewModel.records,
 * which dataObserver watches. The shared fields page, refreshing and data are set by the scroll
 * listener, refresh listener, footer retry and onResume before each request. dataObserver reads
 * refreshing to decide whether to replace or append into data. The footer on qbank_rv_recordlist
 * shows loading, end, error or normal state, and that state gates further paging.
 */
package com.evdanix.qbank.ui.wrongset

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.player2.WrongSetFooters
import app.qbank.viewmodel.QuestionRecordViewModel
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankQuestionRecordAdapter
import com.evdanix.qbank.adpater.wrongset.HeaderFooterAdapter
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.bean.QuestionRecordEntity
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter
import kotlinx.android.synthetic.main.nqbank_activity_questionrecord.*
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import scroll.ScrollLoadMoreListener

class QbankQuestionRecordActivity : QbankBaseActivity() {
    /** 作用说明：ViewModel */
    lateinit var recordViewModel: QuestionRecordViewModel
    /**答题记录*/
    lateinit var data: ArrayList<QuestionRecordEntity>
    /**
     * 答题记录适配器
     */
    lateinit var recordAdapter: QbankQuestionRecordAdapter
    /**
     * 答题记录扩展适配器
     */
    lateinit var recordPullAdapter: HeaderFooterAdapter

    /** 作用说明：是否为加载更多（为true时追加数据）*/
    var refreshing = false

    /** 作用说明： 页码*/
    var page: Int = 1
    /** 作用说明： 每页条数*/
    var pageSize: Int = 10

    override fun getEmptyLayoutId() = R.layout.nqbank_fragment_not_title

    override fun getLayoutId2() = R.layout.nqbank_activity_questionrecord

    override fun initListener() {
        qbank_rv_recordlist.addOnScrollListener(object : ScrollLoadMoreListener() {
            override fun onLoadMore(view: View) {
                super.onLoadMore(view)
                // Skip while a page is already loading or the end was reached, so repeated scroll
                // events cannot queue duplicate requests.
                when (WrongSetFooters.getFooterState(qbank_rv_recordlist)) {
                    QbankWrongLoadingFooter.FooterState.Loading, QbankWrongLoadingFooter.FooterState.TheEnd -> {

                    }
                    else -> {
                        if (NetworkUtils.isConnected()) {
                            // Only page on once at least a full page is held; with pageSize 10 and
                            // 7 records there is nothing more to ask for.
                            if (data.size >= pageSize) {
                                WrongSetFooters.showFooter(this@QbankQuestionRecordActivity, qbank_rv_recordlist, pageSize, QbankWrongLoadingFooter.FooterState.Loading, null)
                                // page advances before the request; an empty result steps it back
                                // in dataObserver, while a failed one keeps it so the footer retry
                                // asks for the same page.
                                page += 1
                                refreshing = true
                                requestData()
                            }
                        } else {
                            WrongSetFooters.showFooter(this@QbankQuestionRecordActivity, qbank_rv_recordlist, pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError, mFooterClick)
                        }
                    }
                }
            }
        })
        qbank_srl_record.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Resets to page 1 in replace mode; because data is cleared first, a failed reload
                // leaves data empty and can trigger the full-screen error in dataObserver.
                page = 1
                refreshing = false
                //清空数据重新加载
                data.clear()
                requestData()
            }
        })
        qbank_fl_record_back.setOnClickListener {
            finish()
        }

        /**点击item，打开该条答题记录*/
        recordAdapter.setOnItemClickListener { _, _, position ->
            val recordDetailEntity = recordAdapter.getItem(position)
            // Assumes the adapter holds an item at the clicked position.
            recordViewModel.openQuestionRecord(baseContext, recordDetailEntity!!)
        }
    }

    override fun initView(view: View?) {
        val linearLayoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        qbank_rv_recordlist.layoutManager = linearLayoutManager
        // The RecyclerView gets the wrapping adapter rather than recordAdapter so footer rows can
        // be drawn.
        qbank_rv_recordlist.adapter = recordPullAdapter

    }

    override fun loadData() {

    }

    /**
     * Builds the list and adapters, then requests page 1; loadData reads the lateinit
     * recordViewModel, so getBasePresenter must have run before this.
     */
    override fun initData(bundle: Bundle?) {
        data = arrayListOf()
        recordAdapter = QbankQuestionRecordAdapter()
        recordPullAdapter = HeaderFooterAdapter(recordAdapter)
        loadData(true)
    }

    /**
     * Always restarts at page 1 in replace mode; refresh is only passed through to the view model.
     */
    private fun loadData(refresh: Boolean) {
        refreshing = false
        page = 1
        recordViewModel.loadRecords(page, pageSize, refresh)
    }

    override fun getBasePresenter(): BaseViewModel {
        recordViewModel = ViewModelProviders.of(this).get(QuestionRecordViewModel::class.java)
        recordViewModel.records.observe(this, dataObserver)
        return recordViewModel
    }

    override fun onRetry() {
        super.onRetry()
        if (NetworkUtils.isConnected()) {
            loadData(true)
        }
    }

    /**
     * 数据监听
     */
    private val dataObserver = Observer<List<QuestionRecordEntity>?> {
        // A null list means the load failed; the full-screen error is shown only when nothing is
        // displayed and this was not an append.
        if (it == null) {
            WrongSetFooters.showFooter(this, qbank_rv_recordlist, pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError, mFooterClick)
            if (!refreshing && data.size == 0)
                recordViewModel.showNetError()
            return@Observer
        }

        // An empty page marks the end; page -= 1 undoes the advance, so page 3 coming back empty
        // leaves page at 2.
        if (it.isEmpty()) {
            WrongSetFooters.showFooter(this, qbank_rv_recordlist, pageSize, QbankWrongLoadingFooter.FooterState.TheEnd, null)
            if (!refreshing && data.size == 0)
                recordViewModel.showNetError()
            page -= 1
        } else {
            // Replace mode drops old records, append mode keeps them; 10 held plus 4 new gives 14
            // handed to the adapter.
            if (!refreshing)
                data.clear()
            data.addAll(it)
            if (refreshing) {
                recordAdapter.setNewData(data)
            } else
                recordAdapter.setNewData(it)
            recordPullAdapter.notifyDataSetChanged()

            WrongSetFooters.setFooterState(qbank_rv_recordlist, QbankWrongLoadingFooter.FooterState.Normal)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        data.clear()
        System.gc()
    }

    override fun onResume() {
        super.onResume()
        if (NetworkUtils.isConnected()) {
            if (data.size > 0) {
                if (qbank_rv_recordlist.visibility == View.GONE) {
                    qbank_rv_recordlist.visibility = View.VISIBLE
                }
                // Returning with records on screen reloads page 1 in replace mode; with no records
                // nothing is requested here.
                loadData(false)

            }
        }
    }

    /**
     * 网络错误时底部的点击重试
     */
    var mFooterClick = View.OnClickListener {
        if (NetworkUtils.isConnected()) {
            WrongSetFooters.showFooter(this@QbankQuestionRecordActivity, qbank_rv_recordlist, pageSize, QbankWrongLoadingFooter.FooterState.Loading, null)
            // Retries the current page in append mode; page is untouched because a failed load
            // never stepped it back.
            refreshing = true
            requestData()
        }
    }

    /**
     * 请求当前页数据
     */
    fun requestData() {
        recordViewModel.loadRecords(page, pageSize, false)
        // The refresh indicator is stopped right after the request is issued, not from
        // dataObserver.
        qbank_srl_record.finishRefresh()
    }
}
