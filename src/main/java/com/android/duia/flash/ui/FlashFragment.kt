/*
 * Shows a flash-sale block with a live countdown, an order count, a goods list and a flipping feed
 * of recent purchases, all fed by LiveData from a FlashViewModel. On view creation, the mall
 * switch from online config decides whether that LiveData is observed at all or the block is
 * hidden. Each flashData emission stores flashId, restarts the single countDownTimer and replaces
 * the goods adapter. Taps on the label, the countdown and the order count, and taps on feed items,
 * become local broadcasts carrying a nested bundle. The timer is cancelled in onDestroyView and
 * the flipper is stopped in onDestroy.
 */
package com.android.duia.flash.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import common.CourseHelper
import com.android.duia.flash.adapters.SSXFlashGoodsAdapter
import com.android.duia.flash.model.FlashBean
import com.android.duia.flash.viewmodel.FlashViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evdanix.flash.R
import com.evdanix.onlineconfig.api.OnlineConfigManager
import app.util4.FlashViewModelFactoryProvider
import app.util4.ImageUrlBuilder
import app.util4.TimeAgoFormatter

class FlashFragment : Fragment(), View.OnClickListener {

    /**
     * Created lazily on first access through the viewModel getter, using a factory keyed by the
     * SKU id from CourseHelper converted to Int.
     */
    private val viewModelDelegate by viewModels<FlashViewModel> {
        FlashViewModelFactoryProvider.factory(
            CourseHelper.getSkuId(context).toInt()
        )
    }

    /**
     * Holds the flashId from the last flashData emission; it stays 0 until one arrives, and
     * openFlashHome sends it.
     */
    private var flashId = 0

