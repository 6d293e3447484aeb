/*
 * Shows a small floating entry for the current time-limited activity, which slides out while a
 * RecyclerView scrolls and back in when it stops. The constructor inflates the layout, wires a
 * throttled click handler, requests the activity and attaches a scroll listener. resetData repeats
 * the same request later. Both request callbacks write mData, which the click handler reads to
 * choose a destination, so a click before any response behaves as if there were no activity.
 * Failures and empty responses show the default icon with the label hidden.
 */
package com.evdanix.integral.view

import session.UserSession
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.anim.TranslationAnimator
import com.bumptech.glide.Glide
import com.evdanix.integral.R
import com.evdanix.integral.entity.IntegralExecuteByNowEntity
import com.evdanix.integral.helper.IntegralFreeLoginHelper
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.module_frame.integral.IntgHelper
import com.evdanix.tool_core.base.ClickListener
import com.evdanix.tool_core.helper.ActivityManagerHelper
import com.evdanix.tool_core.helper.ApiUrls
import com.evdanix.tool_core.helper.BindingClickHelper
import com.evdanix.tool_core.helper.SchemeHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import java.text.SimpleDateFormat
import java.util.Date
import model.IntegralExecuteByNowModel
import app.util.CommonUtils2

/**
 * @class describe 限时活动悬浮窗
 */

