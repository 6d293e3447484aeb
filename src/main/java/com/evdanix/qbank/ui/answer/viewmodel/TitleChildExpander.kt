/*
 * Turns a title of typeModel 9 into per-option child titles and hands it on as a one-item
 * Flowable, which suits a flatMap stage. Other titles pass through unchanged.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import com.evdanix.qbank.bean.answer.TitleEntity
import io.reactivex.functions.Function
import io.reactivex.Flowable

/**
 * 大题到子题参数转换
 */
internal class TitleChildExpander<T, R> : Function<TitleEntity, Flowable<TitleEntity>> {

    override fun apply(title: TitleEntity): Flowable<TitleEntity> {
        // The title passed in is changed in place, so applying this twice to the same title
        // appends a second set of children.
        if (title.typeModel == 9) {
            //每个选项拆成一道子题，复制解析、答案和题目属性
            for (i in title.options.indices) {
                val optionChild = TitleEntity()

                // Lists shorter than options give empty strings. With three options and answers
                // ["A", "B"], the third child's answer is "".
                val analyze = if (title.analyzeTexts.size>i) title.analyzeTexts[i] else ""
                optionChild.analyzeTexts = listOf(analyze)
                val answer = if (title.answers.size>i) title.answers[i] else ""
                optionChild.answers = listOf(answer)
                // A null userAnswers list or a null entry at i also becomes "". The child's list
                // is mutable, unlike its analysis and answer lists.
                val uanswer = if (title.userAnswers != null&&title.userAnswers.size>i) title.userAnswers[i] ?: "" else ""
                optionChild.userAnswers = mutableListOf(uanswer)
                val des = title.options[i]
                optionChild.des = des.optionContent
                optionChild.diffcultyLevel = title.diffcultyLevel
                optionChild.paragraphMatchs = title.paragraphMatchs
                optionChild.points = title.points
                optionChild.score = title.score
                optionChild.status = title.status
                optionChild.titleId = title.titleId
                optionChild.typeModel = title.typeModel
                optionChild.typeName = title.typeName
                optionChild.userScore = title.userScore
                optionChild.analyzeVoiceUrl = title.analyzeVoiceUrl
                title.childTitles.add(optionChild)
            }
        }

        return Flowable.just(title)
    }


    companion object {
        val instance = TitleChildExpander<Any, Any>()
    }
}
