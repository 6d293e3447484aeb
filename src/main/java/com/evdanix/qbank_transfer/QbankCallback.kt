/*
 * Result callback: onSuccess passes a T; onError passes no detail.
 */
package com.evdanix.qbank_transfer

interface QbankCallback<T> {
    fun onSuccess(data: T)
    fun onError()
}
