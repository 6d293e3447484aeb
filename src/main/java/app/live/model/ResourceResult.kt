package app.live.model

/**
 * 资源返回结果的数据包装类
 *
 * @param T 实际的资源信息类型，可能为空
 */
class ResourceResult<T> {
    /**
     * code is compared against okState (1) and failState (-1); resInfo may be null even when code
     * is 1.
     */
    val code = 0
    val message: String? = null
    var resInfo: T? = null

    /**
     * 定义正常的返回结果
     */
    private val okState = 1

    /**
     * 定义异常的返回结果
     */
    private val failState = -1
}
