package popup

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.list.QbankPopTerrainAdapter
import com.evdanix.qbank.bean.list.TerrainEntity

/**
 * The region picker of the question bank's paper lists (history papers: source 3, predicted papers:
 * source 5): a drop-down list of the cities under the header, the city saved for the source is
 * marked; "确定" hands the marked city to the listener, closing it any other way hands null.
 */
class TerrainPopWindow(val activity: Activity, val skuId: Long, sourceType: Int) {

    interface OnSureClickListener {
        fun onSureClick(bean: TerrainEntity?)
    }

    private val adapter = QbankPopTerrainAdapter()
    private val popupWindow: PopupWindow
    private var sureClick: OnSureClickListener? = null
    private var confirmed = false
    private var loaded = false

    init {
        adapter.setSourceType(sourceType)
        val view = LayoutInflater.from(activity).inflate(R.layout.nqbank_pop_terrain, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.qbank_rv_terrainpop)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        view.findViewById<TextView>(R.id.qbank_tv_terrainpop_sure).setOnClickListener {
            confirmed = true
            popupWindow.dismiss()
        }
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.setOnDismissListener {
            val bean = if (confirmed) adapter.selectedTerrain?.takeIf { it.getIsSelect() } else null
            confirmed = false
            sureClick?.onSureClick(bean)
        }
    }

    fun setSureClick(listener: OnSureClickListener) {
        sureClick = listener
    }

    fun setTerrainList(list: List<TerrainEntity>) {
        adapter.setNewData(ArrayList(list))
        adapter.loadSelectedTerrain(false, skuId)
        loaded = true
    }

    fun setTerrainData(list: List<TerrainEntity>) = setTerrainList(list)

    /** Opens under the anchor with the city whose name is shown there marked. */
    fun show(anchor: View, selectedName: String) {
        if (loaded) {
            for (entity in adapter.data) {
                entity.setIsSelect(entity.getCityName() == selectedName)
                if (entity.getIsSelect()) adapter.selectedTerrain = entity
            }
            adapter.notifyDataSetChanged()
        }
        confirmed = false
        popupWindow.showAsDropDown(anchor)
    }

    fun showPop(anchor: View, selectedName: String) = show(anchor, selectedName)

    fun isShowing(): Boolean = popupWindow.isShowing
}
