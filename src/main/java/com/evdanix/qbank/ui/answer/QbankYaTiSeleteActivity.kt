/*
 * Lets the user choose between browsing a paper and taking it as an exam, then forwards to the
 * matching screen and closes itself. initView finds the views, initListener wires throttled clicks
 * to finish or launchTarget, and loadData shows the paper name from the incoming intent as the
 * title.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.evdanix.qbank.R
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseActivity
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class QbankYaTiSeleteActivity:QbankBaseActivity() {

    private var titleView: TextView? = null
    private var finishIcon: ImageView? = null
    private var previewLayout: LinearLayout? = null
    private var examLayout: LinearLayout? = null

    override fun getBasePresenter(): BaseViewModel? = null

    override fun getLayoutId2() = R.layout.activity_qbank_ya_ti_selete

    /**
     * Reuses the incoming intent, so every extra it arrived with reaches the target. Browse mode
     * adds QBANK_IS_BROWSE as true, and exam mode adds nothing. finish() keeps this screen off the
     * back stack.
     */
    internal fun launchTarget(browse:Boolean){
        if(browse){
            intent.setClass(this, QbankAnswerActivity::class.java)
            intent.putExtra("QBANK_IS_BROWSE",browse)
        }else{
            intent.setClass(this, QbankTypeIntroductionActivity::class.java)
        }
        startActivity(intent)
        finish()
    }

    override fun initListener() {
        // throttleFirst keeps the first click and drops repeats within 2 seconds, so a double tap
        // cannot start two screens. The !! calls need initView to have run first.
        RxView.clicks(finishIcon!!).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(Consumer<Any> {
                    finish()
                })
        RxView.clicks(previewLayout!!).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(Consumer<Any> {
                    launchTarget(true)
                })
        RxView.clicks(examLayout!!).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(Consumer<Any> {
                    launchTarget(false)
                })
    }

    override fun initView(view: View?) {
        finishIcon = findViewById(R.id.qbank_yati_iv_finish)
        titleView = findViewById(R.id.qbank_yati_tv_title)
        previewLayout = findViewById(R.id.qbank_yati_cl_preview)
        examLayout = findViewById(R.id.qbank_yati_cl_exam)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun loadData() {
        val paperName = intent.getStringExtra("QBANK_PAPER_NAME")
        titleView?.text = paperName
    }
}
