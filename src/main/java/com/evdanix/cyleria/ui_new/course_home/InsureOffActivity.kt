/*
 * A screen that only shows a title bar with a back arrow, which finishes the activity, and a fixed
 * middle title. Its data, listener and click hooks are left empty.
 */
package com.evdanix.cyleria.ui_new.course_home

import android.os.Bundle
import android.view.View
import com.evdanix.cyleria.R
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.view.TitleView

class InsureOffActivity : DActivity() {
    /**
       保障记录
     */
    var titleView: TitleView ? = null
    override fun findView(view: View?, savedInstanceState: Bundle?) {
        titleView = FBIA(R.id.title_view)
    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.ai_activity_insure_off
    }

    override fun initDataAfterView() {

    }

    override fun initDataBeforeView() {

    }

    override fun initListener() {
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // The back image is sized 10 by 17, and its click lambda closes this screen; the middle
        // text uses size 18.
        titleView?.setLeftImage(R.drawable.tc_v3_0_title_back_img_black, 10, 17){finish()}?.setMiddleText("保障课程学习记录",18,R.color.cl_333333)

    }

    override fun onClick(v: View?) {

    }
}
