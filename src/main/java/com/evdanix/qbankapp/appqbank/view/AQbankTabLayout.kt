/*
 * A bottom tab bar that inflates five tap areas: four selectable tabs (home, course, integral, me)
 * and a commodity entry that opens a book shop page. Taps go through RxView with a one-second
 * throttle into per-tab handlers. Those handlers call selectTab, which notifies the listener,
 * styles and animates the new tab, and then has resetTabStyles deselect the tab still held in
 * currentTag. Only after that is currentTag replaced. toTopState turns the home tab into a
 * back-to-top control, and a SharedPreferences flag hides the integral sign badge once that tab
 * has been opened.
 */
package com.evdanix.qbankapp.appqbank.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import common.CourseHelper
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.utils.LoginRouteHelper
import com.jakewharton.rxbinding2.view.RxView
import pay.freelogin.WapJumpUtils
import java.util.concurrent.TimeUnit

class AQbankTabLayout : FrameLayout{
    constructor(context: Context) : super(context){
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initViews(context)
    }

    /**
     * Holds the constructor context, assigned first in initViews. It is nullable, so it is passed
     * as Context? to the login and book-shop helpers.
     */
    private var context: Context? = null

    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Null until the first successful selectTab, and resetTabStyles does nothing while it is null.
     * It only ever holds one of the four tab tags, never TAG_TAB_TOTOP.
     */
    private var currentTag: String? = null
    private var listener:OnTabSelectListener? = null

    /**
     * When true and home is already the current tab, a home tap emits TAG_TAB_TOTOP instead of
     * reselecting home. It also makes the home label read "回顶部" whenever home is selected.
     */
    private var toTopState: Boolean = false

    private var homeLayout: ConstraintLayout? = null
    private var courseLayout: ConstraintLayout? = null
    private var integralLayout: ConstraintLayout? = null
    private var commodityLayout: ConstraintLayout? = null
    private var meLayout: ConstraintLayout? = null
    private var homeLabel: TextView? = null
    private var courseLabel: TextView? = null
    private var integralLabel: TextView? = null
    private var meLabel: TextView? = null
    private var homeIcon: ImageView? = null
    private var courseIcon: ImageView? = null
    private var integralIcon: ImageView? = null
    private var meIcon: ImageView? = null
    private var homeAnimation: LottieAnimationView? = null
    private var courseAnimation: LottieAnimationView? = null
    private var integralAnimation: LottieAnimationView? = null
    private var meAnimation: LottieAnimationView? = null
    private var homeLine: View? = null
    private var courseLine: View? = null
    private var integralLine: View? = null
    private var meLine: View? = null
    private var integralSignIcon: ImageView? = null

    /**
     * Every view lookup must succeed. bindTabClicks and the animation helpers dereference these
     * fields with !!, so a layout missing any of these ids throws.
     */
    private fun initViews(context: Context){
        this.context = context
        LayoutInflater.from(context).inflate(R.layout.aqbank_layout_main_tab,this,true)
        homeLayout = findViewById(R.id.aqbank_main_tab_ll_home)
        courseLayout = findViewById(R.id.aqbank_main_tab_ll_course)
        integralLayout = findViewById(R.id.aqbank_main_tab_ll_integral)
        commodityLayout = findViewById(R.id.aqbank_main_tab_ll_commodity)
        meLayout = findViewById(R.id.aqbank_main_tab_ll_me)
        homeLabel = findViewById(R.id.aqbank_main_tab_tv_home)
        courseLabel = findViewById(R.id.aqbank_main_tab_tv_course)
        integralLabel = findViewById(R.id.aqbank_main_tab_tv_integral)
        meLabel = findViewById(R.id.aqbank_main_tab_tv_me)
        homeIcon = findViewById(R.id.aqbank_main_tab_iv_home)
        courseIcon = findViewById(R.id.aqbank_main_tab_iv_course)
        integralIcon = findViewById(R.id.aqbank_main_tab_iv_integral)
        meIcon = findViewById(R.id.aqbank_main_tab_iv_me)
        homeAnimation = findViewById(R.id.aqbank_main_tab_lav_home)
        courseAnimation = findViewById(R.id.aqbank_main_tab_lav_course)
        integralAnimation = findViewById(R.id.aqbank_main_tab_lav_integral)
        meAnimation = findViewById(R.id.aqbank_main_tab_lav_me)
        homeLine = findViewById(R.id.aqbank_main_tab_v_line_home)
        courseLine = findViewById(R.id.aqbank_main_tab_v_line_course)
        integralLine = findViewById(R.id.aqbank_main_tab_v_line_integral)
        meLine = findViewById(R.id.aqbank_main_tab_v_line_me)
        integralSignIcon = findViewById(R.id.aqbank_main_tab_iv_integral_sign)

        // This has to come after the lookups above, because it subscribes to the layout fields
        // with !!.
        bindTabClicks()

        // The sign badge stays visible unless the stored flag is true. selectTab writes that flag
        // the first time the integral tab is opened.
        val isSign = SPUtils.getInstance(ISP_NAME).getBoolean(ISP_KEY_IS_SIGN)
        integralSignIcon?.visibility = if (isSign) View.GONE else View.VISIBLE
    }

