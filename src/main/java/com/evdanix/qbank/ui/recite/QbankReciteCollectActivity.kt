/*
 * Shows either the collected or the remembered recite points, chosen by an int list type from the
 * intent: 1 for collect and 2 for remember, with the constants kept in the companion object.
 * initData reads the type and the required ID string, and initView sets the title from the type.
 * onResume asks AiCollectPresenter for the matching list, and the result lands in
 * onCollectListLoaded or onCollectEmpty. Tapping a row opens QbankRecitePageActivity with a page
 * type derived from the list type and the row's point ID.
 */
package com.evdanix.qbank.ui.recite

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recite.callback.AiCollectCallback
import app.qbank.recite.AiCollectPresenter
import com.evdanix.qbank.R
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.bean.recite.AiCollectListVo
import com.evdanix.qbank.bean.recite.ReciteCollectListItemVo
import com.evdanix.qbank.ui.recite.adapter.QbankReciteCollectListAdapter
import java.util.HashMap

class QbankReciteCollectActivity : QbankBaseActivity(), View.OnClickListener,AiCollectCallback {

    override fun onCollectListLoaded(vo: AiCollectListVo?) {
        val list = vo?.reciteCollectList
        // A null response and an empty list both show the empty layout, attached to the
        // RecyclerView's parent, and clear the adapter so no earlier rows remain.
        if (list != null && list.size > 0) {
            collectAdapter.setNewData(list)
        } else {
            collectAdapter.setEmptyView(R.layout.nqbank_list_empty_view,recyclerView.parent as ViewGroup)
            collectAdapter.setNewData(null)
        }
    }

    override fun showNoNetwork() {
        showToast(getString(R.string.qbank_nonetwork_toast))
    }

    override fun initListener() {
        backIv.setOnClickListener {
            finish()
        }
        collectAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this,QbankRecitePageActivity::class.java)
            // The collect list gives page type 1 and every other list type gives 2. For example,
            // opened from the remember row with type 2, a tap sends 2 plus the row's threePointId.
            intent.putExtra("QBANK_RECITE_PAGE_TYPE",if(getListType() == getTypeCollect()) 1 else 2)
            val vo: ReciteCollectListItemVo = adapter.data[position] as ReciteCollectListItemVo
            intent.putExtra("QBANK_AI_POINT_ID",vo.threePointId)
            startActivity(intent)
        }
    }

    override fun initView(view: View?)  {
        backIv = findViewById(R.id.qbank_back_iv)
        titleTv = findViewById(R.id.qbank_title_tv)
        // Reads listType, so this shows the remember title only if initData has already stored a
        // non-collect type.
        titleTv.text = if (listType == typeCollect) "收藏列表" else "已牢记"

        recyclerView = findViewById(R.id.rc_recitec_collect_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        collectAdapter = QbankReciteCollectListAdapter()
        recyclerView.adapter = collectAdapter
    }

    override fun getBasePresenter(): BaseViewModel {
        return BaseViewModel()
    }

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_activity_recite_collect
    }

    override fun onCollectEmpty() {
        collectAdapter.setEmptyView(R.layout.nqbank_list_empty_view,recyclerView.parent as ViewGroup)
        collectAdapter.setNewData(null)
    }

    lateinit var backIv: ImageView
    lateinit var recyclerView: RecyclerView
    lateinit var titleTv: TextView
    lateinit var collectAdapter: QbankReciteCollectListAdapter


    fun getListType(): Int {
        return listType
    }
    private var listType = 1

    lateinit var aiPointIds: String

    override fun loadData() {
    }

    companion object ReciteCollectConstants {
        private var typeCollect = 1
        private var typeRemember = 2
        private var listTypeKey = "recite_list_type"

        fun getTypeCollect(): Int {
            return typeCollect
        }

        fun getListTypeKey(): String {
            return listTypeKey
        }

        fun getTypeRemember(): Int {
            return typeRemember
        }
    }

    private val presenter = AiCollectPresenter(this)

    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra defaults to 1, the collect type. The ID string has no default, so the
        // launching screen must always pass QBANK_AI_POINT_IDS.
        listType = intent.getIntExtra(listTypeKey,1)
        aiPointIds = intent.getStringExtra("QBANK_AI_POINT_IDS")!!
    }

    override fun onClick(view: View?) {
    }

    override fun onResume() {
        super.onResume()
        val map: HashMap<String, Any> = HashMap()
        map["aiPointIds"]= aiPointIds
        // Refetched each time the screen resumes. Type 1 calls loadCollectList, and any other
        // value calls reloadCollectList.
        if (listType == typeCollect) {
            presenter.loadCollectList(this,map)

        } else {
            presenter.reloadCollectList(this,map)
        }
    }





}
