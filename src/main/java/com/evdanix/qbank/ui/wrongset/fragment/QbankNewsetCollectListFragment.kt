/*
 * Shows a paged list of collected questions and keeps it in step with the question-answering
 * screen. initData reads the list type, module id and extra info from the activity intent, and
 * getBasePresenter binds this fragment to the activity-scoped WrongTopicViewModel. loadData9 then
 * asks for one page of pageSize titles, and wrongTopicObserver appends each result to data or
 * shows the error, empty or end state. Tapping a title publishes the loaded list through the
 * singleton ListLiveDataManager and opens the answering screen, and dataObserver takes the list
 * back when mReceiver is 1. Delete and refresh results clear the list and reload from page 1.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import listener.ItemClickListener
import scroll.ScrollLoadMoreListener
import app.player2.WrongSetFooters
import app.qbank.viewmodel.WrongTopicViewModel
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.wrongset.HeaderFooterAdapter
import com.evdanix.qbank.adpater.wrongset.TitleAdapter
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.QbankIntentBuilder
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter

/**
 * 收藏试题
 */
class QbankNewsetCollectListFragment : QbankBaseFragment() {
    /**
     * Set only in getBasePresenter; loadData9 throws on this lateinit field if called before that.
     */
    private lateinit var qbankWrongViewModel: WrongTopicViewModel
    var type = 0
    lateinit var newsetAdapter: TitleAdapter
    lateinit var newsetRv: RecyclerView
    /**
     * The same list instance is handed to TitleAdapter, so changing it and notifying rvAdapter
     * redraws the rows.
     */
    lateinit var data: ArrayList<TitleEntity>
    lateinit var rvAdapter: HeaderFooterAdapter
    lateinit var notData: View
    lateinit var netError: ConstraintLayout
    lateinit var retry: TextView
    lateinit var backView: View
    /**
     * Set by each page that arrives; itemClickListener reads its title count.
     */
    lateinit var entity: WrongTopicNewsetEntity//当前试题实体类
    val pageSize = 10
    /**
     * One-based page being requested; failure paths step it back so a retry asks for the same page
     * again.
     */
    var pageNum = 1
    var moduleId = QbankConfig.instance.subjectId//模块id
    var extraInfo = HashMap<String, Any>()
    override fun getEmptyLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun initListener() {
        retry.setOnClickListener {
            // Online, it hides the full-screen error and requests the current pageNum again;
            // offline, the error stays shown.
            if (NetworkUtils.isConnected()) {
                netError.visibility = View.GONE
                backView.visibility = View.GONE
                loadData9()
            } else {
                netError.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
            }
        }
        newsetRv.addOnScrollListener(object : ScrollLoadMoreListener() {
            override fun onLoadMore(view: View) {
                super.onLoadMore(view)
                val state = WrongSetFooters.getFooterState(newsetRv)
                // Skips while a page is in flight or after the end footer, so scrolling cannot
                // fire duplicate requests.
                if (state == QbankWrongLoadingFooter.FooterState.Loading || state == QbankWrongLoadingFooter.FooterState.TheEnd) {
                    return
                }
                // 如果正在加载,return
                if (NetworkUtils.isConnected()) {
                    // Fewer than pageSize titles loaded in total means the first page was already
                    // short, so there is nothing more to fetch.
                    if (data.size < pageSize) {
                        // 如果总数<pageSize,也就是加载完毕
                        return
                    } else {
                        //加载更多
                        WrongSetFooters.showFooter(activity, newsetRv!!, pageSize, QbankWrongLoadingFooter.FooterState.Loading, null)
                        // Net effect is pageNum + 1.
                        pageNum = ++pageNum
                        loadData9()
                    }
                } else {
                    // Offline: the footer shows a network error whose click (mFooterClick) requests
                    // the next page.
                    WrongSetFooters.showFooter(activity, newsetRv!!, pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError, mFooterClick)
                }
            }
        })
    }

    override fun initView(view: View) {
        data = arrayListOf()
        newsetRv = view.findViewById(R.id.qbank_wrong_newset_rv)
        newsetRv.layoutManager = LinearLayoutManager(activity)
        // Wrapped in HeaderFooterAdapter so WrongSetFooters can add the loading, error and end
        // footer below the titles.
        newsetAdapter = TitleAdapter(data, -101, itemClickListener)
        rvAdapter = HeaderFooterAdapter(newsetAdapter)
        newsetRv.adapter = rvAdapter
        notData = view.findViewById(R.id.qbank_not_data_wrong_set)
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        retry = view.findViewById(R.id.qbank_status_retry)
        backView = view.findViewById(R.id.qbank_fragment_back_view)
        loadData9()
    }


