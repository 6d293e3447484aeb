/*
 * A chainable dialog with a title, content text, icon, a single confirm button or a left/right
 * button pair, and a close icon. Each setter returns the dialog, so callers configure it in one
 * chain before showing it. Every button closes the dialog by default until a listener replaces
 * that handler.
 */
package com.evdanix.qbank.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evdanix.qbank.R

/**
 * Uses the qbank_dialogTheme style and plays the qbank_popAnimTop window animation.
 */
class CommonDialog(private val context: Context) : Dialog(context, R.style.qbank_dialogTheme) {

    /**
     * Kotlin runs initializers in source order, so the layout is set here before the property
     * initializers below call findViewById.
     */
    init {
        // 初始化布局
        setContentView(R.layout.nqbank_dialog_common)

        // 设置窗口动画
        window?.setWindowAnimations(R.style.qbank_popAnimTop)
    }

    // 视图组件绑定
    private val titleView: TextView = findViewById(R.id.qbank_dialog_common_title)
    private val closeView: ImageView = findViewById(R.id.qbank_dialog_common_close)
    private val contentView: TextView = findViewById(R.id.qbank_dialog_common_content)
    private val iconView: ImageView = findViewById(R.id.qbank_dialog_common_iv)
    private val buttonLayout: LinearLayout = findViewById(R.id.qbank_dialog_common_btn_ll)
    private val buttonView: TextView = findViewById(R.id.qbank_dialog_common_btn_tv)
    private val dividerView: View = findViewById(R.id.qbank_dialog_common_line)
    private val dividerView2: View = findViewById(R.id.qbank_dialog_common_line2)
    private val leftView: TextView = findViewById(R.id.qbank_dialog_common_left_tv)
    private val rightView: TextView = findViewById(R.id.qbank_dialog_common_right_tv)

    /**
     * These default handlers are replaced, not added to, by setButtonListener and
     * setConfirmListener.
     */
    init {
        // 默认处理点击关闭等事件直接关闭 Dialog
        buttonLayout.setOnClickListener { dismiss() }
        closeView.setOnClickListener { dismiss() }
        leftView.setOnClickListener { dismiss() }
        rightView.setOnClickListener { dismiss() }
    }

    /**
     * 是否可通过点击背景取消
     */
    fun cancelable(cancelable: Boolean): CommonDialog {
        setCancelable(cancelable)
        return this
    }

    /**
     * 设置左右按钮点击事件回调
     */
    fun setButtonListener(listener: ButtonListener): CommonDialog {
        // In the two-button form, the dialog is dismissed before the callback runs.
        leftView.setOnClickListener {
            dismiss()
            listener.onLeft()
        }
        rightView.setOnClickListener {
            dismiss()
            listener.onRight()
        }
        return this
    }

    /**
     * 设置单按钮点击事件
     */
    fun setConfirmListener(listener: ConfirmListener): CommonDialog {
        // Unlike the two-button form, the callback runs before the dialog is dismissed.
        buttonLayout.setOnClickListener {
            listener.onClick()
            dismiss()
        }
        return this
    }

    /**
     * 设置顶部图标
     */
    fun setIcon(res: Int): CommonDialog {
        iconView.visibility = View.VISIBLE
        iconView.setImageResource(res)
        return this
    }

    /**
     * 设置按钮文字
     */
    fun setButtonText(text: String): CommonDialog {
        buttonView.visibility = View.VISIBLE
        buttonView.text = text
        return this
    }

    /**
     * 设置样式：0=绿底按钮, 1=白底按钮, 2=双按钮
     */
    fun setStyle(style: Int): CommonDialog {
        // Style 2 only reveals the button pair and second divider, without recolouring them. Style
        // 1 gives a white bottom with main-colour text. Any other value, including 0, gives a
        // green bottom with white text and dividers.
        if (style == 2) {
            leftView.visibility = View.VISIBLE
            rightView.visibility = View.VISIBLE
            dividerView2.visibility = View.VISIBLE
        } else {
            // 设置背景图
            buttonLayout.background = contentView.resources.getDrawable(
                if (style == 1) R.drawable.nqbank_dialog_bg_white_bottom
                else R.drawable.nqbank_dialog_bg_green_bottom
            )
            buttonView.setTextColor(
                contentView.resources.getColor(
                    if (style == 1) R.color.qbank_color_main else R.color.qbank_c_ffffff
                )
            )
            dividerView.setBackgroundColor(
                contentView.resources.getColor(
                    if (style == 1) R.color.qbank_c_efefef else R.color.qbank_c_ffffff
                )
            )
            // For styles other than 2, this overwrites any colour set earlier through
            // setLeftTextColor, so that call must come after setStyle.
            leftView.setTextColor(
                contentView.resources.getColor(
                    if (style == 1) R.color.qbank_color_main else R.color.qbank_c_ffffff
                )
            )
            rightView.setTextColor(
                contentView.resources.getColor(
                    if (style == 1) R.color.qbank_color_main else R.color.qbank_c_ffffff
                )
            )
        }
        return this
    }

    /**
     * 设置内容文字
     */
    fun setContent(text: String): CommonDialog {
        contentView.visibility = View.VISIBLE
        contentView.text = text
        return this
    }

    /**
     * 设置左按钮文字
     */
    fun setLeftText(text: String): CommonDialog {
        leftView.text = text
        return this
    }

    /**
     * 设置右按钮文字
     */
    fun setRightText(text: String): CommonDialog {
        rightView.text = text
        return this
    }

    /**
     * 设置标题文字
     */
    fun setTitleText(text: String): CommonDialog {
        titleView.visibility = View.VISIBLE
        titleView.text = text
        return this
    }

    /**
     * 设置左按钮文字颜色
     */
    fun setLeftTextColor(color: Int): CommonDialog {
        // Takes a resolved colour value, not a resource id.
        leftView.setTextColor(color)
        return this
    }

    /**
     * 是否显示关闭按钮
     */
    fun setCloseVisible(visible: Boolean): CommonDialog {
        closeView.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    /**
     * 双按钮回调
     */
    interface ButtonListener {
        fun onLeft()
        fun onRight()
    }

    /**
     * 单按钮回调
     */
    interface ConfirmListener {
        fun onClick()
    }
}
