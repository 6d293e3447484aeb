/*
 * Maps any incoming item to the one DialogueChoice given at construction.
 */
package app.customerservice

import app.qbank.dialogue.DialogueChoice
import io.reactivex.functions.Function

class ConstantEventMapper(private val event: DialogueChoice) : Function<Any, DialogueChoice> {
    override fun apply(it: Any): DialogueChoice = event
}
