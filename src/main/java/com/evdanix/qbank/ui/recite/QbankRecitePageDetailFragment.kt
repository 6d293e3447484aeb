/*
 * Shows one recite entry taken by index from the list held by QbankReciteDataManager, and lays it
 * out by a page type passed in the arguments: 1 shows the answer only, 2 is the memory-item page,
 * and 3 is recite mode. initView reads reciteDetail and the dialogs that initData creates, and
 * initListener uses the views that initView finds, so the code needs them called in that order. A
 * click either flips the entry between hiding and showing its fill info, or submits a remember
 * change directly or through a confirm dialog. The presenter reports the result through
 * updateRememberState, which repaints the buttons and writes the new whetherRember back into the
 * entry.
 */
package com.evdanix.qbank.ui.recite

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.bean.recite.ReciteDetailVo
import com.evdanix.qbank.view.richtext.QbankRichTextView
import app.qbank.recite.QbankCollectPresenter
import app.recite.callback.ReciteCollectView
import dialog.MessageDialog
import manager.QbankReciteDataManager

/**
 * <pre>
 * title : 背题答案页面
 * </pre>
 */
class QbankRecitePageDetailFragment : QbankBaseFragment(), ReciteCollectView, View.OnClickListener {
    private var presenter: QbankCollectPresenter? = null
    private var titleIndex: Int = 0  //标题的index
    /**
     * A missing argument defaults to 3, recite mode.
     */
    private var pageType: Int = 0 //显示的是那种类型的页面 1:答案之间进入 ， 2记忆题进入 3:背题模式进入
    private var reciteBtnText: TextView? = null//按钮文字 选项按钮 答案按钮
    private var rememberBtn: TextView? = null//记牢按钮
    private var btnDescribe: TextView? = null//按钮描述文字
    private var questionStems: QbankRichTextView? = null//题干和答案
    private var reciteDetail: ReciteDetailVo? = null
    private var rememberDialog: MessageDialog? = null
    private var cancelRememberDialog: MessageDialog? = null

    override fun getLayoutId2(): Int
        = R.layout.nqbank_fragment_recite_answer

    override fun getBasePresenter(): BaseViewModel
        = BaseViewModel()

    public override fun initListener() {
        reciteBtnText!!.setOnClickListener(this)
        rememberBtn!!.setOnClickListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter = QbankCollectPresenter(this)
        // titleIndex must be a valid index into the shared list, or the lookup below throws. If
        // the list is null or empty, reciteDetail stays null and initView fails on its first
        // non-null assertion.
        titleIndex = arguments!!.getInt("QBANK_TITLE_INDEX", 0)
        pageType = arguments!!.getInt("QBANK_RECITE_PAGE_TYPE", 3)
        val list = QbankReciteDataManager.getInstance().getReciteList()
        if (list != null && list.isNotEmpty()) {
            reciteDetail = list[titleIndex]
        }
        rememberDialog = MessageDialog(context)
        cancelRememberDialog = MessageDialog(context)
    }

    override fun initView(view: View?) {
        questionStems = view!!.findViewById(R.id.tv_questions_stems)
        questionStems?.banClick()
        reciteBtnText = view.findViewById(R.id.tv_recite_btn_text)
        rememberBtn = view.findViewById(R.id.tv_rember_btn)
        btnDescribe = view.findViewById(R.id.rv_btn_describe)
        // Only 0 gives the grey "not remembered" look. Any other value gives green, while
        // submitReciteState and the click handlers test for exactly 1.
        if (reciteDetail!!.whetherRember == 0) {
            rememberBtn?.setTextColor(resources.getColor(R.color.qbank_c_666666))
            rememberBtn?.setBackgroundResource(R.drawable.qbank_shape_recite_rember_btn_gray_bg)
        } else {
            rememberBtn?.setTextColor(resources.getColor(R.color.qbank_c_47c88a))
            rememberBtn?.setBackgroundResource(R.drawable.qbank_shape_recite_rember_btn_bg)
        }
        if (pageType == 2) {
            rememberBtn?.visibility = View.GONE
            btnDescribe?.visibility = View.INVISIBLE
            // The memory page always passes the fill info, so the full answer shows. The main
            // button becomes a remember or cancel toggle that matches whetherRember.
            questionStems?.setRichText(reciteDetail!!.getEntryInfo(), null, emptyList(), reciteDetail!!.getFilInfo(), -100, true)
            if (1 == reciteDetail!!.whetherRember) {
                reciteBtnText?.setText(R.string.qbank_recite_cancel_rember)
                reciteBtnText?.setBackgroundResource(R.drawable.qbank_recite_btn_gray)
            } else {
                reciteBtnText?.setText(R.string.qbank_recite_rember)
                reciteBtnText?.setBackgroundResource(R.drawable.qbank_recite_btn)
            }
        } else if (pageType == 1) {
            questionStems?.setRichText(reciteDetail!!.getEntryInfo(), null, emptyList(), reciteDetail!!.getFilInfo(), -100, true)
            reciteBtnText?.visibility = View.GONE
            rememberBtn?.visibility = View.GONE
            btnDescribe?.visibility = View.GONE
        } else if (pageType == 3) {
            reciteBtnText?.setText(R.string.qbank_recite_memorization)
            reciteBtnText?.setBackgroundResource(R.drawable.qbank_recite_btn)
            // isBtnState is stored on the entry itself, so the hidden or shown choice survives a
            // rebuilt view. When it is true, the fill info is passed as null and the button offers
            // to check the answer.
            if (reciteDetail!!.isBtnState) {
                questionStems?.setRichText(reciteDetail!!.getEntryInfo(), null, emptyList(), null, -100, false)
                showCheckState()
            } else {
                questionStems?.setRichText(reciteDetail!!.getEntryInfo(), null, emptyList(), reciteDetail!!.getFilInfo(), -100, true)
                showMemorizationState()
            }
        }

        // Both dialogs call the same submitReciteState. That method picks the direction from
        // whetherRember when it runs, not from which dialog was shown.
        rememberDialog!!.setTitleText("是否确认记牢？")
        rememberDialog!!.setNegativeButton("否", null)
        rememberDialog!!.setPositiveButton("是", object : MessageDialog.ButtonListener {
            override fun onClick(dialog: DialogInterface) {
                submitReciteState()
            }
        })
        cancelRememberDialog!!.setTitleText("是否取消记牢？")
        cancelRememberDialog!!.setNegativeButton("否", null)
        cancelRememberDialog!!.setPositiveButton("是", object : MessageDialog.ButtonListener {
            override fun onClick(dialog: DialogInterface) {
                submitReciteState()
            }
        })
    }

