/*
 * Runs a live-class red-packet dialog through four pages: a cover with an open button, an "unsent"
 * page, a result page with the amount and quick replies, and a list of who grabbed the packet. A
 * tap on the open button leads to openRedpacket, which encrypts a claim payload and sends it
 * through the presenter; every outcome ends in toRedpacketDetail. pageStatus, replyAnimTag and
 * replyAnimBackTag are shared with one animator listener, which chains the next animation by
 * checking which animator has just ended. Orientation changes re-run the layout helpers through
 * isPortraitJudge. A companion singleton hands out the instance until onDismiss clears it.
 */
package duia.living.sdk.core.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import common.CourseHelper
import session.UserSession

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.bokecc.sdk.mobile.live.DWLive
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.tool_core.base.ClickListener
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.helper.bindingClick
import com.evdanix.tool_core.helper.ApplicationHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.tencent.mars.xlog.Log

import duia.living.sdk.R
import duia.living.sdk.chat.tools.ChatResourceManager
import duia.living.sdk.chat.tools.DuiaChatMessage
import com.evdanix.tool_core.base.DActivity
import duia.living.sdk.core.base.LivingBaseDialogHelper
import duia.living.sdk.core.commonadapter.CommonAdapter
import duia.living.sdk.core.commonadapter.ViewHolder
import duia.living.sdk.core.helper.common.LivingUtils
import duia.living.sdk.core.helper.jump.LVDataTransfer
import duia.living.sdk.core.helper.jump.LivingBroadcastElement
import duia.living.sdk.core.model.RedpacketReceiveEntity
import duia.living.sdk.core.model.RedpacketRecordDetailEntity
import duia.living.sdk.core.net.LivingBaseModel
import duia.living.sdk.core.net.LivingMVPModelCallbacks
import duia.living.sdk.core.presenter.RedpacketPresenter
import duia.living.sdk.core.utils.LivingDialogUtils
import duia.living.sdk.core.utils.PlayTypeUtils
import duia.living.sdk.core.utils.ToolUtils
import duia.living.sdk.core.utils.rsa.RSAUtil

import java.net.URLEncoder

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer
import master.flame.danmaku.ui.widget.DanmakuView

import org.json.JSONObject

import app.util.CommonUtils2
import app.util.UrlUtils

/**
 * Each page is a ConstraintLayout from living_dialog_red_packet, and only one is made visible at a
 * time. The view fields below stay null until initView runs from onActivityCreated, so every use
 * of them is null-safe.
 */
class LivingRedPacketDialog : LivingBaseDialogHelper() {
    /**
     * Set by setOpenType before the dialog is shown: 0 teacher sent, 1 teacher unsent, 2 student
     * rob, 3 student none; setPage and toRedpacketDetail branch on it.
     */
    var showPageType: Int = 0
    /**
     * Page step read when showAnimators ends: 1 cover, 2 result page, 3 grabbed list, 4 back on
     * the result page; only 1 and 2 start a follow-up animation.
     */
    var pageStatus: Int=1//当前状态
    var money: Double = 0.0//红包金额
    var haveReplay :Boolean=false//是否有演技回复
    var isPortrait : Boolean=true //是否竖屏
    /**
     * Gates the open button; while false, taps on it do nothing.
     */
    var allowOpen:Boolean=false//是否允许抢红包
    var mContext: master.flame.danmaku.danmaku.model.android.DanmakuContext?=null
    internal var animatorReply: ObjectAnimator?=null //回复动画
    internal var animatorReplyBack: ObjectAnimator?=null //回复动画还原
    /**
     * Set once hideAnim hides the dialog and cleared by showAnim; onResume and
     * onConfigurationChanged read it so the dialog stays hidden or shown as it was.
     */
    var dialogIsHide:Boolean=false
    /**
     * Stored by showDialog and cleared in onDismiss.
     */
    var manager: FragmentManager? = null

    /**
     * Built from RedPacketPresenterFactory on first access, which is the first claim or list
     * request.
     */
    val redPacketPresenter: RedpacketPresenter by lazy(RedPacketPresenterFactory)

    override fun createView(
        context: Context?,
        inflater: LayoutInflater?,
        container: ViewGroup?
    ): View? {
        return inflater?.inflate(R.layout.living_dialog_red_packet, container, false)
    }

    var ivTop: ImageView? = null
    var ivClose: ImageView? = null//未拆开
    var unsentClose: ImageView? = null//未发出
    var detailClose: ImageView? = null
    var guysClose: ImageView? = null//抢到红包
    var guysBack: ImageView? = null//抢到红包
    internal var btnOpen: LottieAnimationView? = null
    var clOpen: ConstraintLayout? = null
    var clDetail: ConstraintLayout? = null
    var unsentCl: ConstraintLayout? = null
    var guysLuckCl: ConstraintLayout? = null
    internal var detailTopAnim: LottieAnimationView? = null
    var danmuku: DanmakuView? = null
    var teacherImg: SimpleDraweeView? = null
    var teachNameTv: TextView? = null
    var detailReply: ImageView? = null
    var detailMoney: TextView? = null
    var detailWallet: TextView? = null
    var detailGuysLuck: ImageView? = null
    var detailReplyTv1: TextView? = null
    var detailReplyTv2: TextView? = null
    var detailReplyTv3: TextView? = null
    var detailClLuck: ConstraintLayout? = null
    var detailTvunLuck: TextView? = null
    var guysRv: RecyclerView? = null
    var detailHBCl: RelativeLayout? = null
    var luckBgCl: ConstraintLayout? = null
    var openBgLp: ConstraintLayout? = null
    var detailBgCl: ConstraintLayout? = null
    var parentCl : ConstraintLayout?=null
    /**
     * The layout is looked up only after the activity exists, and isShow is raised only after that
     * setup.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView(view)
        isShow=true
    }




    /**
     * All lookups must finish before initData, because initData binds clicks and sizes views
     * through these fields; a null view skips everything.
     */
    fun initView(view: View?) {
        view?.let {
            unsentCl = it.findViewById(R.id.red_packet_unsent_cl)
            btnOpen = it.findViewById(R.id.living_red_packet_open)
            ivClose = it.findViewById(R.id.living_red_packet_close)
            unsentClose=it.findViewById(R.id.red_packet_unsent_close)
            ivTop = it.findViewById(R.id.living_red_packet_top_iv)
            teachNameTv = it.findViewById(R.id.living_red_packet_user_name)
            teacherImg = it.findViewById(R.id.living_red_packet_user_head)
            clOpen = it.findViewById(R.id.red_packet_open_cl)
            detailTopAnim = it.findViewById(R.id.red_packet_detail_top_anim)
            danmuku = it.findViewById(R.id.danmuku)
            clDetail = it.findViewById(R.id.red_packet_detail_cl)
            detailHBCl = it.findViewById(R.id.living_red_packet_detail_cl)
            detailGuysLuck = it.findViewById(R.id.red_packet_detail_guys_luck)
            detailReply = it.findViewById(R.id.red_packet_detail_reply)
            detailWallet = it.findViewById(R.id.red_packet_detail_wallet)
            detailClose = it.findViewById(R.id.red_packet_detail_close)
            detailReplyTv1 = it.findViewById(R.id.red_packet_detail_reply1)
            detailReplyTv2 = it.findViewById(R.id.red_packet_detail_reply2)
            detailReplyTv3 = it.findViewById(R.id.red_packet_detail_reply3)
            detailClLuck = it.findViewById(R.id.red_packet_detail_cl_luck)
            detailTvunLuck=it.findViewById(R.id.red_packet_detail_tv_unluck)
            guysRv=it.findViewById(R.id.red_packet_guys_rv)
            guysBack=it.findViewById(R.id.red_packet_guys_back)
            guysClose=it.findViewById(R.id.red_packet_guys_close)
            guysLuckCl=it.findViewById(R.id.dialog_red_packet_guys_luck_cl)
            detailBgCl=it.findViewById(R.id.red_packet_detail_bg_cl)
            openBgLp=it.findViewById(R.id.living_red_packet_open_bg_cl)
            luckBgCl=it.findViewById(R.id.living_red_packet_luck_bg_cl)
            parentCl=it.findViewById(R.id.dialog_red_packet_parent)
            detailMoney=it.findViewById(R.id.red_packet_detail_money)
            initData()
        }
    }