class IntegralActivityFloatView constructor(
    private val mContext: Context,
    private val mRv: RecyclerView
) : LinearLayout(mContext, null, 0) {


    /**
     * Latest response, or null after an empty or failed request. activityType picks the click
     * target and activityState picks the label text.
     */
    var mData: IntegralExecuteByNowEntity? = null

    /**
     * Inflated root. It receives clicks and is the view moved by the slide animations.
     */
    var view: View? = null
    private var mIv: ImageView? = null
    private var mTv: TextView? = null

    /**
     * Slide distance in pixels, 60dp converted in init. The scroll listener recomputes it while it
     * is still 0.
     */
    private var viewWidth = 0


    init {
        view =
            LayoutInflater.from(mContext).inflate(R.layout.intg_view_activity_float_window, null)
        addView(view)
        view?.let {
            mIv = it.findViewById(R.id.inte_act_float_window_iv)
            mTv = it.findViewById(R.id.inte_act_float_window_tv)
            // Slow-click throttling wraps the whole root, so rapid repeated taps are not all
            // delivered to this handler.
            BindingClickHelper.throttleSlowClick(it, object : ClickListener {
                override fun onClick(v: View?) {
                    //判断登录跳转
                    if (!UserSession.isLogin()) {
                        // Guests are sent through the scheme with these fixed extras instead of to
                        // an activity page, whatever mData holds.
                        val bundle = Bundle().apply {
                            putString("type", "duiaapp")
                            putString("task", "finish")
                            putString("scene", "home_page")
                            putString("position", "r_syzcwz_homeregister")
                        }
                        SchemeHelper.openScheme(61591, bundle)
                    } else {
                        // A null mData also falls into the else branch, so a logged-in click with
                        // no loaded activity opens the integral center.
                        when (mData?.activityType) {
                            "1" -> {//限时抢购
                                // The activity id and user id are passed as strings built with
                                // toString.
                                IntegralFreeLoginHelper.jumpToIntegralLimitBuyDetails(
                                    ActivityManagerHelper.getInstance()
                                        .topActivity.supportFragmentManager, "entity",
                                    mData?.activityId.toString() + "",
                                    UserSession.getUserId().toString() + "",
                                    "",
                                    0, 0, "",
                                    true
                                )
                            }
                            "2" -> {//兑换红包
                                IntegralAExportHelper.getInstance()
                                    .jumpToRedEnvelopeActivity(true)
                            }
                            else -> {
                                // If intgCallBack is absent, the ?. call makes this click do
                                // nothing.
                                IntgHelper.getInstance()
                                    .intgCallBack
                                    ?.jumpIntegralCenterNewActivity(false)
                            }
                        }

                    }
                }
            })
            //请求数据
            IntegralExecuteByNowModel().load(object : MVPModelCallbacks<IntegralExecuteByNowEntity> {
                override fun onSuccess(data: IntegralExecuteByNowEntity?) {
                    // Stored before the null check so that an empty response also clears the
                    // previous activity for the click handler.
                    mData = data
                    data?.let {
                        mTv?.visibility = View.VISIBLE
                        mIv?.let { iv ->
                            val mBitmapTypeRequest = Glide.with(mContext)
                                .load(ApiUrls.getTuBaseUrl() + "/" + data.activityPicUrl)
                            // Fallback icon chosen by activityType ("1", "2", otherwise the _jf
                            // drawable, the same one used when there is no data).
                            val drawableId = when (it.activityType) {
                                "1" -> R.drawable.inte_act_float_window_iv_sp
                                "2" -> R.drawable.inte_act_float_window_iv_hb
                                else -> R.drawable.inte_act_float_window_iv_jf
                            }
                            // Glide loads the picture from the image base URL joined with
                            // activityPicUrl by "/". error() shows drawableId only when that load
                            // fails.
                            mBitmapTypeRequest.error(drawableId).into(iv)
                        }
                        // States 1 and 3 show the start hour. Every other state shows the fixed
                        // in-progress text.
                        val timeText = when (it.activityState) {
                            1, 3 -> {
                                // executeTime is read as epoch milliseconds and formatted as a
                                // two-digit 24-hour value in the device's default time zone.
                                var hm = SimpleDateFormat("HH").format(Date(it.executeTime))
                                // Drops one leading zero. For example, "09" becomes "9", giving
                                // 今日9点, and "00" becomes "0", while "14" is kept as is.
                                if (hm[0] == '0') {
                                    hm = hm.substring(1, 2)
                                }
                                "今日${hm}点"
                            }
                            else -> {
                                "进行中"
                            }
                        }
                        mTv?.text = timeText
                    } ?: run {
                        // INVISIBLE, unlike GONE, keeps the label's space in the layout.
                        mTv?.visibility = View.INVISIBLE
                        mIv?.setImageResource(R.drawable.inte_act_float_window_iv_jf)
                    }
                }

                // Any request failure clears mData and shows the same default state as an empty
                // response.
                override fun onError(e: Throwable?) {
                    mData = null
                    mTv?.visibility = View.INVISIBLE
                    mIv?.setImageResource(R.drawable.inte_act_float_window_iv_jf)
                }

                // An error body is handled exactly like onError.
                override fun onException(errorBody: BaseModel<*>?) {
                    mData = null
                    mTv?.visibility = View.INVISIBLE
                    mIv?.setImageResource(R.drawable.inte_act_float_window_iv_jf)

                }

            })
        }
        //悬浮按钮平移动画
        viewWidth = CommonUtils2.dp2px(60f)
        if (mRv != null) {
            // Hide on scroll, show on idle: the root slides from 0 to viewWidth when scrolling
            // starts and from viewWidth back to 0 when it stops.
            mRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // 1 means the hide step may run. 0 means it already ran for this scroll, so
                // dragging followed by settling animates only once.
                var repetitionType = 1
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // While the width is still 0 no animation runs, and the event only recomputes
                    // the width.
                    if (viewWidth > 0) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {//空闲状态执行显示动画
                            // The show animation runs on every idle event, even when no hide ran
                            // before it.
                            TranslationAnimator.animateTranslation(
                                view,
                                viewWidth,
                                0,
                                1
                            )
                            // Re-arms the hide step for the next scroll.
                            repetitionType = 1
                        } else {//滑动或拖动状态执行隐藏动画
                            if (repetitionType == 1) {
                                TranslationAnimator.animateTranslation(
                                    view,
                                    0,
                                    viewWidth,
                                    2
                                )
                                repetitionType = 0
                            }
                        }
                    } else {
                        // Recomputed here so that a later scroll event can animate.
                        viewWidth = CommonUtils2.dp2px(60f)
                    }
                }
            })
        }
    }

    /**
     * Reloads the activity with callbacks identical to those in init, updating mData, icon and
     * label. The click handler and scroll listener stay as they were.
     */
    fun resetData() {
        //请求数据
        IntegralExecuteByNowModel().load(object : MVPModelCallbacks<IntegralExecuteByNowEntity> {
            override fun onSuccess(data: IntegralExecuteByNowEntity?) {
                mData = data
                data?.let {
                    mTv?.visibility = View.VISIBLE
                    mIv?.let { iv ->
                        val mBitmapTypeRequest = Glide.with(mContext)
                            .load(ApiUrls.getTuBaseUrl() + "/" + data.activityPicUrl)
                        val drawableId = when (it.activityType) {
                            "1" -> R.drawable.inte_act_float_window_iv_sp
                            "2" -> R.drawable.inte_act_float_window_iv_hb
                            else -> R.drawable.inte_act_float_window_iv_jf
                        }
                        mBitmapTypeRequest.error(drawableId).into(iv)
                    }
                    val timeText = when (it.activityState) {
                        1, 3 -> {
                            var hm = SimpleDateFormat("HH").format(Date(it.executeTime))
                            if (hm[0] == '0') {
                                hm = hm.substring(1, 2)
                            }
                            "今日${hm}点"
                        }
                        else -> {
                            "进行中"
                        }
                    }
                    mTv?.text = timeText
                } ?: run {
                    mTv?.visibility = View.INVISIBLE
                    mIv?.setImageResource(R.drawable.inte_act_float_window_iv_jf)
                }
            }

            override fun onError(e: Throwable?) {
                mData = null
                mTv?.visibility = View.INVISIBLE
                mIv?.setImageResource(R.drawable.inte_act_float_window_iv_jf)
            }

            override fun onException(errorBody: BaseModel<*>?) {
                mData = null
                mTv?.visibility = View.INVISIBLE
                mIv?.setImageResource(R.drawable.inte_act_float_window_iv_jf)

            }

        })
    }


}
