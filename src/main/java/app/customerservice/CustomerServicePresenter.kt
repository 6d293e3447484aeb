/*
 * Runs a scripted customer-service chat for an EntryView. It loads an entry config from a remote
 * service and keeps the chat id, banner image, login texts and person configs, then starts a
 * stream of DialogueChoice values. Each choice pushed into the PublishSubject is handled in order
 * by concatMap. The helper methods return Observables that wait fixed delays, switch to the main
 * thread and pass ChatInfo items with numeric type codes to the view. setEvent picks a sequence by
 * the dialogue's showType, and handleLoginGate branches on login state. handleIntent fills scene
 * and position, which sendChatRequest and buildChatParams read, so it must run before them.
 */
package app.customerservice

import android.content.Intent
import config.AppConfig
import session.UserSession
import app.mvp.BasePresenter
import app.mvp.addComposite
import app.chat.ChatInfo
import app.chat.Dialogue
import app.chat.KefuLoginText
import app.chat.PersonConfig
import app.chat.WeChatCard
import app.chat.WeChatInfoBean
import app.qbank.dialogue.DialogueChoice
import event.DialogueClearEvent
import com.evdanix.signature.MD5
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import unnamed.CustomerServiceEntry
import unnamed.CustomerServiceHelper
import unnamed.ServiceHolder

/**
 * The event-stream subscription is kept in its own field. Every other subscription made here goes
 * into the composite passed to the constructor.
 */
