/*
 * Shows a bottom-sheet dialog that steps through a static, shared list of suggested PayOrder items
 * one at a time and binds the current one into fixed views. Its buttons move to the next item,
 * enrol in or buy the current one, or open its class. The companion holds that list and a loaded
 * flag, which loadSuggest and onResume both read; when they fetch the class list through
 * TormeVelFrameHelper, an item counts as finished if its id matches a classTypeId among entries
 * with courseType 1. Detail and pay actions leave as local broadcasts with a bundle under
 * "COURSE_BUNDLE_NAME", while free enrolment goes through PayViewModel and comes back through
 * statusLiveData. show does nothing on an empty list, and onDestroy clears the list unless the
 * activity is changing configuration.
 */
package com.android.duia.courses.ui

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.live.model.HalfPayType
import app.live.model.PageType
import app.live.model.PayOrder
import app.live.model.ResultCode
import utils.TrackUtils
import app.utils.UrlUtils
import com.android.duia.courses.R
import com.android.duia.courses.viewmodel.PayViewModel
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper
import com.evdanix.module_frame.cyleria.ClassListBean
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import common.CourseHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import network.CoursesApiFactory
import java.util.Calendar
import java.util.Date

class HalfScreenNotifyFragment : BottomSheetDialogFragment() {

    /**
     * Position in suggestData of the item now on screen. It starts at 0 for each new instance and
     * only the next button moves it, and only forward.
     */
    private var index = 0
    private lateinit var payViewModel: PayViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so submitOrder, pollSubscription and statusLiveData live only
        // as long as this dialog.
        payViewModel = ViewModelProvider(this)[PayViewModel::class.java]

