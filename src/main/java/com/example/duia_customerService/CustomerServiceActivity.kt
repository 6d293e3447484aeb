/*
 * Shows a customer-service chat screen. start packs the entry arguments into an Intent, and
 * onCreate builds a CustomerServicePresenter, gives it that Intent and wires a vertical list whose
 * adapter receives messages through showSalesInfo. Dialogue choices arrive over EventBus: their
 * option ids collect in optionIds, each choice is forwarded to the presenter's event subject, and
 * a submit event sends the ids to ConsultationTracker and clears them. A login success event marks
 * the screen for refresh, and onResume then replays the last choice into the presenter.
 */
package com.example.duia_customerService

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.duia_customerService.base.BasicActivity

import app.customerservice.EntryPresenter
import app.customerservice.EntryView
import app.customerservice.CustomerServicePresenter
import app.customerservice.CustomerServiceManager
import adapter.CustomerServiceAdapter
import app.qbank.dialogue.DialogueChoice
import event.DialogueClearEvent
import event.DialogueSubmitEvent
import app.chat.ChatInfo
import app.consultation.ConsultationTracker
import event.LoginSuccessEvent
import org.greenrobot.eventbus.EventBus
import app.util.CommonUtils2
import unnamed.ResourceHolder

import com.jaeger.library.StatusBarUtil

import io.reactivex.disposables.CompositeDisposable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CustomerServiceActivity : BasicActivity(), EntryView {

    private lateinit var presenter: EntryPresenter<EntryView>
    /**
     * Set in onCreate; showSalesInfo and the login handler dereference it with !!, so they must
     * not run before onCreate.
     */
    private var adapter: CustomerServiceAdapter? = null
    private var needsRefresh = false
    /**
     * Only showEvent sets this, and onResume hands it back to the presenter after a login.
     */
    private var lastEvent: DialogueChoice? = null
    /**
     * Ids are kept in arrival order and cleared only when a submit event finds the list non-empty.
     */
    private val optionIds = mutableListOf<Int>()

    companion object Launcher {
        @JvmStatic
        fun start(context: Context, entNumber: Int,position:String?,scene:String?,title:String?) {
            val intent = Intent(context, CustomerServiceActivity::class.java)
            // The new-task flag lets start be called from a non-Activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("entNumber", entNumber)
            intent.putExtra("scene",scene)
            intent.putExtra("position",position)
            intent.putExtra("title",title)
            context.startActivity(intent)
        }
    }

    private fun setupCloseButton() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            finish()
        }
    }

    /**
     * Runs before the adapter and title are built, because both read values from the presenter
     * (pageType, title).
     */
    private fun readIntent() {
        val intent = intent
        presenter.handleIntent(intent)
    }

    private fun setupTitle() {
        (findViewById<TextView>(R.id.tv_title)).text = presenter.title
        presenter.loadEntry(presenter.pageType)
        presenter.dismissDialog()
    }

    override fun showEvent(event: DialogueChoice) {
        lastEvent=event
        val bundle= Bundle()
        bundle.putString("chatId", presenter.currentChatId.toString())
        // Ids are comma-joined, so [3, 7] becomes "3,7".
        bundle.putString("optionIds", optionIds.joinToString(separator = ","))
        bundle.putString("scene", presenter.getRequestId())
        bundle.putString("position", presenter.position)

        val callback=CustomerServiceManager.getCallback()
        // When no callback is registered, the bundle is dropped and nothing happens.
        callback?.login(bundle)
    }


    override fun getContent(): Context {
       return this@CustomerServiceActivity
    }

    override fun showSalesInfo(salesInfo: ChatInfo<Any>) {

        // A message of type -1 is not added, but the scroll below still runs.
        if (salesInfo.type != -1) {
            adapter!!.addMessage(salesInfo, presenter.getBanner(), presenter.getSalesInfo())
        }
       // post waits until the list has laid out, and 130 is View.FOCUS_DOWN, which scrolls to the
       // bottom.
       findViewById<RecyclerView>(R.id.main_recyclerview).post {
            findViewById<NestedScrollView>(R.id.scrollVieww).fullScroll(130)
       }


    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customerservice_activity)
        StatusBarUtil.setColor(this, Color.TRANSPARENT)
        StatusBarUtil.setLightMode(this)
        // The status bar is transparent, so its height is added as top padding to keep content
        // below it.
        findViewById<ConstraintLayout>(R.id.root).setPadding(0,
                CommonUtils2.getStatusBarHeight(this), 0, 0)
        EventBus.getDefault().register(this)
        val disposable = CompositeDisposable()
        presenter = CustomerServicePresenter(disposable)
        presenter.attach(this)
        readIntent()
        (findViewById<RecyclerView>(R.id.main_recyclerview)).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        (findViewById<RecyclerView>(R.id.main_recyclerview)).adapter = CustomerServiceAdapter(this, presenter.pageType).also { adapter = it }
        setupTitle()
        setupCloseButton()

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detach()
        presenter.clearEvents()
        ResourceHolder.instance.release()
         EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DialogueChoice) {
        // An id of -1 or higher is recorded; -2 and lower are skipped.
        if (event.optionId > -2){
            optionIds.add(event.optionId)
        }
        if (event.type==1){
            adapter?.notifyDataSetChanged()

        }
        // Every choice reaches the presenter, whether or not its id was recorded.
        presenter.getEventSubject().onNext(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DialogueClearEvent) {
        presenter.clearEvents()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DialogueSubmitEvent) {
        // With no collected ids, nothing is tracked.
        if (optionIds.size>0){
            ConsultationTracker.trackEconsult(
                presenter.skuId,
                presenter.getRequestId(),
                presenter.position,
                presenter.currentChatId.toString(),
                optionIds)
            optionIds.clear()
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginSuccessEvent) {
        needsRefresh=true
        adapter!!.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // The flag is consumed once, so a later resume does not replay the choice again.
        if (needsRefresh){
            presenter.setEvent(lastEvent)
           needsRefresh=false
        }
    }
}
