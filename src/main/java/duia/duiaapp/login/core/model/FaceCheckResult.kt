/*
 * Carries a check count, pass flag and code string together.
 */
package duia.duiaapp.login.core.model

data class FaceCheckResult(var checkNum: Int, var checkStatus: Boolean, var code: String)
