/*
 * Holds the app behind a privacy dialog and finishes the privacy flow once that dialog no longer
 * applies. On view creation, if the current initializer's config reports hasConsent() as true, the
 * fragment shows or reuses the dialog and listens for its dismissal. Otherwise it finishes right
 * away. EventBus registration spans onStart to onStop, and sticky agree or exit events are handled
 * only while the fragment is registered.
 */
package com.evdanix.privacyguide.tools

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evdanix.privacyguide.PrivacyHost
import com.evdanix.privacyguide.PrivacyManager
import duia.duiaapp.login.core.view.ExitAppEvent
import duia.duiaapp.login.core.view.PrivacyAgreeEvent
import duia.duiaapp.login.core.view.PrivacyGuideDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrivacyFragment : Fragment(), DialogInterface.OnDismissListener {

    private var dialog: PrivacyGuideDialog? = null

    /**
     * initialize() runs outside the try, so its exceptions propagate. Failures from
     * requireActivity (when the fragment is detached) or from exitPrivacy are only logged.
     */
    private fun finishPrivacyFlow() {
        // 步骤1：初始化全部权限内三方
        val initializer = PrivacyManager.instance.current().initializer
        initializer?.initialize()

        try {
            // 步骤2：到过隐私的页面回调
            val parentActivity = requireActivity()
            if (parentActivity is PrivacyHost) {
                parentActivity.exitPrivacy()
            }
        } catch (e: Exception) {
            Log.e("PrivacyFragment", "exitPrivacy callback failed", e)
        }
    }

    /**
     * Being sticky, an event posted before onStart still arrives on register. Removing it stops it
     * from being delivered again on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onAgree(event: PrivacyAgreeEvent?) {
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(PrivacyAgreeEvent::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val initializer = PrivacyManager.instance.current().initializer
        val config = initializer?.config
        if (config != null && config.hasConsent()) {
            //showing info dialog.
            val fr = childFragmentManager.fragments.firstOrNull {
                it is PrivacyGuideDialog
            }
            dialog = fr as PrivacyGuideDialog?
            if (dialog == null) {
                dialog = PrivacyGuideDialog.getInstance()
                dialog?.show(childFragmentManager, PrivacyGuideDialog::class.java.name)
            }
            dialog?.setDismissListener(this)
        } else {
            // already agreed the protocol.
            finishPrivacyFlow()
        }
        // The fragment was built with no layout, so the base call gives no view. The fragment
        // works only through its logic and the dialog.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDismiss(di: DialogInterface?) {
        val initializer = PrivacyManager.instance.current().initializer
        if (initializer != null) {
            val config = initializer.config
            // While hasConsent() still reports true, a dismissal ends nothing and the flow stays
            // paused.
            if (config != null && config.hasConsent()) {
                // 未完成全部同意,静默
                return
            }
        }

        // A null interface also skips finishing, even when consent is no longer pending.
        if (di == null) {
            return
        }

        // 继续流程
        finishPrivacyFlow()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onExit(event: ExitAppEvent?) {
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(ExitAppEvent::class.java)
        // The sticky event is cleared before exiting, so it cannot fire again if the app's process
        // survives.
        com.blankj.utilcode.util.AppUtils.exitApp()
    }

    override fun onStart() {
        super.onStart()
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }
}
