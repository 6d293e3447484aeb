// What the Kotlin Android Extensions plugin generated for layout nqbank_activity_questionrecord (the plugin is gone).
package kotlinx.android.synthetic.main.nqbank_activity_questionrecord

import android.app.Activity
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.evdanix.qbank.R

val Activity.qbank_fl_record_back: FrameLayout
    get() = findViewById<FrameLayout>(R.id.qbank_fl_record_back)!!

val Activity.qbank_rv_recordlist: RecyclerView
    get() = findViewById<RecyclerView>(R.id.qbank_rv_recordlist)!!

val Activity.qbank_srl_record: SmartRefreshLayout
    get() = findViewById<SmartRefreshLayout>(R.id.qbank_srl_record)!!