    override fun loadData() {

    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.tv_recite_btn_text) {
            if (pageType == 2) {
                // On the memory page the main button submits right away, with no confirm dialog.
                submitReciteState()
            } else if (pageType == 1) {

            } else if (pageType == 3) {
                toggleAnswerState()
            }
        } else if (v.id == R.id.tv_rember_btn) {
            // The dialog is chosen by the current state: 1 offers to cancel, and any other value
            // offers to confirm.
            if (1 == reciteDetail!!.whetherRember) {
                rememberDialog!!.setTitleText("是否取消记牢？")
                cancelRememberDialog!!.show()
            } else {
                rememberDialog!!.setTitleText("是否确认记牢？")
                rememberDialog!!.show()
            }
        }
    }

    /**
     * 切换答案显示状态
     */
    private fun toggleAnswerState() {
        // Flips isBtnState and repaints the button text and the rich text to match. A true value
        // becomes false, the fill info is passed again and the button returns to the memorize
        // label.
        if (reciteDetail!!.isBtnState) {
            showMemorizationState()
            reciteDetail!!.isBtnState = false
            questionStems?.setRichText(reciteDetail!!.getEntryInfo(), null, emptyList(), reciteDetail!!.getFilInfo(), -100, true)
        } else {
            showCheckState()
            reciteDetail!!.isBtnState = true
            questionStems?.setRichText(reciteDetail!!.getEntryInfo(), null, emptyList(), null, -100, false)
        }
    }

    /**
     * 按钮显示记忆模式
     */
    private fun showMemorizationState() {
        reciteBtnText!!.setText(R.string.qbank_recite_memorization)
        // In the memorize phase the remember button is hidden. showCheckState makes it visible
        // again.
        rememberBtn!!.visibility = View.GONE
        btnDescribe!!.text = "点击按钮，开始默记"
    }

    /**
     * 按钮显示查看答案
     */
    private fun showCheckState() {
        reciteBtnText!!.setText(R.string.qbank_recite_check)
        rememberBtn!!.visibility = View.VISIBLE
        btnDescribe!!.text = "点击按钮，查看答案"
    }

    /**
     * 记牢提交接口
     */
    private fun submitReciteState() {
        val map = HashMap<String, Any>()
        map["lemmaId"] = reciteDetail!!.getEntryId()
        map["aiPointId"] = reciteDetail!!.getExamPointId()
        // Asks for the opposite of the current state. For example, whetherRember 1 sends type 0
        // (cancel), and 0 or any other value sends type 1.
        map["type"] = if (1 == reciteDetail!!.whetherRember) 0 else 1
        // Nothing changes locally here. The UI and whetherRember update only when the presenter
        // calls updateRememberState.
        presenter!!.submitCollect(this, map)
    }

    override fun onNetworkError() {
        // showNoNetwork uses the same toast, so both no-network paths look identical to the user.
        showToast(getString(R.string.qbank_nonetwork_toast))
    }

    override fun showNoNetwork() {
        onNetworkError()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * type 0 marks the entry as needing to be remembered, and 1 marks it remembered. Page type 1
     * repaints nothing but still stores the value. Any other type only shows a toast and leaves
     * whetherRember unchanged.
     */
    override fun updateRememberState(type: Int) {
        if (type == 0) {//需要记牢
            if (pageType == 2) {
                reciteBtnText!!.setText(R.string.qbank_recite_rember)
                reciteBtnText!!.setBackgroundResource(R.drawable.qbank_recite_btn)
            } else if (pageType == 3) {
                rememberBtn!!.setTextColor(resources.getColor(R.color.qbank_c_666666))
                rememberBtn!!.setBackgroundResource(R.drawable.qbank_shape_recite_rember_btn_gray_bg)
            }
            reciteDetail!!.whetherRember = 0
        } else if (type == 1) {//已经记牢
            if (pageType == 2) {
                reciteBtnText!!.setText(R.string.qbank_recite_cancel_rember)
                reciteBtnText!!.setBackgroundResource(R.drawable.qbank_recite_btn_gray)
            } else if (pageType == 3) {
                rememberBtn!!.setTextColor(resources.getColor(R.color.qbank_c_47c88a))
                rememberBtn!!.setBackgroundResource(R.drawable.qbank_shape_recite_rember_btn_bg)
            }
            reciteDetail!!.whetherRember = 1
        } else {
            showToast("异常状态")
        }
    }
}
