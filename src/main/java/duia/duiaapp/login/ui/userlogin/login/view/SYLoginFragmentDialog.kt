/*
 * Shows a bottom-sheet dialog for one-tap login, filled from the carrier result JSON held in
 * LoginConstants.onekeySYResult. onCreateView inflates a fixed-height layout and calls initView,
 * which finds the views and then calls initDataAfterView. That step parses the JSON, builds the
 * privacy text, maps the carrier name to a label and binds clicks. onActivityCreated then sets up
 * the sheet behaviour and the back key. Clicks are passed to a LoginListener supplied through
 * setLoginListener, and one-tap login goes ahead only with a network and a checked privacy box.
 * Each lifecycle callback pushes its FragmentEvent into a BehaviorSubject, which lets Rx streams
 * bind to this fragment.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import com.evdanix.tool_core.base.ClickListener
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.helper.BindingClickHelper
import com.evdanix.tool_core.helper.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import contract.LoginListener
import duia.duiaapp.login.R
import duia.duiaapp.login.core.constant.LoginConstants
import duia.duiaapp.login.core.helper.LoginCommonHelper
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.android.RxLifecycleAndroid
import com.trello.rxlifecycle2.RxLifecycle
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.LifecycleTransformer
import org.json.JSONObject
import app.util.CommonUtils2

class SYLoginFragmentDialog : BottomSheetDialogFragment(), LifecycleProvider<FragmentEvent>, ClickListener {

    private var parentLayout: ConstraintLayout? = null
    /**
     * May be null. Every call goes through ?., so with no listener the clicks only have their
     * local effects.
     */
    private var loginListener: LoginListener? = null
    private var closeText: TextView? = null
    private var oneKeyLoginText: TextView? = null
    private var channelText: TextView? = null
    private var numberText: TextView? = null
    private var otherLoginImage: ImageView? = null
    private var privacyCheckBox: CheckBox? = null
    private var privacyText: TextView? = null
    private var protocolUrl: String? = null
    private var privacyHtml: String? = null
    private var checkboxRootLayout: RelativeLayout? = null
    /**
     * Stays null until onActivityCreated finds it, and stays null for good when the fragment has
     * no view then.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so the RxLifecycle
     * helpers can see the current stage.
     */
    private val lifecycleSubject = BehaviorSubject.create<FragmentEvent>()

    /**
     * The network check comes first. With no network the user sees only the toast, and
     * onPrivacyUnchecked is not called. The !! throws if initView has not run.
     */
    private fun checkLoginAvailable(): Boolean {
        //检查网络连接
        if (!CommonUtils2.isNetworkAvailable()) {
            //吐司提示
            ToastUtils.showCenter(
                ApplicationHolder.getApplication().getString(R.string.toast_d_login_nonetwork)
            )
            return false
        }
        //未勾选隐私协议
        if (!privacyCheckBox!!.isChecked) {
            loginListener?.onPrivacyUnchecked()

            return false
        }
        return true
    }

    private fun initDataAfterView() {
        try {
            Log.e(
                "LoginActivity",
                ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + LoginConstants.onekeySYResult
            )
            // Invalid JSON throws here, and the catch then leaves the number, channel and privacy
            // texts unset.
            val mJSONObject = JSONObject(LoginConstants.onekeySYResult)
            // optString gives an empty string for a missing key, so a missing number shows an
            // empty field.
            val mobile = mJSONObject.optString("number")
            var yys = mJSONObject.optString("protocolName")
            protocolUrl = mJSONObject.optString("protocolUrl")
            // Built before yys is rewritten below, so the carrier link shows the raw protocolName
            // while the channel label shows the mapped text. Each colour is inserted as its
            // resolved int written in decimal.
            privacyHtml =
                "<font color=" + resources.getColor(R.color.cl_onekey_basePrivacy) +   // html设置字体颜色
                        ">登录即表同意" +
                        "<font color=" + resources.getColor(R.color.cl_onekey_logintextcolor) + "><a href= " + protocolUrl +
                        ">" +
                        yys +
                        "</a ></font>" +
                        "以及<font color=" + resources.getColor(R.color.cl_onekey_logintextcolor) + "><a href=\"https://agreements.example/userAgreement\">用户注册协议</a ></font>" +
                        "和<font color=" + resources.getColor(R.color.cl_onekey_logintextcolor) + "><a href=\"https://agreements.example/policy\">隐私条款</a ></font>" +
                        "                  </font>"

            // 联通 is checked first, then 天翼, then 电信, then 移动. A name with 联通 gets the Unicom
            // label, one with 天翼 or 电信 gets the Tianyi label, and one with 移动 gets the Mobile
            // label. Any other name is shown unchanged.
            when {
                yys.contains("联通") -> {
                    yys = "中国联通提供认证服务"
                }
                yys.contains("天翼") -> {
                    yys = "天翼账号提供认证服务"
                }
                else -> {
                    if (yys.contains("电信")) {
                        yys = "天翼账号提供认证服务"
                    } else if (yys.contains("移动")) {
                        yys = "中国移动提供认证服务"
                    }
                }
            }
            numberText?.setText(mobile)
            channelText?.setText(yys)



            // A null privacyText throws here, and the catch absorbs it like a parse failure.
            LoginCommonHelper.interceptHyperLink(privacyText!!, privacyHtml!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // These bindings sit after the try, so the buttons still work when parsing fails. Close
        // uses a plain binding, and the other three are throttled.
        BindingClickHelper.bindClick(closeText, this)
        BindingClickHelper.throttleSlowClick(oneKeyLoginText, this)
        BindingClickHelper.throttleSlowClick(checkboxRootLayout, this)
        BindingClickHelper.throttleSlowClick(otherLoginImage, this)
    }

    /**
     * Must run before initDataAfterView, which reads every field set here.
     */
    private fun initView(inflate: View) {
        closeText = inflate.findViewById(R.id.sy_tv_close)
        numberText = inflate.findViewById(R.id.sy_tv_num)
        oneKeyLoginText = inflate.findViewById(R.id.sy_tv_onekeyLogin)
        otherLoginImage = inflate.findViewById(R.id.sy_iv_otherLogin)
        privacyCheckBox = inflate.findViewById(R.id.sy_privacy_checkbox)
        checkboxRootLayout = inflate.findViewById(R.id.sy_checkbox_rootlayout)
        privacyText = inflate.findViewById(R.id.sy_tv_privacy)
        channelText = inflate.findViewById(R.id.sy_tv_channel)
        initDataAfterView()
    }

    /**
     * Returns null until onActivityCreated has found the behaviour.
     */
    fun getBottomSheetBehavior(): BottomSheetBehavior<*>? {
        return bottomSheetBehavior
    }

    fun setLoginListener(loginListener: LoginListener?) {
        this.loginListener = loginListener
    }

    override fun <T : Any?> bindToLifecycle(): LifecycleTransformer<T> {
        return RxLifecycleAndroid.bindFragment(lifecycleSubject)
    }

    override fun lifecycle(): Observable<FragmentEvent> {
        return lifecycleSubject.hide()
    }

    override fun <T : Any?> bindUntilEvent(event: FragmentEvent): LifecycleTransformer<T> {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event)
    }

    /**
     * The parent of the fragment view is taken as the sheet that carries the behaviour. Peek
     * height is 400 dp: at density 3 that gives 1200 px, above the 370 dp view height.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (view != null) {
            val parent: View = view!!.parent as View
            bottomSheetBehavior = BottomSheetBehavior.from(parent)
            if (bottomSheetBehavior != null) {
                bottomSheetBehavior!!.setPeekHeight((400 * context!!.resources.displayMetrics.density).toInt())
            }
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.setOnKeyListener { dialog, keyCode, event ->
                handleKeyDown(this, dialog, keyCode, event)
            }
            if (bottomSheetBehavior != null) {
                bottomSheetBehavior!!.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        Log.d("BottomSheet", "onSlide=$slideOffset")
                    }

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        Log.d("BottomSheet", "newState=$newState")
                        // Any drag is forced straight back to collapsed, so the user cannot drag
                        // the sheet open or away.
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            if (bottomSheetBehavior != null) {
                                bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_COLLAPSED)
                            }
                        }
                    }
                })
            }
        }
        // Set even when there is no view, so dismissing always reaches onDismiss below.
        dialog!!.setOnDismissListener(this)
    }

    @CallSuper
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Start-type events are emitted after super, and end-type events before super, so
        // subscribers see each stage while it holds.
        lifecycleSubject.onNext(FragmentEvent.ATTACH)
    }

    /**
     * Checks only the key code and not the action, so a back press finishes the host activity for
     * both its down and up events. Returning false leaves the key to the dialog's normal handling.
     */
    private fun handleKeyDown(
        fragment: SYLoginFragmentDialog,
        dialog: DialogInterface,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            val activity: Activity? = fragment.activity
            if (activity != null) {
                activity.finish()
            }
        }
        return false
    }

    /**
     * Close dismisses, allowing state loss, and then tells the listener to finish. Other login is
     * offered with no checks.
     */
    override fun onClick(v: View) {
        val id: Int = v.id
        if (id == R.id.sy_tv_close) {
            dismissAllowingStateLoss()
            loginListener?.finish()
        } else if (id == R.id.sy_tv_onekeyLogin) {
            if (checkLoginAvailable()) {
                loginListener?.onOneKeyLogin()
            }

        } else if (id == R.id.sy_iv_otherLogin) {
            loginListener?.onOtherLogin()
        } else if (id == R.id.sy_checkbox_rootlayout) {
            // The whole checkbox row toggles the box, so the row works as one tap target.
            privacyCheckBox!!.isChecked = !privacyCheckBox!!.isChecked
        }
    }


    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE)
    }

    /**
     * Falls back to the default dialog when there is no context. Otherwise it builds a
     * BottomSheetDialog in the transparent style.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (context == null) {
            super.onCreateDialog(savedInstanceState)
        } else {
            BottomSheetDialog(context!!, R.style.TransparentBottomSheetStyle)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = LayoutInflater.from(context).inflate(
            R.layout.fragment_sy_onekey_login,
            container,
            false
        )
        parentLayout = inflate.findViewById(R.id.sy_c_onekeyParent)
        // 370 dp in pixels: at density 2 that gives 740 px.
        val height = (370 * context!!.resources.displayMetrics.density).toInt()
        inflate.layoutParams =
            CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            )
        // Both the host window and the dialog window are set to not adjust for the keyboard.
        // activity!! and dialog!! throw if either is absent at this point.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        if (dialog!!.window != null) {
            dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        // Views are filled here, before onViewCreated emits CREATE_VIEW.
        initView(inflate)
        return inflate
    }

    @CallSuper
    override fun onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
        super.onDestroy()
    }

    @CallSuper
    override fun onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW)
        super.onDestroyView()
    }

    @CallSuper
    override fun onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH)
        super.onDetach()
    }

    /**
     * After the default dismissal, the sheet is also set to hidden when a behaviour was found.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_HIDDEN)
        }
    }

    @CallSuper
    override fun onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE)
        super.onPause()
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(FragmentEvent.RESUME)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(FragmentEvent.START)
    }

    @CallSuper
    override fun onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP)
        super.onStop()
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW)
    }

    /**
     * Shows only once: the fragment is added only if it is not already added and no fragment with
     * this tag exists, so repeated calls do not stack dialogs. Pending transactions run before the
     * check, so an add still queued is seen.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        manager.executePendingTransactions()
        if (!isAdded && manager.findFragmentByTag(tag) == null) {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        }
    }
}
