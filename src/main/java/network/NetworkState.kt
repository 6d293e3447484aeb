/*
 * Pairs a request Status with an optional message. Success and loading are shared instances with
 * no message, while error builds a new FAILED state on each call. Equality compares status and
 * message, so two errors with equal messages are equal.
 */
package network

class NetworkState private constructor(val status: Status, private val msg: String? = null) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkState) return false
        return status == other.status && msg == other.msg
    }

    override fun hashCode(): Int {
        // A null msg hashes to 0 through Kotlin's nullable hashCode, so message-less states hash
        // by status alone.
        return status.hashCode() * 31 + msg.hashCode()
    }

    override fun toString(): String {
        return "NetworkState(status=$status, msg=$msg)"
    }

    companion object {
        private val successState = NetworkState(Status.SUCCESS)
        private val loadingState = NetworkState(Status.LOADING)

        fun error(msg: String?): NetworkState = NetworkState(Status.FAILED, msg)

        fun success(): NetworkState = successState

        fun loading(): NetworkState = loadingState
    }
}
