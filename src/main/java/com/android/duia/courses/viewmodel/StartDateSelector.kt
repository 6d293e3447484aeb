/*
 * Supplies a course's startDate as the primary sort key.
 */
package com.android.duia.courses.viewmodel

import app.live.model.LiveClassInfo

class StartDateSelector: (LiveClassInfo) -> Long  {
    override fun invoke(condition1: LiveClassInfo): Long {
        return condition1.startDate ;
    }
}
