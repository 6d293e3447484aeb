package com.evdanix.qbank.videoanswer

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.ui.answer.viewmodel.AnswerViewModel
import com.evdanix.qbank.videoanswer.view.QbankVideoAnalyzeView
import com.evdanix.qbank.videoanswer.view.QbankVideoSelectView
import com.evdanix.qbank.view.richtext.QbankRichTextView

/**
 * 视频刷题的一道题：题型、题干、选项，交卷后显示解析。
 * One page of QbankVideoAnswerFragment's pager; the title comes from the parent's AnswerViewModel.
 */
class QbankVideoTitleFragment : QbankBaseFragment() {

    lateinit var mViewModel: AnswerViewModel
    var titleIndex = 0

    /** Set while the first-run scroll guide covers the page; option taps wait until it is dismissed. */
    var isPauseState = false
        private set

    private var typeText: TextView? = null
    private var titleText: QbankRichTextView? = null
    private var selectView: QbankVideoSelectView? = null
    private var analyzeView: QbankVideoAnalyzeView? = null

    companion object {
        fun newInstance(position: Int): QbankVideoTitleFragment {
            val fragment = QbankVideoTitleFragment()
            val args = Bundle()
            args.putInt("index", position)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_fragment_video_title
    }

    override fun getBasePresenter(): BaseViewModel {
        // The parent video answer fragment owns the view model with the paper's titles.
        val parent = parentFragment
        val provider = if (parent != null) ViewModelProviders.of(parent) else ViewModelProviders.of(requireActivity())
        return provider.get(AnswerViewModel::class.java).also { mViewModel = it }
    }

    override fun initData(args: Bundle?) {
        titleIndex = arguments?.getInt("index") ?: 0
    }

    override fun initView(view: View?) {
        typeText = view?.findViewById(R.id.qbank_vtitle_tv_type)
        titleText = view?.findViewById(R.id.qbank_vtitle_rtv_title)
        selectView = view?.findViewById(R.id.qbank_vtitle_select)
        analyzeView = view?.findViewById(R.id.qbank_vtitle_analyze)
    }

    override fun initListener() {
        // Taps on the options write the answer into the title entity; the parent submits them.
    }

    override fun loadData() {
        bindTitle()
    }

    private fun bindTitle() {
        if (titleIndex >= mViewModel.titles2.size) return
        val title = mViewModel.getTitle(titleIndex)
        typeText?.text = title.typeName
        titleText?.setRichText(title.des ?: "")
        val submitted = mViewModel.paperStatus == 100
        selectView?.bindEntity(title, submitted, !submitted && mViewModel.isAnswerEditable && !isPauseState)
        if (submitted && !title.analyzeTexts.isNullOrEmpty()) {
            analyzeView?.visibility = View.VISIBLE
            analyzeView?.bindData(title, mViewModel.paperStatus)
        } else {
            analyzeView?.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // The first page shown on this install asks the parent for the scroll guide and waits
        // for it to be dismissed (the parent clears the flag when it shows the guide).
        if (SPUtils.getInstance("qbank-setting").getBoolean("QBANK_VIDEO_IS_NEED_GUIDE", true)) {
            isPauseState = true
            bindTitle()
            mViewModel.resetScroll()
        }
    }

    /** The scroll guide over the page was dismissed: taps on the options count again. */
    fun clearPauseState() {
        if (isPauseState) {
            isPauseState = false
            if (::mViewModel.isInitialized && view != null) {
                bindTitle()
            }
        }
    }
}
