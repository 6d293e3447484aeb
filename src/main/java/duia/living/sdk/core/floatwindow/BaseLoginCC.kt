/*
 * Builds a viewer token by DES-encrypting the user id through LivingUtils, or returns an empty
 * string for ids 0 and -1.
 */
package duia.living.sdk.core.floatwindow

import session.UserSession

import duia.living.sdk.core.helper.common.LivingUtils

open class BaseLoginCC {

    fun getViewerToken():String {
        var userId = UserSession.getUserId().toInt()
        if (userId == 0.toInt() || userId == -1) return ""
        val userToken = userId.toString()
        return LivingUtils.DESEncrypt(userToken, "YOUR_DES_KEY")
    }

}
