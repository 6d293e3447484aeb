/*
 * Shows a paged list of TitleEntity items that are fetched through the activity-scoped
 * WrongTopicViewModel, and opens a question screen when an item is tapped. A call to loadPage
 * sends the current page number to the view model, and ctWrongPageNoUpsetObserver gets the result.
 * That observer appends the items, or picks an empty, network-error or end-of-list state. The
 * fragment also shares its list with ListLiveDataManager so that other screens can sync the
 * position, and listObserver takes their updates back. The four delete-result observers either
 * clear the list or reload it from page 1.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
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
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter
import java.util.HashMap

class QbankNewsetWrongListFragment : QbankBaseFragment() {

    /**
     * Fixed size of each request; a load-more happens only once at least this many items are
     * shown.
     */
    val pageSize = 10
    /**
     * A 1-based page index, saved into ListLiveDataManager.mPageNum on each load so that
     * listObserver can restore it.
     */
    var currentPage = 1
    var type: Int = 0
    var mId:Long = QbankConfig.subjectId
    /**
     * Filled from the "info" extra and passed unchanged to both the page request and the launched
     * question screen.
     */
    var info:HashMap<String,Any> = HashMap()
    lateinit var data:ArrayList<TitleEntity>
    lateinit var entity: WrongTopicNewsetEntity

    override fun getEmptyLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_fragment_wrong_newset
    }

    override fun getBasePresenter(): BaseViewModel {
        // The ViewModel is scoped to the host activity, so its LiveData is shared with the
        // activity and any other fragment using it. loadPage depends on this method having run
        // first, because it reads this lateinit field.
        qbankWrongViewModel = ViewModelProviders.of(requireActivity()).get(WrongTopicViewModel::class.java)
        qbankWrongViewModel.ctWrongPageNoUpset.observe(this, ctWrongPageNoUpsetObserver)
        qbankWrongViewModel.ctTextMode0.observe(this, ctTextMode0Observer)
        qbankWrongViewModel.ctTextMode1.observe(this, ctTextMode1Observer)
        qbankWrongViewModel.ctTextMode2.observe(this, ctTextMode2Observer)
        qbankWrongViewModel.ctTextMode3.observe(this, ctTextMode3Observer)
        return  qbankWrongViewModel
    }

    override fun initData(bundle: Bundle?) {
        try {
            // This reads the host activity's intent extras, not the bundle parameter. If anything
            // here throws, such as a null activity or a failed cast, the error is printed and the
            // defaults stay in place.
            val intent = activity!!.intent
            val bundle = intent.extras
            if (bundle != null) {
                type = bundle.getInt("type", 0)
                mId = bundle.getLong("mId", QbankConfig.subjectId)
                if(bundle.getSerializable("info")!=null){
                    info = bundle.getSerializable("info") as HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ListLiveDataManager.instance.resetData()
        // Using the fragment as lifecycle owner means list updates are delivered only while it is
        // started.
        ListLiveDataManager.instance.mListLiveData.observe(this,listObserver)
    }

    override fun loadData() {}

    override fun initView(view: View) {
        newsetRv = view.findViewById<RecyclerView>(R.id.qbank_wrong_newset_rv)
        newsetRv.layoutManager = LinearLayoutManager(activity)
        data = ArrayList()
        titleAdapter = TitleAdapter(data, -100, object : ItemClickListener{
            override fun onClick(position: Int) {
                // Setting mReceiver to 2 before posting makes listObserver, which acts only on 1,
                // skip the entity this fragment posts itself.
                ListLiveDataManager.instance.mReceiver = 2
                // Reads the lateinit entity, which is set only after a non-empty page or a
                // receiver-1 update has arrived.
                val newEntity = WrongTopicNewsetEntity(entity.titleCount,data)
                ListLiveDataManager.instance.mListLiveData.value = newEntity
                // This guard keeps an empty list from being indexed when the shared entity has
                // already been posted.
                if(data.isNotEmpty()){
                    val entity = data[position]
                    QbankIntentBuilder(activity as Context, -100, -1)
                            .setPaperId(mId.toString())
                            .setClassInfo(info)
                            .setListType(type)
                            .setSyncData(true)
                            .setCurrentTitleId(entity?.titleId).launch()
                }
            }
        })
        // The wrapper adapter is what WrongSetFooters attaches the loading, error and end footers
        // to. All refreshes therefore notify rvAdapter, not titleAdapter.
        rvAdapter = HeaderFooterAdapter(titleAdapter)
        newsetRv.adapter = rvAdapter
        notData = view.findViewById(R.id.qbank_not_data_wrong_set)
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        backView = view.findViewById(R.id.qbank_fragment_back_view)
        retry = view.findViewById(R.id.qbank_status_retry)
        // The first page request is made as soon as the views are bound, so no scroll is needed to
        // start loading.
        loadPage()
    }

    override fun initListener() {
        retry.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Retry hides the full-screen error only when a connection exists, then requests
                // the same currentPage again.
                if (NetworkUtils.isConnected()) {
                    netError.visibility = View.GONE
                    backView.visibility = View.GONE
                    loadPage()
                } else {
                    netError.visibility = View.VISIBLE
                    backView.visibility = View.VISIBLE
                }
            }
        })

        newsetRv.addOnScrollListener(object : ScrollLoadMoreListener() {
            override fun onLoadMore(view: View) {
                super.onLoadMore(view)
                val state = WrongSetFooters.getFooterState(newsetRv)
                // When a request is already running or the last page has been reached, the scroll
                // event is ignored. This stops the same page from being requested twice.
                if (state == QbankWrongLoadingFooter.FooterState.Loading || state == QbankWrongLoadingFooter.FooterState.TheEnd) {
                    return
                }
                if (NetworkUtils.isConnected()) {
                    // With fewer than pageSize items the first page was already the whole result,
                    // so no further page is asked for.
                    if (data.size >= pageSize) {
                        WrongSetFooters.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.FooterState.Loading, null)
                        // The page number is advanced before the request; a failed page steps it
                        // back and shows the footer error, whose click handler requests it again.
                        currentPage += 1
                        loadPage()
                    }
                } else {
                    // When offline, the page number is not advanced. The footer shows an error
                    // whose click handler advances the page and loads it.
                    WrongSetFooters.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError, mFooterClick)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // When the shared manager reports a change, the list is rebuilt from page 1 rather than
        // merged. mPageNum is reset so that shared state matches.
        if(ListLiveDataManager.instance.isChange){
            data.clear()
            rvAdapter.notifyDataSetChanged()
            currentPage = 1
            ListLiveDataManager.instance.mPageNum = currentPage
            loadPage()
        }
    }

    private lateinit var qbankWrongViewModel: WrongTopicViewModel
    lateinit var titleAdapter:TitleAdapter
    lateinit var newsetRv: RecyclerView
    lateinit var rvAdapter: HeaderFooterAdapter
    lateinit var notData: View
    lateinit var netError: View
    lateinit var retry: TextView
    lateinit var backView: View


    private val listObserver = object : Observer<WrongTopicNewsetEntity> {
        override fun onChanged(entity: WrongTopicNewsetEntity) {
            // This only acts on updates marked as coming from another screen. It replaces the
            // list, adopts that screen's page number and scrolls to the index equal to the list
            // size.
            if(ListLiveDataManager.instance.mReceiver == 1){
                data.clear()
                data.addAll(entity!!.titles)
                this@QbankNewsetWrongListFragment.entity = entity
                currentPage = ListLiveDataManager.instance.mPageNum
                rvAdapter.notifyDataSetChanged()
                smoothMoveToPosition(newsetRv, entity.titles.size)
            }

        }
    }


    private val ctWrongPageNoUpsetObserver = object : Observer<WrongTopicNewsetEntity?> {
        override fun onChanged(entity: WrongTopicNewsetEntity?) {
            if (entity == null) {
                // A null result means the request failed. Past page 1, the footer shows the error
                // and the page is stepped back, for example from 3 to 2, so that a footer click
                // asks for page 3 again.
                if (currentPage > 1) {
                    netError.visibility = View.GONE
                    backView.visibility = View.GONE
                    WrongSetFooters.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError, mFooterClick)
                    currentPage -= 1
                    return
                } else {
                    // When the first page fails, the full-screen error is shown and the code falls
                    // through to onNoData.
                    netError.visibility = View.VISIBLE
                    backView.visibility = View.VISIBLE
                }
            } else {
                // An empty page past page 1 marks the end of the list. An empty first page shows
                // the no-data view and then calls onNoData.
                if (entity!!.titles.size == 0) {
                    if (currentPage > 1) {
                        notData.visibility = View.GONE
                        backView.visibility = View.GONE
                        WrongSetFooters.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.FooterState.TheEnd, null)
                        return
                    } else {
                        notData.visibility = View.VISIBLE
                        backView.visibility = View.VISIBLE
                    }
                } else {
                    if(currentPage == 1){
                        (activity as QbankWrongTopicSetActivity).refreshMoreIcon()
                    }
                    notData.visibility = View.GONE
                    backView.visibility = View.GONE
                    newsetRv.visibility = View.VISIBLE
                    // Pages are appended, so data holds all pages loaded since the last clear.
                    data.addAll(entity.titles)
                    this@QbankNewsetWrongListFragment.entity = entity
                    rvAdapter.notifyDataSetChanged()
                    WrongSetFooters.setFooterState(newsetRv, QbankWrongLoadingFooter.FooterState.Normal)
                    return
                }
            }
            (activity as QbankWrongTopicSetActivity).onNoData()
        }
    }

    fun loadPage() {
        // The page number is recorded before the request, so the shared state already names the
        // page being fetched.
        ListLiveDataManager.instance.mPageNum = currentPage
        qbankWrongViewModel.loadCtWrongPageNoUpset(mId, currentPage, pageSize, type,info)
    }


    var mFooterClick: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            if (NetworkUtils.isConnected()) {
                // This is the pair to the decrement in the failure branch, and it restores the
                // page that failed before requesting it again.
                currentPage += 1
                WrongSetFooters.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.FooterState.Loading, null)
                loadPage()
            }
        }
    }

    private val ctTextMode0Observer = object : Observer<String> {
        override fun onChanged(value: String) {
            // A result equal to the success text clears the list and shows the empty state without
            // reloading. Any other value only shows a failure toast.
            if ("删除成功" == value) {
                data.clear()
                try {
                    rvAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                newsetRv.visibility = View.GONE
                netError.visibility = View.GONE
                notData.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
            } else {
                showToast("删除失败")
            }
        }
    }

    private val ctTextMode1Observer =object : Observer<String>{
        override fun onChanged(value: String) {
            // On success the list is cleared and reloaded from page 1, so the page index and the
            // items stay in step.
            if ("删除成功" == value) {
                data.clear()
                rvAdapter.notifyDataSetChanged()
                currentPage = 1
                loadPage()
            } else {
                showToast("删除失败")
            }
        }
    }

    private val ctTextMode2Observer =object : Observer<String>{
        override fun onChanged(value: String) {
            // Handles the same result as mode 1: reload from page 1 on success, toast otherwise.
            if ("删除成功" == value) {
                data.clear()
                rvAdapter.notifyDataSetChanged()
                currentPage = 1
                loadPage()
            } else {
                showToast("删除失败")
            }
        }
    }

    private val ctTextMode3Observer = object : Observer<String>{
        override fun onChanged(value: String) {
            // Handles the same result as modes 1 and 2 for the ctTextMode3 LiveData.
            if ("删除成功" == value) {
                data.clear()
                rvAdapter.notifyDataSetChanged()
                currentPage = 1
                loadPage()
            } else {
                showToast("删除失败")
            }
        }
    }

    /**
     * 滚动到指定位置方法
     */
    private fun smoothMoveToPosition(view: RecyclerView, position: Int) {
        // Positions are read from the first and last attached children, so an empty RecyclerView
        // gives no child to measure.
        val firstItem = view.getChildLayoutPosition(view.getChildAt(0))
        val lastItem = view.getChildLayoutPosition(view.getChildAt(view.getChildCount() - 1))

        // A target above the first visible item, or below the last one, is scrolled to directly.
        if (position < firstItem) {
            view.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // A target that is visible is brought to the top by scrolling its top offset. For
            // example, with first 3, last 8 and position 5, the third child's top is used.
            val movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < view.getChildCount()) {
                val top = view.getChildAt(movePosition).getTop();
                view.smoothScrollBy(0, top);
            }
        } else {
            view.smoothScrollToPosition(position);
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
