// What the Kotlin Android Extensions plugin generated for layout ssx_course_fragment_tab_host (the plugin is gone).
package kotlinx.android.synthetic.main.ssx_course_fragment_tab_host

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.android.duia.courses.R
import com.android.duia.courses.widget.scaleTabLayout.SlidingScaleTabLayout

val Fragment.ssx_course_vp_tab_host: ViewPager
    get() = requireView().findViewById<ViewPager>(R.id.ssx_course_vp_tab_host)!!

val Fragment.tab_layout: SlidingScaleTabLayout
    get() = requireView().findViewById<SlidingScaleTabLayout>(R.id.tab_layout)!!
