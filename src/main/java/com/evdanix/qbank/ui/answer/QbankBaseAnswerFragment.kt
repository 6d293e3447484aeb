package com.evdanix.qbank.ui.answer

import androidx.lifecycle.ViewModelProviders
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.ui.answer.viewmodel.AnswerViewModel
import com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerViewModel

/**
 * Base for answer pages: each fragment owns its own QbankAnswerViewModel, while paper data comes
 * from the AnswerViewModel shared through the host activity.
 */
abstract class QbankBaseAnswerFragment : QbankBaseFragment() {

    lateinit var mViewModle: QbankAnswerViewModel
    var currentTitle: TitleEntity? = null
        private set
    var answerViewModel: AnswerViewModel? = null
        private set
    var childTitleCount: Int = 0
        private set

    /**
     * Throws unless getBasePresenter has run and the shared paper has been loaded.
     */
    val paper: PaperEntity get() {
        return answerViewModel!!.paper!!
    }

    val paperMode: Int get() {
        return answerViewModel!!.mode
    }

    val paperStatus: Int get() {
        return answerViewModel!!.source
    }

    val paperLimit: Int
        get() = answerViewModel!!.paperStatus

    override fun getBasePresenter(): BaseViewModel {
        mViewModle = ViewModelProviders.of(this).get(QbankAnswerViewModel::class.java)
        // Scoped to the activity, not the fragment, so every answer fragment sees the same paper,
        // mode and source; this throws if called before the fragment is attached.
        answerViewModel = ViewModelProviders.of(requireActivity()).get(AnswerViewModel::class.java)
        return mViewModle
    }

    override fun onDestroyView() {

        super.onDestroyView()

    }

    /**
     * 选中一个题目
     *
     * @param position  index of current title in title list or child title list
     * @param pPosition index of current parent title , only effect when type = 1
     * @param type      The difference type of title. When type = 1 , current title is a child title, otherwise , it's a parent title
     */
    fun initTitleEntity(position: Int, pPosition: Int = 0, type: Int = 0) {
        // Type 1 means a child title: position then indexes the child list of the parent at
        // pPosition, and childTitleCount is only refreshed on this path.
        if (1 == type) {
            //选中子题
            currentTitle = answerViewModel!!.getTitle(pPosition).childTitles[position]
            childTitleCount = answerViewModel!!.getTitle(pPosition).childTitles.size
        } else {
            //选中主题
            currentTitle = answerViewModel!!.getTitle(position)
        }
    }
}
