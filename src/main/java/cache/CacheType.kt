/*
 * Lists the three cache strategies; DEFAULT picks the HashMap-backed one.
 */
package cache

enum class CacheType {
    /**
     * 使用SparseArray做缓存
     */
    SPARSE_ARRAY,
    /**
     * 使用HashMap做缓存
     */
    HASH_MAP,
    /**
     * 不做缓存
     */
    NO_CACHE;

    companion object {
        val DEFAULT = HASH_MAP
    }
}
