// What the Kotlin Android Extensions plugin generated for layout poster_layout_banner_view (`.view` variant; the plugin is gone).
package kotlinx.android.synthetic.main.poster_layout_banner_view.view

import android.view.View
import com.evdanix.posters.R
import com.evdanix.posters.banner.Banner

val View.poster_banner_view: Banner
    get() = findViewById<Banner>(R.id.poster_banner_view)!!
