/*
 * Shows a paper's introduction before it is started: name, total time, total score and a
 * per-section list, loaded by a PaperLoadViewModel from the ids in the launch intent.
 * getBasePresenter creates the model and registers both observers, and initData reads the ids,
 * creates typeAdapter and starts the load, so it needs mViewModel already set. initView reads the
 * lateinit typeAdapter, so initData must run before it. The start button forwards the same ids to
 * QbankAnswerActivity.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankTypeIntroductionAdapter
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.ui.answer.viewmodel.PaperLoadViewModel

class QbankTypeIntroductionActivity : QbankBaseActivity() {

    lateinit var mViewModel: PaperLoadViewModel
    lateinit var typeAdapter: QbankTypeIntroductionAdapter
    /**
     * Defaults of -1, empty string and -1 stand for a missing extra.
     */
    private var paperSource: Int = -1
    private var qbankId: String = ""
    private var examId: Long = -1

    override fun initListener() {
        findViewById<FrameLayout>(R.id.qbank_fl_record_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        findViewById<TextView>(R.id.qbank_tv_type_start).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (NetworkUtils.isConnected()) {
                    // Reusing the launch intent forwards every extra it already holds; the puts
                    // below only overwrite these three keys.
                    val intent = intent
                    intent.setClass(this@QbankTypeIntroductionActivity, QbankAnswerActivity::class.java)
                    intent.putExtra("QBANK_PAPER_SOURCE", paperSource)
                    intent.putExtra("QBANK_ID", qbankId)
                    // The exam id is written only when positive; a QBANK_EXAM_ID already in the
                    // reused intent stays untouched otherwise.
                    if (examId > 0) {
                        intent.putExtra("QBANK_EXAM_ID", examId)
                    }
                    // Started from this activity so the reused intent needs no new-task flag;
                    // this screen then closes so back skips it.
                    this@QbankTypeIntroductionActivity.startActivity(intent)
                    finish()
                } else {
                    // Without a connection nothing is started and this screen stays open.
                    Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    override fun initView(view: View?) {
        val mBottomLayoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.qbank_rv_type_list).let {
            it.layoutManager = mBottomLayoutManager
            it.adapter = typeAdapter
        }

    }

    override fun getBasePresenter(): BaseViewModel {
        mViewModel = ViewModelProviders.of(this).get(PaperLoadViewModel::class.java)
        // Both observers are bound to this activity's lifecycle; LiveData hands a new observer the
        // latest value, so a paper already loaded by a retained model is shown again.
        mViewModel.paperLiveData.observe(this, paperObserver)
        mViewModel.networkErrorLiveData.observe(this, sectionObserver)
        return mViewModel
    }

    fun getAdapter(): QbankTypeIntroductionAdapter {
        return typeAdapter
    }

    fun getPaperSource(): Int {
        return paperSource
    }

    fun getQbankId(): String {
        return qbankId
    }

    fun getExamId(): Long {
        return examId
    }

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_activity_typeintroduction
    }


    private var paperObserver: Observer<PaperEntity> = object : Observer<PaperEntity> {
        override fun onChanged(value: PaperEntity) {
            findViewById<TextView>(R.id.qbank_tv_t_title).text = value?.name
            // For example, totalTime 90 and totalScore 100 read "90分钟" and "100分", and three
            // typeScore entries give "共分为3个部分：".
            findViewById<TextView>(R.id.qbank_tv_type_time).text = (value?.totalTime.toString() + "分钟")
            findViewById<TextView>(R.id.qbank_tv_type_score).text = (value?.totalScore.toString() + "分")
            findViewById<TextView>(R.id.qbank_tv_type_num).text = ("共分为" + value?.typeScore?.size + "个部分：")
            // setNewData replaces the adapter's whole list with the sections of the newly
            // delivered paper.
            getAdapter().setNewData(value?.typeScore)
        }

    }

    private var sectionObserver: Observer<Boolean> = object : Observer<Boolean> {
        override fun onChanged(isError: Boolean) {
            isError?.let {
                // true hides the whole scroll body; false shows it again after a successful load.
                if (isError) {
                    findViewById<NestedScrollView>(R.id.qbank_nsv_typebody).visibility = (View.GONE)
                } else {
                    findViewById<NestedScrollView>(R.id.qbank_nsv_typebody).visibility = (View.VISIBLE)
                }
            }
        }

    }


    override fun onRetry() {
        super.onRetry()
        // Retry reloads with the same stored source and ids read in initData.
        mViewModel.loadPaper(paperSource, qbankId, examId)
    }

    override fun loadData() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", -1)
        val questionId: String? = intent.getStringExtra("QBANK_ID")
        // A missing or empty QBANK_ID keeps qbankId as the empty string.
        if (questionId != null && questionId.isNotEmpty()) {
            qbankId = intent.getStringExtra("QBANK_ID")!!
        }
        // The default of -1 is passed to loadPaper as is, while the start button forwards only
        // positive ids.
        examId = intent.getLongExtra("QBANK_EXAM_ID", -1)
        typeAdapter = QbankTypeIntroductionAdapter()
        mViewModel.loadPaper(paperSource, qbankId, examId)
    }


}
