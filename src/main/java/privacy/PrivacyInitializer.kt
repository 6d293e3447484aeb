package privacy

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.lifecycle.EmptyActivityCallbacks
import com.evdanix.privacyguide.PrivacyGuide
import com.evdanix.privacyguide.initcaller.DefaultInitCaller
import com.evdanix.privacyguide.initcaller.InitCaller
import com.evdanix.privacyguide.tools.PrivacyFragment
import consent.ConsentInfo
import privacy.whitelist.WhiteList

class PrivacyInitializer {

    private var initialized: Boolean = false

    private var activityInterceptor: WhiteList? = null

    @JvmField
    var config: ConsentInfo

    private var initCaller: InitCaller? = null

    private var application: Application? = null

    /**
     * Runs only while consent has not been given (see init). A white-listed activity is let through;
     * any other activity is replaced by the activity that ActivityUtils.getLauncherActivity() names.
     */
    private val lifecycleCallbacks = object : EmptyActivityCallbacks() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (getActivityInterceptor()?.isWhiteListed(activity) == true) {
                return
            }
            if (!config.isAccepted()) {
                // Class.forName throws when the name does not resolve, and that breaks the
                // creation of the activity.
                val intent = Intent(activity, Class.forName(com.blankj.utilcode.util.ActivityUtils.getLauncherActivity()))
                activity.startActivity(intent)
                activity.finish()
            } else {
                // Once consent is given this callback removes itself, so nothing is redirected after
                // that.
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        }
    }

    init {
        config = PrivacyGuide.consentInfo()
        initCaller = DefaultInitCaller()
    }

    private fun registerCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun getActivityInterceptor(): WhiteList? {
        return activityInterceptor
    }

    /**
     * With consent given the init caller is run; when consent is not given only the redirect is
     * set up.
     */
    fun init(application: Application) {
        this.application = application

        if (config.isAccepted()) {
            initialize()
        } else {
            registerCallbacks(application)
        }
    }

    fun addPrivacyFragment(activity: FragmentActivity) {
        val privacyFragment = PrivacyFragment()
        val fragmentManager = activity.supportFragmentManager
        // Adds a PrivacyFragment only when none is attached yet, so repeated calls never stack
        // duplicates.
        val existFragment = fragmentManager.fragments.firstOrNull {
            it is PrivacyFragment
        }
        if (existFragment == null) {
            activity.supportFragmentManager.beginTransaction()
                .add(privacyFragment, PrivacyFragment::class.java.simpleName)
                .show(privacyFragment)
                .commit()
        }
    }

    /**
     * Synchronized, and the flag is set before the work runs, so the init caller runs at most once
     * even when called again or from several threads.
     */
    @Synchronized
    internal fun initialize() {
        val startAt = System.currentTimeMillis()
        Log.d("PGInitializer", "Invoke start at $startAt")
        if (initialized) {
            return
        }
        initialized = true
        application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        // Before init() has supplied an application this does nothing except mark itself done, so
        // a later call will not run the caller.
        application?.let {
            initCaller?.call(it)
        }
        val endAt = System.currentTimeMillis()
        Log.d("PGInitializer", "Invoke end at $endAt")
        Log.d("PGInitializer", "Using time ${endAt - startAt}")
    }

    fun isInitialized(): Boolean {
        return initialized
    }

    /**
     * Set the interceptor instance which can disable the jump from any specific [Activity].
     */
    fun setActivityInterceptor(interceptor: WhiteList?) {
        activityInterceptor = interceptor
    }

    companion object
}
