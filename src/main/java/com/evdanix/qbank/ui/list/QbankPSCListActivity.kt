/*
 * Shows one of three practice-paper lists, picked by the integer "code" intent extra, by hosting
 * the matching fragment in a frame and setting the title text. A reset icon, made visible only for
 * codes 10 and 8, opens a confirmation dialog. Confirming asks ResetViewModel to reset papers for
 * the current subject and for the listMode chosen during fragment setup. When the view model's
 * reset-result LiveData emits, the hosted list fragment is told to refresh its data. The reset
 * view is looked up in initView before setupListFragment changes its visibility, and listMode
 * stays 0 unless a case sets it.
 */
package com.evdanix.qbank.ui.list

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.DeviceUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.ui.chapter.QbankTestChapterFragment
import com.evdanix.qbank.ui.points.QbankTestingPointsFragmentNew
import com.evdanix.qbank.ui.special.fragment.QbankSpecialListFragment
import com.evdanix.qbank.view.CommonDialog
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import qbank.viewmodel.ResetViewModel
import java.util.concurrent.TimeUnit

class QbankPSCListActivity : QbankBaseActivity() {

    /**
     * Read from the "code" intent extra, defaulting to 0, and used to pick the branch in
     * setupListFragment.
     */
    private var listType:Int = 0
    //重置按钮
    lateinit var qbank_list_title_iv_reset: ImageView
    /**
     * Assigned only in the code 10 and code 8 branches; the reset-result observer calls
     * refreshData on it.
     */
    lateinit var qbankListFragment: QbankBaseFragment

    /**
     * Passed to resetPapers as the module mode; code 10 sets it to 21 and code 8 sets it to 8.
     */
    var listMode:Int = 0
    lateinit var  qbankPSCListViewModel: ResetViewModel
    override fun getEmptyLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun initListener() {
        // throttleFirst keeps only the first click in each 1000 ms window, so a quick double tap
        // opens a single dialog.
        RxView.clicks(qbank_list_title_iv_reset)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(object:Consumer<Any>{
                        override fun accept(value: Any) {

                            CommonDialog(context).setContent("本操作不可恢复，您确定删除\n本模块做题记录？")
                                .setStyle(2)
                                .setLeftText("取消")
                                .cancelable(true)
                                .setRightText("确定")
                                .setButtonListener(object : CommonDialog.ButtonListener {
                                    override fun onLeft() {
                                    }

                                    // Only the right-hand confirm button starts the reset; the
                                    // left button's handler takes no action.
                                    override fun onRight() {
                                        qbankPSCListViewModel.resetPapers(
                                            QbankConfig.instance.subjectId,
                                            listMode
                                        )
                                    }
                                })
                                .show()
                        }

                    })

    }

    override fun initView(view: View?) {

        // The reset icon has to be bound here, before setupListFragment is called, because that
        // method sets its visibility.
        qbank_list_title_iv_reset = view!!.findViewById(R.id.qbank_list_title_iv_reset)
        listType = intent.getIntExtra("code",0)
        findViewById<ImageView>(R.id.qbank_list_back_iv).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        setupListFragment()
        //6.0及以上版本让ScrollView填满视口
        if (DeviceUtils.getSDKVersionCode() >= 23){
            findViewById<ScrollView>(R.id.nqbank_psc_sv).isFillViewport = true
        }
    }

        override fun getBasePresenter(): BaseViewModel? {
            // ViewModelProviders creates the ResetViewModel or reuses the one scoped to this
            // activity; observing with this activity as owner ties delivery to its lifecycle.
            qbankPSCListViewModel = ViewModelProviders.of(this)[ResetViewModel::class.java]
            qbankPSCListViewModel.getResetResultLiveData().observe(this, object :Observer<Boolean>{
                // Every emitted value, whether true or false, triggers a refresh of the hosted
                // list.
                override fun onChanged(t: Boolean) {
                    qbankListFragment.refreshData()
                }

            })
            return qbankPSCListViewModel
        }

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_activity_special_list
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun loadData() {
    }

      fun setupListFragment() {
        val args = Bundle()
        // This same bundle, with showTitle set to false, is passed as the arguments of whichever
        // fragment is created.
        args.putBoolean("showTitle",false)

        // Any code other than 2, 10 or 8 returns early, leaving the frame empty and the reset icon
        // unchanged.
        when(listType){
            // Code 2 hosts the chapter fragment without storing it in qbankListFragment, leaves
            // listMode at 0 and does not show the reset icon.
            2->{
                var tv = findViewById<TextView>(R.id.qbank_list_title_tv)
                tv.setText("章节测试卷")
                supportFragmentManager.beginTransaction()
                    .replace(R.id.qbank_list_frame,QbankTestChapterFragment().newInstance(args))
                    .commit()
            }
            10->{
                qbankListFragment = QbankTestingPointsFragmentNew().newInstance(args)
                var tv = findViewById<TextView>(R.id.qbank_list_title_tv)
                tv.setText("考点练习")
                listMode = 21
                   supportFragmentManager.beginTransaction()
                    .replace(R.id.qbank_list_frame,qbankListFragment)
                    .commit()
                qbank_list_title_iv_reset.visibility   = View.VISIBLE
            }
            8 ->{
                qbankListFragment = QbankSpecialListFragment().newInstance(args)
                var tv = findViewById<TextView>(R.id.qbank_list_title_tv)
                tv.setText("专项练习")
                listMode = 8

                supportFragmentManager.beginTransaction()
                    .replace(R.id.qbank_list_frame,qbankListFragment)
                    .commit()
                qbank_list_title_iv_reset.visibility   = View.VISIBLE
            }
            else -> return
        }

    }

}
