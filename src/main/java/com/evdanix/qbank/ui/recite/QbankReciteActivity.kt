/*
 * Shows the recite home screen: a list of recite entries under a header view that holds the
 * collect and remember counts and two tappable rows. initData takes the point-ID string from the
 * intent, or a fixed fallback. onResume sends that string to ReciteExamPresenter, which answers
 * through onExampointListLoaded or showNoNetwork. The header rows open QbankReciteCollectActivity,
 * and tapping an entry opens QbankRecitePageActivity.
 */
package com.evdanix.qbank.ui.recite

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recite.callback.AiExampointCallback
import app.qbank.recite.ReciteExamPresenter
import com.evdanix.qbank.R
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.bean.recite.AiExampointListVo
import com.evdanix.qbank.bean.recite.ReciteEntryListVo
import com.evdanix.qbank.ui.recite.adapter.QbankReciteListAdapter
import manager.QbankReciteDataManager
import java.util.HashMap

class QbankReciteActivity : QbankBaseActivity(),AiExampointCallback {

    /**
     * Presenter callback that sets both header counters and swaps in the whole entry list, so each
     * reload replaces the rows rather than appending to them.
     */
    override fun onExampointListLoaded(vo: AiExampointListVo?) {
        tvCollectNum.text = vo?.reciteCollectNum.toString()
        tvRememberNum.text = vo?.reciteRemberNum.toString()
        reciteAdapter.setNewData(vo?.reciteEntryList)
    }

    override fun showNoNetwork() {
        showToast(getString(R.string.qbank_nonetwork_toast))
    }

    lateinit var backIv: ImageView
    lateinit var recyclerView: RecyclerView
    lateinit var reciteAdapter: QbankReciteListAdapter
    lateinit var headView: View
    lateinit var tvCollectNum: TextView
    lateinit var tvRememberNum: TextView
    lateinit var rlReciteCollect: RelativeLayout
    lateinit var rlReciteRember: RelativeLayout

    private val presenter = ReciteExamPresenter(this)


    override fun initListener() {
        backIv.setOnClickListener {
            finish()
        }
        // Both rows pass the same ID string, since the collect screen requires QBANK_AI_POINT_IDS,
        // and only the list type differs between them.
        rlReciteCollect.setOnClickListener {
            val intent = Intent(this,QbankReciteCollectActivity::class.java)
            intent.putExtra(QbankReciteCollectActivity.getListTypeKey(),QbankReciteCollectActivity.getTypeCollect())
            intent.putExtra("QBANK_AI_POINT_IDS",getAiPointIds())
            startActivity(intent)
        }
        rlReciteRember.setOnClickListener {
            val intent = Intent(this,QbankReciteCollectActivity::class.java)
            intent.putExtra(QbankReciteCollectActivity.getListTypeKey(),QbankReciteCollectActivity.getTypeRemember())
            intent.putExtra("QBANK_AI_POINT_IDS",getAiPointIds())
            startActivity(intent)
        }
        reciteAdapter.setOnItemClickListener { adapter, view, position ->
            val vo: ReciteEntryListVo = adapter.data[position] as ReciteEntryListVo
            // The detail list goes through the shared manager instance, not the intent, so it must
            // be stored before the page starts. Page type 3 marks this path, next to 1 and 2 used
            // by the collect screen.
            QbankReciteDataManager.getInstance().setReciteDetailList(vo.reciteDetailList)

            val intent = Intent(this,QbankRecitePageActivity::class.java)
            intent.putExtra("QBANK_RECITE_PAGE_TYPE",3)
            startActivity(intent)
        }
    }

    override fun initView(view: View?)  {
        backIv = findViewById(R.id.qbank_back_iv)
        // The header is inflated without a parent, and its counters and rows are looked up on
        // headView because they belong to the header layout.
        headView = layoutInflater.inflate(R.layout.nqbank_item_recite_head, null)

        tvCollectNum = headView.findViewById(R.id.tv_collect_num)
        tvRememberNum = headView.findViewById(R.id.tv_remember_num)
        rlReciteCollect = headView.findViewById(R.id.rl_recite_collect)
        rlReciteRember = headView.findViewById(R.id.rl_recite_rember)

        recyclerView = findViewById(R.id.rc_recite_list)
        reciteAdapter = QbankReciteListAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = reciteAdapter
        reciteAdapter.addHeaderView(headView)
    }

    override fun getBasePresenter(): BaseViewModel {
        return BaseViewModel()
    }

    override fun loadData() {
    }

    fun getAiPointIds(): String? {
        return aiPointIds
    }

    /**
     * Set in initData, and onResume relies on that having run first.
     */
    private var aiPointIds: String? = ""


    override fun getLayoutId2() : Int{
        return R.layout.nqbank_activity_recite


    }

    override fun initData(savedInstanceState: Bundle?) {
        this.aiPointIds = intent.getStringExtra("QBANK_AI_POINT_IDS")
        if (TextUtils.isEmpty(aiPointIds)) {
            //未传入时使用默认的考点ID
            this.aiPointIds = "632,633,634"
        }
    }

    override fun onResume() {
        super.onResume()
        val map: HashMap<String, Any> = HashMap()
        // Fetched on every resume rather than in loadData, so the counts refresh whenever the
        // screen comes back. After initData the value is either a non-empty extra or the default,
        // because a null extra counts as empty, so the assertion holds.
        map["aiPointIds"] = aiPointIds!!
        presenter.loadExamPoints(this,map)

    }




}