    /**
     * Mapped to the integer showPageType by setOpenType, so the rest of the class compares plain
     * numbers.
     */
    enum class OpenType{
        TEACHER_SENT,
        TEACHER_UNSENT,
        STUDENT_ROB,
        STUDENT_NONE,
    }
    /**
     * The when covers every constant, so the starting value 3 is always overwritten; TEACHER_SENT
     * becomes 0, which setPage does not handle, so the cover page stays visible.
     */
    fun setOpenType(openType: OpenType) {
        var type=3
        when(openType){
            OpenType.TEACHER_SENT->type=0
            OpenType.TEACHER_UNSENT->type=1
            OpenType.STUDENT_ROB->type=2
            OpenType.STUDENT_NONE->type=3
        }
        this.showPageType=type

    }
    /**
     * Type 1 swaps the cover for the unsent page and flies it in from the icon; types 2 and 3 hide
     * the cover and claim at once; any other value leaves the cover in place.
     */
    private fun setPage(showPageType: Int) {
        when(showPageType){
            1 ->{
                unsentCl?.visibility=View.VISIBLE
                clOpen?.visibility=View.GONE
                unsentCl?.let {
                    showAnim(it)
                }
            }
            2 ->{
                clOpen?.visibility=View.GONE
                openRedpacket()
            }
            3 ->{
                clOpen?.visibility=View.GONE
                openRedpacket()
            }
        }
    }

    /**
     * Bound to guysRv in initData; getRecordDetail swaps in each new list before notifying.
     */
    var adapter: CommonAdapter<RedpacketRecordDetailEntity>?=null
    var recordDetailEntity: ArrayList<RedpacketRecordDetailEntity>? = null
    /**
     * Runs once per view creation. Orientation is read first, so the first layout pass already
     * uses portrait or landscape sizes.
     */
    private fun initData() {
        isPortrait = LivingUtils.isPortrait()
        // setPage runs before the open button gets its listeners, so types 2 and 3 start the claim
        // request while the dialog is still being set up.
        setWindowStyleConfigurationChanged()
        ivClose.bindingClick(onClickListener)
        detailClose.bindingClick(onClickListener)
        unsentClose.bindingClick(onClickListener)
        detailReply.bindingClick(onClickListener)
        detailGuysLuck.bindingClick(onClickListener)
        detailWallet.bindingClick(onClickListener)
        guysClose.bindingClick(onClickListener)
        guysBack.bindingClick(onClickListener)
        detailReplyTv3.bindingClick(onClickListener)
        detailReplyTv2.bindingClick(onClickListener)
        detailReplyTv1.bindingClick(onClickListener)
        setPage(showPageType)
        btnOpen?.apply {
            setRenderMode(RenderMode.HARDWARE)
            bindingClick(onClickListener)
            addAnimatorListener(animatorListenerAdapter)
            // The frame listener is given both the button and this dialog; the end adapter loops
            // the button animation (see animatorListenerAdapter).
            addAnimatorUpdateListener(RedPacketOpenFrameListener(this, this@LivingRedPacketDialog))
        }
        detailTopAnim?.apply {
            setRenderMode(RenderMode.HARDWARE)
        }
        // Scales the cover in from 0 to 1. The listener on showAnimators then runs executeTopAnim,
        // because pageStatus is still 1.
        clOpen?.let {
            showDialogAnim(it, 0.0f, 1.0f)
        }
        teachNameTv?.let {
            it.text=LVDataTransfer.getInstance().lvData.teacherName+"的红包"
        }
        teacherImg?.let {
            // The head URL is used once and then cleared, so a later dialog shows the default head
            // unless a new URL is stored first.
            if (LVDataTransfer.getInstance().dataBean.teacherHeadImg != null) {
                it.setImageURI(
                        UrlUtils.buildEncodedUrl(
                                LVDataTransfer.getInstance().dataBean.teacherHeadImg
                        )
                )
                LVDataTransfer.getInstance().dataBean.teacherHeadImg = null //使用完图片地址后置空
            } else {
                it.setActualImageResource(R.drawable.lv_icon_teacher_head_default)
            }
        }
        initDanmu()
        // The list starts empty; getRecordDetail fills it when the user asks who grabbed the
        // packet.
        guysRv?.layoutManager=LinearLayoutManager(context)
        recordDetailEntity = ArrayList()
        // Each row shows the user name, the amount with the 元 suffix, and an avatar loaded from
        // the encoded picUrl.
        adapter = object:CommonAdapter<RedpacketRecordDetailEntity>(context,recordDetailEntity,R.layout.item_red_packet_guys_luck){
            override fun convert(holder: ViewHolder, t: RedpacketRecordDetailEntity, i: Int) {
                holder.run {
                    (getView<View>(R.id.red_packet_guys_item_name) as TextView).text=t.userName
                    (getView<View>(R.id.red_packet_guys_item_num) as TextView).text="${t.amount}元"
                    (getView<View>(R.id.red_packet_guys_item_head_iv) as SimpleDraweeView)
                        .setImageURI(UrlUtils.buildEncodedUrl(t.picUrl))
                }
            }

        }
        guysRv?.setAdapter(adapter)
    }
    /**
     * Builds a danmaku context for the grab messages that addDanmu pushes: scrolling lines capped
     * at 2, overlap allowed for scrolling and fixed-top items, shadow style with radius 4, no
     * merging of duplicates, speed and text scaled by 1.2, and a margin of 40.
     */
    private fun initDanmu() {
        val maxLinesPair =
            HashMap<Int, Int?>()
        maxLinesPair[BaseDanmaku.TYPE_SCROLL_RL] = 2 // 滚动弹幕最大显示2行
        val overlappingEnablePair =
            HashMap<Int, Boolean?>()
        overlappingEnablePair[BaseDanmaku.TYPE_SCROLL_RL] = true // 从右至左滚动的弹幕是否可以发生重叠
        overlappingEnablePair[BaseDanmaku.TYPE_FIX_TOP] = true // 从上至下滚动的弹幕是否可以发生重叠
        mContext =
            master.flame.danmaku.danmaku.model.android.DanmakuContext.create()

        try {
            val display:Display=(context as DActivity).windowManager.defaultDisplay
            // Milliseconds per screen refresh: a 60 Hz display gives 1000/60 = 16.67, truncated to
            // 16. If the context is not a DActivity, the cast throws, the catch ignores it, and
            // the default rate stays.
            val fps=(1000/display.refreshRate).toInt()
            mContext?.setFrameUpateRate(fps)
        }catch (e:Exception){

        }
        mContext?.setDanmakuStyle(
            DanmakuContext.DANMAKU_STYLE_SHADOW,
            4f
        )
            ?.setDuplicateMergingEnabled(false)
            ?.setScrollSpeedFactor(1.2f)
            ?.setScaleTextSize(1.2f)
            ?.setCacheStuffer(SpannedCacheStuffer(), mCacheStufferAdapter)
            ?.setMaximumLines(maxLinesPair)
            ?.preventOverlapping(overlappingEnablePair)
            ?.setDanmakuMargin(40)
        // prepare only loads the parser; playback starts in drawHandlerCallback.prepared. The view
        // is shown only in portrait.
        danmuku?.apply {
            setCallback(drawHandlerCallback)
            prepare(EmptyDanmakuParser(), mContext)
            showFPS(false)
            enableDanmakuDrawingCache(true)
            visibility=if(isPortrait)View.VISIBLE else View.GONE
        }
    }

