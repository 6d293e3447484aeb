/*
 * Supplies a new PaperApi on every invocation; nothing is cached.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import app.qbank.paper.PaperApi

internal object TitleModelProvider : () -> PaperApi {
    override fun invoke(): PaperApi {
        return PaperApi()
    }
}
