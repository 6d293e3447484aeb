/*
 * Turns a chosen dialogue event into the Observable of steps the presenter plays for it. For a
 * logged-in user, a sales event posts a ServiceEvent on the default EventBus and then leads
 * straight to a chat request or to the customer service page. Without a login, a sales event goes
 * to the login gate. Other events play typing text, the first reply, replies, options and person
 * configs, and end at the login gate.
 */
package app.customerservice

import session.UserSession
import app.qbank.dialogue.DialogueChoice
import dialogue.ServiceEvent
import io.reactivex.Observable
import io.reactivex.functions.Function

class EventLoaderStart(private val presenter: CustomerServicePresenter<*>) :
    Function<DialogueChoice, Observable<out Any>> {

    override fun apply(event: DialogueChoice): Observable<out Any> {
        val observable: Observable<out Any>
        // The condition groups as (diaType 2 and showType 24) or showType 25, so showType 25 takes
        // this branch for any diaType.
        if (event.dialogue.diaType == 2 && event.dialogue.showType == 24 || event.dialogue.showType == 25) {
            // sales entries are only shown to logged-in users
            if (UserSession.isLogin()) {
                org.greenrobot.eventbus.EventBus.getDefault().post(ServiceEvent())
                observable = if (event.dialogue.showType == 24) presenter.sendChatRequest(event) else presenter.openCustomerServicePage()
            } else {
                observable = presenter.handleLoginGate(event)
            }
        } else {
            // the steps run one after another, each for the same event
            observable = presenter.showTypingText(event).concatMap {
                presenter.showFirstReply(event).concatMap {
                    presenter.showReplyMessages(event, 1).concatMap {
                        presenter.showOptions(event).concatMap {
                            presenter.showPersonConfigs(event).concatMap {
                                presenter.handleLoginGate(event)
                            }
                        }
                    }
                }
            }
        }
        return observable
    }
}