    /**
     * Receives the selected tab tag. A second tap on home while toTopState is set delivers
     * TAG_TAB_TOTOP instead.
     */
    interface OnTabSelectListener {
        fun onTabSelected(tag: String)
    }

    fun setOnTabSelectListener(listener:OnTabSelectListener){
        this.listener = listener
    }

    /**
     * Swaps the home Lottie asset and label and plays it whatever tab is current, so it can change
     * home visuals while another tab is selected. onHomeClick calls it with false before emitting
     * TAG_TAB_TOTOP.
     */
    fun setToTopState(state:Boolean){
        toTopState = state
        if(toTopState){
            homeAnimation?.setAnimation("aqbank_totop.json")
            homeLabel?.text = "回顶部"
        }else{
            homeAnimation?.setAnimation("aqbank_home.json")
            homeLabel?.text = "首页"
        }
        homeAnimation?.playAnimation()
    }


//    ########################## TAB ##########################

    private fun onHomeClick(layout: AQbankTabLayout,o:Any?) {
        // Example: home is current and toTopState is true. A tap resets the state (asset back to
        // home, label "首页") and emits TAG_TAB_TOTOP, while currentTag stays home. In every other
        // case selectTab runs, and it returns early if home is already current.
        if(layout.currentTag == TAG_TAB_HOME && layout.toTopState){
            layout.setToTopState(false)
            layout.listener?.onTabSelected(TAG_TAB_TOTOP)
        }else{
            selectTab(TAG_TAB_HOME, true)
        }
    }

    private fun onCourseClick(layout: AQbankTabLayout,o:Any?) {
        selectTab(TAG_TAB_COURSE, true)

    }

    private fun onIntegralClick(layout: AQbankTabLayout,o:Any?) {
        selectTab(TAG_TAB_INTEGRAL, true)
    }

    private fun onMeClick(layout: AQbankTabLayout,o:Any?) {
        selectTab(TAG_TAB_ME, true)
    }

    private fun onCommodityClick(layout: AQbankTabLayout,o:Any?) {
        // Not a tab: this never touches currentTag or any tab styling. It only opens the book shop
        // with the SKU id as a string and the "home_page" source.
        WapJumpUtils.jumpToBookShop(context, CourseHelper.getSkuId(context).toString(),"home_page")
    }

    /**
     * setCurrentTag accepts only the four selectable tags. TAG_TAB_TOTOP is only ever passed to
     * the listener.
     */
    private val TAG_TAB_HOME = "tag_tab_home"
    private val TAG_TAB_TOTOP = "tag_tab_totop"
    private val TAG_TAB_COURSE = "tag_tab_course"
    private val TAG_TAB_INTEGRAL = "tag_tab_integral"
    private val TAG_TAB_ME = "tag_tab_me"
    /**
     * Preferences file and key for the integral sign badge. initViews reads them and the integral
     * branch of selectTab writes them.
     */
    private val ISP_NAME = "aqbank_sp_setting"
    private val ISP_KEY_IS_SIGN = "aqbank_sp_is_sign"

