package app.mvp

import java.io.Serializable

/**
 * @功能：基本model类
 */

data class BasicModel<T>(
    val code: Int = 0,
    val message: String? = null,
    val data: T? = null,
    val timestamp: Long = 0) : Serializable
