/*
 * Shows a full-width dropdown menu with three entries, each of which starts a fixed activity from
 * the popup's context and then dismisses the popup; showBelow anchors it under a given view.
 */
package popup

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.evdanix.qbank.R
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity
import com.evdanix.qbank.ui.wrongset.QbankQuestionRecordActivity
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity

class MorePopupWindow(private val context: Context) : PopupWindow() {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.nqbank_home_pop_more_list, null)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable together with a non-null background lets an outside tap or the back key
        // dismiss the popup.
        isFocusable = true
        setBackgroundDrawable(BitmapDrawable())
        animationStyle = R.style.qbank_popAnimTop

        //初始化popup内容
        initPopupList(view)
    }

    /**
     * Each entry is looked up by id in the inflated layout; an id missing from that layout makes
     * the lookup return null and the constructor throw.
     */
    private fun initPopupList(view: View) {
        //错题本按钮点击
        view.findViewById<LinearLayout>(R.id.qbank_home_more_ctj_ll).setOnClickListener {
            context.startActivity(Intent(context, QbankWrongTopicSetActivity::class.java))
            dismiss()
        }
        //收藏夹
        view.findViewById<LinearLayout>(R.id.qbank_home_more_scj_ll).setOnClickListener {
            context.startActivity(Intent(context, QbankCollectSetActivity::class.java))

            dismiss()
        }
        //做题记录
        view.findViewById<LinearLayout>(R.id.qbank_home_more_ztjl_ll).setOnClickListener {
            context.startActivity(Intent(context, QbankQuestionRecordActivity::class.java))
            dismiss()
        }
    }

    /**
     * Zero offsets place the popup's top-left corner at the anchor's bottom-left edge.
     */
    fun showBelow(view: View) {
        showAsDropDown(view, 0, 0)
    }
}
