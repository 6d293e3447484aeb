/*
 * Shows a paged list of papers of list type 3 for the configured subject, filtered by a terrain
 * (city) chosen in a popup and remembered per subject in the "qbank-setting" preferences. Requests
 * go through PapersViewModel, whose papers, terrains and loading LiveData are observed from
 * getBasePresenter. papersObserver then uses the shared fields pageIndex, refreshing and
 * selectedPosition to decide whether to append rows, replace them or patch one row, and which
 * footer state to show. Pull-to-refresh, terrain selection, onRetry and onResume restart paging at
 * page 1, while scrolling to the end and footer taps fetch further pages. getBasePresenter,
 * initView and initData must have run before initListener, since it uses the view model, popup and
 * adapter they create.
 */
package com.evdanix.qbank.ui.list

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.evdanix.onlineconfig.api.OnlineConfigManager
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.list.QbankHistoryAndBetAdapter
import com.evdanix.qbank.adpater.wrongset.HeaderFooterAdapter
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.bean.list.PapersEntity
import com.evdanix.qbank.bean.list.TerrainEntity
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter.FooterState
import com.scwang.smartrefresh.layout.api.RefreshLayout
import popup.TerrainPopWindow
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.nqbank_activity_historyandbet.*
import qbank.viewmodel.PapersViewModel
import app.player2.WrongSetFooters
import scroll.ScrollLoadMoreListener

class QbankHistoryActivity : QbankBaseActivity() {
    lateinit var historyBetViewMode: PapersViewModel
    lateinit var historyAndBetAdapter: QbankHistoryAndBetAdapter
    /**
     * Wraps historyAndBetAdapter and is the adapter attached to the RecyclerView in loadData, so
     * change notifications after data updates go through it.
     */
    lateinit var historyPullAdapter: HeaderFooterAdapter
    lateinit var terrainPop: TerrainPopWindow
    private var terrainName: String? = null
    /**
     * City code sent with every paper request; it is 0 when nothing was saved for this subject and
     * is updated by a terrain selection.
     */
    private var terrainCode: Int = 0
    /**
     * Accumulated rows of all pages loaded so far; cleared whenever paging restarts at page 1.
     */
    lateinit var data:ArrayList<PapersEntity.Papers>
    /**
     * True marks a next-page or footer-retry load, whose rows are appended and shown as the whole
     * accumulated list; false marks a first-page load, whose response replaces the adapter
     * contents.
     */
    private var refreshing: Boolean = false
    private var arrowUp = false
    /**
     * 1-based number of the page being requested.
     */
    private var pageIndex = 1
    private var pageSize = 10
    /**
     * Row last reported by the adapter's position listener, or -1 for none; while it is
     * non-negative, a response patches that single row instead of adding rows.
     */
    private var selectedPosition = -1

