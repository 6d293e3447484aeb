/*
 * Shows an identity check to a logged-in user who returns after the app has spent five minutes in
 * the background. binderLifecycle must be called with the Application so that stop, resume and
 * destroy events reach onStopped, onResumed and onDestroyed. These share the companion flags and a
 * single Handler. onStopped starts the timer once the process is no longer foreground, and the
 * timer's runnable sets backgroundTimeOut. onResumed cancels the timer, shows VerifyIdentityDialog
 * if the flag is set, then clears the flag. binderOneKeyLifecycle separately sets themes on
 * one-key login screens and hides the system bars on the auth screens.
 */
package duia.duiaapp.login.core.helper

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import cc.quicklogin.sdk.open.LoginAuthActivity
import cn.jiguang.verifysdk.CtLoginActivity
import com.chuanglan.shanyan_sdk.view.CmccLoginActivity
import com.cmic.gen.sdk.view.GenLoginAuthActivity
import duia.duiaapp.login.R
import duia.duiaapp.login.core.view.VerifyIdentityDialog
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity
import duia.duiaapp.login.ui.userlogin.login.view.OneKeyLoginActivity

/**
 * Description: 全局生命周期的监听,判断app是否复活或者退出到后台
 */
class LoginLifecycleHelper {
    companion object {
        /**
         * Set by the timer's runnable, then read and cleared in onResumed.
         */
        var backgroundTimeOut :Boolean = false
        /**
         * True when the last stopped activity left the app in the background.
         */
        var fromBackgroud :Boolean = false
        /**
         * Substring matched by onDestroyed against package + "." + localClassName, with
         * "MainActivity" used when null; for example, "com.x.ui.MainActivity" contains
         * "MainActivity", so the timer is removed.
         */
        var mMainActivity: String? = null
        /**
         * Non-null only while a timer is pending; startTimer uses this to avoid posting a second
         * one.
         */
        private var mHandler: Handler? = null

        /**
         * A null application registers nothing, and each call adds another set of callbacks.
         */
        fun binderLifecycle(context:Application?){
            context?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                /**
                 * 主Activity销毁时移除定时器
                 */
                override fun onActivityDestroyed(activity: Activity) {
                    onDestroyed(activity)
                }
                /**
                 * Activity#onResume
                 */
                override fun onActivityResumed(activity: Activity) {
                    onResumed(activity)
                }
                /**
                 * Activity#onStop
                 */
                override fun onActivityStopped(activity: Activity) {
                    onStopped(activity)
                }
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            })
        }

        /**一键登录页面主题和虚拟按键的全局监听*/
        fun binderOneKeyLifecycle(context: Application?) {
            // Captured by the callbacks below and shared by every activity they see; it selects
            // the theme for the one-key and telecom login screens.
            var sjjFastLogin: Boolean? = false//默认传false
            context?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                    if (activity is LoginActivity) {
                        val schemeBundle = activity.intent?.getBundleExtra("scheme")
                        TextUtils.isEmpty(schemeBundle?.getString("sjjFastLogin"))
                        sjjFastLogin = false
                    }
                    if ((activity is OneKeyLoginActivity) || (activity is CtLoginActivity)) {
                        if (sjjFastLogin!!) activity.setTheme(R.style.dialogStyleNew)
                        else {
                            activity.setTheme(R.style.duiadialogStyle)
                        }
                    }
                }

                override fun onActivityResumed(activity: Activity) {
                    //隐藏虚拟按键
                    if ((activity is CmccLoginActivity)
                            || (activity is GenLoginAuthActivity)
                            || (activity is CtLoginActivity)
                            || (activity is LoginAuthActivity)) {
                        // The flags are reapplied on every resume of these screens, so the bars
                        // are hidden again after returning to them.
                        val decorView = activity.window.decorView
                        val uiOptions = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                // 布局延伸到状态栏区域。
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                // 稳定的全屏设置。
                                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                // 布局延伸到导航栏区域。
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                // 隐藏导航栏。
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                        decorView.systemUiVisibility = uiOptions
                    }
                }

                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityDestroyed(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
                override fun onActivityStopped(activity: Activity) {}

            })
        }

        /**
         * 判断当前app的前后台状态是否在前台
         */
        private fun isAppOnForeground(activity: Activity): Boolean {
            // Returns a list of application processes that are running on the device
            val activityManager = activity.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // A process only counts if its name equals the package name, so this check looks at
            // the app's main process.
            val packageName = activity.applicationContext.packageName

            //获取当前运行的app进程集合
            val appProcesses = activityManager.runningAppProcesses ?: return false
            for (appProcess in appProcesses) {
                if (appProcess.processName == packageName
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true
                }
            }
            return false
        }

        //region 生命周期
        /**
         * 主Activity销毁时移除定时器
         */
        internal fun onDestroyed(activity: Activity) {
            // This is a substring test, so any activity whose full name contains the value also
            // stops the timer.
            if ((activity.packageName + "." + activity.localClassName).contains(mMainActivity
                            ?: "MainActivity")) {
                removeTimer()
            }
        }

        /**
         * Activity#onResume
         */
        internal fun onResumed(activity: Activity) {
            //关掉定时器
            removeTimer()
            // The dialog needs both the timeout and a logged-in user. The flag is cleared in
            // either case, so an expired timer never carries over to a later resume.
            if (backgroundTimeOut && LoginUserInfoHelper.getInstance().isLogin){
                VerifyIdentityDialog(activity).show()
            }
            backgroundTimeOut = false
        }

        /**
         * Activity#onStop
         */
        internal fun onStopped(activity: Activity) {
            // Moving between this app's own activities keeps the process foreground, so no timer
            // starts.
            if (!isAppOnForeground(activity)) {
                //启动定时器
                startTimer()
                fromBackgroud = true
            } else {
                fromBackgroud = false
            }
        }
        //endregion

        //region 定时器相关
        /**
         * 移除定时器
         */
        private fun removeTimer() {
            // Passing null drops every pending post on this handler, including the timeout
            // runnable.
            mHandler?.removeCallbacksAndMessages(null)
            mHandler = null
        }

        /**
         * 时长为5分钟的定时器
         */
        private fun startTimer() {
            // An already pending timer is kept, so the five minutes count from the first
            // background stop, not the latest one.
            if (mHandler == null) {
                //初始化Handler后，延时回调Runnable
                mHandler = Handler()
                mHandler?.postDelayed({
                    // Re-checks that removeTimer has not run before raising the flag.
                    if (mHandler != null) {
                        Log.e("LoginLifecycleHelper", "(startTimer:" + Thread.currentThread().stackTrace[2].lineNumber + ") 超时了")
                        backgroundTimeOut = true
                    }
                }, (5 * 60 * 1000).toLong())
            }
        }
        //endregion
    }
}
