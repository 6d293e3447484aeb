/*
 * Shows a network-error screen whose underlined retry text forwards clicks to a listener the host
 * supplies. setRetryListener returns the fragment so it can be chained after construction. The
 * click handler reads the field at click time, so a listener set after initView still takes
 * effect, and with none set the click does nothing. The other lifecycle hooks are empty and no
 * view model is supplied.
 */
package com.evdanix.qbank.ui.home.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.evdanix.qbank.R
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.listener.QbankNetWorkRetryListener

class QbankNetWorkErrorFragment : QbankBaseFragment() {
    lateinit var networkErrorText: TextView

    private var retryListener: QbankNetWorkRetryListener? = null

    /**
     * This is an instance method, so it needs an existing fragment; the new one it returns has no
     * listener copied over.
     */
    fun newInstance(): QbankNetWorkErrorFragment {
        return QbankNetWorkErrorFragment()
    }

    override fun getLayoutId2(): Int
        = R.layout.nqbank_fragment_net_error_data2

    override fun initView(view: View) {
        networkErrorText = view.findViewById(R.id.qbank_status_retry)
        //下划线
        networkErrorText.paintFlags = networkErrorText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        networkErrorText.setOnClickListener {
            retryListener?.onNetWorkRetry()
        }
    }

    fun setRetryListener(netWorkListener: QbankNetWorkRetryListener): QbankNetWorkErrorFragment {
        this.retryListener = netWorkListener
        return this
    }

    fun getRetryListener(): QbankNetWorkRetryListener? {
        return this.retryListener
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