    /**
     * prepared is the only callback that acts: it starts the danmaku view once it is ready to
     * draw.
     */
    private val drawHandlerCallback = object : master.flame.danmaku.controller.DrawHandler.Callback {

        override fun prepared() {
            danmuku?.start()
        }

        override fun updateTimer(f: master.flame.danmaku.danmaku.model.DanmakuTimer?) {
        }

        override fun danmakuShown(d: master.flame.danmaku.danmaku.model.BaseDanmaku?) {
        }

        override fun drawingFinished() {
        }
    }

    /**
     * Pushes one right-to-left message at the view's current time, so it appears at once. It
     * returns quietly when mContext or its factory is null, as after onDismiss, and any exception
     * is printed instead of thrown.
     */
    fun addDanmu(str: String){
        try {
            var danmakuModel: master.flame.danmaku.danmaku.model.BaseDanmaku? = null
            if (mContext != null && mContext!!.mDanmakuFactory != null) {
                // Refreshes the factory with the current display size before creating an item, so
                // items use the size after a rotation.
                mContext!!.mDanmakuFactory.notifyDispSizeChanged(mContext)
            }
            danmakuModel = if (mContext != null && mContext!!.mDanmakuFactory != null) {
                mContext!!.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL)
            } else {
                return
            }
            if (danmakuModel != null) {
                val builder = SpannableStringBuilder(str)
                // Colors opaque red everything after the 抢到 marker: in "A抢到5元" the marker sits at
                // index 1, so the span starts at 3 and covers "5元". Without the marker, indexOf
                // gives -1 and the span starts at index 1.
                builder.setSpan(ForegroundColorSpan(
                    Color.argb(0xff, 0xff, 0, 0)),
                        builder.indexOf("抢到", ignoreCase = false)+2, builder.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                danmakuModel.text=builder
                danmakuModel.padding = 5
                danmakuModel.priority = 0
                danmakuModel.isLive = true
                danmakuModel.setTime(danmuku?.currentTime ?: 0L)
                danmakuModel.textSize = 40.0f
                // -0x1 is opaque white, and -0x1000000 below is opaque black for the shadow.
                danmakuModel.textColor = -0x1
                danmakuModel.textShadowColor = -0x1000000
                danmuku?.apply {
                    addDanmaku(danmakuModel)
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * Passed with SpannedCacheStuffer in initDanmu so that spanned text is drawn through the
     * danmaku cache.
     */
    private val mCacheStufferAdapter: master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy =
        NoOpCacheStufferProxy()
    /**
     * Re-applies the hidden or shown state and the orientation layout each time the host resumes,
     * and resumes the open-button animation paused in onPause.
     */
    override fun onResume() {
        super.onResume()
        btnOpen?.resumeAnimation()
        if(dialogIsHide){
            dialog?.hide()
        }else{
            dialog?.show()
        }
        isPortrait= LivingUtils.isPortrait()
        setWindowStyleConfigurationChanged()
    }
    override fun onPause() {
        super.onPause()
        btnOpen?.pauseAnimation()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Pops the top image in with an overshoot: X and Y both scale from 0 to 1 over 300 ms, and the
     * view is made visible just before the start.
     */
    fun executeTopAnim() {
        val set = AnimatorSet()
        val animatorScaleX = ObjectAnimator.ofFloat(ivTop, "scaleX", 0f, 1.0f)
        animatorScaleX.duration = 300
        val animatorScaleY = ObjectAnimator.ofFloat(ivTop, "scaleY", 0f, 1.0f)
        animatorScaleY.duration = 300
        set.interpolator = OvershootInterpolator()
        set.duration = 300
        set.play(animatorScaleX).with(animatorScaleY)
        ivTop?.visibility = View.VISIBLE
        set.start()
    }

    /**
     * Scales a page from start to end over 300 ms. The new set replaces showAnimators so that
     * animatorListener can recognise its end by identity; an earlier set is not cancelled.
     */
    fun showDialogAnim(view: View, start: Float, end: Float) {
        val animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", start, end)
        animatorScaleX.duration = 300
        val animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", start, end)
        animatorScaleY.duration = 300
        // Each call builds a new shared set holding only these two animators, and its listener
        // is added once, before start().
        showAnimators = AnimatorSet()
        showAnimators.playTogether(animatorScaleX, animatorScaleY)
        showAnimators.addListener(animatorListener)
        showAnimators.start()
    }
    /**
     * The latest page scale-in set. animatorListener compares against this field, so only the most
     * recent set triggers the pageStatus follow-up.
     */
    var showAnimators: AnimatorSet = AnimatorSet()  //动画
    /**
     * Lays out the cover for the current orientation: the background scales 0.8→1.0 in portrait
     * and 1.0→0.8 in landscape, the top image is 225×77 dp with a 330 dp margin in portrait and
     * 203×70 dp with 268 dp in landscape, and the close button slides in X by 80 px.
     */
    private fun coverConfigurationChanged() {
        openBgLp?.apply {
            scaleWindowAnim(this, isPortraitJudge(0.8f, 1.0f), isPortraitJudge(1.0f, 0.8f))
        }
        ivTop?.apply {
            this.layoutParams=ConstraintLayout.LayoutParams( CommonUtils2.dp2px(isPortraitJudge(225.0f,
                203.0f)), CommonUtils2.dp2px(isPortraitJudge(77.0f,
                70.0f)))
                .apply {
                    this.leftToLeft=R.id.living_red_packet_open_bg_cl
                    this.rightToRight=R.id.living_red_packet_open_bg_cl
                    this.topToTop=R.id.red_packet_open_cl
                    this.bottomToBottom=R.id.red_packet_open_cl
                    this.bottomMargin=CommonUtils2.dp2px(isPortraitJudge(330.0f,
                        268.0f))
                }
        }
        ivClose?.apply {
            ObjectAnimator.ofFloat(this, "translationX", isPortraitJudge(-80.0f,
                0.0f), isPortraitJudge(0.0f,
                -80.0f)).apply {
                duration=50
                start()
            }
        }
    }
    /**
     * A single listener for every button in the dialog, dispatched by view id.
     */
    private val onClickListener = object : ClickListener {
        override fun onClick(v: View?) {
            when(v?.id){
                R.id.living_red_packet_open->{
                    if(allowOpen){
                        // A guest gets the login dialog instead of a claim; the request is sent
                        // only for a logged-in user.
                        if(!UserSession.isLogin()){
                            LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_STK,(context as DActivity).supportFragmentManager,"登录参与抢红包","登录了才能提现哦~")
                        }else{
                            openRedpacket()
                        }
                    }
                }
                // The reply button toggles. If the first reply is visible, it collapses the
                // replies without sending; otherwise it moves the packet and close button up 200
                // px and starts the reply chain at the first reply.
                R.id.red_packet_detail_reply->{//回复
                    if(detailReplyTv1?.visibility==View.VISIBLE){
                        onReply(null)
                    }else{
                        replyAnimTag=1
                        detailHBCl?.apply {
                            executeDetailAnim(this,0.0f,-200f)
                        }
                        detailClose?.apply {
                            executeDetailAnim(this,0.0f,-200f)
                        }
                        executeReplyAnim(detailReplyTv1,-200.0f,300L)

                    }
                }
                // The elvis return skips the tap when the view was never bound.
                R.id.red_packet_detail_reply1->{//回复1
                    onReply(detailReplyTv1?:return)
                }
                R.id.red_packet_detail_reply2->{//回复2
                    onReply(detailReplyTv2?:return)
                }
                R.id.red_packet_detail_reply3->{//回复3
                    onReply(detailReplyTv3?:return)
                }
                R.id.red_packet_detail_guys_luck->{//看看谁抢到
                    getRecordDetail()
                }
                R.id.red_packet_detail_wallet->{//到我的钱包
                    toPortrait()
                }
                // Each close button hides its own page (result, unsent, cover or grabbed list); an
                // unbound page makes the tap do nothing.
                R.id.red_packet_detail_close,R.id.red_packet_unsent_close,R.id.living_red_packet_close,R.id.red_packet_guys_close->{//关闭
                    val view=when(v?.id){
                        R.id.red_packet_detail_close->clDetail?:return
                        R.id.red_packet_unsent_close->unsentCl?:return
                        R.id.living_red_packet_close->clOpen?:return
                        else->guysLuckCl?:return

                    }
                    hideAnim(view)
                }
                // Going back sets pageStatus to 4, so the scale-in that follows does not replay
                // the top animation.
                R.id.red_packet_guys_back->{//返回
                    pageStatus=4
                    guysLuckCl?.visibility=View.GONE
                    clDetail?.visibility=View.VISIBLE
                    clDetail?.apply {
                        showDialogAnim(this,0.0f,1.0f)
                    }
                }
                else->{}
            }
        }
    }

    /**
     * A null replyText only plays the slide-out sequence without sending anything. The sequence
     * starts from the last reply tagged "show", with replyAnimBackTag set to its number.
     */
    private fun onReply(replyText: TextView?) {
        // A tapped reply is sent to chat and confirmed with a toast before the slide-out starts.
        replyText?.let {
            sendMessage(it.text.toString())
            ToastUtils.showCenter("已发送")
        }
        when {
            detailReplyTv3?.tag=="show" -> {
                executeReplayAnimBack(detailReplyTv3,-150.0f,150L)
                replyAnimBackTag=3
            }
            detailReplyTv2?.tag=="show" -> {
                executeReplayAnimBack(detailReplyTv2,-150.0f,150L)
                replyAnimBackTag=2
            }
            else -> {
                executeReplayAnimBack(detailReplyTv1,-200.0f,300L)
                replyAnimBackTag=1
            }
        }
        // Moves the packet and close button back down from -200 px, undoing the move made when the
        // replies opened.
        detailHBCl?.apply {
            executeDetailAnim(this,-200.0f,0.0f)
        }
        detailClose?.apply {
            executeDetailAnim(this,-200.0f,0.0f)
        }
    }

    /**
     * 发送消息
     * @param msg 消息
     */
    private fun sendMessage(msg: String?) {
        // Null or empty text is dropped without sending.
        if (notNull(msg)) {
            val message = DuiaChatMessage()
            message.setStrText(msg)
            message.setChatType(2)
            message.setUserRole("self")
            message.setHeadImg(LVDataTransfer.getInstance().lvData.picUrl)
            // The message object is filled, but only its text is passed on; the nickname is set on
            // DWLive before the public chat send.
            val strText: String = message.getStrText()
            DWLive.getInstance().changeNickName(LVDataTransfer.getInstance().lvData.username)
            DWLive.getInstance().sendPublicChatMsg(strText)
        }
    }

    /**
     * Slides a shown reply from 0 to fraction in Y. The listener is attached after start(), and
     * its end continues the back chain; views without the "show" tag are left as they are.
     */
    fun executeReplayAnimBack(view: View?,fraction:Float, duration: Long){
        if(view?.tag=="show"){
            animatorReplyBack  =ObjectAnimator.ofFloat(
                view,
                "translationY",
                0.0f,fraction)
            animatorReplyBack?.apply {
                this.duration=duration
                start()
                addListener(animatorListener)
            }
        }
    }
    /**
     * Slides a reply tagged "show" from start down to 0 and keeps the animator so its end can
     * chain the next reply. An untagged view is hidden, and animatorReply keeps its old value, so
     * no end event follows and the chain stops there.
     */
    fun executeReplyAnim(view: View?, start: Float, duration: Long) {
        if(view?.tag=="show"){
            view.visibility=View.VISIBLE
            animatorReply= ObjectAnimator.ofFloat(
                    view,
                    "translationY",
                    start,
                    0.0f
            )
            animatorReply?.apply {
                this.duration=duration
                start()
                addListener(animatorListener)
            }
        }else{
            view?.visibility=View.GONE
        }
    }

    /**
     * Moves a view in Y over 300 ms; nothing listens for its end.
     */
    fun executeDetailAnim(view: View, fraction: Float, i1: Float) {
        ObjectAnimator.ofFloat(
                view,
                "translationY",
                fraction,
                i1
        ).apply {
            this.duration=300L
            start()
        }
    }

    /**
     * Step of the reply slide-in chain: 1 means the first reply is moving, and each end moves the
     * next one down. With two tagged replies: reply 1 ends → reply 2 slides, tag 2 → reply 2 ends
     * → reply 3 is hidden, tag 3, chain stops.
     */
    var replyAnimTag = 0
    /**
     * Step of the slide-out chain, set by onReply to the highest shown reply; each end hides that
     * reply and slides out the one before it, down to 0.
     */
    var replyAnimBackTag = 0
    /**
     * Shared by the reply animators and showAnimators; each branch finds its case by comparing
     * identity with the latest stored animator.
     */
    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {

        }

        override fun onAnimationEnd(animation: Animator?) {
            if (animation == animatorReply) {
                when (replyAnimTag) {
                    // Steps 1 and 2 start the next reply and advance the tag; replies after the
                    // first use the shorter 150 ms and 150 px slide.
                    1, 2 -> {
                        executeReplyAnim(
                                if (replyAnimTag == 1) detailReplyTv2 else detailReplyTv3,
                                -150f, 150L
                        )
                        replyAnimTag = if (replyAnimTag == 1) 2 else 3
                    }
                    3 -> {
                        replyAnimTag = 0
                    }
                }
            } else if (animation == animatorReplyBack) {
                // Runs from the last reply back to the first. Starting at 3, it hides reply 3 and
                // slides out 2, then hides 2 and slides out 1, then hides 1 and stops at 0.
                when (replyAnimBackTag) {
                    1 -> {
                        //第一条回复还原
                        detailReplyTv1?.apply {
                            visibility = View.GONE
                        }
                        replyAnimBackTag = 0
                    }
                    2 -> {
                        //第二条回复还原
                        detailReplyTv2?.apply {
                            visibility = View.GONE
                        }
                        executeReplayAnimBack(detailReplyTv1,-200f, 300L)
                        replyAnimBackTag = 1
                    }
                    3 -> {
                        //回复还原
                        detailReplyTv3?.apply {
                            visibility = View.GONE
                        }
                        executeReplayAnimBack(detailReplyTv2,-150f, 150L)
                        replyAnimBackTag = 2
                    }
                }
            }

            else if (animation == showAnimators) {
                // After the scale-in ends, the cover pops its top image and the result page plays
                // its header animation; steps 3 and 4 need no follow-up.
                when(pageStatus){
                    1->{
                        executeTopAnim()
                    }
                    2->{
                        detailTopAnim?.playAnimation()
                    }
                }
            }
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }
    }
    /**
     * Attached to the open button. Whenever its animation ends, it plays again and jumps to frame
     * 110, so the button keeps animating until openRedpacket cancels it. Failures are logged and
     * printed.
     */
    private val animatorListenerAdapter = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            try{
                btnOpen?.playAnimation()
                btnOpen?.setFrame(110)
            }catch (e:Exception){
                Log.e("LivingRedPacketDialog","(onAnimationEnd:${Thread.currentThread().stackTrace[2].lineNumber}) catch animation End !!!!")
                e.printStackTrace()
            }
        }
    }
    /**
     * Stops the open animation, then sends the claim. Every path ends in toRedpacketDetail: a
     * thrown build step or a failed request shows the result page with the current money, which
     * starts at 0 and so shows the unlucky state.
     */
    private fun openRedpacket(){
        try{
            btnOpen?.cancelAnimation()
        }catch (e:Exception){
            try{
                Log.e("LivingRedPacketDialog","(openRedpacket:${Thread.currentThread().stackTrace[2].lineNumber}) catch animation End !!!!")
                e.printStackTrace()
            }catch (e:Exception){
                e.printStackTrace()
                toRedpacketDetail(null)
                return
            }

        }


        try{

            // The record id, room id, user id and relation id go into a JSON object, which is
            // RSA-encrypted with the public key, Base64-encoded without line breaks, and
            // URL-encoded as UTF-8 before it is sent.
            var map= HashMap<String,String>()
            map["redpackRecordId"] = LVDataTransfer.getInstance().dataBean.redpackRecordId
            map["roomId"] = LVDataTransfer.getInstance().dataBean.roomId
            map["userId"] = UserSession.getUserId().toString()
            map["relationId"] = LVDataTransfer.getInstance().lvData.id.toString()
            val x1=JSONObject(map).toString()
            val y1= RSAUtil.encryptByPublicKey(x1.toByteArray(),RSAUtil.getPublickKey())
            val z1=Base64.encode(y1, Base64.NO_WRAP)
            val z2=String(z1)
            val y2=URLEncoder.encode(z2,"UTF-8")

            // The play type is mapped to 0, 1 or 2 and any other value to 1; a null type keeps the
            // default 1.
            var naumType=1
            PlayTypeUtils.relationType()?.let {
                naumType=when(it){
                    PlayTypeUtils.playType.ZHIKE->0
                    PlayTypeUtils.playType.ZHIBO->1
                    PlayTypeUtils.playType.ZNB->2
                    else->1
                }
            }
            // The class type becomes 0 or 1, and any other or null value gives -1.
            var liveType=-1
            PlayTypeUtils.livingClassType()?.let {
                liveType=when(it){
                    PlayTypeUtils.playType.TRAVEL_CLASS->0
                    PlayTypeUtils.playType.PUT_CLASS->1
                    else->-1
                }
            }
            // The VIP marker is removed from the username before sending; the course id and name
            // come from CourseHelper.
            redPacketPresenter.receiveRedpack(
                LVDataTransfer.getInstance().lvData.username.replace(
                    ChatResourceManager.VIP, "", false
                ), //用户名
                CourseHelper.getCourseId(ApplicationHolder.getApplication()),
                CourseHelper.getCourseName(ApplicationHolder.getApplication()),
                naumType,
                liveType,
                LVDataTransfer.getInstance().lvData.title, //课程名
                y2,
                object : LivingMVPModelCallbacks<RedpacketReceiveEntity> {
                    override fun onError(e: Throwable?) {
                        toRedpacketDetail(null)
                    }

                    override fun onException(currentTaskTypeModel: LivingBaseModel<*>?) {
                        toRedpacketDetail(null)
                    }

                    override fun onSuccess(entity: RedpacketReceiveEntity?) {
                        // The amount string is parsed as a number, so "0.5" gives 0.5; a null or
                        // empty amount gives 0, which the result page shows as unlucky.
                        money= when{
                            //抢到红包
                            entity?.amount != null && entity.amount.isNotEmpty() -> {
                                entity.amount.toDouble()
                            }
                            else -> {
                                0.toDouble()
                            }
                        }
                        toRedpacketDetail(entity?.speedyReply)
                    }
                })
        }catch (e:Exception){
            e.printStackTrace()
            toRedpacketDetail(null)
        }
    }

    /**
     * Fills the result page from money and the quick replies, then switches from the cover to the
     * result page. Types 2 and 3 fly it in from the icon, and the other types scale it. Finally it
     * applies the orientation layout.
     */
    fun toRedpacketDetail(speedyReply:List<String>?){
        // A zero or negative amount shows the unlucky text instead of the amount block.
        if(money<=0){
            detailTvunLuck?.visibility=View.VISIBLE
            detailClLuck?.visibility=View.GONE
        }else{
            detailMoney?.text=money.toString()
        }
        // Quick replies are shown only when the list is non-empty and the page is not type 3. Only
        // the first three entries are used; a list of three or more fills all three replies.
        if(speedyReply != null && speedyReply.isNotEmpty()&&
            showPageType!=3){//查看别人的红包
            val size = speedyReply.size
            // A list of 1 fills reply 1 and a list of 2 fills replies 1 and 2. The "show" tag
            // marks which replies the slide chains may animate.
            when(size){
                1 ->{
                    detailReplyTv1?.apply {
                            text = speedyReply[0]
                            tag="show"
                    }

                }
                2 ->{
                    detailReplyTv1?.apply {
                        text = speedyReply[0]
                        tag="show"
                    }
                    detailReplyTv2?.apply {
                        text = speedyReply[1]
                        tag="show"
                    }
                }
                else ->{
                    detailReplyTv1?.apply {
                        text = speedyReply[0]
                        tag="show"
                    }
                    detailReplyTv2?.apply {
                        text = speedyReply[1]
                        tag="show"
                    }
                    detailReplyTv3?.apply {
                        text = speedyReply[2]
                        tag="show"
                    }
                }
            }
            // Read by detailConfigurationChanged to decide whether the reply button and the bottom
            // button layout apply.
            haveReplay=true
        }else{
            // With no replies, the "who grabbed" button moves to 40 dp above the card bottom and
            // the reply button is hidden.
            detailGuysLuck?.apply {
                layoutParams =
                        ConstraintLayout.LayoutParams(layoutParams).apply {
                            leftToLeft=R.id.red_packet_detail_bg_cl
                            rightToRight=R.id.red_packet_detail_bg_cl
                            bottomToBottom=R.id.red_packet_detail_bg_cl
                            bottomMargin=CommonUtils2.dp2px(40.0f)
                        }
            }
            detailReply?.visibility=View.GONE
            haveReplay=false
        }
        // pageStatus 2 makes the end of the scale-in play detailTopAnim.
        pageStatus=2
        clOpen?.visibility=View.GONE
        clDetail?.visibility=View.VISIBLE
        clDetail?.apply {
            if(showPageType==3||showPageType==2){
                showAnim(this)
            }else{
                showDialogAnim(this,0.0f,1.0f)
            }

        }
        detailConfigurationChanged() //改变布局

    }

    /**
     * Needs a record id; without one, only a toast appears. Request errors are ignored, so the
     * result page stays on screen.
     */
    private fun getRecordDetail() {
        if(LVDataTransfer.getInstance().dataBean.redpackRecordId!=null){
            redPacketPresenter.getRecordDetail(
                LVDataTransfer.getInstance().dataBean.redpackRecordId,
                LVDataTransfer.getInstance().lvData.liveId,
                object : LivingMVPModelCallbacks<ArrayList<RedpacketRecordDetailEntity>>{
                    override fun onError(e: Throwable?) {
                    }

                    override fun onException(currentTaskTypeModel: LivingBaseModel<*>?) {
                    }

                    override fun onSuccess(entity: ArrayList<RedpacketRecordDetailEntity>?) {
                        // The response list replaces the old one, and the page switches to the
                        // grabbed list with pageStatus 3, which needs no follow-up animation.
                        recordDetailEntity=entity
                        adapter?.setDatas(recordDetailEntity)
                        adapter?.notifyDataSetChanged()
                        pageStatus=3
                        clDetail?.visibility=View.GONE
                        guysLuckCl?.visibility=View.VISIBLE
                        guysLuckCl?.apply {
                            showDialogAnim(this,0.0f,1.0f)
                        }

                    }
                }
            )
        }else{
            ToastUtils.showCenter("请求异常，请稍后重试")
        }
     }

    /**
     * Flies a page in from the red-packet icon: scale 0.1→1, alpha 0→1, X from half the screen
     * width minus 33 dp (1080 px wide at density 3 gives 540 − 99 = 441 px), and Y from minus the
     * icon height plus 20, all over 300 ms. The icon container is then hidden.
     */
    fun showAnim(view: View) {
        try{
            // The dialog is shown first and dialogIsHide cleared, so onResume keeps it visible.
            if(ToolUtils.NonNull(dialog)){
                dialog?.show()
                dialogIsHide=false
            }

            // If the icon is null, the !! below throws, the catch prints it, and the page stays
            // visible without the fly-in while the icon container is not hidden.
            var topHeight=LVDataTransfer.getInstance().dataBean.redpacketIcon?.height?.toFloat()
            var animatorScaleX=ObjectAnimator.ofFloat(view,
                "scaleY",0.1f, 1.0f)
            var animatorScaleY=ObjectAnimator.ofFloat(view,
                "scaleX",0.1f, 1.0f)
            var animatorColorTo=ObjectAnimator.ofFloat(view,"alpha",0.0f,1.0f)
            var animatorX=ObjectAnimator
                    .ofFloat(view,
                            "translationX", ((CommonUtils2.getRealScreenWidth()/2)-CommonUtils2.dp2px(33.0f)).toFloat(),0.0f)
            var animatorY=ObjectAnimator.ofFloat(view,
                    "translationY",-(topHeight!! - 20), 0.0f)
            var animators=AnimatorSet()
            animators.play(animatorScaleX).with(animatorScaleY).with(animatorX).with(animatorY).with(animatorColorTo)
            animators.duration=300L
                animators.start()
            LVDataTransfer.getInstance().dataBean.redpacketCl?.visibility=View.GONE
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * In landscape the dialog hides at once. In portrait it shrinks and slides toward the icon and
     * hides when the animation ends. Both paths show the icon container again and call onDismiss,
     * which also dismisses the fragment.
     */
    private fun hideAnim(view: View) {
        try{
            if(!isPortrait){
                if(ToolUtils.NonNull(dialog)){
                    dialog?.hide()
                    dialogIsHide=true
                }
                onDismiss()
                LVDataTransfer.getInstance().dataBean.redpacketCl?.visibility=View.VISIBLE
            }else{
                // Screen positions of the icon and the page, used to pick the Y pivot; a missing
                // icon leaves its position at 0.
                var iss = IntArray(2)
                LVDataTransfer.getInstance().dataBean.redpacketIcon?.apply {
                    getLocationOnScreen(iss)
                }
                var is1 = IntArray(2)
                view.getLocationOnScreen(is1)
                var animatorScaleY=ObjectAnimator.ofFloat(view,
                        "scaleY", 1.0f,0.1f)
                // The page shrinks toward the icon's row only when the icon is lower on screen;
                // otherwise the pivot is left unchanged.
                setPivotY(view, iss[1], is1[1])
                var animatorScaleX=ObjectAnimator.ofFloat(view,
                        "scaleX", 1.0f,0.1f)
                var animatorColorTo=ObjectAnimator.ofFloat(view,"alpha",1.0f,0.0f)
                var animatorTranslateX=ObjectAnimator
                        .ofFloat(view,
                                "translationX",0.0f, ((CommonUtils2.getRealScreenWidth()/2)-CommonUtils2.dp2px(33.0f)).toFloat())
                var animators=AnimatorSet()
                animators.play(animatorScaleY).with(animatorScaleX).with(animatorTranslateX).with(animatorColorTo)
                animators.duration=300L
                animators.start()
                // The end listener is what hides the dialog and calls onDismiss, so until then the
                // dialog stays up.
                animators.addListener(object :Animator.AnimatorListener{
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        dialogIsHide=true
                        if(ToolUtils.NonNull(dialog)){
                            dialog?.hide()
                        }
                        LVDataTransfer.getInstance().dataBean.redpacketCl?.visibility=View.VISIBLE
                        onDismiss()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }

                })
            }


        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    // 图标在视图下方时，以两者的纵向距离为缩放中心
    private fun setPivotY(view: View, i: Int, i1: Int) {
        // An icon at y 1800 and a view at y 300 put the pivot 1500 px below the view's top.
        if (i > i1) {
            view.pivotY = i.toFloat() - i1
        }
    }

    /**
     * Stops both animations and clears the singleton (dialogFragment and isShow) so that
     * getInstance builds a new dialog next time. It also stops and releases the danmaku view,
     * drops the manager and context, and clears the Lottie cache. dismiss() sits outside the try,
     * so it runs even if a cleanup step throws.
     */
    fun onDismiss(){
        try{
            detailTopAnim?.apply {
                cancelAnimation()
            }
            btnOpen?.apply {
                cancelAnimation()
            }
            dialogFragment=null
            isShow=false
            // The view is stopped, then released, then set to null; addDanmu returns early after
            // this because mContext is null too.
            danmuku?.apply {
                stop()
            }
            danmuku?.apply {
                release()
            }
            danmuku=null
            manager=null
            mContext=null
            com.airbnb.lottie.LottieCompositionFactory.clearCache(ApplicationHolder.getApplication())
        }catch (e:Exception){
            e.printStackTrace()
        }
        dismiss()
    }
    /**
     * The manager is kept for later use and the fragment is shown with a null tag.
     */
    fun showDialog(manager: FragmentManager) {
        this.manager = manager
        show(manager, null)
    }
    /**
     * Called from initData, onResume and onConfigurationChanged after isPortrait is updated. It
     * keeps danmaku for portrait only, sizes the root to the full real screen, and re-lays out all
     * four pages.
     */
    private fun setWindowStyleConfigurationChanged() {
        danmuku?.apply {
            visibility=doJudge(isPortrait,View.VISIBLE,View.GONE)
        }
        parentCl?.apply {
            this.layoutParams=FrameLayout.LayoutParams(CommonUtils2.getRealScreenWidth(), CommonUtils2.getRealScreenHeight()) as ViewGroup.LayoutParams
        }
        coverConfigurationChanged()
        detailConfigurationChanged() //改变布局
        guysLuckConfigurationChanged() //改变布局
        unSentConfigurationChanged()//改变布局
    }

    /**
     * A 50 ms scale used for orientation changes. Callers pass the other orientation's value as
     * start, so each switch animates from the old size to the new one.
     */
    private fun scaleWindowAnim(view: View, start: Float, end: Float) {
        AnimatorSet().apply {
            playTogether(
                    ObjectAnimator
                            .ofFloat(view, "scaleX", start, end)
                            .setDuration(50),
                    ObjectAnimator.ofFloat(view, "scaleY", start, end).setDuration(50))
        }.start()
    }

    /**
     * The translation counterpart of scaleWindowAnim, with the same 50 ms timing.
     */
    private fun translationWindowAnim(
            view: View, staX: Float, endX: Float, staY: Float, endY: Float
    ) {
        AnimatorSet().apply {
            playTogether(
                    ObjectAnimator
                            .ofFloat(view, "translationX", staX, endX)
                            .setDuration(50),
                    ObjectAnimator.ofFloat(view, "translationY", staY, endY).setDuration(50))
        }.start()
    }

    /**
     * In portrait the result card is full size with no offset. In landscape it shrinks to 0.8,
     * shifts down 40 px, and the header becomes 211×101 dp instead of 264×126 dp with a 332 dp
     * margin instead of 343 dp. The close button moves by 70 px in X and 60 px in Y.
     */
    private fun detailConfigurationChanged() {
        detailBgCl?.apply {
            scaleWindowAnim(this,isPortraitJudge(0.8f,1.0f), isPortraitJudge(1.0f,0.8f))
        }
        detailBgCl?.let {
            ObjectAnimator.ofFloat(it, "translationY", isPortraitJudge(40f,0.0f), isPortraitJudge(0.0f,40f)).apply {
                duration=50
            }.start()
        }
        // Only when replies exist does the bottom margin of the "who grabbed" button change, to 20
        // dp in portrait and 40 dp in landscape; the reply button shows in portrait only.
        if(haveReplay){
            detailGuysLuck?.apply {
                this.layoutParams=
                    ConstraintLayout.LayoutParams(layoutParams).apply {
                        leftToLeft=R.id.red_packet_detail_bg_cl
                        rightToRight=R.id.red_packet_detail_bg_cl
                        bottomToBottom=R.id.red_packet_detail_bg_cl
                        bottomMargin=CommonUtils2.dp2px(isPortraitJudge(20.0f,40.0f))
                    }
            }
            detailReply?.visibility= isPortraitJudge(View.VISIBLE,View.GONE)
        }

        detailClose?.apply {
            this.layoutParams= ConstraintLayout.LayoutParams(
                layoutParams).apply {
                leftToRight=R.id.living_red_packet_detail_cl
                bottomToBottom=R.id.living_red_packet_detail_cl
                bottomMargin=CommonUtils2.dp2px(isPortraitJudge(270.0f,260.0f))
            }
        }

        detailClose?.apply {
            translationWindowAnim(this,isPortraitJudge(-70.0f, 0.0f), isPortraitJudge(0.0f,-70.0f),isPortraitJudge(60.0f,0.0f),isPortraitJudge(0.0f,60.0f))
        }

        detailTopAnim?.apply {
            ObjectAnimator.ofFloat(this, "translationY", isPortraitJudge(120.0f,0.0f), isPortraitJudge(0.0f,120.0f)).apply {
                duration=50
            }.start()
            this.layoutParams= ConstraintLayout.LayoutParams(
                CommonUtils2.dp2px(isPortraitJudge(264.0f,211.0f)),
                CommonUtils2.dp2px(isPortraitJudge(126.0f,101.0f))).apply {
                leftToLeft=R.id.living_red_packet_detail_cl
                rightToRight=R.id.living_red_packet_detail_cl
                bottomToBottom=R.id.red_packet_detail_cl
                topToTop=R.id.red_packet_detail_cl
                bottomMargin=CommonUtils2.dp2px(isPortraitJudge(343.0f,332.0f))
            }
        }
        // Landscape brings the packet back from -200 px and hides all three replies, since the
        // reply button is not shown there.
        if(!isPortrait){
            detailHBCl?.apply {
                executeDetailAnim(this,-200.0f,0.0f)
            }
            detailReplyTv1?.apply {
                visibility=View.GONE
            }
            detailReplyTv2?.apply {
                visibility=View.GONE
            }
            detailReplyTv3?.apply {
                visibility=View.GONE
            }
        }
    }

    /**
     * The grabbed-list background gets the same 0.8/1.0 scale as the other pages.
     */
    private fun guysLuckConfigurationChanged() {
        luckBgCl?.apply {
            scaleWindowAnim(this,isPortraitJudge(0.8f,1.0f), isPortraitJudge(1.0f,0.8f))
        }
    }

    /**
     * The unsent card is 264×373 dp in portrait and 210×280 dp in landscape, centred in its page.
     * view!! requires the fragment view to exist, which holds for the callers that run after
     * initView.
     */
    private fun unSentConfigurationChanged() {
        val ssk=(CommonUtils2.dp2px(isPortraitJudge(264.0f, 210.0f)))
        val ssh=(CommonUtils2.dp2px(isPortraitJudge(373.0f, 280.0f)))
        val unSentCl=view!!.findViewById<ConstraintLayout>(R.id.red_packet_unsent_bj)
        unSentCl?.apply {
            this.layoutParams=ConstraintLayout.LayoutParams(ssk,ssh).apply {
                topToTop=R.id.red_packet_unsent_cl
                bottomToBottom=R.id.red_packet_unsent_cl
                leftToLeft=R.id.red_packet_unsent_cl
                rightToRight=R.id.red_packet_unsent_cl
            }
        }
    }

    /**
     * Picks the first argument in portrait and the second in landscape, based on the current
     * isPortrait.
     */
    private fun <R> isPortraitJudge(boolean: R, boolean1: R): R =doJudge(isPortrait,boolean,boolean1)
    private fun <R> doJudge(isPortrait: Boolean, boolean: R, boolean1: R): R {
        return when(isPortrait){
            true-> boolean
            false->boolean1
        }
    }

    /**
     * Orientation is taken from the new configuration, not from LivingUtils, and the hidden or
     * shown state is restored before the relayout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if(dialogIsHide){
            dialog?.hide()
        }else{
            dialog?.show()
        }
        isPortrait= newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        setWindowStyleConfigurationChanged()
    }

    /**
     * Forces portrait before opening the balance screen and sends the balance broadcast to the
     * host.
     */
    private fun toPortrait() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        IntegralAExportHelper.getInstance().jumpToUserBalanceActivity()
        LivingBroadcastElement.sendToUserBalanceBroadcast(activity)
    }
    private fun notNull(msg: String?): Boolean {
        return !TextUtils.isEmpty(msg)
    }
    /**
     * Keeps one dialog at a time: getInstance reuses dialogFragment until onDismiss sets it to
     * null.
     */
    companion object{
        var dialogFragment: LivingRedPacketDialog? =null
        var isShow:Boolean=false//是否显示
        fun getInstance(): LivingRedPacketDialog? {
            if(dialogFragment!=null){
                return dialogFragment
            }else{
                // A new dialog is centred and dimmed, uses the red-packet alpha animation style,
                // and cannot be cancelled by an outside touch or the back key.
                val dialog =LivingRedPacketDialog()
                dialog.setGravity(Gravity.CENTER)
                dialog.setAnimations(R.style.redPacketDialogAlphaAnim)
                dialog.setDimEnabled(true)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCanceledBack(false)
                dialogFragment=dialog
                return dialogFragment
            }
        }
    }
    /**
     * Runs nullTerm when the receiver is null and otherwise runs term with the non-null receiver,
     * returning that result.
     */
    fun <T,R> T?.forObj(term:(T)->R,nullTerm:()->R):R{
        return when(this){
            null->nullTerm()
            else->term(this)
        }
    }
}