    override fun loadData() {
    }

    override fun getBasePresenter(): BaseViewModel {
        // Scoped to the activity, so the view model is shared with the host activity; the
        // observers follow this fragment's lifecycle.
        qbankWrongViewModel = ViewModelProviders.of(requireActivity()).get(WrongTopicViewModel::class.java)
        qbankWrongViewModel.scWrongPage.observe(this,wrongTopicObserver)
        qbankWrongViewModel.scTextMode0.observe(this,deleteResultObserver)
        qbankWrongViewModel.scTextMode1.observe(this,refreshObserver)
        qbankWrongViewModel.scTextMode2.observe(this,deleteAllObserver)
        qbankWrongViewModel.scTextMode3.observe(this,deleteOneObserver)
        return qbankWrongViewModel
    }

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_fragment_wrong_newset
    }

    override fun initData(savedInstanceState: Bundle?) {
        try {

            // Any exception here is only printed, and the fields keep their defaults (type 0, the
            // config subject id, an empty map).
            activity!!.intent.extras?.apply {
                type = getInt("type", 0)
                // Without "mId" the subject id from QbankConfig is used as moduleId.
                moduleId = getLong("mId", QbankConfig.instance.subjectId)
                if (null != getSerializable("info")) {
                    extraInfo = getSerializable("info") as HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ListLiveDataManager.instance.run {
            // The manager is a singleton, so it is reset before observing to drop a list left by
            // an earlier screen.
            resetData()
            mListLiveData.observe(this@QbankNewsetCollectListFragment, dataObserver)
        }

    }


    fun loadData9() {
        ListLiveDataManager.instance.run {
            // Records the requested page in the shared manager so the answering screen and
            // dataObserver can bring it back.
            mPageNum = pageNum
        }
        qbankWrongViewModel.loadScWrongPage(moduleId,pageNum,pageSize,type,extraInfo)
    }

    /**
     * 数据回来后观察
     */
    private var dataObserver = object : Observer<WrongTopicNewsetEntity> {
        override fun onChanged(it: WrongTopicNewsetEntity) {
            // Acts only when mReceiver is 1; the tap handler sets it to 2, so the list this
            // fragment posts itself is ignored here.
            if (1 == ListLiveDataManager.instance.mReceiver) {
                data.clear()
                data.addAll(it!!.getTitles())
                this@QbankNewsetCollectListFragment.entity = it
                // Adopts the page the other screen reached, so later load-more calls continue from
                // there.
                pageNum = ListLiveDataManager.instance.mPageNum
                rvAdapter.notifyDataSetChanged()
                // Scrolls to the position just past the last title; for example, 25 titles target
                // position 25.
                scrollRecyclerTo(newsetRv, it.getTitles().size)
            }
        }

    }

    /**
     * Offline clicks do nothing and the error footer stays in place.
     */
    var mFooterClick = View.OnClickListener {
        if (NetworkUtils.isConnected()) {
            pageNum++
            WrongSetFooters.showFooter(activity, newsetRv!!, pageSize, QbankWrongLoadingFooter.FooterState.Loading, null)
            loadData9()
        }
    }

    /**
     * RecyclerView 移动到当前位置，
     *
     * @param mRecyclerView 当前的RecyclerView
     * @param n             要跳转的位置
     */
    private fun scrollRecyclerTo(mRecyclerView: RecyclerView, n: Int) {
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        // Targets outside the visible children are reached with smoothScrollToPosition. For a
        // visible target, the scroll uses that child's top offset, bringing it to the top. For
        // example, with first 3, last 9 and n 6, child index 3 is used, and a top of 400 px
        // scrolls by 400.
        if (n < firstItem || n > lastItem) {
            mRecyclerView.smoothScrollToPosition(n)
        } else {
            val movePosition = n - firstItem
            if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {
                val top = mRecyclerView.getChildAt(movePosition).top
                mRecyclerView.smoothScrollBy(0, top)
            }
        }
    }


    /**
     * 装在完数据界面观察
     */
    private var wrongTopicObserver =object :Observer<WrongTopicNewsetEntity?>{
        override fun onChanged(it: WrongTopicNewsetEntity?) {
            // A null result is a failed request. On later pages, pageNum is stepped back and an
            // error footer is shown whose click retries. On page 1, the full-screen network error
            // is shown.
            if (null == it) {
                if (pageNum > 1) {
                    netError.visibility = View.GONE
                    backView.visibility = View.GONE
                    WrongSetFooters.showFooter(activity, newsetRv!!, pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError,mFooterClick)
                    pageNum--
                } else {
                    netError.visibility = View.VISIBLE
                    backView.visibility = View.VISIBLE
                    (activity as QbankCollectSetActivity).disableCloseIcon()
                }
            } else {
                // An empty later page shows the end footer, which then blocks onLoadMore; an empty
                // first page shows the no-data view.
                if (it.getTitles().size == 0) {
                    if (pageNum > 1) {
                        notData.visibility = View.GONE
                        backView.visibility = View.GONE
                        WrongSetFooters.showFooter(activity, newsetRv!!, pageSize, QbankWrongLoadingFooter.FooterState.TheEnd, null)
                    } else {
                        notData.visibility = View.VISIBLE
                        backView.visibility = View.VISIBLE
                        (activity as QbankCollectSetActivity).disableCloseIcon()
                    }
                } else {
                    // Only the first successful page switches the screen from its empty or error
                    // state to the list.
                    if (pageNum == 1) {
                        newsetRv.visibility = View.VISIBLE
                        notData.visibility = View.GONE
                        backView.visibility = View.GONE
                        (activity as QbankCollectSetActivity).enableCloseIcon()
                    }
                    data.addAll(it.getTitles())
                    this@QbankNewsetCollectListFragment.entity = it
                    rvAdapter.notifyDataSetChanged()
                    // Resetting the footer to Normal lets onLoadMore request the next page again.
                    WrongSetFooters.setFooterState(newsetRv!!, QbankWrongLoadingFooter.FooterState.Normal)
                }
            }
        }

    }

    /**
     * 跳到做题界面
     */
    private var itemClickListener: ItemClickListener = object : ItemClickListener {
        override fun onClick(position: Int) {
            ListLiveDataManager.instance.run {
                // Setting 2 keeps dataObserver from reacting to this post; the entity carries the
                // full title count and the titles loaded so far.
                mReceiver = 2
                mListLiveData.value = WrongTopicNewsetEntity(entity.getTitleCount(), data)
            }

            // Opens the answering screen on the tapped title, passing the same module id, extra
            // info and list type used for loading.
            QbankIntentBuilder(activity as Context, -101, -1)
                    .setPaperId("$moduleId")
                    .setClassInfo(extraInfo)
                    .setListType(type)
                    .setSyncData(true)
                    .setCurrentTitleId(data[position]?.titleId)
                    .launch()


        }
    }


    private var deleteResultObserver = object : Observer<String?>
    {
        override fun onChanged(it: String?) {
            // Only this exact success string clears the list; any other value, null included, just
            // shows the failure toast.
            if (it == "删除成功") {
                data.clear()
                try {
                    rvAdapter.notifyDataSetChanged()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                // Unlike the other delete observers, this one does not reload; it leaves the
                // fragment in its no-data state.
                newsetRv.visibility = View.GONE
                netError.visibility = View.GONE
                notData.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
            } else {
                showToast("删除失败")
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // When the shared manager reports a change, the list is rebuilt from page 1 instead of
        // keeping stale rows.
        if (ListLiveDataManager.instance.isChange) {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            ListLiveDataManager.instance.run {
                mPageNum = pageNum
            }
            loadData9()


        }

    }
    /**
     * Refresh, delete-all and delete-one success all clear the rows and reload from page 1 so the
     * numbering restarts.
     */
    private var refreshObserver = Observer<String> {
        if (it == "删除成功") {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            loadData9()
        } else {
            showToast("删除失败")
        }
    }

    private var deleteAllObserver = object : Observer<String?> {
        override fun onChanged(it: String?) {
            if (it == "删除成功") {
                data.clear()
                rvAdapter.notifyDataSetChanged()
                pageNum = 1
                loadData9()
            } else {
                showToast("删除失败")
            }
        }

    }

    private var deleteOneObserver =object :Observer<String?>{
        override fun onChanged(it: String?) {
            if (it == "删除成功") {
                data.clear()
                rvAdapter.notifyDataSetChanged()
                pageNum = 1
                loadData9()
            } else {
                showToast("删除失败")
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
