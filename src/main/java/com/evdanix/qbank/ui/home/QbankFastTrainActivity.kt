/*
 * An entry screen for fast training, tied to the current subject and user. Pressing start stores a
 * per-subject, per-user preference flag and then launches training. On later visits, initData
 * finds that flag and launches right away, skipping this screen.
 */
package com.evdanix.qbank.ui.home

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.api.QbankIntentBuilder
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseActivity

class QbankFastTrainActivity : QbankBaseActivity() {
    override fun getLayoutId2(): Int {
        return R.layout.nqbank_activity_fasttrain
    }

    override fun initListener() {
        findViewById<FrameLayout>(R.id.qbank_fl_fast_back).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.qbank_tv_fast_start).setOnClickListener(object:
            View.OnClickListener{
            override fun onClick(v: View?) {
                // The key joins the parts with no separator: subject 7 and user id 42 give
                // "fasttrain742".
                SPUtils.getInstance("qbank-setting").put("fasttrain"
                        + AppInfo.getSubjectId()
                        + UserInfoHelper.getUserId(),true)
                launchFastTrain()
            }


        })
    }

    override fun initView(view: View?) {
    }

    /**
     * This screen works without a view model.
     */
    override fun getBasePresenter(): BaseViewModel?{
        return null
    }

    override fun initData(bundle: Bundle?) {
        val fastTrain = SPUtils.getInstance("qbank-setting").getBoolean("fasttrain"
                +AppInfo.getSubjectId()
                + UserInfoHelper.getUserId(),false)
        // Once the flag has been set, opening this screen goes straight to training.
        if(fastTrain){
            launchFastTrain()
        }
    }

    private fun launchFastTrain(){
        // The current subject id, as a string, is sent as the paper id.
        QbankIntentBuilder(
            baseContext, 12, -1
        ).setPaperId((AppInfo.getSubjectId()).toString())
            .launch()
        // Finishing here removes this screen from the back stack after the launch.
        finish()
    }

    override fun loadData() {
    }
}