    /**
     * Overwritten by every isMallOpen call.
     */
    private var mallOpen = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_flash, container, false)
    }

    private fun observeFlashData() {
        // Both observers are tied to viewLifecycleOwner, so they stop with the view; a null value
        // hides the whole sale block.
        viewModel.flashData.observe(viewLifecycleOwner) { data ->
            if (data != null) {
                requireView().findViewById<ViewGroup>(R.id.cl_flash_sale).visibility = View.VISIBLE
                flashId = data.flashId
                showFlashInfo(data)
                // A new adapter is set on every emission, replacing the previous list outright.
                requireView().findViewById<RecyclerView>(R.id.ssx_rv_flash_goods).adapter =
                    SSXFlashGoodsAdapter(
                        data.bookShopFlashs
                    )
            } else {
                requireView().findViewById<ViewGroup>(R.id.cl_flash_sale).visibility = View.GONE
            }
        }

        // Each emission clears the flipper and then appends one view per record.
        viewModel.paidUserList.observe(viewLifecycleOwner) { data ->
            if (data.isNotEmpty()) {
                requireView().findViewById<ViewFlipper>(R.id.view_flipper).visibility = View.VISIBLE
                requireView().findViewById<ViewFlipper>(R.id.view_flipper).removeAllViews()
                for (commodityBuyRecord in data) {
                    val lf = LayoutInflater.from(requireContext())
                        .inflate(R.layout.ssx_item_fun_paid_info, null)
                    val mIvAvatar = lf.findViewById<ImageView>(R.id.iv_item_paid_avatar)
                    val mTvPaidInfo = lf.findViewById<TextView>(R.id.tv_item_paid_content)

                    val options = RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.ssx_avatar_pla)
                    Glide.with(requireContext())
                        .load(ImageUrlBuilder.buildUrl(commodityBuyRecord.picUrl))
                        .apply(options)
                        .into(mIvAvatar)

                    mTvPaidInfo.text = commodityBuyRecord.commodityTitle

                    // Any type string other than the three listed gives an empty label, so the
                    // text shows no category before the title.
                    val type = when (commodityBuyRecord.type) {
                        "thematic" -> {
                            "专题课"
                        }

                        "system" -> {
                            "系统班"
                        }

                        "book" -> {
                            "图书"
                        }

                        else -> {
                            ""
                        }
                    }

                    val subPaidDescTime = TimeAgoFormatter.formatTimeAgo(commodityBuyRecord.buyTime)
                    val subPaidDesc = "《${commodityBuyRecord.commodityTitle}》"
                    // For a title ABC, subPaidDesc is the five characters 《ABC》; the span below
                    // starts at the total length minus 5, so only the bracketed title is coloured.
                    val spannableString =
                        SpannableStringBuilder("${subPaidDescTime}  购买了${type}${subPaidDesc}")

                    spannableString.setSpan(
                        ForegroundColorSpan(
                            resources.getColor(
                                R.color.ssx_flash_book_name
                            )
                        ),
                        spannableString.length - subPaidDesc.length,
                        spannableString.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    mTvPaidInfo.text = spannableString
                    // Clicks broadcast this record's comId and type locally, with the bundle
                    // nested under FLASH_BUNDLE_NAME, as openFlashHome does.
                    lf.setOnClickListener {
                        val intent = Intent("FLASH_PAID_USER_JUMP_ACTION")
                        val bundle = Bundle()
                        bundle.putLong("PAID_COMMODITY_ID", commodityBuyRecord.comId)
                        bundle.putString("PAID_COMMODITY_TYPE", commodityBuyRecord.type)
                        intent.putExtra("FLASH_BUNDLE_NAME", bundle)
                        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
                    }
                    requireView().findViewById<ViewFlipper>(R.id.view_flipper).addView(lf)
                }
                // Flipping starts again after each rebuild of the feed.
                requireView().findViewById<ViewFlipper>(R.id.view_flipper).isAutoStart = true
                requireView().findViewById<ViewFlipper>(R.id.view_flipper).startFlipping()
            } else {
                requireView().findViewById<ViewFlipper>(R.id.view_flipper).visibility = View.GONE
            }
        }

    }

    /**
     * The mall switch is read once here; when it is closed, neither LiveData is observed, so the
     * purchase feed is not updated either.
     */
    private fun setupFlashSale() {
        if (isMallOpen()) {
            observeFlashData()
        } else {
            requireView().findViewById<ViewGroup>(R.id.cl_flash_sale).visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化RecyclerView
        view.findViewById<RecyclerView>(R.id.ssx_rv_flash_goods).layoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )

        // Uses requireView, so it can only run once the view exists, which is true here in
        // onViewCreated.
        setupFlashSale()

        // 设置点击监听器
        view.findViewById<ImageView>(R.id.ssx_flash_label).setOnClickListener(this)
        view.findViewById<TextView>(R.id.ssx_flash_count_down_hour).setOnClickListener(this)
        view.findViewById<TextView>(R.id.ssx_flash_count_down_min).setOnClickListener(this)
        view.findViewById<TextView>(R.id.ssx_flash_count_down_second).setOnClickListener(this)
        view.findViewById<TextView>(R.id.ssx_flash_order_count).setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // By this point the view may already be null after onDestroyView; in that case the
        // null-safe calls skip stopping.
        view?.findViewById<ViewFlipper>(R.id.view_flipper)?.stopFlipping()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the timer from ticking after the view is gone; the tick code also tolerates a null
        // view.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private val viewModel: FlashViewModel
        get() = viewModelDelegate


    private var countDownTimer: CountDownTimer? = null


    /**
     * Sends flashId, which is 0 if no data has arrived yet, in a bundle nested under
     * FLASH_BUNDLE_NAME.
     */
    private fun openFlashHome() {
        val intent = Intent("FLASH_HOME_ACTION")
        val bundle = Bundle()
        bundle.putInt("FLASH_ID", flashId)
        intent.putExtra("FLASH_BUNDLE_NAME", bundle)
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
    }

    @SuppressLint("SetTextI18n")
    private fun showFlashInfo(flashBean: FlashBean) {
        // With orderNum 25 the text 今日下单25人 has length 7; the span runs from 7-2-1=4 to 6,
        // colouring just 25 and not the trailing 人.
        val spannableString = SpannableStringBuilder("今日下单${flashBean.orderNum}人")
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.ssx_flash_count_down)),
            spannableString.length - flashBean.orderNum.toString().length - 1,
            spannableString.length - 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        requireView().findViewById<TextView>(R.id.ssx_flash_order_count).text = spannableString
        val endTime = flashBean.endTime
        val now = System.currentTimeMillis()
        // Only one timer runs at a time: any earlier timer is cancelled before a new one is
        // created for this emission.
        countDownTimer?.cancel()
        countDownTimer = null
        // The duration is endTime minus the device clock, so endTime is read as epoch
        // milliseconds; if that time has already passed, start calls onFinish at once without any
        // tick.
        countDownTimer = object : CountDownTimer(endTime - now, 1000) {
            override fun onFinish() {
                // On expiry the mall flag is rechecked and the sale block is hidden when closed.
                if (!isMallOpen()) {
                    view?.findViewById<ViewGroup>(R.id.cl_flash_sale)?.visibility = View.GONE
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // Splits the remaining time into days, hours, minutes and seconds by subtracting
                // each larger unit; for example, 90,061,000 ms gives 1, 1, 1 and 1.
                val days = millisUntilFinished / (1000 * 60 * 60 * 24)
                val hours = (millisUntilFinished - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
                val minutes =
                    (millisUntilFinished - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60)
                val seconds =
                    (millisUntilFinished - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000
                // Days are folded into the hour field, so the example above shows 25:01:01; 100 or
                // more hours print three digits.
                val tempHours = (days * 24 + hours)
                val buildHours = if (tempHours < 10) {
                    "0$tempHours"
                } else {
                    "$tempHours"
                }
                val mMinutes = if (minutes < 10) {
                    "0$minutes"
                } else {
                    "$minutes"
                }
                val mSeconds = if (seconds < 10) {
                    "0$seconds"
                } else {
                    "$seconds"
                }

                // The null-safe lookups make a late tick do nothing once the view is gone.
                view?.findViewById<TextView>(R.id.ssx_flash_count_down_hour)?.text =
                    "$buildHours"
                view?.findViewById<TextView>(R.id.ssx_flash_count_down_min)?.text =
                    "$mMinutes"
                view?.findViewById<TextView>(R.id.ssx_flash_count_down_second)?.text =
                    "$mSeconds"

            }
        }
        countDownTimer?.start()
    }

    /**
     * A missing or empty config value counts as open; otherwise only the exact string 1 means
     * open, so 0 or any other text means closed.
     */
    fun isMallOpen(): Boolean {
        val value = OnlineConfigManager.getInstance().getConfigValue(
            context,
            "MALL_OPEN_STATUS"
        )
        mallOpen = value.isNullOrEmpty() || value == "1"
        return mallOpen
    }

    /**
     * All five registered views send the same flash-home broadcast; clicks on any other id are
     * ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ssx_flash_label, R.id.ssx_flash_count_down_hour,
            R.id.ssx_flash_count_down_min,
            R.id.ssx_flash_count_down_second,
            R.id.ssx_flash_order_count -> {
                openFlashHome()
            }
        }
    }
}