class CustomerServicePresenter<V : EntryView>(disposables: CompositeDisposable) :
    BasePresenter<V>(disposables), EntryPresenter<V> {

    /**
     * Read from the intent extra "entNumber" (0 when absent) and exposed only through pageType.
     */
    private var entNumber: Int = 0
    internal var sessionInfo: WeChatInfoBean? = null
    private var subscription: Disposable? = null
    /**
     * Assigned only in startEventStream, so getEventSubject throws
     * UninitializedPropertyAccessException if called before the first stream starts.
     */
    private lateinit var eventSubject: PublishSubject<DialogueChoice>

    /**
     * Set from the chat id in the loadEntry response and exposed as currentChatId.
     */
    internal var chatId: Int = 0

    private val appType = CustomerServiceManager.getVersionCode()
    override val skuId: Int = CustomerServiceManager.getEntryCode()
    private var scene: String = ""
    override var position: String = ""
        private set
    /**
     * Replaced only when the entry response carries a non-null list, so a missing list leaves the
     * previous or empty list.
     */
    internal var personConfigs: List<PersonConfig> = mutableListOf()
    internal var teacherImg: String? = ""
    internal var loginConfig: KefuLoginText? = null
    /**
     * Cleared once showPersonConfigs shows a type-1 config, so that config appears at most once
     * per presenter.
     */
    internal var personConfigEnabled = true

    /**
     * Used as the default until dismissDialog's fetch returns a non-null id.
     */
    internal var miniProgramId: String =
        "gh_placeholder"

    override val pageType: Int
        get() = entNumber
    override fun getRequestId(): String = scene
    override val currentChatId: Int
        get() = chatId

    override var title: String? = ""
        private set

    override fun getBanner(): String? = teacherImg

    override fun getSalesInfo(): WeChatInfoBean? = sessionInfo

    fun startEventStream(dialogue: Dialogue) {
        // A fresh subject is made only when no live subscription exists; otherwise the existing
        // subject is reused and its old subscription is disposed before being replaced.
        if (subscription == null || subscription!!.isDisposed) {
            eventSubject = PublishSubject.create()
        }
        subscription?.dispose()
        subscription = eventSubject
            .concatMap(EventLoaderStart(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(IgnoreObjectConsumer, LogErrorConsumer)
        // Seeds the stream with the loaded dialogue right after subscribing. A PublishSubject does
        // not replay, so emitting before subscribe would lose this item.
        eventSubject.onNext(DialogueChoice(dialogue, null, -2))
    }

    /**
     * Nulls the field as well as disposing it, so the next startEventStream creates a new subject
     * instead of reusing this one.
     */
    override fun clearEvents() {
        subscription?.let {
            if (!subscription!!.isDisposed) {
                it.dispose()
            }
            subscription = null
        }
    }

    override fun setEvent(event: DialogueChoice?) {
        // The clear event is posted before any sequence is built, even when event is null and
        // nothing else happens.
        EventBus.getDefault().post(DialogueClearEvent())
        val obs: Observable<*>
        if (event != null) {
            when (event.dialogue.showType) {
                // Case 22 ends after the waiting state, while the else branch also appends
                // showTypeTwoConfig. That method skips showType 22 anyway.
                22 -> {
                    // The !! requires loginConfig to have been loaded by loadEntry; if it is null,
                    // the throw happens here while the Observable is built, not inside the stream.
                    obs = Observable.concat(
                        sendTextSequence(loginConfig?.afterLogIn!!),
                        showWaitingState()
                    )
                }
                24 -> { // 登录后分流：联系销售
                    obs = Observable.concat(sendTextSequence(loginConfig?.afterLogIn!!),
                        showWaitingState(),
                        sendChatRequest(event))
                }
                25 -> { // 登录后分流：小程序联系销售
                    // Case 25 sends no login texts and goes straight to opening the
                    // customer-service page.
                    obs = openCustomerServicePage()
                }
                else -> obs = Observable.concat(
                    sendTextSequence(loginConfig?.afterLogIn!!),
                    showWaitingState(),
                    showTypeTwoConfig(event)
                )
            }
            // This subscription is added to the composite, so it is released with the presenter.
            obs.subscribe(IgnoreObjectConsumer, LogErrorConsumer).addComposite(compositeDisposable)
        }
    }

    /**
     * No observeOn is applied, so the consumer and the startEventStream call it makes run on an io
     * thread. If chat or dialogue is missing, a !! throws inside onNext; RxJava routes that to
     * LogCustomerServiceError, and the stream never starts.
     */
    override fun loadEntry(entNumber: Int) {
        val disposable = CustomerServiceEntry.service()
            .fetchEntry(appType, this.skuId, entNumber, "1.1")
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                teacherImg = it.data?.chat?.teacherImg
                chatId = it.data?.chat?.id!!
                loginConfig = it.data!!.kefuLoginText
                if (it.data!!.personConfigs != null) {
                    personConfigs = it.data!!.personConfigs!!
                }
                startEventStream(it.data!!.chat!!.dialogue!!)
            }, LogCustomerServiceError)
        disposable.addComposite(compositeDisposable)
    }

    override fun handleIntent(intent: Intent) {
        this.entNumber = intent.getIntExtra("entNumber", 0)

        this.scene = intent.getStringExtra("scene") ?: "fakechat_index"

        // With BuildConfig.jlt true, a "home" extra becomes "jlt_home". A missing extra gives ""
        // in both builds.
        this.position = intent.getStringExtra("position")?.let {
            if (BuildConfig.jlt) {
                "jlt_$it"
            } else it
        } ?: ""

        this.title = intent.getStringExtra("title") ?: "智能客服"
    }

    /**
     * Errors are ignored and a null data field is skipped, so miniProgramId keeps its previous
     * value in both cases.
     */
    override fun dismissDialog() {
        val disposable = CustomerServiceHelper.service()
            .fetchMiniProgramId()
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                it.data?.let { miniProgramId = it }
            }, IgnoreErrorConsumer)
        disposable.addComposite(compositeDisposable)
    }

    internal fun showWaitingState(): Observable<String> {
        // The 1100 ms delay runs on the computation scheduler, so the view callback here is
        // moved to the main thread.
        return Observable.just("")
            .delay(1100L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(Consumer {
                view?.showSalesInfo(ChatInfo(-1, data = ""))
            })
    }

    /**
     * options must be non-empty, since the first option's csMsg fills the card. miniProgramId is
     * read when map runs, so it picks up a fetch that finished before then. A null options list
     * passes the event through with no delay.
     */
    internal fun showMiniProgramCard(event: DialogueChoice): Observable<*> {
        val options = event.dialogue.options
        return if (options != null) {
            Observable.just(options)
                .map {
                    WeChatCard(
                        it[0].option.csMsg,
                        "pages/customerService/index?${buildChatParams()}",
                        miniProgramId
                    )
                }
                .delay(1100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer {
                    view?.showSalesInfo(ChatInfo(31, data = it))
                })
        } else Observable.just(event)
    }

    internal fun sendChatRequest(event: DialogueChoice): Observable<Any> {
        // The JSON body is built from skuId, position and scene. If the request or mapping fails,
        // it is replaced by a default bean, so SalesInfoHandler always receives an item.
        val typeOneChatRequest = ServiceHolder.service()
            .sendChat(
                RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    ServiceHolder.buildRequest(skuId, position, scene)
                ))
            .subscribeOn(Schedulers.io())
            .map(ExtractSalesInfo)
            .onErrorResumeNext(Observable.just(WeChatInfoBean(1, null, null, null, null, null))) // 请求失败时使用默认销售信息
            .concatMap(SalesInfoHandler(this, event))
        return typeOneChatRequest
    }

    /**
     * With ["a","b","c"], "a" is shown as type 0 after 1100 ms. The list then goes through
     * SkipFirstReplyMapper and DelayedStringMapper, and every string they emit is shown as type
     * 30. toList makes this branch emit once, only after all of them, so the next concat step
     * waits.
     */
    internal fun sendTextSequence(seq: List<String>): Observable<*> {
        return if (seq.size > 1) {
            Observable.just(seq[0])
                .delay(1100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { view?.showSalesInfo(ChatInfo(0, data = it)) }
                .flatMap(SkipFirstReplyMapper(seq))
                .concatMap(DelayedStringMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    view?.showSalesInfo(ChatInfo(30, data = it))
                }
                .toList()
                .toObservable()
        } else if (seq.size == 1) {
            Observable.just(seq[0])
                .delay(1100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { view?.showSalesInfo(ChatInfo(0, data = it)) }
        } else {
            // An empty list emits "" at once, so a concat using it moves straight on.
            Observable.just("")
        }
    }

    /**
     * The text is shown before the delay, and the event is emitted only after it: a 10-character
     * userInfo waits 10 × 80 = 800 ms.
     */
    internal fun showTypingText(event: DialogueChoice): Observable<out DialogueChoice> {
        val typing = event.userInfo
        return if (typing != null) {
            Observable.just(typing)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    view?.showSalesInfo(ChatInfo(1, data = it))
                }
                .delay((typing.length * 80).toLong(), TimeUnit.MILLISECONDS)
                .map { event }
        } else {
            Observable.just(event)
        }
    }

    internal fun showPersonConfigs(event: DialogueChoice): Observable<out DialogueChoice> {
        return if (personConfigEnabled && personConfigs.isNotEmpty()) {
            Observable.just(event)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Only the first type-1 config is shown. If none exists, the flag stays true
                    // and the next call scans again.
                    for (config in personConfigs) {
                        when (config.type) {
                            1 -> {
                                view?.showSalesInfo(ChatInfo(2, data = config))
                                personConfigEnabled = false
                                break
                            }
                        }
                    }
                }
                .map(ReturnEventMapper(event))
        } else Observable.just(event)
    }

    internal fun showTypeTwoConfig(event: DialogueChoice): Observable<out DialogueChoice> {
        // Unlike showPersonConfigs, no flag is cleared here, so the first type-2 config is shown
        // again on every matching call.
        return if (2 == event.dialogue.diaType
            && !personConfigs.isEmpty()
            && event.dialogue.showType != 22
        ) { // diaType = 2, showType = 22跳过显示个人信息
            Observable.just(event)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    for (config in personConfigs) {
                        when (config.type) {
                            2 -> {
                                view?.showSalesInfo(ChatInfo(3, data = config))
                                break
                            }
                        }
                    }
                }
                .map(ReturnEventMapperTwo(event))
        } else Observable.just(event)
    }

    internal fun showFirstReply(event: DialogueChoice): Observable<out DialogueChoice> {
        val replyMsgs = event.dialogue.replyMsgs
        return if (replyMsgs != null) {
            // Only index 0 is shown here; showReplyMessages starts at index 1. An empty non-null
            // list would throw on this index.
            Observable.just(replyMsgs[0])
                .map(ExtractReplyMsg)
                .delay(1100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    view?.showSalesInfo(ChatInfo(0, data = it))
                }
                .map { event }
        } else Observable.just(event)
    }

    internal fun showOptions(event: DialogueChoice): Observable<out DialogueChoice> {
        val options = event.dialogue.options
        return if (options != null) {
            Observable.just(options)
                .delay(1100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // The dialogue's showType is reused as the ChatInfo type, so the view decides
                    // how to draw the options from it.
                    view?.showSalesInfo(ChatInfo(event.dialogue.showType, data = it))
                }
                .map { event }
        } else Observable.just(event)
    }

    internal fun showReplyMessages(
        event: DialogueChoice,
        isCs: Int
    ): Observable<out DialogueChoice> {
        return if (event.dialogue.replyMsgs != null) {
            val replyMsgs = event.dialogue.replyMsgs!!
            if (replyMsgs.size > 1) {
                // With isCsMsg values [1,0,1,1] and isCs = 1, messages 2 and 3 are shown in order.
                // toList then emits the event once, after the last one.
                Observable.fromIterable(replyMsgs.subList(1, replyMsgs.size)) // 跳过第一条回复
                    .filter { (it.isCsMsg == isCs) }
                    .concatMap(ReplyDelayMapper)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { view?.showSalesInfo(ChatInfo(30, data = it)) }
                    .toList()
                    .toObservable()
                    .map { event }
            } else Observable.just(event)
        } else Observable.just(event)
    }

    internal fun handleLoginGate(event: DialogueChoice): Observable<out DialogueChoice> {
        return if (2 == event.dialogue.diaType) {
            // Login state is read when the item arrives, not when the Observable is built.
            Observable.just(event).flatMap {
                val logged = UserSession.isLogin()
                if (logged) {
                    // Only dialogues with diaType 2 reach this gate; every other dialogue passes
                    // straight through.
                    if (event.dialogue.showType != 111) { // showType 为 111 时，已登录只显示等待状态
                        EventBus.getDefault().post(DialogueClearEvent())
                        Observable.concat(
                            sendTextSequence(
                                loginConfig?.afterLogIn!!
                            ),
                            showWaitingState(),
                            showTypeTwoConfig(event)
                        )
                    } else {
                        showWaitingState()
                    }
                } else {
                    // The final step shows the event after 2 s. bindUntilEvent completes it if the
                    // activity pauses first, and the cast requires the view to be an
                    // RxAppCompatActivity.
                    Observable.concat(
                        sendTextSequence(loginConfig?.beforeLogIn!!),
                        showWaitingState(),
                        Observable.just(it)
                            .compose((view as RxAppCompatActivity).bindUntilEvent(ActivityEvent.PAUSE))
                            .delay(2L, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext { view?.showEvent(event) })
                }
            }.map(ConstantEventMapper(event))
        } else Observable.just(event)
    }

    override fun getEventSubject(): PublishSubject<DialogueChoice> {
        return eventSubject
    }

    /**
     * serialNum is the MD5 of the device id plus the current time in milliseconds, so it changes
     * on every call. The output begins like "sku=12&position=jlt_home&channel=…" and always ends
     * with the fixed platform, action, wx and sceneC pairs.
     */
    internal fun buildChatParams(): String =
        StringBuilder().apply {
            val channel = AppConfig.getChannel()
            val serialNum =
                MD5.GetMD5Code(AppConfig.getDeviceId() + System.currentTimeMillis())
            val mobile = UserSession.getMobile()
            val deviceId = AppConfig.getDeviceId()

            append("sku=")
            append(skuId)
            append("&")
            append("position=")
            append(position)
            append("&")
            append("channel=")
            append(channel)
            append("&")
            append("serialNum=")
            append(serialNum)
            append("&")
            append("mobile=")
            append(mobile)
            append("&")
            append("scene=")
            append(scene)
            append("&")
            append("deviceId=")
            append(deviceId)
            append("&")
            append("appType=")
            append(appType)
            append("&")
            append("platform=1")
            append("&")
            append("action=5")
            append("&")
            append("wx=-1")
            append("&")
            append("sceneC=1")
        }.toString()

    /**
     * The path string is emitted even when the view has no content or no callback is registered;
     * in that case nothing is opened.
     */
    internal fun openCustomerServicePage(): Observable<String> {
        return Observable.just("pages/customerService/index?${buildChatParams()}")
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                view?.getContent()?.let { context ->
                    CustomerServiceManager.getCallback()?.onOpenChat(context, it, miniProgramId)
                }
            }
    }
}
