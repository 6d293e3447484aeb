/*
 * A dialog fragment where the user types a grade no higher than a maximum passed in its arguments
 * under "max_num"; the accepted text goes to a registered listener. onCreateView reads the maximum
 * and inflates the layout, and only then does onActivityCreated call initView to bind the views,
 * so the lateinit view fields are usable only after both have run. A text watcher prefixes a lone
 * dot with 0 and keeps at most one digit after the dot. The finish button treats empty input as
 * "0", shows a toast for values above the maximum, and otherwise reports the text and dismisses.
 */
package com.evdanix.qbank.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.evdanix.qbank.R

/**
 * 评分选择弹框
 */
class QbankGradeDialog : DialogFragment() {

    lateinit var rootView: View
    lateinit var finishView: TextView
    lateinit var cancelView: TextView
    lateinit var gradeEdit: EditText
    lateinit var maxNumView: TextView
    /**
     * Stays 0.0 when no arguments are supplied, so any grade above zero is then rejected.
     */
    private var maxNum: Double = 0.0
    fun getMaxNum(): Double {
        return maxNum
    }

    private fun initView() {
        finishView = rootView.findViewById(R.id.tv_finish)
        cancelView = rootView.findViewById(R.id.tv_cancel)
        gradeEdit = rootView.findViewById(R.id.et_grade)
        maxNumView = rootView.findViewById(R.id.tv_max_num)
        // maxNum is a Double, so a maximum of 10 shows as "10.0".
        maxNumView.text = "(最大分为$maxNum" + "分)"

        finishView.setOnClickListener {
            val gradeStr = gradeEdit.text.toString().let {
                if (it.isEmpty()) "0" else it
            }
            if (gradeStr.toDouble() > maxNum) Toast.makeText(activity, "超过最大分值", Toast.LENGTH_LONG).show()
            else {
                // Only the exact text "0." is rewritten to "0"; any other text reaches the
                // listener unchanged. The dialog is dismissed even when no listener is set.
                onGradeBackLis?.onGradeBack(gradeStr.let { if (it == "0.") "0" else it })
                dismiss()
            }
        }
        cancelView.setOnClickListener {
            dismiss()
        }
        gradeEdit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // setText re-enters this watcher with "0.". There the dot is at index 1 with no
                // digits after it, so nothing more is changed.
                if (s.toString() == ".") {//如果第一位输入的是小数点，则在前面补0
                    gradeEdit.setText("0.")
                    gradeEdit.setSelection(2)
                }

                // 小数点后最多保留一位
                val posDot = s.toString().indexOf(".")
                // Returns when there is no dot (-1). It also returns when the dot is first (0),
                // which after the rewrite above does not stay in the field.
                if (posDot <= 0) return
                // Counts the characters after the dot. For "3.45", posDot is 1 and 4 - 1 - 1 = 2,
                // so the character at index 3 is deleted, leaving "3.4".
                if (s.toString().length - posDot - 1 > 1) {
                    s!!.delete(posDot + 2, posDot + 3);
                }
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let {
            // Read on each view creation, before initView writes it into the label.
            maxNum = it.getDouble("max_num")
        }
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCanceledOnTouchOutside(true)// 点击外部消失
        rootView = inflater.inflate(R.layout.nqbank_dialog_grade, container)
        return rootView
    }

    /**
     * When null, a valid grade is discarded, but the dialog still closes.
     */
    var onGradeBackLis: OnGradeBackListener? = null
    fun setOnGradeBackListener(lis: OnGradeBackListener) {
        onGradeBackLis = lis
    }

    interface OnGradeBackListener {
        fun onGradeBack(grade: String)
    }
}