    /**
     * Icon: fades out and rises 25px over 150ms. Lottie: fades in over 200ms and bounces 7 → -12 →
     * 0 over 380ms. The underline repeats the Lottie alpha and bounce so the two move together.
     */
    private fun animateTabSelect(icon: ImageView, animation: LottieAnimationView, line: View){
        // 图标淡出上移，Lottie 淡入
        val catchUp = ObjectAnimator.ofPropertyValuesHolder(icon, 
            PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
                PropertyValuesHolder.ofFloat("translationY", 0f, -25f))
        catchUp.setDuration(150).start()
        ObjectAnimator.ofFloat(animation, "alpha", 0f, 1f).setDuration(200).start()

        ObjectAnimator.ofFloat(animation, "translationY", 7f, -12f, 0f)
            .setDuration(380).start()
        ObjectAnimator.ofFloat(line, "alpha", 0f, 1f).setDuration(200).start()
        ObjectAnimator.ofFloat(line, "translationY", 7f, -12f, 0f)
            .setDuration(380).start()

    }
    /**
     * Order matters. Example: on course, tap me. The listener gets me, the home label resets, me
     * is styled, then resetTabStyles deselects course because currentTag is still course, and only
     * then currentTag becomes me. Setting currentTag before resetTabStyles would deselect the new
     * tab instead. Reselecting the current tag does nothing and sends no callback.
     */
    private fun selectTab(tag: String, play: Boolean) {
        if(currentTag == tag){
            return
        }
        // 积分 tab 需登录
        if (tag == TAG_TAB_INTEGRAL) {
            // When not logged in, it routes to login and returns before the listener, styling,
            // badge or currentTag change. The previous tab therefore stays selected.
            if (!LoginRouteHelper.isLogin()) {
                LoginRouteHelper.toLogin(context, CourseHelper.getSkuId(context).toInt(), "other", "r_jfzc_otherregister")
                return
            }
        }
        // Fires for programmatic selection through setCurrentTag as well as for taps.
        listener?.onTabSelected(tag)
        // The home label is reset first so that switching away from home never leaves "回顶部"
        // showing. The home branch below puts it back while toTopState is set.
        homeLabel?.text = "首页"
        when (tag) {
            TAG_TAB_HOME -> {
                homeLabel?.setTextColor(resources.getColor(R.color.aqbank_c_303133))
                homeLabel?.typeface = Typeface.DEFAULT_BOLD
                if(toTopState){
                    homeLabel?.text = "回顶部"
                }

                // Taps pass true. setCurrentTag passes false, which jumps straight to the end
                // state: icon hidden, Lottie and line fully visible at rest, Lottie on its last
                // frame, and no animators.
                if (play) {
                    homeAnimation?.playAnimation()
                    animateTabSelect(homeIcon!!, homeAnimation!!, homeLine!!)
                } else {
                    homeIcon?.alpha = 0f
                    homeAnimation?.alpha = 1f
                    homeLine?.alpha = 1f
                    homeLine?.translationY = 0f
                    homeAnimation?.translationY = 0f
                    homeAnimation?.progress = 1f
                }
            }

            TAG_TAB_COURSE -> {
                courseLabel?.setTextColor(resources.getColor(R.color.aqbank_c_303133))
                courseLabel?.typeface = Typeface.DEFAULT_BOLD
                if (play) {
                    courseAnimation?.playAnimation()
                    animateTabSelect(courseIcon!!, courseAnimation!!, courseLine!!)
                } else {
                    courseIcon?.alpha = 0f
                    courseAnimation?.alpha = 1f
                    courseLine?.alpha = 1f
                    courseLine?.translationY = 0f
                    courseAnimation?.translationY = 0f
                    courseAnimation?.progress = 1f
                }
            }

            TAG_TAB_INTEGRAL -> {
                // Opening the tab persists the flag, so the badge stays hidden after the view is
                // recreated.
                SPUtils.getInstance(ISP_NAME).put(ISP_KEY_IS_SIGN, true)
                integralSignIcon?.visibility = View.GONE
                integralLabel?.setTextColor(resources.getColor(R.color.aqbank_c_303133))
                integralLabel?.typeface = Typeface.DEFAULT_BOLD
                if (play) {
                    integralAnimation?.playAnimation()
                    animateTabSelect(integralIcon!!, integralAnimation!!, integralLine!!)
                } else {
                    integralIcon?.alpha = 0f
                    integralAnimation?.alpha = 1f
                    integralLine?.alpha = 1f
                    integralLine?.translationY = 0f
                    integralAnimation?.translationY = 0f
                    integralAnimation?.progress = 1f
                }
            }

            TAG_TAB_ME -> {
                meLabel?.setTextColor(resources.getColor(R.color.aqbank_c_303133))
                meLabel?.typeface = Typeface.DEFAULT_BOLD
                if (play) {
                    meAnimation?.playAnimation()
                    animateTabSelect(meIcon!!, meAnimation!!, meLine!!)
                } else {
                    meIcon?.alpha = 0f
                    meAnimation?.alpha = 1f
                    meLine?.alpha = 1f
                    meLine?.translationY = 0f
                    meAnimation?.translationY = 0f
                    meAnimation?.progress = 1f
                }
            }
        }

        resetTabStyles()
        currentTag = tag
    }

