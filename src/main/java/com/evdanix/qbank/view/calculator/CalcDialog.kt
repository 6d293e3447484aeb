package com.evdanix.qbank.view.calculator

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The calculator the answer screen opens from its "more" menu: digits, the four operations, a
 * decimal point, clear and equals; each operation applies to the running result (left to right).
 * Division by zero shows "错误" until cleared.
 */
class CalcDialog : DialogFragment() {

    val settings = CalcSettings()

    private lateinit var display: TextView
    private var result: BigDecimal? = null
    private var pendingOp: Char? = null
    private var input = StringBuilder()
    private var error = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        display = TextView(context)
        display.gravity = Gravity.END
        display.textSize = 28f
        display.text = "0"
        root.addView(display, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val grid = GridLayout(context)
        grid.columnCount = 4
        for (key in KEYS) {
            val button = Button(context)
            button.text = key
            button.isEnabled = settings.isEnabled
            button.setOnClickListener { press(key) }
            grid.addView(button)
        }
        root.addView(grid)
        return root
    }

    /** The value shown: the number being typed, else the running result. */
    fun getDisplayText(): String = display.text.toString()

    fun press(key: String) {
        if (error && key != "C") return
        when (key) {
            "C" -> {
                result = null; pendingOp = null; input.setLength(0); error = false
                display.text = "0"
            }
            "." -> {
                if (!input.contains(".")) {
                    if (input.isEmpty()) input.append("0")
                    input.append(".")
                    display.text = input
                }
            }
            "+", "-", "×", "÷" -> {
                apply()
                if (!error) pendingOp = key[0]
            }
            "=" -> {
                apply()
                pendingOp = null
            }
            else -> {
                input.append(key)
                display.text = input
            }
        }
    }

    private fun apply() {
        if (input.isEmpty()) return
        val value = BigDecimal(input.toString())
        input.setLength(0)
        val left = result
        result = if (left == null || pendingOp == null) value else when (pendingOp) {
            '+' -> left.add(value)
            '-' -> left.subtract(value)
            '×' -> left.multiply(value)
            else -> {
                if (value.signum() == 0) {
                    error = true
                    display.text = "错误"
                    return
                }
                left.divide(value, 10, RoundingMode.HALF_UP)
            }
        }
        display.text = result!!.stripTrailingZeros().toPlainString()
    }

    companion object {
        private val KEYS = listOf("7", "8", "9", "÷", "4", "5", "6", "×", "1", "2", "3", "-", "0", ".", "=", "+", "C")
    }
}
