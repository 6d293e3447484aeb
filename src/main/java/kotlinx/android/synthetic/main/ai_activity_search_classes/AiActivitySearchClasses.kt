// What the Kotlin Android Extensions plugin generated for layout ai_activity_search_classes (the plugin is gone).
package kotlinx.android.synthetic.main.ai_activity_search_classes

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.cyleria.R
import com.evdanix.tool_core.view.ProgressFrameLayout
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * Ids resolve through com.evdanix.cyleria.R, and each read searches the activity's current view
 * tree and throws if the id is absent.
 */
val Activity.et_search: EditText
    get() = findViewById<EditText>(R.id.et_search)!!

/**
 * Typed as tool_core's ProgressFrameLayout, so the view under this id must be that class or the
 * read fails on the cast.
 */
val Activity.state_search: ProgressFrameLayout
    get() = findViewById<ProgressFrameLayout>(R.id.state_search)!!

val Activity.rlv_search_classes: RecyclerView
    get() = findViewById<RecyclerView>(R.id.rlv_search_classes)!!

val Activity.iv_del: ImageView
    get() = findViewById<ImageView>(R.id.iv_del)!!

val Activity.iv_search_his_del: ImageView
    get() = findViewById<ImageView>(R.id.iv_search_his_del)!!

val Activity.cl_history: ConstraintLayout
    get() = findViewById<ConstraintLayout>(R.id.cl_history)!!

val Activity.cl_result: ConstraintLayout
    get() = findViewById<ConstraintLayout>(R.id.cl_result)!!

val Activity.tv_cancel: TextView
    get() = findViewById<TextView>(R.id.tv_cancel)!!

/**
 * TagFlowLayout comes from the com.zhy flow-layout library, so that library must be on the
 * classpath of any caller.
 */
val Activity.tfl_tag: TagFlowLayout
    get() = findViewById<TagFlowLayout>(R.id.tfl_tag)!!
