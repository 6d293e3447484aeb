/*
 * Takes fetched sales contact info and decides what the dialogue shows next. With all five sales
 * fields present, it stores the info on the presenter and plays, in order, the first reply,
 * replies with 1, a mini program card, replies with 0, options and the type two config. If any
 * field is null, it opens the customer service page instead.
 */
package app.customerservice

import app.chat.WeChatInfoBean
import app.qbank.dialogue.DialogueChoice
import io.reactivex.Observable
import io.reactivex.functions.Function

class SalesInfoHandler(
    private val presenter: CustomerServicePresenter<*>,
    private val event: DialogueChoice
) : Function<WeChatInfoBean, Observable<out Any>> {

    override fun apply(it2: WeChatInfoBean): Observable<out Any> {
        val observable: Observable<out Any>
        if (it2.salesChat != null && it2.salesHeadImg != null && it2.salesName != null
            && it2.salesPhone != null && it2.salesQRCode != null
        ) {
            presenter.sessionInfo = it2
            // concatMap runs each next step once for every item the previous step emits.
            observable = Observable.just(event).concatMap {
                presenter.showFirstReply(event).concatMap {
                    presenter.showReplyMessages(event, 1).concatMap {
                        presenter.showMiniProgramCard(event).concatMap {
                            presenter.showReplyMessages(event, 0).concatMap {
                                presenter.showOptions(event).concatMap {
                                    presenter.showTypeTwoConfig(event)
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // incomplete sales contact data
            observable = presenter.openCustomerServicePage()
        }
        return observable
    }
}
