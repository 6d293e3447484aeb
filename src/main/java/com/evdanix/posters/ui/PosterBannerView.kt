/*
 * Shows a carousel of poster images inside a ConstraintLayout, and hides itself when there is
 * nothing to show. Each constructor reads the styled attributes first and then builds the banner
 * from them. Posters come either from bindPosters, which shows a list the caller gives, or from
 * loadPosters, which requests posters, filters them by login state and hides the view on an empty
 * result or an error. Each page is bound by PosterViewHolder, which loads the image with Glide
 * and, on click, logs an analytics event, reports the click and opens a target chosen by the
 * poster's type.
 */
package com.evdanix.posters.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.share.PosterManager
import app.share.UrlBuilderHolder
import app.util.CommonUtils2
import session.UserSession
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.evdanix.posters.R
import com.evdanix.posters.banner.adapter.BannerAdapter
import com.evdanix.posters.banner.config.IndicatorConfig
import com.evdanix.posters.banner.indicator.BezierIndicator
import com.evdanix.posters.banner.transformer.AlphaPageTransformer
import com.evdanix.posters.model.BaseModel
import com.evdanix.posters.model.PosterBean
import com.umeng.analytics.MobclickAgent
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.poster_layout_banner_view.view.*

class PosterBannerView : ConstraintLayout {
    // Filled only by bindPosters. loadPosters builds its own filtered list and never touches this
    // field.
    var posterList: MutableList<PosterBean>? = null
    private var autoLoop = false
    private var radius = 0
    // Set only by bindPosters. The adapter that loadPosters installs is not stored here, so after
    // loadPosters this field may still hold an older adapter.
    var adapter: PosterBannerAdapter? = null
    private var umengEvent: String? = null
    private var pageMargin = 20
    private var indicatorGravity = 2

    // Created in code: the attribute defaults apply and the layout is inflated as from XML.
    constructor(context: Context) : this(context, null)