    /**
     * Reverses the selection look. The Lottie fades out while dropping from -5 to 15 over 200ms.
     * The line drops from -5 to 30 over 300ms and fades in 50ms after a 200ms delay, finishing at
     * 250ms. The icon fades back in over 120ms and slides from -22 to 0 over 300ms.
     */
    private fun animateTabDeselect(icon: ImageView, animation: LottieAnimationView, line: View){
        ObjectAnimator.ofPropertyValuesHolder(animation,
            PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
                PropertyValuesHolder.ofFloat("translationY", -5f, 15f))
            .setDuration(200).run {
                start()
            }

        ObjectAnimator.ofFloat(line, "translationY", -5f, 30f)
            .setDuration(300).run { start() }

        ObjectAnimator.ofFloat(line, "alpha", 1f, 0f)
            .apply {
                startDelay = 200
            }.setDuration(50).run { start() }

        ObjectAnimator.ofFloat(icon,"alpha",0f,1f)
            .setDuration(120).run { start() }
        ObjectAnimator.ofFloat(icon,"translationY",-22f,0f)
            .setDuration(300).run { start() }
    }


    /**
     * Treats currentTag as the outgoing tab, so it must run before currentTag is overwritten. It
     * reapplies the grey color and normal typeface and plays the deselect animation.
     */
    private fun resetTabStyles() {
        val tag = currentTag ?: return
        when (tag) {
            TAG_TAB_HOME -> {
                homeLabel?.setTextColor(resources.getColor(R.color.aqbank_c_6e7074))
                homeLabel?.typeface = Typeface.DEFAULT
                animateTabDeselect(homeIcon!!, homeAnimation!!, homeLine!!)
            }

            TAG_TAB_COURSE -> {
                courseLabel?.setTextColor(resources.getColor(R.color.aqbank_c_6e7074))
                courseLabel?.typeface = Typeface.DEFAULT
                animateTabDeselect(courseIcon!!, courseAnimation!!, courseLine!!)
            }

            TAG_TAB_INTEGRAL -> {
                integralLabel?.setTextColor(resources.getColor(R.color.aqbank_c_6e7074))
                integralLabel?.typeface = Typeface.DEFAULT
                animateTabDeselect(integralIcon!!, integralAnimation!!, integralLine!!)
            }

            TAG_TAB_ME -> {
                meLabel?.setTextColor(resources.getColor(R.color.aqbank_c_6e7074))
                meLabel?.typeface = Typeface.DEFAULT
                animateTabDeselect(meIcon!!, meAnimation!!, meLine!!)
            }
        }

    }

    /**
     * Each area keeps only the first tap in any one-second window, so repeated taps within that
     * second are dropped. Each call adds another set of subscriptions.
     */
    fun bindTabClicks() {
        val c = this

        RxView.clicks(homeLayout!!).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { onHomeClick(c,it) }

        RxView.clicks(courseLayout!!).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { onCourseClick(c,it) }

        RxView.clicks(integralLayout!!).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { onIntegralClick(c,it) }

        RxView.clicks(meLayout!!).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { onMeClick(c,it) }

        RxView.clicks(commodityLayout!!).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { onCommodityClick(c ,it) }
    }


    /**
     * Null until a tab has been selected. It is still null after a blocked integral tap when no
     * tab was selected before.
     */
    fun getCurrentTag(): String? = currentTag

    /**
     * 根据 tag 外部设置当前选中的 tab
     *
     * @param tag  TAG_TAB_HOME/TAG_TAB_COURSE/TAG_TAB_INTEGRAL/TAG_TAB_ME
     */
    fun setCurrentTag(tag: String) {
        // Unknown tags are ignored silently. A valid tag still goes through selectTab's login
        // check and listener callback, but without animation.
        when (tag) {
            TAG_TAB_HOME, TAG_TAB_COURSE, TAG_TAB_ME, TAG_TAB_INTEGRAL -> {
                selectTab(tag, false)
            }
        }
    }
}
