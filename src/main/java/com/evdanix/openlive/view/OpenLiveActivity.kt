/*
 * Hosts an OpenLiveFragment in the ol_content_fl frame and closes itself when the back image is
 * tapped. The layout and fragment are set up in readIntent, and the other hooks are left empty.
 */
package com.evdanix.openlive.view

import android.view.View
import android.widget.ImageView

import com.evdanix.openlive.R
import com.evdanix.openlive.base.BaseActivity

class OpenLiveActivity : BaseActivity() {

    override fun setupViews() {

    }

    override fun readIntent() {
        setContentView(R.layout.ol_activity_open_live)
        supportFragmentManager.beginTransaction().replace(R.id.ol_content_fl, OpenLiveFragment()).commit()
    }

    override fun findViews() {

    }

    override fun initListener() {
        // The lookup relies on the layout from readIntent already being set, because otherwise no
        // back view exists to attach to.
        findViewById<ImageView>(R.id.ol_ab_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

    override fun loadData() {

    }

    override fun onClick(v: View?) {
    }
}
