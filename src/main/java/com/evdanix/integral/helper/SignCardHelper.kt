/*
 * Keeps one shared daily sign card view and the data bound to it, and shows the sign-in dialogs
 * built from them. initSignView inflates and caches the card, and initSignShareData stores share
 * data and binds it to that cached card. showSignSuccessDialog sets the check-in flag and shows a
 * success dialog whose click runs showDaySignDialog. That method renders the card to an image on a
 * worker thread, then shows the card dialog on the main thread.
 */
package com.evdanix.integral.helper

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.evdanix.integral.R
import com.evdanix.integral.dialog.DailySignCardDialog
import com.evdanix.integral.dialog.DialogClick
import com.evdanix.integral.dialog.SignSuccessDialog
import com.evdanix.integral.entity.UserIntegralEntity
import com.evdanix.integral.entity.UserSignShareEntity
import com.evdanix.integral.view.DailySignCardView
import com.evdanix.mock.other.SavePicCallBack
import com.evdanix.tool_core.helper.AppPrefs
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.helper.BindingClickHelper
import com.evdanix.tool_core.helper.ToastUtils

object SignCardHelper {
    var userSignShareEntity: UserSignShareEntity? = null
    var sign_cardView: View? = null
    var state: Int? = -1
    var rl_daily_sign_card: RelativeLayout? = null
    var tv_wenan: TextView? = null
    /**
     * Must be set by callers; while it is null the day sign dialog is never shown.
     */
    var userIntegralEntity : UserIntegralEntity?=null

    fun initSignShareData(userSignShareEntity: UserSignShareEntity?){
        this.userSignShareEntity=userSignShareEntity
        // Passes whatever card layout initSignView cached, which is null before it has run, and
        // keeps the returned layout.
        rl_daily_sign_card= DailySignCardView.initView(rl_daily_sign_card, userSignShareEntity, null)
    }

    fun initSignView(inflater: LayoutInflater) {
        if (sign_cardView == null) {
            // Inflated once with an inflater cloned onto the application context and no parent,
            // then reused on later calls.
            sign_cardView = inflater.cloneInContext(ApplicationHolder.getApplication())
                    .inflate(R.layout.intg_view_daily_sign_card, null)
        }
        if (rl_daily_sign_card == null) {
            rl_daily_sign_card = sign_cardView?.findViewById<View>(R.id.rl_daily_sign_card) as RelativeLayout
        }
        // Unlike the card layout, the text view is looked up again and its text reset on every
        // call.
        tv_wenan = sign_cardView?.findViewById<View>(R.id.tv_wenan) as TextView
        val appName = ApplicationHolder.getApplication().resources
                .getString(R.string.intg_app_name)
        // The app name is passed as the format argument of the sign text resource.
        val intg_sign_str = ApplicationHolder.getApplication().resources
                .getString(R.string.intg_sign_str, appName)
        tv_wenan!!.text = intg_sign_str
    }

    /**
     * 显示日签卡弹窗
     */
    fun showDaySignDialog(supportFragmentManager: FragmentManager){
        // Rendering the card to an image runs on a new thread rather than the caller's.
        Thread {
            DailySignCardView.shareImg(rl_daily_sign_card, "riqianka.png", object : SavePicCallBack {
                override fun onError() {
                    ToastUtils.showCenter("查看日签卡失败")
                }

                override fun onSuccess(imgPath: String) {
                    Log.e("签到","showDaySignDialog:userSignShareEntity"+userSignShareEntity?.toString())
                    // Dialog creation and showing are moved back to the main thread once the image
                    // exists.
                    BindingClickHelper.runInMainThread(1, BindingClickHelper.MainThreadCallback { arg ->
                        val dailySignCardDialog = DailySignCardDialog.getInstance()
                        if (!dailySignCardDialog.isHidden) {
                        }
                        dailySignCardDialog.setWidth(1.0f)
                        val userIntegralEntity = SignCardHelper.userIntegralEntity
                        if (userIntegralEntity != null) {
                            // Sign status comes from userIntegralEntity; the image path is the one
                            // returned by shareImg.
                            dailySignCardDialog.setEntity(userSignShareEntity, userIntegralEntity.getUserSignStatus(), imgPath).show(supportFragmentManager,"")
                        }
                    })

                }

            })
        }.start()
    }

    fun showSignSuccessDialog(supportFragmentManager: FragmentManager){
        // The check-in flag is stored as true before the success dialog appears.
        AppPrefs.setIntegralDakaState(ApplicationHolder.getApplication(),true)
        SignSuccessDialog.getInstance()
                .setClick(object : DialogClick {
                    // Clicking the success dialog leads straight into the day sign card flow with
                    // the same fragment manager.
                    override fun click() {
                        showDaySignDialog(supportFragmentManager)
                    }

                })
                .show(supportFragmentManager,"")
    }
}
