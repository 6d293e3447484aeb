/*
 * The three request states that NetworkState carries as its status.
 */
package network

enum class Status {
    LOADING,
    SUCCESS,
    FAILED
}
