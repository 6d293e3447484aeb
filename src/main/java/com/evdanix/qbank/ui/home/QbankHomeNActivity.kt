/*
 * Hosts QbankHomeFragment in fl_layout. The subject list arrives in the "data" extra and is
 * forwarded to the fragment as its arguments only when the list has at least one entry. Otherwise
 * the fragment starts with no arguments.
 */
package com.evdanix.qbank.ui.home

import android.os.Bundle
import android.view.View
import com.evdanix.qbank.R
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.bean.home.HomeSubjectEntity

class QbankHomeNActivity : QbankBaseActivity() {
    private  var fragment: QbankHomeFragment? = null

    override fun initListener() {
    }

    override fun initView(view: View?) {
        fragment = QbankHomeFragment()

        val data: ArrayList<HomeSubjectEntity>? = intent.getSerializableExtra("data") as ArrayList<HomeSubjectEntity>?
        val bundle = Bundle()
        data?.apply {
            // An empty list is dropped, so the fragment sees the same state as when no extra was
            // sent.
            if(size > 0) {
                bundle.putSerializable("data", this)
                fragment?.arguments = bundle
            }
        }

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_layout, fragment!!)
            .commit()
    }

    override fun getBasePresenter(): BaseViewModel {
        // A plain BaseViewModel is returned, because this screen has no view model of its own.
        return BaseViewModel()
    }

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_activity_home_n
    }

    override fun loadData() {

    }

    override fun initData(bundle: Bundle?) {
    }

}
