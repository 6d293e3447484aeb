package popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.evdanix.qbank.R

/**
 * The note the practice report shows beside "知识点掌握情况": what the mastery levels of the
 * knowledge points mean. A tap anywhere closes it.
 */
class PowerPopup(context: Context) : PopupWindow(context) {

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.nqbank_pop_power, null)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0))
        contentView.setOnClickListener { dismiss() }
    }
}
