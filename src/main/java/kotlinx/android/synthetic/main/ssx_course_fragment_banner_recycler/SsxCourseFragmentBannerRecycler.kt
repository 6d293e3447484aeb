// What the Kotlin Android Extensions plugin generated for layout ssx_course_fragment_banner_recycler (the plugin is gone).
package kotlinx.android.synthetic.main.ssx_course_fragment_banner_recycler

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.R
import com.android.duia.courses.customize.RectAngleIndicator
import com.android.duia.courses.customize.banner.Banner
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * These read through requireView(), which throws IllegalStateException when the fragment has no
 * view, before onCreateView returns or after onDestroyView; the !! then covers an id missing from
 * that view.
 */
val Fragment.ssx_course_rv: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.ssx_course_rv)!!

/**
 * Banner here is the courses module's own class, so a view of a different Banner class under this
 * id fails the cast.
 */
val Fragment.ssx_course_bn: Banner
    get() = requireView().findViewById<Banner>(R.id.ssx_course_bn)!!

val Fragment.ssx_course_indicator: RectAngleIndicator
    get() = requireView().findViewById<RectAngleIndicator>(R.id.ssx_course_indicator)!!

val Fragment.ssx_course_refresh: SmartRefreshLayout
    get() = requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh)!!

val Fragment.ssx_course_cl_content: ConstraintLayout
    get() = requireView().findViewById<ConstraintLayout>(R.id.ssx_course_cl_content)!!
