/*
 * Shows the user's collected testing points in a nested list, fed by a view model that is shared
 * with the host activity. Launch extras from the activity's intent set type, collectId and
 * extraInfo, which are passed along with every item-click content request. loadList checks
 * connectivity and asks the view model for the collected points; the points observer then builds a
 * new adapter whose callbacks either open practice through launchIntent or request content for a
 * clicked item. Four delete-result observers compare the emitted message with a fixed success
 * text: one clears the list in place, the others reload it, and any other message shows a toast.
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
import app.qbank.viewmodel.WrongTopicViewModel
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.wrongset.TestingPointsAdapter
import com.evdanix.qbank.adpater.wrongset.WrongTopicAdapter
import com.evdanix.qbank.adpater.wrongset.WrongTopicSetAdapter
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.QbankIntentBuilder
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity
import listener.ItemActionListener

class QbankCollectSetFragment : QbankBaseFragment() {

    lateinit var rv: RecyclerView
    /**
     * innerRv and listener are reassigned each time an item binds its nested list, so they hold
     * whichever nested list was bound last.
     */
    lateinit var innerRv: RecyclerView
    lateinit var listener: ItemActionListener
    lateinit var notData: View
    lateinit var netError: View
    lateinit var retry: TextView
    lateinit var adapter: WrongTopicAdapter

    lateinit var qbankWrongTopicSetViewModel: WrongTopicViewModel
    /**
     * Becomes true after the first non-empty emission, which is the only place adapter is
     * assigned; the empty branch checks it so it never touches the lateinit adapter before it
     * exists.
     */
    var loadingFlag = false

    var type: Int = 0
    /**
     * Used only when the activity's intent has no extras; initData replaces it with the "mId"
     * extra.
     */
    var collectId: Long = QbankConfig.subjectId
    var extraInfo = HashMap<String, Any>()

    var data = ArrayList<TestingPointsEntity>()
    /**
     * ctData and scData keep the list passed by the last nested click, and the three selectedIndex
     * fields keep the clicked index for each click kind, staying -1 until the first click.
     */
    var ctData = ArrayList<TestingPointsEntity>()
    var scData = ArrayList<TestingPointsEntity>()

    var selectedIndexA = -1
    var selectedIndexB = -1
    var selectedIndexC = -1

    override fun getEmptyLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun initListener() {
        retry.setOnClickListener {
            //加载列表
            loadList()
        }
    }

    override fun initView(view: View) {
        //列表
        rv = view.findViewById(R.id.qbank_list_wrong_rv)
        rv.layoutManager = LinearLayoutManager(activity)
        //空数据
        notData = view.findViewById(R.id.qbank_not_data_wrong_set)
        //没有网络
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        retry = view.findViewById(R.id.qbank_status_retry)

        //加载列表
        loadList()
    }

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_fragment_wrong_topic_set
    }

    override fun initData(bundle: Bundle?) {
        try {
            // Reads the host activity's intent rather than the bundle parameter; if the fragment
            // is detached, activity!! throws, the exception is caught, and the defaults stay.
            val bundleInfo = activity!!.intent.extras
            if (bundleInfo != null) {
                type = bundleInfo.getInt("type", 0)
                collectId = bundleInfo.getLong("mId", QbankConfig.subjectId)
                if (bundleInfo.getSerializable("info") != null) {
                    // A non-HashMap "info" extra throws ClassCastException here, which is caught,
                    // leaving extraInfo empty.
                    extraInfo = bundleInfo.getSerializable("info") as HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getBasePresenter(): BaseViewModel? {
        // Scoped to the activity, so the host activity and this fragment share one instance and
        // see the same LiveData.
        qbankWrongTopicSetViewModel = ViewModelProviders.of(requireActivity()).get(WrongTopicViewModel::class.java)

        qbankWrongTopicSetViewModel.scTestingPoints.observe(this, testingPointsObserver)
        // Each result stream has its own observer: mode 0 clears the list locally, while modes 1
        // to 3 reload it.
        qbankWrongTopicSetViewModel.scTextMode0.observe(this, deleteObserver)
        qbankWrongTopicSetViewModel.scTextMode1.observe(this, removeObserver)
        qbankWrongTopicSetViewModel.scTextMode2.observe(this, clearObserver)
        qbankWrongTopicSetViewModel.scTextMode3.observe(this, batchDeleteObserver)
        return qbankWrongTopicSetViewModel
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume while the manager's flag is set; nothing here clears it.
        if (ListLiveDataManager.instance.isChange) {
            loadList()
        }
    }

    override fun loadData() {

    }

    fun loadList() {
        // When offline, only the network-error view is shown; no request is made, and the list and
        // empty views keep their state.
        if(NetworkUtils.isConnected()) {
            netError.visibility = View.GONE
            // Requests with QbankConfig.subjectId and two zero arguments, not with collectId from
            // the intent.
            qbankWrongTopicSetViewModel.loadScTestingPoints(QbankConfig.subjectId, 0, 0)
        } else {
            netError.visibility = View.VISIBLE
        }
    }

    /**
     * 收藏列表
     */
    private val testingPointsObserver = Observer<ArrayList<TestingPointsEntity>> {
        if (null != it && it.size > 0) {
            //数据不为空时，开启编辑按钮
            (activity as QbankCollectSetActivity).enableCloseIcon()

            loadingFlag = true
            notData.visibility = View.GONE
            rv.visibility = View.VISIBLE
            // data is the emitted list object itself, so data.clear() elsewhere empties that same
            // list.
            data = it
            // A new adapter is built on every non-empty emission and replaces the previous one on
            // rv.
            adapter = WrongTopicAdapter(data, object : ItemActionListener {
                override fun onPracticeClick(pointId: Long) {
                    launchIntent(pointId)
                }

                override fun onSetPracticeClick(pointId: Long) {
                    launchIntent(pointId)
                }

                override fun onPointPracticeClick(testingPointsId: Long) {
                    launchIntent(testingPointsId)
                }

                override fun onNestedListBound(fatherId: Long, rv: RecyclerView) {
                    innerRv = rv
                    listener = this
                }

                override fun onTopicSetItemClick(index: Int, data: ArrayList<TestingPointsEntity>, adapter: WrongTopicSetAdapter) {
                    selectedIndexA = index
                    scData = data
                    // Each click handler passes its own mode value: 2 here, 1 and 3 below; all
                    // pass collectId, type and extraInfo.
                    qbankWrongTopicSetViewModel.loadScText(collectId, scData[selectedIndexA].id, 2, 0, type, extraInfo)
                }

                override fun onWrongTopicItemClick(index: Int, data: ArrayList<TestingPointsEntity>, adapter: WrongTopicAdapter) {
                    selectedIndexB = index
                    // Reads the id from the list passed in and keeps only the index, not the list.
                    qbankWrongTopicSetViewModel.loadScText(collectId, data[index].id, 1, 0, type, extraInfo)
                }

                override fun onTestingPointItemClick(index: Int, data: ArrayList<TestingPointsEntity>, adapter: TestingPointsAdapter) {
                    ctData = data
                    selectedIndexC = index
                    qbankWrongTopicSetViewModel.loadScText(collectId, ctData[selectedIndexC].id, 3, 0, type, extraInfo)
                }

            }) { _, _ -> }

            rv.adapter = adapter
        } else {
            data.clear()
            if (loadingFlag) {
                try {
                    // Redraws the previous adapter so the rows from the just-cleared list
                    // disappear.
                    adapter?.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            netError.visibility = View.GONE
            notData.visibility = View.VISIBLE
        }
    }

    /**
     * 删除收藏
     */
    private val deleteObserver = Observer<String> {
        // On success the list is emptied locally without asking the server again.
        if ("删除成功" == it) {
            data.clear()
            try {
                adapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            rv.visibility = View.GONE
            netError.visibility = View.GONE
            notData.visibility = View.VISIBLE
        } else {
            showToast("删除失败")
        }
    }

    /**
     * 删除收藏
     */
    private val removeObserver = Observer<String> {
        if ("删除成功" == it) {
            loadList()
        } else {
            showToast("删除失败")
        }
    }

    /**
     * 删除收藏
     */
    private val clearObserver = Observer<String> {
        if ("删除成功" == it) {
            loadList()
        } else {
            showToast("删除失败")
        }
    }

    /**
     * 删除收藏
     */
    private val batchDeleteObserver = Observer<String> {
        if ("删除成功" == it) {
            loadList()
        } else {
            showToast("删除失败")
        }
    }

    fun launchIntent(pointId: Long) {
        // Paper id is always the subject id as a string, and list type is 0, whichever of the
        // three practice callbacks fired.
        QbankIntentBuilder(activity as Context, -101, -1)
                .setPaperId(QbankConfig.subjectId.toString())
                .setPointId(pointId)
                .setListType(0)
                .launch()
    }
}
