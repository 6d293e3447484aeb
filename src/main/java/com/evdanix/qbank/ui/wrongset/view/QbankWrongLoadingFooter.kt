/*
 * Shows a list footer in one of four states: hidden, end reached, loading, or network error. Each
 * visible state comes from a ViewStub that is inflated on first use and then reused by toggling
 * its visibility. Every change goes through applyState; setState passes isExpand as true, and
 * getState returns the stored state.
 */
package com.evdanix.qbank.ui.wrongset.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.evdanix.qbank.R

/**尾部加载类
 */
class QbankWrongLoadingFooter : RelativeLayout {


    private var loadingView: View? = null
    private var networkErrorView: View? = null
    private var endView: View? = null
    private var loadingProgress: ProgressBar? = null
    private var loadingText: TextView? = null
    /**
     * It starts as Normal, which matches the freshly inflated layout, where no stub has been
     * inflated yet.
     */
    protected var mState: FooterState = FooterState.Normal

    constructor(context: Context) : super(context) {
        initView(context)
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }


    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    /**
     * 初始化
     */
    fun initView(context: Context) {
        View.inflate(context, R.layout.nqbank_wrong_common_list_footer, this)
        // In Android, setOnClickListener(null) still marks the view clickable, so taps on the
        // footer are consumed with no action.
        this.setOnClickListener(null)
        // Because mState already starts as Normal, this call returns at the same-state check
        // without touching any views.
        applyState(FooterState.Normal, true)
    }

    fun applyState(status: FooterState, isExpand: Boolean) {
        // Calls with the current state return early, so their isExpand is ignored. For example,
        // after applyState(Loading, false), setState(Loading) leaves the loading view hidden.
        if (this.mState === status) {
            return
        }

        this.mState = status

        when (mState) {
            QbankWrongLoadingFooter.FooterState.Normal -> {
                this.setOnClickListener(null)
                loadingView?.visibility = View.GONE
                endView?.visibility = View.GONE
                networkErrorView?.visibility = View.GONE
            }
            QbankWrongLoadingFooter.FooterState.TheEnd -> {
                this.setOnClickListener(null)
                loadingView?.visibility = View.GONE
                networkErrorView?.visibility = View.GONE
                if (endView == null) {
                    // A ViewStub can be inflated only once, so the inflated view is kept and later
                    // entries into this state reuse it.
                    endView = (findViewById<View>(R.id.qbank_wrong_footer_end_viewstub) as ViewStub).inflate()
                } else {
                    endView!!.visibility = View.VISIBLE
                }
                // isExpand decides the final visibility, overriding the VISIBLE set just above.
                endView!!.visibility = if (isExpand) View.VISIBLE else View.GONE
            }
            QbankWrongLoadingFooter.FooterState.Loading -> {
                this.setOnClickListener(null)
                endView?.visibility = View.GONE
                networkErrorView?.visibility = View.GONE
                if (loadingView == null) {
                    val loadingVs = findViewById<View>(R.id.qbank_wrong_footer_loading_viewstub) as ViewStub
                    loadingView = loadingVs.inflate()
                    // The progress bar and text are looked up only on first inflation and are
                    // cached in the fields.
                    loadingProgress = loadingView!!.findViewById<View>(R.id.qbank_wrong_footer_loading_progress) as ProgressBar
                    loadingText = loadingView!!.findViewById<View>(R.id.qbank_wrong_footer_loading_text) as TextView
                } else {
                    loadingView!!.visibility = View.VISIBLE
                }
                loadingView!!.visibility = if (isExpand) View.VISIBLE else View.GONE
                // This is set regardless of isExpand; when the loading view is gone, the bar stays
                // hidden with it.
                loadingProgress!!.visibility = View.VISIBLE
            }
            // Unlike the other three branches, this one does not reset the click listener.
            QbankWrongLoadingFooter.FooterState.NetWorkError ->{
                loadingView?.visibility = View.GONE
                endView?.visibility = View.GONE
                if (networkErrorView == null) {
                    networkErrorView = (findViewById<View>(R.id.qbank_wrong_footer_network_error_viewstub) as ViewStub).inflate()
                } else {
                    networkErrorView!!.visibility = View.VISIBLE
                }
                networkErrorView!!.visibility = if (isExpand) View.VISIBLE else View.GONE
            }
        }
    }

    fun getState(): FooterState {
        return mState
    }

    fun setState(status: FooterState) {
        applyState(status, true)
    }

    enum class FooterState {
        /**
         * 隐藏当前尾部提示
         */
        Normal,
        /**
         * 显示\"已经加载完毕\"
         */
        TheEnd,
        /**
         * 正在加载中
         */
        Loading,
        /**
         * 网络错误
         */
        NetWorkError
    }
}
