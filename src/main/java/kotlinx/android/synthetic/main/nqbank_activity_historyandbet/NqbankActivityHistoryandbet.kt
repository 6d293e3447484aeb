// What the Kotlin Android Extensions plugin generated for layout nqbank_activity_historyandbet (the plugin is gone).
package kotlinx.android.synthetic.main.nqbank_activity_historyandbet

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.evdanix.qbank.R

/**
 * Each read searches the activity's window again, and !! turns a missing id in the current content
 * view into a NullPointerException.
 */
val Activity.qbank_fl_history_back: FrameLayout
    get() = findViewById<FrameLayout>(R.id.qbank_fl_history_back)!!

val Activity.qbank_fl_history_terrain: FrameLayout
    get() = findViewById<FrameLayout>(R.id.qbank_fl_history_terrain)!!

val Activity.qbank_iv_history_arrow: ImageView
    get() = findViewById<ImageView>(R.id.qbank_iv_history_arrow)!!

val Activity.qbank_rv_history_list: RecyclerView
    get() = findViewById<RecyclerView>(R.id.qbank_rv_history_list)!!

/**
 * SmartRefreshLayout comes from the SmartRefresh library; the getter finds the instance in the
 * layout and sets nothing on it.
 */
val Activity.qbank_srl_betandhistroy: SmartRefreshLayout
    get() = findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy)!!

val Activity.qbank_tv_history_terrainname: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_history_terrainname)!!

val Activity.qbank_tv_history_tips: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_history_tips)!!

val Activity.qbank_tv_history_title: TextView
    get() = findViewById<TextView>(R.id.qbank_tv_history_title)!!

/**
 * Typed as plain View, so callers get only the View API here, such as visibility and click
 * listeners, without a cast.
 */
val Activity.qbank_v_terrain_popbg: View
    get() = findViewById<View>(R.id.qbank_v_terrain_popbg)!!
