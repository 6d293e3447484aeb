package status

/**
 * Called when the user taps the retry view of a [StatusLayout]'s empty or error state.
 */
interface OnRetryListener {
    fun onRetry()
}
