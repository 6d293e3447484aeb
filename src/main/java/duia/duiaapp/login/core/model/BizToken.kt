/*
 * Holds one mutable token string as a Kotlin data class.
 */
package duia.duiaapp.login.core.model

data class BizToken(var token: String)
