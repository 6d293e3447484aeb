/*
 * Receives a paper response and branches on its state 2, 1 or 0, but every branch is empty, so no
 * response has any effect.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import com.evdanix.qbank.bean.answer.PaperEntity
import app.qbank.network.ApiResponse
import app.qbank.network.ResultCallback

class PaperCallback internal constructor() : ResultCallback<PaperEntity>() {

    override fun onResult(response: ApiResponse<PaperEntity>?) {
        when (response?.state()) {
            2 -> {
            }

            1 -> {
            }
            0 -> {
            }
        }
    }
}
