/*
 * Shows a paged list of wrong-answer titles in a RecyclerView and keeps it in step with the screen
 * that opens when a title is tapped. initData reads the launch extras and subscribes to the shared
 * ListLiveDataManager list, getBasePresenter binds this fragment to the activity-scoped
 * WrongTopicViewModel, and initView builds the adapters and requests page 1. Each page result
 * reaches entityObserver, which appends the titles or shows the error, empty or end-of-list state;
 * the scroll listener and the footer retry request the following pages. ListLiveDataManager is
 * shared state: mReceiver marks who posted the list and mPageNum mirrors the current page.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter
import listener.ItemClickListener
import scroll.ScrollLoadMoreListener
import app.player2.WrongSetFooters
import app.qbank.viewmodel.WrongTopicViewModel

class QbankRandomWrongListFragment : QbankBaseFragment() {

    private lateinit var newsetRv: RecyclerView
    private lateinit var wrongSetAdapter: TitleAdapter


    private lateinit var backView: View



    private lateinit var entity: WrongTopicNewsetEntity
    private lateinit var qbankWrongViewModel: WrongTopicViewModel

    private lateinit var rvAdapter: HeaderFooterAdapter

    private var wrongType = 0                   //错题类型
    private var setId: Long = QbankConfig.subjectId           //套卷ID
    private var info: HashMap<String, Any> = HashMap()                                 // 班级信息
    /**
     * Counts from 1; entityObserver treats 1 as the first page and anything larger as a follow-up
     * page.
     */
    private var pageNum = 1                                             //当前页数
    /**
     * Also the load-more threshold: fewer than this many loaded titles means no next page is
     * requested.
     */
    private val pageSize = 10                                           //每页获取题目数
    private lateinit var notDataView : View
    private lateinit var netErrorView : View

    private lateinit var retry: TextView


    /**
     * Retries a follow-up page after a failure. entityObserver has already rolled pageNum back by
     * one, so this increment requests the same page again: page 3 fails, pageNum drops to 2, a
     * click requests 3. Nothing happens while offline.
     */
    private var footerClickListener  = View.OnClickListener {
        if (NetworkUtils.isConnected()) {
            pageNum += 1

            WrongSetFooters.showFooter(activity,newsetRv,pageSize, QbankWrongLoadingFooter.FooterState.Loading,null)

            loadPage()
        }
    }

    override fun getEmptyLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    /**
     * Picks a scroll method from the visible range. Example: children show positions 5 to 12 and
     * index is 8, so movePosition is 3 and the list scrolls by that child's top. An index before 5
     * or after 12 uses smoothScrollToPosition.
     */
    private fun  scrollRecyclerTo(recyclerView : RecyclerView, index: Int) {
        val firstVisibleItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        val lastVisibleItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))
        if (index < firstVisibleItem) {
            // 第一种可能:跳转的位置在第一个可见项之前
            recyclerView.smoothScrollToPosition(index)
        } else if (index <= lastVisibleItem) {
            // 第二种可能:跳转的位置在第一个可见项之后，且在最后一个可见项之前
            // smoothScrollToPosition根本不会动，此时调用smoothScrollBy来滑动到指定位置
            val movePosition = index - firstVisibleItem
            // Keeps getChildAt within the attached children.
            if (movePosition >= 0 && movePosition < recyclerView.childCount) {
                val top = recyclerView.getChildAt(movePosition).top
                recyclerView.smoothScrollBy(0, top)
            }
        } else {
            // 第三种可能:跳转的位置在最后可见项之后
            // 先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            recyclerView.smoothScrollToPosition(index)
        }
    }

    /**
     * Receives the list posted back to the shared manager. It replaces the local titles, takes the
     * page number stored there and scrolls to the index equal to the title count.
     */
    private val listObserver : Observer<WrongTopicNewsetEntity> = object  : Observer<WrongTopicNewsetEntity> {
        override fun onChanged(t: WrongTopicNewsetEntity) {
            // The item click sets mReceiver to 2 before posting, so this fragment ignores its own
            // posting and reacts only when the value is 1.
            if (ListLiveDataManager.instance.mReceiver == 1) {
                getData().clear()
                getData().addAll(t!!.titles!!)
                setEntity(t)
                setPageNum(ListLiveDataManager.instance.mPageNum)
                getRvAdapter().notifyDataSetChanged()
                scrollRecyclerTo(getNewsetRv(),t.titles!!.size)
            }
        }
    }
    override fun initListener() {
        // Retry for the full-screen network error: hides the error and reloads the current page,
        // or keeps the error shown while still offline.
        retry.setOnClickListener {
            if (NetworkUtils.isConnected()) {
                netErrorView.visibility = View.GONE
                backView.visibility=View.GONE
                loadPage()
            } else {
                netErrorView.visibility = View.VISIBLE
                backView.visibility=View.VISIBLE
            }

        }

        newsetRv.addOnScrollListener(object : ScrollLoadMoreListener() {
            override fun onLoadMore(loadMoreView: View) {
                super.onLoadMore(loadMoreView)
                val state = WrongSetFooters.getFooterState(newsetRv)
                // Stops a second request while one is loading and any request once the end has
                // been reached.
                if (state == QbankWrongLoadingFooter.FooterState.Loading || state == QbankWrongLoadingFooter.FooterState.TheEnd) {
                    return
                }
                if (NetworkUtils.isConnected()) {
                    // With 7 titles loaded after page 1, no second page is requested.
                    if (getData().size >= pageSize) {
                        WrongSetFooters.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.FooterState.Loading, null)
                        setPageNum(getPageNum()+1)
                        loadPage()
                    }
                } else {
                    WrongSetFooters.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError, footerClickListener)
                }
            }

        })

    }
    fun getRvAdapter() = rvAdapter
    fun getWrongType() = wrongType

    /**
     * Stores the page in the shared manager before the request so the other screen sees it. The
     * result arrives through ctWrongPageUpset in entityObserver.
     */
    fun loadPage() {
        ListLiveDataManager.instance.mPageNum = pageNum
        qbankWrongViewModel.loadCtWrongPageUpset(setId,pageNum,pageSize,wrongType,info)

    }

    fun setEntity(entity : WrongTopicNewsetEntity){
        this.entity = entity
    }
    fun setPageNum(pageNum : Int){
        this.pageNum = pageNum
    }

    override fun initView(view: View) {
        newsetRv = view.findViewById(R.id.qbank_wrong_newset_rv)
        newsetRv.layoutManager = LinearLayoutManager(activity)
        // The same list instance is held by TitleAdapter, so adding to or clearing data followed
        // by notifyDataSetChanged updates the adapter.
        data = ArrayList()
        wrongSetAdapter = TitleAdapter(data, -100, itemClickListener)
        rvAdapter= HeaderFooterAdapter(wrongSetAdapter)
        newsetRv.adapter = rvAdapter
        notDataView = view.findViewById(R.id.qbank_not_data_wrong_set)
        netErrorView = view.findViewById(R.id.qbank_net_error_wrong_set)
        backView = view.findViewById(R.id.qbank_fragment_back_view)
        retry = view.findViewById(R.id.qbank_status_retry)

        loadPage()
    }

    override fun getBasePresenter(): BaseViewModel {
         // Scoped to the activity, so other fragments of the same activity share this view model;
         // every observer uses this fragment as its lifecycle owner.
         qbankWrongViewModel = ViewModelProviders.of(requireActivity()).get(WrongTopicViewModel::class.java)
        qbankWrongViewModel.ctWrongPageUpset.observe(this, entityObserver)
        qbankWrongViewModel.ctTextMode0.observe(this, deleteResultObserver)
        qbankWrongViewModel.ctTextMode1.observe(this, refreshAfterDeleteObserver)
        qbankWrongViewModel.ctTextMode2.observe(this, refreshAfterRemoveObserver)

        qbankWrongViewModel.ctTextMode3.observe(this, refreshAfterCancelObserver)
        return qbankWrongViewModel
    }

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_fragment_wrong_newset
    }


    override fun loadData() {
    }


    override fun initData(extra: Bundle?) {

        // Any failure reading the extras is only printed, leaving the defaults for type, set id
        // and info.
        try {
            val intent: Intent = activity!!.intent
            val bundle = intent.extras
            bundle?.let {
                    wrongType = bundle.getInt("type", 0)
                    // Without an "mId" extra, setId falls back to QbankConfig.subjectId, the
                    // same default as the field.
                    setId = bundle.getLong("mId", QbankConfig.subjectId)
                    // Without an "info" extra the map stays empty.
                    if (bundle.getSerializable("info")!=null){
                        @Suppress("UNCHECKED_CAST")
                        info = bundle.getSerializable("info") as HashMap<String, Any>
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Resets the shared manager before subscribing, so listObserver starts from its reset
        // state.
        ListLiveDataManager.instance.resetData()
        ListLiveDataManager.instance.mListLiveData.observe(this, listObserver)
    }

    override fun onResume() {
        super.onResume()
        // When the manager reports a change, the list restarts from page 1; the flag is read but
        // not cleared here.
        if (ListLiveDataManager.instance.isChange) {
            getData().clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            ListLiveDataManager.instance.mPageNum = pageNum
            loadPage()
        }
    }


    /**
     * On the success string the list is cleared and the empty state shown without reloading; any
     * other string only shows a failure toast.
     */
    private val deleteResultObserver = Observer<String> {
        if (it =="删除成功") {
            getData().clear()
            try {
                rvAdapter.notifyDataSetChanged()
            }catch ( e : Exception){
                e.printStackTrace()
            }


            newsetRv.visibility = View.GONE
            netErrorView.visibility = View.GONE
            notDataView.visibility = View.VISIBLE
            backView.visibility=View.VISIBLE
        } else {
            showToast("删除失败")
        }
    }

    /**
     * On success the list restarts at page 1 and is fetched again, since entityObserver only
     * appends.
     */
    private val refreshAfterDeleteObserver = Observer<String> {

        if (it == "删除成功") {
            getData().clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            loadPage()
        } else {
            showToast("删除失败")
        }
    }
    /**
     * Same reset-and-reload handling as refreshAfterDeleteObserver, driven by ctTextMode2.
     */
    private val refreshAfterRemoveObserver = Observer<String> {
        if (it == "删除成功") {
            getData().clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1

            loadPage()

        } else {
            showToast("删除失败")
        }


    }

    /**
     * Same reset-and-reload handling, driven by ctTextMode3.
     */
    private val refreshAfterCancelObserver = Observer<String> {

        if (it == "删除成功") {
            getData().clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1

            loadPage()

        } else {
            showToast("删除失败")
        }

    }


    private lateinit var data: ArrayList<TitleEntity>
    /**
     * A null result means the request failed. On a follow-up page the footer shows a network error
     * with the retry listener and pageNum is rolled back; on page 1 the full-screen error is shown
     * and the activity's onNoData is called.
     */
    private var entityObserver : Observer<WrongTopicNewsetEntity?> = object  : Observer<WrongTopicNewsetEntity?> {
        override fun onChanged(t: WrongTopicNewsetEntity?) {
            if (t == null) {
                if (pageNum > 1) {
                    netErrorView!!.visibility = View.GONE
                    backView!!.visibility=View.GONE
                    WrongSetFooters.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError, footerClickListener)
                    pageNum -= 1
                    return
                } else {
                    netErrorView!!.visibility = View.VISIBLE
                    backView!!.visibility=View.VISIBLE

                }
                (activity as QbankWrongTopicSetActivity).onNoData()
                return
            }
            // An empty page after page 1 marks the footer TheEnd and keeps pageNum, which the
            // scroll listener then treats as the end; an empty page 1 shows the no-data view.
            if (t!!.titles!!.size == 0) {
                if (pageNum > 1) {
                    notDataView!!.visibility = View.GONE
                    backView!!.visibility=View.GONE
                    WrongSetFooters.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.FooterState.TheEnd, null)
                    return
                } else {
                    notDataView!!.visibility = View.VISIBLE
                    backView!!.visibility=View.VISIBLE
                }
                (activity as QbankWrongTopicSetActivity).onNoData()
                return
            }
            // Only the first successful page refreshes the activity's icon; the cast requires the
            // host to be QbankWrongTopicSetActivity.
            if (pageNum == 1) {
                (activity as QbankWrongTopicSetActivity).refreshMoreIcon()

            }

            notDataView!!.visibility = View.GONE
            backView!!.visibility=View.GONE
            newsetRv.visibility = View.VISIBLE
            //加数据
            data.addAll(t!!.titles!!)
            setEntity(t)
            getRvAdapter().notifyDataSetChanged()
            // Back to Normal so the scroll listener may request the next page.
            WrongSetFooters.setFooterState(newsetRv, QbankWrongLoadingFooter.FooterState.Normal)
        }
    }
    fun getInfo() = info
    fun getFooterClickListener() = footerClickListener
    fun getSetId() = setId
    /**
     * Replaces the retry listener; later showFooter calls pass the new one because the field is
     * read at each call.
     */
    fun setMFooterClick(v: View.OnClickListener) {
        this.footerClickListener = v
    }

    fun getNetErrorView(): View {
        return netErrorView
    }
    fun getNewsetRv(): RecyclerView {
        return newsetRv
    }
    fun getNotDataView(): View {
        return notDataView
    }
    fun getEntity() = entity
    fun getData() = data
    fun getPageNum() = pageNum
    fun getPageSize() = pageSize
    fun getBackView() = backView

    /**
     * Posts the current titles to the shared manager with mReceiver set to 2, then, if there are
     * titles, launches the answering screen with the set id, class info, list type, sync flag and
     * the tapped title's id. The entity passed on is the one stored by the last loaded page.
     */
    private var itemClickListener : ItemClickListener = object : ItemClickListener {
        override fun onClick(position: Int) {
            ListLiveDataManager.instance.mReceiver = 2
            ListLiveDataManager.instance.mListLiveData.value =
                    WrongTopicNewsetEntity(entity.titleCount, getData())
            if (!getData().isEmpty()) {
                QbankIntentBuilder(activity as Context, -100, -1)
                    .setPaperId(setId.toString())
                    .setClassInfo(info)
                        .setListType(wrongType)
                        .setSyncData(true)
                        .setCurrentTitleId(getData()[position]?.titleId)
                        .launch()
            }

        }
    }
}
