/*
 * Shows one tab's list of OpenLive entries, loaded by an OpenLivePresenter built for the type
 * passed through newInstance. It switches between the refresh list and the LoadingLayout states as
 * the presenter calls back. Views are looked up in onCreateView, and onActivityCreated then wires
 * them, creates the presenter and gathers click handlers. Item and subscribe taps are wrapped in
 * action objects and offered to the parent fragment, the host activity and then this fragment,
 * stopping at the first that returns true. Opening an entry whose states is 0 sets needRefresh, so
 * onResume reloads the list once.
 */
package com.evdanix.openlive.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.evdanix.openlive.R
import com.evdanix.openlive.adapter.OpenLiveAdapter
import com.evdanix.openlive.base.BaseFragment
import com.evdanix.openlive.bean.OpenLive
import com.evdanix.openlive.view.loading.LoadingLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.openlive.OpenLiveView
import event.LivingAction
import event.OpenLiveClickCallback
import event.SubscribeAction
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import live.LivingPermission
import app.live.jump.OpenLiveJumper
import openlive.home.OpenLivePresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
class OpenLivePageFragment : BaseFragment(), OpenLiveView, OpenLiveClickCallback {
    /**
     * As the last handler in clickCallbacks, this runs the action and reports the tap as handled.
     */
    override fun handleSubscribeClick(openLive: OpenLive, subscribeAction: SubscribeAction): Boolean {
        subscribeAction.execute()
        return true
    }

    override fun handleLivingClick(openLive: OpenLive, livingAction: LivingAction): Boolean {
        livingAction.execute()
        return true
    }

    /**
     * The empty result is shown with LoadingLayout's no-network view.
     */
    override fun showEmpty() {
        refreshLayout.finishRefresh()
        refreshLayout.visibility = View.INVISIBLE
        loadingLayout.removeCurrentView()
        loadingLayout.showNoNetwork()
    }

    override fun showError() {
        refreshLayout.finishRefresh()
        refreshLayout.visibility = View.INVISIBLE
        loadingLayout.removeCurrentView()
        loadingLayout.showLoadFailed()
    }

    /**
     * The copy in openLives is what item clicks index by position, so it must match the adapter's
     * data.
     */
    override fun showList(videoListList: List<OpenLive>) {
        openLives.clear()
        openLives.addAll(videoListList)
        adapter.setNewData(videoListList)
    }

    companion object Factory {
        fun newInstance(type: Int): OpenLivePageFragment {
            val arguments = Bundle()
            arguments.putInt("TYPE_BUNDLE_KEY", type)
            val fragment = OpenLivePageFragment()
            fragment.arguments = arguments
            return fragment
        }
    }


    internal lateinit var inflateView: View
    internal lateinit var todayWarnText: TextView
    internal lateinit var refreshLayout: SmartRefreshLayout
    internal lateinit var loadingLayout: LoadingLayout
    internal lateinit var listRecyclerView: RecyclerView
    internal lateinit var adapter: OpenLiveAdapter
    internal lateinit var presenter: OpenLivePresenter
    /**
     * Filled only by showList, and read by position when an item is tapped.
     */
    val openLives: MutableList<OpenLive> = mutableListOf()
    /**
     * Handlers in the order they are asked: parent fragment, activity, this fragment.
     */
    val clickCallbacks: MutableList<OpenLiveClickCallback> = mutableListOf()


    /**
     * Falls back to 1 when no arguments are supplied.
     */
    private var type = 1

    private var needRefresh = false


    /**
     * By this point onCreateView has filled the lateinit views that initView uses. The listeners
     * call presenter only when triggered, so assigning it after initView is fine.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        presenter = OpenLivePresenter(this, type)
        presenter.refresh()
        //----------------------回调处理
        clickCallbacks.clear()
        val parentFragment = parentFragment
        if (parentFragment is OpenLiveClickCallback) {
            clickCallbacks.add(parentFragment)
        }
        val activity = activityContext
        if (activity is OpenLiveClickCallback) {
            clickCallbacks.add(activity)
        }
        clickCallbacks.add(this)
    }

    fun initView() {
        // The warning text is shown only on the type 1 page.
        todayWarnText.visibility = if (type != 1) View.GONE else View.VISIBLE
        adapter = OpenLiveAdapter(activity, true)
        listRecyclerView.adapter = adapter
        listRecyclerView.layoutManager = LinearLayoutManager(context)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                presenter.loadData(false)
            }
        })
        loadingLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                presenter.loadData(true)
            }
        })
        //item点击事件处理
        adapter.setOnItemClickListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // This assumes showList has filled openLives in the adapter's order.
                val openLive = openLives[position]
                val livingAction = object : LivingAction {
                    private var done = false
                    override fun execute() {
                        if (!done) {
                            if (openLive.states == 0) {
                                //跳转前标记,返回页面时重新加载列表
                                needRefresh = true
                            }
                            OpenLiveJumper.jump(openLive)
                        }
                    }
                }
                // The return exits onSimpleItemClick, so handlers after the first one that returns
                // true are never asked.
                clickCallbacks.forEach {
                    if (it.handleLivingClick(openLive, livingAction)) {
                        return
                    }
                }
            }
        })
        //订阅按钮点击事件
        adapter.setOnSubscribeClickListener(object : OpenLiveAdapter.SubscribeClickListener {
            override fun onSubscribeClick(openLive: OpenLive) {
                val action = object : SubscribeAction {

                    // A value of 0 means no check has run yet. After the first call, the cached
                    // result is returned without checking again.
                    private var permissionResult: Int = 0

                    override fun execute(): Int {
                        if (permissionResult == 0) {
                            permissionResult = LivingPermission.checkPermission(openLive)
                            // Any result except 4 redraws every row.
                            if (permissionResult != 4) {
                                //结果不为4时通知列表刷新
                                adapter.notifyDataSetChanged()
                            }
                        }
                        return permissionResult
                    }
                }
                clickCallbacks.forEach {
                    if (it.handleSubscribeClick(openLive, action)) {
                        return
                    }
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The views are found here so that onActivityCreated can configure them.
        inflateView = inflater.inflate(R.layout.ol_fragment_open_live_page, container, false)
        refreshLayout = inflateView.findViewById(R.id.cet_open_live_list_srl)
        listRecyclerView = inflateView.findViewById(R.id.cet_open_live_list_rv)
        loadingLayout = inflateView.findViewById(R.id.cet_open_live_list_loading)
        todayWarnText = inflateView.findViewById(R.id.cet_open_live_warn_tv)
        //----------------------数据参数处理
        arguments?.let {
            type = it.getInt("TYPE_BUNDLE_KEY", 1)
        }
        return inflateView
    }

    /**
     * Once loading ends this way, the no-data view is shown in place of the list.
     */
    override fun hideLoading() {
        refreshLayout.finishRefresh()
        refreshLayout.visibility = View.INVISIBLE
        loadingLayout.removeCurrentView()
        loadingLayout.showNoData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The flag is cleared before reloading, so each jump to a states-0 entry triggers just one
     * refresh.
     */
    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            needRefresh = false
            presenter.loadData(false)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun showContent() {
        refreshLayout.finishRefresh()
        refreshLayout.visibility = View.VISIBLE
        loadingLayout.removeCurrentView()
    }

    /**
     * The refresh animation is left running here, and the show methods above finish it.
     */
    override fun showLoading() {
        refreshLayout.visibility = View.INVISIBLE
        loadingLayout.showLoading()
    }


}
