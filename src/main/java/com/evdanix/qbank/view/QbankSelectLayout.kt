/*
 * Shows one question as a list of options plus an optional text area for a reason or a typed
 * answer, and keeps the user's answer in step with taps and typing. bindTitle copies the
 * question's saved answers into userAnswer and answers, chooses which views are visible from
 * typeModel, paperMode and the result/editable flags, then loads the option adapter. Option taps
 * and text edits both change the shared userAnswer list and then call updateAnswerStatus, which
 * writes status and answers back onto titleEntity. The option click handler reads titleEntity
 * without a check, so bindTitle must run before taps arrive; only the text watcher checks that
 * titleEntity is set.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.player2.AnswerComparator
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankSelectOptionAdapter
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.view.richtext.QbankRichTextView

class QbankSelectLayout : LinearLayout {

    lateinit var qbankSelectOptionAdapter: QbankSelectOptionAdapter
    lateinit var rcl_selects: RecyclerView
    lateinit var tv_judge: QbankSizeChangeTextView//标题：判断理由 或者 我的答案
    lateinit var et_judgereason: QbankRichEditTextForScrollView
    lateinit var tv_judgereason_analyze: QbankRichTextView
    lateinit var titleEntity: TitleEntity//题目
    /**
     * Called after each tap on a type 1 or 3 question; taps on type 10 questions call neither
     * callback.
     */
    var onAnswerClick: (() -> Unit)? = null
    /**
     * Called after each tap on a type 2 question, once userAnswer has been toggled and sorted.
     */
    var onDuoXuanClick: (() -> Unit)? = null
    /**
     * Stays -1 until bindTitle; the value 6 hides the text area entirely in updateJudgeViews.
     */
    var paperMode = -1
    var paperSource = -1

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) :
            super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context)
    }

    //选项类型用户选择的答案
    var userAnswer = mutableListOf<String>()
    //选项类型正确答案集合
    var answers = mutableListOf<String>()

    /****
     * 初始化样式布局
     */
    private fun initViews(context: Context) {
        // The layout is inflated without attaching and then added at the end as this layout's only
        // child.
        var view = LayoutInflater.from(context).inflate(R.layout.nqbank_select_layout, this, false)
        rcl_selects = view.findViewById(R.id.rcl_selects)
        //选项
        rcl_selects.layoutManager = LinearLayoutManager(context)
        qbankSelectOptionAdapter = QbankSelectOptionAdapter()
        rcl_selects.adapter = qbankSelectOptionAdapter
        //判断理由、填空题的输入和展示
        tv_judge = view.findViewById(R.id.tv_judge)
        et_judgereason = view.findViewById(R.id.et_judgereason)
        tv_judgereason_analyze = view.findViewById(R.id.tv_judgereason_analyze)
        //不让自动获取焦点
        rcl_selects.isFocusable = false
        rcl_selects.isNestedScrollingEnabled = false
        addView(view)

        // Runs last because it sets a listener on the adapter and a text watcher on the editor,
        // both created above.
        setupListeners()
    }

    /***
     * 布局数据绑定
     *   resultMode true:结果模型展示、false 答题模式展示、
     *   editable true:可编辑
     */
    fun bindTitle(
        vo: TitleEntity, paperMode: Int, paperSource: Int, resultMode: Boolean,
        editable: Boolean = true,
    ) {
        this.titleEntity = vo
        this.paperMode = paperMode
        this.paperSource = paperSource //卷子来源
        // The list is cleared and refilled only when the entity has answers, so a null there keeps
        // the picks from an earlier bind.
        vo.userAnswers?.let {
            userAnswer.clear()
            userAnswer.addAll(it)
        }
        vo.answers?.let { answers = it }
        if (vo.typeModel === 10) {
            //判断题
            rcl_selects.visibility = View.VISIBLE
            tv_judge.text = "判断理由"
            et_judgereason.hint = "请填写理由"
            updateJudgeViews(resultMode, editable)
            // For type 10, index 0 holds the picked option and index 1 the reason text; for
            // example ["A","too short"] shows "too short" in result mode, while ["A"] shows "未作答".
            if (userAnswer.size == 2) {
                if (!resultMode && editable) {
                    et_judgereason.setEditDes(userAnswer.get(1))
                } else {
                    if (TextUtils.isEmpty(userAnswer.get(1))) {
                        tv_judgereason_analyze.setRichText("未作答")
                    } else {
                        tv_judgereason_analyze.setRichText(userAnswer.get(1))
                    }
                }
            } else {
                // In answering mode with no saved reason, the editor is left as it is.
                if (resultMode || !editable) {
                    tv_judgereason_analyze.setRichText("未作答")
                }
            }
        } else if (vo.typeModel === 6) {
            //填空题
            rcl_selects.visibility = View.GONE
            tv_judge.text = "我的答案"//自己输入的答案
            et_judgereason.hint = "请输入答案"
            updateJudgeViews(resultMode, editable)
            if (userAnswer.size > 0) {
                if (!resultMode && editable) {
                    et_judgereason.setEditDes(userAnswer.get(0))
                } else {
                    if (TextUtils.isEmpty(userAnswer.get(0))) {
                        tv_judgereason_analyze.setRichText("未作答")
                    } else {
                        tv_judgereason_analyze.setRichText(userAnswer.get(0))
                    }
                }
            } else {
                if (resultMode || !editable) {
                    tv_judgereason_analyze.setRichText("未作答")
                }
            }
            //填空题没有选项，不刷新适配器
            return
        } else {
            //单选  多选 正常
            rcl_selects.visibility = View.VISIBLE
            // Other types hide the title and editor; the analysis view keeps whatever visibility
            // it had before.
            et_judgereason.visibility = View.GONE
            tv_judge.visibility = View.GONE
        }
        refreshAdapter(resultMode, editable)
    }

    /*** 刷新数据*
     * @param resultMode true:结果模型展示、false 答题模式展示、
     * @param clickEnable true:可点击 (选择题 使用)
     **/
    private fun refreshAdapter(resultMode: Boolean, clickEnable: Boolean) {
        //正确答案
        qbankSelectOptionAdapter.setRightAnswers(answers)
        //用户答案
        qbankSelectOptionAdapter.setUserAnswers(if (titleEntity.typeModel === 10) {
            // The adapter gets only index 0 so the reason text at index 1 is not taken as an
            // option; ["B","reason"] becomes ["B"], a view backed by userAnswer.
            if (userAnswer.isNotEmpty()) {
                userAnswer.subList(0, 1)
            } else {
                userAnswer
            }
        } else userAnswer)
        qbankSelectOptionAdapter.setQuestionType(titleEntity.typeModel)
        qbankSelectOptionAdapter.setResultMode(resultMode)
        qbankSelectOptionAdapter.setReviewable(true)
        qbankSelectOptionAdapter.setClickEnabled(clickEnable)
        qbankSelectOptionAdapter.setNewData(titleEntity.options)
    }

    /***
     * 刷新判断题信息状态
     */
    private fun updateJudgeViews(resultMode: Boolean, editable: Boolean) {
        // paperMode 6 hides the title and editor and then falls through to hide the analysis view
        // too, so no text area shows.
        if (paperMode == 6) {
            tv_judge.visibility = View.GONE
            et_judgereason.visibility = View.GONE
        } else {
            // In result or read-only mode the saved text shows in the analysis view; the early
            // return keeps the last line from hiding it.
            if (resultMode || !editable) {
                tv_judge.visibility = View.VISIBLE
                tv_judgereason_analyze.visibility = View.VISIBLE
                et_judgereason.visibility = View.GONE
                return
            } else {
                et_judgereason.visibility = View.VISIBLE
                tv_judge.visibility = View.VISIBLE
            }
        }
        tv_judgereason_analyze.visibility = View.GONE
    }

    /*** 事件监听***/
    private fun setupListeners() {
        //选项事件
        qbankSelectOptionAdapter.onOptionItemClickListener = { index, item ->
            if (2 == titleEntity.typeModel) {//多选
                // Tapping an option that is already picked removes it; any other option is added.
                if (userAnswer.contains(item.sortStr)) {
                    userAnswer.remove(item.sortStr)
                } else {
                    userAnswer.add(item.sortStr)
                }
                // Kept in option order, so the picks compare with the answer whatever the tap order.
                userAnswer.sort()
                updateAnswerStatus()
                onDuoXuanClick?.invoke()
            } else if (1 == titleEntity.typeModel
                || 3 == titleEntity.typeModel
            ) { //单选
                // Tapping the current pick clears the list, and another option replaces index 0;
                // ["A"] then tap B gives ["B"], and tapping B again gives [].
                if (userAnswer.size > 0) {
                    if (userAnswer.contains(item.sortStr)) {
                        userAnswer.remove(item.sortStr)
                    } else {
                        userAnswer[0] = item.sortStr
                    }
                } else {
                    userAnswer.add(item.sortStr)
                }
                updateAnswerStatus()
                onAnswerClick?.invoke()
            } else if (10 == titleEntity.typeModel) { //判断题
                if (userAnswer.size > 0) {
                    // The same option tapped again writes "" instead of removing it, so a reason
                    // at index 1 stays in place; ["A","why"] then tap A gives ["","why"].
                    userAnswer[0] = if (userAnswer.get(0) == item.sortStr) {
                        ""
                    } else {
                        item.sortStr
                    }
                } else {
                    userAnswer.add(item.sortStr)
                }
                updateAnswerStatus()
            }

            var userList = if (titleEntity.typeModel === 10) {
                if (userAnswer.isNotEmpty()) {
                    userAnswer.subList(0, 1)
                } else {
                    userAnswer
                }
            } else userAnswer
            qbankSelectOptionAdapter.updateUserAnswers(userList)
        }

        et_judgereason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // A page re-created from saved state restores the text before bindTitle (a fill-in page never binds).
                if (!this@QbankSelectLayout::titleEntity.isInitialized) return
                // Leading and trailing spaces are dropped before the text is stored.
                var userAnswerStr = et_judgereason.getText().toString().trim()
                if (titleEntity.typeModel === 10) {
                    // The list is padded to two entries so the reason can go at index 1; []
                    // becomes ["","x"] and ["A"] becomes ["A","x"] after typing "x".
                    if (userAnswer.size == 0) {
                        userAnswer = mutableListOf("", "")
                    }
                    if (userAnswer.size == 1) {
                        userAnswer.add("")
                    }
                    userAnswer[1] = userAnswerStr
                } else if (titleEntity.typeModel === 6) {
                    // Type 6 keeps the typed answer at index 0 of the list.
                    if (userAnswer.size > 0) {
                        userAnswer[0] = userAnswerStr
                    } else {
                        userAnswer.add(userAnswerStr)
                    }
                }
                updateAnswerStatus()
            }
        })
    }


    fun setOnAnswerClickLis(lis: () -> Unit) {
        this.onAnswerClick = lis
    }

    fun setOnDuoXuanClickLis(lis: () -> Unit) {
        onDuoXuanClick = lis
    }

    /***
     * 根据用户答案更新状态机
     */
    fun updateAnswerStatus() {
        when (titleEntity.typeModel) {
            1, 3 -> {
                // Status -1 means no pick; otherwise it is 1 or 0 depending on what
                // AnswerComparator.isSameAnswer returns for the correct and picked lists.
                titleEntity.status = if (userAnswer.isEmpty()) {
                    -1
                } else {
                    if (AnswerComparator.isSameAnswer(titleEntity.answers, userAnswer)) 1 else 0
                }
                // toList stores a copy, so later changes to userAnswer do not reach the entity
                // until the next call.
                titleEntity.userAnswers = userAnswer.toList()
            }
            10, 6 -> {
                //判断理由、填空题：尚未判为对错时，按是否作答标记状态
                if (titleEntity.status !== 0 && titleEntity.status !== 1) {
                    titleEntity.status = if (userAnswer.isEmpty()) -1 else 5
                    titleEntity.userAnswers = userAnswer.toList()
                }
            }
            2 -> {
                // For type 2 only the unconfirmed answers are stored; status and userAnswers are
                // not changed here.
                titleEntity.unConfirmedUserAnswers = userAnswer.toList()
            }
        }
    }

    //获取 et
    fun getEt(): EditText = et_judgereason

    /*** 编辑状态**/
    fun setEditState(isEdit: Boolean) {
        // All three flags move together, so false stops the editor from taking focus or taps.
        et_judgereason.setFocusable(isEdit)
        et_judgereason.setFocusableInTouchMode(isEdit)
        et_judgereason.setClickable(isEdit)
    }

    fun setEtFocus(isFocus: Boolean) {
        et_judgereason.requestFocus()
    }
}
