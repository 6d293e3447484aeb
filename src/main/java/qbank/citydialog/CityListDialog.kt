/*
 * Shows a list of exam entries in a dialog that cannot be cancelled. Tapping a row only records
 * its position. Confirm reports the recorded index to the listener and closes the dialog; cancel
 * reports onCancel and closes it.
 */
package qbank.citydialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.home.HomeExamInfosEntity
import popup.SubjectPopupWindow
import qbank.homepop.SubjectPopupAdapter
import java.util.ArrayList

class CityListDialog(context: Context, data: ArrayList<HomeExamInfosEntity>, listener: CityListListener) : Dialog(context, R.style.qbank_dialogTheme) {
    interface CityListListener {
        fun onSelected(index: Int)
        fun onCancel()
    }

    // 当前的选中
    var selectedIndex = 0

    /**
     * selectedIndex starts at 0, so confirming without tapping any row reports the first entry.
     */
    init {
        setContentView(R.layout.nqbank_dialog_city_list)
        window?.setWindowAnimations(R.style.qbank_popAnimTop)
        // With cancel disabled, neither back press nor an outside touch closes the dialog, so the
        // two buttons are the only exits and both notify the listener.
        setCancelable(false)
        // 获取城市列表

        findViewById<RecyclerView>(R.id.qbank_dialog_city_rv).also {recycler ->
            recycler.layoutManager = LinearLayoutManager(context)
            // Each tap overwrites the stored index, so the last row tapped before confirm wins.
            recycler.adapter = SubjectPopupAdapter(object : SubjectPopupWindow.PopClickListener{
                override fun onClick(position: Int) {
                    selectedIndex = position
                }
            },data)

            // Only the top two corners are rounded, 10 converted by SizeUtils.dp2px, matching the
            // bottom-attached sheet shape; the radii must be set before the first layout pass
            // builds the clip path.
            RoundedCornerDecoration(recycler).apply {
                setCornerRadii(SizeUtils.dp2px(10f), SizeUtils.dp2px(10f), 0, 0)
                recycler.addItemDecoration(this)
            }
        }

        findViewById<TextView>(R.id.qbank_dialog_city_cancel).setOnClickListener {
            listener?.onCancel()
            dismiss()
        }

        findViewById<TextView>(R.id.qbank_dialog_city_confirm).setOnClickListener {
            listener?.onSelected(selectedIndex)
            dismiss()
        }
    }
}
