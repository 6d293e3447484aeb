/*
 * A privacy notice the user can leave only through its two buttons, because back and outside
 * touches are turned off. Agree records consent in PrivacyGuide, then posts a sticky
 * PrivacyAgreeEvent. Disagree posts a sticky ExitAppEvent. Sticky posts reach subscribers that
 * register after the dialog has closed.
 */
package duia.duiaapp.login.core.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evdanix.privacyguide.PrivacyGuide
import com.evdanix.tool_core.helper.BaseDialogHelper
import duia.duiaapp.login.R
import org.greenrobot.eventbus.EventBus

/**
 * The privacy notice shown by the privacy flow: "agree" records the consent and closes the dialog,
 * "disagree" asks the app to close.
 */
class PrivacyGuideDialog : BaseDialogHelper() {

    override fun createView(context: Context?, inflater: LayoutInflater, container: ViewGroup?): View {
        setCanceledBack(false)
        setCanceledOnTouchOutside(false)
        setWidth(0.85f)
        val view = inflater.inflate(R.layout.dialog_privacy_guide, container, false)
        view.findViewById<TextView>(R.id.privacy_guide_agree).setOnClickListener {
            // Consent is recorded before the event is posted, so subscribers that react to the
            // event find it already accepted.
            PrivacyGuide.consentInfo().accept()
            EventBus.getDefault().postSticky(PrivacyAgreeEvent())
            dismiss()
        }
        view.findViewById<TextView>(R.id.privacy_guide_disagree).setOnClickListener {
            EventBus.getDefault().postSticky(ExitAppEvent())
            dismiss()
        }
        return view
    }

    companion object {
        /**
         * Every call builds a new dialog and does not reuse one.
         */
        @JvmStatic
        fun getInstance(): PrivacyGuideDialog = PrivacyGuideDialog()
    }
}
