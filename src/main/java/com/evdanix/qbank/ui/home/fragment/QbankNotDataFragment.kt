/*
 * Shows a static empty-data layout: the view is only inflated from its layout id, every lifecycle
 * hook is left empty and no view model is returned, so it holds no state or listeners.
 */
package com.evdanix.qbank.ui.home.fragment

import android.os.Bundle
import android.view.View

import com.evdanix.qbank.R
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseFragment

class QbankNotDataFragment : QbankBaseFragment() {

    override fun getLayoutId2(): Int
        = R.layout.nqbank_fragment_not_data2

    override fun initView(view: View) {

    }

    override fun loadData() {

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initListener() {

    }

    override fun getBasePresenter(): BaseViewModel? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