    // readAttributes must run before initView, because initView reads pageMargin, autoLoop and
    // indicatorGravity when it sets up the banner.
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
        initView()
    }


    private fun hide() {
        visibility = GONE
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Each missing attribute falls back to the same default as its field, and umengEvent
        // becomes null when it is absent.
        context.obtainStyledAttributes(attrs, R.styleable.PosterBannerView).apply {
            this@PosterBannerView.umengEvent = getString(R.styleable.PosterBannerView_umeng_event)
            // The radius is stored as a plain number and only converted with dp2px when an image
            // is loaded, so a value of 8 is treated as 8 dp.
            this@PosterBannerView.radius = getInt(R.styleable.PosterBannerView_rounding_radius, 0)
            this@PosterBannerView.pageMargin = getInt(R.styleable.PosterBannerView_page_margin, 20)
            this@PosterBannerView.autoLoop = getBoolean(R.styleable.PosterBannerView_auto_loop, false)
            this@PosterBannerView.indicatorGravity = getInt(R.styleable.PosterBannerView_poster_banner_indicator_gravity, 2)
        }
    }

    private fun initView() {
        // The layout must be attached to this view before the synthetic poster_banner_view
        // reference below can find the banner.
        View.inflate(context, R.layout.poster_layout_banner_view, this)
        poster_banner_view.run {
            setIndicator(BezierIndicator(context))
            setBannerGalleryEffect(0, 0, pageMargin, 0.8f)
            addPageTransformer(AlphaPageTransformer())
            isAutoLoop(autoLoop)
            setIndicatorGravity(indicatorGravity)
            val bigMargin = CommonUtils2.dp2px(38f)
            val smallMargin = CommonUtils2.dp2px(10f)
            // margins depend on the indicator gravity; other values keep the default margins
            val margins = when(indicatorGravity) {
                0 -> IndicatorConfig.Margins(bigMargin,0,0,smallMargin)
                1 ->  IndicatorConfig.Margins(0, 0, 0, smallMargin)
                2 ->  IndicatorConfig.Margins(0,0,bigMargin,smallMargin)
                else ->null
            }
            margins?.run { setIndicatorMargins(this) }
        }

    }

    /**
     * 将海报的集合存起来，供展示使用
     */
    fun bindPosters(posterBannerList: MutableList<PosterBean>){
        // The list is created once and reused. If the caller passes this same list back, clear
        // empties it before addAll, so nothing is added and the view is hidden.
        if(posterList == null){
            posterList = mutableListOf()
        }
        posterList?.clear()
        posterList?.addAll(posterBannerList)
        visibility = VISIBLE
        // No umengEvent is passed here, so clicks on posters bound this way log no analytics
        // event.
        adapter = PosterBannerAdapter(posterList,context,radius)
        poster_banner_view?.setAdapter(adapter)
        // The adapter is installed even when the list is empty, and only then is the view hidden.
        if (posterList?.size == 0){
            visibility = GONE
        }

    }

    /**
     * 请求海报，位置区域默认0.
     * 无值，或者网络请求失败时隐藏海报视图
     */
    fun loadPosters(displayArea: String = "0", position: Int = 0) {
        PosterManager.requestPosters(context, displayArea,position, Consumer<BaseModel<List<PosterBean>>> {
            // Every bean is stamped with the requested position before filtering, so filtered-out
            // beans are stamped too.
            it.resInfo?.forEach { bean -> bean.position = position }
            // A logged-in user keeps posters whose loginStatus is not 1. A logged-out user keeps
            // those whose loginStatus is not 2. For statuses [1, 2, 0], a logged-in user sees [2,
            // 0] and a logged-out user sees [1, 0].
            val showFilterList = when {
                UserSession.isLogin() ->//已登录
                    //1 非登录 2登录
                    arrayListOf<PosterBean>().also { list ->
                        it.resInfo?.run {
                            forEach { posterBean ->
                                if (posterBean.loginStatus != 1) list.add(posterBean)
                            }
                        }
                    }
                !UserSession.isLogin() ->//未登录
                    arrayListOf<PosterBean>().also { list ->
                        it.resInfo?.run {
                            forEach { posterBean ->
                                if (posterBean.loginStatus != 2) list.add(posterBean)
                            }
                        }
                    }
                else -> null
            }

            // A null resInfo gives an empty list, so it also hides the view.
            if (showFilterList == null || showFilterList.isEmpty()) {
                hide()
            } else {
                visibility = VISIBLE

                // This adapter carries the current umengEvent and replaces whatever the banner
                // showed before.
                val newAdapter = PosterBannerAdapter(showFilterList,context,radius,umengEvent)
                poster_banner_view?.setAdapter(newAdapter)
            }


        }, Consumer<Throwable> {
            // Any request error hides the view, so the space never shows a stale or broken banner.
            it.printStackTrace()
            hide()
        })
    }

    fun setCurrentItem(item: Int) {
        poster_banner_view.setCurrentItem(item)
    }

    // Each adapter copies the event name when it is created, so this only affects adapters made
    // after the call.
    fun setUmengEvent(umengEvent: String?) {
        this.umengEvent = umengEvent
    }

    class PosterBannerAdapter(list: MutableList<PosterBean>?,private val context: Context,private val radius: Int,private var umengEvent: String?=null) : BannerAdapter<PosterBean,PosterViewHolder>(list) {
        override fun onBindView(holder: PosterViewHolder?, data: PosterBean?, position: Int, size: Int) {
            holder?.bind(data,radius,position,umengEvent)
        }

        /**
         * The item is inflated with its parent for layout params but not attached, leaving the
         * RecyclerView to add it.
         */
        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): PosterViewHolder = PosterViewHolder(
                LayoutInflater.from(context).inflate(R.layout.poster_layout_banner_item,parent,false))

    }
    class PosterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        private val imageView = itemView.findViewById<ImageView>(R.id.iv_banner_item)
        private val density = itemView.context.resources.displayMetrics.density
        /**
         * 发送统计海报 点击行为
         * @param bean 海报
         */
        private fun reportClick(bean: PosterBean,context: Context){
            // Sends the poster id with a fixed code of 2 to the statistics call.
            PosterManager.sendAdPositionStatistics(context, bean.id, 2)
        }
        fun bind(bean: PosterBean?, radius: Int, position: Int, umengEvent: String?) {
            itemView.run {
                Glide.with(context)
                        .load(UrlBuilderHolder.buildImageUrl(bean?.imgUrl))
                        .also { reqBuilder ->
                            if(radius > 0){
                                // Only a positive radius adds center-crop and rounded corners.
                                // With a radius of 0 Glide loads the image without these
                                // transforms.
                                reqBuilder.apply(RequestOptions().transform(CenterCrop(), RoundedCorners(CommonUtils2.dp2px(radius.toFloat()))))
                            }
                        }
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(imageView)
                // The listener is set again on every bind, so a recycled view always acts on the
                // bean it currently shows.
                imageView.setOnClickListener {
                    umengEvent?.run {
                        Log.i("PosterBannerView", "广告位友盟事件：$this")
                        MobclickAgent.onEvent(context, this)
                    }
                    bean?.run {
                        val context = context
                        reportClick(this,context)
                        // Type 1 hands off to PosterManager.handleJump. Type 2 opens a web page,
                        // where jumpType 22 picks PosterAgentWebActivity. Any other type only logs
                        // the event and reports the click.
                        when(type){
                            1 -> PosterManager.handleJump(context,this)
                            2 ->{
                                if (jumpType == 22) {
                                    PosterAgentWebActivity.start(context, this)
                                } else {
                                    PosterWebActivity.start(context, this)
                                }
                            }
                        }
                    }
                }

            }
        }

    }
}
