/*
 * A flash-sale panel that fetches the current sale and recent purchase records on an IO thread and
 * shows them on the main thread, but only when an online config flag allows it. The sale response
 * fills a goods list, an order-count line and a per-second countdown; when the countdown finishes,
 * the panel loads again. The purchase records become rows that a ViewFlipper cycles through. Taps
 * on the label, the countdown, the order count and the purchase rows go out as local broadcasts
 * with ids in a bundle. On detach, the subscriptions and the timer are dropped, and the detached
 * flag plus the cached open state decide whether attaching again reloads.
 */
package com.android.duia.flash.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.duia.flash.adapters.SSXFlashGoodsAdapter
import com.android.duia.flash.model.CommodityBuyRecordBean
import com.android.duia.flash.model.FlashBean
import com.android.duia.flash.model.OrderBaseModel
import com.android.duia.flash.net.FlashHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evdanix.flash.R
import com.evdanix.onlineconfig.api.OnlineConfigManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import common.CourseHelper
import app.util4.ImageUrlBuilder
import app.util4.TimeAgoFormatter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable

import io.reactivex.schedulers.Schedulers
class FlashSaleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Holds both request subscriptions; it is cleared on detach so results stop arriving for a
     * view that is no longer in a window.
     */
    private val disposables = CompositeDisposable()

    /**
     * Set from each loaded sale and sent by openFlashHome; it stays 0 until a sale response with
     * data arrives.
     */
    private var flashId = 0
    private var countDownTimer: CountDownTimer? = null
    /**
     * Cached result of the last isMallOpen call; reloadIfOpen reads this instead of querying the
     * config again.
     */
    private var saleOpen = false
    /**
     * True between a detach and the next loadData, which is what makes onAttachedToWindow reload.
     */
    private var detached = false

    init {
        // Inflated without attaching and then added, so the layout becomes this FrameLayout's
        // child.
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_flash, this, false)
        addView(view)

        val flashRecyclerView = findViewById<RecyclerView>(R.id.ssx_rv_flash_goods)
        flashRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The first load starts from the constructor, so requests can be in flight before the view
        // is attached; the click listeners below are set after it.
        loadIfOpen()

        findViewById<ImageView>(R.id.ssx_flash_label).setOnClickListener(this)
        findViewById<TextView>(R.id.ssx_flash_count_down_hour).setOnClickListener(this)
        findViewById<TextView>(R.id.ssx_flash_count_down_min).setOnClickListener(this)
        findViewById<TextView>(R.id.ssx_flash_count_down_second).setOnClickListener(this)
        findViewById<TextView>(R.id.ssx_flash_order_count).setOnClickListener(this)
    }

    private fun loadData() {
        // Clearing the flag here means an attach that follows an explicit reload does not load a
        // second time.
        detached = false
        val flashSaleDisposable = FlashHelper
            .makeRequest()
            .getFlashSaleGoods(CourseHelper.getCourseId(context).toInt(), 2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { t ->
                    val flashInfo = t.resInfo
                    // A response without sale info hides the whole panel, as the error handler
                    // below does.
                    if (flashInfo != null) {
                        findViewById<ConstraintLayout>(R.id.cl_flash_sale).visibility =
                            View.VISIBLE
                        flashId = flashInfo.flashId
                        showFlashInfo(flashInfo)
                        val rvFlashGoods =
                            findViewById<RecyclerView>(R.id.ssx_rv_flash_goods)
                        // A new adapter is built for each response, replacing the list shown
                        // before.
                        val flashGoodsAdapter = SSXFlashGoodsAdapter(flashInfo.bookShopFlashs)
                        rvFlashGoods.adapter = flashGoodsAdapter
                    } else {
                        findViewById<ConstraintLayout>(R.id.cl_flash_sale).visibility =
                            View.GONE
                    }
                },
                {
                    findViewById<ConstraintLayout>(R.id.cl_flash_sale).visibility =
                        View.GONE
                })
        disposables.add(flashSaleDisposable)

        // The purchase-record request runs independently of the sale request; its failure only
        // hides the flipper, not the panel.
        val orderRecordData = FlashHelper.makeOrderRequest()
            .getRecentBuyRecord(CourseHelper.getCourseId(context).toInt())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BuyRecordConsumer(this)
                , Consumer { findViewById<ViewFlipper>(R.id.view_flipper).visibility = View.GONE })
        disposables.add(orderRecordData)
    }

    /**
     * Receives the recent purchase records on the main thread; a null resInfo leaves the flipper
     * unchanged, an empty list hides it, and otherwise one row is built per record.
     */
    private class BuyRecordConsumer(private val saleView: FlashSaleView) : Consumer<OrderBaseModel<List<CommodityBuyRecordBean>>> {

        /**
         * Each row gets its own listener bound to its record, so a tap broadcasts that record's
         * commodity id and type.
         */
        private class PaidItemClickListener(private val bean: CommodityBuyRecordBean
                                            , private val consumer: BuyRecordConsumer) : OnClickListener {

            override fun onClick(v: View) {
                val intent = Intent("FLASH_PAID_USER_JUMP_ACTION")
                val extraInfo = Bundle()
                extraInfo.putLong("PAID_COMMODITY_ID", bean.comId)
                extraInfo.putString("PAID_COMMODITY_TYPE", bean.type)
                intent.putExtra("FLASH_BUNDLE_NAME", extraInfo)
                LocalBroadcastManager.getInstance(consumer.saleView.context).sendBroadcast(intent)
            }
        }

        override fun accept(recentBuyRecord: OrderBaseModel<List<CommodityBuyRecordBean>>) {
            val resInfo = recentBuyRecord.resInfo
            if (resInfo != null) {
                if (!resInfo.isNullOrEmpty()) {
                    saleView.findViewById<ViewFlipper>(R.id.view_flipper).visibility = View.VISIBLE
                    // Old rows are removed first so repeated loads do not stack duplicates in the
                    // flipper.
                    saleView.findViewById<ViewFlipper>(R.id.view_flipper).removeAllViews()
                    resInfo.forEach {
                        val paidInfoRootView = LayoutInflater.from(saleView.context).inflate(R.layout.ssx_item_fun_paid_info, null)
                        val ivAvatar = paidInfoRootView.findViewById<ImageView>(R.id.iv_item_paid_avatar)
                        val tvContent = paidInfoRootView.findViewById<TextView>(R.id.tv_item_paid_content)

                        val requestOptions = RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.ssx_avatar_pla)

                        Glide.with(ivAvatar)
                            .load(ImageUrlBuilder.buildUrl(it.picUrl))
                            .apply(requestOptions)
                            .into(ivAvatar)

                        tvContent.text = it.commodityTitle

                        val timeAgo = TimeAgoFormatter.formatTimeAgo(it.buyTime)
                        val bookName = "《${it.commodityTitle}》"
                        val contentText = "$timeAgo  购买了$bookName"
                        val paidContentSpan = SpannableStringBuilder(contentText)
                        // The span covers the last bookName.length characters, which is the title
                        // with its brackets; for a 4-character title the bookName has 6, so the
                        // last 6 characters of contentText are coloured. The flag 18 is
                        // Spanned.SPAN_INCLUSIVE_INCLUSIVE.
                        paidContentSpan.setSpan(ForegroundColorSpan(saleView.resources.getColor(R.color.ssx_flash_book_name))
                            , paidContentSpan.length - bookName.length, paidContentSpan.length, 18)

                        tvContent.text = paidContentSpan

                        paidInfoRootView.setOnClickListener(PaidItemClickListener(it, this))
                        saleView.findViewById<ViewFlipper>(R.id.view_flipper).addView(paidInfoRootView)
                    }
                    // Flipping starts only after all rows are added.
                    saleView.findViewById<ViewFlipper>(R.id.view_flipper).setAutoStart(true)
                    saleView.findViewById<ViewFlipper>(R.id.view_flipper).startFlipping()
                } else {
                    saleView.findViewById<ViewFlipper>(R.id.view_flipper).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Re-reads the config on each call, so a flag switched off between loads hides the panel
     * without sending a request.
     */
    private fun loadIfOpen() {
        if (isMallOpen()) {
            loadData()
        } else {
            findViewById<ConstraintLayout>(R.id.cl_flash_sale).visibility = View.GONE
        }
    }

    /**
     * Carries whatever flashId the last response set, or 0 if none has.
     */
    private fun openFlashHome() {
        val intent = Intent("FLASH_HOME_ACTION")
        val extraInfo = Bundle()
        extraInfo.putInt("FLASH_ID", flashId)
        intent.putExtra("FLASH_BUNDLE_NAME", extraInfo)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    @SuppressLint("SetTextI18n")
    private fun showFlashInfo(flashInfo: FlashBean) {
        val orderCountWord = "今日下单${flashInfo.orderNum}人"
        val builder = SpannableStringBuilder(orderCountWord)
        // The span skips the final character 人 and covers just the digits: with orderNum 123 the
        // text has length 8, so start is 8 - 4 = 4 and end is 7, colouring 123.
        builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.ssx_flash_count_down))
            , builder.length - (flashInfo.orderNum.toString().length + 1), builder.length - 1, 18)
        findViewById<TextView>(R.id.ssx_flash_order_count).text = builder

        val endTime = flashInfo.endTime
        val currentTime = System.currentTimeMillis()
        // Remaining time in milliseconds; it is zero or negative when the sale has already ended.
        val countDownBean = endTime - currentTime
        // Any earlier timer is cancelled so a reload does not leave two timers writing to the same
        // labels.
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = object : CountDownTimer(countDownBean, 1000) {
            override fun onFinish() {
                // When the countdown runs out the panel loads again, which shows the next sale or
                // hides the panel.
                loadIfOpen()
            }

            override fun onTick(millisUntilFinished: Long) {
                val day = millisUntilFinished / (24 * 60 * 60 * 1000)
                val hour = (millisUntilFinished - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000)
                val min = (millisUntilFinished - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000)
                val second = (millisUntilFinished - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - min * (60 * 1000)) / 1000
                // Days fold into the hour field rather than being shown separately: 90,061,000 ms
                // gives day 1, hour 1, min 1 and second 1, so showHour is 25 and the labels read
                // 25, 01, 01.
                val showHour = day * 24 + hour

                val hourStr = if (showHour < 10) "0$showHour" else showHour.toString()
                val minStr = if (min < 10) "0$min" else min.toString()
                val secondStr = if (second < 10) "0$second" else second.toString()

                findViewById<TextView>(R.id.ssx_flash_count_down_hour)?.text = hourStr
                findViewById<TextView>(R.id.ssx_flash_count_down_min)?.text = minStr
                findViewById<TextView>(R.id.ssx_flash_count_down_second)?.text = secondStr
            }
        }
        // For an expired sale the timer is created but never started, so the labels keep what they
        // showed and onFinish does not trigger a reload.
        if (countDownBean > 0) countDownTimer?.start()
    }

    fun isMallOpen(): Boolean {
        val mallValue = OnlineConfigManager.getInstance().getConfigValue(context, "MALL_OPEN_STATUS")
        // A missing or empty config value counts as open; otherwise only the exact value "1" does,
        // so "0" or any other text closes the panel.
        saleOpen = if (TextUtils.isEmpty(mallValue)) {
            true
        } else mallValue == "1"
        return saleOpen
    }

    /**
     * Uses the cached flag; if isMallOpen has never returned true, this does nothing.
     */
    fun reloadIfOpen() {
        if (saleOpen) {
            loadData()
        }
    }

    /**
     * All five targets lead to the same broadcast; any other id is ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ssx_flash_label
            , R.id.ssx_flash_count_down_hour
            , R.id.ssx_flash_count_down_min
            , R.id.ssx_flash_count_down_second
            , R.id.ssx_flash_order_count -> openFlashHome()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The countdown and loads cancelled at detach start again, unless a rebind reloaded.
        if (detached) reloadIfOpen()
    }

    /**
     * Cancelling the timer and clearing the subscriptions stops updates while detached; the flag
     * set last lets the next attach restart them.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countDownTimer?.cancel()
        disposables.clear()
        detached = true
    }
}
