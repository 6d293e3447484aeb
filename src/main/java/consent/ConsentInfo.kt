package consent

import android.content.Context
import com.evdanix.tool_core.helper.ApplicationHolder

/**
 * The user's answer to the privacy notice, kept in the "privacy-consent" preferences.
 */
class ConsentInfo {

    private fun prefs() = ApplicationHolder.getApplication()
        .getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** The user has agreed to the privacy notice. */
    fun isAccepted(): Boolean = prefs().getBoolean(KEY_ACCEPTED, false)

    /** A consent is still to be asked: the notice has not been agreed to yet. */
    fun hasConsent(): Boolean = !isAccepted()

    /** Records the user's agreement. */
    fun accept() {
        prefs().edit().putBoolean(KEY_ACCEPTED, true).apply()
    }

    companion object {
        private const val PREFS = "privacy-consent"
        private const val KEY_ACCEPTED = "accepted"
    }
}