    /**
     * Footer retry for a failed page load: it requests the current pageIndex again without
     * advancing it, in append mode. Offline, nothing happens and the error footer stays.
     */
    private var footerClick: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (NetworkUtils.isConnected()) {
                WrongSetFooters.showFooter(
                        this@QbankHistoryActivity,
                        qbank_rv_history_list,
                        pageSize,
                        FooterState.Loading,
                        null
                )
                refreshing = true
                setSelectedPosition(-1)
                loadHistory()
            }
        }
    }
    private var papersObserver: Observer<PapersEntity> = object : Observer<PapersEntity> {
        override fun onChanged(it: PapersEntity) {
            it?.let {
                qbank_rv_history_list.visibility = View.VISIBLE
                // A null list is treated as a failed load, and the error footer offers footerClick
                // as retry. The whole list gives way to the empty state only on a first-page load
                // with no rows yet.
                if (it.papers == null) {
                    WrongSetFooters.showFooter(
                            this@QbankHistoryActivity,
                            qbank_rv_history_list,
                            pageSize,
                            FooterState.NetWorkError,
                            footerClick
                    )
                    if (!refreshing && getDataList().size == 0) {
                        qbank_srl_betandhistroy.visibility = View.GONE
                        getViewModel().showEmptyState()
                    }
                    Log.e("papersObserver","pa null")
                } else {
                    if (it.papers!!.size == 0) {
                        WrongSetFooters.showFooter(
                                this@QbankHistoryActivity,
                                qbank_rv_history_list,
                                pageSize,
                                FooterState.TheEnd,
                                null
                        )
                        if (!refreshing && getDataList().size == 0) {
                            qbank_srl_betandhistroy.visibility = View.GONE
                            getViewModel().showEmptyState()
                        }
                        // An empty page means there is no more data, so this undoes the increment
                        // made before a next-page request; for example, a request for page 3 that
                        // returns nothing leaves pageIndex at 2.
                        pageIndex--
                    } else {
                        // Rows are accumulated only when no item is selected; a response that
                        // arrives during a selection is used solely to refresh that one row.
                        if (selectedPosition < 0) {
                            getDataList().addAll(it.papers!!)
                        }
                        // In append mode the adapter receives the whole accumulated list; after
                        // pages 1 and 2 of size 10, for example, it shows 20 rows.
                        if (refreshing) {
                            historyAndBetAdapter.setNewData(getDataList())
                        } else {
                            if (selectedPosition >= 0) {
                                // findMatchingPaper picks the replacement for the row at
                                // selectedPosition from the new page; if it returns null, the row
                                // is left as it is.
                                val findMatchingPaper = getViewModel().findMatchingPaper(selectedPosition, historyAndBetAdapter.data, it.papers!!)
                                if (findMatchingPaper != null) {
                                    historyAndBetAdapter.setData(selectedPosition, findMatchingPaper)
                                }
                            } else {
                                // This is a first-page load, and data was cleared before the
                                // request, so the new page alone equals the accumulated list.
                                historyAndBetAdapter.setNewData(it.papers)
                            }

                        }
                        // The wrapper is notified too, because it is the adapter the RecyclerView
                        // observes.
                        getPullAdapter().notifyDataSetChanged()
                        WrongSetFooters.setFooterState(
                                qbank_rv_history_list,
                                FooterState.Normal
                        )
                    }
                }
            }
        }
    }
    private var terrainObserver: Observer<List<TerrainEntity>> = object : Observer<List<TerrainEntity>> {
        override fun onChanged(it: List<TerrainEntity>) {
            // The terrain selector appears only when there is a choice, that is, two or more
            // terrains; a null or single-entry list hides it.
            if (it != null && it.size > 1) {
                qbank_fl_history_terrain.visibility = View.VISIBLE
                terrainPop.setTerrainList(it)
            } else {
                qbank_fl_history_terrain.visibility = View.GONE
            }
        }
    }
    private var loadingObserver: Observer<Boolean> = object : Observer<Boolean> {
        override fun onChanged(it: Boolean) {
            it?.let {
                // The refresh layout is hidden while the view model reports loading and shown
                // again when loading ends.
                if (it) {
                    qbank_srl_betandhistroy.visibility = View.GONE
                } else {
                    qbank_srl_betandhistroy.visibility = View.VISIBLE
                }
            }
        }
    }


    override fun getEmptyLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun initListener() {
        qbank_fl_history_back.setOnClickListener {
            finish()
        }
        // Opening the popup flips the arrow and shows the dim background; onSureClick hides the
        // background and flips the arrow back.
        qbank_fl_history_terrain.setOnClickListener {
            terrainPop.show(qbank_fl_history_terrain, qbank_tv_history_terrainname.text.toString())
            arrowUp = !arrowUp
            getViewModel().rotateArrow(qbank_iv_history_arrow, arrowUp)
            qbank_v_terrain_popbg.visibility = View.VISIBLE
        }
        terrainPop.setSureClick(object : TerrainPopWindow.OnSureClickListener {
            override fun onSureClick(bean: TerrainEntity?) {
                qbank_v_terrain_popbg.visibility = View.GONE
                if (NetworkUtils.isConnected()) {
                    // Choosing a terrain restarts paging at page 1 with an empty list in replace
                    // mode. It then saves the name and code under subject-prefixed keys, which
                    // initData reads on the next launch.
                    if (bean != null) {
                        qbank_tv_history_terrainname.text = bean.getCityName()
                        pageIndex = 1
                        setSelectedPosition(-1)
                        getDataList().clear()
                        refreshing = false
                        setTerrainCode(bean.cityCode)
                        getViewModel().requestPapers(QbankConfig.instance.subjectId, 3, bean.cityCode, pageSize, pageIndex, true)
                        SPUtils.getInstance("qbank-setting").put(QbankConfig.instance.subjectId.toString()+"historyterrain", bean.getCityName())
                        SPUtils.getInstance("qbank-setting").put(QbankConfig.instance.subjectId.toString()+"historyterrainCode", bean.cityCode)
                    }
                } else {
                    Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }
                // The arrow is flipped back even when offline or when no terrain was chosen.
                arrowUp = !arrowUp
                getViewModel().rotateArrow(qbank_iv_history_arrow, arrowUp)
            }
        })
        qbank_rv_history_list.addOnScrollListener(object : ScrollLoadMoreListener() {
            override fun onLoadMore(view: View) {
                super.onLoadMore(view)
                val footerState = WrongSetFooters.getFooterState(qbank_rv_history_list)
                // This check skips the load while a page is already loading or after the end was
                // reached, so repeated scroll events don't send duplicate requests.
                if (footerState == FooterState.Loading || footerState == FooterState.TheEnd) {
                    return
                }
                if (!NetworkUtils.isConnected()) {
                    WrongSetFooters.showFooter(
                            this@QbankHistoryActivity,
                            qbank_rv_history_list,
                            pageSize,
                            FooterState.NetWorkError,
                            View.OnClickListener {
                                // The page was not advanced when this error footer was shown, so
                                // it is advanced here before footerClick requests pageIndex.
                                if (NetworkUtils.isConnected()) {
                                    pageIndex++
                                }
                                getFooterClick().onClick(it)
                            }
                    )
                    return
                }
                // Fewer rows than one page means the first page was already the last; with
                // pageSize 10 and 7 rows, for example, no request is made.
                if (getDataList().size < pageSize) {
                    return
                }
                WrongSetFooters.showFooter(
                        this@QbankHistoryActivity,
                        qbank_rv_history_list,
                        pageSize,
                        FooterState.Loading,
                        null
                )
                // Advance to the next page and switch to append mode before requesting it.
                pageIndex++
                setSelectedPosition(-1)
                refreshing = true
                loadHistory()
            }
        })
        qbank_srl_betandhistroy.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Pull-to-refresh reloads page 1 in replace mode with no selection.
                pageIndex = 1
                setSelectedPosition(-1)
                getDataList().clear()
                refreshing = false
                loadHistory()
            }
        })
        // The adapter reports a tapped row; storing it lets onResume reload the list and lets
        // papersObserver patch that row.
        historyAndBetAdapter.setOnItemPositionListener(object : QbankHistoryAndBetAdapter.ItemPositionListener {
            override fun onPositionSelected(position: Int) {
                Log.e("papersObserver","position:"+position)
                setSelectedPosition(position)
            }
        })
    }

    override fun initView(rootView: View?) {
        // Created here because terrainObserver fills it and initListener registers its confirm
        // handler.
        terrainPop = TerrainPopWindow(this,
                QbankConfig.instance.subjectId, 3)
    }

    /**
     * Creates the view model and subscribes all three observers with this activity as lifecycle
     * owner; initData calls historyBetViewMode, so this must run first.
     */
    override fun getBasePresenter(): BaseViewModel {
        historyBetViewMode = ViewModelProviders.of(this).get(PapersViewModel::class.java)
        historyBetViewMode.getPapersLiveData().observe(this, papersObserver)
        historyBetViewMode.getTerrainsLiveData().observe(this, terrainObserver)
        historyBetViewMode.getLoadingLiveData().observe(this, loadingObserver)
        return historyBetViewMode
    }

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_activity_historyandbet
    }

    override fun onRetry() {
        // Retry hook from QbankBaseActivity. Online, it restarts at page 1 and reloads both papers
        // and cities; offline, it only returns to the content view.
        super.onRetry()
        if (NetworkUtils.isConnected()) {
            pageIndex = 1
            data.clear()
            requestHistory(true)
            historyBetViewMode.
                    requestCities(QbankConfig.instance.subjectId, type = 3)
        } else {
            historyBetViewMode.showContent()
        }
    }

    override fun initData(arguments: Bundle?) {
        data = ArrayList()
        // The saved terrain falls back to the default name string and code 0 when nothing was
        // stored for this subject.
        terrainName = SPUtils.getInstance("qbank-setting")
                .getString(QbankConfig.instance.subjectId.toString()+"historyterrain", baseContext.getString(R.string.qbank_list_terrain_default))
        terrainCode = SPUtils.getInstance("qbank-setting")
                .getInt(QbankConfig.instance.subjectId.toString()+"historyterrainCode", 0)
        historyAndBetAdapter = QbankHistoryAndBetAdapter()
        historyPullAdapter = HeaderFooterAdapter(historyAndBetAdapter)
        historyAndBetAdapter.listType = 3
        historyBetViewMode.requestCities(QbankConfig.instance.subjectId, type = 3)
        requestHistory(true)
    }

    override fun loadData() {
        qbank_tv_history_title.text = baseContext.getString(R.string.qbank_list_zt_title)
        // Stays hidden until terrainObserver receives two or more terrains.
        qbank_fl_history_terrain.visibility = View.GONE
        qbank_tv_history_terrainname.text = terrainName
        qbank_rv_history_list.layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        qbank_rv_history_list.adapter = getPullAdapter()
        // The tips line is shown only when the current SKU id exactly matches one of the
        // comma-separated entries in the online config value.
        val skuIds=OnlineConfigManager.getInstance().getConfigValue(this,"simulatedTipsSkus")
        val split = skuIds.split(",")
        for (next in split) {
            if (next.equals(QbankConfig.instance.skuId.toString())) {
                qbank_tv_history_tips.visibility=View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Coming back after a row was selected reloads the first page from scratch. The refresh
        // layout is shown again in case an empty state hid it, and the wrapper is notified of the
        // cleared list before the request.
        if (NetworkUtils.isConnected() && selectedPosition >= 0) {
            if (qbank_srl_betandhistroy.visibility == View.GONE) {
                qbank_srl_betandhistroy.visibility = View.VISIBLE
            }
            pageIndex = 1
            selectedPosition = -1
            data.clear()
            refreshing = false
            historyPullAdapter.notifyDataSetChanged()
            requestHistory(false)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Drops the accumulated rows when the activity is destroyed.
        data.clear()
    }

    private fun requestHistory(reSp: Boolean) {
        // Always resets to replace mode and requests pageIndex with the stored terrainCode; reSp
        // is passed straight to requestPapers.
        refreshing = false
        historyBetViewMode.requestPapers(QbankConfig.instance.subjectId, 3, terrainCode, pageSize, pageIndex,reSp)
    }

    fun getViewModel(): PapersViewModel {
        return this.historyBetViewMode
    }

    fun getDataList(): ArrayList<PapersEntity.Papers> {
        return data
    }

    fun isArrowUp() = arrowUp

    fun getSelectedPosition() = selectedPosition

    fun getFooterClick() = footerClick

    fun getPageIndex() = pageIndex

    fun getPageSize() = pageSize

    fun getPullAdapter() = historyPullAdapter

    fun isRefreshing() = refreshing

    /**
     * Requests pageIndex with the current terrainCode, keeping whatever mode refreshing holds.
     * finishRefresh stops the pull-to-refresh indicator as soon as requestPapers returns, not when
     * the response arrives.
     */
    fun loadHistory() {
        historyBetViewMode.requestPapers(QbankConfig.instance.subjectId, 3, terrainCode, pageSize, pageIndex, false)
        qbank_srl_betandhistroy.finishRefresh()
    }

    fun setArrowUp(up: Boolean) {
        arrowUp = up
    }

    fun setTerrainCode(code: Int) {
        terrainCode = code
    }

    fun setSelectedPosition(p: Int) {
        selectedPosition = p
    }

    fun setRefreshing(f: Boolean) {
        refreshing = f
    }

    /**
     * Replaces the retry listener; the offline footer in onLoadMore looks it up through
     * getFooterClick at tap time, so the replacement takes effect there.
     */
    fun setMFooterClick(f: View.OnClickListener) {
        footerClick = f
    }

    fun setPageIndex(p: Int) {
        pageIndex = p
    }
}
