/*
 * Builds a reusable dialog whose with* methods each return the same instance, so settings chain
 * before show(). The init block inflates the layout, looks up every view and sets each button and
 * the close icon to only dismiss. withListener replaces the left and right handlers so they
 * dismiss and then notify a listener. The title and content views are made visible by their
 * setters. The left, right and second divider views are made visible by withButtonStyle(2).
 */
package ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.qbankapp.appqbank.R

class CommonDialog(private val context: Context) : Dialog(context, R.style.aqbank_dialogTheme) {
    private var titleView: TextView
    private var closeView: ImageView

    private var contentView: TextView

    private var iconView: ImageView

    private var btnLayout: LinearLayout

    private var btnText: TextView

    private var lineView: View

    private var line2View: View

    private var leftView: TextView

    private var rightView: TextView

    init {
        setContentView(R.layout.aqbank_dialog_common)
        // window can be null, and the safe call then skips setting the animation.
        window?.setWindowAnimations(R.style.qbank_popAnimTop)
        titleView = findViewById<TextView>(R.id.qbank_dialog_common_title)
        closeView = findViewById<ImageView>(R.id.qbank_dialog_common_close)
        contentView = findViewById<TextView>(R.id.qbank_dialog_common_content)
        iconView = findViewById<ImageView>(R.id.qbank_dialog_common_iv)
        btnLayout = findViewById<LinearLayout>(R.id.qbank_dialog_common_btn_ll)
        btnText = findViewById<TextView>(R.id.qbank_dialog_common_btn_tv)
        lineView = findViewById<View>(R.id.qbank_dialog_common_line)

        line2View = findViewById<View>(R.id.qbank_dialog_common_line2)

        leftView = findViewById<TextView>(R.id.qbank_dialog_common_left_tv)
        rightView = findViewById<TextView>(R.id.qbank_dialog_common_right_tv)
        // These default handlers only dismiss, so without withListener every button closes the
        // dialog with no callback.
        btnLayout.setOnClickListener { dismiss() }
        closeView.setOnClickListener { dismiss() }
        leftView.setOnClickListener { dismiss() }
        rightView.setOnClickListener { dismiss() }
    }


    fun withTitle(title: String): CommonDialog {
        titleView.visibility = View.VISIBLE
        titleView.text = title
        return this
    }

    /**
     * onConfirm is tied to the left view and onCancel to the right view by withListener.
     */
    interface CommonDialogListener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * With false, the back key and outside taps no longer dismiss, but the buttons still do.
     */
    fun withCancelable(cancelable: Boolean): CommonDialog {
        this.setCancelable(cancelable)
        return this
    }

    fun withListener(listener: CommonDialogListener): CommonDialog {
        leftView.setOnClickListener {
            // dismiss() is called before the listener runs, on both sides.
            dismiss()
            listener.onConfirm()
        }
        rightView.setOnClickListener {
            dismiss()
            listener.onCancel()
        }

        return this
    }

    fun withButtonStyle(type: Int): CommonDialog {

        // Type 2 reveals the left and right buttons and the second divider without restyling. Type
        // 1 gives a white bottom background with main-colored text and a light divider. Any other
        // value, such as 0, gives the main background with white text and divider.
        if (type == 2) {
            leftView.visibility = View.VISIBLE
            rightView.visibility = View.VISIBLE
            line2View.visibility = View.VISIBLE
        } else {
            // Resources are read through contentView; any view inflated in this dialog would give
            // the same ones.
            btnLayout.background = contentView.resources.getDrawable(if (type == 1) R.drawable.aqbank_dialog_bg_white_bottom else R.drawable.aqbank_dialog_bg_main_bottom)
            btnText.setTextColor(contentView.resources.getColor(if (type == 1) R.color.aqbank_color_main else R.color.aqbank_c_ffffff))
            lineView.setBackgroundColor(contentView.resources.getColor(if (type == 1) R.color.aqbank_c_efefef else R.color.aqbank_c_ffffff))
            leftView.setTextColor(contentView.resources.getColor(if (type == 1) R.color.aqbank_color_main else R.color.aqbank_c_ffffff))
            rightView.setTextColor(contentView.resources.getColor(if (type == 1) R.color.aqbank_color_main else R.color.aqbank_c_ffffff))
        }
        return this
    }

    fun withContent(content: String): CommonDialog {
        contentView.visibility = View.VISIBLE
        contentView.text = content
        return this
    }


    /**
     * Only the text changes here; visibility is set by withButtonStyle(2).
     */
    fun withLeftText(text: String): CommonDialog {
        leftView.text = text
        return this
    }

    fun withRightText(text: String): CommonDialog {
        rightView.text = text
        return this
    }
}
