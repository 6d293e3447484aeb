/*
 * Ignores the incoming DialogueChoice and returns the one fixed at construction, like
 * ReturnEventMapper.
 */
package app.customerservice

import app.qbank.dialogue.DialogueChoice
import io.reactivex.functions.Function

class ReturnEventMapperTwo(private val event: DialogueChoice) : Function<DialogueChoice, DialogueChoice> {
    override fun apply(it: DialogueChoice): DialogueChoice = event
}
