/*
 * Emits the titles of one title type one by one, in list order, as a Flowable, which suits a
 * flatMap stage. The shared instance holds no state.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.answer.TitleTypeEntity
import io.reactivex.functions.Function
import io.reactivex.Flowable

/**
 * 题型展开为题目列表
 */
internal class TitleTypeFlattener<T, R> : Function<TitleTypeEntity, Flowable<TitleEntity>> {

    override fun apply(titleType: TitleTypeEntity): Flowable<TitleEntity> {
        return Flowable.fromIterable(titleType.titles)
    }

    companion object {
        val instance = TitleTypeFlattener<Any, Any>()
    }
}
