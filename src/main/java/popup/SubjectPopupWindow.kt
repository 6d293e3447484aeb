/*
 * Shows the subject list in a full-width dropdown: a RecyclerView driven by SubjectPopupAdapter,
 * which receives the click listener, the subjects, the checked position and this popup itself.
 * Every dismissal is forwarded to the caller's DismissListener.
 */
package popup

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import qbank.homepop.SubjectPopupAdapter

class SubjectPopupWindow(
        private val context: Context, data: ArrayList<HomeSubjectEntity>,
        checkedPosition: Int,
        private val popClickListener: PopClickListener,
        dismissListener: DismissListener
) : PopupWindow() {

    /**
     * Exposed as a public property, while init uses the constructor parameter directly.
     */
    val dismissListener = dismissListener

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.nqbank_home_pop_subject_list, null)
        val rv = view.findViewById<RecyclerView>(R.id.qbank_home_pop_rv)
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = SubjectPopupAdapter(popClickListener, data, checkedPosition,this)

        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(BitmapDrawable())
        animationStyle = R.style.qbank_popAnimTop
        // Runs on every dismissal, including one from an outside tap or the back key.
        setOnDismissListener {
            dismissListener.onDismiss()
        }
    }

    /**
     * Same anchoring as the menu popup: directly under the anchor's bottom-left edge, with no
     * offset.
     */
    fun showBelow(view: View) {
        showAsDropDown(view, 0, 0)
    }

    interface PopClickListener {
        fun onClick(position: Int)
    }
    interface DismissListener {
        fun onDismiss()
    }
}
