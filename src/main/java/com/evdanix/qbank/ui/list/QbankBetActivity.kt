/*
 * Shows a paged, pull-to-refresh list of papers of list type 5 for one region, loaded through
 * PapersViewModel and displayed by QbankHistoryAndBetAdapter wrapped in HeaderFooterAdapter.
 * initData restores the saved region and starts the city and paper requests. Results come back
 * through three LiveData observers: one fills the list, one shows or hides the region picker, and
 * one hides the refresh layout while loading. The fields pageIndex, loadingMore and
 * selectedPosition are shared paging state that decides whether a result is appended, replaces the
 * list or patches one row. A region choice, pull refresh or retry resets them before requesting
 * again.
 */
package com.evdanix.qbank.ui.list

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import com.scwang.smartrefresh.layout.api.RefreshLayout

import popup.TerrainPopWindow

import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import qbank.viewmodel.PapersViewModel

import scroll.ScrollLoadMoreListener

import app.player2.WrongSetFooters

class QbankBetActivity : QbankBaseActivity() {
    lateinit var historyBetViewModel: PapersViewModel
    lateinit var historyAndBetAdapter: QbankHistoryAndBetAdapter
    lateinit var historyPullAdapter: HeaderFooterAdapter
    lateinit var terrainPop: TerrainPopWindow
    lateinit var papers: ArrayList<PapersEntity.Papers>
    /**
     * Set from QbankConfig.subjectId in initData. It is also the key prefix for the region saved
     * in "qbank-setting".
     */
    var userId = 0L
        private set
    /**
     * Read in initData from settings, falling back to the default terrain string, and written to
     * the header by loadData.
     */
    private var terrainName: String? = null
    /**
     * Saved region code, or -1 when nothing is stored. It is sent with every paper request.
     */
    var cityCode = 0
    /**
     * True only while a next-page request is outstanding. papersObserver then shows the whole
     * accumulated papers list rather than just the new page.
     */
    var loadingMore = false
    /**
     * Toggled when the popup opens and again on confirm, so an open followed by a confirm brings
     * it back to false.
     */
    var arrowUp = false
    /**
     * One-based page number. Load-more increments it before requesting, and papersObserver
     * decrements it when that page comes back empty.
     */
    var pageIndex = 1
    var pageSize = 10
        private set
    /**
     * -1 means no row is picked. A value of 0 or more comes from the adapter's item listener and
     * makes onResume reload page 1 and papersObserver patch only that row.
     */
    var selectedPosition=-1

    /**
     * 请求模拟考列表，并重置加载更多标记
     */
    private fun loadPapers(refresh:Boolean) {
        // Cleared so the result replaces the list instead of being appended.
        loadingMore = false
        // The 5 here matches adapter.listType and the requestCities calls.
        historyBetViewModel.requestPapers(userId,5,cityCode,pageSize,pageIndex,refresh)
    }