        // Runs here and not in onCreateView because adjustPriceLayout and the listeners look up
        // views through requireView, which needs the created view.
        adjustPriceLayout()
        setupClickListeners()
    }

    /**
     * Reuses an item layout inside the dialog. It hides the action icon, centres the real price
     * vertically on the first teacher avatar, and ends the struck-through price at the title's
     * right edge.
     */
    private fun adjustPriceLayout() {
        requireView().findViewById<ImageView>(R.id.ssx_course_iv_item_special_action).visibility = View.GONE

        val realPrice = requireView().findViewById<TextView>(R.id.ssx_course_v_item_special_price_real)
        val lyp = realPrice.layoutParams as ConstraintLayout.LayoutParams
        lyp.topToTop = requireView().findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar).id
        lyp.bottomToBottom = requireView().findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar).id
        // Clears the baseline link so only the new top and bottom anchors place the price
        // vertically.
        lyp.baselineToBaseline = ConstraintLayout.LayoutParams.UNSET
        // The changed params are assigned back so the view lays out again with the new
        // constraints.
        realPrice.layoutParams = lyp

        val price = requireView().findViewById<TextView>(R.id.ssx_course_v_item_special_price)
        val layoutParams = price.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.rightToRight = requireView().findViewById<TextView>(R.id.ssx_course_tv_item_special_title).id
        price.layoutParams = layoutParams
    }

    private fun setupClickListeners() {
        requireView().findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_next).run {
            setOnClickListener {
                // Moves forward without wrapping round. With 3 items, taps go 0→1→2, and at index
                // 2 (size - 1) a toast shows instead. The track event is sent in both cases.
                if (index < suggestData!!.size - 1) {
                    index++
                    bindItem(suggestData!![index])
                } else {
                    Toast.makeText(requireContext(), "暂时没有了~", Toast.LENGTH_SHORT).show()
                }
                TrackUtils.track(this@HalfScreenNotifyFragment.context, "Course_next_button")
            }
        }
        requireView().findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).run {
            setOnClickListener {
                val item = suggestData!![index]
                // Finished items open their class rather than the purchase flow; bindItem and the
                // SUCCESS branch below keep the button label in step with this flag.
                if (item.finished) {
                    startClassFromNet(item)
                    TrackUtils.track(this@HalfScreenNotifyFragment.context, "Start_lesson_button")
                } else {
                    TrackUtils.track(this@HalfScreenNotifyFragment.context, "Course_confirm_purchase_button")
                    // Free enrolment is only tried when grade is 0, count is 7 and the timestamp,
                    // read as epoch milliseconds, is already past. Any other item takes the
                    // pay-detail broadcast in the else branch.
                    if (item.grade == 0 && item.count == 7 && item.timestamp.toLong() < System.currentTimeMillis()) {
                        // Level 2 enrols in place through the view model; every other level opens
                        // the pay-detail page just like the paid path.
                        when (item.level) {
                            2 -> {
                                val mPollSubscription = payViewModel.pollSubscription
                                // A second tap while a poll subscription is still active does
                                // nothing. Both buttons stay disabled until statusLiveData emits
                                // and turns them back on.
                                if (mPollSubscription == null || mPollSubscription.isDisposed) {
                                    requireView().findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).isEnabled = false
                                    requireView().findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_next).isEnabled = false

                                    payViewModel.submitOrder(item.stage)
                                    sendConsultAction(HalfPayType.HALF_FREE)
                                }
                            }
                            else -> {
                                // Asks whoever listens for "COURSE_ACTION" to open the pay-detail
                                // page for this item's stage.
                                val intent = Intent("COURSE_ACTION")
                                val bundle = Bundle().apply {
                                    putInt("COURSE_JUMP_DETAIL", item.stage)
                                    putBoolean("COURSE_TYPE", true)
                                    putInt("COURSE_EVENT_TYPE", PageType.PAY_DETAIL.type)
                                }
                                intent.putExtra("COURSE_BUNDLE_NAME", bundle)
                                // With no context the broadcast is skipped, but the consult action
                                // and dismiss still run.
                                this@HalfScreenNotifyFragment.context?.let { it1 -> LocalBroadcastManager.getInstance(it1).sendBroadcast(intent) }
                                sendConsultAction(HalfPayType.HALF_PAY)
                                dismiss()
                            }
                        }
                    } else {
                        val intent = Intent("COURSE_ACTION")
                        val bundle = Bundle().apply {
                            putInt("COURSE_JUMP_DETAIL", item.stage)
                            putBoolean("COURSE_TYPE", true)
                            putInt("COURSE_EVENT_TYPE", PageType.PAY_DETAIL.type)
                        }
                        intent.putExtra("COURSE_BUNDLE_NAME", bundle)
                        this@HalfScreenNotifyFragment.context?.let { it1 -> LocalBroadcastManager.getInstance(it1).sendBroadcast(intent) }
                        sendConsultAction(HalfPayType.HALF_PAY)
                        dismiss()
                    }
                }
            }
        }
        // Tapping the content area opens the current item's detail page. Unlike the pay button it
        // sends no consult action, and it dismisses only when a context is present.
        requireView().findViewById<FrameLayout>(R.id.ssx_course_fl_dialog_content).run {
            setOnClickListener {
                val intent = Intent("COURSE_ACTION")
                val bundle = Bundle().apply {
                    putBoolean("COURSE_TYPE", true)
                    putInt("COURSE_JUMP_DETAIL", suggestData!!.get(index).stage)
                    putInt("COURSE_EVENT_TYPE", PageType.PAY_DETAIL.type)
                }
                intent.putExtra("COURSE_BUNDLE_NAME", bundle)
                this@HalfScreenNotifyFragment.context?.let { it1 ->
                    LocalBroadcastManager.getInstance(it1).sendBroadcast(intent)
                    dismiss()
                }
            }
        }

        // Tied to viewLifecycleOwner so it stops with the view. Every result turns both buttons
        // back on, whatever the outcome.
        payViewModel.statusLiveData.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).isEnabled = true
            requireView().findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_next).isEnabled = true
            when (it.result) {
                ResultCode.SUCCESS -> {
                    Toast.makeText(context, "报名成功!", Toast.LENGTH_SHORT).show()
                    // Written into the shared list, so later binds and the next pay-button tap
                    // treat this item as finished and open its class.
                    suggestData!![index].finished = true

                    requireView().findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).run {
                        setBackgroundResource(R.drawable.ssx_course_black_bg)
                        text = "进班学习"
                    }
                }
                else -> Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun startClassFromNet(item: PayOrder) {
        // The dialog closes before the class list request returns, so JumpToTormeVelCallback
        // receives the captured context rather than depending on this view.
        this@HalfScreenNotifyFragment.dismiss()
        // With no context neither the class-list request nor the jump is made, but the dialog is
        // still dismissed.
        context?.let {
            TormeVelFrameHelper.getClassListByNet(JumpToTormeVelCallback(it, item))
        }
    }

    /**
     * Tells "COURSE_CONSULT_ACTION" listeners which HalfPayType path was taken, sent as its int
     * value.
     */
    private fun sendConsultAction(type: HalfPayType) {
        val intent = Intent("COURSE_CONSULT_ACTION")
        val bundle = Bundle().apply {
            putInt("COURSE_CONSULT_ACTION", type.type)
        }
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)
        context?.let { it1 -> LocalBroadcastManager.getInstance(it1).sendBroadcast(intent) }
    }

    override fun onResume() {
        super.onResume()
        // When the flag is set the item is bound at once. Otherwise the class list is fetched
        // first and the item is bound only on success; the exception and error callbacks leave the
        // views as they are.
        if (suggestLoaded) {
            bindItem(suggestData!![index])
        } else {
            TormeVelFrameHelper.getClassListByNet(object : MVPModelCallbacks<Any?> {
                override fun onException(model: BaseModel<*>?) {

                }

                override fun onError(throwable: Throwable?) {

                }

                override fun onSuccess(obj: Any?) {
                    // Example: class-list entries with courseType 1 and classTypeId 5 and 9 give
                    // codes {5, 9}. Items with id 5 or 9 become finished and every other item is
                    // set back to unfinished.
                    val ms = TormeVelFrameHelper.getClassList()!!.filter { it.courseType == 1 }
                    val codes = ms.map { it.classTypeId }.toSet()
                    for (item in suggestData!!) {
                        item.finished = codes.contains(item.id)
                    }
                    // The response can arrive after the view is gone, and bindItem calls
                    // requireView, so binding is skipped then.
                    if (view != null) bindItem(suggestData!![index])
                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.ssx_course_fragment_half_screen_notify, container)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The list is static and shared, so clearing it here (except when recreated for a
        // configuration change) empties it for every later instance until it is refilled through
        // getSuggestData().
        if (activity?.isChangingConfigurations != true) suggestData!!.clear()
    }

    /**
     * Rewrites every field of the reused layout from one item, so stepping between items leaves
     * nothing over from the one before. Called from onResume, the next button and the class-list
     * callback.
     */
    private fun bindItem(item: PayOrder) {
        requireView().findViewById<TextView>(R.id.ssx_course_tv_item_special_title).text = item.name
        requireView().findViewById<TextView>(R.id.ssx_course_tv_item_special_subscribe_num).text = "${item.status}人购买"

        // Whole prices drop the decimal: 99.0f shows "¥99", 99.5f shows "¥99.5". discount is
        // formatted the same way below.
        val priceReal = if (item.price - item.price.toInt() == 0f) "¥${item.price.toInt()}" else "¥${item.price}"
        requireView().findViewById<TextView>(R.id.ssx_course_v_item_special_price_real).text = priceReal

        val price = if (item.discount - item.discount.toInt() == 0f) "¥${item.discount.toInt()}" else "¥${item.discount}"
        val priceSpan = SpannableStringBuilder(price)
        val span = StrikethroughSpan()
        val priceView = requireView().findViewById<TextView>(R.id.ssx_course_v_item_special_price)
        // The struck-through discount is shown only when it differs from price.
        if (item.price == item.discount) priceView.visibility = View.GONE else priceView.visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).run {
            if (item.finished) {
                setBackgroundResource(R.drawable.ssx_course_black_bg)
                text = "进班学习"
            } else {
                setBackgroundResource(R.drawable.ssx_course_orange_bg)
                // A price of exactly 0 picks the free label; any other price picks the buy label.
                text = if (item.price == 0f) "免费领取" else "立即购买"
            }
        }

        // The strike covers the whole price string, currency sign included.
        priceSpan.setSpan(span, 0, price.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        priceView.text = priceSpan

        // Before the deadline the status gives a zero-padded stage number from amount and the
        // deadline's month and day. MONTH counts from 0, hence the +1. Example: amount 3 and a
        // deadline on 5 March give "03", "03" and "05". After the deadline a fixed in-progress
        // text is shown.
        if (System.currentTimeMillis() < item.deadline) {
            val calendar = Calendar.getInstance()
            val date = Date(item.deadline)
            calendar.time = date
            val stageCount = if (item.amount < 10) "0${item.amount}" else item.amount.toString()
            val openMonth = if (calendar[Calendar.MONTH] + 1 < 10) "0${calendar[Calendar.MONTH] + 1}" else (calendar[Calendar.MONTH] + 1).toString()
            val openDay = if (calendar[Calendar.DAY_OF_MONTH] < 10) "0${calendar[Calendar.DAY_OF_MONTH]}" else calendar[Calendar.DAY_OF_MONTH].toString()
            requireView().findViewById<TextView>(R.id.ssx_course_tv_item_special_status).text =
                "第$stageCount" + "期即将开课，$openMonth" + "月$openDay" + "日"
        } else {
            requireView().findViewById<TextView>(R.id.ssx_course_tv_item_special_status).text = "课程进行中"
        }

        // A null items list is replaced by an empty one, which is also stored on the item, so
        // later binds find a list and all three teacher slots are hidden.
        val teachers: List<PayOrder.OrderItem> = item.items ?: ArrayList<PayOrder.OrderItem>().also { item.items = it }
        val teacherNameList = listOf<TextView>(
                requireView().findViewById(R.id.ssx_course_tv_item_special_teacher_name),
                requireView().findViewById(R.id.ssx_course_tv_item_special_teacher_name1),
                requireView().findViewById(R.id.ssx_course_tv_item_special_teacher_name2)
        )
        val teacherAvatarList = listOf<SimpleDraweeView>(
                requireView().findViewById(R.id.ssx_course_iv_item_special_teacher_avatar),
                requireView().findViewById(R.id.ssx_course_iv_item_special_teacher_avatar1),
                requireView().findViewById(R.id.ssx_course_iv_item_special_teacher_avatar2)
        )
        val defaultTeacherName = "对啊网老师"
        // Up to three teachers are shown; unused slots are hidden
        for (index in 0..2) {
            val teacherName = teacherNameList[index]
            val teacherAvatar = teacherAvatarList[index]
            if (index < teachers.size) {
                // A missing title falls back to defaultTeacherName.
                teacherName.text = teachers[index].title ?: defaultTeacherName
                teacherName.visibility = View.VISIBLE
                teacherAvatar.visibility = View.VISIBLE
                val avatar: String = teachers[index].description
                // description is taken as the avatar path and passed through
                // UrlUtils.buildImageUrl to get the image URI.
                teacherAvatar.setImageURI(UrlUtils.buildImageUrl(avatar))
            } else {
                teacherName.visibility = View.GONE
                teacherAvatar.visibility = View.GONE
            }
        }
    }

    /**
     * Callers can call show unconditionally; with no suggestions the dialog is never added.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (suggestData!!.isNotEmpty()) {
            super.show(manager, tag)
        }
    }

    /**
     * Every close sends this track event, including the ones the action buttons trigger.
     */
    override fun dismiss() {
        super.dismiss()
        TrackUtils.track(context, "Course_close_the_pop_up")
    }

    companion object {
        /**
         * Shared by all instances and only changed through setSuggestLoaded. It decides whether
         * loadSuggest fetches the class list first and whether onResume binds at once.
         */
        private var suggestLoaded = false

        /**
         * One mutable list for the whole process. getSuggestData returns this same instance, which
         * instances read, mark finished and clear in onDestroy.
         */
        private val suggestData = arrayListOf<PayOrder>()

        val isSuggestLoaded: Boolean
            get() = suggestLoaded

        fun getSuggestData(): ArrayList<PayOrder> {
            return suggestData
        }

        fun setSuggestLoaded(suggestLoaded: Boolean) {
            HalfScreenNotifyFragment.suggestLoaded = suggestLoaded
        }
    }

    /**
     * When the loaded flag is set, the ids of classes with courseType 1 are collected first and
     * passed to requestSuggest. On exception or error, or when the flag is clear, null is passed
     * instead.
     */
    fun loadSuggest(callback: NotifyCallback?) {
        if (suggestLoaded) {
            TormeVelFrameHelper.getClassListByNet(object : MVPModelCallbacks<Any?> {
                override fun onException(model: BaseModel<*>?) {
                    requestSuggest(null, callback)
                }

                override fun onError(throwable: Throwable?) {
                    requestSuggest(null, callback)
                }

                override fun onSuccess(obj: Any?) {
                    val codes = TormeVelFrameHelper.getClassList()!!.filter { it: ClassListBean ->
                        it.courseType == 1
                    }.map { it: ClassListBean -> it.classTypeId }.toSet()
                    requestSuggest(codes, callback)
                }
            })
        } else {
            requestSuggest(null, callback)
        }
    }

    private fun requestSuggest(codes: Set<Int>?, callback: NotifyCallback?) {
        // Fetches the notify list for the current course id, converted with toInt, with a second
        // argument of 1. The request runs on the io scheduler and the result arrives on the main
        // thread. The result goes to ClassFilterCallback with the codes and callback, and a
        // failure goes to ErrorCallback.
        val subscribe = CoursesApiFactory.createApi().fetchNotifyList(CourseHelper.courseId(ApplicationHolder.getApplication()).toInt(), 1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ClassFilterCallback(codes, callback), ErrorCallback(callback))
        if (subscribe.isDisposed) {
            return
        }
    }

    /**
     * Handed from loadSuggest through requestSuggest to the subscriber callbacks, which alone
     * decide when each method is called.
     */
    interface NotifyCallback {
        fun onSuccess2()
        fun failure()
    }
}
