/*
 * Reports task completion to the server and turns the result into listener calls or a toast.
 * checkCompleteTask and the five-minute timer both send through the one shared callback. That
 * callback reads the listener last stored by checkCompleteTask, and the timer path never changes
 * it. createTimerIntegralTask builds a Handler on the calling thread, so that thread needs a
 * Looper; removeTimerIntegralTask cancels it.
 */
package com.evdanix.integral.helper

import android.os.Handler
import session.UserSession
import com.evdanix.integral.entity.CompleteTaskEntity
import com.evdanix.module_frame.integral.IntegralCheckTaskListener
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import app.anim.IntegralToasts
import api.AppProvider

object IntegralTaskHelper {
    var checkTaskListener : IntegralCheckTaskListener?=null
    private var mHandler: Handler?=null

    var callback: MVPModelCallbacks<CompleteTaskEntity> = object : MVPModelCallbacks<CompleteTaskEntity> {
        override fun onSuccess(entity: CompleteTaskEntity?) {
            // A status of 0 counts as not completed and goes to onError; with no listener, nothing
            // happens.
            if (entity != null && entity.userTaskStatus == 0) {
                checkTaskListener?.onError()
            } else if (checkTaskListener != null) {
                //检查任务完成情况状态的回调
                checkTaskListener?.onSuccess()
            } else {
                // Toast only when no listener is waiting, toastStatus is 0 and the id is not 1.
                if (entity !=null && entity.toastStatus==0 && entity.id!=1) {
                    //Toast
                    IntegralToasts.showIntegralToast(entity.taskName,entity.integralNum)
                }
            }
        }

        override fun onError(e: Throwable?) {
            checkTaskListener?.onError()
        }

        override fun onException(model: BaseModel<*>?) {
            checkTaskListener?.onError()
        }

    }

    fun checkCompleteTask(taskId: Int,
                          checkTaskListener: IntegralCheckTaskListener?) {
        this.checkTaskListener=checkTaskListener
        AppProvider().completeTask(UserSession.getUserId(),taskId,callback)
    }

    fun createTimerIntegralTask(taskId: Int) {
        val handler = Handler()
        mHandler = handler
        //five minutes
        mHandler!!.postDelayed({
                // A null handler means removeTimerIntegralTask ran after this was posted, so the
                // run is skipped.
                if (mHandler != null) {
                    //回传任务完成情况
                    AppProvider().completeTask(UserSession.getUserId(),taskId, callback)
                    // Only a run posted on the current handler clears it, so a run from an older
                    // handler leaves a newer timer pending.
                    if (mHandler === handler) removeTimerIntegralTask()
                }
        }, 1000 * 60 * 5)
    }

    fun removeTimerIntegralTask() {
        mHandler?.removeCallbacksAndMessages(null)
        mHandler=null
    }

}