    override fun getEmptyLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }


    override fun initListener() {
        //返回
        findViewById<FrameLayout>(R.id.qbank_fl_history_back).setOnClickListener{this.finish()}
        //选择地域
        findViewById<FrameLayout>(R.id.qbank_fl_history_terrain).setOnClickListener {
            // Passes the current header text so the popup receives the region now shown.
            terrainPop.showPop(findViewById<FrameLayout>(R.id.qbank_fl_history_terrain),findViewById<TextView>(R.id.qbank_tv_history_terrainname).text.toString())
            arrowUp = !arrowUp
            historyBetViewModel.rotateArrow(findViewById<ImageView>(R.id.qbank_iv_history_arrow),arrowUp)
            // The dim background stays visible while the popup is open and is hidden on confirm.
            findViewById<View>(R.id.qbank_v_terrain_popbg).visibility=View.VISIBLE
        }
        //选择地域完成
        terrainPop.setSureClick(object :TerrainPopWindow.OnSureClickListener{
            override fun onSureClick(terrainEntity: TerrainEntity?) {
                // Hidden before the network check, so it also goes away when offline.
                findViewById<View>(R.id.qbank_v_terrain_popbg).visibility=View.GONE

                // When offline only a toast is shown and the region is unchanged, but the arrow is
                // still toggled below.
                if (NetworkUtils.isConnected()){
                    if (terrainEntity!=null ){
                        //更新header
                        findViewById<TextView>(R.id.qbank_tv_history_terrainname).text = terrainEntity.getCityName()
                        //更新list
                        pageIndex=1
                        // Same reset as a pull refresh, so the new region's first page replaces
                        // the old list.
                        selectedPosition=-1
                        papers.clear()
                        loadingMore=false
                        cityCode = terrainEntity.cityCode
                        // The first argument is QbankConfig.subjectId, the same value initData
                        // stores in userId.
                        historyBetViewModel.requestPapers(QbankConfig.subjectId,5,terrainEntity.cityCode,pageSize,pageIndex,true)
                        // Uses the same keys initData reads, so the chosen region is restored on
                        // the next launch.
                        SPUtils.getInstance("qbank-setting").put(userId.toString()+"betterrain",terrainEntity.getCityName())
                        SPUtils.getInstance("qbank-setting").put(userId.toString()+"betterrainCode",terrainEntity.cityCode)
                    }
                    // The arrow image is reset only when online, even if no region was returned.
                    findViewById<ImageView>(R.id.qbank_iv_history_arrow).setImageResource(R.drawable.nqbank_terrain_pulldown_arrow)
                }else{
                    Toast.makeText(baseContext,getString(R.string.qbank_nonetwork_toast),Toast.LENGTH_SHORT).show()
                }

                arrowUp = !arrowUp
                historyBetViewModel.rotateArrow(findViewById<ImageView>(R.id.qbank_iv_history_arrow),arrowUp)
            }
        })

        //列表滚动监听
        findViewById<RecyclerView>(R.id.qbank_rv_history_list).addOnScrollListener(object : ScrollLoadMoreListener() {
            override fun onLoadMore(view:View) {
                super.onLoadMore(view)
                // The footer state guards against duplicate requests while one is Loading and
                // after TheEnd has been reached.
                val state =WrongSetFooters.getFooterState(findViewById<RecyclerView>(R.id.qbank_rv_history_list))
                if (state == QbankWrongLoadingFooter.FooterState.Loading|| state == QbankWrongLoadingFooter.FooterState.TheEnd) {
                    return
                }
                if (NetworkUtils.isConnected()) {
                    // Requests more only when at least one full page is held. For example, with
                    // pageSize 10 and 7 papers no further page is requested.
                    if (papers.size >= pageSize) {
                        WrongSetFooters.showFooter(this@QbankBetActivity, findViewById<RecyclerView>(R.id.qbank_rv_history_list), pageSize, QbankWrongLoadingFooter.FooterState.Loading, null)
                        selectedPosition=-1
                        // Incremented before the request; an empty reply is undone by pageIndex--
                        // in papersObserver.
                        pageIndex++
                        loadingMore = true
                        requestBetList()
                    }
                } else {
                    WrongSetFooters.showFooter(this@QbankBetActivity, findViewById<RecyclerView>(R.id.qbank_rv_history_list), pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError, View.OnClickListener {
                        // Offline load-more leaves pageIndex unchanged, so this click moves it
                        // forward. From page 1 it becomes 2, and mFooterClick then requests page 2
                        // as an append.
                        if (NetworkUtils.isConnected()) pageIndex++
                        mFooterClick.onClick(it)
                    })
                }

            }
        })
        //刷新
        findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull refresh restarts from page 1 with an empty list. requestBetList sends the
                // refresh flag as false.
                pageIndex = 1
                selectedPosition=-1
                papers.clear()
                loadingMore = false
                requestBetList()
            }
        } )
        //item选择监听
        historyAndBetAdapter.setOnItemPositionListener(object :QbankHistoryAndBetAdapter.ItemPositionListener{
            override fun onPositionSelected(position:Int) {
                Log.e("papersObserver","position:"+position)
                // Remembers the opened row so onResume can refresh only that row.
                selectedPosition = position
            }
        })
    }

    override fun initView(savedInstanceState: View?) {
        // initListener and terrainObserver both call terrainPop, so it must exist before they run.
        terrainPop = TerrainPopWindow(this,userId,5)
    }

    override fun getBasePresenter(): BaseViewModel {
        // initData, initListener and onRetry all use historyBetViewModel, so it must be assigned
        // here before they run.
        historyBetViewModel = ViewModelProviders.of(this).get(PapersViewModel::class.java)
        historyBetViewModel.getPapersLiveData().observe(this,papersObserver)
        historyBetViewModel.getTerrainsLiveData().observe(this,terrainObserver)
        historyBetViewModel.getLoadingLiveData().observe(this,loadingObserver)
        return historyBetViewModel
    }

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_activity_historyandbet
    }

    override fun onRetry() {
        super.onRetry()
        // When online, reloads page 1 with the refresh flag set and refetches cities. When offline
        // it only returns to the content view.
        if (NetworkUtils.isConnected()) {
            pageIndex =1
            papers.clear()
            loadPapers(true)
            historyBetViewModel.requestCities(userId, 5)
        } else {
            historyBetViewModel.showContent()
        }
    }

    override fun initData(bundle: Bundle?) {
        papers = ArrayList()
        userId = QbankConfig.subjectId
        terrainName = SPUtils.getInstance("qbank-setting").getString(userId.toString()+"betterrain", baseContext.getString(R.string.qbank_list_terrain_default))
        cityCode = SPUtils.getInstance("qbank-setting").getInt(userId.toString()+"betterrainCode", -1)
        historyAndBetAdapter = QbankHistoryAndBetAdapter()
        // The wrapper is what the RecyclerView receives in loadData; WrongSetFooters draws the
        // loading, end and error footers on that RecyclerView.
        historyPullAdapter = HeaderFooterAdapter(historyAndBetAdapter)
        historyAndBetAdapter.listType= 5
        historyBetViewModel.requestCities(userId, 5)
        loadPapers(true)

    }
    override fun onDestroy() {
        super.onDestroy()
        papers.clear()
    }

    override fun onResume() {
        super.onResume()
        // On return after a row was picked, page 1 is reloaded so papersObserver can patch that
        // row. A refresh layout hidden by an earlier error is shown again.
        if (NetworkUtils.isConnected() && selectedPosition>=0) {
            if (findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).getVisibility() == View.GONE) {
                findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).setVisibility(View.VISIBLE)
            }
            loadingMore = false
            // Requests page 1 without touching the pageIndex field, so a later load-more continues
            // from the current page.
            historyBetViewModel.requestPapers(userId,5,cityCode,pageSize,1,false)
        }
    }

    override fun loadData() {
        findViewById<TextView>(R.id.qbank_tv_history_title).text=baseContext.getString(R.string.qbank_list_bet_title)
        // Stays hidden until terrainObserver receives more than one region.
        findViewById<FrameLayout>(R.id.qbank_fl_history_terrain).visibility= View.GONE
        findViewById<TextView>(R.id.qbank_tv_history_terrainname).text=terrainName
        val mLayoutManager: LinearLayoutManager = LinearLayoutManager(baseContext, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.qbank_rv_history_list).setLayoutManager(mLayoutManager)
        findViewById<RecyclerView>(R.id.qbank_rv_history_list).setAdapter(historyPullAdapter)
        //是否展示仿真考坑位
        val tipsSkus: String = OnlineConfigManager.getInstance().getConfigValue(this,"simulatedTipsSkus")
        // The config value is a comma-separated list; a row is shown only when an entry exactly
        // equals the current SKU id as a string.
        val simulatedTipsSkus:List<String> = tipsSkus.split(",")
        // Only ever sets the tips row visible; nothing here hides it again.
        for (s in simulatedTipsSkus){
            if (s == QbankConfig.skuId.toString()){
                findViewById<TextView>(R.id.qbank_tv_history_tips).visibility = View.VISIBLE
            }
        }
    }

    fun requestBetList() {
        // Always sends the refresh flag as false. finishRefresh is called right after sending, not
        // when the reply arrives.
        historyBetViewModel.requestPapers(QbankConfig.subjectId,5,cityCode,pageSize,pageIndex,false)
        findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).finishRefresh()
    }

    /**
     * 获取的paperlist
     */
    private val papersObserver = Observer<PapersEntity> {
        // A null entity is ignored.
        if (it!=null){
            findViewById<RecyclerView>(R.id.qbank_rv_history_list).visibility=View.VISIBLE
            // A null list is treated as a failure: the error footer offers a retry. If nothing is
            // shown and this was not an append, the whole list is hidden behind the error state.
            if (it.papers==null){
                WrongSetFooters.showFooter(this, findViewById<RecyclerView>(R.id.qbank_rv_history_list), pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError, mFooterClick)
                if (!loadingMore&&papers.size==0){
                    findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).visibility=View.GONE
                    historyBetViewModel.showNetError()
                }
            }else if (it.papers.size==0){
                WrongSetFooters.showFooter(this, findViewById<RecyclerView>(R.id.qbank_rv_history_list), pageSize, QbankWrongLoadingFooter.FooterState.TheEnd, null)
                if (!loadingMore&&papers.size==0){
                    findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).visibility=View.GONE
                    historyBetViewModel.showNetError()
                }
                historyAndBetAdapter.notifyDataSetChanged()
                pageIndex--
            }else{
                // New rows are added to papers only when no row is selected. For example, two
                // pages of 10 make papers hold 20.
                if (selectedPosition<0) papers.addAll(it.papers)
                if (loadingMore){
                    // An append shows the whole accumulated list.
                    historyAndBetAdapter.setNewData(papers)
                }else {
                    if (selectedPosition>=0){
                        // After onResume's reload, the matching paper from the fresh page replaces
                        // the selected row, and the selection is then cleared.
                        val tempPapersInfo: PapersEntity.Papers? = historyBetViewModel.findMatchingPaper(selectedPosition, historyAndBetAdapter.data, it.papers)
                        if (tempPapersInfo != null) historyAndBetAdapter.setData(selectedPosition, tempPapersInfo)
                        selectedPosition=-1
                    }else{
                        // Without a selection and not appending, only this page is shown. A
                        // refresh cleared papers first, so the two lists agree.
                        historyAndBetAdapter.setNewData(it.papers)
                    }
                }
                // The outer wrapper is notified because it is the adapter the RecyclerView
                // actually holds.
                historyPullAdapter.notifyDataSetChanged()
                WrongSetFooters.setFooterState(findViewById<RecyclerView>(R.id.qbank_rv_history_list),QbankWrongLoadingFooter.FooterState.Normal)

            }
        }
    }

    private val terrainObserver = Observer<List<TerrainEntity>> {
        // The picker is shown only when there are at least two regions; one region or none hides
        // it.
        if (it!=null &&it.size>1){
            findViewById<FrameLayout>(R.id.qbank_fl_history_terrain).visibility = View.VISIBLE
            terrainPop.setTerrainData(it)
        }else{
            findViewById<FrameLayout>(R.id.qbank_fl_history_terrain).visibility = View.GONE
        }
    }

    private val loadingObserver= Observer<Boolean> {
        if(it != null){
            // Loading true hides the refresh layout; false shows it again.
            findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).visibility =if (it) View.GONE else View.VISIBLE
        }
    }

    /**
     * Does nothing when offline. When online it shows the Loading footer and resends the current
     * page.
     */
    var mFooterClick: View.OnClickListener = View.OnClickListener {
        if (NetworkUtils.isConnected()) {
            WrongSetFooters.showFooter(this, findViewById<RecyclerView>(R.id.qbank_rv_history_list), pageSize, QbankWrongLoadingFooter.FooterState.Loading, null)
            // A retry from the footer is sent with the current pageIndex and counts as an append
            // when that page is past the first, so earlier pages stay on screen.
            loadingMore = pageIndex > 1
            selectedPosition=-1
            requestBetList()
        }
    }



}
