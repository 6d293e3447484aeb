/*
 * Shows a small landscape-only dialog whose lock icon toggles the shared screen-lock state and
 * then closes itself. A caller creates it through getInstance and then calls showDialog with a
 * LockStatus callback, which shows it unless the screen is in portrait or the dialog is already
 * up, then arms a one-second auto-dismiss. Each tap writes the new state into LVDataTransfer's
 * dataBean, tells the callback and restarts the timer.
 */
package duia.living.sdk.core.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.FragmentManager

import com.evdanix.tool_core.helper.BaseDialogHelper

import duia.living.sdk.R
import duia.living.sdk.core.helper.common.LivingUtils
import duia.living.sdk.core.helper.jump.LVDataTransfer

class LivingScreenLockDialog : BaseDialogHelper() {
    private var countDownTimer: CountDownTimer? = null
    var lockStatus:LockStatus? = null
    var ivDialogScreenLock: ImageView? = null

    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View? {
        return inflater?.inflate(R.layout.living_dialog_screen_lock, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view from createView exists by this point. isShow becomes true here, not when show
        // is called.
        initView(view)
        isShow = true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismiss()
    }

    interface LockStatus{
        fun clickLock(lockState:Int)
    }
    @SuppressLint("SourceLockedOrientationActivity")
    private fun initView(view:View?) {
        ivDialogScreenLock = view?.findViewById(R.id.iv_dialog_screen_lock)

        // Only states 1 and 2 pick an icon; any other value keeps the layout's image.
        ivDialogScreenLock?.let { iv ->
            // 根据锁屏状态显示图标
            when(LVDataTransfer.getInstance().dataBean.screenLockState){
                 1->iv.setImageDrawable(context?.resources?.getDrawable(R.drawable.lv_screen_lock))
                 2->iv.setImageDrawable(context?.resources?.getDrawable(R.drawable.lv_screen_unlock))
            }

            iv.setOnClickListener onClick@ {
                // Taps in portrait leave the state, icon and timer unchanged.
                if (LivingUtils.isPortrait()) return@onClick

                val dataBean = LVDataTransfer.getInstance().dataBean
                val state: Int
                val time: Long
                // State 1 goes to 2 and any other value goes to 1. For example, a tap at state 1
                // reports 2 and dismisses after 1000 ms, while a tap at 2 reports 1 and dismisses
                // after 800 ms.
                if (LVDataTransfer.getInstance().dataBean.screenLockState == 1) {
                    // 切换为解锁图标
                    iv.setImageResource(R.drawable.lv_screen_unlock)
                    state = 2
                    time = 1000
                    lockStatus?.clickLock(2)
                } else {
                    // 切换为锁定图标
                    iv.setImageResource(R.drawable.lv_screen_lock)
                    state = 1
                    time = 800
                    lockStatus?.clickLock(1)
                }
                dataBean.screenLockState = state
                // startTimer reuses a non-null timer, so the old one must be cleared first for the
                // new time to apply.
                stopTimer()
                startTimer(time)

            }
        }
    }

     /**
      * The ticks do nothing; only onFinish matters, dismissing the dialog once time ms have
      * passed.
      */
     internal fun startTimer(time:Long){
        if (countDownTimer==null){
            countDownTimer = object :CountDownTimer(time, 1000) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    dismiss()
                }
            }
        }
        countDownTimer?.start()
    }

    internal fun stopTimer(){
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Cancelling keeps a pending onFinish from dismissing after destruction, and clearing the
     * flags lets a later showDialog show again.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopTimer()
        isShow = false
        dialogFragment = null
    }
    companion object{
         var isShow = false
         var dialogFragment:LivingScreenLockDialog? = null
         /**
          * Each call builds a new centered, undimmed dialog that outside taps and back cannot
          * close, and stores it in dialogFragment.
          */
         fun getInstance():LivingScreenLockDialog?{
             dialogFragment = LivingScreenLockDialog().apply {
                 // 重力居中，透明度。
                 setGravity(Gravity.CENTER)
                 setDimEnabled(false)
                 // 是否可点击。
                 setCanceledOnTouchOutside(false)
                 // 是否返回上一页。
                 setCanceledBack(false)
                 setAnimations(R.style.dialogAlphaAnim)
             }
             return dialogFragment
         }
     }
     /**
      * The callback is replaced even when the checks below stop the dialog from showing.
      */
     fun showDialog(manager: FragmentManager,lockStatus:LockStatus) {
         this.lockStatus = lockStatus
         if (LivingUtils.isPortrait())return
         if (isShow) {
             return
         }else{
             show(manager,null)
             startTimer(1000)
         }

    }
}
