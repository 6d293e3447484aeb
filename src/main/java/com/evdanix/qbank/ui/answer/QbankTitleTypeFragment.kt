/*
 * Shows a section's intro page: paper name, section type name and rules text handed in through
 * arguments. initData copies the arguments into fields and loadData puts them into the three text
 * views, so loadData needs initView and initData to have run first; a view that is still null is
 * skipped by the safe calls. No view model is used, so getBasePresenter returns null.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseFragment

class QbankTitleTypeFragment : QbankBaseFragment() {
    private var paperNameView: TextView? = null
    private var typeNameView: TextView? = null
    private var rulesView: TextView? = null

    private var paperName: String? = null
    private var typeName: String? = null
    private var tiJudge: String? = null

    override fun initListener() {
    }

    override fun initView(view: View) {
          paperNameView = view.findViewById(R.id.qbank_tv_paper_name)
           typeNameView = view.findViewById(R.id.qbank_tv_title_name)
           rulesView = view.findViewById(R.id.qbank_tv_title_rules)
    }

    override fun getBasePresenter(): BaseViewModel? {
        return null
    }

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_fragment_title_type
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing argument bundle or key leaves the field null, and setText(null) shows empty
        // text.
        paperName = arguments?.getString("paperName")
        typeName = arguments?.getString("typeName")
        tiJudge = arguments?.getString("tiJudge")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadData() {
        paperNameView?.setText(paperName)
        typeNameView?.setText(typeName)
        rulesView?.setText(tiJudge)
    }

    companion object Factory {
        /**
         * Only paperName may be null; the other two must be given.
         */
        fun newInstance(paperName: String?, typeName: String, tiJudge: String): QbankTitleTypeFragment {
            val args = Bundle()
            args.putString("paperName", paperName)
            args.putString("typeName", typeName)
            args.putString("tiJudge", tiJudge)
            val fragment = QbankTitleTypeFragment();
            fragment.arguments = args
            return fragment
        }
    }

}
