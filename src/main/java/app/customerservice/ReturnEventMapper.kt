/*
 * Replaces each incoming DialogueChoice with the one given at construction and ignores the input.
 */
package app.customerservice

import app.qbank.dialogue.DialogueChoice
import io.reactivex.functions.Function

class ReturnEventMapper(private val event: DialogueChoice) : Function<DialogueChoice, DialogueChoice> {
    override fun apply(it: DialogueChoice): DialogueChoice = event
}
