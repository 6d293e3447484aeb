/*
 * Ranks course states for sorting: unknown states first, then 1, 0, 2.
 */
package com.android.duia.courses.viewmodel

import app.live.model.LiveClassInfo

class StatesSelector: (LiveClassInfo) -> Comparable<*>?  {
    override fun invoke(condition2: LiveClassInfo): Comparable<*>? {
        return when(condition2.states){
            0 -> 1
            1 -> 0
            2 -> 2
            else -> -1
        }
    }
}
